package com.solbevio.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.solbevio.community.R;

/**
 * Binding for activity_punch_clock: the message, the picture and the hide check box.
 */
public abstract class ActivityPunchClockBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox punckClockCheckbox;

  @NonNull
  public final ImageView punckClockImg;

  @NonNull
  public final EditText punckClockMsg;

  protected ActivityPunchClockBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox punckClockCheckbox, ImageView punckClockImg, EditText punckClockMsg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.punckClockCheckbox = punckClockCheckbox;
    this.punckClockImg = punckClockImg;
    this.punckClockMsg = punckClockMsg;
  }

  @NonNull
  public static ActivityPunchClockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPunchClockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPunchClockBinding>inflateInternal(inflater, R.layout.activity_punch_clock, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPunchClockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPunchClockBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityPunchClockBinding>inflateInternal(inflater, R.layout.activity_punch_clock, null, false, component);
  }

  public static ActivityPunchClockBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPunchClockBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityPunchClockBinding)bind(component, view, R.layout.activity_punch_clock);
  }
}
