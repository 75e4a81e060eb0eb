package com.solbevio.code.code.shareSDK;

import android.content.Context;

import com.solbevio.stubshare.SocialShare;

/**
 * Hands an image, or an image with a link and title, to one of the share targets: WeChat chat,
 * WeChat Moments, QZone, QQ or Sina Weibo. The listener hears of each share that went through.
 */
public class ShareImp {

    public interface ShareListener {
        void shareSuccess();
    }

    private Context context;
    private ShareListener shareListener;

    public ShareImp(Context context) {
        this.context = context;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void wechart(String filePath) {
        share(SocialShare.WECHAT, filePath, null, null);
    }

    public void wechartAddUrl(String filePath, String url, String title) {
        share(SocialShare.WECHAT, filePath, url, title);
    }

    public void wechatMoments(String filePath) {
        share(SocialShare.MOMENTS, filePath, null, null);
    }

    public void wechatMomentsAddUrl(String filePath, String url, String title) {
        share(SocialShare.MOMENTS, filePath, url, title);
    }

    public void qZone(String filePath) {
        share(SocialShare.QZONE, filePath, null, null);
    }

    public void qZoneAddUrl(String filePath, String url, String title) {
        share(SocialShare.QZONE, filePath, url, title);
    }

    public void QQ(String filePath) {
        share(SocialShare.QQ, filePath, null, null);
    }

    public void QQAddUrl(String filePath, String url, String title) {
        share(SocialShare.QQ, filePath, url, title);
    }

    public void sinaWeibo(String filePath) {
        share(SocialShare.WEIBO, filePath, null, null);
    }

    public void sinaWeiboAddUrl(String filePath, String url, String title) {
        share(SocialShare.WEIBO, filePath, url, title);
    }

    /**
     * The listener is read when the share completes, so one set after the call still hears of it.
     */
    private void share(String platform, String filePath, String url, String title) {
        SocialShare.share(context, platform, filePath, url, title, new SocialShare.Callback() {
            @Override
            public void onComplete(String platform) {
                if (shareListener != null) {
                    shareListener.shareSuccess();
                }
            }
        });
    }
}
