/*
 * Declares the activity_homepage binding: a public field for the post list, a bindable nullable
 * title, and static inflate and bind factories for R.layout.activity_homepage. getTitle reads the
 * field directly, while setTitle is abstract, so the implementing binding can mark itself dirty
 * and schedule a pass when the title changes. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated ones.
 */
package com.solbevio.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solbevio.code.view.complexlistview.LRecyclerView;
import com.solbevio.community.R;

/**
 * Binding for activity_homepage: the list of the user's posts, and the title variable shown in
 * the title bar.
 */
public abstract class ActivityHomepageBinding extends ViewDataBinding {
  @NonNull
  public final LRecyclerView homepageListView;

  /**
   * Null until setTitle is called; setTitle is the path the implementing class overrides, and a
   * direct write bypasses it.
   */
  @Bindable
  protected String mTitle;

  protected ActivityHomepageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LRecyclerView homepageListView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.homepageListView = homepageListView;
  }

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setTitle(@Nullable String title);

  /**
   * root may be null only when attachToRoot is false.
   */
  @NonNull
  public static ActivityHomepageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHomepageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityHomepageBinding>inflateInternal(inflater, R.layout.activity_homepage, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityHomepageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityHomepageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityHomepageBinding>inflateInternal(inflater, R.layout.activity_homepage, null, false, component);
  }

  public static ActivityHomepageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityHomepageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a root tagged as activity_homepage.
    return (ActivityHomepageBinding)bind(component, view, R.layout.activity_homepage);
  }
}
