/*
 * Receives JPush broadcasts. Registration and connection changes are only logged. A received
 * notification's extra JSON is parsed into a PushInfo and may be stored for the main role. An
 * opened notification launches a screen chosen by login state and app state, with that PushInfo
 * attached. Both the save path and the open path parse the same EXTRA_EXTRA payload and fill in
 * the company id and sex from the current product and main role.
 */
package com.solbevio.btcontrol.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.solbevio.btcontrol.account.LogonActivity;
import com.solbevio.btcontrol.homePage.NewMainActivity;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.JsonMapper;
import com.solbevio.code.code.business.PushParser;
import com.solbevio.code.code.business.ScaleParser;
import com.solbevio.code.code.db.PushDataDB;
import com.solbevio.code.code.util.ActivityUtil;
import com.solbevio.code.code.util.LogUtil;
import com.solbevio.code.model.PushInfo;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.json.JsonProductInfo;
import com.solbevio.community.encyclopedia.FindWebCommentActivity;

public class CsJPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        // A missing intent or extras bundle ends handling before any action is checked.
        if (null == intent) {
            return;
        }

        Bundle bundle = intent.getExtras();

        if (null == bundle) {
            return;
        }

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            LogUtil.d(TAG, "JPush用户注册成功,Id:" + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            LogUtil.d(TAG, "接受到推送下来的自定义消息:" + bundle.getString(JPushInterface.EXTRA_EXTRA));

            saveNotify(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            openNotify(context, bundle);

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            LogUtil.e(TAG, "[MyReceiver]" + intent.getAction() + " connected:" + connected);

        }
    }

    private void saveNotify(Context context, Bundle bundle) {
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        if (null != extra) {
            PushInfo info = JsonMapper.fromJson(extra, PushInfo.class);
            if (null != info) {
                // The current time in milliseconds, as text, is stored in the local URL field.
                info.setLocalUrl(System.currentTimeMillis() + "");

                // Preview pushes are not stored and do not change the push state.
                if (!info.isPreview()) {
                    RoleInfo roleInfo = Account.getInstance(context).getMainRoleInfo();
                    // A main role id of 0 or less skips storage, but the push state below is still
                    // reset.
                    if (roleInfo.getId() > 0) {
                        JsonProductInfo productInfo = ScaleParser.getInstance(context).getProductInfo();
                        // The company id falls back to 1 when there is no product info or its id
                        // is 0. For example, id 7 is kept, while 0 becomes 1.
                        info.setCompany_id(null == productInfo || productInfo.getCompany_id() == 0 ? 1 : productInfo.getCompany_id());
                        info.setSex(roleInfo.getSex());
                        PushDataDB.getInstance(context).createPushInfo(info);
                    }

                    // Set to 0 for every non-preview push, whether or not it was saved.
                    PushParser.getInstance(context).setPushstate(0);
                }
            }
        }
    }

    private void openNotify(Context context, Bundle bundle) {

        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        // Without extra JSON, nothing is opened.
        if (null != extra) {
            PushInfo info = JsonMapper.fromJson(extra, PushInfo.class);
            RoleInfo roleInfo = Account.getInstance(context).getMainRoleInfo();
            // Enrichment is skipped when parsing fails or no main role exists. The unenriched
            // info, or null, is still attached below.
            if (null != info && roleInfo.getId() > 0) {
                JsonProductInfo productInfo = ScaleParser.getInstance(context).getProductInfo();
                info.setCompany_id(null == productInfo || productInfo.getCompany_id() == 0 ? 1 : productInfo.getCompany_id());
                info.setSex(roleInfo.getSex());
            }
            Intent intent = null;
            if (Account.getInstance(context).isAccountLogined()) {
                // A state of 1003 opens the main activity. Any other value opens the web comment
                // screen.
                int appState = ActivityUtil.getAppSate(context);

                if (appState == 1003) {
                    intent = new Intent(context, NewMainActivity.class);
                } else {
                    intent = new Intent(context, FindWebCommentActivity.class);
                }

            } else {
                //未登录
                intent = new Intent(context, LogonActivity.class);
            }

            intent.putExtra("push", info);

            // Needed because the activity is started from a receiver's context, not from an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);
        }
    }
}
