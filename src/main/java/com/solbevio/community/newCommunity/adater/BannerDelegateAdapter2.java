/*
 * Shows the first three pushes side by side in a horizontal scroll strip, as a single-row vlayout
 * section. setPushInfos refills the list and notifies. Binding fills three fixed image and title
 * slots from indexes 0 to 2, and does nothing while fewer than three pushes are held. A scroll
 * listener turns the horizontal offset into a 1-based slot number for SquareFragment.refreshPage.
 * Each image's Onclick opens FindWebCommentActivity with its own PushInfo.
 */
package com.solbevio.community.newCommunity.adater;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.model.PushInfo;
import com.solbevio.code.view.MyHorizontalScrollView;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.community.R;
import com.solbevio.community.encyclopedia.FindWebCommentActivity;
import com.solbevio.community.newCommunity.fragment.SquareFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图的功能
 * <p>
 */

public class BannerDelegateAdapter2 extends DelegateAdapter.Adapter<BaseHolder> {

    /**
     * The only view type; onCreateViewHolder ignores the type it is given and always inflates
     * SquareBannerHolder.
     */
    public static final int LINEAR_TOP_TYPE = 11;
    private Context mContext;
    private LayoutHelper mLayoutHelper;
    public final static String TAG = "TopDelegateAdapter";

    private SquareFragment squareFragment;
    /**
     * Created once and only cleared and refilled; onBindViewHolder reads it by fixed index.
     */
    private List<PushInfo> pushInfos;

    public BannerDelegateAdapter2(Context mContext, LayoutHelper mLayoutHelper, SquareFragment squareFragment) {
        this.mContext = mContext;
        this.mLayoutHelper = mLayoutHelper;
        this.squareFragment = squareFragment;
        this.pushInfos = new ArrayList<>();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int type) {
        return new SquareBannerHolder(LayoutInflater.from(mContext).inflate(R.layout.square_banner_layout, parent, false));
    }

    public void setPushInfos(List<PushInfo> pushInfos) {
        // Null or empty input is ignored, keeping the previous three pushes.
        if (pushInfos == null || pushInfos.isEmpty()) {
            return;
        }
        this.pushInfos.clear();
        this.pushInfos.addAll(pushInfos);
        notifyDataSetChanged();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onBindViewHolder(final BaseHolder holder, final int position) {
        if (holder instanceof SquareBannerHolder) {
            // With fewer than three pushes the views keep whatever they last showed; pushes after
            // the third are never displayed.
            if (pushInfos.size() < 3) {
                return;
            }
            final SquareBannerHolder itemHolder = (SquareBannerHolder) holder;
            ImageLoad.setPush(mContext, itemHolder.image1, pushInfos.get(0).getCover(), R.mipmap.push_default);
            ImageLoad.setPush(mContext, itemHolder.image2, pushInfos.get(1).getCover(), R.mipmap.push_default);
            ImageLoad.setPush(mContext, itemHolder.image3, pushInfos.get(2).getCover(), R.mipmap.push_default);
            itemHolder.contentText1.setText(pushInfos.get(0).getTitle());
            itemHolder.contentText2.setText(pushInfos.get(1).getTitle());
            itemHolder.contentText3.setText(pushInfos.get(2).getTitle());

            // Each listener holds its own PushInfo, so the three images open three different
            // pushes.
            itemHolder.image1.setOnClickListener(new Onclick(pushInfos.get(0)));
            itemHolder.image2.setOnClickListener(new Onclick(pushInfos.get(1)));
            itemHolder.image3.setOnClickListener(new Onclick(pushInfos.get(2)));

            // The listener is replaced on every bind and reads the image widths at scroll time,
            // after layout.
            itemHolder.scrollView.setScrollViewListener(new MyHorizontalScrollView.ScrollViewListener() {
                @Override
                public void onScrollChanged(HorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
                    // Worked example with each image 300 px wide: x above 300 + 150 = 450 gives
                    // slot 3; x above 150 gives slot 2; otherwise slot 1. So x = 200 gives 2, and
                    // x = 500 gives 3.
                    if (x > itemHolder.image1.getWidth() + itemHolder.image2.getWidth() / 2) {
                        squareFragment.refreshPage(3);
                    } else if (x > itemHolder.image1.getWidth() / 2) {
                        squareFragment.refreshPage(2);
                    } else {
                        squareFragment.refreshPage(1);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Always one row; the three pushes are slots within it.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return LINEAR_TOP_TYPE;
    }

    static class SquareBannerHolder extends BaseHolder {
        ImageView image1, image2, image3;
        TextView contentText1, contentText2, contentText3;
        MyHorizontalScrollView scrollView;

        public SquareBannerHolder(View itemView) {
            super(itemView);
            image1 = (ImageView) itemView.findViewById(R.id.image1);
            image2 = (ImageView) itemView.findViewById(R.id.image2);
            image3 = (ImageView) itemView.findViewById(R.id.image3);
            contentText1 = (TextView) itemView.findViewById(R.id.contentText1);
            contentText2 = (TextView) itemView.findViewById(R.id.contentText2);
            contentText3 = (TextView) itemView.findViewById(R.id.contentText3);
            scrollView = (MyHorizontalScrollView) itemView.findViewById(R.id.scrollView);
        }
    }

    /**
     * An inner (non-static) class, so onClick starts the activity from the outer adapter's
     * mContext.
     */
    public class Onclick implements View.OnClickListener {
        public PushInfo pushInfo;

        public Onclick(PushInfo pushInfo) {
            this.pushInfo = pushInfo;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, FindWebCommentActivity.class);
            intent.putExtra("push", pushInfo);
            mContext.startActivity(intent);
        }
    }
}
