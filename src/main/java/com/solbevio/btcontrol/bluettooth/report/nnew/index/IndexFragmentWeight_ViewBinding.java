/*
 * Connects the three view fields of IndexFragmentWeight to their views by id, and clears them
 * again. The constructor looks up each view in the inflated layout and casts it to the field's
 * type. unbind sets the fields and the stored target to null.
 */
package com.solbevio.btcontrol.bluettooth.report.nnew.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.CustomReportView;

public class IndexFragmentWeight_ViewBinding implements Unbinder {
  private IndexFragmentWeight target;

  @UiThread
  public IndexFragmentWeight_ViewBinding(IndexFragmentWeight target, View source) {
    this.target = target;

    target.mTopIcon = Utils.findRequiredViewAsType(source, R.id.mTopIcon, "field 'mTopIcon'", ImageView.class);
    target.mLevelText = Utils.findRequiredViewAsType(source, R.id.mLevelText, "field 'mLevelText'", TextView.class);
    target.reportView = Utils.findRequiredViewAsType(source, R.id.reportView, "field 'reportView'", CustomReportView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexFragmentWeight target = this.target;
    // Because target is set to null right after this check, a second unbind call throws here, so
    // bindings are released once only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopIcon = null;
    target.mLevelText = null;
    target.reportView = null;
  }
}
