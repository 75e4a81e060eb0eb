/*
 * Lists users for the signed-in account, loaded through FollowerImp. It is page 0 of the
 * FollowActivity pager. onCreateView builds the list and adapter and then requests data. The
 * callback sets the list's load state and hands any non-null list to the FollowAdapter. Each time
 * the page becomes visible, the fragment asks FollowerImp.filterDeleteElement and refreshes the
 * rows when that returns true.
 */
package com.solbevio.community.home.mine.follow;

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
import com.solbevio.community.Utils.imp.FollowerImp;
import com.solbevio.community.model.LineItemDecor;
import com.solbevio.community.model.UserEntity;

import java.util.List;

public class FollowFragment extends Fragment implements LRecyclerView.OnLReclerLoad {

    LRecyclerView recyclerView;
    FollowAdapter pageAdpter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.page_list_view, container, false);
        recyclerView = (LRecyclerView) root.findViewById(R.id.page_list_view);
        // Unlike the collect list, the value 1 is passed straight through rather than converted
        // from dp.
        recyclerView.addItemDecoration(new LineItemDecor(0, 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        pageAdpter = new FollowAdapter();
        recyclerView.setAdapter(pageAdpter);
        // The adapter is created and set before the callback is attached, so onData has an adapter
        // to fill.
        FollowerImp.init(getContext()).addCallback(callback).fill(Account.getInstance(getContext()).getAccountInfo().getId());
        return root;
    }

    ImpCallbak<List<UserEntity>> callback = new ImpCallbak<List<UserEntity>>() {
        @Override
        public void onData(List<UserEntity> data) {
            // The state is set before the null check, so a null list still updates the state while
            // the adapter keeps its rows.
            recyclerView.setLoadState(1002);
            if (data == null) {
                return;
            }
            pageAdpter.setData(data);
        }

        @Override
        public void onEmpty() {
            recyclerView.setLoadState(1003);
        }

        @Override
        public void onError(String error, int type) {
            recyclerView.setLoadState(1004);
        }
    };

    @Override
    public void onLoadMore() {

    }


    /**
     * Acts only when the page becomes visible. In that case it refreshes the rows only if
     * filterDeleteElement returns true, without giving the adapter a new list.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (FollowerImp.init(getContext()).filterDeleteElement()) {
                pageAdpter.removeNotify();
            }
        }
    }
}
