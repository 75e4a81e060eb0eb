/*
 * Declares the fragment_matter binding: public final fields for the refresh layout, the list and
 * the clock button, plus static factories. Each overload without a component delegates to one that
 * takes DataBindingUtil.getDefaultComponent(). Those inflate R.layout.fragment_matter through
 * inflateInternal, while bind attaches to an already inflated view. MatterImpl fills the fields
 * from the view tree.
 */
package com.solbevio.community;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solbevio.code.view.complexlistview.LRecyclerView;

/**
 * Binding for fragment_matter: the feed list inside its pull-to-refresh layout and the punch-clock
 * button. It holds no variables.
 */
public abstract class Matter extends ViewDataBinding {
  @NonNull
  public final ImageView matterClockButton;

  @NonNull
  public final LRecyclerView matterRecyclerView;

  @NonNull
  public final SwipeRefreshLayout matterRefresh;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; MatterImpl passes 0.
   */
  protected Matter(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView matterClockButton, LRecyclerView matterRecyclerView,
      SwipeRefreshLayout matterRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.matterClockButton = matterClockButton;
    this.matterRecyclerView = matterRecyclerView;
    this.matterRefresh = matterRefresh;
  }

  /**
   * With attachToRoot true the inflated tree is added to root; root may be null only when
   * attachToRoot is false.
   */
  @NonNull
  public static Matter inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Matter inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<Matter>inflateInternal(inflater, R.layout.fragment_matter, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so layout params from a parent are not applied to
   * the root.
   */
  @NonNull
  public static Matter inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static Matter inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<Matter>inflateInternal(inflater, R.layout.fragment_matter, null, false, component);
  }

  /**
   * The view must be the root of a fragment_matter layout, tagged as such, or the mapper's tag
   * check rejects it.
   */
  public static Matter bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static Matter bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view was inflated from fragment_matter.
    return (Matter)bind(component, view, R.layout.fragment_matter);
  }
}
