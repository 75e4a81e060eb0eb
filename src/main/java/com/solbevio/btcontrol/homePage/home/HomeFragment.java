/*
 * Hosts the home screen: a title bar with the role avatar, share icon, menu button and weight tab
 * label, above a pager with one weight page, plus a food and exercise page when a logged-in main
 * role has food or exercise types configured. onCreateView registers a local receiver for
 * "ACTION_ROLES_SYNC", then initView binds views and click listeners, and initValue loads the
 * avatar and builds the pager. Every role change (avatar popup, role-add activity result, or
 * broadcast with a different role) goes through doChangeRole, which reselects the role on
 * BLEController, refreshes the avatar and rebuilds the pager. Child pages and other code drive the
 * title bar through the public setters. mWeightFragment is shared state: setViewPager and the
 * adapter's instantiateItem both assign it, and the add-weight dialogs and the receiver read it.
 */
package com.solbevio.btcontrol.homePage.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.BLEController;
import com.solbevio.btcontrol.dialog.RoleListPop;
import com.solbevio.btcontrol.dialog.WeightAddDialog;
import com.solbevio.btcontrol.dialog.WeightAddSTDialog;
import com.solbevio.btcontrol.helper.RoleAddActivityUtils;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btcontrol.homePage.home.weight.HomeWeigthPop;
import com.solbevio.btcontrol.homePage.home.weight.WeightFragment;
import com.solbevio.btcontrol.share.ShareActivity;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.db.RoleDB;
import com.solbevio.code.code.util.FileUtil;
import com.solbevio.code.code.util.MobClicKUtils;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.CustomToast;
import com.solbevio.community.Utils.ShareUtils;
import com.solbevio.community.matter.clock.PunchClockActivity;
import com.solbevio.community.view.NoScrollViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 主界面Fragment
 */

public class HomeFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "HomeFragment";
    private View rootView;

    private ImageView mUserHeadImageView;
    /**
     * mIsWeightScrollUp picks the title bar style in setScrollUpViewVisibility; mIsChildScrolling
     * is set through setWeightLayoutScrollState and makes taps on the weight tab label do nothing
     * while true.
     */
    private boolean mIsWeightScrollUp, mIsChildScrolling;
    private NoScrollViewPager mViewPager;

    /**
     * Replaced with a new instance on every setViewPager call, and reassigned in the adapter's
     * instantiateItem so it refers to the instance the pager actually attached.
     */
    private WeightFragment mWeightFragment;
    private ImageButton dateIcon;
    private TextView mTopWeightText, mUnitText, mPingjiaText;
    private HomeWeigthPop morePopWindow;
    public TextView mWeightIndexText;
    private View mTitleBarLayout;
    private View mWeightPageScrollUpLayout;
    private View mWeightFoodLayout;
    private View mShareView;
    private ImageView mBluetoothStateView;
    private LinearLayout topEFLayout;
    private TextView topEFValue;
    private TextView topEFHint;
    private TextView topEFState;
    WeightAddDialog addDialog;
    WeightAddSTDialog stDialog;
    private boolean isPopShowSate = true;
    /**
     * Static, so it is shared by all instances and outlives them; it only reaches initView if it
     * is set before the view is created.
     */
    public static FragmentViewCallback fragmentViewCallback;

    /**
     * Last seen food/exercise configuration; onResume compares against it so the pager is rebuilt
     * only when that configuration changes.
     */
    private boolean mHasFoodOrExercise;

    /**
     * Backing list for NestedFramgentsAdapter; replaced, not edited, on every setViewPager call.
     */
    private List<Fragment> fragments;
    /**
     * Request code passed when launching the role-add activity and matched again in
     * onActivityResult.
     */
    private static final int ROLE_ADD_REQUEST = 14;
    private RoleListPop roleListPop;

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            setPageIndicator(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private BroadcastReceiver mLocalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing shown role or a different id counts as a change and triggers the full
            // doChangeRole; the same id only refreshes the avatar, for example after the role's
            // icon was synced.
            if (intent.getAction().equals("ACTION_ROLES_SYNC")) {
                RoleInfo roleInfo = Account.getInstance(getActivity()).getRoleInfo();
                RoleInfo showingRole = mWeightFragment.getCurShowingRoleInfo();
                boolean isChanged = (showingRole == null || roleInfo.getId() != showingRole.getId())
                        ? true : false;
                if (isChanged) {
                    doChangeRole();
                } else {
                    updateRoleView();
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        MobClicKUtils.calEvent(getActivity(), "BROWSE_HOME_EVENT");
        rootView = inflater.inflate(R.layout.fragment_homepage_new_update, container, false);
        // Registered here and removed in onDestroyView. The receiver uses views and mWeightFragment
        // created later in this method.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_ROLES_SYNC");
        localBroadcastManager.registerReceiver(mLocalReceiver, filter);
        Config config = Config.getInstance(getActivity());
        // Computed before initValue because setViewPager reads it to decide whether the food and
        // exercise page is added.
        mHasFoodOrExercise = config.hasType(DataType.FOOD.getType()) || config.hasType(DataType.EXERCISE.getType());
        initView();
        initValue();
        return rootView;
    }

    /**
     * Must be called before onCreateView to take effect, because initView hands the callback its
     * views only once.
     */
    public static void setCallBackListener(FragmentViewCallback callback) {
        fragmentViewCallback = callback;
    }

    @Override
    public void onResume() {
        super.onResume();
        Config config = Config.getInstance(getActivity());
        boolean hasFoodOrExercise = config.hasType(DataType.FOOD.getType()) || config.hasType(DataType.EXERCISE.getType());
        // For example, if the food type was enabled while this screen was in the background, the
        // pager is rebuilt with two pages; rebuilding also creates a new WeightFragment.
        if (hasFoodOrExercise != mHasFoodOrExercise) {
            mHasFoodOrExercise = hasFoodOrExercise;
            setViewPager();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView; the receiver touches views, so it must not
        // outlive them.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mLocalReceiver);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        mTitleBarLayout = rootView.findViewById(R.id.titleBarLayout);
        // Top padding equal to the status bar height keeps the title bar content below the status
        // bar.
        mTitleBarLayout.setPadding(0, ScreenUtils.getStatusBarHeight(getContext()), 0, 0);
        mUserHeadImageView = (ImageView) rootView.findViewById(R.id.home_role_image);
        mShareView = rootView.findViewById(R.id.shareIcon);
        mBluetoothStateView = (ImageView) rootView.findViewById(R.id.bluetooth_state);
        dateIcon = (ImageButton) rootView.findViewById(R.id.dateIcon);
        mWeightIndexText = (TextView) rootView.findViewById(R.id.weightIndexText);
        mWeightFoodLayout = rootView.findViewById(R.id.weightFoodLayout);
        mWeightPageScrollUpLayout = rootView.findViewById(R.id.weight_page_scrollUpLayout);
        mTopWeightText = (TextView) mWeightPageScrollUpLayout.findViewById(R.id.top_weight_text);
        mUnitText = (TextView) mWeightPageScrollUpLayout.findViewById(R.id.unit);
        mPingjiaText = (TextView) mWeightPageScrollUpLayout.findViewById(R.id.pingjia);
        topEFLayout = (LinearLayout) rootView.findViewById(R.id.topEFLayout);
        topEFHint = (TextView) rootView.findViewById(R.id.topEFHint);
        topEFValue = (TextView) rootView.findViewById(R.id.topEFValue);
        topEFState = (TextView) rootView.findViewById(R.id.topEFState);

        // The callback receives the menu button and the weight tab label before their click
        // listeners are attached below.
        if (fragmentViewCallback != null) {
            fragmentViewCallback.getParentView(dateIcon, mWeightIndexText);
        }


        mUserHeadImageView.setOnClickListener(this);
        mShareView.setOnClickListener(this);
        dateIcon.setOnClickListener(this);
        mWeightIndexText.setOnClickListener(this);
        mWeightFoodLayout.setOnClickListener(this);

        mViewPager = (NoScrollViewPager) rootView.findViewById(R.id.viewpager);
        mViewPager.addOnPageChangeListener(onPageChangeListener);

        // INVISIBLE keeps the layout space. When logged in, the share icon still starts hidden and
        // only appears through setScrollUpViewVisibility or setTopEFStatView.
        if (!Account.getInstance(getActivity()).isAccountLogined()) {
            mUserHeadImageView.setVisibility(View.INVISIBLE);
            mShareView.setVisibility(View.INVISIBLE);
            dateIcon.setVisibility(View.INVISIBLE);
        } else {
            mUserHeadImageView.setVisibility(View.VISIBLE);
            mShareView.setVisibility(View.INVISIBLE);
            dateIcon.setVisibility(View.VISIBLE);
        }

    }

    private void initValue() {
        updateRoleView();
        setViewPager();
    }

    /**
     * 设置 ViewPager
     */

    private void setViewPager() {
        Account account = Account.getInstance(getActivity());
        // A new list, adapter and WeightFragment are built on each call, so any previous page
        // instances are dropped.
        fragments = new ArrayList<>();
        // Both branches add one fresh WeightFragment. A logged-in main role with food or exercise
        // configured also gets the food and exercise page, and a clickable weight tab label.
        if (account.isAccountLogined() && account.hasMainRole() && account.isMainRole() && mHasFoodOrExercise) {
            mWeightFragment = new WeightFragment();
            fragments.add(mWeightFragment);
            fragments.add(new FoodExerciseFragment());
            // The weight tab label is clickable only in the two-page case, where it switches back
            // to page 0.
            mWeightIndexText.setEnabled(true);
        } else {
            mWeightFragment = new WeightFragment();
            fragments.add(mWeightFragment);
            mWeightIndexText.setEnabled(false);
        }
        mViewPager.setAdapter(new NestedFramgentsAdapter(getChildFragmentManager()));
        mViewPager.setCurrentItem(0, false);
        // Avatar taps, which open the role list, are only enabled when logged in.
        if (!Account.getInstance(getActivity()).isAccountLogined()) {
            mUserHeadImageView.setEnabled(false);
        } else {
            mUserHeadImageView.setEnabled(true);
        }
    }

    /**
     * 切换角色后更新界面
     */

    public void doChangeRole() {
        // The BLE controller reselects the role first; the pager is then rebuilt so a new
        // WeightFragment shows the newly selected role.
        BLEController.create(getContext()).reSelecteRole12();
        updateRoleView();
        setViewPager();
    }

    /**
     * 更新圆形角色头像
     */
    public void updateRoleView() {
        // Reads the current role from Account each time, so it always reflects the role set most
        // recently by setRoleInfo.
        RoleInfo role = Account.getInstance(getActivity()).getRoleInfo();
        ImageLoad.setIcon(getActivity(), mUserHeadImageView, role.getIcon_image_path(), R.mipmap.default_head_image);
    }


    /**
     * Below 300 px the food layout and share icon fade out linearly: pX = 150 gives alpha 0.5, and
     * pX = 0 gives 1. From 300 px they are hidden and the intake layout fades in with alpha
     * pX/600, which is 0.5 at 300 and reaches 1 at 600. A state of 1 selects the loss texts, 2 the
     * gain texts, and any other value the keep texts.
     */
    public void setTopEFStatView(int pX, int kcal, int state) {
        if (pX < 300) {
            topEFLayout.setVisibility(View.GONE);
            mShareView.setVisibility(View.VISIBLE);
            mWeightFoodLayout.setVisibility(View.VISIBLE);
            float alpha = 1.0f - pX / 300.0f;
            mWeightFoodLayout.setAlpha(alpha);
            mShareView.setAlpha(alpha);
        } else {
            mWeightFoodLayout.setVisibility(View.GONE);
            mShareView.setVisibility(View.INVISIBLE);
            topEFLayout.setVisibility(View.VISIBLE);
            topEFLayout.setAlpha(1f * (pX) / 600);
            topEFValue.setText(kcal + "");
            String text = getString(R.string.intakeTip3);
            String status = getString(R.string.roleWeightKeep);
            if (state == 1) {
                text = getString(R.string.intakeTip1);
                status = getString(R.string.roleWeightLoss);
            } else if (state == 2) {
                text = getString(R.string.intakeTip2);
                status = getString(R.string.roleWeightGain);
            }

            topEFState.setText(status);
            topEFHint.setText(text);
        }
    }

    /**
     * drawableIndex is a drawable resource id, and -1 keeps the current image while only the
     * visibility changes; value is a View visibility constant. The null check covers calls made
     * before initView.
     */
    public void setBluetoothStateView(int drawableIndex, int value) {
        if (mBluetoothStateView != null) {
            if (drawableIndex != -1) {
                mBluetoothStateView.setImageResource(drawableIndex);
            }
            mBluetoothStateView.setVisibility(value);
        }
    }

    /**
     * 手动添加数据弹窗
     */
    public void showHandAddWeightDialog() {
        int unit = Config.getInstance(getActivity()).getIntWeightUnit();
        // 1403 为 ST 单位
        if (unit == 1403) {
            showStDialog();
        } else {
            showCommonDialog();
        }
    }

    /**
     * 非 ST 单位的弹窗
     */
    public void showCommonDialog() {
        // The dialog is kept in a field so the confirm listener can read the entered weight.
        // mWeightFragment is read at click time, so the weight goes to the current page even if
        // the pager was rebuilt in between.
        addDialog = new WeightAddDialog(getActivity());
        addDialog.showDialog();
        addDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WeightEntity weight = addDialog.getWeight();
                mWeightFragment.showMatchDailog(Account.getInstance(getActivity()).findRoleALL(), weight);
            }
        });
    }

    /**
     * 显示 ST 的弹窗
     */

    public void showStDialog() {
        // Same flow as showCommonDialog but with the stone-unit dialog; the weight and the full
        // role list go to the current weight page.
        stDialog = new WeightAddSTDialog(getActivity());
        stDialog.showDialog();
        stDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WeightEntity weight = stDialog.getWeight();
                mWeightFragment.showMatchDailog(Account.getInstance(getActivity()).findRoleALL(), weight);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (mUserHeadImageView == v) {
            // The popup lists every role. A null result means the add entry was chosen; a non-null
            // result becomes the current role and goes through doChangeRole.
            List<RoleInfo> roleInfoList = Account.getInstance(getActivity()).findRoleALL();
            roleListPop = new RoleListPop(getActivity(), roleInfoList);
            roleListPop.setRoleCheckImp(new RoleListPop.RoleCheckImp() {
                @Override
                public void checkRoleResult(RoleInfo result) {
                    if (result == null) {
                        // An account may hold at most 8 roles; at 8 or more a toast is shown and
                        // no activity is started.
                        if (RoleDB.getInstance(getActivity()).getRoleCount(Account.getInstance(getActivity()).getAccountInfo().getId()) >= 8) {
                            CustomToast.showToast(getContext(), getString(R.string.myselfNoAdd), 0);
                            return;
                        }
                        // The new role comes back through onActivityResult with ROLE_ADD_REQUEST.
                        RoleAddActivityUtils.startActivityFormResultFromFragment(HomeFragment.this, ROLE_ADD_REQUEST);
                    } else {
                        Account.getInstance(getContext()).setRoleInfo(result);
                        doChangeRole();
                    }
                }
            });
            roleListPop.showPop(mUserHeadImageView);
        } else if (mWeightIndexText == v) {
            // Taps are ignored while the weight page reports it is scrolling.
            if (mIsChildScrolling) {
                return;
            }
            // Undoes any fade left by setTopEFStatView and returns to page 0. setPageIndicator is
            // called directly because ViewPager does not report a page change when page 0 is
            // already selected.
            mWeightFoodLayout.setAlpha(1.0f);
            mShareView.setAlpha(1.0f);
            mUserHeadImageView.setEnabled(true);
            mViewPager.setCurrentItem(0, false);
            setPageIndicator(0);
            MobClicKUtils.calEvent(getActivity(), "WEIGHT_CLICK_EVENT");
        } else if (mWeightFoodLayout == v) {
            // Has an effect only when the pager holds the second, food and exercise page.
            mViewPager.setCurrentItem(1, false);
        } else if (v == dateIcon) {
            // A new popup is built on each tap; each working row dismisses it before acting.
            morePopWindow = new HomeWeigthPop(getActivity());
            morePopWindow.showPopupWindow(dateIcon);
            morePopWindow.weightCalendarLl.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    // Launched through the host activity so the fade-in transition can be applied
                    // right after.
                    getActivity().startActivity(new Intent(getActivity(), WeightCalendarActivity.class));
                    getActivity().overridePendingTransition(R.anim.alpha_in, 0);
                }
            });
            morePopWindow.myGirthLl.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                }
            });
            morePopWindow.addWeightLl.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    showHandAddWeightDialog();
                }
            });
            morePopWindow.quickPpunchLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    morePopWindow.dismiss();
                    Intent intent = new Intent(getContext(), PunchClockActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(com.solbevio.community.R.anim.alpha_in, 0);
                }
            });
            MobClicKUtils.calEvent(getActivity(), "HOME_MENU_EVENT");
        } else if (mShareView == v) {
            //立即分享
            if (mViewPager.getCurrentItem() == 0) {
                startActivity(new Intent(getActivity(), ShareActivity.class));
            } else {
                File file = FileUtil.getNewFile(getActivity(), "solbevio");
                String imgPath = FileUtil.savePuzzle(rootView, file, 100);
                ShareUtils shareUtils = new ShareUtils(getActivity(), imgPath);
                shareUtils.setToMainActivity(false);
                shareUtils.shareDialog();
            }
            MobClicKUtils.calEvent(getActivity(), "SHARE_CLICK_EVENT");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with data is used; the returned role becomes the current role,
        // and the screen is rebuilt around it.
        if (resultCode == Activity.RESULT_OK && requestCode == ROLE_ADD_REQUEST && data != null) {
            RoleInfo roleInfo = data.getParcelableExtra(RoleInfo.ROLE_KEY);
            Account.getInstance(getContext()).setRoleInfo(roleInfo);
            doChangeRole();
        }
    }

    public void setWeightLayoutScrollState(boolean x) {
        // Read by onClick to ignore taps on the weight tab label while the flag is true.
        mIsChildScrolling = x;
    }


    /**
     * 设置顶部体重值 单位 评价
     *
     * @param entity 体重数据，为空时隐藏
     */
    public void setScrollUpViewData(WeightEntity entity) {
        if (entity != null) {
            mTopWeightText.setVisibility(View.VISIBLE);
            mUnitText.setVisibility(View.VISIBLE);
            mPingjiaText.setVisibility(View.VISIBLE);
            // The weight is shown in the user's configured unit, with the BMI rating next to it.
            String unit = StandardUtil.getWeightExchangeUnit(getContext());
            String weight = entity.getDisplayWeight(getContext(), unit);
            int level = WeighDataParser.getBmiLevel(entity);
            // getBmiLevel is treated as 1-based, so level 2 reads index 1 of the BMI standards
            // array.
            level -= 1;
            mTopWeightText.setText(weight);
            mUnitText.setText(unit);
            mPingjiaText.setText(WeighDataParser.StandardSet.BMI.getStandards()[level]);
            mPingjiaText.setTextColor(getResources().getColor(R.color.mainColor));
        } else {
            mTopWeightText.setVisibility(View.GONE);
            mUnitText.setVisibility(View.GONE);
            mPingjiaText.setVisibility(View.GONE);
        }
        // Logged-out users see no rating; INVISIBLE keeps the title layout from shifting.
        if (!Account.getInstance(getActivity()).isAccountLogined()) {
            mPingjiaText.setVisibility(View.INVISIBLE);
            mWeightIndexText.setGravity(Gravity.CENTER);
        }
    }

    /**
     * The flag is stored first because setScrollUpViewVisibility reads the field rather than
     * taking an argument.
     */
    public void setScrollUpViewState(boolean scrollUp) {
        mIsWeightScrollUp = scrollUp;
        setScrollUpViewVisibility();
    }

    private void setScrollUpViewVisibility() {
        // Scrolled up: solid main-colour bar, compact weight summary shown, and the food layout,
        // menu and share icon hidden. Otherwise the image background and those controls return.
        // The logged-out check afterwards hides share and menu in both cases.
        if (mIsWeightScrollUp) {
            mTitleBarLayout.setBackgroundColor(getResources().getColor(R.color.mainColor));
            mWeightPageScrollUpLayout.setVisibility(View.VISIBLE);
            mWeightFoodLayout.setVisibility(View.GONE);
            dateIcon.setVisibility(View.INVISIBLE);
            mShareView.setVisibility(View.INVISIBLE);
            mWeightIndexText.setGravity(Gravity.CENTER);
        } else {
            mTitleBarLayout.setBackgroundResource(R.mipmap.weight_bg_head);
            mWeightPageScrollUpLayout.setVisibility(View.GONE);
            mWeightFoodLayout.setVisibility(View.VISIBLE);
            dateIcon.setVisibility(View.VISIBLE);
            mShareView.setVisibility(View.VISIBLE);
            mWeightIndexText.setGravity(Gravity.CENTER);
        }
        if (!Account.getInstance(getActivity()).isAccountLogined()) {
            mShareView.setVisibility(View.INVISIBLE);
            dateIcon.setVisibility(View.INVISIBLE);
            mWeightIndexText.setGravity(Gravity.CENTER);
        }
    }

    private void setPageIndicator(int position) {
        // Page 0 uses the image background, a white label and a visible menu button. Page 1 uses a
        // dark solid bar, dims the label to 0x33 alpha white, and removes the menu. Any other
        // position leaves the bar unchanged.
        if (position == 0) {
            mTitleBarLayout.setBackgroundResource(R.mipmap.weight_bg_head);
            mWeightIndexText.setTextColor(Color.WHITE);
            dateIcon.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            mTitleBarLayout.setBackgroundColor(0xFF3C325A);
            mWeightIndexText.setTextColor(0x33FFFFFF);
            dateIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Because FragmentStatePagerAdapter can return a restored fragment instead of calling getItem,
     * instantiateItem copies whatever WeightFragment it returns back into mWeightFragment.
     */
    private class NestedFramgentsAdapter extends FragmentStatePagerAdapter {

        NestedFramgentsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // One or two pages, depending on the branch taken in setViewPager.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item instanceof WeightFragment) {
                mWeightFragment = (WeightFragment) item;
            }
            return item;
        }
    }
}
