/*
 * Holds a mutable list of fragments for a ViewPager, letting callers add, insert, remove or clear
 * pages at run time. Each change calls notifyDataSetChanged, and because getItemPosition always
 * answers POSITION_NONE the pager then drops every current page and rebuilds them from the list,
 * keeping page positions in step with the list.
 */
package com.albevia.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class DynamicFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    /**
     * Copies the given list into the adapter's own list, so later changes to the caller's list do
     * not reach the pager; the argument must not be null.
     */
    public DynamicFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        if (this.fragments == null)
            this.fragments = new ArrayList<>();
        this.fragments.clear();
        this.fragments.addAll(fragments);
    }

    public boolean addFragment(Fragment fragment) {
        // Null and already present fragments are refused and reported as false, so one fragment
        // never appears on two pages.
        if (fragment != null && !fragments.contains(fragment)) {
            fragments.add(fragment);
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    public void insertFragment(int position, Fragment fragment) {
        if (fragment != null && !fragments.contains(fragment)) {
            fragments.add(position, fragment);
            notifyDataSetChanged();
        }
    }

    public void removeFragment(int position) {
        if (position >= 0 && fragments.size() > 0) {
            fragments.remove(position);
            notifyDataSetChanged();
        }
    }

    public void clearFragments() {
        if (fragments != null)
            fragments.clear();
        else
            fragments = new ArrayList<>();
        notifyDataSetChanged();
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Treating every page as gone makes the pager recreate all pages on each change, including
        // unchanged ones.
        return POSITION_NONE;
    }
}
