/*
 * Shows muscle mass as a detail page. The card shows the two-decimal value. The progress bar uses
 * a standard range that depends only on sex, so age and height do not move the boundaries. A
 * non-positive value shows the empty tip; otherwise the tip is chosen by a level from 1 that
 * depends on role and measurement.
 */
package com.solbevio.btcontrol.bluettooth.report.item;

import android.os.Bundle;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.report.ReportDetailActivity;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.code.code.util.DecimalFormatUtils;
import com.solbevio.code.model.DetailDataItemInfo;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.WeightParamProgressView;

/**
 * 肌肉量
 *
 */
public class DetailMuscleFragment extends DetailFragment {
    private WeightEntity dataInfo;
    private RoleInfo roleInfo;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ReportDetailActivity activity = (ReportDetailActivity) getActivity();
        dataInfo = activity.getRoleDataInfo();
        roleInfo = activity.getRoleInfo();
        if(dataInfo == null){
            return;
        }

        DetailDataItemInfo dataItemInfo = new DetailDataItemInfo();
        dataItemInfo.setImageId(R.mipmap.detail_muscle);
        dataItemInfo.setBgId(R.mipmap.detail_muscle_bg);
        // The formatted string is parsed back as a float in setDetailDataItem, so a zero value
        // shows the no-data text.
        dataItemInfo.setValue(DecimalFormatUtils.getTwo(dataInfo.getMuscle()));
        dataItemInfo.setUnit(getString(R.string.detailMuscleUnit));
        this.setDetailDataItem(dataItemInfo);

        initProgressState();
        if(dataInfo.getMuscle() <= 0.0f){
            setEmpryView();
        }else {
            // The level is computed only for a positive muscle value; it must be at least 1
            // because tips are indexed by level - 1.
            int level = WeighDataParser.getMuscleLevel(roleInfo,dataInfo);
            setTipState(getContext().getString(WeighDataParser.StandardSet.MUSCLE.getTips()[level - 1]));
        }

    }

    private void initProgressState(){
        WeightParamProgressView progressView = getProgressView();
        progressView.setProgressBackgound(R.mipmap.progress3);
        progressView.setValueText(dataInfo.getMuscle() + "");
        // Only sex feeds the range, unlike the bone and axunge pages, which also use age.
        float[] standard = WeighDataParser.getMuscleStandardRange(WeighDataParser.getCalSex(roleInfo,dataInfo));
        progressView.setProgress(dataInfo.getMuscle(),standard);
        // Two labelled boundaries match the three-section background, so the range needs at least
        // three entries.
        progressView.setPercent(standard[1] + "",standard[2] + "");
        progressView.setStandardName(WeighDataParser.StandardSet.MUSCLE.getStandards());

    }


}
