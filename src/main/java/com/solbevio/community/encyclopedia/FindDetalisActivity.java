/*
 * Shows the pushes of one category, received as a Parcelable "CategoryInfo" extra, in a paging
 * recycler list. onCreate fetches the latest page through FindLogic and hands it to
 * FindDetalisListAdapter. Reaching the end of the list runs PageLoadMore, which fetches a further
 * batch and appends it. When the user comes back from a tapped push, onResume reloads that push
 * from PushDataDB and copies its like and comment counts into the row.
 */
package com.solbevio.community.encyclopedia;

import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.solbevio.code.code.db.PushDataDB;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.model.CategoryInfo;
import com.solbevio.code.model.PushInfo;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.complexlistview.LRecyclerView;
import com.solbevio.code.view.complexlistview.RecyclerItemDecoration;
import com.solbevio.community.R;

import java.util.ArrayList;

public class FindDetalisActivity extends CommonActivity {


    public static final String TAG = "FindDetalisActivity";

    private LRecyclerView listview;

    private FindDetalisListAdapter adapter;

    private CategoryInfo mCategoryInfo;

    private FindLogic mFindLogic;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCategoryInfo = getIntent().getParcelableExtra("CategoryInfo");
        // Without a category the activity stays blank: no content view, adapter or FindLogic is
        // created, which is why onResume checks adapter for null.
        if (mCategoryInfo == null) return;
        setContentSubView(R.layout.activity_find_detalis, mCategoryInfo.getTitle());
        listview = (LRecyclerView) findViewById(R.id.listview);
        adapter = new FindDetalisListAdapter(this);
        listview.setAdapter(adapter);
        listview.setItemAnimator(new DefaultItemAnimator());
        listview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listview.addItemDecoration(new RecyclerItemDecoration(this, 1));
        // Scrolling to the end of the list calls PageLoadMore.onLoadMore, which uses mFindLogic
        // and mCategoryInfo set in this method.
        listview.addOnLReclerLoad(new PageLoadMore());

        mFindLogic = new FindLogic(this);
        mFindLogic.getBroadcastLatest(mCategoryInfo.getId(), new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object body) {
                // The callback body is untyped; the cast relies on this request delivering an
                // ArrayList of PushInfo.
                ArrayList<PushInfo> list = (ArrayList<PushInfo>) body;
                adapter.setData(list);
            }

            @Override
            public void onFailure(String errorMessage, int statusCode) {
                // A failed first load sets the same load state, 1004, as a failed page load.
                listview.setLoadState(1004);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // selectedIndex stays -1 until a row is tapped, so the resume right after creation skips
        // the lookup.
        if (adapter != null && adapter.getSelectedIndex() >= 0) {
            PushInfo pushInfo = adapter.getItem(adapter.getSelectedIndex());
            // Looking the push up again by id lets the row show the like and comment counts stored
            // in PushDataDB rather than those from the original response.
            PushInfo temp = PushDataDB.getInstance(this).findPushInfo(pushInfo.getId());
            adapter.updata(adapter.getSelectedIndex(), temp);
        }

    }

    /**
     * Each request asks for another batch of the same category; an empty batch sets state 1003 and
     * adds nothing, otherwise the rows are appended and the state set to 1002.
     */
    class PageLoadMore implements LRecyclerView.OnLReclerLoad {
        @Override
        public void onLoadMore() {
            mFindLogic.getBroadcastBatch(mCategoryInfo.getId(), new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object body) {
                    ArrayList<PushInfo> list = (ArrayList<PushInfo>) body;
                    if (list.isEmpty()) {
                        listview.setLoadState(1003);
                    } else {
                        adapter.updata(list);
                        listview.setLoadState(1002);
                    }
                }

                @Override
                public void onFailure(String errorMessage, int statusCode) {
                    listview.setLoadState(1004);
                }
            });
        }
    }
}
