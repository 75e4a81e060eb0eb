/*
 * Base for the report index pages, each showing one measurement from a weight record. It holds the
 * record, a number formatter capped at one decimal, two lookup tables from result color ids to
 * image ids, and a CsAlgoBuilder built once from the record. The record comes either from
 * setWeightEntity, which also copies it into the arguments, or from those arguments in onAttach
 * after the system recreates the page. onAttach builds the algorithm object, and onAttach runs
 * before onCreateView, so subclasses can use csAlgoBuilder and mWeightEntity when they build their
 * views.
 */
package com.solbevio.btcontrol.bluettooth.report.nnew.index;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.code.code.algorithm.CsAlgoBuilder;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;

import java.text.NumberFormat;

public class BaseIndexFragment extends Fragment {
    /**
     * Subclasses look up the face image with the color they picked for the measured level; a color
     * with no entry gives 0.
     */
    protected final SparseIntArray mColorBiaoQingMap = new SparseIntArray();
    /**
     * Same color keys as the face map, but each leads to a triangle image.
     */
    protected final SparseIntArray mColorTriangleMap = new SparseIntArray();
    protected final NumberFormat df = NumberFormat.getNumberInstance();
    protected WeightEntity mWeightEntity;
    protected CsAlgoBuilder csAlgoBuilder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // After a recreation the system rebuilds the page without setWeightEntity; the entity
        // comes back from the arguments.
        if (mWeightEntity == null && getArguments() != null) {
            mWeightEntity = getArguments().getParcelable(ReportIndexActivity.INTENT_KEY_WEIGHT);
        }
        // Needs a record from one of the two sources above, because the builder reads its weight
        // and impedance values.
        buildSuanfa();
    }

    /**
     * Call before the page is attached, because onAttach builds the algorithm from this record.
     * The arguments copy lets the record survive recreation. Fragment.setArguments throws if the
     * page is already added and its state is saved.
     */
    public void setWeightEntity(WeightEntity weightEntity) {
        this.mWeightEntity = weightEntity;
        Bundle args = new Bundle();
        args.putParcelable(ReportIndexActivity.INTENT_KEY_WEIGHT, weightEntity);
        setArguments(args);
    }

    public BaseIndexFragment(){
        df.setMaximumFractionDigits(1); //最大小数位数
        //测量结果颜色集合，决定了形象的图
        mColorBiaoQingMap.put(R.color.corState1, R.mipmap.biaoqing_1);
        mColorBiaoQingMap.put(R.color.corState2, R.mipmap.biaoqing_2);
        mColorBiaoQingMap.put(R.color.corState3, R.mipmap.biaoqing_3);
        mColorBiaoQingMap.put(R.color.corState4, R.mipmap.biaoqing_5);
        mColorBiaoQingMap.put(R.color.corState5, R.mipmap.biaoqing_6);
        mColorBiaoQingMap.put(R.color.corState6, R.mipmap.biaoqing_7);
        mColorBiaoQingMap.put(R.color.corState7, R.mipmap.biaoqing_8);
        mColorBiaoQingMap.put(R.color.corState8, R.mipmap.biaoqing_4);
        mColorTriangleMap.put(R.color.corState1, R.mipmap.triangle_1);
        mColorTriangleMap.put(R.color.corState2, R.mipmap.triangle_2);
        mColorTriangleMap.put(R.color.corState3, R.mipmap.triangle_3);
        mColorTriangleMap.put(R.color.corState4, R.mipmap.triangle_4);
        mColorTriangleMap.put(R.color.corState5, R.mipmap.triangle_5);
        mColorTriangleMap.put(R.color.corState6, R.mipmap.triangle_6);
        mColorTriangleMap.put(R.color.corState7, R.mipmap.triangle_7);
        mColorTriangleMap.put(R.color.corState8, R.mipmap.triangle_8);
    }

    //构建算法数据
    private void buildSuanfa() {
        // Built at most once per instance, so a record set after the first attach does not rebuild
        // it.
        if (csAlgoBuilder == null) {
            RoleInfo roleInfo = Account.getInstance(getContext()).getRoleInfo();
            int calAge = WeighDataParser.getCalAge(roleInfo, mWeightEntity);
            int calHeight = WeighDataParser.getCalHeight(roleInfo, mWeightEntity);
            // A sex string equal to "女" becomes 0 and any other value becomes 1.
            byte sex = (byte) (WeighDataParser.getCalSex(roleInfo, mWeightEntity).equals("女") ? 0 : 1);
            csAlgoBuilder = new CsAlgoBuilder(calHeight, mWeightEntity.getWeight(), sex, calAge,
                    mWeightEntity.getR1(), mWeightEntity.getRn8());
        }
    }

    /**
     * Posting waits for the view's message queue, so the window size can be read after layout.
     */
    protected void setViewWidthAsScreen(View view, int marginLeftAndRightInDp){
        view.post(new MyRun(view, marginLeftAndRightInDp));
    }

    private class MyRun implements Runnable {

        private View view;
        private int marginLeftAndRightInDp;
        MyRun(View view, int marginLeftAndRightInDp){
            this.view = view;
            this.marginLeftAndRightInDp = marginLeftAndRightInDp;
        }

        @Override
        public void run() {
            int screenWidthPx = getActivity().getWindow().getDecorView().getWidth();

            // The decor view reports 0 before its first layout, so the runnable posts itself again
            // until a width is known.
            if (screenWidthPx == 0) { //宽度尚未确定，稍后重试
                view.post(new MyRun(view, marginLeftAndRightInDp));
                return;
            }

            float desity = getResources().getDisplayMetrics().density;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Margins are in dp and are scaled by density, for example 1080 - 16 * 2 * 3.0 = 984
            // px.
            layoutParams.width = (int)(screenWidthPx - marginLeftAndRightInDp * 2 * desity);//减去左右边距

            // Keeps a 650:300 shape using integer division, for example 984 * 300 / 650 = 454.
            layoutParams.height = layoutParams.width * 300 / 650;
            view.setLayoutParams(layoutParams);
        }
    }
}
