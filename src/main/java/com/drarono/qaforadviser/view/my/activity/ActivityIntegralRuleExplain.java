/*
 * Shows the points-rule explanation page with a back button in the title bar; it has no listeners
 * of its own and loads no data.
 */
package com.drarono.qaforadviser.view.my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;

/**
 * 积分规则说明
 *
 */
public class ActivityIntegralRuleExplain extends FragmentActivityBase {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_integralruleexplain;
    }

    @Override
    protected void findViews() {
        ((TextView) findViewById(R.id.tv_common_center_title)).setText("积分规则说明");
        ImageView title_back = ((ImageView) findViewById(R.id.iv_common_left_title));
        title_back.setVisibility(View.VISIBLE);
        title_back.setBackgroundResource(R.drawable.selector_qa_details_back);
        title_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void setupViews(Bundle bundle) {

    }

    @Override
    protected void setListener() {

    }

    /**
     * No request is made, so everything shown besides the title comes from the layout.
     */
    @Override
    protected void fetchData() {

    }


}
