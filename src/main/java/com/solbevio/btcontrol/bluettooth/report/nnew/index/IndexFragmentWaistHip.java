/*
 * Shows the waist-to-hip ratio on a report card. It inflates the shared normal layout, binds an
 * icon, a level label and a report view, and divides the two girths from the inherited
 * csAlgoBuilder. WeighDataParser.getWaistHipLevel gives the level on the sex-specific range, and
 * its color tints the label and picks the mColorBiaoQingMap entry for the report view. For sex
 * code 0x01 the scale is cut to two levels: one threshold, colors 0 and 2, and standards 0 and 2.
 * Other codes use the full set. The label is written before the report view is set up.
 */
package com.solbevio.btcontrol.bluettooth.report.nnew.index;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.util.DecimalFormatUtils;
import com.solbevio.code.view.CustomReportView;

import java.util.ArrayList;

public class IndexFragmentWaistHip extends BaseIndexFragment {

    static final String TAG = "IndexFragmentWaistHip";

    @BindView(R.id.mTopIcon)
    ImageView mTopIcon;
    @BindView(R.id.mLevelText)
    TextView mLevelText;
    @BindView(R.id.reportView)
    CustomReportView reportView;

    Unbinder unbinder;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index_normal, container, false);
        unbinder = ButterKnife.bind(this, view);
        initValue();
        return view;
    }

    private void initValue() {
        mTopIcon.setImageResource(R.mipmap.index_body_age);
        // One dp is converted to whole pixels and truncated, for the outline width.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

        // Ratio of getWL() to getHL(): a waist of 80 over a hip of 100 gives 0.8, which
        // DecimalFormatUtils.getTwo formats for the label.
        float waistHip = csAlgoBuilder.getWL()/csAlgoBuilder.getHL();

        Account.getInstance( getContext()).getRoleInfo();

        // The outer range bounds are dropped and only the inner cut points are kept. A range of
        // four gives two thresholds; a man's range repeats its one cut point, which is kept once.
        // The range must hold at least two entries, or the array size is negative.
        float[] armrestP =WeighDataParser.getWaistHipStandardRange(mWeightEntity.getSex());
        float[] standardsNums = new float[mWeightEntity.getSex() == (byte) 0x01 ? 1 : armrestP.length - 2];
        for (int i = 1; i <= standardsNums.length; i++) {
            standardsNums[i - 1] = armrestP[i];
        }


        int corstatus =0;
        GradientDrawable gd = new GradientDrawable();
        // The index from getWaistHipLevel must fall inside the WAISTHIP color array, or this
        // lookup throws.
        corstatus= WeighDataParser.StandardSet.WAISTHIP.getColor()[WeighDataParser.getWaistHipLevel(armrestP, waistHip)];
        // For sex 0x01 the label uses only two colors: corState3 stays as it is, while corState4
        // or any other level color is shown as corState6. Other codes use the level color
        // directly.
        if(mWeightEntity.getSex() == (byte) 0x01){
            if(corstatus==R.color.corState4){
                gd.setStroke(px, getResources().getColor(R.color.corState6));
                mLevelText.setTextColor(getResources().getColor(R.color.corState6));
                mLevelText.setBackground(gd);
                mLevelText.setText(getString(R.string.ReportIndexName_waist_hip)+"："+DecimalFormatUtils.getTwo(waistHip));
            }else if(corstatus==R.color.corState3){
                gd.setStroke(px, getResources().getColor(R.color.corState3));
                mLevelText.setTextColor(getResources().getColor(R.color.corState3));
                mLevelText.setBackground(gd);
                mLevelText.setText(getString(R.string.ReportIndexName_waist_hip)+"："+DecimalFormatUtils.getTwo(waistHip));
            }else{
                gd.setStroke(px, getResources().getColor(R.color.corState6));
                mLevelText.setTextColor(getResources().getColor(R.color.corState6));
                mLevelText.setBackground(gd);
                mLevelText.setText(getString(R.string.ReportIndexName_waist_hip)+"："+DecimalFormatUtils.getTwo(waistHip));
            }
        }else{
            gd.setStroke(px, getResources().getColor(corstatus));
            mLevelText.setTextColor(getResources().getColor(corstatus));
            mLevelText.setBackground(gd);
            mLevelText.setText(getString(R.string.ReportIndexName_waist_hip)+"："+DecimalFormatUtils.getTwo(waistHip));
        }

        int[] colors1;
        ArrayList<Integer> corlor = new ArrayList<>();

        // The 0x01 list holds colors 0 and 2 only, matching its two dots and single threshold.
        // colors1 sets the loop count in the other branch.
        if(mWeightEntity.getSex() == (byte) 0x01){
            colors1 = new int[WeighDataParser.StandardSet.WAISTHIP.getColor().length-1];
            corlor.add(WeighDataParser.StandardSet.WAISTHIP.getColor()[0]);
            corlor.add(WeighDataParser.StandardSet.WAISTHIP.getColor()[2]);
        }else{
            colors1 = new int[WeighDataParser.StandardSet.WAISTHIP.getColor().length];
            for (int i = 0; i < colors1.length; i++) {
                corlor.add(WeighDataParser.StandardSet.WAISTHIP.getColor()[i]);
            }
        }
        // Unlike the other cards, thresholds keep their fractional form, so 0.9 is labelled "0.9".
        String level_content[] = new String[standardsNums.length];
        for (int i = 0; i < standardsNums.length; i++) {
            level_content[i] = ""+standardsNums[i];
        }

        int[] dots;
        // The 0x01 branch takes standards 0 and 2, skipping "slightly high". The other branch
        // writes all three in order, so getStandards() needs at least three entries.
        if(mWeightEntity.getSex() == (byte) 0x01) {
            dots = new int[WeighDataParser.StandardSet.WAISTHIP.getStandards().length-1];
            dots[0] = WeighDataParser.StandardSet.WAISTHIP.getStandards()[0];
            dots[1] = WeighDataParser.StandardSet.WAISTHIP.getStandards()[2];
        }else {
            dots = new int[WeighDataParser.StandardSet.WAISTHIP.getStandards().length];
            dots[0] = WeighDataParser.StandardSet.WAISTHIP.getStandards()[0];
            dots[1] = WeighDataParser.StandardSet.WAISTHIP.getStandards()[1];
            dots[2] = WeighDataParser.StandardSet.WAISTHIP.getStandards()[2];
        }


        // These fixed strings are the first setContent argument for both sexes. Unlike the
        // thresholds, they do not come from WeighDataParser.
        String[] contents = new String[]{"0.75", "0.9"};
        reportView.setColors(corlor);
        // The mColorBiaoQingMap entry follows the same remap as the label, so for sex 0x01 both
        // corState4 and unmatched colors take the corState6 entry.
        if(mWeightEntity.getSex() == (byte) 0x01){
            if(corstatus==R.color.corState4){
                reportView.setContent(contents,level_content,dots,standardsNums,waistHip, mColorBiaoQingMap.get(R.color.corState6));
            }else if(corstatus==R.color.corState3){
                reportView.setContent(contents,level_content,dots,standardsNums,waistHip, mColorBiaoQingMap.get(R.color.corState3));
            }else{
                reportView.setContent(contents,level_content,dots,standardsNums,waistHip, mColorBiaoQingMap.get( R.color.corState6));
            }
        }else{
            reportView.setContent(contents,level_content,dots,standardsNums,waistHip, mColorBiaoQingMap.get(corstatus));
        }

    }

    @Override
    public void onDestroyView() {
        // The unbinder is set only in onCreateView, which the lifecycle runs before this method,
        // so the three bound fields can be cleared here.
        super.onDestroyView();
        unbinder.unbind();
    }
}
