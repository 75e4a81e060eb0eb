/*
 * Shows one axunge reading as a detail page. Once the host activity exists, it reads the
 * measurement and the role from ReportDetailActivity and fills the shared value card through
 * DetailFragment. It then draws the progress bar against a standard range based on sex and age,
 * and sets either the empty tip or a tip chosen by level. WeighDataParser supplies the level, the
 * range and the tip resources.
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
 * 内脏脂肪
 *
 */
public class DetailAxungeFragment extends DetailFragment {
    private WeightEntity dataInfo;
    private RoleInfo roleInfo;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to be ReportDetailActivity; any other host throws
        // ClassCastException here.
        ReportDetailActivity activity = (ReportDetailActivity) getActivity();
        dataInfo = activity.getRoleDataInfo();
        roleInfo = activity.getRoleInfo();
        // With no measurement the method stops early, so the card, tip and progress bar keep their
        // layout defaults.
        if(dataInfo == null){
            return;
        }

        // The level is computed before the value is checked, but it is read only in the non-empty
        // branch below.
        int level = WeighDataParser.getAxungeLevel(roleInfo,dataInfo);
        DetailDataItemInfo dataItemInfo = new DetailDataItemInfo();
        dataItemInfo.setImageId(R.mipmap.detail_axunge);
        dataItemInfo.setBgId(R.mipmap.detail_axunge_bg);
        dataItemInfo.setValue(DecimalFormatUtils.getTwo(dataInfo.getAxunge()));
        dataItemInfo.setUnit(getString(R.string.detailAxungeUnit));
        this.setDetailDataItem(dataItemInfo);

        initProgressState();
        if(dataInfo.getAxunge() <= 0.0f){
            setEmpryView();
        }else {
            // Tips are indexed by level - 1, so getAxungeLevel must return a value from 1 up to
            // the tips array length.
            setTipState(getContext().getString(WeighDataParser.StandardSet.AXUNGE.getTips()[level - 1]));
        }

    }

    /**
     * Reads the dataInfo and roleInfo fields, so it is only valid after onActivityCreated has set
     * them.
     */
    private void initProgressState(){
        WeightParamProgressView progressView = getProgressView();
        progressView.setProgressBackgound(R.mipmap.progress4);
        progressView.setValueText(dataInfo.getAxunge() + "");
        progressView.setStandardName(WeighDataParser.StandardSet.AXUNGE.getStandards());
        float[] standard =  WeighDataParser.getAxungeStandardRange(WeighDataParser.getCalSex(roleInfo,dataInfo),WeighDataParser.getCalAge(roleInfo,dataInfo));
        progressView.setProgress(dataInfo.getAxunge(),standard);
        // Labels the three boundaries standard[1] to standard[3], so the range needs at least four
        // entries; standard[0] goes only to setProgress.
        progressView.setPercent(standard[1] + "",standard[2] + "",standard[3] + "");

    }

}
