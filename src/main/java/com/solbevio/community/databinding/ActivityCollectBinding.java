/*
 * Declares the activity_collect binding with one public field for the list, and static factories
 * that inflate or bind that layout. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated ones. Those call inflateInternal or bind
 * with R.layout.activity_collect, and ActivityCollectBindingImpl supplies the field from the view
 * tree.
 */
package com.solbevio.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solbevio.code.view.complexlistview.LRecyclerView;
import com.solbevio.community.R;

/**
 * Binding for activity_collect: the collected-articles list.
 */
public abstract class ActivityCollectBinding extends ViewDataBinding {
  @NonNull
  public final LRecyclerView collectlistView;

  /**
   * _localFieldCount counts observed fields; ActivityCollectBindingImpl passes 0.
   */
  protected ActivityCollectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LRecyclerView collectlistView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.collectlistView = collectlistView;
  }

  @NonNull
  public static ActivityCollectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCollectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityCollectBinding>inflateInternal(inflater, R.layout.activity_collect, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the root is not attached and no parent layout params apply; use
   * the three-argument form inside a container.
   */
  @NonNull
  public static ActivityCollectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCollectBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityCollectBinding>inflateInternal(inflater, R.layout.activity_collect, null, false, component);
  }

  public static ActivityCollectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCollectBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from activity_collect; another layout's root fails
    // the mapper's tag check first.
    return (ActivityCollectBinding)bind(component, view, R.layout.activity_collect);
  }
}
