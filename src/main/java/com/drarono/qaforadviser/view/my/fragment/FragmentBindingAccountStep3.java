/*
 * Confirms the user's login password before an account binding is changed, by sending a login
 * request with the current user's username and the typed password. The reply comes back on
 * mHandler. For API 2003, a successful reply whose user has a non-empty auth ticket switches the
 * host activity to fragment index 3. Every other outcome shows the same wrong-password toast. Back
 * finishes the host activity.
 */
package com.drarono.qaforadviser.view.my.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.http.model.ModelUserReq;
import com.drarono.qaforadviser.model.ModelUserInfo;
import com.drarono.qaforadviser.util.tools.Tool;
import com.drarono.qaforadviser.view.my.activity.ActivityBindingAccount;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;
import com.drarono.qaforadviser.widget.DialogCancelable;

public class FragmentBindingAccountStep3 extends ActivityBaseBindingAccount {
	private EditText passwd;
	private DialogCancelable loginDialog;

	/**
	 * The dialog is dismissed first, so it closes on every reply. Replies for other APIs, or a
	 * null reply, only close the dialog.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissDialog();
			ModelRes mr = (ModelRes) msg.obj;
			if (mr != null) {
				switch (mr.getApi()) {
					case 2003:
						if(mr.isSuccess()){
							ModelUserInfo userInfo = (ModelUserInfo) mr.getObj();
							if(userInfo!=null){
								// The password counts as correct only when the returned user
								// carries a non-empty auth ticket. A success flag with a missing
								// user or an empty ticket is still treated as wrong.
								if(!TextUtils.isEmpty(userInfo.getAuthTicket())){
									((ActivityBindingAccount)getActivity()).ChangeFragment(3);
								}else{
									Tool.Toast(getActivity(),"密码错误",true);
								}
							}else{
								Tool.Toast(getActivity(),"密码错误",true);
							}
						}else{
							Tool.Toast(getActivity(),"密码错误",true);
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
		middleTitle.setText("更改绑定");
		ImageView title_back=(ImageView)view.findViewById(R.id.iv_common_left_title);
		title_back.setVisibility(View.VISIBLE);
		title_back.setBackgroundResource(R.drawable.selector_qa_details_back);
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Back();
			}
		});
		TextView ok = (TextView) view.findViewById(R.id.ok);
		passwd = (EditText) view.findViewById(R.id.passwd);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkLoginPasswd();
			}
		});
	}

	/**
	 * No empty check is made, so an empty password is sent as typed. The username always comes
	 * from the current user, so only that user's own password is checked. Setting mHandler on the
	 * request routes the reply back to this fragment.
	 */
	private void checkLoginPasswd() {
		showDialog();
		ModelUserReq userReq = new ModelUserReq();
		userReq.setmHandler(mHandler);
		userReq.setPassword(passwd.getText().toString());
		userReq.setUsername(UserProxy.getInstance().getCurrentUser().getUserName());
		UserProxy.getInstance().login(userReq);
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
		return R.layout.fragment_binding_account_step3;
	}

	/**
	 * keyCode is ignored; every call finishes the activity and reports the event as handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Back();
		return true;
	}
	/**
	 * Unlike Step2, this leaves the whole activity instead of switching fragments.
	 */
	private void Back() {
		getActivity().finish();
	}

}
