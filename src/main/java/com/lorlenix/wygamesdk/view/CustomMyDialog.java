/*
 * Alert with up to three buttons. The constructor keeps labels and listeners in arrays indexed 0
 * to 2, and onCreate binds them to wy_dialog_btn1 through wy_dialog_btn3 in the wy_dialog_custom
 * layout. size decides how many of them, counting from the first, are shown.
 */
package com.lorlenix.wygamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorlenix.wygamesdk.utils.ResourceUtils;

/**
 * Alert with a title, a message and size (1 to 3) buttons, each with its own label and listener.
 */
public class CustomMyDialog extends Dialog {

    private final int size;
    private final String title;
    private final String message;
    private final View.OnClickListener[] listeners;
    private final String[] labels;

    public CustomMyDialog(int size, Context context, String title, String message,
                          View.OnClickListener listener1, View.OnClickListener listener2, View.OnClickListener listener3,
                          String label1, String label2, String label3) {
        // The theme is looked up by name among style resources, so a my_dialog style must exist.
        super(context, ResourceUtils.getResId("my_dialog", "style"));
        this.size = size;
        this.title = title;
        this.message = message;
        this.listeners = new View.OnClickListener[]{listener1, listener2, listener3};
        this.labels = new String[]{label1, label2, label3};
    }

    /** The back key no longer closes the dialog. */
    public void setCannotBackPress() {
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResId("wy_dialog_custom", "layout"));
        ((TextView) findViewById(ResourceUtils.getResId("wy_dialog_title_tv", "id"))).setText(title);
        ((TextView) findViewById(ResourceUtils.getResId("wy_dialog_content_tv", "id"))).setText(message);
        for (int i = 0; i < 3; i++) {
            TextView button = findViewById(ResourceUtils.getResId("wy_dialog_btn" + (i + 1), "id"));
            button.setText(labels[i]);
            // Listeners receive only the clicked view, and nothing here dismisses the dialog, so a
            // listener that should close it needs its own reference.
            button.setOnClickListener(listeners[i]);
            // Buttons past size still get their label and listener but are GONE. For example, size
            // 2 shows btn1 and btn2 and hides btn3; size 0 or less hides all three; anything above
            // 3 shows all three.
            button.setVisibility(i < size ? View.VISIBLE : View.GONE);
        }
    }
}
