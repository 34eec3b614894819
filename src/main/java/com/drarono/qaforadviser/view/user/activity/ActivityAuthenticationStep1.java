/*
 * First step of an authentication application, where the user picks one of four types shown as
 * tagged rows. The first tap saves the type under "authentication_type" in preferences and
 * schedules a jump to step 2 one second later, after which this screen finishes. If this screen
 * was opened with "from" set to "FragmentMy", that extra is passed on to step 2. isSelected blocks
 * further taps until the jump, and onResume clears the rows' selected look. The back key and the
 * title back button both cancel the pending jump and remove the stored type.
 */
package com.drarono.qaforadviser.view.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.util.tools.PreferenceTool;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;

/**
 * 申请认证第1步
 * 
 */
public class ActivityAuthenticationStep1 extends FragmentActivityBase implements View.OnClickListener {
	/**
	 * These values are set as view tags on the rows and read back in Select.
	 */
	public static final int AUTHENTICATION_SALESMAN = 0;
	public static final int AUTHENTICATION_REPAIR = 1;// 修理厂
	public static final int AUTHENTICATION_OTHER = 2;// 其他商家
	public static final int AUTHENTICATION_FAN = 3;// 车友

	private int authenticationType;

	/**
	 * In seconds; Select multiplies it by 1000 for postDelayed.
	 */
	private final int WAITING_DELAY_TIME = 1;
	private RelativeLayout salesmanRL, repairRL, otherRL, fanRL;

	private boolean isSelected;

	private Handler waitingHandler;
	private Runnable waitingRunnable;

	/** 是否来自FragmentMy */
	private boolean fromUser;

	@Override
	protected void onResume() {
		super.onResume();
		Reset();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_authentication_step_1;
	}

	@Override
	protected void findViews() {
		((TextView) findViewById(R.id.tv_common_center_title)).setText("申请认证");
		((ImageView) findViewById(R.id.iv_common_left_title)).setBackgroundResource(R.drawable.selector_login_title_left_back);
		((ImageView) findViewById(R.id.iv_common_left_title)).setVisibility(View.VISIBLE);
		salesmanRL = (RelativeLayout) findViewById(R.id.authentication_salesman_rl);
		repairRL = (RelativeLayout) findViewById(R.id.authentication_repair_rl);
		otherRL = (RelativeLayout) findViewById(R.id.authentication_other_rl);
		fanRL = (RelativeLayout) findViewById(R.id.authentication_fan_rl);
		salesmanRL.setTag(AUTHENTICATION_SALESMAN);
		repairRL.setTag(AUTHENTICATION_REPAIR);
		otherRL.setTag(AUTHENTICATION_OTHER);
		fanRL.setTag(AUTHENTICATION_FAN);
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
		// Stays false unless the intent carries "from" equal to "FragmentMy".
		fromUser = false;
		Intent intent = getIntent();
		if (intent != null) {
			String from = intent.getStringExtra("from");
			if (!TextUtils.isEmpty(from)) {
				if ("FragmentMy".equals(from)) {
					fromUser = true;
				}
			}
		}
	}

	@Override
	protected void setListener() {
		((ImageView) findViewById(R.id.iv_common_left_title)).setOnClickListener(this);
		salesmanRL.setOnClickListener(this);
		repairRL.setOnClickListener(this);
		otherRL.setOnClickListener(this);
		fanRL.setOnClickListener(this);
	}

	@Override
	protected void fetchData() {
		isSelected = false;
		// Used only to post and cancel waitingRunnable; its handleMessage adds nothing of its own.
		waitingHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		};
		waitingRunnable = new Runnable() {
			@Override
			public void run() {
				// The flag is checked when the runnable runs, not when it is posted.
				if (isSelected) {

					if (fromUser) {
						Intent intent = new Intent();
						intent.putExtra("from", "FragmentMy");
						// Passes the origin on to step 2.
						redictToActivity(ActivityAuthenticationStep2.class, intent);
					} else {
						redictToActivity(ActivityAuthenticationStep2.class, null);
					}
					// Finishing removes step 1, so going back from step 2 does not return here.
					finish();
				}
			}
		};
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back drops the saved type and a pending jump before leaving, so no half-made choice stays
		// stored.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			waitingHandler.removeCallbacks(waitingRunnable);
			PreferenceTool.remove("authentication_type");
			PreferenceTool.commit();
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.authentication_salesman_rl:
		case R.id.authentication_repair_rl:
		case R.id.authentication_other_rl:
		case R.id.authentication_fan_rl:
			Select(v);
			break;
		case R.id.iv_common_left_title:
			// The title back button does the same cleanup as the back key.
			waitingHandler.removeCallbacks(waitingRunnable);
			PreferenceTool.remove("authentication_type");
			PreferenceTool.commit();
			finish();
			break;
		}
	}

	private void Select(View v) {
		if (!isSelected) {
			// Only the four tagged rows reach here, so the tag is always one of the type
			// constants.
			authenticationType = (Integer) v.getTag();
			isSelected = true;
			v.setSelected(true);
			PreferenceTool.put("authentication_type", authenticationType);
			PreferenceTool.commit();
			// Posted with a delay of 1 × 1000 = 1000 ms.
			waitingHandler.postDelayed(waitingRunnable, WAITING_DELAY_TIME * 1000);
		}
	}

	private void Reset() {
		// Clears the flag and every row's selected state, so no choice appears marked when the
		// screen resumes.
		isSelected = false;
		salesmanRL.setSelected(false);
		repairRL.setSelected(false);
		otherRL.setSelected(false);
		fanRL.setSelected(false);
	}
}
