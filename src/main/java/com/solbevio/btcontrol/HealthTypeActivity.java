/*
 * Builds one pager page per shown data type and keeps the window background, title and tip card in
 * step with the current page. On the pressure page, Record chains the pressure, rate and time
 * dialogs; on the glucose page it chains the keyboard, moment and time dialogs. Each step's
 * callback stores its value in a field and opens the next dialog, and the time dialog's OK calls
 * saveRecord, which builds the entity from those fields. The food and exercise page skips the
 * dialogs and sends both buttons to other screens with today's date.
 */
package com.solbevio.btcontrol;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bloodglucose.BloodGlucoseDetalisActivity;
import com.solbevio.btcontrol.bloodglucose.BloodGlucoseFragment;
import com.solbevio.btcontrol.bloodpress.BloodPressFragment;
import com.solbevio.btcontrol.bloodpress.BloodPressureDetalisActivity;
import com.solbevio.btcontrol.dialog.BGlucoseKeyBoardDialog;
import com.solbevio.btcontrol.dialog.SelectBPressDialog;
import com.solbevio.btcontrol.dialog.SelectBPressRateDialog;
import com.solbevio.btcontrol.dialog.SelectBloodComentDialog;
import com.solbevio.btcontrol.dialog.SelectBloodTimeDialog;
import com.solbevio.btcontrol.homePage.holder.DataLogic;
import com.solbevio.btcontrol.sportandfoot.AddBiteActivity;
import com.solbevio.btcontrol.sportandfoot.SfDetalisActivity;
import com.solbevio.btcontrol.sportandfoot.SportAndFootFragment;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.db.BGlucoseDB;
import com.solbevio.code.code.db.BPressDB;
import com.solbevio.code.code.listener.EditBGlucoseListener;
import com.solbevio.code.code.listener.SelectBPressListener;
import com.solbevio.code.code.listener.SelectBPressRateListener;
import com.solbevio.code.code.listener.SelectBloodComentListener;
import com.solbevio.code.code.listener.SelectBloodTimeListener;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.BGlucoseEntity;
import com.solbevio.code.model.BPressEntity;
import com.solbevio.code.model.DataType;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.community.newCommunity.adater.TrendViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the data types the account shows besides weight (blood pressure, blood glucose, food
 * and exercise), each with its latest value, colour and tip card. "Record" takes a reading of the
 * shown type through its dialogs (pressure, rate, time / glucose, moment, time), stores and
 * uploads it and opens its details; "Details" opens the latest reading or the day's diary.
 */
public class HealthTypeActivity extends FragmentActivity implements View.OnClickListener, SelectBPressListener,
        SelectBPressRateListener, EditBGlucoseListener, SelectBloodComentListener, SelectBloodTimeListener {

    private TextView titleText, recordBto, detailBto;
    private ViewPager typePager;
    private FrameLayout tipLayout;
    /**
     * Same order as the pager's pages, so a pager position indexes it directly; showPage, onClick
     * and saveRecord rely on that.
     */
    private List<BaseTypefragemnt> fragments;

    /**
     * Each dialog reports its start values when built; only a report while it shows (its OK) or,
     * for the keyboard, once it has closed moves on to the next step.
     */
    private SelectBPressDialog bPressDialog;
    private SelectBPressRateDialog rateDialog;
    private BGlucoseKeyBoardDialog keyBoardDialog;
    private SelectBloodComentDialog comentDialog;
    private SelectBloodTimeDialog timeDialog;
    /**
     * The reading being entered, filled by the dialog callbacks in chain order and read by
     * saveRecord at the end.
     */
    private int sys, dia, hb;
    private String bsl, coment, measureTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_type);
        titleText = (TextView) findViewById(R.id.titleText);
        typePager = (ViewPager) findViewById(R.id.typePager);
        tipLayout = (FrameLayout) findViewById(R.id.tipLayout);
        recordBto = (TextView) findViewById(R.id.recordBto);
        detailBto = (TextView) findViewById(R.id.detailBto);
        recordBto.setOnClickListener(this);
        detailBto.setOnClickListener(this);

        // The types the account shows (all three when it shows none of them).
        Config config = Config.getInstance(this);
        boolean hasBp = config.hasType(DataType.BP.getType());
        boolean hasBsl = config.hasType(DataType.BSL.getType());
        boolean hasSf = config.hasType(DataType.FOOD.getType()) || config.hasType(DataType.EXERCISE.getType());
        // Food or exercise gives the one combined page. An account showing only glucose gets one
        // page, and one showing none of the three gets all three.
        boolean all = !hasBp && !hasBsl && !hasSf;
        fragments = new ArrayList<>();
        if (hasBp || all) {
            fragments.add(new BloodPressFragment());
        }
        if (hasBsl || all) {
            fragments.add(new BloodGlucoseFragment());
        }
        if (hasSf || all) {
            fragments.add(new SportAndFootFragment());
        }
        // The pages load their value when shown, so they get the visible hint.
        typePager.setAdapter(new TrendViewPagerAdapter(getSupportFragmentManager(), new ArrayList<Fragment>(fragments)));
        // onPageSelected is not called for the page shown first; the posted run below handles that
        // page.
        typePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // After the first layout, when the first page has its view and tip card.
        typePager.post(new Runnable() {
            @Override
            public void run() {
                showPage(typePager.getCurrentItem());
            }
        });
    }

    /**
     * The fragment at the position sets the background colour and title. Its tip card may still be
     * null if the page has not built it yet, which leaves the area empty.
     */
    private void showPage(int position) {
        BaseTypefragemnt fragment = fragments.get(position);
        findViewById(android.R.id.content).setBackgroundColor(getResources().getColor(fragment.getProperty().getColorId()));
        titleText.setText(fragment.getProperty().getNameId());
        // Clearing first detaches the card already shown, so showing the same page twice (the post
        // and a selection) does not add a view that still has a parent.
        tipLayout.removeAllViews();
        if (fragment.getTipViewHolder() != null) {
            tipLayout.addView(fragment.getTipViewHolder().itemView);
        }
    }

    @Override
    public void onClick(View view) {
        // The current page decides what both buttons do.
        BaseTypefragemnt fragment = fragments.get(typePager.getCurrentItem());
        RoleInfo role = Account.getInstance(this).getRoleInfo();
        if (view == recordBto) {
            if (fragment instanceof BloodPressFragment) {
                bPressDialog = new SelectBPressDialog(this, this);
                bPressDialog.showAtLocation(typePager, Gravity.BOTTOM, 0, 0);
            } else if (fragment instanceof BloodGlucoseFragment) {
                // Cleared so a value from an earlier entry is not carried into this one.
                bsl = "";
                keyBoardDialog = new BGlucoseKeyBoardDialog(this, this);
                keyBoardDialog.showAtLocation(typePager, Gravity.BOTTOM, 0, 0);
            } else {
                startActivity(new Intent(this, AddBiteActivity.class).putExtra("currDate", TimeUtil.getCurDate()));
            }
        } else if (view == detailBto) {
            PutBase latest = null;
            if (fragment instanceof BloodPressFragment) {
                // The latest reading of the current role; when there is none, a toast is shown
                // instead of details.
                latest = BPressDB.getInstance(this).findBPressLastest(role);
            } else if (fragment instanceof BloodGlucoseFragment) {
                latest = BGlucoseDB.getInstance(this).findBGlucoseLastest(role);
            } else {
                // The food and exercise page opens the day's diary and returns before the null
                // check.
                startActivity(new Intent(this, SfDetalisActivity.class).putExtra("currDate", TimeUtil.getCurDate()));
                return;
            }
            if (latest == null) {
                Toast.makeText(this, R.string.health_no_record, Toast.LENGTH_SHORT).show();
            } else {
                startDetalis(latest);
            }
        }
    }

    @Override
    public void bPressResult(int systolic, int diastolic) {
        // Pressure OK opens the rate dialog, whose OK opens the time dialog.
        sys = systolic;
        dia = diastolic;
        if (bPressDialog != null && bPressDialog.isShowing()) {
            rateDialog = new SelectBPressRateDialog(this, this);
            rateDialog.showAtLocation(typePager, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * The single-int overload carries the heart rate.
     */
    @Override
    public void bPressResult(int rate) {
        hb = rate;
        if (rateDialog != null && rateDialog.isShowing()) {
            showTimeDialog();
        }
    }

    @Override
    public void getBGlucose(String value) {
        bsl = value;
        // The keyboard reports every key while open and the checked value once closed.
        if (keyBoardDialog != null && !keyBoardDialog.isShowing()) {
            // Cleared so that only the first report after closing opens the moment dialog; later
            // reports just update bsl.
            keyBoardDialog = null;
            comentDialog = new SelectBloodComentDialog(this, this);
            // The moment dialog starts at before lunch.
            comentDialog.setData(getString(R.string.beforeLunch));
            comentDialog.showAtLocation(typePager, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void comentResult(String value) {
        coment = value;
        if (comentDialog != null && comentDialog.isShowing()) {
            showTimeDialog();
        }
    }

    private void showTimeDialog() {
        timeDialog = new SelectBloodTimeDialog(this, this);
        timeDialog.showAtLocation(typePager, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void timeResult(String day, int hour, int minute) {
        // The today label becomes the current date and any other day is used as given; hour 8 and
        // minute 5 give "<date> 08:05:00".
        String date = day.equals(getString(R.string.today)) ? TimeUtil.getCurDate() : day;
        measureTime = String.format("%s %02d:%02d:00", date, hour, minute);
        // The time is recorded on every report, but the entry is saved only on the dialog's OK.
        if (timeDialog != null && timeDialog.isShowing()) {
            saveRecord();
        }
    }

    /**
     * Stores the reading for the current role, uploads it (when logged in and online), refreshes
     * the page and shows the reading's details.
     */
    private void saveRecord() {
        BaseTypefragemnt fragment = fragments.get(typePager.getCurrentItem());
        PutBase record;
        // Any page other than pressure builds a glucose entity; the food and exercise page never
        // gets here, because its Record opens AddBiteActivity.
        if (fragment instanceof BloodPressFragment) {
            BPressEntity entity = new BPressEntity();
            entity.setSys(sys);
            entity.setDia(dia);
            entity.setHb(hb);
            record = entity;
        } else {
            BGlucoseEntity entity = new BGlucoseEntity();
            entity.setBsl(Float.parseFloat(bsl));
            // The moment is stored as its 1-based position in BGlucoseType.create(): the first
            // entry gives 1, and a moment not in the list gives 0.
            entity.setDescription(BGlucoseEntity.BGlucoseType.create().indexOf(coment) + 1);
            record = entity;
        }
        RoleInfo role = Account.getInstance(this).getRoleInfo();
        // The account and role ids tie the reading to the current role, the same role the detail
        // lookups use.
        record.setAccount_id(role.getAccount_id());
        record.setRole_id(role.getId());
        record.setMeasure_time(measureTime);
        record.setUpload_time(TimeUtil.getCurDateAndTime());
        // Stored locally first, then uploaded; the same record object goes to both and then to the
        // details screen.
        DataLogic.init(this).putData(record);
        DataLogic.init(this).upLoadData(record);
        // Refreshes the shown page so its latest value includes the new reading.
        if (fragment instanceof BloodPressFragment) {
            ((BloodPressFragment) fragment).update();
        } else {
            ((BloodGlucoseFragment) fragment).update();
        }
        startDetalis(record);
    }

    private void startDetalis(PutBase record) {
        // The details screen is picked by the record's class: pressure entities get the pressure
        // screen, anything else gets the glucose one.
        Class<?> detalis = record instanceof BPressEntity ? BloodPressureDetalisActivity.class : BloodGlucoseDetalisActivity.class;
        startActivity(new Intent(this, detalis).putExtra("PutBase", record));
    }
}
