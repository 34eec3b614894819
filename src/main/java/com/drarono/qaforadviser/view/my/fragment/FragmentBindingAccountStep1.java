/*
 * First step of the account binding flow, hosted by ActivityBindingAccount, which every handler
 * here casts getActivity() to. The title bar's back image and device keys both go to Back().
 * Back() switches the activity to fragment 3 when its isBind flag is set and otherwise closes the
 * activity. The next button switches the activity to fragment 1. AuthenticationStatus maps four
 * states to integer codes.
 */
package com.drarono.qaforadviser.view.my.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.view.my.activity.ActivityBindingAccount;
import com.drarono.qaforadviser.view.my.view.ShowPopup;
import com.drarono.qaforadviser.widget.DialogCancelable;

public class FragmentBindingAccountStep1 extends ActivityBaseBindingAccount {
    private DialogCancelable loginDialog;
    private View mView;

    public static enum AuthenticationStatus {

        /**
         * Codes run from -1 for NOT to 2 for REJECT, and value() returns them.
         */
        NOT(-1), WAIT(0), YES(1), REJECT(2);

        private int value = -1;

        private AuthenticationStatus(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

    }

    private ShowPopup spPop;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_binding_account_step1;
    }

	@Override
	protected void findViews(View view) {
		mView = view;
		TextView title_tv = (TextView) view
				.findViewById(R.id.tv_common_center_title);
		title_tv.setText("绑定账户");

		ImageView title_back = (ImageView) view
				.findViewById(R.id.iv_common_left_title);
		title_back.setVisibility(View.VISIBLE);
		title_back
				.setBackgroundResource(R.drawable.selector_qa_details_back);
		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Back();
			}
		});
		
		TextView next = (TextView) view.findViewById(R.id.next);
		next.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				((ActivityBindingAccount)getActivity()).ChangeFragment(1);
				}
			
		});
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

    /**
     * Consumes every key code, not only back, by running Back and returning true instead of the
     * base class's false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Back();
        return true;
    }

    // 点击返回按键
    private void Back() {
        if (((ActivityBindingAccount) getActivity()).isBind) {
            ((ActivityBindingAccount) getActivity()).ChangeFragment(3);
        } else {
            getActivity().finish();
        }
    }

}
