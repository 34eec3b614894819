package com.drarono.qaforadviser.view.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.http.model.ModelAccountReq;
import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.model.ModelAccount;
import com.drarono.qaforadviser.util.tools.Tool;
import com.drarono.qaforadviser.util.tools.U;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;

/**
 * 绑定账户成功
 * 
 */
public class ActivityBindingAccountOk extends FragmentActivityBase implements
		PullToRefreshBase.OnRefreshListener2<ScrollView> {
	private PullToRefreshScrollView sv;
	/**
	 * 账户信息
	 */
	private TextView name, account;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_binding_account_ok;
	}

	@Override
	protected void findViews() {
		TextView centerTitle = (TextView) findViewById(R.id.tv_common_center_title);
		centerTitle.setText("绑定账户");

		ImageView title_back = (ImageView) findViewById(R.id.iv_common_left_title);
		title_back.setVisibility(View.VISIBLE);
		title_back.setBackgroundResource(R.drawable.selector_qa_details_back);
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Changing the binding reopens ActivityBindingAccount at step 4 by passing isBind as true.
		TextView rightTitle = (TextView) findViewById(R.id.tv_common_right_title);
		rightTitle.setText("更改绑定");
		rightTitle.setVisibility(View.VISIBLE);
		rightTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				U.p(ActivityBindingAccountOk.this, U.U_MY_CHANGE_BIND);

				Intent i = new Intent(ActivityBindingAccountOk.this,
						ActivityBindingAccount.class);
				i.putExtra("isBind", true);
				startActivity(i);
			}
		});

		name = (TextView) findViewById(R.id.name);
		account = (TextView) findViewById(R.id.account);
		sv = (PullToRefreshScrollView) findViewById(R.id.sv);

		// This extra only adds the success toast; when it is absent the screen otherwise behaves
		// the same.
		boolean isNowBind = getIntent().getBooleanExtra("isNowBind", false);
		// Pull-down only, so onPullUpToRefresh is never reached.
		sv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		if (isNowBind) {
			Tool.Toast(this, "绑定成功", true);
		}
		// Loaded here rather than in fetchData, which is empty.
		getBindAccount();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reload when the activity is brought back with a new intent, e.g. after the binding was
		// changed.
		getBindAccount();
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {

	}

	@Override
	protected void setListener() {
		sv.setOnRefreshListener(this);
	}

	@Override
	protected void fetchData() {

	}

	private void getBindAccount() {
		showDialog();
		ModelAccountReq mar = new ModelAccountReq();
		mar.setAuth_ticket(UserProxy.getInstance().getCurrentUser()
				.getAuthTicket());
		mar.setmHandler(mHandler);
		mar.execute(mar);
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ModelRes mr = (ModelRes) msg.obj;
			if (mr != null) {
				switch (mr.getApi()) {
				case 2206:
					// The dialog and the spinner are both cleared on every reply, success or not.
					dismissDialog();
					if (mr.isSuccess()) {
						ModelAccount ma = (ModelAccount) mr.getObj();
						if (ma != null) {
							// An empty account leaves the name and account fields as they were.
							if (!TextUtils.isEmpty(ma.getAccount())) {
								name.setText(ma.getAccountOwner());
								account.setText(ma.getAccount());
							}
						}
					}
					sv.onRefreshComplete();
					break;
				default:
					break;
				}
			}
		};
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		getBindAccount();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

	}

}
