/*
 * Displays a fixed list of users received as a parcelable array list under INTENT_FLAG, bound once
 * to a UserAdapter in a vertical list, with no loading or paging.
 */
package com.solbevio.community.newCommunity.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solbevio.code.view.activity.SimpleActivity;
import com.solbevio.community.R;
import com.solbevio.community.model.UserEntity;
import com.solbevio.community.newCommunity.adater.UserAdapter;

import java.util.List;

/**
 * 点赞列表
 */

public class LikeListActivity extends SimpleActivity {

    public static final String INTENT_FLAG = "entities";

    private RecyclerView recyclerView;
    private List<UserEntity> entities;
    private UserAdapter adapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like_list);
        entities = getIntent().getParcelableArrayListExtra(INTENT_FLAG);
        // Without the extra, the layout is shown but no adapter or layout manager is attached, so
        // the list stays empty.
        if (null == entities) return;
        initView();
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new UserAdapter(this);
        adapter.setData(entities);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    }

    @Override
    public void onFinish(View view) {
        finish();
    }
}
