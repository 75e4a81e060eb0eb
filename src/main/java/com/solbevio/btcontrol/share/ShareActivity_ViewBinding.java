/*
 * Connects ShareActivity's annotated fields and its click handler to the layout. The constructor
 * looks up each of the five required views in the given root, assigns it to the activity field and
 * keeps its own reference. It then installs a debouncing click listener that forwards to the
 * activity's onClick. Unbind reverses all of this, and it can run only once.
 */
package com.solbevio.btcontrol.share;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbevio.btcontrol.app.R;

public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  private View sharePhotoView;
  private View shareGoalView;
  private View shareWeightView;
  private View shareIndexView;
  private View wholeLayoutView;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set.
   */
  @UiThread
  public ShareActivity_ViewBinding(ShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout,
    // and castView does the same when the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.mSharePhoto, "field 'mSharePhoto' and method 'onClick'");
    target.mSharePhoto = Utils.castView(view, R.id.mSharePhoto, "field 'mSharePhoto'", LinearLayout.class);
    // Kept so that unbind can detach the listener even after the activity field has been cleared.
    sharePhotoView = view;
    // Debouncing drops rapid repeated taps, so that, for example, a double tap does not start two
    // share screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mShareGoal, "field 'mShareGoal' and method 'onClick'");
    target.mShareGoal = Utils.castView(view, R.id.mShareGoal, "field 'mShareGoal'", LinearLayout.class);
    shareGoalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mShareWeight, "field 'mShareWeight' and method 'onClick'");
    target.mShareWeight = Utils.castView(view, R.id.mShareWeight, "field 'mShareWeight'", LinearLayout.class);
    shareWeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mShareIndex, "field 'mShareIndex' and method 'onClick'");
    target.mShareIndex = Utils.castView(view, R.id.mShareIndex, "field 'mShareIndex'", LinearLayout.class);
    shareIndexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mWholeLayout, "field 'mWholeLayout' and method 'onClick'");
    target.mWholeLayout = Utils.castView(view, R.id.mWholeLayout, "field 'mWholeLayout'", LinearLayout.class);
    wholeLayoutView = view;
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
    ShareActivity target = this.target;
    // A second unbind throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSharePhoto = null;
    target.mShareGoal = null;
    target.mShareWeight = null;
    target.mShareIndex = null;
    target.mWholeLayout = null;

    // Removing the listeners drops their references to the activity, whose fields are already set
    // to null above.
    sharePhotoView.setOnClickListener(null);
    sharePhotoView = null;
    shareGoalView.setOnClickListener(null);
    shareGoalView = null;
    shareWeightView.setOnClickListener(null);
    shareWeightView = null;
    shareIndexView.setOnClickListener(null);
    shareIndexView = null;
    wholeLayoutView.setOnClickListener(null);
    wholeLayoutView = null;
  }
}
