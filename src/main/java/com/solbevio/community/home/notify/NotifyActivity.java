/*
 * Shows a vertical RecyclerView backed by NotifyAdpter, with a LineItemDecor divider, inside a
 * DragActivity, and keeps no other state.
 */
package com.solbevio.community.home.notify;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.solbevio.code.view.activity.DragActivity;
import com.solbevio.community.R;
import com.solbevio.community.databinding.ActivityNotifyBinding;
import com.solbevio.community.home.notify.tag.NotifyAdpter;
import com.solbevio.community.model.LineItemDecor;

public class NotifyActivity extends DragActivity {

    ActivityNotifyBinding binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_notify);

        binding.notifyListView.addItemDecoration(new LineItemDecor(0, 1));
        binding.notifyListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is built with no arguments, so any rows it shows come from the adapter
        // itself.
        binding.notifyListView.setAdapter(new NotifyAdpter());
    }
}
