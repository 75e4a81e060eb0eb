/*
 * Shows a vertical feed of sticker posts for the signed-in account, with pull-to-refresh,
 * load-more at the list end and a button that opens the punch-clock screen. onCreateView builds
 * the binding, the list and the click handler; onActivityCreated then starts the first sticker
 * load, wires the refresh gesture and requests fan and follower data for the same account id.
 * Sticker requests started here and by the refresh gesture report through the single callback
 * field, which stops the spinner, sets the list's load state and clears isLoading. The isLoading
 * flag keeps pull-to-refresh from starting a second request while one is running.
 */
package com.solbevio.community.matter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.ImpCallbak;
import com.solbevio.code.code.util.NetWorkUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.ViewUtil;
import com.solbevio.code.view.complexlistview.LRecyclerView;
import com.solbevio.community.Matter;
import com.solbevio.community.R;
import com.solbevio.community.Utils.imp.FansImp;
import com.solbevio.community.Utils.imp.FollowerMyImp;
import com.solbevio.community.Utils.imp.StickerDynamicImp;
import com.solbevio.community.matter.clock.PunchClockActivity;
import com.solbevio.community.model.StickerEntity;
import com.solbevio.community.model.StickerItemDecor;

import java.util.List;

/**
 * 瞬间 fragment
 */
public class MatterFragment extends Fragment implements LRecyclerView.OnLReclerLoad,View.OnClickListener {
    private Matter binding;
    private MatterAdapter matterAdapter;
    /**
     * True while a pull-to-refresh request is in flight; set only by the refresh listener and
     * cleared by every callback outcome and by onResume.
     */
    private boolean isLoading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_matter, container, false);
        matterAdapter = new MatterAdapter(this);
        binding.matterRecyclerView.setAdapter(matterAdapter);
        // Adds 6dp of item spacing through the sticker decoration, e.g. 12px at density 2.
        binding.matterRecyclerView.addItemDecoration(new StickerItemDecor(0, ViewUtil.dip2px(getContext(), 6)));
        binding.matterRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The fragment itself receives onLoadMore when the list asks for more rows.
        binding.matterRecyclerView.addOnLReclerLoad(this);
        binding.matterClockButton.setOnClickListener(this);

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so binding and matterAdapter already exist when the callback
        // fires; the first page is requested by account id.
        StickerDynamicImp.init(getContext())
                .addCallback(callback)
                .fill(Account.getInstance(getContext()).getAccountInfo().getId());
        // Only configures the swipe gesture; no data is fetched by this call.
        refresh();
        initRequest();
    }

    private void refresh() {
        binding.matterRefresh.setColorSchemeColors(getResources().getColor(R.color.mainColor));
        binding.matterRefresh.setProgressBackgroundColorSchemeColor(Color.parseColor("#aaffffff"));
        // The spinner stops at status-bar height plus 100px, so it is not hidden under the status
        // bar.
        binding.matterRefresh.setProgressViewEndTarget(false, ScreenUtils.getStatusBarHeight(getActivity())+100);
        //下拉刷新
        binding.matterRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, the spinner is stopped at once because no request is made that could
                // stop it later.
                if (!NetWorkUtil.isNetworkConnected(getActivity())) {
                    binding.matterRefresh.setRefreshing(false);
                    return;
                }
                // A second swipe while a request runs sends nothing new and leaves the spinner
                // showing until the callback arrives.
                if (!isLoading) {
                    isLoading = true;
                    StickerDynamicImp.init(getContext())
                            .addCallback(callback)
                            .refresh();
                }
            }
        });
    }

    private void initRequest() {
        Account account = Account.getInstance(getContext());
        int id = account.getAccountInfo().getId();
        FansImp.init(getContext()).fill(id);
        FollowerMyImp.init(getContext()).fill(id);
    }

    @Override
    public void onResume() {
        super.onResume();
        //当界面显示时设置当前不是在加载数据
        isLoading = false;
    }

    //动态数据回调
    ImpCallbak<List<StickerEntity>> callback = new ImpCallbak<List<StickerEntity>>() {
        @Override
        public void onData(List<StickerEntity> stickerEntities) {
            // Each of the three outcomes stops the spinner, clears isLoading and sets a different
            // load-state code on the list.
            isLoading = false;
            binding.matterRefresh.setRefreshing(false);
            binding.matterRecyclerView.setLoadState(1002);
            // A null list leaves the adapter's current items in place.
            if (stickerEntities == null) return;
            matterAdapter.setData(stickerEntities);
        }

        @Override
        public void onEmpty() {
            isLoading = false;
            binding.matterRefresh.setRefreshing(false);
            //显示以轮询结束，没有更多数据
            binding.matterRecyclerView.setLoadState(1003);
        }

        @Override
        public void onError(String msg, int code) {
            isLoading = false;
            binding.matterRefresh.setRefreshing(false);
            binding.matterRecyclerView.setLoadState(1004);
        }
    };

    //加载更多数据
    @Override
    public void onLoadMore() {
        // Load more calls flip(0L) on the sticker source and adds no callback here.
        StickerDynamicImp.init(getContext()).flip(0L);
    }

    public void topClick() {
        // Public so a host can bring the feed back to its first item.
        binding.matterRecyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void onClick(View v) {
        //到打卡界面
        this.skip();
    }

    /**
     * 到打卡界面
     */
    public void skip() {
        startActivity(new Intent(getContext(), PunchClockActivity.class));
        // Fades the punch-clock screen in; 0 means no exit animation for this screen.
        getActivity().overridePendingTransition(R.anim.alpha_in, 0);
    }
}
