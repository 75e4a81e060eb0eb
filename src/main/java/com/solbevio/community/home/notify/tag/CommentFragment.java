/*
 * Backs the comment tab by listing comment notifications for the signed-in account in an
 * LRecyclerView with an empty-state view. CommentImp gets this fragment's callback and is asked to
 * fill the first page when the view is built. Each load-more request asks it to flip to the next
 * page for the same account id. The callback turns each result into a load state on the list and
 * passes non-null data to CommentPageAdpter.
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
import com.solbevio.community.Utils.imp.CommentImp;
import com.solbevio.community.model.CommentEntity;
import com.solbevio.community.model.LineItemDecor;

import java.util.List;

//评论页的实现
public class CommentFragment extends Fragment implements LRecyclerView.OnLReclerLoad {

    LRecyclerView recyclerView;
    CommentPageAdpter pageAdpter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.page_list_view, container, false);
        recyclerView = rootView.findViewById(R.id.page_list_view);
        recyclerView.addItemDecoration(new LineItemDecor(0, 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        pageAdpter = new CommentPageAdpter();

        recyclerView.setEmptyView(EmptyRecyclerViewUtils.getEmptyView(
                rootView.findViewById(R.id.emptyLayout), R.string.comment_null_data_tip,
                R.mipmap.empty_xcomment_icon));
        recyclerView.setAdapter(pageAdpter);
        recyclerView.addOnLReclerLoad(this);
        // The callback is added before fill so the first load has a receiver; the account id comes
        // from the stored account info.
        CommentImp.init(getContext()).addCallback(callback).fill(Account.getInstance(getContext()).getAccountInfo().getId());
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter exists only once onCreateView has run, and the check avoids rebinding before
        // that.
        if (pageAdpter != null)
            pageAdpter.notifyDataSetChanged();
    }

    ImpCallbak<List<CommentEntity>> callback = new ImpCallbak<List<CommentEntity>>() {
        @Override
        public void onData(List<CommentEntity> data) {
            // The load state is set even when data is null, and a null result then leaves the
            // adapter's current list in place.
            recyclerView.setLoadState(1002);
            if (data == null) return;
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
        CommentImp.init(getContext()).flip(Account.getInstance(getContext()).getAccountInfo().getId());
    }
}
