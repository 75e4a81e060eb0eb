/*
 * Shows the visceral fat reading on a report card. It inflates the viscera layout, binds an icon,
 * a level label and a report view, and reads the value straight from the inherited weigh record.
 * The value is ranked against the viscera thresholds, and the matching color outlines and tints
 * the label. The full color list, whole-number threshold labels and standard marks then go to the
 * report view. The label is filled before the report view, and views are released in
 * onDestroyView.
 */
package com.solbevio.btcontrol.bluettooth.report.nnew.index;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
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
import com.solbevio.code.view.CustomReportView;

import java.util.ArrayList;

public class IndexFragmentViscera extends BaseIndexFragment {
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
        View view = inflater.inflate(R.layout.fragment_index_viscera, container, false);
        unbinder = ButterKnife.bind(this, view);
        initValue();
        return view;
    }

    private void initValue() {
        mTopIcon.setImageResource(R.mipmap.index_viscera);
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

        float visera = mWeightEntity.getViscera();

        float[] standardsNums = WeighDataParser.StandardSet.VISCERA.getLevelNums();

        for (int i = 0; i < standardsNums.length; i++) {
            Log.i("TAG","++levelNums+++"+standardsNums[i]);
        }

        int levelpostion = 0;
        // The level is the number of thresholds the value is not below. With thresholds {10, 15},
        // 12 gives 1 and 15 gives 2, so the color array needs one entry beyond the thresholds for
        // the top level.
        for (int i = 0; i < standardsNums.length; i++) {
            if (visera < standardsNums[i]) {
                break;
            } else {
                levelpostion = levelpostion + 1;
            }
        }

        int corstatus = WeighDataParser.StandardSet.VISCERA.getColor()[levelpostion];

        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(px, getResources().getColor(corstatus));
        float value = visera;
        String unit = getString(R.string.detailVisUnit);
        mLevelText.setTextColor(getResources().getColor(corstatus));
        mLevelText.setBackground(gd);

        // Only exactly zero counts as no reading; negative values are still printed with the unit.
        if (visera==0){
            mLevelText.setText(getString(R.string.detailViscera)+": - -");
        }else {
            mLevelText.setText(getString(R.string.detailViscera) + ":" + value + unit);
        }


        int[] colors1 = new int[WeighDataParser.StandardSet.VISCERA.getColor().length];
        ArrayList<Integer> corlor = new ArrayList<>();
        for (int i = 0; i < colors1.length; i++) {
            corlor.add(WeighDataParser.StandardSet.VISCERA.getColor()[i]);
        }
        String level_content[] = new String[standardsNums.length];
        for (int i = 0; i < standardsNums.length; i++) {
            // The int cast truncates, so a threshold of 9.5 is labelled 9.
            level_content[i] = ""+(int)standardsNums[i];
        }
        int[] dots = WeighDataParser.StandardSet.VISCERA.getStandards();

        String[] contents = new String[]{"0", "30"};
        reportView.setColors(corlor);
        // With no reading, the last argument is -1 instead of the mColorBiaoQingMap entry for the
        // level color.
        if (visera==0){
            reportView.setContent(contents,level_content,dots,standardsNums,visera, -1);
        }else {
            reportView.setContent(contents,level_content,dots,standardsNums,visera, mColorBiaoQingMap.get(corstatus));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
