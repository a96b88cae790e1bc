/*
 * Static entry point for the game: each public call stores the caller's callback or listener in a
 * public static field and then delegates the work to SdkController, FusionUtil, InitUtil or
 * WyMqttService. A new call overwrites the stored callback, so only the most recent one is kept
 * per flow, and direct and fusion login and pay use separate fields. isForeground links onStop and
 * onResume, so leaving and returning are each reported once per switch. init may build a Handler,
 * so it must be called on a thread with a Looper.
 */
package com.lorlenix.wygamesdk.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.taxiangwwy.wxapi.WXEntryActivity;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.app.WyApplication;
import com.lorlenix.wygamesdk.ball.FloatingMagnetView;
import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.cp.RoleInfo;
import com.lorlenix.wygamesdk.fusion.FusionUtil;
import com.lorlenix.wygamesdk.init.InitUtil;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.result.OnExitListener;
import com.lorlenix.wygamesdk.result.SwitchAccountListener;
import com.lorlenix.wygamesdk.subscribe.WyMqttService;
import com.lorlenix.wygamesdk.utils.DensityUtil;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;

/**
 * sdk接口
 */
public class WyGame {

    /**
     * 切换账号的回调
     */
    public static SwitchAccountListener sSwitchAccountListener;

    /**
     * 初始化的回调
     */
    public static IResult<String> sIResultInit;

    /**
     * 支付的回调
     */
    public static IResult<String> sIResultPay;

    /**
     * 融合sdk支付的回调
     */
    public static IResult<String> sIResultFusionPay;

    /**
     * 登录的回调
     */
    public static IResult<LoginInfo> sIResultLoginInfo;
    /**
     * 融合sdk登录的回调
     */
    public static IResult<LoginInfo> sIResultFusionSdkLogin;

    /**
     * 是否在前台运行，默认前台
     */
    public static boolean isForeground = true;

    /**
     * oaid 获取不到时的重试次数
     */
    private static int connectTimes = 0;

    /**
     * 统计登录调用次数
     */
    private static int sInvokeLoginTimes = 0;

    /**
     * 统计登录成功多少次
     */
    public static int sLoginSuccessTimes = 0;

    /**
     * 退出的回调
     */
    public static OnExitListener sOnExitListener;

    // 微信接口实例
    public static IWXAPI iwxapi;

    /**
     * 通知栏提示
     *
     * @param msg
     */
    public static void floatBallNotification(String msg) {
        SdkController.updateFloatBall(msg);
    }

    /**
     * Logs and forwards all five strings to SdkController.reportData unchanged; no checking
     * happens here.
     */
    public static void adView(String imei, String data, String url, String req_body, String token) {
        LogUtils.log("adView");
        SdkController.reportData(imei, data, url, req_body, token);
    }

    public static IWXAPI getWyApi() {
        // A stored iwxapi wins; otherwise the instance from WXEntryActivity.getApi is returned
        // without being saved into iwxapi, so later calls ask for it again.
        if (iwxapi != null) {
            return iwxapi;
        }

        return WXEntryActivity.getApi();
    }

    /**
     * 获取Wy包的id
     *
     * @return
     */
    public static String getWyPackageId() {
        LogUtils.log("getWyPackageId");
        return SdkConfig.packageId;
    }

    /**
     * 获取渠道商id
     *
     * @return
     */
    public static String getWyCampaignId() {
        LogUtils.log("getWyCampaignId");
        return SdkConfig.campaignId;
    }

    /**
     * 上报角色信息
     *
     * @param roleInfo
     */
    public static void commitRoleInfo(RoleInfo roleInfo) {
        LogUtils.log("commitRoleInfo");
        SdkController.sendRoleInfo(roleInfo);
    }

    /**
     * 初始化
     *
     * @param activity
     * @param iResult
     */
    public static void init(String appId, String appKey, Activity activity, IResult<String> iResult) {
        // activity.toString() runs first, so a null activity throws before the callback is stored.
        LogUtils.log("init: " + activity.toString());
        // Stored at once, even when initialization is postponed; each retry stores the same
        // callback again.
        WyGame.sIResultInit = iResult;

        // From Android 10 on, init waits when oaid is unsupported or still empty; below that
        // version, or with an oaid present, it initializes at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && (!WyApplication.isSupportOaid() || TextUtils.isEmpty(WyApplication.getOaid()))) {
            // Trace with oaid missing: calls one to three raise connectTimes to 1, 2 and 3, and
            // each posts a retry 500 ms later. The fourth call sees 4, resets the counter to 0 and
            // initializes without oaid, about 1.5 s after the first call.
            WyGame.connectTimes++;
            // oaid 暂不可用时，延迟后重试初始化，最多 3 次
            if (WyGame.connectTimes <= 3) {
                // Handler() binds to the calling thread's Looper, so init must be called on a
                // thread that has one, normally the main thread.
                new Handler().postDelayed(new DelayedInitTask(appId, appKey, activity, iResult), 500);
            } else {
                WyGame.connectTimes = 0;
                SdkController.init(appId, appKey, activity);
            }
        } else {
            SdkController.init(appId, appKey, activity);
        }
    }

    /**
     * 登录接口
     *
     * @param activity
     * @param iResult
     */
    public static void login(Activity activity, IResult<LoginInfo> iResult) {
        // The counter only feeds the log line; sLoginSuccessTimes is not touched here.
        sInvokeLoginTimes++;
        LogUtils.log("login总次数: " + sInvokeLoginTimes);
        WyGame.sIResultLoginInfo = iResult;
        SdkController.login(activity);
    }

    /**
     * 退出登录
     */
    public static void logout() {
        LogUtils.log("logout");
        // Logout maps to SdkController.exitAccount, while switchAccount uses SdkController.logout;
        // the two are different calls.
        SdkController.exitAccount();
    }

    /**
     * 退出程序
     *
     * @param activity         上下文
     * @param onExitListener: cp的退出回调
     */
    public static void exit(Activity activity, OnExitListener onExitListener) {
        LogUtils.log("exit");
        // ExitGameListener reads this listener on confirm; without it, confirming does not end the
        // process.
        sOnExitListener = onExitListener;
        SdkController.exit(activity);
    }

    /**
     * 支付接口
     */
    public static void pay(Activity activity, PaymentInfo paymentInfo, IResult<String> iResult) {
        // Direct pay uses sIResultPay and fusion pay uses sIResultFusionPay, so starting one does
        // not overwrite the other's callback.
        WyGame.sIResultPay = iResult;
        SdkController.pay(activity, paymentInfo);
    }

    /**
     * 融合sdk支付接口
     */
    public static void fusionSdkPayInit(PaymentInfo paymentInfo, IResult<String> iResult) {
        WyGame.sIResultFusionPay = iResult;
        SdkController.fusionPay(paymentInfo);
    }

    /**
     * 融合sdk登录
     */
    public static void fusionSdkLogin(String wySdkKey, String wyCampaignId, String wyPackageId, String wyApp_ID,
            IResult<LoginInfo> iResult) {
        // Stored apart from sIResultLoginInfo, so a fusion login and a direct login each keep
        // their own callback.
        WyGame.sIResultFusionSdkLogin = iResult;
        SdkController.fusionLogin(wySdkKey, wyCampaignId, wyPackageId, wyApp_ID);
    }

    /**
     * 设置切换账号监听
     *
     * @param listener
     */
    public static void setSwitchAccountListener(SwitchAccountListener listener) {
        LogUtils.log("setSwitchAccountListener");
        WyGame.sSwitchAccountListener = listener;
    }

    /**
     * 切换账号
     */
    public static void switchAccount() {
        LogUtils.log("switchAccount");
        // Switching goes through SdkController.logout; the listener from setSwitchAccountListener
        // sits in the static field rather than being passed here.
        SdkController.logout();
    }

    // ---------------------------------------- Activity 生命周期管理 ----------------------------------------------------

    /**
     * activity的onCreate
     *
     * @param activity 游戏的activity
     */
    public static void onCreate(Activity activity) {
        LogUtils.log("onCreate: ");
        FusionUtil.getInstance().fusionOnCreate(activity);
    }

    /**
     * Only logs, as do onWindowFocusChanged, onRestart, onPause, onConfigurationChanged,
     * onNewIntent and onActivityResult.
     */
    public static void onStart(Activity activity) {
        LogUtils.log("onStart: ");
    }

    public static void onResume(Activity activity) {
        LogUtils.log("onResume: ");
        FusionUtil.getInstance().fusionOnResume(activity);
        // isForeground starts true, so the first resume skips this block. It runs only after
        // onStop found the app in the background, and it reports the open time in the first
        // argument.
        if (!WyGame.isForeground) {
            WyMqttService.getInstance().subUnTopic();
            DensityUtil.reportOpenCloseApp(String.valueOf(System.currentTimeMillis()), "");
            WyGame.isForeground = true;
        }

        InitUtil.getsInstance().initOnResume(activity);

        SdkController.resumePayDialog(activity);

    }

    public static void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        LogUtils.log("onWindowFocusChanged：" + hasFocus);
    }

    public static void onRestart(Activity activity) {
        LogUtils.log("onRestart: ");
    }

    public static void onPause(Activity activity) {
        LogUtils.log("onPause: ");
    }

    public static void onStop(Activity activity) {
        LogUtils.log("onStop: ");
        // Set from ResourceUtils.isAppForeground instead of forced to false, so a stop counts as
        // leaving only when that check says so.
        WyGame.isForeground = ResourceUtils.isAppForeground();
        if (!WyGame.isForeground) {
            WyMqttService.getInstance().unsub();
            SdkController.removeMarquee(true);
            // Close time goes in the second argument, the mirror of the open report in onResume.
            DensityUtil.reportOpenCloseApp("", String.valueOf(System.currentTimeMillis()));
            FloatingMagnetView.removeFloatBall();
        }
        InitUtil.getsInstance().initOnStop();
    }

    public static void onDestroy(Activity activity) {
        LogUtils.log("onDestroy: ");
        // Only the float ball is torn down here; MQTT and marquee clean-up happen in onStop when
        // the app leaves the foreground.
        SdkController.destroyFloatBall();
    }

    /**
     * 配置变化（如旋转屏幕）
     *
     * @param activity
     * @param newConfig
     */
    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
        LogUtils.log("onConfigurationChanged");
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        LogUtils.log("onNewIntent: ");
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtils.log("onActivityResult:  requestCode: " + requestCode + "resultCode: " + resultCode);
    }

    /**
     * 权限处理结果回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtils.log("onRequestPermissionsResult:requestCode:" + requestCode);
        InitUtil.getsInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static String getH5GameUrl() {
        // Returns SdkConfig.webGameUrl as it is at call time, without the logging the other
        // getters do.
        return SdkConfig.webGameUrl;
    }
}
