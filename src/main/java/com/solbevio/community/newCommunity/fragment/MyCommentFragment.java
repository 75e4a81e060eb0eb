/*
 * Shows a vertical list of sticker entries for the main role's account, fetched through
 * AttentionStickerDynamicImp. The first page is requested once the activity exists.
 * Pull-to-refresh repeats that request through a SwipeRefreshLayout that belongs to the parent
 * fragment, and reaching the end of the list asks for the next page. Every response comes back
 * through one shared callback, which clears isLoading, stops the spinner and sets the list's load
 * state.
 */
package com.solbevio.community.newCommunity.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.ImpCallbak;
import com.solbevio.code.code.util.NetWorkUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.view.activity.LazyFragment;
import com.solbevio.code.view.complexlistview.LRecyclerView;
import com.solbevio.community.R;
import com.solbevio.community.Utils.imp.AttentionStickerDynamicImp;
import com.solbevio.community.model.StickerEntity;
import com.solbevio.community.model.UserEntity;
import com.solbevio.community.newCommunity.adater.FollowAdapter;

import java.util.List;

public class MyCommentFragment extends LazyFragment implements LRecyclerView.OnLReclerLoad, View.OnClickListener {
    private LRecyclerView showrv;
    private View view;
    private FollowAdapter followAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private UserEntity userEntity;
    /**
     * Stops a second pull-to-refresh from starting another request while one is pending; every
     * callback branch clears it, and so does onResume.
     */
    private boolean isLoading;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.my_comment_layout, container, false);
        initView();
        return view;
    }

    private void initView() {
        showrv = (LRecyclerView) view.findViewById(R.id.show_my_coment_rv);
        // The refresh layout sits in the parent fragment's view, not this one, so the parent and
        // its view must be non-null when onCreateView runs here; sibling fragments that look it up
        // the same way share the same instance.
        swipeRefreshLayout=(SwipeRefreshLayout) getParentFragment().getView().findViewById(R.id.matter_refresh);
        followAdapter = new FollowAdapter(getActivity());
        showrv.setAdapter(followAdapter);
        showrv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        showrv.addOnLReclerLoad(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The callback is registered before the first fill so the initial result is delivered
        // here; userEntity is kept because refresh and load-more reuse its account id.
        userEntity=UserEntity.cover(Account.getInstance(getActivity()).getMainRoleInfo());
        AttentionStickerDynamicImp.init(getActivity()).addCallback(callback).fill(userEntity.getAccount_id());
        // refresh() only styles the shared layout and installs a listener; SwipeRefreshLayout
        // holds a single listener, so the child fragment that calls this last receives the
        // gesture.
        refresh();
    }
    @Override
    public void onResume() {
        // Reset on return so a request cut off while the fragment was paused cannot leave refresh
        // blocked.
        isLoading=false;
        super.onResume();
    }
    private void refresh() {
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.mainColor));
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.parseColor("#aaffffff"));
        swipeRefreshLayout.setProgressViewEndTarget(false, ScreenUtils.getStatusBarHeight(getActivity()) + 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no network the spinner is stopped at once and nothing is requested.
                if (!NetWorkUtil.isNetworkConnected(getActivity())) {  //无网络
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                if (!isLoading) {
                    isLoading = true;
                    // No callback is added here; the result reaches the one registered in
                    // onActivityCreated.
                    AttentionStickerDynamicImp.init(getActivity()).fill(userEntity.getAccount_id());
                }
            }
        });
    }
    ImpCallbak<List<StickerEntity>> callback = new ImpCallbak<List<StickerEntity>>() {
        @Override
        public void onData(List<StickerEntity> obj) {
            isLoading=false;
            swipeRefreshLayout.setRefreshing(false);
            showrv.setLoadState(1002);
            // The spinner and load state are updated before the null check, so a null list still
            // ends the loading display but keeps the rows already shown.
            if(obj==null) return;
            followAdapter.setData(obj);
        }

        @Override
        public void onEmpty() {
            isLoading=false;
            swipeRefreshLayout.setRefreshing(false);
            showrv.setLoadState(1003);
        }

        @Override
        public void onError(String toastString, int resId) {
            isLoading=false;
            swipeRefreshLayout.setRefreshing(false);
            showrv.setLoadState(1004);

        }
    };

    @Override
    public void onLoadMore() {
        if(!judgeNetWork()){
            return;
        }
        // judgeNetWork, from the base class, decides whether to go on; flip asks for the following
        // page of the same account, and that page arrives through the same callback.
        AttentionStickerDynamicImp.init(getActivity()).flip(userEntity.getAccount_id());
    }

    @Override
    public void onClick(View v) {

    }
}
