/*
 * Links the activity's backImager view to its onClick method. The constructor finds that required
 * view in the given root, the decor view by default, and installs a debouncing listener. unbind
 * detaches the listener and clears both references.
 */
package com.solbevio.btcontrol.bluettooth.report.nnew.index;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbevio.btcontrol.app.R;

public class ReportIndexActivity_ViewBinding implements Unbinder {
  private ReportIndexActivity target;

  private View backImagerView;

  @UiThread
  public ReportIndexActivity_ViewBinding(ReportIndexActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportIndexActivity_ViewBinding(final ReportIndexActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backImager, "method 'onClick'");
    backImagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    backImagerView.setOnClickListener(null);
    backImagerView = null;
  }
}
