/*
 * Shows the screen reached after registration, activation or first login, picking its title and
 * message from the "from" intent extra. From here the user can open the authentication flow or
 * skip to the main screen. Pressing back instead logs out through UserProxy. When the API 2002
 * reply succeeds, the stored user info is cleared and the login page opens.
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
import com.drarono.qaforadviser.view.base.FragmentActivityBase;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;

/**
 * 注册/激活成功页面
 */
public class ActivityRegistSuccess extends FragmentActivityBase implements View.OnClickListener {

    //马上认证
    private Button authenticationB;
    //完成
    private TextView completeTV;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_regist_success;
    }

    @Override
    protected void findViews() {
        ((TextView) findViewById(R.id.tv_common_right_title)).setText("跳过认证");
        ((TextView) findViewById(R.id.tv_common_right_title)).setVisibility(View.VISIBLE);

        authenticationB = (Button) findViewById(R.id.login_regist_success_authentication_button_b);
        completeTV = (TextView) findViewById(R.id.login_regist_success_complete_tv);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

        Intent i = getIntent();
        // "ActivityBindingMobile" and "ActivityLogin" pick the activation and first-login texts,
        // and any other or missing value gets the welcome text. Only a null intent sets "注册成功",
        // leaving completeTV's text as the layout gives it.
        if (i != null) {
            String from = i.getStringExtra("from");
            if (!TextUtils.isEmpty(from) && "ActivityBindingMobile".equals(from)) {
                ((TextView) findViewById(R.id.tv_common_center_title)).setText("激活成功");
                completeTV.setText("手机号已激活！");
            } else if (!TextUtils.isEmpty(from) && "ActivityLogin".equals(from)) {
                ((TextView) findViewById(R.id.tv_common_center_title)).setText("登录成功");
                completeTV.setText("首次登录！");
            } else {
                ((TextView) findViewById(R.id.tv_common_center_title)).setText("欢迎");
                completeTV.setText("欢迎来到汽车知道顾问版！");
            }
        } else {
            ((TextView) findViewById(R.id.tv_common_center_title)).setText("注册成功");
        }
    }

    @Override
    protected void setListener() {

        ((TextView) findViewById(R.id.tv_common_right_title)).setOnClickListener(this);

        authenticationB.setOnClickListener(this);
        // onClick has no case for completeTV's id, so its clicks reach default and do nothing.
        completeTV.setOnClickListener(this);
    }

    @Override
    protected void fetchData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back starts a logout and returns false, rather than just closing the page.
            Quit();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_regist_success_authentication_button_b:
                // The authentication page opens without finishing this one.
                redictToActivity(ActivityAuthenticationStep1.class, null);
                break;
            case R.id.tv_common_right_title:
                // Skipping authentication opens the main screen and finishes this page.
                redictToActivity(ActivityMain.class, null);
                finish();
                break;
            default:
                break;
        }
    }

    //异步处理Handler
    private Handler apiHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ModelRes m = (ModelRes) msg.obj;
            switch (m.getApi()) {

                case 2002:
                    // The dialog shown in Quit is closed before the result is checked; on failure
                    // nothing else happens here.
                    dismissDialog();
                    if (m.isSuccess()) {
                        UserProxy.getInstance().clearUserInfo();
                        redictToActivity(ActivityLogin.class, null);
                        finish();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    private void Quit() {
        // loginOut receives apiHandler, whose API 2002 case completes the logout.
        UserProxy.getInstance().loginOut(apiHandler);
        showDialog();
    }
}
