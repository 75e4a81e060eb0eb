/*
 * Supplies one header row for a vlayout section, showing a title and a note taken from the map
 * given to setHashData. When the title text matches the article recommendation string, the row
 * also shows a "number / count" counter. The adapter then keeps that row's number TextView, so
 * refreshNumberText can change the number later without rebinding.
 */
package com.solbevio.community.newCommunity.adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.community.R;

import java.util.HashMap;

public class ItemDelegateAdapter extends DelegateAdapter.Adapter<BaseHolder> {

    public static final String TAG = "ItemDelegateAdapter";
    public static final int LINEAR_MORE_TYPE = 7;
    private Context mContext;
    private LayoutHelper mLayoutHelper;

    /**
     * Point at the views of the last bound article-recommendation row; they stay null until such a
     * row is bound.
     */
    private TextView numberText;
    private TextView countText;

    public static final String TYPE_NAME = "typeName";
    public static final String TYPE_NOTE = "typeNote";
    public static final String NUMBER = "number";
    public static final String COUNT = "count";


    /**
     * Expected contents: TYPE_NAME and TYPE_NOTE map to Integer string-resource ids, NUMBER maps
     * to a String, and COUNT may hold any value, since it is only concatenated; the map must be
     * set before the row binds.
     */
    private HashMap<String, Object> hashData;

    public void setHashData(HashMap<String, Object> hashData) {
        this.hashData = hashData;
        notifyDataSetChanged();
    }

    public ItemDelegateAdapter(Context context, LayoutHelper layoutHelper) {
        mContext = context;
        mLayoutHelper = layoutHelper;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SquareItemHolder(LayoutInflater.from(mContext).inflate(R.layout.square_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, final int position) {
        if (holder instanceof SquareItemHolder) {
            SquareItemHolder moreHolder = (SquareItemHolder) holder;
            // setText(int) treats the value as a resource id, so the map must hold ids here, not
            // text.
            moreHolder.typeName.setText((int) hashData.get(TYPE_NAME));
            moreHolder.typeNote.setText((int) hashData.get(TYPE_NOTE));
            // Only the article recommendation section shows the "number / count" counter
            if (mContext.getString((int) hashData.get(TYPE_NAME)).equals(mContext.getString(R.string.sq_article_recommend))) {
                // Reached when the resolved title text equals sq_article_recommend; texts rather
                // than ids are compared, so another id with the same text also shows the counter.
                moreHolder.numberLayout.setVisibility(View.VISIBLE);
                moreHolder.numberText.setText((String) hashData.get(NUMBER));
                // With NUMBER "3" and COUNT 10, the counter reads "3" and "/ 10".
                moreHolder.countText.setText("/ " + hashData.get(COUNT));
                numberText = moreHolder.numberText;
                countText = moreHolder.countText;
            } else {
                // INVISIBLE rather than GONE keeps the space the counter takes in the layout.
                moreHolder.numberLayout.setVisibility(View.INVISIBLE);
            }
        }

    }

    public void refreshNumberText(int number) {
        // Does nothing until an article-recommendation row has been bound; after that,
        // refreshNumberText(4) changes "3" to "4" while "/ 10" stays.
        if (numberText != null) {
            numberText.setText("" + number);
        }
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, whatever the map holds.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return LINEAR_MORE_TYPE;
    }


    static class SquareItemHolder extends BaseHolder {
        LinearLayout numberLayout;
        TextView typeName;
        TextView typeNote;
        TextView numberText;
        TextView countText;

        public SquareItemHolder(View view) {
            super(view);
            numberLayout = (LinearLayout) view.findViewById(R.id.numberLayout);
            typeName = (TextView) view.findViewById(R.id.typeName);
            typeNote = (TextView) view.findViewById(R.id.typeNote);
            numberText = (TextView) view.findViewById(R.id.numberText);
            countText = (TextView) view.findViewById(R.id.countText);
        }
    }
}
