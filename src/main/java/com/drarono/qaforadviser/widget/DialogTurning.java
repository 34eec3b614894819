/*
 * Busy-indicator dialog that plays the frame animation from R.drawable.turning; the animation
 * starts at construction, and touching outside does not close the dialog.
 */
package com.drarono.qaforadviser.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.drarono.qaforadviser.R;

public class DialogTurning extends Dialog {
    private ImageView imageView;

    public DialogTurning(Context context) {
        super(context, R.style.DialogTurning);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_turning, null);
        imageView = (ImageView) view.findViewById(R.id.dialog_turning_iv);
        imageView.setBackgroundResource(R.drawable.turning);
        // The background is cast to AnimationDrawable, so the turning drawable must be an
        // animation-list.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
        animationDrawable.start();
        setCanceledOnTouchOutside(false);
        setContentView(view);
    }
}
