/*
 * Builds the JSON request strings the SDK sends to its server, one public method per request kind
 * such as init, login, register, payment, role upload, SMS code, binding, password change and
 * statistics. Each public method creates a body object and fills it from its arguments. It adds
 * shared blocks from buildAppBody, buildDeviceBody or buildInitDevice, buildSdkBody and
 * buildUserBody, stamps the current Unix time in seconds, and passes the body to the matching
 * private toJson overload. The shared blocks read static values from SdkConfig, with SpUtils and
 * ResourceUtils as fallbacks, so the output depends on what has been set there before the call.
 * The only state this class writes is a generated device id, which buildInitDevice stores through
 * SpUtils when no other id is found.
 */
package com.lorlenix.wygamesdk.utils;

import android.os.Build;
import android.text.TextUtils;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.cp.RoleInfo;
import com.lorlenix.wygamesdk.bean.req.ReqAdView.ReqAdView;
import com.lorlenix.wygamesdk.bean.req.ReqAdView.ReqAdViewBody;
import com.lorlenix.wygamesdk.bean.req.ReqBindPhone.ReqBindPhoneBody;
import com.lorlenix.wygamesdk.bean.req.ReqChangePwd.ReqChangePwdBody;
import com.lorlenix.wygamesdk.bean.req.ReqCheckOrder.ReqCheckOrder;
import com.lorlenix.wygamesdk.bean.req.ReqCheckOrder.ReqCheckOrderBody;
import com.lorlenix.wygamesdk.bean.req.ReqCreateOrder.ReqCreateOrder;
import com.lorlenix.wygamesdk.bean.req.ReqCreateOrder.ReqCreateOrderBody;
import com.lorlenix.wygamesdk.bean.req.ReqInit.ReqInitBody;
import com.lorlenix.wygamesdk.bean.req.ReqInit.ReqInitDevice;
import com.lorlenix.wygamesdk.bean.req.ReqInit.ReqInitExtend;
import com.lorlenix.wygamesdk.bean.req.ReqLogin.Oauth.ReqLoginOauth;
import com.lorlenix.wygamesdk.bean.req.ReqLogin.ReqLoginBody;
import com.lorlenix.wygamesdk.bean.req.ReqLogin.ReqLoginWx;
import com.lorlenix.wygamesdk.bean.req.ReqOpenCloseApp.ReqOpenCloseAppBody;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyApp;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyDevice;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodySdk;
import com.lorlenix.wygamesdk.bean.req.ReqPublicBody.ReqBodyUser;
import com.lorlenix.wygamesdk.bean.req.ReqRealName.ReqRealNameBody;
import com.lorlenix.wygamesdk.bean.req.ReqRegister.ReqRegisterBody;
import com.lorlenix.wygamesdk.bean.req.ReqResetPwd.ReqResetPwdBody;
import com.lorlenix.wygamesdk.bean.req.ReqSendApl.ReqSendAplBody;
import com.lorlenix.wygamesdk.bean.req.ReqSendRoleInfo.ReqSendRoleInfo;
import com.lorlenix.wygamesdk.bean.req.ReqSendRoleInfo.ReqSendRoleInfoBody;
import com.lorlenix.wygamesdk.bean.req.ReqSmsCodeBody.ReqSmsCodeBody;
import com.lorlenix.wygamesdk.bean.req.ReqSubscribe.ReqSubscribeBody;
import com.lorlenix.wygamesdk.bean.req.ReqWxBind.ReqWxBindBody;
import com.lorlenix.wygamesdk.bean.req.ReqWxBind.ReqWxBindWeixin;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Holds no per-request fields, so each call builds its result only from its arguments and the
 * current static configuration. Two calls with the same arguments can still differ in timestamp
 * and device data.
 */
public class SdkRequestFactory {

    /**
     * volatile is what makes the double-checked locking in getInstance hand other threads a fully
     * constructed object rather than a partly initialised one.
     */
    private static volatile SdkRequestFactory instance;

    /**
     * Copies fields one to one: serverId to server, subject to item, subjectId to item_id,
     * cpBillNo to cp_order_id, extraInfo to cp_extra_info and orderAmount to amount. Values are
     * passed on unchecked, and a null paymentInfo throws NullPointerException at the first getter.
     */
    private ReqCreateOrder buildCreateOrder(PaymentInfo paymentInfo) {
        ReqCreateOrder data = new ReqCreateOrder();
        data.setServer(paymentInfo.getServerId());
        data.setItem(paymentInfo.getSubject());
        data.setItem_id(paymentInfo.getSubjectId());
        data.setRole_id(paymentInfo.getRoleId());
        data.setRole_level(paymentInfo.getRoleLevel());
        data.setRole_name(paymentInfo.getRoleName());
        data.setCp_order_id(paymentInfo.getCpBillNo());
        data.setCp_extra_info(paymentInfo.getExtraInfo());
        data.setAmount(paymentInfo.getOrderAmount());
        return data;
    }

    /**
     * Renames role fields for the wire format: roleId to id, gameServerId to server and roleLev to
     * level. Values are not validated here.
     */
    private ReqSendRoleInfo buildRoleInfo(RoleInfo roleInfo) {
        ReqSendRoleInfo data = new ReqSendRoleInfo();
        data.setId(roleInfo.getRoleId());
        data.setServer(roleInfo.getGameServerId());
        data.setLevel(roleInfo.getRoleLev());
        data.setName(roleInfo.getRoleName());
        data.setExtend(roleInfo.getExtend());
        return data;
    }

    /**
     * The app id comes from SdkConfig.wxAppId first, then from the value stored under "wxAppId".
     * If both are empty, appid is left unset and only the code is sent.
     */
    private ReqLoginWx buildLoginWx(String code) {
        ReqLoginWx data = new ReqLoginWx();
        if (!TextUtils.isEmpty(SdkConfig.wxAppId)) {
            data.setAppid(SdkConfig.wxAppId);
        } else if (!TextUtils.isEmpty(SpUtils.getInstance().getString("wxAppId"))) {
            data.setAppid(SpUtils.getInstance().getString("wxAppId"));
        }
        data.setCode(code);
        return data;
    }

    /**
     * The given order id goes into the id field unchanged, with no emptiness check.
     */
    private ReqCheckOrder buildCheckOrder(String cpOrderId) {
        ReqCheckOrder data = new ReqCheckOrder();
        data.setId(cpOrderId);
        return data;
    }

    /**
     * All four values stay strings. count and time are not parsed or range-checked here.
     */
    private ReqAdView buildAdView(String type, String count, String time, String remark) {
        ReqAdView data = new ReqAdView();
        data.setType(type);
        data.setCount(count);
        data.setTime(time);
        data.setRemark(remark);
        return data;
    }

    /**
     * Unlike buildLoginWx, this checks only SdkConfig.wxAppId and has no stored fallback. When
     * that value is empty, the bind request carries the code without an appid.
     */
    private ReqWxBindWeixin buildWxBindWeixin(String code) {
        ReqWxBindWeixin data = new ReqWxBindWeixin();
        data.setCode(code);
        if (!TextUtils.isEmpty(SdkConfig.wxAppId)) {
            data.setAppid(SdkConfig.wxAppId);
        }
        return data;
    }

    /**
     * The configured app id wins. If it is empty or null, the value stored under "WY_APP_ID" is
     * used, and that may itself be empty.
     */
    private ReqBodyApp buildAppBody() {
        ReqBodyApp app = new ReqBodyApp();
        String appId = SdkConfig.appId;
        if (TextUtils.isEmpty(appId)) {
            appId = SpUtils.getInstance().getString("WY_APP_ID");
        }
        app.setId(appId);
        // The bundle id is the running app's package name from the ResourceUtils context, not a
        // configured value.
        app.setBundle_id(ResourceUtils.getContext().getPackageName());
        app.setVersion(SdkConfig.versionId);
        app.setPackage_id(SdkConfig.packageId);
        return app;
    }

    /**
     * This id is not persisted. When SdkConfig.deviceId and getStoredDeviceId are both empty, the id may
     * be empty, unlike in buildInitDevice.
     */
    private ReqBodyDevice buildDeviceBody() {
        ReqBodyDevice body = new ReqBodyDevice();
        String deviceId = SdkConfig.deviceId;
        if (!ResourceUtils.isNotEmpty(deviceId)) {
            deviceId = DensityUtil.getStoredDeviceId();
        }

        body.setId(deviceId);

        return body;
    }

    /**
     * Platform and type are string resources looked up by name at run time, so the values come
     * from the host app's resources rather than from code.
     */
    private ReqBodySdk buildSdkBody() {
        ReqBodySdk sdkBody = new ReqBodySdk();
        sdkBody.setPlatform(ResourceUtils.getString(ResourceUtils.getResId("wy_sdk_id", "string")));
        sdkBody.setType(ResourceUtils.getString(ResourceUtils.getResId("wy_sdk_type", "string")));
        sdkBody.setVersion(SdkConfig.sdkVersion);
        sdkBody.setCampaign(SdkConfig.campaignId);
        return sdkBody;
    }

    /**
     * An empty or null argument falls back to the matching SdkConfig value. For example,
     * buildUserBody("", "") always yields SdkConfig.userId and SdkConfig.token, while
     * buildUserBody("42", "") gives id "42" with the configured token.
     */
    private ReqBodyUser buildUserBody(String uid, String token) {
        ReqBodyUser user = new ReqBodyUser();
        if (!TextUtils.isEmpty(uid)) {
            user.setId(uid);
        } else {
            user.setId(SdkConfig.userId);
        }
        if (!TextUtils.isEmpty(token)) {
            user.setToken(token);
        } else {
            user.setToken(SdkConfig.token);
        }
        return user;
    }

    /**
     * The lookup order is getStoredDeviceId, then SdkConfig.imei. After that it is either the reflected
     * id with the phone-state fallback, or the phone-state fallback alone, depending on
     * useImeiFallback. A stored or newly generated id is used last.
     */
    private ReqInitDevice buildInitDevice() {
        ReqInitDevice body = new ReqInitDevice();
        // The stored id takes priority over every other source, so once it is non-empty none of
        // the branches below run.
        String deviceId = DensityUtil.getStoredDeviceId();

        if (ResourceUtils.isNotEmpty(deviceId)) {
            body.setId(deviceId);
        } else {
            if (ResourceUtils.isNotEmpty(SdkConfig.imei)) {
                deviceId = SdkConfig.imei;
                body.setId(deviceId);
            } else if (SdkConfig.useImeiFallback) {
                deviceId = DensityUtil.getImeiCompat();
                // The assignment inside the condition runs only when the reflected id is empty.
                // The id sent is then either the reflected value or, failing that, the value from
                // getOrCreateImei. If both are empty, no id is set and the stored-id step
                // below takes over.
                if (ResourceUtils.isNotEmpty(deviceId) || ResourceUtils.isNotEmpty(
                        deviceId = DensityUtil.getOrCreateImei(SdkConfig.saveImeiToSd, SdkConfig.readImeiFromSd))) {
                    body.setId(deviceId);
                }
            } else {
                // Without the fallback flag, only getOrCreateImei is tried, and the two SdkConfig
                // SD-card flags are passed through to it.
                deviceId = DensityUtil.getOrCreateImei(SdkConfig.saveImeiToSd, SdkConfig.readImeiFromSd);
                if (ResourceUtils.isNotEmpty(deviceId)) {
                    body.setId(deviceId);
                }
            }
        }

        // No device id found: reuse the stored one or create and store a random one
        if (!ResourceUtils.isNotEmpty(body.getId())) {
            // The storage key is itself the value of the string resource user_info_imei, so
            // changing that resource changes which stored entry is read and written.
            String userInfoImei =
                    SpUtils.getInstance().getString(ResourceUtils.getString(ResourceUtils.getResId("user_info_imei", "string")));
            if (ResourceUtils.isNotEmpty(userInfoImei)) {
                body.setId(userInfoImei);
            } else {
                // This is reached only when every earlier step gave nothing. Because the result is
                // stored under the same key that the reuse step just read, a later call that again
                // finds no other id returns this same value instead of generating a new one.
                String generatedId = "*" + DensityUtil.generateRandomString(36);
                if (ResourceUtils.isNotEmpty(generatedId)) {
                    body.setId(generatedId);
                    SpUtils.getInstance().putString(ResourceUtils.getString(ResourceUtils.getResId("user_info_imei", "string")), generatedId);
                }
            }
        }


        // The extended device details are gathered again on every init call and are not cached.
        body.setExtend(buildInitExtend());

        return body;
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private SdkRequestFactory() {}

    /**
     * The first null check skips the lock once the instance exists. The second check, made inside
     * the lock, stops two threads that both saw null from creating two instances.
     */
    public static SdkRequestFactory getInstance() {
        if (instance == null) {
            synchronized (SdkRequestFactory.class) {
                if (instance == null) {
                    instance = new SdkRequestFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Every toJson overload builds a fresh Gson with JsonTypeAdapter registered and HTML escaping
     * disabled, so characters such as <, >, & and = are written literally instead of as unicode
     * escapes. The overload is picked by the compile-time type of the body.
     */
    private String toJson(ReqCreateOrderBody createOrderBody) {
        return new GsonBuilder().registerTypeAdapterFactory(new JsonTypeAdapter()).disableHtmlEscaping().create().toJson(createOrderBody);
    }

    private String toJson(ReqRegisterBody registerBody) {
        return new GsonBuilder().registerTypeAdapterFactory(new JsonTypeAdapter()).disableHtmlEscaping().create().toJson(registerBody);
    }

    private String toJson(ReqLoginBody loginBody) {
        return new GsonBuilder().registerTypeAdapterFactory(new JsonTypeAdapter()).disableHtmlEscaping().create().toJson(loginBody);
    }

    private String toJson(ReqInitBody initBody) {
        return new GsonBuilder().registerTypeAdapterFactory(new JsonTypeAdapter()).disableHtmlEscaping().create().toJson(initBody);
    }

    private String toJson(ReqSendRoleInfoBody reqSendRoleInfoBody) {
        return new GsonBuilder().registerTypeAdapterFactory(new JsonTypeAdapter()).disableHtmlEscaping().create().toJson(reqSendRoleInfoBody);
    }

    private String toJson(ReqCheckOrderBody checkOrderBody) {
        return new GsonBuilder().registerTypeAdapterFactory(new JsonTypeAdapter()).disableHtmlEscaping().create().toJson(checkOrderBody);
    }

    /**
     * 支付创建订单 Json
     */
    public String paymentJson(PaymentInfo paymentInfo) {
        ReqCreateOrderBody body = new ReqCreateOrderBody();
        // Integer division drops the milliseconds. For example, 98765 ms becomes "98". Every
        // public builder stamps its body the same way.
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        ReqCreateOrder order = buildCreateOrder(paymentInfo);
        // The token argument is empty, so the user block always carries SdkConfig.token. The uid
        // comes from paymentInfo, or from SdkConfig.userId when that is empty.
        ReqBodyUser user = buildUserBody(paymentInfo.getUid(), "");
        body.setOrder(order);
        body.setUser(user);
        body.setTimestamp(timestamp);
        return toJson(body);
    }

    /**
     * 上传角色信息 Json
     */
    public String roleInfoJson(RoleInfo roleInfo) {
        ReqSendRoleInfoBody body = new ReqSendRoleInfoBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        ReqSendRoleInfo info = buildRoleInfo(roleInfo);
        // As in paymentJson, the token always falls back to SdkConfig.token, and the uid falls
        // back only when roleInfo's is empty.
        ReqBodyUser user = buildUserBody(roleInfo.getUid(), "");
        body.setRole(info);
        body.setUser(user);
        body.setTimestamp(timestamp);
        return toJson(body);
    }

    /**
     * 查询支付结果 Json
     */
    public String checkOrderJson(String cpOrderId) {
        ReqCheckOrderBody body = new ReqCheckOrderBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        // Both arguments are empty, so the user block is always the configured user id and token.
        // This depends on SdkConfig already holding them.
        ReqBodyUser user = buildUserBody("", "");
        ReqCheckOrder order = buildCheckOrder(cpOrderId);
        body.setOrder(order);
        body.setUser(user);
        body.setTimestamp(timestamp);
        return toJson(body);
    }

    /**
     * 注册登录 Json
     */
    public String registerJson(String username, String password) {
        ReqRegisterBody body = new ReqRegisterBody();
        // Registration sends no user block. Instead it sends the app, device and SDK blocks beside
        // the plain username and password.
        ReqBodyApp app = buildAppBody();
        ReqBodyDevice device = buildDeviceBody();
        ReqBodySdk sdk = buildSdkBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        body.setUsername(username);
        body.setPassword(password);
        body.setApp(app);
        body.setDevice(device);
        body.setSdk(sdk);
        body.setTimestamp(timestamp);
        return toJson(body);
    }

    private String toJson(ReqRealNameBody realNameBody) {
        return new GsonBuilder().registerTypeAdapterFactory(new JsonTypeAdapter()).disableHtmlEscaping().create().toJson(realNameBody);
    }

    /**
     * 实名认证 Json
     */
    public String realNameJson(String realId, String realName, AccountInfo accountInfo) {
        ReqRealNameBody body = new ReqRealNameBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        // Unlike most builders, both uid and token come from the caller's AccountInfo, which must
        // not be null, and each falls back to SdkConfig only when empty.
        ReqBodyUser user = buildUserBody(accountInfo.getUid(), accountInfo.getToken());
        body.setReal_id(realId);
        body.setReal_name(realName);
        body.setUser(user);
        body.setTimestamp(timestamp);
        return toJson(body);
    }

    private String toJson(ReqBindPhoneBody bindPhoneBody) {
        return new GsonBuilder().registerTypeAdapterFactory(new JsonTypeAdapter()).disableHtmlEscaping().create().toJson(bindPhoneBody);
    }

    /**
     * 绑定手机号 Json
     */
    public String bindPhoneJson(String uid, String mobile, String smsCode) {
        ReqBindPhoneBody body = new ReqBindPhoneBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        // Only the uid is taken from the caller. The token always comes from SdkConfig.
        ReqBodyUser user = buildUserBody(uid, "");
        body.setMobile(mobile);
        body.setSms_code(smsCode);
        body.setUser(user);
        body.setTimestamp(timestamp);
        return toJson(body);
    }

    private String toJson(ReqAdViewBody adViewBody) {
        return new GsonBuilder().registerTypeAdapterFactory(new JsonTypeAdapter()).disableHtmlEscaping().create().toJson(adViewBody);
    }

    /**
     * 广告统计 Json
     */
    public String adViewJson(String uid, String type, String count, String time, String remark) {
        ReqAdViewBody body = new ReqAdViewBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        // The user block uses the given uid, or SdkConfig.userId when it is empty, and always the
        // configured token.
        ReqAdView adView = buildAdView(type, count, time, remark);
        ReqBodyUser user = buildUserBody(uid, "");
        body.setAdview(adView);
        body.setUser(user);
        body.setTimestamp(timestamp);
        return toJson(body);
    }

    /**
     * 登录 Json
     *
     * @param loginType {1账号登录、3手机登录、4令牌登录、5微信登录、0第三方授权登录}
     */
    public String loginJson(String uid, String token, String account, String password,
            String loginType, String wxCode, String mobile, String smsCode, String oneClickToken,
            ReqLoginOauth oauth) {
        ReqLoginBody body = new ReqLoginBody();
        // All shared blocks, including the WeChat block, are built before the switch for every
        // login type, even though most types attach only some of them.
        ReqBodyApp app = buildAppBody();
        ReqBodyDevice device = buildDeviceBody();
        ReqBodySdk sdk = buildSdkBody();
        ReqBodyUser user = buildUserBody(uid, token);
        ReqLoginWx wx = buildLoginWx(wxCode);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        // Integer.valueOf throws NumberFormatException for a null or non-numeric loginType. A
        // number with no case here, such as 2, leaves the body with only the app, device, sdk and
        // timestamp fields.
        switch (Integer.valueOf(loginType)) {
            case 1:
                body.setUsername(account);
                body.setPassword(password);
                break;
            case 3:
                body.setMobile(mobile);
                body.setSms_code(smsCode);
                break;
            case 4:
                body.setUsername(account);
                body.setPassword(password);
                // Type 4 is the only case that attaches the user block. Its id and token are the
                // arguments, or the SdkConfig values when those are empty.
                body.setUser(user);
                break;
            case 5:
                // The WeChat block carries wxCode and the app id resolved by buildLoginWx.
                body.setWeixin(wx);
                break;
            case 0:
                // When oauth is null, type 0 sends no credential block.
                if (oauth != null) {
                    body.setOauth(oauth);
                }
                break;
            // Type 6 sends oneClickToken as the top-level token.
            case 6:
                body.setToken(oneClickToken);
                break;
        }
        // These fields are added after the switch, so every login type sends them whatever
        // credentials were set above.
        body.setApp(app);
        body.setDevice(device);
        body.setSdk(sdk);
        body.setTimestamp(timestamp);
        return toJson(body);
    }

    private String toJson(ReqSendAplBody sendAplBody) {
        return new GsonBuilder().registerTypeAdapterFactory(new JsonTypeAdapter()).disableHtmlEscaping().create().toJson(sendAplBody);
    }

    /**
     * 发送 APL Json
     */
    public String sendAplJson(boolean isSendSystemApp) {
        ReqSendAplBody body = new ReqSendAplBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        ReqBodyApp app = buildAppBody();
        ReqBodyDevice device = buildDeviceBody();
        ReqBodySdk sdk = buildSdkBody();

        // The user app list is always sent. The system list is added only when the flag is true
        // and is otherwise left unset.
        body.setApp_list(DensityUtil.getUserApps());
        if (isSendSystemApp) {
            body.setSys_list(DensityUtil.getSystemApps());
        }
        body.setApp(app);
        body.setDevice(device);
        body.setSdk(sdk);
        body.setTimestamp(timestamp);
        return toJson(body);
    }

    /**
     * 初始化
     */
    public String initJson() {
        ReqInitBody body = new ReqInitBody();
        ReqBodyApp app = buildAppBody();
        // Init is the only request that uses buildInitDevice, which can generate and store a
        // device id. The other requests use buildDeviceBody, which never creates one.
        ReqInitDevice device = buildInitDevice();
        ReqBodySdk sdk = buildSdkBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        body.setApp(app);
        body.setDevice(device);
        body.setSdk(sdk);
        body.setTimestamp(timestamp);
        return toJson(body);
    }

    /**
     * Public, and called by buildInitDevice for each init body.
     */
    public ReqInitExtend buildInitExtend() {
        ReqInitExtend extend = new ReqInitExtend();
        // The device name is set before the try block, so it is kept even if identifier collection
        // throws.
        extend.setName(DensityUtil.getDeviceName());
        // The try covers only the identifier fields. Any exception, such as a null from getImei
        // reaching length() or a null dual-IMEI map, skips the remaining ids, and the screen,
        // hardware and network fields below are still filled.
        try {
            // When useImeiFallback is false, adid, meid, imei and imei2 all stay unset.
            if (SdkConfig.useImeiFallback) {
                extend.setAdid(DensityUtil.getAndroidId());
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    String imei = DensityUtil.getImei();
                    // The id's length decides which field it fills. For example, a 14-character
                    // value becomes meid and a 15-character value becomes imei, while any other
                    // length, such as 16, fills neither.
                    if (imei.length() == 14) {
                        extend.setMeid(imei);
                    } else if (imei.length() == 15) {
                        extend.setImei(imei);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                        && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    // Reads the keys "meid", "imei1" and "imei2" from the returned map. Null
                    // entries stay as empty strings and are skipped below.
                    Map<?, ?> meidMap = DensityUtil.getDualImeiMap();
                    String foundMeid = "";
                    String meid = "";
                    String imei1 = "";
                    String imei2 = "";
                    String serialkey = "";
                    String reflexSerial = "";
                    if (meidMap.get("meid") != null) {
                        meid = meidMap.get("meid").toString();
                    }
                    if (meidMap.get("imei1") != null) {
                        imei1 = meidMap.get("imei1").toString();
                    }
                    if (meidMap.get("imei2") != null) {
                        imei2 = meidMap.get("imei2").toString();
                    }
                    // Additional candidates from slot-based and compat lookups. They may repeat
                    // values already taken from the map, and repeats are removed later.
                    String phoneStateSimId1 = DensityUtil.getDeviceIdBySlot(0);
                    String reflexGetSimId1 = DensityUtil.getImeiBySlot(0);
                    String reflexGetSimId2 = DensityUtil.getImeiBySlot(1);
                    serialkey = DensityUtil.getImeiCompat();
                    reflexSerial = DensityUtil.getMeidBySlot(0);
                    String reflexSerial2 = DensityUtil.getMeidBySlot(1);

                    // The order of these additions decides which 14-character value wins as meid.
                    // It is the first in the order meid, imei1, imei2, slot id, the two slot
                    // IMEIs, the compat id, and then the two slot MEIDs.
                    ArrayList<String> tempList = new ArrayList<>();
                    List<String> saveMeidList = new ArrayList<>();
                    if (!TextUtils.isEmpty(meid)) {
                        tempList.add(meid);
                    }
                    if (!TextUtils.isEmpty(imei1)) {
                        tempList.add(imei1);
                    }
                    if (!TextUtils.isEmpty(imei2)) {
                        tempList.add(imei2);
                    }
                    if (!TextUtils.isEmpty(phoneStateSimId1)) {
                        tempList.add(phoneStateSimId1);
                    }
                    if (!TextUtils.isEmpty(reflexGetSimId1)) {
                        tempList.add(reflexGetSimId1);
                    }
                    if (!TextUtils.isEmpty(reflexGetSimId2)) {
                        tempList.add(reflexGetSimId2);
                    }
                    if (!TextUtils.isEmpty(serialkey)) {
                        tempList.add(serialkey);
                    }
                    if (!TextUtils.isEmpty(reflexSerial)) {
                        tempList.add(reflexSerial);
                    }
                    if (!TextUtils.isEmpty(reflexSerial2)) {
                        tempList.add(reflexSerial2);
                    }
                    // 14 characters is a MEID, 15 characters an IMEI
                    for (int i = 0; i < tempList.size(); i++) {
                        // Only the first 14-character candidate is set as meid, and later ones are
                        // ignored. Every 15-character candidate, including repeats, is collected
                        // for the IMEI step.
                        if (tempList.get(i).length() == 14 && TextUtils.isEmpty(foundMeid)) {
                            foundMeid = tempList.get(i);
                            extend.setMeid(foundMeid);
                        }
                        if (tempList.get(i).length() == 15) {
                            saveMeidList.add(tempList.get(i));
                        }
                    }
                    // Duplicates are removed and the values sorted, so the result does not depend
                    // on the order in which they were collected. For example, ["222…", "111…",
                    // "222…"] becomes ["111…", "222…"], giving imei "111…" and imei2 "222…". A
                    // third distinct value is dropped.
                    List<String> meidlist = new ArrayList<>(new LinkedHashSet<>(saveMeidList));
                    Collections.sort(meidlist);
                    String tempIMEI1 = "";
                    String tempIMEI2 = "";
                    for (int j = 0; j < meidlist.size(); j++) {
                        if (meidlist.get(j).length() == 15) {
                            if (TextUtils.isEmpty(tempIMEI1)) {
                                tempIMEI1 = meidlist.get(j);
                            } else {
                                if (!meidlist.get(j).equals(tempIMEI1)) {
                                    if (TextUtils.isEmpty(tempIMEI2)) {
                                        tempIMEI2 = meidlist.get(j);
                                    }
                                }
                            }
                        }
                    }

                    if (ResourceUtils.isNotEmpty(tempIMEI1)) {
                        extend.setImei(tempIMEI1);
                    }

                    if (ResourceUtils.isNotEmpty(tempIMEI2)) {
                        extend.setImei2(tempIMEI2);
                    }

                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On this branch the meid is the getMeid value if it is exactly 14 characters.
                    // Otherwise it is the slot-0 device id if that is 14 characters, and if
                    // neither is, no meid is set.
                    String meid = DensityUtil.getMeid();
                    if (!TextUtils.isEmpty(meid) && meid.length() == 14) {
                        extend.setMeid(meid);
                    } else {
                        String phoneStateSimId1 = DensityUtil.getDeviceIdBySlot(0);
                        if (!TextUtils.isEmpty(phoneStateSimId1) && phoneStateSimId1.length() == 14) {
                            extend.setMeid(phoneStateSimId1);
                        }
                    }

                    String tempIMEI1 = "";
                    String tempIMEI2 = "";
                    String reflexGetDeviceId = DensityUtil.getImeiCompat();
                    String reflexGetImei = DensityUtil.getSecondImei();
                    String phoneStateSimId1 = DensityUtil.getImeiBySlot(0);
                    String phoneStateSimId2 = DensityUtil.getImeiBySlot(1);


                    // Only 15-character values are collected here. They then go through the same
                    // remove-duplicates, sort and take-first-two step as the earlier branch.
                    ArrayList<String> tempList1 = new ArrayList<>();
                    if (!TextUtils.isEmpty(reflexGetDeviceId)
                            && reflexGetDeviceId.length() == 15) {
                        tempList1.add(reflexGetDeviceId);
                    }
                    if (!TextUtils.isEmpty(reflexGetImei) && reflexGetImei.length() == 15) {
                        tempList1.add(reflexGetImei);
                    }
                    if (!TextUtils.isEmpty(phoneStateSimId1) && phoneStateSimId1.length() == 15) {
                        tempList1.add(phoneStateSimId1);
                    }
                    if (!TextUtils.isEmpty(phoneStateSimId2) && phoneStateSimId2.length() == 15) {
                        tempList1.add(phoneStateSimId2);
                    }
                    List<String> meidlist = new ArrayList<>(new LinkedHashSet<>(tempList1));
                    Collections.sort(meidlist);

                    for (int j = 0; j < meidlist.size(); j++) {
                        if (meidlist.get(j).length() == 15) {
                            if (TextUtils.isEmpty(tempIMEI1)) {
                                tempIMEI1 = meidlist.get(j);
                            } else {
                                if (!meidlist.get(j).equals(tempIMEI1)) {
                                    if (TextUtils.isEmpty(tempIMEI2)) {
                                        tempIMEI2 = meidlist.get(j);
                                    }
                                }
                            }
                        }
                    }

                    if (ResourceUtils.isNotEmpty(tempIMEI1)) {
                        extend.setImei(tempIMEI1);
                    }

                    if (ResourceUtils.isNotEmpty(tempIMEI2)) {
                        extend.setImei2(tempIMEI2);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Everything from here on is outside the try block, so it runs on every call whatever
        // happened above.
        extend.setOaid(DensityUtil.getOaid());
        // udid and vaid are always sent as empty strings.
        extend.setUdid("");
        extend.setVaid("");
        String landscape = "2";
        // From JELLY_BEAN_MR1 on, the real screen size is used. Older versions use getScreenWidth
        // and getScreenHeight instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (DensityUtil.getRealScreenWidth() <= DensityUtil.getRealScreenHeight()) {
                // The larger side always comes first, and only landscape records the orientation.
                // For example, width 1080 and height 2340 give "2340x1080" with landscape "2",
                // while width 2340 and height 1080 give "2340x1080" with landscape "1". A square
                // screen counts as "2".
                extend.setScreen(DensityUtil.getRealScreenHeight() + "x" + DensityUtil.getRealScreenWidth());
                landscape = "2";
            } else {
                extend.setScreen(DensityUtil.getRealScreenWidth() + "x" + DensityUtil.getRealScreenHeight());
                landscape = "1";
            }
        } else {
            if (DensityUtil.getScreenWidth() <= DensityUtil.getScreenHeight()) {
                extend.setScreen(DensityUtil.getScreenHeight() + "x" + DensityUtil.getScreenWidth());
                landscape = "2";
            } else {
                extend.setScreen(DensityUtil.getScreenWidth() + "x" + DensityUtil.getScreenHeight());
                landscape = "1";
            }
        }
        extend.setLandscape(landscape);
        // The density is sent as its String.valueOf text, so a value of 2.75 is sent as "2.75".
        extend.setScale(String.valueOf(DensityUtil.getDensity()));
        extend.setVendor(DensityUtil.getManufacturer());
        extend.setBrand(DensityUtil.getBrand());
        extend.setProduct(DensityUtil.getProduct());
        extend.setModel(DensityUtil.getDeviceModel());
        extend.setLang(DensityUtil.getLanguage());
        extend.setVersion(DensityUtil.getBuildId());
        extend.setHardware(DensityUtil.getHardware());
        extend.setCpu_core(String.valueOf(DensityUtil.getCpuCount()));
        extend.setCpu_arch(DensityUtil.getCpuAbi());
        // The MAC address comes from the MacAddressProvider singleton rather than from
        // DensityUtil.
        extend.setMac(MacAddressProvider.getInstance().getMacAddress());
        extend.setOs("Android");
        extend.setOsv(DensityUtil.getOsVersion());
        extend.setWifi(DensityUtil.getWifiSsid());
        extend.setPhone(DensityUtil.getPhoneNumber());
        extend.setDpi_x(DensityUtil.getXdpi());
        extend.setDpi_y(DensityUtil.getYdpi());
        // Any state other than a Wi-Fi connection is reported as "cellular", including having no
        // connection at all.
        String netStr = NetworkUtils.isWifiConnected() ? "wifi" : "cellular";
        extend.setNetwork(netStr);
        // Sent as "1" when DensityUtil.verifyAccess returns true for the app context, and "0"
        // otherwise.
        extend.setSimulator(DensityUtil.verifyAccess(ResourceUtils.getContext()) ? "1" : "0");
        // The coordinates are passed through exactly as stored in SdkConfig, without any lookup
        // here.
        extend.setLatitude(SdkConfig.latitude);
        extend.setLongitude(SdkConfig.longitude);
        return extend;
    }

    private String toJson(ReqSmsCodeBody smsCodeBody) {
        return new GsonBuilder().registerTypeAdapterFactory(new JsonTypeAdapter()).disableHtmlEscaping().create().toJson(smsCodeBody);
    }

    /**
     * 获取短信验证码 json
     */
    public String smsCodeJson(String mobile, String purpose) {
        // The SMS request carries no user block. The phone number and purpose travel with the app,
        // device and SDK blocks.
        ReqSmsCodeBody body = new ReqSmsCodeBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        ReqBodyApp app = buildAppBody();
        ReqBodyDevice device = buildDeviceBody();
        ReqBodySdk sdk = buildSdkBody();
        body.setMobile(mobile);
        body.setPurpose(purpose);
        body.setApp(app);
        body.setDevice(device);
        body.setSdk(sdk);
        body.setTimestamp(timestamp);
        return toJson(body);
    }

    private String toJson(ReqWxBindBody wxBindBody) {
        return new GsonBuilder().registerTypeAdapterFactory(new JsonTypeAdapter()).disableHtmlEscaping().create().toJson(wxBindBody);
    }

    /**
     * 绑定微信
     */
    public String wxBindJson(String code) {
        ReqWxBindBody body = new ReqWxBindBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        // Both arguments are empty, so the bind request always identifies the user through
        // SdkConfig.userId and SdkConfig.token.
        ReqBodyUser user = buildUserBody("", "");
        ReqWxBindWeixin weixin = buildWxBindWeixin(code);
        body.setUser(user);
        body.setWeixin(weixin);
        body.setTimestamp(timestamp);
        return toJson(body);
    }

    private String toJson(ReqChangePwdBody changePwdBody) {
        return new GsonBuilder().registerTypeAdapterFactory(new JsonTypeAdapter()).disableHtmlEscaping().create().toJson(changePwdBody);
    }

    /**
     * 修改密码 Json
     */
    public String changePwdJson(String oldPassword, String newPassword) {
        ReqChangePwdBody body = new ReqChangePwdBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        // As in wxBindJson, the user comes entirely from SdkConfig, so the change relies on
        // SdkConfig holding the current user id and token.
        ReqBodyUser user = buildUserBody("", "");
        body.setOld_password(oldPassword);
        body.setNew_password(newPassword);
        body.setUser(user);
        body.setTimestamp(timestamp);
        return toJson(body);
    }

    private String toJson(ReqResetPwdBody resetPwdBody) {
        return new GsonBuilder().registerTypeAdapterFactory(new JsonTypeAdapter()).disableHtmlEscaping().create().toJson(resetPwdBody);
    }

    /**
     * 重置密码
     */
    public String resetPwdJson(String mobile, String smsCode, String newPassword) {
        // The reset request sends no user block. The account is identified only by mobile and
        // smsCode, with the app, device and SDK blocks alongside.
        ReqResetPwdBody body = new ReqResetPwdBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        ReqBodyApp app = buildAppBody();
        ReqBodyDevice device = buildDeviceBody();
        ReqBodySdk sdk = buildSdkBody();
        body.setMobile(mobile);
        body.setSms_code(smsCode);
        body.setNew_password(newPassword);
        body.setApp(app);
        body.setDevice(device);
        body.setSdk(sdk);
        body.setTimestamp(timestamp);
        return toJson(body);
    }

    private String toJson(ReqOpenCloseAppBody openCloseAppBody) {
        return new GsonBuilder().registerTypeAdapterFactory(new JsonTypeAdapter()).disableHtmlEscaping().create().toJson(openCloseAppBody);
    }

    /**
     * 上传开关应用
     */
    public String openCloseAppJson(String openTime, String closeTime) {
        ReqOpenCloseAppBody body = new ReqOpenCloseAppBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        ReqBodyApp app = buildAppBody();
        ReqBodyDevice device = buildDeviceBody();
        ReqBodySdk sdk = buildSdkBody();
        // Each time becomes a fixed-size, one-element list. A null time gives a list holding one
        // null.
        body.setOpen(Arrays.asList(openTime));
        body.setClose(Arrays.asList(closeTime));
        body.setApp(app);
        body.setDevice(device);
        body.setSdk(sdk);
        body.setTimestamp(timestamp);
        return toJson(body);
    }

    private String toJson(ReqSubscribeBody subscribeBody) {
        return new GsonBuilder().registerTypeAdapterFactory(new JsonTypeAdapter()).disableHtmlEscaping().create().toJson(subscribeBody);
    }

    /**
     * 订阅拉起
     */
    public String subscribeJson(String open_id, String app_signature) {
        ReqSubscribeBody body = new ReqSubscribeBody();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
        // open_id and app_signature become the user id and token. When either is empty, the
        // configured SdkConfig value is sent in its place.
        ReqBodyUser user = buildUserBody(open_id, app_signature);
        body.setUser(user);
        body.setTimestamp(timestamp);
        return toJson(body);
    }
}
