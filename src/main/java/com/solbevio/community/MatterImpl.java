/*
 * Concrete fragment_matter binding. The public constructor walks the view tree once with
 * mapBindings into a four-slot array. The private one casts those slots into the inherited fields,
 * clears the root tag and schedules a first pass. With no variables and no observed fields, the
 * dirty-flag cycle only records that a pass is pending: invalidateAll sets a bit, and
 * executeBindings clears it without touching a view.
 */
package com.solbevio.community;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solbevio.code.view.complexlistview.LRecyclerView;

public class MatterImpl extends Matter {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root; the three views with ids take slots 1 to 3.
        sViewsWithIds.put(R.id.matter_refresh, 1);
        sViewsWithIds.put(R.id.matter_recycler_view, 2);
        sViewsWithIds.put(R.id.matter_clock_button, 3);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public MatterImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 must be one more than the highest slot in sViewsWithIds, or mapBindings has no
        // room for that view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private MatterImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (LRecyclerView) bindings[2]
            , (SwipeRefreshLayout) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // The root's layout tag has served its purpose once slots are mapped; setRootTag then
        // records this binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value means a pass is pending; 0x1 is the only bit this binding
                // uses.
                mDirtyFlags = 0x1L;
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
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so a pass only marks the binding clean.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
