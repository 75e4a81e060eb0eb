/*
 * Connects SharePhotoContinueActivity's annotated fields to views found in a source view, and
 * sends clicks on the three buttons to its onClick. The constructor must run before the activity
 * touches those fields. unbind clears the fields and listeners, and may be called only once.
 */
package com.solbevio.btcontrol.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbevio.btcontrol.app.R;

public class SharePhotoContinueActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private SharePhotoContinueActivity target;

  /**
   * The button views are kept so unbind can remove their click listeners.
   */
  private View addWeightBtoView;
  private View dakaBtoView;
  private View shareBtoView;

  @UiThread
  public SharePhotoContinueActivity_ViewBinding(SharePhotoContinueActivity target) {
    // With no source given, lookups run against the window's decor view, which covers the whole
    // content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SharePhotoContinueActivity_ViewBinding(final SharePhotoContinueActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string only appears in the exception thrown when the id is missing or has
    // the wrong type.
    view = Utils.findRequiredView(source, R.id.addWeightBto, "field 'addWeightBto' and method 'onClick'");
    target.addWeightBto = Utils.castView(view, R.id.addWeightBto, "field 'addWeightBto'", TextView.class);
    addWeightBtoView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap should not start the picker
    // or save the picture twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dakaBto, "field 'dakaBto' and method 'onClick'");
    target.dakaBto = Utils.castView(view, R.id.dakaBto, "field 'dakaBto'", TextView.class);
    dakaBtoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareBto, "field 'shareBto' and method 'onClick'");
    target.shareBto = Utils.castView(view, R.id.shareBto, "field 'shareBto'", TextView.class);
    shareBtoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining views are only assigned, with no listeners attached.
    target.haveEntityLayout = Utils.findRequiredViewAsType(source, R.id.haveEntityLayout, "field 'haveEntityLayout'", LinearLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.weightTime1 = Utils.findRequiredViewAsType(source, R.id.weightTime1, "field 'weightTime1'", TextView.class);
    target.weightTime2 = Utils.findRequiredViewAsType(source, R.id.weightTime2, "field 'weightTime2'", TextView.class);
    target.dataTimeLayout = Utils.findRequiredViewAsType(source, R.id.dataTimeLayout, "field 'dataTimeLayout'", LinearLayout.class);
    target.noDataTip = Utils.findRequiredViewAsType(source, R.id.noDataTip, "field 'noDataTip'", TextView.class);
    target.dataList = Utils.findRequiredViewAsType(source, R.id.dataList, "field 'dataList'", ListView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SharePhotoContinueActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addWeightBto = null;
    target.dakaBto = null;
    target.shareBto = null;
    target.haveEntityLayout = null;
    target.image = null;
    target.weightTime1 = null;
    target.weightTime2 = null;
    target.dataTimeLayout = null;
    target.noDataTip = null;
    target.dataList = null;
    target.bottomLayout = null;

    // Removing the listeners drops their references to the target activity.
    addWeightBtoView.setOnClickListener(null);
    addWeightBtoView = null;
    dakaBtoView.setOnClickListener(null);
    dakaBtoView = null;
    shareBtoView.setOnClickListener(null);
    shareBtoView = null;
  }
}
