/*
 * Shows the signed-in account's collected posts in a vertical LRecyclerView. onCreate links the
 * list to a CollectAdapter and registers the activity as the list's load-more listener. It then
 * asks ColloctImp to fill data for the account id. The callback is the only code here that hands
 * lists to the adapter or sets the list's load state. onLoadMore asks ColloctImp to flip for the
 * same account id.
 */
package com.solbevio.community.home.mine.collect;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.ImpCallbak;
import com.solbevio.code.code.util.ViewUtil;
import com.solbevio.code.model.PushInfo;
import com.solbevio.code.view.activity.DragActivity;
import com.solbevio.code.view.complexlistview.LRecyclerView;
import com.solbevio.community.R;
import com.solbevio.community.Utils.imp.ColloctImp;
import com.solbevio.community.databinding.ActivityCollectBinding;
import com.solbevio.community.model.LineItemDecor;

import java.util.List;

/**
 * 我的收藏
 */

public class CollectActivity extends DragActivity implements LRecyclerView.OnLReclerLoad {

    ActivityCollectBinding binding;
    CollectAdapter collectAdapter;
    private LinearLayout emptyLayout;
    private TextView emptyTipText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DataBindingUtil both inflates the layout and returns the binding whose collectlistView
        // every later step uses, so this call must come first.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_collect);
        emptyLayout = findViewById(R.id.emptyLayout);
        emptyTipText = findViewById(R.id.emptyTipText);
        // The 8 dp spacing is converted to pixels for the current screen density by
        // ViewUtil.dip2px.
        binding.collectlistView.addItemDecoration(new LineItemDecor(0, ViewUtil.dip2px(this, 8.0F)));
        binding.collectlistView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        collectAdapter = new CollectAdapter();
        binding.collectlistView.setAdapter(collectAdapter);
        // Registering the activity here is what routes the list's load-more requests to
        // onLoadMore.
        binding.collectlistView.addOnLReclerLoad(this);
        // The callback is attached in the same chain before fill is called, and the id comes from
        // the current account info.
        ColloctImp.init(this).addCallback(callback).fill(Account.getInstance(this).getAccountInfo().getId());
    }

    /**
     * Each outcome puts the list into a different load state: 1002 for data, 1003 for empty and
     * 1004 for error.
     */
    ImpCallbak<List<PushInfo>> callback = new ImpCallbak<List<PushInfo>>() {
        @Override
        public void onData(List<PushInfo> data) {
            // The state is set before the null check, so a null list still updates the state while
            // the adapter keeps its current rows.
            binding.collectlistView.setLoadState(1002);
            if (data == null){
                return;
            }
            collectAdapter.setData(data, CollectActivity.this);
        }

        @Override
        public void onEmpty() {
            binding.collectlistView.setLoadState(1003);
        }

        @Override
        public void onError(String error, int type) {
            binding.collectlistView.setLoadState(1004);
        }
    };

    @Override
    public void onLoadMore() {
        // The same account id used for the first fill is passed here, so later pages belong to the
        // same user.
        ColloctImp.init(this).flip(Account.getInstance(this).getAccountInfo().getId());
    }
}
