/*
 * Hosts three pages, asked, adopted and favourite questions, in a ViewPager, with three title tabs
 * kept in step with the current page. findViews builds the fragments first, because the pager
 * adapter is given that list, then opens on the page chosen by an intent extra. A tab tap logs an
 * event with U.p, checks that tab, and either refreshes the fragment already showing or scrolls to
 * its page. Swiping lands in onPageSelected, which checks the tab for whichever page is current.
 */
package com.drarono.qaforadviser.view.my.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.model.view.BaseTitleMenuModel;
import com.drarono.qaforadviser.util.tools.U;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;
import com.drarono.qaforadviser.view.my.adapter.AdapterBaseFragment;
import com.drarono.qaforadviser.view.my.fragment.FragmentAdopt;
import com.drarono.qaforadviser.view.my.fragment.FragmentAsk;
import com.drarono.qaforadviser.view.my.fragment.FragmentFav;

import java.util.ArrayList;

/**
 * 我的提问、采纳、收藏
 */
public class ActivityMyAskQuestion extends FragmentActivityBase implements View.OnClickListener, ViewPager.OnPageChangeListener {
	private ViewPager fragmentPagers;
	private ArrayList<Fragment> Fragments;
	private TextView title_name;
	private ImageView title_back;
	/**
	 * Tabs 1 to 3 stand for pages 0 to 2; each handler checks exactly one of them.
	 */
	private BaseTitleMenuModel user_qa_main_tab_rl1;
	private BaseTitleMenuModel user_qa_main_tab_rl2;
	private BaseTitleMenuModel user_qa_main_tab_rl3;
	private ArrayList<BaseTitleMenuModel> Menus;
	/**
	 * Page indices, matching the order in which createFragments adds the fragments and the order
	 * of the three tabs.
	 */
	private final int FRAGMENT_QAASK = 0;
	private final int FRAGMENT_QAADOPT = 1;
	private final int FRAGMENT_QAFAV = 2;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_ask_question;
	}

	@Override
	protected void findViews() {
		createFragments();
		user_qa_main_tab_rl1 = (BaseTitleMenuModel) findViewById(R.id.user_qa_main_tab_rl1);
		user_qa_main_tab_rl2 = (BaseTitleMenuModel) findViewById(R.id.user_qa_main_tab_rl2);
		user_qa_main_tab_rl3 = (BaseTitleMenuModel) findViewById(R.id.user_qa_main_tab_rl3);
		Menus = new ArrayList<>();
		Menus.add(user_qa_main_tab_rl1);
		Menus.add(user_qa_main_tab_rl2);
		Menus.add(user_qa_main_tab_rl3);
		fragmentPagers = (ViewPager) findViewById(R.id.base_fragment_pool_vp);
		// Fragments must already hold all three pages here, which is why createFragments runs
		// first in findViews.
		fragmentPagers.setAdapter(new AdapterBaseFragment(getSupportFragmentManager(), Fragments));
		fragmentPagers.setOnPageChangeListener(this);
		// Extra 1 opens Adopt, and 0 or a missing extra opens Ask; any other value takes neither
		// branch, so no tab is checked and the tab texts are not set here.
		if (getIntent().getIntExtra("fragment_qaadopt_qaask", 0) == 1) {
			fragmentPagers.setCurrentItem(FRAGMENT_QAADOPT);
			user_qa_main_tab_rl1.SetText(R.string.user_qa_ask);
			user_qa_main_tab_rl1.SetChecked(false);
			user_qa_main_tab_rl2.SetText(R.string.user_qa_adopt);
			user_qa_main_tab_rl2.SetChecked(true);
			user_qa_main_tab_rl3.SetText(R.string.user_qa_fav);
			user_qa_main_tab_rl3.SetChecked(false);
		} else if (getIntent().getIntExtra("fragment_qaadopt_qaask", 0) == 0) {
			fragmentPagers.setCurrentItem(FRAGMENT_QAASK);
			user_qa_main_tab_rl1.SetText(R.string.user_qa_ask);
			user_qa_main_tab_rl1.SetChecked(true);
			user_qa_main_tab_rl2.SetText(R.string.user_qa_adopt);
			user_qa_main_tab_rl2.SetChecked(false);
			user_qa_main_tab_rl3.SetText(R.string.user_qa_fav);
			user_qa_main_tab_rl3.SetChecked(false);
		}

		title_name = (TextView) findViewById(R.id.tv_common_center_title);
		title_name.setText(R.string.user_my_ask_str);
		title_back = (ImageView) findViewById(R.id.iv_common_left_title);
		title_back.setVisibility(View.VISIBLE);
		title_back.setBackgroundResource(R.drawable.selector_qa_details_back);
	}

	/**
	 * Order must match FRAGMENT_QAASK, FRAGMENT_QAADOPT and FRAGMENT_QAFAV, since onClick casts
	 * Fragments.get(index) to the fragment type for that index.
	 */
	private void createFragments() {
		Fragments = new ArrayList<>();
		Fragments.add(new FragmentAsk());
		Fragments.add(new FragmentAdopt());
		Fragments.add(new FragmentFav());
	}

	@Override
	protected void setupViews(Bundle bundle) {

	}

	@Override
	protected void setListener() {
		user_qa_main_tab_rl1.setOnClickListener(this);
		user_qa_main_tab_rl2.setOnClickListener(this);
		user_qa_main_tab_rl3.setOnClickListener(this);
		title_back.setOnClickListener(this);
	}

	@Override
	protected void fetchData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.user_qa_main_tab_rl1:
				U.p(this, U.U_MY_ANSWER_ANSWER);
				user_qa_main_tab_rl1.SetChecked(true);
				user_qa_main_tab_rl2.SetChecked(false);
				user_qa_main_tab_rl3.SetChecked(false);
				// Tapping the tab of the page already shown reloads that fragment instead of
				// switching pages.
				if (isThisFragment(FRAGMENT_QAASK)) {
					((FragmentAsk) Fragments.get(FRAGMENT_QAASK)).Refresh();
				} else {
					fragmentPagers.setCurrentItem(FRAGMENT_QAASK, true);
				}
				break;
			case R.id.user_qa_main_tab_rl2:
				U.p(this, U.U_MY_ANSWER_ADOPT);
				user_qa_main_tab_rl1.SetChecked(false);
				user_qa_main_tab_rl2.SetChecked(true);
				user_qa_main_tab_rl3.SetChecked(false);
				if (isThisFragment(FRAGMENT_QAADOPT)) {
					((FragmentAdopt) Fragments.get(FRAGMENT_QAADOPT)).Refresh();
				} else {
					fragmentPagers.setCurrentItem(FRAGMENT_QAADOPT, true);
				}
				break;
			case R.id.user_qa_main_tab_rl3:
				U.p(this, U.U_MY_ANSWER_COLLECT);
				user_qa_main_tab_rl1.SetChecked(false);
				user_qa_main_tab_rl2.SetChecked(false);
				user_qa_main_tab_rl3.SetChecked(true);
				if (isThisFragment(FRAGMENT_QAFAV)) {
					((FragmentFav) Fragments.get(FRAGMENT_QAFAV)).Refresh();
				} else {
					fragmentPagers.setCurrentItem(FRAGMENT_QAFAV, true);
				}
				break;
			// Closes the screen directly; nothing on this screen is saved first.
			case R.id.iv_common_left_title:
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Compares with the pager's current item, so it is true only for the page showing right now.
	 */
	private boolean isThisFragment(int fragment) {
		return fragment == fragmentPagers.getCurrentItem();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// The position argument is not used; the current item is read instead, and setCurrentItem
		// is then called with that same page.
		if (isThisFragment(FRAGMENT_QAASK)) {
			U.p(this, U.U_MY_ANSWER_ANSWER);
			user_qa_main_tab_rl1.SetChecked(true);
			user_qa_main_tab_rl2.SetChecked(false);
			user_qa_main_tab_rl3.SetChecked(false);
			fragmentPagers.setCurrentItem(FRAGMENT_QAASK, true);
		} else if (isThisFragment(FRAGMENT_QAADOPT)) {
			U.p(this, U.U_MY_ANSWER_ADOPT);
			user_qa_main_tab_rl1.SetChecked(false);
			user_qa_main_tab_rl2.SetChecked(true);
			user_qa_main_tab_rl3.SetChecked(false);
			fragmentPagers.setCurrentItem(FRAGMENT_QAADOPT, true);
		} else if (isThisFragment(FRAGMENT_QAFAV)) {
			U.p(this, U.U_MY_ANSWER_COLLECT);
			user_qa_main_tab_rl1.SetChecked(false);
			user_qa_main_tab_rl2.SetChecked(false);
			user_qa_main_tab_rl3.SetChecked(true);
			fragmentPagers.setCurrentItem(FRAGMENT_QAFAV, true);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
