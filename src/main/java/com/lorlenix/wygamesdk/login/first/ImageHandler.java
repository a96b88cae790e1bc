/*
 * Sets bitmaps sent as messages on the first login screen's image views. It holds a reference to
 * the fragment and reads its package-private image fields directly.
 */
package com.lorlenix.wygamesdk.login.first;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class ImageHandler extends Handler {
    final FirstLoginFragment fragment;

    ImageHandler(FirstLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        Bitmap bitmap = null;
        ImageView imageView = null;
        // msg.what 0 targets the game logo, 1 the account login icon and 2 the visitor login icon;
        // msg.obj must be a Bitmap or the cast throws. Any other value returns without touching a
        // view.
        switch (msg.what){
            case 0:
                bitmap = (Bitmap) msg.obj;
                imageView =  fragment.gameLogoView;
                break;
            case 1:
                bitmap = (Bitmap) msg.obj;
                imageView =  fragment.accountLoginIv;
                break;
            case 2:
                bitmap = (Bitmap) msg.obj;
                imageView =  fragment.visitorLoginIv;
                break;
            default:
                return;
        }
        imageView.setImageBitmap(bitmap);
    }
}
