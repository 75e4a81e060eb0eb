/*
 * Shows the obesity degree that WeighDataParser.getOd derives from the measurement. The derived
 * value is kept in a field that both the card setup and initProgressState read. Only an exact zero
 * counts as empty. Tips are indexed by level directly, and the progress bar uses a fixed
 * five-section range.
 */
package com.solbevio.btcontrol.bluettooth.report.item;

import android.os.Bundle;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.report.ReportDetailActivity;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.code.model.DetailDataItemInfo;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.WeightParamProgressView;

public class DetailCorpulentFragment extends DetailFragment {

    /**
     * Filled in onActivityCreated before initProgressState reads it; it stays 0 when there is no
     * measurement.
     */
    private float value;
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
        dataItemInfo.setImageId(R.mipmap.detail_corpulent);
        dataItemInfo.setBgId(R.mipmap.detail_water_bg);
        // Must be assigned before initProgressState, which reads the field rather than recomputing
        // it.
        value = WeighDataParser.getOd(dataInfo);
        dataItemInfo.setValue(value + "");
        dataItemInfo.setUnit(getString(R.string.detailCorpulentUnit));
        this.setDetailDataItem(dataItemInfo);

        initProgressState();
        // Only exactly zero is treated as empty, so a negative degree still gets a level tip.
        if(value == 0.0f){
            setEmpryView();
        }else {
            int level = WeighDataParser.getCorpulentLevel(value);
            // No level - 1 offset is applied here, so getCorpulentLevel must return an index from
            // 0 up to the tips length minus one.
            setTipState(getContext().getString(WeighDataParser.StandardSet.CORPULENT.getTips()[level]));
        }

    }

    private void initProgressState(){
        WeightParamProgressView progressView = getProgressView();
        progressView.setProgressBackgound(R.mipmap.progress5);
        progressView.setValueText(value + "");
        float[] standard = WeighDataParser.getCorpulentStandardRange();
        progressView.setProgress(value,standard);
        // Four boundaries, standard[1] to standard[4], are labelled, so the range needs at least
        // five entries.
        progressView.setPercent(standard[1] + "",standard[2] + "",standard[3] + "",standard[4] + "");
        progressView.setStandardName(WeighDataParser.StandardSet.CORPULENT.getStandards());
    }

}
