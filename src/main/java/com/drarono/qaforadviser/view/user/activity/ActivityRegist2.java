/*
 * Second registration step: it reads mobile, SMS code and verification id from the intent that
 * ActivityRegist1 sends, collects a nickname and a password typed twice, and submits a
 * registration request through UserProxy. The result comes back to apiHandler under api 2006. On
 * success the returned user info is saved and ActivityRegistSuccess opens. Back and the title
 * arrow reopen ActivityRegist1 with no extras, so the user starts that step again.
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
import com.drarono.qaforadviser.http.model.ModelUserReq;
import com.drarono.qaforadviser.model.ModelUserInfo;
import com.drarono.qaforadviser.util.tools.RSAUtils;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;

public class ActivityRegist2 extends FragmentActivityBase implements View.OnClickListener {

	/**
	 * 昵称
	 */
	private EditText nicknameET;
	/**
	 * 密码
	 */
	private EditText passwordET;
	/**
	 * 密码确认
	 */
	private EditText passwordSET;
	/**
	 * register
	 */
	private Button registB;
	/**
	 * 手机号码
	 */
	private String Mobile;
	/**
	 * 验证码
	 */
	private String Sms;
	/**
	 * 验证码ID
	 */
	private String smsID;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login_regist2;
	}

	@Override
	protected void findViews() {

		((TextView)findViewById(R.id.tv_common_center_title)).setText("注册");
		((ImageView)findViewById(R.id.iv_common_left_title)).setBackgroundResource(R.drawable.selector_login_title_left_back);
		((ImageView)findViewById(R.id.iv_common_left_title)).setVisibility(View.VISIBLE);
		
		
		nicknameET = (EditText) findViewById(R.id.login_regist_nickname_et);
		passwordET = (EditText) findViewById(R.id.login_regist_password_et);
		passwordSET = (EditText) findViewById(R.id.login_regist_password_s_et);
		registB = (Button) findViewById(R.id.login_regist_button_b);
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
		Intent i = this.getIntent();
		// If an extra is missing, its field stays null and is passed unchanged into the request
		// built in Regist.
		if (i != null) {
			Mobile = i.getStringExtra("mobile");
			Sms = i.getStringExtra("sms");
			smsID = i.getStringExtra("smsid");
		}
	}

	@Override
	protected void setListener() {
		((ImageView)findViewById(R.id.iv_common_left_title)).setOnClickListener(this);
		registB.setOnClickListener(this);
		
		// Starts disabled; checkButtonEnable enables it once all three fields have text.
		registB.setEnabled(false);

		nicknameET.addTextChangedListener(new TextWatcher() {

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

		passwordET.addTextChangedListener(new TextWatcher() {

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

		passwordSET.addTextChangedListener(new TextWatcher() {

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
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// No intent is passed, so ActivityRegist1 comes up empty with its verification id
			// reset to "0".
			redictToActivity(ActivityRegist1.class, null);
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_regist_button_b:
			Regist();
			break;
		case R.id.iv_common_left_title:
			redictToActivity(ActivityRegist1.class, null);
			finish();
			break;
		default:
			break;
		}

	}

	private void checkButtonEnable() {
		if (TextUtils.isEmpty(nicknameET.getText().toString()) || TextUtils.isEmpty(passwordET.getText().toString()) || TextUtils.isEmpty(passwordSET.getText().toString())
				|| !(passwordET.getText().toString().length() == passwordSET.getText().toString().length())) {
			registB.setEnabled(false);
		} else {
			registB.setEnabled(true);
		}
	}

	private void Regist() {
		String nickname = nicknameET.getText().toString();
		String pw = passwordET.getText().toString();
		String pws = passwordSET.getText().toString();

		// Checks run in order and stop at the first failure, each showing its own message.
		if (TextUtils.isEmpty(nickname) || TextUtils.isEmpty(pw) || TextUtils.isEmpty(pws)) {
			showtoast("昵称和密码不能为空");
			return;
		}

		// Nickname must be 3 to 16 characters and password 6 to 16; a 5-character password is
		// rejected.
		if (!(3 <= nickname.length() && 16 >= nickname.length())) {
			showtoast("昵称格式不正确");
			return;
		}

		if (!(6 <= pw.length() && 16 >= pw.length())) {
			showtoast("密码格式不正确");
			return;
		}

		if (!pw.equals(pws)) {
			showtoast("密码不一致");
			return;
		}

		ModelUserReq mur = new ModelUserReq();
		mur.setUsername(nickname);
		mur.setMobile(Mobile);
		// The password is RSA-encoded before it goes into the request; the typed text itself is
		// not set.
		mur.setPassword(RSAUtils.encode(pw));
		mur.setVerify_id(smsID);
		mur.setVerify_code(Sms);
		mur.setmHandler(apiHandler);

		UserProxy.getInstance().reg(mur);
		// The progress dialog is closed only when a 2006 response arrives, whether or not it
		// succeeded.
		showDialog();
	}

	private Handler apiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ModelRes m = (ModelRes) msg.obj;
			switch (m.getApi()) {
			case 2006:
				dismissDialog();
				// On failure the dialog closes and the user stays on this screen with the input
				// kept.
				if (m.isSuccess()) {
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

}
