package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

/**
 * Stand-in for the MSA OAID SDK (device identifier service). The anonymous device id it hands out
 * is a random id created once and kept in the app's private preferences.
 */
public class MdidSdkHelper {

    public static int InitSdk(Context ctx, boolean isGetOAID, IIdentifierListener listener) {
        if (JLibrary.context == null) {
            return ErrorCode.INIT_HELPER_CALL_ERROR;
        }
        SharedPreferences sp = ctx.getSharedPreferences("msa_ids", Context.MODE_PRIVATE);
        String id = sp.getString("oaid", "");
        if (id.length() == 0) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("oaid", id).apply();
        }
        final String oaid = isGetOAID ? id : "";
        // Support is always reported as true on any device, while the real SDK reports no support
        // on devices without a vendor id service.
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public String getOAID() {
                return oaid;
            }
        });
        return ErrorCode.INIT_OK;
    }
}
