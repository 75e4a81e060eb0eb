/*
 * Shows a protein value that WeighDataParser derives from the measurement and the role. The
 * derived value is kept in a field and shared by the card setup and initProgressState, so it is
 * computed only once. The progress bar uses a fixed three-section range. Tips are indexed directly
 * by a level that starts at 0, unlike pages that subtract one.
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

/**
 * 蛋白质
 *
 */
public class DetailProteinFragment extends DetailFragment {

    /**
     * Holds the derived protein value; it must be set before initProgressState runs and stays 0
     * when there is no measurement.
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
        dataItemInfo.setImageId(R.mipmap.detail_protein);
        dataItemInfo.setBgId(R.mipmap.detail_water_bg);
        // Derived from both the measurement and the role rather than read from a stored field.
        value = WeighDataParser.getProtein(dataInfo,roleInfo);
        dataItemInfo.setValue(value + "");
        dataItemInfo.setUnit(getString(R.string.detailProteinUnit));
        this.setDetailDataItem(dataItemInfo);

        initProgressState();
        // Zero or negative counts as empty; getProtein gives no negative value, so this matches the
        // no-data check in setDetailDataItem.
        if(value <= 0.0f){
            setEmpryView();
        }else {
            int level = WeighDataParser.getProteinLevel(value);
            // No offset is applied here, so getProteinLevel must return an index from 0 up to the
            // tips length minus one.
            setTipState(getContext().getString(WeighDataParser.StandardSet.PROTEIN.getTips()[level]));
        }

    }

    private void initProgressState(){
        WeightParamProgressView progressView = getProgressView();
        progressView.setProgressBackgound(R.mipmap.progress3);
        progressView.setValueText(value + "");
        // The range is fixed and does not depend on the user's sex, age or height.
        float[] standard = WeighDataParser.getProteinStandardRange();
        progressView.setProgress(value,standard);
        // Labels standard[1] and standard[2] as the two section boundaries, which needs at least
        // three entries.
        progressView.setPercent(standard[1] + "",standard[2] + "");
        progressView.setStandardName(WeighDataParser.StandardSet.PROTEIN.getStandards());
    }

}
