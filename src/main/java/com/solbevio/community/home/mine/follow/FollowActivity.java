/*
 * Shows two follow-related lists as pages of a ViewPager and keeps them in step with a two-button
 * RadioGroup. DopePagerAdapter supplies FollowFragment at index 0 and MyFollowFragment at index 1.
 * pageChangeListener checks the button that matches the selected page, and onCheckedChangeListener
 * moves the pager to the page that matches the checked button. The activity opens on index 1.
 */
package com.solbevio.community.home.mine.follow;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.view.activity.DragActivity;
import com.solbevio.community.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注
 */

public class FollowActivity extends DragActivity {

    ViewPager followViewPager;
    FrameLayout parent;
    RadioGroup radioGroup;
    RadioButton followRadio1, followRadio2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow);
        followViewPager = (ViewPager) findViewById(R.id.follow_view_pager);
        parent = (FrameLayout) findViewById(R.id.follow_LL);
        // Padding the container by the status bar height pushes its content below the status bar.
        parent.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        radioGroup = findViewById(R.id.follow_radiogroup);
        followRadio1 = (RadioButton) findViewById(R.id.follow_radio1);
        followRadio2 = (RadioButton) findViewById(R.id.follow_radio2);
        // Both listeners are attached before setCurrentItem(1) runs. The page change therefore
        // reaches onPageSelected, which checks followRadio2 so the tabs match the opening page.
        radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
        followViewPager.setAdapter(new DopePagerAdapter(getSupportFragmentManager()));
        followViewPager.addOnPageChangeListener(pageChangeListener);
        // Index 1 is MyFollowFragment, so that page is shown first.
        followViewPager.setCurrentItem(1);
    }

    /**
     * tab 页切换
     */
    class DopePagerAdapter extends FragmentPagerAdapter {

        /**
         * Both fragments are created once, when the adapter is constructed. The order,
         * FollowFragment then MyFollowFragment, must match the radio buttons and the cases in
         * onPageSelected.
         */
        private List<Fragment> mFragments = new ArrayList<>();

        public DopePagerAdapter(FragmentManager fm) {
            super(fm);
            mFragments.add(new FollowFragment());
            mFragments.add(new MyFollowFragment());
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            // With two fragments this always returns 2.
            return mFragments.size();
        }
    }

    /**
     * TAB页切换
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Positions other than 0 and 1 leave the radio group unchanged. With two pages, none
            // occur.
            switch (position) {
                case 0:
                    followRadio1.setChecked(true);
                    break;
                case 1:
                    followRadio2.setChecked(true);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * 选项卡切换
     */
    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Checking a button moves the pager, and the pager then calls onPageSelected. That
            // calls setChecked on the button that is already checked, which RadioGroup does not
            // report again, so the two listeners stop after one round.
            if (checkedId == followRadio1.getId()) {
                followViewPager.setCurrentItem(0);
            } else if (checkedId == followRadio2.getId()) {
                followViewPager.setCurrentItem(1);
            }
        }
    };
}
