/*
 * Concrete binding for item_comment that maps six views and drives one of them from data: the
 * entity's msg becomes the text of an id-less CustomTextView. Dirty bits 0x1 (commentEntity
 * changed) and 0x4 (invalidate all) are set under the object's lock and cleared in
 * executeBindings, which runs after requestRebind. setCommentEntity marks, notifies and schedules
 * a rebind; setComment only stores the holder.
 */
package com.solbevio.community;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.matter.comment.CommentAdapter;
import com.solbevio.community.model.CommentEntity;

public class CommentBindingImpl extends CommentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids are mapped to slots 2–5; slot 0, the root, and slot 1, the bound
        // text view, are found by their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_comment_head_img, 2);
        sViewsWithIds.put(R.id.item_sticker_head_name, 3);
        sViewsWithIds.put(R.id.item_sticker_head_time, 4);
        sViewsWithIds.put(R.id.delete_iv, 5);
    }
    // views
    @NonNull
    private final CustomTextView mboundView1;

    public CommentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, one for each of the views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CommentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root LinearLayout, becomes otherLl; the other slots follow the parent
        // constructor's parameter order.
        super(bindingComponent, root, 0
            , (ImageView) bindings[5]
            , (CircleImageView) bindings[2]
            , (CustomTextView) bindings[3]
            , (TextView) bindings[4]
            , (LinearLayout) bindings[0]
            );
        this.mboundView1 = (CustomTextView) bindings[1];
        // Clears the binding tags left on the bound views after mapping has read them.
        this.mboundView1.setTag(null);
        this.otherLl.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 forces every expression to re-evaluate on the next executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.commentEntity == variableId) {
            setCommentEntity((CommentEntity) variable);
        }
        else if (BR.comment == variableId) {
            setComment((CommentAdapter.CommentViewHolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1 before notifying and rebinding, so the pending rebind sees the new entity.
     */
    public void setCommentEntity(@Nullable CommentEntity CommentEntity) {
        this.mCommentEntity = CommentEntity;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.commentEntity);
        super.requestRebind();
    }
    public void setComment(@Nullable CommentAdapter.CommentViewHolder Comment) {
        // Not tied to any view, so no flag or rebind is needed.
        this.mComment = Comment;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String commentEntityMsg = null;
        CommentEntity commentEntity = mCommentEntity;

        // 0x5 is 0x1|0x4: the text is recomputed after setCommentEntity (flags 0x1), after
        // invalidateAll (0x4), or after both.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null entity leaves commentEntityMsg null, which clears the text.
                if (commentEntity != null) {
                    // read commentEntity.msg
                    commentEntityMsg = commentEntity.getMsg();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, commentEntityMsg);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
