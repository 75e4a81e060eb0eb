/*
 * Hosts the main find screen: a list whose first row is a header image, followed by one row per
 * category with its top pushes. On view creation it fetches the latest category data through
 * FindLogic, with itself as the callback, and wires pull-to-refresh to repeat that fetch.
 * isLoading marks a user-started refresh, so onSuccess plays the message sound only for those
 * before handing the data to FindListAdapter. Taps on a push or on a category's more button come
 * back through the FindMonitor methods and open FindWebCommentActivity or FindDetalisActivity.
 */
package com.solbevio.community.encyclopedia;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solbevio.code.code.business.SoundPlayer;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.NetWorkUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.CategoryInfo;
import com.solbevio.code.model.PushInfo;
import com.solbevio.code.view.activity.LazyFragment;
import com.solbevio.code.view.complexlistview.RecyclerItemDecoration;
import com.solbevio.community.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FindFragment extends LazyFragment implements FindListAdapter.FindMonitor, HttpsEngine.HttpsCallback {

    public static final String TAG = "FindFragment";
    private RecyclerView findList;
    private FindListAdapter adapter;
    private SwipeRefreshLayout refresh;
    private boolean isLoading;
    private FindLogic mFindLogic;

    /**
     * Created once in onCreateView and released in onDestroy; set to null after release, which
     * onSuccess checks before playing.
     */
    private SoundPlayer play;


    public FindFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mParentView = inflater.inflate(R.layout.fragment_find, container, false);
        findList = (RecyclerView) mParentView.findViewById(R.id.findList);
        refresh = mParentView.findViewById(R.id.find_refresh);
        adapter = new FindListAdapter(getActivity());
        findList.setItemAnimator(new DefaultItemAnimator());
        findList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        findList.addItemDecoration(new RecyclerItemDecoration(getContext(), 1));
        findList.setAdapter(adapter);
        adapter.addFindMonitor(this);

        if (play == null) {
            play = new SoundPlayer(getContext(), "msgcome.wav");
        }
        mFindLogic = new FindLogic(getActivity());
        // The first fetch runs with isLoading false, so its reply does not play the sound.
        mFindLogic.getBroadcastLatest(this);
        refresh();
        return mParentView;
    }


    private void refresh() {
        refresh.setColorSchemeColors(getResources().getColor(R.color.mainColor));
        refresh.setProgressBackgroundColorSchemeColor(Color.parseColor("#aaffffff"));
        // The spinner stops at the status bar height plus 100 pixels below the top.
        refresh.setProgressViewEndTarget(false, ScreenUtils.getStatusBarHeight(getActivity()) + 100);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no connection the spinner is stopped at once and no request is made.
                if (!NetWorkUtil.isNetworkConnected(getActivity())) {
                    refresh.setRefreshing(false);
                    return;
                }
                // Blocks a second request while one is pending; onSuccess, onFailure and onResume
                // each clear the flag.
                if (isLoading) return;
                isLoading = true;
                mFindLogic.getBroadcastLatest(FindFragment.this);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resetting on resume means a refresh still pending from before the pause no longer blocks
        // the next pull, and its reply will not play the sound.
        isLoading = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A count of 1 means only the header row exists, so the spinner is stopped when the
        // fragment is hidden, has no adapter, or already has data; it is left running only while
        // visible and still empty.
        if (!isVisibleToUser || adapter == null || adapter.getItemCount() != 1) {
            if (refresh != null) {
                refresh.setRefreshing(false);
            }
        }
    }

    @Override
    public void onSuccess(Object body) {
        // Only replies to a pull-to-refresh play the sound, since the first fetch does not set
        // isLoading.
        if (isLoading && play != null) {
            play.play();
        }
        isLoading = false;
        refresh.setRefreshing(false);
        // FindListAdapter reads each map through its first entry, pairing a category with its
        // pushes.
        ArrayList<HashMap<CategoryInfo, ArrayList<PushInfo>>> list = (ArrayList<HashMap<CategoryInfo, ArrayList<PushInfo>>>) body;
        adapter.setCateData(list);
    }

    @Override
    public void onFailure(String errorMessage, int statusCode) {
        isLoading = false;
        refresh.setRefreshing(false);
    }


    @Override
    public void findImage(View view, int p, int index) {
        // p is a data index, already shifted past the header by FindListAdapter, and index is 0 or
        // 1 for the first or second push in that row.
        ArrayList<PushInfo> pushInfo = adapter.getPushInfo(p);
        if (pushInfo != null) {
            Intent intent = new Intent(getActivity(), FindWebCommentActivity.class);
            intent.putExtra("push", pushInfo.get(index));
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (play != null) {
            play.release();
            play = null;
        }

    }

    @Override
    public void more(View view, int p) {
        // getCategoryInfo yields null for an empty map, in which case nothing opens.
        CategoryInfo categoryInfo = adapter.getCategoryInfo(p);
        if (categoryInfo != null) {
            Intent intent = new Intent(getActivity(), FindDetalisActivity.class);
            intent.putExtra("CategoryInfo", categoryInfo);
            startActivity(intent);
        }
    }

    /**
     * Position 0 is the header row, so this scrolls back to the very top.
     */
    public void topClick() {
        findList.smoothScrollToPosition(0);
    }
}
