/*
 * Supplies the rows of the feedback-and-help menu from a fixed list of four string resource ids.
 * The entry 0 marks a gray spacer row instead of text. Each text row is a fresh item_setting view
 * with only the title and arrow visible. The third row can also show a dot, controlled by
 * setReply.
 */
package com.solbevio.btcontrol.feedback;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.button.SwitchButton;
import com.solbevio.code.view.text.CustomTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FandHAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<Integer> settingName;
    /**
     * Set through setReply; true shows the dot on the feedbackMine row.
     */
    boolean isreply;
    private ViewHolder viewHolder;
    private View emptyView;

    public FandHAdapter(Context mContext) {
        super();
        this.mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        initList();
    }

    private void initList() {
        settingName = new ArrayList<Integer>();
        settingName.add(R.string.feedbackQestion);
        // The value 0 is not a resource id here; getView returns the shared spacer view for it, at
        // position 1.
        settingName.add(0);
        settingName.add(R.string.feedbackMine);
        settingName.add(R.string.feedbackCommon);
        emptyView = new View(mContext);
        // The spacer fills the row width and is 40 px tall, in the light gray rgb(240,240,245).
        emptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 40));
        emptyView.setBackgroundColor(Color.rgb(240, 240, 245));
    }

    public void setReply(boolean isreply) {
        this.isreply = isreply;
        // Redraws the list so the dot's visibility follows the new flag at once.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return settingName == null ? 0 : settingName.size();
    }

    @Override
    public Object getItem(int i) {
        // The item is the Integer resource id; "" comes back only if the list is null, which
        // cannot happen once the constructor has run.
        return settingName == null ? "" : (Serializable) settingName.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        // The same emptyView instance is returned every time, whatever view is passed in.
        if (settingName.get(pos) == 0)
            return emptyView;
        // A new view is inflated for each call and the passed view is ignored; viewHolder is only
        // overwritten and never read back.
        viewHolder = new ViewHolder();
        view = mInflater.inflate(R.layout.item_setting, viewGroup, false);
        viewHolder.headImage = (ImageView) view.findViewById(R.id.item_setting_head_image);
        viewHolder.arrow = (ImageView) view.findViewById(R.id.item_setting_arrow);
        viewHolder.point = (ImageView) view.findViewById(R.id.item_setting_head_point);
        viewHolder.headName = (CustomTextView) view.findViewById(R.id.item_setting_head_name);
        viewHolder.value = (CustomTextView) view.findViewById(R.id.item_setting_value);
        viewHolder.wifi = (SwitchButton) view.findViewById(R.id.item_setting_wifi);
        viewHolder.headImage.setVisibility(View.GONE);
        viewHolder.value.setVisibility(View.INVISIBLE);
        viewHolder.wifi.setVisibility(View.GONE);
        viewHolder.arrow.setVisibility(View.VISIBLE);
        viewHolder.headName.setText(settingName.get(pos));
        // Position 2 is the feedbackMine entry, the only row that can show the dot.
        if (pos == 2 && isreply) {
            viewHolder.point.setVisibility(View.VISIBLE);
        } else {
            viewHolder.point.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    private class ViewHolder {
        ImageView headImage;
        ImageView arrow;
        ImageView point;
        CustomTextView headName;
        CustomTextView value;
        SwitchButton wifi;
    }
}
