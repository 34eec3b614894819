/*
 * Full-width dialog anchored to the bottom of the screen, with three text choices: camera, album
 * and cancel. OnChoseOnClickListener receives the tapped choice as a PictureSave value. SetText
 * can relabel the three items. The dialog stays open after a tap, so closing it is left to the
 * listener or to a back press or outside touch. It also holds a NumberPicker created in code,
 * whose range setMaxValue and setMinValue adjust.
 */
package com.drarono.qaforadviser.widget;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.drarono.qaforadviser.ApplicationQaForAdviser;
import com.drarono.qaforadviser.R;

public class CameraSaveView extends Dialog implements View.OnClickListener {
    public enum PictureSave {
        CAMER, ALBUM, CANCEL_SAVE
    }

    private TextView mCamer;
    private TextView mAlbum;
    private TextView mCancel;
    private NumberPicker mNumberPicker;

    public CameraSaveView(Context context) {
        super(context, R.style.ShareDialog);
        View cameraAlbumView = LayoutInflater.from(context).inflate(R.layout.camera_album_change, null);
        setContentView(cameraAlbumView);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is the full display width from the application's display params, so with bottom
        // gravity the sheet spans the bottom edge of the screen.
        lp.width = ApplicationQaForAdviser.getDisplayParams().widthPixels; // 宽度
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        this.setCancelable(true); // 用户可以点击后退键关闭Dialog
        this.setCanceledOnTouchOutside(true); // 用户可以点击外部关闭Dialog
        mCamer = (TextView) findViewById(R.id.camera);
        mCamer.setOnClickListener(this);
        mAlbum = (TextView) findViewById(R.id.album);
        mAlbum.setOnClickListener(this);
        mCancel = (TextView) findViewById(R.id.camera_album_cancel);
        mCancel.setOnClickListener(this);
        // The sheet's layout has no picker, so setMaxValue and setMinValue keep their range here.
        mNumberPicker = new NumberPicker(context);
    }

    @TargetApi(11)
    public void setMaxValue(int i) {
        // setMaxValue also resets the minimum to 1, so setMinValue must come after it to keep
        // another lower bound; setMinValue(3) followed by setMaxValue(10) leaves the range at
        // 1..10.
        mNumberPicker.setMinValue(1);
        mNumberPicker.setMaxValue(i);
    }

    @TargetApi(11)
    public void setMinValue(int i) {
        mNumberPicker.setMinValue(i);
    }

    public void SetText(String[] array) {
        // With fewer than three labels all texts stay unchanged; entries past the third are
        // ignored.
        if (3 <= array.length) {
            mCamer.setText(array[0]);
            mAlbum.setText(array[1]);
            mCancel.setText(array[2]);
        }

    }

    private OnChoseOnClickListener mChoseOnClickListener;

    public void setOnChoseClickListener(OnChoseOnClickListener clickListener) {
        mChoseOnClickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps do nothing, not even close the dialog.
        if (mChoseOnClickListener != null) {
            if (v.equals(mCamer)) {
                mChoseOnClickListener.onChooseOnClick(PictureSave.CAMER);
            } else if (v.equals(mAlbum)) {
                mChoseOnClickListener.onChooseOnClick(PictureSave.ALBUM);
            } else if (v.equals(mCancel)) {
                mChoseOnClickListener.onChooseOnClick(PictureSave.CANCEL_SAVE);
            }
        }
    }

    public interface OnChoseOnClickListener {
        public void onChooseOnClick(PictureSave ps);
    }
}
