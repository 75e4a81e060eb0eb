/*
 * Declares the activity_comment binding: public fields for the comment count text and the comment
 * list, filled by ActivityCommentBindingImpl, plus static inflate and bind factories. Overloads
 * without a component delegate with DataBindingUtil.getDefaultComponent() to the deprecated ones.
 * Those resolve R.layout.activity_comment through inflateInternal or bind.
 */
package com.solbevio.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solbevio.code.view.complexlistview.LRecyclerView;
import com.solbevio.community.R;

/**
 * Binding for activity_comment: the comment count and the comment list.
 */
public abstract class ActivityCommentBinding extends ViewDataBinding {
  @NonNull
  public final TextView commentCount;

  @NonNull
  public final LRecyclerView commentRecyclerView;

  /**
   * Parameter order must match the order in which ActivityCommentBindingImpl passes slots 1 and 2.
   */
  protected ActivityCommentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView commentCount, LRecyclerView commentRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commentCount = commentCount;
    this.commentRecyclerView = commentRecyclerView;
  }

  /**
   * With attachToRoot true the tree is added to root; root may be null only when attachToRoot is
   * false.
   */
  @NonNull
  public static ActivityCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCommentBinding>inflateInternal(inflater, R.layout.activity_comment, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityCommentBinding>inflateInternal(inflater, R.layout.activity_comment, null, false, component);
  }

  /**
   * Returns the binding for an already inflated activity_comment root, using the default
   * component.
   */
  public static ActivityCommentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCommentBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a root tagged as activity_comment; the mapper refuses other tags
    // first.
    return (ActivityCommentBinding)bind(component, view, R.layout.activity_comment);
  }
}
