/*
 * Shows a weight that WeighDataParser derives from the measurement and the role. The card and
 * labels convert it to the user's display unit, while the pointer compares raw values. The
 * standard range is built from height, resolved from the role or the measurement. The tip comes
 * from a level that starts at 0 and is used directly as the tips index.
 */
package com.solbevio.btcontrol.bluettooth.report.item;

import android.os.Bundle;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.bluettooth.report.ReportDetailActivity;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.model.DetailDataItemInfo;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.view.WeightParamProgressView;

/**
 * 去脂体重
 *
 */
public class DetailThinFragment extends DetailFragment {
    /**
     * Holds the derived weight in stored units; initProgressState reads it for both the pointer
     * and the converted text.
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
        dataItemInfo.setImageId(R.mipmap.detail_thin);
        dataItemInfo.setBgId(R.mipmap.detail_water_bg);

        // Derived from the measurement and the role rather than read from a stored field, and
        // computed once here.
        value = WeighDataParser.getThinWeight(dataInfo,roleInfo);
        dataItemInfo.setValue(StandardUtil.getWeightExchangeValue(activity,value) + "");
        // The one-decimal converted text is what the card displays; the plain converted value
        // above only serves the zero check in setDetailDataItem.
        dataItemInfo.setDisplayValue(StandardUtil.getWeightExchangeValue(activity,value,"",(byte) 1));
        dataItemInfo.setUnit(String.format(activity.getString(R.string.detailThinWeightUnit),StandardUtil.getWeightExchangeUnit(activity)));
        this.setDetailDataItem(dataItemInfo);

        initProgressState();
        // The empty check uses the unconverted value, so the unit setting does not change which
        // branch runs.
        if(value <= 0.0f){
            setEmpryView();
        }else {
            // The level is passed straight to the tips array, so getThinLevel must return a
            // 0-based index within it.
            int level = WeighDataParser.getThinLevel(value,roleInfo);
            setTipState(getContext().getString(WeighDataParser.StandardSet.THIN.getTips()[level]));
        }

    }

    private void initProgressState(){
        WeightParamProgressView progressView = getProgressView();
        progressView.setProgressBackgound(R.mipmap.progress4_1);
        progressView.setValueText(getUnitWeight(value,"",(byte) 1) + "");
        // The range depends only on height, resolved from the role or the measurement.
        float[] standard = WeighDataParser.getThinStandardRange(WeighDataParser.getCalHeight(roleInfo,dataInfo));
        // The raw value and the raw range are both unconverted, so the pointer position stays the
        // same in every display unit.
        progressView.setProgress(value,standard);
        // Three converted boundaries label the four-section background, so the range needs at
        // least four entries.
        progressView.setPercent(getUnitWeight(standard[1],"",(byte) 1),getUnitWeight(standard[2],"",(byte) 1),getUnitWeight(standard[3],"",(byte) 1));
        progressView.setStandardName(WeighDataParser.StandardSet.THIN.getStandards());

    }

}
