/*
 * Shows a bottom dialog with every measurement the current role took on the day of one trend
 * point, keeping only records whose value for the chosen metric is above zero. The three-argument
 * constructor does all the work in order: it fills dataInfos from the database, hands that list to
 * the adapter, then sets the date label and the formatted point value. currType selects both the
 * filter field and the value format.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solbevio.btcontrol.adapter.TrendDetalisRecyclerViewAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.dialog.BottomDialog;
import com.solbevio.code.model.Unit;

import java.util.ArrayList;
import java.util.List;

public class TrendDetalisDialog extends BottomDialog {
    private RecyclerView recyclerView;
    private WeightDataDB dataDB;
    private TextView dateText;
    private TextView aveText;
    private TrendDetalisRecyclerViewAdapter adapter;
    private List<WeightEntity> dataInfos;
    private Unit trendPoint;
    private String currType;

    /**
     * Builds no view and leaves every field null, so setAveTextView and initDataInfos cannot be
     * used on an instance made this way.
     */
    public TrendDetalisDialog(Context context) {
        super(context);
    }

    public TrendDetalisDialog(Context context, Unit trendPoint, String currType) {
        super(context);
        this.currType = currType;
        this.trendPoint = trendPoint;
        View view = LayoutInflater.from(context).inflate(R.layout.trend_detalis_dialog, null);
        addView(view);
        dataDB = WeightDataDB.getInstance(context);
        dateText = (TextView) view.findViewById(R.id.dateText);
        aveText = (TextView) view.findViewById(R.id.aveText);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        dataInfos = new ArrayList<>();
        // The list is filled before the adapter is created, so the adapter starts with the day's
        // records.
        initDataInfos();
        adapter = new TrendDetalisRecyclerViewAdapter(context, dataInfos, currType);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // The point's day key, stored as yyyy-MM-dd, is shown as month/day.
        dateText.setText(TimeUtil.dateFormatChange(trendPoint.getExtX(), "yyyy-MM-dd", "MM/dd"));
        setAveTextView();
    }

    /**
     * Weight is converted into the user's chosen unit and followed by that unit's label; every
     * other metric, metabolism included, is shown as the raw value with a percent sign, and an
     * unmatched type leaves the label empty.
     */
    private void setAveTextView() {
        String aveValue = "";
        if (currType == "weight") {
            aveValue = StandardUtil.getWeightExchangeValueforVer2(context, trendPoint.getValue(), "", (byte) 1) + " " + StandardUtil.getWeightExchangeUnit(context);
        } else if (currType == "fat") {
            aveValue = trendPoint.getValue() + "%";
        } else if (currType == "muscle") {
            aveValue = trendPoint.getValue() + "%";
        } else if (currType == "water") {
            aveValue = trendPoint.getValue() + "%";
        } else if (currType == "bone") {
            aveValue = trendPoint.getValue() + "%";
        } else if (currType == "metabolism") {
            aveValue = trendPoint.getValue() + "%";
        }
        aveText.setText(aveValue);
    }

    /**
     * Appends to dataInfos without clearing it or notifying the adapter, so it is meant to run
     * once, before the adapter exists. The fat metric reads the axunge field.
     */
    public void initDataInfos() {
        List<WeightEntity> entities = dataDB.findDayRoleDataAllByRoleIdAndTime(Account.getInstance(context).getRoleInfo(), trendPoint.getExtX());
        for (WeightEntity entity : entities) {
            if (currType == "weight") {
                if (entity.getWeight() > 0) {
                    dataInfos.add(entity);
                }
            } else if (currType == "fat") {
                if (entity.getAxunge() > 0) {
                    dataInfos.add(entity);
                }
            } else if (currType == "muscle") {
                if (entity.getMuscle() > 0) {
                    dataInfos.add(entity);
                }
            } else if (currType == "water") {
                if (entity.getWater() > 0) {
                    dataInfos.add(entity);
                }
            } else if (currType == "bone") {
                if (entity.getBone() > 0) {
                    dataInfos.add(entity);
                }
            } else if (currType == "metabolism") {
                if (entity.getMetabolism() > 0) {
                    dataInfos.add(entity);
                }
            }
        }
    }
}
