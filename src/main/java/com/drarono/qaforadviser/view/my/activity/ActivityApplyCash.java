package com.drarono.qaforadviser.view.my.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.http.model.ModelAccountReq;
import com.drarono.qaforadviser.http.model.ModelApplyWithdrawReq;
import com.drarono.qaforadviser.http.model.ModelRes;
import com.drarono.qaforadviser.http.model.ModelUserTotalIncomeReq;
import com.drarono.qaforadviser.model.ModelAccount;
import com.drarono.qaforadviser.util.tools.CheckUserIsAuthSuccess;
import com.drarono.qaforadviser.util.tools.Tool;
import com.drarono.qaforadviser.util.tools.U;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;
import com.drarono.qaforadviser.view.user.user_proxy.UserProxy;
import com.drarono.qaforadviser.widget.DialogCancelable;

/**
 * 申请提现
 * 
 */
public class ActivityApplyCash extends FragmentActivityBase implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
	/**
	 * The pull-to-refresh container; only pull-down is enabled, and a pull-down reloads the
	 * account and then the balance.
	 */
	private PullToRefreshScrollView sv;
	/**
	 * 提现
	 */
	private TextView send;
	private EditText balanc;
	private TextView accountOwner, alipayAccount;

	private DialogCancelable loginDialog;

	/**
	 * 顶部标题
	 */
	private TextView centerTitle, tvCommonRightTitle;

	/**
	 * Gates both the withdraw button and the account click. It becomes true only when the account
	 * reply holds a non-empty account.
	 */
	private boolean isAlreadyBind = false;
	/**
	 * True once an account reply (api 2206) has arrived; BindAccount does nothing before that.
	 */
	private boolean isGetData = false;

	/**
	 * Set by myReceiver after binding step 2. It is cleared when the next account query succeeds,
	 * or fails while the network is up.
	 */
	private boolean isLoadData = false;

	/**
	 * Balance from the last successful api 2201 reply; it is 0 until one arrives.
	 */
	private double accountBalance;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_apply_cash;
	}

	@Override
	protected void findViews() {
		// 头顶标题
		centerTitle = (TextView) findViewById(R.id.tv_common_center_title);
		centerTitle.setText("申请提现");
		// 右边提现记录按钮
		tvCommonRightTitle = (TextView) findViewById(R.id.tv_common_right_title);
		// 头顶标题左边返回按钮
		ImageView title_back = (ImageView) findViewById(R.id.iv_common_left_title);
		title_back.setVisibility(View.VISIBLE);
		title_back
				.setBackgroundResource(R.drawable.selector_qa_details_back);
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 支付宝账号
		alipayAccount = (TextView) findViewById(R.id.alipay_account);
		// 账户余额
		accountOwner = (TextView) findViewById(R.id.account_owner);
		// 提现金额
		balanc = (EditText) findViewById(R.id.balanc);
		// 整体
		sv = (PullToRefreshScrollView) findViewById(R.id.sv);
		// 提现
		send = (TextView) findViewById(R.id.send);

		// Listens for the broadcast sent after binding step 2, so that onResume knows to reload
		// the account. Unregistered in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.drarono.qaforadviser.view.my.activity.ActivityApplyCash.updata");
		this.registerReceiver(myReceiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();

		U.p(this, U.U_MY_WITHDRAWALS);
		
		// Clear the old account text and arrow, and reset isGetData, so stale data is not shown
		// while the reload runs.
		if (isLoadData) {
			// 如果是绑定账户步骤2成功，则刷新数据
			alipayAccount.setText("");
			alipayAccount.setCompoundDrawables(null, null, null, null);
			
			isGetData = false;

			showDialog();
			getBindAccount();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(myReceiver);
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {

	}

	@Override
	protected void setListener() {
		tvCommonRightTitle.setVisibility(View.VISIBLE);
		tvCommonRightTitle.setOnClickListener(this);
		sv.setOnRefreshListener(this);
		send.setOnClickListener(this);
		alipayAccount.setOnClickListener(this);

	}

	@Override
	protected void fetchData() {
		initData();
		// The dialog stays up across both requests; only the balance reply (api 2201) dismisses
		// it.
		showDialog();
		getBindAccount();
	}

	/**
	 * Api 2206. Every reply, success or failure, goes on to request the balance, so a refresh
	 * always ends in the 2201 branch.
	 */
	private void getBindAccount() {
		ModelAccountReq mar = new ModelAccountReq();
		mar.setAuth_ticket(UserProxy.getInstance().getCurrentUser()
				.getAuthTicket());
		mar.setmHandler(mHandler);
		mar.execute(mar);
	}

	private void getAccountMoney() {
		ModelUserTotalIncomeReq mutir = new ModelUserTotalIncomeReq();
		mutir.setAuth_ticket(UserProxy.getInstance().getCurrentUser()
				.getAuthTicket());
		mutir.setmHandler(mHandler);
		mutir.execute(mutir);
	}

	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context,
				Intent intent) {
			String data = intent
					.getStringExtra("updata_broadcast_name");
			if (!TextUtils.isEmpty(data)) {
				if ("FragmentBindingAccountStep2".equals(data)) {
					// 如果是绑定账户步骤2成功，则刷新数据
					isLoadData = true;
				}
			}
		};
	};

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ModelRes mr = (ModelRes) msg.obj;
			if (mr != null) {
				switch (mr.getApi()) {
				case 2206:
					isGetData = true;
					if (mr.isSuccess()) {
						ModelAccount ma = (ModelAccount) mr.getObj();
						if (ma != null) {
							if (TextUtils.isEmpty(ma.getAccount())) {
								BindAccount(true);
							} else {
								isAlreadyBind = true;
								alipayAccount.setCompoundDrawables(null, null,
										null, null);
								alipayAccount.setText(ma.getAccount());
							}
							getAccountMoney();
						} else {
							BindAccount(true);
							getAccountMoney();
						}

						// The reload after binding is done, so account clicks and the withdraw
						// checks behave normally again.
						if (isLoadData) {
							isLoadData = false;
						}
					} else {
						if (Tool.isNetworkAvailable(ActivityApplyCash.this)) {
							BindAccount(true);

							if (isLoadData) {
								isLoadData = false;
							}
						} else {
							// With no network the label is left as it is and isLoadData stays set,
							// so withdrawing asks for a pull-to-refresh.
							BindAccount(false);
						}
						getAccountMoney();
					}
					break;
				case 2201:
					dismissDialog();
					if (mr.isSuccess()) {
						ModelAccount ma = (ModelAccount) mr.getObj();
						if (ma != null) {
							accountBalance = ma.getBalance();

							// Shown as a double, e.g. a balance of 150 reads 150.0.
							accountOwner.setText(accountBalance + "");

						}
					} else {
						accountOwner.setText("0");
					}
					// Ends the pull-down spinner whether or not the query succeeded.
					sv.onRefreshComplete();
					Tool.ShowInputDelay(ActivityApplyCash.this, balanc);
					break;
				case 2204:
					dismissDialog();
					if (mr.isSuccess()) {
						// Tell ActivityMyReward to refresh, then open the success page with the
						// shown account and the amount as typed, and close this screen. On failure
						// only the dialog is dismissed.
						Intent intent = new Intent();
						intent.setAction("com.drarono.qaforadviser.view.my.activity.ActivityMyReward.updata");
						intent.putExtra("updata_broadcast_name",
								"ActivityApplyCash");
						sendBroadcast(intent);

						Intent i = new Intent(ActivityApplyCash.this,
								ActivityApplyCashOk.class);
						i.putExtra("account", alipayAccount.getText()
								.toString());
						i.putExtra("money", balanc.getText().toString());
						startActivity(i);

						finish();
					}
					break;
				default:
					break;
				}
			}
		};
	};

	/**
	 * Shows the bind prompt with a right arrow, but only after an account reply has arrived and
	 * isSuccess is true. With false the label is unchanged.
	 */
	private void BindAccount(boolean isSuccess) {
		if (isGetData && isSuccess) {
			isAlreadyBind = false;
			alipayAccount.setText("立即绑定");
			// setCompoundDrawables draws with the bounds the drawable already has, so they must be
			// set first.
			Drawable right = getResources().getDrawable(
					R.drawable.btn_right_selecter);
			right.setBounds(0, 0, right.getMinimumWidth(),
					right.getMinimumHeight());
			alipayAccount.setCompoundDrawables(null, null, right, null);
		}
	}

	/**
	 * Api 2204. The amount is in whole units and has already passed the checks in onClick.
	 */
	private void applyWithdrawReq(int money) {
		showDialog();
		ModelApplyWithdrawReq mawr = new ModelApplyWithdrawReq();
		mawr.setAuth_ticket(UserProxy.getInstance().getCurrentUser()
				.getAuthTicket());
		mawr.setmHandler(mHandler);
		mawr.setMoney(money);
		mawr.execute(mawr);
	}

	private void initData() {
		tvCommonRightTitle.setText("提现记录");
		sv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_common_right_title:
			Intent i = new Intent(this, ActivityCashRecord.class);
			startActivity(i);
			break;
		case R.id.alipay_account:
			// Opens binding only when no account is bound and no reload is pending. onAuthPassed
			// starts at step 1 because isBind is false.
			if (!isAlreadyBind && !isLoadData) {
				new CheckUserIsAuthSuccess(this,
						new CheckUserIsAuthSuccess.CallbackInterface() {

							@Override
							public void onAuthPassed() {
								Intent twoIntent = new Intent(
										ActivityApplyCash.this,
										ActivityBindingAccount.class);
								twoIntent.putExtra("isBind", false);
								startActivity(twoIntent);
							}

							@Override
							public void onStatusLoaded() {

							}
						}).execute();
			}
			break;
		case R.id.send:
			// A bind finished but the account reload has not succeeded, so the shown state is out
			// of date.
			if (!isAlreadyBind && isLoadData) {
				Tool.Toast(this, "请下拉页面重新获取数据", true);
				break;
			}

			if (!isAlreadyBind) {
				Tool.Toast(this, "请先绑定账户", true);
				break;
			}

			String balancStr = balanc.getText().toString();
			if (TextUtils.isEmpty(balancStr)) {
				Tool.Toast(this, "请输入提现金额", true);
				break;
			}

			// Rejects a trailing dot such as "100.".
			if (balancStr.length() > 0
					&& ".".equals(balancStr.substring(balancStr.length() - 1))) {
				Tool.Toast(this, "请填写整数", true);
				break;
			}

			// Rejects any leading zero: "0", "050" and "0.5" all stop here.
			if (balancStr.length() > 0
					&& "0".equals(balancStr.substring(0, 1))) {
				Tool.Toast(this, "填写格式错误", true);
				break;
			}

			// An unparsable string leaves 0 and is reported as a missing amount.
			float fomart_balanc = 0;
			try {
				fomart_balanc = Float.parseFloat(balancStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (fomart_balanc == 0) {
				Tool.Toast(this, "请输入提现金额", true);
				break;
			}

			// E.g. 150 passes and 120 fails. "150.5" also fails, while "100.0" passes and is sent
			// as 100.
			if (fomart_balanc % 50 != 0) {
				Tool.Toast(this, "提现金额必须是50的倍数", true);
				break;
			}

			// Compared against the last loaded balance.
			if (accountBalance < fomart_balanc) {
				Tool.Toast(this, "提现金额不能大于账户余额", true);
				break;
			}

			applyWithdrawReq((int) fomart_balanc);
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Reloads the account; the chained balance request is what ends the refresh.
		getBindAccount();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

	}
}
