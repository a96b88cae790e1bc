/*
 * Public entry points of the fusion layer, held as a lazily created singleton. Login and payment
 * start here and go through WyGame, which reports back into FusionLoginCallback and
 * FusionPayCallback; a created order comes back to fusionPayAction(String) with its id. The
 * lifecycle, init, role and register hooks have empty bodies and do nothing. isChannelSdk and
 * isSupportFunction let callers check by reflection before calling a channel class or method.
 */
package com.lorlenix.wygamesdk.fusion;

import android.app.Activity;
import android.content.Context;

import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.cp.RoleInfo;
import com.lorlenix.wygamesdk.common.WyGame;

import java.util.Map;

/**
 * 对外暴露的方法都需要在这里提供
 */
public class FusionUtil {

    private volatile static FusionUtil sInstance;

    public static FusionUtil getInstance() {
        if(sInstance == null) {
            synchronized (FusionUtil.class) {
                if(sInstance == null) {
                    sInstance = new FusionUtil();
                }
            }
        }
        return sInstance;
    }


    public static String orderAmount = "";

    // 渠道
    public String channelNum = "0";

    /**
     * Read by OtherUtils.checkFunsionParameter for payment method "3"; while it is empty, that
     * check fails.
     */
    public String sOppoAppSecret = "";

    public String appId = "";
    public String appKey = "";


    private Activity mainActivity;

    /**
     * Private and never assigned, so fusionSdkLogin always receives an empty string as its first
     * argument.
     */
    private String src = "";


    /******************************************统一的一些处理流程**************************************/

    /**
     * 初始化
     * @param context 上下文
     */
    public void fusionInit(Context context, String appid, String appKey, String bId, String bName, String bToken) {}

    /**
     * 登录请求接口
     */
    public void fusionLogin() {}

    
    public void fusionLogin(Activity activity) {
        mainActivity = activity;
        WyGame.fusionSdkLogin(src, "appid", "ssoid", "token", new FusionLoginCallback(this));
    }

    /**
     * 角色信息同步接口
     */
    public void fusionSendRoleInfo(RoleInfo roleInfo) {}

    /******************************************* 支付 **************************************/

    /**
     * cp方拉起支付
     */
    public void fusionPayAction(Activity activity, final PaymentInfo paymentInfo) {

        // The created order's id comes back to FusionPayCallback, which keeps this paymentInfo.
        WyGame.fusionSdkPayInit(paymentInfo, new FusionPayCallback(this, paymentInfo));

    }


    /**
     * 拉起支付
     * @param orderId 我方返回的订单号
     */
    public void fusionPayAction(String orderId) {}

    /**********************************************Fusion静态调用**********************************/
    /**
     * 将Activity 回调传递给聚合
     */
    public void fusionOnActivityResult(Activity activity) {}

    public void fusionOnPause(Activity activity) {}

    public void fusionOnStart(Activity activity) {}

    public void fusionOnCreate(Activity activity) {}

    public void fusionOnResume(Activity activity) {}

    public void fusionOnNewIntent(Activity activity) {}

    public void fusionOnRestart(Activity activity) {}

    public void fusionOnStop(Activity activity) {}

    public void fusionOnWindowFocusChanged(Activity activity) {}

    public void fusionOnConfigurationChanged(Activity activity) {}

    public void fusionRegister(String mobile) {}

    public void fusionOnRequestPermissionsResult(Activity activity) {}

    public void fusionOnDestroy(Activity activity) {}

    public void exitGame(Activity activity) {}



    /**
     * 判断渠道的专属类是否存在，不存在容易造成后面自定义的方法调用时出错
     * @param className 渠道类名
     */
    public boolean isChannelSdk(String className) {
        try {
            // Class.forName also initializes the class, so the static initializers of a found
            // channel class run during this check.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * 判断渠道某方法是否存在
     * @param methodName 方法名
     */
    public boolean isSupportFunction(String methodName) {
        Class<?> cls = this.getClass();
        try {
            // Looks for a public method, inherited ones included, that takes one Map, then for a
            // no-argument one; e.g. "fusionLogin" is true through its no-argument overload, while
            // "exitGame" is false because it only takes an Activity.
            cls.getMethod(methodName, new Class[]{Map.class});
            return true;
        } catch (NoSuchMethodException e) {
            try {
                cls.getMethod(methodName, new Class[0]);
                return true;
            } catch (NoSuchMethodException e1) {
                return false;
            }
        }
    }


}
