/*
 * Serves a ViewPager a fixed set of fragments with matching tab titles: getItem and getPageTitle
 * index the two lists by the same position, and getCount comes from the fragment list alone.
 */
package com.belmemex.mountaineerin.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments, each with its title for the tab strip.
 */
public class IndicatorPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;
    /**
     * Must hold a title for every fragment index; a shorter list makes getPageTitle throw for the
     * positions it lacks.
     */
    private final List<String> mTitles;

    public IndicatorPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
