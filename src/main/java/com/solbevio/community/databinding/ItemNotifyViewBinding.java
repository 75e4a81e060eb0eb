package com.solbevio.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solbevio.community.R;
import com.solbevio.community.home.notify.tag.NotifyAdpter;

/**
 * Binding for item_notify_view. It holds one nullable variable, the row's holder.
 */
public abstract class ItemNotifyViewBinding extends ViewDataBinding {
  @Bindable
  protected NotifyAdpter.NotifyViewHolder mNotify;

  protected ItemNotifyViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @Nullable
  public NotifyAdpter.NotifyViewHolder getNotify() {
    return mNotify;
  }

  public abstract void setNotify(@Nullable NotifyAdpter.NotifyViewHolder notify);

  @NonNull
  public static ItemNotifyViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNotifyViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemNotifyViewBinding>inflateInternal(inflater, R.layout.item_notify_view, root, attachToRoot, component);
  }

  @NonNull
  public static ItemNotifyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemNotifyViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemNotifyViewBinding>inflateInternal(inflater, R.layout.item_notify_view, null, false, component);
  }

  public static ItemNotifyViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemNotifyViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemNotifyViewBinding)bind(component, view, R.layout.item_notify_view);
  }
}
