/*
 * Small fixed-size message dialog with a close button. Tapping the button cancels the dialog,
 * which runs the OnCancelListener passed in. setText changes the message and setCloseVisible shows
 * or hides the button.
 */
package com.drarono.qaforadviser.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.util.tools.Tool;

public class DialogCancelable extends Dialog {

    ImageButton img_close;
    TextView txt_title;

    public DialogCancelable(Context context) {
        // No cancel listener is given here, so closing only ends the dialog.
        this(context, null);
    }

    public DialogCancelable(Context context, DialogInterface.OnCancelListener listener) {
        super(context, R.style.CustomProgressDialog);
        this.setOnCancelListener(listener);
        View loadingView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_common_loading, null);
        img_close = (ImageButton) loadingView.findViewById(R.id.btn_close);
        txt_title = (TextView) loadingView.findViewById(R.id.comm_dialog_msg);
        this.setContentView(loadingView);
        // cancel() rather than dismiss() makes sure the listener registered above is notified, the
        // same as for a back-key cancel.
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogCancelable.this.cancel();
            }
        });

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is 250 by 70 dip, converted to pixels by Tool.dip2px for the current screen
        // density.
        params.width = Tool.dip2px(context, 250);
        params.height = Tool.dip2px(context, 70);
        getWindow().setAttributes(params);

    }

    public void setText(String text) {
        txt_title.setText(text);
    }

    public void setCloseVisible(boolean flag) {
        if (img_close != null) {
            if (flag) {
                img_close.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the button's space, so the message does not
                // shift when the button is hidden.
                img_close.setVisibility(View.INVISIBLE);
            }
        }
    }

}
