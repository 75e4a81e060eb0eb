/*
 * Abstract data binding for the item_matter_head layout, carrying one bindable variable, a
 * MatterAdapter.ClockHolder. Each static inflate or bind overload without a component fills in
 * DataBindingUtil's default component, then hands off to ViewDataBinding.inflateInternal or bind
 * with this layout's id. Those calls produce the concrete subclass, which must implement setClock.
 */
package com.solbevio.community;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solbevio.community.matter.MatterAdapter;

public abstract class ClockBinding extends ViewDataBinding {
  @Bindable
  protected MatterAdapter.ClockHolder mClock;

  /**
   * The local field count sizes the library's tracking of observable fields that the subclass
   * listens to.
   */
  protected ClockBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @Nullable
  public MatterAdapter.ClockHolder getClock() {
    return mClock;
  }

  public abstract void setClock(@Nullable MatterAdapter.ClockHolder clock);

  @NonNull
  public static ClockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the caller adds the view
    // itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ClockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ClockBinding>inflateInternal(inflater, R.layout.item_matter_head, root, attachToRoot, component);
  }

  @NonNull
  public static ClockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ClockBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the view is neither attached nor given parent layout parameters.
    return ViewDataBinding.<ClockBinding>inflateInternal(inflater, R.layout.item_matter_head, null, false, component);
  }

  public static ClockBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ClockBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an item_matter_head layout so that the lookup by layout id
    // yields this binding type for the cast.
    return (ClockBinding)bind(component, view, R.layout.item_matter_head);
  }
}
