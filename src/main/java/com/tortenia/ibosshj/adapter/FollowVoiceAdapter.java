/*
 * Binds a list of chat messages into left-side chat rows and lets voice messages be played back
 * through one MediaPlayer that the whole adapter shares. getView fills each row, and only rows
 * whose extension is "aac" get a click handler, a speaker icon and a bubble width scaled to the
 * message length. A click passes the file path to playMusic, which stops any clip that is playing
 * and resets the icons of rows played before. It then starts the new clip and animates the clicked
 * row's icon until playback completes. Long-pressing a row asks for confirmation and removes that
 * message from the backing list.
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
import com.tortenia.ibosshj.model.ChatMsgEntity;
import com.tortenia.ibosshj.view.TouchLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class FollowVoiceAdapter extends BaseAdapter {
	private Context ctx;
	/**
	 * Backing list, replaced by reference in the constructor and setColl; the adapter edits this
	 * same list when a row is deleted.
	 */
	private List<ChatMsgEntity> coll = new ArrayList<ChatMsgEntity>();
	/**
	 * Overwritten with the current message on every getView call, so it holds only the last row
	 * bound.
	 */
	ChatMsgEntity entity = null;
	/**
	 * One player for all rows, so starting any clip ends the one before it.
	 */
	public MediaPlayer mMediaPlayer = new MediaPlayer();
	String pathname;
	ImageView tv;
	public ArrayList<Boolean> flaglist = new ArrayList<Boolean>();
	/**
	 * Rows whose icon has been animated by playMusic; they are all reset to the static icon when a
	 * playing clip is interrupted.
	 */
	List<TouchLinearLayout> touchlist = new ArrayList<TouchLinearLayout>();
	/**
	 * Animation of the row currently playing, shared between playMusic and its completion
	 * listener.
	 */
	public AnimationDrawable animationDrawable;
	boolean flagnew;

	/**
	 * Does not call notifyDataSetChanged; the caller must refresh the list after swapping data.
	 */
	public void setColl(List<ChatMsgEntity > coll) {
		this.coll = coll;
	}
	public FollowVoiceAdapter(Context ctx, List<ChatMsgEntity> coll,
			ListView lv) {
		this.ctx = ctx;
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

	/**
	 * Returns the item count, at least one, so each position is reported as its own view type.
	 */
	public int getViewTypeCount() {
		return Math.max(1, coll.size());
	}

	@Override	
	public View getView(final int position, View convertView, ViewGroup parent) {

		entity = coll.get(position);

		ViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(ctx).inflate(
					R.layout.chatting_item_msg_text_left, null);
			holder = new ViewHolder();
			holder.tvSendTime = (TextView) convertView
					.findViewById(R.id.tv_sendtime);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_chatcontent);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.ll_chatcontent = (TouchLinearLayout) convertView
					.findViewById(R.id.ll_chatcontent);
			holder.iv_chataudio = (ImageView) convertView
					.findViewById(R.id.iv_chataudio);
			holder.chattli = (LinearLayout) convertView
					.findViewById(R.id.chattlin);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		// A reused row still carries the listeners, tags, visibility and width from its last bind,
		// so all of them are cleared before the row is filled again.
		holder.tvContent.setTag(null);
		holder.ll_chatcontent.setTag(null);
		holder.tvContent.setOnClickListener(null);
		holder.ll_chatcontent.setOnClickListener(null);
		holder.ll_chatcontent.setInterceptTouchEventValue(false);
		// Looks up the same audio icon as holder.iv_chataudio through the bubble layout and clears
		// its click listener.
		ImageView iv = (ImageView) holder.ll_chatcontent
				.findViewById(R.id.iv_chataudio);
		iv.setOnClickListener(null);
		holder.tvSendTime.setText(entity.getDate());
		holder.tvContent.setVisibility(View.GONE);
		holder.iv_chataudio.setVisibility(View.GONE);
		// Changes the existing params object in place to reset the width; voice rows below replace
		// it with a width based on duration.
		RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) holder.ll_chatcontent
				.getLayoutParams();
		lps.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		holder.tvTime.setText("");
		// The listener captures the position from this bind; confirming removes that index from
		// coll and refreshes the list. Returning false leaves the long click unconsumed.
		holder.chattli.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				new AlertDialog.Builder(ctx)
						.setTitle("删除所选项")
						.setMessage("是否要删除数据" + position)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								coll.remove(position);
								notifyDataSetChanged();
							}
						}).setNegativeButton("取消", null).create().show();
				return false;
			}
		});
		
		// 判断不为空然后去显示这条item播放的东西
		if (!TextUtils.isEmpty(entity.getExtension())
				&& entity.getExtension().equalsIgnoreCase("aac")) {
			// Turned on only for audio rows; every other row keeps the false value set during the
			// reset above.
			holder.ll_chatcontent.setInterceptTouchEventValue(true);
			if (!TextUtils.isEmpty(entity.getPath())) {
				// Copied into a final local so the click listener plays this row's file even after
				// the entity field moves on to another row.
				final String fname = entity.getPath();
				holder.iv_chataudio
						.setImageResource(R.drawable.chatto_voice_playing1);
				holder.ll_chatcontent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						playMusic(fname, v, touchlist, flaglist);
					};
				});
				holder.iv_chataudio.setVisibility(View.VISIBLE);
			}
			/**
			 * 当消息为语音消息时 holder.tvTime显示实际语音长度的text 如 3″，气泡宽度随长度变化
			 */
				if (!TextUtils.isEmpty(entity.getTime())) {
					String time = entity.getTime() + "″";
					// The time must be a plain integer string; any other value makes parseInt
					// throw out of getView.
					int len = Integer.parseInt(entity.getTime());
					holder.tvTime.setText(time);
					// The context is cast to Activity to read the screen width, so the adapter
					// must be built with an Activity.
					DisplayMetrics dm = new DisplayMetrics();
					((Activity) ctx).getWindowManager().getDefaultDisplay()
							.getMetrics(dm);
					int screenWidth = dm.widthPixels;
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.ll_chatcontent
							.getLayoutParams();
					double d = screenWidth - 200.0;
					// The width grows linearly: each unit of duration adds one fiftieth of the
					// screen width minus 200 px, on top of a 100 px base. On a 1080 px screen with
					// a time of 10, d is 880, 880/50 is 17.6, and 10*17.6+100 gives 276 px.
					lp.width = (int) (len * (d / 50.0)) + 100;
					lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
					holder.ll_chatcontent.setLayoutParams(lp);
				}
		} // 如果是语音消息

		return convertView;
	}

	class ViewHolder {
		public ImageView imgUserHead;
		public TextView tvSendTime;
		public TextView tvTime;
		public TextView tvContent;
		public ImageView iv_chataudio;
		public TouchLinearLayout ll_chatcontent;
		public LinearLayout chattli;
		public Integer position;
		/**
		 * Equality compares the decimal text of position with o.toString(), so a holder with
		 * position 3 equals the Integer 3 or any holder whose position is 3. A null position or
		 * null argument never matches.
		 */
		@Override
		public boolean equals(Object o) {
			if(position==null||null==o){
				return false;
			}
			if(String.valueOf(position).equals(o.toString())){
				return true;
			}else{
				return false;
			}
		}
		@Override
		public String toString() {
			return position==null?"":String.valueOf(position);
		}
		
	}

	/**
	 * Preparation is synchronous, so the file is read on the calling thread before playback
	 * starts. Any exception is printed and swallowed. If it happens before list.add, the clicked
	 * row's icon is left unchanged.
	 */
	private void playMusic(String name, View v, List<TouchLinearLayout> list,
			final List<Boolean> flaglist2) {
		try {
			// Interrupting a clip skips its completion callback, so the animation is stopped and
			// every recorded row icon is reset here instead.
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
				animationDrawable.stop();
				for (int j = 0; j < list.size(); j++) {
					ImageView v2 = (ImageView) list.get(j).findViewById(
							R.id.iv_chataudio);
					// 要改的资源
					v2.setImageResource(R.drawable.chatto_voice_playing1);
				}
			}
			// Reset returns the player to its idle state, which is needed before a new data source
			// can be set, whether or not the player was playing.
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(name);
			// 准备好，执行播放
			mMediaPlayer.prepare();
			mMediaPlayer.start();

			list.add((TouchLinearLayout) v);
			final ImageView t = (ImageView) v.findViewById(R.id.iv_chataudio);
			t.setImageResource(R.drawable.animation_left_list);
			// Assumes animation_left_list is an animation-list drawable; the cast and start give
			// the playing effect.
			animationDrawable = (AnimationDrawable) t.getDrawable();
			animationDrawable.start();

			// 给MediaPlayer添加完成监听器
			mMediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						// Replaces any earlier listener. It restores the static icon only on the
						// row captured for this clip.
						@Override
						public void onCompletion(MediaPlayer mp) {
							animationDrawable.stop();
							t.setImageResource(R.drawable.chatto_voice_playing1);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
