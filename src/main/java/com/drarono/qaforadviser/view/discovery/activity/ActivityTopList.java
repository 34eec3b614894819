/*
 * Shows a two-tab ranking screen, with personal rankings on page 0 and area rankings on page 1.
 * findViews builds both fragments and hands them in that order to a pager adapter. Tapping a tab
 * title moves the pager. onPageSelected then recolours and checks the two titles, so the titles
 * stay in step with the page whether the user taps or swipes. A separate text view opens the rules
 * screen.
 */
package com.drarono.qaforadviser.view.discovery.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.qaforadviser.R;
import com.drarono.qaforadviser.util.tools.Logic;
import com.drarono.qaforadviser.view.base.FragmentActivityBase;
import com.drarono.qaforadviser.view.discovery.fragment.FragmentListArea;
import com.drarono.qaforadviser.view.discovery.fragment.FragmentListPersonal;
import com.drarono.qaforadviser.view.my.adapter.AdapterBaseFragment;
import com.drarono.qaforadviser.widget.MessageTitle;

import java.util.ArrayList;

public class ActivityTopList extends FragmentActivityBase implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /*
    * //排行
    * */
    private MessageTitle personal_mt, area_mt;//二级标题布局(个人/地区)
    private ViewPager vp;//Viewpager
    private ArrayList<Fragment> fragments;//fragment集合
    /**
     * Read only for its size, which sets the loop count in onPageSelected.
     */
    private ArrayList<MessageTitle> flag;//二级标题flag标识符集合
    private ImageView iv_back;
    private TextView tv_rule;//排行规则
    private FragmentListPersonal fragmentListPersonal;
    private FragmentListArea fragmentListArea;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_top_list;
    }

    @Override
    protected void findViews() {
        fragmentListPersonal = new FragmentListPersonal();
        fragmentListArea = new FragmentListArea();
        // The list order fixes the page indices that onClick passes to setCurrentItem: 0 is the
        // personal list and 1 is the area list.
        fragments = new ArrayList<Fragment>();
        fragments.add(fragmentListPersonal);
        fragments.add(fragmentListArea);
        flag = new ArrayList<MessageTitle>();
        flag.add(personal_mt);
        flag.add(area_mt);
        personal_mt = (MessageTitle) findViewById(R.id.discovery_main_title_personal);
        personal_mt.SetText(R.string.discovery_tab_personal);
        // The personal tab starts checked and coloured to match the pager's initial page 0.
        personal_mt.isCheck(true);
        personal_mt.SetColor(true);
        area_mt = (MessageTitle) findViewById(R.id.discovery_main_title_area);
        area_mt.SetText(R.string.discovery_tab_area);
        area_mt.isCheck(false);
        area_mt.SetColor(false);
        vp = (ViewPager) findViewById(R.id.discovery_main_viewpager);
        vp.setAdapter(new AdapterBaseFragment(this.getSupportFragmentManager(), fragments));
        vp.setOnPageChangeListener(this);
        tv_rule = (TextView) findViewById(R.id.discovery_tv_rule);
        iv_back = (ImageView) findViewById(R.id.discovery_back_ivbt);

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        tv_rule.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        personal_mt.setOnClickListener(this);
        area_mt.setOnClickListener(this);
    }

    @Override
    protected void fetchData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.discovery_back_ivbt: {
                finish();
                break;
            }
            case R.id.discovery_main_title_personal: {
                // This branch only sets the checked state. The title colours change in
                // onPageSelected when the page actually moves.
                vp.setCurrentItem(0, true);
                personal_mt.isCheck(true);
                area_mt.isCheck(false);
                break;
            }
            case R.id.discovery_main_title_area: {
                vp.setCurrentItem(1, true);
                personal_mt.isCheck(false);
                area_mt.isCheck(true);
                break;
            }
            case R.id.discovery_tv_rule: {
                Logic.jump(this, ActivityListRule.class);
                break;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each pass overwrites the state from the one before, so only the last pass (i = 1)
        // counts. For position 1 the area title ends up checked and coloured. For position 0 the
        // else branch runs last and the personal title wins.
        for (int i = 0; i < flag.size(); i++) {
            if (position == i) {
                area_mt.isCheck(true);
                personal_mt.isCheck(false);
                personal_mt.SetColor(false);
                area_mt.SetColor(true);
            } else {
                area_mt.isCheck(false);
                personal_mt.isCheck(true);
                personal_mt.SetColor(true);
                area_mt.SetColor(false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
