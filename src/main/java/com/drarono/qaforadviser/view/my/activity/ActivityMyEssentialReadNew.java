/*
 * Shows a reading page with four tabs, where tapping a tab label shows one of four content panels
 * and the back icon closes the activity. findViews binds every view and puts tab 1 in its selected
 * look. It also fills four example-answer views and a reward example with fixed HTML text through
 * Html.fromHtml. setListener registers this activity as the click handler for the back icon and
 * the four tabs, and onClick restyles the tabs and swaps the panels. Which tab is selected is not
 * kept in a field; it exists only as the colours, sizes and visibilities set on the views.
 */
package com.drarono.qaforadviser.view.my.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.util.tools.U;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;

public class ActivityMyEssentialReadNew extends FragmentActivityBase implements View.OnClickListener {
    private ImageView title_back;
    private TextView title_name;
    /**
     * Content panels, where rlN belongs to tab top_tvN; every code path leaves exactly one of them
     * VISIBLE and the other three GONE, so a panel added here must be handled in findViews and in
     * each onClick case.
     */
    private RelativeLayout rl1, rl2, rl3, rl4;
    /**
     * Tab labels; the selected one gets colour user_essential_text_press at size 16 and the rest
     * get user_essential_text at size 13.
     */
    private TextView top_tv1, top_tv2, top_tv3, top_tv4;
    /**
     * These four views are filled once in findViews with fixed example-answer HTML and are never
     * changed after that.
     */
    private TextView mAnswerRegulateContent1;
    private TextView mAnswerRegulateContent2;
    private TextView mAnswerRegulateContent3;
    private TextView mAnswerRegulateContent4;

    /**
     * Holds the fixed reward-calculation example shown on one of the panels.
     */
    private TextView mContent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_essential_read_new;
    }

    @Override
    protected void findViews() {
        rl1 = (RelativeLayout) findViewById(R.id.user_essential_rl1);
        rl2 = (RelativeLayout) findViewById(R.id.user_essential_rl2);
        rl3 = (RelativeLayout) findViewById(R.id.user_essential_rl3);
        rl4 = (RelativeLayout) findViewById(R.id.user_essential_rl4);
        // This sets up the same panel, colours and sizes that tapping tab 1 produces, but without
        // the U.p call and with a different title.
        rl1.setVisibility(View.VISIBLE);
        rl2.setVisibility(View.GONE);
        rl3.setVisibility(View.GONE);
        rl4.setVisibility(View.GONE);

        title_name = (TextView) findViewById(R.id.tv_common_center_title);
        // The starting title uses user_my_essential_read_str, but any tab tap replaces it with
        // that tab's label string, so tapping tab 1 does not bring this title back.
        title_name.setText(R.string.user_my_essential_read_str);
        title_back = (ImageView) findViewById(R.id.iv_common_left_title);
        title_back.setVisibility(View.VISIBLE);
        title_back.setBackgroundResource(R.drawable.selector_qa_details_back);
        top_tv1 = (TextView) findViewById(R.id.user_essential_tv1);
        top_tv2 = (TextView) findViewById(R.id.user_essential_tv2);
        top_tv3 = (TextView) findViewById(R.id.user_essential_tv3);
        top_tv4 = (TextView) findViewById(R.id.user_essential_tv4);
        // Only tab 1 has its text set here; tabs 2 to 4 keep the text they already have.
        top_tv1.setText(R.string.user_essential_tv1);
        top_tv1.setTextColor(getResources().getColor(
                R.color.user_essential_text_press));
        top_tv2.setTextColor(getResources().getColor(
                R.color.user_essential_text));
        top_tv3.setTextColor(getResources().getColor(
                R.color.user_essential_text));
        top_tv4.setTextColor(getResources().getColor(
                R.color.user_essential_text));
        // TextView.setTextSize(float) reads the value as sp, so 16 against 13 is the size
        // difference that marks the selected tab.
        top_tv1.setTextSize(16);
        top_tv2.setTextSize(13);
        top_tv3.setTextSize(13);
        top_tv4.setTextSize(13);

        mAnswerRegulateContent1 = (TextView) findViewById(R.id.user_answer_regulate_content7_txt);
        mAnswerRegulateContent2 = (TextView) findViewById(R.id.user_answer_regulate_content13_txt);
        mAnswerRegulateContent3 = (TextView) findViewById(R.id.user_answer_regulate_content18_txt);
        mAnswerRegulateContent4 = (TextView) findViewById(R.id.user_answer_regulate_content24_txt);

        // Html.fromHtml turns the font tag into a coloured span, so only the bracketed label takes
        // that colour and the rest of the answer uses the view's own colour.
        mAnswerRegulateContent1.setText(Html.fromHtml("<font color=#FF5614>【回答示范】</font>：外观看英朗更时尚，流线造型更出色，车身长度和宽度比宝来大。空间来看轴距方面英朗长3厘米，不过没什么大用，为了外观上好看英朗的空间设计不太合理。动力看功率是英朗要大些，不过就是代表最高的车速要快些，扭矩宝来更出色些，而且扭矩峰值在3800转就可以介入，输出宽泛，代表动力出色。底盘看的话英朗 后悬架是独立悬架，较为出色，宝来为非独立，不过家用已经足够啦。其他电子配置和舒适性相对来说宝来多些。保值率差不多，不过相对宝来还是好出手！相对来说宝来性价比较高些！"));

        mAnswerRegulateContent2.setText(Html.fromHtml("<font color=#FF5614>【回答示范】</font>：可以使用塑料胶带或纸胶带，粘在车门玻璃密封条与车门结合部位，行驶观察是否还有风燥异响，如异响消失，更换车门玻璃密封条处理。如异响依然存在，同样采用以上粘胶带的方法判断其他部位（如后视镜、车门密封条等部位）是否存在异响。"));

        mAnswerRegulateContent3.setText(Html.fromHtml("<font color=#FF5614>【回答示范】</font>：从新宝来保养配件价格表了解到，它使用的是规格为SM 5W-40的半合成机油，价格为199元/桶，容量为4升，机油滤芯的价格为93元，它们一同更换的工时费为60元。那么，通过计算可以得出，新宝来一次的小保养费用为352元。"));

        mAnswerRegulateContent4.setText(Html.fromHtml("<font color=#FF5614>【回答示范】</font>：本市户籍居民申请小客车配置指标，本人名下没有本市登记的小客车，本人名下没有应当报废而未办理注销登记的机动车，且持有公安交管部门核发的有效的机动车驾驶证。"));

        mContent = (TextView) findViewById(R.id.user_answer_reward_content3_txt);
        // The example adds up as 10 answers × 1.5 = 15 plus 8 answers × 2 = 16, giving 31 for the
        // 18 adopted answers; the empty string appended at the end adds nothing.
        mContent.setText(Html.fromHtml(
                "举例：<font color=#9e9e9e>A用户今日被采纳了18条答案，奖励金额应得：1.5元x10条+2元x8条=31元</font>" +
                        ""));


    }

    /**
     * Left empty because findViews does all the setup, and savedInstanceState is never read.
     */
    @Override
    protected void setupViews(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        // This uses fields that findViews assigns, so it must run after findViews or the calls
        // will throw NullPointerException.
        title_back.setOnClickListener(this);
        top_tv1.setOnClickListener(this);
        top_tv2.setOnClickListener(this);
        top_tv3.setOnClickListener(this);
        top_tv4.setOnClickListener(this);
    }

    /**
     * Nothing is loaded here, because every piece of content is fixed text set in findViews.
     */
    @Override
    protected void fetchData() {

    }

    @Override
    public void onClick(View v) {
        // Each tab case does the same five steps: call U.p with that tab's constant, recolour all
        // four labels, resize them, set the title, and show only the matching panel. A view id not
        // listed here does nothing.
        switch (v.getId()) {
            case R.id.user_essential_tv1:
                U.p(ActivityMyEssentialReadNew.this, U.U_MY_README_ONE);
                top_tv1.setTextColor(getResources().getColor(
                        R.color.user_essential_text_press));
                top_tv2.setTextColor(getResources().getColor(
                        R.color.user_essential_text));
                top_tv3.setTextColor(getResources().getColor(
                        R.color.user_essential_text));
                top_tv4.setTextColor(getResources().getColor(
                        R.color.user_essential_text));
                top_tv1.setTextSize(16);
                top_tv2.setTextSize(13);
                top_tv3.setTextSize(13);
                top_tv4.setTextSize(13);
                // The title follows the selected tab's label string resource instead of the page's
                // starting title.
                title_name.setText(R.string.user_essential_tv1);
                rl1.setVisibility(View.VISIBLE);
                rl2.setVisibility(View.GONE);
                rl3.setVisibility(View.GONE);
                rl4.setVisibility(View.GONE);
                break;
            case R.id.user_essential_tv2:
                U.p(ActivityMyEssentialReadNew.this, U.U_MY_README_TWO);
                top_tv1.setTextColor(getResources().getColor(
                        R.color.user_essential_text));
                top_tv2.setTextColor(getResources().getColor(
                        R.color.user_essential_text_press));
                top_tv3.setTextColor(getResources().getColor(
                        R.color.user_essential_text));
                top_tv4.setTextColor(getResources().getColor(
                        R.color.user_essential_text));
                top_tv1.setTextSize(13);
                top_tv2.setTextSize(16);
                top_tv3.setTextSize(13);
                top_tv4.setTextSize(13);
                title_name.setText(R.string.user_essential_tv2);
                rl1.setVisibility(View.GONE);
                rl2.setVisibility(View.VISIBLE);
                rl3.setVisibility(View.GONE);
                rl4.setVisibility(View.GONE);
                break;
            case R.id.user_essential_tv3:
                U.p(ActivityMyEssentialReadNew.this, U.U_MY_README_THREE);
                top_tv1.setTextColor(getResources().getColor(
                        R.color.user_essential_text));
                top_tv2.setTextColor(getResources().getColor(
                        R.color.user_essential_text));
                top_tv3.setTextColor(getResources().getColor(
                        R.color.user_essential_text_press));
                top_tv4.setTextColor(getResources().getColor(
                        R.color.user_essential_text));
                top_tv1.setTextSize(13);
                top_tv2.setTextSize(13);
                top_tv3.setTextSize(16);
                top_tv4.setTextSize(13);
                title_name.setText(R.string.user_essential_tv3);
                rl1.setVisibility(View.GONE);
                rl2.setVisibility(View.GONE);
                rl3.setVisibility(View.VISIBLE);
                rl4.setVisibility(View.GONE);
                break;
            case R.id.user_essential_tv4:
                U.p(ActivityMyEssentialReadNew.this, U.U_MY_README_FOUR);
                top_tv1.setTextColor(getResources().getColor(
                        R.color.user_essential_text));
                top_tv2.setTextColor(getResources().getColor(
                        R.color.user_essential_text));
                top_tv3.setTextColor(getResources().getColor(
                        R.color.user_essential_text));
                top_tv4.setTextColor(getResources().getColor(
                        R.color.user_essential_text_press));
                top_tv1.setTextSize(13);
                top_tv2.setTextSize(13);
                top_tv3.setTextSize(13);
                top_tv4.setTextSize(16);
                title_name.setText(R.string.user_essential_tv4);
                rl1.setVisibility(View.GONE);
                rl2.setVisibility(View.GONE);
                rl3.setVisibility(View.GONE);
                rl4.setVisibility(View.VISIBLE);
                break;
            // The back icon finishes the activity and does not go through any tab logic.
            case R.id.iv_common_left_title:
                finish();
                break;
        }
    }


}
