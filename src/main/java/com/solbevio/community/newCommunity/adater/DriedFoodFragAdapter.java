/*
 * Shows a list of category sections, each held as a HashMap from a CategoryInfo to its list of
 * PushInfo posts. setCateData replaces the whole list and redraws it. Every row is a DataHolder
 * that fills a section header and up to two post previews. The header text picks one of five
 * colour and icon styles, and only the first section shows a banner image. Taps on a preview or on
 * the "more" area go to a FindMonitor set through addFindMonitor; the monitor is read when the tap
 * happens, so it can be set after rows are bound.
 */
package com.solbevio.community.newCommunity.adater;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solbevio.code.WholeClasss;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.model.CategoryInfo;
import com.solbevio.code.model.PushInfo;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.community.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DriedFoodFragAdapter extends RecyclerView.Adapter<BaseHolder> {
    /**
     * Backing list with one element per section. setCateData copies into this list and does not
     * keep the caller's list.
     */
    private ArrayList<HashMap<CategoryInfo, ArrayList<PushInfo>>> findCateData = new ArrayList<>();
    /**
     * The only view type; getItemViewType returns it for every position.
     */
    private static final int TYPE_DATA = 1002;
    private Context context;
    /**
     * Clears the list and then copies the given elements, so later changes to the caller's list
     * reach the adapter only if it is passed in again. notifyDataSetChanged rebinds every visible
     * row.
     */
    public void setCateData(ArrayList<HashMap<CategoryInfo, ArrayList<PushInfo>>> listData) {
        findCateData.clear();
        findCateData.addAll(listData);
        notifyDataSetChanged();
    }

    public DriedFoodFragAdapter(Context context) {
        this.context = context;
    }

    public HashMap<CategoryInfo, ArrayList<PushInfo>> getItem(int position) {
        return findCateData.get(position);
    }
    /**
     * Returns the key of the first entry the HashMap iterator yields, or null when the section's
     * map is empty. With a one-entry map, that key is its only category.
     */
    public CategoryInfo getCategoryInfo(int position) {
        HashMap<CategoryInfo, ArrayList<PushInfo>> categoryInfoArrayListHashMap = findCateData.get(position);
        CategoryInfo key = null;
        for (Map.Entry<CategoryInfo, ArrayList<PushInfo>> entry : categoryInfoArrayListHashMap.entrySet()) {
            key = entry.getKey();
            break;
        }
        return key;
    }
    /**
     * Does the same walk as getCategoryInfo but returns the post list. For the same position both
     * read the first entry of the same map, so their results belong together.
     */
    public ArrayList<PushInfo> getPushInfo(int position) {
        HashMap<CategoryInfo, ArrayList<PushInfo>> categoryInfoArrayListHashMap = findCateData.get(position);
        ArrayList<PushInfo> value = null;
        for (Map.Entry<CategoryInfo, ArrayList<PushInfo>> entry : categoryInfoArrayListHashMap.entrySet()) {
            value = entry.getValue();
            break;
        }
        return value;
    }


    @Override
    public BaseHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every row inflates dried_food_item; the view type passed on is always TYPE_DATA.
        return new DataHolder(R.layout.dried_food_item, viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(BaseHolder baseHolder, int i) {
        ((DataHolder) baseHolder).refreshData(findCateData.get(i), i);
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_DATA;
    }

    @Override
    public int getItemCount() {
        return findCateData == null ? 0 : findCateData.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the adapter position as the id, so ids shift when sections are added or removed
        // ahead of a row.
        return position;
    }

    /**
     * Binds one section: a header with the category title, a coloured label and an icon, then two
     * preview slots (content1, content2). Each slot has a cover, a title, a read count and a
     * comment count.
     */
    private class DataHolder extends BaseHolder<HashMap<CategoryInfo, ArrayList<PushInfo>>> {
        TextView headLable;
        TextView oneLable;
        TextView twoLable;
        TextView oneText;
        TextView twoText;
        TextView oneComment;
        TextView twoComment;
        TextView oneRead;
        TextView twoRead;
        ImageView oneLogo;
        ImageView twoLogo;
        ImageView lableIv;
        LinearLayout toMore;
        LinearLayout content2;
        LinearLayout content1;
        ImageView headIv;
        View contentSplit;

        /**
         * Looks up each child view once per holder, so refreshData can reuse them each time the
         * holder is recycled.
         */
        public DataHolder(int resId, ViewGroup parent, int viewType) {
            super(resId, parent, viewType);
            headLable = (TextView) itemView.findViewById(R.id.lable_tv);
            oneLable = (TextView) itemView.findViewById(R.id.item_small_lableone_tv);
            twoLable = (TextView) itemView.findViewById(R.id.item_small_labletwo_tv);
            oneText = (TextView) itemView.findViewById(R.id.item_one_text_tv);
            twoText = (TextView) itemView.findViewById(R.id.item_two_text_tv);
            oneComment = (TextView) itemView.findViewById(R.id.item_comment_one_value_tv);
            twoComment = (TextView) itemView.findViewById(R.id.item_comment_two_value_tv);
            oneRead = (TextView) itemView.findViewById(R.id.item_read_one_value_tv);
            twoRead = (TextView) itemView.findViewById(R.id.item_read_two_value_tv);
            oneLogo = (ImageView) itemView.findViewById(R.id.item_one_logo_iv);
            twoLogo = (ImageView) itemView.findViewById(R.id.item_two_logo_iv);
            lableIv = (ImageView) itemView.findViewById(R.id.lable_iv);
            toMore = (LinearLayout) itemView.findViewById(R.id.item_more_Ll);
            headIv = (ImageView) itemView.findViewById(R.id.head_iv);
            content1 = (LinearLayout) itemView.findViewById(R.id.content1_ll);
            content2 = (LinearLayout) itemView.findViewById(R.id.content2_ll);
            contentSplit = itemView.findViewById(R.id.content_split_v);
        }

        @Override
        public void refreshData(HashMap<CategoryInfo, ArrayList<PushInfo>> data, int position) {
            super.refreshData(data, position);
            // Only the first section shows the header banner. GONE is used rather than INVISIBLE
            // so that other sections leave no space for it.
            if (position == 0) {
                headIv.setVisibility(View.VISIBLE);
            } else {
                headIv.setVisibility(View.GONE);
            }
            Iterator<Map.Entry<CategoryInfo, ArrayList<PushInfo>>> iterator = data.entrySet().iterator();
            CategoryInfo key;
            ArrayList<PushInfo> value;
            while (iterator.hasNext()) {
                Map.Entry<CategoryInfo, ArrayList<PushInfo>> entry = iterator.next();
                key = entry.getKey();
                value = entry.getValue();
                // The title is written first because the style checks below compare against the
                // label's current text.
                headLable.setText(key.getTitle());
                // Matching is exact string equality against resource strings. A title that matches
                // none of the four goes to the final else and gets the fifth colour and the health
                // icon.
                if (context.getResources().getString(R.string.community_dri_lable1).equals(headLable.getText().toString())) {
                    headLable.setTextColor(context.getResources().getColor(R.color.community_dri_bale_one));
                    lableIv.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.dri_weight_icon));
                } else if (context.getResources().getString(R.string.serverSport).equals(headLable.getText().toString())) {
                    headLable.setTextColor(context.getResources().getColor(R.color.community_dri_bale_two));
                    lableIv.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.dri_motion_icon));
                } else if(context.getResources().getString(R.string.home_index_food_exercise).equals(headLable.getText().toString())) {
                    headLable.setTextColor(context.getResources().getColor(R.color.community_dri_bale_three));
                    lableIv.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.dri_food_icon));
                }else if(context.getResources().getString(R.string.community_dri_lable4).equals(headLable.getText().toString())) {
                    headLable.setTextColor(context.getResources().getColor(R.color.community_dri_bale_four));
                    lableIv.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.dri_baby_icon));
                }else{
                    headLable.setTextColor(context.getResources().getColor(R.color.community_dri_bale_five));
                    lableIv.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.dri_health_icon));
                }
                // Both preview labels repeat the section title.
                oneLable.setText(headLable.getText().toString());
                twoLable.setText(headLable.getText().toString());
                // With one post, the second slot is hidden with INVISIBLE, which keeps its space,
                // so the row is as tall as a two-post row.
                if (value.size() == 1) {
                    content2.setVisibility(View.INVISIBLE);
                    // A fixed query suffix carrying width and height 200 is appended to the cover
                    // URL. dri_logo_defal_bg is the placeholder image passed to ImageLoad.
                    ImageLoad.setPush(context, oneLogo, value.get(0).getCover()+"?imageView2/1/w/200/h/200", R.mipmap.dri_logo_defal_bg);
                    oneText.setText(value.get(0).getTitle());
                    // The counts are joined with an empty string so that setText gets text;
                    // setText given a bare int would treat it as a resource id.
                    oneRead.setText(value.get(0).getPv()+"");
                    oneComment.setText(value.get(0).getNcomments()+"");
                } else {
                    // a recycled holder may still have the second slot hidden
                    content2.setVisibility(View.VISIBLE);
                    // Only the first two posts are shown; any further entries in the list are
                    // ignored.
                    ImageLoad.setPush(context, oneLogo, value.get(0).getCover()+"?imageView2/1/w/200/h/200", R.mipmap.dri_logo_defal_bg);
                    ImageLoad.setPush(context, twoLogo, value.get(1).getCover()+"?imageView2/1/w/200/h/200", R.mipmap.dri_logo_defal_bg);
                    oneText.setText(value.get(0).getTitle());
                    twoText.setText(value.get(1).getTitle());
                    oneRead.setText(value.get(0).getPv()+"");
                    twoRead.setText(value.get(1).getPv()+"");
                    oneComment.setText(value.get(0).getNcomments()+"");
                    twoComment.setText(value.get(1).getNcomments()+"");
                }
            }
            // Listeners are set again on every bind, so the captured position matches the section
            // this recycled holder now shows. Index 0 means the first slot.
            content1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (monitor != null) {
                        monitor.findImage(v, position, 0);
                    }
                }
            });
            // Index 1 reports the second slot.
            content2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (monitor != null) {
                        monitor.findImage(v, position, 1);
                    }
                }
            });
            headIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the activity class returned by WholeClasss.gets. Its webUrl extra is a
                    // two-element array holding a fixed page address and a fixed caption.
                    Intent intent = new Intent(headIv.getContext(), WholeClasss.gets("WebBrowerActivity"));
                    intent.putExtra("webUrl", new String[]{
                            "https://service.example/message/article.html", "减肥控血糖"
                    });
                    headIv.getContext().startActivity(intent);
                }
            });
            // Reports only the section position, with no slot index.
            toMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (monitor != null) {
                        monitor.more(v, position);
                    }
                }
            });
        }
    }

    /**
     * Null until addFindMonitor is called. Each click handler checks for null, so taps before that
     * do nothing.
     */
    private FindMonitor monitor;

    /**
     * Replaces any earlier monitor; only one is held at a time.
     */
    public void addFindMonitor(FindMonitor monitor) {
        this.monitor = monitor;
    }

    /**
     * findImage receives the tapped view, the section position and the slot index, 0 or 1. more
     * receives the view and the section position.
     */
    public interface FindMonitor {
        public void findImage(View view, int position, int index);
        public void more(View view, int position);
    }
}
