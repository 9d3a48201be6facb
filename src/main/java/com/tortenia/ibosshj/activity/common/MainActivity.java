package com.tortenia.ibosshj.activity.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.login.LoginActivity;
import com.tortenia.ibosshj.constant.Constants;
import com.tortenia.ibosshj.net.AsyncHttpCilentUtil;
import com.tortenia.ibosshj.net.AsyncHttpClient;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.ActivityUtils;
import com.tortenia.ibosshj.utils.Installation;
import com.tortenia.ibosshj.utils.NetWorkUtils;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash screen that waits two seconds and then reads the saved server address and auto-login
 * flag. If auto-login is set and the network is up, it posts the saved credentials with device
 * details to the server's login page. Status 0 in the reply stores the session fields and opens
 * HomeActivity. Every other outcome opens LoginActivity and finishes this screen. Helper methods
 * supply the version name, a local IPv4 address and a MAC string.
 */
public class MainActivity extends Activity {
	
	private AsyncHttpClient mClient;
	private SharedPreferences preferences;
	private String strIP, strPort;
	/**
	 * Kept so onDestroy can cancel it; otherwise onFinish could start a new activity after this
	 * one was destroyed.
	 */
	private CountDownTimer mTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		int flag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		getWindow().addFlags(flag);

		SysApplication.getInstance().addActivity(this);

		mClient = AsyncHttpCilentUtil.getInstance(this);
		ActivityUtils.addAppActivity(this);
		init();
	}

	@Override
	protected void onDestroy() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.onDestroy();
	}

	public void init() {
		// onFinish fires after 2000 ms. The 1000 ms ticks do nothing.
		mTimer = new CountDownTimer(2000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				// preferences and the server fields are set here, before login uses them, so login
				// must only be called after this point.
				preferences = getSharedPreferences(Constants.STR_SHARED_PRE_KEYS, Context.MODE_PRIVATE);
				strIP = preferences.getString("ServerAddressIp", "");
				strPort = preferences.getString("ServerAddressPort", "");

				boolean isAutoLogin = false;
				isAutoLogin = preferences.getBoolean("selfmotionlogin", false);

				if(isAutoLogin){
					login();
				}else{
					Intent intent = new Intent(MainActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
				}
			}

		}.start();

	}

	private boolean isPad() {
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		// 屏幕尺寸
		double screenInches = Math.sqrt(x + y);
		// 大于等于8英寸则为Pad
		if (screenInches >= 8.0) {
			return true;
		}
		return false;
	}

	/**
	 * 登陆验证
	 */
	private void login() {
		// With no network the screen goes straight to manual login instead of waiting for a
		// request to fail.
		if (!NetWorkUtils.isNetworkAvailable(MainActivity.this)) {
			ToastUtil.showShortToast(MainActivity.this, "网络出错，请检查网络");
			Intent intent = new Intent(MainActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
			return;
		}
		try {
			ProcessDialogUtils.showProcessDialog(this);
			
			String versionName = getVersionName();   
			
			String ip = getLocalIpAddress();
			String mac = getLocalMacAddressFromIp(ip);
			
			RequestParams params = new RequestParams();
			params.put("Action", "SMDLogin");

			params.put("AccountCode", preferences.getString("AccountCode", ""));
			params.put("UserCode", preferences.getString("UserCode", ""));
			params.put("UserPassword", preferences.getString("UserPassword", ""));

			params.put("MACAddress", mac);
			params.put("IPAddress", ip);

			params.put("PhoneCode", Installation.id(this));
			params.put("PhoneType", Build.MODEL);
			params.put("AppVersion", versionName);
			params.put("SystemType", "1");

			params.put("SystemVersion", "Android " + android.os.Build.VERSION.RELEASE);

			String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", strIP, strPort);
			mClient.post(url, params, new AsyncHttpResponseHandler(MainActivity.this) {
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					
					try {
						JSONObject jsonObject = new JSONObject(content);
						int status = jsonObject.getInt("Status");
						// Only status 0 counts as success. Any other value shows the server's
						// Message text on the login screen.
						if (status == 0) {
							SharedPreferences.Editor shareprefrencesEditor = preferences.edit();
							shareprefrencesEditor.putString("AccountID", jsonObject.getString("AccountID"));
							shareprefrencesEditor.putString("UserID", jsonObject.getString("UserID"));
							shareprefrencesEditor.putString("UserName", jsonObject.getString("UserName"));
							shareprefrencesEditor.putString("SessionKey", jsonObject.getString("SessionKey"));
							// optString yields an empty string when LicenseCode is absent, whereas
							// the getString calls above throw JSONException for missing fields.
							shareprefrencesEditor.putString("LicenseCode", jsonObject.optString("LicenseCode"));
							shareprefrencesEditor.commit();
							
							Intent intent;
							
							intent = new Intent(MainActivity.this, HomeActivity.class);
							startActivity(intent);
							finish();
							
						} else {
							Intent intent = new Intent(MainActivity.this, LoginActivity.class);
							startActivity(intent);
							finish();
							ToastUtil.showShortToast(MainActivity.this, jsonObject.getString("Message"));
						}
						
						ProcessDialogUtils.closeProgressDilog();
						
					} catch (JSONException e) {
						ProcessDialogUtils.closeProgressDilog();
						e.printStackTrace();
						
						// A malformed reply or a missing required field sends the user to manual
						// login instead of leaving them on the splash screen.
						Intent intent = new Intent(MainActivity.this, LoginActivity.class);
						startActivity(intent);
						finish();
					}catch(Exception e){
						e.printStackTrace();
						
						Intent intent = new Intent(MainActivity.this, LoginActivity.class);
						startActivity(intent);
						finish();
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					
					ProcessDialogUtils.closeProgressDilog();
					
					Intent intent = new Intent(MainActivity.this, LoginActivity.class);
					startActivity(intent);
					finish();
					
					ToastUtil.showShortToast(MainActivity.this, "网络异常");
				}
			});
		} catch (Exception e) {
			// Reached when building the request fails, for example from getVersionName. No screen
			// change happens here.
			e.printStackTrace();
			ToastUtil.showShortToast(MainActivity.this, "登录异常" + e.getMessage());
		}
	}
	
	/**
	 * 获取当前版本名称
	 * @return 当前版本名称
	 * @throws Exception
	 */
	private String getVersionName() throws Exception {
		// 获取packagemanager的实例   
		PackageManager packageManager = getPackageManager();   
		// getPackageName()是当前应用的包名，0表示不附加额外标志   
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);   
		String version = packInfo.versionName;
		return version;   
	}

	/**
	 * 获取手机Mac地址
	 * @return 手机Mac地址
	 */
	public static String getLocalMacAddressFromBusybox() {
        /**
         * 根据busybox获取本地Mac
         * @return
         */
        String result = "";
        // callCmd returns the first output line containing HWaddr, null when no line matches, or
        // an empty string when the command could not run.
        String busyboxMac = "";
        //如果返回的result == null，则说明网络不可取
        result = callCmd("busybox ifconfig", "HWaddr");
        //对该行数据进行解析
        //例如：eth0      Link encap:Ethernet  HWaddr 00:16:E8:3E:DF:67
        if (result == null) {
            return "网络出错，请检查网络";
        }

        if (result.length() > 0 && result.contains("HWaddr") == true) {
            // Skips the six characters of "HWaddr" and trims, leaving only the address text that
            // follows.
            busyboxMac = result.substring(result.indexOf("HWaddr") + 6).trim();
            result = busyboxMac;
        }
        return result;
	}

	/**
	 * 执行命令并返回第一条包含过滤条件的输出行
	 * @param strCmd 命令
	 * @param filter 过滤条件
	 * @return
	 */
	private static String callCmd(String strCmd, String filter) {
        String result = "";
        String line = "";
        Process proc = null;
        BufferedReader br = null;
        try {
            // The command runs as a separate process. Its standard output is read line by line.
            proc = Runtime.getRuntime().exec(strCmd);
            InputStreamReader is = new InputStreamReader(proc.getInputStream());
            br = new BufferedReader(is);

            // The loop stops at the first line containing the filter or at end of output. At end
            // of output, line is null and so is the result.
            while ((line = br.readLine()) != null &&
                    line.contains(filter) == false) {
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
            // The process is destroyed even after a successful read, so it is not left running
            // once the matching line is found.
            if (proc != null) {
                proc.destroy();
            }
        }
        return result;
	}

	/**
	 * 获取当前手机Ip地址
	 * @return 当前手机Ip地址
	 */
	public String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// Returns the first non-loopback IPv4 address found, in the order interfaces
					// and their addresses are enumerated.
					if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
		}
		// Used when no such address exists or listing the interfaces fails.
		return "127.0.0.1";
	}

	/**
	 * 获取手机Mac地址
	 * @param ip
	 * @return
	 */
	public static String getLocalMacAddressFromIp(String ip) {
		String mac_s = "";
		String mac = "";

		try {
			byte[] mac1;
			// A null interface or null hardware address throws inside the try and lands in the
			// catch, giving the all-zero string.
			NetworkInterface e = NetworkInterface.getByInetAddress(InetAddress.getByName(ip));
			mac1 = e.getHardwareAddress();
			mac = byte2hex(mac1);
			mac_s = mac;
		} catch (Exception ex) {
			ex.printStackTrace();
			mac_s = "00:00:00:00:00:00";
		}

		return mac_s;
	}

	/**
	 * chang byte to hex
	 * @param b
	 * @return
	 */
	public static String byte2hex(byte[] b) {
		StringBuffer sb = new StringBuffer(b.length);
		String sTemp = "";

		int s1;
		for (s1 = 0; s1 < b.length; ++s1) {
			// Masking with 255 turns a negative byte into its 0 to 255 value. Example: (byte) -1
			// gives "ff" and 10 gives "a", padded to "0a".
			sTemp = Integer.toHexString(255 & b[s1]);
			if (sTemp.length() == 1) {
				sb.append("0");
				sb.append(sTemp);
			} else {
				sb.append(sTemp);
			}
		}

		// Bytes are joined without separators, so {0x0a, 0xff} gives "0aff".
		return String.valueOf(sb);
	}
}
