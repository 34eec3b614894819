package com.drarono.qaforadviser.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarono.qaforadviser.R;

/**
 * Title widget that inflates a layout holding one TextView and lets callers set its text and
 * switch it between selected and unselected styles.
 */
public class MessageTitle extends LinearLayout {
	private Context context;
	private View view;

	public MessageTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public void initView() {
		//自定义头部  只是把标题和背景放在这
		view = LayoutInflater.from(context).inflate(R.layout.message_title_custom_qa,
				null,true);
		addView(view);
	}

	/**
	 * The int is passed to TextView.setText(int), so it must be a string resource id, not a number
	 * to display.
	 */
	public void SetText(int text) {
		 ((TextView)view.findViewById(R.id.message_title_txt)).setText(text);
	}
	
	
	 public void SetColor(boolean selected) {
	 // Selected shows white text at 17 sp; unselected shows the 0xffffbead color at 15 sp, since
	 // setTextSize(float) uses sp.
	 if(selected){
		 ((TextView)view.findViewById(R.id.message_title_txt)).setTextColor(Color.WHITE);
		 ((TextView)view.findViewById(R.id.message_title_txt)).setTextSize(17);
	 }else{
	 	((TextView)view.findViewById(R.id.message_title_txt)).setTextColor(0xffffbead);
		 ((TextView)view.findViewById(R.id.message_title_txt)).setTextSize(15);
	 }

     }
	public void isCheck(boolean isCheck){
		
	}
}
