/*
 * Shows one weigh record's indicators as swipeable fragment pages under a horizontal strip of
 * title tabs. initValue reads the record and the requested indicator from the intent. It builds
 * matching lists of pages and titles from R1, axunge, the computed age and the 8-electrode check,
 * then picks the start page by matching the requested page's class. mCurPosition holds the
 * selection: a page swipe or a tab tap updates it, rebinds the old and new tabs, and moves the
 * other widget to match. After each change the tab strip is scrolled so a selected tab right of
 * centre moves to the middle.
 */
package com.solbevio.btcontrol.bluettooth.report.nnew.index;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.OnClick;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.code.code.algorithm.CsAlgoBuilder;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.model.WeightEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 报告单内部的功能指标
 */
public class ReportIndexActivity extends FragmentActivity {

    /**
     * Index into both fragments and nameIdList; it stays 0 when no page's class matches the
     * requested one.
     */
    private int mCurPosition;
    private RecyclerView nameRecyclerView;
    /**
     * fragments and nameIdList are parallel, so entry i of each is the same page; they must be
     * filled in the same order under the same conditions.
     */
    private List<BaseIndexFragment> fragments;
    private List<Integer> nameIdList;
    /**
     * Kept as a field because scrollRecyclerViewToProperPosition reads its cached first visible
     * position.
     */
    private MyOnScrollListener mOnScrollListener = new MyOnScrollListener();
    private MyRecyclerViewAdapter mAdapter;
    private ViewPager mViewPager;

    private WeightEntity mWeightEntity;
    private ImageView cancelIv;


    //指定查看页面name对应class map
    private SparseArray<Class> nNameClassMap = new SparseArray<>();

    {
        // Keys are indicator name ids and values are page classes; the map is used only to find
        // the start page.
        nNameClassMap.put(WeighDataParser.StandardSet.WEIGHT.getName(), IndexFragmentWeight.class);
        nNameClassMap.put(WeighDataParser.StandardSet.BMI.getName(), IndexFragmentBMI.class);
        nNameClassMap.put(WeighDataParser.StandardSet.AXUNGE.getName(), IndexFragmentAxunge.class);
        nNameClassMap.put(WeighDataParser.StandardSet.MUSCLE.getName(), IndexFragmentMuscle.class);
        nNameClassMap.put(WeighDataParser.StandardSet.VISCERA.getName(), IndexFragmentViscera.class);
        nNameClassMap.put(WeighDataParser.StandardSet.WATER.getName(), IndexFragmentWater.class);
        nNameClassMap.put(WeighDataParser.StandardSet.METABOLISM.getName(), IndexFragmentMetabolism.class);
        nNameClassMap.put(WeighDataParser.StandardSet.BONE.getName(), IndexFragmentBone.class);
        nNameClassMap.put(WeighDataParser.StandardSet.WAISTHIP.getName(), IndexFragmentWaistHip.class);
        nNameClassMap.put(R.string.ReportIndexName_body_age, IndexFragmentBodyAge.class);
    }

    /**
     * 指定的报告单的名
     */
    public static final String INTENT_KEY_NAME = "name";

    /**
     * 传入的称重数据
     */
    public static final String INTENT_KEY_WEIGHT = "weight";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_index);

        initView();
        initValue();
    }

    private void initView() {
        nameRecyclerView = findViewById(R.id.nameRecyclerView);
        mViewPager = findViewById(R.id.mViewPager);
        cancelIv = findViewById(R.id.detail_cancel);
    }

    private void initValue() {
        mWeightEntity = getIntent().getParcelableExtra(INTENT_KEY_WEIGHT);
        // The default BODILY has no entry in the map, so pointClass is null, no page matches, and
        // the pager opens on page 0.
        int indexName = getIntent().getIntExtra(INTENT_KEY_NAME, WeighDataParser.StandardSet.BODILY.getName());
        Class pointClass = nNameClassMap.get(indexName);

        //页面
        fragments = new ArrayList<>();
        //与页面对应的标题名称
        nameIdList = new ArrayList<>();

        // The age only matters in the R1 branch: above 5 the full set is shown, otherwise only
        // weight and BMI.
        int calAge = WeighDataParser.getCalAge(Account.getInstance(this).getRoleInfo(), mWeightEntity);
        // With R1 > 0 the page set depends on age; otherwise a positive axunge gives the full set
        // without waist-hip, and neither gives weight and BMI only.
        if (mWeightEntity.getR1() > 0.0f) {
            if (calAge > 5) {
                fragments.add(new IndexFragmentWeight());
                fragments.add(new IndexFragmentBMI());
                fragments.add(new IndexFragmentAxunge());
                fragments.add(new IndexFragmentMuscle());
                fragments.add(new IndexFragmentViscera());
                fragments.add(new IndexFragmentWater());
                fragments.add(new IndexFragmentMetabolism());
                fragments.add(new IndexFragmentBone());

                //腰臀比只对8电极秤显示
                if (CsAlgoBuilder.is8FatScale(mWeightEntity.getRn8())) {
                    fragments.add(new IndexFragmentWaistHip());
                }

                fragments.add(new IndexFragmentBodyAge());

                nameIdList.add(R.string.weight);
                nameIdList.add(R.string.ReportIndexName_bmi);
                nameIdList.add(R.string.ReportIndexName_axunge);
                nameIdList.add(R.string.ReportIndexName_muscle);
                nameIdList.add(R.string.ReportIndexName_viscera);
                nameIdList.add(R.string.ReportIndexName_water);
                nameIdList.add(R.string.metabolism);
                nameIdList.add(R.string.ReportIndexName_bone);
                //腰臀比只对8电极秤显示
                if (CsAlgoBuilder.is8FatScale(mWeightEntity.getRn8())) {
                    nameIdList.add(R.string.ReportIndexName_waist_hip);
                }
                nameIdList.add(R.string.ReportIndexName_body_age);
            } else {
                fragments.add(new IndexFragmentWeight());
                fragments.add(new IndexFragmentBMI());
                nameIdList.add(R.string.weight);
                nameIdList.add(R.string.ReportIndexName_bmi);
            }

        } else if (mWeightEntity.getAxunge() > 0.0f) {
            fragments.add(new IndexFragmentWeight());
            fragments.add(new IndexFragmentBMI());
            fragments.add(new IndexFragmentAxunge());
            fragments.add(new IndexFragmentMuscle());
            fragments.add(new IndexFragmentViscera());
            fragments.add(new IndexFragmentWater());
            fragments.add(new IndexFragmentMetabolism());
            fragments.add(new IndexFragmentBone());
            fragments.add(new IndexFragmentBodyAge());

            nameIdList.add(R.string.weight);
            nameIdList.add(R.string.ReportIndexName_bmi);
            nameIdList.add(R.string.ReportIndexName_axunge);
            nameIdList.add(R.string.ReportIndexName_muscle);
            nameIdList.add(R.string.ReportIndexName_viscera);
            nameIdList.add(R.string.ReportIndexName_water);
            nameIdList.add(R.string.metabolism);
            nameIdList.add(R.string.ReportIndexName_bone);
            nameIdList.add(R.string.ReportIndexName_body_age);
        } else {
            fragments.add(new IndexFragmentWeight());
            fragments.add(new IndexFragmentBMI());
            nameIdList.add(R.string.weight);
            nameIdList.add(R.string.ReportIndexName_bmi);
        }

        // Each page gets the record here, before the pager creates any of their views.
        for (BaseIndexFragment fragment : fragments) {
            fragment.setWeightEntity(mWeightEntity);
        }


        // The comparison is by exact class, and the first matching page wins.
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i).getClass() == pointClass) {
                mCurPosition = i;
                break;
            }
        }

        nameRecyclerView.setItemAnimator(new DefaultItemAnimator());
        nameRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        nameRecyclerView.addItemDecoration(new ItemDivider());
        nameRecyclerView.addOnScrollListener(mOnScrollListener);

        mAdapter = new MyRecyclerViewAdapter();
        nameRecyclerView.setAdapter(mAdapter);
        // smoothScrollToPosition only brings the tab into view; the posted centring runs after
        // layout, when the strip's children can be measured.
        nameRecyclerView.smoothScrollToPosition(mCurPosition);
        nameRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                scrollRecyclerViewToProperPosition();
            }
        });


        // The adapter returns the instances already built in fragments rather than creating new
        // ones.
        mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()));
        // The start page is set before the listener is added, so it does not fire onPageSelected;
        // mCurPosition is already correct.
        mViewPager.setCurrentItem(mCurPosition);
        mViewPager.addOnPageChangeListener(onPageChangeListener);

        cancelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called after finish to set the exit animation; 0 means the activity underneath
                // gets no enter animation.
                overridePendingTransition(0, R.anim.alpha_out);
            }
        });

    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The old index is saved so the old tab is rebound unchecked and the new tab checked.
            final int oldPos = mCurPosition;

            mCurPosition = position;
            mAdapter.notifyItemChanged(oldPos);
            mAdapter.notifyItemChanged(mCurPosition);

            nameRecyclerView.smoothScrollToPosition(mCurPosition);
            nameRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    scrollRecyclerViewToProperPosition();
                }
            });
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    //================名称选择器===================//

    private class ItemDivider extends RecyclerView.ItemDecoration {
        /**
         * 8dp converted to pixels for this screen, e.g. 16px at density 2.0.
         */
        private final int dp8 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        private int firstViewWidth;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every tab but the first gets an 8dp left gap, so the first sits flush with the
            // strip's edge.
            if (parent.getChildAdapterPosition(view) == 0) //0的位置左右为0
            {
                outRect.set(0, 0, 0, 0);
            } else {
                outRect.set(dp8, 0, 0, 0);
            }
        }
    }


    private class NameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RadioButton radioButton;

        NameViewHolder(View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.rb);
            radioButton.setBackgroundResource(R.drawable.report_index_radiobutton_while_bg);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Tapping the tab that is already checked does nothing.
            if (!radioButton.isChecked()) {
                int position = getAdapterPosition();

                final int oldPos = mCurPosition;

                mCurPosition = position;
                mAdapter.notifyItemChanged(oldPos);
                mAdapter.notifyItemChanged(mCurPosition);

                // This page change fires onPageSelected, which finds mCurPosition already equal to
                // the new position, rebinds that tab again and centres the strip.
                mViewPager.setCurrentItem(position);
            }
        }
    }


    private class MyRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new NameViewHolder(LayoutInflater.from(ReportIndexActivity.this).inflate(R.layout.radiobutton_unit, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            NameViewHolder mViewHolder = (NameViewHolder) holder;
            mViewHolder.radioButton.setText(nameIdList.get(position));
            // The checked state is set in both cases because recycled holders keep their previous
            // state.
            if (mCurPosition == position) {
                mViewHolder.radioButton.setChecked(true);
            } else {
                mViewHolder.radioButton.setChecked(false);
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 while the title list has not been built.
            return nameIdList == null ? 0 : nameIdList.size();
        }
    }

    private class MyOnScrollListener extends RecyclerView.OnScrollListener {
        private int lastVisibleItemPosition;
        private int firstVisibleItemPosition;

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                // These cached positions are read when centring the selected tab; they change only
                // on scroll events, so they stay 0 until the strip first scrolls.
                lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            }
        }
    }

    /**
     * 初始显示的title位置不合适，滚动到合适位置
     */
    private void scrollRecyclerViewToProperPosition() {
        try {
            RecyclerView.LayoutManager layoutManager = nameRecyclerView.getLayoutManager();
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();

            //可见item中间位置以后的位置
            if (mCurPosition - mOnScrollListener.firstVisibleItemPosition - (visibleItemCount / 2) > 0) {
                //选项右滚到中间
                View selectView = nameRecyclerView.getChildAt(mCurPosition - mOnScrollListener.firstVisibleItemPosition);
                View centerView = nameRecyclerView.getChildAt(visibleItemCount / 2);
                int x = selectView.getLeft() - centerView.getLeft();
                nameRecyclerView.scrollBy(x, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //=============页面===============//

    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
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


    /**
     * The generated binding attaches this to the backImager view; it closes without the fade used
     * by the cancel icon.
     */
    @OnClick(R.id.backImager)
    public void onClick() {
        finish();
    }
}
