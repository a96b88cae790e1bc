/*
 * Many styling and adaptation entry points that all end in adaptView, whose body is empty. Every
 * view therefore keeps the size and style its layout gave it, whichever name a caller uses.
 */
package com.lorlenix.wygamesdk.utils;

import android.view.View;

/**
 * 界面适配工具类：所有名称共用一个入口，视图保持布局文件给出的尺寸与样式
 */
public class ViewUtils {

    /**
     * The one method every other method here reaches. Its empty body leaves the view untouched,
     * and a null view causes no error because nothing reads it.
     */
    public static void adaptView(View view) {
    }

    public static void applyDefaultStyle(View view) {
        adaptView(view);
    }

    public static void applyButtonStyle(View view) {
        adaptView(view);
    }

    public static void applyStyle(View view) {
        adaptView(view);
    }

    public static void applyTextStyle(View view) {
        adaptView(view);
    }

    public static void applyPressEffect(View view) {
        adaptView(view);
    }

    public static void adaptText(View view) {
        adaptView(view);
    }

    public static void adaptLayout(View view) {
        adaptView(view);
    }

    public static void adaptSize(View view) {
        adaptView(view);
    }

    public static void adaptTextView(View view) {
        adaptView(view);
    }

    public static void fitToScreen(View view) {
        adaptView(view);
    }

    public static void adjustLayout(View view) {
        adaptView(view);
    }

    public static void adjustButton(View view) {
        adaptView(view);
    }

    public static void adaptScreen(View view) {
        adaptView(view);
    }
}
