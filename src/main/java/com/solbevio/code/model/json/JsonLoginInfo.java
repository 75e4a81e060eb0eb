/*
 * Jackson builds this holder with the no-argument constructor, then fills it through the setters
 * by matching the JSON keys account, role and remind to the property names, and skips any other
 * key.
 */
package com.solbevio.code.model.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.solbevio.code.model.AccountEntity;
import com.solbevio.code.model.RemindeWeightTimeInfo;
import com.solbevio.code.model.RoleInfo;

import java.util.ArrayList;

/**
 * The answer to a login or register: the account, its roles and its weigh-in reminders.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JsonLoginInfo {
    private AccountEntity account;
    private ArrayList<RoleInfo> role;
    private ArrayList<RemindeWeightTimeInfo> remind;

    /**
     * Jackson needs this constructor. Each field stays null until its key is read.
     */
    public JsonLoginInfo() {
    }

    public AccountEntity getAccount() {
        return account;
    }

    public void setAccount(AccountEntity account) {
        this.account = account;
    }

    /**
     * This is null when the answer has no role key, so check it before looping over it.
     */
    public ArrayList<RoleInfo> getRole() {
        return role;
    }

    public void setRole(ArrayList<RoleInfo> role) {
        this.role = role;
    }

    /**
     * This is null when the answer has no remind key, so a caller must handle that case.
     */
    public ArrayList<RemindeWeightTimeInfo> getRemind() {
        return remind;
    }

    public void setRemind(ArrayList<RemindeWeightTimeInfo> remind) {
        this.remind = remind;
    }
}
