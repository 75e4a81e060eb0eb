/*
 * Shows a share dialog, sends the tapped row to a ShareImp call, and logs analytics events. A row
 * click closes the dialog and stores its position in shareType. It then picks the plain or link
 * variant by whether url is null, and logs a click event. ShareImp later calls shareSuccess, which
 * may return to the main activity and logs the success event for the same shareType. Both event
 * methods map positions 0 to 4 in the same order as the click handler.
 */
package com.solbevio.community.Utils;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.solbevio.code.code.shareSDK.ShareImp;
import com.solbevio.code.code.util.ActivityUtil;
import com.solbevio.code.code.util.MobClicKUtils;
import com.solbevio.community.view.ShareDialog;

public class ShareUtils {
    private Context context;
    private ShareImp shareImp;
    /**
     * Position of the last tapped row, starting at 0. The success callback receives no position,
     * so it reads this field to log the event that matches the target shared to.
     */
    public int shareType;
    private String filePath, title, url;
    /**
     * When true, which is the default, a successful share finishes activities back to the main
     * activity.
     */
    private boolean toMainActivity = true;

    public void setToMainActivity(boolean set) {
        toMainActivity = set;
    }

    /**
     * Image-only form: url stays null, so each row uses the variant that takes just filePath.
     * shareListener is already non-null here because Java runs field initializers before the
     * constructor body.
     */
    public ShareUtils(Context context, String filePath) {
        this.context = context;
        this.filePath = filePath;
        shareImp = new ShareImp(context);
        shareImp.setShareListener(shareListener);
    }

    /**
     * Link form: a non-null url makes each row use the variant that also passes url and title.
     */
    public ShareUtils(Context context, String filePath, String url, String title) {
        this.context = context;
        this.filePath = filePath;
        this.url = url;
        this.title = title;
        shareImp = new ShareImp(context);
        shareImp.setShareListener(shareListener);
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The dialog closes before the share starts, so it is gone whether or not the share
            // later completes.
            ShareDialog.close();
            shareType = position;
            if (position == 0) {
                if (url == null)
                    shareImp.wechart(filePath);
                else
                    shareImp.wechartAddUrl(filePath, url, title);
            } else if (1 == position) {
                if (url == null)
                    shareImp.wechatMoments(filePath);
                else
                    shareImp.wechatMomentsAddUrl(filePath, url, title);
            } else if (2 == position) {
                if (url == null)
                    shareImp.qZone(filePath);
                else
                    shareImp.qZoneAddUrl(filePath, url, title);
            } else if (3 == position) {
                if (url == null)
                    shareImp.QQ(filePath);
                else
                    shareImp.QQAddUrl(filePath, url, title);
            } else if (4 == position) {
                if (url == null)
                    shareImp.sinaWeibo(filePath);
                else
                    shareImp.sinaWeiboAddUrl(filePath, url, title);
            }
            // The click event is logged right away, before and regardless of any share result.
            calClickEvent();
        }
    };

    ShareImp.ShareListener shareListener = new ShareImp.ShareListener() {
        @Override
        public void shareSuccess() {
            if (toMainActivity) {
                ActivityUtil.getInstance().finishAllActivityToMainActivity();
            }
            calSuccessEvent();
        }
    };

    /**
     * Opens the dialog and wires row taps to onItemClickListener; set toMainActivity before the
     * user can finish a share.
     */
    public void shareDialog() {
        ShareDialog.show(context).addItemOnclickListner(onItemClickListener);
    }

    /**
     * Maps shareType to a success event name; for example, after a tap on row 3 the name is
     * QQ_OK_EVENT.
     */
    public void calSuccessEvent() {
        String event_name = null;
        if (shareType == 0) {
            event_name = "WEIXIN_OK_EVENT";
        } else if (shareType == 1) {
            event_name = "WXFRIEND_OK_EVENT";
        } else if (shareType == 2) {
            event_name = "QQZONE_OK_EVENT";
        } else if (shareType == 3) {
            event_name = "QQ_OK_EVENT";
        } else if (shareType == 4) {
            event_name = "SINA_OK_EVENT";
        }
        MobClicKUtils.calEvent(context, event_name);
    }

    public void calClickEvent() {
        String event_name = null;
        if (shareType == 0) {
            event_name = "WEIXIN_CLICK_EVENT";
        } else if (shareType == 1) {
            event_name = "WXFRIEND_CLICK_EVENT";
        } else if (shareType == 2) {
            event_name = "QQZONE_CLICK_EVENT";
        } else if (shareType == 3) {
            event_name = "QQ_CLICK_EVENT";
        } else if (shareType == 4) {
            event_name = "SINA_CLICK_EVENT";
        }
        MobClicKUtils.calEvent(context, event_name);
    }

}
