package com.albevia.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.albevia.view.fragment.SmWeatherFragment;

import java.util.List;

/**
 * Pager over a caller-supplied list of small weather cards, kept in step with BgWeatherPagerAdapter.
 */
public class SmWeatherPagerAdapter extends FragmentStatePagerAdapter {

    private List<SmWeatherFragment> fragments;

    public SmWeatherPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<SmWeatherFragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        // The list slot is replaced with the fragment the pager actually holds, so the host's
        // calls (showCurrentWeather, hideDeleteButton) reach the page on screen.
        fragments.set(position, (SmWeatherFragment) obj);
        return obj;
    }
}
