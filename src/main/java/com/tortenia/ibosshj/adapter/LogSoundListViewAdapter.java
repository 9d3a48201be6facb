/*
 * Binds recorded sound clips to rows that show the clip length and a bubble whose width grows with
 * the length. For each row it builds a download address from the server ip and port saved in the
 * "user" preferences. It also makes sure a local file, named from an MD5 of the server path,
 * exists under the app's root folder, and hands both to ImageLoader.downloadAudioFile. When the
 * loader calls back, the row's icon is shown, and if the loader reported success or the file has
 * content, a click plays the file. One shared MediaPlayer, the current AnimationDrawable and the
 * list of played rows keep a single clip playing at a time.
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

public class LogSoundListViewAdapter extends BaseAdapter {

    public ArrayList<Boolean> flaglist = new ArrayList<>();
    /**
     * Animation of the row playing most recently; playMusic replaces it on each play and stops it
     * before the next clip or when playback completes.
     */
    public AnimationDrawable animationDrawable;
    /**
     * Every row view that has been played; when a clip is interrupted, all of their icons are set
     * back to the still image.
     */
    List<TouchLinearLayout> touchlist = new ArrayList<>();
    /**
     * One player shared by all rows, so starting any clip stops whichever one was playing.
     */
    public MediaPlayer mMediaPlayer = new MediaPlayer();
    //录音列表
    private List<SoundPath> soundList;
    //上下文
    private Context mContext;
    private SharedPreferences preferences;
    //图片加载工具类
    private ImageLoader mImageLoader;
    private LayoutInflater inflater;

    public LogSoundListViewAdapter(Context context, List<SoundPath> list) {
        this.mContext = context;
        // The list is held as given, not copied.
        this.soundList = list;
        mImageLoader = ImageLoader.getInstance(context);
        inflater = LayoutInflater.from(context);
    }

    //返回列表的长度
    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        return (soundList == null || soundList.size() == 0) ? 0 : soundList.size();
    }

    @Override
    public Object getItem(int position) {

        // Null for an empty list; otherwise List.get throws for a position out of range.
        return (soundList == null || soundList.size() == 0) ? null : soundList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.soundlistview_gridview_item, null);
            holder.ll_chatcontent = (TouchLinearLayout) convertView.findViewById(R.id.ll_chatcontent);
            holder.iv_chataudio = (ImageView) convertView.findViewById(R.id.iv_chataudio);
            holder.sendTime = (TextView) convertView.findViewById(R.id.duration);

            // Recorded only when the row is first inflated; a recycled row keeps its first
            // position.
            holder.position = position;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // The server address is read on every bind; missing keys give empty strings.
        preferences = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        String ip = preferences.getString("ServerAddressIp", "");
        String port = preferences.getString("ServerAddressPort", "");
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.ll_chatcontent.getLayoutParams();
        //设置ll_chatcontent这个控件的宽度为自适应，隐藏图片
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        // Clear everything an earlier binding may have left on a recycled row, so a stale listener
        // cannot play another row's clip; the icon stays hidden until the download callback shows
        // it.
        holder.ll_chatcontent.setTag(null);
        holder.ll_chatcontent.setOnClickListener(null);
        holder.ll_chatcontent.setInterceptTouchEventValue(false);
        ImageView iv_chataudio = (ImageView) holder.ll_chatcontent.findViewById(R.id.iv_chataudio);
        iv_chataudio.setOnClickListener(null);
        holder.iv_chataudio.setVisibility(View.GONE);
        if (soundList != null && soundList.size() > 0) {
            int duration = 0;
            String soundPath = "";
            SoundPath path = (SoundPath) soundList.get(position);
            duration = path.getDuration();
            soundPath = path.getSoundPath();
            //拦截触摸事件，为了不监听imageview的触摸事件
            holder.ll_chatcontent.setInterceptTouchEventValue(true);
            holder.iv_chataudio.setImageResource(R.drawable.chatto_voice_playing1);

            String imageName = "http://" + ip + ":" + port + "/WebService/" + soundPath;
            // A fresh millisecond timestamp is put on the row as its tag and passed to the loader
            // on each bind.
            String tag = String.valueOf(new Date().getTime());
            holder.ll_chatcontent.setTag(tag);
            String dir = CommonUtil.getRootFilePath() + "/ibosshj/";
            File fileDir = new File(dir);
            if (!fileDir.exists()) {
                // mkdir makes only the last folder, so the root path must already exist for this
                // to succeed.
                fileDir.mkdir();
            }
            // Hashing the server path maps the same clip to the same local file on every bind.
            String localName = Md5Utils.encode(soundPath) + ".aac";
            File myCaptureFile = new File(fileDir.getAbsolutePath(), localName);
            // An empty placeholder file is created; the callback treats a zero-length file as not
            // playable unless the loader reports success.
            if (!myCaptureFile.exists()) {
                try {
                    myCaptureFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            //下载文件
            String localFile = myCaptureFile.getAbsolutePath();
            mImageLoader.downloadAudioFile(tag, imageName, holder.ll_chatcontent, localFile, localName, position, false, new ImageLoader.OnAudioLoadListener() {

                @Override
                public void onAudioLoad(boolean flags, View item, final String savePath, Integer position, boolean isDisplay) {

                    ImageView item_image = (ImageView) item.findViewById(R.id.iv_chataudio);
                    item_image.setVisibility(View.VISIBLE);
                    // On failure with an empty file no click is wired, yet the icon has already
                    // been made visible.
                    if (!flags && new File(savePath).length() < 1) {
                        return;
                    }
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playMusic(savePath, v, touchlist, flaglist);
                        }
                    });
                }

                @Override
                public void onError(Integer position) {

                }
            });


            // The text of an int is never empty, so this block runs for every bound row.
            if (!TextUtils.isEmpty(duration + "")) {
                holder.sendTime.setText(duration + "″");
                DisplayMetrics dm1 = new DisplayMetrics();
                ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm1);
                int width = dm1.widthPixels;

                layoutParams = (LinearLayout.LayoutParams) holder.ll_chatcontent.getLayoutParams();
                // Width is a share of the screen minus 200 px per unit of duration over 60, plus
                // 100 px; on a 1080 px screen a duration of 10 gives (880 / 60.0 * 10) = 146.67,
                // truncated to 146, plus 100 = 246 px, and a duration of 0 gives 100 px.
                layoutParams.width = (int) ((width - 200) / 60.0 * duration) + 100;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.ll_chatcontent.setLayoutParams(layoutParams);
            }
        }
        return convertView;
    }

    /**
     * Stops any clip in progress and resets the icons of all played rows, then loads and starts
     * the new file. It swaps the tapped row's icon for the animation until playback completes. Any
     * exception is printed and swallowed, leaving the icon unchanged.
     */
    private void playMusic(String savePath, View view, List<TouchLinearLayout> touchlist, List<Boolean> flaglist) {

        try {

            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
                animationDrawable.stop();
                for (int i = 0; i < touchlist.size(); i++) {
                    ((ImageView) touchlist.get(i).findViewById(R.id.iv_chataudio)).setImageResource(R.drawable.chatto_voice_playing1);
                }
            }
            // reset returns the player to the idle state, which setDataSource requires after a
            // stop or completion.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(savePath);
            // prepare is synchronous, so the file is loaded on the calling thread before start.
            mMediaPlayer.prepare();
            mMediaPlayer.start();

            touchlist.add((TouchLinearLayout) view);
            final ImageView iconView = (ImageView) view.findViewById(R.id.iv_chataudio);

            iconView.setImageResource(R.drawable.animation_left_list);
            // The cast holds only while animation_left_list is an animation-list drawable.
            animationDrawable = (AnimationDrawable) iconView.getDrawable();
            animationDrawable.start();

            // The completion listener is replaced on each play, so it restores only this call's
            // icon.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    animationDrawable.stop();
                    iconView.setImageResource(R.drawable.chatto_voice_playing1);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Equality compares the position's text with obj.toString(), so a holder at position 3 equals
     * both the Integer 3 and the String "3", and a holder with no position equals nothing.
     */
    class ViewHolder {
        public TouchLinearLayout ll_chatcontent;
        public ImageView iv_chataudio;
        public TextView sendTime;
        public Integer position;

        @Override
        public boolean equals(Object obj) {
            if (position != null && obj != null) {
                if (String.valueOf(position).equals(obj.toString())) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public String toString() {
            if (position == null) {
                return "";
            } else {
                return String.valueOf(position);
            }
        }

    }

}
