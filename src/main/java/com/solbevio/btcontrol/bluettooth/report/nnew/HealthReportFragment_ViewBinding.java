/*
 * Connects the views of HealthReportFragment's inflated layout to the fragment's fields and later
 * releases them. The constructor looks up each resource id under source with ButterKnife's Utils
 * and assigns the result to the matching field on target, casting to the declared class where one
 * is given. unbind nulls every one of those fields again. The binding holds target between the two
 * calls, and unbind can succeed only once.
 */
package com.solbevio.btcontrol.bluettooth.report.nnew;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.CircleImageView;
import com.solbevio.code.view.SevenDayWeightsView;
import com.solbevio.code.view.scroll.ObservableScrollView;
import com.solbevio.code.view.text.CustomTextView;

public class HealthReportFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; set in the constructor and cleared by unbind, which treats
   * null here as a sign that unbind already ran.
   */
  private HealthReportFragment target;

  /**
   * source must be the root view containing every id below; ButterKnife throws
   * IllegalStateException when a required id is missing or the view found is not of the requested
   * class, and the quoted field text goes into that message.
   */
  @UiThread
  public HealthReportFragment_ViewBinding(HealthReportFragment target, View source) {
    this.target = target;

    // Header block: the container, the avatar and the score, age, date and hello texts.
    target.report_plus_rl = Utils.findRequiredViewAsType(source, R.id.report_plus_rl, "field 'report_plus_rl'", RelativeLayout.class);
    target.headImager = Utils.findRequiredViewAsType(source, R.id.headImager, "field 'headImager'", CircleImageView.class);
    target.scoreText = Utils.findRequiredViewAsType(source, R.id.scoreText, "field 'scoreText'", TextView.class);
    target.ageText = Utils.findRequiredViewAsType(source, R.id.ageText, "field 'ageText'", TextView.class);
    target.dateText = Utils.findRequiredViewAsType(source, R.id.dateText, "field 'dateText'", TextView.class);
    target.mHelloText = Utils.findRequiredViewAsType(source, R.id.mHelloText, "field 'mHelloText'", TextView.class);
    target.v = Utils.findRequiredView(source, R.id.v, "field 'v'");
    // Current weight and bodily rows; the findRequiredView calls that pass no class give plain
    // View fields with no cast check.
    target.currentWeight = Utils.findRequiredViewAsType(source, R.id.currentWeight, "field 'currentWeight'", CustomTextView.class);
    target.bodily = Utils.findRequiredViewAsType(source, R.id.bodily, "field 'bodily'", TextView.class);
    // The field name differs from the layout id here (dottedLine for dotted_line), so renaming
    // either side means changing this line too.
    target.dottedLine = Utils.findRequiredView(source, R.id.dotted_line, "field 'dottedLine'");
    target.compareWeight = Utils.findRequiredViewAsType(source, R.id.compareWeight, "field 'compareWeight'", TextView.class);
    target.compareWeek = Utils.findRequiredViewAsType(source, R.id.compareWeek, "field 'compareWeek'", TextView.class);
    target.v1 = Utils.findRequiredView(source, R.id.v1, "field 'v1'");
    // Icon and value pairs for perfect weight, weight control, muscle and fat, each an ImageView
    // followed by a CustomTextView.
    target.bodilyIcon = Utils.findRequiredViewAsType(source, R.id.bodilyIcon, "field 'bodilyIcon'", ImageView.class);
    target.perfectWeight = Utils.findRequiredViewAsType(source, R.id.perfectWeight, "field 'perfectWeight'", CustomTextView.class);
    target.weightIcon = Utils.findRequiredViewAsType(source, R.id.weightIcon, "field 'weightIcon'", ImageView.class);
    target.weightCtrl = Utils.findRequiredViewAsType(source, R.id.weightCtrl, "field 'weightCtrl'", CustomTextView.class);
    target.muscleIcon = Utils.findRequiredViewAsType(source, R.id.muscleIcon, "field 'muscleIcon'", ImageView.class);
    target.muscleWeight = Utils.findRequiredViewAsType(source, R.id.muscleWeight, "field 'muscleWeight'", CustomTextView.class);
    target.fatIcon = Utils.findRequiredViewAsType(source, R.id.fatIcon, "field 'fatIcon'", ImageView.class);
    target.fatCtrl = Utils.findRequiredViewAsType(source, R.id.fatCtrl, "field 'fatCtrl'", CustomTextView.class);
    target.v2 = Utils.findRequiredView(source, R.id.v2, "field 'v2'");
    // Weight-goal section; several fields are bound to snake_case ids whose names differ from the
    // field, such as setWeightGoal to set_weight_goal.
    target.setWeightGoal = Utils.findRequiredViewAsType(source, R.id.set_weight_goal, "field 'setWeightGoal'", TextView.class);
    target.weightGoalText = Utils.findRequiredViewAsType(source, R.id.weight_goal_text, "field 'weightGoalText'", CustomTextView.class);
    target.progressBar1 = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar1'", ProgressBar.class);
    target.weightGoalHint = Utils.findRequiredViewAsType(source, R.id.weight_goal_hint, "field 'weightGoalHint'", CustomTextView.class);
    target.amountThan = Utils.findRequiredViewAsType(source, R.id.amount_than, "field 'amountThan'", CustomTextView.class);
    // The field util is bound to the id amount_than_utils, not to an id named util.
    target.util = Utils.findRequiredViewAsType(source, R.id.amount_than_utils, "field 'util'", CustomTextView.class);
    // The has-goal and no-goal layouts and their links are all required lookups, so every one of
    // them must exist in the layout.
    target.hasWeightGoalLayout = Utils.findRequiredViewAsType(source, R.id.hasWeightGoalLayout, "field 'hasWeightGoalLayout'", LinearLayout.class);
    target.mToSetWeightGoal = Utils.findRequiredViewAsType(source, R.id.mToSetWeightGoal, "field 'mToSetWeightGoal'", TextView.class);
    target.noWeightGoalLayout = Utils.findRequiredViewAsType(source, R.id.noWeightGoalLayout, "field 'noWeightGoalLayout'", LinearLayout.class);
    target.mToSetNewWeightGoal = Utils.findRequiredViewAsType(source, R.id.mToSetNewWeightGoal, "field 'mToSetNewWeightGoal'", TextView.class);
    // Bound as a plain View with no type check, so any view class can carry this id.
    target.mWeightGoalTouchLayout = Utils.findRequiredView(source, R.id.mWeightGoalTouchLayout, "field 'mWeightGoalTouchLayout'");
    target.v3 = Utils.findRequiredView(source, R.id.v3, "field 'v3'");
    target.mWeightUnit = Utils.findRequiredViewAsType(source, R.id.mWeightUnit, "field 'mWeightUnit'", TextView.class);
    // Unit label and seven-day chart, followed by the trend link.
    target.mSevenDayWeightsView = Utils.findRequiredViewAsType(source, R.id.mSevenDayWeightsView, "field 'mSevenDayWeightsView'", SevenDayWeightsView.class);
    target.lookTrend = Utils.findRequiredViewAsType(source, R.id.lookTrend, "field 'lookTrend'", TextView.class);
    // Article card: the container as a plain View, plus the image and the title, likes and
    // comments texts.
    target.mArticleLayout = Utils.findRequiredView(source, R.id.mArticleLayout, "field 'mArticleLayout'");
    target.mArticleImg = Utils.findRequiredViewAsType(source, R.id.mArticleImg, "field 'mArticleImg'", ImageView.class);
    target.mArticleTitle = Utils.findRequiredViewAsType(source, R.id.mArticleTitle, "field 'mArticleTitle'", TextView.class);
    target.mArticleLikes = Utils.findRequiredViewAsType(source, R.id.mArticleLikes, "field 'mArticleLikes'", TextView.class);
    target.mArticleComments = Utils.findRequiredViewAsType(source, R.id.mArticleComments, "field 'mArticleComments'", TextView.class);
    // Five Standard and Value TextView pairs with the a prefix, in LH, RH, LF, RF, Trunk order;
    // the same five pairs follow with the m prefix after muscleUnit.
    target.aLHStandard = Utils.findRequiredViewAsType(source, R.id.aLHStandard, "field 'aLHStandard'", TextView.class);
    target.aLHValue = Utils.findRequiredViewAsType(source, R.id.aLHValue, "field 'aLHValue'", TextView.class);
    target.aRHStandard = Utils.findRequiredViewAsType(source, R.id.aRHStandard, "field 'aRHStandard'", TextView.class);
    target.aRHValue = Utils.findRequiredViewAsType(source, R.id.aRHValue, "field 'aRHValue'", TextView.class);
    target.aLFStandard = Utils.findRequiredViewAsType(source, R.id.aLFStandard, "field 'aLFStandard'", TextView.class);
    target.aLFValue = Utils.findRequiredViewAsType(source, R.id.aLFValue, "field 'aLFValue'", TextView.class);
    target.aRFStandard = Utils.findRequiredViewAsType(source, R.id.aRFStandard, "field 'aRFStandard'", TextView.class);
    target.aRFValue = Utils.findRequiredViewAsType(source, R.id.aRFValue, "field 'aRFValue'", TextView.class);
    target.aTrunkStandard = Utils.findRequiredViewAsType(source, R.id.aTrunkStandard, "field 'aTrunkStandard'", TextView.class);
    target.aTrunkValue = Utils.findRequiredViewAsType(source, R.id.aTrunkValue, "field 'aTrunkValue'", TextView.class);
    target.muscleUnit = Utils.findRequiredViewAsType(source, R.id.muscleUnit, "field 'muscleUnit'", TextView.class);
    // Second set of Standard and Value pairs, m prefix, in the same LH, RH, LF, RF, Trunk order as
    // the first set.
    target.mLHStandard = Utils.findRequiredViewAsType(source, R.id.mLHStandard, "field 'mLHStandard'", TextView.class);
    target.mLHValue = Utils.findRequiredViewAsType(source, R.id.mLHValue, "field 'mLHValue'", TextView.class);
    target.mRHStandard = Utils.findRequiredViewAsType(source, R.id.mRHStandard, "field 'mRHStandard'", TextView.class);
    target.mRHValue = Utils.findRequiredViewAsType(source, R.id.mRHValue, "field 'mRHValue'", TextView.class);
    target.mLFStandard = Utils.findRequiredViewAsType(source, R.id.mLFStandard, "field 'mLFStandard'", TextView.class);
    target.mLFValue = Utils.findRequiredViewAsType(source, R.id.mLFValue, "field 'mLFValue'", TextView.class);
    target.mRFStandard = Utils.findRequiredViewAsType(source, R.id.mRFStandard, "field 'mRFStandard'", TextView.class);
    target.mRFValue = Utils.findRequiredViewAsType(source, R.id.mRFValue, "field 'mRFValue'", TextView.class);
    target.mTrunkStandard = Utils.findRequiredViewAsType(source, R.id.mTrunkStandard, "field 'mTrunkStandard'", TextView.class);
    target.mTrunkValue = Utils.findRequiredViewAsType(source, R.id.mTrunkValue, "field 'mTrunkValue'", TextView.class);
    // Container for the rn8 section, a LinearLayout that is required like every other view here.
    target.rn8Layout = Utils.findRequiredViewAsType(source, R.id.rn8Layout, "field 'rn8Layout'", LinearLayout.class);
    // Last lookup; it is typed as ObservableScrollView, so the layout must use that class for this
    // id or the cast check fails.
    target.health_report_sv = Utils.findRequiredViewAsType(source, R.id.health_report_sv, "field 'health_report_sv'", ObservableScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthReportFragment target = this.target;
    // A null target means unbind already ran on this binding, so a second call fails instead of
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding stops holding the fragment; the local copy keeps it
    // reachable for the nulling below.
    this.target = null;

    // Every field set in the constructor is nulled here in the same order, so a field added there
    // needs a matching line here; afterwards the fragment must not use these views.
    target.report_plus_rl = null;
    target.headImager = null;
    target.scoreText = null;
    target.ageText = null;
    target.dateText = null;
    target.mHelloText = null;
    target.v = null;
    target.currentWeight = null;
    target.bodily = null;
    target.dottedLine = null;
    target.compareWeight = null;
    target.compareWeek = null;
    target.v1 = null;
    target.bodilyIcon = null;
    target.perfectWeight = null;
    target.weightIcon = null;
    target.weightCtrl = null;
    target.muscleIcon = null;
    target.muscleWeight = null;
    target.fatIcon = null;
    target.fatCtrl = null;
    target.v2 = null;
    target.setWeightGoal = null;
    target.weightGoalText = null;
    target.progressBar1 = null;
    target.weightGoalHint = null;
    target.amountThan = null;
    target.util = null;
    target.hasWeightGoalLayout = null;
    target.mToSetWeightGoal = null;
    target.noWeightGoalLayout = null;
    target.mToSetNewWeightGoal = null;
    target.mWeightGoalTouchLayout = null;
    target.v3 = null;
    target.mWeightUnit = null;
    target.mSevenDayWeightsView = null;
    target.lookTrend = null;
    target.mArticleLayout = null;
    target.mArticleImg = null;
    target.mArticleTitle = null;
    target.mArticleLikes = null;
    target.mArticleComments = null;
    // The a-prefixed and m-prefixed Standard and Value fields are cleared in the same pair order
    // used when binding.
    target.aLHStandard = null;
    target.aLHValue = null;
    target.aRHStandard = null;
    target.aRHValue = null;
    target.aLFStandard = null;
    target.aLFValue = null;
    target.aRFStandard = null;
    target.aRFValue = null;
    target.aTrunkStandard = null;
    target.aTrunkValue = null;
    target.muscleUnit = null;
    target.mLHStandard = null;
    target.mLHValue = null;
    target.mRHStandard = null;
    target.mRHValue = null;
    target.mLFStandard = null;
    target.mLFValue = null;
    target.mRFStandard = null;
    target.mRFValue = null;
    target.mTrunkStandard = null;
    target.mTrunkValue = null;
    // Last two fields; once they are null, the fragment keeps no reference from this binding into
    // the view tree.
    target.rn8Layout = null;
    target.health_report_sv = null;
  }
}
