package com.lorlenix.wygamesdk.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's shared state: what the game passes in, what init, login and pay store for later use.
 */
public class SdkConfig {

    // Game and device, set by the game and by init
    public static String appId = "";
    public static String appSecret = "";
    public static String packageId = "";
    public static String campaignId = "";
    public static String versionId = "";
    public static String productId = "";
    public static String sdkVersion = "";
    public static String serverVersion = "";
    public static String timestamp = "";
    public static String runEnv = "";
    public static String testInfo = "";
    public static String deviceId = "";
    public static String imei = "";
    public static String latitude = "";
    public static String longitude = "";
    public static String redirectUrl = "";
    // The H5 shell's own game page, opened when the launch intent names none
    public static String defaultGameUrl = "";

    // Device-id switches
    public static boolean useImeiFallback;
    public static boolean saveImeiToSd;
    public static boolean readImeiFromSd;

    // Request URLs from the init reply's api_list (also kept in SpUtils under BaseUrl*)
    public static String loginUrl = "";
    public static String guestLoginUrl = "";
    public static String mobileLoginUrl = "";
    public static String tokenLoginUrl = "";
    public static String wxLoginUrl = "";
    public static String oneClickLoginUrl = "";
    public static String registerUrl = "";
    public static String smsCodeUrl = "";
    public static String bindPhoneUrl = "";
    public static String wxBindUrl = "";
    public static String realNameUrl = "";
    public static String changePwdUrl = "";
    public static String resetPwdUrl = "";
    public static String createOrderUrl = "";
    public static String checkOrderUrl = "";
    public static String sendRoleInfoUrl = "";
    public static String subscribeUrl = "";
    public static String openCloseAppUrl = "";
    public static String adViewUrl = "";
    public static String userAgreementUrl = "";
    public static String userPrivacyUrl = "";
    public static String customerUrl = "";

    // Config from the init reply
    public static String customerQq = "";
    public static String customerPhone = "";
    public static String wxAppId = "";
    public static String fastLoginKey = "";
    public static String gameIconSwitch = "";
    public static String useTxAlipay = "";
    public static String webGameUrl = "";
    public static String typeOneFirstParam = "";
    public static String typeOneSecondParam = "";
    public static String typeTwoFirstParam = "";
    public static String typeTwoSecondParam = "";
    public static String fusionOneAppId = "";
    public static String fusionOneAppKey = "";
    public static String fusionTwoAppId = "";
    public static String fusionTwoAppKey = "";
    public static boolean fastLoginEnabled;
    public static boolean webGameEnabled;
    public static boolean registerDisabled;
    public static boolean ballDisabled;

    // First-login screen: which methods show, their art and text
    public static boolean showAccountRegister;
    public static boolean showVisitorLogin;
    public static boolean showMobileLogin;
    public static boolean showWxLogin;
    public static boolean showFastLogin;
    public static String defaultLogoUrl = "";
    public static String defaultAccountRegisterImUrl = "";
    public static String defaultVisitorLoginImUrl = "";
    public static String defaultMobileLoginImUrl = "";
    public static String defaultWxLoginImUrl = "";
    public static String defaultFastLoginImUrl = "";
    public static String accountRegisterText = "";
    public static String accountRegisterTextColor = "";
    public static String visitorLoginText = "";
    public static String visitorLoginTextColor = "";
    public static String mobileLoginText = "";
    public static String mobileLoginTextColor = "";
    public static String wxLoginText = "";
    public static String wxLoginTextColor = "";
    public static String fastLoginText = "";
    public static String fastLoginTextColor = "";

    // Float ball (init reply, else the SpUtils sFloat* keys)
    public static String floatImageUrl = "";
    public static String hideLeftImageUrl = "";
    public static String hideRightImageUrl = "";
    public static String sideTipImageUrl = "";
    public static String floatH5Url = "";
    public static String floatH5Width = "";
    public static int sideOffsetXDp;
    public static int sideOffsetYDp;

    // Session, set by login and cleared by logout
    public static String token = "";
    public static String userId = "";
    public static String accountHint = "";
    public static String coerceFlag = "";
    public static String subscribeUserId = "";
    public static String subscribeToken = "";
    public static String jumpUrl = "";
    public static boolean mqttEnabled;


    // Pay methods of the last created order, as the local pay panel shows them
    public static String wechatIconUrl = "";
    public static String wechatText = "";
    public static String wechatPayType = "";
    public static String wechatPayUrl = "";
    public static String alipayIconUrl = "";
    public static String alipayText = "";
    public static String alipayPayType = "";
    public static String alipayPayUrl = "";
    public static String currencyIconUrl = "";
    public static String currencyText = "";
    public static String currencyPayType = "";
    public static String currencyPayUrl = "";
    public static String otherPayIconUrl = "";
    public static String otherPayText = "";
    public static String otherPayType = "";
    public static String otherPayUrl = "";

    // Accounts offered by the account screen's drop-down
    public static List<String> savedAccounts = new ArrayList<>();
}
