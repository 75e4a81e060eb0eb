/*
 * Lists push articles in a vlayout section. Each PushInfo row shows a cover image, a title, a
 * category title, and comment and view counts, and a tap opens FindWebCommentActivity with that
 * article. setPushInfos copies new rows into the adapter's own list. Each bind reloads the
 * category list from HotImp and looks up the row's category id in it to find the title shown.
 */
package com.solbevio.community.newCommunity.adater;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.model.CategoryInfo;
import com.solbevio.code.model.PushInfo;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.community.R;
import com.solbevio.community.Utils.imp.HotImp;
import com.solbevio.community.encyclopedia.FindWebCommentActivity;

import java.util.ArrayList;
import java.util.List;

public class ListDelegateAdapter extends DelegateAdapter.Adapter<BaseHolder> {

    public static final String TAG = "BannerDelegateAdapter";
    public static final int LINEAR_LIST_TYPE = 4;
    private Context mContext;
    private List<PushInfo> pushInfos;
    private LayoutHelper mLayoutHelper;


    /**
     * Lets a holder report the position of a tapped row; the holders built in this adapter get
     * null, so no position is reported from here.
     */
    public interface PushClick {
        void clickItemPosition(int position);
    }

    public void setPushInfos(List<PushInfo> pushInfos) {
        // Null or empty input returns early, so the rows already shown stay; this method cannot
        // empty the list.
        if (pushInfos == null || pushInfos.isEmpty()) return;
        this.pushInfos.clear();
        this.pushInfos.addAll(pushInfos);
        notifyDataSetChanged();
    }

    public ListDelegateAdapter(Context context, LayoutHelper layoutHelper) {
        mContext = context;
        mLayoutHelper = layoutHelper;
        pushInfos = new ArrayList<>();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case LINEAR_LIST_TYPE:
                // Passes no PushClick and turns comment and view counts on, so every row in this
                // adapter shows them.
                return new PushInfoHolder(LayoutInflater.from(mContext).inflate(R.layout.item_collect_view1, parent, false), null, true);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, final int position) {
        // Holders of any other type are left unbound.
        if (holder instanceof PushInfoHolder) {
            holder.refreshData(pushInfos.get(position), position);
        }

    }

    @Override
    public int getItemCount() {
        // Never null, since the constructor creates the list and setPushInfos only clears and
        // refills it.
        return pushInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        return LINEAR_LIST_TYPE;
    }

    static class PushInfoHolder extends BaseHolder<PushInfo> {
        /**
         * Reloaded at the start of every refreshData, before getCategoriesText reads it.
         */
        public List<CategoryInfo> categorys;
        private boolean isShowCommentCount;

        ImageView urlImg;
        TextView titleName;
        TextView categoriesText;
        TextView commentNumber;
        TextView pvNumber;

        private PushClick itemClick;

        public PushInfoHolder(View view, PushClick click, boolean isShowCommentCount) {
            super(view);
            urlImg = (ImageView) view.findViewById(R.id.urlImg);
            titleName = (TextView) view.findViewById(R.id.titleName);
            categoriesText = (TextView) view.findViewById(R.id.categoriesText);
            commentNumber = (TextView) view.findViewById(R.id.commentNumber);
            pvNumber = (TextView) view.findViewById(R.id.pvNumber);
            itemClick = click;
            this.isShowCommentCount = isShowCommentCount;
        }

        @Override
        public void refreshData(final PushInfo data, final int position) {
            super.refreshData(data, position);
            categorys = HotImp.init(itemView.getContext()).getPushCategorys();
            ImageLoad.setPush(itemView.getContext(), urlImg, data.getCover(), R.mipmap.push_default);
            titleName.setText(data.getTitle());
            categoriesText.setText(getCategoriesText(data.getCategories()));

            if (isShowCommentCount) {
                commentNumber.setVisibility(View.VISIBLE);
                pvNumber.setVisibility(View.VISIBLE);
                // Each count is formatted into its own string resource rather than shown as a bare
                // number.
                commentNumber.setText(itemView.getContext().getString(R.string.hot_commont_count_tip, data.getNcomments()));
                pvNumber.setText(itemView.getContext().getString(R.string.hot_pv_count_tip, data.getPv()));
            } else {
                // INVISIBLE rather than GONE keeps the space the counts take in the row.
                commentNumber.setVisibility(View.INVISIBLE);
                pvNumber.setVisibility(View.INVISIBLE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When a PushClick is set, it hears of the tap before the activity starts; the
                    // activity starts either way.
                    if (itemClick != null) {
                        itemClick.clickItemPosition(position);
                    }
                    Intent intent = new Intent(itemView.getContext(), FindWebCommentActivity.class);
                    intent.putExtra("push", data);
                    itemView.getContext().startActivity(intent);
                }
            });
        }

        /**
         * A linear search by id that returns the first matching title, or "" when none matches;
         * with categories (1, "A") and (3, "B"), id 3 gives "B" and id 5 gives "".
         */
        public String getCategoriesText(int categories) {
            String text = "";
            for (CategoryInfo info : categorys) {
                if (info.getId() == categories) {
                    return info.getTitle();
                }
            }
            return text;
        }
    }
}
