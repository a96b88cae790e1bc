/*
 * Builds one shared Retrofit client and exposes one method per SDK endpoint; each method turns a
 * JSON string into a request on RequestService and delivers the response to the caller's Observer
 * on the Android main thread. The base URL is chosen once, at class load, from BaseUrlLists using
 * an index stored under base_url_index. Most endpoints instead post to a full URL that getReqUrl
 * resolves from SdkConfig or from a stored fallback. For those, the JSON goes through
 * ResponseBodyUtils.encode, and the resulting bytes are signed with ResponseBodyUtils.sign. When
 * no URL resolves, the request is skipped with a toast or a log line.
 */
package com.lorlenix.wygamesdk.utils;

import android.os.Build;
import android.text.TextUtils;

import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.bean.result.ResultAlipayInitBody;
import com.lorlenix.wygamesdk.bean.result.ResultCheckUserPhoneBody;
import com.lorlenix.wygamesdk.bean.result.ResultContent;
import com.lorlenix.wygamesdk.request.RequestService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import org.json.JSONObject;

public class RetrofitUtils {
    //设置connect、read和write的timeout时长
    private static final int TIME_OUT = 8000;

    /**
     * Preference key holding the index into BaseUrlLists as a decimal string; it is read only
     * once, when BASE_URL is initialized.
     */
    public static final String BASE_URL_INDEX = "base_url_index";

    /**
     * Public and mutable, but BASE_URL copies one entry at class load, so later edits to this list
     * do not change the client's base URL. Every entry ends in '/', which Retrofit's baseUrl
     * requires.
     */
    public static List<String> BaseUrlLists = new ArrayList<>(Arrays.asList(
            "https://api.alpha.example/",
            "https://api.beta.example/",
            "https://node1.alpha.example/",
            "https://node2.alpha.example/",
            "https://node3.alpha.example/",
            "https://node4.alpha.example/",
            "https://node5.alpha.example/",
            "https://node1.beta.example/",
            "https://node2.beta.example/",
            "https://node3.beta.example/",
            "https://node4.beta.example/",
            "https://node5.beta.example/",
            "https://node1.gamma.example/",
            "https://node2.gamma.example/",
             "https://node3.gamma.example/",
            "https://node4.gamma.example/",
            "https://node5.gamma.example/"
    ));
    /**
     * Parses the stored index, with "0" (the first entry) as the default; a stored "3" selects the
     * fourth entry. A non-numeric value throws NumberFormatException and an index of 17 or more
     * throws IndexOutOfBoundsException, both during class initialization. Because the field is
     * final and static, a newly stored index takes effect only when the class is loaded again in a
     * new process.
     */
    public static final String BASE_URL = BaseUrlLists.get(Integer.parseInt(SpUtils.getInstance().getString(BASE_URL_INDEX,"0")));

    public static String url = "";
    //volatile:不分配副本,由线程共同使用
    private static volatile RetrofitUtils sInstance;
    /**
     * Both are set only in the constructor and reused by every request made through the singleton.
     */
    private Retrofit mRetrofit;
    private RequestService mService;

    /**
     * 单例模式
     */
    public static RetrofitUtils getInstance() {
        // Double-checked locking: once the instance exists, the volatile read skips the lock, and
        // the second check inside the lock stops two threads that both saw null from building two
        // clients.
        if (sInstance == null) {
            synchronized (RetrofitUtils.class) {
                if (sInstance == null) {
                    sInstance = new RetrofitUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * Instance field initializers run before the constructor body, so this is ready when the
     * constructor hands it to TlsSocketFactory; it is computed even on API levels that never use
     * it.
     */
    final X509TrustManager trustManager = defaultTrustManager();

    /**
     * A null KeyStore selects the platform's default trust store, and the first X509TrustManager
     * found is returned. If none is found, or the factory throws, an IllegalStateException escapes
     * the constructor and therefore getInstance(), leaving sInstance null.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }
    /**
     * 私有构造方法
     */
    private RetrofitUtils() {
        //生成OkHttpClient
        OkHttpClient okHttpClient = RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder()).build();
        // RetrofitUrlManager.with has already added its interceptor to the builder; each
        // newBuilder().build() copies the previous client's settings, so the interceptor survives
        // while the three 8000 ms timeouts are layered on.
        okHttpClient = okHttpClient.newBuilder().readTimeout(TIME_OUT, TimeUnit.MILLISECONDS).build();
        okHttpClient = okHttpClient.newBuilder().writeTimeout(TIME_OUT, TimeUnit.MILLISECONDS).build();
        okHttpClient = okHttpClient.newBuilder().connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS).build();

        // KITKAT is API 19. Only there and below does the client get TlsSocketFactory with the
        // default trust manager and a PlatformHostnameVerifier bound to this instance; the lenient
        // Gson and the RxJava2 adapter built next apply on every API level.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            okHttpClient = okHttpClient.newBuilder()
                    .sslSocketFactory(new TlsSocketFactory(trustManager), trustManager)
                    .hostnameVerifier(new PlatformHostnameVerifier(this)).build();
        }
        //以gson的形式解析
        Gson gson = new GsonBuilder().setLenient().create();
        //生成Retrofit
        mRetrofit = new Retrofit.Builder().baseUrl(BASE_URL).client(okHttpClient.newBuilder().build()).addConverterFactory(GsonConverterFactory.create(gson)).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        //生成Service
        mService = mRetrofit.create(RequestService.class);
    }

    /**
     * Returns the UTF-8 URL-encoded form of json (for example, a space becomes '+' and '{' becomes
     * %7B); on UnsupportedEncodingException it prints the trace and returns an empty string. Only
     * alipayInit uses it.
     */
    private String encoderJson(String json) {
        try {
            return URLEncoder.encode(json, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A non-empty defaultUrl, which every caller here takes from SdkConfig, wins. Only when it is
     * null or empty is the value stored under spKey used, and with neither the result is "".
     * Example: an empty SdkConfig.loginUrl and a stored BaseUrlLogin value yield the stored value.
     * Callers treat "" as "no endpoint".
     */
    private String getReqUrl(String spKey, String defaultUrl) {
        String url;
        if (TextUtils.isEmpty(defaultUrl)) {
            if (!TextUtils.isEmpty(SpUtils.getInstance().getString(spKey))) {
                url = SpUtils.getInstance().getString(spKey);
            } else {
                url = "";
            }
        } else {
            url = defaultUrl;
        }
        return url;
    }

    /**
     * 初始化接口
     */
    public void init(String json, Observer<ResponseBody> subscriber) {
        // The same byte array is both signed and sent as the body, so the signature always covers
        // exactly the bytes transmitted.
        byte[] responseBodyBytes = ResponseBodyUtils.encode(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), responseBodyBytes);

        // init uses the service's own path on BASE_URL with no URL lookup, so it is never skipped.
        // Work runs on the io scheduler and the Observer's callbacks arrive on the main thread.
        mService.init(ResponseBodyUtils.sign(responseBodyBytes),body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 重定向初始化接口
     */
    public void redirectInit(String json, Observer<ResponseBody> subscriber) {
        // Resolved from SdkConfig.redirectUrl or the stored wyRedirectUrl. If both are empty, the
        // user sees the init-parameter toast and the Observer is never subscribed, so it gets
        // neither onNext nor onError.
        String url = getReqUrl("wyRedirectUrl", SdkConfig.redirectUrl);

        byte[] responseBodyBytes = ResponseBodyUtils.encode(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), responseBodyBytes);

        if (!TextUtils.isEmpty(url)) {
            mService.redirectInit(url,ResponseBodyUtils.sign(responseBodyBytes),body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        } else {
            ToastUtils.showToast(ResourceUtils.getString(ResourceUtils.getResId("wy_init_parameter_error", "string")));
        }

    }

    /**
     * 登入接口
     */
    public void login(String json, String loginType, Observer<ResponseBody> subscriber) {
        String url = "";
        // Integer.valueOf throws NumberFormatException for a null or non-numeric loginType before
        // any request is built. Type 2, and any value outside 0 to 6, matches no case, leaves url
        // empty and ends in the login-parameter toast.
        switch (Integer.valueOf(loginType)) {
            case 0:
                url = getReqUrl("BaseUrlGuestLogin", SdkConfig.guestLoginUrl);
                break;
            case 1:
                url = getReqUrl("BaseUrlLogin", SdkConfig.loginUrl);
                break;
            case 3:
                //手机号登录
                url = getReqUrl("BaseUrlMobileLogin", SdkConfig.mobileLoginUrl);
                break;
            case 4:
                //token登录
                url = getReqUrl("BaseUrlTokenLogin", SdkConfig.tokenLoginUrl);
                // When neither SdkConfig.tokenLoginUrl nor the stored BaseUrlTokenLogin gives a
                // URL, token login falls back to the ordinary login URL; the check and the
                // assignment resolve that same value twice.
                if (TextUtils.isEmpty(url)) {
                    if (!TextUtils.isEmpty(getReqUrl("BaseUrlLogin", SdkConfig.loginUrl))) {
                        //走默认的 BaseUrlLogin
                        url = getReqUrl("BaseUrlLogin", SdkConfig.loginUrl);
                    }
                }
                break;
            case 5:
                //微信扫码登录
                url = getReqUrl("BaseUrlWxLogin", SdkConfig.wxLoginUrl);
                break;
            case 6:
                //一键登录
                url = getReqUrl("BaseUrlOneClickLogin", SdkConfig.oneClickLoginUrl);
                break;
        }

        byte[] responseBodyBytes = ResponseBodyUtils.encode(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), responseBodyBytes);

        // Every login type goes through one service method, and only the target URL differs; the
        // body and signature are built the same way for all of them.
        if (!TextUtils.isEmpty(url)) {
            mService.login(url,ResponseBodyUtils.sign(responseBodyBytes),body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        } else {
            ToastUtils.showToast(ResourceUtils.getString(ResourceUtils.getResId("wy_login_parameter_error", "string")));
        }

    }

    /**
     * 获取用户app信息
     */
    public void getUserAppsInfo(String json, Observer<ResultContent<JSONObject>> subscriber) {
    }

    /**
     * 渠道平台币支付接口
     */
    public void deductPlatformCurrency(String json, Observer<ResultContent<JSONObject>> subscriber) {
    }

    /**
     * 支付宝初始化
     */
    public void alipayInit(String json, Observer<ResultContent<ResultAlipayInitBody>> subscriber) {
        // Unlike the other endpoints, the body here is the URL-encoded JSON text rather than
        // ResponseBodyUtils.encode output, and no signature, URL lookup or empty-URL guard is
        // applied.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), encoderJson(json));

        // Calling equals on SdkConfig.useTxAlipay throws NullPointerException if the field is
        // null; "1" routes to txAlipayInit, and any other value routes to alipayInit.
        if (SdkConfig.useTxAlipay.equals("1")) {
            mService.txAlipayInit(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        } else {
            mService.alipayInit(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        }
    }

    /**
     * 检测用户手机
     */
    public void checkUserPhone(String json, Observer<ResultContent<ResultCheckUserPhoneBody>> subscriber) {
    }

    /**
     * 创建订单接口
     */
    public void createOrder(String json, Observer<ResponseBody> subscriber) {
        // SdkConfig.createOrderUrl first, otherwise the stored BaseUrlCreateOrder; an empty result
        // shows the create-order toast and the request is never sent.
        String url = getReqUrl("BaseUrlCreateOrder", SdkConfig.createOrderUrl);

        byte[] responseBodyBytes = ResponseBodyUtils.encode(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), responseBodyBytes);

        if (!TextUtils.isEmpty(url)) {
            mService.createOrder(url,ResponseBodyUtils.sign(responseBodyBytes),body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        } else {
            ToastUtils.showToast(ResourceUtils.getString(ResourceUtils.getResId("wy_create_order_parameter_error", "string")));
        }

    }

    /**
     * 查询订单接口
     */
    public void checkOrderState(String json, Observer<ResponseBody> subscriber) {
        // Resolved from SdkConfig.checkOrderUrl or the stored BaseUrlCheckOrder; without one, a
        // caller waiting on the Observer for the order state gets no callback at all, only the
        // toast.
        String url = getReqUrl("BaseUrlCheckOrder", SdkConfig.checkOrderUrl);

        byte[] responseBodyBytes = ResponseBodyUtils.encode(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), responseBodyBytes);

        if (!TextUtils.isEmpty(url)) {
            mService.checkOrderState(url,ResponseBodyUtils.sign(responseBodyBytes),body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        } else {
            ToastUtils.showToast(ResourceUtils.getString(ResourceUtils.getResId("wy_check_order_fail_parameter_error", "string")));
        }

    }

    /**
     * 修改密码接口
     */
    public void changePwd(String json, Observer<ResponseBody> subscriber) {
        // SdkConfig.changePwdUrl first, otherwise the stored BaseUrlChangePassword.
        String url = getReqUrl("BaseUrlChangePassword", SdkConfig.changePwdUrl);

        byte[] responseBodyBytes = ResponseBodyUtils.encode(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), responseBodyBytes);

        if (!TextUtils.isEmpty(url)) {
            mService.changePwd(url,ResponseBodyUtils.sign(responseBodyBytes),body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        } else {
            ToastUtils.showToast(ResourceUtils.getString(ResourceUtils.getResId("wy_change_pwd_parameter_error", "string")));
        }
    }

    /**
     * 重置密码接口
     */
    public void recoverPwd(String json, Observer<ResponseBody> subscriber) {
        // Pairs SdkConfig.resetPwdUrl with the stored key BaseUrlResetPassword; on an empty result
        // the reset-password toast replaces the request.
        String url = getReqUrl("BaseUrlResetPassword", SdkConfig.resetPwdUrl);

        byte[] responseBodyBytes = ResponseBodyUtils.encode(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), responseBodyBytes);

        if (!TextUtils.isEmpty(url)) {
            mService.recoverPwd(url,ResponseBodyUtils.sign(responseBodyBytes),body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        } else {
            ToastUtils.showToast(ResourceUtils.getString(ResourceUtils.getResId("wy_reset_pwd_parameter_error", "string")));
        }

    }

    /**
     * 微信绑定
     */
    public void wxBind(String json, Observer<ResponseBody> subscriber) {
        // SdkConfig.wxBindUrl first, otherwise the stored BaseUrlWxBind.
        String url = getReqUrl("BaseUrlWxBind", SdkConfig.wxBindUrl);

        byte[] responseBodyBytes = ResponseBodyUtils.encode(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), responseBodyBytes);

        if (!TextUtils.isEmpty(url)) {
            mService.wxBind(url,ResponseBodyUtils.sign(responseBodyBytes),body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        } else {
            ToastUtils.showToast(ResourceUtils.getString(ResourceUtils.getResId("wy_wx_bind_fail_parameter_error", "string")));
        }
    }

    /**
     * 实名认证
     */
    public void realName(String json, Observer<ResponseBody> subscriber) {
        // SdkConfig.realNameUrl first, otherwise the stored BaseUrlRealName; an empty result shows
        // the real-name toast.
        String url = getReqUrl("BaseUrlRealName", SdkConfig.realNameUrl);

        byte[] responseBodyBytes = ResponseBodyUtils.encode(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), responseBodyBytes);

        if (!TextUtils.isEmpty(url)) {
            mService.realName(url,ResponseBodyUtils.sign(responseBodyBytes),body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        } else {
            ToastUtils.showToast(ResourceUtils.getString(ResourceUtils.getResId("wy_real_name_fail_parameter_error", "string")));
        }

    }

    /**
     * 注册接口
     */
    public void register(String json, Observer<ResponseBody> subscriber) {
        // SdkConfig.registerUrl first, otherwise the stored BaseUrlRegister.
        String url = getReqUrl("BaseUrlRegister", SdkConfig.registerUrl);

        byte[] responseBodyBytes = ResponseBodyUtils.encode(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), responseBodyBytes);

        if (!TextUtils.isEmpty(url)) {
            mService.register(url,ResponseBodyUtils.sign(responseBodyBytes),body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        } else {
            ToastUtils.showToast(ResourceUtils.getString(ResourceUtils.getResId("wy_register_fail_parameter_error", "string")));
        }

    }

    /**
     * 获取验证码接口
     */
    public void getVerificationCode(String json, Observer<ResponseBody> subscriber) {
        // SdkConfig.smsCodeUrl first, otherwise the stored BaseUrlSmscode; without a URL no code
        // request leaves the device and the Observer stays idle.
        String url = getReqUrl("BaseUrlSmscode", SdkConfig.smsCodeUrl);

        byte[] responseBodyBytes = ResponseBodyUtils.encode(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), responseBodyBytes);

        if (!TextUtils.isEmpty(url)) {
            mService.getVerificationCode(url,ResponseBodyUtils.sign(responseBodyBytes),body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        } else {
            ToastUtils.showToast(ResourceUtils.getString(ResourceUtils.getResId("wy_get_code_parameter_error", "string")));
        }

    }

    /**
     * 绑定手机号
     */
    public void bindPhone(String json, Observer<ResponseBody> subscriber) {
        // SdkConfig.bindPhoneUrl first, otherwise the stored BaseUrlBindPhone.
        String url = getReqUrl("BaseUrlBindPhone", SdkConfig.bindPhoneUrl);

        byte[] responseBodyBytes = ResponseBodyUtils.encode(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), responseBodyBytes);

        if (!TextUtils.isEmpty(url)) {
            mService.bindPhone(url,ResponseBodyUtils.sign(responseBodyBytes),body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        } else {
            ToastUtils.showToast(ResourceUtils.getString(ResourceUtils.getResId("wy_bind_phone_parameter_error", "string")));
        }
    }

    /**
     * 上报角色信息
     */
    public void sendRoleInfo(String json, Observer<ResponseBody> subscriber) {
        // From this method on, a missing URL is only written through LogUtils.print rather than
        // shown as a toast, so the user sees nothing when the request is skipped.
        String url = getReqUrl("BaseUrlSendRoleInfo", SdkConfig.sendRoleInfoUrl);

        byte[] responseBodyBytes = ResponseBodyUtils.encode(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), responseBodyBytes);

        if (!TextUtils.isEmpty(url)) {
            mService.sendRoleInfo(url,ResponseBodyUtils.sign(responseBodyBytes),body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        } else {
            LogUtils.print("上报角色信息参数异常");
        }
    }

    /**
     * 上报apl信息
     */
    public void sendAplist(String url, String json, Observer<ResponseBody> subscriber) {
        // The caller passes the full URL directly; getReqUrl is not consulted, so neither
        // SdkConfig nor a stored value can supply one.
        byte[] responseBodyBytes = ResponseBodyUtils.encode(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), responseBodyBytes);

        if (!TextUtils.isEmpty(url)) {
            mService.sendAplist(url,ResponseBodyUtils.sign(responseBodyBytes),body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        } else {
            LogUtils.print("send apl error");
        }

    }

    /**
     * 订阅
     */
    public void subscribe(String json, Observer<ResponseBody> subscriber) {
        // SdkConfig.subscribeUrl first, otherwise the stored BaseUrlSubscribe.
        String url = getReqUrl("BaseUrlSubscribe", SdkConfig.subscribeUrl);

        byte[] responseBodyBytes = ResponseBodyUtils.encode(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), responseBodyBytes);

        if (!TextUtils.isEmpty(url)) {
            mService.subscribe(url,ResponseBodyUtils.sign(responseBodyBytes),body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        } else {
            LogUtils.print("subscribe error");
        }
    }

    /**
     * 开服闭服查询
     */
    public void openCloseApp(String json, Observer<ResponseBody> subscriber) {
        // SdkConfig.openCloseAppUrl first, otherwise the stored BaseUrlOpenCloseApp; an empty
        // result is only logged.
        String url = getReqUrl("BaseUrlOpenCloseApp", SdkConfig.openCloseAppUrl);

        byte[] responseBodyBytes = ResponseBodyUtils.encode(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), responseBodyBytes);

        if (!TextUtils.isEmpty(url)) {
            mService.openCloseApp(url,ResponseBodyUtils.sign(responseBodyBytes),body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        } else {
            LogUtils.print("openClose error");
        }

    }

    /**
     * 广告视图
     */
    public void adView(String json, Observer<ResponseBody> subscriber) {
        // SdkConfig.adViewUrl first, otherwise the stored BaseUrlAdView. The log text on an empty
        // URL is the same as subscribe()'s, so that log line alone does not show which of the two
        // calls lacked a URL.
        String url = getReqUrl("BaseUrlAdView", SdkConfig.adViewUrl);

        byte[] responseBodyBytes = ResponseBodyUtils.encode(json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), responseBodyBytes);
        if (!TextUtils.isEmpty(url)) {
            mService.adView(url,ResponseBodyUtils.sign(responseBodyBytes),body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        } else {
            LogUtils.print("subscribe error");
        }
    }
}
