/*
 * Builds a scrolling square page from a chain of vlayout sub-adapters, hosted by one
 * DelegateAdapter inside a pull-to-refresh container. The chain holds a header, section titles,
 * two sticker grids, an article row, a banner and a load-more footer. Data comes through HotImp:
 * requsetData asks for the first sticker page and the push info. The shared HotCallback then
 * routes each reply by type into the grids or the banner, or marks the footer as exhausted when
 * the sticker reply is empty. The page counter ties the pieces together: requsetData resets it,
 * the footer click increments it, and onData reads it to decide how stickers are split between the
 * two grids. Scroll offsets are forwarded to the parent fragment, which has to be a
 * NewCommunityFragment because both scroll listeners cast to that type.
 */
package com.solbevio.community.newCommunity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solbevio.code.code.business.HotCallback;
import com.solbevio.code.code.util.ViewUtil;
import com.solbevio.code.view.activity.LazyFragment;
import com.solbevio.community.R;
import com.solbevio.community.Utils.imp.HotImp;
import com.solbevio.community.matter.clock.PunchClockActivity;
import com.solbevio.community.newCommunity.adater.BannerDelegateAdapter2;
import com.solbevio.community.newCommunity.adater.GridDelegateAdapter;
import com.solbevio.community.newCommunity.adater.ItemDelegateAdapter;
import com.solbevio.community.newCommunity.adater.MoreDelegateAdapter;
import com.solbevio.community.newCommunity.adater.TopDelegateAdapter;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class SquareFragment extends LazyFragment {
    SwipeRefreshLayout swipe;

    LinearLayout loading;

    RecyclerView recyclerView;

    GridDelegateAdapter gridAdapter;
    GridDelegateAdapter gridAdapter2;

    TopDelegateAdapter topAdapter;

    /**
     * Value in dp, converted with dip2px for the side margins and grid gaps; being public static,
     * one value is shared by every instance.
     */
    public static int defaultMargin = 12;


    private ImageView fastRecodIv;

    //滑动的距离
    public int scrollNumY = 0;

    /**
     * Holds only the latest dy, while scrollNumY accumulates. For scrolls of 20, 30 and -10,
     * scrollNumY ends at 40 and scrollNumY2 at -10.
     */
    public int scrollNumY2 = 0;


    VirtualLayoutManager layoutManager;

    DelegateAdapter delegateAdapter;

    MoreDelegateAdapter moreAdapter;

    private LinearLayout errLi;

    BannerDelegateAdapter2 bannerAdapter;

    ItemDelegateAdapter itemDelegateAdapter;
    /**
     * Passed as the first argument of every requestSticker call; page starts at 1 and is the only
     * value that changes between requests.
     */
    private int lodeIndex = 10;
    private int page = 1;
    /**
     * Kept so initRecyclerView can remove the previous listener before adding a new one; each
     * refresh rebuilds the list and would otherwise stack listeners.
     */
    private RecyclerView.OnScrollListener listScrollListener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.square_fragment, container, false);
        initView();
        return mParentView;
    }

    private void initView() {
        recyclerView = (RecyclerView) mParentView.findViewById(R.id.recyclerView);
        swipe = (SwipeRefreshLayout) mParentView.findViewById(R.id.swipe);
        loading = (LinearLayout) mParentView.findViewById(R.id.loading);
        fastRecodIv = (ImageView) mParentView.findViewById(R.id.fast_recod_iv);
        errLi = (LinearLayout) mParentView.findViewById(R.id.errorLayout);
        // Being offline only reveals the error layout here; the list setup and the first request
        // below still run.
        if (!judgeNetWork()){
            errLi.setVisibility(View.VISIBLE);
        }
        //加号
        fastRecodIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), PunchClockActivity.class));
                getActivity().overridePendingTransition(R.anim.alpha_in, 0);
            }
        });

        // Must run before requsetData at the end of this method, because requsetData calls
        // moreAdapter, which only exists after the adapters are built.
        initRecyclerView();
        /**
         * 滑动监听
         */
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollNumY += dy;
                Log.i("SquareFragment", "scrollNumY =" + scrollNumY);
                // getParentFragment is cast without a check, so this fragment must be hosted as a
                // child of NewCommunityFragment or the cast fails on the first scroll.
                NewCommunityFragment parentFragment = (NewCommunityFragment) getParentFragment();
                scrollNumY2 = dy;
                parentFragment.setTopLayoutScoll(scrollNumY, scrollNumY2);
            }
        });

        // Registered once per view creation; every reply to the requests made below, and to the
        // footer's page requests, comes back through this callback.
        HotImp.init(getActivity()).setCallback(callback);

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // An offline refresh stops the spinner and shows the error layout without touching
                // the existing list.
                if (!judgeNetWork()){
                    swipe.setRefreshing(false);
                    errLi.setVisibility(View.VISIBLE);
                    return;
                }
                errLi.setVisibility(View.GONE);
                //刷新数据
                initRecyclerView();
                requsetData();

            }
        });



        // The spinner is switched on before the first request; each of onData, onEmpty and onError
        // switches it off.
        swipe.setRefreshing(true);
        requsetData();

    }



    private void requsetData(){
        // Resetting to 1 makes the next sticker reply take the first-page branch in onData, and
        // the footer click continue from page 2.
        page = 1;
        HotImp.init(getContext()).requestSticker(lodeIndex, page);
        HotImp.init(getContext()).requestPushInfo();
        // Resets the footer to its normal text; onEmpty for TYPE_STICKER switches it to the
        // no-more-data text. moreAdapter must already exist, so initRecyclerView has to run before
        // this.
        moreAdapter.refrshText(false);
    }

    HotCallback<Object> callback = new HotCallback<Object>() {
        @Override
        public void onData(int type, Object data) {
            recyclerView.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
            swipe.setRefreshing(false);
            recyclerView.setVisibility(View.VISIBLE);
            switch (type) {
                case HotImp.TYPE_STICKER:
                    List tmp = (List) data;
                    // Worked cases: on page 1 with 10 stickers, entries 0 to 3 fill the upper
                    // two-column grid and the other 6 fill the lower grid. With only 3 stickers,
                    // all 3 go to the upper grid and the lower grid is left as it was. The subList
                    // results are views backed by tmp, not copies.
                    if (page == 1 || tmp.size() < 4) {
                        if (tmp.size() >= 4) {
                            List list1 = tmp.subList(0, 4);
                            gridAdapter.setStickerEntities(list1);
                            List list2 = tmp.subList(4, tmp.size());
                            gridAdapter2.setStickerEntities(list2);
                        }else{
                            gridAdapter.setStickerEntities(tmp);
                        }

                    } else {
                        // On later pages tmp holds every page so far (HotImp appends), so only the
                        // entries from index 4 on are handed to the lower grid.
                        List list2 = tmp.subList(4, tmp.size());
                        gridAdapter2.setStickerEntities(list2);
                    }

                    break;
                case HotImp.TYPE_PUSH:

                    // TYPE_PUSH is the answer to requestPushInfo and feeds the banner.
                    List list = (List) data;
                    // The banner adapter receives the push list exactly as delivered, with no size
                    // check.
                    bannerAdapter.setPushInfos(list);
                    break;
            }
        }

        @Override
        public void onEmpty(int type) {
            // Only an empty sticker reply changes the footer, switching it to its no-more-data
            // state; an empty reply of any other type just stops the spinner.
            swipe.setRefreshing(false);
            switch (type) {
                case HotImp.TYPE_STICKER:
                    moreAdapter.refrshText(true);
                    break;

            }
        }

        @Override
        public void onError(String msg, int err_code) {
            // Errors only stop the spinner; msg and err_code are ignored, and neither the error
            // layout nor the footer changes.
            swipe.setRefreshing(false);
        }


    };

    private void initRecyclerView() {
        layoutManager = new VirtualLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // A new pool is created on each build and set on the RecyclerView.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);

        delegateAdapter = new DelegateAdapter(layoutManager, true);
        recyclerView.setAdapter(delegateAdapter);
        // The order of this list is the on-screen order: header, health title, upper grid, article
        // row, banner, punch title, lower grid, footer.
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        adapters.add(getTopAdapter());
        adapters.add(getCommonItemAdapter(R.string.sq_health_man, R.string.sq_health_man_note));
        adapters.add(getGirdAdapter());
        adapters.add(getItemAdapter(1, 3));
        adapters.add(getBannerAdapter(viewPool));
        adapters.add(getCommonItemAdapter(R.string.sq_excellent_punch, R.string.sq_excellent_punch_note));
        adapters.add(getGirdAdapter2());
        adapters.add(getMoeAdapter());
        delegateAdapter.setAdapters(adapters);
        recyclerView.removeOnScrollListener(listScrollListener);
        listScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling settles or a drag starts while the first item (the header) is
                // visible, the parent is told through setTopLayoutScoll2.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (layoutManager.findFirstVisibleItemPosition() == 0) {
                        NewCommunityFragment parentFragment = (NewCommunityFragment)getParentFragment();
                        parentFragment.setTopLayoutScoll2();
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(listScrollListener);
    }

    /**
     * 头部
     */
    public TopDelegateAdapter getTopAdapter() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // Unlike the other sections, the header gets no side margins and so spans the full width.
        linearLayoutHelper.setMargin(0, 0, 0, 0);
        topAdapter = new TopDelegateAdapter(getActivity(), linearLayoutHelper);
        return topAdapter;
    }

    /**
     * 通用的分组标题item
     */
    public ItemDelegateAdapter getCommonItemAdapter(int typeName, int typeNote) {
        // ItemDelegateAdapter receives string resource ids under the keys typeName and typeNote,
        // not resolved text.
        HashMap<String, Object> hashData = new HashMap<>();
        hashData.put("typeName", typeName);
        hashData.put("typeNote", typeNote);
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setMargin(ViewUtil.dip2px(getActivity(), defaultMargin), ViewUtil.dip2px(getActivity(), 0.0f), ViewUtil.dip2px(getActivity(), defaultMargin), 0);
        ItemDelegateAdapter itemAdapter = new ItemDelegateAdapter(getActivity(), linearLayoutHelper);
        itemAdapter.setHashData(hashData);
        return itemAdapter;
    }

    /**
     * 贴纸数据1
     */
    public GridDelegateAdapter getGirdAdapter() {
        // Two columns, with horizontal and vertical gaps equal to the side margin in pixels; each
        // cell's size is constrained by the 1.45 aspect ratio.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setMargin(ViewUtil.dip2px(getActivity(), defaultMargin), 0, ViewUtil.dip2px(getActivity(), defaultMargin), 0);
        //格子之间横向的间隔
        gridLayoutHelper.setHGap(ViewUtil.dip2px(getActivity(), defaultMargin));
        //格子之间的纵向间隔
        gridLayoutHelper.setVGap(ViewUtil.dip2px(getActivity(), defaultMargin));
        // With auto-expand off, a lone item in the last row keeps a single column width instead of
        // stretching across the row.
        gridLayoutHelper.setAutoExpand(false);
        //控制layout高度和宽度的比例值
        gridLayoutHelper.setAspectRatio(1.45f);
        gridAdapter = new GridDelegateAdapter(getActivity(), gridLayoutHelper);
        return gridAdapter;
    }

    /**
     * 贴纸数据2
     */
    public GridDelegateAdapter getGirdAdapter2() {
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setMargin(ViewUtil.dip2px(getActivity(), defaultMargin), 0, ViewUtil.dip2px(getActivity(), defaultMargin), 0);
        //格子之间横向的间隔
        gridLayoutHelper.setHGap(ViewUtil.dip2px(getActivity(), defaultMargin));
        //格子之间的纵向间隔
        gridLayoutHelper.setVGap(ViewUtil.dip2px(getActivity(), defaultMargin));
        gridLayoutHelper.setAutoExpand(false);
        //控制layout高度和宽度的比例值
        gridLayoutHelper.setAspectRatio(1.45f);
        gridAdapter2 = new GridDelegateAdapter(getActivity(), gridLayoutHelper);
        return gridAdapter2;
    }

    /**
     * 广场页面的有关文章的item
     */
    public ItemDelegateAdapter getItemAdapter(int number, int count) {
        // The new adapter is stored in itemDelegateAdapter, which both refreshPage overloads use,
        // so this method has to run before either of them.
        LinearLayoutHelper linearLayoutHelper4 = new LinearLayoutHelper();
        linearLayoutHelper4.setMargin(ViewUtil.dip2px(getActivity(), defaultMargin), ViewUtil.dip2px(getActivity(), 0.0f), ViewUtil.dip2px(getActivity(), defaultMargin), 0);
        itemDelegateAdapter = new ItemDelegateAdapter(getActivity(), linearLayoutHelper4);
        refreshPage(number, count);
        return itemDelegateAdapter;
    }

    public void refreshPage(int number, int count) {
        HashMap<String, Object> hashData = new HashMap<>();
        hashData.put("typeName", R.string.sq_article_recommend);
        hashData.put("typeNote", R.string.sq_article_recommend_note);
        // number and count are stored as strings; the call in initRecyclerView turns 1 and 3 into
        // "1" and "3".
        hashData.put("number", number + "");
        hashData.put("count", count + "");
        itemDelegateAdapter.setHashData(hashData);
    }

    public void refreshPage(int number) {

        // Changes only the number text through the adapter and leaves the title, note and count
        // set by the other overload as they were.
        itemDelegateAdapter.refreshNumberText(number);


    }

    /**
     * 广场页面的banner
     */
    public BannerDelegateAdapter2 getBannerAdapter(RecyclerView.RecycledViewPool viewPool) {
        LinearLayoutHelper linearLayoutHelper5 = new LinearLayoutHelper();
        linearLayoutHelper5.setMargin(ViewUtil.dip2px(getActivity(), defaultMargin), 0, ViewUtil.dip2px(getActivity(), defaultMargin), 0);
        // The banner adapter is given this fragment as its third argument, along with the
        // side-margin layout helper.
        bannerAdapter = new BannerDelegateAdapter2(getActivity(), linearLayoutHelper5, this);
        return bannerAdapter;

    }

    /**
     * 加载更多
     */
    public MoreDelegateAdapter getMoeAdapter() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        moreAdapter = new MoreDelegateAdapter(getActivity(), linearLayoutHelper);
        moreAdapter.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click advances the page and requests it; after the first load, page goes
                // from 1 to 2, and onData then hands entries from index 4 on to the lower grid.
                page++;
                HotImp.init(getContext()).requestSticker(lodeIndex, page);
            }
        });
        return moreAdapter;
    }


}
