/*
 * Lists follow-up records, one inflated row per record. Each row shows the follower, decoration
 * process, status, remarks and the date part of the follow time. It also gets a fresh image grid
 * adapter and a sound list adapter built from the record's lists, and tapping a grid image opens
 * the image browser on that record's images. Views are cached in a ViewHold stored as the row's
 * tag, so recycled rows skip findViewById. Static helpers convert screen and text measurements.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.DfollowInfo;
import com.tortenia.ibosshj.model.ImagePath;
import com.tortenia.ibosshj.model.SoundPath;
import com.tortenia.ibosshj.utils.ViewUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DetailFollowAdapter extends BaseAdapter {
	/**
	 * Holds the holder of the row being bound; getView overwrites it on every call, so it only
	 * means something during that call.
	 */
	private ViewHold viewhold = null;
	private Context context;
	private List<DfollowInfo> followlist;

	public DetailFollowAdapter(Context context, List<DfollowInfo> followlist) {
		this.context = context;
		this.followlist = followlist;
	}

	@Override
	public int getCount() {
		// Requires a non-null list; its size is the row count.
		return this.followlist.size();
	}

	@Override
	public Object getItem(int position) {
		return followlist.get(position);
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * applyDimension multiplies by the display density and the cast truncates, so 3 dip at density
	 * 1.5 gives 4.5 and returns 4.
	 */
	public static int dipToPX(Context context, float dipValue) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dipValue, dm);
		return (int) size;
	}

	/**
	 * Returns the pixel width the text would take with the view's current paint, so font size and
	 * typeface affect the result.
	 */
	public static float getTextViewLength(TextView textView, String text) {
		TextPaint paint = textView.getPaint();
		float textLength = paint.measureText(text);
		return textLength;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.report_follow_detail_item, null);

			viewhold = new ViewHold();
			viewhold.userName = (TextView) convertView
					.findViewById(R.id.dffollowperson);
			viewhold.progress = (TextView) convertView
					.findViewById(R.id.dffollewprogress);
			viewhold.date = (TextView) convertView
					.findViewById(R.id.dffollewdate);
			viewhold.state = (TextView) convertView
					.findViewById(R.id.dffollewstate);
			viewhold.remarkContent = (TextView) convertView
					.findViewById(R.id.dffollewcontent);
			viewhold.contentGrid = (GridView) convertView
					.findViewById(R.id.dfshowgridview);
			viewhold.soundListView = (ListView) convertView
					.findViewById(R.id.dfmvoice);
			convertView.setTag(viewhold);
		} else {
			viewhold = (ViewHold) convertView.getTag();
		}

		final DfollowInfo info = followlist.get(position);
		String followdate = info.getFollowDate();
		// Keeps only the text before the first space and swaps slashes for dashes, so "aa/bb/cc
		// 10:00" becomes "aa-bb-cc". A follow date without a space makes indexOf return -1, and
		// substring throws.
		String followDate = followdate.substring(0, followdate.indexOf(" "))
				.replace('/', '-');

		String servername = info.getFollowerName();
		String serverprogress = info.getDecorationProcessName();
		String serverstate = info.getFollowStatusName();
		String servercontent = info.getFollowRemarks();
		viewhold.date.setText(followDate);
		viewhold.userName.setText(servername);
		viewhold.progress.setText(serverprogress);
		viewhold.state.setText(serverstate);
		viewhold.remarkContent.setText(servercontent);

		final List<ImagePath> imgpathList = info.getImageList();
		final String imgString = info.getImgPathArray();
		// A new adapter is made on every bind, so a recycled row never keeps the previous record's
		// images.
		MyLogGridViewAdapter logGridViewAdapter = new MyLogGridViewAdapter(
				context, imgpathList,imgString);

		viewhold.contentGrid.setAdapter(logGridViewAdapter);
		viewhold.contentGrid
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> gridParent, View itemView,
							int position, long id) {

						ViewUtil.imageBrower(position, imgpathList, context);
					}

				});

		final List<SoundPath> soundList = info.getSoundList();

		LogSoundListViewAdapter listviewadapter = new LogSoundListViewAdapter(
				context, soundList);

		viewhold.soundListView.setAdapter(listviewadapter);

		return convertView;
	}

	/**
	 * Reformats a date as yyyy-MM-dd and pads single-digit months and days. An empty input returns
	 * "". If parsing fails, the input is returned unchanged.
	 */
	private String FormatDate(String strDate) {
		if (strDate.equals("")) {
			return "";
		}
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			date = sdf.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return strDate;
		}
		return sdf.format(date);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHold {
		public TextView userName, date, progress, state, remarkContent;
		public GridView contentGrid;
		public ListView soundListView;

	}

}
