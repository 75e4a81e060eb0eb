/*
 * Shows a protein reading on a report card. It inflates the shared normal layout, binds three
 * views with ButterKnife, and reads protein from the inherited weigh record and the account's role
 * info. It then ranks that value against the protein thresholds to get one color, which tints a
 * 1dp outlined label. The full color list, the thresholds and the standard marks go to the report
 * view. Views exist only from onCreateView until onDestroyView clears them.
 */
package com.solbevio.btcontrol.bluettooth.report.nnew.index;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.view.CustomReportView;

import java.util.ArrayList;

public class IndexFragmentProtein extends BaseIndexFragment {

    static final String TAG = "IndexFragmentProtein";

    @BindView(R.id.mTopIcon)
    ImageView mTopIcon;
    @BindView(R.id.mLevelText)
    TextView mLevelText;
    @BindView(R.id.reportView)
    CustomReportView reportView;

    Unbinder unbinder;
    private String currentWeightUnit;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index_normal, container, false);
        // Binding must happen before initValue, which writes to the bound views. The unbinder is
        // kept for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        currentWeightUnit = StandardUtil.getWeightExchangeUnit(getContext());
        initValue();
        return view;
    }

    private void initValue() {
        mTopIcon.setImageResource(R.mipmap.index_protein);
        // One density-independent pixel is converted to whole pixels and truncated, so a density
        // of 2.75 gives 2. This is the outline width.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());

        RoleInfo roleInfo = Account.getInstance( getContext()).getRoleInfo();
        float protein = WeighDataParser.getProtein(mWeightEntity, roleInfo);

        float[] standardsNums = WeighDataParser.StandardSet.PROTEIN.getLevelNums();

        for (int i = 0; i < standardsNums.length; i++) {
            Log.i("TAG","+++ProteinItem++"+standardsNums[i]);
        }

        // Counts the thresholds the value reaches and stops at the first one it is below. With
        // thresholds {16, 20}, a value of 18 gives 1 and 25 gives 2, so the color array must hold
        // one more entry than there are thresholds.
        int levelpostion = 0;
        for (int i = 0; i < standardsNums.length; i++) {
            if (protein < standardsNums[i]) {
                break;
            } else {
                levelpostion = levelpostion + 1;
            }
        }
        int corstatus =WeighDataParser.StandardSet.PROTEIN.getColor()[levelpostion];

        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(px, getResources().getColor(corstatus));

        mLevelText.setTextColor(getResources().getColor(corstatus));
        mLevelText.setBackground(gd);

        int[] colors1 = new int[WeighDataParser.StandardSet.PROTEIN.getColor().length];
        ArrayList<Integer> corlor = new ArrayList<>();
        for (int i = 0; i < colors1.length; i++) {
            corlor.add(WeighDataParser.StandardSet.PROTEIN.getColor()[i]);
        }
        // The int cast cuts threshold labels to whole numbers, so 17.5 shows as 17.
        String level_content[] = new String[standardsNums.length];
        for (int i = 0; i < standardsNums.length; i++) {
            level_content[i] =""+ (int)standardsNums[i] ;
        }
        int[] dots = WeighDataParser.StandardSet.PROTEIN.getStandards();

        String[] contents = new String[]{"12", "24"};
        reportView.setColors(corlor);
        // A value of zero or less is shown as blank and passes -1 instead of an mColorBiaoQingMap
        // entry, although the level color has already been applied to the label.
        if (protein<=0){
            mLevelText.setText(getString(R.string.detailProtein) + ": - -");
            reportView.setContent(contents,level_content,dots,standardsNums,protein,-1);
        }else {
            mLevelText.setText(getString(R.string.detailProtein) + ":" + protein + "%");
            reportView.setContent(contents,level_content,dots,standardsNums,protein, mColorBiaoQingMap.get(corstatus));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
