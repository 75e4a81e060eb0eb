/*
 * Serves the weight page's list. initData fetches the first page of the current member's weighings
 * on a worker thread, loadNextPageData appends older pages using the last shown weighing's time as
 * the cursor, and removeItem drops one row and deletes its record. Results come back through a
 * main-looper Handler, where the list and the shown member are written, so the view is called on
 * the main thread. setContext must come first, because every load and delete reads the stored
 * context.
 */
package com.solbevio.btcontrol.homePage.home.weight;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solbevio.btcontrol.homePage.holder.DataLogic;
import com.solbevio.btlib.util.ThreadUtil;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the current member's weighings page by page from the local store, off the main thread,
 * and hands them to the view on the main thread.
 */
public class WeightPresenter implements WeightMVPContracts.Presenter {
    private static final int PAGE_SIZE = 20;

    private final WeightMVPContracts.View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private RoleInfo showingRoleInfo;
    /**
     * Mirrors the rows the view shows, in the same order, so a list position indexes it directly.
     */
    private final List<WeightEntity> data = new ArrayList<>();

    public WeightPresenter(WeightMVPContracts.View view) {
        this.view = view;
    }

    @Override
    public void setContext(Context context) {
        // Keeps the application context, so the presenter holds no reference to an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void initData() {
        final RoleInfo role = Account.getInstance(context).getRoleInfo();
        view.setLoadingUI(true);
        ThreadUtil.executeThread(new Runnable() {
            @Override
            public void run() {
                final List<WeightEntity> page = WeightDataDB.getInstance(context)
                        .loadLatestWeight(role.getAccount_id(), role.getId(), PAGE_SIZE);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showingRoleInfo = role;
                        data.clear();
                        data.addAll(page);
                        view.setLoadingUI(false);
                        // The view gets a copy, so later appends and removals here do not change
                        // its list.
                        view.showWeightDataList(new ArrayList<>(data));
                    }
                });
            }
        });
    }

    @Override
    public void loadNextPageData() {
        // With no member loaded or no rows there is no last weighing to page from, and data.get
        // below would fail on an empty list.
        if (showingRoleInfo == null || data.isEmpty()) {
            return;
        }
        final RoleInfo role = showingRoleInfo;
        final String before = data.get(data.size() - 1).getWeight_time();
        ThreadUtil.executeThread(new Runnable() {
            @Override
            public void run() {
                final List<WeightEntity> page = new ArrayList<>();
                for (PutBase base : WeightDataDB.getInstance(context).find(role.getAccount_id(), role.getId(), PAGE_SIZE, before)) {
                    page.add((WeightEntity) base);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This is a reference comparison. If initData has since set a new member
                        // object, this page belongs to the old list and is dropped.
                        if (role != showingRoleInfo) {
                            return;
                        }
                        data.addAll(page);
                        view.showNextPage(page);
                    }
                });
            }
        });
    }

    @Override
    public void removeItem(int position) {
        if (position < 0 || position >= data.size()) {
            return;
        }
        WeightEntity entity = data.remove(position);
        DataLogic.init(context).remove(entity);
        view.removeItem(position);
    }

    @Override
    public RoleInfo getShowingRoleInfo() {
        return showingRoleInfo;
    }
}
