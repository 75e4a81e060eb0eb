/*
 * Binds a list of CommentEntity to LRecyclerView rows and uses a single view type. setData keeps
 * the caller's list, sorts it in place by ts descending and refreshes. Each row binds its comment
 * through data binding and loads the author's icon.
 */
package com.solbevio.community.matter.comment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.solbevio.code.code.business.ImageLoad;
import com.solbevio.code.code.util.TimeUtil;
import com.solbevio.code.view.complexlistview.BaseHolder;
import com.solbevio.code.view.complexlistview.LRecyclerViewAdapter;
import com.solbevio.community.CommentBinding;
import com.solbevio.community.R;
import com.solbevio.community.model.CommentEntity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CommentAdapter extends LRecyclerViewAdapter {

    List<CommentEntity> entities;
    /**
     * The only value getLItemViewType returns. onCreateLViewHolder returns null for any other
     * type.
     */
    public static final int COMMENT_FLAG = "comment".hashCode();

    /**
     * Keeps a reference, not a copy, so the in-place sort also reorders the caller's list. A null
     * list gives zero rows.
     */
    public void setData(List<CommentEntity> entities) {
        this.entities = entities;
        sort();
        notifyDataSetChanged();
    }

    private void sort() {
        if (entities == null) {
            return;
        }
        Collections.sort(entities, new Comparator<CommentEntity>() {
            @Override
            public int compare(CommentEntity commentEntity, CommentEntity t1) {
                // The arguments are swapped so the newest comes first: ts 100, 300, 200 becomes
                // 300, 200, 100.
                return Long.valueOf(t1.getTs()).compareTo(commentEntity.getTs());
            }
        });
    }

    @Override
    public BaseHolder onCreateLViewHolder(ViewGroup parent, int viewType) {
        if (viewType == COMMENT_FLAG) {
            return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false));
        }
        return null;
    }

    @Override
    protected void onBindLViewHolder(BaseHolder holder, int position) {
        if (holder instanceof CommentViewHolder) {
            holder.refreshData(entities.get(position), position);
        }
    }

    @Override
    protected int getLItemCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    protected int getLItemViewType(int position) {
        return COMMENT_FLAG;
    }

    public class CommentViewHolder extends BaseHolder<CommentEntity> {

        CommentBinding bind;

        public CommentViewHolder(View itemView) {
            super(itemView);
            bind = DataBindingUtil.bind(itemView);
            // Passes the holder to the layout as its comment variable, so the layout can call
            // getTimeSlot.
            bind.setComment(this);
        }

        @Override
        public void refreshData(CommentEntity commentEntity, int position) {
            super.refreshData(commentEntity, position);
            bind.setCommentEntity(commentEntity);
            // Needs a non-null account on the comment. default_head_image is passed as the
            // fallback image resource.
            ImageLoad.setIcon(bind.itemCommentHeadImg,
                    commentEntity.getAccount().getIcon_image_path(),
                    R.mipmap.default_head_image);
        }

        public String getTimeSlot(long ts) {
            return TimeUtil.getTimeSlot(itemView.getContext(), ts);
        }
    }
}
