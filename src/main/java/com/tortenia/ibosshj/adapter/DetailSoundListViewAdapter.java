/*
 * Binds a list of recorded voice clips to rows that each show a duration label and a speaker icon,
 * and widens each row in proportion to the clip's length. For each row, getView builds a download
 * URL from the server address and port saved in the "user" preferences, reserves a local cache
 * file, and hands both to the shared ImageLoader. The loader's callback attaches a click handler
 * once the file has content. A click calls playMusic, which drives one MediaPlayer shared by all
 * rows, so starting a clip stops any clip already playing and resets the icons of rows played
 * earlier.
 */
package com.tortenia.ibosshj.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.SoundPath;
import com.tortenia.ibosshj.utils.CommonUtil;
import com.tortenia.ibosshj.utils.Md5Utils;
import com.tortenia.ibosshj.view.TouchLinearLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DetailSoundListViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<SoundPath> soundList;
    private LayoutInflater inflater;
    private ImageLoader mImageLoader;
    private SharedPreferences preferences;

    public DetailSoundListViewAdapter(Context context, List<SoundPath> soundList) {
        this.mContext = context;
        this.soundList = soundList;
        mImageLoader = ImageLoader.getInstance(mContext);
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list view shows no rows instead of failing.
        if (soundList == null || soundList.size() == 0) {
            return 0;
        }
        return soundList.size();
    }

    @Override
    public Object getItem(int i) {
        if (soundList == null || soundList.size() == 0) {
            return null;
        }
        return soundList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public ArrayList<Boolean> flaglist = new ArrayList<Boolean>();
    /**
     * Every row layout that has started playback is appended here, duplicates included, so that
     * playMusic can restore all their icons when a new clip interrupts.
     */
    List<TouchLinearLayout> touchlist = new ArrayList<TouchLinearLayout>();
    /**
     * One player serves every row; playMusic resets and reuses it rather than creating one per
     * clip.
     */
    public MediaPlayer mMediaPlayer = new MediaPlayer();
    /**
     * Holds the animation of the clip that is playing or last played, so that a later play or the
     * completion listener can stop it.
     */
    public AnimationDrawable animationDrawable;

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();

            view = inflater.inflate(R.layout.soundlistview_gridview_item, null);
            holder.ll_chatcontent = (TouchLinearLayout) view.findViewById(R.id.ll_chatcontent);
            holder.iv_chataudio = (ImageView) view.findViewById(R.id.iv_chataudio);
            holder.sendTime = (TextView) view.findViewById(R.id.duration);
            holder.position = position;
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // The address and port are read on every bind, so the URL reflects whatever was last
        // saved.
        preferences = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        String serverAddress = preferences.getString("ServerAddressIp", "");
        String ServerPort = preferences.getString("ServerAddressPort", "");
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.ll_chatcontent.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;

        // A recycled row view may still carry the previous row's tag, click handler and touch
        // setting, so these are cleared before the new row is bound.
        holder.ll_chatcontent.setTag(null);
        holder.ll_chatcontent.setOnClickListener(null);
        holder.ll_chatcontent.setInterceptTouchEventValue(false);

        ImageView ivAudio = (ImageView) holder.ll_chatcontent.findViewById(R.id.iv_chataudio);
        ivAudio.setOnClickListener(null);
        if (soundList != null && soundList.size() > 0) {
            SoundPath soundPath = soundList.get(position);
            //获取播放时间
            int mDuration = soundPath.getDuration();
            String mContent = soundPath.getSoundPath();
            //允许长按
            holder.ll_chatcontent.setInterceptTouchEventValue(true);
            holder.iv_chataudio.setImageResource(R.drawable.chatto_voice_playing1);
            String url = "http://" + serverAddress + ":" + ServerPort + "/WebService/" + mContent;
            // A millisecond timestamp serves as a per-bind tag; the same string is set on the row
            // view and passed to the loader.
            String tag = String.valueOf(new Date().getTime());
            holder.ll_chatcontent.setTag(tag);

            // Clips are cached in the ibosshj folder under the root file path; mkdir creates only
            // that last folder, so the root must already exist.
            File file = new File(CommonUtil.getRootFilePath() + "/ibosshj/");
            File f = null;
            if (!file.exists()) {
                file.mkdir();
            }
            //创建一个空文件
            String MediaFileName = Md5Utils.encode(mContent) + ".aac";
            // The cache name is the encoded clip path plus .aac, so the same clip path always maps
            // to the same file and later binds find it again.
            f = new File(file.getAbsolutePath(), MediaFileName);
            // An empty placeholder is created when the file is absent; its zero length is what
            // onAudioLoad checks to tell an unfilled file from a stored clip.
            if (!f.exists()) {
                try {
                    f.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            String name = f.getAbsolutePath();
            final String mediaFileName = MediaFileName;
            // The click handler is attached only inside onAudioLoad, and only when the clip was
            // downloaded or is already stored with content.
            mImageLoader.downloadAudioFile(tag, url, holder.ll_chatcontent, name, mediaFileName, position, false, new ImageLoader.OnAudioLoadListener() {
                @Override
                public void onAudioLoad(boolean isSuccess, View view, final String tempName, final Integer position, boolean isLocal) {
                    ImageView ivAudio = (ImageView) view.findViewById(R.id.iv_chataudio);
                    ivAudio.setVisibility(View.VISIBLE);
                    // A failed load is still accepted when the file already holds data from an
                    // earlier bind.
                    if (!isSuccess && new File(tempName).length() < 1) {
                        return;
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 播放音频
                            playMusic(tempName, view, touchlist, flaglist);
                        }
                    });
                }

                @Override
                public void onError(Integer position) {

                }
            });

            // The screen metrics below cast mContext to Activity, so the adapter must be built
            // with an Activity context.
            if (!TextUtils.isEmpty("" + mDuration)) {
                String sDuration = mDuration + "″";
                holder.sendTime.setText(sDuration);
                //根据音频时长 动态设置给音频视图设置容器宽度
                //获取屏幕宽度
                DisplayMetrics dm = new DisplayMetrics();
                ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
                int width = dm.widthPixels;
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) holder.ll_chatcontent.getLayoutParams();
                // The width grows linearly: 100 px plus (screenWidth − 200)/60 px per second, so a
                // 60-second clip spans screenWidth − 100. On a 1080 px screen, 10 seconds gives 10
                // × 14.67 = 146 after truncation, plus 100, which is 246 px.
                layoutParams1.width = (int) ((double) mDuration * ((width - 200) / 60.00)) + 100;
                holder.ll_chatcontent.setLayoutParams(layoutParams1);
            }
        }
        return view;
    }


    //播放音频的方法
    private void playMusic(String fileName, View view, List<TouchLinearLayout> touchlist, List<Boolean> flaglist) {
        // Failures are caught and printed; if the data source or prepare step fails, the clicked
        // row's icon is not switched to the animation.
        try {
            // Interrupting a playing clip stops it and its animation, then restores the idle icon
            // on every row in touchlist, because the fields do not record which row was playing.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                animationDrawable.stop();
                for (int i = 0; i < touchlist.size(); i++) {
                    ImageView imageView = (ImageView) touchlist.get(i).findViewById(R.id.iv_chataudio);
                    imageView.setImageResource(R.drawable.chatto_voice_playing1);
                }
            }
            // setDataSource is allowed only in the idle state, which reset restores even after
            // stop or completion.
            mMediaPlayer.reset();// 把各项参数恢复到初始状态
            mMediaPlayer.setDataSource(fileName);


            //如果不加prepare()，MediaPlayer将会处于空闲，加Prepare()之后处于准备状态
            mMediaPlayer.prepare();


            mMediaPlayer.start();

            // Only rows that reached start are recorded, and nothing here removes entries, so
            // replaying a row adds it again.
            touchlist.add((TouchLinearLayout) view);
            //局部变量
            final ImageView iconView = (ImageView) view.findViewById(R.id.iv_chataudio);
            iconView.setImageResource(R.drawable.animation_left_list);
            animationDrawable = (AnimationDrawable) iconView.getDrawable();
            animationDrawable.start();

            // Each play installs a new listener, so when playback ends naturally only the row that
            // started last is restored.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    animationDrawable.stop();
                    iconView.setImageResource(R.drawable.chatto_voice_playing1);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches a row's child views; position is recorded only when the view is first inflated, not
     * when it is recycled.
     */
    class ViewHolder {

        public TextView sendTime;
        public TouchLinearLayout ll_chatcontent;
        public ImageView iv_chataudio;
        public Integer position;

        /**
         * Equality is by text: the holder equals any object whose toString matches its position.
         * For example, position 3 equals Integer 3, the string "3" or another holder at 3. A null
         * position equals nothing.
         */
        public boolean equals(Object o) {
            if (position == null || o == null) {
                return false;
            } else if (String.valueOf(position).equals(o.toString())) {
                return true;
            } else {
                return false;
            }
        }

        public String toString() {
            return position == null ? "" : String.valueOf(position);
        }
    }

}
