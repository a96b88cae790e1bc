/*
 * Shows a modal logging-in dialog whose only way out is the switch-account button. onCreate
 * inflates the layout, blocks cancelling by back press or outside touch, and wires the button to
 * onClick, which notifies the listener and then dismisses the dialog.
 */
package com.lorlenix.wygamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lorlenix.wygamesdk.utils.ResourceUtils;

public class LoggingInDialog extends Dialog implements View.OnClickListener {

    private OnSwitchAccountListener mOnSwitchAccountListener;
    private Button mSwitchAccount;

    public LoggingInDialog(Context context, OnSwitchAccountListener onSwitchAccountListener) {
        super(context, ResourceUtils.getResId("my_dialog", "style"));
        mOnSwitchAccountListener = onSwitchAccountListener;
    }

    @Override
    public void onClick(View view) {
        if (mOnSwitchAccountListener != null) {
            mOnSwitchAccountListener.onClick(this);
        }
        // The dialog closes even when no listener was given, so it never stays on screen after the
        // button is pressed.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtils.getResId("wy_dialog_logging_in", "layout"));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        mSwitchAccount = findViewById(ResourceUtils.getResId("switch_account_btn", "id"));
        mSwitchAccount.setOnClickListener(this);
    }

    public interface OnSwitchAccountListener {
        void onClick(LoggingInDialog dialog);
    }
}
