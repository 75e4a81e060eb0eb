/*
 * Bottom sheet of choices bound through data binding, with this dialog set on the binding as its
 * handler object. Each click handler records its position in index before acting, so code that
 * reads getIndex learns which entry was tapped.
 */
package com.solbevio.community.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.solbevio.code.view.dialog.BottomDialog;
import com.solbevio.community.R;
import com.solbevio.community.databinding.DialogSelecteBinding;

import java.util.Arrays;
import java.util.List;

public class SelectDialog extends BottomDialog {

    private int index;

    private DialogSelecteBinding binding;

    private List<String> items;

    public SelectDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_selecte, null);
        addView(view);
        binding = DataBindingUtil.bind(view);
        binding.setPhotoDialog(this);

    }

    public int getIndex() {
        return index;
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(String[] strings) {
        // Arrays.asList gives a fixed-size list backed by the array, so the binding shows the
        // given strings in their original order.
        items = Arrays.asList(strings);
        binding.setItems(items);
    }

    public void cameraClick(View view) {
        index = 0;
        if (l!=null){
            l.onClick(view);
        }
    }

    public void albumClick(View view) {
        index = 1;
        if (l!=null){
            l.onClick(view);
        }
    }

    public void cancelClick(View view) {
        // Cancel dismisses the sheet without forwarding the click, unlike the other two entries.
        index = 2;
        dismiss();
    }
}
