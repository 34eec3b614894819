/*
 * Builds a tab title by inflating the base_title_menu layout into this RelativeLayout, then sets
 * its one TextView's text and switches its color between the pressed and not-pressed colors. Both
 * constructors inflate, so each instance holds its own copy of the layout.
 */
package com.drarono.qaforadviser.model.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarono.qaforadviser.R;

public class BaseTitleMenuModel extends RelativeLayout{
	private Context myContext;
	
	private View myView;
	

	
	public BaseTitleMenuModel(Context context) {
		super(context);
		myContext =context;
		initView();
	}
	
	public BaseTitleMenuModel(Context context, AttributeSet attrs) {
		super(context, attrs);
		myContext =context;
		initView();
	}
	
	private void initView(){
		
		// With a null parent, the layout params of the XML root are dropped, and addView then
		// attaches the root with default params.
		myView =LayoutInflater.from(myContext).inflate(R.layout.base_title_menu, null,true);
		
		this.addView(myView);
		
	}
	
	public void SetText(int resid){
		((TextView)myView.findViewById(R.id.base_title_menu_text_tv)).setText(resid);
	}
	/**
	 * The checked look is shown only by text color, which isChecked reads back; no checked state is
	 * stored here.
	 */
	public void SetChecked(boolean checked){
		if(checked){
			((TextView)myView.findViewById(R.id.base_title_menu_text_tv)).setTextColor(getResources().getColor(R.color.qa_main_tab_text_press));
		}else{
			((TextView)myView.findViewById(R.id.base_title_menu_text_tv)).setTextColor(getResources().getColor(R.color.qa_main_tab_text_not));
		}
	}
	public boolean isChecked(){
		// Compares the current text color with the pressed color. It is true after
		// SetChecked(true) and false after SetChecked(false), and before any SetChecked call it
		// depends on the color in the layout.
		return ((TextView)myView.findViewById(R.id.base_title_menu_text_tv)).getCurrentTextColor()==getResources().getColor(R.color.qa_main_tab_text_press);
	}
	
}
