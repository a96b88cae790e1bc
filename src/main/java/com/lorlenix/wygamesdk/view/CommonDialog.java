/*
 * The constructor and the chained setters only store text; onCreate, which runs when the dialog is
 * first shown, puts that text into the wy_dialog_common layout. Call the setters before show,
 * because later calls don't change views already built. Both buttons share one click handler,
 * which tells the listener whether the submit view was pressed.
 */
package com.lorlenix.wygamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorlenix.wygamesdk.utils.ResourceUtils;

/**
 * Confirm dialog: title, message and two buttons; the listener hears which button was pressed.
 * An empty title or button text hides that view.
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

    private final boolean cancelable;
    private final String content;
    private final OnCloseListener listener;
    private String title = "";
    private String positiveName = "";
    private String negativeName = "";

    public CommonDialog(Context context, boolean cancelable, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.cancelable = cancelable;
        this.content = content;
        this.listener = listener;
    }

    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public CommonDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResId("wy_dialog_common", "layout"));
        // Only touches outside the dialog are controlled here; the back key still cancels unless
        // setCancelable is also called.
        setCanceledOnTouchOutside(cancelable);
        setText("wy_dialog_title_tv", title, false);
        setText("wy_dialog_content_tv", content, false);
        setText("wy_dialog_submit_tv", positiveName, true);
        setText("wy_dialog_cancel_tv", negativeName, true);
    }

    /**
     * Empty or null text hides the view with GONE so it takes no space. For example, never calling
     * setNegativeButton leaves only the submit button showing.
     */
    private void setText(String id, String text, boolean clickable) {
        TextView tv = findViewById(ResourceUtils.getResId(id, "id"));
        tv.setText(text);
        tv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        if (clickable) {
            tv.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // confirm is true only for the submit view; the cancel view, the only other registered
            // one, gives false. Nothing here dismisses the dialog, so the listener must.
            listener.onClick(this, v.getId() == ResourceUtils.getResId("wy_dialog_submit_tv", "id"));
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
