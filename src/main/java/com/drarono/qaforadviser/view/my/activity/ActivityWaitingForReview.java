/*
 * Static screen that sets the title bar text and shows a back button that closes it. fetchData
 * loads nothing.
 */
package com.drarono.qaforadviser.view.my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;

public class ActivityWaitingForReview extends FragmentActivityBase implements View.OnClickListener {

    private TextView title_name;
    private ImageView title_back;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_waiting_for_review;
    }

    @Override
    protected void findViews() {
        title_name = (TextView) findViewById(R.id.tv_common_center_title);
        // Kept as a field because setListener attaches its click listener after findViews has run.
        title_back = (ImageView) findViewById(R.id.iv_common_left_title);

        title_name.setText(R.string.user_identity_authentication_title_str);
        title_back.setVisibility(View.VISIBLE);
        title_back.setBackgroundResource(R.drawable.selector_qa_details_back);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        title_back.setOnClickListener(this);
    }

    @Override
    protected void fetchData() {

    }

    @Override
    public void onClick(View v) {
        // Only the back button has this listener, so any other id falls through.
        switch (v.getId()) {
            case R.id.iv_common_left_title:
                finish();
                break;
        }
    }

}
