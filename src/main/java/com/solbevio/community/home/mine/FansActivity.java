/*
 * Lists either the followers or the followed accounts of the user passed in the intent. The string
 * extras "fans" and "follow" pick the list and act as format patterns for the title, with the
 * user's nickname filled in; if both are present both loaders run and the follow adapter replaces
 * the fans one. FansImp or FollowerMyImp loads the data, and FollowCallback pushes it into the
 * adapter it was created with. A new intent rebuilds everything, and onResume redraws the current
 * adapter.
 */
package com.solbevio.community.home.mine;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.ImpCallbak;
import com.solbevio.code.view.activity.DragActivity;
import com.solbevio.code.view.complexlistview.LRecyclerView;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.R;
import com.solbevio.community.Utils.imp.FansImp;
import com.solbevio.community.Utils.imp.FollowerMyImp;
import com.solbevio.community.home.mine.follow.FollowAdapter;
import com.solbevio.community.model.LineItemDecor;
import com.solbevio.community.model.UserEntity;

import java.util.List;

public class FansActivity extends DragActivity {

    LRecyclerView recyclerView;
    FollowAdapter pageAdpter;
    CustomTextView title;
    UserEntity userEntity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        initValue(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before initValue, because initValue reads the string extras through
        // getIntent() rather than from its parameter.
        setIntent(intent);
        initValue(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pageAdpter != null) pageAdpter.notifyDataSetChanged();
    }

    /**
     * Needs a UserEntity extra keyed by the class's simple name, since both list builders read its
     * account id and nickname.
     */
    private void initValue(Intent intent) {
        userEntity = (UserEntity) intent.getParcelableExtra(UserEntity.class.getSimpleName());
        String fan = getIntent().getStringExtra("fans");
        String follow = getIntent().getStringExtra("follow");
        title = (CustomTextView) findViewById(R.id.fans_myname);
        recyclerView = (LRecyclerView) findViewById(R.id.fans_list_view);
        recyclerView.addItemDecoration(new LineItemDecor(0, 1));
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        if (fan != null) fansActivity(fan);
        if (follow != null) followActivity(follow);
    }

    private void followActivity(String follow) {
        title.setText(String.format(follow, userEntity.getNickname()));
        pageAdpter = new FollowAdapter();
        recyclerView.setAdapter(pageAdpter);
        FollowerMyImp.init(this).addCallback(new FollowCallback(pageAdpter)).fill(userEntity.getAccount_id());
    }

    private void fansActivity(String fans) {
        // For the logged-in account's own list a fixed title is used instead of formatting the
        // nickname into the pattern.
        if (userEntity.getAccount_id() == Account.getInstance(this).getAccountInfo().getId()) {
            title.setText(R.string.my_fans_tip);
        } else {
            title.setText(String.format(fans, userEntity.getNickname()));
        }
        pageAdpter = new FollowAdapter();
        recyclerView.setAdapter(pageAdpter);
        FansImp.init(this).addCallback(new FollowCallback(pageAdpter)).fill(userEntity.getAccount_id());
    }

    /**
     * Holds the adapter it was built with, so data always lands in that adapter even if pageAdpter
     * is later replaced; null data, errors and empty results change nothing.
     */
    class FollowCallback implements ImpCallbak<List<UserEntity>> {

        FollowAdapter pageAdpter;

        public FollowCallback(FollowAdapter pageAdpter) {
            this.pageAdpter = pageAdpter;
        }

        @Override
        public void onData(List<UserEntity> data) {
            if (data == null) return;
            pageAdpter.setData(data);
        }

        @Override
        public void onError(String msg, int errorCode) {

        }

        @Override
        public void onEmpty() {

        }
    }

}
