/*
 * Fills a report detail item with a water amount that WeighDataParser.getWaterWeight derives from
 * the measurement, rather than the raw water reading. onActivityCreated stores that amount in a
 * field and puts it into a DetailDataItemInfo with a unit label from StandardUtil.
 * initProgressState then places it on a range computed from the measurement, sex and age. A tip is
 * chosen from the water level only when the derived amount is positive.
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

public class DetailWaterContainFragment extends DetailFragment {
    private WeightEntity dataInfo;
    private RoleInfo roleInfo;
    /**
     * Derived water amount shared with initProgressState, which reads it for the value text and
     * bar position, so it is assigned before that call.
     */
    private float value;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ReportDetailActivity activity = (ReportDetailActivity)getActivity();
        dataInfo = activity.getRoleDataInfo();
        roleInfo = activity.getRoleInfo();
        if(dataInfo == null)
            return;
        DetailDataItemInfo itemInfo = new DetailDataItemInfo();
        itemInfo.setImageId(R.mipmap.detail_watercontain);
        itemInfo.setBgId(R.mipmap.detail_water_bg);
        value = WeighDataParser.getWaterWeight(dataInfo);
        itemInfo.setValue(StandardUtil.getWeightExchangeValue(activity, value) + "");
        itemInfo.setDisplayValue(StandardUtil.getWeightExchangeValue(activity, value, "", (byte) 1));
        // The unit label is the DetailWaterContainUnit format string with the result of
        // getWeightExchangeUnit substituted in.
        itemInfo.setUnit(String.format(activity.getString(R.string.DetailWaterContainUnit), StandardUtil.getWeightExchangeUnit(activity)));
        setDetailDataItem(itemInfo);
        initProgressState();
        if(value <= 0){
            setEmpryView();
        }else{
            int standard =  WeighDataParser.getWaterLevel(roleInfo, dataInfo);
            int[] tips = WeighDataParser.StandardSet.CONTAINWATER.getTips();
            setTipState(getContext().getString(tips[standard - 1]));
        }
    }

    private void initProgressState(){
        WeightParamProgressView progressView = getProgressView();
        progressView.setProgressBackgound(R.mipmap.progress3);
        progressView.setValueText(getUnitWeight(value,"",(byte) 5) + "");

        // Sex and age come from getCalSex and getCalAge, using both role and measurement; the
        // array needs at least three entries, since indices 1 and 2 become the boundary labels.
        float[] standards = WeighDataParser.getWaterContainStandardRange(dataInfo,
                WeighDataParser.getCalSex(roleInfo, dataInfo), WeighDataParser.getCalAge(roleInfo, dataInfo));

        progressView.setProgress(value, standards);
        progressView.setPercent(getUnitWeight(standards[1], "", (byte) 1), getUnitWeight(standards[2],"", (byte) 1));
        progressView.setStandardName(WeighDataParser.StandardSet.CONTAINWATER.getStandards());
    }
}
