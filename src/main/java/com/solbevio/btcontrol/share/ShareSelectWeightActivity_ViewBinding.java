/*
 * Connects the share-weight selection screen's fields to views under a given root view and routes
 * clicks on four of them to the target's onClick. A lookup fails at once if a required view is
 * missing or has the wrong type. unbind undoes every field assignment and listener. A second call
 * to unbind throws.
 */
package com.solbevio.btcontrol.share;

import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.view.timessquare.CalendarPickerView;

public class ShareSelectWeightActivity_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can clear the target's fields; unbind sets it to null, which marks the
     * binding as cleared.
     */
    private ShareSelectWeightActivity target;
    /**
     * Kept only so unbind can detach the click listener set on this view; the same holds for the
     * three fields below.
     */
    private View view7f0b014d;
    private View view7f0b06a7;
    private View view7f0b00b1;
    private View view7f0b006a;

    @UiThread
    public ShareSelectWeightActivity_ViewBinding(ShareSelectWeightActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set, or the required-view lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareSelectWeightActivity_ViewBinding(final ShareSelectWeightActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException, quoting this description, if the id is
        // not found under source; castView throws if the view is not an ImageView.
        view = Utils.findRequiredView(source, R.id.closeImg, "field 'closeImg' and method 'onClick'");
        target.closeImg = Utils.castView(view, R.id.closeImg, "field 'closeImg'", ImageView.class);
        view7f0b014d = view;
        // The debouncing listener ignores repeated clicks until it re-enables itself, so a fast
        // double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All four clickable views share target.onClick, so that method must tell them
                // apart by the view it receives.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sureImg, "field 'sureImg' and method 'onClick'");
        target.sureImg = Utils.castView(view, R.id.sureImg, "field 'sureImg'", ImageView.class);
        view7f0b06a7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.beforeData = Utils.findRequiredViewAsType(source, R.id.beforeData, "field 'beforeData'", TextView.class);
        target.beforeWeightValue = Utils.findRequiredViewAsType(source, R.id.beforeWeightValue, "field 'beforeWeightValue'", TextView.class);
        // beforeTag is bound as a plain View, so no cast or type check is made for it.
        target.beforeTag = Utils.findRequiredView(source, R.id.beforeTag, "field 'beforeTag'");
        view = Utils.findRequiredView(source, R.id.beforeLayout, "field 'beforeLayout' and method 'onClick'");
        target.beforeLayout = Utils.castView(view, R.id.beforeLayout, "field 'beforeLayout'", LinearLayout.class);
        view7f0b00b1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.afterData = Utils.findRequiredViewAsType(source, R.id.afterData, "field 'afterData'", TextView.class);
        target.afterWeight1Value = Utils.findRequiredViewAsType(source, R.id.afterWeight1Value, "field 'afterWeight1Value'", TextView.class);
        target.afterTag = Utils.findRequiredView(source, R.id.afterTag, "field 'afterTag'");
        view = Utils.findRequiredView(source, R.id.afterLayout, "field 'afterLayout' and method 'onClick'");
        target.afterLayout = Utils.castView(view, R.id.afterLayout, "field 'afterLayout'", LinearLayout.class);
        view7f0b006a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.weightText = Utils.findRequiredViewAsType(source, R.id.weightText, "field 'weightText'", TextView.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
        target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", HorizontalScrollView.class);
        target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarPickerView.class);
        target.bottomImg = Utils.findRequiredViewAsType(source, R.id.bottomImg, "field 'bottomImg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareSelectWeightActivity target = this.target;
        // A second unbind call fails here because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to views from this root.
        target.closeImg = null;
        target.sureImg = null;
        target.beforeData = null;
        target.beforeWeightValue = null;
        target.beforeTag = null;
        target.beforeLayout = null;
        target.afterData = null;
        target.afterWeight1Value = null;
        target.afterTag = null;
        target.afterLayout = null;
        target.weightText = null;
        target.gridView = null;
        target.scrollview = null;
        target.calendarView = null;
        target.bottomImg = null;

        // Removing each listener drops the anonymous classes that capture target, so these views
        // no longer point back at the activity.
        view7f0b014d.setOnClickListener(null);
        view7f0b014d = null;
        view7f0b06a7.setOnClickListener(null);
        view7f0b06a7 = null;
        view7f0b00b1.setOnClickListener(null);
        view7f0b00b1 = null;
        view7f0b006a.setOnClickListener(null);
        view7f0b006a = null;
    }
}
