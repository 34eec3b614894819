/*
 * Bottom sheet with three labelled choices. selectArray supplies the labels and OnChoosedListener
 * receives a Chooser value. A tap on any of the three buttons reports the choice and then cancels
 * the dialog. The layout is set in the constructor before Init looks up views, because
 * findViewById only finds them after setContentView.
 */
package com.drarono.qaforadviser.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.drarono.qaforadviser.ApplicationQaForAdviser;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.util.tools.Judge;

public class DialogChooseFor3 extends Dialog implements View.OnClickListener {
    private TextView firstButton;
    private TextView secondButton;
    private TextView singleButton;
    /**
     * Must not be null: onClick calls it for every button tap.
     */
    private OnChoosedListener Listener;

    public DialogChooseFor3(Context context, String[] selectArray, OnChoosedListener listener) {
        super(context, R.style.dialog_down_to_up_style);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_for3_selector, null);
        setContentView(view);
        Listener = listener;
        Init(selectArray);
    }

    private void Init(String[] selectArray) {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ApplicationQaForAdviser.getInstance().getDisplayParams().widthPixels; // 宽度
        dialogWindow.setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        setCancelable(true); // 用户可以点击后退键关闭Dialog
        setCanceledOnTouchOutside(true); // 用户可以点击外部关闭Dialog
        initView(selectArray);
    }

    private void initView(String[] selectArray) {
        firstButton = (TextView) findViewById(R.id.choose_first_button_tv);
        firstButton.setOnClickListener(this);
        secondButton = (TextView) findViewById(R.id.choose_second_button_tv);
        secondButton.setOnClickListener(this);
        singleButton = (TextView) findViewById(R.id.choose_single_button_tv);
        singleButton.setOnClickListener(this);
        // Labels are applied only when the array passes Judge.IsEffectiveCollection and has at
        // least three entries; otherwise the layout's own texts stay, and entries past the third
        // are ignored.
        if(Judge.IsEffectiveCollection(selectArray)&&3<=selectArray.length){
            firstButton.setText(selectArray[0]);
            secondButton.setText(selectArray[1]);
            singleButton.setText(selectArray[2]);
        }
    }

    public enum Chooser {
        FIRST, SECOND, SINGLE
    }

    public interface OnChoosedListener {
        public void onChoosed(Chooser chooser);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_first_button_tv:
                Listener.onChoosed(Chooser.FIRST);
                break;
            case R.id.choose_second_button_tv:
                Listener.onChoosed(Chooser.SECOND);
                break;
            case R.id.choose_single_button_tv:
                Listener.onChoosed(Chooser.SINGLE);
                break;
        }
        // cancel runs after the switch, so the sheet closes right after the choice is reported.
        cancel();
    }
}
