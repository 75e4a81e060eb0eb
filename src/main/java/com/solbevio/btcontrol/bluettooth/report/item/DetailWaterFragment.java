/*
 * Fills a report detail item with the water reading taken straight from the measurement, shown to
 * two decimals. onActivityCreated builds the data item, initProgressState places the reading on a
 * range WeighDataParser computes from sex and age, and finally a tip from the WATER set or the
 * empty state is set.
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

public class DetailWaterFragment extends DetailFragment {
    private WeightEntity dataInfo;
    private RoleInfo roleInfo;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ReportDetailActivity activity = (ReportDetailActivity) getActivity();
        dataInfo = activity.getRoleDataInfo();
        roleInfo = activity.getRoleInfo();
        if (dataInfo == null)
            return;
        DetailDataItemInfo itemInfo = new DetailDataItemInfo();
        itemInfo.setImageId(R.mipmap.detail_water);
        itemInfo.setBgId(R.mipmap.detail_water_bg);
        itemInfo.setValue(DecimalFormatUtils.getTwo(dataInfo.getWater()));
        itemInfo.setUnit(getString(R.string.detailWaterUnit));

        setDetailDataItem(itemInfo);

        initProgressState();

        // A reading of zero or below counts as empty; this is checked only after the item and the
        // progress bar are already set.
        if (dataInfo.getWater() <= 0) {
            setEmpryView();
        } else {
            int standard = WeighDataParser.getWaterLevel(roleInfo, dataInfo);
            int[] tips = WeighDataParser.StandardSet.WATER.getTips();
            // The level comes from getWaterLevel, the same call the water-amount item uses, but
            // here it indexes the WATER tips; level 1 selects tips[0].
            setTipState(getContext().getString(tips[standard - 1]));
        }
    }

    private void initProgressState() {
        WeightParamProgressView progressView = getProgressView();
        progressView.setProgressBackgound(R.mipmap.progress3);
        progressView.setValueText(dataInfo.getWater() + "");

        float[] standards = WeighDataParser.getWaterStandardRange(WeighDataParser.getCalSex(roleInfo, dataInfo),
                WeighDataParser.getCalAge(roleInfo, dataInfo));

        progressView.setProgress(dataInfo.getWater() , standards);
        // Boundary labels are the raw floats turned into strings with no unit conversion, unlike
        // the water-amount item, which passes them through getUnitWeight.
        progressView.setPercent(standards[1] + "", standards[2] + "");
        progressView.setStandardName(WeighDataParser.StandardSet.WATER.getStandards());
    }
}
