package com.solbevio.btcontrol.sportandfoot;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.solbevio.community.newCommunity.adater.TrendViewPagerAdapter;

import java.util.List;

/**
 * One page per category fragment of the add-sport and add-food screens; the tabs take their
 * titles and icons from the host, not from this adapter.
 */
public class FragmentViewPagerAdapter extends TrendViewPagerAdapter {

    public FragmentViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
