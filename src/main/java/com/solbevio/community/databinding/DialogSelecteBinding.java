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
import com.solbevio.community.view.SelectDialog;

import java.util.List;

/**
 * Binding for dialog_selecte: the first two rows show items[0] and items[1], and all three rows
 * send their clicks to the photoDialog variable.
 */
public abstract class DialogSelecteBinding extends ViewDataBinding {
  @Bindable
  protected SelectDialog mPhotoDialog;

  @Bindable
  protected List<String> mItems;

  protected DialogSelecteBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @Nullable
  public SelectDialog getPhotoDialog() {
    return mPhotoDialog;
  }

  @Nullable
  public List<String> getItems() {
    return mItems;
  }

  public abstract void setPhotoDialog(@Nullable SelectDialog photoDialog);

  public abstract void setItems(@Nullable List<String> items);

  @NonNull
  public static DialogSelecteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSelecteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogSelecteBinding>inflateInternal(inflater, R.layout.dialog_selecte, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSelecteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSelecteBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogSelecteBinding>inflateInternal(inflater, R.layout.dialog_selecte, null, false, component);
  }

  public static DialogSelecteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSelecteBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogSelecteBinding)bind(component, view, R.layout.dialog_selecte);
  }
}
