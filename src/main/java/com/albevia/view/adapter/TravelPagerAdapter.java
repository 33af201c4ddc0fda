/*
 * Pages a list of TravelFragment instances through a FragmentStatePagerAdapter, writing back into
 * the list whichever fragment the pager actually shows.
 */
package com.albevia.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.albevia.view.fragment.TravelFragment;

import java.util.List;

public class TravelPagerAdapter extends FragmentStatePagerAdapter {

    private List<TravelFragment> fragments;

    public TravelPagerAdapter(FragmentManager fm, List<TravelFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // After state restore the base class can return a fragment rebuilt by the FragmentManager
        // instead of calling getItem; storing it keeps the list pointing at the live page.
        Object ret = super.instantiateItem(container, position);
        fragments.set(position, (TravelFragment) ret);
        return ret;
    }
}
