/*
 * Shows push content by category as swipeable pages, with a horizontal tab strip kept in step.
 * initFragment builds an "all" entry with id -1 and then one PushFragment per category from
 * HotImp, filling names and fragments in parallel so a tab index equals its page index.
 * mCurPosition, taken from the "position" extra, is the shared selected index. Tapping a tab sets
 * it and moves the pager; selecting a page sets it, rebinds the old and new tabs and scrolls the
 * strip. After each change, scrollRecyclerViewToProperPosition shifts the strip using the visible
 * range that MyOnScrollListener records.
 */
package com.solbevio.community.newCommunity.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solbevio.code.model.CategoryInfo;
import com.solbevio.code.view.activity.SimpleActivity;
import com.solbevio.community.R;
import com.solbevio.community.Utils.imp.HotImp;
import com.solbevio.community.newCommunity.fragment.PushFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组列表
 */

public class PushListActivity extends SimpleActivity {

    private RecyclerView nameRecyclerView;//tab
    private ViewPager mViewPager;
    private MyRecyclerViewAdapter mAdapter;
    private List<String> names;
    /**
     * Selected index, read by onBindViewHolder so exactly one radio button is checked; it must
     * index into names.
     */
    private int mCurPosition = 0;
    private List<PushFragment> fragments;

    /**
     * Kept in a field so scrollRecyclerViewToProperPosition can read the recorded
     * firstVisibleItemPosition.
     */
    private MyOnScrollListener mOnScrollListener = new MyOnScrollListener();

    public static final String INTENT_FLAG = "countScore";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);
        // The default 0 selects the "all" tab.
        mCurPosition = getIntent().getIntExtra("position",0);
        initView();
    }

    /**
     * 初始化控件对象
     */
    private void initView() {
        nameRecyclerView = (RecyclerView) findViewById(R.id.nameRecyclerView);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        // Must run before either adapter is set, because both read names and fragments.
        initFragment();
        nameRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //横向RecyclerView
        nameRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        //添加间距
        nameRecyclerView.addItemDecoration(new ItemDivider());
        nameRecyclerView.addOnScrollListener(mOnScrollListener);
        mAdapter = new MyRecyclerViewAdapter();
        nameRecyclerView.setAdapter(mAdapter);
        // The posted runnable runs after the pending layout, when child views exist to measure.
        nameRecyclerView.smoothScrollToPosition(mCurPosition);
        //防止刚进去的时候点中的的tab不位于中间
        nameRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                scrollRecyclerViewToProperPosition();
            }
        });

        mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()));
        mViewPager.setCurrentItem(mCurPosition);
        // Keeps up to six pages on each side of the current one attached, so with 13 or fewer
        // pages none is torn down while swiping.
        mViewPager.setOffscreenPageLimit(6);
        // 为ViewPager绑定滑动监听
        mViewPager.addOnPageChangeListener(onPageChangeListener);
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        names = new ArrayList<>();
        fragments = new ArrayList<>();
        List<CategoryInfo> categoryInfos = HotImp.init(this).getPushCategorys();
        CategoryInfo allTypeInfo = new CategoryInfo();
        // id -1 marks the combined page covering every category.
        allTypeInfo.setId(-1);
        allTypeInfo.setTitle(getString(R.string.all));
        names.add(allTypeInfo.getTitle());
        fragments.add(PushFragment.newInstance(allTypeInfo));

        // categoryInfos must not be null; its order becomes the order of tabs 1 onward.
        for (CategoryInfo categoryInfo : categoryInfos) {
            names.add(categoryInfo.getTitle());
            fragments.add(PushFragment.newInstance(categoryInfo));
        }
    }


    /**
     * 为tab添加左间距
     */
    private class ItemDivider extends RecyclerView.ItemDecoration {

        private int firstViewWidth;
        /**
         * 8dp converted to pixels once; at a density of 3.0 this is 24 px.
         */
        private int dp8 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            int position = parent.getChildAdapterPosition(view);
            // The first tab gets no inset and every later tab gets dp8 on its left, giving gaps
            // between tabs but none at the leading edge.
            if (position == 0) {
                //第一个不需要间距
                outRect.set(0, 0, 0, 0);
            } else {
                outRect.set(dp8, 0, 0, 0);
            }
        }
    }

    /**
     * RecyclerView滑动监听
     */
    private class MyOnScrollListener extends RecyclerView.OnScrollListener {

        private int lastVisibleItemPosition;

        private int firstVisibleItemPosition;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            boolean isLinearLayoutManager = layoutManager instanceof LinearLayoutManager;

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                // Updated on every scroll of the strip; until the first scroll both fields stay 0.
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            }
        }
    }

    /**
     * ViewPager滑动监听器
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {


            // The old index is saved before it is overwritten so both the previous and the new tab
            // get rebound.
            int fromPosition = mCurPosition;
            mCurPosition = position;
            mAdapter.notifyItemChanged(fromPosition);
            mAdapter.notifyItemChanged(mCurPosition);

            // Brings the tab into view first; the posted step then shifts it once the strip has
            // laid out.
            nameRecyclerView.smoothScrollToPosition(mCurPosition);
            //刷新后布局不会马上改变，延后再居中选中的tab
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

    private class NameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RadioButton radioButton;

        NameViewHolder(View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.rb);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Tapping the already checked tab does nothing.
            if (!radioButton.isChecked()) {
                final int position = getAdapterPosition();
                int fromPosition = mCurPosition;
                mCurPosition = position;
                mAdapter.notifyItemChanged(fromPosition);
                mAdapter.notifyItemChanged(mCurPosition);
                // Changing the pager item fires onPageSelected, which repeats the rebinding and
                // also scrolls the strip.
                mViewPager.setCurrentItem(position);

            }
        }
    }

    /**
     * recyclerView平滑滚动算法核心代码
     */
    private void scrollRecyclerViewToProperPosition() {
        try {
            RecyclerView.LayoutManager layoutManager = nameRecyclerView.getLayoutManager();
            // Counts only the tab views currently attached, not all tabs; itemCount is the total.
            int childCount = layoutManager.getChildCount();
            int itemCount = layoutManager.getItemCount();

            // 可见子项数量的一半，即中间子项的下标
            int mRvHalfWidth = childCount / 2;

            // Worked example: first visible 2, 6 children so mRvHalfWidth 3, selected 7. Then 7 -
            // 2 - 3 = 2 > 0, so the strip scrolls by child 5's left minus child 3's left, moving
            // the selected tab to where child 3 began. A tab at or left of the middle causes no
            // scroll.
            if (mCurPosition - mOnScrollListener.firstVisibleItemPosition - mRvHalfWidth > 0) {
                View child = nameRecyclerView.getChildAt(mCurPosition - mOnScrollListener.firstVisibleItemPosition);
                int left = child.getLeft();
                int right = nameRecyclerView.getChildAt(mRvHalfWidth).getLeft();
                nameRecyclerView.scrollBy(left - right, 0);//移动选中的view到recyclerview的中心位置
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Viewpager适配器
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns a pre-built instance; FragmentPagerAdapter asks for it only when the manager
            // does not already hold that page's fragment.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    private class MyRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new NameViewHolder(LayoutInflater.from(PushListActivity.this).inflate(R.layout.radiobutton_unit, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            NameViewHolder viewHolder = (NameViewHolder) holder;

            viewHolder.radioButton.setText(names.get(position));
            // Both branches are needed because views are recycled: a reused row may still be
            // checked from an earlier position.
            if(mCurPosition == position){
                viewHolder.radioButton.setChecked(true);
            }else {
                viewHolder.radioButton.setChecked(false);
            }

        }

        @Override
        public int getItemCount() {
            // Guards against a null list, reporting zero tabs if it is not yet built.
            return names == null ? 0 : names.size();
        }
    }

}
