/*
 * Turns a list of PushInfo posts into rows of a single type. setData stores the posts and loads
 * the category list from HotImp. Each bound row shows the post's cover and title, plus a category
 * title that getCategoriesText looks up in that list. Tapping a row opens FindWebCommentActivity
 * with the post attached as an extra.
 */
package com.solbevio.community.home.mine.collect;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.model.CategoryInfo;
import com.solbevio.code.model.PushInfo;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.code.view.complexlistview.LRecyclerViewAdapter;
import com.solbevio.community.R;
import com.solbevio.community.Utils.imp.HotImp;
import com.solbevio.community.Utils.imp.HotImp2;
import com.solbevio.community.encyclopedia.FindWebCommentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的收藏视图
 */

public class CollectAdapter extends LRecyclerViewAdapter {

    public List<CategoryInfo> categorys;
    private ArrayList<HashMap<CategoryInfo, ArrayList<PushInfo>>> findCateData;

    List<PushInfo> pushInfos;

    /**
     * The view type is the string's hashCode, a fixed value. getLItemViewType returns it for every
     * position, so onCreateLViewHolder only needs to recognise this one value and returns null for
     * any other.
     */
    private static final int TYPE = "collect".hashCode();

    /**
     * The category list is reloaded on every call, so titles match the categories present when the
     * posts last arrived. notifyDataSetChanged then redraws every row.
     */
    public void setData(List<PushInfo> pushInfos, Context context) {
        this.pushInfos = pushInfos;
        categorys = HotImp.init(context).getPushCategorys();
        notifyDataSetChanged();
    }

    @Override
    public BaseHolder onCreateLViewHolder(ViewGroup parent, int viewType) {
        if (TYPE == viewType) {
            return new CollectViewholder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_view1, parent, false));
        }
        return null;
    }

    @Override
    protected void onBindLViewHolder(BaseHolder holder, int position) {
        if (holder instanceof CollectViewholder) {
            ((CollectViewholder) holder).refreshData(pushInfos.get(position), position);
        }
    }

    @Override
    protected int getLItemCount() {
        // Before the first setData the list is null, which counts as zero rows.
        return pushInfos == null ? 0 : pushInfos.size();
    }

    @Override
    protected int getLItemViewType(int position) {
        return TYPE;
    }

    public class CollectViewholder extends BaseHolder<PushInfo> {

        ImageView imageView;
        TextView content;
        TextView time;

        public CollectViewholder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.urlImg);
            content = itemView.findViewById(R.id.titleName);
            time = itemView.findViewById(R.id.categoriesText);
        }

        /**
         * Scans categorys in order, and the first entry whose id matches wins. If nothing matches
         * it returns "". For example, with categories whose ids are 3 and 5, code 5 gives the
         * title of id 5 and code 9 gives "".
         */
        public String getCategoriesText(int categoriesCode) {
            String categories = "";
            for (CategoryInfo info : categorys) {
                if (info.getId() == categoriesCode) {
                    categories = info.getTitle();
                    break;
                }
            }
            return categories;
        }

        @Override
        public void refreshData(final PushInfo data, int index) {
            super.refreshData(data, index);
            HotImp2.init(itemView.getContext()).initPushCategories();
            // R.mipmap.push_default is handed to ImageLoad together with the cover.
            ImageLoad.setPush(imageView.getContext(), imageView, data.getCover(), R.mipmap.push_default);

            content.setText(data.getTitle());
            // The view held in time receives the category title, not a time.
            time.setText(getCategoriesText(data.getCategories()));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(v.getContext(), FindWebCommentActivity.class);
                    // setFaved changes the same PushInfo object stored in pushInfos, so the row's
                    // item stays marked afterward. It runs before putExtra, so the extra carries
                    // the marked value.
                    data.setFaved(true);
                    intent.putExtra("push", data);
                    v.getContext().startActivity(intent);
                }
            });

        }
    }
}
