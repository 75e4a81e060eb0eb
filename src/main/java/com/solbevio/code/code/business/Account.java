package com.solbevio.code.code.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.solbevio.code.code.db.RoleDB;
import com.solbevio.code.code.db.WeightDataDB;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.model.RoleInfo;
import com.solbevio.code.model.WeightEntity;
import com.solbevio.code.model.wifi.WifiScaleEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The account on this device: the logged-in account (or the visitor's, id 0), its current role and
 * main role, its Wi-Fi scale, and whether its data has been loaded from the server. All of it
 * survives a restart (preferences); the account's roles are kept in RoleDB.
 */
public class Account {

    private static final String PREFS = "account";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_ROLE = "role";
    private static final String KEY_MAIN_ROLE = "main_role";
    private static final String KEY_WIFI_SCALE = "wifi_scale_";
    private static final String KEY_LOADED_ACCOUNTS = "loaded_accounts";
    private static final String KEY_APP_LOGINED = "app_logined";
    /**
     * A reading belongs to a role whose last weight is at most this far from it (kg).
     */
    private static final float MATCH_RANGE = 3f;

    private static Account instance;

    private final Context context;
    private final SharedPreferences prefs;
    private AccountEntity accountInfo;
    private RoleInfo roleInfo;
    private RoleInfo mainRoleInfo;

    Account(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        accountInfo = read(KEY_ACCOUNT, AccountEntity.class);
        roleInfo = read(KEY_ROLE, RoleInfo.class);
        mainRoleInfo = read(KEY_MAIN_ROLE, RoleInfo.class);
        if (accountInfo == null) {
            accountInfo = new AccountEntity();
        }
        if (roleInfo == null) {
            roleInfo = new RoleInfo();
        }
        if (mainRoleInfo == null) {
            mainRoleInfo = new RoleInfo();
        }
    }

    public static synchronized Account getInstance(Context context) {
        // One instance per application: the context's own when it has none.
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new Account(app);
        }
        return instance;
    }

    private <T> T read(String key, Class<T> clazz) {
        return JsonMapper.fromJson(prefs.getString(key, null), clazz);
    }

    private void write(String key, Object value) {
        prefs.edit().putString(key, value == null ? null : JsonMapper.toJson(value)).apply();
    }

    // ---------------------------- account ----------------------------

    /**
     * The account; an empty one (id 0) for a visitor or after logout, never null.
     */
    public AccountEntity getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo(AccountEntity accountInfo) {
        this.accountInfo = accountInfo == null ? new AccountEntity() : accountInfo;
        write(KEY_ACCOUNT, this.accountInfo);
    }

    public boolean isAccountLogined() {
        return accountInfo.getId() > 0;
    }

    public boolean isPhoneBound() {
        return !TextUtils.isEmpty(accountInfo.getPhone());
    }

    public boolean isQQBound() {
        return !TextUtils.isEmpty(accountInfo.getQq());
    }

    public boolean isSinaBound() {
        return !TextUtils.isEmpty(accountInfo.getSina_blog());
    }

    public boolean isWeixinBound() {
        return !TextUtils.isEmpty(accountInfo.getWeixin());
    }

    /**
     * True until some account has logged in on this device.
     */
    public boolean isLoginFirst() {
        return !prefs.getBoolean(KEY_APP_LOGINED, false);
    }

    public void setAppLogined() {
        prefs.edit().putBoolean(KEY_APP_LOGINED, true).apply();
    }

    /**
     * Whether the whole data of the current account has been loaded from the server once.
     */
    public boolean isCurrentAccountDataLoaded() {
        return loadedAccounts().contains(String.valueOf(accountInfo.getId()));
    }

    public void setLoadFinishedAccounts(String accountId) {
        Set<String> accounts = loadedAccounts();
        accounts.add(accountId);
        prefs.edit().putString(KEY_LOADED_ACCOUNTS, TextUtils.join(",", accounts)).apply();
    }

    private Set<String> loadedAccounts() {
        return new HashSet<>(Arrays.asList(prefs.getString(KEY_LOADED_ACCOUNTS, "").split(",")));
    }

    // ---------------------------- current and main role ----------------------------

    /**
     * The role being shown and weighed; an empty one (id 0) when none is chosen.
     */
    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo == null ? new RoleInfo() : roleInfo;
        write(KEY_ROLE, this.roleInfo);
    }

    /**
     * The account holder's own role (the visitor's has id -1); an empty one (id 0) when none.
     */
    public RoleInfo getMainRoleInfo() {
        return mainRoleInfo;
    }

    public void setMainRoleInfo(RoleInfo mainRoleInfo) {
        this.mainRoleInfo = mainRoleInfo == null ? new RoleInfo() : mainRoleInfo;
        write(KEY_MAIN_ROLE, this.mainRoleInfo);
    }

    public boolean hasMainRole() {
        return mainRoleInfo.getId() != 0;
    }

    /**
     * Whether the current role is the main role.
     */
    public boolean isMainRole() {
        return hasMainRole() && roleInfo.getId() == mainRoleInfo.getId();
    }

    public boolean isMainRole(RoleInfo role) {
        return role != null && hasMainRole() && role.getId() == mainRoleInfo.getId();
    }

    // ---------------------------- the account's roles ----------------------------

    /**
     * Every role of the current account.
     */
    public ArrayList<RoleInfo> findRoleALL() {
        return RoleDB.getInstance(context).findAll(accountInfo.getId());
    }

    /**
     * The family members: every role of the current account but the main role.
     */
    public ArrayList<RoleInfo> findRoles() {
        ArrayList<RoleInfo> roles = findRoleALL();
        for (int i = roles.size() - 1; i >= 0; i--) {
            if (isMainRole(roles.get(i))) {
                roles.remove(i);
            }
        }
        return roles;
    }

    /**
     * The stored role, or null.
     */
    public RoleInfo findRole(long accountId, long roleId) {
        return RoleDB.getInstance(context).findRoleById(accountId, roleId);
    }

    public void storeRole(RoleInfo role) {
        RoleDB.getInstance(context).create(role);
    }

    public void storeRoles(List<RoleInfo> roles) {
        for (RoleInfo role : roles) {
            storeRole(role);
        }
    }

    public void updateRole(RoleInfo role) {
        RoleDB.getInstance(context).modify(role);
    }

    /**
     * Replaces the current account's roles with the server's list, and refreshes the current and
     * main role from it.
     */
    public void updateRoles(List<RoleInfo> roles) {
        if (roles == null) {
            return;
        }
        RoleDB roleDB = RoleDB.getInstance(context);
        roleDB.removeAll(accountInfo.getId());
        for (RoleInfo role : roles) {
            roleDB.create(role);
            if (role.getId() == roleInfo.getId()) {
                setRoleInfo(role);
            }
            if (role.getId() == mainRoleInfo.getId()) {
                setMainRoleInfo(role);
            }
        }
    }

    /**
     * Drops a deleted role from the device.
     */
    public void clearAllData(RoleInfo role) {
        RoleDB.getInstance(context).remove(role);
    }

    /**
     * The roles a new reading may belong to: those whose last weighing is within MATCH_RANGE of
     * it. Empty when none is.
     */
    public ArrayList<RoleInfo> matchRole(WeightEntity weight) {
        ArrayList<RoleInfo> matched = new ArrayList<>();
        for (RoleInfo role : findRoleALL()) {
            WeightEntity last = WeightDataDB.getInstance(context).findLastRoleDataByRoleId(role);
            if (last != null && Math.abs(last.getWeight() - weight.getWeight()) <= MATCH_RANGE) {
                matched.add(role);
            }
        }
        return matched;
    }

    // ---------------------------- Wi-Fi scale ----------------------------

    /**
     * The current account's Wi-Fi scale; null when it has none.
     */
    public WifiScaleEntity getWifiScaleInfo() {
        return read(KEY_WIFI_SCALE + accountInfo.getId(), WifiScaleEntity.class);
    }

    public void setWifiScaleInfo(WifiScaleEntity wifiScaleInfo) {
        write(KEY_WIFI_SCALE + accountInfo.getId(), wifiScaleInfo);
    }
}
