package com.solbevio.code.code.business;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.solbevio.code.code.engine.HttpsEngine;

import java.io.File;

/**
 * Images through Glide, with a placeholder resource shown while loading and when there is no
 * image. Server images are given by path: head icons and post pictures under the server's "icon/",
 * article covers under its "article/"; a full URL or a local file path is loaded as it is.
 */
public class ImageLoad {

    private static final String TAG = "ImageLoad";

    public static void setIcon(Context context, ImageView view, String path, int placeholder) {
        load(manager(context), view, url(path, "icon/"), placeholder);
    }

    public static void setIcon(ImageView view, String path, int placeholder) {
        setIcon(view.getContext(), view, path, placeholder);
    }

    public static void setPush(Context context, ImageView view, String path, int placeholder) {
        load(manager(context), view, url(path, "article/"), placeholder);
    }

    /**
     * A picture on this device.
     */
    public static void setLocalImager(ImageView view, String path, int placeholder) {
        Object model = TextUtils.isEmpty(path) ? null : new File(path);
        load(manager(view.getContext()), view, model, placeholder);
    }

    /**
     * The thumbnail query appended to a picture path: half the screen width.
     */
    public static String getHelpPath(Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels / 2;
        return "?imageView2/0/w/" + width;
    }

    private static RequestManager manager(Context context) {
        try {
            return Glide.with(context);
        } catch (IllegalArgumentException e) {
            // The activity is already destroyed.
            return null;
        }
    }

    private static void load(RequestManager manager, ImageView view, Object model, int placeholder) {
        if (manager == null) {
            return;
        }
        manager.load(model).placeholder(placeholder).error(placeholder).fallback(placeholder).into(view);
    }

    private static String url(String path, String dir) {
        // A missing path joined with a thumbnail query reads "null?...".
        if (TextUtils.isEmpty(path) || path.equals("null") || path.startsWith("null?")) {
            return null;
        }
        if (path.startsWith("http://") || path.startsWith("https://") || path.startsWith("/")
                || path.startsWith("file:") || path.startsWith("content:")) {
            return path;
        }
        return HttpsEngine.getBaseUrl() + dir + path;
    }

    /**
     * Downloads the image at the URL given to execute into Glide's cache and hands the cached
     * file's path to the callback's onSuccess (onFailure when it cannot be had).
     */
    public static class getImageCacheAsyncTask extends AsyncTask<String, Void, String> {

        private final Context context;
        private final HttpsEngine.HttpsCallback callback;

        public getImageCacheAsyncTask(Context context, HttpsEngine.HttpsCallback callback) {
            this.context = context.getApplicationContext();
            this.callback = callback;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                File file = Glide.with(context).downloadOnly().load(params[0]).submit().get();
                return file.getAbsolutePath();
            } catch (Exception e) {
                Log.e(TAG, "cache " + params[0] + ": " + e.getMessage());
                return null;
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void onPostExecute(String path) {
            if (callback == null) {
                return;
            }
            if (path != null) {
                callback.onSuccess(path);
            } else {
                callback.onFailure("", 404);
            }
        }
    }
}
