/*
 * Shows a list of audio clips as chat-style bubbles whose width grows with each clip's duration,
 * and plays a clip when its bubble is tapped. A tap builds a download URL from the server IP and
 * port saved in the "user" preferences. It also picks a cache file in an ibosshj folder, named by
 * the MD5 of the clip path. ImageLoader then fetches the clip and, on success, hands the file to
 * playMusic. All rows share one MediaPlayer, the current AnimationDrawable and the list of played
 * bubbles, so starting a clip stops the one before it. The Context passed in must be an Activity.
 */
package com.tortenia.ibosshj.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.SoundPath;
import com.tortenia.ibosshj.utils.CommonUtil;
import com.tortenia.ibosshj.utils.Md5Utils;
import com.tortenia.ibosshj.utils.ToastUtil;
import com.tortenia.ibosshj.view.TouchLinearLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SoundListViewAdapter extends BaseAdapter {
	private Context mContext;
	private ImageLoader mImageLoader;
	private List<SoundPath> soundList;
	private LayoutInflater  inflater;
	/**
	 * A single player serves every row; playMusic resets it before each new source, so at most one
	 * clip sounds at a time.
	 */
	public MediaPlayer mMediaPlayer = new MediaPlayer();
	public ArrayList<Boolean> flaglist=new ArrayList<Boolean>();
	/**
	 * Holds the speaker animation of the row that started last; both playMusic and the completion
	 * listener stop it.
	 */
	public AnimationDrawable animationDrawable;
	private int pxwidth;
	private SharedPreferences preferences;
	/**
	 * Each bubble that starts playing is appended here and never removed in this adapter, so
	 * restoring icons walks every row played so far.
	 */
	List<TouchLinearLayout> touchlist=new ArrayList<TouchLinearLayout>();
	public SoundListViewAdapter(Context context, List<SoundPath> obj) {
		this.mContext=context;
		this.soundList=obj;
		mImageLoader=ImageLoader.getInstance(context);
		inflater=LayoutInflater.from(mContext);
        // The cast throws ClassCastException for a non-Activity Context; the screen width in
        // pixels is kept for sizing bubbles in getView.
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        pxwidth=dm.widthPixels;
	}
	@Override
	public int getCount() {
		// A null or empty list counts as zero rows.
		return soundList == null  || soundList.size() == 0?0:soundList.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns null when there is no data; otherwise position must be within the list or get
		// throws.
		return soundList == null  || soundList.size() == 0?null:soundList.get(position);
	}
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View view;
		// Holder pattern: the child views are looked up once per inflated row and reused via the
		// tag; the holder's position is set only at inflation.
		if(convertView == null ) {
			viewHolder=new ViewHolder();
			view = inflater.inflate(R.layout.soundlistview_gridview_item, null);
			viewHolder.ll_chatcontent = (TouchLinearLayout) view.findViewById(R.id.ll_chatcontent);
			viewHolder.iv_chataudio=(ImageView)view.findViewById(R.id.iv_chataudio);
			viewHolder.sendTime = (TextView) view.findViewById(R.id.duration);
			viewHolder.progressBar=(ProgressBar)view.findViewById(R.id.ProgressBar);
			viewHolder.position=position;
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder=(ViewHolder) view.getTag();
		}
		viewHolder.progressBar.setIndeterminate(false);
		// Missing keys fall back to empty strings, which go into the URL unchanged.
		preferences = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
		final String serverAddressIp=preferences.getString("ServerAddressIp", "");
		final String serverAddressPort=preferences.getString("ServerAddressPort", "");
		LinearLayout.LayoutParams chatcontent_lp = (android.widget.LinearLayout.LayoutParams) viewHolder.ll_chatcontent.getLayoutParams();
		// -2 is WRAP_CONTENT, so the bubble width is reset before the duration-based width below
		// overrides it.
		chatcontent_lp.width = -2;
		if(soundList  != null && soundList.size() > 0) {
			viewHolder.iv_chataudio.setVisibility(View.VISIBLE);
			viewHolder.iv_chataudio.setImageResource(R.drawable.chatto_voice_playing1);
			// A new listener is bound on every getView call, capturing this call's position and
			// holder.
			viewHolder.ll_chatcontent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					String soundpath = soundList.get(position).getSoundPath();
					viewHolder.ll_chatcontent.setInterceptTouchEventValue(true);
					String url="http://"+serverAddressIp+":"+serverAddressPort+"/"+"WebService/"+soundpath;
					
					// The current time in milliseconds becomes this click's stamp, set as the
					// bubble's tag and also passed to the loader.
					String FLAG = String.valueOf(new Date().getTime());
					viewHolder.ll_chatcontent.setTag(FLAG);
					// mkdir creates only the last folder, so the root path must already exist.
					final String rootFilePath=CommonUtil.getRootFilePath()+"/ibosshj/";
					File file1 = new File(rootFilePath);
					if (!file1.exists()) {
						file1.mkdir();
					}
					// Hashing the clip path maps the same clip to the same cache file on every
					// click.
					String filename=Md5Utils.encode(soundpath)+".aac";
					File file2 = new File(file1.getAbsolutePath(),filename);
					// An empty placeholder file is created here, which is why the cache test below
					// checks length and not just existence.
					if(!file2.exists()){
						try {
							file2.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					String audioFileL=file2.getAbsolutePath();
					File adoufile=new File(audioFileL);				
					// a file with content is already cached, so no download progress is shown
					if(adoufile.exists()&&adoufile.length()>1){
						viewHolder.progressBar.setVisibility(View.GONE);
					}else{
						viewHolder.progressBar.setVisibility(View.VISIBLE);
					}
					// On success the spinner is hidden, the icon shown and the clip played from
					// the returned path; on error only the spinner is hidden.
					mImageLoader.downloadAudioFile(FLAG, url, viewHolder.ll_chatcontent,  audioFileL,filename,position,false,new ImageLoader.OnAudioLoadListener() {
						@Override
						public void onAudioLoad(boolean isSuccessed, View v,
								String filePath, Integer position,boolean isLoadFile) {
							viewHolder.progressBar.setVisibility(View.GONE);
							ImageView iv_chataudio=(ImageView)v.findViewById(R.id.iv_chataudio);
							iv_chataudio.setVisibility(View.VISIBLE);
							// v is the bubble handed to the loader; playMusic casts it to
							// TouchLinearLayout.
							playMusic(filePath, v,touchlist,  flaglist);
						}
						@Override
						public void onError(Integer position) {
							viewHolder.progressBar.setVisibility(View.GONE);
						}
					});
				}
			});
			final int duration=soundList.get(position).getDuration();
			if(!TextUtils.isEmpty(duration+"")){
				String time = duration + "″";
				viewHolder.sendTime.setText(time);
				LinearLayout.LayoutParams chatcontent_lp2 = (android.widget.LinearLayout.LayoutParams) viewHolder.ll_chatcontent.getLayoutParams();
				// bubble width grows with the clip duration
				chatcontent_lp2.width = (int) (duration * ((pxwidth / 2.6 - 200) / 60)) + 120;
				chatcontent_lp2.height = LinearLayout.LayoutParams.WRAP_CONTENT;
				viewHolder.ll_chatcontent.setLayoutParams(chatcontent_lp2);
			}
		}
		return view;
	}
	class ViewHolder {
		public ImageView iv_chataudio;
		public TextView sendTime;
		public TouchLinearLayout ll_chatcontent;
		public  ProgressBar progressBar;
		public   Integer position;
	
		/**
		 * Matches by text: a holder at position 3 equals any object whose toString is "3", such as
		 * the Integer 3 or another holder at 3.
		 */
		@Override
		public boolean equals(Object o) {
			if(position!=null&&o!=null){
				if((String.valueOf(position)).equals(o.toString())) {
					return true;
				}
				return false;
			}
			return false;
			
		}
		
		@Override
		public String toString() {
			// An unset position prints as an empty string, which the equals above never matches,
			// since equals returns false when position is null.
			return position==null?"":String.valueOf(position);
		}

	}
	/**
	 * Stops any clip already playing and sets every row played so far back to the still icon. Then
	 * it prepares the file synchronously on the calling thread and starts it. On any exception the
	 * cached file is removed, so the clip is downloaded again when its row is shown anew, and the
	 * user is told.
	 */
	private void playMusic(final String path, View view,List<TouchLinearLayout> touchList,List<Boolean> flagList) {
		try {
			// The old animation and icons are reset only if something is playing; otherwise the
			// flow goes straight to reset.
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
				animationDrawable.stop();
				for (int i = 0; i < touchList.size(); i++) {
					ImageView iv = (ImageView) touchList.get(i).findViewById(
							R.id.iv_chataudio);
					iv.setImageResource(R.drawable.chatto_voice_playing1);
				}
			}
			// setDataSource is allowed only in the player's idle state, and reset returns it there
			// whatever it was doing before.
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(path);
			// prepare blocks until the file is parsed, so a corrupt or empty cache file lands in
			// the catch block.
			mMediaPlayer.prepare();
			
			final ImageView ivAudio = (ImageView) view.findViewById(R.id.iv_chataudio);
			ivAudio.setImageResource(R.drawable.animation_left_list);
			 // The cast expects animation_left_list to be an animation-list drawable.
			 animationDrawable= (AnimationDrawable)ivAudio.getDrawable(); 
			
			mMediaPlayer.start();
			animationDrawable.start();
			touchList.add((TouchLinearLayout) view);
			// Each play replaces the listener, so on completion only the latest row's icon is
			// restored.
			mMediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							animationDrawable.stop();
							ivAudio.setImageResource(R.drawable.chatto_voice_playing1);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			new File(path).delete();
			ToastUtil.showShortToast(mContext, "加载数据失败");
		}
	}
}
