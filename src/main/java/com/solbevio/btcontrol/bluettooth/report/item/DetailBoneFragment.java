/*
 * Shows bone mass as a detail page. The stored weight is converted into the user's display unit
 * for the card, the pointer text and the boundary labels. The pointer position still compares the
 * unconverted bone value with the unconverted standard range. The level and tip are worked out
 * only when a positive bone value exists.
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
 * 骨量
 *
 */
public class DetailBoneFragment extends DetailFragment {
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
        dataItemInfo.setImageId(R.mipmap.detail_bone);
        dataItemInfo.setBgId(R.mipmap.detail_bone_bg);
        // This plain converted value only has to parse as a float for the zero check in
        // setDetailDataItem. The one-decimal display value below is the text that is actually
        // shown.
        dataItemInfo.setValue(StandardUtil.getWeightExchangeValue(activity,dataInfo.getBone()) + "");
        dataItemInfo.setDisplayValue(StandardUtil.getWeightExchangeValue(activity,dataInfo.getBone(),"",(byte) 1));
        // The unit resource is a format string with one placeholder, which is filled with the
        // current weight unit name.
        dataItemInfo.setUnit(String.format(getString(R.string.detailBoneUnit),StandardUtil.getWeightExchangeUnit(activity)));
        this.setDetailDataItem(dataItemInfo);

        initProgressState();
        if(dataInfo.getBone() <= 0.0f){
            setEmpryView();
        }else {
            // Unlike the axunge page, the level is computed only for a positive value. Tips are
            // indexed by level - 1, so the level must start at 1.
            int level = WeighDataParser.getBoneLevel(roleInfo,dataInfo);
            setTipState(getContext().getString(WeighDataParser.StandardSet.BONE.getTips()[level - 1]));
        }

    }

    private void initProgressState(){
        WeightParamProgressView progressView = getProgressView();
        progressView.setProgressBackgound(R.mipmap.progress3);
        // getUnitWeight converts through the host activity, giving one decimal and an empty unit
        // suffix.
        progressView.setValueText(getUnitWeight(dataInfo.getBone(),"",(byte) 1));
        float[] standard = WeighDataParser.getBoneStandardRange(WeighDataParser.getCalSex(roleInfo,dataInfo),WeighDataParser.getCalAge(roleInfo,dataInfo));
        // The raw bone value and the raw range are both unconverted, so the pointer position does
        // not depend on the display unit.
        progressView.setProgress(dataInfo.getBone(),standard);
        // Only two boundaries are labelled, matching the three-section background set above.
        progressView.setPercent(getUnitWeight(standard[1],"",(byte) 1) ,getUnitWeight(standard[2],"",(byte) 1));
        progressView.setStandardName(WeighDataParser.StandardSet.BONE.getStandards());

    }

}
