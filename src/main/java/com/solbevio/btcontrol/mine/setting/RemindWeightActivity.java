/*
 * Shows three weight-reminder slots for the logged-in account, each with a time, a sun or moon
 * icon, a repeat label and an on/off switch. Records are loaded from RemindWeightDB when the
 * screen starts and kept in one, two and three, and initAlarm paints a slot from its record.
 * Flipping a switch goes through OnChanged, which resets that slot's alarm, saves the record and
 * uploads the account's whole list. Tapping a slot opens RemindTimeActivity; its result comes back
 * through onActivityResult to onTimeSelect, which rebuilds the record for the slot stored in
 * timeId. The right title button toggles between showing the switches and showing the edit
 * markers.
 */
package com.solbevio.btcontrol.mine.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.AlarmUtil;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.db.RemindWeightDB;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.model.RemindeWeightTimeInfo;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.code.view.button.SwitchButton;

import java.util.ArrayList;

public class RemindWeightActivity extends CommonActivity implements SwitchButton.OnChangedListener {

    /**
     * The three slots in display order, filled by initAlarmState. While any of them is null,
     * OnChanged and onTimeSelect return without doing anything.
     */
    private RemindeWeightTimeInfo one,two,three;
    private Context mContext;
    private Viewholder mViewholder;
    /**
     * Index of the slot last tapped (0, 1 or 2). onOtherClick sets it before the time picker
     * opens, and onTimeSelect reads it when the result returns.
     */
    private int timeId=0;
    private RemindWeightDB remindWeightDBUtil;
    /**
     * startTimeInfos holds the records as first loaded. endTimeInfos is reread after each switch
     * change and is the list that gets uploaded.
     */
    private ArrayList<RemindeWeightTimeInfo> startTimeInfos,endTimeInfos;
    private HttpsHelper mHttpsBusiness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_remind_weight, getResources().getColor(R.color.top_bg),
                R.string.settingWeightTip, R.string.weight_remind
        );
        // The right title text starts hidden. onRightClick compares this text with weight_remind
        // to decide which mode to switch to.
        getRightTextView().setVisibility(View.INVISIBLE);
        setTextColor(BitmapFactory.decodeResource(getResources(), R.mipmap.family_top_back_icon),
                getResources().getColor(R.color.family_title), getResources().getColor(R.color.family_title)
        );
        mContext=this;
        initView();

    }

    private void initView() {
        remindWeightDBUtil = RemindWeightDB.getInstance(this);
        mViewholder=new Viewholder();
        mViewholder.item1 = (RelativeLayout) findViewById(R.id.remind_weight_item_1);
        mViewholder.item2 = (RelativeLayout) findViewById(R.id.remind_weight_item_2);
        mViewholder.item3 = (RelativeLayout) findViewById(R.id.remind_weight_item_3);
        mViewholder.time1 = (TextView) findViewById(R.id.remind_weight_time_1);
        mViewholder.time2 = (TextView) findViewById(R.id.remind_weight_time_2);
        mViewholder.time3 = (TextView) findViewById(R.id.remind_weight_time_3);
        mViewholder.state1 = (TextView) findViewById(R.id.remind_weight_state_1);
        mViewholder.state2 = (TextView) findViewById(R.id.remind_weight_state_2);
        mViewholder.state3 = (TextView) findViewById(R.id.remind_weight_state_3);
        mViewholder.switch1 = (SwitchButton) findViewById(R.id.remind_weight_switch_1);
        mViewholder.switch2 = (SwitchButton) findViewById(R.id.remind_weight_switch_2);
        mViewholder.switch3 = (SwitchButton) findViewById(R.id.remind_weight_switch_3);
        mViewholder.editer1=findViewById(R.id.show_editer_1);
        mViewholder.editer2=findViewById(R.id.show_editer_2);
        mViewholder.editer3=findViewById(R.id.show_editer_3);
        mViewholder.fristTime=(ImageView)findViewById(R.id.first_time_tips_tv);
        mViewholder.secondTime=(ImageView)findViewById(R.id.second_time_tips_tv);
        mViewholder.thirdTime=(ImageView)findViewById(R.id.third_time_tips_tv);
        mViewholder.item1.setOnClickListener(this);
        mViewholder.item2.setOnClickListener(this);
        mViewholder.item3.setOnClickListener(this);
        mViewholder.switch1.setOnChangedListener(this);
        mViewholder.switch2.setOnChangedListener(this);
        mViewholder.switch3.setOnChangedListener(this);
        mHttpsBusiness = HttpsHelper.getInstance(this);

        // Runs last, because initAlarm writes into the Viewholder and needs the views and the DB
        // helper set above.
        initAlarmState();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initAlarmState() {

        // Records for the current account id. An empty list leaves every slot at its layout
        // defaults and leaves one, two and three null.
        startTimeInfos = remindWeightDBUtil.findWeightRemindAllByAccountId(Account.getInstance(this).getAccountInfo().getId());
        if(startTimeInfos.size()==0)return;
        // When any records exist, indexes 0 to 2 are read, so a non-empty result must hold at
        // least three records.
        one=startTimeInfos.get(0);
        two=startTimeInfos.get(1);
        three=startTimeInfos.get(2);

        Log.i("TAG","+++one++"+one.getRemind_time()+"++two++"+two.getRemind_time()+"+++three++"+three.getRemind_time());
        initAlarm(one,mViewholder.time1,mViewholder.state1,mViewholder.switch1,mViewholder.item1);
        initAlarm(two,mViewholder.time2,mViewholder.state2,mViewholder.switch2,mViewholder.item2);
        initAlarm(three,mViewholder.time3,mViewholder.state3,mViewholder.switch3,mViewholder.item3);
    }

    /**
     * Binds one slot to its views. A switch's setChecked reports to OnChanged, which sets or
     * cancels the slot's alarm and uploads. Passing a null switch skips setChecked. OnChanged does
     * this because the switch that fired already shows the new state.
     */
    private void initAlarm(RemindeWeightTimeInfo timeInfo,TextView time, TextView state,SwitchButton mSwitchButton,RelativeLayout item) {

        StringBuilder sb=new StringBuilder();
        time.setText(timeInfo.getRemind_time());
        // The hour is the text before the first colon. "07:30" gives 7 and a sun icon, while
        // "18:00" gives 18 and "05:59" gives 5, both a moon icon. Text without a numeric hour
        // makes Integer.valueOf throw NumberFormatException.
        int hour=Integer.valueOf(timeInfo.getRemind_time().split(":")[0]);
        if(hour<6||hour>=18){
            // The slot is found by comparing the identity of the time view, so only the three time
            // views in the Viewholder get an icon.
            if (time==mViewholder.time1){
                mViewholder.fristTime.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.moon_icon));
            }else if (time==mViewholder.time2){
                mViewholder.secondTime.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.moon_icon));
            }else if (time==mViewholder.time3){
                mViewholder.thirdTime.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.moon_icon));
            }
        }else{
            if (time==mViewholder.time1){
                mViewholder.fristTime.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.sun_icon));
            }else if (time==mViewholder.time2){
                mViewholder.secondTime.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.sun_icon));
            }else if (time==mViewholder.time3){
                mViewholder.thirdTime.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.sun_icon));
            }
        }
        // is_open 0 marks a closed slot: it shows the close label and a fixed background color,
        // while open slots are painted white.
        if (timeInfo.getIs_open()==0){
            if (mSwitchButton!=null)mSwitchButton.setChecked(false);
            state.setText(getString(R.string.close));
            item.setBackgroundColor(0xfff0f0f5);
        }else{
            if (mSwitchButton!=null)mSwitchButton.setChecked(true);
            item.setBackgroundColor(Color.WHITE);
            // Label precedence: once_open wins, then sat_open gives everyDay, then mon_open with
            // Saturday off gives monToFri. A record with none of these flags set shows an empty
            // label, and each non-empty label starts with a space.
            if (timeInfo.getOnce_open()==1){
                sb.append(" ").append(getString(R.string.justOne));
            }else if(timeInfo.getSat_open()==1){
                sb.append(" ").append(getString(R.string.everyDay));
            }else if (timeInfo.getMon_open()==1&&timeInfo.getSat_open()==0){
                sb.append(" ").append(getString(R.string.monToFri));
            }
            state.setText(sb.toString());
        }


    }

    @Override
    public void OnChanged(SwitchButton v, boolean CheckState) {
        RemindeWeightTimeInfo info=null;
        // Nothing happens until initAlarmState has loaded all three slots.
        if (one==null||two==null||three==null)return;
        if (v == mViewholder.switch1) {
            info=one;
            // Turning on cancels the slot's alarm id and then sends it again with the record's
            // once flag and time. Turning off only cancels it.
            if (CheckState){
                info.setIs_open(1);
                AlarmUtil.cancleAlarmBroadcast(mContext, one.getId());
                AlarmUtil.sendAlarmBroadcast(mContext, one.getId(), info.getOnce_open(), info.getRemind_time());
            }else{
                info.setIs_open(0);
                AlarmUtil.cancleAlarmBroadcast(mContext,one.getId());
            }
            initAlarm(info,mViewholder.time1,mViewholder.state1,null,mViewholder.item1);
        } else if (v == mViewholder.switch2) {
            info=two;
            if (CheckState){
                info.setIs_open(1);
                AlarmUtil.cancleAlarmBroadcast(mContext, two.getId());
                AlarmUtil.sendAlarmBroadcast(mContext, two.getId(), info.getOnce_open(), info.getRemind_time());
            }else{
                info.setIs_open(0);
                AlarmUtil.cancleAlarmBroadcast(mContext,two.getId());
            }
            initAlarm(info,mViewholder.time2,mViewholder.state2,null,mViewholder.item2);
        }else if (v == mViewholder.switch3) {
            info=three;
            if (CheckState){
                info.setIs_open(1);
                AlarmUtil.cancleAlarmBroadcast(mContext, three.getId());
                AlarmUtil.sendAlarmBroadcast(mContext, three.getId(), info.getOnce_open(), info.getRemind_time());
            }else{
                info.setIs_open(0);
                AlarmUtil.cancleAlarmBroadcast(mContext,three.getId());
            }
            initAlarm(info,mViewholder.time3,mViewholder.state3,null,mViewholder.item3);
        }
        // Saves the changed record, then rereads the account's full list so the upload carries all
        // three slots, including the new state.
        remindWeightDBUtil.modifyWeightRemind(info);

        endTimeInfos=remindWeightDBUtil.findWeightRemindAllByAccountId(Account.getInstance(this).getAccountInfo().getId());
        // The upload result is not acted on, since both callbacks are empty.
        mHttpsBusiness.updateRemind(endTimeInfos, new HttpsEngine.HttpsCallback() {
            @Override
            public void onSuccess(Object object) {

            }

            @Override
            public void onFailure(String msg, int requestCode) {

            }
        });

    }


    @Override
    public void onOtherClick(View v) {
       // These defaults are used when v is none of the three items.
       String time="00:00";
        String state=getString(R.string.justOne);
        if (v==mViewholder.item1){
            // timeId remembers the tapped slot so that onTimeSelect can write the picker's answer
            // back to it.
            timeId=0;
            time=mViewholder.time1.getText().toString();
            state=mViewholder.state1.getText().toString();
        }else if (v==mViewholder.item2){
            timeId=1;
            time=mViewholder.time2.getText().toString();
            state=mViewholder.state2.getText().toString();
        }else if (v==mViewholder.item3){
            timeId=2;
            time=mViewholder.time3.getText().toString();
            state=mViewholder.state3.getText().toString();
        }
        // An open slot with no repeat flag shows an empty label (see initAlarm), so the picker
        // starts at justOne instead.
        state=state.length()==0?getString(R.string.justOne):state;
        showTimeSelectDialog(time,state);
    }



    private void showTimeSelectDialog(String time,String state){
        Intent dialog = new Intent(RemindWeightActivity.this, RemindTimeActivity.class);
        // REORDER_TO_FRONT brings an existing RemindTimeActivity in the task forward instead of
        // starting another one.
        dialog.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        dialog.putExtra("time",time);
        dialog.putExtra("state",state);
        // The request code is 0, and onActivityResult does not check it.
        startActivityForResult(dialog,0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any returned Intent is treated as a choice, whatever the result code. A null Intent, as
        // after backing out without setResult, does nothing.
        if(data!=null){
            String time=data.getStringExtra("time");
            String state=data.getStringExtra("state");
            onTimeSelect(time,state);
        }

    }

    /**
     * 选择后触发
     */
    public void onTimeSelect(String time,String state) {
        if (one==null||two==null||three==null)return;
        // A fresh record replaces the slot's old one. It keeps only the old id, is always open,
        // and takes its day flags from the state label.
        RemindeWeightTimeInfo info=new RemindeWeightTimeInfo();
        info.setAccount_id(Account.getInstance(this).getAccountInfo().getId());
        info.setRemind_time(time);
        info.setIs_open(1);
        // The state must equal one of the three labels exactly. Any other text leaves every day
        // flag unset here.
        if (state.equals(getString(R.string.justOne))){
            info.setOnce_open(1);
        }else if (state.equals(getString(R.string.everyDay))){
            // everyDay sets all seven days, so initAlarm later shows everyDay through sat_open.
            // monToFri leaves Saturday unset, so it shows monToFri.
            info.setMon_open(1);
            info.setTue_open(1);
            info.setWed_open(1);
            info.setThu_open(1);
            info.setFri_open(1);
            info.setSat_open(1);
            info.setSun_open(1);
        }else if (state.equals(getString(R.string.monToFri))){
            info.setMon_open(1);
            info.setTue_open(1);
            info.setWed_open(1);
            info.setThu_open(1);
            info.setFri_open(1);
        }
        // Unlike OnChanged, this passes the real switch, so the switch is set to match the new
        // open record.
        switch (timeId){
            case 0:
                info.setId(one.getId());
                one=info;
                initAlarm(one,mViewholder.time1,mViewholder.state1,mViewholder.switch1,mViewholder.item1);
                break;
            case 1:
                info.setId(two.getId());
                two=info;
                initAlarm(two,mViewholder.time2,mViewholder.state2,mViewholder.switch2,mViewholder.item2);
                break;
            case 2:
                info.setId(three.getId());
                three=info;
                initAlarm(three,mViewholder.time3,mViewholder.state3,mViewholder.switch3,mViewholder.item3);
                break;
        }
        // Only the local DB is written here; this method makes no upload.
        remindWeightDBUtil.modifyWeightRemind(info);
    }


    /**
     * View references for the three slots, numbered 1 to 3 in display order. The editer views are
     * the markers shown in edit mode.
     */
    private class Viewholder {
        RelativeLayout item1, item2, item3;
        ImageView fristTime,secondTime,thirdTime;
        TextView time1, time2,time3, state1,state2, state3;
        SwitchButton switch1, switch2,switch3;
        LinearLayout editer1, editer2,editer3;
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // The mode is read from the right text itself. While it reads weight_remind, a tap enters
        // edit mode: markers are shown, switches are removed, and the text becomes the cancel
        // label. Otherwise the tap switches back.
        if(getResources().getText(R.string.weight_remind).equals(getRightTextView().getText().toString())){
            getRightTextView().setText(getResources().getText(R.string.weight_remind_canle));
            mViewholder.editer1.setVisibility(View.VISIBLE);
            mViewholder.editer2.setVisibility(View.VISIBLE);
            mViewholder.editer3.setVisibility(View.VISIBLE);
            mViewholder.switch1.setVisibility(View.GONE);
            mViewholder.switch2.setVisibility(View.GONE);
            mViewholder.switch3.setVisibility(View.GONE);
        }else{
            getRightTextView().setText(getResources().getText(R.string.weight_remind));
            mViewholder.editer1.setVisibility(View.GONE);
            mViewholder.editer2.setVisibility(View.GONE);
            mViewholder.editer3.setVisibility(View.GONE);
            mViewholder.switch1.setVisibility(View.VISIBLE);
            mViewholder.switch2.setVisibility(View.VISIBLE);
            mViewholder.switch3.setVisibility(View.VISIBLE);
        }
    }
}
