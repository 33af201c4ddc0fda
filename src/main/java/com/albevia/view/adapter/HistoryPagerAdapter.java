package com.albevia.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Fixed set of pages with a title each, for a TabLayout set up with the pager. titles[i] names
 * fragments.get(i).
 */
public class HistoryPagerAdapter extends FragmentListPagerAdapter {

    private String[] titles;

    public HistoryPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, fragments);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
