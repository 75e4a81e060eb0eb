/*
 * Declares the activity_dope binding: public fields for the three tab buttons, their radio group
 * and the pager, one bindable boolean, and static inflate and bind factories. The getter reads
 * mHasNotify directly. Setting goes through the abstract setHasNotify, so ActivityDopeBindingImpl
 * can mark the binding dirty and schedule a pass. Factory overloads without a component pass
 * DataBindingUtil.getDefaultComponent() on, and each resolves R.layout.activity_dope.
 */
package com.solbevio.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.solbevio.community.R;
import com.solbevio.community.view.NotifyRadioButton;

/**
 * Binding for activity_dope: the three notification tabs over their pager, and the hasNotify
 * variable that drives the dot of the notify button.
 */
public abstract class ActivityDopeBinding extends ViewDataBinding {
  @NonNull
  public final NotifyRadioButton dopeRadio1;

  @NonNull
  public final NotifyRadioButton dopeRadio2;

  @NonNull
  public final NotifyRadioButton dopeRadio3;

  @NonNull
  public final RadioGroup dopeRadioGrounp;

  @NonNull
  public final ViewPager dopeViewPager;

  /**
   * False until set. Write it only through setHasNotify: a direct write skips the dirty flag, so
   * the view waits for some other pass.
   */
  @Bindable
  protected boolean mHasNotify;

  /**
   * Parameters arrive in ActivityDopeBindingImpl's slot order: the buttons from slots 3 to 5, the
   * group from 2, the pager from 6.
   */
  protected ActivityDopeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NotifyRadioButton dopeRadio1, NotifyRadioButton dopeRadio2, NotifyRadioButton dopeRadio3,
      RadioGroup dopeRadioGrounp, ViewPager dopeViewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dopeRadio1 = dopeRadio1;
    this.dopeRadio2 = dopeRadio2;
    this.dopeRadio3 = dopeRadio3;
    this.dopeRadioGrounp = dopeRadioGrounp;
    this.dopeViewPager = dopeViewPager;
  }

  public boolean getHasNotify() {
    return mHasNotify;
  }

  /**
   * ActivityDopeBindingImpl's version also notifies BR.hasNotify listeners and requests a rebind.
   */
  public abstract void setHasNotify(boolean hasNotify);

  @NonNull
  public static ActivityDopeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDopeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityDopeBinding>inflateInternal(inflater, R.layout.activity_dope, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityDopeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityDopeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityDopeBinding>inflateInternal(inflater, R.layout.activity_dope, null, false, component);
  }

  public static ActivityDopeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDopeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a root tagged as activity_dope.
    return (ActivityDopeBinding)bind(component, view, R.layout.activity_dope);
  }
}
