/*
 * Collects a real name and an account number, checks them locally, and sends a bind request whose
 * reply comes back on mHandler. The progress dialog is shown before each request and closed when
 * any reply arrives. A successful reply for API 2205 marks the current user as having a withdrawal
 * account, saves the user, sends a broadcast, opens the success screen and finishes the host
 * activity. Both the title back button and key presses switch the host activity to fragment index
 * 0.
 */
package com.drarono.qaforadviser.view.my.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.http.model.ModelBindAccountReq;
import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.model.ModelAdviserInfo;
import com.drarono.qaforadviser.model.ModelUserInfo;
import com.drarono.qaforadviser.util.tools.Judge;
import com.drarono.qaforadviser.util.tools.RSAUtils;
import com.drarono.qaforadviser.util.tools.Tool;
import com.drarono.qaforadviser.view.my.activity.ActivityBindingAccount;
import com.drarono.qaforadviser.view.my.activity.ActivityBindingAccountOk;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;
import com.drarono.qaforadviser.widget.DialogCancelable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FragmentBindingAccountStep2 extends ActivityBaseBindingAccount {
	private TextView name,account;
	private DialogCancelable loginDialog;

	/**
	 * Each reply arrives here with a ModelRes in msg.obj. The dialog is dismissed before the reply
	 * is inspected, so it closes on a failed or null reply too, and those cases show nothing else.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissDialog();
			ModelRes mr = (ModelRes) msg.obj;
			if (mr != null) {
				switch (mr.getApi()) {
					case 2205:
						if(mr.isSuccess()){
							ModelUserInfo mui = UserProxy.getInstance().getCurrentUser();
							// The adviser info can be null, so an empty one is created first so
							// the flag below can be set.
							if(mui.getAdviserInfo()==null){
								mui.setAdviserInfo(new ModelAdviserInfo());
							}
							mui.getAdviserInfo().setHasWithdrawlAccount(true);
							// Saving stores the changed flag, not just the in-memory user object.
							UserProxy.getInstance().saveUserInfo(mui);
							Intent broadcastIntent = new Intent();
							// Any receiver registered for this action string learns that an
							// account is now bound; the extra names this fragment as the sender.
							broadcastIntent.setAction("com.drarono.qaforadviser.view.my.activity.ActivityApplyCash.updata");
							broadcastIntent.putExtra("updata_broadcast_name", "FragmentBindingAccountStep2");
							getActivity().sendBroadcast(broadcastIntent);
							Intent okIntent = new Intent(getActivity(),ActivityBindingAccountOk.class);
							okIntent.putExtra("isNowBind",true);
							startActivity(okIntent);
							// Finishing the host activity means Back from the success screen does
							// not return to this form.
							getActivity().finish();
						}
						break;
					default:
						break;
				}

			}
		}
	};

	@Override
	protected void findViews(View view) {
		TextView middleTitle= (TextView) view.findViewById(R.id.tv_common_center_title);
		middleTitle.setText("绑定账户");
		ImageView title_back=(ImageView)view.findViewById(R.id.iv_common_left_title);
		title_back.setVisibility(View.VISIBLE);
		title_back.setBackgroundResource(R.drawable.selector_qa_details_back);
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Back();
			}
		});
		name = (TextView) view.findViewById(R.id.name);
		account = (TextView) view.findViewById(R.id.account);
		TextView next = (TextView) view.findViewById(R.id.next);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in order: both fields must be non-empty, then the name must pass
				// the Chinese-name check; either failure shows a toast and sends nothing. Text is
				// not trimmed, so a name of spaces passes the first check.
				if(TextUtils.isEmpty(name.getText().toString())||TextUtils.isEmpty(account.getText().toString())){
					Tool.Toast(getActivity(),"请填写真实姓名或者账号",true);
					return;
				}
				if(!Judge.CheckNameChinese(name.getText().toString())){
					Tool.Toast(getActivity(),"请输入中文名字",true);
					return;
				}
				postBindAccount();
			}
		});
	}

	/**
	 * Called only after the click checks pass; the dialog shown here is closed by mHandler.
	 */
	private void postBindAccount() {
		showDialog();
		ModelBindAccountReq mbar = new ModelBindAccountReq();
		mbar.setAuth_ticket(UserProxy.getInstance().getCurrentUser().getAuthTicket());
		mbar.setmHandler(mHandler);
		mbar.setAccount(RSAUtils.encode(account.getText().toString()));
		String encodeName = null;
		try {
			// The name is URL-encoded as UTF-8 before RSAUtils.encode, so Chinese characters
			// become %XX byte sequences. Java requires UTF-8 support, so the catch does not run in
			// practice and encodeName is set.
			encodeName = URLEncoder.encode(name.getText().toString(),"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		mbar.setAccount_owner(RSAUtils.encode(encodeName));
		// This screen always binds the ZFB type, sent as "zfb".
		mbar.setAccount_type(TYPE.ZFB.getName());
		// The request is passed to its own execute, and the reply goes to mHandler, which was set
		// above.
		mbar.execute(mbar);
	}

	@Override
	protected void setupViews(Bundle bundle) {

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void fetchData() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_binding_account_step2;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Clearing and then requesting focus moves focus back to the name field on every resume,
		// and the keyboard is opened after a delay.
		name.clearFocus();
		name.requestFocus();
		Tool.ShowInputDelay(getActivity(),name);
	}
	/**
	 * keyCode is ignored: every call goes back and reports the event as handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Back();
		return true;
	}
	/**
	 * This goes back to fragment index 0 instead of finishing, so the host must be an
	 * ActivityBindingAccount or the cast fails.
	 */
	private void Back() {
		((ActivityBindingAccount)getActivity()).ChangeFragment(0);
	}


	/**
	 * Maps each account kind to the string sent as account_type; the form above uses only ZFB.
	 */
	public enum TYPE {
		ZFB{
			@Override
			public String getName() {
				return "zfb";
			}
		},
		YLK{
			@Override
			public String getName() {
				return "ylk";
			}
		},
		WX{
			@Override
			public String getName() {
				return "wx";
			}
		};

		public abstract String getName();
	}

}
