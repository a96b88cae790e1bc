/*
 * Shares a web page to WeChat from a command URL. Parameters come from the query, the app id falls
 * back to SdkConfig.wxAppId, and a WeChat API object is created and registered for that id before
 * the request is sent. A missing app id or url, or WeChat not being installed, stops early with a
 * long error toast and sends nothing.
 */
package com.lorlenix.wygamesdk.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.lorlenix.wygamesdk.config.SdkConfig;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信网页分享：app_wx_share 命令链接带参数 url、title、description、scene（1 朋友圈，其余会话）、app_id（缺省用 SdkConfig.wxAppId）
 */
public class WxShareUtil {

    public static void share(String command) {
        Uri uri = Uri.parse(command);
        String appId = UriParamUtil.getParam(uri, "app_id");
        if (TextUtils.isEmpty(appId)) {
            appId = SdkConfig.wxAppId;
        }
        String url = UriParamUtil.getParam(uri, "url");
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(url)) {
            ToastUtils.showError(ResourceUtils.getString(ResourceUtils.getResId("wy_wx_login_parameter_error", "string")));
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(ResourceUtils.getContext(), appId, false);
        // Registers the id actually used, which may be the page's own app_id rather than the
        // configured one.
        api.registerApp(appId);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showError(ResourceUtils.getString(ResourceUtils.getResId("wy_no_install_wx", "string")));
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = UriParamUtil.getParam(uri, "title");
        msg.description = UriParamUtil.getParam(uri, "description");
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Appending the current milliseconds gives each share its own transaction tag.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Only the exact string "1" picks the timeline; a missing, empty or any other value sends
        // to a chat.
        req.scene = "1".equals(UriParamUtil.getParam(uri, "scene")) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
