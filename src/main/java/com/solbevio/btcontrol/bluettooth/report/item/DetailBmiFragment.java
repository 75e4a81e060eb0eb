/*
 * Shows the BMI detail page. Unlike the other pages, the level is taken from the measurement alone
 * and the standard range is fixed. The category tip is set before the progress bar is built, and
 * it is overwritten afterwards when there is no BMI.
 */
package com.solbevio.btcontrol.bluettooth.report.item;

import android.os.Bundle;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.report.ReportDetailActivity;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.code.code.util.DecimalFormatUtils;
import com.solbevio.code.model.DetailDataItemInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.WeightParamProgressView;

/**
 * bmi
 *
 */
public class DetailBmiFragment extends DetailFragment {
    private WeightEntity dataInfo;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ReportDetailActivity activity = (ReportDetailActivity) getActivity();
       // If no measurement exists, nothing is filled and the page keeps its layout defaults.
       dataInfo = activity.getRoleDataInfo();
        if(dataInfo == null){
            return;
        }

        // This call needs no role, so the sex and age of the user do not affect the BMI category.
        int level = WeighDataParser.getBmiLevel(dataInfo);
        DetailDataItemInfo dataItemInfo = new DetailDataItemInfo();
        dataItemInfo.setImageId(R.mipmap.detail_bmi);
        dataItemInfo.setBgId(R.mipmap.detail_bmi_bg);
        dataItemInfo.setValue(DecimalFormatUtils.getTwo(dataInfo.getBmi()));
        dataItemInfo.setUnit(getString(R.string.detailBMIUnit));
        this.setDetailDataItem(dataItemInfo);
        // The tip is indexed by level - 1, so getBmiLevel must return at least 1.
        setTipState(getContext().getString(WeighDataParser.StandardSet.BMI.getTips()[level - 1]));

        WeightParamProgressView progressView = getProgressView();
        progressView.setProgressBackgound(R.mipmap.progress4);
        // The same range is used for every user; its four entries give the three labelled
        // boundaries below.
        float[] standard = WeighDataParser.getBMIStandardRange();
        progressView.setProgress(dataInfo.getBmi(),standard);
        progressView.setStandardName(WeighDataParser.StandardSet.BMI.getStandards());
        // The pointer text is the raw float string, while the card shows the two-decimal form, so
        // the two texts can differ in precision.
        progressView.setValueText("" + dataInfo.getBmi());
        progressView.setPercent(standard[1] + "",standard[2] + "",standard[3] + "");
        // Without a BMI the empty tip replaces the category tip and the pointer is hidden.
        if(dataInfo.getBmi() <= 0.0f){
            setEmpryView();
        }
    }



}
