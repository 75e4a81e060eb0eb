/*
 * Hosts the login and registration forms, with a ViewPager of two header fragments above a
 * container that holds LoginFragment or RegisterFragment to match the selected page. Swiping, the
 * initial "type" extra and goRegister all end in onFragment, which swaps the form and dims the
 * indicator tag of the unselected page. Page views are reported to Umeng on resume and pause.
 */
package com.solbevio.btcontrol.account;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.ActivityUtil;
import com.solbevio.community.newCommunity.adater.TrendViewPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class LoginOrRegisterActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {
    private LoginFragment mLoginFragment;
    private RegisterFragment mRegisterFragment;
    private ViewHolder mViewHolder;
    private TrendViewPagerAdapter adapter;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        onFragment(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with ActivityUtil so that finishAllActivity after a successful login closes
        // this screen too.
        ActivityUtil.getInstance().addActivity(this);
        this.setContentView(R.layout.activity_login_register);
        mViewHolder = new ViewHolder();
        mViewHolder.viewPager = (ViewPager) findViewById(R.id.viewPager);
        mViewHolder.tag1 = findViewById(R.id.tag1);
        mViewHolder.tag2 = findViewById(R.id.tag2);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new LoginTopFragment());
        fragments.add(new RegisterTopFragment());
        adapter = new TrendViewPagerAdapter(getSupportFragmentManager(), fragments);

        mViewHolder.viewPager.setAdapter(adapter);
        // Both form fragments are created once and reused, and each page change replaces the
        // container content with one of them.
        mLoginFragment = new LoginFragment();
        mRegisterFragment = new RegisterFragment();
        // The mapping is inverted: type 0 opens page 1 (registration), and any other value, such
        // as the 1 sent by LogonActivity's login button, opens page 0 (login).
        int type = getIntent().getIntExtra("type", 0);
        mViewHolder.viewPager.setCurrentItem(type == 0 ? 1 : 0);
        // onFragment is called directly because the page listener is attached only afterwards, so
        // the initial setCurrentItem does not reach it.
        onFragment(type == 0 ? 1 : 0);
        mViewHolder.viewPager.addOnPageChangeListener(this);
    }

    private void onFragment(int position) {
        FragmentTransaction fmTran = getSupportFragmentManager().beginTransaction();
        if (position == 0) {
            // The selected page's tag is fully opaque and the other is drawn at half opacity.
            mViewHolder.tag1.setAlpha(1);
            mViewHolder.tag2.setAlpha(0.5f);
            fmTran.replace(R.id.fragmnet_ll, mLoginFragment).commit();
        } else {
            mViewHolder.tag1.setAlpha(0.5f);
            mViewHolder.tag2.setAlpha(1);
            fmTran.replace(R.id.fragmnet_ll, mRegisterFragment).commit();
        }
    }

    public void goRegister() {
        mViewHolder.viewPager.setCurrentItem(1);
        // The explicit call makes sure the registration form is shown even when page 1 is already
        // current, in which case the pager reports no selection.
        onFragment(1);
    }


    private class ViewHolder {
        ViewPager viewPager;
        View tag1, tag2;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The page name is the class's simple name, which matches the onPageEnd call in onPause.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
