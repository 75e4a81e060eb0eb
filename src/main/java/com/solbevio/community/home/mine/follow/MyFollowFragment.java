/*
 * Lists users for the signed-in account, loaded through FollowerMyImp, the same class
 * FollowAdapter asks whether a user is followed. This is page 1, which FollowActivity opens first.
 * Unlike FollowFragment, its callback sets no load state and it has no visibility hook.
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
import com.solbevio.community.Utils.imp.FollowerMyImp;
import com.solbevio.community.model.LineItemDecor;
import com.solbevio.community.model.UserEntity;

import java.util.List;

public class MyFollowFragment extends Fragment {

    LRecyclerView recyclerView;
    FollowAdapter pageAdpter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.page_list_view, container, false);
        recyclerView = (LRecyclerView) rootView.findViewById(R.id.page_list_view);
        // The same list setup as FollowFragment, with the same page_list_view layout and spacing.
        recyclerView.addItemDecoration(new LineItemDecor(0, 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        pageAdpter = new FollowAdapter();
        recyclerView.setAdapter(pageAdpter);
        // The callback is attached before fill, and the id comes from the current account info.
        FollowerMyImp.init(getContext()).addCallback(callback).fill(Account.getInstance(getContext()).getAccountInfo().getId());
        return rootView;
    }

    ImpCallbak<List<UserEntity>> callback = new ImpCallbak<List<UserEntity>>() {
        @Override
        public void onData(List<UserEntity> data) {
            // A null list is ignored and the adapter keeps whatever rows it already shows.
            if (data == null) {
                return;
            }
            pageAdpter.setData(data);
        }

        @Override
        public void onEmpty() {

        }

        @Override
        public void onError(String error, int type) {

        }
    };
}
