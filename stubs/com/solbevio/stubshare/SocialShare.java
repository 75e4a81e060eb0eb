package com.solbevio.stubshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the WeChat, QQ / QZone and Sina Weibo share SDKs, which cannot be had here. It
 * keeps every share it is handed (so a test can read what was sent where) and reports each one
 * done on the main thread, as those SDKs do once the user comes back from their app.
 */
public final class SocialShare {

    public static final String WECHAT = "WeChat";
    public static final String MOMENTS = "WechatMoments";
    public static final String QZONE = "QZone";
    public static final String QQ = "QQ";
    public static final String WEIBO = "SinaWeibo";

    /** One share as handed over: the target, the image file and, for a link, its address and title. */
    public static final class Share {
        public final String platform;
        public final String imagePath;
        public final String url;
        public final String title;

        Share(String platform, String imagePath, String url, String title) {
            this.platform = platform;
            this.imagePath = imagePath;
            this.url = url;
            this.title = title;
        }
    }

    public interface Callback {
        void onComplete(String platform);
    }

    private static final List<Share> SHARED = new ArrayList<>();

    private SocialShare() {
    }

    public static void share(Context context, String platform, String imagePath, String url, String title, final Callback callback) {
        final Share share = new Share(platform, imagePath, url, title);
        synchronized (SHARED) {
            SHARED.add(share);
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete(share.platform);
                }
            });
        }
    }

    /** Everything shared so far, oldest first. */
    public static List<Share> shared() {
        synchronized (SHARED) {
            return new ArrayList<>(SHARED);
        }
    }

    public static void clear() {
        synchronized (SHARED) {
            SHARED.clear();
        }
    }
}
