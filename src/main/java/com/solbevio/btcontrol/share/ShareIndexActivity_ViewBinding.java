/*
 * Connects a ShareIndexActivity's view fields to the views with matching IDs under a root view,
 * and undoes that connection. The constructor looks up each ID, casts the view to the field's type
 * and stores it in the activity. For the back, share and modifyTime views it also sets a click
 * listener that forwards to the activity's onClick. unbind clears every field and listener and can
 * succeed only once per instance, since a second call finds target null and throws.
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
import com.solbevio.code.view.text.CustomTextView;

public class ShareIndexActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null first, which is what makes a repeated unbind
   * fail.
   */
  private ShareIndexActivity target;

  /**
   * These clickable views are kept here so unbind can still remove their listeners after the
   * activity's fields are nulled.
   */
  private View backViewClickable;
  private View shareViewClickable;
  private View modifyTimeClickable;

  @UiThread
  public ShareIndexActivity_ViewBinding(ShareIndexActivity target) {
    // Without an explicit root, lookups run against the window's decor view, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareIndexActivity_ViewBinding(final ShareIndexActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the ID is absent, so the layout must
    // contain every bound ID; the text names both the field and the onClick method that depend on
    // it.
    view = Utils.findRequiredView(source, R.id.mBackView, "field 'mBackView' and method 'onClick'");
    target.mBackView = Utils.castView(view, R.id.mBackView, "field 'mBackView'", ImageView.class);
    backViewClickable = view;
    // The debounced listener filters rapid repeat taps before doClick passes the view to the
    // activity's onClick, where a switch on the ID picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mShareView, "field 'mShareView' and method 'onClick'");
    target.mShareView = Utils.castView(view, R.id.mShareView, "field 'mShareView'", LinearLayout.class);
    shareViewClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.modifyTime, "field 'modifyTime' and method 'onClick'");
    target.modifyTime = Utils.castView(view, R.id.modifyTime, "field 'modifyTime'", LinearLayout.class);
    modifyTimeClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Fields typed as plain View skip the cast. The others are checked against their field type,
    // so a layout element of a different class fails here instead of at first use.
    target.lineLeft = Utils.findRequiredView(source, R.id.lineLeft, "field 'lineLeft'");
    target.mTimeText = Utils.findRequiredViewAsType(source, R.id.mTimeText, "field 'mTimeText'", TextView.class);
    target.lineRight = Utils.findRequiredView(source, R.id.lineRight, "field 'lineRight'");
    target.mCompareWeightHint = Utils.findRequiredViewAsType(source, R.id.mCompareWeightHint, "field 'mCompareWeightHint'", TextView.class);
    target.mCompareWeight = Utils.findRequiredViewAsType(source, R.id.mCompareWeight, "field 'mCompareWeight'", CustomTextView.class);
    target.unit1 = Utils.findRequiredViewAsType(source, R.id.unit1, "field 'unit1'", TextView.class);
    target.mCompareFatHint = Utils.findRequiredViewAsType(source, R.id.mCompareFatHint, "field 'mCompareFatHint'", TextView.class);
    target.mCompareFat = Utils.findRequiredViewAsType(source, R.id.mCompareFat, "field 'mCompareFat'", CustomTextView.class);
    target.unit2 = Utils.findRequiredViewAsType(source, R.id.unit2, "field 'unit2'", TextView.class);
    target.mCompareMuscleHint = Utils.findRequiredViewAsType(source, R.id.mCompareMuscleHint, "field 'mCompareMuscleHint'", TextView.class);
    target.mCompareMuscle = Utils.findRequiredViewAsType(source, R.id.mCompareMuscle, "field 'mCompareMuscle'", CustomTextView.class);
    target.unit3 = Utils.findRequiredViewAsType(source, R.id.unit3, "field 'unit3'", TextView.class);
    target.mNameList = Utils.findRequiredViewAsType(source, R.id.mNameList, "field 'mNameList'", ListView.class);
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.nameLayout, "field 'nameLayout'", LinearLayout.class);
    target.mBeforeTimeText = Utils.findRequiredViewAsType(source, R.id.mBeforeTimeText, "field 'mBeforeTimeText'", TextView.class);
    target.mBeforeIndexList = Utils.findRequiredViewAsType(source, R.id.mBeforeIndexList, "field 'mBeforeIndexList'", ListView.class);
    target.beforeLayout = Utils.findRequiredViewAsType(source, R.id.beforeLayout, "field 'beforeLayout'", LinearLayout.class);
    target.mNowTimeText = Utils.findRequiredViewAsType(source, R.id.mNowTimeText, "field 'mNowTimeText'", TextView.class);
    target.mNowIndexList = Utils.findRequiredViewAsType(source, R.id.mNowIndexList, "field 'mNowIndexList'", ListView.class);
    target.nowLayout = Utils.findRequiredViewAsType(source, R.id.nowLayout, "field 'nowLayout'", LinearLayout.class);
    target.mWholeLayout = Utils.findRequiredViewAsType(source, R.id.mWholeLayout, "field 'mWholeLayout'", LinearLayout.class);
    target.mCompareFatLayout = Utils.findRequiredView(source, R.id.mCompareFatLayout, "field 'mCompareFatLayout'");
    target.mCompareMuscleLayout = Utils.findRequiredView(source, R.id.mCompareMuscleLayout, "field 'mCompareMuscleLayout'");
    target.mShareLayout = Utils.findRequiredView(source, R.id.mShareLayout, "field 'mShareLayout'");
    target.mErWeiMaLayout = Utils.findRequiredView(source, R.id.mErWeiMaLayout, "field 'mErWeiMaLayout'");
    target.mRoleImage = Utils.findRequiredViewAsType(source, R.id.mRoleImage, "field 'mRoleImage'", ImageView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", TextView.class);
    target.dateText = Utils.findRequiredViewAsType(source, R.id.dateText, "field 'dateText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareIndexActivity target = this.target;
    // Stops a second unbind on the same instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding its view tree after unbinding, and any
    // later access in the activity will see null.
    target.mBackView = null;
    target.mShareView = null;
    target.modifyTime = null;
    target.lineLeft = null;
    target.mTimeText = null;
    target.lineRight = null;
    target.mCompareWeightHint = null;
    target.mCompareWeight = null;
    target.unit1 = null;
    target.mCompareFatHint = null;
    target.mCompareFat = null;
    target.unit2 = null;
    target.mCompareMuscleHint = null;
    target.mCompareMuscle = null;
    target.unit3 = null;
    target.mNameList = null;
    target.nameLayout = null;
    target.mBeforeTimeText = null;
    target.mBeforeIndexList = null;
    target.beforeLayout = null;
    target.mNowTimeText = null;
    target.mNowIndexList = null;
    target.nowLayout = null;
    target.mWholeLayout = null;
    target.mCompareFatLayout = null;
    target.mCompareMuscleLayout = null;
    target.mShareLayout = null;
    target.mErWeiMaLayout = null;
    target.mRoleImage = null;
    target.nickName = null;
    target.dateText = null;

    // Removing the listeners drops the anonymous callbacks, which capture the activity and would
    // otherwise keep it reachable from the views.
    backViewClickable.setOnClickListener(null);
    backViewClickable = null;
    shareViewClickable.setOnClickListener(null);
    shareViewClickable = null;
    modifyTimeClickable.setOnClickListener(null);
    modifyTimeClickable = null;
  }
}
