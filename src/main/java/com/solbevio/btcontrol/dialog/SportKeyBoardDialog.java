/*
 * Lets the user type a number of exercise minutes for one sport on a full-screen keypad popup,
 * then adds them, with an estimated kilocalorie count, to that sport's entity. Key presses go
 * through onClick, which rebuilds the digit string from min. refreshText then parses that string
 * back into min, clamps it to 999 and updates the minute and kilocalorie labels. Estimates come
 * from getKilo, which combines min, the body weight read once at construction and the sport's MET
 * value. setCurrSport must be called before any input; confirming a nonzero value updates the
 * entity, passes it to the callback and dismisses.
 */
package com.solbevio.btcontrol.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.util.FoodAndSportUtilis;
import com.solbevio.code.model.sport.SportEntity;
import com.solbevio.code.view.dialog.BasePopudialog;

public class SportKeyBoardDialog extends BasePopudialog implements View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * Labels shown in the grid; MyAdapter's item count is this array's length, so one entry means
     * one grid cell.
     */
    public String[] unitStr = new String[]{"分"};
    private MyAdapter adapter;
    private ViewHolder mHolder;
    private Context mContext;
    /**
     * Body weight read once in initView and fed to every kilocalorie estimate; it is not refreshed
     * if a new weight is recorded while this dialog exists.
     */
    private float weight;
    /**
     * Digit string for the next minute value; each keypad press rebuilds it from min before
     * appending or deleting.
     */
    private String result = "";
    /**
     * Minutes entered so far, kept between 0 and 999 by refreshText and reset to 0 by againInit.
     */
    private int min;
    private SportEntity currSport;
    public SelectSportCallBack callBack;

    /**
     * Must be called before any key press or confirm, since getKilo and the confirm branch read
     * currSport; it also clears the entered minutes.
     */
    public void setCurrSport(SportEntity currSport) {
        this.currSport = currSport;
        againInit();
    }

    /**
     * Builds a full-screen popup from the keypad layout and reads the user's weight once through
     * initView; no sport is set yet.
     */
    public SportKeyBoardDialog(Context context, SelectSportCallBack callBack) {
        super(context);
        this.mContext = context;
        this.callBack = callBack;
        View view = LayoutInflater.from(context).inflate(R.layout.sport_keyboard_layout, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.popwindow_anim_style);
        initView(context, view);
        this.setOnDismissListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        // The background view and the cancel button both close the popup without touching
        // currSport.
        if (v == mHolder.cancleBto || v == mHolder.height_cancleView) {
            dismiss();
        } else if (v == mHolder.sureBto) {
            // Zero minutes is rejected with a toast and the popup stays open.
            if (min != 0) {
                // Minutes and kilocalories are added to the sport's existing totals, so entering a
                // sport twice accumulates: 20 stored minutes plus 15 entered gives 35, and the
                // kilocalories added are those for the 15 entered minutes only.
                currSport.setMin(currSport.getMin() + min);
                currSport.setCheck(true);
                currSport.setKilo(currSport.getKilo() + getKilo());
                if (callBack != null)
                    callBack.selectSportCallBack(currSport);
                dismiss();
            } else {
                Toast.makeText(mContext, mContext.getString(R.string.input_sport_time), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Starting from min rather than the old string normalises the text: with min 0,
            // pressing 5 gives "05", which parses to 5; with min 12, pressing 3 gives "123".
            result = "" + min;
            if (id == R.id.oneText) {
                result += "1";
            } else if (id == R.id.twoText) {
                result += "2";
            } else if (id == R.id.threeText) {
                result += "3";
            } else if (id == R.id.fourText) {
                result += "4";
            } else if (id == R.id.fiveText) {
                result += "5";
            } else if (id == R.id.sixText) {
                result += "6";
            } else if (id == R.id.sevenText) {
                result += "7";
            } else if (id == R.id.eightText) {
                result += "8";
            } else if (id == R.id.nineText) {
                result += "9";
            } else if (id == R.id.zeroText) {
                result += "0";
            } else if (id == R.id.pointText) {
                // minutes are whole numbers, the point key does nothing
            } else if (id == R.id.deleteImage) {
                // Because result is min as text here, it is never empty; deleting from 123 leaves
                // "12", from 7 leaves an empty string that refreshText turns into 0, and at 0
                // nothing is removed.
                if (!result.equals("0")) {
                    result = result.substring(0, result.length() - 1);
                }
            }
            refreshText();
        }
    }

    /**
     * Parses result into min, clamps it to 999 and redraws both labels; with min at 999 another
     * digit yields 9999, which clamps back to 999, so the string never grows past four digits and
     * parseInt cannot overflow.
     */
    public void refreshText() {
        if (TextUtils.isEmpty(result)) {
            min = 0;
        } else {
            min = Integer.parseInt(result);
            if (min >= 999) {
                min = 999;
            }
        }
        mHolder.numberText.setText(min + mContext.getString(R.string.minute));
        mHolder.kiloText.setText(mContext.getString(R.string.hot_consume) + getKilo() + mContext.getString(R.string.sportKilocalorie));

    }

    @Override
    public void onDismiss() {
        TextUtils.isEmpty(result);
    }

    private void initView(Context context, View view) {
        // Weight comes from the current role's latest weight record, falling back to the role's
        // initial weight when there is none.
        if (WeightDataDB.getInstance(context).findLastRoleDataByRoleId(Account.getInstance(context).getRoleInfo()) != null) {
            weight = WeightDataDB.getInstance(context).findLastRoleDataByRoleId(Account.getInstance(context).getRoleInfo()).getWeight();
        } else {
            weight = Account.getInstance(context).getRoleInfo().getWeight_init();
        }
        mHolder = new ViewHolder();

        mHolder.height_cancleView = (View) view.findViewById(R.id.height_cancleView);
        mHolder.gridView = (GridView) view.findViewById(R.id.gridView);


        mHolder.nameText = (TextView) view.findViewById(R.id.nameText);
        mHolder.numberText = (TextView) view.findViewById(R.id.numberText);
        mHolder.kiloText = (TextView) view.findViewById(R.id.kiloText);
        mHolder.cancleBto = (TextView) view.findViewById(R.id.cancelBto);
        mHolder.sureBto = (TextView) view.findViewById(R.id.sureBto);
        mHolder.height_cancleView.setOnClickListener(this);
        mHolder.cancleBto.setOnClickListener(this);
        mHolder.sureBto.setOnClickListener(this);



        // The grid only shows the unitStr labels; the keypad keys below are separate views.
        adapter = new MyAdapter(context);
        mHolder.gridView.setAdapter(adapter);

        // Every keypad key registers this dialog as listener, and onClick tells them apart by view
        // id.
        mHolder.oneText = (TextView) view.findViewById(R.id.oneText);
        mHolder.twoText = (TextView) view.findViewById(R.id.twoText);
        mHolder.threeText = (TextView) view.findViewById(R.id.threeText);
        mHolder.fourText = (TextView) view.findViewById(R.id.fourText);
        mHolder.fiveText = (TextView) view.findViewById(R.id.fiveText);
        mHolder.sixText = (TextView) view.findViewById(R.id.sixText);
        mHolder.sevenText = (TextView) view.findViewById(R.id.sevenText);
        mHolder.eightText = (TextView) view.findViewById(R.id.eightText);
        mHolder.nineText = (TextView) view.findViewById(R.id.nineText);
        mHolder.pointText = (TextView) view.findViewById(R.id.pointText);
        mHolder.zeroText = (TextView) view.findViewById(R.id.zeroText);
        mHolder.deleteImage = (ImageView) view.findViewById(R.id.deleteImage);
        mHolder.oneText.setOnClickListener(this);
        mHolder.twoText.setOnClickListener(this);
        mHolder.threeText.setOnClickListener(this);
        mHolder.fourText.setOnClickListener(this);
        mHolder.fiveText.setOnClickListener(this);
        mHolder.sixText.setOnClickListener(this);
        mHolder.sevenText.setOnClickListener(this);
        mHolder.eightText.setOnClickListener(this);
        mHolder.nineText.setOnClickListener(this);
        mHolder.pointText.setOnClickListener(this);
        mHolder.zeroText.setOnClickListener(this);
        mHolder.deleteImage.setOnClickListener(this);

    }


    /**
     * Shows the new sport's name with zero minutes and its zero-minute kilocalorie estimate.
     */
    private void againInit() {
        min = 0;
        mHolder.nameText.setText(currSport.getName());
        mHolder.numberText.setText(min + mContext.getString(R.string.minute));
        mHolder.kiloText.setText(mContext.getString(R.string.hot_consume) + getKilo() + mContext.getString(R.string.sportKilocalorie));
    }

    /**
     * Estimates kilocalories from the entered minutes, the stored body weight and the current
     * sport's MET value; currSport must be set.
     */
    public int getKilo() {
        return FoodAndSportUtilis.getKiloByUser(min, weight, currSport.getMet());
    }

    /**
     * Caches the views looked up once in initView so onClick can compare clicked views by
     * reference.
     */
    private class ViewHolder {
        GridView gridView;
        TextView nameText;
        TextView numberText;
        TextView kiloText;
        TextView cancleBto;
        TextView sureBto;
        TextView oneText;
        TextView twoText;
        TextView threeText;
        TextView fourText;
        TextView fiveText;
        TextView sixText;
        TextView sevenText;
        TextView eightText;
        TextView nineText;
        TextView pointText;
        TextView zeroText;
        ImageView deleteImage;
        View height_cancleView;
    }

    private class MyAdapter extends BaseAdapter {
        private Context context;

        public MyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return unitStr.length;
        }

        @Override
        public Object getItem(int position) {
            return unitStr[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new item view is inflated on every call; convertView is not reused.
            convertView = LayoutInflater.from(context).inflate(R.layout.food_sport_taglayout_item, null);
            TextView textView = (TextView) convertView.findViewById(R.id.text);
            textView.setText(unitStr[position]);
            return convertView;
        }
    }

    /**
     * Receives the updated entity after a confirmed entry, just before the popup is dismissed.
     */
    public interface SelectSportCallBack {
        void selectSportCallBack(SportEntity entity);
    }
}
