/*
 * Builds a dialog entirely in code: a centred vertical layout with a spinner above a white
 * caption, on a semi-transparent dark panel. createDialog is the only way to get one, and it sets
 * the text and the cancel behaviour.
 */
package com.mellevan.children.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellevan.children.util.ViewUtils;

/**
 * A spinner with a line of text, shown while a request runs. Its view is built in code.
 */
public class LoadingDialog extends Dialog {

    private TextView loadingText;

    private LoadingDialog(Context context) {
        super(context);
        // This must come before setContentView, because Android rejects a window feature requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = ViewUtils.dpToPx(20);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.argb(0xCC, 0x33, 0x33, 0x33));
        layout.addView(new ProgressBar(context));
        loadingText = new TextView(context);
        loadingText.setTextColor(Color.WHITE);
        // Half of the 20dp padding separates the caption from the spinner.
        loadingText.setPadding(0, padding / 2, 0, 0);
        layout.addView(loadingText);
        setContentView(layout);
        if (getWindow() != null) {
            // Clears the default window background so that only the semi-transparent panel shows,
            // not the dialog's usual frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public static LoadingDialog createDialog(Context context, String text, boolean cancelable,
                                             OnCancelListener cancelListener) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setLoadingText(text);
        dialog.setCancelable(cancelable);
        // Touches outside never cancel the dialog; when cancelable is true, only the back key
        // does, and that then runs cancelListener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }

    public void setLoadingText(String text) {
        loadingText.setText(text);
    }
}
