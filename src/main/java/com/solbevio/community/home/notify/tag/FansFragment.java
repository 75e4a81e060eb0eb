/*
 * Backs the follower tab by listing users who followed the account in an LRecyclerView with an
 * empty-state view. Loading runs in onResume and on each load-more request, and both register the
 * callback with FansImp and call fill with the signed-in account id. Becoming visible to the user
 * marks the follower category opened. The callback passes each result to FansPageAdpter and a load
 * state to the list.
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
import com.solbevio.community.Utils.imp.FansImp;
import com.solbevio.community.model.LineItemDecor;
import com.solbevio.community.model.UserEntity;

import java.util.List;

public class FansFragment extends Fragment implements LRecyclerView.OnLReclerLoad {

    LRecyclerView recyclerView;
    FansPageAdpter pageAdpter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.page_list_view, container, false);
        recyclerView = rootView.findViewById(R.id.page_list_view);
        recyclerView.addItemDecoration(new LineItemDecor(0, 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        pageAdpter = new FansPageAdpter();
        recyclerView.setAdapter(pageAdpter);
        recyclerView.setEmptyView(EmptyRecyclerViewUtils.getEmptyView(
                rootView.findViewById(R.id.emptyLayout), R.string.fans_null_data_tip,
                R.mipmap.empty_xfans_icon));
        recyclerView.addOnLReclerLoad(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just once, so coming back to this tab asks FansImp to fill the
        // list again.
        FansImp.init(getContext()).addCallback(callback).fill(Account.getInstance(getContext()).getAccountInfo().getId());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the change to visible marks the category opened; being hidden does nothing.
        if (isVisibleToUser) {
            FansImp.init(getContext()).hasOpened();
        }
    }

    ImpCallbak<List<UserEntity>> callback = new ImpCallbak<List<UserEntity>>() {
        @Override
        public void onData(List<UserEntity> data) {
            // Data and empty results set the same load state, and only onError differs. Data is
            // passed on without a null check, and setData treats null as zero rows.
            recyclerView.setLoadState(1003);
            pageAdpter.setData(data);
        }

        @Override
        public void onEmpty() {
            recyclerView.setLoadState(1003);
        }

        @Override
        public void onError(String msg, int code) {
            recyclerView.setLoadState(1004);
        }
    };

    @Override
    public void onLoadMore() {
        FansImp.init(getContext()).addCallback(callback).fill(Account.getInstance(getContext()).getAccountInfo().getId());
    }
}
