/*
 * Shows one switch row per data category that the user can turn on or off, and the arrays
 * currently hold one row, for food and exercise. Each bind reads the saved type set from Config to
 * set the switch. Each toggle goes through onBtChanged, which writes the change to Config. When an
 * account is logged in and the network is connected, it then sends the whole type set to the
 * server. Rows are identified by their title string resource id rather than by position.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.code.util.NetWorkUtil;
import com.solbevio.code.model.DataType;
import com.solbevio.code.view.button.SwitchButton;
import com.solbevio.code.view.text.CustomTextView;

public class DynamicSelectAdpter extends BaseAdapter {
    /**
     * Parallel arrays indexed by row, holding title string ids and the matching start icons. They
     * must stay the same length because getView reads both at the same position.
     */
    private int[] itemName;
    private int[] itemImg;
    private Context context;

    public DynamicSelectAdpter(Context context) {
        this.context = context;
        itemImg=new int[]{R.mipmap.sport_food_title_flag};
        itemName = new int[]{R.string.titleFoodExercise};



    }

    @Override
    public int getCount() {
        return itemName.length;
    }

    @Override
    public Object getItem(int position) {
        return itemName[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler hodler = null;
        if (convertView == null) {
            hodler = new ViewHodler();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dynamic_select, parent, false);

            hodler.title = (CustomTextView) convertView.findViewById(R.id.dynamic_select_title);
            hodler.bt = (SwitchButton) convertView.findViewById(R.id.dynamic_select_switchbt);

            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }

        hodler.title.setText(itemName[position]);
        // Places the row icon at the start edge, before the title in reading direction.
        hodler.title.setCompoundDrawablesRelativeWithIntrinsicBounds(itemImg[position],0,0,0);

        hodler.bt.setOfBgRes(R.mipmap.dynamic_type_off);
        hodler.bt.setBtBgRes(R.mipmap.dynamic_switch_bt);

        // The on background and the checked state depend on the row's title id. The food and
        // exercise row shows as on when the exercise type is saved, whether or not the food type
        // is saved.
        if (itemName[position]==R.string.titleFoodExercise){
            hodler.bt.setOnBgRes(R.mipmap.sport_food_swich_bg);

            if (Config.getInstance(context).hasType(DataType.EXERCISE.getType())){
                hodler.bt.setChecked(true);
            }else {
                hodler.bt.setChecked(false);
            }
        }else {
            if (itemName[position]==R.string.blood_glucose){
                hodler.bt.setOnBgRes(R.mipmap.bglucose_swich_bg);
                if (Config.getInstance(context).hasType(DataType.BSL.getType())){
                    hodler.bt.setChecked(true);
                }else {
                    hodler.bt.setChecked(false);
                }
            }else if (itemName[position]==R.string.blood_pressure){
                hodler.bt.setOnBgRes(R.mipmap.bpress_swich_bg);
                if (Config.getInstance(context).hasType(DataType.BP.getType())){
                    hodler.bt.setChecked(true);
                }else {
                    hodler.bt.setChecked(false);
                }
            }
        }



        // The listener is replaced on every bind so that it refers to this row's title id even
        // when the view is recycled.
        hodler.bt.setOnChangedListener(new SwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(SwitchButton switchButton, boolean checkState) {
               onBtChanged(itemName[position],checkState);
            }
        });

        return convertView;
    }

    /**
     * Receives a title string resource id, not a position, and maps it to data types. The food and
     * exercise row adds or removes the exercise and food types together so the two stay in step.
     */
    private void onBtChanged(int postion,boolean checkState){

        if (postion==R.string.titleFoodExercise){
            if (checkState){
                Config.getInstance(context).setDynamicType(DataType.EXERCISE.getType());
                Config.getInstance(context).setDynamicType(DataType.FOOD.getType());
            }else {
                Config.getInstance(context).removeDynamicType(DataType.EXERCISE.getType());
                Config.getInstance(context).removeDynamicType(DataType.FOOD.getType());
            }
        }else  if (postion==R.string.blood_glucose){
            if (checkState){
                Config.getInstance(context).setDynamicType(DataType.BSL.getType());
            }else {
                Config.getInstance(context).removeDynamicType(DataType.BSL.getType());
            }
        }else if (postion==R.string.blood_pressure){
            if (checkState){
                Config.getInstance(context).setDynamicType(DataType.BP.getType());
            }else {
                Config.getInstance(context).removeDynamicType(DataType.BP.getType());
            }
        }
        // The upload sends the full type set read back from Config after the local change. Success
        // and failure are both ignored, so a failed upload still leaves the local setting changed.
        if (Account.getInstance(context).isAccountLogined()
                && NetWorkUtil.isNetworkConnected(context)) {
            HttpsHelper.getInstance(context).updateMtypes(Config.getInstance(context).getDynamicType(),
                    new HttpsEngine.HttpsCallback() {
                        @Override
                        public void onSuccess(Object obj) {

                        }

                        @Override
                        public void onFailure(String msg, int errorCode) {

                        }
                    });
        }

    }

    class ViewHodler {
        CustomTextView title;
        SwitchButton bt;
    }
}
