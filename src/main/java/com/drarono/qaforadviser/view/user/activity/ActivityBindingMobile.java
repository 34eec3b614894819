/*
 * Binds a mobile number to the logged-in account using an SMS code. The get-code link sends the
 * number and stores the send time in preferences. A successful 4003 reply to apiHandler then
 * stores the verify id in smsID and starts a 60-second countdown, which smsHandler re-runs through
 * setSmsState each second. The bind button sends the number, verify id and code through UserProxy.
 * A successful 2010 reply marks the current user active and saves it before moving on. Back or the
 * title arrow logs out, and a successful 2002 reply clears the user and returns to ActivityLogin.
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
import android.widget.TextView;

import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.http.model.ModelSmsVerify2RefreshMobReq;
import com.drarono.qaforadviser.http.model.ModelUserReq;
import com.drarono.qaforadviser.model.ModelUserInfo;
import com.drarono.qaforadviser.model.ModelVerify;
import com.drarono.qaforadviser.util.tools.PreferenceTool;
import com.drarono.qaforadviser.util.tools.Time;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;

public class ActivityBindingMobile extends FragmentActivityBase implements View.OnClickListener {

    private EditText mobileET;
    private EditText smsET;
    private TextView smsTV;
    private Button bindingB;

    private Handler smsHandler;
    private int smsTime;
    /**
     * Cooldown in seconds between code requests, measured from the time getSms stores under
     * sms_last_time.
     */
    private final int SMS_DELAY_TIME = 60;
    /**
     * Verify id sent with the bind request: "0" at start, the id from a successful 4003 reply,
     * then "-1" after a successful bind so Binding asks for a fresh code.
     */
    private String smsID;

    private Runnable smsRunnable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_binding;
    }

    @Override
    protected void findViews() {
        TextView title = (TextView) findViewById(R.id.tv_common_center_title);
        title.setText("绑定手机号");
        ImageView backIV = (ImageView) findViewById(R.id.iv_common_left_title);
        backIV.setBackgroundResource(R.drawable.selector_login_title_left_back);
        backIV.setVisibility(View.VISIBLE);
        mobileET = (EditText) findViewById(R.id.login_binding_mobile_et);
        smsET = (EditText) findViewById(R.id.login_binding_sms_code_et);
        smsTV = (TextView) findViewById(R.id.login_regist_get_sms_code_tv);
        bindingB = (Button) findViewById(R.id.login_binding_button_b);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        ((ImageView) findViewById(R.id.iv_common_left_title)).setOnClickListener(this);
        smsTV.setOnClickListener(this);
        bindingB.setOnClickListener(this);
    }

    @Override
    protected void fetchData() {
        smsID = "0";
        // This handler adds nothing to message handling; it only runs smsRunnable on the main
        // thread through postDelayed.
        smsHandler = new Handler() {
            @Override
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

        // Called once at start so that a countdown begun less than 60 seconds before this screen
        // opened carries on and keeps the link disabled.
        setSmsState();

        mobileET.setFocusable(true);
        mobileET.setFocusableInTouchMode(true);
        mobileET.requestFocus();
    }

    @Override
    protected void onDestroy() {
        // The countdown ends with the screen.
        smsHandler.removeCallbacks(smsRunnable);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches super.onKeyDown here; it logs out through Quit instead of just
        // closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Quit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private Handler apiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message posted here is cast to ModelRes, and the branch is picked by its api
            // number.
            ModelRes m = (ModelRes) msg.obj;
            switch (m.getApi()) {
                case 2010:
                    dismissDialog();
                    if (m.isSuccess()) {
                        // Marking the id as used makes Binding refuse a second bind until a new
                        // code is requested.
                        smsID = "-1";
                        smsET.setText("");
                        // The cached user is flagged active and saved before leaving;
                        // ActivityLogin.loginSuccess sends users to this screen whenever UserProxy
                        // reports them as not active.
                        ModelUserInfo mui = UserProxy.getInstance().getCurrentUser();
                        mui.setIsActive(true);
                        UserProxy.getInstance().saveUserInfo(mui);
                        Next();
                        finish();
                    }
                    break;
                case 2002:
                    dismissDialog();
                    if (m.isSuccess()) {
                        // On success the stored user is cleared and the login screen opened; on
                        // failure only the dialog is closed and the user stays here.
                        UserProxy.getInstance().clearUserInfo();
                        redictToActivity(ActivityLogin.class, null);
                        finish();
                    }
                    break;
                case 4003:
                    if (m.isSuccess()) {
                        // The countdown starts only on a successful reply; getSms has already
                        // stored the send time, so setSmsState finds almost the full 60 seconds
                        // left and disables the link.
                        setSmsState();
                        ModelVerify mv = (ModelVerify) m.getObj();
                        smsID = mv.getVerifyId();
                        showtoast("已向您的手机发送验证短信");
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_regist_get_sms_code_tv:
                getSms();
                break;
            case R.id.login_binding_button_b:
                Binding();
                break;
            case R.id.iv_common_left_title:
                Quit();
                break;
            default:
                break;
        }
    }

    private void setSmsState() {
        long lasttime = PreferenceTool.get("sms_last_time", 0L);
        // Remaining seconds are 60 minus the whole seconds since the stored send time. For
        // example, a difference of 15000 gives 60 - 15000/1000 = 45, so the link is disabled and
        // shows 45. A result of 0 or less enables it.
        smsTime = (int) (SMS_DELAY_TIME - (Time.GetCurrentTime() - lasttime) / 1000);
        if (smsTime > 0) {
            closeGetSms();
        } else {
            openGetSms();
        }
    }

    private void openGetSms() {
        smsTV.setEnabled(true);
        smsTV.setText("获取验证码");
    }

    private void closeGetSms() {
        smsTV.setEnabled(false);
        // Re-posts itself every second while smsTime > 0. It stops once setSmsState opens the
        // button, or when the screen is destroyed.
        smsHandler.postDelayed(smsRunnable, 1000);
        smsTV.setText("获取验证码(" + smsTime + ")");
    }

    private void getSms() {
        String mobile = mobileET.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showtoast("请输入手机号");
        } else {
            // A number must start with 1 and be exactly 11 characters long, and its other
            // characters are not checked. For example, 12345678901 passes, but a 10-character
            // number is refused.
            if (mobile.startsWith("1") && 11 == mobile.length()) {
                ModelSmsVerify2RefreshMobReq msv2rmr = new ModelSmsVerify2RefreshMobReq();
                msv2rmr.setMobile(mobile);
                msv2rmr.setmHandler(apiHandler);
                msv2rmr.execute(msv2rmr);

                // The time is stored when the request goes out, not when it succeeds. A failed
                // request leaves the link enabled, but reopening the screen within 60 seconds
                // still shows a countdown.
                PreferenceTool.put("sms_last_time", Time.GetCurrentTime());
                PreferenceTool.commit();
            } else {
                showtoast("请输入有效的手机号");
            }
        }
    }

    private void Binding() {

        String mobile = mobileET.getText().toString();
        String sms = smsET.getText().toString();

        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(sms)) {
            showtoast("手机号和验证码不能为空");
        } else {
            if (mobile.startsWith("1") && 11 == mobile.length()) {

                // Only "-1" is refused; the starting value "0" is still sent when no code was
                // requested on this screen.
                if ("-1".equals(smsID)) {
                    showtoast("请重新获取验证码");
                } else {
                    ModelUserReq mur = new ModelUserReq();
                    mur.setMobile(mobile);
                    mur.setVerify_id(smsID);
                    mur.setVerify_code(sms);
                    mur.setmHandler(apiHandler);
                    UserProxy.getInstance().bindMobile(mur);
                    // apiHandler dismisses this dialog in its 2010 and 2002 branches.
                    showDialog();
                }
            } else {
                showtoast("请输入有效的手机号");
            }
        }
    }

    private void Next() {
        Intent i = new Intent();
        i.putExtra("from", "ActivityBindingMobile");
        redictToActivity(ActivityRegistSuccess.class, i);
        finish();
    }

    private void Quit() {
        // The logout result comes back on apiHandler, which closes the dialog shown next.
        UserProxy.getInstance().loginOut(apiHandler);
        showDialog();
    }
}
