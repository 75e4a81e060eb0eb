/*
 * Keeps the waiting readings in tmpWeights, reloads them from the database in refresh after every
 * change, and always offers the first entry. A tap on a member claims that entry directly; the add
 * cell opens the member editor and, when it returns a new member, claims the entry for that
 * member. Each claim turns the stored reading into a weighing, removes it from the waiting table
 * and refreshes. The screen steps through the readings this way until refresh finds none.
 */
package com.solbevio.btcontrol.bluettooth;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solbevio.btcontrol.adapter.MatchingGridAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.RoleAddActivityUtils;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btcontrol.homePage.DataProcessor;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.RoleDB;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.db.WeightTmpDB;
import com.solbevio.code.code.util.ActivityUtil;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.model.WeightTmpEntity;
import com.solbevio.code.view.CustomToast;
import com.solbevio.code.view.activity.CommonActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi scale readings that came while nobody had locked the scale wait in WeightTmpDB. Here they
 * are shown one at a time, oldest first, and a tap on a member's cell makes the reading that
 * member's weighing (saved, uploaded, home refreshed); the last cell adds a member first. The
 * screen closes with RESULT_OK when none is left.
 */
public class WeightMatchingActivity extends CommonActivity implements AdapterView.OnItemClickListener {

    private static final int ADD_ROLE_REQUEST = 12;
    /**
     * A new member is refused once the account has this many.
     */
    private static final int MAX_ROLES = 8;

    private TextView countText;
    private TextView weightText;
    private TextView timeText;
    private MatchingGridAdapter adapter;
    private List<WeightTmpEntity> tmpWeights;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.getInstance().addActivity(this);
        setContentSubView(R.layout.activity_weight_matching, getResources().getColor(R.color.top_bg),
                R.string.weight_matching_title, R.string.weight_remind);
        getRightTextView().setVisibility(View.INVISIBLE);
        setTextColor(BitmapFactory.decodeResource(getResources(), R.mipmap.family_top_back_icon),
                getResources().getColor(R.color.family_title), getResources().getColor(R.color.family_title));
        countText = (TextView) findViewById(R.id.matching_count_tv);
        weightText = (TextView) findViewById(R.id.matching_weight_tv);
        timeText = (TextView) findViewById(R.id.matching_time_tv);
        GridView roleGrid = (GridView) findViewById(R.id.matching_grid);
        // onItemClick treats the grid's last position as the add cell, so the members fill the
        // positions before it.
        adapter = new MatchingGridAdapter(this, Account.getInstance(this).findRoleALL());
        roleGrid.setAdapter(adapter);
        roleGrid.setOnItemClickListener(this);
        // With nothing waiting, refresh closes the screen straight from onCreate.
        refresh();
    }

    private void refresh() {
        // Reloaded from the database rather than trimmed in memory, so the list matches the table
        // after each claim.
        tmpWeights = findTmpWeights(Account.getInstance(this).getAccountInfo().getId());
        if (tmpWeights.isEmpty()) {
            setResult(RESULT_OK);
            finish();
            // Returning here keeps the code below from reading index 0 of an empty list.
            return;
        }
        WeightTmpEntity tmp = tmpWeights.get(0);
        // The count includes the reading on screen: with three waiting, it shows 3 until one is
        // claimed.
        countText.setText(getString(R.string.weight_matching_count, tmpWeights.size()));
        // The weight is converted to the user's chosen unit, using the scale property stored with
        // the reading.
        weightText.setText(StandardUtil.getWeightExchangeValue(this, tmp.getWeight(), "", tmp.getScaleproperty())
                + StandardUtil.getWeightExchangeUnit(this));
        timeText.setText(tmp.getWeight_time());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards against taps that arrive after the last reading was claimed and finish was
        // called.
        if (tmpWeights.isEmpty()) {
            return;
        }
        if (position == adapter.getCount() - 1) {
            // Counted from the database for the logged-in account; at 8 or more, a toast is shown
            // instead of the editor.
            if (RoleDB.getInstance(this).getRoleCount(Account.getInstance(this).getAccountInfo().getId()) >= MAX_ROLES) {
                CustomToast.showToast(this, getString(R.string.myselfNoAdd), Toast.LENGTH_SHORT);
                return;
            }
            RoleAddActivityUtils.startActivityFormResultFromActivity(this, ADD_ROLE_REQUEST);
        } else {
            claim(tmpWeights.get(0), adapter.getItem(position));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor, or one that returns no data, leaves the reading waiting.
        if (requestCode == ADD_ROLE_REQUEST && resultCode == RESULT_OK && data != null) {
            // The grid is rebuilt so the new member gets its own cell before the reading is
            // claimed for it.
            adapter.update(Account.getInstance(this).findRoleALL());
            RoleInfo roleInfo = data.getParcelableExtra(RoleInfo.ROLE_KEY);
            if (roleInfo != null && !tmpWeights.isEmpty()) {
                claim(tmpWeights.get(0), roleInfo);
            }
        }
    }

    /**
     * The account's unclaimed readings, oldest first.
     */
    private List<WeightTmpEntity> findTmpWeights(long accountId) {
        List<WeightTmpEntity> list = new ArrayList<>();
        Cursor c = WeightTmpDB.getInstance(this).getReadableDatabase().query(WeightTmpDB.TABLE_NAME, null,
                "account_id = ?", new String[]{String.valueOf(accountId)}, null, null, "weight_time");
        try {
            while (c.moveToNext()) {
                WeightTmpEntity tmp = new WeightTmpEntity();
                tmp.setAccount_id(c.getLong(c.getColumnIndexOrThrow("account_id")));
                tmp.setWeight(c.getFloat(c.getColumnIndexOrThrow("weight")));
                tmp.setImpedance(c.getFloat(c.getColumnIndexOrThrow("impedance")));
                tmp.setRn8(c.getString(c.getColumnIndexOrThrow("rn8")));
                tmp.setWeight_time(c.getString(c.getColumnIndexOrThrow("weight_time")));
                tmp.setScaleproperty((byte) c.getInt(c.getColumnIndexOrThrow("scaleproperty")));
                list.add(tmp);
            }
        } finally {
            // Closed in finally, so the cursor is not leaked if a missing column makes
            // getColumnIndexOrThrow throw.
            c.close();
        }
        return list;
    }

    private void deleteTmpWeight(WeightTmpEntity tmp) {
        // Rows are matched by account and time, so any other waiting reading of that account with
        // the same time is deleted too.
        WeightTmpDB.getInstance(this).getWritableDatabase().delete(WeightTmpDB.TABLE_NAME,
                "account_id = ? and weight_time = ?",
                new String[]{String.valueOf(tmp.getAccount_id()), tmp.getWeight_time()});
    }

    /**
     * The reading becomes the role's weighing, with its body composition from the impedance; the
     * home screen shows that role next.
     */
    private void claim(WeightTmpEntity tmp, RoleInfo roleInfo) {
        WeightEntity entity = new WeightEntity();
        entity.setAccount_id(tmp.getAccount_id());
        entity.setRole_id(roleInfo.getId());
        entity.setWeight(tmp.getWeight());
        entity.setR1(tmp.getImpedance());
        entity.setRn8(tmp.getRn8());
        entity.setWeight_time(tmp.getWeight_time());
        entity.setScaleproperty(tmp.getScaleproperty());
        WeighDataParser.create(this).fillFatWithSmoothImpedance(entity, roleInfo);
        WeightDataDB.getInstance(this).create(entity);
        DataProcessor.AddedWeightData.upLoadData(this, entity);
        // Deleted only after the weighing is saved and uploaded, so the reading leaves the queue
        // once it exists as a weighing.
        deleteTmpWeight(tmp);
        Account.getInstance(this).setRoleInfo(roleInfo);
        // Tells other screens in the app, through a local broadcast, that a waiting reading was
        // claimed.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_TEMP_WEIGHT_DATA_MATCH_ROLE"));
        // Shows the next waiting reading, or closes the screen with RESULT_OK if this was the last
        // one.
        refresh();
    }
}
