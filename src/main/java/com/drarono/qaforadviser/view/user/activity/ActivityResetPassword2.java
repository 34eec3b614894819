/*
 * Second step of a password reset: collects a new password twice and sends it with the mobile
 * number and SMS verification data carried in from the previous screen. setupViews reads those
 * values from the launching Intent, and setListener ties the two password fields to
 * checkButtonEnable so the confirm button is enabled only when both fields look filled and
 * matched. Confirm validates the input, builds a ModelUserReq and hands it to UserProxy, and the
 * reply comes back on apiHandler. The back key and the title back icon both return to
 * ActivityResetPassword1 and close this screen.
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
import com.drarono.qaforadviser.util.tools.RSAUtils;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;

/**
 * 重置密码2
 * 
 */
public class ActivityResetPassword2 extends FragmentActivityBase implements View.OnClickListener{
	

	private EditText passwordET;
	private EditText passwordSET;
	private Button confirmB;
	
	/**
	 * Copied from the Intent extras and sent unchanged in the reset request; they stay null if the
	 * Intent or an extra is missing.
	 */
	private String Mobile;
	private String Sms;
	private String smsID;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_login_reset_password2;
	}

	@Override
	protected void findViews() {

		((TextView)findViewById(R.id.tv_common_center_title)).setText("重置密码");
		((ImageView)findViewById(R.id.iv_common_left_title)).setBackgroundResource(R.drawable.selector_login_title_left_back);
		((ImageView)findViewById(R.id.iv_common_left_title)).setVisibility(View.VISIBLE);
		
		passwordET =(EditText)findViewById(R.id.login_reset_password_password_et);
		passwordSET =(EditText)findViewById(R.id.login_reset_password_password_s_et);
		confirmB = (Button)findViewById(R.id.login_reset_password_confirm_button_b);
	}

	/**
	 * Reads the "mobile", "sms" and "smsid" extras, which Confirm later copies into the request.
	 */
	@Override
	protected void setupViews(Bundle savedInstanceState) {
		Intent mIntent=getIntent();
		if (mIntent!=null) {
			Mobile = mIntent.getStringExtra("mobile");
			Sms = mIntent.getStringExtra("sms");
			smsID = mIntent.getStringExtra("smsid");
		}
		
	}

	/**
	 * Uses confirmB and both password fields, so findViews must already have assigned them.
	 */
	@Override
	protected void setListener() {
		((ImageView)findViewById(R.id.iv_common_left_title)).setOnClickListener(this);
		confirmB.setOnClickListener(this);
		// The button starts disabled, and only checkButtonEnable, run from the text watchers,
		// turns it on.
		confirmB.setEnabled(false);
		
		// Both fields get the same watcher logic, so an edit in either one re-evaluates the button
		// state.
		passwordET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				checkButtonEnable();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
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
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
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
		boolean result;
		// Back navigates explicitly to the first reset step instead of calling super, so the
		// default back handling is skipped here.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			redictToActivity(ActivityResetPassword1.class, null);
			finish();
			result=false;
		}else{
			result =super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_reset_password_confirm_button_b:
			Confirm();
			break;
		case R.id.iv_common_left_title:
			redictToActivity(ActivityResetPassword1.class, null);
			finish();
			break;
		default:
			break;
		}
	}
	
	
	private void checkButtonEnable() {
		// Compares lengths only, as a cheap pre-check: "abc123" and "abc124" both have length 6
		// and enable the button, while the exact match is enforced in Confirm.
		if (!TextUtils.isEmpty(passwordET.getText().toString())
				&& !TextUtils.isEmpty(passwordSET.getText().toString())
				&&(passwordET.getText().toString().length()==passwordSET.getText().toString().length())) {
			confirmB.setEnabled(true);
		}else{
			confirmB.setEnabled(false);
		}
			
	}
	
	
	/**
	 * 确认
	 */
	private void Confirm(){
		String pw = passwordET.getText().toString();
		String pws = passwordSET.getText().toString();
		if (!TextUtils.isEmpty(pw)&&!TextUtils.isEmpty(pws)) {
			// Only pw is range-checked, because the equality test below makes pws identical: a 5-
			// or 17-character password gets the format toast.
			if (6<=pw.length()&&16>=pw.length()) {
				if (!pw.equals(pws)) {
					showtoast("密码不一致");
				}else{
					ModelUserReq mur =new ModelUserReq();
					mur.setMobile(Mobile);
					// Only the password is RSA-encoded; the mobile number, SMS id and SMS code are
					// sent as received.
					mur.setPassword(RSAUtils.encode(pw));
					mur.setVerify_id(smsID);
					mur.setVerify_code(Sms);
					// The result arrives asynchronously on apiHandler, which dismisses the dialog
					// shown just after the request is sent.
					mur.setmHandler(apiHandler);
					UserProxy.getInstance().resetPwd(mur);
					showDialog();
				}
			}else{
				showtoast("密码格式不正确");
			}
		}else{
			showtoast("密码不能为空");
		}
	}
	
	private Handler apiHandler =new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj is cast to ModelRes without a check, and only api 2007, the reset reply, is
			// handled; on success the user is sent to ActivityLogin.
			ModelRes m = (ModelRes)msg.obj;
			switch (m.getApi()) {
			case 2007:
				dismissDialog();
				if (m.isSuccess()) {
					showtoast("密码修改成功");
					redictToActivity(ActivityLogin.class, null);
					finish();
				}
				break;
			
			default:
				break;
			}
		};
	};

}
