/*
 * Shows a shareable before-and-after comparison of two weight records passed in the starting
 * Intent. onCreate binds the views, reads both WeightEntity extras and the display unit, then
 * initView styles the fixed parts (time-of-day theme, avatar, nickname, current date) and
 * initValue fills the dates, day gap, weight/fat/muscle differences and the three index lists.
 * Tapping share captures the whole layout as an image and opens a share dialog. Tapping modifyTime
 * lets the user pick another pair of records, and a returned pair reruns only initValue. Both
 * entity fields are read by every fill step, so they must be set before initValue runs.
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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.share.adapter.CompareIndexUtil;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ShareIndexActivity extends FragmentActivity {

    /**
     * Callers put the earlier and later WeightEntity under these two keys as Parcelable extras;
     * initValue dereferences both, so each must be present.
     */
    public static final String INTENT_KEY_LAST_WEIGHT = "last_weight";
    public static final String INTENT_KEY_CURRENT_WEIGHT = "current_weight";
    /**
     * Earlier record; it is replaced together with mCurrentWeightEntity when a new pair comes back
     * from ShareSelectWeightActivity.
     */
    private WeightEntity mLastWeightEntity;
    private WeightEntity mCurrentWeightEntity;
    /**
     * Read once in onCreate and copied into unit1 to unit3 by initValue; it is not read again when
     * initValue reruns after a reselection.
     */
    private String mCurrentWeightUnit;
    @BindView(R.id.mBackView)
    ImageView mBackView;
    @BindView(R.id.mShareView)
    LinearLayout mShareView;
    @BindView(R.id.lineLeft)
    View lineLeft;
    @BindView(R.id.mTimeText)
    TextView mTimeText;//变化天数
    @BindView(R.id.lineRight)
    View lineRight;
    @BindView(R.id.mCompareWeightHint)
    TextView mCompareWeightHint;//体重变化信息
    @BindView(R.id.mCompareWeight)
    CustomTextView mCompareWeight;
    @BindView(R.id.unit1)
    TextView unit1;
    @BindView(R.id.mCompareFatHint)
    TextView mCompareFatHint;//脂肪变化信息
    @BindView(R.id.mCompareFat)
    CustomTextView mCompareFat;
    @BindView(R.id.unit2)
    TextView unit2;
    @BindView(R.id.mCompareMuscleHint)
    TextView mCompareMuscleHint;//肌肉变化信息
    @BindView(R.id.mCompareMuscle)
    CustomTextView mCompareMuscle;
    @BindView(R.id.unit3)
    TextView unit3;
    @BindView(R.id.mNameList)
    ListView mNameList;
    @BindView(R.id.nameLayout)
    LinearLayout nameLayout;
    @BindView(R.id.mBeforeTimeText)
    TextView mBeforeTimeText;//之前测量时间
    @BindView(R.id.mBeforeIndexList)
    ListView mBeforeIndexList;
    @BindView(R.id.beforeLayout)
    LinearLayout beforeLayout;
    @BindView(R.id.mNowTimeText)
    TextView mNowTimeText;//当前测量时间
    @BindView(R.id.mNowIndexList)
    ListView mNowIndexList;
    @BindView(R.id.nowLayout)
    LinearLayout nowLayout;
    @BindView(R.id.mWholeLayout)
    LinearLayout mWholeLayout;
    @BindView(R.id.mCompareFatLayout)
    View mCompareFatLayout;
    @BindView(R.id.mCompareMuscleLayout)
    View mCompareMuscleLayout;
    @BindView(R.id.mRoleImage)
    ImageView mRoleImage;//头像
    @BindView(R.id.nickName)
    TextView nickName;//昵称
    @BindView(R.id.dateText)
    TextView dateText;//日期
    /**
     * Request code for the record reselection screen; onActivityResult matches on it to reload the
     * comparison.
     */
    private static final int REQUEST_CODE = 1;
    @BindView(R.id.mShareLayout)
    View mShareLayout;
    @BindView(R.id.mErWeiMaLayout)
    View mErWeiMaLayout;
    @BindView(R.id.modifyTime)
    LinearLayout modifyTime;
    /**
     * A RESULT_OK for this code makes onActivityResult close this screen and unwind the stack
     * through ActivityUtil.
     */
    private static final int REQUEST_DAKA_CODE = 2;
    /**
     * Created with the activity on the main thread, so the delayed share capture runs on the UI
     * thread, where views may be touched.
     */
    private Handler handler=new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_index);
        // Binding must come before initView and initValue, because both use the bound fields right
        // away.
        ButterKnife.bind(this);
        // Registering with ActivityUtil lets finishAllActivityToMainActivity close this screen
        // later as well.
        ActivityUtil.getInstance().addActivity(this);
        // The unit must be read before initValue runs, because initValue copies it into the unit
        // labels.
        mCurrentWeightUnit = StandardUtil.getWeightExchangeUnit(this);
        mCurrentWeightEntity = getIntent().getParcelableExtra(INTENT_KEY_CURRENT_WEIGHT);
        mLastWeightEntity = getIntent().getParcelableExtra(INTENT_KEY_LAST_WEIGHT);
        initView();
        initValue();
    }

    private void initView() {
        // Top padding equal to the status bar height keeps the content below the bar while the
        // background still fills the whole layout.
        mWholeLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        GradientDrawable shareDrawable=new GradientDrawable();
        shareDrawable.setColor(0xB2000000);
        // The corner radius is 90 dp converted to pixels by the display density, e.g. 270 px at
        // density 3.
        shareDrawable.setCornerRadius(90*getResources().getDisplayMetrics().density);
        mShareView.setBackground(shareDrawable);
        modifyTime.setBackground(shareDrawable);
        GradientDrawable nameDrawable=new GradientDrawable();
        // A one-dp stroke truncated to whole pixels; at density 2.75 this gives 2 px.
        int width=(int)getResources().getDisplayMetrics().density;//宽度
        nameDrawable.setStroke(width,0xFFFFFFFF);//描边
        nameDrawable.setCornerRadius(4*getResources().getDisplayMetrics().density);//弧角
        nameLayout.setBackground(nameDrawable);

        // Theme colours are set here, before initValue fills the texts; colours stay when the
        // texts change later, so a reselection needs no re-theming.
        setTimeLayout();
        RoleInfo roleInfo = Account.getInstance(this).getRoleInfo();
        ImageLoad.setIcon(this, mRoleImage, roleInfo.getIcon_image_path(), R.mipmap.default_head_image);
        nickName.setText(roleInfo.getNickname());
        // dateText shows when this screen was opened, not either measurement time.
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String nowDate=dateFormat.format(new Date());
        dateText.setText(nowDate);
    }


    /**
     * Called from onCreate and again after each reselection, so every branch sets visibility and
     * text itself instead of relying on the earlier state.
     */
    private void initValue() {
        // Milliseconds per day: 24 * 3600 * 1000 = 86 400 000.
        long DAY = 24 * 3600 * 1000;
        try {
            // Both weight_time strings must match yyyy-MM-dd HH:mm:ss; on a ParseException the
            // time texts keep their old values and the method goes on to the value comparison.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date lastDate = simpleDateFormat.parse(mLastWeightEntity.getWeight_time());
            Date currentDate = simpleDateFormat.parse(mCurrentWeightEntity.getWeight_time());

            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MM-dd HH:mm");
            String mLastTime = simpleDateFormat1.format(lastDate);
            String mCurrentTime = simpleDateFormat1.format(currentDate);

            mBeforeTimeText.setText(mLastTime);
            mNowTimeText.setText(mCurrentTime);

            long time = currentDate.getTime() - lastDate.getTime();
            // Rounds the gap up to whole days: 36 h is one full day plus a remainder, so 2;
            // exactly 48 h gives 2; identical times give 0.
            long days = (time % DAY == 0) ? (time / DAY) : (time / DAY + 1);
            mTimeText.setText(getString(R.string.share_compare_time, days + ""));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        float weight1 = mLastWeightEntity.getWeight();
        // Fat and muscle masses come from the percentage fields, e.g. weight 70 and axunge 20 give
        // 70 * 20 / 100 = 14.
        float fat1 = mLastWeightEntity.getWeight() * mLastWeightEntity.getAxunge() / 100;
        float muscle1 = mLastWeightEntity.getWeight() * mLastWeightEntity.getMuscle() / 100;

        float weight2 = mCurrentWeightEntity.getWeight();
        float fat2 = mCurrentWeightEntity.getWeight() * mCurrentWeightEntity.getAxunge() / 100;
        float muscle2 = mCurrentWeightEntity.getWeight() * mCurrentWeightEntity.getMuscle() / 100;

        // The difference is always shown as a non-negative amount and the hint carries the
        // direction; equal weights take the else branch and show the down hint with zero.
        if(weight2 > weight1){
            mCompareWeightHint.setText(R.string.share_compare_weight_up);
            mCompareWeight.setText(StandardUtil.getWeightExchangeValue(this,  weight2 - weight1, "", (byte)1));
        }else{
            mCompareWeightHint.setText(R.string.share_compare_weight_down);
            mCompareWeight.setText(StandardUtil.getWeightExchangeValue(this,  weight1 - weight2, "", (byte)1));
        }


        // Fat row: when both masses are positive it shows the comparison, when both are zero or
        // negative it hides the row, and when exactly one is positive it shows "/" with the down
        // hint, e.g. fat1 = 14 and fat2 = 0 gives "/".
        if(fat1 > 0 && fat2 >0){
            mCompareFatLayout.setVisibility(View.VISIBLE);
            if(fat2 > fat1){
                mCompareFatHint.setText(R.string.share_compare_fat_up);
                mCompareFat.setText(StandardUtil.getWeightExchangeValue(this,  fat2 - fat1, "", (byte)1));
            }else{
                mCompareFatHint.setText(R.string.share_compare_fat_down);
                mCompareFat.setText(StandardUtil.getWeightExchangeValue(this,  fat1 - fat2, "", (byte)1));
            }
        }else if(fat1 <=0 && fat2<=0){
            mCompareFatLayout.setVisibility(View.GONE);
        }else{
            mCompareFatLayout.setVisibility(View.VISIBLE);
            mCompareFatHint.setText(R.string.share_compare_fat_down);
            mCompareFat.setText("/");
        }

        // Muscle row uses a different test: outside the both-positive case it shows "/" whenever
        // either mass is nonzero, and it hides only when both are exactly zero, so two negative
        // masses still show "/".
        if(muscle2 > 0 && muscle1>0){
            mCompareMuscleLayout.setVisibility(View.VISIBLE);
            if(muscle2 > muscle1){
                mCompareMuscleHint.setText(R.string.share_compare_muscle_up);
                mCompareMuscle.setText(StandardUtil.getWeightExchangeValue(this,  muscle2 - muscle1, "", (byte)1));
            }else{
                mCompareMuscleHint.setText(R.string.share_compare_muscle_down);
                mCompareMuscle.setText(StandardUtil.getWeightExchangeValue(this,  muscle1 - muscle2, "", (byte)1));
            }
        }else if(muscle1 != 0 || muscle2 != 0){
            mCompareMuscleLayout.setVisibility(View.VISIBLE);
            mCompareMuscleHint.setText(R.string.share_compare_muscle_down);
            mCompareMuscle.setText("/");
        }else {
            mCompareMuscleLayout.setVisibility(View.GONE);
        }

        unit1.setText(mCurrentWeightUnit);
        unit2.setText(mCurrentWeightUnit);
        unit3.setText(mCurrentWeightUnit);

        // A new CompareIndexUtil is built on every call, so a reselected pair replaces all three
        // lists: one for the index names and one each for the earlier and current columns.
        CompareIndexUtil indexUtil = new CompareIndexUtil(this, mCurrentWeightEntity, mLastWeightEntity);
        ListAdapter nameAdapter = indexUtil.createNameAdapter();
        mNameList.setAdapter(nameAdapter);
        ListAdapter leftAdapter = indexUtil.createLeftAdapter();
        mBeforeIndexList.setAdapter(leftAdapter);
        ListAdapter rightAdapter = indexUtil.createRightAdapter();
        mNowIndexList.setAdapter(rightAdapter);
    }

    /**
     * 根据时间段设置不同界面
     */
    private void setTimeLayout() {
        // Chooses one of three themes from the device's current hour. Hours 12 to 18 use the
        // nightfall background, 5 to 11 the day background, and 19 to 4 the night background with
        // a white back arrow and white text. For example, hour 14 gives nightfall, and hour 22 or
        // 3 gives night.
        Calendar calendar=Calendar.getInstance();
        int hour=calendar.get(Calendar.HOUR_OF_DAY);
        int imageBackId;
        int background;
        int textColor;
        if (hour>=12&&hour<19){
            imageBackId=R.mipmap.share_icon_back_gray;
            background=R.mipmap.share_bg_nightfall;
            textColor=0xFF643E3E;
        }else if (hour<19&&hour>=5){
            imageBackId=R.mipmap.share_icon_back_gray;
            background=R.mipmap.share_bg_day;
            textColor=0xFF41824B;
        }else{
            imageBackId=R.mipmap.share_icon_back_white;
            background=R.mipmap.share_bg_night;
            textColor=0xFFFFFFFF;
        }
        mBackView.setImageResource(imageBackId);
        mWholeLayout.setBackgroundResource(background);
        nickName.setTextColor(textColor);
        dateText.setTextColor(textColor);
        // The time badge gets a one-dp outline in the theme colour, and this drawable replaces its
        // background.
        GradientDrawable drawable=new GradientDrawable();
        int width=(int)getResources().getDisplayMetrics().density;
        drawable.setStroke(width,textColor);
        mTimeText.setBackground(drawable);
        mTimeText.setTextColor(textColor);
        lineLeft.setBackgroundColor(textColor);
        lineRight.setBackgroundColor(textColor);
        unit1.setTextColor(textColor);
        unit2.setTextColor(textColor);
        unit3.setTextColor(textColor);
        mCompareWeightHint.setTextColor(textColor);
        mCompareWeight.setTextColor(textColor);
        mCompareFatHint.setTextColor(textColor);
        mCompareFat.setTextColor(textColor);
        mCompareMuscleHint.setTextColor(textColor);
        mCompareMuscle.setTextColor(textColor);
    }

    @SuppressLint("InvalidR2Usage")
    @OnClick({R.id.mBackView, R.id.mShareView,R.id.modifyTime})
    public void onClick(View view) {
        // All three clickable views end up here, and the view ID selects back, share or reselect.
        switch (view.getId()) {
            case R.id.mBackView:
                finish();
                break;
            case R.id.mShareView:
                // Swaps mShareLayout out and mErWeiMaLayout in, so the image taken below contains
                // the second and not the first.
                mShareLayout.setVisibility(View.GONE);
                mErWeiMaLayout.setVisibility(View.VISIBLE);
                // The 20 ms delay lets the visibility swap take effect before mWholeLayout is
                // drawn into the file; the swap is reversed once the share dialog has been opened.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        File file = FileUtil.getNewFile(ShareIndexActivity.this, "solbevio");
                        final String path = FileUtil.savePuzzle(mWholeLayout, file, 100);
                        ShareUtils shareUtils=new ShareUtils(ShareIndexActivity.this,path);
                        shareUtils.shareDialog();
                        mShareLayout.setVisibility(View.VISIBLE);
                        mErWeiMaLayout.setVisibility(View.GONE);
                    }
                },20);
                break;
            case R.id.modifyTime://重新选择时间
                // The current pair goes out under beforeWeight and afterWeight, the same keys that
                // onActivityResult reads back.
                Intent intent1 = new Intent(this, ShareSelectWeightActivity.class);
                intent1.putExtra("beforeWeight",mLastWeightEntity);
                intent1.putExtra("afterWeight",mCurrentWeightEntity);
                startActivityForResult(intent1, REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled reselection leaves the comparison unchanged. On success only initValue
        // reruns, so the theme, avatar and date set by initView stay.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            mLastWeightEntity = data.getParcelableExtra("beforeWeight");
            mCurrentWeightEntity = data.getParcelableExtra("afterWeight");
            initValue();
        }else if(requestCode == REQUEST_DAKA_CODE && resultCode == RESULT_OK){
            finish();
            ActivityUtil.getInstance().finishAllActivityToMainActivity();
        }
    }
}
