/*
 * Shows the answer-rules screen: a fixed title, a back image and four text views filled from code
 * with sample answers. Each sample is an HTML string whose font tag colors only the leading label,
 * and Html.fromHtml turns it into styled text before setText. The back image and the hardware Back
 * key both finish the screen and then post an empty message with what 0 to the application
 * handler.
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
public class ActivityAnswerRegulate extends FragmentActivityBase implements View.OnClickListener {
	
	private TextView mAnswerRegulateTitle;
	private ImageView mAnswerRegulateBackImg;
	private TextView mAnswerRegulateContent1;
	private TextView mAnswerRegulateContent2;
	private TextView mAnswerRegulateContent3;
	private TextView mAnswerRegulateContent4;

	@Override
    protected int getLayoutId() {

        return R.layout.activity_answer_regulate;
    }
    
    /**
     * @Description: 寻找控件
     */
    @Override
    protected void findViews() {
        mAnswerRegulateTitle=(TextView) findViewById(R.id.tv_common_center_title);
        mAnswerRegulateTitle.setText("答题规范");
        mAnswerRegulateBackImg = (ImageView) findViewById(R.id.iv_common_left_title);
        mAnswerRegulateBackImg.setVisibility(View.VISIBLE);
        mAnswerRegulateBackImg.setBackgroundResource(R.drawable.selector_qa_details_back);
        // The ids skip numbers (7, 13, 18, 24), so each field maps to the id on its own line, not
        // to content1 through content4.
        mAnswerRegulateContent1 = (TextView) findViewById(R.id.user_answer_regulate_content7_txt);
        mAnswerRegulateContent2 = (TextView) findViewById(R.id.user_answer_regulate_content13_txt);
        mAnswerRegulateContent3 = (TextView) findViewById(R.id.user_answer_regulate_content18_txt);
        mAnswerRegulateContent4 = (TextView) findViewById(R.id.user_answer_regulate_content24_txt);
    	// The font tag wraps only the bracketed label, so that label takes the hex color while the
    	// rest of the string keeps the view's own text color.
    	mAnswerRegulateContent1.setText(Html.fromHtml("<font color=#FF5614>【回答示范】</font>：外观看英朗更时尚，流线造型更出色，车身长度和宽度比宝来大。空间来看轴距方面英朗长3厘米，不过没什么大用，为了外观上好看英朗的空间设计不太合理。动力看功率是英朗要大些，不过就是代表最高的车速要快些，扭矩宝来更出色些，而且扭矩峰值在3800转就可以介入，输出宽泛，代表动力出色。底盘看的话英朗 后悬架是独立悬架，较为出色，宝来为非独立，不过家用已经足够啦。其他电子配置和舒适性相对来说宝来多些。保值率差不多，不过相对宝来还是好出手！相对来说宝来性价比较高些！"));
    	mAnswerRegulateContent2.setText(Html.fromHtml("<font color=#FF5614>【回答示范】</font>：可以使用塑料胶带或纸胶带，粘在车门玻璃密封条与车门结合部位，行驶观察是否还有风燥异响，如异响消失，更换车门玻璃密封条处理。如异响依然存在，同样采用以上粘胶带的方法判断其他部位（如后视镜、车门密封条等部位）是否存在异响。"));
    	// The sample's sum holds: 199 for the oil plus 93 for the filter plus 60 for labor gives
    	// 352.
    	mAnswerRegulateContent3.setText(Html.fromHtml("<font color=#FF5614>【回答示范】</font>：从新宝来保养配件价格表了解到，它使用的是规格为SM 5W-40的半合成机油，价格为199元/桶，容量为4升，机油滤芯的价格为93元，它们一同更换的工时费为60元。那么，通过计算可以得出，新宝来一次的小保养费用为352元。"));
    	mAnswerRegulateContent4.setText(Html.fromHtml("<font color=#FF5614>【回答示范】</font>：本市户籍居民申请小客车配置指标，本人名下没有本市登记的小客车，本人名下没有应当报废而未办理注销登记的机动车，且持有公安交管部门核发的有效的机动车驾驶证。"));
        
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
    	// Depends on findViews having assigned the back image before listeners are set.
    	mAnswerRegulateBackImg.setOnClickListener(this);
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
        		// Sent after finish, which only schedules teardown, so both exits still notify the
        		// application handler.
        		ApplicationQaForAdviser.getInstance().getmHandler().sendEmptyMessage(0);
                break;
        }
       
    }
    

    //返回键处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	// Returning true consumes Back so the superclass does not also finish; other keys go to
    	// super.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		finish();
    		ApplicationQaForAdviser.getInstance().getmHandler().sendEmptyMessage(0);
    		return true;
    	}else
    		return super.onKeyDown(keyCode, event);
    }
}
