/*
 * Concrete activity_dope binding that pushes the hasNotify variable into the notify text view.
 * mapBindings fills seven slots, and slot 1 is kept privately as mboundView1. setHasNotify, or
 * setVariable with BR.hasNotify, stores the value, sets dirty bit 0x1 and requests a rebind.
 * executeBindings then snapshots and clears the flags under the lock and, if either bit is set,
 * calls DopeActivity.setNotify.
 */
package com.solbevio.community.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.solbevio.community.BR;
import com.solbevio.community.R;
import com.solbevio.community.home.notify.DopeActivity;
import com.solbevio.community.view.NotifyRadioButton;
import com.solbevio.community.view.NotifyTextView;

public class ActivityDopeBindingImpl extends ActivityDopeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root and slot 1 the notify button (tag binding_1).
        sViewsWithIds.put(R.id.dope_radio_grounp, 2);
        sViewsWithIds.put(R.id.dope_radio1, 3);
        sViewsWithIds.put(R.id.dope_radio2, 4);
        sViewsWithIds.put(R.id.dope_radio3, 5);
        sViewsWithIds.put(R.id.dope_view_pager, 6);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final NotifyTextView mboundView1;

    public ActivityDopeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root, the tagged notify view and the five views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityDopeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (NotifyRadioButton) bindings[3]
            , (NotifyRadioButton) bindings[4]
            , (NotifyRadioButton) bindings[5]
            , (RadioGroup) bindings[2]
            , (ViewPager) bindings[6]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (NotifyTextView) bindings[1];
        // Its binding tag is cleared after mapping; the view stays reachable through mboundView1.
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit; setHasNotify sets 0x1.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.hasNotify == variableId) {
            // The cast unboxes, so a null or non-Boolean value throws; callers must pass a Boolean
            // for BR.hasNotify.
            setHasNotify((boolean) variable);
        }
        else {
            // Any other id is reported as not set, telling the caller this layout lacks that
            // variable.
            variableSet = false;
        }
            return variableSet;
    }

    public void setHasNotify(boolean HasNotify) {
        this.mHasNotify = HasNotify;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged informs observers of this binding; requestRebind schedules
        // executeBindings.
        notifyPropertyChanged(BR.hasNotify);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Because the flags are snapshotted and cleared under the lock, a set that lands after
            // this point marks them again and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean hasNotify = mHasNotify;

        // 0x3 covers both bits: after setHasNotify the flags hold 0x1, after invalidateAll 0x2,
        // and either way the current value is applied.
        if ((dirtyFlags & 0x3L) != 0) {
            // app:notify="@{hasNotify}" goes through the activity's binding adapter.
            DopeActivity.setNotify(this.mboundView1, hasNotify);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
