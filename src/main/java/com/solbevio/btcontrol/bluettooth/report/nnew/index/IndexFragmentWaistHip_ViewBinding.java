/*
 * Binds IndexFragmentWaistHip's icon, level label and report view from an inflated layout and
 * nulls them on unbind, in ButterKnife's generated-binding form. ButterKnife.bind in onCreateView
 * creates it, and onDestroyView releases it.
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

public class IndexFragmentWaistHip_ViewBinding implements Unbinder {
  private IndexFragmentWaistHip target;

  @UiThread
  public IndexFragmentWaistHip_ViewBinding(IndexFragmentWaistHip target, View source) {
    this.target = target;

    // Lookups fail for a missing id or a wrong view type, so fragment_index_normal must hold all
    // three views, as the protein card also requires.
    target.mTopIcon = Utils.findRequiredViewAsType(source, R.id.mTopIcon, "field 'mTopIcon'", ImageView.class);
    target.mLevelText = Utils.findRequiredViewAsType(source, R.id.mLevelText, "field 'mLevelText'", TextView.class);
    target.reportView = Utils.findRequiredViewAsType(source, R.id.reportView, "field 'reportView'", CustomReportView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexFragmentWaistHip target = this.target;
    // A second unbind throws, so it must pair with exactly one bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopIcon = null;
    target.mLevelText = null;
    target.reportView = null;
  }
}
