/*
 * Hosts a two-page body report for one weight record: it reads the record from the launching
 * intent, looks up the same role's previous record, and builds a ReportDetalis that the fragments
 * fetch back through getReportDetalis. A radio group switches a non-swipeable pager between the
 * health-report page and the target page. Each page pushes its scroll offset into
 * setTopLayoutScoll, which fades the header from transparent to white and swaps its icons and text
 * colours. Each fragment also keeps its own scrollNumY, so switching tabs can restore the header
 * state that matches the page being shown.
 */
package com.solbevio.btcontrol.bluettooth.report.nnew;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.report.nnew.index.ReportIndexActivity;
import com.solbevio.btcontrol.helper.OnShareListener;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btcontrol.share.utils.ShareTimeImp;
import com.solbevio.btcontrol.share.utils.ShareTimeSectionUtils;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.activity.SimpleActivity;
import com.solbevio.community.newCommunity.adater.TrendViewPagerAdapter;
import com.solbevio.community.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class ReportPlusActivity extends SimpleActivity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener,UpdateViewListner{

    public static final String INTENT_KEY_WEIGHT = "weight";
    public static final String TAG = ReportPlusActivity.class.getSimpleName();
    private WeightEntity currWeightEntity;
    private WeightEntity lastWeightEntity;
    private RoleInfo currRoleInfo;
    private ViewHolder mHolder;
    private ReportDetalis reportDetalis;

    public ShareTimeImp shareTimeImp;
    private List<Fragment> fragments;
    private TrendViewPagerAdapter adapter;
    public HealthReportFragment healthReportFragment;
    public ReportTargetFragment reportTargetFragment;

    private ArgbEvaluator evaluator;
    /**
     * Header fade endpoints: 0 is fully transparent and the second entry is opaque white.
     */
    private int[] colors = {0, Color.parseColor("#FFFFFF")};
    private float density = Resources.getSystem().getDisplayMetrics().density;
    /**
     * Scroll distance in pixels over which the header finishes fading: 300 dp converted with the
     * system density, for example 600 px at density 2.
     */
    private float maxScrll = 300 * density;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_plus);
        evaluator = new ArgbEvaluator();
        // Source of the report's bottom colour, top background and greeting text; it is fetched
        // before initView because initRbViewPage and the list adapter read it.
        shareTimeImp = ShareTimeSectionUtils.getShareTimeImp();
        initView();
    }

    private void initView(){
        mHolder = new ViewHolder();
        // The launching intent must carry a WeightEntity under INTENT_KEY_WEIGHT, because the next
        // line dereferences it to find the previous record by time and role id.
        currWeightEntity = getIntent().getParcelableExtra(INTENT_KEY_WEIGHT);
        lastWeightEntity = WeightDataDB.getInstance(this).findLastRoleDataByTimeAndRoleId(currWeightEntity.getWeight_time(),currWeightEntity.getRole_id());
        currRoleInfo = Account.getInstance(this).getRoleInfo();

        // Built here, before the pager exists, because the target fragment and its adapter call
        // getReportDetalis while creating their views.
        reportDetalis = WeighDataParser.create(this).getReportDetalis(currRoleInfo,currWeightEntity);

        mHolder.topLayout = findViewById(R.id.topLayout);
        mHolder.backImage = (ImageView) findViewById(R.id.backImager);
        mHolder.shareImage = (ImageView) findViewById(R.id.shareImager);
        mHolder.titleRg = (RadioGroup) findViewById(R.id.titleRg);
        mHolder.reportRb = (RadioButton) findViewById(R.id.reportRb);
        mHolder.indexRb = (RadioButton) findViewById(R.id.indexRb);
        mHolder.mBottomLayout = findViewById(R.id.mBottomLayout);
        mHolder.viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);

        // Top padding equal to the status bar height keeps the header content out from under the
        // status bar.
        mHolder.topLayout.setPadding(0,ScreenUtils.getStatusBarHeight(this),0,0);
        mHolder.backImage.setOnClickListener(this);
        mHolder.shareImage.setOnClickListener(new OnShareListener(this));
        mHolder.reportPlusRl = (RelativeLayout) findViewById(R.id.report_plus_rl);

        initRbViewPage();
    }

    private void initRbViewPage(){
        fragments = new ArrayList<>();
        healthReportFragment = new HealthReportFragment();
        healthReportFragment.setCurrWeightEntity(currWeightEntity);
        healthReportFragment.setLastWeightEntity(lastWeightEntity);
        // The activity receives updateTopView callbacks from this fragment, but its implementation
        // here does nothing.
        healthReportFragment.setUpdateViewListner(this);
        reportTargetFragment = new ReportTargetFragment();
        reportTargetFragment.setWeightEntity(currWeightEntity);
        fragments.add(healthReportFragment);
        fragments.add(reportTargetFragment);
        adapter = new TrendViewPagerAdapter(getSupportFragmentManager(), fragments);
        mHolder.viewPager.setAdapter(adapter);

        // Checking the first tab before attaching the listener means onCheckedChanged is not
        // called during setup; page 0 is already the pager's starting item.
        mHolder.titleRg.check(R.id.reportRb);
        mHolder.titleRg.setOnCheckedChangeListener(this);
        mHolder.mBottomLayout.setBackgroundColor(shareTimeImp.getReportBottomColor());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Jump without animation, then reapply the header style from that page's last stored
        // scroll offset, since each page scrolls independently.
        if(checkedId == R.id.reportRb){
            mHolder.viewPager.setCurrentItem(0, false);
            setTopLayoutScoll(healthReportFragment.scrollNumY);
        }else{
            mHolder.viewPager.setCurrentItem(1, false);
            setTopLayoutScoll(reportTargetFragment.scrollNumY);
        }
    }

    @Override
    public void onClick(View v) {
        if(mHolder.backImage == v){
            finish();
        }
    }

    public void bodyAgeText(){
        Intent intent = new Intent(this,ReportIndexActivity.class);
        intent.putExtra(INTENT_KEY_WEIGHT,currWeightEntity);
        // The extra is a string resource id, the same kind of value ReportTargetFragment sends for
        // a tapped row.
        intent.putExtra("name",R.string.ReportIndexName_body_age);
        startActivity(intent);
    }

    public ReportDetalis getReportDetalis() {
        return reportDetalis;
    }

    private static class ViewHolder {
        View topLayout;
        ImageView backImage;
        ImageView shareImage;
        RadioGroup titleRg;
        RadioButton reportRb;
        RadioButton indexRb;
        View mBottomLayout;
        NoScrollViewPager viewPager;
        RelativeLayout reportPlusRl;
    }

    /**
     * Takes a page's vertical scroll in pixels. Below maxScrll the header colour is interpolated,
     * with white icons and white text selectors; for example, at density 2 a scroll of 300 px
     * gives fraction 0.5, halfway between transparent and white. At or past maxScrll the header
     * turns fully white with blue icons and black text, and ScreenUtils.setScreenFullStyle is
     * called with white.
     */
    public void setTopLayoutScoll(int scrollY){
        if(scrollY < maxScrll){
            int x = (int) evaluator.evaluate(Math.abs(scrollY/maxScrll), colors[0], colors[1]);
            mHolder.topLayout.setBackgroundColor(x);
            mHolder.backImage.setImageResource(R.mipmap.head_back);
            mHolder.reportRb.setTextColor(getResources().getColorStateList(R.color.white_text_selector));
            mHolder.indexRb.setTextColor(getResources().getColorStateList(R.color.white_text_selector));
            mHolder.shareImage.setImageResource(R.mipmap.flag_share_white);
        }else {
            mHolder.topLayout.setBackgroundColor(colors[1]);
            mHolder.backImage.setImageResource(R.mipmap.blue_head_back);
            mHolder.reportRb.setTextColor(getResources().getColorStateList(R.color.black_color_text_style));
            mHolder.indexRb.setTextColor(getResources().getColorStateList(R.color.black_color_text_style));
            mHolder.shareImage.setImageResource(R.mipmap.flag_share_blue);
            ScreenUtils.setScreenFullStyle(this,Color.WHITE);
        }
    }

    @Override
    public void updateTopView(boolean isShowAnim) {

    }
}
