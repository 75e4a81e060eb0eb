/*
 * Opens the weight goal screen or the initial weight screen for a role via startActivityForResult,
 * choosing the stone-unit activity or the standard one from the weight unit in Config. The result
 * returns to the calling activity's onActivityResult with the given request code.
 */
package com.solbevio.btcontrol.helper;

import android.app.Activity;
import android.content.Intent;

import com.solbevio.btcontrol.account.role.STWeightGoalActivity;
import com.solbevio.btcontrol.account.role.STWeightInitActivity;
import com.solbevio.btcontrol.account.role.WeightGoalActivity;
import com.solbevio.btcontrol.account.role.WeightInitActivity;
import com.solbevio.code.code.business.Config;
import com.solbevio.code.model.RoleInfo;

public class WeightSetActivityUtils {
    public static void startGoalWeightFromActivity(Activity ctx, RoleInfo roleInfo, int requestCode, boolean isAddRole) {
        Intent intent = null;
        // 1403: stone weight unit
        if (Config.getInstance(ctx).getIntWeightUnit() == 1403) {
            intent = new Intent(ctx, STWeightGoalActivity.class);
        } else {
            intent = new Intent(ctx, WeightGoalActivity.class);
        }

        // The two screens receive different extras: the goal screen gets the add-role flag under
        // "KEY_FROM_ADD_ROLE", while the init screen gets the caller tag under "type".
        intent.putExtra("KEY_FROM_ADD_ROLE", isAddRole);
        intent.putExtra(RoleInfo.ROLE_KEY, roleInfo);
        // REORDER_TO_FRONT brings an existing instance of the target activity forward instead of
        // stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        ctx.startActivityForResult(intent, requestCode);
    }

    public static void startInitWeightFromActivity(Activity ctx, RoleInfo roleInfo, int requestCode, String from) {
        int weightUnit = Config.getInstance(ctx).getIntWeightUnit();
        Intent intent = new Intent();
        if (weightUnit == 1403) {
            intent.setClass(ctx, STWeightInitActivity.class);
        } else {
            intent.setClass(ctx, WeightInitActivity.class);
        }
        intent.putExtra("type", from);
        intent.putExtra(RoleInfo.ROLE_KEY, roleInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        ctx.startActivityForResult(intent, requestCode);
    }
}
