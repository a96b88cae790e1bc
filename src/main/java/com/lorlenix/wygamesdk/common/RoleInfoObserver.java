/*
 * Handles the server reply after role info is sent. The reply body is read as text and parsed, and
 * only a status of "ok" leads to any follow-up. Fusion channels then get the role forwarded, and
 * the test environment records a readable summary. The subscription, error and completion events
 * do nothing, so a failed request is not reported.
 */
package com.lorlenix.wygamesdk.common;

import android.text.TextUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import com.lorlenix.wygamesdk.bean.cp.RoleInfo;
import com.lorlenix.wygamesdk.bean.result.ResultSendRoleInfo.ResultSendRoleInfoBody;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.fusion.FusionUtil;
import com.lorlenix.wygamesdk.utils.JsonUtils;
import com.lorlenix.wygamesdk.utils.ResponseBodyUtils;

import okhttp3.ResponseBody;

final class RoleInfoObserver implements Observer {

    /**
     * The role that was sent, kept so the reply handler can forward or summarise it.
     */
    final RoleInfo roleInfo;

    RoleInfoObserver(RoleInfo roleInfo) {

        this.roleInfo = roleInfo;
    }

    @Override
    public void onSubscribe(Disposable disposable) {


    }

    @Override
    public void onNext(Object responseBody) {
        // Each emitted item is expected to be an OkHttp ResponseBody.
        handleRoleInfoResponse((ResponseBody) responseBody);
    }

    public void handleRoleInfoResponse(ResponseBody responseBody) {

        ResultSendRoleInfoBody body;
        try {
            String jsonString = ResponseBodyUtils.readString(responseBody);
            body = JsonUtils.fromJson(jsonString, ResultSendRoleInfoBody.class);

            // A null body or any status other than "ok" skips all follow-up. A null status throws
            // and lands in the catch below.
            if (body != null && body.getStatus().equals("ok")) {
                // Inverted from the float ball check in LoginCallback: forwarding happens only for
                // a non-empty channel outside "0", "1" and "2".
                if (!TextUtils.isEmpty(FusionUtil.getInstance().channelNum) && !FusionUtil.getInstance().channelNum.equals("0") && !FusionUtil.getInstance().channelNum.equals("1") && !FusionUtil.getInstance().channelNum.equals("2")) {
                    FusionUtil.getInstance().fusionSendRoleInfo(roleInfo);
                }
                if (SdkConfig.runEnv.equals("test")) {
                    // Example: role "Hero" with id "42" and level 10 gives "name:Hero; id:42;
                    // Lev:10".
                    SdkConfig.testInfo = "name:" + roleInfo.getRoleName() + "; id:" + roleInfo.getRoleId() + "; Lev:" + roleInfo.getRoleLev();
                }
            }
        } catch (Exception e) {
            // Read, parse and cast failures are printed and swallowed.
            e.printStackTrace();
        }

    }

    @Override
    public void onError(Throwable throwable) {


    }

    @Override
    public void onComplete() {


    }
}
