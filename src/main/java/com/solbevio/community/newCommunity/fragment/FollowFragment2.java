/*
 * Shows either the current user's own sticker posts or the posts of followed accounts in an
 * LRecyclerView, with pull-to-refresh and paging. fillData picks the loader for visibleType and
 * hands it callback or callback2. Those callbacks stop the spinner, set the list's load state and
 * fill FollowAdapter2. changeType sets the static Constant.isAtten flag, and each callback checks
 * it so that a late result from the other mode is dropped. Scroll positions are forwarded to the
 * parent NewCommunityFragment, which must host this fragment, and isLoading keeps swipes from
 * starting overlapping loads.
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.ImpCallbak;
import com.solbevio.code.code.util.NetWorkUtil;
import com.solbevio.code.code.util.NetworkHintUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.Constant;
import com.solbevio.code.view.complexlistview.LRecyclerView;
import com.solbevio.community.R;
import com.solbevio.community.Utils.imp.AttentionStickerDynamicImp;
import com.solbevio.community.Utils.imp.StickerDynamicImp;
import com.solbevio.community.matter.clock.PunchClockActivity;
import com.solbevio.community.model.StickerEntity;
import com.solbevio.community.model.UserEntity;
import com.solbevio.community.newCommunity.adater.FollowAdapter2;

import java.util.ArrayList;
import java.util.List;

public class FollowFragment2 extends Fragment implements LRecyclerView.OnLReclerLoad {
    /**
     * Only STICKER_TYPE is tested anywhere, so any other value, COLLECT_TYPE included, selects the
     * followed-accounts source.
     */
    public static final int COLLECT_TYPE = 1;
    public static final int STICKER_TYPE = 2;
    private LRecyclerView recyclerView;
    /**
     * Counts scroll events, not pixels. It goes up by one for each positive delta and down by one
     * otherwise, including a delta of 0. It is reset to 0 when the first item is visible while
     * idle or dragging.
     */
    public int index;

    private View view;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView fastRecodIv;
    private FollowAdapter2 followAdapter2;
    private LinearLayoutManager linearLayoutManager;
    private boolean isLoading;
    private LinearLayout errLl;
    private UserEntity userEntity;
    private ImageView headIv;
    private int pag;
    private boolean firstLoadCollect = true;
    public int scrollNumY;
    public int scrollNumY2;

    /**
     * Starts in own-sticker mode; changeType is the only method here that switches it.
     */
    public int visibleType = STICKER_TYPE;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.follow_fragment_layout2, container, false);
        // Built before initView because fillData there, and onLoadMore later, read its account id
        // in followed-accounts mode.
        userEntity = UserEntity.cover(Account.getInstance(getActivity()).getMainRoleInfo());
        initView();
        return view;
    }

    public boolean judgeNetWork() {
        return NetworkHintUtil.judgeNetWork(getActivity());
    }

    private void initView() {
        recyclerView = (LRecyclerView) view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.matter_refresh);
        fastRecodIv = (ImageView) view.findViewById(R.id.fast_recod_iv);
        errLl = (LinearLayout) view.findViewById(R.id.errorLayout);
        headIv = (ImageView) view.findViewById(R.id.head_iv);
        // When judgeNetWork reports false, the error layout is shown at once; a later online swipe
        // hides it.
        if (!judgeNetWork()) {
            errLl.setVisibility(View.VISIBLE);
        }
        followAdapter2 = new FollowAdapter2(getActivity(), this);
        recyclerView.setAdapter(followAdapter2);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Makes the list call onLoadMore for paging.
        recyclerView.addOnLReclerLoad(this);

        fastRecodIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), PunchClockActivity.class));
                getActivity().overridePendingTransition(R.anim.alpha_in, 0);
            }
        });

        // refresh turns the spinner on, so it runs before the first fillData. A result that
        // arrived first would otherwise be followed by a spinner that no callback stops.
        refresh();

        fillData(visibleType);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    index++;
                } else {
                    index--;
                }
                // Example: deltas of 40, 25 and -15 give scrollNumY 50, scrollNumY2 -15 and index
                // 1, and the parent receives the sum and the last delta on each event.
                scrollNumY += dy;
                NewCommunityFragment parentFragment = (NewCommunityFragment) getParentFragment();
                scrollNumY2 = dy;
                parentFragment.setTopLayoutScoll(scrollNumY, scrollNumY2);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Back at the first item, the parent gets setTopLayoutScoll2 and index restarts at
                // 0, while scrollNumY keeps its running sum.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {
                        NewCommunityFragment parentFragment = (NewCommunityFragment) getParentFragment();
                        parentFragment.setTopLayoutScoll2();
                        index = 0;
                    }
                }
            }
        });

        followAdapter2.setOnItemClickListener(new FollowAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(TextView collect_tv, TextView concern_tv, int type) {
                // Type 0 gives collect_tv the comment color and concern_tv the follow color; any
                // other type swaps the two.
                if (type == 0) {
                    collect_tv.setTextColor(getActivity().getResources().getColor(R.color.community_follow_item_comment));
                    concern_tv.setTextColor(getActivity().getResources().getColor(R.color.community_follow_myfollow));
                } else {
                    collect_tv.setTextColor(getActivity().getResources().getColor(R.color.community_follow_myfollow));
                    concern_tv.setTextColor(getActivity().getResources().getColor(R.color.community_follow_item_comment));
                }
            }
        });
        headIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(headIv.getContext(), PunchClockActivity.class));
                getActivity().overridePendingTransition(R.anim.alpha_in, 0);
            }
        });


    }

    private void refresh() {
        ((NewCommunityFragment) getParentFragment()).setTopLayoutScoll2();
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.mainColor));
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.parseColor("#aaffffff"));
        swipeRefreshLayout.setProgressViewEndTarget(false, ScreenUtils.getStatusBarHeight(getActivity()) + 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // An offline swipe stops the spinner and returns without fetching.
                if (!NetWorkUtil.isNetworkConnected(getActivity())) {
                    swipeRefreshLayout.setRefreshing(false);
                    if (headIv.getVisibility() == View.GONE) {
                        headIv.setVisibility(View.GONE);
                    } else {
                        headIv.setVisibility(View.VISIBLE);
                    }
                    return;
                }
                // Ignores swipes while a previous swipe load is still pending.
                if (!isLoading) {
                    errLl.setVisibility(View.GONE);
                    isLoading = true;
                    fillData(visibleType);
                }
            }
        });
        // Shows the spinner for the load that initView starts right after; the callbacks turn it
        // off.
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        isLoading = false;
    }

    /**
     * Own stickers are fetched by the account info id, and followed accounts' posts by the main
     * role's account id held in userEntity. Each call passes the matching callback to addCallback
     * before fill.
     */
    public void fillData(int type) {
        if (type == FollowFragment2.STICKER_TYPE) {
            StickerDynamicImp.init(getContext()).addCallback(callback).fill(Account.getInstance(getContext()).getAccountInfo().getId());
        } else {
            AttentionStickerDynamicImp.init(getActivity()).addCallback(callback2).fill(userEntity.getAccount_id());
        }
    }

    ImpCallbak<List<StickerEntity>> callback = new ImpCallbak<List<StickerEntity>>() {

        @Override
        public void onData(List<StickerEntity> stickerEntities) {
            // Results that arrive while followed-accounts mode is current only stop the spinner
            // and are dropped, so they cannot replace that list.
            if (Constant.isAtten) {
                isLoading = false;
                swipeRefreshLayout.setRefreshing(false);
                return;
            }
            List<StickerEntity> stickerEntities1 = stickerEntities;
            if (stickerEntities1 != null) {
                for (StickerEntity sticker : stickerEntities1) {
                    Log.i("TAG", "%%%%" + (sticker.getAccount() == null ? null : sticker.getAccount().getNickname()));
                }
            }
            isLoading = false;
            swipeRefreshLayout.setRefreshing(false);
            // Load state 1002 is set before the null check, so a null list still updates the state
            // but keeps the adapter's current data.
            recyclerView.setLoadState(1002);
            if (stickerEntities == null) {
                return;
            }
            headIv.setVisibility(View.GONE);
            // An empty result is passed on as a new empty list, which clears the rows;
            // notifyDataSetChanged redraws after either branch.
            if (stickerEntities1.isEmpty()) {
                followAdapter2.setStickerData(new ArrayList<>());
            } else
                followAdapter2.setStickerData(stickerEntities1);
            followAdapter2.notifyDataSetChanged();
        }

        @Override
        public void onEmpty() {
            isLoading = false;
            swipeRefreshLayout.setRefreshing(false);
            recyclerView.setLoadState(1003);
        }

        @Override
        public void onError(String msg, int code) {
            isLoading = false;
            swipeRefreshLayout.setRefreshing(false);
            recyclerView.setLoadState(1004);
        }

    };
    ImpCallbak<List<StickerEntity>> callback2 = new ImpCallbak<List<StickerEntity>>() {

        @Override
        public void onData(List<StickerEntity> stickerEntities) {
            // Mirrors callback with the test reversed, so results are used only while
            // followed-accounts mode is current.
            if (!Constant.isAtten) {
                isLoading = false;
                swipeRefreshLayout.setRefreshing(false);
                return;
            }
            List<StickerEntity> stickerEntities1 = stickerEntities;
            if (stickerEntities1 != null) {
                for (StickerEntity sticker : stickerEntities1) {
                    Log.i("TAG", "%%%%" + (sticker.getAccount() == null ? null : sticker.getAccount().getNickname()));
                }
            }
            isLoading = false;
            swipeRefreshLayout.setRefreshing(false);
            recyclerView.setLoadState(1002);
            if (stickerEntities == null) {
                return;
            }
            headIv.setVisibility(View.GONE);
            if (stickerEntities1.isEmpty()) {
                followAdapter2.setStickerData(new ArrayList<>());
            } else
                followAdapter2.setStickerData(stickerEntities1);
            followAdapter2.notifyDataSetChanged();
        }

        @Override
        public void onEmpty() {
            isLoading = false;
            swipeRefreshLayout.setRefreshing(false);
            recyclerView.setLoadState(1003);
        }

        @Override
        public void onError(String msg, int code) {
            isLoading = false;
            swipeRefreshLayout.setRefreshing(false);
            recyclerView.setLoadState(1004);
        }

    };

    /**
     * Sets the shared flag before fetching, so the response from the newly chosen source passes
     * its callback's check and one from the previous source is discarded. Example:
     * changeType(COLLECT_TYPE) sets isAtten to true, so callback ignores any sticker result still
     * in flight.
     */
    public void changeType(int visibleType) {
        this.visibleType = visibleType;
        if (this.visibleType == STICKER_TYPE) {
            Constant.isAtten = false;
        } else {
            Constant.isAtten = true;
        }
        fillData(this.visibleType);
    }

    @Override
    public void onLoadMore() {
        if (visibleType == FollowFragment2.STICKER_TYPE) {
            StickerDynamicImp.init(getContext()).flip(0L);
        } else {
            AttentionStickerDynamicImp.init(getActivity()).flip(userEntity.getAccount_id());
        }
    }

}
