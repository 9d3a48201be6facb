/*
 * Builds signed cloud-search request URLs, sends them with an asynchronous HTTP GET and turns the
 * JSON replies into result objects handed to a CloudListener. Each public request method stores
 * the request type in b and sets whether the auth token is added. It then builds the URL with e
 * and sends it with d. f later parses the response text for the type held in b at that moment.
 * Failures found before sending or while reading the JSON go through a(int) with an empty result,
 * and every listener call or listener assignment holds lock a.
 */
package com.baidu.platform.comjni.map.cloud;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.http.AsyncHttpClient;
import com.baidu.mapapi.http.HttpClient;
import com.baidu.platform.comjni.util.AppMD5;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类用于发起云检索请求，进行服务器交互
 *
 */
public class a implements ICloudCenter {

    /**
     * Receives every result callback; it is read and written only while lock a is held.
     */
    private CloudListener c;
    final protected Lock a = new ReentrantLock();

    // 当前请求的检索类型
    private int b;
    /**
     * When true, e appends the auth token; c(String) turns it on, while a(String) and b(String)
     * turn it off before building the URL.
     */
    private boolean d = true;
    /**
     * Never changed in this class, so every built URL gets a sign parameter.
     */
    private boolean e = true;

    // handle in main thread
    Handler g;
    private AsyncHttpClient f;
    String h;

    public a() {
        f = new AsyncHttpClient();
        g = new Handler(Looper.getMainLooper());
    }

    /**
     * Reports a failure code by passing a fresh, unfilled result of the current type together with
     * that code; for example, b=10003 with status -4 calls onGetCloudRgcResult(new
     * CloudRgcResult(), -4), and a type outside the three cases produces no callback.
     */
    private void a(int status) {
        final int s = status;
        switch (b) {
            case 10001:
                final CloudSearchResult searchResult = new CloudSearchResult();
                a.lock();
                try {
                    c.onGetSearchResult(searchResult, s);
                } finally {
                    a.unlock();
                }
                break;
            // 详细搜索
            case 10002:
                final DetailSearchResult detailResult = new DetailSearchResult();
                a.lock();
                try {
                    c.onGetDetailSearchResult(detailResult, s);
                } finally {
                    a.unlock();
                }
                break;
            // 逆地理
            case 10003:
                final CloudRgcResult rgcResult = new CloudRgcResult();
                a.lock();
                try {
                    c.onGetCloudRgcResult(rgcResult, s);
                } finally {
                    a.unlock();
                }
                break;
            default:
                break;

        }
    }

    final boolean a() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 根据请求的url发起请求，获取服务器的数据
     *
     * @param url 要请求的url
     * @return 成功则返回true
     */
    private boolean d(String url) {
        // A null url means e already failed, so nothing is sent and false tells the caller the
        // request did not start.
        if (null != url) {
            f.get(url, new b(this));
            return true;
        }
        return false;
    }

    /**
     * 根据请求的参数，构造一个有效的请求url
     *
     * @param param 请求的参数
     * @return 构造的url，参数为空或没有token时返回null
     */
    private String e(String param) {
        // Null or empty parameters return null without any listener callback, unlike the
        // missing-token case below.
        if (null == param || param.equals("")) {
            return null;
        }

        String url = null;
        String tokenString = HttpClient.getAuthToken();
        // A missing token notifies the listener with status -4 before returning null, so the
        // following d call returns false.
        if (tokenString == null) {
            a(-4);
            return null;
        }

        if (d) {
            url = param + "&token=" + AppMD5.encodeUrlParamsValue(tokenString);
        } else {
            url = param;
        }

        url += HttpClient.getPhoneInfo();

        // The sign is computed over the encoded query of the finished URL, after the token and
        // phone info are added, so appending anything else afterwards would leave it stale; for
        // example, with d true, "q=x" becomes "q=x&token=<encoded token>" plus phone info plus
        // "&sign=<md5>".
        if (e) {
            String request = Uri.parse(url).buildUpon().build()
                    .getEncodedQuery();
            String sign = AppMD5.getSignMD5String(request);
            url += "&sign=" + sign;
        }

        return url;
    }

    /**
     * 处理response，返回相应的结果
     *
     * @param respString 从服务端获取到的数据
     */
    final void f(String respString) {
        JSONObject respObj = null;
        try {
            respObj = new JSONObject(respString);
        } catch (JSONException e) {
            e.printStackTrace();
            // Unparseable JSON is reported to the listener as a failure.
            a(-1);
            return;
        }
        switch (b) {
            case 10001:
                final CloudSearchResult searchResult = new CloudSearchResult();
                // A parse error inside the result is only logged; the listener still receives the
                // partly filled result together with whatever its status field holds.
                try {
                    searchResult.parseFromJSON(respObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                a.lock();
                try {
                    c.onGetSearchResult(searchResult, searchResult.status);
                } finally {
                    a.unlock();
                }
                break;
            // 详细搜索
            case 10002:
                final DetailSearchResult detailResult = new DetailSearchResult();
                try {
                    detailResult.parseFromJSON(respObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                a.lock();
                try {
                    c.onGetDetailSearchResult(detailResult,
                            detailResult.status);
                } finally {
                    a.unlock();
                }
                break;
            // 逆地理
            case 10003:
                final CloudRgcResult rgcResult = new CloudRgcResult();
                try {
                    rgcResult.parseFromJSON(respObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                a.lock();
                try {
                    c.onGetCloudRgcResult(rgcResult, rgcResult.status);
                } finally {
                    a.unlock();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void a(CloudListener listener) {
        // Uses the same lock as the callbacks, so the listener is never swapped while a result is
        // being delivered under that lock.
        a.lock();
        this.c = listener;
        a.unlock();
    }

    @Override
    public boolean a(String pram) {
        // The type must be stored before e runs, because e may already report -4 through a(int),
        // which dispatches on b.
        b = 10001;
        d = false;
        String url = e(pram);
        return d(url);
    }

    @Override
    public boolean b(String param) {
        b = 10002;
        d = false;
        String url = e(param);
        return d(url);
    }

    @Override
    public boolean c(String param) {
        b = 10003;
        d = true;
        String url = e(param);
        return d(url);
    }

}
