/*
 * Connects ShareGoalActivity's annotated fields and click handler to the views in its layout. The
 * constructor looks up each view id under the source view, casts it to the field's type and writes
 * it straight into the activity. It also attaches click listeners to mBackView and mShareView that
 * forward to target.onClick. unbind reverses this by clearing every field and both listeners, and
 * it can run only once per binding.
 */
package com.solbevio.btcontrol.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.text.CustomTextView;

public class ShareGoalActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private ShareGoalActivity target;

  /**
   * Keeps the mBackView view so unbind can detach its click listener.
   */
  private View view2131428483;

  /**
   * Keeps the mShareView view for the same reason.
   */
  private View view2131428538;

  @UiThread
  public ShareGoalActivity_ViewBinding(ShareGoalActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareGoalActivity_ViewBinding(final ShareGoalActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredView throws with the given description if the id is missing, so a
    // layout without one of these views fails here at bind time.
    view = Utils.findRequiredView(source, R.id.mBackView, "field 'mBackView' and method 'onClick'");
    target.mBackView = Utils.castView(view, R.id.mBackView, "field 'mBackView'", ImageView.class);
    view2131428483 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding to the activity's
    // onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mShareView, "field 'mShareView' and method 'onClick'");
    target.mShareView = Utils.castView(view, R.id.mShareView, "field 'mShareView'", LinearLayout.class);
    view2131428538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // findRequiredViewAsType combines the lookup and the cast, failing with the field name if the
    // view has a different class.
    target.mCompareGoalText = Utils.findRequiredViewAsType(source, R.id.mCompareGoalText, "field 'mCompareGoalText'", TextView.class);
    target.mCompareGoalWeight = Utils.findRequiredViewAsType(source, R.id.mCompareGoalWeight, "field 'mCompareGoalWeight'", CustomTextView.class);
    target.unit1 = Utils.findRequiredViewAsType(source, R.id.unit1, "field 'unit1'", TextView.class);
    target.mTop = Utils.findRequiredViewAsType(source, R.id.mTop, "field 'mTop'", LinearLayout.class);
    target.mJiayou = Utils.findRequiredViewAsType(source, R.id.mJiayou, "field 'mJiayou'", TextView.class);
    target.mWeightGoalText = Utils.findRequiredViewAsType(source, R.id.mWeightGoalText, "field 'mWeightGoalText'", TextView.class);
    target.mNotTouchGoalLayout = Utils.findRequiredViewAsType(source, R.id.mNotTouchGoalLayout, "field 'mNotTouchGoalLayout'", LinearLayout.class);
    target.mTouchGoalLayout = Utils.findRequiredViewAsType(source, R.id.mTouchGoalLayout, "field 'mTouchGoalLayout'", LinearLayout.class);
    target.mTouchGoalHint1 = Utils.findRequiredViewAsType(source, R.id.mTouchGoalHint1, "field 'mTouchGoalHint1'", TextView.class);
    target.mTouchGoalHint2 = Utils.findRequiredViewAsType(source, R.id.mTouchGoalHint2, "field 'mTouchGoalHint2'", TextView.class);
    // The line views are plain View fields, so no cast is needed.
    target.lineLeft = Utils.findRequiredView(source, R.id.lineLeft, "field 'lineLeft'");
    target.mTimeText = Utils.findRequiredViewAsType(source, R.id.mTimeText, "field 'mTimeText'", TextView.class);
    target.lineRight = Utils.findRequiredView(source, R.id.lineRight, "field 'lineRight'");
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.mIcon, "field 'mIcon'", ImageView.class);
    target.mWeightWeight = Utils.findRequiredViewAsType(source, R.id.mWeightWeight, "field 'mWeightWeight'", CustomTextView.class);
    target.mWeightUnit = Utils.findRequiredViewAsType(source, R.id.mWeightUnit, "field 'mWeightUnit'", TextView.class);
    target.mWeightLayout = Utils.findRequiredViewAsType(source, R.id.mWeightLayout, "field 'mWeightLayout'", LinearLayout.class);
    target.mIconFat = Utils.findRequiredViewAsType(source, R.id.mIconFat, "field 'mIconFat'", ImageView.class);
    target.mAxungeText = Utils.findRequiredViewAsType(source, R.id.mAxungeText, "field 'mAxungeText'", CustomTextView.class);
    target.mFatUnit = Utils.findRequiredViewAsType(source, R.id.mFatUnit, "field 'mFatUnit'", TextView.class);
    target.mFatLayout = Utils.findRequiredViewAsType(source, R.id.mFatLayout, "field 'mFatLayout'", LinearLayout.class);
    target.mWholeLayout = Utils.findRequiredViewAsType(source, R.id.mWholeLayout, "field 'mWholeLayout'", LinearLayout.class);
    target.mShareLayout = Utils.findRequiredView(source, R.id.mShareLayout, "field 'mShareLayout'");
    target.mErWeiMaLayout = Utils.findRequiredView(source, R.id.mErWeiMaLayout, "field 'mErWeiMaLayout'");
    target.mRoleImage = Utils.findRequiredViewAsType(source, R.id.mRoleImage, "field 'mRoleImage'", ImageView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", TextView.class);
    target.dateText = Utils.findRequiredViewAsType(source, R.id.dateText, "field 'dateText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareGoalActivity target = this.target;
    // A second call throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views.
    target.mBackView = null;
    target.mShareView = null;
    target.mCompareGoalText = null;
    target.mCompareGoalWeight = null;
    target.unit1 = null;
    target.mTop = null;
    target.mJiayou = null;
    target.mWeightGoalText = null;
    target.mNotTouchGoalLayout = null;
    target.mTouchGoalLayout = null;
    target.mTouchGoalHint1 = null;
    target.mTouchGoalHint2 = null;
    target.lineLeft = null;
    target.mTimeText = null;
    target.lineRight = null;
    target.mIcon = null;
    target.mWeightWeight = null;
    target.mWeightUnit = null;
    target.mWeightLayout = null;
    target.mIconFat = null;
    target.mAxungeText = null;
    target.mFatUnit = null;
    target.mFatLayout = null;
    target.mWholeLayout = null;
    target.mShareLayout = null;
    target.mErWeiMaLayout = null;
    target.mRoleImage = null;
    target.nickName = null;
    target.dateText = null;

    // Listeners are removed last, using the stored views, since the target fields are already
    // null.
    view2131428483.setOnClickListener(null);
    view2131428483 = null;
    view2131428538.setOnClickListener(null);
    view2131428538 = null;
  }
}
