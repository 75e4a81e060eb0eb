package com.solbevio.community.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.solbevio.community.BR;
import com.solbevio.community.view.SelectDialog;

import java.util.List;

public class DialogSelecteBindingImpl extends DialogSelecteBinding {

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
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    // listeners
    private OnClickListenerImpl mPhotoDialogCameraClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mPhotoDialogAlbumClickAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mPhotoDialogCancelClickAndroidViewViewOnClickListener;

    public DialogSelecteBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root; slots 1 to 3 are the camera, album and cancel rows (tags binding_N).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DialogSelecteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the invalidate-all bit; setPhotoDialog sets 0x1 and setItems 0x2.
                mDirtyFlags = 0x4L;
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
        if (BR.photoDialog == variableId) {
            setPhotoDialog((SelectDialog) variable);
        }
        else if (BR.items == variableId) {
            setItems((List<String>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPhotoDialog(@Nullable SelectDialog PhotoDialog) {
        this.mPhotoDialog = PhotoDialog;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.photoDialog);
        super.requestRebind();
    }
    public void setItems(@Nullable List<String> Items) {
        this.mItems = Items;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.items);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SelectDialog photoDialog = mPhotoDialog;
        List<String> items = mItems;
        View.OnClickListener photoDialogCameraClick = null;
        View.OnClickListener photoDialogAlbumClick = null;
        View.OnClickListener photoDialogCancelClick = null;
        String itemsGet0 = null;
        String itemsGet1 = null;

        if ((dirtyFlags & 0x5L) != 0) {
                if (photoDialog != null) {
                    // android:onClick="@{photoDialog::cameraClick}" and the two rows below it
                    photoDialogCameraClick = (((mPhotoDialogCameraClickAndroidViewViewOnClickListener == null) ? (mPhotoDialogCameraClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mPhotoDialogCameraClickAndroidViewViewOnClickListener).setValue(photoDialog));
                    photoDialogAlbumClick = (((mPhotoDialogAlbumClickAndroidViewViewOnClickListener == null) ? (mPhotoDialogAlbumClickAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mPhotoDialogAlbumClickAndroidViewViewOnClickListener).setValue(photoDialog));
                    photoDialogCancelClick = (((mPhotoDialogCancelClickAndroidViewViewOnClickListener == null) ? (mPhotoDialogCancelClickAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mPhotoDialogCancelClickAndroidViewViewOnClickListener).setValue(photoDialog));
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
                // getFromList gives null for a missing list or index.
                itemsGet0 = getFromList(items, 0);
                itemsGet1 = getFromList(items, 1);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.mboundView1.setOnClickListener(photoDialogCameraClick);
            this.mboundView2.setOnClickListener(photoDialogAlbumClick);
            this.mboundView3.setOnClickListener(photoDialogCancelClick);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, itemsGet0);
            TextViewBindingAdapter.setText(this.mboundView2, itemsGet1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    public static class OnClickListenerImpl implements View.OnClickListener{
        private SelectDialog value;
        public OnClickListenerImpl setValue(SelectDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.cameraClick(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements View.OnClickListener{
        private SelectDialog value;
        public OnClickListenerImpl1 setValue(SelectDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.albumClick(arg0);
        }
    }
    public static class OnClickListenerImpl2 implements View.OnClickListener{
        private SelectDialog value;
        public OnClickListenerImpl2 setValue(SelectDialog value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.cancelClick(arg0);
        }
    }
}
