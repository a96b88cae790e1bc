/*
 * Starts the identifier SDK with this object as its listener, and an init code other than INIT_OK
 * marks OAID as unsupported along with that code. The SDK later calls OnSupport. That call marks
 * OAID unsupported when there is no supplier or no support, and otherwise hands the OAID to the
 * updater if one was given.
 */
package com.lorlenix.wygamesdk.utils;

import android.content.Context;

import com.bun.miitmdid.core.ErrorCode;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.lorlenix.wygamesdk.app.WyApplication;

/**
 * 通过移动安全联盟 SDK 获取 OAID
 */
public class OaidHelper implements IIdentifierListener {

    private final AppIdsUpdater updater;

    public OaidHelper(AppIdsUpdater updater) {
        this.updater = updater;
    }

    public void getDeviceIds(Context context) {
        int code = MdidSdkHelper.InitSdk(context, true, this);
        if (code != ErrorCode.INIT_OK) {
            WyApplication.setIsSupportOaid(false, code);
            LogUtils.log("oaid init error: " + code);
        }
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        if (supplier == null || !isSupport) {
            WyApplication.setIsSupportOaid(false);
            return;
        }
        if (updater != null) {
            updater.OnIdsAvalid(supplier.getOAID());
        }
    }
}
