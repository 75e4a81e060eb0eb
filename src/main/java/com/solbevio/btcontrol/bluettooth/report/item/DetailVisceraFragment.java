/*
 * Fills a report detail item with the viscera reading of the measurement held by the hosting
 * ReportDetailActivity. onActivityCreated builds a DetailDataItemInfo for setDetailDataItem, then
 * initProgressState sets up the inherited progress view against WeighDataParser's viscera range,
 * and last either the empty state or a level tip is set.
 */
package com.solbevio.btcontrol.bluettooth.report.item;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.report.ReportDetailActivity;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.code.code.util.DecimalFormatUtils;
import com.solbevio.code.model.DetailDataItemInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.WeightParamProgressView;

public class DetailVisceraFragment extends DetailFragment {

    /**
     * Measurement taken from the activity in onActivityCreated; initProgressState reads it, so it
     * must be assigned before that call.
     */
    private WeightEntity dataInfo;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ReportDetailActivity activity = (ReportDetailActivity)getActivity();
        dataInfo = activity.getRoleDataInfo();
        if(dataInfo == null)
            return;
        DetailDataItemInfo itemInfo = new DetailDataItemInfo();
        itemInfo.setImageId(R.mipmap.detail_viscera);
        itemInfo.setBgId(R.mipmap.detail_viscera_bg);
        itemInfo.setValue(DecimalFormatUtils.getTwo(dataInfo.getViscera()));
        itemInfo.setUnit(getString(R.string.detailVisceraRlUnit));
        setDetailDataItem(itemInfo);
        initProgressState();

        // The progress view is already filled here, so a zero or negative reading still gets its
        // bar set up before setEmpryView runs.
        if(dataInfo.getViscera() <= 0){
            setEmpryView();
        }else {
            int avValue = WeighDataParser.getVisceraLevel(dataInfo);
            int[] tips = WeighDataParser.StandardSet.VISCERA.getTips();
            // The level is used as a 1-based index, so level 1 selects tips[0] and the level must
            // lie between 1 and tips.length.
            setTipState(getContext().getString(tips[avValue - 1]));
        }
    }

    private void initProgressState(){
        WeightParamProgressView progressView = getProgressView();
        progressView.setProgressBackgound(R.mipmap.progress3_1);
        progressView.setValueText(dataInfo.getViscera() + "");

        float[] standards = WeighDataParser.getVisceraStandardRange();

        progressView.setProgress(dataInfo.getViscera(), standards);
        progressView.setPercent(standards[1] + "", standards[2] + "");
        progressView.setStandardName(WeighDataParser.StandardSet.VISCERA.getStandards());
    }
}
