/*
 * Fills the home-page tip card that summarises today's food and sport records for the main role.
 * update reads both kinds of record for the current date from the local databases. With none, it
 * shows the add prompt. Otherwise formatData merges and sorts them newest first, builds a short
 * summary and sets the time label from the newest record. The add button opens DataTypeActivity.
 * The constructor fetches mainRole once and runs update immediately; later updates reuse that
 * role.
 */
package com.solbevio.btcontrol.homePage.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.homePage.datatype.DataTypeActivity;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.FoodDB;
import com.solbevio.code.code.db.SportDB;
import com.solbevio.code.code.util.FoodAndSportUtilis;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.sport.BiteUnit;
import com.solbevio.code.model.sport.SubmitFoodEntity;
import com.solbevio.code.model.sport.SubmitSportEntity;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SportFoodTipViewHolder extends BaseTipViewHolder {
    private Context mContext;
    private CustomTextView addBt;
    private CustomTextView addedTime;
    private CustomTextView addedContent;
    private LinearLayout addLL, addedLL;
    private RoleInfo mainRole;

    public SportFoodTipViewHolder(Context context) {
        // Inflated with no parent, so the card's root layout parameters come from whoever adds it.
        super(LayoutInflater.from(context).inflate(R.layout.holder_sport_food__tip_view, null));
        this.mContext = context;
        addBt = itemView.findViewById(R.id.add_tip_button);
        addedTime = itemView.findViewById(R.id.added_time);
        addedContent = itemView.findViewById(R.id.added_content);
        addLL = itemView.findViewById(R.id.add_ll);
        addedLL = itemView.findViewById(R.id.added_ll);

        addBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DataTypeActivity.class);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.alpha_in, 0);
            }
        });

        // Must be assigned before update(null), because update dereferences mainRole.
        mainRole = Account.getInstance(context).getMainRoleInfo();
        update(null);
    }

    @Override
    public void update(Object entity) {
        ArrayList<SubmitSportEntity> sportEntities = SportDB.getInstance(mContext).findBydate(mainRole.getId(), TimeUtil.getCurDate());
        ArrayList<SubmitFoodEntity> foodEntities = FoodDB.getInstance(mContext).findByDate(mainRole.getId(), TimeUtil.getCurDate());
        if (sportEntities.isEmpty() && foodEntities.isEmpty()) {
            addLL.setVisibility(View.VISIBLE);
            addedLL.setVisibility(View.INVISIBLE);
        } else {
            addLL.setVisibility(View.INVISIBLE);
            addedLL.setVisibility(View.VISIBLE);
            addedContent.setText(formatData(sportEntities, foodEntities));
        }

    }

    /**
     * Also sets addedTime as a side effect. It needs at least one record, because it reads
     * sortData.get(0); update only calls it when a list is non-empty.
     */
    private String formatData(ArrayList<SubmitSportEntity> sportEntities, ArrayList<SubmitFoodEntity> foodEntities) {
        List<PutBase> sortData = new ArrayList<>();
        if (!foodEntities.isEmpty()) {
            for (SubmitFoodEntity data : foodEntities) {
                sortData.add(data);
            }
        }
        if (!sportEntities.isEmpty()) {
            for (SubmitSportEntity data : sportEntities) {
                sortData.add(data);
            }
        }
        // Compares upload_time strings in reverse, giving newest first for times in the
        // fixed-width pattern that parseTime parses.
        Collections.sort(sortData, new Comparator<PutBase>() {
            @Override
            public int compare(PutBase o1, PutBase o2) {
                return o2.getUpload_time().compareTo(o1.getUpload_time());
            }
        });
        StringBuilder builder = new StringBuilder();
        // The meal-type label is written only when a food's type differs from the previous food's.
        // Sport entries in between do not reset it, so two breakfast foods in a row produce one
        // label.
        SubmitFoodEntity lastEntity = null;
        for (int i = 0; i < sortData.size(); i++) {
            PutBase entity = sortData.get(i);
            if (entity instanceof SubmitFoodEntity) {
                SubmitFoodEntity data = (SubmitFoodEntity) entity;
                if (lastEntity == null || !lastEntity.getFtype().equals(data.getFtype())) {
                    builder.append(SubmitFoodEntity.Type.changeStr(mContext, data.getFtype()));
                    builder.append(",");
                }
                builder.append(data.getName());
                BiteUnit unit = FoodAndSportUtilis.parseSubUnit(data.getUnit());
                builder.append(data.getQuantity() + unit.getUnit());
                builder.append(",");
                builder.append(data.getCalory() + "千卡");
                builder.append(";");

                lastEntity = data;

            } else if (entity instanceof SubmitSportEntity) {
                SubmitSportEntity data = (SubmitSportEntity) entity;
                builder.append(mContext.getString(R.string.serverSport));
                builder.append(",");
                builder.append(data.getName());
                builder.append(data.getDuration() + "分钟");
                builder.append(",");
                builder.append(data.getCalory() + "千卡");
                builder.append(";");
            }

            // The loop breaks after appending the entry at i = 3, so at most four records appear
            // in the summary.
            if (i >= 3) {
                break;
            }
        }

        // The list is sorted newest first, so this shows the most recent record's time.
        addedTime.setText(parseTime(sortData.get(0).getUpload_time()));
        return builder.toString();
    }

    private String parseTime(String upload_time) {
        long time = TimeUtil.getTimestamp(upload_time);
        long toRightTime = TimeUtil.getTimestamp(TimeUtil.getCurDateAndTime());
        long hours = Math.abs(toRightTime - time) / 1000 / 60 / 60;//时间差将毫秒转化成小时

        // Hours come from integer division, so any gap under two hours (1h59m gives 1) returns the
        // just-added text; longer gaps show the record's HH:mm.
        if (hours <= 1) {
            return "您刚刚添加了";
        }

        String formatTime = TimeUtil.dateFormatChange(upload_time, "yyyy-MM-dd HH:mm:ss", "HH:mm");

        return formatTime + "添加了";
    }
}
