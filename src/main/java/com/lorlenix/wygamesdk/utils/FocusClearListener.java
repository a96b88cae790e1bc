/*
 * Saves an edit field's hint when the field gains focus, blanks it, and puts it back when focus is
 * lost. The saved hint lives in this object, so each field needs its own instance.
 */
package com.lorlenix.wygamesdk.utils;

import android.view.View;
import android.widget.EditText;

/**
 * 输入框获得焦点时清除提示文字，失去焦点时恢复
 */
class FocusClearListener implements View.OnFocusChangeListener {

    private CharSequence hint;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EditText edit = (EditText) v;
        if (hasFocus) {
            hint = edit.getHint();
            edit.setHint("");
        } else if (hint != null) {
            edit.setHint(hint);
        }
    }
}
