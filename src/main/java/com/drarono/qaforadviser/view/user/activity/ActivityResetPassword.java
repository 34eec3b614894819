/*
 * Runs the reset-password screen. It takes a mobile number, an SMS code and a new password,
 * requests a code through ModelSmsVerify2ExistMobReq, and submits the reset through UserProxy;
 * both results arrive in apiHandler by API number. The SMS button is locked for 60 seconds using
 * the same "sms_last_time" key as the registration page, so a request on either page locks both.
 * While the lock lasts, smsHandler re-runs setSmsState every second. smsID carries the
 * verification id from the API 4004 reply into the reset request.
 */
package com.drarono.qaforadviser.view.user.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.http.model.ModelSmsVerify2ExistMobReq;
import com.drarono.qaforadviser.http.model.ModelUserReq;
import com.drarono.qaforadviser.model.ModelVerify;
import com.drarono.qaforadviser.util.tools.PreferenceTool;
import com.drarono.qaforadviser.util.tools.RSAUtils;
import com.drarono.qaforadviser.util.tools.Time;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;

/**
 * 重置密码页面
 */
public class ActivityResetPassword  extends FragmentActivityBase implements View.OnClickListener{

    //手机号
    private EditText mobileET;
    //短信验证码
    private EditText smsET;
    //新密码
    private EditText passwordET;
    //获取验证码 提示
    private TextView smsTV;
    //确认按钮
    private Button confirmB;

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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_reset_password;
    }

    @Override
    protected void findViews() {
        ((TextView) findViewById(R.id.tv_common_center_title)).setText("找回密码");
        ((ImageView) findViewById(R.id.iv_common_left_title)).setBackgroundResource(R.drawable.selector_login_title_left_back);
        ((ImageView) findViewById(R.id.iv_common_left_title)).setVisibility(View.VISIBLE);

        mobileET = (EditText) findViewById(R.id.login_reset_password_mobile_et);
        smsET = (EditText) findViewById(R.id.login_reset_password_sms_code_et);
        passwordET = (EditText) findViewById(R.id.login_reset_password_password_et);

        smsTV = (TextView) findViewById(R.id.login_reset_password_get_sms_code_tv);
        confirmB = (Button) findViewById(R.id.login_reset_password_confirm_button_b);

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
    }

    @Override
    protected void setListener() {

        ((ImageView) findViewById(R.id.iv_common_left_title)).setOnClickListener(this);

        smsTV.setOnClickListener(this);
        confirmB.setOnClickListener(this);

    }

    @Override
    protected void fetchData() {
        // "0" marks that no code id has been received yet; Confirm only rejects "-1".
        smsID = "0";
        // A default Handler used only for postDelayed; it posts onto the looper of the thread that
        // runs fetchData.
        smsHandler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

            }
        };

        smsRunnable = new Runnable() {
            @Override
            public void run() {
                setSmsState();
            }
        };
        // Resumes a countdown left over from an earlier request on this page or on the
        // registration page.
        setSmsState();

        mobileET.setFocusable(true);
        mobileET.setFocusableInTouchMode(true);
        mobileET.requestFocus();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the login page and finishes this one, returning false instead of passing
        // the key on.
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
            case R.id.login_reset_password_get_sms_code_tv:
                getSms();
                break;
            case R.id.login_reset_password_confirm_button_b:
                Confirm();
                break;
            default:
                break;
        }
    }

    //异步处理Handler
    private Handler apiHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Dispatches on the API number of the ModelRes in msg.obj: 4004 is the SMS request and
            // 2007 the password reset; failures do nothing here.
            ModelRes m = (ModelRes) msg.obj;
            switch (m.getApi()) {
                case 4004:
                    // The countdown is not started here, because getSms already started it when
                    // the request was sent.
                    if (m.isSuccess()) {
                        ModelVerify mv = (ModelVerify) m.getObj();
                        smsID = mv.getVerifyId();
                        showtoast("已向您的手机发送验证短信");
                    }
                    break;

                case 2007:
                    // Closed before the success check, so the dialog from Confirm also goes away
                    // on failure.
                    dismissDialog();
                    if (m.isSuccess()) {
                        // After a reset the used id is marked "-1" and the code field is cleared
                        // before returning to login.
                        smsID = "-1";
                        smsET.setText("");
                        showtoast("重置密码成功");
                        redictToActivity(ActivityLogin.class, null);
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

        long lasttime = PreferenceTool.get("sms_last_time", 0l);
        // Worked example: a request 59000 before now gives 59000 / 1000 = 59 and smsTime = 1,
        // showing "获取验证码(1)". One second later the gap reaches 60000, smsTime is 0 and the button
        // is enabled again.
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
        // Each call queues one delayed run; setSmsState comes back here while smsTime stays
        // positive, giving a once-a-second refresh that stops by itself at zero.
        smsHandler.postDelayed(smsRunnable, 1000);
        smsTV.setText("获取验证码(" + smsTime + ")");
    }


    /*--------------------------------------- function area ------------------------------------*/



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
            ModelSmsVerify2ExistMobReq msv2emr = new ModelSmsVerify2ExistMobReq();
            msv2emr.setMobile(mobile);
            msv2emr.setmHandler(apiHandler);
            msv2emr.execute(msv2emr);
            // Saving the time before calling setSmsState is what locks the button at once, even if
            // the request later fails.
            PreferenceTool.put("sms_last_time", Time.GetCurrentTime());
            PreferenceTool.commit();
            setSmsState();
        }
    }

    /**
     * 校验信息并重置密码
     */
    private void Confirm() {
        String mobile = mobileET.getText().toString();
        String sms = smsET.getText().toString();
        String pw = passwordET.getText().toString();

        // The checks run in order, and the first one that fails shows its toast and stops the
        // reset.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(sms) || TextUtils.isEmpty(pw)) {
            showtoast("手机号、验证码和密码不能为空");
        } else if (!(mobile.startsWith("1") && 11 == mobile.length())) {
            showtoast("请输入有效的手机号");
        } else if (!(6 <= pw.length() && 16 >= pw.length())) {
            showtoast("请设置密码为6-16位英文或数字");
        } else if ("-1".equals(smsID)) {
            showtoast("请重新获取验证码");
        } else {
            ModelUserReq mur = new ModelUserReq();
            mur.setMobile(mobile);
            // The new password is sent only in RSA-encoded form, together with the SMS
            // verification id and code.
            mur.setPassword(RSAUtils.encode(pw));
            mur.setVerify_id(smsID);
            mur.setVerify_code(sms);
            mur.setmHandler(apiHandler);
            UserProxy.getInstance().resetPwd(mur);
            // The dialog stays up until apiHandler handles API 2007.
            showDialog();
        }
    }
}
