/*
 * Stores a weighing while the network is off, then brings Wi-Fi back and checks that it reaches
 * the stub server. The connectivity broadcast must start SyncServer. Robolectric does not run an
 * IntentService by itself, so the test builds the service and handles the intent. It then polls
 * WeightDataDB until nothing is left unsynced and asks the server for the role's weighings.
 */
package com.solbevio.btcontrol.service;

import static com.solbevio.testsupport.AppTestSupport.app;
import static com.solbevio.testsupport.AppTestSupport.launch;
import static com.solbevio.testsupport.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solbevio.btcontrol.helper.WeighDataParser;
import com.solbevio.btcontrol.homePage.holder.DataLogic;
import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.business.HttpsHelper;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.testsupport.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Sync: after the first full download, a weighing stored while offline reaches the server once a
 * connection comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncServerTest {

    @Test
    public void offlineWeighingReachesServerWhenOnlineAgain() throws Exception {
        Application app = (Application) app();
        AppTestSupport.registerAndLogIn("13800001703", "Ann");
        launch();
        // Waits for the first full download, so the only unsynced record afterwards is the
        // weighing added here.
        waitFor(() -> Account.getInstance(app).isCurrentAccountDataLoaded());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so storing the weighing below cannot upload it at once.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        RoleInfo role = Account.getInstance(app).getMainRoleInfo();
        WeightEntity weighing = WeighDataParser.create(app).onJustWeight(61.5f, "61.5", (byte) 1);
        // The parsed weighing gets no role of its own here, so it is tied to the main role before
        // it is stored.
        weighing.setRole_id(role.getId());
        DataLogic.init(app).putData(weighing);
        // Exactly one record is waiting for upload, so an upload by any other path would already
        // fail here.
        assertEquals(1, WeightDataDB.getInstance(app).findUnSyncDatas(role).size());

        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        // Wi-Fi is set both as the active network and by type, since the app may check either.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppTestSupport.idle();
        // The broadcast must have started SyncServer and no other service first, as the service
        // list was just cleared.
        Intent sync = shadowOf(app).getNextStartedService();
        assertEquals(SyncServer.class.getName(), sync.getComponent().getClassName());
        // Runs the service's work on the intent the broadcast produced.
        Robolectric.buildIntentService(SyncServer.class, sync).create().handleIntent();

        waitFor(() -> WeightDataDB.getInstance(app).findUnSyncDatas(role).isEmpty());
        AppTestSupport.Result onServer = new AppTestSupport.Result();
        // Asks for the role's weighings from time 1 up to now, so any upload date falls in range.
        HttpsHelper.getInstance(app).getWholeData(role.getId(), 1, System.currentTimeMillis(), "weight", onServer);
        assertTrue(onServer.await().toString().contains("61.5"));
    }
}
