package com.lorlenix.wygamesdk.init;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitActions;
import com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitApiList;
import com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitBody;
import com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitConfig;
import com.lorlenix.wygamesdk.bean.result.ResultInit.ResultInitLoginMethod;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.utils.DensityUtil;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.SdkRequestFactory;
import com.lorlenix.wygamesdk.utils.SpUtils;
import com.tencent.taxiangwwy.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs SDK init: lifecycle hook, permissions, the init request with its retries and redirect, and
 * the storing of the init reply.
 */
public class InitUtil {

    private static final int PERMISSION_REQUEST_CODE = 1001;

    private static InitUtil sInstance;

    /**
     * While false (login and pay dialogs open), a resumed activity does not bring the ball back.
     */
    public static boolean isShowFloatBall = true;

    int connectTimes = 0;
    int initRetryTimes = 3;
    int baseUrlIndex = 0;
    /**
     * The manifest's activities; the ball hides on any other (e.g. a system screen).
     */
    final List<String> mAllActivities = new ArrayList<>();
    final List<String> mHideFloatBallActivities = new ArrayList<>();
    private ActivityLifecycleHandler lifecycleHandler;

    public static InitUtil getsInstance() {
        if (sInstance == null) {
            sInstance = new InitUtil();
        }
        return sInstance;
    }

    /**
     * Hooks the activity lifecycle once (attaching the calling activity, already on screen), asks
     * for the permissions the SDK reads with, then starts init.
     */
    public void onCreate(Activity activity) {
        if (lifecycleHandler == null) {
            try {
                for (ActivityInfo info : activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                        PackageManager.GET_ACTIVITIES).activities) {
                    mAllActivities.add(info.name);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mHideFloatBallActivities.add(WXEntryActivity.class.getName());
            lifecycleHandler = new ActivityLifecycleHandler(this);
            activity.getApplication().registerActivityLifecycleCallbacks(lifecycleHandler);
        }
        lifecycleHandler.onActivityResumed(activity);
        requestPermissions(activity);
        init();
    }

    private void requestPermissions(Activity activity) {
        String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION};
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            DensityUtil.requestLocation();
        } else {
            activity.requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < grantResults.length; i++) {
            LogUtils.log("permission " + permissions[i] + ": " + grantResults[i]);
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                DensityUtil.requestLocation();
            }
        }
    }

    public void init() {
        RetrofitUtils.getInstance().init(SdkRequestFactory.getInstance().initJson(), new InitObserver(this));
    }

    public void redirectInit() {
        RetrofitUtils.getInstance().redirectInit(SdkRequestFactory.getInstance().initJson(), new RedirectInitObserver(this));
    }

    public void initSuccess() {
        connectTimes = 0;
        SdkController.initCallback.onSuccess(ResourceUtils.getString(ResourceUtils.getResourceId("wy_init_success", "string")));
    }

    public void initFail(String msg) {
        connectTimes = 0;
        SdkController.initCallback.onFail(msg);
    }

    public void sharedPrefPutString(String key, String value) {
        SpUtils.getInstance().putString(key, value);
    }

    /**
     * Returns the value ("" for a missing one), kept in preferences under key when key is given.
     */
    private String keep(String key, String value) {
        if (value == null) {
            value = "";
        }
        if (key != null) {
            sharedPrefPutString(key, value);
        }
        return value;
    }

    /**
     * Stores the reply of an "ok" init: request URLs (also under the BaseUrl* keys RetrofitUtils
     * reads), game config, device and server info; runs its actions, then ends init (after the
     * notice, when the reply has one).
     */
    public void handleInitData(ResultInitBody body) {
        ResultInitApiList api = body.getApi_list();
        if (api != null) {
            SdkConfig.loginUrl = keep("BaseUrlLogin", api.getLogin());
            SdkConfig.guestLoginUrl = keep("BaseUrlGuestLogin", api.getLogin_guest());
            SdkConfig.mobileLoginUrl = keep("BaseUrlMobileLogin", api.getLogin_mobile());
            SdkConfig.tokenLoginUrl = keep("BaseUrlTokenLogin", api.getLogin_token());
            SdkConfig.wxLoginUrl = keep("BaseUrlWxLogin", api.getLogin_weixin());
            SdkConfig.oneClickLoginUrl = keep("BaseUrlOneClickLogin", api.getLogin_one_click());
            SdkConfig.registerUrl = keep("BaseUrlRegister", api.getRegister());
            SdkConfig.smsCodeUrl = keep("BaseUrlSmscode", api.getSms_code());
            SdkConfig.bindPhoneUrl = keep("BaseUrlBindPhone", api.getMobile());
            SdkConfig.wxBindUrl = keep("BaseUrlWxBind", api.getWeixin_auth());
            SdkConfig.realNameUrl = keep("BaseUrlRealName", api.getReal_name());
            SdkConfig.changePwdUrl = keep("BaseUrlChangePassword", api.getPassword_change());
            SdkConfig.resetPwdUrl = keep("BaseUrlResetPassword", api.getPassword_reset());
            SdkConfig.createOrderUrl = keep("BaseUrlCreateOrder", api.getOrder());
            SdkConfig.checkOrderUrl = keep("BaseUrlCheckOrder", api.getOrder_check());
            SdkConfig.sendRoleInfoUrl = keep("BaseUrlSendRoleInfo", api.getRole());
            SdkConfig.subscribeUrl = keep("BaseUrlSubscribe", api.getSubscribe());
            SdkConfig.adViewUrl = keep("BaseUrlAdView", api.getAdview());
            SdkConfig.openCloseAppUrl = keep("BaseUrlOpenCloseApp", api.getOpen_close());
        }
        ResultInitConfig config = body.getConfig();
        String notice = "";
        if (config != null) {
            SdkConfig.packageId = keep(null, config.getPackage_id());
            SdkConfig.campaignId = keep(null, config.getCampaign_id());
            SdkConfig.versionId = keep(null, config.getVersion_id());
            SdkConfig.productId = keep(null, config.getProduct_id());
            SdkConfig.customerQq = keep(null, config.getCustomer_qq());
            SdkConfig.customerPhone = keep(null, config.getCustomer_phone());
            SdkConfig.customerUrl = keep(null, config.getCustomer_url());
            SdkConfig.userAgreementUrl = keep(null, config.getUser_agreement());
            SdkConfig.userPrivacyUrl = keep(null, config.getUser_privacy());
            SdkConfig.wxAppId = keep("wxAppId", config.getWeixin_appid());
            SdkConfig.useTxAlipay = keep(null, config.getUse_tx_alipay());
            SdkConfig.webGameUrl = keep(null, config.getH5_game_url());
            SdkConfig.webGameEnabled = !TextUtils.isEmpty(SdkConfig.webGameUrl);
            SdkConfig.defaultLogoUrl = keep("wyLogoImUrl", config.getLogo());
            SdkConfig.ballDisabled = "0".equals(config.getBall());
            SdkConfig.floatImageUrl = keep("sFloatImageUrl", config.getFloat_image());
            SdkConfig.hideLeftImageUrl = keep("sFloatHideLeftImageUrl", config.getHide_left_image());
            SdkConfig.hideRightImageUrl = keep("sFloatHideRightImageUrl", config.getHide_right_image());
            SdkConfig.sideTipImageUrl = keep(null, config.getSide_tip_image());
            SdkConfig.floatH5Url = keep("sFloatH5Url", config.getFloat_h5_url());
            SdkConfig.floatH5Width = keep("sFloatH5Width", config.getFloat_h5_width());
            if (!TextUtils.isEmpty(config.getSide_offset_x())) {
                SdkConfig.sideOffsetXDp = Integer.parseInt(config.getSide_offset_x());
            }
            if (!TextUtils.isEmpty(config.getSide_offset_y())) {
                SdkConfig.sideOffsetYDp = Integer.parseInt(config.getSide_offset_y());
            }
            SdkConfig.registerDisabled = "1".equals(config.getRegister_disabled());
            SdkConfig.fastLoginEnabled = "1".equals(config.getFast_login());
            SdkConfig.gameIconSwitch = keep(null, config.getGame_icon_switch());
            notice = keep(null, config.getNotice());
            if (config.getLogin_methods() != null) {
                handleLoginMethods(config.getLogin_methods());
            }
        }
        if (body.getDevice() != null) {
            if (!TextUtils.isEmpty(body.getDevice().getId())) {
                SdkConfig.deviceId = keep("DEFAULT_FILENAME_DEVICE_ID", body.getDevice().getId());
            }
            SdkConfig.useImeiFallback = "1".equals(body.getDevice().getImei_fallback());
        }
        if (body.getServer() != null) {
            SdkConfig.serverVersion = keep(null, body.getServer().getVersion());
            SdkConfig.runEnv = keep(null, body.getServer().getEnv());
            SdkConfig.timestamp = keep(null, body.getServer().getTimestamp());
            SdkController.isTestEnv = SdkConfig.runEnv.equals("test");
        }
        if (body.getExtend() != null && body.getExtend().getAliyun() != null) {
            SdkConfig.fastLoginKey = keep(null, body.getExtend().getAliyun().getOne_click_secret());
        }
        if (body.getActions() != null) {
            for (ResultInitActions action : body.getActions()) {
                if ("send_apl".equals(action.getType())) {
                    RetrofitUtils.getInstance().sendAplist(action.getUrl(),
                            SdkRequestFactory.getInstance().sendAplJson("1".equals(action.getSys())), new SendAplObserver(this));
                }
            }
        }
        if (!TextUtils.isEmpty(notice) && SdkController.currentActivity != null) {
            new AlertDialog.Builder(SdkController.currentActivity)
                    .setMessage(notice)
                    .setCancelable(false)
                    .setPositiveButton(ResourceUtils.getString(ResourceUtils.getResourceId("wy_game_confirm", "string")), new NoticeListener(this))
                    .show();
        } else {
            initSuccess();
        }
    }

    /**
     * The first-login screen's methods: only those listed show, with their art and text.
     */
    private void handleLoginMethods(List<ResultInitLoginMethod> methods) {
        SdkConfig.showAccountRegister = SdkConfig.showVisitorLogin = SdkConfig.showMobileLogin = false;
        SdkConfig.showWxLogin = SdkConfig.showFastLogin = false;
        for (ResultInitLoginMethod method : methods) {
            if ("account".equals(method.getType())) {
                SdkConfig.showAccountRegister = true;
                SdkConfig.defaultAccountRegisterImUrl = keep("wyRegisterLoginImUrl", method.getImage());
                SdkConfig.accountRegisterText = keep(null, method.getText());
                SdkConfig.accountRegisterTextColor = keep(null, method.getText_color());
            } else if ("visitor".equals(method.getType())) {
                SdkConfig.showVisitorLogin = true;
                SdkConfig.defaultVisitorLoginImUrl = keep("wyGuestLoginImUrl", method.getImage());
                SdkConfig.visitorLoginText = keep(null, method.getText());
                SdkConfig.visitorLoginTextColor = keep(null, method.getText_color());
            } else if ("mobile".equals(method.getType())) {
                SdkConfig.showMobileLogin = true;
                SdkConfig.defaultMobileLoginImUrl = keep("wyMobileLoginImUrl", method.getImage());
                SdkConfig.mobileLoginText = keep(null, method.getText());
                SdkConfig.mobileLoginTextColor = keep(null, method.getText_color());
            } else if ("weixin".equals(method.getType())) {
                SdkConfig.showWxLogin = true;
                SdkConfig.defaultWxLoginImUrl = keep("wyWxLoginImUrl", method.getImage());
                SdkConfig.wxLoginText = keep(null, method.getText());
                SdkConfig.wxLoginTextColor = keep(null, method.getText_color());
            } else if ("one_click".equals(method.getType())) {
                SdkConfig.showFastLogin = true;
                SdkConfig.defaultFastLoginImUrl = keep("wyFastLoginImUrl", method.getImage());
                SdkConfig.fastLoginText = keep(null, method.getText());
                SdkConfig.fastLoginTextColor = keep(null, method.getText_color());
            }
        }
    }

    /**
     * Back in front: refresh the location the requests carry.
     */
    public void initOnResume(Activity activity) {
        if (lifecycleHandler != null) {
            DensityUtil.requestLocation();
        }
    }

    public void initOnStop() {
        LogUtils.log("initOnStop");
    }

    static class NoticeListener implements DialogInterface.OnClickListener {

        final InitUtil initUtil;

        NoticeListener(InitUtil initUtil) {
            this.initUtil = initUtil;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Every button counts as success; which is ignored and init completes.
            initUtil.initSuccess();
        }
    }
}
