/*
 * Robolectric tests that seed account 7 with three members, each with one stored last weight,
 * drive a BleScaleStub and check what BLEController reports back through its listener. setUp
 * stores the account and members first, then creates the controller and installs a listener. That
 * listener sorts onDataChange weights into locked or unlocked lists and captures the match ids and
 * the synced history for the assertions. One test covers a live reading that fits more than one
 * member; the other covers offline records, including one from an unknown member.
 */
package com.solbevio.btcontrol.bluettooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.solbevio.code.code.business.Account;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.code.db.WeightTmpDB;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.model.PutBase;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.ScaleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.stubdevice.BleScaleStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Readings of the scale stand-in, through the engine and controller, as the home page gets them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BLEControllerTest {

    /**
     * Weights from onDataChange go to one of the two lists by their isLock flag; matchIds and
     * history stay null until the listener sets them, which the offline test relies on.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<WeightEntity> unlocked = new ArrayList<>();
    private final List<WeightEntity> locked = new ArrayList<>();
    private List<Integer> matchIds;
    private List<PutBase> history;
    private BLEController controller;

    /**
     * Builds a member of account 7 (man, 175 cm) and stores one earlier weighing of lastWeight for
     * it in WeightDataDB; the live test's matching is judged against these stored last weights.
     */
    private RoleInfo role(int id, float lastWeight) {
        RoleInfo role = new RoleInfo();
        role.setAccount_id(7);
        role.setId(id);
        role.setSex("男");
        role.setHeight(175);
        role.setBirthday("1990-01-01");
        WeightEntity last = new WeightEntity();
        last.setAccount_id(7);
        last.setRole_id(id);
        last.setWeight_time("2024-05-01 08:00:00");
        last.setWeight(lastWeight);
        WeightDataDB.getInstance(context).create(last);
        return role;
    }

    @Before
    public void setUp() {
        AccountEntity entity = new AccountEntity();
        entity.setId(7);
        Account account = Account.getInstance(context);
        account.setAccountInfo(entity);
        // Last weights 60, 62.5 and 70 kg: a 61.5 kg reading is 1.5 kg from member 1, 1 kg from
        // member 2 and 8.5 kg from member 3.
        account.storeRoles(Arrays.asList(role(1, 60f), role(2, 62.5f), role(3, 70f)));
        controller = BLEController.create(context);
        // The listener is set before any stub traffic, so every callback from the tests below is
        // captured.
        controller.setOnBLEChangeListener(new BLEController.OnBlEChangeListener() {
            @Override
            public void onMachRole(WeightEntity weightEntity, ArrayList<Integer> ids) {
                matchIds = ids;
            }

            @Override
            public void onDataChange(boolean isLock, WeightEntity weight) {
                (isLock ? locked : unlocked).add(weight);
            }

            @Override
            public void onStateChange(int state, String msg, int currentid) {
            }

            @Override
            public void onBound(ScaleInfo scaleInfo, String msg, int status) {
            }

            @Override
            public void syncHistoryEnd(List<PutBase> puts) {
                history = puts;
            }
        });
    }

    @Test
    public void aReadingFittingSeveralMembersWaitsForTheChoiceNearestFirst() {
        // A 61.5 kg reading with impedance 500: it gives two unlocked updates and no locked one
        // while the member is still open.
        new BleScaleStub(context).weigh(61.5f, 500);

        assertEquals(2, unlocked.size());
        assertTrue(locked.isEmpty());
        // Members 1 (60 kg) and 2 (62.5 kg) are within reach; 2 is nearer. Member 3 is not.
        assertEquals(Arrays.asList(2, 1), matchIds);

        // Choosing member 2 locks the pending reading to it; the locked entity keeps the weight
        // and the impedance in r1.
        controller.reSelecteRole(2);
        assertEquals(1, locked.size());
        assertEquals(2, locked.get(0).getRole_id());
        assertEquals(61.5f, locked.get(0).getWeight(), 0);
        assertEquals(500, locked.get(0).getR1(), 0);
    }

    @Test
    public void offlineRecordsOfKnownMembersAreStoredTheOthersWaitToBeClaimed() {
        BleScaleStub scale = new BleScaleStub(context);
        // Member 1 is stored, id 99 is not among the stored members; the last argument is a
        // millisecond timestamp.
        scale.sendRecord(1, 60.4f, 520, 1714550400000L);
        scale.sendRecord(99, 80f, 480, 1714554000000L);
        // Ending the records is what triggers syncHistoryEnd with the stored list.
        scale.endRecords();

        // Only member 1's record comes back, with body fat filled in; the id 99 record is counted
        // in WeightTmpDB under account 7, and no match prompt is raised.
        assertEquals(1, history.size());
        WeightEntity stored = (WeightEntity) history.get(0);
        assertEquals(1, stored.getRole_id());
        assertTrue(stored.getAxunge() > 0);
        RoleInfo member = Account.getInstance(context).findRole(7, 1);
        assertEquals(60.4f, WeightDataDB.getInstance(context).findLastRoleDataByRoleId(member).getWeight(), 0);
        assertEquals(1, WeightTmpDB.getInstance(context).getCount(7));
        assertNull(matchIds);
    }
}
