/*
 * Keeps the application context in a static field and builds the rest on it: resource lookups by
 * name, string and number checks, URL decoding, and intents for dialing and browsing, plus a
 * foreground check. init must run before any method that uses the context, or that method fails on
 * a null context. Many methods are plain aliases of another member.
 */
package com.lorlenix.wygamesdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.lorlenix.wygamesdk.common.SdkController;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 资源与通用工具类（应用上下文持有者）
 */
public class ResourceUtils {

    private static Context context;

    public static void init(Context ctx) {
        // Storing the application context instead of the given one keeps a destroyed activity from
        // being held.
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Activity getCurrentActivity() {
        return SdkController.currentActivity;
    }

    /**
     * 按名称和类型在应用包名下查找资源id
     */
    public static int getResId(String name, String type) {
        // getIdentifier returns 0 when no resource matches, and getString with that id throws.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResourceId(String name, String type) {
        return getResId(name, type);
    }

    public static int getId(String name, String type) {
        return getResId(name, type);
    }

    public static int getIdentifier(String name, String type) {
        return getResId(name, type);
    }

    public static String getString(int id) {
        return context.getResources().getString(id);
    }

    public static int getColor(int id) {
        return context.getResources().getColor(id);
    }

    public static float getDimension(int id) {
        return context.getResources().getDimension(id);
    }

    public static int getInteger(int id) {
        return context.getResources().getInteger(id);
    }

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    public static void checkNotNull(Object obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
    }

    /**
     * URL解码（UTF-8）
     */
    public static String decodeUrl(String url) {
        try {
            // Percent escapes and plus signs are both decoded, so a%20b+c gives "a b c".
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // A malformed escape such as %zz raises IllegalArgumentException, and the input comes
            // back unchanged.
            return url;
        }
    }

    public static String formatUrl(String url) {
        return decodeUrl(url);
    }

    public static String resolveUrl(String url) {
        return decodeUrl(url);
    }

    /**
     * 手机号：1开头的11位数字
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && Pattern.matches("^1\\d{10}$", phone);
    }

    public static boolean isValidPhone(String phone) {
        return isPhoneNumber(phone);
    }

    /**
     * 账号：6-20位字母、数字或下划线
     */
    public static boolean isValidAccount(String account) {
        // For example, "abc_12" passes, while "abc12" fails because it has only five characters.
        return account != null && Pattern.matches("^[a-zA-Z0-9_]{6,20}$", account);
    }

    /**
     * 18位身份证号：格式、出生日期与校验码
     */
    public static boolean isValidIdCard(String idCard) {
        // The pattern fixes the layout: a year from 1800 to 2099, month 01 to 12 and day 01 to 31.
        // A day is not checked against its month, so a 31st of February passes this step.
        if (idCard == null || !Pattern.matches("^\\d{6}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]$", idCard)) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Only the first 17 characters are weighted, and the pattern has already guaranteed
            // that they are digits.
            sum += (idCard.charAt(i) - '0') * weights[i];
        }
        // The weighted sum modulo 11 picks a character from the check table; for example, sum 13
        // gives index 2, which expects X. Upper-casing the last character accepts a lower-case x
        // too.
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }

    public static void callPhone(String phone) {
        // ACTION_DIAL only fills in the dialer and does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK is required because the activity is started from the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 用系统浏览器打开链接
     */
    public static void openBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Same flag reason as in callPhone. A missing handler for the URL is logged, not thrown.
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            LogUtils.log("no activity for " + url);
        }
    }

    public static void openOtherUrl(String url) {
        openBrowser(url);
    }

    public static void openUrl(String url) {
        openBrowser(url);
    }

    /**
     * 应用是否在前台
     */
    public static boolean isAppForeground() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // A null process list counts as not in the foreground.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // The first process named after the package decides the answer, and the app's other
            // processes are not checked.
            if (info.processName.equals(context.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isAppOnForeground() {
        return isAppForeground();
    }
}
