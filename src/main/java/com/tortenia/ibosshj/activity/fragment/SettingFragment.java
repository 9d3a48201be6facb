/*
 * Settings screen that lets the signed-in user switch accounts, log out, change the password, and
 * check for and install a newer APK. Each row opens a popup whose confirm button starts a POST to
 * the same server page: SMDLogout in exist(), SaveUserPassWord in ModifyPassword, or
 * GetApkVersionAndApkPath in isUpdate. These requests use session fields inherited from
 * IBossBaseFragment (account, user code, hashed password, session key, server address). The update
 * path is a chain: isUpdate stores version and path and shows an UpgradeDialog, ShowDownloadDialog
 * starts UpdateThread, and the thread saves the file into mSavePath while posting progress to
 * mHandler, which calls installApk when the download ends.
 */
package com.tortenia.ibosshj.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseFragment;
import com.tortenia.ibosshj.activity.common.IBossBasePopupWindow;
import com.tortenia.ibosshj.activity.common.SysApplication;
import com.tortenia.ibosshj.activity.login.LoginActivity;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.CommonProgressDialog;
import com.tortenia.ibosshj.utils.Md5Utils;
import com.tortenia.ibosshj.utils.NetWorkUtils;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;
import com.tortenia.ibosshj.utils.UpgradeDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base fragment calls the overridden hooks; the row clicks all go through the single onClick
 * below.
 */
public class SettingFragment extends IBossBaseFragment implements OnClickListener {
    //标题图片
    private ImageView iv;
    private TextView tvTitle;
    private LinearLayout changeUserLin;
    private LinearLayout logoutLin;
    private LinearLayout versionLin;
    private LinearLayout modifyPasswordLin;
    private TextView tvUser;
    public Button cancelBtn;
    /**
     * Upgrade prompt created by isUpdate; UpdateThread and mHandler both dismiss it, so it must
     * already exist before a download starts.
     */
    private UpgradeDialog dialog = null;
    /**
     * Download progress dialog, created in ShowDownloadDialog before UpdateThread starts; the
     * thread sets its maximum and mHandler moves its bar.
     */
    private CommonProgressDialog mDialog = null;

    /**
     * Server version and relative APK path from the last successful isUpdate response;
     * UpdateThread builds its download URL from path.
     */
    private String version = null;
    private String path = null;
    private boolean check = false;
    /**
     * Message codes sent from UpdateThread to mHandler: one for a progress step, one for the end
     * of the download.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    /**
     * File name of the downloaded APK; UpdateThread writes it and installApk reads it, both inside
     * mSavePath.
     */
    private static final String Downfile = "示例iboss.apk";
    /**
     * Set only by UpdateThread, so installApk can find the file only after a download has run.
     */
    private String mSavePath;

    /**
     * Byte length reported by the server for the APK, used as the progress bar maximum.
     */
    private int length;
    /**
     * Checked after each chunk by the download loop in UpdateThread.
     */
    private boolean cancelUpdate = false;

	@Override
	protected void findViewById() {
        // The title text is hidden by default in the layout shared with other screens, so it is
        // made visible here; setTitleBar and setOnClick use views found in this hook, so it has to
        // run before them.
        tvTitle = (TextView) findView(R.id.tv_center);
        tvTitle.setVisibility(View.VISIBLE);
        tvUser = (TextView) findView(R.id.tv_user);
        iv = (ImageView) findView(R.id.iv_fragement_setting_title);
        changeUserLin = (LinearLayout) findView(R.id.lin_changeuser);
        logoutLin = (LinearLayout) findView(R.id.lin_logout);
        versionLin = (LinearLayout) findView(R.id.lin_version);
        modifyPasswordLin = (LinearLayout) findView(R.id.lin_modifyPassword);
        iv.setBackgroundResource(R.drawable.setting_title);

        // 根据手机分辨率调整布局
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // On screens wider than 1080 px the title banner is resized to full width while keeping a
        // 1080:467 ratio; for example, a 1440 px width gives 1440 * 467 / 1080 = 622 px height
        // after integer division.
        if (dm.widthPixels > 1080) {
            LinearLayout ll = (LinearLayout) findView(R.id.ll_fragement_setting_title);
            ll.setLayoutParams(new LinearLayout.LayoutParams(dm.widthPixels, dm.widthPixels * 467 / 1080));
            iv.setLayoutParams(new LinearLayout.LayoutParams(dm.widthPixels, dm.widthPixels * 467 / 1080));
        }
	}

	@Override
	protected void setOnClick() {
        // All four rows share this fragment as their listener and are told apart by view id in
        // onClick.
        changeUserLin.setOnClickListener(this);
        logoutLin.setOnClickListener(this);
        versionLin.setOnClickListener(this);
        modifyPasswordLin.setOnClickListener(this);
	}

	@Override
	protected void setTitleBar() {
        tvTitle.setText("iBOSS");
        // mUserName and mUserCode come from the base fragment, so they must be loaded before this
        // hook runs.
        tvUser.setText("用户名：" + mUserName + "(" + mUserCode + ")");
	}

    /**
     * Kept as a field rather than a local so the asynchronous password response can dismiss the
     * popup after a successful change.
     */
    private IBossBasePopupWindow iBossBasePopupWindowPw;

	@Override
	public void onClick(View v) {
        switch (v.getId()) {

            case R.id.lin_changeuser:
                // Switch user: a confirm popup whose OK button logs out on the server, clears the
                // saved login, and opens the login screen.
                final IBossBasePopupWindow iBossBasePopupWindowChangeUser = new IBossBasePopupWindow(getActivity(), R.layout.popup_window_exit);
                iBossBasePopupWindowChangeUser.setPopUpWindowCallBack(new IBossBasePopupWindow.IPopUpWindowCallBack() {
                    @Override
                    public void popUpWindowCallBack(View view) {
                        TextView tvPopupWindowMessage = (TextView) view.findViewById(R.id.tv_popup_window_message);
                        ((TextView) view.findViewById(R.id.tv_popup_window_title)).setText("切换用户");

                        try {
                            tvPopupWindowMessage.setText("是否要退出当前登录？ ");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // 取消按钮
                        ((RelativeLayout) view.findViewById(R.id.ll_cancel)).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                iBossBasePopupWindowChangeUser.dismiss();
                            }
                        });
                        // 确定按钮
                        ((RelativeLayout) view.findViewById(R.id.ll_ok)).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // exist() only sends the logout request, so the stored credentials
                                // are cleared and LoginActivity is started without waiting for the
                                // server to reply.
                                exist();
                                // Blanking these keys stops the login screen from reusing the
                                // previous account's saved code and password.
                                SharedPreferences.Editor editor = mPreferences.edit();
                                editor.putString("AccountCode", "");
                                editor.putString("UserCode", "");
                                editor.putString("UserPassword", "");
                                editor.putString("AccountCode", "");
                                editor.putString("UserCode", "");
                                editor.putString("UserPassword", "");
                                editor.putString("NoUserPassword", "");
                                // The flag stored under "selfmotionlogin" is set to false along
                                // with the blanked credentials, and commit() writes them at once,
                                // before the activity switch below.
                                editor.putBoolean("selfmotionlogin", false);
                                editor.commit();
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                                // The application is ended through SysApplication after the login
                                // screen has been started.
                                SysApplication.getInstance().exit();
                                iBossBasePopupWindowChangeUser.dismiss();
                            }
                        });
                    }
                });
                iBossBasePopupWindowChangeUser.show(false, getView(), 0, 0);
                break;

            case R.id.lin_logout:
                // Log out: same confirm popup as switch user, but OK only calls exist(), which
                // ends the application once the server responds; the saved login is kept.
                final IBossBasePopupWindow iBossBasePopupWindowLogout = new IBossBasePopupWindow(getActivity(), R.layout.popup_window_exit);
                iBossBasePopupWindowLogout.setPopUpWindowCallBack(new IBossBasePopupWindow.IPopUpWindowCallBack() {
                    @Override
                    public void popUpWindowCallBack(View view) {
                        TextView tvPopupWindowMessage = (TextView) view.findViewById(R.id.tv_popup_window_message);
                        ((TextView) view.findViewById(R.id.tv_popup_window_title)).setText("退出程序");

                        try {
                            tvPopupWindowMessage.setText("是否要退出当前登录？ ");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // 取消按钮
                        ((RelativeLayout) view.findViewById(R.id.ll_cancel)).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                iBossBasePopupWindowLogout.dismiss();
                            }
                        });
                        // 确定按钮
                        ((RelativeLayout) view.findViewById(R.id.ll_ok)).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // If there is no network, exist() shows a toast and returns, so
                                // the popup closes and the application stays open.
                                exist();
                                iBossBasePopupWindowLogout.dismiss();
                            }
                        });
                    }
                });
                iBossBasePopupWindowLogout.show(false, getView(), 0, 0);
                break;

            // 修改密码
            case R.id.lin_modifyPassword:
                // Password change popup; fields are read only when OK is pressed, and the request
                // is sent only after every check below passes.
                iBossBasePopupWindowPw = new IBossBasePopupWindow(getActivity(), R.layout.popup_window_update_pw);
                iBossBasePopupWindowPw.setPopUpWindowCallBack(new IBossBasePopupWindow.IPopUpWindowCallBack() {
                    @Override
                    public void popUpWindowCallBack(View view) {
                        TextView tvPopupWindowTitle = (TextView) view.findViewById(R.id.tv_popup_window_title);
                        final EditText etPopupWindowOldPw = (EditText) view.findViewById(R.id.et_popup_window_oldpw);
                        //控制键盘
                        openKeyboard(new Handler(), 500);

                        // The openKeyboard call above runs 500 ms later, giving the popup time to
                        // appear before the soft keyboard is toggled.
                        final EditText etPopupWindowNewPw = (EditText) view.findViewById(R.id.et_popup_window_newpw);
                        final EditText etPopupWindowokPw = (EditText) view.findViewById(R.id.et_popup_window_okpw);

                        tvPopupWindowTitle.setText("密码修改");

                        // 取消按钮
                        ((RelativeLayout) view.findViewById(R.id.ll_cancel)).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                iBossBasePopupWindowPw.dismiss();
                            }
                        });

                        // 确定按钮
                        ((RelativeLayout) view.findViewById(R.id.ll_ok)).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each field is checked in order (old, new, confirm) and the first
                                // empty one ends the click with its own toast.
                                String strOldPW = etPopupWindowOldPw.getText().toString();
                                if (TextUtils.isEmpty(strOldPW)) {
                                    ToastUtil.showShortToast(getActivity(), "原密码不能为空");
                                    return;
                                }
                                String strNewPW = etPopupWindowNewPw.getText().toString();
                                if (TextUtils.isEmpty(strNewPW)) {
                                    ToastUtil.showShortToast(getActivity(), "新密码不能为空");
                                    return;
                                }
                                String strOkPW = etPopupWindowokPw.getText().toString();
                                if (TextUtils.isEmpty(strOkPW)) {
                                    ToastUtil.showShortToast(getActivity(), "确认密码不能为空");
                                    return;
                                }
                                // Only the new and confirm fields are compared; the old password
                                // is checked by the server.
                                if (!strNewPW.equals(strOkPW)) {//比较新密码是否一致
                                    ToastUtil.showShortToast(getActivity(), "新密码与确认密码不一致");
                                    return;
                                }

                                // The popup stays open here; ModifyPassword closes it only when
                                // the server reports success.
                                ModifyPassword(strOldPW, strNewPW);
                            }
                        });
                    }
                });
                iBossBasePopupWindowPw.show(true, tvTitle, 0, 0);
                break;

            case R.id.lin_version:
                try {
                    // Version popup: shows the installed version name, and OK starts the server
                    // update check.
                    final IBossBasePopupWindow iBossBasePopupWindow = new IBossBasePopupWindow(getActivity(), R.layout.popup_window_version);
                    iBossBasePopupWindow.setPopUpWindowCallBack(new IBossBasePopupWindow.IPopUpWindowCallBack() {
                        @Override
                        public void popUpWindowCallBack(View view) {
                            TextView tvPopupWindowMessage = (TextView) view.findViewById(R.id.tv_popup_window_message);
                            ((TextView) view.findViewById(R.id.tv_popup_window_title)).setText("版本信息");
                            try {
                                // getVersionName can throw, so failure only leaves the message
                                // text unset and the popup still opens.
                                tvPopupWindowMessage.setText("当前的版本号: " + getVersionName());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // 取消按钮
                            ((RelativeLayout) view.findViewById(R.id.ll_cancel)).setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    iBossBasePopupWindow.dismiss();
                                }
                            });
                            // 确定按钮
                            ((RelativeLayout) view.findViewById(R.id.ll_ok)).setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // isUpdate returns the path field, but the value is not used
                                    // here; the result arrives later through the response handler.
                                    isUpdate();
                                    iBossBasePopupWindow.dismiss();
                                }
                            });
                        }
                    });
                    iBossBasePopupWindow.show(false, getView(), 0, 0);
                    // A successful setup breaks inside the try; if building the popup throws, the
                    // catch prints the trace and the break after it ends the case.
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
	}

    /**
     * 打开软键盘
     */
    private void openKeyboard(Handler mHandle, int time) {
        // The Handler passed in decides which thread runs the toggle; the caller creates it on the
        // thread running the popup callback, and the delay is in milliseconds.
        mHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard state, so it shows the keyboard when hidden
                // and hides it when already shown.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, time);
    }

    // 修改密码
    private void ModifyPassword(final String oldPW, final String newPW) {

        // A progress dialog blocks the screen until onSuccess or onFailure closes it.
        ProcessDialogUtils.showProcessDialog(getActivity());
        RequestParams rp = new RequestParams();
        rp.put("Action", "SaveUserPassWord");
        rp.put("AccountCode", mAccountCode);
        rp.put("UserCode", mUserCode);
        // The request carries the stored session password as well as the typed old and new
        // passwords, all under the keys the server page expects.
        rp.put("UserPassword", mPassword);
        rp.put("SessionKey", mSessionKey);
        rp.put("OldUserPassWord", oldPW);
        rp.put("NewUserPassword", newPW);

        // Same endpoint as the logout and update calls; only the Action parameter picks the
        // operation.
        String ModifyPasswordUrl = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);
        client.post(ModifyPasswordUrl, rp, new AsyncHttpResponseHandler(getActivity()) {

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                JSONObject jObject;
                try {
                    jObject = new JSONObject(content);
                    // Status 0 means success; any other value shows the server's Message text to
                    // the user.
                    int status = jObject.getInt("Status");
                    String message = jObject.optString("Message");
                    if (status == 0) {
                        // The stored password is kept as an MD5 hash for later requests, while the
                        // typed new password is also saved under "NoUserPassword".
                        mPassword = Md5Utils.encode(newPW);
                        mPreferences.edit().putString("UserPassword", mPassword).putString("NoUserPassword", newPW).commit();
                        ToastUtil.showShortToast(getActivity(), "密码修改成功");
                        // Closing the popup only on success lets the user correct input and retry
                        // after a server refusal.
                        iBossBasePopupWindowPw.dismiss();

                    } else {
                        ToastUtil.showShortToast(getActivity(), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after success, refusal, or a JSON parse error, so the progress dialog
                // always closes after a response.
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ProcessDialogUtils.closeProgressDilog();
                // The response body is shown if present; otherwise a generic network error toast
                // is used.
                if (content != null && content.length() > 0) {
                    ToastUtil.showShortToast(getActivity(), content);
                } else {
                    ToastUtil.showShortToast(getActivity(), "网络异常");
                }
            }
        });
    }

    /**
     * Reads versionName of this app's own package; the lookup exception is passed to the caller.
     */
    private String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getActivity().getPackageManager();
        // getPackageName()是当前应用的包名
        PackageInfo packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
        // This local shadows the version field, so the field keeps the server version set by
        // isUpdate.
        String version = packInfo.versionName;
        return version;
    }

    /**
     * Posts GetApkVersionAndApkPath and handles the reply asynchronously; the returned path is
     * whatever the field held before this call, not the new reply.
     */
    private String isUpdate() {
        ProcessDialogUtils.showProcessDialog(getActivity());

        RequestParams rp = new RequestParams();
        rp.put("Action", "GetApkVersionAndApkPath");
        rp.put("AccountCode", mAccountCode);
        rp.put("UserCode", mUserCode);
        rp.put("UserPassword", mPassword);
        rp.put("SessionKey", mSessionKey);

        String requestUrl = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);
        client.post(requestUrl, rp, new AsyncHttpResponseHandler(getActivity()) {

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                JSONObject jObject;
                try {

                    jObject = new JSONObject(content);
                    int status = jObject.getInt("Status");
                    if (status == 0) {
                        String result = jObject.getString("Result");

                        // Result is a comma-separated pair: for example "2.1,apk/a.apk" gives
                        // version "2.1" and path "apk/a.apk"; a Result without a comma throws here
                        // and falls into the generic catch.
                        String[] paArray = result.split(",");

                        version = paArray[0];
                        path = paArray[1];
                        // The installed versionName is the left operand and the server version the
                        // right operand of the comparison.
                        String current = getVersionName();

                        // A true result from CompareServerVersion opens the upgrade prompt; false
                        // shows a no-update toast.
                        check = CompareServerVersion(current, version);
                        if (check) {
                            // The progress dialog is closed before the prompt is shown so it does
                            // not cover it.
                            ProcessDialogUtils.closeProgressDilog();
                            dialog = new UpgradeDialog(getActivity(), R.style.MyDialog);

                            dialog.setDialog(R.layout.upgrade_layout);
                            dialog.showDialog();

                            dialog.tip.setText("发现新版本，请立刻升级?");

                            dialog.ok.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // OK starts the download; the prompt stays open until the
                                    // download finishes or fails.
                                    ShowDownloadDialog();
                                }
                            });
                            dialog.cancel.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });

                        } else {
                            ProcessDialogUtils.closeProgressDilog();
                            ToastUtil.showShortToast(getActivity(), "没有可更新的版本！！！");
                        }

                    } else {
                        // A non-zero status shows the server message and returns early after
                        // closing the dialog itself.
                        ToastUtil.showShortToast(getActivity(), jObject.getString("Message"));
                        ProcessDialogUtils.closeProgressDilog();
                        return;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Covers the exception paths and repeats the close for the success paths, so the
                // progress dialog never stays up after a response.
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ProcessDialogUtils.closeProgressDilog();
                if (content != null && content.length() > 0) {
                    ToastUtil.showShortToast(getActivity(), content);
                } else {
                    ToastUtil.showShortToast(getActivity(), "网络异常");
                }
            }
        });
        // Read at once, before the response above has been handled.
        return path;
    }

    private void ShowDownloadDialog() {
        // The progress dialog cannot be dismissed by the user, so it stays until UpdateThread
        // closes it.
        mDialog = new CommonProgressDialog(getActivity());
        mDialog.setIndeterminate(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();
        // mDialog is assigned before the thread starts, because the thread calls setMax on it
        // right away.
        new UpdateThread().start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The literal 1 equals DOWNLOAD; "process" holds the cumulative byte count sent by
                // UpdateThread.
                case 1:
                    int process = msg.getData().getInt("process");
                    mDialog.mProgress.setProgress(process);
                    mDialog.setProgressNumber();
                    mDialog.setProgressPercent();
                    break;

                // Installs from mSavePath, which the thread has set by the time this message is
                // sent.
                case DOWNLOAD_FINISH:
                    installApk();
                    dialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Downloads the APK on a background thread into external storage, streaming it in 1024-byte
     * chunks and reporting each step to mHandler.
     */
    private class UpdateThread extends Thread {

        @Override
        public void run() {
            // Gives this worker thread its own message queue; Looper.loop() further down does not
            // return until this thread's looper is quit.
            Looper.prepare();
            try {
                // Nothing is downloaded when external storage is not mounted; the thread then goes
                // straight to Looper.loop().
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 判断是否挂载了SD卡

                    String SDPath = Environment.getExternalStorageDirectory() + "/";

                    // The download folder sits directly under the external storage root.
                    mSavePath = SDPath + "/demosoft/";

                    // The path from isUpdate is appended after "/WebService/" on the same host and
                    // port as the other requests, so isUpdate must have succeeded first.
                    String downlad = String.format("http://%s:%s%s%s", mServerAddressIp,
                            mServerAddressPort, "/WebService/", path);
                    URL url = new URL(downlad);

                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();

                    // 获取文件大小
                    length = conn.getContentLength();
                    // The progress maximum is the content length, matching the cumulative byte
                    // counts the loop reports.
                    mDialog.mProgress.setMax(length);
                    // 创建输入流
                    InputStream is = conn.getInputStream();

                    File file = new File(mSavePath);
                    // 判断文件目录是否存在
                    if (!file.exists()) {
                        // mkdir creates only the last folder, which is enough because the storage
                        // root exists when it is mounted.
                        file.mkdir();
                    }

                    // Any earlier file with the same name is overwritten by the stream opened
                    // below.
                    File apkFile = new File(mSavePath, Downfile);

                    FileOutputStream fos = new FileOutputStream(apkFile);
                    byte buf[] = new byte[1024];

                    int count = 0;
                    // 写入到文件中

                    do {
                        // read returns the number of bytes read, or -1 at end of stream; that
                        // value is added to count before it is checked.
                        int numread = is.read(buf);
                        count += numread;
                        Message msg = new Message();

                        Bundle data = new Bundle();
                        data.putInt("process", count);
                        msg.setData(data);
                        // A new Message and Bundle are built for each chunk because the handler
                        // may still be reading the previous one.
                        msg.what = DOWNLOAD;
                        mHandler.sendMessage(msg);
                        // The end of the stream sends DOWNLOAD_FINISH, which makes mHandler
                        // install the file, and closes both dialogs before leaving the loop.
                        if (numread <= 0) {
                            // 下载完成通知安装
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            mDialog.dismiss();
                            dialog.dismiss();
                            break;
                        }
                        fos.write(buf, 0, numread);

                    } while (!cancelUpdate);// 点击取消就停止下载.
                    // The streams are closed after a normal end or after the loop condition stops
                    // it.
                    fos.close();
                    is.close();
                }
                // After a normal download the thread stays here processing its own queue, so the
                // code after the try runs only after a caught exception or a quit looper.
                Looper.loop();

            } catch (MalformedURLException e) {
                // A bad URL or an I/O error closes the progress dialog and shows a failure toast;
                // no install is attempted.
                mDialog.dismiss();

                ToastUtil.showShortToast(getActivity(), "下载失败！！！");
                e.printStackTrace();
            } catch (IOException e) {
                ToastUtil.showShortToast(getActivity(), "下载失败！！！");

                mDialog.dismiss();
                e.printStackTrace();
            }
            // Closes the upgrade prompt after either failure branch.
            dialog.dismiss();
        }
    }

    // 安装apk
    private void installApk() {
        // Uses the same folder and name that UpdateThread wrote to.
        File apkfile = new File(mSavePath, Downfile);
        // Returns without any message if the download did not produce the file.
        if (!apkfile.exists()) {
            return;
        }
        // 通过Intent安装APK文件
        Intent i = new Intent(Intent.ACTION_VIEW);
        // The MIME type marks the data as an APK so the system package installer handles the
        // intent.
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        // NEW_TASK lets the installer open as its own task, separate from this fragment's
        // activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(i);
    }

    // 判断更新版本方法
    private boolean CompareServerVersion(String current, String version) {
        // Delegates to LoginActivity's static check, so this screen and the login screen decide
        // upgrades the same way.
        return LoginActivity.CompareServerVersion(current, version);
    }

    private void exist() {
        // Without a network the request is not sent, and the application is not ended.
        if (!NetWorkUtils.isNetworkAvailable(getActivity())) {
            ToastUtil.showShortToast(getActivity(), "网络出错，请检查网络");
            return;
        }
        // The progress dialog stays up until the server replies.
        ProcessDialogUtils.showProcessDialog(getActivity());

        RequestParams rp = new RequestParams();
        rp.put("Action", "SMDLogout");
        rp.put("AccountCode", mAccountCode);
        rp.put("UserCode", mUserCode);
        rp.put("UserPassword", mPassword);
        rp.put("SessionKey", mSessionKey);

        String SMDLogoutUrl = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);
        client.post(SMDLogoutUrl, rp, new AsyncHttpResponseHandler(getActivity()) {

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                // The application is ended on a successful reply.
                SysApplication.getInstance().exit();
                ProcessDialogUtils.closeProgressDilog();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                ProcessDialogUtils.closeProgressDilog();
                if (content != null && content.length() > 0) {
                    ToastUtil.showShortToast(getActivity(), content);
                } else {
                    ToastUtil.showShortToast(getActivity(), "网络异常");
                }
                // The application is also ended when the request fails, after the error toast is
                // shown, so logout never depends on the server accepting it.
                SysApplication.getInstance().exit();
            }
        });
    }

    @Override
    protected int initContentView() {
        // Layout the base fragment inflates before calling findViewById.
        return R.layout.fragment_setting;
    }

    /**
     * Nothing is loaded here; the screen shows only inherited session fields and data fetched on
     * user actions.
     */
    @Override
    protected void initData() {

    }

}
