/*
 * Runs the login screen: it loads the saved server address and credentials from shared
 * preferences, fills the form, sets layout margins by screen height, and requests runtime
 * permissions on resume. Tapping login validates the fields and posts an SMDLogin request; on
 * success it saves the account, user, hashed password, rights and session data, then calls CheckUp
 * to ask the server for an APK version and path. If that version is newer than the installed one,
 * a popup offers an upgrade. The upgrade downloads the APK on a background thread, reports
 * progress through mHandler, and installs it only when its package name and signatures match the
 * running app; otherwise HomeActivity opens. The steps share state through fields: strIP/strPort
 * for every URL, the static version/path/mSavePath/mDialog used by the download, and
 * lastClickTime, which debounces every button.
 */
package com.tortenia.ibosshj.activity.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.HomeActivity;
import com.tortenia.ibosshj.activity.common.IBossBasePopupWindow;
import com.tortenia.ibosshj.activity.setting.SetActivity;
import com.tortenia.ibosshj.constant.Constants;
import com.tortenia.ibosshj.interfaces.SoftKeyBoardListener;
import com.tortenia.ibosshj.net.AsyncHttpCilentUtil;
import com.tortenia.ibosshj.net.AsyncHttpClient;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.CommonProgressDialog;
import com.tortenia.ibosshj.utils.Installation;
import com.tortenia.ibosshj.utils.Md5Utils;
import com.tortenia.ibosshj.utils.NetWorkUtils;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
@SuppressLint("HandlerLeak")
public class LoginActivity extends Activity implements View.OnClickListener {
    /**
     * Account set, user name and password inputs; findView prefills them from the preference keys
     * AccountCode, UserCode and NoUserPassword that login writes after a successful login.
     */
    private EditText etAccount, etUser, etPassword;
    /**
     * Server host and port, read in onCreate and again in onResume so a value changed in
     * SetActivity is used on return; every URL built here, including the APK download, is made
     * from them.
     */
    private String strIP, strPort;
    private SharedPreferences preferences;
    /**
     * Filled once by dynamicState and reused by the keyboard listener, so both pick the same
     * height band.
     */
    private DisplayMetrics metric;
    private RelativeLayout llLogin, rlSet, rlLogin;
    private TextView tvPrivacyPolicy;
    private CheckBox cbAutoPass;
    /**
     * Set only by the checkbox listener in setoncick; login saves cbAutoPass.isChecked() directly.
     */
    private boolean mAuto = false;
    private AsyncHttpClient mClient;
    /**
     * Top margin of llLogin chosen by dynamicState (490, 366 or 170 px) and put back when the
     * keyboard hides or, on short screens, when it shows.
     */
    private int mHeight;
    private TextView tvVersion;
    /**
     * Cleared after a denied permission result, so later onResume calls in this activity instance
     * stop asking again.
     */
    private boolean isNeedCheck = true;
    /**
     * Matches the literal 0 that checkPermissions passes to requestPermissions, so
     * onRequestPermissionsResult recognises its own request.
     */
    private static final int PERMISSON_REQUESTCODE = 0;
    /**
     * Requested together at runtime; findDeniedPermissions filters out the ones that need no
     * request.
     */
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,//写入权限
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,//读取手机信息
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,//可以录制音频文件的权限

    };
    /*下载apk用到
     * */
    private static final int DOWNLOAD = 1;
    /**
     * Message codes for mHandler: DOWNLOAD carries the running byte count, DOWNLOAD_FINISH starts
     * installApk.
     */
    private static final int DOWNLOAD_FINISH = 2;
    /**
     * The download loop in UpdateThread keeps reading while this is false.
     */
    private boolean cancelUpdate = false;//是否取消下载
    /*dialog的实体类*/
    private static CommonProgressDialog mDialog;
    /**
     * Size from the response's Content-Length, used as the progress bar maximum; HttpURLConnection
     * gives -1 when the header is absent.
     */
    private int length;
    /*下载时的三个参数*/
    private static String version,/*版本*/
            path,/*下载路径*/
            mSavePath,/*保存在手机中的路径*/
            Downfile = "示例iboss.apk"/*保存文件的名字*/;
    /**
     * Result of CompareServerVersion in CheckUp; true means the server version is higher and the
     * upgrade popup is shown.
     */
    private boolean
            check = false; /*版本不相同则弹框*/
    /**
     * Time of the last accepted tap, shared by onClick and both popup buttons, so two taps less
     * than 1000 ms apart on any of them count once.
     */
    private long lastClickTime;
    /**
     * Kept in a field so the popup's own button listeners can dismiss it.
     */
    private IBossBasePopupWindow upgradeWindow;

    // 解析服务器返回的版本号和下载路径
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Handles only what == 0: the "Result" string in the bundle is parsed as JSON and,
            // when its Status is 0, its comma-separated Result fills the static version and path;
            // for "1.2.3,Apk/a.apk" version becomes "1.2.3" and path "Apk/a.apk".
            if (msg.what == 0) {
                String content = msg.getData().getString("Result");
                try {
                    JSONObject mResult = new JSONObject(content);
                    if (mResult.optInt("Status") == 0) {
                        // With no comma, result[1] throws after version is already set; the empty
                        // catch drops that and any JSON error.
                        String[] result = mResult.getString("Result").split(",");
                        version = result[0];
                        path = result[1];
                    }
                } catch (Exception e) {
                }
            }
        }
    };

    /**
     * Order matters: preferences are loaded before findView, which fills the fields from them, and
     * findView runs before dynamicState, which reads the found views' layout params.
     */
    @SuppressLint("InlinedApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared client from AsyncHttpCilentUtil; both login and CheckUp post through it.
        mClient = AsyncHttpCilentUtil.getInstance(this);
        preferences = this.getSharedPreferences(Constants.STR_SHARED_PRE_KEYS,
                Context.MODE_PRIVATE);
        // Both default to the empty string when no server has been saved yet.
        strIP = preferences.getString("ServerAddressIp", "");
        strPort = preferences.getString("ServerAddressPort", "");
        setContentView(R.layout.activity_login);
        //状态栏透明
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //初始化View
        findView();
        //适配不同分辨率的手机
        dynamicState();
        // Moves each cursor to the end of its prefilled text.
        etAccount.setSelection(etAccount.length());
        etUser.setSelection(etUser.length());
        etPassword.setSelection(etPassword.length());
    }

    /**
     * Picks fixed pixel margins from the screen height in three disjoint bands (>= 1920, 1280 to
     * 1919, < 1280), so exactly one branch runs. Each sets llLogin's top margin to mHeight and the
     * side margins of rlLogin and rlSet. Example: heightPixels 1600 gives mHeight 366, llLogin
     * margins 23/366/23/10, rlSet 130 and rlLogin 107 on each side.
     */
    private void dynamicState() {
        metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        if (metric.heightPixels >= 1920) {
            mHeight = 490;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llLogin.getLayoutParams();
            layoutParams.setMargins(57, mHeight, 57, 10);
            llLogin.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParamsLogin = (RelativeLayout.LayoutParams) rlLogin.getLayoutParams();
            layoutParamsLogin.setMargins(160, 10, 160, 10);
            rlLogin.setLayoutParams(layoutParamsLogin);

            RelativeLayout.LayoutParams layoutParamsSet = (RelativeLayout.LayoutParams) rlSet.getLayoutParams();
            layoutParamsSet.setMargins(217, 10, 217, 10);
            rlSet.setLayoutParams(layoutParamsSet);
        }
        if (metric.heightPixels >= 1280
                && metric.heightPixels < 1920) {
            mHeight = 366;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llLogin.getLayoutParams();
            layoutParams.setMargins(23, mHeight, 23, 10);
            llLogin.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParamsSet = (RelativeLayout.LayoutParams) rlSet.getLayoutParams();
            layoutParamsSet.setMargins(130, 10, 130, 10);
            rlSet.setLayoutParams(layoutParamsSet);

            RelativeLayout.LayoutParams layoutParamsLogin = (RelativeLayout.LayoutParams) rlLogin.getLayoutParams();
            layoutParamsLogin.setMargins(107, 10, 107, 10);
            rlLogin.setLayoutParams(layoutParamsLogin);

        }
        if (metric.heightPixels < 1280) {
            mHeight = 170;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llLogin.getLayoutParams();
            layoutParams.setMargins(23, mHeight, 23, 10);
            llLogin.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParamsSet = (RelativeLayout.LayoutParams) rlSet.getLayoutParams();
            layoutParamsSet.setMargins(103, 10, 103, 10);
            rlSet.setLayoutParams(layoutParamsSet);

            RelativeLayout.LayoutParams layoutParamsLogin = (RelativeLayout.LayoutParams) rlLogin.getLayoutParams();
            layoutParamsLogin.setMargins(80, 10, 80, 10);
            rlLogin.setLayoutParams(layoutParamsLogin);

        }
    }

    /**
     * The permission check runs only on API 23 and later with a target of 23 or more, and only
     * while isNeedCheck is still true.
     */
    @Override
    protected void onResume() {
        //版本判断和权限获取
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            if (isNeedCheck) {
                checkPermissions(needPermissions);
            }
        }
        super.onResume();
        //重新读取服务器地址
        strIP = preferences.getString("ServerAddressIp", "");
        strPort = preferences.getString("ServerAddressPort", "");
        // Listeners are attached on every resume rather than once in onCreate, so each resume also
        // registers another SoftKeyBoardListener.
        setoncick();
    }

    /**
     * Binds the views and fills the form from preferences; the password field gets the text stored
     * under NoUserPassword by the last successful login, masked by the transformation set below.
     */
    private void findView() {
        llLogin = findViewById(R.id.rl_login_center);
        etAccount = findViewById(R.id.accountEditText);
        etUser = findViewById(R.id.userEditText);
        etPassword = findViewById(R.id.passwordEditText);
        rlSet = findViewById(R.id.rl_set);
        rlLogin = findViewById(R.id.rl_login);
        tvPrivacyPolicy = findViewById(R.id.tvPrivacyPolicy);
        cbAutoPass = findViewById(R.id.cb_autoPass);
        tvVersion = findViewById(R.id.tv_version);
        //密码显示为黑点
        etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        etAccount.setText(preferences.getString("AccountCode", ""));
        etUser.setText(preferences.getString("UserCode", ""));
        etPassword.setText(preferences.getString("NoUserPassword", ""));
        // getVersionName declares Exception; if it fails the version label is just left unset.
        try {
            tvVersion.setText("版本:"+getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置点击事件
     */
    private void setoncick() {

        //点击设置按钮
        rlSet.setOnClickListener(this);
        //点击登陆
        rlLogin.setOnClickListener(this);
        //点击隐私政策
        tvPrivacyPolicy.setOnClickListener(this);
        //输入框获得焦点时隐藏提示文字
        etAccount.setOnFocusChangeListener(mOnFocusChangeListener);
        // The same listener serves all three inputs; it hides each hint while its field has focus.
        etUser.setOnFocusChangeListener(mOnFocusChangeListener);
        etPassword.setOnFocusChangeListener(mOnFocusChangeListener);
        //选中自动登陆
        cbAutoPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Only records the state; the value saved as "selfmotionlogin" comes from the
                // checkbox itself.
                mAuto = isChecked;
            }
        });
        //监听软键盘输入
        SoftKeyBoardListener.setListener(LoginActivity.this,
                new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

                    // Moves the form up so its bottom sits just above the keyboard: top = (screen
                    // height - keyboard height) - form height - 60 (or 40 in the middle band) +
                    // status bar height. Example: 1920 screen, 800 keyboard, 600 form, 72 status
                    // bar gives 1920 - 800 - 600 - 60 + 72 = 532. Screens under 1280 keep the
                    // mHeight margin.
                    @Override
                    public void keyBoardShow(int height) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llLogin.getLayoutParams();
                        if (metric.heightPixels >= 1920) {
                            layoutParams.setMargins(57, (metric.heightPixels - height) - llLogin.getHeight() - 60 + (getStatusBarHeight()), 57, 0);
                        } else if (metric.heightPixels >= 1280
                                && metric.heightPixels < 1920) {
                            layoutParams.setMargins(23, (metric.heightPixels - height) - llLogin.getHeight() - 40 + (getStatusBarHeight()), 23, 0);
                        } else if (metric.heightPixels < 1280) {
                            // Same params object as above, fetched again; the short-screen branch
                            // only resets the top margin to mHeight.
                            layoutParams = (RelativeLayout.LayoutParams) llLogin.getLayoutParams();
                            layoutParams.setMargins(23, mHeight, 23, 10);
                        }
                        llLogin.setLayoutParams(layoutParams);
                    }

                    // Restores exactly the margins dynamicState set for the same band, so the
                    // layout returns to its start state after typing.
                    @Override
                    public void keyBoardHide(int height) {
                        if (metric.heightPixels >= 1920) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llLogin.getLayoutParams();
                            layoutParams.setMargins(57, mHeight, 57, 10);
                            llLogin.setLayoutParams(layoutParams);

                            RelativeLayout.LayoutParams layoutParamsLogin = (RelativeLayout.LayoutParams) rlLogin.getLayoutParams();
                            layoutParamsLogin.setMargins(160, 10, 160, 10);
                            rlLogin.setLayoutParams(layoutParamsLogin);

                            RelativeLayout.LayoutParams layoutParamsSet = (RelativeLayout.LayoutParams) rlSet.getLayoutParams();
                            layoutParamsSet.setMargins(217, 10, 217, 10);
                            rlSet.setLayoutParams(layoutParamsSet);
                        }
                        if (metric.heightPixels >= 1280
                                && metric.heightPixels < 1920) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llLogin.getLayoutParams();
                            layoutParams.setMargins(23, mHeight, 23, 10);
                            llLogin.setLayoutParams(layoutParams);

                            RelativeLayout.LayoutParams layoutParamsSet = (RelativeLayout.LayoutParams) rlSet.getLayoutParams();
                            layoutParamsSet.setMargins(130, 10, 130, 10);
                            rlSet.setLayoutParams(layoutParamsSet);

                            RelativeLayout.LayoutParams layoutParamsLogin = (RelativeLayout.LayoutParams) rlLogin.getLayoutParams();
                            layoutParamsLogin.setMargins(107, 10, 107, 10);
                            rlLogin.setLayoutParams(layoutParamsLogin);

                        }
                        if (metric.heightPixels < 1280) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llLogin.getLayoutParams();
                            layoutParams.setMargins(23, mHeight, 23, 10);
                            llLogin.setLayoutParams(layoutParams);

                            RelativeLayout.LayoutParams layoutParamsSet = (RelativeLayout.LayoutParams) rlSet.getLayoutParams();
                            layoutParamsSet.setMargins(103, 10, 103, 10);
                            rlSet.setLayoutParams(layoutParamsSet);

                            RelativeLayout.LayoutParams layoutParamsLogin = (RelativeLayout.LayoutParams) rlLogin.getLayoutParams();
                            layoutParamsLogin.setMargins(80, 10, 80, 10);
                            rlLogin.setLayoutParams(layoutParamsLogin);

                        }
                    }
                });
    }

    /**
     * Debounce: a click within 1000 ms of the last accepted one is ignored before any branch runs;
     * accepted clicks update lastClickTime.
     */
    @Override
    public void onClick(View v) {

        // 双击无效
        if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();


        switch (v.getId()) {
            case R.id.rl_set:
                startActivity(new Intent(this, SetActivity.class));
                break;
            case R.id.rl_login:
                // Checks run in the order account, user, password, IP, port; the first empty one
                // shows a toast and nothing is sent.
                if (etAccount.getText().toString().equals("")) {
                    ToastUtil.showShortToast(LoginActivity.this, "请输入帐套");
                } else if (etUser.getText().toString().equals("")) {
                    ToastUtil.showShortToast(LoginActivity.this, "请输入用户名");
                } else if (etPassword.getText().toString().equals("")) {
                    ToastUtil.showShortToast(LoginActivity.this, "请输入密码");
                } else if (strIP == "") {
                    ToastUtil.showShortToast(LoginActivity.this, "请输IP");
                } else if (strPort == "") {
                    ToastUtil.showShortToast(LoginActivity.this, "请输端口号");
                } else {
                    // The keyboard is hidden after the request is started; login itself returns at
                    // once because the post is asynchronous.
                    login(false);
                    ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 2);
                }
                break;
            case R.id.tvPrivacyPolicy:
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 登录
     */
    private void login(final boolean isAutoLogin) {
        // Without a network only a toast is shown and no progress dialog opens; past this point
        // the dialog opened below stays up until a response path closes it, on success not until
        // CheckUp finishes.
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            ToastUtil.showShortToast(LoginActivity.this, "网络出错，请检查网络");
            return;
        }
        try {
            ProcessDialogUtils.showProcessDialog(this);
            // The app version, the first non-loopback IPv4 and that interface's MAC are sent along
            // with the credentials.
            String version = getVersionName();
            String ip = getLocalIpAddress();
            String mac = getLocalMacAddressFromIp(ip);

            RequestParams params = new RequestParams();
            params.put("Action", "SMDLogin");
            // true sends the stored UserPassword, which is already an MD5 result; false hashes the
            // typed, trimmed password. The only call here passes false.
            if (isAutoLogin) {
                params.put("AccountCode", preferences.getString("AccountCode", ""));
                params.put("UserCode", preferences.getString("UserCode", ""));
                params.put("UserPassword", preferences.getString("UserPassword", ""));
            } else {
                params.put("AccountCode", etAccount.getText().toString());
                params.put("UserCode", etUser.getText().toString());
                params.put("UserPassword", Md5Utils.encode(etPassword.getText().toString().trim()));
            }
            params.put("MACAddress", mac);
            params.put("IPAddress", ip);
            params.put("PhoneCode", Installation.id(this));
            params.put("PhoneType", android.os.Build.MODEL);
            params.put("AppVersion", version);
            params.put("SystemType", "1");
            params.put("SystemVersion", ("Android " + android.os.Build.VERSION.RELEASE).toString());
            mClient.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", strIP, strPort),
                    params, new AsyncHttpResponseHandler(this) {

                        @Override
                        public void onSuccess(int statusCode, String content) {
                            super.onSuccess(statusCode, content);
                            try {
                                JSONObject mResult = new JSONObject(content);
                                String RightCodes = "";
                                // Status 0 means accepted; the saved account, user and password
                                // come from the form fields, not from what was sent.
                                if (mResult.getInt("Status") == 0) {
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("AccountCode", etAccount.getText().toString());
                                    editor.putString("UserCode", etUser.getText().toString());
                                    editor.putString("UserPassword", Md5Utils.encode(etPassword.getText().toString().trim()));

                                    JSONArray array = mResult.optJSONArray("Rights");
                                    if (array != null && array.length() > 0) {
                                        for (int i = 0; i < array.length(); i++) {
                                            // Codes are joined with a leading comma: FunctionCode
                                            // values A and B become ",A,B"; a missing or empty
                                            // Rights array stores "".
                                            RightCodes += "," + array.getJSONObject(i).getString("FunctionCode");
                                        }
                                    }
                                    editor.putString("Rights", RightCodes);
                                    // getString throws if AccountID, UserID, UserName or
                                    // SessionKey is missing, which skips commit, so none of these
                                    // edits are saved; LicenseCode uses optString and may be
                                    // absent.
                                    editor.putString("AccountID", mResult.getString("AccountID"));
                                    editor.putString("UserID", mResult.getString("UserID"));
                                    editor.putString("UserName", mResult.getString("UserName"));
                                    editor.putString("SessionKey", mResult.getString("SessionKey"));
                                    editor.putString("LicenseCode", mResult.optString("LicenseCode"));
                                    editor.putString("NoUserPassword", etPassword.getText().toString().trim());
                                    editor.putBoolean("selfmotionlogin", cbAutoPass.isChecked());
                                    // commit writes synchronously, so CheckUp, called next,
                                    // already reads the new AccountCode, UserCode, UserPassword
                                    // and SessionKey from preferences.
                                    editor.commit();
                                    // The progress dialog is left open here; CheckUp's response
                                    // handlers close it.
                                    CheckUp();
                                } else {
                                    ToastUtil.showShortToast(
                                            LoginActivity.this,
                                            mResult.getString("Message"));
                                    // A refused login shows the server's Message text and closes
                                    // the dialog; nothing is saved.
                                    ProcessDialogUtils.closeProgressDilog();
                                }
                            } catch (JSONException e) {
                                ProcessDialogUtils.closeProgressDilog();
                                e.printStackTrace();
                            } catch (Exception e) {
                                // Any other exception is only logged; this path does not close the
                                // progress dialog.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            ProcessDialogUtils.closeProgressDilog();
                            ToastUtil.showShortToast(LoginActivity.this, "网络异常");
                        }
                    });
        } catch (Exception e) {
            // Covers errors while building the request, for example from getVersionName; this path
            // does not close the dialog opened above.
            e.printStackTrace();
            ToastUtil.showShortToast(this, "登录异常" + e.getMessage());
        }
    }


    // 更新下载进度，下载完成后安装
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // The handler is created while the activity is built on the main thread, so these cases
        // run on the UI thread even though UpdateThread sends the messages.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    // "process" is the total bytes read so far, matching the maximum set to the
                    // content length.
                    int pro = msg.getData().getInt("process");
                    mDialog.mProgress.setProgress(pro);
                    mDialog.setProgressNumber();
                    mDialog.setProgressPercent();
                    break;
                case DOWNLOAD_FINISH:
                    installApk();
                    break;
            }
        }
    };

    /**
     * 显示软件下载对话框
     */
    private void ShowDownloadDialog() {
        // The dialog is stored in the static mDialog before the thread starts, because
        // UpdateThread sets its maximum and dismisses it; it can't be cancelled by touch or back.
        mDialog = new CommonProgressDialog(this);
        mDialog.setIndeterminate(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();
        UpdateThread updatethread = new UpdateThread();
        updatethread.start();
    }

    public class UpdateThread extends Thread {

        @Override
        public void run() {
            // A Looper lets the toasts below be shown from this thread; Looper.loop at the end
            // blocks, so the thread keeps running after the download.
            Looper.prepare();
            try {
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    String sdpath = Environment.getExternalStorageDirectory()
                            + "/";
                    // sdpath already ends in "/", so the text holds "//dongke/"; File paths treat
                    // the doubled slash as one.
                    mSavePath = sdpath + "/dongke/";
                    URL url = new URL("http://" + strIP + ":" + strPort
                            + "/WebService/" + path);
                    // 创建连接
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.connect();
                    // 获取文件大小
                    length = conn.getContentLength();
                    // Called from this background thread, directly on the dialog's progress bar.
                    mDialog.mProgress.setMax(length);
                    // 创建输入流
                    InputStream is = conn.getInputStream();

                    File file = new File(mSavePath);
                    // 判断文件目录是否存在
                    if (!file.exists()) {
                        // mkdir creates only the last folder, so it relies on the storage root
                        // already existing.
                        file.mkdir();
                    }
                    File apkFile = new File(mSavePath, Downfile);
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    // 缓存
                    byte buf[] = new byte[1024];
                    // 写入到文件中
                    do {
                        // The count is posted before the end test, so every read, including the
                        // last one returning -1, sends a DOWNLOAD message.
                        int numread = is.read(buf);
                        count += numread;
                        // 更新进度
                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putInt("process", count);
                        msg.setData(bundle);
                        msg.what = DOWNLOAD;
                        mHandler.sendMessage(msg);
                        // read returns -1 at the end of the stream: DOWNLOAD_FINISH is queued for
                        // installApk, the dialog is dismissed and the loop ends.
                        if (numread <= 0) {
                            // 下载完成通知安装
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                            break;
                        }
                        // 写入文件
                        fos.write(buf, 0, numread);
                    }
                    // 取消时停止下载
                    while (!cancelUpdate);
                    // Streams are closed only when the loop ends normally; an IOException goes
                    // straight to the catch below.
                    fos.close();
                    is.close();
                }
            } catch (MalformedURLException e) {
                // Both failure paths dismiss the dialog and show the same toast.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                ToastUtil.showShortToast(LoginActivity.this, "下载失败！！！");
                e.printStackTrace();
            } catch (IOException e) {
                ToastUtil.showShortToast(LoginActivity.this, "下载失败！！！");
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                e.printStackTrace();
            }
            Looper.loop();
        }
    }

    /**
     * 安装APK文件
     */
    private void installApk() {
        // Runs on the UI thread after DOWNLOAD_FINISH; a missing file returns silently.
        File apkfile = new File(mSavePath, Downfile);
        if (!apkfile.exists()) {
            return;
        }
        // A file whose package name or signatures differ from this app is deleted instead of being
        // installed.
        if (!isSignedLikeThisApp(apkfile)) {
            apkfile.delete();
            ToastUtil.showShortToast(LoginActivity.this, "下载失败！！！");
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {
            Uri contentUri = FileProvider.getUriForFile(this, "com.tortenia.ibosshj.fileprovider", apkfile);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            i.setDataAndType(
                    Uri.parse("file://" + apkfile.toString()),
                    "application/vnd.android.package-archive");
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(i);
    }

    /**
     * 校验APK的包名和签名与当前应用一致
     */
    private boolean isSignedLikeThisApp(File apkFile) {
        // Reads the archive's package name and signatures and compares them with the installed
        // app. It returns true only when the names match and both signature arrays are non-null,
        // non-empty and equal element by element in the same order; any exception gives false.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] a = archive.signatures;
            Signature[] b = installed.signatures;
            // Signature.equals compares the raw signature bytes, so the arrays must match exactly,
            // including their length.
            return a != null && b != null && a.length > 0 && Arrays.equals(a, b);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        // On focus the hint text is saved in the view's tag and cleared; on losing focus it is put
        // back from the tag, which stays null if the field never had focus.
        public void onFocusChange(View v, boolean hasFocus) {
            EditText editText = (EditText) v;
            if (hasFocus) {
                editText.setTag(editText.getHint().toString());
                editText.setHint("");
            } else if (editText.getTag() != null) {
                editText.setHint(editText.getTag().toString());
            }
        }
    };

    /**
     * 比较服务器端的版本
     *
     * @return true 为需要更新
     */
    public static boolean CompareServerVersion(String v1, String v2) {
        // Compares dot-separated numeric segments and returns true only if v2 is higher. "1.2.9"
        // against "1.10" compares 2 with 10 and returns true; "1.2" against "1.2.0" pads the
        // missing segment with 0 and returns false. A non-numeric segment throws
        // NumberFormatException.
        String[] p1 = v1.split("\\.");
        String[] p2 = v2.split("\\.");
        for (int i = 0; i < Math.max(p1.length, p2.length); i++) {
            long l1 = i < p1.length ? Long.parseLong(p1[i]) : 0;
            long l2 = i < p2.length ? Long.parseLong(p2[i]) : 0;
            if (l1 != l2) {
                return l2 > l1;
            }
        }
        return false;
    }

    /**
     * 获取服务器上APK的连接地址和版本
     *
     * @return 下载路径
     */
    private String CheckUp() {
        // Sends the credentials and SessionKey that login has just committed. The post is
        // asynchronous, so the returned path is the field's value before this response arrives.
        RequestParams params = new RequestParams();
        params.put("Action", "GetApkVersionAndApkPath");
        params.put("AccountCode", preferences.getString("AccountCode", ""));
        params.put("UserCode", preferences.getString("UserCode", ""));
        params.put("UserPassword", preferences.getString("UserPassword", ""));
        params.put("SessionKey", preferences.getString("SessionKey", ""));
        mClient.post("http://" + strIP + ":"
                + strPort + "/WebService/SMD/DKSMD.aspx", params,
                new AsyncHttpResponseHandler(LoginActivity.this) {

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        try {
                            JSONObject mResult = new JSONObject(content);
                            if (mResult.getInt("Status") == 0) {
                                // Result is expected as "version,path", e.g. "2.0.1,Apk/a.apk".
                                String[] result = mResult.getString("Result").split(",");

                                if (result == null || result.length == 0) {
                                    Intent mIntent = new Intent(LoginActivity.this, HomeActivity.class);
                                    startActivity(mIntent);
                                    finish();
                                    ProcessDialogUtils.closeProgressDilog();
                                }
                                version = result[0];
                                path = result[1];
                                // Installed versionName against the server version; a parse error
                                // is caught below, which skips both the popup and HomeActivity and
                                // only closes the dialog.
                                check = CompareServerVersion(getVersionName(), version);
                                if (check) {
                                    // The popup is shown anchored on the password field; its
                                    // layout's title, message and button texts are set in the
                                    // callback.
                                    upgradeWindow = new IBossBasePopupWindow(LoginActivity.this, R.layout.popup_window_exit);
                                    upgradeWindow.setPopUpWindowCallBack(new IBossBasePopupWindow.IPopUpWindowCallBack() {
                                        @Override
                                        public void popUpWindowCallBack(View v) {
                                            TextView mTxeCancel, mTxtOk, mText;
                                            String message;
                                            message = "发现新版本，请立刻升级!!! ";
                                            mText = v.findViewById(R.id.tv_popup_window_message);
                                            TextView tv_popup_window_title = v.findViewById(R.id.tv_popup_window_title);
                                            tv_popup_window_title.setText("提示");
                                            mText.setText(message);
                                            RelativeLayout ll_BtnAtyOne = v.findViewById(R.id.ll_cancel);
                                            mTxeCancel = ll_BtnAtyOne.findViewById(R.id.tv_popup_window_cancel);
                                            mTxeCancel.setText("取消");
                                            ll_BtnAtyOne.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    // Uses the same lastClickTime as onClick, so a tap
                                                    // right after login is ignored here too.
                                                    if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000) {
                                                        return;
                                                    }
                                                    lastClickTime = System.currentTimeMillis();
                                                    upgradeWindow.dismiss();
                                                }
                                            });
                                            RelativeLayout ll_BtnAtyTwo = v.findViewById(R.id.ll_ok);
                                            mTxtOk = ll_BtnAtyTwo.findViewById(R.id.tv_popup_window_ok);
                                            mTxtOk.setText("确定");
                                            ll_BtnAtyTwo.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000) {
                                                        return;
                                                    }
                                                    lastClickTime = System.currentTimeMillis();
                                                    // The download starts before the popup closes;
                                                    // cancelling just closes the popup and stays on this
                                                    // screen.
                                                    ShowDownloadDialog();
                                                    upgradeWindow.dismiss();


                                                }
                                            });
                                        }
                                    });
                                    upgradeWindow.show(false, etPassword, 0, 0);
                                } else {
                                    // The server version is not higher, so the app goes straight
                                    // to HomeActivity and this screen finishes.
                                    Intent mIntent = new Intent(LoginActivity.this, HomeActivity.class);
                                    startActivity(mIntent);
                                    finish();
                                }
                            } else {
                                // A non-zero Status shows the server's Message and returns before
                                // the closing call below.
                                ToastUtil.showShortToast(LoginActivity.this, mResult.getString("Message"));
                                ProcessDialogUtils.closeProgressDilog();
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Reached after both Status 0 branches and after a caught exception, so
                        // the progress dialog from login is closed in those cases.
                        ProcessDialogUtils.closeProgressDilog();
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // A network failure on this second request leaves the login already saved
                        // but stays on this screen.
                        ProcessDialogUtils.closeProgressDilog();
                        ToastUtil.showShortToast(LoginActivity.this, "网络异常");
                    }
                });
        return path;
    }

    /**
     * 检查是否缺失权限
     */
    private void checkPermissions(String... permissions) {
        // Calls requestPermissions by reflection with request code 0 and only the permissions that
        // findDeniedPermissions returns; any Throwable, reflection failures included, is swallowed
        // and nothing is requested.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                List<String> needRequestPermissonList = findDeniedPermissions(permissions);
                if (null != needRequestPermissonList
                        && needRequestPermissonList.size() > 0) {
                    String[] array = needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]);
                    Method method = getClass().getMethod("requestPermissions", new Class[]{String[].class, int.class});
                    method.invoke(this, array, 0);
                }
            }
        } catch (Throwable e) {
        }

    }

    /**
     * 获取权限集中需要申请权限的列表
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        // Returns an empty list below API 23 or with a lower target. A permission is listed when
        // it isn't granted or the system wants a rationale shown; a Throwable stops the loop and
        // keeps what was collected so far.
        List<String> needRequestPermissonList = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            try {
                for (String perm : permissions) {
                    Method checkSelfMethod = getClass().getMethod("checkSelfPermission", String.class);
                    Method shouldShowRequestPermissionRationaleMethod = getClass().getMethod("shouldShowRequestPermissionRationale",
                            String.class);
                    if ((Integer) checkSelfMethod.invoke(this, perm) != PackageManager.PERMISSION_GRANTED
                            || (Boolean) shouldShowRequestPermissionRationaleMethod.invoke(this, perm)) {
                        needRequestPermissonList.add(perm);
                    }
                }
            } catch (Throwable e) {

            }
        }
        return needRequestPermissonList;
    }

    /**
     * 检测是否所有的权限都已经授权
     */
    private boolean verifyPermissions(int[] grantResults) {
        // true for an empty array, so a result with no grants, such as an interrupted request,
        // shows no dialog.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only request code 0 is handled; one denial shows the dialog and clears isNeedCheck so later
     * resumes don't ask again.
     */
    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] paramArrayOfInt) {
        if (requestCode == PERMISSON_REQUESTCODE) {
            if (!verifyPermissions(paramArrayOfInt)) {
                showMissingPermissionDialog();
                isNeedCheck = false;
            }
        }
    }

    /**
     * 显示提示信息
     *
     */
    private void showMissingPermissionDialog() {
        // The dialog can't be dismissed by back or outside touch; "取消" only closes it, "设置" opens
        // this app's settings page.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("权限申请");
        builder.setMessage("缺少相关权限");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings();
            }
        });

        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        // The "package:" URI targets this app's detail page in the system settings.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    // 得到版本号
    private String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // 获取当前应用的包信息
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        // versionName from the manifest; it feeds the label, the login request and
        // CompareServerVersion.
        String version = packInfo.versionName;
        return version;
    }

    // 获取本机MAC地址
    public static String getLocalMacAddressFromBusybox() {

        // Runs the busybox ifconfig command and takes the first output line containing "HWaddr",
        // returning the trimmed text after that word, e.g. "eth0 ... HWaddr X" gives "X". When no
        // line matches, callCmd returns null and the network error text is returned instead.
        String result = "";

        String Mac = "";

        result = callCmd("busybox ifconfig", "HWaddr");

        if (result == null) {
            return "网络出错，请检查网络";
        }

        if (result.length() > 0 && result.contains("HWaddr") == true) {
            Mac = result.substring(result.indexOf("HWaddr") + 6).trim();
            result = Mac;
        }
        return result;
    }

    /**
     * Reads the command's output up to the first line containing filter and returns that line; it
     * returns null when output ends with no match, and "" when exec or reading throws first. The
     * reader is closed and the process destroyed in every case.
     */
    private static String callCmd(String cmd, String filter) {

        String result = "";

        String line = "";

        Process proc = null;
        BufferedReader br = null;
        try {
            proc = Runtime.getRuntime().exec(cmd);

            InputStreamReader is = new InputStreamReader(proc.getInputStream());

            br = new BufferedReader(is);

            // 跳过不包含过滤字符串的行
            while ((line = br.readLine()) != null

                    && line.contains(filter) == false) {

            }

            result = line;

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (proc != null) {
                proc.destroy();
            }
        }
        return result;

    }

    // 获取IP地址
    public String getLocalIpAddress() {
        String IP = "127.0.0.1";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && InetAddressUtils.isIPv4Address(inetAddress
                            .getHostAddress())) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return IP;
    }

    // 获取mac地址
    public static String getLocalMacAddressFromIp(String ip) {
        // Finds the interface that owns ip and formats its hardware address with byte2hex; any
        // exception, including one from a null hardware address, gives the fallback
        // "00:00:00:00:00:00".
        String strMacAddr = null;
        try {
            // 通过IP得到网络接口，再获取MAC地址并转换为字符串
            byte[] b = NetworkInterface.getByInetAddress(InetAddress.getByName(ip)).getHardwareAddress();
            strMacAddr = byte2hex(b);
        } catch (Exception e) {
            e.printStackTrace();
            strMacAddr = "00:00:00:00:00:00";
        }
        return strMacAddr;
    }

    /**
     * 将字节数组转化成十六进制的字符信息
     */
    public static String byte2hex(byte[] b) {
        // Each byte becomes two lowercase hex digits with no separators, e.g. {0x0A, 0xFF} gives
        // "0aff"; & 0xFF turns a negative byte into 0 to 255 so (byte) -1 yields "ff" and not a
        // sign-extended value.
        StringBuffer hs = new StringBuffer(b.length);
        String stmp = "";
        int len = b.length;
        for (int n = 0; n < len; n++) {
            stmp = Integer.toHexString(b[n] & 0xFF);
            if (stmp.length() == 1) {
                hs.append("0").append(stmp);
            } else {
                hs.append(stmp);
            }
        }
        return String.valueOf(hs);
    }
    // 获取状态栏高度
    private int getStatusBarHeight() {
        // Reads the system's internal status_bar_height dimen id by reflection and converts it to
        // pixels; on any failure it returns 0, and keyBoardShow then adds nothing for the status
        // bar.
        int statusBarHeight = 0;
        try {
            Class<?> rClass = Class.forName("com.android.internal.R$dimen");
            Object obj = rClass.newInstance();
            Field field = rClass.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getBaseContext().getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return statusBarHeight;
    }
}
