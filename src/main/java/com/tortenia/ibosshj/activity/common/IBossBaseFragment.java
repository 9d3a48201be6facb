/*
 * Base fragment that loads the saved server, account and session settings from shared preferences
 * and gets the shared HTTP client before inflating the layout a subclass supplies. After the view
 * exists, it calls the subclass hooks for finding views, wiring clicks and setting the title bar.
 * It then calls initData at most once per created view, and only once the view exists and the page
 * is visible to the user. Slow work runs on a background HandlerThread that also shows a progress
 * dialog. Results go to a pluggable result handler. Errors go to exceptionHandler, which stops the
 * background thread and shows a toast.
 */
package com.tortenia.ibosshj.activity.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortenia.ibosshj.constant.Constants;
import com.tortenia.ibosshj.net.AsyncHttpCilentUtil;
import com.tortenia.ibosshj.net.AsyncHttpClient;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;

public abstract class IBossBaseFragment extends Fragment {
    public Context mContext;
    public String mServerAddressIp;
    public String mServerAddressPort;
    public String mAccountCode;
    public String mUserCode;
    public String mUserName;
    public String mPassword;
    public String mSessionKey;
    public String mLicenseCode;
    public String mRights;
    public SharedPreferences mPreferences;
    public AsyncHttpClient client;

    public IBossBasePostHandler mBasePostHander;
    public IBossBaseResultHandler mBaseResultHander;
    private boolean isInit = false;

    private boolean isLoad;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Settings are read again on every view creation, so values saved by other screens since
        // the last creation are picked up. A missing key gives an empty string.
        mPreferences = getActivity().getSharedPreferences(
                Constants.STR_SHARED_PRE_KEYS, Context.MODE_PRIVATE);

        mServerAddressIp = mPreferences.getString("ServerAddressIp", "");
        mServerAddressPort = mPreferences.getString("ServerAddressPort", "");
        mAccountCode = mPreferences.getString("AccountCode", "");
        mUserCode = mPreferences.getString("UserCode", "");
        mUserName = mPreferences.getString("UserName", "");
        mPassword = mPreferences.getString("UserPassword", "");
        mSessionKey = mPreferences.getString("SessionKey", "");
        mLicenseCode = mPreferences.getString("LicenseCode", "");
        mRights = mPreferences.getString("Rights", "");
        client = AsyncHttpCilentUtil.getInstance(getActivity());
        // The layout is inflated with a null parent, so layout params on its root are not applied
        // from a container.
        return inflater.inflate(initContentView(), null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViewById();
        setOnClick();
        setTitleBar();
        // isInit must be set before isCanLoadData runs. Otherwise the check would return early and
        // the first visible page would never load.
        isInit = true;
        /**初始化的时候去加载数据**/
        isCanLoadData();
    }

    protected abstract int initContentView();

    protected abstract void findViewById();

    protected abstract void setTitleBar();

    protected abstract void initData();
    /**
     * The cast is unchecked: asking for the wrong view type fails with ClassCastException only
     * where the result is used.
     */
    public <T extends  View> T findView(View view,int resId){
        return (T)view.findViewById(resId);
    }
    /**
     * getView() is only non-null between onCreateView and onDestroyView, so this overload must not
     * be called outside that window.
     */
    public <T extends  View> T findView(int resId){
        return (T)this.getView().findViewById(resId);
    }
    protected abstract void setOnClick();
    // **初始化Post Handler，用于处理耗时操作***//*
    public void setPostHandler(Runnable runnable) {
        // Each call starts a new HandlerThread with priority 1 and replaces mBasePostHander. Pair
        // every call with setPostQuitHandler so the previous looper is quit.
        ProcessDialogUtils.showProcessDialog(getActivity());
        HandlerThread postThread = new HandlerThread(
                IBossBaseActivity.class.getName(), 1);
        postThread.start();
        // The handler is bound to the new thread's looper, so the posted runnable runs off the
        // main thread.
        mBasePostHander = new IBossBasePostHandler(postThread.getLooper());
        if (runnable != null) {
            mBasePostHander.post(runnable);
        }
    }
    public void setPostQuitHandler() {
        ProcessDialogUtils.closeProgressDilog();
        // When no post handler was ever created, this only closes the dialog.
        if (mBasePostHander != null) {
            // Pending tasks are dropped before quitting so none of them starts after the screen
            // has asked to stop.
            mBasePostHander.removeCallbacksAndMessages(null);
            mBasePostHander.getLooper().quit();
        }
    }
    /**
     * Sends what=1 with the text under the key "result". When no result handler has been set, the
     * message is silently dropped.
     */
    public void setResultMessageHandler(String msg){
        Bundle bundle = new Bundle();
        bundle.putString("result",msg);
        Message message = new Message();
        message.what = 1;
        message.setData(bundle);
        if(mBaseResultHander !=null){
            mBaseResultHander.sendMessage(message);
        }
    }
    public void setResultHandler(IBossBaseResultHandler resultHandler){
        mBaseResultHander = resultHandler;
    }

    /**
     * Can be called from the background thread. The message is handed to exceptionHandler, which
     * runs on the thread that created this fragment.
     */
    public void setExceptionHandler(String message){
        Bundle bundle = new Bundle();
        bundle.putString("message",message);
        Message msg = new Message();
        msg.what= 0;
        msg.setData(bundle);
        exceptionHandler.sendMessage(msg);
    }
    /**
     * Created in a field initializer with the no-argument Handler constructor, so it binds to the
     * looper of the thread constructing the fragment, normally the main thread.
     */
    @SuppressLint("HandlerLeak")
    public  Handler exceptionHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 0){
                String message = msg.getData().getString("message");
                // Closes the progress dialog and stops the background thread before showing the
                // error.
                setPostQuitHandler();
                ToastUtil.showLongToast(getActivity(), message);
            }
        }
    };
    /**
     * 可见性变化时检查是否需要加载数据
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The pager may call this before onCreateView, which the isInit guard in isCanLoadData
        // handles.
        super.setUserVisibleHint(isVisibleToUser);
        isCanLoadData();
    }
    /**视图初始化完成且对用户可见时只加载一次数据*/
    private void isCanLoadData(){
        if(!isInit){
            return;
        }
        // Example: a view created while hidden skips loading. When it becomes visible, initData
        // runs and isLoad turns true, so later visibility changes skip it.
        if(getUserVisibleHint() && !isLoad){

            initData();

            isLoad = true;
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting isLoad lets initData run again for the next view created for this fragment.
        isLoad = false;
    }
}
