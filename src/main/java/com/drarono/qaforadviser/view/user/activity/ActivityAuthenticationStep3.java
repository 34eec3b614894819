/*
 * Shows the submission-success screen and, when loaded, requests the current user's info with API
 * 2011 to refresh the stored profile. The "from" extra decides where leaving goes: the normal flow
 * opens ActivityMain, while entry from the user page simply closes this screen.
 */
package com.drarono.qaforadviser.view.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drarono.qaforadviser.ActivityMain;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.http.model.ModelUserReq;
import com.drarono.qaforadviser.model.ModelUserInfo;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;

public class ActivityAuthenticationStep3 extends FragmentActivityBase implements View.OnClickListener {

    private Button successB;

    private boolean fromUser;

    private ModelUserReq mur;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication_step_3;
    }

    @Override
    protected void findViews() {
        ((TextView) findViewById(R.id.tv_common_center_title)).setText("提交成功");
        successB = (Button) findViewById(R.id.authentication_success_b);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        fromUser = false;
        Intent i = getIntent();
        if (i != null) {
            String from = i.getStringExtra("from");
            if (!TextUtils.isEmpty(from) && "FragmentMy".equals(from)) {
                fromUser = true;
            }
        }
    }

    @Override
    protected void setListener() {
        successB.setOnClickListener(this);
    }

    @Override
    protected void fetchData() {
        if (fromUser) {
            // Entry from the user page only relabels the button; the refresh request below runs
            // either way.
            successB.setText("完成");
        }
        mur = new ModelUserReq();
        mur.setmApi(2011);
        mur.setUser_id(UserProxy.getInstance().getCurrentUser().getUserId());
        mur.setmHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                ModelRes mr = (ModelRes) msg.obj;
                // Null or failed replies are ignored, and the screen behaves the same as on
                // success.
                if (mr != null && mr.isSuccess()) {
                    // Keep the local auth ticket when storing the refreshed user info
                    ModelUserInfo muiNet = (ModelUserInfo) mr.getObj();
                    // Saving happens only while a local user exists, since its ticket is copied
                    // onto the new data.
                    if (UserProxy.getInstance().getCurrentUser() != null) {
                        ModelUserInfo muiLocal = UserProxy.getInstance().getCurrentUser();
                        muiNet.setAuthTicket(muiLocal.getAuthTicket());
                        UserProxy.getInstance().saveUserInfo(muiNet);
                    }
                }
            }
        });
        mur.execute(mur);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back and the button act alike: both finish, and only the normal flow opens
            // ActivityMain first.
            if (!fromUser) {
                redictToActivity(ActivityMain.class, null);
            }
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.authentication_success_b:
                if (!fromUser) {
                    redictToActivity(ActivityMain.class, null);
                }
                finish();
                break;
        }
    }

}
