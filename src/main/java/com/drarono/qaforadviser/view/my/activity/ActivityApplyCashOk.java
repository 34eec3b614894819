package com.drarono.qaforadviser.view.my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;

/**
 * 申请提现提成功
 * 
 */
public class ActivityApplyCashOk extends FragmentActivityBase {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_apply_cash_ok;
	}

	@Override
	protected void findViews() {

	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {

	}

	@Override
	protected void setListener() {

	}

	/**
	 * All setup happens here: the title, the back button and the two extras from
	 * ActivityApplyCash. The money shown is the text the user typed, not the integer sent to the
	 * server.
	 */
	@Override
	protected void fetchData() {

		TextView centerTitle = (TextView) findViewById(R.id.tv_common_center_title);
		centerTitle.setText("申请提现");

		ImageView title_back = (ImageView) findViewById(R.id.iv_common_left_title);
		title_back.setVisibility(View.VISIBLE);
		title_back.setBackgroundResource(R.drawable.selector_qa_details_back);
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		String account = getIntent().getStringExtra("account");
		String money = getIntent().getStringExtra("money");

		TextView accountTv = (TextView) findViewById(R.id.account);
		TextView moneyTv = (TextView) findViewById(R.id.money);

		accountTv.setText(account);
		moneyTv.setText(money);

	}
}
