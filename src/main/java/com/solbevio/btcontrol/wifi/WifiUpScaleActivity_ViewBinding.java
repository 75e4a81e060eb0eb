/*
 * Wires WifiUpScaleActivity's fields to views found by id in a source view. Each required view is
 * looked up, cast and assigned to the target. The two sure buttons and the close image also get
 * listeners that forward to target.onClick. unbind nulls those fields, removes the listeners and
 * marks the binding cleared, so a second call fails.
 */
package com.solbevio.btcontrol.wifi;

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

/**
 * Binds the three state panels of WifiUpScaleActivity with their texts, and routes the clicks of
 * the close image and the two sure buttons to its onClick; unbind() releases the references.
 */
public class WifiUpScaleActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, which makes any later unbind throw.
     */
    private WifiUpScaleActivity target;

    /**
     * These three views are kept so that unbind can remove their listeners after the target's
     * fields have been nulled.
     */
    private View state2SureView;
    private View state3SureView;
    private View closeImgView;

    @UiThread
    public WifiUpScaleActivity_ViewBinding(WifiUpScaleActivity target) {
        // Binds against the window's decor view, so the activity's layout must already be set or
        // the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WifiUpScaleActivity_ViewBinding(final WifiUpScaleActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of the wrong type throws, and the quoted text names the field in
        // that error.
        target.state1Layout = Utils.findRequiredViewAsType(source, R.id.state1_layout, "field 'state1Layout'", LinearLayout.class);
        target.state2Layout = Utils.findRequiredViewAsType(source, R.id.state2_layout, "field 'state2Layout'", LinearLayout.class);
        target.state3Layout = Utils.findRequiredViewAsType(source, R.id.state3_layout, "field 'state3Layout'", LinearLayout.class);
        target.state1TopText = Utils.findRequiredViewAsType(source, R.id.state1_top_text, "field 'state1TopText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.state2_sure, "field 'state2Sure' and method 'onClick'");
        target.state2Sure = Utils.castView(view, R.id.state2_sure, "field 'state2Sure'", TextView.class);
        state2SureView = view;
        // The debouncing listener collapses rapid repeated clicks before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.state3_sure, "field 'state3Sure' and method 'onClick'");
        target.state3Sure = Utils.castView(view, R.id.state3_sure, "field 'state3Sure'", TextView.class);
        state3SureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.close_img, "field 'closeImg' and method 'onClick'");
        target.closeImg = Utils.castView(view, R.id.close_img, "field 'closeImg'", ImageView.class);
        closeImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.weightValue = Utils.findRequiredViewAsType(source, R.id.weight_value, "field 'weightValue'", TextView.class);
        target.unitText = Utils.findRequiredViewAsType(source, R.id.unit_text, "field 'unitText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WifiUpScaleActivity target = this.target;
        // Calling unbind a second time throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.state1Layout = null;
        target.state2Layout = null;
        target.state3Layout = null;
        target.state1TopText = null;
        target.state2Sure = null;
        target.state3Sure = null;
        target.closeImg = null;
        target.weightValue = null;
        target.unitText = null;

        // Removing the listeners stops the views from keeping a reference to the unbound activity
        // through them.
        state2SureView.setOnClickListener(null);
        state2SureView = null;
        state3SureView.setOnClickListener(null);
        state3SureView = null;
        closeImgView.setOnClickListener(null);
        closeImgView = null;
    }
}
