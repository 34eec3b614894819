/*
 * Feeds a FragmentPagerAdapter with a list of fragments, one page per entry, and lets the whole
 * set be swapped at runtime.
 */
package com.drarono.qaforadviser.view.my.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

public class AdapterBaseFragment extends FragmentPagerAdapter {


    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
    /**
     * Kept so SetFragments can remove the old pages. Only the two-argument constructor sets it.
     */
    private FragmentManager FM;
    private ArrayList<Fragment> fragmentList;

    public AdapterBaseFragment(FragmentManager fm) {
        super(fm);
    }


    public AdapterBaseFragment(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        FM = fm;
        fragmentList = fragments;
    }

    // 移除旧的fragment后替换为新的列表
    public void SetFragments(ArrayList<Fragment> fragments) {

        // Old fragments are removed and the transaction is run at once, before the list is
        // swapped. Otherwise FragmentPagerAdapter would find the old fragments by tag and reuse
        // them for the new positions. A null or empty new list skips the removal but still
        // replaces the list.
        if (null != fragments && 0 != fragments.size()) {
            FragmentTransaction ft = FM.beginTransaction();
            for (Fragment f : fragmentList) {
                ft.remove(f);
            }
            ft.commit();
            FM.executePendingTransactions();
        }
        fragmentList = fragments;
        notifyDataSetChanged();
    }

}
