/*
 * Application subclass that, on startup, sets up resource lookup and starts the fusion SDK with
 * credentials chosen by channel number. On newer Android versions it also requests the device OAID
 * asynchronously into static state, which the rest of the SDK reads through the static getters.
 */
package com.lorlenix.wygamesdk.app;

import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.os.Build;

import com.bun.miitmdid.core.JLibrary;
import com.lorlenix.wygamesdk.common.SdkController;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.fusion.FusionUtil;
import com.lorlenix.wygamesdk.utils.AppIdsUpdater;
import com.lorlenix.wygamesdk.utils.OaidHelper;
import com.lorlenix.wygamesdk.utils.ResourceUtils;

public class WyApplication extends MultiDexApplication {
    /**
     * Starts empty and is set only when the OaidHelper callback fires, so earlier reads see the
     * empty string.
     */
    static String oaid = "";
    /**
     * Stays 0 unless the two-argument setIsSupportOaid is called.
     */
    private static int errorCode = 0;

    private static boolean isSupportOaid = true;

    private AppIdsUpdater appIdsUpdater = new AppIdsUpdater() {
        @Override
        public void OnIdsAvalid(String oaid) {
            WyApplication.oaid = oaid;
        }
    };

    public static boolean isSupportOaid() {
        return isSupportOaid;
    }

    public static void setIsSupportOaid(boolean isSupportOaid) {
        WyApplication.isSupportOaid = isSupportOaid;
    }

    public static void setIsSupportOaid(boolean isSupportOaid,int errorCode) {
        WyApplication.isSupportOaid = isSupportOaid;
        WyApplication.errorCode = errorCode;
    }

    public static String getOaid() {
        return oaid;
    }

    public static String getErrorCode() {
        return String.valueOf(WyApplication.errorCode);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // ResourceUtils is given the application before any other SDK work in this method.
        ResourceUtils.init(this);
        //以下是初始化融合代码
        if (!FusionUtil.getInstance().channelNum.equals("0")) {
            switch (FusionUtil.getInstance().channelNum) {
                case "1":
                    FusionUtil.getInstance().fusionInit(this, SdkConfig.fusionOneAppId, SdkConfig.fusionOneAppKey, SdkConfig.appId, "", "");
                    break;
                case "2":
                    FusionUtil.getInstance().fusionInit(this, SdkConfig.fusionTwoAppId, SdkConfig.fusionTwoAppKey, "", "", "");
                    break;
                case "3":
                    FusionUtil.getInstance().fusionInit(this, "", "", "", "", "");
                    break;

                default:
                    break;
            }
        }


        // Runs only on API levels above LOLLIPOP (21), so from 22 up; on older devices oaid stays
        // empty.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            try {
                // A failure here is only printed; the OAID request below still runs.
                JLibrary.InitEntry(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            new OaidHelper(appIdsUpdater).getDeviceIds(getApplicationContext());
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // UI_HIDDEN means the app's whole UI has left the screen, so the float ball is hidden then
        // too.
        if (TRIM_MEMORY_UI_HIDDEN == level) {
            SdkController.hideFloatBall();
        }
    }
}
