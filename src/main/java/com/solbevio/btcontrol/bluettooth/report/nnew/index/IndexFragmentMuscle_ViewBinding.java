/*
 * Connects an IndexFragmentMuscle to its layout. The constructor looks up the icon, the level text
 * and the report view by id with required, typed lookups and assigns them to the fragment's
 * fields. unbind sets those fields back to null.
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

public class IndexFragmentMuscle_ViewBinding implements Unbinder {
  private IndexFragmentMuscle target;

  @UiThread
  public IndexFragmentMuscle_ViewBinding(IndexFragmentMuscle target, View source) {
    this.target = target;

    target.mTopIcon = Utils.findRequiredViewAsType(source, R.id.mTopIcon, "field 'mTopIcon'", ImageView.class);
    target.mLevelText = Utils.findRequiredViewAsType(source, R.id.mLevelText, "field 'mLevelText'", TextView.class);
    target.reportView = Utils.findRequiredViewAsType(source, R.id.reportView, "field 'reportView'", CustomReportView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexFragmentMuscle target = this.target;
    // Because the target reference is dropped on the first call, a second unbind throws instead of
    // being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopIcon = null;
    target.mLevelText = null;
    target.reportView = null;
  }
}
