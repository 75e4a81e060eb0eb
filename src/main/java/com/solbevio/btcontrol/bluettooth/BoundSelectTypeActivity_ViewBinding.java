/*
 * Binds the two type-choice image views of a BoundSelectTypeActivity and sends clicks on either
 * one to the activity's single onClick handler, then undoes all of it on unbind. The one-argument
 * constructor searches the activity's whole decor view. The two-argument constructor looks up each
 * id under the given root, casts it to ImageView, stores it on the activity and keeps the view
 * here so its listener can be cleared later.
 */
package com.solbevio.btcontrol.bluettooth;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solbevio.btcontrol.app.R;

public class BoundSelectTypeActivity_ViewBinding implements Unbinder {
    private BoundSelectTypeActivity target;

    /**
     * Held apart from the target's fields so unbind can still detach the listeners after those
     * fields are set to null.
     */
    private View capacityTypeView;
    private View wifiTypeView;

    @UiThread
    public BoundSelectTypeActivity_ViewBinding(BoundSelectTypeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BoundSelectTypeActivity_ViewBinding(final BoundSelectTypeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing under source, and the description string
        // names the field in that error.
        view = Utils.findRequiredView(source, R.id.capacityType, "field 'capacityType' and method 'onClick'");
        target.capacityType = Utils.castView(view, R.id.capacityType, "field 'capacityType'", ImageView.class);
        capacityTypeView = view;
        // Both views share the activity's onClick, so onClick has to tell them apart by the view
        // it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.wifiType, "field 'wifiType' and method 'onClick'");
        target.wifiType = Utils.castView(view, R.id.wifiType, "field 'wifiType'", ImageView.class);
        wifiTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BoundSelectTypeActivity target = this.target;
        // The first call clears target, so a second unbind fails here instead of touching views
        // that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.capacityType = null;
        target.wifiType = null;

        capacityTypeView.setOnClickListener(null);
        capacityTypeView = null;
        wifiTypeView.setOnClickListener(null);
        wifiTypeView = null;
    }
}
