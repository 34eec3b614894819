/*
 * A LinearLayout that inflates a title layout and exposes setters for the title's text, its colour
 * and whether its underline is shown.
 */
package com.drarono.qaforadviser.view.qa.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarono.qaforadviser.R;

public class MessageTitleQa extends LinearLayout {
	private View view;
	private Context context;

	public MessageTitleQa(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public void initView() {
		// Inflated without a parent, then attached here with addView.
		view = LayoutInflater.from(context).inflate(R.layout.message_title_custom_qa, null, true);
		addView(view);
	}

	/**
	 * Takes a string resource id, not literal text.
	 */
	public void SetText(int text) {
		((TextView) view.findViewById(R.id.message_title_txt)).setText(text);
	}

	public void SetColor(boolean color) {
		// true gives white text; false gives the fixed ARGB colour below.
		if (color)
			((TextView) view.findViewById(R.id.message_title_txt)).setTextColor(Color.WHITE);
		else
			((TextView) view.findViewById(R.id.message_title_txt)).setTextColor(0xffffbead);
	}

	public void isCheck(boolean isCheck) {
		if (isCheck) {
			view.findViewById(R.id.message_title_line).setVisibility(View.VISIBLE);
		} else {
			// GONE also removes the line's space from the layout.
			view.findViewById(R.id.message_title_line).setVisibility(View.GONE);
		}
	}

}
