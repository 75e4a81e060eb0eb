/*
 * Lists either the followers or the followed accounts of a user passed in the intent. onCreate
 * reads the fans flag and that user, and sets isMe by comparing the user's account id with the
 * signed-in main role. initView then chooses the adapter mode, empty view, title and data source:
 * FansImp for fans, FollowerMyImp otherwise. For the signed-in user, one fill call loads
 * everything and load-more fetches nothing. For another user, userFill loads first and onLoadMore
 * pages with flip. Every load reports to the single callback, which hands each list to the
 * adapter.
 */
package com.solbevio.community.newCommunity.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.ImpCallbak;
import com.solbevio.code.view.activity.SimpleActivity;
import com.solbevio.code.view.complexlistview.LRecyclerView;
import com.solbevio.community.R;
import com.solbevio.community.Utils.EmptyRecyclerViewUtils;
import com.solbevio.btcontrol.wifi.utils.IntenetUtil;
import com.solbevio.community.Utils.imp.FansImp;
import com.solbevio.community.Utils.imp.FollowerMyImp;
import com.solbevio.community.model.UserEntity;
import com.solbevio.community.newCommunity.adater.FansOrFollowerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝或关注列表
 */
public class FansOrFollowerActivity extends SimpleActivity implements LRecyclerView.OnLReclerLoad {
    private TextView titleName;
    private LRecyclerView recyclerView;
    private FansOrFollowerAdapter adapter;
    private boolean isFans;
    private boolean isMe;
    public static final String IS_FANS_FLAG = "fans";//是否是粉丝
    public static final String IS_CURRUSER_FLAG = "curruser";

    private UserEntity currUser;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_or_follower);
        isFans = getIntent().getBooleanExtra(IS_FANS_FLAG, false);
        currUser = getIntent().getParcelableExtra(IS_CURRUSER_FLAG);
        // currUser must be in the intent; a missing extra makes this line throw
        // NullPointerException.
        isMe = Account.getInstance(this).getMainRoleInfo().getAccount_id() == currUser.getAccount_id();
        initView();
    }

    private void initView() {
        titleName = (TextView) findViewById(R.id.titleName);
        recyclerView = (LRecyclerView) findViewById(R.id.recyclerView);
        // isRight is true only for the signed-in user's own followed list; it sets the adapter
        // mode and the empty-check index below.
        boolean isRight = false;
        //是否是自己的关注页面
        if (isMe && !isFans) {
            isRight = true;
        }
        adapter = new FansOrFollowerAdapter(isRight);
        recyclerView.setAdapter(adapter);
        setEmptyView(isRight);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addOnLReclerLoad(this);
        if (isMe) {
            //是我的页面
            if (isFans) {
                titleName.setText(getString(R.string.my_fans_tip));
                // Own lists chain callback registration and fill in one expression.
                FansImp.init(this).addCallback(callback).fill(currUser.getAccount_id());
            } else {
                titleName.setText(getString(R.string.community_my_dynamic));
                FollowerMyImp.init(this).addCallback(callback).fill(currUser.getAccount_id());
            }
        } else {
            //是其他用户的页面
            if (isFans) {
                titleName.setText(getString(R.string.clock_fans_cnt_title, currUser.getNickname()));
                // For another user, callback registration and userFill are issued through two
                // separate init(this) calls.
                FansImp.init(this).addCallback(callback);
                FansImp.init(this).userFill(currUser.getAccount_id());
            } else {
                titleName.setText(getString(R.string.clock_follow_cnt_title, currUser.getNickname()));
                FollowerMyImp.init(this).addCallback(callback);
                FollowerMyImp.init(this).userFill(currUser.getAccount_id());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds every row on each resume from the data the adapter already holds; no new request
        // is made.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore() {
        // Only another user's lists page; the signed-in user's lists arrive in full from the first
        // fill.
        if (!isMe) {
            if (isFans) {//加载其他用户的粉丝数据
                FansImp.init(this).addCallback(callback).flip(currUser.getAccount_id());
            } else {//加载其他用户的关注数据
                FollowerMyImp.init(this).addCallback(callback).flip(currUser.getAccount_id());
            }
        } else {//自己的关注或者粉丝数据不分页加载
            // Nothing to fetch, so the list is told 1002 at once and leaves the load-more request
            // finished.
            recyclerView.setLoadState(1002);
        }
    }


    /**
     * onData and onEmpty both end with load state 1002; onError sets 1004.
     */
    ImpCallbak<List<UserEntity>> callback = new ImpCallbak<List<UserEntity>>() {//粉丝或关注加载回调
        @Override
        public void onData(List<UserEntity> obj) {
            // A null list returns before any load state is set.
            if (obj == null) return;
            adapter.setData(obj);
            recyclerView.setLoadState(1002);
        }

        @Override
        public void onEmpty() {
            // An empty result clears existing rows by giving the adapter a new empty list.
            adapter.setData(new ArrayList<UserEntity>());
            recyclerView.setLoadState(1002);
        }

        @Override
        public void onError(String msg, int code) {
            recyclerView.setLoadState(1004);
        }
    };

    /**
     * 设置空的时候处理
     *
     * @param isRight 是否是自己的关注页面
     */
    public void setEmptyView(final boolean isRight) {
        // Passes 2 for the signed-in user's followed list and 1 for every other list to the list's
        // empty check.
        recyclerView.setJudgeEmptyIndex(isRight ? 2 : 1);
        // Network state 0 shows the network-error tip whatever the mode; otherwise the tip and
        // icon depend on isFans.
        if (IntenetUtil.getNetworkState(this) == 0) {
            recyclerView.setEmptyView(EmptyRecyclerViewUtils.getEmptyView(findViewById(R.id.emptyLayout), R.string.netword_error_tip, R.mipmap.net_weak_icon));
        } else {
            if (isFans) {
                recyclerView.setEmptyView(EmptyRecyclerViewUtils.getEmptyView(findViewById(R.id.emptyLayout), R.string.fans_null_data_tip2, R.mipmap.empty_fans_icon));
            } else {
                recyclerView.setEmptyView(EmptyRecyclerViewUtils.getEmptyView(findViewById(R.id.emptyLayout), R.string.follower_null_data_tip, R.mipmap.empty_daren_icon));
            }
        }
    }
}
