/*
 * Backs a list whose first row is a header of tag chips and whose other rows are PushInfo items.
 * Categories come as a map from id to an entry map with "title", "color" (hex without '#') and
 * "checked"; the adapter stores that map by reference and writes to it. The header is built once
 * and cached until refreshCategories or reLoadCategories asks for a rebuild. Tapping a chip flips
 * its "checked" value, restyles it and notifies the registered listener, and getCategores then
 * returns the ids whose "checked" is false.
 */
package com.solbevio.btcontrol.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.model.PushInfo;
import com.solbevio.code.view.text.CustomTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushAdapter extends BaseAdapter {

    private List<PushInfo> pushInfos;
    private LayoutInflater mInflater;
    /**
     * 标签
     */
    private Map<String, Map<String, Object>> mapMap;
    /**
     * While true, the next getView for position 0 rebuilds the header; it is cleared right after
     * the build.
     */
    private boolean isOnece = true;
    private Context context;

    public PushAdapter(Context con, List<PushInfo> pushInfos, Map<String, Map<String, Object>> tagMap) {
        mapMap = tagMap;
        this.pushInfos = pushInfos;
        context = con;
        mInflater = LayoutInflater.from(con);
    }

    /**
     * Every entry must have a non-null "checked" value; e.g. {a: checked=true, b: checked=false}
     * gives [b].
     */
    public ArrayList<String> getCategores() {
        ArrayList<String> list = new ArrayList<String>();
        if (mapMap != null) {
            for (Map.Entry<String, Map<String, Object>> mapEntry : mapMap.entrySet()) {
                if (!Boolean.parseBoolean((mapEntry.getValue()).get("checked").toString())) {
                    list.add(mapEntry.getKey());
                }
            }
        }
        return list;
    }

    public Map<String, Map<String, Object>> getCategoryMap() {
        return mapMap;
    }

    public boolean categorysEmpty() {
        return mapMap == null || mapMap.size() == 0;
    }

    /**
     * Replaces the categories and forces the header chips to be rebuilt on the next draw.
     */
    public void reLoadCategories(Map<String, Map<String, Object>> categories) {
        mapMap = categories;
        refreshCategories();
    }

    public void refreshCategories() {
        isOnece = true;
        notifyDataSetChanged();
    }

    /**
     * Replaces the push list; a null list becomes empty. The header is not rebuilt here because
     * isOnece is left unchanged.
     */
    public void reLoadPush(ArrayList<PushInfo> pushInfo, Map<String, Map<String, Object>> category) {
        mapMap = category;
        if (pushInfo == null) {
            pushInfo = new ArrayList<PushInfo>();
        }
        pushInfos = pushInfo;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current push list rather than replacing it, so that list must already be
     * non-null.
     */
    public void updatePush(List<PushInfo> pushInfo, Map<String, Map<String, Object>> category) {
        mapMap = category;
        if (pushInfo == null) {
            pushInfo = new ArrayList<PushInfo>();
        }
        pushInfos.addAll(pushInfo);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Row 0 is always the header. With no categories, or with categories but no pushes, only
        // the header shows (1); e.g. 3 categories and 5 pushes give 6.
        return mapMap == null || mapMap.size() == 0 ? 1 : (pushInfos == null || pushInfos.size() == 0 ? 1 : pushInfos.size() + 1);
    }

    @Override
    public PushInfo getItem(int position) {
        // Adapter positions are shifted by one for the header, so position 1 maps to the first
        // push.
        return pushInfos == null ? null : pushInfos.get(position - 1);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    private ViewGroup parent;

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        // Kept so onPushHead can inflate the header against the list's parent.
        parent = arg2;
        if (position == 0) {
            // Later calls return the cached headView unchanged, keeping the chips' current colors.
            if (isOnece) {
                onPushHead();
                isOnece = false;
            }
            return headView;
        } else {
            return onPushInfo(position - 1, convertView, arg2);
        }
    }

    private View headView;
    private WViewHolder wHolder;
    private Map<String, CustomTextView> textViewMap;

    private class WViewHolder {
        LinearLayout tagView;
    }

    /**
     * create push tag view
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void onPushHead() {
        // Inflated against the parent for layout params but not attached; the list attaches it.
        headView = mInflater.inflate(R.layout.item_push_tag_view, parent, false);
        wHolder = new WViewHolder();
        textViewMap = new HashMap<String, CustomTextView>();
        wHolder.tagView = (LinearLayout) headView.findViewById(R.id.push_tags);

        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One LayoutParams object with a 38-pixel right margin is shared by all chips.
        lps.setMargins(0, 0, 38, 0);
        if (mapMap != null) {
            for (Map.Entry<String, Map<String, Object>> mapEntry : mapMap.entrySet()) {
                Map<String, Object> infos = mapEntry.getValue();
                CustomTextView mTextView = new CustomTextView(context);
                mTextView.setLayoutParams(lps);
                mTextView.setPadding(30, 12, 30, 12);
                mTextView.setText(infos.get("title").toString());
                // Checked chips are black text on white; unchecked ones are white text on their
                // own color. "#" is prefixed, so "FF8800" becomes "#FF8800".
                if (Boolean.parseBoolean(infos.get("checked").toString())) {
                    mTextView.setTextColor(context.getResources().getColor(R.color.black));
                    mTextView.setBackground(createDrawable(Color.WHITE));
                } else {
                    mTextView.setTextColor(Color.WHITE);
                    mTextView.setBackground(createDrawable(Color.parseColor("#" + infos.get("color"))));
                }
                mTextView.setTextSize(32);
                // The tag holds the category id so the click handler can find the entry in mapMap.
                mTextView.setTag(mapEntry.getKey());
                mTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomTextView textView = (CustomTextView) v;
                        String id = textView.getTag().toString();
                        // The new state is written as a Boolean while the initial value may be a
                        // string; parseBoolean(toString()) reads both. Because the shared map is
                        // changed, getCategores reflects the tap at once. The listener gets a null
                        // button and the new checked state.
                        if (id != null && mapMap.get(id) != null) {
                            Map<String, Object> m = mapMap.get(id);
                            boolean check = Boolean.parseBoolean(m.get("checked").toString());
                            if (check) {
                                textView.setTextColor(Color.WHITE);
                                textView.setBackground(createDrawable(Color.parseColor("#" + m.get("color"))));
                                mapMap.get(id).put("checked", false);
                            } else {
                                textView.setTextColor(context.getResources().getColor(R.color.black));
                                textView.setBackground(createDrawable(Color.WHITE));
                                mapMap.get(id).put("checked", true);
                            }
                            if (checkedListener != null) {
                                checkedListener.onCheckedChanged(null, !check);
                            }
                        }
                    }
                });
                wHolder.tagView.addView(mTextView);
            }
        }
    }

    private CompoundButton.OnCheckedChangeListener checkedListener;

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener l) {
        checkedListener = l;
    }


    /**
     * Gives chips a filled background with a 60-pixel corner radius, making them pill-shaped.
     */
    private Drawable createDrawable(int color) {
        GradientDrawable backDrawable = new GradientDrawable();
        backDrawable.setColor(color);
        backDrawable.setCornerRadius(60);
        return backDrawable;
    }

    /**
     * A single holder field is reused and overwritten on each row bind.
     */
    private ViewHolder holder;

    private class ViewHolder {
        CustomTextView tag;
        CustomTextView title;
        CustomTextView time;
        ImageView bg;
    }

    /**
     * create push info
     */
    private View onPushInfo(int position, View convertView, ViewGroup arg2) {
        // A recycled view is reused only when its tag is a ViewHolder; any other view gets a new
        // row inflated in its place.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_health_fitness_listview, arg2, false);
            holder.bg = (ImageView) convertView.findViewById(R.id.push_image);
            holder.tag = (CustomTextView) convertView.findViewById(R.id.push_tag);
            holder.title = (CustomTextView) convertView.findViewById(R.id.push_title);
            holder.time = (CustomTextView) convertView.findViewById(R.id.push_time);
        }
        if (mapMap != null) {
            // The push's category is turned into a string key, e.g. 3 becomes "3". Tag text and
            // color are set only when that category exists; title and time are set only when a
            // category map is present.
            Map<String, Object> tagmap = mapMap.get(pushInfos.get(position).getCategories() + "");
            if (tagmap != null) {
                holder.tag.setText(tagmap.get("title").toString());
                holder.tag.setTextColor(Color.parseColor("#" + tagmap.get("color")));
            }
            holder.title.setText(pushInfos.get(position).getTitle());
            // The push timestamp is shown as text produced by TimeUtil.parseTimes.
            holder.time.setText(TimeUtil.parseTimes(pushInfos.get(position).getTs()));
        }
        return convertView;
    }
}
