/*
 * Builds one shared Retrofit client and hands out lazily created service interfaces that all send
 * requests through it. Every request passes two interceptors in order: the first signs the query
 * and form parameters and appends device parameters to the URL, and the second sets the User-Agent
 * and, when a token is set, adds a token header. The token is a static field, so setting or
 * clearing it changes the headers of every later request without rebuilding the client. The base
 * URL is read from ServerSwitcher only when the client is first built.
 */
package com.zalsalin.beforemarriage.net;

import android.text.TextUtils;
import android.webkit.WebSettings;

import com.zalsalin.beforemarriage.App;
import com.zalsalin.beforemarriage.net.api.ApiCfgControllerApi;
import com.zalsalin.beforemarriage.net.api.CommonApi;
import com.zalsalin.beforemarriage.net.api.ConfigApi;
import com.zalsalin.beforemarriage.net.api.CouponApi;
import com.zalsalin.beforemarriage.net.api.MomentApi;
import com.zalsalin.beforemarriage.net.api.OrderApi;
import com.zalsalin.beforemarriage.net.api.ProductApi;
import com.zalsalin.beforemarriage.net.api.UserApi;
import com.zalsalin.beforemarriage.net.converter.GsonConverterFactoryCustom;
import com.zalsalin.beforemarriage.net.cookie.CookieManger;
import com.zalsalin.serverswitcher.ServerSwitcher;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 网络请求全局入口.
 */
public class ApiProvider {
    /**
     * Each service field starts null, is filled on the first call to its getter, and is reused for
     * the life of the process.
     */
    private static OrderApi orderApi;
    private static CommonApi commonApi;
    private static ProductApi productApi;
    private static MomentApi momentApi;
    private static ConfigApi configApi;
    private static CouponApi couponApi;
    private static UserApi userApi;
    private static ApiCfgControllerApi apiCfgControllerApi;
    /**
     * Read by the header interceptor on every request; when it is null or empty, no token header
     * is sent.
     */
    private static String token;
    /**
     * Volatile so that the double-checked build in getRetrofit publishes a fully built instance to
     * other threads.
     */
    private static volatile Retrofit retrofit;

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        ApiProvider.token = token;
    }

    /**
     * Same pattern as the other getters: the first call creates the proxy from the shared
     * Retrofit, and later calls return the cached one.
     */
    public static ApiCfgControllerApi getApiCfgControllerApi() {
        if (apiCfgControllerApi == null) {
            apiCfgControllerApi = getRetrofit().create(ApiCfgControllerApi.class);
        }
        return apiCfgControllerApi;
    }

    public static UserApi getUserApi() {
        if (userApi == null) {
            userApi = getRetrofit().create(UserApi.class);
        }
        return userApi;
    }

    public static CouponApi getCouponApi() {
        if (couponApi == null) {
            couponApi = getRetrofit().create(CouponApi.class);
        }
        return couponApi;
    }

    public static ConfigApi getConfigApi() {
        if (configApi == null) {
            configApi = getRetrofit().create(ConfigApi.class);
        }
        return configApi;
    }

    public static MomentApi getMomentApi() {
        if (momentApi == null) {
            momentApi = getRetrofit().create(MomentApi.class);
        }
        return momentApi;
    }

    public static ProductApi getProductApi() {
        if (productApi == null) {
            productApi = getRetrofit().create(ProductApi.class);
        }
        return productApi;
    }

    public static CommonApi getCommonApi() {
        if (commonApi == null) {
            commonApi = getRetrofit().create(CommonApi.class);
        }
        return commonApi;
    }

    public static OrderApi getOrderApi() {
        if (orderApi == null) {
            orderApi = getRetrofit().create(OrderApi.class);
        }
        return orderApi;
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the client is built,
     * and the second check inside the lock stops two threads from both building one.
     */
    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (ApiProvider.class) {
                if (retrofit == null) {
                    // Interceptors run in the order they are added, so signing happens before the
                    // header interceptor, and the token and User-Agent headers are not part of the
                    // signature input.
                    OkHttpClient okHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(60, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .cookieJar(new CookieManger())
                            .addInterceptor(encryptInterceptor())
                            .addInterceptor(headerInterceptor()).build();
                    // This runs only once, so a server URL chosen later through ServerSwitcher
                    // does not reach the instance that is already built.
                    retrofit = new Retrofit.Builder()
                            .baseUrl(ServerSwitcher.getUrl(App.getAppContext()))
                            .client(okHttpClient)
                            .addConverterFactory(GsonConverterFactoryCustom.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                }
            }
        }
        return retrofit;
    }

    private static Interceptor headerInterceptor() {
        return chain -> {
            Request request = chain.request();
            // Without a token, only the User-Agent is replaced; with one, the token header is
            // added as well.
            if (TextUtils.isEmpty(token)) {
                request = request.newBuilder()
                        .header("User-Agent", WebSettings.getDefaultUserAgent(App.getAppContext()))
                        .build();
            } else {
                //添加请求头
                Request.Builder builder = request.newBuilder();
                // addHeader appends rather than replaces, so a token header already set on the
                // request stays and a second one is added.
                builder.addHeader("token", token)
                        .header("User-Agent", WebSettings.getDefaultUserAgent(App.getAppContext()));
                request = builder.build();
            }

            return chain.proceed(request);
        };

    }

    private static Interceptor encryptInterceptor() {
        return chain -> {
            Request request = chain.request();
            //参数签名
            Map<String, String[]> params = new HashMap<>();
            // The key and a timestamp in seconds go into the map first, so a query parameter with
            // the same name replaces them.
            params.put("privateKey", new String[]{"YOUR_PRIVATE_KEY"});
            params.put("timestamp", new String[]{String.valueOf(System.currentTimeMillis() / 1000)});
            // All query values for one name are kept together as an array, in their URL order.
            for (String name : request.url().queryParameterNames()) {
                params.put(name, request.url().queryParameterValues(name).toArray(new String[0]));
            }
            RequestBody requestBody = request.body();
            // Only form-encoded bodies are signed; other body types, such as multipart, add
            // nothing to the parameters.
            if (requestBody instanceof FormBody) {
                FormBody formBody = (FormBody) requestBody;
                for (int i = 0; i < formBody.size(); i++) {
                    String name = formBody.name(i);
                    String value = formBody.value(i);
                    String[] old = params.get(name);
                    if (old == null)
                        params.put(name, new String[]{value});
                    else {
                        // A form field whose name already came from the query or an earlier field
                        // has its value appended, e.g. query ids=1 plus form ids=2 gives [1, 2],
                        // signed as "ids=1,2".
                        old = Arrays.copyOf(old, old.length + 1);
                        old[old.length - 1] = value;
                        params.put(name, old);
                    }
                }
            }
            List<String> keys = new ArrayList<>(params.keySet());
            // Keys sort by String.compareTo, so uppercase letters come before lowercase, and pairs
            // are joined with no separator, e.g. a=1 and timestamp=100 give "a=1", then the
            // privateKey pair, then "timestamp=100".
            Collections.sort(keys, String::compareTo);
            String key = "";
            for (int i = 0; i < keys.size(); i++) {
                String s = keys.get(i);
                String[] values = params.get(s);
                if (values.length > 0)
                    key += s + "=" + TextUtils.join(",", values);
                else
                    key += s + "=";
            }
            // The 32-character MD5 hex is cut to the characters at index 3 through 27 (25
            // characters), and their 40-character SHA-1 hex becomes the signature header.
            key = md5(key);
            //截取md5的一段再做sha1，作为签名
            key = sha1(key.substring(3, 28));
            //追加设备参数并添加签名头
            String url = "";
            // The device parameters are added after signing, so they are not in the signature; the
            // separator depends on whether the URL already has a query.
            if (request.url().queryParameterNames().isEmpty())
                url = request.url().toString() + "?deviceName=android&deviceUuid=123";
            else
                url = request.url().toString() + "&deviceName=android&deviceUuid=123";
            // header() replaces any signature header already present on the request.
            request = request.newBuilder().url(url).header("signature", key).build();
            return chain.proceed(request);
        };
    }

    /**
     * Returns the lowercase hex of the MD5 of the UTF-8 bytes, 32 characters for the 16-byte
     * digest; any failure is rethrown as an unchecked exception.
     */
    private static String md5(String s) {
        //十六进制
        char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            //加密方法
            MessageDigest mdInst = MessageDigest.getInstance("md5");
            mdInst.update(s.getBytes("UTF-8"));
            //获得摘要的字节数组
            byte[] md = mdInst.digest();
            //转换为16进制
            int j = md.length;
            // Two characters per byte: the byte is sign-extended to int, so masking after the
            // shift keeps only the high nibble, e.g. byte 0xA5 gives 'a' then '5'.
            char[] str = new char[j * 2];
            int k = 0;
            //转换
            for (byte byte0 : md) {
                // 高4位
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                // 低4位
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }

    }

    /**
     * Returns the lowercase SHA-1 hex of the string's bytes in the platform default charset; the
     * input here is MD5 hex, which is plain ASCII either way.
     */
    private static String sha1(String data) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-1");
            md.update(data.getBytes());
            StringBuffer buf = new StringBuffer();
            byte[] bits = md.digest();
            for (int i = 0; i < bits.length; i++) {
                int value = bits[i];
                // Maps the signed byte to the range 0 to 255, e.g. -1 becomes 255, written as
                // "ff".
                if (value < 0)
                    value += 256;
                // Pads a leading zero so each byte takes two characters, e.g. 10 becomes "0a".
                if (value < 16)
                    buf.append(0);
                buf.append(Integer.toHexString(value));
            }
            return buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    private static Interceptor loggingInterceptor() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }
}
