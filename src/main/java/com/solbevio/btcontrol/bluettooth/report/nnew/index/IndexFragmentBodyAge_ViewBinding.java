/*
 * Binds three views of an IndexFragmentBodyAge layout to the fragment's fields and later clears
 * them. The constructor finds each id in source as the required type and throws when one is
 * missing. unbind nulls the fields and works once only.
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

public class IndexFragmentBodyAge_ViewBinding implements Unbinder {
  private IndexFragmentBodyAge target;

  @UiThread
  public IndexFragmentBodyAge_ViewBinding(IndexFragmentBodyAge target, View source) {
    this.target = target;

    target.mTopIcon = Utils.findRequiredViewAsType(source, R.id.mTopIcon, "field 'mTopIcon'", ImageView.class);
    target.mLevelText = Utils.findRequiredViewAsType(source, R.id.mLevelText, "field 'mLevelText'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexFragmentBodyAge target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the check above.
    this.target = null;

    target.mTopIcon = null;
    target.mLevelText = null;
    target.img = null;
  }
}
