/*
 * Shows basal metabolism as a detail page. It fills the card with the two-decimal value and then
 * builds the progress bar. The standard range is computed from sex, age and height, each resolved
 * from the role or the measurement, together with the measured weight. A non-positive value shows
 * the empty tip; otherwise the tip is chosen by a level that starts at 1.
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
 * 基础代谢
 *
 */
public class DetailMetabolismFragment extends DetailFragment {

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
        dataItemInfo.setImageId(R.mipmap.detail_metabolism);
        dataItemInfo.setBgId(R.mipmap.detail_metabolism_bg);
        // The two-decimal string must parse as a float, because setDetailDataItem checks it for
        // zero.
        dataItemInfo.setValue(DecimalFormatUtils.getTwo(dataInfo.getMetabolism()));
        dataItemInfo.setUnit(getString(R.string.detailMetabolismUnit));
        this.setDetailDataItem(dataItemInfo);

        initProgressState();
        if(dataInfo.getMetabolism() <= 0.0f){
            setEmpryView();
        }else {
            // The level is computed only for a positive value; tips are indexed by level - 1, so
            // it must be at least 1.
            int level = WeighDataParser.getMetabolismLevel(roleInfo,dataInfo);
            setTipState(getContext().getString(WeighDataParser.StandardSet.METABOLISM.getTips()[level - 1]));
        }

    }

    private void initProgressState(){
        WeightParamProgressView progressView = getProgressView();
        progressView.setProgressBackgound(R.mipmap.progress2);
        progressView.setValueText(dataInfo.getMetabolism() + "");
        progressView.setStandardName(WeighDataParser.StandardSet.METABOLISM.getStandards());
        // The range depends on four inputs, so two users with the same metabolism value can land
        // in different sections.
        float[] standard = WeighDataParser.getNewMetabolismStandardRange(WeighDataParser.getCalSex(roleInfo,dataInfo),WeighDataParser.getCalAge(roleInfo,dataInfo),WeighDataParser.getCalHeight(roleInfo,dataInfo),dataInfo.getWeight());
        progressView.setProgress(dataInfo.getMetabolism(),standard);
        // Only one boundary, standard[1], is labelled, to one decimal, which matches the
        // two-section background set above.
        progressView.setPercent(DecimalFormatUtils.getOne(standard[1]));
    }

}
