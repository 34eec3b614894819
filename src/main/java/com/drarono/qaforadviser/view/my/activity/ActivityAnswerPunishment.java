/*
 * Static screen showing a fixed title and a back image. The back image click and the hardware Back
 * key both finish the activity and then send an empty message with what 0 to the application-wide
 * handler from ApplicationQaForAdviser. Keep the two exit paths identical.
 */
package com.drarono.qaforadviser.view.my.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.qaforadviser.ApplicationQaForAdviser;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;

/**
 * 类的描述:惩罚方法Activity
 */
public class ActivityAnswerPunishment extends FragmentActivityBase implements View.OnClickListener{
	
	private TextView mAnswerPunishmentTitle;
	private ImageView mAnswerPunishmentBackImg;

	@Override
    protected int getLayoutId() {

        return R.layout.activity_answer_punishment;
    }

    /**
     * @Description: 寻找控件
     */
	@Override
    protected void findViews() {
        mAnswerPunishmentTitle=(TextView) findViewById(R.id.tv_common_center_title);
        mAnswerPunishmentTitle.setText("惩罚方法");
        mAnswerPunishmentBackImg = (ImageView) findViewById(R.id.iv_common_left_title);
        mAnswerPunishmentBackImg.setVisibility(View.VISIBLE);
        mAnswerPunishmentBackImg.setBackgroundResource(R.drawable.selector_qa_details_back);
        
	}
	
	/**
     * @Description: 初始化
     */
	@Override
    protected void setupViews(Bundle savedInstanceState) {
		
	}
	
	/**
     * @Description: 加载Listener
     */
	@Override
    protected void setListener() {
		// Relies on mAnswerPunishmentBackImg having been found in findViews; a null field here
		// would throw.
		mAnswerPunishmentBackImg.setOnClickListener(this);
	}
	
	@Override
    protected void fetchData() {
		
	}
	
	/**
     * @Description: 控件点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_left_title:
            	finish();
        		// Sent after finish, which does not stop this method, so the application handler
        		// is told on every exit by this button.
        		ApplicationQaForAdviser.getInstance().getmHandler().sendEmptyMessage(0);
                break;
        }
       
    }
    

    //返回键处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	// Back is consumed by returning true, so default handling does not also run; any other key
    	// is passed to the superclass unchanged.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		finish();
    		ApplicationQaForAdviser.getInstance().getmHandler().sendEmptyMessage(0);
    		return true;
    	}else
    		return super.onKeyDown(keyCode, event);
    }
}
