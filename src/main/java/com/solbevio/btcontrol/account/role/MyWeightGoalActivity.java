/*
 * Shows the main role's weight goal screen: age, sex, height, score and body type, and a progress
 * bar from the initial weight toward the goal weight with the latest measured weight marked on a
 * seek bar. onResume reloads the role and its last weight record into fields each time the screen
 * returns. initData then fills the fixed texts and posts currWeightView and then initWeightText,
 * so both run after layout, when the seek bar has a width. An initial or current weight of 0 is
 * treated as unset and swaps in other layouts. Both buttons open the weight-setting screen for the
 * role.
 */
package com.solbevio.btcontrol.account.role;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.report.nnew.ReportDetalis;
import com.solbevio.btcontrol.bluettooth.report.nnew.ReportTargetItem;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btcontrol.helper.WeightSetActivityUtils;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.MyGoalProgressView;
import com.solbevio.code.view.activity.CommonWhiteActivity;

/**
 * @description： 我的目标
 */



public class MyWeightGoalActivity extends CommonWhiteActivity {

    @BindView(R.id.progressView)
    MyGoalProgressView progressView;
    @BindView(R.id.changeText)
    TextView changeText;
    @BindView(R.id.changeValue)
    TextView changeValue;
    @BindView(R.id.unitText)
    TextView unitText;
    @BindView(R.id.setInitBto)
    TextView setInitBto;
    @BindView(R.id.contentLayout)
    LinearLayout contentLayout;
    @BindView(R.id.tipText)
    TextView tipText;
    @BindView(R.id.ageText)
    TextView ageText;
    @BindView(R.id.scoreText)
    TextView scoreText;
    @BindView(R.id.sexText)
    TextView sexText;
    @BindView(R.id.bodyType)
    TextView bodyType;
    @BindView(R.id.heightText)
    TextView heightText;
    @BindView(R.id.currValue)
    TextView currValue;
    @BindView(R.id.currLayout)
    LinearLayout currLayout;
    @BindView(R.id.initIcon)
    ImageView initIcon;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.goalIcon)
    ImageView goalIcon;
    @BindView(R.id.orangeIcon)
    ImageView orangeIcon;
    @BindView(R.id.greenIcon)
    ImageView greenIcon;
    @BindView(R.id.seekBarLayout)
    LinearLayout seekBarLayout;
    @BindView(R.id.helpLayout)
    LinearLayout helpLayout;
    @BindView(R.id.initValue)
    TextView initValue;
    @BindView(R.id.initLayout)
    LinearLayout initLayout;
    @BindView(R.id.goalValue)
    TextView goalValue;
    @BindView(R.id.goalLayout)
    LinearLayout goalLayout;
    @BindView(R.id.setBto)
    TextView setBto;

    private RoleInfo roleInfo;

    /**
     * Raw stored weights, converted for display through StandardUtil; currWeight is 0 when the
     * role has no weight record.
     */
    private float initWeight, currWeight, goalWeight;

    /**
     * Unit suffix appended after converted amounts in the tip texts.
     */
    private String weightUnit;

    /**
     * Latest weight record of the role, or null when none exists; score and body type are only
     * computed from it.
     */
    private WeightEntity lastEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_my_goal, getString(R.string.myselfWeightAims));
        // Binding must follow setContentSubView because the bound views come from the layout it
        // sets.
        ButterKnife.bind(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume rather than once in onCreate, so values changed on the
        // weight-setting screen show on return.
        roleInfo = Account.getInstance(this).getMainRoleInfo();
        initWeight = roleInfo.getWeight_init();
        goalWeight = roleInfo.getWeight_goal();
        lastEntity = WeightDataDB.getInstance(this).findLastRoleDataByRoleId(roleInfo);
        currWeight = lastEntity != null ? lastEntity.getWeight() : 0;
        weightUnit = StandardUtil.getWeightExchangeUnit(this);
        initData();
    }

    private void initData() {
        ageText.setText(TimeUtil.getAgeThroughBirthday(roleInfo.getBirthday()) + getString(R.string.age));
        // Only a sex value equal to this literal shows the women label; any other value shows the
        // man label.
        if (roleInfo.getSex().equals("女")) {
            sexText.setText(getString(R.string.women));
        } else {
            sexText.setText(getString(R.string.man));
        }
        setHeightValue(roleInfo.getHeight());
        if (lastEntity != null) {
            ReportDetalis reportDetalis = WeighDataParser.create(this).getReportDetalis(roleInfo, lastEntity);
            scoreText.setText(getString(R.string.new_goal_score_tip,reportDetalis.getScore()));
            String [] bodyTypes = new String[]{
                    getString(R.string.mygolaweight_type1),
                    getString(R.string.mygolaweight_type2),
                    getString(R.string.mygolaweight_type3),
                    getString(R.string.mygolaweight_type4)
            };
            // getBmiLevel is used as a 1-based level, so level 1 picks the first label and the
            // array covers levels 1 to 4.
            String bmiStr = bodyTypes[WeighDataParser.getBmiLevel(lastEntity) - 1];
            // When the first report target item is bodily, its own state string replaces the
            // BMI-based label.
            bodyType.setText(((ReportTargetItem) reportDetalis.getTargetItems().get(0)).isBodily() ? getString(((ReportTargetItem) reportDetalis.getTargetItems().get(0)).getStateStr()) : bmiStr);
        } else {
            scoreText.setText("- -");
            bodyType.setText("- -");
        }

        goalValue.setText(StandardUtil.getWeightExchangeValue(this, goalWeight, "", (byte) 1));
        unitText.setText(StandardUtil.getWeightExchangeUnit(this));

        // Posting defers the work until the seek bar is laid out, so getWidth in setSeekBar is not
        // 0. initWeightText runs second and overwrites tipText and changeValue set by
        // currWeightView.
        seekBar.post(new Runnable() {
            @Override
            public void run() {
                currWeightView();
                initWeightText();
            }
        });

    }

    /**
     *  当前体重布局
     */
    public void currWeightView(){
        // With no current weight the marker and seek bar are hidden and the help layout is shown.
        if(currWeight == 0){
            currLayout.setVisibility(View.GONE);
            helpLayout.setVisibility(View.VISIBLE);
            seekBarLayout.setVisibility(View.GONE);
            orangeIcon.setVisibility(View.GONE);
            greenIcon.setVisibility(View.GONE);
            tipText.setText(R.string.weightTip9);
            changeValue.setText("- -");
        }else {
            currLayout.setVisibility(View.VISIBLE);
            helpLayout.setVisibility(View.GONE);
            seekBarLayout.setVisibility(View.VISIBLE);
            orangeIcon.setVisibility(View.VISIBLE);
            greenIcon.setVisibility(View.VISIBLE);
            currValue.setText(StandardUtil.getWeightExchangeValue(this,currWeight,"",(byte) 1));
        }
    }

    public void initWeightText(){

        // With no initial weight the set button replaces the initial value and the progress view
        // shows 0 of 100.
        if(initWeight==0){
            unitText.setVisibility(View.GONE);
            setInitBto.setVisibility(View.VISIBLE);
            initLayout.setVisibility(View.GONE);
            initIcon.setVisibility(View.GONE);
            tipText.setText(R.string.weightTip7);
            changeText.setText(R.string.main_lastWeekCompareTip1);
            changeValue.setText("- -");
            progressView.setProgress(100,0);

            float fsv = currWeight - goalWeight;
            String value = StandardUtil.getWeightExchangeValue(this,Math.abs(fsv),"",(byte) 1);
            String tip;
            if(fsv > 0){
                tip = getString(R.string.main_goalCompareTip3) + value + weightUnit;
            }else {
                tip = getString(R.string.main_goalCompareTip2) + value + weightUnit;
            }
            // Passing twice the difference makes progress fsv*100/(2*fsv) = 50 for any non-zero
            // difference; current 70 and goal 60 give setSeekBar(20, 10), so the marker sits
            // mid-bar.
            setSeekBar(fsv*2,fsv);
        }else {
            unitText.setVisibility(View.VISIBLE);
            setInitBto.setVisibility(View.GONE);
            initLayout.setVisibility(View.VISIBLE);
            initIcon.setVisibility(View.VISIBLE);
            goalIcon.setImageResource(R.mipmap.goal_nodao_icon);
            initValue.setText(StandardUtil.getWeightExchangeValue(this,initWeight,"",(byte) 1));
            // Without a current weight only the initial value is shown, and the tip from
            // currWeightView stays.
            if(currWeight == 0){
                return;
            }
            // Worked case: initial 80, goal 70, current 76 gives fsv -10, csv -4 and gsv 6.
            float fsv = goalWeight - initWeight;
            float csv = currWeight - initWeight;
            float gsv = currWeight - goalWeight;

            String value = StandardUtil.getWeightExchangeValue(this,Math.abs(csv),"",(byte) 1);
            String goal = StandardUtil.getWeightExchangeValue(this,Math.abs(gsv),"",(byte) 1) + weightUnit;
            changeText.setText(csv > 0 ? R.string.main_lastWeekCompareTip2 : R.string.main_lastWeekCompareTip1);
            changeValue.setText(value);
            // A goal below the start means losing; a rise above the start (csv > 0) shows 0
            // progress and the help layout instead of the marker. Otherwise the example above
            // gives progress 10 and 4 and a marker at 40.
            if(fsv < 0){
                if(csv > 0){
                    progressView.setProgress(Math.abs(fsv),0);
                    setHelpLayout(true);
                }else {
                    setHelpLayout(false);
                    progressView.setProgress(Math.abs(fsv),Math.abs(csv));
                    setSeekBar(fsv,csv);
                }

                // Current at or below the goal counts as reached.
                if(gsv <= 0){
                    goalIcon.setImageResource(R.mipmap.goal_dadao_icon);
                }
                tipText.setText(gsv <= 0 ? getString(R.string.new_goal_success_tip) : getString(R.string.new_weight_goal_tip,getString(R.string.main_goalCompareTip3) + goal));
            }else {
                // A goal equal to the start also takes this branch; a drop below the start shows 0
                // progress and the help layout.
                if(csv < 0){
                    progressView.setProgress(Math.abs(fsv),0);
                    setHelpLayout(true);
                }else {
                    progressView.setProgress(Math.abs(fsv),Math.abs(csv));
                    setHelpLayout(false);

                    setSeekBar(fsv,csv);
                }

                // Current at or above the goal counts as reached.
                if(gsv >= 0){
                    goalIcon.setImageResource(R.mipmap.goal_dadao_icon);
                }
                tipText.setText(gsv >= 0 ? getString(R.string.new_goal_success_tip) : getString(R.string.new_weight_goal_tip,getString(R.string.main_goalCompareTip2) + goal));
            }


        }
    }

    public void setSeekBar(float fsv , float csv){
        // Percentage of the planned change already made; fsv and csv share a sign on both calling
        // paths, so it is not negative, but it exceeds 100 once the goal is passed.
        int prog = (int) (csv*100/fsv);
        seekBar.setProgress(prog);

        int tw = seekBar.getWidth();
        // Worked out in long: a goal equal to the start weight gives the largest int progress.
        long sw = (long) prog * tw / 100;
        // Keeps the marker inside the bar: with width 600, progress 40 gives margin 240, and
        // progress 150 gives 900, clamped to 600.
        sw = sw > tw ? tw: sw;
        LinearLayout.LayoutParams vparams = (LinearLayout.LayoutParams)currLayout.getLayoutParams();
        vparams.leftMargin = (int) sw;
        currLayout.setLayoutParams(vparams);
    }


    /**
     * true shows the help layout in place of the marker and seek bar; unlike currWeightView it
     * leaves the icons as they are.
     */
    public void setHelpLayout(boolean bl){
        if(bl){
            currLayout.setVisibility(View.GONE);
            helpLayout.setVisibility(View.VISIBLE);
            seekBarLayout.setVisibility(View.GONE);
        }else {
            currLayout.setVisibility(View.VISIBLE);
            helpLayout.setVisibility(View.GONE);
            seekBarLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setHeightValue(int cmHeight) {
        // When the length unit setting is 1401 the height is converted to a feet and inches pair
        // and shown as feet'inches", otherwise in centimeters.
        if (Config.getInstance(this).getIntLengthUnit() == 1401) {
            int[] value = StandardUtil.ExchangeUnitCmToFeetAndInch(cmHeight);
            heightText.setText(value[0] + "'" + value[1] + "\"");
        } else {
            heightText.setText(cmHeight + getString(R.string.lowercase_centimeter));
        }
    }

    /**
     * Both buttons call the same helper with the same arguments after the base class handles the
     * click.
     */
    @OnClick({R.id.setInitBto, R.id.setBto})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.setInitBto:
                WeightSetActivityUtils.startInitWeightFromActivity(MyWeightGoalActivity.this, roleInfo, 0, "");
                break;
            case R.id.setBto:
                WeightSetActivityUtils.startInitWeightFromActivity(MyWeightGoalActivity.this, roleInfo, 0, "");
                break;

        }

    }
}
