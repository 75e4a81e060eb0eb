package com.xiaopo.flying.poiphoto;

import android.os.AsyncTask;

import com.xiaopo.flying.poiphoto.datatype.Photo;

import java.util.List;

/**
 * Stands in for the poiphoto photo picker's loader: lists the device's images off the main thread
 * and hands them to onPostExecute.
 */
public class GetAllPhotoTask extends AsyncTask<PhotoManager, Integer, List<Photo>> {

    @Override
    protected List<Photo> doInBackground(PhotoManager... managers) {
        return managers[0].getAllPhoto();
    }
}
