/*
 * Shows one weighing record as a swipeable set of detail pages, with a row of dots marking the
 * current page. onCreate reads the start position, a home flag and the parcelled record and role
 * from the bundle stored under TAG in the intent. initView then picks one page set of two, eight
 * or twelve pages, and the matching show method puts the same number of dots into mPoints, so dot
 * i stands for page i. Page selection and onResume both call setPoint to light the dot for index.
 */
package com.solbevio.btcontrol.bluettooth.report;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.report.item.DetailAxungeFragment;
import com.solbevio.btcontrol.bluettooth.report.item.DetailBmiFragment;
import com.solbevio.btcontrol.bluettooth.report.item.DetailBoneFragment;
import com.solbevio.btcontrol.bluettooth.report.item.DetailCorpulentFragment;
import com.solbevio.btcontrol.bluettooth.report.item.DetailMetabolismFragment;
import com.solbevio.btcontrol.bluettooth.report.item.DetailMuscleFragment;
import com.solbevio.btcontrol.bluettooth.report.item.DetailProteinFragment;
import com.solbevio.btcontrol.bluettooth.report.item.DetailThinFragment;
import com.solbevio.btcontrol.bluettooth.report.item.DetailVisceraFragment;
import com.solbevio.btcontrol.bluettooth.report.item.DetailWaterContainFragment;
import com.solbevio.btcontrol.bluettooth.report.item.DetailWaterFragment;
import com.solbevio.btcontrol.bluettooth.report.item.DetailWeightFragment;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.DetailPageTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：详情查看
 */

public class ReportDetailActivity extends FragmentActivity {

    public final static String TAG = "ReportDetailActivity";

    /**
     * Starts as the bundle's position and is updated in onPageSelected, so onResume lights the
     * last page viewed again.
     */
    private int index;// 要显示的位置
    private WeightEntity mRoleDataInfo;
    private RoleInfo mRoleInfo;
    private ViewHolder mViewHolder;
    private ArrayList<Fragment> mFragments;
    private List<View> mPoints;

    /**
     * When true, the eight-page set is used whatever the record contains.
     */
    private boolean isHomeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_detail);
        Bundle mBundle = getIntent().getBundleExtra(TAG);
        // If the bundle is missing, the pager is never set up and mRoleDataInfo stays null, so
        // iniValue and onDestroy do nothing.
        if (mBundle == null) {
            return;
        }

        index = mBundle.getInt("position");
        isHomeFragment = mBundle.getBoolean("isHomeFragment",false);
        mRoleDataInfo = mBundle.getParcelable("roledata");
        mRoleInfo = mBundle.getParcelable("role");
        // A null record also skips initView, and the layout is shown with no pages.
        if (mRoleDataInfo == null)
            return;

        initView();

    }

    /**
     * Neither calls super nor writes to outState, so a recreated activity carries no saved state
     * from here and onCreate rebuilds everything from the intent.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * initPointView has to run first, because the show methods read the point fields and add to
     * mPoints, which it creates.
     */
    private void initView() {
        mViewHolder = new ViewHolder();
        mViewHolder.detail = (ViewPager) findViewById(R.id.report_detail_viewpager);
        initPointView();

        mFragments = new ArrayList<>();

      // The home flag is checked first, then judgeRlAndBw, then a positive axunge. For example, a
      // record with axunge 0 for which judgeRlAndBw is false gets only the two basic pages.
      if (isHomeFragment){
          addAxungeFrgment();
          showAxungePoint();
      }else{
         if (WeighDataParser.judgeRlAndBw(mRoleDataInfo)){
              addRlFragemnet();
              showR1Point();
          }else if(mRoleDataInfo.getAxunge() > 0){
              addAxungeFrgment();
              showAxungePoint();
          }else {
              addBasicFragment();
              showBasicPoint();
          }
      }
        // 12 is the size of the largest page set, so every page stays created while the user
        // swipes.
        mViewHolder.detail.setOffscreenPageLimit(12);
        mViewHolder.detail.setAdapter(new DetailFragmentPagerAdapter(getSupportFragmentManager()));
        mViewHolder.detail.setPageTransformer(true, new DetailPageTransformer());
        // ViewPager keeps the shown page inside the page range, but index itself is left as is, so
        // an index past the last page would leave setPoint lighting no dot.
        mViewHolder.detail.setCurrentItem(index);
        // The listener is added after setCurrentItem, so the first jump is not reported here;
        // onResume lights its dot instead.
        mViewHolder.detail.addOnPageChangeListener(new DetailOnPageChangeListener());

    }

    /**
     * Two pages, matching the two dots kept by showBasicPoint.
     */
    public void addBasicFragment(){
        mFragments.add(new DetailWeightFragment());
        mFragments.add(new DetailBmiFragment());
    }

    /**
     * Eight pages, matching the first eight dots kept by showAxungePoint.
     */
    public void addAxungeFrgment(){
        mFragments.add(new DetailWeightFragment());
        mFragments.add(new DetailBmiFragment());
        mFragments.add(new DetailAxungeFragment());
        mFragments.add(new DetailMuscleFragment());
        mFragments.add(new DetailVisceraFragment());
        mFragments.add(new DetailWaterFragment());
        mFragments.add(new DetailMetabolismFragment());
        mFragments.add(new DetailBoneFragment());
    }

    /**
     * Twelve pages in this order; the order sets which dot each page lights.
     */
    public void addRlFragemnet(){
        mFragments.add(new DetailWeightFragment());
        mFragments.add(new DetailBmiFragment());
        mFragments.add(new DetailAxungeFragment());
        mFragments.add(new DetailCorpulentFragment());
        mFragments.add(new DetailMuscleFragment());
        mFragments.add(new DetailThinFragment());
        mFragments.add(new DetailVisceraFragment());
        mFragments.add(new DetailProteinFragment());
        mFragments.add(new DetailBoneFragment());
        mFragments.add(new DetailMetabolismFragment());
        mFragments.add(new DetailWaterFragment());
        mFragments.add(new DetailWaterContainFragment());
    }

    /**
     * Takes a View so it can act as a click handler. It goes through the finish override below, so
     * the fade-out applies.
     */
    public void cancel(View view) {
        finish();
    }

    private void initPointView() {

        mViewHolder.point1 = (TextView) findViewById(R.id.detail_point1);
        mViewHolder.point2 = (TextView) findViewById(R.id.detail_point2);
        mViewHolder.point3 = (TextView) findViewById(R.id.detail_point3);
        mViewHolder.point4 = (TextView) findViewById(R.id.detail_point4);
        mViewHolder.point5 = (TextView) findViewById(R.id.detail_point5);
        mViewHolder.point6 = (TextView) findViewById(R.id.detail_point6);
        mViewHolder.point7 = (TextView) findViewById(R.id.detail_point7);
        mViewHolder.point8 = (TextView) findViewById(R.id.detail_point8);
        mViewHolder.point9 = (TextView) findViewById(R.id.detail_point9);
        mViewHolder.point10 = (TextView) findViewById(R.id.detail_point10);
        mViewHolder.point11 = (TextView) findViewById(R.id.detail_point11);
        mViewHolder.point12 = (TextView) findViewById(R.id.detail_point12);

        // Starts empty and is filled by the single show method that initView picks.
        mPoints = new ArrayList<>();
    }

    /**
     * Uses all twelve dots for the twelve-page set.
     */
    public void showR1Point(){
        mPoints.add(mViewHolder.point1);
        mPoints.add(mViewHolder.point2);
        mPoints.add(mViewHolder.point3);
        mPoints.add(mViewHolder.point4);
        mPoints.add(mViewHolder.point5);
        mPoints.add(mViewHolder.point6);
        mPoints.add(mViewHolder.point7);
        mPoints.add(mViewHolder.point8);
        mPoints.add(mViewHolder.point9);
        mPoints.add(mViewHolder.point10);
        mPoints.add(mViewHolder.point11);
        mPoints.add(mViewHolder.point12);
    }

    public void showAxungePoint(){
        mPoints.add(mViewHolder.point1);
        mPoints.add(mViewHolder.point2);
        mPoints.add(mViewHolder.point3);
        mPoints.add(mViewHolder.point4);
        mPoints.add(mViewHolder.point5);
        mPoints.add(mViewHolder.point6);
        mPoints.add(mViewHolder.point7);
        mPoints.add(mViewHolder.point8);
        // Hidden dots are left out of mPoints, so setPoint never changes their background.
        mViewHolder.point9.setVisibility(View.GONE);
        mViewHolder.point10.setVisibility(View.GONE);
        mViewHolder.point11.setVisibility(View.GONE);
        mViewHolder.point12.setVisibility(View.GONE);
    }

    /**
     * Keeps only the first two dots and hides the other ten.
     */
    public void showBasicPoint(){
        mPoints.add(mViewHolder.point1);
        mPoints.add(mViewHolder.point2);
        mViewHolder.point3.setVisibility(View.GONE);
        mViewHolder.point4.setVisibility(View.GONE);
        mViewHolder.point5.setVisibility(View.GONE);
        mViewHolder.point6.setVisibility(View.GONE);
        mViewHolder.point7.setVisibility(View.GONE);
        mViewHolder.point8.setVisibility(View.GONE);
        mViewHolder.point9.setVisibility(View.GONE);
        mViewHolder.point10.setVisibility(View.GONE);
        mViewHolder.point11.setVisibility(View.GONE);
        mViewHolder.point12.setVisibility(View.GONE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // mFragments is null when onCreate returned early. Otherwise onDestroyView is called
        // directly on each page instance.
        if (mFragments != null) {
            for (int i = 0; i < mFragments.size(); i++) {
                Fragment mFragment = mFragments.get(i);
                if (mFragment != null) {
                    mFragment.onDestroyView();
                }
            }
        }

    }

    /**
     * Serves the instances built in initView rather than new ones; getItem is called only for a
     * position the fragment manager has not yet stored.
     */
    class DetailFragmentPagerAdapter extends FragmentPagerAdapter {
        public DetailFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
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

    class DetailOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Kept in the field so onResume can restore the matching dot.
            index = position;
            setPoint(index);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private class ViewHolder {
        public TextView point1;
        public TextView point2;
        public TextView point3;
        public TextView point4;
        public TextView point5;
        public TextView point6;
        public TextView point7;
        public TextView point8;
        public TextView point9;
        public TextView point10;
        public TextView point11;
        public TextView point12;
        public ViewPager detail;
    }

    /**
     * Returns the record read in onCreate; it is null if the bundle or record was missing.
     */
    public WeightEntity getRoleDataInfo() {
        return mRoleDataInfo;
    }

    /**
     * Returns the role from the bundle; it may be null even when a record is present.
     */
    public RoleInfo getRoleInfo() {
        return mRoleInfo;
    }

    @Override
    protected void onResume() {
        super.onResume();

        iniValue();
    }

    private void iniValue() {
        // Without a record there are no pages, so there is nothing to mark.
        if (mRoleDataInfo == null)
            return;

        setPoint(index);
    }

    /**
     * 显示选中页面点
     */
    private void setPoint(int position) {
        if (mPoints != null) {
            for (int i = 0; i < mPoints.size(); i++) {
                // Exactly one dot is lit. For example, with position 3 and eight dots, dot 3 gets
                // detail_on and the other seven get detail_off.
                if (i == position) {
                    mPoints.get(i).setBackgroundResource(R.drawable.detail_on);
                } else {
                    mPoints.get(i).setBackgroundResource(R.drawable.detail_off);
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // 0 gives no enter animation to the screen that comes back, while this one fades out with
        // alpha_out.
        overridePendingTransition(0, R.anim.alpha_out);
    }
}
