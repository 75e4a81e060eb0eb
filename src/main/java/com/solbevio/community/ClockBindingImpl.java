/*
 * Concrete binding for item_matter_head, which maps only the root LinearLayout and binds no
 * expressions to any view. One dirty-flag word records pending work: invalidateAll sets bit 0x2,
 * and executeBindings reads and clears it without touching views. setClock only stores the holder,
 * so a change to it sets no flag and causes no rebind.
 */
package com.solbevio.community;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.solbevio.community.matter.MatterAdapter;

public class ClockBindingImpl extends ClockBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ClockBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One binding slot with no includes and no id map, so bindings[0] is the root view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ClockBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observables are tracked, which is why onFieldChange always
        // reports no change.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag that located this view during mapping, freeing the view's tag.
        this.mboundView0.setTag(null);
        // Ties the root view to this binding so it can later be looked up from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only flag this class uses; no variable has a bit of its own.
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
        if (BR.clock == variableId) {
            setClock((MatterAdapter.ClockHolder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClock(@Nullable MatterAdapter.ClockHolder Clock) {
        // Only stores the holder: no dirty bit, no property notification and no rebind follow.
        this.mClock = Clock;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Flags are swapped to zero under the lock so a concurrent invalidateAll is not lost;
            // no view work follows.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
