/*
 * Shows the push list as one auto-scrolling, paged banner row inside a vlayout DelegateAdapter
 * section. The outer adapter always reports one row of type 5, whose holder wraps an
 * AutoScrollViewPager sized from the screen width. The nested PagerAdapter draws each PushInfo as
 * a page of type 6 and takes page holders from the shared RecycledViewPool. Both adapters read the
 * same pushInfos list, which setPushInfos refills. Binding attaches a pager adapter the first time
 * and only notifies it afterwards, while recycling detaches it. Page changes report a 1-based
 * index to SquareFragment, and tapping a page opens FindWebCommentActivity with that PushInfo.
 */
package com.solbevio.community.newCommunity.adater;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.RecyclablePagerAdapter;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.CategoryInfo;
import com.solbevio.code.model.PushInfo;
import com.solbevio.code.view.autoscollviewpage.AutoScrollViewPager;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.community.R;
import com.solbevio.community.Utils.imp.HotImp;
import com.solbevio.community.encyclopedia.FindWebCommentActivity;
import com.solbevio.community.newCommunity.fragment.SquareFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图的功能
 * <p>
 */

public class BannerDelegateAdapter extends DelegateAdapter.Adapter<BaseHolder> {

    /**
     * View type of the single outer row; onCreateViewHolder maps it to ViewPageViewHolder.
     */
    public static final int LINEAR_ACTIVE_PAGEVIEW_TYPE = 5;
    /**
     * View type of every page inside the pager; the PagerAdapter is built with this adapter, and
     * onCreateViewHolder maps this type to PageViewItemHolder.
     */
    public static final int LINEAR_ACTIVE_PAGEVIEW_ITEM_TYPE = 6;
    public static final String TAG = "BannerDelegateAdapter";
    private Context mContext;
    private LayoutHelper mLayoutHelper;

    /**
     * Worked example: a 1080 px wide screen gives a pager height of (int)(1080 × 0.33) = 356 px.
     */
    public static final float heightScale = 0.33F;//图片高度与屏幕宽度的比例

    /**
     * Pool handed to every PagerAdapter so that page holders can be reused across pages and
     * rebinds.
     */
    private RecyclerView.RecycledViewPool viewPool;
    private SquareFragment squareFragment;
    /**
     * Created once in the constructor and only cleared and refilled, so the inner PagerAdapter
     * always sees the current contents through the outer instance.
     */
    private List<PushInfo> pushInfos;

    public BannerDelegateAdapter(Context mContext, LayoutHelper mLayoutHelper, RecyclerView.RecycledViewPool viewPool, SquareFragment squareFragment) {
        this.mContext = mContext;
        this.mLayoutHelper = mLayoutHelper;
        this.viewPool = viewPool;
        this.squareFragment = squareFragment;
        this.pushInfos = new ArrayList<>();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public void onViewRecycled(BaseHolder holder) {
        if (holder instanceof ViewPageViewHolder) {
            AutoScrollViewPager autoScrollViewPager = ((ViewPageViewHolder) holder).viewpager;
            autoScrollViewPager.setAdapter(null);
        }
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int type) {
        if (type == LINEAR_ACTIVE_PAGEVIEW_TYPE) {
            return new ViewPageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.square_viewpager_layout, parent, false), squareFragment);
        } else if (type == LINEAR_ACTIVE_PAGEVIEW_ITEM_TYPE) {
            return new PageViewItemHolder(LayoutInflater.from(mContext).inflate(R.layout.square_viewpage_item_layout, parent, false));
        }
        // Any type other than the two constants yields null.
        return null;
    }

    public void setPushInfos(List<PushInfo> pushInfos) {
        // Null or empty input is ignored, so the banners already shown stay in place.
        if (pushInfos == null || pushInfos.isEmpty()) {
            return;
        }
        // The list is cleared and notified first, then refilled and notified a second time.
        this.pushInfos.clear();
        notifyDataSetChanged();
        this.pushInfos.addAll(pushInfos);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final BaseHolder holder, int position) {
        // Nothing is bound until data has arrived, so before then the pager has no adapter at all.
        if (pushInfos.isEmpty()) {
            return;
        }
        if (holder instanceof ViewPageViewHolder) {
            final ViewPageViewHolder pageViewHolder = (ViewPageViewHolder) holder;
            // The first bind creates the pager adapter; later binds only make it re-read the page
            // count and pages.
            if (pageViewHolder.viewpager.getAdapter() == null) {
                pageViewHolder.viewpager.setAdapter(new PagerAdapter(this, viewPool));
            } else {
                pageViewHolder.viewpager.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onBindViewHolderWithOffset(BaseHolder holder, int position, int offsetTotal) {

    }

    @Override
    public int getItemCount() {
        // Always exactly one row, whatever the number of pushes; the pushes become pages inside
        // it.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return LINEAR_ACTIVE_PAGEVIEW_TYPE;
    }


    class PagerAdapter extends RecyclablePagerAdapter<BaseHolder> {

        /**
         * @param adapter  parent adapter
         * @param viewPool reference to parent adapter's view pool to obtain shared views
         */
        public PagerAdapter(BannerDelegateAdapter adapter, RecyclerView.RecycledViewPool viewPool) {
            super(adapter, viewPool);
        }

        @Override
        public int getCount() {
            // The page count follows the list size; for example, 4 pushes give 4 pages and an
            // empty list gives none.
            return pushInfos == null ? 0 : pushInfos.size();
        }

        @Override
        public void onBindViewHolder(BaseHolder holder, int position) {
            // Only item holders are filled, each with the push at the same index as its page.
            if (holder instanceof PageViewItemHolder) {
                if (pushInfos != null) {
                    holder.refreshData(pushInfos.get(position), position);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Every page uses one type, so any pooled item holder can serve any page.
            return BannerDelegateAdapter.LINEAR_ACTIVE_PAGEVIEW_ITEM_TYPE;
        }

    }


    static
    class ViewPageViewHolder extends BaseHolder {
        private AutoScrollViewPager viewpager;
        private SquareFragment squareFragment;

        public ViewPageViewHolder(View itemView, SquareFragment squareFragment) {
            super(itemView);
            this.squareFragment = squareFragment;
            viewpager = (AutoScrollViewPager) itemView.findViewById(R.id.viewpager);
            // The height is set in code from heightScale instead of coming from the layout, and
            // the width fills the parent.
            viewpager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ((int) (ScreenUtils.getScreenWidth(itemView.getContext()) * heightScale))));
            viewpager.addOnPageChangeListener(mOnPageChangeListener);
        }

        /**
         * Maps the selected page to a 1-based index for the fragment: page 0 gives refreshPage(1),
         * and page 2 gives refreshPage(3).
         */
        private ViewPager.SimpleOnPageChangeListener mOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageScrollStateChanged(position);
                squareFragment.refreshPage(position + 1);
            }
        };
    }

    static class PageViewItemHolder extends BaseHolder<PushInfo> {
        ImageView bgImg;
        TextView contentText;

        /**
         * Reloaded from HotImp on every refreshData call; getCategoriesText searches this list.
         */
        public List<CategoryInfo> categorys;

        public PageViewItemHolder(View itemView) {
            super(itemView);
            bgImg = (ImageView) itemView.findViewById(R.id.bgImg);
            contentText = (TextView) itemView.findViewById(R.id.contentText);
        }

        @Override
        public void refreshData(final PushInfo data, int position) {
            super.refreshData(data, position);
            categorys = HotImp.init(itemView.getContext()).getPushCategorys();
            // Loads the cover image into bgImg and uses push_default as the default image.
            ImageLoad.setPush(itemView.getContext(), bgImg, data.getCover(), R.mipmap.push_default);
            contentText.setText(data.getTitle());
            // The listener is replaced on each bind, so a tap opens the push that is currently
            // bound, not one from an earlier bind.
            bgImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(itemView.getContext(), FindWebCommentActivity.class);
                    intent.putExtra("push", data);
                    itemView.getContext().startActivity(intent);
                }
            });
        }

        /**
         * Linear search by id that returns the title of the first matching category, or "" when no
         * category matches.
         */
        public String getCategoriesText(int categoriesId) {
            for (CategoryInfo info : categorys) {
                if (info.getId() == categoriesId) {
                    return info.getTitle();
                }
            }
            return "";
        }

    }
}
