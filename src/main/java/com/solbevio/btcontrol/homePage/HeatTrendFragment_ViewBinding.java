/*
 * Binds the views of a HeatTrendFragment layout into that fragment's fields and wires the query
 * icon's click to its onClick, then undoes both in unbind. The constructor looks each view up by
 * id in the given source view and casts it to the field's type. unbind clears every field and the
 * click listener, and may run only once per binding.
 */
package com.solbevio.btcontrol.homePage;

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
import com.solbevio.code.view.TrendScrollLayout;
import com.solbevio.code.view.trend.HeatTrendView;

public class HeatTrendFragment_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the fragment's fields; unbind sets it to null, which is also how a
   * second unbind is detected.
   */
  private HeatTrendFragment target;

  /**
   * Keeps the query icon view after target.queryIcon is cleared, so unbind can still remove its
   * click listener.
   */
  private View view7f0902b8;

  @UiThread
  public HeatTrendFragment_ViewBinding(final HeatTrendFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception when the id is missing from source or the view
    // has another type; the quoted text names the field in that message.
    target.heatIcon = Utils.findRequiredViewAsType(source, R.id.heatIcon, "field 'heatIcon'", ImageView.class);
    target.heatDifferValue = Utils.findRequiredViewAsType(source, R.id.heatDifferValue, "field 'heatDifferValue'", TextView.class);
    target.heatUnit = Utils.findRequiredViewAsType(source, R.id.heatUnit, "field 'heatUnit'", TextView.class);
    target.weightIcon = Utils.findRequiredViewAsType(source, R.id.weightIcon, "field 'weightIcon'", ImageView.class);
    target.weightDifferValue = Utils.findRequiredViewAsType(source, R.id.weightDifferValue, "field 'weightDifferValue'", TextView.class);
    target.weightUnit = Utils.findRequiredViewAsType(source, R.id.weightUnit, "field 'weightUnit'", TextView.class);
    target.heatTrendView = Utils.findRequiredViewAsType(source, R.id.heatTrendView, "field 'heatTrendView'", HeatTrendView.class);
    target.trendScroolLayout = Utils.findRequiredViewAsType(source, R.id.trendScroolLayout, "field 'trendScroolLayout'", TrendScrollLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
    // The query icon is looked up once and then cast, because the same view both fills a field and
    // gets the click handler.
    view = Utils.findRequiredView(source, R.id.queryIcon, "field 'queryIcon' and method 'onClick'");
    target.queryIcon = Utils.castView(view, R.id.queryIcon, "field 'queryIcon'", ImageView.class);
    view7f0902b8 = view;
    // ButterKnife's debouncing listener drops further clicks until the current one has been
    // handled, so a fast double tap calls target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.heatSunText = Utils.findRequiredViewAsType(source, R.id.heatSunText, "field 'heatSunText'", TextView.class);
    target.breakfast = Utils.findRequiredViewAsType(source, R.id.breakfast, "field 'breakfast'", TextView.class);
    target.lunch = Utils.findRequiredViewAsType(source, R.id.lunch, "field 'lunch'", TextView.class);
    target.dinner = Utils.findRequiredViewAsType(source, R.id.dinner, "field 'dinner'", TextView.class);
    target.extraMeal = Utils.findRequiredViewAsType(source, R.id.extraMeal, "field 'extraMeal'", TextView.class);
    target.sport = Utils.findRequiredViewAsType(source, R.id.sport, "field 'sport'", TextView.class);
    target.metabolism = Utils.findRequiredViewAsType(source, R.id.metabolism, "field 'metabolism'", TextView.class);
    target.bottomTipText = Utils.findRequiredViewAsType(source, R.id.bottomTipText, "field 'bottomTipText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeatTrendFragment target = this.target;
    // A second unbind throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.heatIcon = null;
    target.heatDifferValue = null;
    target.heatUnit = null;
    target.weightIcon = null;
    target.weightDifferValue = null;
    target.weightUnit = null;
    target.heatTrendView = null;
    target.trendScroolLayout = null;
    target.bottomLayout = null;
    target.queryIcon = null;
    target.heatSunText = null;
    target.breakfast = null;
    target.lunch = null;
    target.dinner = null;
    target.extraMeal = null;
    target.sport = null;
    target.metabolism = null;
    target.bottomTipText = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the view no
    // longer keeps the fragment reachable.
    view7f0902b8.setOnClickListener(null);
    view7f0902b8 = null;
  }
}
