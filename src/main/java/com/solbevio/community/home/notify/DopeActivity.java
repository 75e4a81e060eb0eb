/*
 * Runs the notification screen, with three tabs for comments, likes and fans kept in step between
 * a RadioGroup and a ViewPager. Checking a button moves the pager and marks that category opened
 * through its Imp helper. Swiping the pager checks the matching button, which runs the same
 * marking. The starting tab comes from the int extra under TYPE_TAG, and each button's badge is
 * set from its helper's hasNews.
 */
package com.solbevio.community.home.notify;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solbevio.code.view.activity.DragActivity;
import com.solbevio.community.R;
import com.solbevio.community.Utils.imp.CommentImp;
import com.solbevio.community.Utils.imp.FansImp;
import com.solbevio.community.Utils.imp.LikeImp;
import com.solbevio.community.databinding.ActivityDopeBinding;
import com.solbevio.community.home.notify.tag.CommentFragment;
import com.solbevio.community.home.notify.tag.FansFragment;
import com.solbevio.community.home.notify.tag.LikesFragment;
import com.solbevio.community.view.NotifyTextView;

import java.util.ArrayList;
import java.util.List;

//通知页
public class DopeActivity extends DragActivity {

    /**
     * A caller puts one of these in the intent under TYPE_TAG to pick the opening tab; any other
     * value, or none, opens the comment tab.
     */
    public final static int COMMENT_TYPE = 1001;
    public final static int LIKES_TYPE = 1002;
    public final static int FANS_TYPE = 1003;

    public final static String TYPE_TAG = "dopeType";


    private ActivityDopeBinding dopeBinding;
    private int type = COMMENT_TYPE;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishDistance(60);
        dopeBinding = DataBindingUtil.setContentView(this, R.layout.activity_dope);
        dopeBinding.setHasNotify(true);
        // The listener is attached before currentType checks a button, so that first check already
        // moves the pager and marks the category opened.
        dopeBinding.dopeRadioGrounp.setOnCheckedChangeListener(onCheckedChangeListener);
        // With three pages, a limit of 3 keeps every page's fragment alive, so switching tabs does
        // not tear down a list and its loaded data.
        dopeBinding.dopeViewPager.setOffscreenPageLimit(3);//设置viewpager预加载页数
        dopeBinding.dopeViewPager.setAdapter(new DopePagerAdapter(getSupportFragmentManager()));
        dopeBinding.dopeViewPager.addOnPageChangeListener(pageChangeListener);
        currentType();
        // Runs after currentType, so the badges are read only after the starting tab has been
        // handled by the radio listener.
        initNewsPoint();
    }

    private void initNewsPoint() {
        dopeBinding.dopeRadio1.setHasNofity(CommentImp.init(this).hasNews());
        dopeBinding.dopeRadio2.setHasNofity(LikeImp.init(this).hasNews());
        dopeBinding.dopeRadio3.setHasNofity(FansImp.init(this).hasNews());
    }

    private void currentType() {
        // Example: an extra of 1003 checks the third button, while a missing extra defaults to
        // 1001 and falls into the else branch like any unknown value.
        type = getIntent().getIntExtra(TYPE_TAG, COMMENT_TYPE);
        if (type == LIKES_TYPE) {
            dopeBinding.dopeRadio2.setChecked(true);
        } else if (type == FANS_TYPE) {
            dopeBinding.dopeRadio3.setChecked(true);
        } else {
            dopeBinding.dopeRadio1.setChecked(true);
        }
    }

    public void onBackClike(View view) {
        finish();
    }

    public void notifyOnclick(View view) {
        startActivity(new Intent(this, NotifyActivity.class));
        // Cleared right after launching the list, so the indicator is off when the user comes back
        // here.
        dopeBinding.setHasNotify(false);
    }

    //viewpager 页数改变时的回调
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Page index maps to button as 0 comments, 1 likes, 2 fans. Checking an already
            // checked button fires no change, and selecting the current page fires no new
            // selection, so this listener and the radio listener settle after one round.
            switch (position) {
                case 0:
                    dopeBinding.dopeRadio1.setChecked(true);
                    break;
                case 1:
                    dopeBinding.dopeRadio2.setChecked(true);
                    break;
                case 2:
                    dopeBinding.dopeRadio3.setChecked(true);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each branch clears its own badge, tells its helper the category was opened, then
            // shows the page with the same index that onPageSelected maps back.
            if (checkedId == dopeBinding.dopeRadio1.getId()) {
                dopeBinding.dopeRadio1.setHasNofity(false);
                CommentImp.init(group.getContext()).hasOpened();
                dopeBinding.dopeViewPager.setCurrentItem(0);
            } else if (checkedId == dopeBinding.dopeRadio2.getId()) {
                dopeBinding.dopeRadio2.setHasNofity(false);
                LikeImp.init(group.getContext()).hasOpened();
                dopeBinding.dopeViewPager.setCurrentItem(1);
            } else if (checkedId == dopeBinding.dopeRadio3.getId()) {
                dopeBinding.dopeRadio3.setHasNofity(false);
                FansImp.init(group.getContext()).hasOpened();
                dopeBinding.dopeViewPager.setCurrentItem(2);
            }
        }
    };

    /**
     * The three fragments are built once with the adapter, in the same order as the pages and
     * buttons, and getItem returns these instances.
     */
    class DopePagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragments = new ArrayList<>();

        public DopePagerAdapter(FragmentManager fm) {
            super(fm);
            mFragments.add(new CommentFragment());
            mFragments.add(new LikesFragment());
            mFragments.add(new FansFragment());
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    /**
     * Lets a data-binding "notify" attribute on a NotifyTextView set its badge from a boolean.
     */
    @BindingAdapter("notify")
    public static void setNotify(NotifyTextView notifyTextView, boolean hasNotify) {
        notifyTextView.setHasNofity(hasNotify);
    }
}
