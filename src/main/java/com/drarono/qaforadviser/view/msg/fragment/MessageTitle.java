/*
 * A compound title view that inflates message_title_custom into itself once, at construction.
 * Callers can then change the label text, switch its color between white and a fixed ARGB value,
 * and show or hide a line and a point view. Each setter looks its child up by id again inside the
 * inflated view.
 */
package com.drarono.qaforadviser.view.msg.fragment;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarono.qaforadviser.R;

public class MessageTitle extends LinearLayout {
    private Context context;
    private View view;

    public MessageTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public void initView() {
        // With a null root, the XML root's layout attributes are not applied. The returned view is
        // that root, which addView then attaches to this layout.
        view = LayoutInflater.from(context).inflate(R.layout.message_title_custom, null, true);
        addView(view);
    }

    /**
     * The int is taken as a string resource id, not printed as digits, so a number that is not a
     * resource id fails at lookup.
     */
    public void SetText(int text) {
        ((TextView) view.findViewById(R.id.message_title_txt)).setText(text);
    }

    public void SetColor(boolean color) {
        if (color == true) {
            ((TextView) view.findViewById(R.id.message_title_txt)).setTextColor(Color.WHITE);
        } else {
            ((TextView) view.findViewById(R.id.message_title_txt)).setTextColor(0xFFFFBEAD);
        }
    }

    public void isCheck(boolean isCheck) {
        if (isCheck == true) {
            view.findViewById(R.id.message_title_line).setVisibility(VISIBLE);
        } else {
            view.findViewById(R.id.message_title_line).setVisibility(GONE);
        }
    }

    public void isNew(boolean isNew) {
        if (isNew == true) {
            view.findViewById(R.id.message_yellow_point).setVisibility(VISIBLE);
        } else {
            view.findViewById(R.id.message_yellow_point).setVisibility(GONE);
        }
    }


}
