/*
 * Asks the server for the current user's adviser authentication status and handles the reply
 * through a Handler created in execute. A status other than YES shows a dialog that leads to the
 * matching authentication step, while YES calls onAuthPassed. After either path, the cached user's
 * status is brought in line with the reply and onStatusLoaded is called. A failed or empty reply
 * only closes the loading dialog that execute opened.
 */
package com.drarono.qaforadviser.util.tools;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.http.model.ModelUserReq;
import com.drarono.qaforadviser.model.ModelUserInfo;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;
import com.drarono.qaforadviser.view.my.fragment.FragmentBindingAccountStep1;
import com.drarono.qaforadviser.view.user.activity.ActivityAuthenticationStep1;
import com.drarono.qaforadviser.view.user.activity.ActivityAuthenticationStep2;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;
import com.drarono.qaforadviser.widget.DialogOkCancel;

public class CheckUserIsAuthSuccess {

	public interface CallbackInterface{
		public void onStatusLoaded() ;//获取到认证状态后调用
		public void onAuthPassed() ;//已通过认证
	}
	public FragmentActivityBase mActivity;
	
	public CallbackInterface mCi;
	
	public CheckUserIsAuthSuccess(FragmentActivityBase context,CallbackInterface ci) {
		this.mActivity = context;
		this.mCi = ci;
	}
	
	public void execute() {
		mActivity.showDialog();
		ModelUserReq mur = new ModelUserReq();
		mur.setmApi(2011);

		// execute needs a current user, because its id is read here without a null check.
		mur.setUser_id(UserProxy.getInstance().getCurrentUser().getUserId());
		mur.setmHandler(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The loading dialog is dismissed before the result is checked, so it also closes
				// when the reply is null or failed.
				mActivity.dismissDialog();
				ModelRes mr = (ModelRes) msg.obj;
				
				if (mr != null && mr.isSuccess()) {
					ModelUserInfo mui = (ModelUserInfo) mr.getObj();
					if(mui != null){
						// onAuthPassed fires only for YES, before the cached user is updated;
						// onStatusLoaded fires last on every successful reply.
						if(mui.getAdviserAuthenticationStatus() != FragmentBindingAccountStep1.AuthenticationStatus.YES.value()){
							initPopWin(mui.getAdviserAuthenticationStatus());
						} else {
							if(mCi != null)
								mCi.onAuthPassed();
						}
						
						// With no cached user, the whole reply is saved. Otherwise only the
						// authentication status is copied, and the other cached fields are left as
						// they are.
						if(UserProxy.getInstance().getCurrentUser() == null){
							UserProxy.getInstance().saveUserInfo(mui);
						} else {
							//不相同就赋值
							if(mui.getAdviserAuthenticationStatus() != UserProxy.getInstance().getCurrentUser().getAdviserAuthenticationStatus())
								UserProxy.getInstance().getCurrentUser().setAdviserAuthenticationStatus(mui.getAdviserAuthenticationStatus());
						}
	
						if(mCi != null)
							mCi.onStatusLoaded();
					}
				}
			}
		});
		mur.execute(mur);
	}
	
	
	private void initPopWin(int status) {
		// NOT and REJECT get a second button that leads to authentication. Any other non-YES
		// status gets only the close button, because ok is null.
		if (status == FragmentBindingAccountStep1.AuthenticationStatus.NOT.value()) {
			showDialog("您还未提交身份认证，请在”我的“里申请认证", "去认证","关闭", status);
		} else if (status == FragmentBindingAccountStep1.AuthenticationStatus.REJECT.value()) {
			showDialog("您提交的身份认证被驳回，请重新认证", "去认证","关闭", status);
		} else {
			showDialog("您的身份认证还在审核中，通过后才能使用该功能", null,"关闭", status);
		}
	}
	
	private void showDialog(String msg, String ok, String cancal,final int status) {

		DialogOkCancel.Builder builder = new DialogOkCancel.Builder(mActivity);
		builder.setMessage(msg);
		// The cancel text goes on the positive button, which only dismisses the dialog.
		builder.setPositiveButton(cancal, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// With no ok text, the second button is left out entirely, which is how the under-review
		// case gets a single button.
		if (!TextUtils.isEmpty(ok)) {
			builder.setNegativeButton(ok,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Only NOT and REJECT reach this branch. NOT opens step 1, and REJECT
							// goes straight to step 2 with the failed extra set to true.
							if (status == FragmentBindingAccountStep1.AuthenticationStatus.NOT.value()) {
								Intent intent = new Intent(mActivity, ActivityAuthenticationStep1.class);
								mActivity.startActivity(intent);
							} else {
								Intent failedIntent = new Intent();
								failedIntent.putExtra("failed", true);
								mActivity
										.redictToActivity(
												ActivityAuthenticationStep2.class,
												failedIntent);
							}
						}
					});
		}
		builder.create().show();
	}
	
}
