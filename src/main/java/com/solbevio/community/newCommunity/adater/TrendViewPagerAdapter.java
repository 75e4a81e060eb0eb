package com.solbevio.community.newCommunity.adater;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a fixed list of fragments. The pages learn when they become the shown one through
 * setUserVisibleHint, which several of them rely on.
 */
public class TrendViewPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    @SuppressWarnings("deprecation")
    public TrendViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
