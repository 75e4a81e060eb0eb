/*
 * Supplies a single "load more" footer row for a vlayout section. Taps on its text go to the
 * listener set through setListener. refrshText switches the label between the load-more and
 * invalid-operation strings, using the TextView kept from the last bind.
 */
package com.solbevio.community.newCommunity.adater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.community.R;

public class MoreDelegateAdapter extends DelegateAdapter.Adapter<BaseHolder> {

    public static final String TAG = "MoreDelegateAdapter";
    /**
     * Differs from the view types of the other sections (4, 7 and 20).
     */
    public static final int LINEAR_MORE_TYPE = 1;
    public View.OnClickListener listener;
    private Context mContext;
    private LayoutHelper mLayoutHelper;

    /**
     * The last bound footer text view, kept so refrshText can relabel it without rebinding; null
     * before the first bind.
     */
    private TextView moreText;

    public MoreDelegateAdapter(Context context, LayoutHelper layoutHelper) {
        mContext = context;
        mLayoutHelper = layoutHelper;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MoreHolder(LayoutInflater.from(mContext).inflate(R.layout.square_more_layout, parent, false));
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, final int position) {
        if (holder instanceof MoreHolder) {
            final MoreHolder moreHolder = (MoreHolder) holder;
            moreText = moreHolder.moreText;
            moreHolder.moreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so it may be set or changed after the row
                    // is bound; with none set, the tap does nothing.
                    if (listener != null) {
                        listener.onClick(moreHolder.moreText);
                    }
                }
            });
        }

    }

    public void refrshText(boolean invalid) {
        // Calls made before the first bind are ignored, so a label chosen then does not appear.
        if (moreText == null) return;
        // true shows R.string.invalidOperation, and false restores R.string.sq_load_more.
        if (invalid) {
            moreText.setText(R.string.invalidOperation);
        } else {
            moreText.setText(R.string.sq_load_more);
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return LINEAR_MORE_TYPE;
    }

    static class MoreHolder extends BaseHolder {
        TextView moreText;

        public MoreHolder(View view) {
            super(view);
            moreText = (TextView) view.findViewById(R.id.moreText);

        }
    }
}
