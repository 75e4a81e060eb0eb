/*
 * Abstract data binding for the item_comment layout, which exposes five views as public fields and
 * two bindable variables: a CommentViewHolder and a CommentEntity. The concrete subclass passes
 * the mapped views into the constructor and implements both setters. Each inflate and bind
 * overload without a component supplies DataBindingUtil's default component, then calls
 * inflateInternal or bind with item_comment's layout id, which yields that subclass.
 */
package com.solbevio.community;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.text.CustomTextView;
import com.solbevio.community.matter.comment.CommentAdapter;
import com.solbevio.community.model.CommentEntity;

public abstract class CommentBinding extends ViewDataBinding {
  /**
   * The view fields are assigned once in the constructor from the subclass's mapped bindings and
   * are meant for direct access by callers.
   */
  @NonNull
  public final ImageView deleteIv;

  @NonNull
  public final CircleImageView itemCommentHeadImg;

  @NonNull
  public final CustomTextView itemStickerHeadName;

  @NonNull
  public final TextView itemStickerHeadTime;

  @NonNull
  public final LinearLayout otherLl;

  /**
   * Holder variable; getComment returns whatever was last set, or null before any set.
   */
  @Bindable
  protected CommentAdapter.CommentViewHolder mComment;

  /**
   * Entity whose msg the concrete binding writes into the layout's text view.
   */
  @Bindable
  protected CommentEntity mCommentEntity;

  /**
   * Argument order matters: the subclass passes mapped slots in exactly this sequence, and a swap
   * would fail its casts.
   */
  protected CommentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView deleteIv, CircleImageView itemCommentHeadImg, CustomTextView itemStickerHeadName,
      TextView itemStickerHeadTime, LinearLayout otherLl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteIv = deleteIv;
    this.itemCommentHeadImg = itemCommentHeadImg;
    this.itemStickerHeadName = itemStickerHeadName;
    this.itemStickerHeadTime = itemStickerHeadTime;
    this.otherLl = otherLl;
  }

  @Nullable
  public CommentAdapter.CommentViewHolder getComment() {
    return mComment;
  }

  @Nullable
  public CommentEntity getCommentEntity() {
    return mCommentEntity;
  }

  public abstract void setComment(@Nullable CommentAdapter.CommentViewHolder comment);

  public abstract void setCommentEntity(@Nullable CommentEntity commentEntity);

  @NonNull
  public static CommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot true adds the inflated view to root immediately; otherwise root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CommentBinding>inflateInternal(inflater, R.layout.item_comment, root, attachToRoot, component);
  }

  @NonNull
  public static CommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates detached and with no parent, so no parent layout parameters are applied.
    return ViewDataBinding.<CommentBinding>inflateInternal(inflater, R.layout.item_comment, null, false, component);
  }

  public static CommentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CommentBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an item_comment layout so the lookup by layout id yields a
    // CommentBinding for the cast.
    return (CommentBinding)bind(component, view, R.layout.item_comment);
  }
}
