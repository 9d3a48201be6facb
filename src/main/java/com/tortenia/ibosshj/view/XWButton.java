/*
 * A press-and-hold voice-recording button that drives its host LogAddActivity by writing that
 * activity's fields and calling its methods directly. A press shows the recording popup, starts
 * recording into a file named from the user code and the start time in milliseconds, and schedules
 * the activity's mRunnable to run after 60 seconds. Release or cancel measures the hold. Under one
 * second the clip is reset and a too-short hint flashes; otherwise recording stops and the file is
 * sent with its length in whole seconds. The activity's mFlag pairs these steps: 1 lets a press
 * start, 2 lets a release finish.
 */
package com.tortenia.ibosshj.view;

import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.log.LogAddActivity;
import com.tortenia.ibosshj.utils.FileUtil;

public class XWButton extends Button {
    /**
     * Holds the constructor's context, which is cast to LogAddActivity on every touch, so the
     * button only works inside that activity; any other host throws ClassCastException.
     */
    private Context con;

    public XWButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        con = context;
    }

    public XWButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        con = context;
    }

    public XWButton(Context context) {
        super(context);
        con = context;
    }

    public boolean onTouchEvent(final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN
                && ((LogAddActivity) con).mFlag == 1) {
            // Recording needs external storage, so the press stops here, with mFlag left at 1 and
            // nothing started.
            if (!Environment.getExternalStorageDirectory().exists()) {
                Toast.makeText(con, "No SDCard", Toast.LENGTH_LONG).show();
                return false;
            }
            // Switches the label to the release prompt for the duration of the hold.
            setText("松开 结束");
            setTextColor(getResources().getColor(R.color.black));
            setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.sound_bt_bg_selector));
            // Stops a scrolling parent from taking over the gesture, so the matching ACTION_UP
            // still reaches this button.
            getParent().requestDisallowInterceptTouchEvent(true);
            ((LogAddActivity) con).mNewLogAddRcChatPopup
                    .setVisibility(View.VISIBLE);
            ((LogAddActivity) con).mVoiceRcdHintLoading
                    .setVisibility(View.VISIBLE);
            ((LogAddActivity) con).mVoiceRcdHintRcding
                    .setVisibility(View.GONE);
            ((LogAddActivity) con).mVoiceRcdHintTooshort
                    .setVisibility(View.GONE);
            ((LogAddActivity) con).mHandler.postDelayed(new Runnable() {
                public void run() {
                    // If a too-short release already happened within these 300 ms, mIsShosrt is
                    // true and the recording hint stays hidden.
                    if (!((LogAddActivity) con).mIsShosrt) {
                        ((LogAddActivity) con).mVoiceRcdHintLoading
                                .setVisibility(View.GONE);
                        ((LogAddActivity) con).mVoiceRcdHintRcding
                                .setVisibility(View.VISIBLE);
                    }
                }
            }, 300);
            ((LogAddActivity) con).mLogAddImageView.setVisibility(View.VISIBLE);
            ((LogAddActivity) con).mCancelLinearLayout.setVisibility(View.GONE);
            ((LogAddActivity) con).mStartVoiceT = System.currentTimeMillis();
            ((LogAddActivity) con).mVoiceName = ((LogAddActivity) con).mUserCode
                    + "_" + ((LogAddActivity) con).mStartVoiceT + ".aac";
            ((LogAddActivity) con).start(((LogAddActivity) con).mVoiceName);
            ((LogAddActivity) con).mHandler.postDelayed(
                    ((LogAddActivity) con).mRunnable, 1000 * 60);
            ((LogAddActivity) con).mFlag = 2;
        }

        else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Repeated on every move so a drag during recording cannot hand the gesture to the
            // parent.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if ((event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL)
                && ((LogAddActivity) con).mFlag == 2) {
            // Restores the idle hold-to-talk label.
            setText("按住 说话");
            setTextColor(getResources().getColor(R.color.black));
            setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.sound_bt_bg_selector));
            getParent().requestDisallowInterceptTouchEvent(true);
            ((LogAddActivity) con).mRecordState = 2;
            ((LogAddActivity) con).mHandler
                    .removeCallbacks(((LogAddActivity) con).mRunnable);
            ((LogAddActivity) con).mEndVoiceT = System.currentTimeMillis();
            ((LogAddActivity) con).mFlag = 1;
            // Elapsed milliseconds of the hold; a 4500 ms hold gives 4500 here.
            int time = (int) (((LogAddActivity) con).mEndVoiceT - ((LogAddActivity) con).mStartVoiceT);
            ((LogAddActivity) con).mVoiceRcdHintRcding
                    .setVisibility(View.GONE);
            // Holds under 1000 ms are discarded through Reset() instead of being sent.
            if (time < 1000) {
                ((LogAddActivity) con).mIsShosrt = true;
                ((LogAddActivity) con).mVoiceRcdHintLoading
                        .setVisibility(View.GONE);
                ((LogAddActivity) con).mVoiceRcdHintRcding
                        .setVisibility(View.GONE);
                ((LogAddActivity) con).mVoiceRcdHintTooshort
                        .setVisibility(View.VISIBLE);
                ((LogAddActivity) con).Reset();
                ((LogAddActivity) con).mHandler.postDelayed(new Runnable() {
                    // Hides the too-short hint and the popup after 300 ms and clears mIsShosrt so
                    // the next press behaves normally.
                    public void run() {
                        ((LogAddActivity) con).mVoiceRcdHintTooshort
                                .setVisibility(View.GONE);
                        ((LogAddActivity) con).mNewLogAddRcChatPopup
                                .setVisibility(View.GONE);
                        ((LogAddActivity) con).mIsShosrt = false;
                    }
                }, 300);
                // Consumes the release without passing it to Button's own handling.
                return true;
            } else if (time < 60000) {
                ((LogAddActivity) con).stop();
                // Integer division drops the fraction, so a 4500 ms hold is sent as "4".
                int second = time / 1000;
                ((LogAddActivity) con).send(FileUtil.getRecordFilePath(((LogAddActivity) con).mVoiceName),"audio",second+"");
            }
        }

        // Every path except the too-short one ends here, so Button still updates its pressed state
        // and selector background.
        return super.onTouchEvent(event);

    }


}
