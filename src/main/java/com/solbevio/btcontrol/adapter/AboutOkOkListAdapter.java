/*
 * Builds the "about" settings list: a header row at position 0 that shows the app version,
 * followed by four rows, each with an icon and a title. No view is recycled; every call inflates a
 * new row.
 */
package com.solbevio.btcontrol.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.PrefsUtil;
import com.solbevio.code.view.text.CustomTextView;

public class AboutOkOkListAdapter extends BaseAdapter{

    private Context mContext;

    /**
     * titleStr and icon are parallel arrays and must have the same length.
     */
    private int[] titleStr = {
            R.string.settingOfficialWebsite,
            R.string.settingAgreement,
            R.string.settingCheckUpdate,
            R.string.healthMall
    };
    private int[] icon = {
            R.mipmap.setting_offer,
            R.mipmap.setting_protect,
            R.mipmap.setting_aboutokok,
            R.mipmap.setting_offer
    };

    public AboutOkOkListAdapter(Context Context){
        this.mContext = Context;
    }

    @Override
    public int getCount() {
        // The extra row is the version header at position 0.
        return titleStr.length+1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view ;
        if (position == 0){
            view = LayoutInflater.from(mContext).inflate(R.layout.about_okok_top,null);
            CustomTextView tvVerTitle = (CustomTextView) view.findViewById(R.id.about_okok_version);
            // If looking up the version name throws, the error is printed and the text keeps its
            // layout default.
            try {
                String versionName = mContext.getString(R.string.settingVersion)+ PrefsUtil.getVersionName(mContext);
                tvVerTitle.setText(versionName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            view = LayoutInflater.from(mContext).inflate(R.layout.about_okok_list_item,null);
            ImageView iconView = (ImageView) view.findViewById(R.id.icon);
            TextView textView = (TextView) view.findViewById(R.id.title);
            // Shifts rows 1 to 4 onto array indices 0 to 3.
            iconView.setImageResource(icon[position-1]);
            textView.setText(titleStr[position-1]);
        }
        return view;
    }

}
