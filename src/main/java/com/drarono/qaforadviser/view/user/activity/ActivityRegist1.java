/*
 * First registration step: it collects a mobile number and an SMS code, asks the server to send
 * the code, and forwards mobile, code and verification id to ActivityRegist2. findViews binds the
 * widgets and setListener wires the clicks and text watchers. fetchData must run before any
 * countdown, because it sets smsID to "0" and creates the handler and runnable that closeGetSms
 * posts through. The resend cooldown is worked out from a timestamp kept in preferences under
 * "sms_last_time", so it carries over when the screen is left and reopened. The next button stays
 * disabled until apiHandler stores a verification id from a successful response.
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
import com.drarono.qaforadviser.http.model.ModelSmsVerify2RefreshMobReq;
import com.drarono.qaforadviser.model.ModelVerify;
import com.drarono.qaforadviser.util.tools.PreferenceTool;
import com.drarono.qaforadviser.util.tools.Time;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;

/**
 * 注册1
 * 
 */
public class ActivityRegist1 extends FragmentActivityBase implements View.OnClickListener {

	/**
	 * 手机号
	 */
	private EditText mobileET;
	/**
	 * 手机验证码
	 */
	private EditText smsET;
	/**
	 * 下一步
	 */
	private Button nextB;
	/**
	 * 获取验证码
	 */
	private TextView smsTV;
	/**
	 * 用户协议的选择图标
	 */
	private ImageView userRightsIconIV;

	/**
	 * 获取验证码时间间隔（秒）
	 */
	private final int SMS_DELAY_TIME = 60;

	/**
	 * 用户协议地址
	 */
	private final String USER_RIGHTS_URL = "http://api.service.example/pages/app/RegisterInstruction.html";

	/**
	 * 验证码ID
	 */
	private String smsID;
	/**
	 * 获取验证码延迟
	 */
	private Handler smsHandler;
	/**
	 * Re-runs setSmsState once a second while the cooldown lasts; each run schedules the next one.
	 */
	private Runnable smsRunnable;
	/**
	 * Seconds left in the cooldown; zero or negative once it has passed.
	 */
	private int smsTime;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login_regist1;
	}

	@Override
	protected void findViews() {
		((TextView)findViewById(R.id.tv_common_center_title)).setText("注册");
		((ImageView)findViewById(R.id.iv_common_left_title)).setBackgroundResource(R.drawable.selector_login_title_left_back);
		((ImageView)findViewById(R.id.iv_common_left_title)).setVisibility(View.VISIBLE);
		
		mobileET = (EditText) findViewById(R.id.login_regist_mobile_et);
		smsET = (EditText) findViewById(R.id.login_regist_sms_code_et);
		smsTV = (TextView) findViewById(R.id.login_regist_get_sms_code_tv);
		userRightsIconIV = (ImageView) findViewById(R.id.login_regist_user_agreement_selector_iv);
		nextB = (Button) findViewById(R.id.login_regist_button_b);
		// The agreement starts accepted, so only a tap on the agreement row can block the next
		// button through this flag.
		userRightsIconIV.setSelected(true);
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
		
	}

	@Override
	protected void setListener() {
		((ImageView)findViewById(R.id.iv_common_left_title)).setOnClickListener(this);
		smsTV.setOnClickListener(this);
		nextB.setOnClickListener(this);
		findViewById(R.id.login_regist_user_agreement_ll).setOnClickListener(this);
		findViewById(R.id.login_regist_user_agreement_tv).setOnClickListener(this);

		// Starts disabled; only checkButtonEnable turns it back on.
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
		// "0" means no code has been requested yet; checkButtonEnable keeps the next button off
		// while it holds, until apiHandler stores the server's id.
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

		// Run once here so that a cooldown begun on an earlier visit resumes with its remaining
		// seconds.
		setSmsState();

		mobileET.setFocusable(true);
		mobileET.setFocusableInTouchMode(true);
		mobileET.requestFocus();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Opens the login screen explicitly instead of returning to whatever is below in the
			// stack.
			redictToActivity(ActivityLogin.class, null);
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_regist_get_sms_code_tv:
			getSms();
			break;
		case R.id.login_regist_user_agreement_ll:
			boolean selected = userRightsIconIV.isSelected();
			// Agreement selection is part of the enable rule, so the button is re-checked after
			// each toggle.
			userRightsIconIV.setSelected(!selected);
			checkButtonEnable();
			break;
		case R.id.login_regist_user_agreement_tv:
			toUserRights();
			break;
		case R.id.login_regist_button_b:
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
		// For example, a stored time 15000 below the current time gives 60 - 15 = 45 seconds left.
		// With no stored value the default 0 makes the difference huge, smsTime goes negative and
		// the button opens.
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
		// Each tick posts the next one. The chain ends when smsTime drops to 0 or below, because
		// openGetSms posts nothing.
		smsHandler.postDelayed(smsRunnable, 1000);
		smsTV.setText("获取验证码" + "(" + smsTime + ")");
	}

	private void toUserRights() {
		Intent i = new Intent();
		i.putExtra("web_view_title", "用户协议");
		i.putExtra("web_view_url", USER_RIGHTS_URL);

		this.redictToActivity(ActivityWebView.class, i);
	}

	private void checkButtonEnable() {
		// Enabled only when both fields have text, a verification id has replaced "0", and the
		// agreement is selected. An id of "-1" passes here and is caught in Next.
		if (TextUtils.isEmpty(mobileET.getText().toString()) || TextUtils.isEmpty(smsET.getText().toString()) || "0".equals(smsID) || !userRightsIconIV.isSelected()) {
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
		} else if (!mobile.startsWith("1") || !(11 == mobile.length())) {
			showtoast("请输入正确的手机号");
			return;
		}

		ModelSmsVerify2RefreshMobReq msv2rmr = new ModelSmsVerify2RefreshMobReq();
		msv2rmr.setMobile(mobile);
		msv2rmr.setmHandler(apiHandler);
		msv2rmr.execute(msv2rmr);

		// The time is saved as soon as the request is sent, but the countdown display only starts
		// when apiHandler sees success. A failed request therefore still blocks resending on the
		// next setSmsState call.
		PreferenceTool.put("sms_last_time", Time.GetCurrentTime());
		PreferenceTool.commit();
	}

	private void Next() {
		String mobile = mobileET.getText().toString();
		String sms = smsET.getText().toString();

		if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(sms)) {
			showtoast("手机号和验证码不能为空");
			return;
		}

		// The same checks as the button rule are repeated, plus the mobile format check, which the
		// enable rule does not apply.
		if (!mobile.startsWith("1") || !(11 == mobile.length())) {
			showtoast("请输入有效的手机号");
			return;
		}

		if (!userRightsIconIV.isSelected()) {
			showtoast("请阅读并同意《用户协议》");
			return;
		}

		if ("-1".equals(smsID)) {
			showtoast("请重新获取验证码");
			return;
		}

		Intent i = new Intent();
		i.putExtra("mobile", mobile);
		i.putExtra("sms", sms);
		// ActivityRegist2 reads these three extras back under the same keys.
		i.putExtra("smsid", smsID);

		this.redictToActivity(ActivityRegist2.class, i);
		finish();
	}

	private Handler apiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ModelRes m = (ModelRes) msg.obj;
			switch (m.getApi()) {
			// Response to the code request. On success the countdown is started from the saved
			// time and the returned id is kept for Next. Failures and other api codes change
			// nothing.
			case 4003:
				if (m.isSuccess()) {
					setSmsState();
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
