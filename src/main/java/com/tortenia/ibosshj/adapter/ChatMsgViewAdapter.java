/*
 * Binds a list of chat entries to recycled rows of a single layout, showing each entry's date and,
 * for entries whose extension is aac, a voice bubble whose width grows with the recording length.
 * Tapping a voice bubble calls playMusic, which drives the media player owned by the hosting
 * LogAddActivity and swaps the bubble icon for a frame animation until playback completes. The
 * shared animationDrawable field and touchlist record the running animation and the rows that have
 * shown it, so the next tap can stop playback and put those icons back to the static image. A long
 * press on a row asks for confirmation and removes that entry.
 */
package com.tortenia.ibosshj.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.log.LogAddActivity;
import com.tortenia.ibosshj.model.ChatMsgEntity;
import com.tortenia.ibosshj.view.TouchLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ChatMsgViewAdapter extends BaseAdapter{
	
	
	
	/**
	 * Entry of the row being bound; overwritten at the start of every getView call.
	 */
	ChatMsgEntity entity = null;
	
    boolean flagnew;

	String pathname;

	ImageView tv;
	

	private Context ctx;

	/**
	 * The constructor keeps the caller's list reference itself, so removals made from the
	 * long-press dialog change the caller's list too.
	 */
	private List<ChatMsgEntity> coll = new ArrayList<ChatMsgEntity>();
	
	public ArrayList<Boolean> flaglist = new ArrayList<Boolean>();
	
	
	
	/**
	 * playMusic appends every row layout that starts playing; when playback is interrupted, each
	 * recorded row's icon is reset to the static image.
	 */
	List<TouchLinearLayout> touchlist = new ArrayList<TouchLinearLayout>();
	
	/**
	 * ctx must be an Activity, since getView casts it to read screen metrics, and a LogAddActivity
	 * for audio playback to work.
	 */
	public ChatMsgViewAdapter(Context ctx, List<ChatMsgEntity> coll,ListView lv) {
		this.ctx = ctx;
		this.coll = coll;
	}
	
	/**
	 * Swaps the backing list without calling notifyDataSetChanged; getCount and getView read the
	 * new list from their next call on.
	 */
	public void setColl(List<ChatMsgEntity> coll) {
		this.coll = coll;
	}

	public int getCount() {
		return coll.size();
	}

	public Object getItem(int position) {
		return coll.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public int getViewTypeCount() {
		return 1;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

	
		entity = coll.get(position);
		ViewHolder viewHolder = null;
		// A new row is inflated and its child views cached in a ViewHolder stored as the tag; a
		// recycled row reuses that holder.
		if (convertView == null) {
			
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.chatting_item_msg_text_left, null);
			viewHolder = new ViewHolder();
		
			viewHolder.tvSendTime = (TextView) convertView
					.findViewById(R.id.tv_sendtime);
			viewHolder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_chatcontent);



			viewHolder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_time);
			
			viewHolder.ll_chatcontent = (TouchLinearLayout) convertView
					.findViewById(R.id.ll_chatcontent);
			viewHolder.iv_chataudio = (ImageView) convertView
					.findViewById(R.id.iv_chataudio);
			
			viewHolder.chattlin = (LinearLayout) convertView
					.findViewById(R.id.chattlin);
		
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();			
		}
		//适配器复用问题清空处理

		viewHolder.tvContent.setTag(null);
		viewHolder.ll_chatcontent.setTag(null);
		viewHolder.tvContent.setOnClickListener(null);
		viewHolder.ll_chatcontent.setOnClickListener(null);
		// Interception is switched back on only in the aac branch below, so a recycled audio row
		// shown as a text row does not keep it.
		viewHolder.ll_chatcontent.setInterceptTouchEventValue(false);
		// Looks up the audio icon inside the bubble layout and drops any click listener left from
		// a previous binding.
		ImageView iv = ((ImageView) viewHolder.ll_chatcontent
				.findViewById(R.id.iv_chataudio));
		iv.setOnClickListener(null);
		viewHolder.tvSendTime.setText(entity.getDate());
		viewHolder.tvContent.setVisibility(View.GONE);		
		viewHolder.iv_chataudio.setVisibility(View.GONE);

		//适配器复用问题清空处理
		//复用时录音布局的width会保留上一项的值，所以要重新赋值为WRAP_CONTENT
		RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) viewHolder.ll_chatcontent
		.getLayoutParams();		
		// Only the aac branch with a time sets an explicit width; every other row falls back to
		// WRAP_CONTENT here.
		ll.width=RelativeLayout.LayoutParams.WRAP_CONTENT;
		//适配器复用问题清空处理，去掉tvTime的值
		viewHolder.tvTime.setText("");
		// A fresh listener is attached on every bind so it captures this row's position;
		// confirming removes coll[position] and refreshes the list. Returning false reports the
		// long press as not consumed.
		viewHolder.chattlin.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				new AlertDialog.Builder(ctx).setTitle("删除所选项").setMessage("是否要删除数据"+position)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog,int which) {
						coll.remove(position);
						notifyDataSetChanged();
					}
				}).setNegativeButton("取消", null).create().show();
				return false;
			}
		});
		
		// Audio rows are recognised by extension alone, compared case-insensitively;
		// TextUtils.isEmpty covers both null and an empty string.
		if (!TextUtils.isEmpty(entity.getExtension())
				&& entity.getExtension().equalsIgnoreCase("aac")) {
			
			viewHolder.ll_chatcontent.setInterceptTouchEventValue(true);
			if (!TextUtils.isEmpty(entity.getPath())) {
				
				final String fname = entity.getPath();
				viewHolder.iv_chataudio
						.setImageResource(R.drawable.chatto_voice_playing1);

				viewHolder.ll_chatcontent.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						playMusic(fname, v,touchlist,flaglist);
						
					}
				});

				viewHolder.iv_chataudio.setVisibility(View.VISIBLE);

			}

			// time must be a decimal integer string of seconds; Integer.parseInt throws
			// NumberFormatException otherwise, and the exception leaves getView.
			if (!TextUtils.isEmpty(entity.getTime())) {
				String time = entity.getTime();
				String sendTime = time + "″";
				int t = Integer.parseInt(time);
				viewHolder.tvTime.setText(sendTime);
				DisplayMetrics dm = new DisplayMetrics();
				// 获取屏幕信息
				((Activity) ctx).getWindowManager().getDefaultDisplay()
						.getMetrics(dm);
				int screenWigth = dm.widthPixels;// 屏幕宽度
				RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) viewHolder.ll_chatcontent
						.getLayoutParams();
				// Width is 110 px plus a third of the screen width per 60 seconds. Example: 1080
				// px screen, t = 30 gives 1080 / 3.0 / 60.0 = 6.0, 30 × 6.0 = 180, width 290; t =
				// 60 gives 470.
				relativeParams.width = 110 + (int) (t
						* (screenWigth / 3.0 / 60.0));// 根据时间长度来动态设置控件宽度
				relativeParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
				viewHolder.ll_chatcontent
						.setLayoutParams(relativeParams);
			}
		}

		return convertView;
	}

	
	/**
	 * If the player is busy it is stopped first, then reset returns it to the idle state required
	 * before setDataSource; prepare blocks until the file is ready. Any exception, including ctx
	 * not being a LogAddActivity, is caught and only printed.
	 */
	private void playMusic(String path,View v, List<TouchLinearLayout> touchlist,List<Boolean> flaglist) {
		try {
			if(((LogAddActivity) ctx).mMediaPlayer.isPlaying()){
				//将集合中的动画播放状态重置
				((LogAddActivity) ctx).mMediaPlayer.stop();
				animationDrawable.stop();
				for(int i=0;i<touchlist.size();i++){
					((ImageView)touchlist.get(i).findViewById(R.id.iv_chataudio)).setImageResource(R.drawable.chatto_voice_playing1);
					
				}
			}
			((LogAddActivity) ctx).mMediaPlayer.reset();
			
			((LogAddActivity) ctx).mMediaPlayer.setDataSource(path);
			((LogAddActivity) ctx).mMediaPlayer.prepare();
			((LogAddActivity) ctx).mMediaPlayer.start();


			touchlist.add((TouchLinearLayout)v);
			final ImageView  icon = (ImageView)v.findViewById(R.id.iv_chataudio);
			icon.setImageResource(R.drawable.animation_left_list);
			// Replacing the shared field lets the next call and the completion listener stop this
			// animation.
			animationDrawable= (AnimationDrawable)icon.getDrawable();
			animationDrawable.start();
			((LogAddActivity) ctx).mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				// Resets only the icon of the row that started this playback.
				public void onCompletion(MediaPlayer arg0) {
					animationDrawable.stop();
					icon.setImageResource(R.drawable.chatto_voice_playing1);
				}
			});


		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	public   AnimationDrawable animationDrawable;
	
	class ViewHolder {
		public TextView tvSendTime;
		public TextView tvContent;
		public TextView tvTime;
		public Integer position;
		

		
		public LinearLayout chattlin;
		
		public ImageView iv_chataudio;
		public TouchLinearLayout  ll_chatcontent;
		
		
		
		
		/**
		 * True when o's toString equals position as decimal text, e.g. position 3 matches the
		 * Integer 3 or the String "3"; false if either is null.
		 */
		@Override
		public boolean equals(Object o) {
			if (position == null || o == null) {
				return false;
			}
			String o1 = String.valueOf(position);
			if (o1.equals(o.toString())) {
				return true;
			}
			return false;
		}

		@Override
		public String toString() {
			if (position == null) {
				return "";
			}
			return String.valueOf(position);
		}
		
		public ImageView imgUserHead;
		
		
		
		
	}

}
