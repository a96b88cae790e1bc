/*
 * Gathers device, display, network, location and identity values from Android system services,
 * static Build fields, settings and hidden system properties reached by reflection, mostly through
 * the context that ResourceUtils supplies. Most identifier getters catch their failures and hand
 * back an empty string instead of throwing. requestLocation finds a fix, sometimes registering the
 * shared static listener for updates along the way, and passes it to cacheLocation, which fills
 * the SdkConfig coordinates only while they are empty. The two report methods first check that an
 * endpoint is configured in SdkConfig or SpUtils, then send a SdkRequestFactory request through
 * RetrofitUtils with a response observer.
 */
package com.lorlenix.wygamesdk.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.lorlenix.wygamesdk.app.WyApplication;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.utils.access.AccessVerifier;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * 设备信息获取工具类
 */

public class DensityUtil {

    //定位监听
    private static LocationListener locationListener = new LocationChangeListener();

    /**
     * 获取手机语言
     */

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 安卓获取设备名称的方法 platform
     */

    public static String getDeviceName() {
        String deviceName = "";
        try {
            // Reads the hidden SystemProperties key persist.sys.device_name by reflection, using
            // getDeclaredMethod plus setAccessible because the class is not public API. A null or
            // empty value falls back to the Bluetooth adapter's name.
            Class<?> forName = Class.forName("android.os.SystemProperties");
            Method getMethod = forName.getDeclaredMethod("get", new Class[]{String.class});
            getMethod.setAccessible(true);
            deviceName = (String) getMethod.invoke(null, new Object[]{"persist.sys.device_name"});
            if (deviceName == null || deviceName.equals("")) {
                // getDefaultAdapter returns null on devices without Bluetooth; the
                // NullPointerException is caught below, which keeps the value read from the
                // property.
                deviceName = BluetoothAdapter.getDefaultAdapter().getName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both null paths, from the property or from the adapter, end here as an empty string, so
        // the method never returns null.
        return deviceName == null ? "" : deviceName;
    }

    /**
     * 获取SSID，连接Wi-Fi的名字
     */

    public static String getWifiSsid() {
        // Nothing here is caught, so any failure reaching the WifiManager propagates to the
        // caller.
        WifiManager wifiManager = (WifiManager) ResourceUtils.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.getWifiState();
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        // Returns null, not an empty string, when there is no connection info; the SSID is passed
        // on exactly as WifiInfo reports it.
        return connectionInfo != null ? connectionInfo.getSSID() : null;
    }

    /**
     * CPU 相关
     */

    //获取CPU个数
    public static int getCpuCount() {
        try {
            // Counts the entries of the CPU sysfs directory that CpuFilter accepts. listFiles
            // returns null when the directory can't be listed, and the resulting exception gives
            // the fallback count of 1.
            return new File("/sys/devices/system/cpu/").listFiles(new CpuFilter()).length;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * 获取手机号码
     */

    public static String getPhoneNumber() {
        try {
            TelephonyManager tm = (TelephonyManager) ResourceUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String phoneNumber = "";
            // The plain getLine1Number is called twice here, and a null result is treated as
            // empty.
            phoneNumber += (tm.getLine1Number() != null) ? tm.getLine1Number() : "";
            if (TextUtils.isEmpty(phoneNumber)) {
                // The second attempt is a slot-indexed getLine1Number(int) declared on the
                // manager's runtime class, invoked for slot 0. A missing method, a denied
                // permission or any other exception ends in the empty string below.
                Method method = tm.getClass().getDeclaredMethod("getLine1Number", int.class);
                phoneNumber = (String) (method.invoke(tm, 0));
                if (TextUtils.isEmpty(phoneNumber)) {
                    return "";
                }
            }
            return phoneNumber;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 获取设备唯一值，用来自创的
     */

    public static String getStoredDeviceId() {
        try {
            // Checks the SpUtils value under DEFAULT_FILENAME_DEVICE_ID first, then the file
            // wysdkdatadeviceid.xml through FileUtils, and returns the first non-empty one. This
            // method only reads and never creates an id; any exception gives the empty string.
            String id = SpUtils.getInstance().getString("DEFAULT_FILENAME_DEVICE_ID");

            if (ResourceUtils.isNotEmpty(id)) {
                return id;
            }

            id = FileUtils.readFile("wysdkdatadeviceid.xml");
            if (ResourceUtils.isNotEmpty(id)) {
                return id;
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 是否开启GPS
     */

    public static boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) ResourceUtils.getContext().getSystemService(Context.LOCATION_SERVICE);
        if (null != locationManager) {
            // Reports whether the GPS provider is switched on, not whether a fix is available; the
            // result is false when no LocationManager exists.
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        return false;
    }

    /**
     * 获取GPS信息
     */

    public static void requestLocation() {
        // With GPS off nothing is requested, and the condition is only logged.
        if (isGpsEnabled()) {
            LocationManager locationManager = (LocationManager) ResourceUtils.getContext().getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE); //取得精准位置
            criteria.setAltitudeRequired(false);         //不要求海拔
            criteria.setBearingRequired(false);         //不要求方位
            criteria.setCostAllowed(true);             //允许有花费
            criteria.setPowerRequirement(Criteria.POWER_LOW); //使用省电模式
            //得到最佳的位置提供者
            String bestProvider = locationManager.getBestProvider(criteria, true);

            // The permission check runs before any location is read. If neither fine nor coarse
            // location is granted, the method returns without caching anything, so SdkConfig keeps
            // its previous values.
            String fineLocation = "android.permission.ACCESS_FINE_LOCATION";
            String coarseLocation = "android.permission.ACCESS_COARSE_LOCATION";
            int fineCheck = android.support.v4.content.ContextCompat.checkSelfPermission(ResourceUtils.getContext(), fineLocation);
            int coarseCheck = android.support.v4.content.ContextCompat.checkSelfPermission(ResourceUtils.getContext(), coarseLocation);

            if (fineCheck != PackageManager.PERMISSION_GRANTED && coarseCheck != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // The lookup has three steps: the last fix of the best enabled provider matching the
            // criteria, then the most accurate last fix over all enabled providers, then the
            // provider walk below.
            Location location = locationManager.getLastKnownLocation(bestProvider);
            if (location == null) {
                location = findBestLocation(locationManager);
            }
            if (location == null) {
                locationManager = (LocationManager) ResourceUtils.getContext().getSystemService(Context.LOCATION_SERVICE);
                List<String> providers = locationManager.getProviders(true);
                int index = 0;
                // Because this is a do-while, the first provider is read before any size check.
                // Each visited provider is also registered with the shared locationListener for
                // updates every 1000 ms with no minimum distance, and the walk stops at the first
                // provider that has a last known fix.
                do {
                    location = locationManager.getLastKnownLocation(providers.get(index));
                    locationManager.requestLocationUpdates(providers.get(index), 1000, 0, locationListener);
                    index++;
                } while (location == null && index < providers.size());
            }
            // location can still be null here if no provider had a fix; cacheLocation then only
            // logs.
            cacheLocation(location);
        } else {
            LogUtils.print("location server unable");
        }
    }

    /**
     * Among enabled providers that have a last fix, picks the one with the smallest accuracy
     * radius in meters; for example, fixes of 30 m and 12 m yield the 12 m one. Returns null when
     * no provider has a fix.
     */
    private static Location findBestLocation(LocationManager locationManager) {
        Location result = null;
        List<String> providers = locationManager.getProviders(true);
        for (String provider : providers) {
            Location l = locationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            if (result == null || l.getAccuracy() < result.getAccuracy()) {
                result = l;
            }
        }
        return result;
    }

    @SuppressLint("HardwareIds")
    public static String getImei() {
        // Uses the legacy getDeviceId. A null from the platform is returned as null, and an Error
        // such as NoSuchMethodError is logged. Any Exception, including SecurityException without
        // phone-state permission, leaves the empty string.
        String imei = "";
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) ResourceUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephonyManager != null) {
                imei = mTelephonyManager.getDeviceId();
            }
        } catch (Error e) {
            LogUtils.print("Error");
        } catch (Exception e) {
        }
        return imei;
    }

    @SuppressLint("HardwareIds")
    public static String getImeiBySlot(int slot) {
        String imei = "";
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) ResourceUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // getImei(int) is looked up by reflection so that it is resolved only at run time;
            // when it is absent, the NoSuchMethodException is swallowed and the empty string is
            // returned.
            Method method = mTelephonyManager.getClass().getMethod("getImei", int.class);
            imei = (String) method.invoke(mTelephonyManager, slot);
        } catch (Error e) {
            LogUtils.print("Error");
        } catch (Exception e) {
        }
        return imei;
    }

    /**
     * Resolves a stable identifier in order: the stored SpUtils value, then the external-storage
     * file wysdkdataimei.xml when readFromSd is set and storage is ready, then a newly generated
     * value. A generated value is saved to SpUtils and, with saveToSd and ready storage, to the
     * file as well. For example, a first call on a fresh install yields '*' plus a random UUID, 37
     * characters in all, and later calls return that stored value.
     */
    public static String getOrCreateImei(boolean saveToSd, boolean readFromSd) {
        String imei = "";

        // The preference key is the text of the string resource named user_info_imei, looked up by
        // name at each use.
        imei = SpUtils.getInstance().getString(ResourceUtils.getString(ResourceUtils.getResourceId("user_info_imei", "string")));

        if (ResourceUtils.isNotEmpty(imei)) {
            return imei;
        }

        boolean hasSdCard = FileUtils.isExternalStorageReady();
        if (hasSdCard && readFromSd) {
            imei = FileUtils.readFile("wysdkdataimei.xml");
        }

        if (ResourceUtils.isNotEmpty(imei)) {
            // 如果从SD卡中读取到imei，则更新到持久化配置中
            SpUtils.getInstance().putString(ResourceUtils.getString(ResourceUtils.getResourceId("user_info_imei", "string")), imei);
            return imei;
        }
        // UUID.randomUUID().toString() is always 36 characters, so this value is never empty and
        // is saved and returned at once.
        imei = "*" + UUID.randomUUID().toString();
        if (ResourceUtils.isNotEmpty(imei)) {
            SpUtils.getInstance().putString(ResourceUtils.getString(ResourceUtils.getResourceId("user_info_imei", "string")), imei);
            if (hasSdCard && saveToSd) {
                FileUtils.writeFile("wysdkdataimei.xml", imei);
            }
            return imei;
        }
        // The fallback is '*' plus 36 random lowercase letters and digits, persisted the same way
        // as the UUID value.
        imei = "*" + generateRandomString(36);
        if (!ResourceUtils.isNotEmpty(imei)) {
            return imei;
        }
        SpUtils.getInstance().putString(ResourceUtils.getString(ResourceUtils.getResourceId("user_info_imei", "string")), imei);
        if (hasSdCard && saveToSd) {
            FileUtils.writeFile("wysdkdataimei.xml", imei);
        }
        return imei;
    }

    /**
     * Writes longitude and latitude into the static SdkConfig fields as decimal strings, each only
     * while it is still empty. The first cached fix wins and later fixes never overwrite it; for
     * example, a longitude of 116.5 is stored as "116.5".
     */
    static void cacheLocation(Location location) {
        if (null != location) {
            double longitude = location.getLongitude();  //经度
            double latitude = location.getLatitude(); //纬度
            //加载数据
            if (TextUtils.isEmpty(SdkConfig.longitude)) {
                SdkConfig.longitude = String.valueOf(longitude);
            }
            if (TextUtils.isEmpty(SdkConfig.latitude)) {
                SdkConfig.latitude = String.valueOf(latitude);
            }
        } else {
            LogUtils.print("location error");
        }
    }

    /**
     * 上报激活
     */

    public static void reportOpenCloseApp(String openTime, String closeTime) {
        // Uses SdkConfig.openCloseAppUrl when set, else the value saved under BaseUrlOpenCloseApp;
        // with neither, nothing is sent. The chosen URL only decides whether to report. The
        // request body comes from SdkRequestFactory, and OpenCloseAppObserver handles the reply.
        String openCloseAppUrl = !TextUtils.isEmpty(SdkConfig.openCloseAppUrl) ? SdkConfig.openCloseAppUrl : SpUtils.getInstance().getString("BaseUrlOpenCloseApp");
        if (TextUtils.isEmpty(openCloseAppUrl)) {
            return;
        }
        RetrofitUtils.getInstance().openCloseApp(SdkRequestFactory.getInstance().openCloseAppJson(openTime, closeTime), new OpenCloseAppObserver());
    }

    /**
     * 上报广告展示
     */

    public static void reportAdView(String uid, String type, String count, String time, String remark) {
        // Applies the same endpoint gate with SdkConfig.adViewUrl or the saved BaseUrlAdView. The
        // five arguments go unchanged to adViewJson, and AdViewObserver handles the reply.
        String adViewUrl = !TextUtils.isEmpty(SdkConfig.adViewUrl) ? SdkConfig.adViewUrl : SpUtils.getInstance().getString("BaseUrlAdView");
        if (TextUtils.isEmpty(adViewUrl)) {
            return;
        }
        RetrofitUtils.getInstance().adView(SdkRequestFactory.getInstance().adViewJson(uid, type, count, time, remark), new AdViewObserver());
    }

    /**
     * 是否开启虚拟按键
     */

    public static boolean isGestureNavigationOff(Context context) {
        // Reads the setting navigation_gesture_on from Settings.Secure with a default of 0, so a
        // device that lacks that setting counts as gesture navigation off.
        return Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 0) == 0;
    }

    /**
     * Measures the bar as the gap between the real and the app-usable display size along the
     * longer dimension; for example, real 1080x2340 with usable 1080x2214 gives 126. Returns 0
     * without a WindowManager or when the sizes match.
     */
    public static int getNavigationBarSize(Context context) {
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (null != mWindowManager) {
            Point appUsableSize = new Point();
            Point realScreenSize = new Point();
            mWindowManager.getDefaultDisplay().getRealSize(realScreenSize);
            mWindowManager.getDefaultDisplay().getSize(appUsableSize);

            if (realScreenSize.x > realScreenSize.y) {
                return realScreenSize.x - appUsableSize.x;
            } else {
                return realScreenSize.y - appUsableSize.y;
            }
        }
        return 0;
    }

    @SuppressLint("HardwareIds")
    public static String getImeiCompat() {
        String imei = "";
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) ResourceUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // Before Android O this calls getDeviceId, and from O on it calls getImei; either way,
            // a caught failure leaves the empty string.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
                if (mTelephonyManager != null) {
                    imei = mTelephonyManager.getDeviceId();
                }
            } else {
                if (mTelephonyManager != null) {
                    imei = mTelephonyManager.getImei();
                }
            }
        } catch (Error e) {
            LogUtils.print("Error");
        } catch (Exception e) {
        }
        return imei;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceIdBySlot(int slot) {
        String imei = "";
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) ResourceUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephonyManager != null) {
                // getDeviceId(int) exists from API 23; on older platforms the NoSuchMethodError is
                // caught as an Error and logged.
                imei = mTelephonyManager.getDeviceId(slot);
            }
        } catch (Error e) {
            LogUtils.print("Error");
        } catch (Exception e) {
        }
        return imei;
    }

    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        // Reads the framework dimen navigation_bar_height by name, which gives its configured
        // pixel size whether or not a bar is shown; the result is 0 when the resource is absent.
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @SuppressLint("HardwareIds")
    public static String getSecondImei() {
        String imei = "";
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) ResourceUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephonyManager != null) {
                // Queries slot index 1, the second SIM slot; getImei(int) exists from API 26.
                imei = mTelephonyManager.getImei(1);
            }
        } catch (Error e) {
            LogUtils.print("Error");
        } catch (Exception e) {
        }
        return imei;
    }

    public static String getMeidBySlot(int slot) {
        String meid = "";
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) ResourceUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // Reflection defers resolving getMeid(int) to run time, and any failure returns the
            // empty string.
            Method method = mTelephonyManager.getClass().getMethod("getMeid", int.class);
            meid = (String) method.invoke(mTelephonyManager, slot);
        } catch (Error e) {
            LogUtils.print("Error");
        } catch (Exception e) {
        }
        return meid;
    }

    public static String getMeid() {
        String meid = "";
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) ResourceUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephonyManager != null) {
                // getMeid() exists from API 26; older platforms land in the Error catch and get
                // the empty string.
                meid = mTelephonyManager.getMeid();
            }
        } catch (Error e) {
            LogUtils.print("Error");
        } catch (Exception e) {
        }
        return meid;
    }

    /**
     * 生成随机字符串
     */
    public static String generateRandomString(int len) {
        char[] data = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k',
                'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9'};

        StringBuffer sb = new StringBuffer("");

        Random random = new Random();
        int count = 0;
        // Loops until exactly len characters are accepted, so zero or a negative len gives an
        // empty string.
        while (count < len) {
            // nextInt(50) yields 0 to 49, and Math.abs leaves it unchanged. Draws of 36 to 49 fall
            // outside the 36-character table and are redrawn, so each accepted character is
            // equally likely; for example, len 4 might give k3z0.
            int index = Math.abs(random.nextInt(50));
            if (index >= 0 && index < data.length) {
                sb.append(data[index]);
                count++;
            }
        }

        return sb.toString();
    }

    public static boolean verifyAccess(Context applicationContext) {
        // SilentStringCallback ignores every message, so only the boolean from AccessVerifier
        // reaches the caller.
        return AccessVerifier.getInstance().verify(applicationContext, new SilentStringCallback());
    }

    public static int dpToPx(int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel; for example, 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * ResourceUtils.getContext().getResources().getDisplayMetrics().density + 0.5);
    }

    /**
     * Collects the keys meid, imei1 and imei2. It reads ril.gsm.imei and ril.cdma.meid through
     * reflective SystemProperties.get with an empty default, and falls back to getDeviceId for
     * slots 0 and 1.
     */
    public static Map getDualImeiMap() {
        Map imeiMap = new HashMap();
        TelephonyManager mTelephonyManager = (TelephonyManager) ResourceUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "";
        String meid = "";

        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method m = c.getMethod("get", String.class, String.class);
            imei = (String) m.invoke(null, "ril.gsm.imei", "");
            meid = (String) m.invoke(null, "ril.cdma.meid", "");
            imeiMap.put("meid", meid);

            if (!TextUtils.isEmpty(imei)) {
                // A comma-separated property such as A,B gives imei1 A and imei2 B and returns at
                // once. A single value gives imei1 from it and imei2 from getDeviceId(1). A split
                // with no parts, as for a lone comma, uses getDeviceId(0) for imei1.
                String[] imeiArray = imei.split(",");
                if (imeiArray != null && imeiArray.length > 0) {
                    imeiMap.put("imei1", imeiArray[0]);
                    if (imeiArray.length > 1) {
                        imeiMap.put("imei2", imeiArray[1]);
                        return imeiMap;
                    }
                } else {
                    imeiMap.put("imei1", mTelephonyManager.getDeviceId(0));
                }
            } else {
                imeiMap.put("imei1", mTelephonyManager.getDeviceId(0));
            }
            imeiMap.put("imei2", mTelephonyManager.getDeviceId(1));


        } catch (ClassNotFoundException e) {
            LogUtils.print("ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            LogUtils.print("NoSuchMethodException");
        } catch (IllegalAccessException e) {
            LogUtils.print("IllegalAccessException");
        } catch (InvocationTargetException e) {
            LogUtils.print("InvocationTargetException");
        } catch (SecurityException e) {
            // getDeviceId refused (Android 10 and later, or no phone-state right): no IMEI kept.
            LogUtils.print("SecurityException");
        }


        return imeiMap;
    }

    public static String getOaid() {
        // Returns the empty string when WyApplication reports no OAID support.
        return WyApplication.isSupportOaid() ? WyApplication.getOaid() : "";
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        String androidId = "";
        try {
            TelephonyManager mTelephonyManager = (TelephonyManager) ResourceUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // ANDROID_ID is read through Settings.System using the Secure key name. It is blanked
            // when there is no telephony service, and a caught Error leaves the empty string.
            androidId = Settings.System.getString(ResourceUtils.getContext().getContentResolver(),Settings.Secure.ANDROID_ID);
            if (mTelephonyManager == null) {
                androidId = "";
            }
        } catch (Error ignored) {
        }
        return androidId;
    }

    /**
     * 获取屏幕宽
     */

    public static int getScreenWidth() {
        WindowManager mWindowManager = (WindowManager) ResourceUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (null != mWindowManager) {
            DisplayMetrics metrics = new DisplayMetrics();
            // getMetrics reports the app area without system decorations such as the navigation
            // bar; the method returns 0 without a WindowManager.
            mWindowManager.getDefaultDisplay().getMetrics(metrics);
            return metrics.widthPixels;
        }
        return 0;
    }

    /**
     * 获取屏幕高
     */

    public static int getScreenHeight() {
        WindowManager mWindowManager = (WindowManager) ResourceUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (null != mWindowManager) {
            DisplayMetrics metrics = new DisplayMetrics();
            mWindowManager.getDefaultDisplay().getMetrics(metrics);
            return metrics.heightPixels;
        }
        return 0;
    }

    public static int getRealScreenWidth() {
        WindowManager mWindowManager = (WindowManager) ResourceUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (null != mWindowManager) {
            DisplayMetrics realMetrics = new DisplayMetrics();
            // getRealMetrics includes the system bars, so this can exceed getScreenWidth; the
            // fallback getScreenWidth also returns 0 when there is no WindowManager.
            mWindowManager.getDefaultDisplay().getRealMetrics(realMetrics);
            return realMetrics.widthPixels;
        }
        return getScreenWidth();
    }

    public static int getRealScreenHeight() {
        WindowManager mWindowManager = (WindowManager) ResourceUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (null != mWindowManager) {
            DisplayMetrics realMetrics = new DisplayMetrics();
            mWindowManager.getDefaultDisplay().getRealMetrics(realMetrics);
            return realMetrics.heightPixels;
        }
        return getScreenHeight();
    }


    public static int getDisplayWidth() {
        WindowManager mWindowManager = (WindowManager) ResourceUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (null != mWindowManager) {
            Point appUsableSize = new Point();
            Point realScreenSize = new Point();

            // For the first brand tested, a gesture setting of 0 selects the full real size;
            // otherwise the real width is used only when the usable width plus the configured bar
            // height exceeds it. For the second brand, or any other device whose
            // getNavigationBarSize is above 0, the real size is used; otherwise the usable size is
            // used. The brand is compared in lower case.
            if (getBrand() != null && getBrand().toLowerCase().equals("vivo")) {
                if (isGestureNavigationOff(ResourceUtils.getContext())) {
                    mWindowManager.getDefaultDisplay().getRealSize(appUsableSize);
                } else {
                    mWindowManager.getDefaultDisplay().getSize(appUsableSize);
                    mWindowManager.getDefaultDisplay().getRealSize(realScreenSize);
                    if ((appUsableSize.x + getNavigationBarHeight(ResourceUtils.getContext()) > realScreenSize.x)) {
                        return realScreenSize.x;
                    } else {
                        return appUsableSize.x;
                    }
                }
            } else {
                if ((getBrand() != null && getBrand().toLowerCase().equals("xiaomi")) || getNavigationBarSize(ResourceUtils.getContext()) > 0) {
                    mWindowManager.getDefaultDisplay().getRealSize(appUsableSize);
                } else {
                    mWindowManager.getDefaultDisplay().getSize(appUsableSize);
                }
            }
            return appUsableSize.x;
        }
        return 0;
    }

    public static int getDisplayHeight() {
        WindowManager mWindowManager = (WindowManager) ResourceUtils.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (null != mWindowManager) {
            Point appUsableSize = new Point();
            Point realScreenSize = new Point();

            // Applies the same brand rules on the y axis. For example, for the first brand with
            // gestures on, usable 2214, bar 126 and real 2340 give 2214 + 126 = 2340, which is not
            // above 2340, so the usable 2214 is returned.
            if (getBrand() != null && getBrand().toLowerCase().equals("vivo")) {
                if (isGestureNavigationOff(ResourceUtils.getContext())) {
                    mWindowManager.getDefaultDisplay().getRealSize(appUsableSize);
                } else {
                    mWindowManager.getDefaultDisplay().getSize(appUsableSize);
                    mWindowManager.getDefaultDisplay().getRealSize(realScreenSize);
                    if ((appUsableSize.y + getNavigationBarHeight(ResourceUtils.getContext()) > realScreenSize.y)) {
                        return realScreenSize.y;
                    } else {
                        return appUsableSize.y;
                    }
                }
            } else {
                if ((getBrand() != null && getBrand().toLowerCase().equals("xiaomi")) || getNavigationBarSize(ResourceUtils.getContext()) > 0) {
                    mWindowManager.getDefaultDisplay().getRealSize(appUsableSize);
                } else {
                    mWindowManager.getDefaultDisplay().getSize(appUsableSize);
                }
            }
            return appUsableSize.y;
        }
        return 0;
    }


    /**
     * 获取水平方向DPI
     */

    public static String getXdpi() {
        return String.valueOf(ResourceUtils.getContext().getResources().getDisplayMetrics().xdpi);
    }

    /**
     * 获取垂直方向DPI
     */

    public static String getYdpi() {
        return String.valueOf(ResourceUtils.getContext().getResources().getDisplayMetrics().ydpi);
    }

    /**
     * 获取密度
     */

    public static float getDensity() {
        return ResourceUtils.getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * 获得设备型号
     */

    public static String getDeviceModel() {
        String model = "";
        try {
            // URL-encodes the model as UTF-8, so "Model X 2" becomes "Model+X+2". UTF-8 is always
            // supported, so the catch is not reached.
            model = URLEncoder.encode(Build.MODEL, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 获得操作系统版本
     */

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }


    /**
     * Lists installed packages that lack FLAG_SYSTEM as maps with the keys name, bundle_id and
     * version. version is null for a package without a versionName. Updated system apps keep
     * FLAG_SYSTEM, so they fall under getSystemApps.
     */
    public static List getUserApps() {
        PackageManager pm = ResourceUtils.getContext().getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        List list = new ArrayList();
        for (int i = 0; i < packages.size(); i++) {
            Map app = new HashMap();
            PackageInfo packageInfo = packages.get(i);
            boolean isSystem = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0;
            if (!isSystem) {
                String appName = pm.getApplicationLabel(packageInfo.applicationInfo).toString();
                String packageName = packageInfo.packageName;
                String versionName = packageInfo.versionName;
                app.put("name", appName);
                app.put("bundle_id", packageName);
                app.put("version", versionName);
                list.add(app);
            }
        }
        return list;
    }

    /**
     * Performs the same scan as getUserApps with the FLAG_SYSTEM test inverted.
     */
    public static List getSystemApps() {
        PackageManager pm = ResourceUtils.getContext().getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        List list = new ArrayList();
        for (int i = 0; i < packages.size(); i++) {
            Map app = new HashMap();
            PackageInfo packageInfo = packages.get(i);
            boolean isSystem = (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0;
            if (isSystem) {
                String appName = pm.getApplicationLabel(packageInfo.applicationInfo).toString();
                String packageName = packageInfo.packageName;
                String versionName = packageInfo.versionName;
                app.put("name", appName);
                app.put("bundle_id", packageName);
                app.put("version", versionName);
                list.add(app);
            }
        }
        return list;
    }


    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getProduct() {
        return Build.PRODUCT;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getCpuAbi() {
        return Build.CPU_ABI;
    }

    public static String getBuildId() {
        return Build.ID;
    }


}
