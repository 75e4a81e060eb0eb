/*
 * Binds the views of a ShareWeightActivity layout to the activity's fields and sends clicks on the
 * back and share views to the activity's onClick. Every view is looked up by id, and the lookup
 * fails if a view is missing or has the wrong type. Two click-wired views are also kept here so
 * that unbind can later detach their listeners. unbind clears every bound field and both
 * listeners, and it may run only once per binding.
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

public class ShareWeightActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; setting it to null in unbind marks the bindings as
   * cleared.
   */
  private ShareWeightActivity target;

  /**
   * Kept only so unbind can remove the click listener from the back view.
   */
  private View view7f0b0483;

  /**
   * Kept only so unbind can remove the click listener from the share view.
   */
  private View view7f0b04ba;

  @UiThread
  public ShareWeightActivity_ViewBinding(ShareWeightActivity target) {
    // Using the window's decor view as the root lets the lookups cover the whole window, so the
    // content view must already be set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareWeightActivity_ViewBinding(final ShareWeightActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.mBackView, "field 'mBackView' and method 'onClick'");
    target.mBackView = Utils.castView(view, R.id.mBackView, "field 'mBackView'", ImageView.class);
    view7f0b0483 = view;
    // DebouncingOnClickListener drops further clicks that arrive right after one has been handled,
    // so a double tap triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mShareView, "field 'mShareView' and method 'onClick'");
    target.mShareView = Utils.castView(view, R.id.mShareView, "field 'mShareView'", LinearLayout.class);
    view7f0b04ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mScoreTextView = Utils.findRequiredViewAsType(source, R.id.mScoreTextView, "field 'mScoreTextView'", TextView.class);
    target.mDivider = Utils.findRequiredView(source, R.id.mDivider, "field 'mDivider'");
    target.mBodilyTextView = Utils.findRequiredViewAsType(source, R.id.mBodilyTextView, "field 'mBodilyTextView'", TextView.class);
    target.mIndexListView = Utils.findRequiredViewAsType(source, R.id.mIndexListView, "field 'mIndexListView'", ListView.class);
    target.mWholeLayout = Utils.findRequiredViewAsType(source, R.id.mWholeLayout, "field 'mWholeLayout'", LinearLayout.class);
    target.mNoScoreText = Utils.findRequiredViewAsType(source, R.id.mNoScoreText, "field 'mNoScoreText'", TextView.class);
    target.mTop = Utils.findRequiredView(source, R.id.mTop, "field 'mTop'");
    target.mShareLayout = Utils.findRequiredView(source, R.id.mShareLayout, "field 'mShareLayout'");
    target.mErWeiMaLayout = Utils.findRequiredView(source, R.id.mErWeiMaLayout, "field 'mErWeiMaLayout'");
    target.mRoleImage = Utils.findRequiredViewAsType(source, R.id.mRoleImage, "field 'mRoleImage'", ImageView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", TextView.class);
    target.dateText = Utils.findRequiredViewAsType(source, R.id.dateText, "field 'dateText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareWeightActivity target = this.target;
    // A second unbind call fails here instead of silently nulling an already-cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackView = null;
    target.mShareView = null;
    target.mScoreTextView = null;
    target.mDivider = null;
    target.mBodilyTextView = null;
    target.mIndexListView = null;
    target.mWholeLayout = null;
    target.mNoScoreText = null;
    target.mTop = null;
    target.mShareLayout = null;
    target.mErWeiMaLayout = null;
    target.mRoleImage = null;
    target.nickName = null;
    target.dateText = null;

    // The listeners hold the activity through target; clearing them stops the views from keeping
    // the activity reachable.
    view7f0b0483.setOnClickListener(null);
    view7f0b0483 = null;
    view7f0b04ba.setOnClickListener(null);
    view7f0b04ba = null;
  }
}
