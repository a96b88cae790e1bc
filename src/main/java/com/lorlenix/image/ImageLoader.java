/*
 * Picks how to fill an ImageView from a loose source: with creates a fresh loader and keeps no
 * context, load stores the source, and into applies it.
 */
package com.lorlenix.image;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片加载：ImageLoader.with(context).load(url 或 资源id).into(imageView)
 */
public class ImageLoader {

    private Object source;

    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public ImageLoader load(Object source) {
        this.source = source;
        return this;
    }

    public void into(ImageView imageView) {
        // An Integer source is a resource id; any other non-null value, such as a URL string, goes
        // through toString; a null source leaves the view unchanged.
        if (source instanceof Integer) {
            imageView.setImageResource((Integer) source);
        } else if (source != null) {
            com.lorlenix.wygamesdk.utils.ImageLoader.load(source.toString(), imageView);
        }
    }
}
