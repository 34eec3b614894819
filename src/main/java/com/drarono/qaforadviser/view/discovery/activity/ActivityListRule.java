/*
 * Shows a static rules screen with a fixed title bar heading and a back button. The base class
 * calls the lifecycle hooks, and the back button is the only interaction: it closes the screen.
 */
package com.drarono.qaforadviser.view.discovery.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;

/*
置顶规则
*/
public class ActivityListRule extends FragmentActivityBase implements View.OnClickListener {
    private TextView title_center;
    private ImageView title_left;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rule;
    }

    @Override
    protected void findViews() {
        title_center = (TextView) findViewById(R.id.tv_common_center_title);
        title_left = (ImageView) findViewById(R.id.iv_common_left_title);
        title_center.setText(R.string.discovery_rule_title);
        // The shared title layout's left icon has to be made visible and given the back selector
        // here, because this screen needs it as a back button.
        title_left.setVisibility(View.VISIBLE);
        title_left.setBackgroundResource(R.drawable.selector_title_back_button);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        title_left.setOnClickListener(this);
    }

    @Override
    protected void fetchData() {

    }

    @Override
    public void onClick(View view) {
        // The back button is the only view registered with this listener, so any other id falls
        // through and does nothing.
        switch (view.getId()) {
            case R.id.iv_common_left_title: {
                finish();
                break;
            }
        }
    }
}
