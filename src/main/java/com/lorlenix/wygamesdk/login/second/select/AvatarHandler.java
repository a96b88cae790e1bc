/*
 * Handler that puts a Bitmap onto the fragment's game logo when the message's what is 0; other
 * codes are ignored.
 */
package com.lorlenix.wygamesdk.login.second.select;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * 收到图片后显示到游戏logo上
 */
class AvatarHandler extends Handler {

    final SwitchLoggedinAccountFragment fragment;

    AvatarHandler(SwitchLoggedinAccountFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            // For what 0, msg.obj must be a Bitmap or this cast throws.
            Bitmap bitmap = (Bitmap) msg.obj;
            fragment.gameIcon.setImageBitmap(bitmap);
        }
    }
}
