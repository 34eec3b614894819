/*
 * Checks the adviser's identity by ID number before a new account may be bound. The adviser's real
 * name and avatar are displayed, the typed ID is passed through RSAUtils.encode, and a request is
 * sent with API 2020. The reply comes back on mHandler. Only a successful reply whose object is
 * Boolean true shows a success toast and switches the host activity to fragment index 0, the same
 * index Step2's back goes to. Any other 2020 reply shows a wrong-ID toast. Back finishes the
 * activity.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.drarono.qaforadviser.ApplicationQaForAdviser;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.http.model.ModelUserReq;
import com.drarono.qaforadviser.util.tools.RSAUtils;
import com.drarono.qaforadviser.util.tools.Tool;
import com.drarono.qaforadviser.view.my.activity.ActivityBindingAccount;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;
import com.drarono.qaforadviser.widget.CircularImage;
import com.drarono.qaforadviser.widget.DialogCancelable;

public class FragmentBindingAccountStep4 extends ActivityBaseBindingAccount {
	private EditText realId;
	private DialogCancelable loginDialog;
	private CircularImage userImg;

	/**
	 * The dialog is dismissed before the reply is examined, so every reply closes it.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissDialog();
			ModelRes mr = (ModelRes) msg.obj;
			if (mr != null) {
				switch (mr.getApi()) {
					case 2020:
						if(mr.isSuccess()){
							// A success flag alone is not enough; the server's Boolean must also
							// be true for the identity to count as verified.
							Boolean verified = (Boolean) mr.getObj();
							if(verified){
								Tool.Toast(getActivity(),"验证成功，用户可重新绑定",true);
								((ActivityBindingAccount) getActivity()).ChangeFragment(0);
							}else{
								Tool.Toast(getActivity(),"身份证号码错误",true);
							}
						}else{
							Tool.Toast(getActivity(),"身份证号码错误",true);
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
		middleTitle.setText("更改绑定账户");
		ImageView title_back=(ImageView)view.findViewById(R.id.iv_common_left_title);
		title_back.setVisibility(View.VISIBLE);
		title_back.setBackgroundResource(R.drawable.selector_qa_details_back);
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Back();
			}
		});
		TextView next = (TextView) view.findViewById(R.id.next);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkIdentity();
			}
		});
		TextView username = (TextView) view.findViewById(R.id.username);
		// The current user must already have adviser info when the views are found, because its
		// real name is read directly here.
		username.setText(UserProxy.getInstance().getCurrentUser().getAdviserInfo().getRealName());
		realId = (EditText) view.findViewById(R.id.real_id);
		userImg = (CircularImage) view.findViewById(R.id.user_img);
	}

	protected void checkIdentity() {
		String realIdS = realId.getText().toString();
		// The second test rejects input that is non-empty but only whitespace, such as "   ".
		// Input that passes is sent untrimmed, so " 123 " goes out with its spaces.
		if(TextUtils.isEmpty(realIdS)|| (!TextUtils.isEmpty(realIdS)&&TextUtils.isEmpty(realIdS.trim()))){
			Tool.Toast(getActivity(),"请填写身份证号码",true);
			return;
		}
		showDialog();
		ModelUserReq mur = new ModelUserReq();
		mur.setmHandler(mHandler);
		// The API code is set explicitly so the reply's getApi() matches case 2020 in the handler.
		mur.setmApi(2020);
		// The ID is passed through RSAUtils.encode exactly as typed.
		mur.setReal_id(RSAUtils.encode(realIdS));
		mur.execute(mur);
	}

	@Override
	protected void setupViews(Bundle bundle) {

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void fetchData() {
		// The same placeholder is used while loading, on failure and for an empty avatar URI, so
		// the image view never stays blank.
		DisplayImageOptions.Builder builder = ApplicationQaForAdviser.getInstance().getDisplayImageOptionsBuilder();
		DisplayImageOptions options = builder.showImageForEmptyUri(R.mipmap.img_104user_nor)
				.showImageOnFail(R.mipmap.img_104user_nor)
				.showImageOnLoading(R.mipmap.img_104user_nor).build();
		ApplicationQaForAdviser.getInstance().getImageLoader().displayImage(UserProxy.getInstance().getCurrentUser().getUserAvatar(),userImg,options);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_binding_account_step4;
	}

	/**
	 * keyCode is ignored; every call finishes the activity and reports the event as handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Back();
		return true;
	}
	private void Back() {
		getActivity().finish();
	}

}
