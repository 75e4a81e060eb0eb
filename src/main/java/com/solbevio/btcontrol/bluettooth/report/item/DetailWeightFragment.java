/*
 * Fills a report detail item with body weight, doing all the work in onActivityCreated. It
 * computes the BMI level first, builds the item with values converted through StandardUtil using
 * the measurement's scaleweight and scaleproperty, sets a BMI tip, and configures the progress
 * view against a weight range computed from height. There is no empty-value branch here, so once
 * the measurement is present a tip is always set.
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

public class DetailWeightFragment extends DetailFragment {

    private WeightEntity dataInfo;
    private RoleInfo mRoleInfo;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ReportDetailActivity activity = (ReportDetailActivity) getActivity();
        dataInfo = activity.getRoleDataInfo();
        mRoleInfo = activity.getRoleInfo();
        if (dataInfo == null)
            return;
        // Computed before the item is built and used only for the tip, as a 1-based index: level 1
        // selects tips[0].
        int standard = WeighDataParser.getBmiLevel(dataInfo);
        DetailDataItemInfo itemInfo = new DetailDataItemInfo();
        itemInfo.setImageId(R.mipmap.detail_weight);
        itemInfo.setBgId(R.mipmap.detail_weigh_bg);
        itemInfo.setValue((StandardUtil.getWeightExchangeValue(activity, this.dataInfo.getWeight()) + ""));
        itemInfo.setDisplayValue(StandardUtil.getWeightExchangeValue(activity, this.dataInfo.getWeight(),
                this.dataInfo.getScaleweight(), this.dataInfo.getScaleproperty()));
        itemInfo.setUnit(String.format(getString(R.string.detailWeightUnit), StandardUtil.getWeightExchangeUnit(activity)));
        setDetailDataItem(itemInfo);

        int[] tips = WeighDataParser.StandardSet.BMI.getTips();
        setTipState(getContext().getString(tips[standard - 1]));

        WeightParamProgressView progressView = getProgressView();

        progressView.setProgressBackgound(R.mipmap.progress4);

        progressView.setValueText(StandardUtil.getWeightExchangeValue(activity, this.dataInfo.getWeight(),
                this.dataInfo.getScaleweight(), this.dataInfo.getScaleproperty()));

        // Height comes from getCalHeight with role and measurement; the array must hold at least
        // four entries, because indices 1 to 3 become the three boundary labels.
        float[] standards = WeighDataParser.getWeightStandardRange(WeighDataParser.getCalHeight(mRoleInfo, this.dataInfo));

        // The bar gets the raw weight while the text beside it is converted, so the position and
        // the standards passed here stay in the same raw unit.
        progressView.setProgress(this.dataInfo.getWeight(), standards);
        progressView.setStandardName(WeighDataParser.StandardSet.WEIGHT.getStandards());
        progressView.setPercent(StandardUtil.getWeightExchangeValue(activity, standards[1], "", this.dataInfo.getScaleproperty()),
                StandardUtil.getWeightExchangeValue(activity, standards[2], "", this.dataInfo.getScaleproperty()),
                StandardUtil.getWeightExchangeValue(activity, standards[3], "", this.dataInfo.getScaleproperty())
        );
    }
}
