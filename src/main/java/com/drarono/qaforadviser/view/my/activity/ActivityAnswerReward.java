/*
 * Shows the reward-rules screen with a fixed title, a back image and one text view holding a
 * styled worked example. Html.fromHtml renders the example with its figures in gray. The back
 * image and the hardware Back key both finish the screen and then send an empty message with what
 * 0 to the handler from ApplicationQaForAdviser.
 */
package com.drarono.qaforadviser.view.my.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.qaforadviser.ApplicationQaForAdviser;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;

/**
 * 类的描述:规则Activity
 */
public class ActivityAnswerReward extends FragmentActivityBase implements View.OnClickListener{
	
	private TextView mAnswerRewardTitle;
	private ImageView mAnswerRewardBackImg;
	private TextView mContent;

	@Override
    protected int getLayoutId() {

        return R.layout.activity_answer_reward;
    }
    
    /**
     * @Description: 寻找控件
     */
    @Override
    protected void findViews() {
        mAnswerRewardTitle=(TextView) findViewById(R.id.tv_common_center_title);
        mAnswerRewardTitle.setText("奖励规范");
        mAnswerRewardBackImg = (ImageView) findViewById(R.id.iv_common_left_title);
        mAnswerRewardBackImg.setVisibility(View.VISIBLE);
        mAnswerRewardBackImg.setBackgroundResource(R.drawable.selector_qa_details_back);
        mContent = (TextView) findViewById(R.id.user_answer_reward_content3_txt);
        // The gray part traces a reward: 18 accepted answers split as 10 at 1.5 and 8 at 2 gives
        // 15 + 16 = 31, and the counts add back up to 18.
        mContent.setText(Html.fromHtml("举例：<font color=#9e9e9e>A用户今日被采纳了18条答案，奖励金额应得：1.5元x10条+2元x8条=31元</font>"));
        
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
    	// The back image is assigned in findViews, which must run before this.
    	mAnswerRewardBackImg.setOnClickListener(this);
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
        		// Posted after finish, since finish does not end this method, so the handler hears
        		// of every exit through this button.
        		ApplicationQaForAdviser.getInstance().getmHandler().sendEmptyMessage(0);
                break;
        }
       
    }
    
    //返回键处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	// Back is consumed by returning true so the default does not also run; other keys are
    	// passed to super.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		finish();
    		ApplicationQaForAdviser.getInstance().getmHandler().sendEmptyMessage(0);
    		return true;
    	}else
    		return super.onKeyDown(keyCode, event);
    }
}
