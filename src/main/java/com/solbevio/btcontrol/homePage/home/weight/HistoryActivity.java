/*
 * Shows the user's weight history as a month-grouped list and pages older records in as the user
 * scrolls or lifts a finger. Each load runs in a LoadMoreTask: it fetches entities up to an end
 * time, merges them into monthMap and calls iteratorMap to rebuild the row list that the adapter
 * shares. Each row carries the change from the next entry in its month, and each month's first row
 * carries a header comparing the month's first and last entries. Collapsed months in closeMonth
 * show only their header. The loadingMore and noMoreData flags keep at most one paging load
 * running and stop paging after a short batch.
 */
package com.solbevio.btcontrol.homePage.home.weight;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solbevio.btcontrol.adapter.HistoryRecyclerviewAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.dialog.SimpleDialog;
import com.solbevio.btcontrol.homePage.holder.DataLogic;
import com.solbevio.btcontrol.trend.WeightTrendDataLogic;
import com.solbevio.code.code.util.DecimalFormatUtils;
import com.solbevio.code.code.util.MobClicKUtils;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.code.util.WeightHistoryComparable;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.model.WeightHistoryHelp;
import com.solbevio.code.view.activity.CommonActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HistoryActivity extends CommonActivity implements HistoryRecyclerviewAdapter.ItemListener {

    RecyclerView recyclerView;

    WeightTrendDataLogic dataLogic;
    /**
     * Keyed by the first seven characters of weight_time. Lists keep the order entities arrived in
     * and grow across loads, so this map, not the adapter list, is what every rebuild starts from.
     */
    HashMap<String, List<WeightEntity>> monthMap;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place; assigning
     * a new list would leave the adapter showing stale rows.
     */
    List<WeightHistoryHelp> historyHelps;
    HistoryRecyclerviewAdapter adapter;

    private boolean loadingMore = false;
    private boolean noMoreData = false;

    private LoadMoreTask loadMoreTask;


    /**
     * Holds header month strings in the "MM/yyyy" form built in iteratorMap; a month's header is
     * only collapsed when its string matches one stored here.
     */
    public List<String> closeMonth = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobClicKUtils.calEvent(this, "BROWSE_HISTORY_EVENT");
        setContentSubView(R.layout.activity_history, getString(R.string.history_weight));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        dataLogic = new WeightTrendDataLogic(this);
        monthMap = new HashMap<>();
        historyHelps = new ArrayList<>();

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HistoryRecyclerviewAdapter(this, historyHelps);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                dealWithLoadMore(dy, layoutManager);
            }
        });

        // The first page ends at the current time, and later pages end at the last row's
        // weightTime. This call does not set loadingMore.
        executeLoadMore(TimeUtil.getCurDate("yyyy-MM-dd HH:mm:ss"));

        adapter.setItemListener(this);
    }

    /**
     * Starts a page load when a downward scroll brings the last adapter item into view. For
     * example, with 20 items, the first visible at 12 and 8 visible, 12 + 8 >= 20 triggers a load
     * ending at the last row's time.
     */
    private void dealWithLoadMore(int dy, LinearLayoutManager layoutManager) {
        //仅在向下滑动时加载更多
        if (dy > 0) {
            int itemCount = layoutManager.getItemCount();
            //获取第一个可见Item的位置
            final int firstItem = layoutManager.findFirstVisibleItemPosition();
            //获取可见Item的数量
            int visibleItemCount = layoutManager.getChildCount();

            if (!loadingMore && !noMoreData && (firstItem + visibleItemCount >= itemCount)) {
                loadingMore = true;
                executeLoadMore(historyHelps.get(historyHelps.size()-1).getWeightTime());
            }
        }
    }

    private void executeLoadMore(String endTime){
        loadMoreTask = new LoadMoreTask();
        loadMoreTask.execute(endTime);
    }

    /**
     * Runs on the task's background thread. It sleeps delay milliseconds, then queries. If the
     * sleep is interrupted, the stack trace is printed and the query still runs.
     */
    public List<WeightEntity> loadData(String endTime, long delay) {
        try {
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        List<WeightEntity> list = (List<WeightEntity>) dataLogic.findHistoryWeightByEndTime(endTime);

        return list;
    }

    /**
     * An empty batch returns without rebuilding the rows. Otherwise each entity is appended to its
     * month's list, creating the list on that month's first entity, and the rows are then rebuilt.
     */
    public void tidyMap(List<WeightEntity> list) {
        if (list.size() == 0) return;
        for (WeightEntity entity : list) {
            String month = entity.getWeight_time().substring(0, 7);
            if (monthMap.containsKey(month)) {
                List<WeightEntity> cList = monthMap.get(month);
                cList.add(entity);
            } else {
                List<WeightEntity> cList = new ArrayList<>();
                cList.add(entity);
                monthMap.put(month, cList);
            }
        }
        iteratorMap();
    }


    /**
     * Rebuilds every row from monthMap. A month's header shows first minus last weight; a
     * difference of zero or less gets the loss label with the absolute value. Fat is compared only
     * when both entries have a positive value, and a single-entry month shows dashes.
     */
    public void iteratorMap() {
        historyHelps.clear();
        Iterator<Map.Entry<String, List<WeightEntity>>> it = monthMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, List<WeightEntity>> entry = it.next();
            List<WeightEntity> list = entry.getValue();
            for (int i = 0; i < list.size(); i++) {
                WeightEntity entity = list.get(i);
                WeightHistoryHelp help = new WeightHistoryHelp();

                if (i == 0) {
                    String month = TimeUtil.dateFormatChange(entity.getWeight_time(), "yyyy-MM-dd", "MM/yyyy");
                    String headTitle = "";
                    if (list.size() == 1) {
                        headTitle = getString(R.string.history_head_compre) + " " + getString(R.string.roleWeightLoss) + " - - " + StandardUtil.getWeightExchangeUnit(this) + "  " + getString(R.string.share_compare_fat_down) + "- -";
                    } else {
                        WeightEntity lastEntity = list.get(list.size() - 1);
                        float compWeight = entity.getWeight() - lastEntity.getWeight();
                        String weightStr = StandardUtil.getWeightExchangeValue(this, Math.abs(compWeight), "", (byte) 1) + StandardUtil.getWeightExchangeUnit(this);
                        String wreightDes = getString(R.string.history_head_compre);
                        String weightDes = "";
                        if (compWeight <= 0) {
                            weightDes += getString(R.string.roleWeightLoss) + " " + weightStr + "  ";
                        } else {
                            weightDes += getString(R.string.roleWeightGain) + weightStr + "  ";
                        }
                        String fatStr = getString(R.string.share_compare_fat_down) + "- -";
                        if (entity.getAxunge() > 0 && lastEntity.getAxunge() > 0) {
                            float compFat = entity.getAxunge() - lastEntity.getAxunge();
                            if (compFat <= 0) {
                                fatStr = getString(R.string.share_compare_fat_down) + DecimalFormatUtils.getOne(Math.abs(compFat)) + "%";
                            } else {
                                fatStr = getString(R.string.share_compare_fat_up) + DecimalFormatUtils.getOne(Math.abs(compFat)) + "%";
                            }
                        }
                        headTitle = wreightDes + " " + weightDes + fatStr;
                    }

                    help.setHeadEntity(new WeightHistoryHelp.HeadEntity(month, headTitle));
                    // A collapsed month adds one row holding the header and bottom view, timed at
                    // the month's last entry so that sorting and paging still see that time. Then
                    // it skips the month's other entries.
                    if(closeMonth.contains(month)){
                        help.setHaveBottomView(true);
                        help.setWeightTime(list.get(list.size()-1).getWeight_time());
                        historyHelps.add(help);
                        break;
                    }
                }

                if (i == list.size() - 1) {
                    help.setHaveBottomView(true);
                }

                WeightEntity compEntity = null;
                // Each row is compared with the entry that follows it in the month list; the final
                // entry has no successor, so it gets dashes.
                if (i < list.size() - 1) {
                    compEntity = list.get(i + 1);
                }

                help.setWeightTime(entity.getWeight_time());
                help.setWeightEntity(entity);
                help.setWeight(entity.getWeightText(this));
                help.setAxunge(entity.getAxunge() <= 0 ? "- -" : entity.getAxunge() + "");
                if (compEntity != null) {
                    float compWeight = entity.getWeight() - compEntity.getWeight();
                    String weight = StandardUtil.getWeightExchangeValueforVer2(this, compWeight, "", (byte) 1);
                    // Zero or positive weight differences get a leading "+", but fat differences
                    // get one only when strictly positive. For example, a 0.0 fat difference shows
                    // with no sign.
                    if (compWeight >= 0) {
                        weight = "+" + weight;
                    }
                    String comaxunge = "- -";
                    if (entity.getAxunge() > 0 && compEntity.getAxunge() > 0) {
                        float compAxunge = entity.getAxunge() - compEntity.getAxunge();
                        if (compAxunge > 0) {
                            comaxunge = "+" + DecimalFormatUtils.getOne(compAxunge);
                        } else {
                            comaxunge = DecimalFormatUtils.getOne(compAxunge);
                        }
                    }
                    help.setCompareWeight(weight);
                    help.setCompareAxunge(comaxunge);
                } else {
                    help.setCompareWeight("- -");
                    help.setCompareAxunge("- -");
                }
                historyHelps.add(help);
            }
        }
        // HashMap iteration order is unspecified, so row order comes only from this sort.
        Collections.sort(historyHelps, new WeightHistoryComparable());
        adapter.notifyDataSetChanged();
    }


    /**
     * Only the button with id exitText deletes. It removes the entity from its month list,
     * rebuilds the rows and then removes the stored record through DataLogic.
     */
    @Override
    public void deleteWeight(final WeightEntity weightEntity) {

        final SimpleDialog dialog = new SimpleDialog(this, R.string.reportDeleteTip, R.string.delete, R.string.weight_remind_canle);
        dialog.showDialog();
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.exitText) {
                    monthMap.get(weightEntity.getWeight_time().substring(0, 7)).remove(weightEntity);
                    iteratorMap();
                    DataLogic.init(HistoryActivity.this).remove(weightEntity);
                }
            }
        });
    }

    /**
     * Toggles the month's collapsed state and rebuilds all rows.
     */
    @Override
    public void hideMonth(String month) {
        if(closeMonth.contains(month)){
            closeMonth.remove(month);
        }else {
            closeMonth.add(month);
        }
        iteratorMap();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i("TAG", "onTouchEvent");
        // An ACTION_UP that reaches the activity starts a load from the last row's time, but only
        // when the list is non-empty, no load is running and more data may exist. The event is
        // always consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (!loadingMore && !noMoreData && historyHelps.size() > 0) {
                    loadingMore = true;
                    executeLoadMore(historyHelps.get(historyHelps.size()-1).getWeightTime());
                }
        }
        return true;
    }

    /**
     * A new task is created for each load. onPostExecute runs on the main thread, so the shared
     * map, rows and flags change only there.
     */
    private class LoadMoreTask extends AsyncTask<String, Object, List<WeightEntity>> {

        @Override
        protected List<WeightEntity> doInBackground(String... strings) {
            String endTime = strings[0];
            List<WeightEntity> list = loadData(endTime, 100);
            return list;
        }

        @Override
        protected void onPostExecute(List<WeightEntity> weightEntities) {
            super.onPostExecute(weightEntities);
            tidyMap(weightEntities);
            // A batch below 15 marks the history as exhausted. For example, 15 entries allow
            // another load, but 9 stop paging and tell the adapter there is no more data.
            if(weightEntities.size()<15){
                noMoreData = true;
                adapter.setNoMoreData(true);
            }
            loadingMore = false;
        }
    }
}
