package com.solbevio.btcontrol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solbevio.btcontrol.account.LogonActivity;
import com.solbevio.btcontrol.helper.RoleAddActivityUtils;
import com.solbevio.btcontrol.homePage.NewMainActivity;
import com.solbevio.code.code.business.Account;

/**
 * The launcher: sends a logged-in account without a main role to add one, an account or visitor
 * with a main role to the main screen, and anyone else to the logon choices.
 */
public class LaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Account account = Account.getInstance(this);
        if (account.isAccountLogined() && !account.hasMainRole()) {
            RoleAddActivityUtils.startActivityFromRegisterActiviy(this);
        } else if (account.hasMainRole()) {
            startActivity(new Intent(this, NewMainActivity.class));
        } else {
            startActivity(new Intent(this, LogonActivity.class));
        }
        finish();
    }
}
