/*
 * Each incoming intent, first or new, goes to a lazily created shared IWXAPI, which calls back
 * onReq or onResp; an intent it can't handle simply closes the activity. Every response clears
 * isLoginRequest and finishes the activity.
 */
package com.tencent.taxiangwwy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.utils.ResourceUtils;
import com.lorlenix.wygamesdk.utils.SpUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat opens this activity with its answer to a request. An authorization code is kept under
 * codeKey until the first login screen resumes and logs in with it.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String codeKey = "wy_wx_login_code";
    public static boolean isLoginRequest = false;
    private static IWXAPI api;

    public static IWXAPI getApi() {
        // Created on first use with the SdkConfig.wxAppId of that moment. The instance is kept, so
        // a later change to that id isn't picked up.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(ResourceUtils.getContext(), SdkConfig.wxAppId, false);
            api.registerApp(SdkConfig.wxAppId);
        }
        return api;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!getApi().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates getIntent() so later reads see this intent rather than the one that started the
        // activity.
        setIntent(intent);
        if (!getApi().handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // Only a SendAuth response with ERR_OK stores a code. Cancellations, denials and share
            // results leave any stored code as it was.
            SpUtils.getInstance().putString(codeKey, ((SendAuth.Resp) resp).code);
        }
        // Cleared for every response type, success or failure.
        isLoginRequest = false;
        finish();
    }
}
