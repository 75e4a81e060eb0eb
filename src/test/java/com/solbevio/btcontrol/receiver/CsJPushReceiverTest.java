/*
 * Sends JPush's received and opened broadcasts for one article to the running app, then checks
 * each effect in turn. The received broadcast must come first, because it stores the article in
 * PushDataDB under its id. The opened broadcast must then start the article screen with that same
 * push info as a parcelable extra.
 */
package com.solbevio.btcontrol.receiver;

import static com.solbevio.testsupport.AppTestSupport.app;
import static com.solbevio.testsupport.AppTestSupport.idle;
import static com.solbevio.testsupport.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.solbevio.code.code.db.PushDataDB;
import com.solbevio.code.model.PushInfo;
import com.solbevio.community.encyclopedia.FindWebCommentActivity;
import com.solbevio.testsupport.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.android.api.JPushInterface;

/**
 * Push: a pushed article is stored for the main role and, when its notification is opened while
 * the app runs, opens that article.
 */
@RunWith(RobolectricTestRunner.class)
public class CsJPushReceiverTest {

    /**
     * The push extra; its id 11 is the key used for the database lookup and the final check.
     */
    private static final String ARTICLE = "{\"id\":11,\"title\":\"Weigh yourself at the same time every day\","
            + "\"uri\":\"weigh-in.html\",\"categories\":1,\"ts\":1503564371263}";

    @Test
    public void pushIsStoredAndOpensItsArticle() throws Exception {
        Application app = (Application) app();
        AppTestSupport.registerAndLogIn("13800001707", "Ann");
        launch();

        // The app is launched and logged in first, so the receiver has a main role to store the
        // push for.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA, ARTICLE));
        idle();
        PushInfo stored = PushDataDB.getInstance(app).findPushInfo(11);
        // The stored record carries the sex value expected for the role logged in above.
        assertEquals("男", stored.getSex());

        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, ARTICLE));
        idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(FindWebCommentActivity.class.getName(), opened.getComponent().getClassName());
        // The article screen gets the push as a parcelable under "push", with the id from the
        // payload.
        assertEquals(11, ((PushInfo) opened.getParcelableExtra("push")).getId());
    }
}
