/*
 * Binds IndexFragmentThin's icon, level label and explanation text from an inflated layout and
 * nulls them on unbind, in ButterKnife's generated-binding form. The fragment's ButterKnife.bind
 * call creates it, and onDestroyView releases it.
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

public class IndexFragmentThin_ViewBinding implements Unbinder {
  private IndexFragmentThin target;

  @UiThread
  public IndexFragmentThin_ViewBinding(IndexFragmentThin target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup fail, so fragment_index_thin must
    // define all three views.
    target.mTopIcon = Utils.findRequiredViewAsType(source, R.id.mTopIcon, "field 'mTopIcon'", ImageView.class);
    target.mLevelText = Utils.findRequiredViewAsType(source, R.id.mLevelText, "field 'mLevelText'", TextView.class);
    target.mExplanation = Utils.findRequiredViewAsType(source, R.id.mExplanation, "field 'mExplanation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexFragmentThin target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopIcon = null;
    target.mLevelText = null;
    target.mExplanation = null;
  }
}
