/*
 * Runs the first-time registration screen. It collects a mobile number, an SMS code, an optional
 * invite code and a password, then sends two kinds of asynchronous request: one for an SMS code
 * and one to register. Both results come back through apiHandler, which tells them apart by API
 * number. After each SMS request the button stays locked for 60 seconds: the send time is stored
 * under the preference key "sms_last_time", and smsHandler and smsRunnable re-check it once a
 * second. smsID carries the verification id from the SMS reply into the registration request.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.http.model.ModelSmsVerify2RefreshMobReq;
import com.drarono.qaforadviser.http.model.ModelUserReq;
import com.drarono.qaforadviser.model.ModelUserInfo;
import com.drarono.qaforadviser.model.ModelVerify;
import com.drarono.qaforadviser.util.tools.PreferenceTool;
import com.drarono.qaforadviser.util.tools.RSAUtils;
import com.drarono.qaforadviser.util.tools.Time;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;

/**
 * 首次注册页面
 */
public class ActivityRegist extends FragmentActivityBase implements View.OnClickListener {

    //手机号
    private EditText mobileET;
    //短信验证码
    private EditText smsET;
    //邀请码
    private EditText inviteET;
    //密码
    private EditText passwordET;
    //获取验证码 提示
    private TextView smsTV;
    //用户协议选择图标
    private ImageView userRightsIconIV;
    //注册按钮
    private Button registB;

    //辅助Handler
    private Handler smsHandler;
    //辅助Runnable
    private Runnable smsRunnable;
    //短信验证码间隔时间
    private final int SMS_DELAY_TIME = 60;
    //剩余倒计时秒数
    private int smsTime;

    //短信验证码ID
    private String smsID;

    //用户协议地址
    private final String USER_RIGHTS_URL = "http://api.qa-app.example/api/pages/app/RegisterInstruction.html";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_regist;
    }

    @Override
    protected void findViews() {
        ((TextView) findViewById(R.id.tv_common_center_title)).setText("注册");
        ((ImageView) findViewById(R.id.iv_common_left_title)).setBackgroundResource(R.drawable.selector_login_title_left_back);
        ((ImageView) findViewById(R.id.iv_common_left_title)).setVisibility(View.VISIBLE);
        
        mobileET = (EditText) findViewById(R.id.login_regist_mobile_et);
        smsET = (EditText) findViewById(R.id.login_regist_sms_code_et);
        inviteET = (EditText) findViewById(R.id.login_regist_invite_code_et);
        passwordET = (EditText) findViewById(R.id.login_regist_password_et);

        smsTV = (TextView) findViewById(R.id.login_regist_get_sms_code_tv);
        userRightsIconIV = (ImageView) findViewById(R.id.login_regist_user_agreement_selector_iv);
        registB = (Button) findViewById(R.id.login_regist_button_b);

        // The icon starts selected, and its selected state is the agreement flag that Regist
        // checks; tapping the agreement row flips it.
        userRightsIconIV.setSelected(true);

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        
    }

    @Override
    protected void setListener() {
        
        ((ImageView) findViewById(R.id.iv_common_left_title)).setOnClickListener(this);
        smsTV.setOnClickListener(this);
        registB.setOnClickListener(this);
        
        ((LinearLayout) findViewById(R.id.login_regist_user_agreement_ll)).setOnClickListener(this);
        ((TextView) findViewById(R.id.login_regist_user_agreement_tv)).setOnClickListener(this);
    }

    @Override
    protected void fetchData() {
        // "0" is the id before any SMS reply arrives; Regist only rejects "-1", so this value is
        // not blocked.
        smsID = "0";
        // A default-constructed Handler posts onto the looper of the thread that creates it; its
        // handleMessage does nothing and it only serves postDelayed.
        smsHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

            }
        };

        // Each run re-reads the stored send time, so the countdown is recomputed each second
        // rather than decremented.
        smsRunnable = new Runnable() {
            @Override
            public void run() {
                setSmsState();
            }
        };
        // Checking at start-up resumes a countdown that is still running; the reset-password page
        // writes the same key, so a request there also locks this button.
        setSmsState();

        mobileET.setFocusable(true);
        mobileET.setFocusableInTouchMode(true);
        mobileET.requestFocus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always goes to the login page and finishes this one, returning false instead of
        // passing the key to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            redictToActivity(ActivityLogin.class, null);
            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_common_left_title:
                redictToActivity(ActivityLogin.class, null);
                finish();
                break;
            case R.id.login_regist_get_sms_code_tv:
                getSms();
                break;
            case R.id.login_regist_button_b:
                Regist();
                break;
            case R.id.login_regist_user_agreement_ll:
                boolean isSelected = userRightsIconIV.isSelected();
                userRightsIconIV.setSelected(!isSelected);
                break;
            case R.id.login_regist_user_agreement_tv:
                toUserRights();
                break;
            default:
                break;
        }
    }

    //异步处理Handler
    private Handler apiHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // msg.obj is cast to ModelRes and dispatched on its API number: 4003 is the request
            // from getSms, and 2006 is the registration sent through UserProxy; failures of either
            // get no message here.
            ModelRes m = (ModelRes) msg.obj;
            switch (m.getApi()) {

                case 4003:
                    if (m.isSuccess()) {
                        // getSms stored the send time before the request, so this call starts the
                        // one-second countdown only once the SMS request has succeeded.
                        setSmsState();
                        ModelVerify mv = (ModelVerify) m.getObj();
                        smsID = mv.getVerifyId();
                        showtoast("已向您的手机发送验证短信");
                    }
                    break;

                case 2006:
                    // The dialog opened in Regist is closed on success and failure alike, because
                    // this runs before the success check.
                    dismissDialog();
                    if (m.isSuccess()) {
                        // Marking the id "-1" makes Regist ask for a new code if the same one
                        // would be sent again.
                        smsID = "-1";
                        smsET.setText("");
                        ModelUserInfo mui = (ModelUserInfo) m.getObj();
                        UserProxy.getInstance().saveUserInfo(mui);
                        redictToActivity(ActivityRegistSuccess.class, null);
                        finish();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 设置获取验证码按钮的显示状态
     */
    private void setSmsState() {

        // With no stored time the default 0 makes the elapsed time very large, so smsTime is
        // negative and the button is enabled.
        long lasttime = PreferenceTool.get("sms_last_time", 0l);
        // Worked example: if the stored time is 15000 below the current time, 15000 / 1000 = 15
        // and smsTime = 60 - 15 = 45, so the button reads "获取验证码(45)". At a gap of 60000 or more
        // the result is 0 or less and the button opens.
        smsTime = (int) (SMS_DELAY_TIME - ((Time.GetCurrentTime() - lasttime) / 1000));
        if (smsTime > 0) {
            closeGetSms();
        } else {
            openGetSms();
        }
    }

    /**
     * 启用获取验证码按钮
     */
    private void openGetSms() {
        smsTV.setEnabled(true);
        smsTV.setText("获取验证码");
    }

    /**
     * 禁用获取验证码按钮，并开始倒计时
     */
    private void closeGetSms() {
        smsTV.setEnabled(false);
        // Each call queues one smsRunnable run a second later, which calls setSmsState again; the
        // loop ends when smsTime reaches 0 or less and openGetSms runs, which posts nothing.
        smsHandler.postDelayed(smsRunnable, 1000);
        smsTV.setText("获取验证码(" + smsTime + ")");
    }


    /*--------------------------------------- function area ------------------------------------*/

    /**
     * 前往到用户协议
     */
    private void toUserRights() {
        Intent i = new Intent();
        i.putExtra("web_view_title", "用户协议");
        i.putExtra("web_view_url", USER_RIGHTS_URL);
        redictToActivity(ActivityWebView.class, i);
    }

    /**
     * 发送验证短信
     */
    private void getSms() {
        String mobile = mobileET.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showtoast("请输入手机号");
        } else if (!(mobile.startsWith("1") && 11 == mobile.length())) {
            showtoast("请输入有效的手机号");
        } else {
            ModelSmsVerify2RefreshMobReq msv2rmr = new ModelSmsVerify2RefreshMobReq();
            msv2rmr.setMobile(mobile);
            msv2rmr.setmHandler(apiHandler);
            // The request object is handed to its own execute, and its result arrives in
            // apiHandler as API 4003.
            msv2rmr.execute(msv2rmr);
            // The time is saved as soon as the request is sent, whether or not it later succeeds.
            PreferenceTool.put("sms_last_time", Time.GetCurrentTime());
            PreferenceTool.commit();
        }
    }

    /**
     * 校验注册信息并注册
     */
    private void Regist() {
        String mobile = mobileET.getText().toString();
        String sms = smsET.getText().toString();
        String invite = inviteET.getText().toString();
        String pw = passwordET.getText().toString();


        // The checks run in order, and only the first one that fails shows its toast; nothing is
        // sent unless all of them pass.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(sms) || TextUtils.isEmpty(pw)) {
            showtoast("手机号、验证码和密码不能为空");
        } else if (!(mobile.startsWith("1") && 11 == mobile.length())) {
            showtoast("请输入有效的手机号");
        } else if (!(6 <= pw.length() && 16 >= pw.length())) {
            showtoast("请设置密码为6-16位英文或数字");
        } else if (!userRightsIconIV.isSelected()) {
            showtoast("请阅读并同意《用户协议》");
        } else if ("-1".equals(smsID)) {
            showtoast("请重新获取验证码");
        } else {
            ModelUserReq mur = new ModelUserReq();
            // The username is the current time as a string, not user input.
            mur.setUsername(String.valueOf(Time.GetCurrentTime()));
            mur.setMobile(mobile);
            // The password goes into the request only in RSA-encoded form.
            mur.setPassword(RSAUtils.encode(pw));
            // An empty invite code is left unset rather than sent as an empty string.
            if(!TextUtils.isEmpty(invite)) {
                mur.setInvite_code(invite);
            }
            mur.setVerify_id(smsID);
            mur.setVerify_code(sms);
            mur.setmHandler(apiHandler);
            UserProxy.getInstance().reg(mur);
            // The dialog stays up until apiHandler receives API 2006.
            showDialog();
        }
    }
}
