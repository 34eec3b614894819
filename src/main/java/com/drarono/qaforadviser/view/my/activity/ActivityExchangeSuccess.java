/*
 * Confirms a completed exchange and then opens the exchange record screen and closes itself,
 * either after three seconds or when the record link is tapped. Both paths go through mHandler
 * with message 1. The "完成" label closes the screen without opening the record.
 */
package com.drarono.qaforadviser.view.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;

public class ActivityExchangeSuccess extends FragmentActivityBase implements
		OnClickListener {
	private TextView title_right;
	private TextView exchangeRecord;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_exchangesuccess;
	}

	@Override
	protected void findViews() {
		((TextView) findViewById(R.id.tv_common_center_title)).setText("兑换成功");
		title_right = (TextView) findViewById(R.id.tv_common_right_title);
		title_right.setVisibility(View.VISIBLE);
		title_right.setText("完成");
		exchangeRecord = (TextView) findViewById(R.id.exchangeRecord);
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
	}

	@Override
	protected void setListener() {
		title_right.setOnClickListener(this);
		exchangeRecord.setOnClickListener(this);
	}

	@Override
	protected void fetchData() {
		// Waits 3000 ms before moving to the record screen on its own.
		mHandler.sendEmptyMessageDelayed(1, 3000);
	}

	/****************************************************************
	 * 业务逻辑
	 ****************************************************************/
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Intent intent = new Intent(ActivityExchangeSuccess.this,
					ActivityExchangeRecord.class);
			// This tag makes the record screen's exit go on to the points screen.
			intent.putExtra("from", "ActivityExchangeSuccess");
			startActivity(intent);
			finish();
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exchangeRecord:
			mHandler.sendEmptyMessage(1);
			break;
		case R.id.tv_common_right_title:
			this.finish();
			break;
		}
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Drops a still-pending delayed message so a closed screen does not open the record screen
		// afterwards.
		mHandler.removeMessages(1);
	}
}
