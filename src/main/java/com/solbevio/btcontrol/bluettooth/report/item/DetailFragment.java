/*
 * Base page for each body-composition detail item. onCreateView inflates a shared layout and
 * caches its views in a holder. Subclasses then fill them from onActivityCreated, which runs after
 * view creation, through setDetailDataItem, getProgressView, setTipState and setEmpryView. Two
 * helpers turn stored weights into the user's chosen display unit through StandardUtil.
 */
package com.solbevio.btcontrol.bluettooth.report.item;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.StandardUtil;
import com.solbevio.code.model.DetailDataItemInfo;
import com.solbevio.code.view.WeightParamProgressView;
import com.solbevio.code.view.text.CustomTextView;

public class DetailFragment extends Fragment {
    /**
     * Null until onCreateView runs, and every setter below dereferences it, so they must not be
     * called before the view exists.
     */
    private ViewHolder mHolder;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_detail,container,false);
        mHolder = new ViewHolder();
        mHolder.standardProgress = (WeightParamProgressView) view.findViewById(R.id.detail_standard_progress);
        mHolder.standardTip = (CustomTextView) view.findViewById(R.id.detail_standard_tip);
        mHolder.value = (CustomTextView) view.findViewById(R.id.detail_value);
        mHolder.unit = (CustomTextView) view.findViewById(R.id.detail_unit);
        mHolder.tag = (ImageView) view.findViewById(R.id.detail_tag_image);
        return view;
    }
    /**
     * Only the image id, value, display value and unit are used here; the background id on the
     * item is not read.
     */
    public void setDetailDataItem(DetailDataItemInfo itemInfo){
        mHolder.tag.setImageResource(itemInfo.getImageId());
        // The value must be a number string that Float.parseFloat accepts, or this throws. Zero
        // shows the no-data text at size 40 instead of the value; a negative value (an obesity
        // degree below the standard weight) is shown.
        if(Float.parseFloat(itemInfo.getValue()) == 0.0f){
            mHolder.value.setText(R.string.reportNoData);
            mHolder.value.setTextSize(40);
        }else {
            // The bone and thin pages set a one-decimal display value, and it takes priority. The
            // other pages leave it null, so the raw value string is shown instead.
            if (itemInfo.getDisplayValue()!=null){
                mHolder.value.setText(itemInfo.getDisplayValue());
            }else {
                mHolder.value.setText(itemInfo.getValue() + "");
            }
        }

        // The unit is set even in the no-data case, so it still appears next to the no-data text.
        mHolder.unit.setText(itemInfo.getUnit());
    }

    /**
     * Replaces whatever tip is showing and hides only the pointer; the background and boundary
     * labels of the progress view stay visible.
     */
    public void setEmpryView(){
        mHolder.standardTip.setText(R.string.reportDetailEmpty);
        mHolder.standardProgress.setPosinVisibility(View.INVISIBLE);
    }

    /**
     * Passes the host activity to StandardUtil, so it must be called while the fragment is
     * attached.
     */
    protected String getUnitWeight(float weight,String unit,byte decimalDigits){
        return StandardUtil.getWeightExchangeValue(getActivity(),weight,unit,decimalDigits);
    }

    /**
     * Returns the current weight unit name from the host activity, which must be attached.
     */
    protected String getUnit(){
        return StandardUtil.getWeightExchangeUnit(getActivity());
    }

    protected WeightParamProgressView getProgressView(){
        return mHolder.standardProgress;
    }

    protected void setTipState(String state){
        mHolder.standardTip.setText(state);
    }

    /**
     * Caches the views found in onCreateView so the setters do not repeat findViewById.
     */
    private class ViewHolder{
        ImageView tag;
        WeightParamProgressView standardProgress;
        CustomTextView standardTip;
        CustomTextView value;
        CustomTextView unit;
    }
}
