/*
 * Lets the user edit the phone, QQ and email contact details attached to their feedback. fetchData
 * looks up the three fields and the save button, then getSP fills them from saved preferences, so
 * it must run after those lookups. Saving copies the values into the feedback agent's user info,
 * pushes that info on a background thread, stores the values in preferences under the keys getSP
 * reads, and closes the screen.
 */
package com.drarono.qaforadviser.view.my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.UserInfo;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.util.tools.PreferenceTool;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;

import java.util.HashMap;
import java.util.Map;

public class ActivityFeedBackDetail extends FragmentActivityBase {

    /**
     * Created when the field is initialised, with this activity as context; the same agent is read
     * and updated on save.
     */
    private FeedbackAgent agent = new FeedbackAgent(this);
    private EditText et_phone, et_qq, et_mail;
    private TextView  iv_save;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_custom_detail;
    }

    @Override
    protected void findViews() {
        ImageView title_back=(ImageView)findViewById(R.id.iv_common_left_title);
        title_back.setVisibility(View.VISIBLE);
        title_back.setBackgroundResource(R.drawable.selector_qa_details_back);
        title_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.tv_common_center_title)).setText("个人信息");
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void fetchData() {

        et_phone = (EditText) findViewById(R.id.feedback_et_detail_phone);
        et_mail = (EditText) findViewById(R.id.feedback_et_detail_mail);
        et_qq = (EditText) findViewById(R.id.feedback_et_detail_qq);
        iv_save = (TextView) findViewById(R.id.feedback_iv_detail_save);

        getSP();
        iv_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String phone = et_phone.getText().toString();
                String qq = et_qq.getText().toString();
                String mail = et_mail.getText().toString();
                if (phone != null || !phone.equals("") || qq != null || mail != null
                        || !qq.equals("") || !mail.equals("")) {

                    // Reuses the agent's existing info and contact map when they exist, so entries
                    // under other keys are kept; new objects are made only when missing.
                    UserInfo info = agent.getUserInfo();
                    if (info == null) {
                        info = new UserInfo();
                    }
                    Map<String, String> contact = info.getContact();
                    if (contact == null) {
                        contact = new HashMap<String, String>();
                    }
                    contact.put("email", mail);
                    contact.put("qq", qq);
                    contact.put("phone", phone);

                    info.setContact(contact);
                    agent.setUserInfo(info);
                    // updateUserInfo runs on its own thread so the click handler returns without
                    // waiting; finish() below does not wait for it either.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            agent.updateUserInfo();
                        }
                    }).start();

                    // These are the same keys getSP reads, so the next visit shows these values;
                    // commit writes them out.
                    PreferenceTool.put("feedback_mail", mail);
                    PreferenceTool.put("feedback_qq", qq);
                    PreferenceTool.put("feedback_phone", phone);
                    PreferenceTool.commit();
                    finish();
                }
            }
        });
    }

    private void getSP() {
        // The empty default leaves a field blank when nothing has been saved for it.
        et_phone.setText(PreferenceTool.get("feedback_phone", ""));
        et_qq.setText(PreferenceTool.get("feedback_qq", ""));
        et_mail.setText(PreferenceTool.get("feedback_mail", ""));
    }

}
