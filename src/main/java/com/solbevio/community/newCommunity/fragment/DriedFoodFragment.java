/*
 * Shows a feed of pushed articles in a RecyclerView with pull-to-refresh, loading it once on
 * creation and again on each online swipe. initView wires the views, the adapter and the FindLogic
 * loader. The fragment is both the HttpsCallback that gets onSuccess and onFailure and the
 * adapter's FindMonitor that handles item and "more" taps. Vertical scroll offsets go to the
 * parent NewCommunityFragment. isLoading, shared by the refresh listener, the callbacks and
 * onResume, stops swipes from overlapping and decides when a sound plays.
 */
package com.solbevio.community.newCommunity.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solbevio.code.WholeClasss;
import com.solbevio.code.code.business.SoundPlayer;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.NetWorkUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.PushInfo;
import com.solbevio.code.view.activity.LazyFragment;
import com.solbevio.community.R;
import com.solbevio.community.encyclopedia.FindLogic;
import com.solbevio.community.encyclopedia.FindWebCommentActivity;
import com.solbevio.community.newCommunity.activity.PushListActivity;
import com.solbevio.community.newCommunity.adater.DriedFoodFragAdapter;

import java.util.ArrayList;

public class DriedFoodFragment extends LazyFragment implements DriedFoodFragAdapter.FindMonitor, HttpsEngine.HttpsCallback {

    public static final String TAG = "DriedFoodFragment";

    private View view;
    private RecyclerView showConnect;
    private DriedFoodFragAdapter driedFoodFragAdapter;
    private FindLogic mFindLogic;
    private LinearLayout errLl;
    private SoundPlayer play;
    private ImageView headIv;
    private SwipeRefreshLayout refresh;
    /**
     * True only while a swipe-triggered load is pending. It blocks further swipes and decides
     * whether onSuccess plays the sound.
     */
    private boolean isLoading;
    /**
     * Running sum of vertical scroll deltas in pixels, reset to 0 by initView; scrollNumY2 holds
     * only the latest delta.
     */
    public int scrollNumY;
    public int scrollNumY2;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dried_food_fragment_layout, container, false);
        initView();
        return view;
    }

    private void initView() {
        scrollNumY = 0;
        showConnect = (RecyclerView) view.findViewById(R.id.show_context_rv);
        refresh = (SwipeRefreshLayout) view.findViewById(R.id.dri_sr_ll);
        errLl = (LinearLayout) view.findViewById(R.id.errorLayout);
        headIv = (ImageView) view.findViewById(R.id.head_iv);
        // When judgeNetWork reports false, the error layout is shown at once; a later online swipe
        // hides it again.
        if (!judgeNetWork()) {
            errLl.setVisibility(View.VISIBLE);
        }
        driedFoodFragAdapter = new DriedFoodFragAdapter(getActivity());
        showConnect.setItemAnimator(new DefaultItemAnimator());
        showConnect.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        showConnect.setAdapter(driedFoodFragAdapter);
        // Registers this fragment so item taps arrive in findImage and more.
        driedFoodFragAdapter.addFindMonitor(this);

        if (play == null) {
            play = new SoundPlayer(getContext(), "msgcome.wav");
        }

        // refresh only configures the swipe layout and starts its spinner. mFindLogic is assigned
        // after it, which works because the listener reads mFindLogic only when a swipe happens.
        refresh();
        mFindLogic = new FindLogic(getActivity());
        // This is the initial load. isLoading is still false here, so a successful result fills
        // the list without playing the sound.
        mFindLogic.getBroadcastLatest(this);

        showConnect.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: deltas of 30 then -10 leave scrollNumY at 20 and scrollNumY2 at -10,
                // and both go to the parent on every event.
                scrollNumY += dy;
                Log.i("SquareFragment", "scrollNumY =" + scrollNumY);
                // The cast requires this fragment to be nested in a NewCommunityFragment.
                NewCommunityFragment parentFragment = (NewCommunityFragment) getParentFragment();
                scrollNumY2 = dy;
                parentFragment.setTopLayoutScoll(scrollNumY, scrollNumY2);
            }
        });

        //添加点击监听事件
        headIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(headIv.getContext(), WholeClasss.gets("WebBrowerActivity"));
                intent.putExtra("webUrl", new String[] {
                        "https://service.example/message/9NngLYzXtNY5wmwrzs/1503564371263.html", "减肥控血糖" });
                headIv.getContext().startActivity(intent);
            }
        });

    }

    private void refresh() {
        refresh.setColorSchemeColors(getResources().getColor(R.color.mainColor));
        refresh.setProgressBackgroundColorSchemeColor(Color.parseColor("#aaffffff"));
        refresh.setProgressViewEndTarget(false, ScreenUtils.getStatusBarHeight(getActivity()) + 100);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // An offline swipe stops the spinner and returns without fetching.
                if (!NetWorkUtil.isNetworkConnected(getActivity())) {
                    refresh.setRefreshing(false);
                    if (headIv.getVisibility() == View.GONE) {
                        headIv.setVisibility(View.GONE);
                    } else {
                        headIv.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                if (!isLoading) {
                    errLl.setVisibility(View.GONE);
                    isLoading = true;
                    mFindLogic.getBroadcastLatest(DriedFoodFragment.this);
                }
            }
        });
        // Shows the spinner for the initial load started in initView; onSuccess or onFailure turns
        // it off.
        refresh.setRefreshing(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the flag when the fragment comes back, so a value left true while it was away no
        // longer blocks swipes.
        isLoading = false;
    }

    @Override
    public void setUserVisibleHint(boolean isUserVisible) {
        super.setUserVisibleHint(isUserVisible);
        // The hint can arrive before onCreateView, while refresh is still null; once refresh
        // exists, any change of visibility stops a running spinner.
        if (refresh != null) {
            refresh.setRefreshing(false);
        }
    }

    @Override
    public void onSuccess(Object o) {
        // The sound plays only for the result of a swipe, since only onRefresh sets isLoading; the
        // flag is then cleared.
        if (isLoading) play.play();
        isLoading = false;
        ArrayList drList = (ArrayList) o;
        Log.i("TAG", "+++siz+++" + drList.size());
        // Only a list of exactly five entries reaches the adapter and hides the header image; any
        // other size leaves the shown list as it was.
        if (drList.size() == 5) {
            refresh.setRefreshing(false);
            headIv.setVisibility(View.GONE);
            driedFoodFragAdapter.setCateData(drList);
        }
    }

    @Override
    public void onFailure(String error, int errorCode) {
        isLoading = false;
        refresh.setRefreshing(false);
    }

    @Override
    public void findImage(View v, int parentPosition, int childPosition) {
        // Looks up the push list for the tapped section. When it is null nothing opens; otherwise
        // childPosition must be a valid index into it.
        ArrayList<PushInfo> pushs = driedFoodFragAdapter.getPushInfo(parentPosition);
        if (pushs != null) {
            Intent intent = new Intent(getActivity(), FindWebCommentActivity.class);
            intent.putExtra("push", pushs.get(childPosition));
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (play != null) {
            // Nulling the player after release makes the check above skip a second release.
            play.release();
            play = null;
        }
    }


    @Override
    public void more(View v, int position) {
        Intent it = new Intent(getActivity(), PushListActivity.class);
        // Passes the section index shifted by one, so section 0 opens PushListActivity with
        // position 1.
        it.putExtra("position", position + 1);
        startActivity(it);
    }

}
