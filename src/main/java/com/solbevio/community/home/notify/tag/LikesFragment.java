/*
 * Shows the current account's received likes as a vertical, pageable list. onCreateView builds the
 * list and its adapter, registers the callback with LikeImp, and calls fill with the account id.
 * onLoadMore calls flip with that same id. Results come back through the callback, which sets the
 * list's load state and hands non-null lists to the adapter. Becoming visible to the user calls
 * hasOpened, and onResume redraws the existing rows.
 */
package com.solbevio.community.home.notify.tag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.ImpCallbak;
import com.solbevio.code.view.complexlistview.LRecyclerView;
import com.solbevio.community.R;
import com.solbevio.community.Utils.EmptyRecyclerViewUtils;
import com.solbevio.community.Utils.imp.LikeImp;
import com.solbevio.community.model.LikeEntity;
import com.solbevio.community.model.LineItemDecor;

import java.util.List;

public class LikesFragment extends Fragment implements LRecyclerView.OnLReclerLoad {
    LRecyclerView recyclerView;
    LikesPageAdpter pageAdpter;


    /**
     * Sets a load state code for every outcome. On the data path the state is set before the null
     * check, so a null list still updates the load state but leaves the adapter's rows as they
     * were.
     */
    ImpCallbak<List<LikeEntity>> callback = new ImpCallbak<List<LikeEntity>>() {

        @Override
        public void onData(List<LikeEntity> likeEntities) {
            recyclerView.setLoadState(1002);
            if (likeEntities == null){
                return ;
            }
            pageAdpter.setData(likeEntities);
        }

        @Override
        public void onError(String message, int code) {
            recyclerView.setLoadState(1004);
        }

        @Override
        public void onEmpty() {
            recyclerView.setLoadState(1003);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_list_view, container,false);
        recyclerView = view.findViewById(R.id.page_list_view);
        recyclerView.addItemDecoration(new LineItemDecor(0, 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        pageAdpter = new LikesPageAdpter();
        recyclerView.setAdapter(pageAdpter);
        recyclerView.setEmptyView(EmptyRecyclerViewUtils.getEmptyView(view.findViewById(R.id.emptyLayout),R.string.like_null_data_tip,R.mipmap.empty_xzan_icon));
        // Registering this fragment as the load listener is what routes the list's load-more
        // events into onLoadMore.
        recyclerView.addOnLReclerLoad(this);
        // The callback is added before fill is called, so the result of this first request can
        // reach the adapter through it.
        LikeImp.init(getContext())
                .addCallback(callback)
                .fill(
                        Account.getInstance(getContext())
                        .getAccountInfo()
                        .getId());
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        if (pageAdpter != null){
            pageAdpter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            LikeImp.init(getContext()).hasOpened();
        }
    }

    @Override
    public void onLoadMore() {
        // Pages with the same account id as the first fill, so further pages belong to the same
        // user.
        LikeImp.init(getContext()).flip(
                Account.getInstance(getContext())
                        .getAccountInfo()
                        .getId());
    }
}
