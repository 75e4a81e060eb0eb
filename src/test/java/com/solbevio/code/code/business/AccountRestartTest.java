/*
 * Checks that Account's login, role and loaded-data state persists. Each test writes through the
 * shared Account.getInstance object, then builds a new Account over the same context, which only
 * knows what was stored. The tests cover a logged-in account with a main and a child role, a
 * visitor whose role id is -1, and the state that logout leaves. Assertions compare role ids and
 * flags rather than the RoleInfo objects the test created.
 */
package com.solbevio.code.code.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solbevio.code.MyApplication;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.model.RoleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * What Account holds must be there again after a restart (a new Account over the same storage).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class AccountRestartTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Only the account id, role id and a nickname are set; nothing else on RoleInfo is needed for
     * these checks.
     */
    private static RoleInfo role(int accountId, int id) {
        RoleInfo role = new RoleInfo();
        role.setAccount_id(accountId);
        role.setId(id);
        role.setNickname("role" + id);
        return role;
    }

    /**
     * Logs in account 7 with a phone number and stores roles 3 and 4. Role 3 becomes the main role
     * and role 4 the current one, and account "7" is marked as loaded; later assertions depend on
     * each of these values.
     */
    private void login() {
        Account account = Account.getInstance(context);
        AccountEntity entity = new AccountEntity();
        entity.setId(7);
        entity.setPhone("13800000000");
        account.setAccountInfo(entity);
        RoleInfo main = role(7, 3);
        RoleInfo child = role(7, 4);
        account.storeRoles(Arrays.asList(main, child));
        account.setMainRoleInfo(main);
        account.setRoleInfo(child);
        // The id string matches the account id 7, which lets isCurrentAccountDataLoaded answer
        // true after the restart.
        account.setLoadFinishedAccounts("7");
    }

    @Test
    public void loggedInAccountAndItsRolesSurvive() {
        login();

        // A new instance rather than getInstance, so the assertions see only what was kept in
        // storage.
        Account restarted = new Account(context);
        assertTrue(restarted.isAccountLogined());
        assertTrue(restarted.isPhoneBound());
        assertEquals(3, restarted.getMainRoleInfo().getId());
        assertEquals(4, restarted.getRoleInfo().getId());
        // False because the current role 4 is not the main role 3.
        assertFalse(restarted.isMainRole());
        assertTrue(restarted.isCurrentAccountDataLoaded());
        assertEquals(2, restarted.findRoleALL().size());
        // The family members are the roles but the main one.
        assertEquals(4, restarted.findRoles().get(0).getId());
    }

    @Test
    public void visitorSurvivesWithItsRole() {
        // As the visitor button sets it up: no account, a role of id -1 as current and main role.
        Account account = Account.getInstance(context);
        // An empty AccountEntity means no account, so isAccountLogined reads false below.
        account.setAccountInfo(new AccountEntity());
        RoleInfo visitor = role(0, -1);
        account.storeRole(visitor);
        account.setRoleInfo(visitor);
        account.setMainRoleInfo(visitor);

        Account restarted = new Account(context);
        assertFalse(restarted.isAccountLogined());
        assertTrue(restarted.hasMainRole());
        assertEquals(-1, restarted.getMainRoleInfo().getId());
        // True here because the current and main role are the same role, -1.
        assertTrue(restarted.isMainRole());
        assertEquals(1, restarted.findRoleALL().size());
    }

    @Test
    public void logoutSurvivesWithoutAccountOrMainRole() {
        login();
        // As logging out leaves it.
        Account account = Account.getInstance(context);
        // Empty RoleInfo objects replace the main and current roles, and hasMainRole then reads
        // false after the restart.
        account.setMainRoleInfo(new RoleInfo());
        account.setRoleInfo(new RoleInfo());
        account.setAccountInfo(new AccountEntity());

        Account restarted = new Account(context);
        assertFalse(restarted.isAccountLogined());
        assertFalse(restarted.hasMainRole());
        // Login marked account "7" as loaded, but with no account logged in the check answers
        // false.
        assertFalse(restarted.isCurrentAccountDataLoaded());
    }
}
