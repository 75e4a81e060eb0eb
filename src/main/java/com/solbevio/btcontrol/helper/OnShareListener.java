/*
 * Gates sharing behind login: a logged-in user gets the share dialog, anyone else gets the
 * register-and-login prompt. Picking a share target closes the dialog and takes a screenshot, of
 * the given scroll view if one was supplied, otherwise of the constructor's context cast to
 * Activity. The screenshot's file path then goes to the ShareImp method that matches the picked
 * position.
 */
package com.solbevio.btcontrol.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.solbevio.btcontrol.account.RegisterAndLoginTipDialog;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.shareSDK.ShareImp;
import com.solbevio.code.code.util.ScreenUtils;
import com.solbevio.community.view.ShareDialog;

public class OnShareListener implements View.OnClickListener{

    private Context context;

    private ShareImp shareImp;

    private ScrollView screenshotView;

    /**
     * Without a scroll view, the screenshot is taken from this context, so it must then be an
     * Activity.
     */
    public OnShareListener(Context context){
        this(context,null);
    }

    public OnShareListener(Context context,ScrollView screenshotView){
        this.context = context;
        shareImp = new ShareImp(context);
        this.screenshotView = screenshotView;
    }

    @Override
    public void onClick(View v) {
        if (Account.getInstance(v.getContext()).isAccountLogined()) {
            ShareDialog.show(v.getContext())
                    .addItemOnclickListner(onItemClickListener);
        } else {
            // The clicked view's context is cast to Activity, so the view must be shown inside an
            // activity.
            RegisterAndLoginTipDialog.getDialog((Activity) v.getContext()).showDialog();
        }
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ShareDialog.close();

            String filePath;

            if(screenshotView != null){
                filePath = ScreenUtils.oneKeyShoot(screenshotView);
            } else {
                filePath = ScreenUtils.oneKeyShoot((Activity) context);
            }

            // Positions 0 to 4 follow the share dialog's item order; any other position still
            // takes the screenshot but shares nothing.
            if (position == 0) {
                 shareImp.wechart(filePath);
            } else if (1 == position) {
                shareImp.wechatMoments(filePath);
            } else if (2 == position) {
                shareImp.qZone(filePath);
            } else if (3 == position) {
                shareImp.QQ(filePath);
            } else if (4 == position) {
                shareImp.sinaWeibo(filePath);
            }

        }
    };

}
