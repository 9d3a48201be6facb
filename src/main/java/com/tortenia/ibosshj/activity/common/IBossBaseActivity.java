/*
 * Base for plain activities. onCreate locks portrait, tints the status bar on API 19 and above,
 * loads the saved server address and login fields from shared preferences, gets the HTTP client,
 * and then calls the four abstract hooks in order. Subclasses run work through setPostHandler,
 * which shows a progress dialog and posts a Runnable to a new background looper. That code reports
 * back with setResultMessageHandler (what 1, sent to the registered result handler) or
 * setExceptionHandler (what 0, sent to exceptionHandler). setPostQuitHandler and exceptionHandler
 * close the dialog and stop the looper.
 */
package com.tortenia.ibosshj.activity.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.constant.Constants;
import com.tortenia.ibosshj.net.AsyncHttpCilentUtil;
import com.tortenia.ibosshj.net.AsyncHttpClient;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;

public abstract class IBossBaseActivity extends Activity {

    public SharedPreferences mPreferences;

    public AsyncHttpClient client;

    public IBossBaseResultHandler mBaseResultHander;

    public IBossBasePostHandler mBasePostHander;

    // 服务器IP
    public String mServerAddressIp;

    // 服务器端口
    public String mServerAddressPort;

    // 帐号编码
    public String mAccountCode;

    // 用户编码
    public String mUserCode;

    // 用户名称
    public String mUserName;

    // 用户密码
    public String mPassword;

    // 通讯密钥
    public String mSessionKey;

    // 授权码
    public String mLicenseCode;

    // 登录后已授权的功能列表
    public String mRights;

    // 初始化
    protected abstract void initContentView();

    // 查询页面上的view
    protected abstract void findViewById();

    // 公共view 对外的接口
    protected abstract void setOnclick();

    // 公共 标题条
    protected abstract void setTitleBar();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 强制竖屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // SDK版本>=19的情况
        if (Build.VERSION.SDK_INT >= 19) {
            // 顶部状态栏
            setTranslucentStatus(true);

            // Tinting is set up only on API 19 and above, where the translucent-status flag
            // exists.
            SystemBarTintManager tintManager = new SystemBarTintManager(this);

            // 设置状态栏是否可用
            tintManager.setStatusBarTintEnabled(true);

            // 自定义状态栏
            tintManager.setStatusBarTintResource(R.color.oldred);
        }

        mPreferences = getSharedPreferences(Constants.STR_SHARED_PRE_KEYS,
                Context.MODE_PRIVATE);

        // A missing key reads as an empty string, so none of these fields is ever null.
        mServerAddressIp = mPreferences.getString("ServerAddressIp", "");

        mServerAddressPort = mPreferences.getString("ServerAddressPort", "");

        mAccountCode = mPreferences.getString("AccountCode", "");

        mUserCode = mPreferences.getString("UserCode", "");

        mUserName = mPreferences.getString("UserName", "");

        mPassword = mPreferences.getString("UserPassword", "");

        mSessionKey = mPreferences.getString("SessionKey", "");

        mLicenseCode = mPreferences.getString("LicenseCode", "");

        mRights = mPreferences.getString("Rights", "");

        client = AsyncHttpCilentUtil.getInstance(this);

        // The hooks run last, so subclasses can use the fields and client above inside them.
        // initContentView comes first so the later hooks find its views.
        initContentView();
        findViewById();
        setOnclick();
        setTitleBar();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /** 设置Post请求 */
    public void setPostHandler(Runnable doPostRun) {

        // Each call starts a new HandlerThread and replaces mBasePostHander; this method does not
        // stop the previous looper.
        ProcessDialogUtils.showProcessDialog(this);

        HandlerThread handlerThread = new HandlerThread(
                IBossBaseActivity.class.getName(), 1);

        handlerThread.start();

        mBasePostHander = new IBossBasePostHandler(handlerThread.getLooper());

        if (doPostRun != null) {
            mBasePostHander.post(doPostRun);
        }
    }

    /** 关闭Post */
    public void setPostQuitHandler() {
        ProcessDialogUtils.closeProgressDilog();

        if (mBasePostHander != null) {
            // Removes queued tasks that have not started before quitting the looper, so they never
            // run once the dialog is closed.
            mBasePostHander.removeCallbacksAndMessages(null);

            mBasePostHander.getLooper().quit();
        }
    }

    /** 设置Post结果 */
    public void setResultMessageHandler(String result) {
        Bundle bundle = new Bundle();

        bundle.putString("result", result);

        Message msg = new Message();
        // 自定义成功的what=1
        msg.what = 1;

        msg.setData(bundle);

        // With no result handler registered, the message is dropped silently.
        if (mBaseResultHander != null) {
            mBaseResultHander.sendMessage(msg);
        }
    }

    /** 处理Post结果 */
    public void setResultHandler(IBossBaseResultHandler resultHander) {
        mBaseResultHander = resultHander;
    }

    /** 异常处理 */
    @SuppressLint("HandlerLeak")
    public Handler exceptionHandler = new Handler() {
        // exceptionHandler is created on the main thread that constructs the activity. Background
        // code can therefore call setExceptionHandler, and the dialog closing, looper shutdown and
        // long toast all happen on the main thread.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                String strMessage = msg.getData().getString("message");

                ProcessDialogUtils.closeProgressDilog();

                if (mBasePostHander != null) {
                    mBasePostHander.removeCallbacksAndMessages(null);

                    mBasePostHander.getLooper().quit();
                }

                ToastUtil.showLongToast(IBossBaseActivity.this, strMessage);
            }
        }
    };

    /** 设置异常结果 */
    public void setExceptionHandler(String message) {
        Bundle bundle = new Bundle();

        bundle.putString("message", message);

        Message msg = new Message();
        // 异常what=0
        msg.what = 0;

        msg.setData(bundle);

        exceptionHandler.sendMessage(msg);
    }

    @SuppressLint("InlinedApi")
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();

        // Sets or clears only the translucent-status bit and leaves the other window flags as they
        // were; onCreate calls it only with true.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

}
