/*
 * First step of password recovery: it checks the mobile number, requests an SMS code with
 * ModelSmsVerify2ExistMobReq, and forwards mobile, code and verification id to
 * ActivityResetPassword2. It works like the first registration step but has no agreement option.
 * It reads and writes the same "sms_last_time" preference, so a code requested on either screen
 * blocks the other for the rest of the 60 seconds. Here getSms starts the countdown as soon as the
 * request is sent, and apiHandler only stores the returned id.
 */
package com.drarono.qaforadviser.view.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.http.model.ModelSmsVerify2ExistMobReq;
import com.drarono.qaforadviser.model.ModelVerify;
import com.drarono.qaforadviser.util.tools.PreferenceTool;
import com.drarono.qaforadviser.util.tools.Time;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;

public class ActivityResetPassword1 extends FragmentActivityBase implements View.OnClickListener {
	/**
	 * 手机号
	 */
	private EditText mobileET;
	/**
	 * 获取验证码
	 */
	private TextView smsTV;
	/**
	 * 验证码
	 */
	private EditText smsET;
	/**
	 * 下一步
	 */
	private Button nextB;

	/**
	 * 获取验证码时间间隔（秒）
	 */
	private final int SMS_DELAY_TIME = 60;

	/**
	 * 验证码ID
	 */
	private String smsID;
	/**
	 * 获取验证码延迟
	 */
	private Handler smsHandler;
	/**
	 * Re-runs setSmsState every second while seconds remain; each run posts the next.
	 */
	private Runnable smsRunnable;
	/**
	 * Seconds left in the cooldown; zero or negative once it has expired.
	 */
	private int smsTime;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login_reset_password1;
	}

	@Override
	protected void findViews() {
		((TextView)findViewById(R.id.tv_common_center_title)).setText("找回密码");
		((ImageView)findViewById(R.id.iv_common_left_title)).setBackgroundResource(R.drawable.selector_login_title_left_back);
		((ImageView)findViewById(R.id.iv_common_left_title)).setVisibility(View.VISIBLE);
		
		mobileET = (EditText) findViewById(R.id.login_reset_password_mobile_et);
		smsET = (EditText) findViewById(R.id.login_reset_password_sms_code_et);
		smsTV = (TextView) findViewById(R.id.login_reset_password_get_sms_code_tv);
		nextB = (Button) findViewById(R.id.login_reset_password_confirm_button_b);
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
	}

	@Override
	protected void setListener() {
		((ImageView)findViewById(R.id.iv_common_left_title)).setOnClickListener(this);
		smsTV.setOnClickListener(this);
		nextB.setOnClickListener(this);

		nextB.setEnabled(false);

		mobileET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				checkButtonEnable();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		smsET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				checkButtonEnable();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	protected void fetchData() {
		// "0" means no code has been requested; the next button stays disabled until apiHandler
		// replaces it.
		smsID = "0";
		smsHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
			}
		};

		smsRunnable = new Runnable() {
			public void run() {
				setSmsState();
			}
		};

		// Resumes a cooldown still running from an earlier request on this screen or the
		// registration screen.
		setSmsState();

		mobileET.setFocusable(true);
		mobileET.setFocusableInTouchMode(true);
		mobileET.requestFocus();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			redictToActivity(ActivityLogin.class, null);
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_reset_password_get_sms_code_tv:
			getSms();
			break;
		case R.id.login_reset_password_confirm_button_b:
			Next();
			break;
		case R.id.iv_common_left_title:
			redictToActivity(ActivityLogin.class, null);
			finish();
			break;
		default:
			break;
		}
	}

	private void setSmsState() {
		long lasttime = PreferenceTool.get("sms_last_time", 0L);
		// For example, a saved time 20000 below now gives 60 - 20 = 40, so the label shows "(40)"
		// and another tick is posted.
		smsTime = (int) (SMS_DELAY_TIME - ((Time.GetCurrentTime() - lasttime) / 1000));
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
		// The chain stops once smsTime is no longer positive, since openGetSms schedules nothing.
		smsHandler.postDelayed(smsRunnable, 1000);
		smsTV.setText("获取验证码" + "(" + smsTime + ")");
	}

	private void checkButtonEnable() {
		// The same rule as registration, without the agreement condition.
		if (TextUtils.isEmpty(mobileET.getText().toString()) || TextUtils.isEmpty(smsET.getText().toString()) || "0".equals(smsID)) {
			nextB.setEnabled(false);
		} else {
			nextB.setEnabled(true);
		}
	}

	private void getSms() {
		String mobile = mobileET.getText().toString();

		if (TextUtils.isEmpty(mobile)) {
			showtoast("请输入手机号");
			return;
		}

		// Only 11-character values starting with "1" are sent.
		if (!mobile.startsWith("1") || !(11 == mobile.length())) {
			showtoast("请输入正确的手机号");
			return;
		}

		ModelSmsVerify2ExistMobReq msv2emr = new ModelSmsVerify2ExistMobReq();
		msv2emr.setMobile(mobile);
		msv2emr.setmHandler(apiHandler);

		msv2emr.execute(msv2emr);

		// Committed before setSmsState so that it reads this new time, giving 60 - 0 = 60 and a
		// disabled label showing "(60)".
		PreferenceTool.put("sms_last_time", Time.GetCurrentTime());
		PreferenceTool.commit();

		setSmsState();

	}

	private void Next() {
		String mobile = mobileET.getText().toString();
		String sms = smsET.getText().toString();

		if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(sms)) {
			showtoast("手机号和验证码不能为空");
			return;
		}

		if (!mobile.startsWith("1") || !(11 == mobile.length())) {
			showtoast("请输入有效的手机号");
			return;
		}

		// "-1" is checked only here; the enable rule lets it through.
		if ("-1".equals(smsID)) {
			showtoast("请重新获取验证码");
			return;
		}

		Intent i = new Intent();
		i.putExtra("mobile", mobile);
		i.putExtra("sms", sms);
		// ActivityResetPassword2 receives the same keys that the registration flow uses.
		i.putExtra("smsid", smsID);

		this.redictToActivity(ActivityResetPassword2.class, i);
		finish();
	}

	private Handler apiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ModelRes m = (ModelRes) msg.obj;
			switch (m.getApi()) {
			// Response to the code request. The countdown was already started in getSms, so only
			// the id is stored and a toast shown. Failures leave smsID unchanged.
			case 4004:
				if (m.isSuccess()) {
					ModelVerify mv = (ModelVerify) m.getObj();
					smsID = mv.getVerifyId();
					showtoast("已向您的手机发送验证短信");
				}
				break;

			default:
				break;
			}
		}
	};

}
