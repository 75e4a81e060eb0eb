/*
 * Builds the settings menu from two index-aligned lists, one of string ids and one of icon ids,
 * and renders each entry as a spacer, a padded bottom row or an inflated setting row. The list is
 * built only once, in the constructor, from the login state at that moment. For logged-in users it
 * gets four more entries, so a later login or logout shows only after a new adapter is made.
 * getView adds row-specific parts: a dot on feedback when setReply(true) was called, the cache
 * size on the clear row, and a SwitchButton on the Wifi and voice rows that reads and writes
 * Config. Clicks routed to onClick are passed on to the listener given to setOnClickListener.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.code.util.DataCleanManager;
import com.solbevio.code.code.util.ViewUtil;
import com.solbevio.code.view.button.SwitchButton;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;
import java.util.List;

public class SettingAdapter extends BaseAdapter implements View.OnClickListener{

    private LayoutInflater mInflater;
    private Context mContext;
    private ViewHolder viewHolder;

    /**
     * Whether the feedback row shows its dot; the setter refreshes the list so the dot appears or
     * disappears at once.
     */
    boolean isreply;
    public void setReply(boolean isreply){
        this.isreply = isreply;
        notifyDataSetChanged();
    }

    public SettingAdapter(Context context) {

        this.mInflater = LayoutInflater.from(context);
        mContext = context;

        // Both lists must exist before the first getCount or getView call, which is why they are
        // built here and not lazily.
        initList();

    }

    /**
     * Holds row labels by position and also carries the 0 and 1 markers that getView checks before
     * anything else.
     */
    private List<Integer> settingName;
    /**
     * Must stay the same length as settingName with markers at the same positions, because getView
     * uses one index for both lists.
     */
    private List<Integer> settingDrawble;

    // 0 marks a spacer row, 1 marks the padded bottom row
    private void initList() {
        settingName = new ArrayList<>();
        settingName.add(0);
        settingName.add(R.string.settingAccount);
        settingName.add(0);
        settingName.add(R.string.settingAboutWe);
        settingName.add(R.string.settingFeedback);
        settingName.add(R.string.settingVoicePlay);
        settingName.add(R.string.settingMainPageShow);
        settingName.add(0);
        settingName.add(R.string.settingWifi);
        settingName.add(R.string.settingClear);

        // Logged out gives 10 entries with the last being the clear-cache row; logged in gives 14,
        // adding community, a spacer, logout and the padded bottom row.
        if (Account.getInstance(mContext).isAccountLogined()) {
            settingName.add(R.string.community_title);
            settingName.add(0);
            settingName.add(R.string.loginOut);
            settingName.add(1);
        }


        settingDrawble = new ArrayList<>();
        settingDrawble.add(0);
        settingDrawble.add(R.mipmap.account_set_icon);
        settingDrawble.add(0);
        settingDrawble.add(R.mipmap.setting_aboutokok);
        settingDrawble.add(R.mipmap.setting_feedback);
        settingDrawble.add(R.mipmap.setting_voice_play);
        settingDrawble.add(R.mipmap.sport_food_title_flag);
        settingDrawble.add(0);
        settingDrawble.add(R.mipmap.wifi_sync_icon);
        settingDrawble.add(R.mipmap.clear_cach_icon);
        if (Account.getInstance(mContext).isAccountLogined()) {
            settingDrawble.add(R.mipmap.icon_homepage_lan);
            settingDrawble.add(0);
            settingDrawble.add(R.mipmap.out_login_icon);
            settingDrawble.add(1);
        }
    }

    @Override
    public int getCount() {

        // The list is set in the constructor, so the null branch only guards against an adapter
        // used before initList.
        return settingName == null ? 0 : settingName.size();
    }

    @Override
    public Integer getItem(int i) {

        // Returns a string id for setting rows, or the 0 or 1 marker for the filler rows.
        return settingName == null ? 0 : settingName.get(i);
    }

    @Override
    public long getItemId(int i) {

        return i;
    }

    /**
     * Turns dp into pixels for the current display, used for the bottom row's padding.
     */
    public int dp2px(float value) {
        return ViewUtil.dip2px(mContext, value);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Spacers are bare Views 30 raw pixels high, not dp, so their height varies with screen
        // density.
        if (settingName.get(i) == 0) {
            View empty = new View(mContext);
            empty.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 30));
            return empty;
        } else if (settingName.get(i) == 1) {
            // The bottom row has no content; its 20dp/18dp padding leaves empty space below the
            // logout row.
            LinearLayout empty = new LinearLayout(mContext);
            empty.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            empty.setPadding(dp2px(20), dp2px(18), dp2px(20), dp2px(18));
            return empty;
        } else {


            // A fresh row is inflated on every call and the recycled view is ignored, so no
            // visibility or switch listener from an earlier row carries over.
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_setting, viewGroup, false);
            viewHolder.headImage = (ImageView) view.findViewById(R.id.item_setting_head_image);
            viewHolder.arrow = (ImageView) view.findViewById(R.id.item_setting_arrow);
            viewHolder.headName = (CustomTextView) view.findViewById(R.id.item_setting_head_name);
            viewHolder.value = (CustomTextView) view.findViewById(R.id.item_setting_value);
            viewHolder.wifi = (SwitchButton) view.findViewById(R.id.item_setting_wifi);
            viewHolder.point = (ImageView) view.findViewById(R.id.item_setting_head_point);
            viewHolder.leftLl = (LinearLayout) view.findViewById(R.id.left_ll);
            viewHolder.rightLl = (RelativeLayout) view.findViewById(R.id.right_ll);
            // The dot is hidden with INVISIBLE, not GONE, so the label keeps its position whether
            // or not the dot shows.
            if (settingName.get(i) == R.string.settingFeedback && isreply) {
                viewHolder.point.setVisibility(View.VISIBLE);
            } else {
                viewHolder.point.setVisibility(View.INVISIBLE);
            }

            if (settingName.get(i) == R.string.settingClear) {
                viewHolder.value.setVisibility(View.VISIBLE);
                // If the cache size cannot be read, the exception is only printed and the value
                // stays visible with the layout's own text.
                try {
                    viewHolder.value.setText(DataCleanManager.getTotalCacheSize(mContext));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                viewHolder.value.setVisibility(View.INVISIBLE);
            }

            // Switch rows swap the arrow for the switch; every other row does the reverse in the
            // else branch.
            if (settingName.get(i) == R.string.settingWifi || settingName.get(i) == R.string.settingVoicePlay) {
                viewHolder.wifi.setVisibility(View.VISIBLE);
                viewHolder.arrow.setVisibility(View.GONE);

                if(settingName.get(i) == R.string.settingWifi) {
                    // Network state 1 means on; any other stored value shows the switch off.
                    if (Config.getInstance(mContext).getNetworkState()==1) {
                        viewHolder.wifi.setChecked(true);
                    } else {
                        viewHolder.wifi.setChecked(false);
                    }
                }else{
                    // The voice flag is stored per account id, so the row reads the setting of
                    // whichever account is current when the row is drawn.
                    if (Config.getInstance(mContext).getVoiceState(Account.getInstance(mContext).getAccountInfo().getId())) {
                        viewHolder.wifi.setChecked(true);
                    } else {
                        viewHolder.wifi.setChecked(false);
                    }
                }

                // The listener captures this row's index and writes 1 or 0 to the network state,
                // or true or false to the voice flag of the current account.
                viewHolder.wifi.setOnChangedListener(new SwitchButton.OnChangedListener() {
                    @Override
                    public void OnChanged(SwitchButton wheelView, boolean isOpen) {
                        if (isOpen) {
                            if(settingName.get(i) == R.string.settingWifi) {
                                Config.getInstance(mContext).setNetworkState(1);
                            }else{
                                Config.getInstance(mContext).setVoiceState(Account.getInstance(mContext).getAccountInfo().getId(), true);
                            }
                        } else {
                            if(settingName.get(i) == R.string.settingWifi) {
                                Config.getInstance(mContext).setNetworkState(0);
                            }else {
                                Config.getInstance(mContext).setVoiceState(Account.getInstance(mContext).getAccountInfo().getId(), false);
                            }
                        }
                    }
                });

            } else {
                viewHolder.wifi.setVisibility(View.GONE);
                viewHolder.arrow.setVisibility(View.VISIBLE);
            }

            // The logout row centres its left part and hides the right container, so the label
            // sits alone in the middle.
            if (settingName.get(i) == R.string.loginOut) {
                viewHolder.leftLl.setGravity(Gravity.CENTER);
                viewHolder.rightLl.setVisibility(View.GONE);
            } else {
                viewHolder.leftLl.setGravity(Gravity.CENTER_VERTICAL);
                viewHolder.rightLl.setVisibility(View.VISIBLE);
            }
            // Icon and label come from the same index, which only works while the two lists stay
            // aligned.
            viewHolder.headImage.setImageResource(settingDrawble.get(i));
            viewHolder.headName.setText(settingName.get(i));
            return view;
        }
    }

    private class ViewHolder {
        ImageView headImage;
        ImageView arrow;
        ImageView point;
        CustomTextView headName;
        CustomTextView value;
        SwitchButton wifi;
        LinearLayout leftLl;
        RelativeLayout rightLl;
    }

    /**
     * Forwards clicks to the registered listener and does nothing when none is set.
     */
    @Override
    public void onClick(View view) {
        if(l!=null){
            l.onClick(view);
        }
    }

    private View.OnClickListener l;

    public void setOnClickListener(View.OnClickListener l){
        this.l = l;
    }
}
