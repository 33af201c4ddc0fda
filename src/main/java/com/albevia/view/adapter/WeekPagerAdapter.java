package com.albevia.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.albevia.view.fragment.DayWeatherFragment;

/**
 * The six day pages of the weather detail screen: page 0 is today, page 5 five days ahead. Each
 * page reads the weather that WeatherDetailActivity cached before building this adapter.
 */
public class WeekPagerAdapter extends FragmentStatePagerAdapter {

    private static final int DAY_COUNT = 6;

    public WeekPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return DayWeatherFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return DAY_COUNT;
    }
}
