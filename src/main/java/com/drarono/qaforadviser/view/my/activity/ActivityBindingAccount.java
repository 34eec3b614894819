package com.drarono.qaforadviser.view.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.util.tools.Judge;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;
import com.drarono.qaforadviser.view.base.FragmentBase;
import com.drarono.qaforadviser.view.my.fragment.ActivityBaseBindingAccount;
import com.drarono.qaforadviser.view.my.fragment.FragmentBindingAccountStep1;
import com.drarono.qaforadviser.view.my.fragment.FragmentBindingAccountStep2;
import com.drarono.qaforadviser.view.my.fragment.FragmentBindingAccountStep4;

/**
 * 绑定账户界面
 * 
 */
public class ActivityBindingAccount extends FragmentActivityBase {

	/**
	 * Index into Fragments. The steps map to slots 0, 1 and 3; slot 2 is never filled, and
	 * FRAGMENT_COUNT is 4 so that STEP4 fits.
	 */
	private int currentView = 0;
	private final int STEP1 = 0;

	private final int STEP2 = 1;

	private final int STEP4 = 3;

	private final int FRAGMENT_COUNT = 4;

	private FragmentBindingAccountStep1 fbas1;

	/**
	 * 当前是否是绑定账户
	 */
	public boolean isBind = false;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_binding_account;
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

	private Fragment[] Fragments;

	@Override
	protected void fetchData() {

		Fragments = new Fragment[FRAGMENT_COUNT];
		getIntentData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		getIntentData();
	}

	/**
	 * If isBind is true, jump to step 4. Otherwise show the current step, which is step 1 on first
	 * launch.
	 */
	private void getIntentData() {
		isBind = getIntent().getBooleanExtra("isBind", false);

		if (isBind) {
			// 如果传入了绑定账户值，则直接显示绑定账户界面；否则显示增加绑定账户界面
			currentView = STEP4;
			ChangeFragment(currentView);
		} else {
			ChangeFragment(currentView);
		}
	}

	// 点击跳转fragment
	public void ChangeFragment(int selectFragment) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();

		currentView = selectFragment;

		// Each step's fragment is built once and cached in its slot, so returning to a step reuses
		// the same instance.
		if (!Judge.IsEffectiveCollection(Fragments[currentView])) {
			switch (selectFragment) {
			case STEP1:
				Fragments[currentView] = new FragmentBindingAccountStep1();
				break;
			case STEP2:
				Fragments[currentView] = new FragmentBindingAccountStep2();
				break;
			case STEP4:
				Fragments[currentView] = new FragmentBindingAccountStep4();
				break;
			default:
				break;
			}
		}

		FragmentBase fragment = (ActivityBaseBindingAccount) Fragments[currentView];

		fragmentTransaction.replace(R.id.content, fragment);
		// Allows the switch even after the state has been saved, accepting that it may be lost.
		fragmentTransaction.commitAllowingStateLoss();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is passed to the current fragment, whose return value decides whether the key is
		// consumed. Every step fragment must be an ActivityBaseBindingAccount, or the cast fails.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return ((ActivityBaseBindingAccount) Fragments[currentView])
					.onKeyDown(0, null);
		}
		return super.onKeyDown(keyCode, event);
	}
}
