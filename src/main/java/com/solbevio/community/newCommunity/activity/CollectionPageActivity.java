/*
 * Shows a user's collected items as a paged list. onCreate reads a UserEntity from the intent
 * extra keyed by that class's simple name. initValue then attaches a CollectionPageAdapter, picks
 * an empty view from the network state and calls fillData for the first page. Reaching the end of
 * the list calls onLoadMore for the next page. Both requests go through ColloctImp and report to
 * the single shared callback, which sets the list's load state and passes any result list to the
 * adapter.
 */
package com.solbevio.community.newCommunity.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.solbevio.code.code.business.ImpCallbak;
import com.solbevio.code.view.activity.DragActivity;
import com.solbevio.code.view.complexlistview.LRecyclerView;
import com.solbevio.community.R;
import com.solbevio.community.Utils.EmptyRecyclerViewUtils;
import com.solbevio.btcontrol.wifi.utils.IntenetUtil;
import com.solbevio.community.Utils.RecyclerViewScrollUtils;
import com.solbevio.community.Utils.imp.ColloctImp;
import com.solbevio.community.model.UserEntity;
import com.solbevio.community.newCommunity.adater.CollectionPageAdapter;
import com.solbevio.community.newCommunity.adater.ListDelegateAdapter;

import java.util.List;

public class CollectionPageActivity extends DragActivity implements LRecyclerView.OnLReclerLoad, ListDelegateAdapter.PushClick, View.OnClickListener {

    private LRecyclerView recyclerView;
    private CollectionPageAdapter adapter;
    private UserEntity userEntity;
    private TextView mEditProfile;
    private LinearLayout alphaBgLayout;
    private ImageView backImager;
    private TextView titleText;
    private RecyclerViewScrollUtils scrollUtils;
    /**
     * 标记第一次加载收藏
     */
    private boolean firstLoadCollect = true;
//    该值的初始值默认就是收藏
    public static final int COLLECT_TYPE = 1;
    public static final int STICKER_TYPE = 2;
    private int visibleType = COLLECT_TYPE;
    private boolean shouldRefreshMainRole = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage_haier);

            // userEntity must be present in the intent, because fillData and onLoadMore read its
            // account id without a null check.
            userEntity = getIntent().getParcelableExtra(UserEntity.class.getSimpleName());
        initValue();
    }

    private void initValue() {
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new CollectionPageAdapter(this, this);
        recyclerView.setAdapter(adapter);
        // The empty view is chosen once, at setup: a network state of 0 gives the network-error
        // tip and icon, any other value gives the empty-collection tip. It is not re-chosen if
        // connectivity changes later.
        if (IntenetUtil.getNetworkState(this) == 0) {
            recyclerView.setEmptyView(EmptyRecyclerViewUtils.getEmptyView(findViewById(R.id.emptyLayout), R.string.netword_error_tip, R.mipmap.net_weak_icon));
        } else {
            recyclerView.setEmptyView(EmptyRecyclerViewUtils.getEmptyView(findViewById(R.id.emptyLayout), R.string.collect_null_data_tip, R.mipmap.empty_shoucang_icon));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addOnLReclerLoad(this);
        // fillData runs last so the adapter and the load-more listener are in place before any
        // callback can reach them.
        fillData();
    }

    /**
     * 收藏加载
     */
    public void fillData() {
            // Requests the first page of collections for this account; the outcome arrives in
            // callback.
            ColloctImp.init(this).addCallback(callback).fill(userEntity.getAccount_id());
    }

    /**
     * 收藏分页加载
     */
    @Override
    public void onLoadMore() {
            // Requests the next page through the same callback, so onData hands whatever list this
            // page yields to the adapter.
            ColloctImp.init(this).addCallback(callback).flip(userEntity.getAccount_id());
    }

    @Override
    public void clickItemPosition(int position) {

    }


    /**
     * Shared by fillData and onLoadMore: onData, onEmpty and onError set load states 1002, 1003
     * and 1004 respectively.
     */
    ImpCallbak callback = new ImpCallbak() {//收藏加载回调
        @Override
        public void onData(Object obj) {
            // The load state is set before the null check, so a null result still reports 1002 to
            // the list.
            recyclerView.setLoadState(1002);
            if (obj == null) {
                return;
            }
            // Raw cast: obj must be a List or this throws ClassCastException.
            adapter.setPushInfos((List) obj);
            adapter.notifyDataSetChanged();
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
    public void onClick(View v) {

    }
}
