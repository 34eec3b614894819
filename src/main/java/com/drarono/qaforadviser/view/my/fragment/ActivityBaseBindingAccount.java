/*
 * Binding-account fragment base; onKeyDown returns false, leaving keys unhandled unless
 * overridden.
 */
package com.drarono.qaforadviser.view.my.fragment;

import android.view.KeyEvent;

import com.drarono.qaforadviser.view.base.FragmentBase;

public abstract class ActivityBaseBindingAccount extends FragmentBase {
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

}
