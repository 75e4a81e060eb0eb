/*
 * Checks WeightDataDB's role-scoped weighing queries: the latest and previous weighing by time, a
 * history page within one month, which records count as unsynced or flagged for deletion, and
 * removing them. Records are built with weighing(), written with create, changed with modify and
 * read back by role. In the first test a weighing of another role is mixed in and must not appear
 * in the results.
 */
package com.solbevio.code.code.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/**
 * The weighing queries the home page, the report, history and sync rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeightDataDBTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The database comes from a singleton over the test application's context.
     */
    private final WeightDataDB db = WeightDataDB.getInstance(context);
    /**
     * Owner of the weighings under test: account 7, role 3.
     */
    private final RoleInfo role = role(7, 3);

    private static RoleInfo role(int accountId, int id) {
        RoleInfo role = new RoleInfo();
        role.setAccount_id(accountId);
        role.setId(id);
        return role;
    }

    /**
     * Only account, role, time and weight are set, and the id is left unset, which the sync tests
     * below build on.
     */
    private static WeightEntity weighing(RoleInfo role, String time, float weight) {
        WeightEntity entity = new WeightEntity();
        entity.setAccount_id(role.getAccount_id());
        entity.setRole_id(role.getId());
        entity.setWeight_time(time);
        entity.setWeight(weight);
        return entity;
    }

    @Test
    public void latestAndPreviousWeighingOfTheRole() {
        // The weighings are inserted out of time order, together with a later weighing of role 4.
        // "Latest" must therefore come from the time and the role, not from insertion order or the
        // newest row.
        db.create(Arrays.asList(
                weighing(role, "2024-03-01 07:00:00", 60.5f),
                weighing(role, "2024-03-03 07:00:00", 60.1f),
                weighing(role, "2024-03-02 07:00:00", 60.3f),
                weighing(role(7, 4), "2024-03-04 07:00:00", 80f)));

        WeightEntity latest = db.findLastRoleDataByRoleId(role);
        assertEquals("2024-03-03 07:00:00", latest.getWeight_time());
        assertEquals(60.1f, latest.getWeight(), 0f);
        // The weighing before 03-03 is 03-02 with 60.3, the next earlier time, not the first one
        // inserted.
        assertEquals(60.3f, db.findLastRoleDataByTimeAndRoleId(latest.getWeight_time(), role.getId()).getWeight(), 0f);
        // Nothing is earlier than the first weighing, so the answer is null rather than an empty
        // entity.
        assertNull(db.findLastRoleDataByTimeAndRoleId("2024-03-01 07:00:00", role.getId()));
    }

    @Test
    public void historyPageEndsWithTheWholeMonth() {
        db.create(Arrays.asList(
                weighing(role, "2024-02-28 07:00:00", 61f),
                weighing(role, "2024-03-01 07:00:00", 60.8f),
                weighing(role, "2024-03-10 07:00:00", 60.6f),
                weighing(role, "2024-03-20 07:00:00", 60.4f)));

        // The page is asked for from the 03-20 weighing. The result holds the earlier March
        // weighings, newest first, and leaves out both the 03-20 record itself and the February
        // one.
        List<WeightEntity> rest = db.findHistroyMonthData(7, 3, "2024-03-20 07:00:00");

        assertEquals(2, rest.size());
        assertEquals("2024-03-10 07:00:00", rest.get(0).getWeight_time());
        assertEquals("2024-03-01 07:00:00", rest.get(1).getWeight_time());
    }

    @Test
    public void uploadedWeighingIsNoLongerUnsynced() {
        WeightEntity first = weighing(role, "2024-03-01 07:00:00", 60.5f);
        db.create(Arrays.<PutBase>asList(first, weighing(role, "2024-03-02 07:00:00", 60.3f)));
        // Neither record has a server id yet, so both count as unsynced.
        assertEquals(2, db.findUnSyncDatas(role).size());

        // The server's answer gives the record its id, and the record is stored again.
        first.setId(501);
        // modify stores the record again with id 501. Afterwards only the other weighing is
        // unsynced, while findRoleData still returns both.
        db.modify(first);

        List<WeightEntity> unsynced = db.findUnSyncDatas(role);
        assertEquals(1, unsynced.size());
        assertEquals("2024-03-02 07:00:00", unsynced.get(0).getWeight_time());
        assertEquals(2, db.findRoleData(role).size());
    }

    @Test
    public void deletedWeighingWaitsForTheServerThenGoes() {
        WeightEntity uploaded = weighing(role, "2024-03-02 07:00:00", 60.3f);
        uploaded.setId(502);
        db.create(Arrays.<PutBase>asList(weighing(role, "2024-03-01 07:00:00", 60.5f), uploaded));

        // With delete flag 1 the uploaded record stays in the table but the latest-weighing query
        // skips it, so 03-01 becomes the latest.
        uploaded.setDelete(1);
        db.modify(uploaded);
        assertEquals("2024-03-01 07:00:00", db.findLastRoleDataByRoleId(role).getWeight_time());
        List<WeightEntity> flagged = db.findDeleteeDatas(role);
        assertEquals(1, flagged.size());
        assertEquals(502, flagged.get(0).getId());

        // remove deletes the flagged rows, leaving only the 03-01 weighing for the role.
        db.remove(flagged);
        assertTrue(db.findDeleteeDatas(role).isEmpty());
        List<WeightEntity> left = db.findRoleData(role);
        assertEquals(1, left.size());
        assertEquals("2024-03-01 07:00:00", left.get(0).getWeight_time());
    }
}
