/*
 * Shows the device's photos in a four-column grid and collects the paths the user taps. The photos
 * are loaded by a background task and handed to the adapter when it finishes. Each tap goes
 * through onPick, which adds the path to one shared list and checks it against the host activity's
 * configured maximum. Reaching that maximum returns the list as the result and finishes the host.
 */
package com.solbevio.btcontrol.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solbevio.btcontrol.adapter.SharePhotoRecyclerAdapter;
import com.solbevio.btcontrol.app.R;
import com.solbevio.btcontrol.helper.MyPhotoPicker;
import com.xiaopo.flying.poiphoto.GetAllPhotoTask;
import com.xiaopo.flying.poiphoto.PhotoManager;
import com.xiaopo.flying.poiphoto.datatype.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo grid of MyPickActivity: the device's images, newest first. Each tap picks a photo;
 * once the picker's maximum is reached the paths go back to the caller and the picker closes.
 */
public class MyAlbumFragment extends Fragment {

    private SharePhotoRecyclerAdapter mAdapter;
    /**
     * Keeps picks across taps, and this same list is put into the result Intent.
     */
    private final ArrayList<String> mPickedPaths = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_album, container, false);
        RecyclerView photoList = rootView.findViewById(R.id.photoList);
        mAdapter = new SharePhotoRecyclerAdapter();
        photoList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        photoList.setAdapter(mAdapter);
        mAdapter.setOnPhotoSelectedListener(new SharePhotoRecyclerAdapter.OnPhotoSelectedListener() {
            @Override
            public void onPhotoSelected(Photo photo, int position) {
                onPick(photo);
            }
        });
        // The grid stays empty until the task's onPostExecute hands the loaded photos to the
        // adapter, replacing its data.
        new GetAllPhotoTask() {
            @Override
            protected void onPostExecute(List<Photo> photos) {
                mAdapter.refreshData(photos);
            }
        }.execute(new PhotoManager(inflater.getContext()));
        return rootView;
    }

    private void onPick(Photo photo) {
        // A photo picked twice counts once.
        if (!mPickedPaths.contains(photo.getPath())) {
            mPickedPaths.add(photo.getPath());
        }
        // The cast requires the host to be MyPickActivity; any other host throws
        // ClassCastException here.
        MyPickActivity activity = (MyPickActivity) getActivity();
        // With a maximum of 3, the first two picks return here and the third finishes the picker;
        // with a maximum of 1, the first tap finishes it. A detached fragment keeps the pick but
        // returns nothing.
        if (activity == null || mPickedPaths.size() < activity.getConfigure().getMaxCount()) {
            return;
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(MyPhotoPicker.EXTRA_PATHS, mPickedPaths);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
