/*
 * Builds a title-less dialog whose views are made in code: a white rounded panel with the message
 * and, when at least one button text is set, a line and a row of up to two equal-width buttons.
 * The Builder only stores texts and listeners, and create() reads them when it runs, so later
 * setter calls do not change a dialog already created. Clicks go through addButton, which passes
 * the dialog and BUTTON_NEGATIVE or BUTTON_POSITIVE to the listener. The window gets a transparent
 * background and 80% of the screen width.
 */
package com.drarono.qaforadviser.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示文字加"确定/取消"按钮的对话框，用 DialogOkCancel.Builder 生成。
 * 左边是 negative 按钮，右边是 positive 按钮，只设置了一个时它占满整行。
 * 按钮的监听要自己调用 dialog.dismiss()；没有设置监听的按钮点击后直接关闭对话框。
 */
public class DialogOkCancel extends Dialog {

    public DialogOkCancel(Context context) {
        super(context);
        // requestWindowFeature has to come before any content is set, and create() calls
        // setContentView only after this constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {

        private final Context mContext;
        private String mMessage;
        private String mPositiveText;
        private String mNegativeText;
        private DialogInterface.OnClickListener mPositiveListener;
        private DialogInterface.OnClickListener mNegativeListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setMessage(int messageId) {
            // The resource string is resolved right away with the builder's context.
            mMessage = mContext.getString(messageId);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            // This overload goes through the String version, so the last call for a button sets
            // it, whichever overload is used.
            return setPositiveButton(mContext.getString(textId), listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(mContext.getString(textId), listener);
        }

        /**
         * 生成对话框，还没有显示
         */
        public DialogOkCancel create() {
            // Each create() builds a new dialog and new views, so one builder can make several
            // separate dialogs.
            final DialogOkCancel dialog = new DialogOkCancel(mContext);
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();

            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(dp(dm, 8));
            root.setBackgroundDrawable(background);

            TextView message = new TextView(mContext);
            message.setText(mMessage);
            message.setTextColor(0xff333333);
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            message.setGravity(Gravity.CENTER);
            // 80dp becomes 240 pixels at density 3, which gives a short message a panel of
            // reasonable height.
            message.setMinHeight(dp(dm, 80));
            message.setPadding(dp(dm, 20), dp(dm, 20), dp(dm, 20), dp(dm, 20));
            message.setLineSpacing(0, 1.2f);
            root.addView(message, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            if (mPositiveText != null || mNegativeText != null) {
                View line = new View(mContext);
                line.setBackgroundColor(0xffdddddd);
                root.addView(line, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1));

                LinearLayout buttons = new LinearLayout(mContext);
                buttons.setOrientation(LinearLayout.HORIZONTAL);
                root.addView(buttons, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, dp(dm, 48)));
                // The negative button is added first, so it sits on the left. The vertical divider
                // is added only when both buttons exist, so a single button takes the whole row.
                if (mNegativeText != null) {
                    addButton(buttons, dialog, mNegativeText, 0xff666666, mNegativeListener,
                            DialogInterface.BUTTON_NEGATIVE);
                }
                if (mPositiveText != null) {
                    if (mNegativeText != null) {
                        View divider = new View(mContext);
                        divider.setBackgroundColor(0xffdddddd);
                        buttons.addView(divider, new LinearLayout.LayoutParams(
                                1, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                    addButton(buttons, dialog, mPositiveText, 0xfff08300, mPositiveListener,
                            DialogInterface.BUTTON_POSITIVE);
                }
            }

            dialog.setContentView(root);
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window background lets the panel's rounded corners show instead of
                // the window's default background.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams params = window.getAttributes();
                // 80% of the screen's pixel width, for example 864 on a 1080-pixel-wide screen;
                // the other window attributes stay as they were.
                params.width = (int) (dm.widthPixels * 0.8f);
                window.setAttributes(params);
            }
            return dialog;
        }

        private void addButton(LinearLayout parent, final DialogOkCancel dialog, String text,
                int color, final DialogInterface.OnClickListener listener, final int which) {
            TextView button = new TextView(mContext);
            button.setText(text);
            button.setTextColor(color);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When a listener is set, the dialog stays open unless the listener dismisses
                    // it; without a listener, the click only dismisses.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            // Width 0 with weight 1 shares the row equally among the buttons, after the divider
            // takes its fixed 1 pixel.
            parent.addView(button, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }

        private static int dp(DisplayMetrics dm, float dp) {
            // Rounds to the nearest pixel: 8dp at density 1.5 is 8 × 1.5 + 0.5 = 12.5, which
            // truncates to 12.
            return (int) (dp * dm.density + 0.5f);
        }
    }
}
