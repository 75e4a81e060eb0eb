/*
 * Supplies the grid section of a vlayout DelegateAdapter page, laid out by the LayoutHelper given
 * to the constructor; each sticker becomes a card with its picture, message, comment count, like
 * count and like icon. setStickerEntities replaces the rows, onCreateViewHolder builds a
 * GridViewHolder for the single view type, and onBindViewHolder passes each sticker to that
 * holder's refreshData. A tap on the like icon sends the sticker's account id and id through
 * MatterOperator.likeClock and plays a scale animation on success. A tap anywhere else on the card
 * opens StickerDetailActivity with that sticker.
 */
package com.solbevio.community.newCommunity.adater;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.engine.HttpsEngine;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.community.R;
import com.solbevio.community.Utils.AnimaUtil;
import com.solbevio.community.Utils.MatterOperator;
import com.solbevio.community.model.StickerEntity;
import com.solbevio.community.newCommunity.activity.StickerDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class GridDelegateAdapter extends DelegateAdapter.Adapter<BaseHolder> {

    public static final String TAG = "GridDelegateAdapter";
    /**
     * The view type reported for every row; GridDelegateAdapter2 uses the same value and builds
     * the same holder class for it.
     */
    public static final int GRID_TYPE = 20;
    private Context mContext;
    private List<StickerEntity> stickerEntitiess;
    private LayoutHelper mLayoutHelper;

    /**
     * Copies into the adapter's own list (clear, then addAll), so later changes to the caller's
     * list do not show until this is called again.
     */
    public void setStickerEntities(List<StickerEntity> stickerEntitiess) {
        this.stickerEntitiess.clear();
        this.stickerEntitiess.addAll(stickerEntitiess);
        notifyDataSetChanged();
    }

    public GridDelegateAdapter(Context context, LayoutHelper layoutHelper) {
        mContext = context;
        mLayoutHelper = layoutHelper;
        stickerEntitiess = new ArrayList<>();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType always returns GRID_TYPE, the only type this method builds a holder for.
        switch (viewType) {
            case GRID_TYPE:
                return new GridViewHolder(LayoutInflater.from(mContext).inflate(R.layout.square_grid_layout, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, final int position) {
        // The size check skips binding when there are no stickers; getItemCount is then 0 as well.
        if (stickerEntitiess != null && stickerEntitiess.size() > 0)
            ((GridViewHolder) holder).refreshData(stickerEntitiess.get(position), position);
    }

    @Override
    public int getItemCount() {
        return stickerEntitiess == null ? 0 : stickerEntitiess.size();
    }

    @Override
    public int getItemViewType(int position) {
        return GRID_TYPE;
    }

    /**
     * Static, so GridDelegateAdapter2 in the same package can build it as well.
     */
    static class GridViewHolder extends BaseHolder<StickerEntity> {
        ImageView imagerView;
        TextView contentText;
        ImageView likeIcon;
        TextView likeNumber;
        LinearLayout likeLayout;
        TextView commentNumber;

        public GridViewHolder(View view) {
            super(view);
            imagerView = (ImageView) view.findViewById(R.id.imagerView);
            contentText = (TextView) view.findViewById(R.id.contentText);
            likeIcon = (ImageView) view.findViewById(R.id.likeIcon);
            likeNumber = (TextView) view.findViewById(R.id.likeNumber);
            likeLayout = (LinearLayout) view.findViewById(R.id.likeLayout);
            commentNumber = (TextView) view.findViewById(R.id.commentNumber);
        }

        @Override
        public void refreshData(StickerEntity data, int position) {
            super.refreshData(data, position);

            ImageLoad.setIcon(itemView.getContext(), imagerView, data.getPic(), R.drawable.sticker_defualt_d);

            // A null or empty message becomes "", so a recycled card does not keep the previous
            // sticker's text.
            contentText.setText(TextUtils.isEmpty(data.getMsg()) ? "" : data.getMsg());
            // Both counts are list sizes shown as text, and a null list shows "0"; for example
            // three replies and no liked_by list show "3" and "0".
            commentNumber.setText(data.getReplies() == null ? "0" : data.getReplies().size() + "");
            likeNumber.setText(data.getLiked_by() == null ? "0" : data.getLiked_by().size() + "");

            // Set on every bind, so a recycled card cannot keep the previous sticker's like state.
            likeIcon.setImageResource(data.getLike() ? R.mipmap.hot_like_check : R.mipmap.hot_like_un_check);

            // Two separate ClickImp instances share one sticker; onClick tells them apart by
            // comparing the clicked view with likeIcon and itemView.
            likeIcon.setOnClickListener(new ClickImp(data));
            itemView.setOnClickListener(new ClickImp(data));
        }

        /**
         * An inner, non-static class, so it can reach the holder's likeIcon and itemView for the
         * identity checks in onClick.
         */
        public class ClickImp implements View.OnClickListener {
            private StickerEntity tempEntity;

            public ClickImp(StickerEntity entity) {
                this.tempEntity = entity;
            }

            @Override
            public void onClick(View v) {
                if (v == likeIcon) {
                    final MatterOperator.Builder builder = new MatterOperator.Builder();

                    builder.context = v.getContext();
                    builder.account_id = tempEntity.getAccount_id();
                    // parent_id carries the sticker's own id, while account_id carries the
                    // sticker's account id.
                    builder.parent_id = tempEntity.getId();
                    builder.addCallBack(commentUPcallback);
                    MatterOperator.likeClock(builder);

                } else if (v == itemView) {
                    Intent intent = new Intent(v.getContext(), StickerDetailActivity.class);
                    intent.putExtra("currSticker", tempEntity);
                    v.getContext().startActivity(intent);
                }
            }

            /**
             * Created once for each ClickImp, so each listener has its own callback that animates
             * the likeIcon of its own holder.
             */
            HttpsEngine.HttpsCallback commentUPcallback = new HttpsEngine.HttpsCallback() {
                @Override
                public void onSuccess(Object response) {
                    AnimaUtil.scale(likeIcon);
                }

                @Override
                public void onFailure(String errMsg, int code) {

                }
            };
        }

    }

    public interface OnItemClickListener {
        void onItemClick();
    }
}
