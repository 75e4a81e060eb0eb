/*
 * Binds MyWeightGoalActivity's annotated view fields to views in its layout and routes clicks on
 * its two buttons to its onClick. The constructor looks up each field by id and fails when a view
 * is missing or has the wrong type. It also keeps the two clickable views so unbind can detach
 * their listeners. unbind clears the target's view fields and listeners and may run only once.
 */
package com.solbevio.btcontrol.account.role;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.MyGoalProgressView;

public class MyWeightGoalActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used as the already-cleared flag.
   */
  private MyWeightGoalActivity target;

  /**
   * Held only so unbind can remove the click listeners from these views.
   */
  private View setInitBtoView;
  private View setBtoView;

  @UiThread
  public MyWeightGoalActivity_ViewBinding(MyWeightGoalActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyWeightGoalActivity_ViewBinding(final MyWeightGoalActivity target, View source) {
    this.target = target;

    View view;
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'progressView'", MyGoalProgressView.class);
    target.changeText = Utils.findRequiredViewAsType(source, R.id.changeText, "field 'changeText'", TextView.class);
    target.changeValue = Utils.findRequiredViewAsType(source, R.id.changeValue, "field 'changeValue'", TextView.class);
    target.unitText = Utils.findRequiredViewAsType(source, R.id.unitText, "field 'unitText'", TextView.class);
    // Looked up as a plain view first because the same view is both stored in a field and given a
    // click listener.
    view = Utils.findRequiredView(source, R.id.setInitBto, "field 'setInitBto' and method 'onClick'");
    target.setInitBto = Utils.castView(view, R.id.setInitBto, "field 'setInitBto'", TextView.class);
    setInitBtoView = view;
    // The debouncing listener keeps quick repeat taps from calling onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", LinearLayout.class);
    target.tipText = Utils.findRequiredViewAsType(source, R.id.tipText, "field 'tipText'", TextView.class);
    target.ageText = Utils.findRequiredViewAsType(source, R.id.ageText, "field 'ageText'", TextView.class);
    target.scoreText = Utils.findRequiredViewAsType(source, R.id.scoreText, "field 'scoreText'", TextView.class);
    target.sexText = Utils.findRequiredViewAsType(source, R.id.sexText, "field 'sexText'", TextView.class);
    target.bodyType = Utils.findRequiredViewAsType(source, R.id.bodyType, "field 'bodyType'", TextView.class);
    target.heightText = Utils.findRequiredViewAsType(source, R.id.heightText, "field 'heightText'", TextView.class);
    target.currValue = Utils.findRequiredViewAsType(source, R.id.currValue, "field 'currValue'", TextView.class);
    target.currLayout = Utils.findRequiredViewAsType(source, R.id.currLayout, "field 'currLayout'", LinearLayout.class);
    target.initIcon = Utils.findRequiredViewAsType(source, R.id.initIcon, "field 'initIcon'", ImageView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.goalIcon = Utils.findRequiredViewAsType(source, R.id.goalIcon, "field 'goalIcon'", ImageView.class);
    target.orangeIcon = Utils.findRequiredViewAsType(source, R.id.orangeIcon, "field 'orangeIcon'", ImageView.class);
    target.greenIcon = Utils.findRequiredViewAsType(source, R.id.greenIcon, "field 'greenIcon'", ImageView.class);
    target.seekBarLayout = Utils.findRequiredViewAsType(source, R.id.seekBarLayout, "field 'seekBarLayout'", LinearLayout.class);
    target.helpLayout = Utils.findRequiredViewAsType(source, R.id.helpLayout, "field 'helpLayout'", LinearLayout.class);
    target.initValue = Utils.findRequiredViewAsType(source, R.id.initValue, "field 'initValue'", TextView.class);
    target.initLayout = Utils.findRequiredViewAsType(source, R.id.initLayout, "field 'initLayout'", LinearLayout.class);
    target.goalValue = Utils.findRequiredViewAsType(source, R.id.goalValue, "field 'goalValue'", TextView.class);
    target.goalLayout = Utils.findRequiredViewAsType(source, R.id.goalLayout, "field 'goalLayout'", LinearLayout.class);
    // Same pattern as the set-initial button: stored, kept for unbind, and forwarded to onClick.
    view = Utils.findRequiredView(source, R.id.setBto, "field 'setBto' and method 'onClick'");
    target.setBto = Utils.castView(view, R.id.setBto, "field 'setBto'", TextView.class);
    setBtoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWeightGoalActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding on to its views after unbinding.
    target.progressView = null;
    target.changeText = null;
    target.changeValue = null;
    target.unitText = null;
    target.setInitBto = null;
    target.contentLayout = null;
    target.tipText = null;
    target.ageText = null;
    target.scoreText = null;
    target.sexText = null;
    target.bodyType = null;
    target.heightText = null;
    target.currValue = null;
    target.currLayout = null;
    target.initIcon = null;
    target.seekBar = null;
    target.goalIcon = null;
    target.orangeIcon = null;
    target.greenIcon = null;
    target.seekBarLayout = null;
    target.helpLayout = null;
    target.initValue = null;
    target.initLayout = null;
    target.goalValue = null;
    target.goalLayout = null;
    target.setBto = null;

    // The anonymous listeners refer to the activity, so they are detached as well as the stored
    // views being dropped.
    setInitBtoView.setOnClickListener(null);
    setInitBtoView = null;
    setBtoView.setOnClickListener(null);
    setBtoView = null;
  }
}
