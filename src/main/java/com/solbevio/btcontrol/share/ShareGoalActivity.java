/*
 * Builds a shareable goal-progress card from two weight records passed in the launching Intent and
 * from the account's role info, and lets the user export it as an image. onCreate binds views
 * through ShareGoalActivity_ViewBinding and reads the display weight unit. It then runs initView,
 * which sets backgrounds and a time-of-day color theme through setTimeLayout, and then initValue,
 * which fills in distance to goal, weight and fat change and a measurement time. A tap on the
 * share control swaps two overlay views, waits briefly, saves mWholeLayout to a file and opens a
 * share dialog for it.
 */
package com.solbevio.btcontrol.share;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.util.ActivityUtil;
import com.solbevio.code.code.util.FileUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.Utils.ShareUtils;

import java.io.File;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ShareGoalActivity extends FragmentActivity {

    /**
     * Intent extra keys. The current-weight record must be supplied because initValue reads it
     * without a null check. The last-weight record may be absent, which switches the card to its
     * no-comparison form.
     */
    public static final String INTENT_KEY_CURRENT_WEIGHT = "current_weight";
    public static final String INTENT_KEY_LAST_WEIGHT = "last_weight";

    /**
     * These fields stay non-private because ShareGoalActivity_ViewBinding assigns them by direct
     * field access.
     */
    @BindView(R.id.mBackView)
    ImageView mBackView;  //返回按钮
    @BindView(R.id.mShareView)
    LinearLayout mShareView;//分享
    @BindView(R.id.mCompareGoalText)
    TextView mCompareGoalText;//结果
    @BindView(R.id.mCompareGoalWeight)
    CustomTextView mCompareGoalWeight; //需要减多少终点体重
    @BindView(R.id.unit1)
    TextView unit1;//单位
    @BindView(R.id.mTop)
    LinearLayout mTop;//上背景
    @BindView(R.id.mJiayou)
    TextView mJiayou;//加油吧
    @BindView(R.id.mWeightGoalText)
    TextView mWeightGoalText;
    @BindView(R.id.mNotTouchGoalLayout)
    LinearLayout mNotTouchGoalLayout;  //未达成目标
    @BindView(R.id.mTouchGoalLayout)
    LinearLayout mTouchGoalLayout;  //达成目标
    @BindView(R.id.mTouchGoalHint1)
    TextView mTouchGoalHint1;
    @BindView(R.id.mTouchGoalHint2)
    TextView mTouchGoalHint2;
    @BindView(R.id.lineLeft)
    View lineLeft;
    @BindView(R.id.mTimeText)
    TextView mTimeText;//最新测量时间
    @BindView(R.id.lineRight)
    View lineRight;
    @BindView(R.id.mIcon)
    ImageView mIcon; //上下箭头
    @BindView(R.id.mWeightWeight)
    CustomTextView mWeightWeight;//体重
    @BindView(R.id.mWeightUnit)
    TextView mWeightUnit;//单位
    @BindView(R.id.mWeightLayout)
    LinearLayout mWeightLayout;//上背景
    @BindView(R.id.mIconFat)
    ImageView mIconFat; //上下箭头
    @BindView(R.id.mAxungeText)
    CustomTextView mAxungeText;//脂肪
    @BindView(R.id.mFatUnit)
    TextView mFatUnit;//单位
    @BindView(R.id.mFatLayout)
    LinearLayout mFatLayout;//上背景
    @BindView(R.id.mWholeLayout)
    LinearLayout mWholeLayout; //主布局
    @BindView(R.id.mShareLayout)
    View mShareLayout;//分享
    @BindView(R.id.mErWeiMaLayout)
    View mErWeiMaLayout; //二维码
    @BindView(R.id.mRoleImage)
    ImageView mRoleImage;//角色头像
    @BindView(R.id.nickName)
    TextView nickName;//角色名字
    @BindView(R.id.dateText)
    TextView dateText;

    /**
     * Unit label read once in onCreate and written into every weight unit text on the card.
     */
    private String mCurrentWeightUnit;
    private WeightEntity mCurrentWeightEntity;
    private WeightEntity mLastWeightEntity;

    private static final int REQUEST_DAKA_CODE = 0x02;

    /**
     * Created while the activity is constructed on the main thread, so the delayed share task
     * posted through it runs on the UI thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_goal);
        // Must run before initView and initValue, since both touch the bound views.
        ButterKnife.bind(this);
        // Registers this screen with the shared ActivityUtil list so
        // finishAllActivityToMainActivity can close it later.
        ActivityUtil.getInstance().addActivity(this);
        // Must be set before initValue, which reads mCurrentWeightUnit for the unit labels and the
        // goal text.
        mCurrentWeightUnit = StandardUtil.getWeightExchangeUnit(this);
        initView();
        initValue();
    }


    private void initView() {
        // Top padding equal to the status-bar height pushes the card content below the status bar.
        mWholeLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);

        GradientDrawable gradientDrawable = new GradientDrawable();
        // Alpha 0xB2 is about 70% opaque black.
        gradientDrawable.setColor(0xB2000000);
        // 90dp converted to pixels, for example 270 px at density 3.
        gradientDrawable.setCornerRadius(90 * getResources().getDisplayMetrics().density);
        mShareView.setBackground(gradientDrawable);

        // One 40%-black drawable (alpha 0x66) is shared by both the weight and the fat pill.
        GradientDrawable gradientDrawable1 = new GradientDrawable();
        gradientDrawable1.setColor(0x66000000);
        gradientDrawable1.setCornerRadius(90 * getResources().getDisplayMetrics().density);
        mWeightLayout.setBackground(gradientDrawable1);
        mFatLayout.setBackground(gradientDrawable1);

        setTimeLayout();
    }

    private void initValue() {
        mCurrentWeightEntity = getIntent().getParcelableExtra(INTENT_KEY_CURRENT_WEIGHT);//当前测量数据
        mLastWeightEntity = getIntent().getParcelableExtra(INTENT_KEY_LAST_WEIGHT);//上次测量的数据

        // Role info supplies the goal weight, the avatar path and the nickname shown in the
        // header.
        RoleInfo roleInfo = Account.getInstance(this).getRoleInfo();
        float weightGoal = roleInfo.getWeight_goal(); //体重目标
        ImageLoad.setIcon(this, mRoleImage, roleInfo.getIcon_image_path(), R.mipmap.default_head_image);
        nickName.setText(roleInfo.getNickname());
        // The header date is the time the screen opens, not the measurement time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        dateText.setText(simpleDateFormat.format(new Date()));


        WeightEntity weightEntity = mCurrentWeightEntity;
        float currentWeightValue = weightEntity.getWeight();
        float result = currentWeightValue - weightGoal; //最新测量体重与目标的差值
        // A gap of 0.5 or less in either direction counts as reached. With a goal of 60 and a
        // weight of 60.3, result is 0.3, so the reached layout shows.
        if (Math.abs(result) <= 0.5) {//达成目标
            mTouchGoalLayout.setVisibility(View.VISIBLE);
            mNotTouchGoalLayout.setVisibility(View.GONE);
        } else {//未达成目标
            mTouchGoalLayout.setVisibility(View.GONE);
            mNotTouchGoalLayout.setVisibility(View.VISIBLE);
            // With a goal of 60, a weight of 62 gives +2 and main_goalCompareTip3, while 58 gives
            // -2 and main_goalCompareTip2. Both show the magnitude 2.
            if (result > 0) {
                mCompareGoalText.setText(R.string.main_goalCompareTip3);
                mCompareGoalWeight.setText(StandardUtil.getWeightExchangeValue(this, result, "", (byte) 1));
            } else {
                mCompareGoalText.setText(R.string.main_goalCompareTip2);
                mCompareGoalWeight.setText(StandardUtil.getWeightExchangeValue(this, -result, "", (byte) 1));
            }

            unit1.setText(mCurrentWeightUnit);//设置体重单位

            //目标体重文本：" " + 目标体重 + 单位
            String goalText = " " + StandardUtil.getWeightExchangeValue(this, weightGoal, "", (byte) 1) + mCurrentWeightUnit;
            mWeightGoalText.setText(getString(R.string.share_weight_goal, goalText));
        }

        // Stays -1 only when there is no last record; the check further down uses that to decide
        // whether to set either arrow.
        int icon = -1;
        //设置体重显示状态
        if (mLastWeightEntity != null) { //有上次测量体重
            mIcon.setVisibility(View.VISIBLE);
            float lastWeightValue = mLastWeightEntity.getWeight();//上次测量体重
            if (currentWeightValue > lastWeightValue) {
                icon = R.mipmap.icon_up;
                // Only the positive difference is formatted; the up or down arrow carries the
                // sign.
                mWeightWeight.setText(StandardUtil.getWeightExchangeValue(this, currentWeightValue - lastWeightValue, "", (byte) 1));
            } else if (currentWeightValue < lastWeightValue) {
                icon = R.mipmap.icon_down;
                mWeightWeight.setText(StandardUtil.getWeightExchangeValue(this, lastWeightValue - currentWeightValue, "", (byte) 1));
            } else {
                // Equal weights show "0" with the down arrow.
                mWeightWeight.setText("0");
                icon = R.mipmap.icon_down;
            }
        } else {
            mIcon.setVisibility(View.GONE);
            // Without a previous record the pill shows the absolute current weight and hides the
            // arrow.
            mWeightWeight.setText(weightEntity.getDisplayWeight(this, mCurrentWeightUnit));
        }
        mWeightUnit.setText(getString(R.string.share_weight_unit, mCurrentWeightUnit));
        // Keeps at most one fraction digit for the fat values.
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(1);

        //体脂显示状态
        float fat = weightEntity.getAxunge();
        // Starts as the weight arrow, so it stays that way whenever fat cannot be compared.
        int fatIcon = icon;
        // A fat value of 0 or less on either record counts as unmeasured, and the difference falls
        // back to "--".
        if (mLastWeightEntity != null && mLastWeightEntity.getAxunge() > 0 && fat > 0) { //有上次的测量体脂值
            float lastFat = mLastWeightEntity.getAxunge();
            if (fat > lastFat) {
                fatIcon = R.mipmap.icon_up;
                // For example, a current fat of 20.5 against a last fat of 22 takes the branch
                // below, showing "1.5" with the down arrow.
                mAxungeText.setText(numberFormat.format((fat - lastFat)));
            } else if (fat < lastFat) {
                fatIcon = R.mipmap.icon_down;
                mAxungeText.setText(numberFormat.format((lastFat - fat)));
            } else {
                fatIcon = R.mipmap.icon_down;
                mAxungeText.setText("0");
            }
        } else {
            mAxungeText.setText("--");
        }

        // The fat arrow follows the fat's own rise or fall when both fat values are known.
        if (icon != -1) { //上升或者下降
            mIcon.setImageResource(icon);
            mIconFat.setImageResource(fatIcon);
        }

        // Measurement times are parsed as "yyyy-MM-dd HH:mm:ss" and shown as "MM-dd HH:mm".
        try {
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("MM-dd HH:mm");
            // With no previous record, the "--" set above is replaced by the absolute current fat
            // and the fat arrow is hidden.
            if (mLastWeightEntity == null) { //没有上次测量数据
                mIconFat.setVisibility(View.GONE);
                mAxungeText.setText(numberFormat.format(fat));
                String dateStr = simpleDateFormat2.format(simpleDateFormat1.parse(weightEntity.getWeight_time()));
                mTimeText.setText(getString(R.string.current_weight_time, dateStr));
            } else {
                // With a previous record, the label shows when that earlier measurement was taken.
                String dateStr = simpleDateFormat2.format(simpleDateFormat1.parse(mLastWeightEntity.getWeight_time()));
                mTimeText.setText(getString(R.string.last_weight_time, dateStr));
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Chooses one of three themes from the current hour: 8 gives day, 15 gives nightfall, and 22
     * or 3 give night. Each theme sets the back icon, the backgrounds and the text and line
     * colors.
     */
    private void setTimeLayout() {

        Calendar calendar = Calendar.getInstance();
        int backViewLayout = -1;
        int wholeLayout = -1;
        int topLayout = -1;
        int topTextColor = -1;//字体颜色
        // Left as -1 in the day and nightfall themes, which as an ARGB int is opaque white.
        int weightTextColor = -1;

        int time = calendar.get(Calendar.HOUR_OF_DAY);
        // Hours 12 to 18.
        if (time >= 12 && time < 19) { //黄昏
            backViewLayout = R.mipmap.share_icon_back_gray;
            wholeLayout = R.mipmap.share_bg_nightfall;
            topLayout = R.mipmap.share_goal_top_nightfall;
            topTextColor = 0xFF643E3E;
            mWeightGoalText.setBackgroundColor(0xFF643E3E);
        } else if (time < 19 && time >= 5) { //白天
            backViewLayout = R.mipmap.share_icon_back_gray;
            wholeLayout = R.mipmap.share_bg_day;
            topLayout = R.mipmap.share_goal_top_day;
            topTextColor = 0xFF41824B;
            mWeightGoalText.setBackgroundColor(0xFF41824B);
        } else { //晚上或者凌晨
            backViewLayout = R.mipmap.share_icon_back_white;
            wholeLayout = R.mipmap.share_bg_night;
            topLayout = R.mipmap.share_goal_top_night;
            weightTextColor = 0xFF0F232D;
            topTextColor = 0xffffffff;
            mWeightGoalText.setBackgroundColor(0xFF0F232D);
        }


        nickName.setTextColor(topTextColor);
        dateText.setTextColor(topTextColor);
        mBackView.setImageResource(backViewLayout);
        mWholeLayout.setBackgroundResource(wholeLayout);
        mTop.setBackgroundResource(topLayout);

        mCompareGoalText.setTextColor(weightTextColor);
        mCompareGoalWeight.setTextColor(weightTextColor);
        unit1.setTextColor(weightTextColor);

        mJiayou.setTextColor(topTextColor);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Stroke width equal to the density gives a 1dp outline, using the same color as the text.
        gradientDrawable.setStroke((int) getResources().getDisplayMetrics().density, topTextColor);
        mTimeText.setBackground(gradientDrawable);
        mTimeText.setTextColor(topTextColor);

        lineLeft.setBackgroundColor(topTextColor);
        lineRight.setBackgroundColor(topTextColor);
        mTouchGoalHint1.setTextColor(topTextColor);
        mTouchGoalHint2.setTextColor(topTextColor);
    }

    @SuppressLint("InvalidR2Usage")
    @OnClick({R.id.mBackView, R.id.mShareView})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBackView: //返回按钮
                finish();
                break;
            case R.id.mShareView: //分享
                // Swaps the share button area for the code overlay so that the saved image shows
                // the overlay instead of the button.
                mShareLayout.setVisibility(View.GONE);
                mErWeiMaLayout.setVisibility(View.VISIBLE);
                // The 20 ms delay gives the visibility change a layout pass before mWholeLayout is
                // saved.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        File file = FileUtil.getNewFile(ShareGoalActivity.this, "solbevio");
                        // The saved image path goes to ShareUtils, which opens the share dialog.
                        String imagePath = FileUtil.savePuzzle(mWholeLayout, file, 100);
                        new ShareUtils(ShareGoalActivity.this, imagePath).shareDialog();
                        // Restores the normal state right after the dialog is requested.
                        mShareLayout.setVisibility(View.VISIBLE);
                        mErWeiMaLayout.setVisibility(View.GONE);
                    }
                }, 20);

                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for REQUEST_DAKA_CODE closes this screen and unwinds to the main
        // activity; other results are ignored.
        if (requestCode == REQUEST_DAKA_CODE && resultCode == RESULT_OK) { //直接打卡返回跳出
            finish();
            ActivityUtil.getInstance().finishAllActivityToMainActivity();
        }
    }

}
