/*
 * Shows the current user's identity-authentication details, taken from UserProxy's current user.
 * findViews binds the title bar and four text views, setListener connects the back icon to finish,
 * and fetchData fills in the name, identity number, approval note and a fixed audit result.
 */
package com.drarono.qaforadviser.view.my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.util.tools.Judge;
import com.drarono.qaforadviser.util.tools.StringFilter;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;

public class ActivityMyIdentityAuthentication extends FragmentActivityBase implements View.OnClickListener {
    private TextView title_name;
    private ImageView title_back;
    private TextView user_name_tv;
    private TextView user_cashing_value_tv;
    private TextView user_audit_documents_result_tv;// 审核结果
    private TextView user_note_info_tv;// 审批说明

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_identity_authentication;
    }

    @Override
    protected void findViews() {
        title_name = (TextView) findViewById(R.id.tv_common_center_title);
        title_back = (ImageView) findViewById(R.id.iv_common_left_title);
        title_name.setText(R.string.user_identity_authentication_title_str);
        title_back.setVisibility(View.VISIBLE);
        title_back.setBackgroundResource(R.drawable.selector_qa_details_back);
        user_name_tv = (TextView) findViewById(R.id.user_name_tv);
        user_cashing_value_tv = (TextView) findViewById(R.id.user_cashing_value_tv);
        user_audit_documents_result_tv = (TextView) findViewById(R.id.user_audit_documents_result_tv);
        user_note_info_tv = (TextView) findViewById(R.id.user_note_info_tv);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        // title_back is assigned in findViews, so this depends on findViews having run first.
        title_back.setOnClickListener(this);
    }

    @Override
    protected void fetchData() {
        // The name, identity number and note are filled only when Judge.IsEffectiveCollection
        // accepts the adviser info; otherwise those three views keep the text they already have.
        if (Judge.IsEffectiveCollection(UserProxy.getInstance().getCurrentUser().getAdviserInfo())) {
            user_name_tv.setText(
                    StringFilter.substring(UserProxy.getInstance().getCurrentUser().getAdviserInfo().getRealName(), 16));
            user_cashing_value_tv.setText(UserProxy.getInstance().getCurrentUser().getAdviserInfo().getIdentityNo());
            // The note gets the same Judge check, and when the check fails a fixed placeholder
            // string is shown instead of the instruction.
            if (Judge.IsEffectiveCollection(UserProxy.getInstance().getCurrentUser().getAdviserInfo().getInstruction())) {
                user_note_info_tv.setText(UserProxy.getInstance().getCurrentUser().getAdviserInfo().getInstruction());
            } else {
                user_note_info_tv.setText("未填写");
            }
        }
        // This is set outside the guard, so the audit-result view shows the same fixed text
        // whether or not the adviser info passes the check.
        user_audit_documents_result_tv.setText("已通过");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_left_title:
                finish();
                break;
        }
    }
}
