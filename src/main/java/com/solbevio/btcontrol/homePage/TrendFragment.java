/*
 * Trend tab that pages between a weight trend and, for the main role with the FOOD type enabled, a
 * calorie trend, picked from a title radio group. initView caches the views, takes a snapshot of
 * the FOOD flag, weight unit and role, and builds the pager through judgeRedioButtom.
 * onHiddenChanged compares fresh values with that snapshot and rebuilds on any difference.
 * onCheckedChanged moves the pager and sets the weight button's underline. The back arrow, shown
 * when IS_SHOW_BACK allows it, finishes the host activity.
 */
package com.solbevio.btcontrol.homePage;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.util.MobClicKUtils;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.activity.LazyFragment;
import com.solbevio.community.newCommunity.adater.TrendViewPagerAdapter;
import com.solbevio.community.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Trend screen. It rebuilds its pager when the FOOD setting, the current role or the
 * weight unit has changed by the time its hidden state flips.
 */
public class TrendFragment extends LazyFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private static final String TAG = "TrendFragment";

    /**
     * Views found once in initView; every later method assumes it is set.
     */
    private ViewHolder mHolder;
    private TrendViewPagerAdapter adapter;

    /**
     * Snapshot taken in initView and refreshed whenever onHiddenChanged finds a change; the role
     * is compared by id only.
     */
    private boolean haveSf;
    private int weightUnit;
    private RoleInfo currRoleInfo;

    public static final String IS_SHOW_BACK = "IS_SHOW_BACK";

    private boolean isShowBack = true;
    /**
     * One weight page is kept and reused by every rebuild, while a new calorie page is made each
     * time.
     */
    private WeightTrendFragment weightTrendFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mParentView comes from LazyFragment and must be set before initView, which looks up
        // every view inside it.
        mParentView = inflater.inflate(R.layout.fragment_trend, container, false);
        initView();
        return mParentView;
    }

    private void initView() {
        mHolder = new ViewHolder();
        mHolder.titleLayout = (FrameLayout) mParentView.findViewById(R.id.titleLayout);
        mHolder.rg = (RadioGroup) mParentView.findViewById(R.id.titleRg);
        mHolder.weightRb = (RadioButton) mParentView.findViewById(R.id.weightRb);
        mHolder.backIv = (ImageView) mParentView.findViewById(R.id.backImager);
        mHolder.viewPager = (NoScrollViewPager) mParentView.findViewById(R.id.viewPager);
        // Top padding equal to the status bar height keeps the title out from under the status
        // bar.
        mHolder.titleLayout.setPadding(0, ScreenUtils.getStatusBarHeight(getActivity()),0,0);
        mHolder.rg.setOnCheckedChangeListener(this);
        haveSf = Config.getInstance(getActivity()).hasType(DataType.FOOD.getType());
        weightUnit = Config.getInstance(getActivity()).getIntWeightUnit();
        currRoleInfo = Account.getInstance(getActivity()).getRoleInfo();
        weightTrendFragment = new WeightTrendFragment();
        mHolder.backIv.setOnClickListener(this);
        // With no arguments the arrow is shown; NewMainActivity passes false. When false, the
        // visibility stays as the layout sets it.
        isShowBack = getArguments() != null ? getArguments().getBoolean(IS_SHOW_BACK) : true;
        if (isShowBack) mHolder.backIv.setVisibility(View.VISIBLE);
        judgeRedioButtom();
    }

    /**
     * Both branches install a new adapter and check the weight button. Only the main role with
     * FOOD enabled takes the first branch, which adds the calorie trend page, and where the
     * underline depends on the page count.
     */
    public void judgeRedioButtom() {
        if (Account.getInstance(getActivity()).isMainRole() && Config.getInstance(getActivity()).hasType(DataType.FOOD.getType())) {
            List<Fragment> fragments = new ArrayList<>();
            fragments.add(weightTrendFragment);
            fragments.add(new HeatTrendFragment());
            // A new adapter on the child fragment manager each time; setting it replaces the
            // pager's pages.
            adapter = new TrendViewPagerAdapter(getChildFragmentManager(), fragments);
            mHolder.viewPager.setAdapter(adapter);
            // RadioGroup.check does nothing when weightRb is already checked, so onCheckedChanged
            // may not run here; the underline is set directly below for that reason.
            mHolder.rg.check(R.id.weightRb);
            if(adapter.getCount()==2){
                mHolder.weightRb.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.mipmap.blue_color_bottom_line);
            }else{
                mHolder.weightRb.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else {
            mHolder.weightRb.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            List<Fragment> fragments = new ArrayList<>();
            fragments.add(weightTrendFragment);
            adapter = new TrendViewPagerAdapter(getChildFragmentManager(), fragments);
            mHolder.viewPager.setAdapter(adapter);
            mHolder.rg.check(R.id.weightRb);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i(TAG, "onHiddenChanged");
        // Runs on both hide and show. For example, if the weight unit changed while hidden,
        // showing the tab rebuilds once; a later flip with nothing changed does nothing.
        boolean ninetyHaveSf = Config.getInstance(getActivity()).hasType(DataType.FOOD.getType());
        int ninetyWeightUnit = Config.getInstance(getActivity()).getIntWeightUnit();
        RoleInfo ninetyCurrRoleInfo = Account.getInstance(getActivity()).getRoleInfo();
        if (ninetyHaveSf != haveSf || currRoleInfo.getId() != ninetyCurrRoleInfo.getId() || weightUnit != ninetyWeightUnit) {
            haveSf = ninetyHaveSf;
            currRoleInfo = ninetyCurrRoleInfo;
            weightUnit = ninetyWeightUnit;
            judgeRedioButtom();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // The weight button selects page 0 without animation; any other button selects page 1,
        // which exists only when the calorie page was added.
        if (R.id.weightRb == checkedId) {
            if(adapter.getCount()==2){
                mHolder.weightRb.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.mipmap.blue_color_bottom_line);
            }else{
                mHolder.weightRb.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            mHolder.viewPager.setCurrentItem(0, false);
            MobClicKUtils.calEvent(getActivity(), "WTREND_CLICK_EVENT");
        } else {
            MobClicKUtils.calEvent(getActivity(), "FTREND_CLICK_EVENT");
            mHolder.weightRb.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mHolder.viewPager.setCurrentItem(1, false);
        }
    }

    @Override
    public void onClick(View v) {
        // Finishes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    /**
     * Holds the views found in initView.
     */
    private class ViewHolder {
        RadioGroup rg;
        RadioButton weightRb;
        ImageView backIv;
        FrameLayout titleLayout;
        NoScrollViewPager viewPager;
    }
}
