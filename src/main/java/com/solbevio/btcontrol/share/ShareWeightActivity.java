/*
 * Builds a shareable summary of one weighing. It reads the current and previous WeightEntity from
 * the launching intent and builds a CsAlgoBuilder from the role's age, height and sex. It then
 * fills a ListView of IndexDataItem rows and shows either a score with a body shape or a tip text.
 * setTimeLayout picks images and text colors by hour of day, and it must run before the adapter is
 * set, because rows read mTextColorIndex when they are inflated. Tapping share hides the share
 * button, shows mErWeiMaLayout, saves mWholeLayout to a file, opens the share dialog and then
 * restores both layouts.
 */
package com.solbevio.btcontrol.share;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.app.R2;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btcontrol.helper.WeighDataParser.StandardSet;
import com.solbevio.code.code.algorithm.CsAlgoBuilder;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.util.ActivityUtil;
import com.solbevio.code.code.util.FileUtil;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.community.Utils.ShareUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 分享界面
 */
public class ShareWeightActivity extends FragmentActivity {
    /**
     * Intent extra key for the Parcelable WeightEntity being shown; initValue dereferences it
     * without a null check, so callers must supply it.
     */
    public static final String INTENT_KEY_WEIGHT = "weight";
    /**
     * Intent extra key for the previous WeightEntity; it may be absent, and then the tip logic
     * takes its "no last weighing" branches.
     */
    public static final String INTENT_KEY_LAST_WEIGHT = "last_weight";

    /**
     * Only a result carrying this request code and RESULT_OK closes this screen in
     * onActivityResult.
     */
    private static final int REQUEST_DAKA_CODE = 2;

    @BindView(R2.id.mScoreTextView)
    TextView mScoreTextView;// 分数的控件
    @BindView(R2.id.mBodilyTextView)
    TextView mBodilyTextView;// 碳胖等标准的控件
    @BindView(R2.id.dateText)
    TextView dateText;
    @BindView(R2.id.nickName)
    TextView nickName;
    @BindView(R2.id.mIndexListView)
    ListView mIndexListView;
    @BindView(R2.id.mWholeLayout)
    LinearLayout mWholeLayout;
    @BindView(R2.id.mBackView)
    ImageView mBackView;
    @BindView(R2.id.mRoleImage)
    ImageView mRoleImage;
    @BindView(R2.id.mTop)
    View mTop;
    @BindView(R2.id.mShareView)
    LinearLayout mShareView;
    @BindView(R2.id.mErWeiMaLayout)
    View mErWeiMaLayout;
    @BindView(R2.id.mShareLayout)
    View mShareLayout;
    @BindView(R2.id.mDivider)
    View mDivider;
    @BindView(R2.id.mNoScoreText)
    TextView mNoScoreText;
    //体重实体
    private WeightEntity mWeightEntity;
    //上一次体重实体
    private WeightEntity mLastWeightEntity;
    /**
     * Rows shown by MyAdapter, filled once in initValue.
     */
    private List<IndexDataItem> mIndexList = new ArrayList<>();
    // 存放排序后的item名称顺序
    private ArrayList<Integer> mSortedNames = new ArrayList<>();

    private String mCurrentWeightUnit;
    /**
     * Row text and dot color chosen by setTimeLayout and applied when a row view is inflated.
     */
    private int mTextColorIndex;

    private CsAlgoBuilder csAlgoBuilder;
    private Handler handler = new Handler();

    /**
     * Fills the rank order used by sort; CORPULENT comes first and WEIGHT second.
     */
    public ShareWeightActivity() {
        mSortedNames.add(StandardSet.CORPULENT.getName());//身体质量类型
        mSortedNames.add(StandardSet.WEIGHT.getName());//体重
        mSortedNames.add(StandardSet.AXUNGE.getName());//脂肪率
        mSortedNames.add(StandardSet.AXUNGEWEIGHT.getName());//脂肪量
        mSortedNames.add(StandardSet.MUSCLE.getName());//肌肉率
        mSortedNames.add(StandardSet.MUSCLEWEIGHT.getName());//肌肉量
        mSortedNames.add(StandardSet.VISCERA.getName());//内脏脂肪
        mSortedNames.add(StandardSet.WATER.getName());//含水率
        mSortedNames.add(StandardSet.METABOLISM.getName());//基础代谢率
        mSortedNames.add(StandardSet.BONE.getName());//骨量
        mSortedNames.add(StandardSet.PROTEIN.getName());//蛋白质
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_weight);
        ButterKnife.bind(this);
        // Registers this activity so finishAllActivityToMainActivity can later close it.
        ActivityUtil.getInstance().addActivity(this);
        mCurrentWeightUnit = StandardUtil.getWeightExchangeUnit(this);
        // initView runs before initValue so that mTextColorIndex is set before the adapter
        // inflates any row.
        initView();
        initValue();
    }

    private void initView() {
        // Top padding equal to the status bar height keeps content below the status bar.
        mWholeLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        GradientDrawable drawable = new GradientDrawable();
        // Semi-transparent black ARGB fill behind the share button.
        drawable.setColor(0xb2000000);
        // Radius is given in dp and converted to pixels; at density 3.0 it becomes 270 px.
        drawable.setCornerRadius(90 * getResources().getDisplayMetrics().density);
        mShareView.setBackground(drawable);
        setTimeLayout();
    }

    private void initValue() {
        mWeightEntity = getIntent().getParcelableExtra(INTENT_KEY_WEIGHT);
        mLastWeightEntity = getIntent().getParcelableExtra(INTENT_KEY_LAST_WEIGHT);

        // The role supplies the avatar, nickname and weight goal, and its data also feeds the age,
        // height and sex used by the algorithm.
        RoleInfo roleInfo = Account.getInstance(this).getRoleInfo();
        WeighDataParser parser = WeighDataParser.create(this);
        WeightEntity weightEntity = mWeightEntity;
        ImageLoad.setIcon(this, mRoleImage, roleInfo.getIcon_image_path(), R.mipmap.default_head_image);
        nickName.setText(roleInfo.getNickname());
        // The shown time is the moment the screen opens, not the weighing time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String timeStr = format.format(new Date());
        dateText.setText(timeStr);
        //构建算法
        buildSuanfa();
        // Neither resistance (R1) nor fat rate is present, so only body type and weight are
        // listed, added in the same order as mSortedNames, and no sort is needed.
        if (weightEntity.getR1() == 0 && weightEntity.getAxunge() <= 0) {
            //做判断什么情况都没有
            BuildItemsUtil buildItemsUtil = new BuildItemsUtil(this, mWeightEntity, roleInfo, csAlgoBuilder);
            IndexDataItem weight = buildItemsUtil.buildWeightItem();//体重
            IndexDataItem bmiItem = buildItemsUtil.buildCorpulentItem();//肥胖类型
            mIndexList.add(bmiItem);
            mIndexList.add(weight);
        } else {
            int calAge = WeighDataParser.getCalAge(roleInfo, weightEntity);
            int wholeScore = 0;
            // With R1 the algorithm score is used only when calAge is over 5; a 5-year-old gets 0
            // and no score text. Without R1 but with a fat rate, the parser computes the score.
            if (weightEntity.getR1() > 0) {
                wholeScore = calAge > 5 ? (int) csAlgoBuilder.getScore() : 0;
            } else if (weightEntity.getAxunge() > 0) {
                wholeScore = parser.calculateCode(weightEntity, roleInfo);
            } else {
                wholeScore = 0;
            }
            // A score of 0 leaves the score text unchanged.
            if (wholeScore > 0) {
                mScoreTextView.setText(getString(R.string.Share_Score, "" + wholeScore));
            }
            int shape = 0;
            // Both paths add 1 to the algorithm's shape to index BODILY standards; a shape of 0
            // reads entry 1.
            if (mWeightEntity.getR1() > 0) {
                shape = (int) csAlgoBuilder.getShape() + 1;
            } else {
                shape = (int) CsAlgoBuilder.calShape(csAlgoBuilder.getH(), mWeightEntity.getWeight(), csAlgoBuilder.getSex(), csAlgoBuilder.getAge(), mWeightEntity.getAxunge()) + 1;
            }

            mBodilyTextView.setText(StandardSet.BODILY.getStandards()[shape]);

            BuildItemsUtil buildItemsUtil = new BuildItemsUtil(this, mWeightEntity, roleInfo, csAlgoBuilder);

            IndexDataItem bmiItem = buildItemsUtil.buildCorpulentItem();//肥胖类型
            IndexDataItem weight = buildItemsUtil.buildWeightItem();//体重
            IndexDataItem axungeItem = buildItemsUtil.buildAxungeItem();//脂肪率
            IndexDataItem fatWeightItem = buildItemsUtil.buildFatWeightItem();// 脂肪量
            IndexDataItem boneItem = buildItemsUtil.buildBoneItem();//骨量
            IndexDataItem muscleItem = buildItemsUtil.buildMuscleItem();//肌肉率
            IndexDataItem muscleWeightItem = buildItemsUtil.buildMuscleWeightItem();//肌肉量
            IndexDataItem kcalItem = buildItemsUtil.buildMetabolismItem();//卡路里

            mIndexList.add(bmiItem);
            mIndexList.add(weight);
            mIndexList.add(axungeItem);
            mIndexList.add(fatWeightItem);
            mIndexList.add(boneItem);
            mIndexList.add(muscleItem);
            mIndexList.add(muscleWeightItem);
            mIndexList.add(kcalItem);
            // Water, protein and visceral fat are skipped only for an R1 weighing when calAge is
            // under 18; a fat-rate-only weighing always includes them.
            if (!(weightEntity.getR1() > 0) || calAge >= 18) {//儿童不显示以下指标
                IndexDataItem waterItem = buildItemsUtil.buildWaterItem();//水分
                IndexDataItem proteinItem = buildItemsUtil.buildProteinItem();//蛋白质
                IndexDataItem vitalItem = buildItemsUtil.buildVisceraItem();//内脏脂肪
                mIndexList.add(waterItem);
                mIndexList.add(proteinItem);
                // Visceral fat is listed only when its value is above 0.
                if (vitalItem.value > 0) {
                    mIndexList.add(vitalItem);
                }
            }
            // Puts the rows into mSortedNames order, whatever order they were added in.
            sort(mIndexList);
        }
        mIndexListView.setAdapter(new MyAdapter());

        // Hides the score block and shows a tip both when there is no body-composition data and
        // when the algorithm's age is under 18, even if a score was set above.
        if ((mWeightEntity.getR1() == 0 && mWeightEntity.getAxunge() <= 0) || csAlgoBuilder.getAge() < 18) {
            mNoScoreText.setVisibility(View.VISIBLE);
            mScoreTextView.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
            mBodilyTextView.setVisibility(View.GONE);

            float weightGoal = roleInfo.getWeight_goal();

            int tips;
            // The tip depends on the goal versus current weight, then current versus last weight,
            // with exact float equality. Example: goal 60, current 62, last 63: 60 is not above
            // 62, so the else branch runs; 62 < 63 gives tips8.
            if (weightGoal <= 0.0f) {
                //未设置
                tips = R.string.Share_no_score_tips1;
            } else if (weightGoal > mWeightEntity.getWeight()) {
                //加油
                if (mLastWeightEntity == null) {
                    tips = R.string.Share_no_score_tips2;
                } else if (mWeightEntity.getWeight() < mLastWeightEntity.getWeight()) {
                    tips = R.string.Share_no_score_tips3;
                } else if (mWeightEntity.getWeight() == mLastWeightEntity.getWeight()) {
                    tips = R.string.Share_no_score_tips4;
                } else {
                    tips = R.string.Share_no_score_tips5;
                }
            } else {
                //很棒哦
                if (mLastWeightEntity == null) {
                    if (weightGoal == mWeightEntity.getWeight()) {
                        tips = R.string.Share_no_score_tips6;
                    } else {
                        tips = R.string.Share_no_score_tips7;
                    }
                } else if (mWeightEntity.getWeight() < mLastWeightEntity.getWeight()) {
                    tips = R.string.Share_no_score_tips8;
                } else if (mWeightEntity.getWeight() == mLastWeightEntity.getWeight()) {
                    tips = R.string.Share_no_score_tips1;
                } else {
                    tips = R.string.Share_no_score_tips9;
                }
            }
            mNoScoreText.setText(tips);
        } else {
            mNoScoreText.setVisibility(View.GONE);
            mScoreTextView.setVisibility(View.VISIBLE);
            mDivider.setVisibility(View.VISIBLE);
            mBodilyTextView.setVisibility(View.VISIBLE);
        }
    }

    private void setTimeLayout() {
        /*分享页面时间判断*/
        Calendar calendar = Calendar.getInstance();
        int time = calendar.get(Calendar.HOUR_OF_DAY);
        int backImage = R.mipmap.share_icon_back_white;
        int layoutBackground = R.mipmap.share_bg_night;
        int topImage = R.mipmap.share_night_top;
        int textColor = 0xffffffff;
        // Hours 12 to 18 use the dusk theme, 19 to 4 the night theme and 5 to 11 the day theme;
        // hour 4 is night and hour 5 is day.
        if (time >= 12 && time < 19) {// 黄昏
            backImage = R.mipmap.share_icon_back_gray;
            layoutBackground = R.mipmap.share_bg_nightfall;
            topImage = R.mipmap.share_nightfall_top;
            textColor = 0xff643e3e;
            mTextColorIndex = 0xff282828;
        } else if (time >= 19 || time < 5) {// 夜晚
            backImage = R.mipmap.share_icon_back_white;
            layoutBackground = R.mipmap.share_bg_night;
            topImage = R.mipmap.share_night_top;
            mTextColorIndex = 0xffffffff;
        } else {// 白天
            backImage = R.mipmap.share_icon_back_gray;
            layoutBackground = R.mipmap.share_bg_day;
            topImage = R.mipmap.share_day_top;
            textColor = 0xff41824b;
            mTextColorIndex = 0xff282828;
        }
        nickName.setTextColor(textColor);
        dateText.setTextColor(textColor);
        mBackView.setImageResource(backImage);
        mWholeLayout.setBackgroundResource(layoutBackground);
        mTop.setBackgroundResource(topImage);
        mScoreTextView.setTextColor(textColor);
        mDivider.setBackgroundColor(textColor);
        mBodilyTextView.setTextColor(textColor);
        mNoScoreText.setTextColor(textColor);
    }

    /**
     * 按指定列表序列排序 IndexDataItem list
     */
    private void sort(List<IndexDataItem> groups) {
        // Items whose nameRes is missing from mSortedNames get Integer.MAX_VALUE and sort last,
        // keeping their relative order because Collections.sort is stable.
        Collections.sort(groups, new Comparator<IndexDataItem>() {
            @Override
            public int compare(IndexDataItem lhs, IndexDataItem rhs) {
                int leftIndex = mSortedNames.indexOf(lhs.nameRes);
                int rightIndex = mSortedNames.indexOf(rhs.nameRes);
                leftIndex = leftIndex != -1 ? leftIndex : Integer.MAX_VALUE;
                rightIndex = rightIndex != -1 ? rightIndex : Integer.MAX_VALUE;

                // This cannot overflow: indices are 0 or more, so MAX_VALUE minus an index still
                // fits in an int, and two unknown items compare as 0.
                return leftIndex - rightIndex;
            }
        });
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mIndexList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns no item; getView reads mIndexList directly by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(ShareWeightActivity.this).inflate(R.layout.list_item_share_weight, parent, false);
                holder = new ViewHolder();
                view.setTag(holder);

                holder.dot = view.findViewById(R.id.dot);
                holder.name = view.findViewById(R.id.name);
                holder.valueText = view.findViewById(R.id.valueText);
                holder.mUnitText =  view.findViewById(R.id.mUnitText);
                holder.levelText = view.findViewById(R.id.levelText);
                ((GradientDrawable) holder.dot.getBackground()).setColor(mTextColorIndex);
                holder.name.setTextColor(mTextColorIndex);
                holder.valueText.setTextColor(mTextColorIndex);
                holder.mUnitText.setTextColor(mTextColorIndex);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            IndexDataItem indexDataItem = mIndexList.get(position);
            holder.name.setText(indexDataItem.nameRes);

            holder.valueText.setText(indexDataItem.valueText);
            holder.mUnitText.setText(indexDataItem.mUnitText);
            // Metabolism rows show no unit, even if the item has one.
            if (indexDataItem.mStandard == StandardSet.METABOLISM) {
                holder.mUnitText.setText(null);
            }
            // A level resource of -1 means the item has no level. INVISIBLE hides the badge but
            // keeps its space, so rows stay aligned.
            if (-1 != indexDataItem.mLevelTextRes) {
                holder.levelText.setVisibility(View.VISIBLE);
                holder.levelText.setText(indexDataItem.mLevelTextRes);
                holder.levelText.setBackgroundColor(getResources().getColor(indexDataItem.mLevelColorRes));
            } else {
                holder.levelText.setVisibility(View.INVISIBLE);
            }
            return view;
        }
    }

    private static class ViewHolder {
        TextView name;
        TextView valueText;
        TextView levelText;
        TextView mUnitText;
        View dot;
    }


    private void buildSuanfa() {
        RoleInfo roleInfo = Account.getInstance(this).getRoleInfo();
        WeightEntity weightEntity = mWeightEntity;
        int calAge = WeighDataParser.getCalAge(roleInfo, weightEntity);
        int height = WeighDataParser.getCalHeight(roleInfo, weightEntity);
        // Sex is passed as a byte: 0 when the parser returns "女", 1 for anything else.
        byte sex = (byte) (WeighDataParser.getCalSex(roleInfo, weightEntity).equals("女") ? 0 : 1);
        // R1 from the weighing goes into the algorithm, and initValue uses R1 > 0 to choose the
        // algorithm's score and shape.
        csAlgoBuilder = new CsAlgoBuilder(height, weightEntity.getWeight(), sex, calAge, weightEntity.getR1());
    }

    @OnClick({R2.id.mBackView, R2.id.mShareView})
    @SuppressLint("InvalidR2Usage")
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.mBackView) {
            finish();
        } else if (id == R.id.mShareView) {
            // Swaps the share button for mErWeiMaLayout so the saved image shows that layout
            // instead of the button.
            mShareLayout.setVisibility(View.GONE);
            mErWeiMaLayout.setVisibility(View.VISIBLE);
            // The 20 ms delay lets the visibility change be laid out and drawn before mWholeLayout
            // is captured.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    File file = FileUtil.getNewFile(ShareWeightActivity.this, "solbevio");
                    // Renders mWholeLayout into the new file and returns the path passed to
                    // ShareUtils.
                    String path = FileUtil.savePuzzle(mWholeLayout, file, 100);
                    ShareUtils shareUtils = new ShareUtils(ShareWeightActivity.this, path);
                    shareUtils.shareDialog();
                    // Restores the on-screen layout right after the share dialog is opened.
                    mShareLayout.setVisibility(View.VISIBLE);
                    mErWeiMaLayout.setVisibility(View.GONE);
                }
            }, 20);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQUEST_DAKA_CODE == requestCode && resultCode == RESULT_OK) {
            finish();
            // Closes this screen and asks ActivityUtil to finish the other registered activities
            // back to the main one.
            ActivityUtil.getInstance().finishAllActivityToMainActivity();
        }
    }
}
