/*
 * Main-thread handler for LocalPayFragment. It puts payment icon bitmaps into the fragment's
 * WeChat and Alipay image views, and turns an Alipay result map into a success or failure call on
 * the fragment.
 */
package com.lorlenix.wygamesdk.pay.local;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lorlenix.wygamesdk.bean.result.ResultAliPay;
import com.lorlenix.wygamesdk.utils.ResourceUtils;

import java.util.Map;

class LocalPayHandler extends Handler {
    final LocalPayFragment fragment;

    LocalPayHandler(LocalPayFragment localPayFragment) {
        this.fragment = localPayFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // For what 0 and 1, obj holds a Bitmap for the wechat and alipay icons. For 1001 it holds
        // the result map, and any other code is ignored.
        switch (msg.what) {
            case 0:
                this.fragment.wechatIcon.setImageBitmap((Bitmap) msg.obj);
                return;
            case 1:
                this.fragment.alipayIcon.setImageBitmap((Bitmap) msg.obj);
                return;
            case 1001:
                // Alipay result map; status "9000" means the payment succeeded
                @SuppressWarnings("unchecked")
                ResultAliPay resultAliPay = new ResultAliPay((Map<String, String>) msg.obj);
                if (TextUtils.equals(resultAliPay.getResultStatus(), "9000")) {
                    this.fragment.onPaySuccess();
                } else {
                    this.fragment.onPayFail(ResourceUtils.getString(ResourceUtils.getId("pay_fail", "string")));
                }
                // Cleared after either outcome, and only once the fragment callback has run, so a
                // new payment can start.
                this.fragment.payStarted = false;
                return;
            default:
                return;
        }
    }
}
