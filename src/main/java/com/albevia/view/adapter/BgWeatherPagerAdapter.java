/*
 * Pager adapter over a caller-supplied list of weather background fragments. setFragments only
 * marks the data as dirty; the next getCount call sends the change notice once, clears the flag,
 * then reports the list size.
 */
package com.albevia.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.albevia.view.fragment.BgWeatherFragment;

import java.util.List;

public class BgWeatherPagerAdapter extends FragmentStatePagerAdapter {

    private List<BgWeatherFragment> fragments;
    private boolean pendingUpdate = false;

    public BgWeatherPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<BgWeatherFragment> fragments) {
        pendingUpdate = true;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        if (pendingUpdate) {
            pendingUpdate = false;
            notifyDataSetChanged();
        }
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj =  super.instantiateItem(container, position);
        // Stores the fragment the base class actually returned, which can be a restored instance
        // rather than the one first supplied, so the list tracks the attached fragments.
        fragments.set(position, (BgWeatherFragment)obj);
        return obj;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
