/*
 * Starts RoleAddActivity with a Bundle extra holding an int that marks where the launch came from.
 * The same constant string is both the extra's key and the int's key inside the bundle. Two
 * methods start it plainly; the other two start it for a result, so the result returns to the
 * calling activity or fragment with the given request code.
 */
package com.solbevio.btcontrol.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.solbevio.btcontrol.account.role.RoleAddActivity;

public class RoleAddActivityUtils {
    private static final String ROLE_ADD_ACTIVITY = "RoleAddActivity";

    /**
     * Origin codes read back from the bundle; value 2 is sent by both for-result methods, whether
     * the caller is an activity or a fragment.
     */
    private static final int ROLE_ADD_ACTIVITY_FROM_RegisterActivity = 0;
    private static final int ROLE_ADD_ACTIVITY_FROM_ACTIVITY = 1;
    private static final int ROLE_ADD_ACTIVITY_FROM_FRAGMENT = 2;
    public static void startActivityFromActiviy(Activity context)
    {
        Intent intent = new Intent(context,RoleAddActivity.class);
        Bundle roleAddActivityBundle = new Bundle();
        roleAddActivityBundle.putInt(ROLE_ADD_ACTIVITY, ROLE_ADD_ACTIVITY_FROM_ACTIVITY);
        intent.putExtra(ROLE_ADD_ACTIVITY,roleAddActivityBundle);
        context.startActivity(intent);
    }
    public static void startActivityFromRegisterActiviy(Activity context)
    {
        Intent intent = new Intent(context,RoleAddActivity.class);
        Bundle roleAddActivityBundle = new Bundle();
        roleAddActivityBundle.putInt(ROLE_ADD_ACTIVITY, ROLE_ADD_ACTIVITY_FROM_RegisterActivity);
        intent.putExtra(ROLE_ADD_ACTIVITY,roleAddActivityBundle);
        context.startActivity(intent);
    }
    public static void startActivityFormResultFromActivity(Activity activity, int requestCode)
    {
        Intent intent = new Intent(activity,RoleAddActivity.class);
        Bundle roleAddActivityBundle = new Bundle();
        roleAddActivityBundle.putInt(ROLE_ADD_ACTIVITY, ROLE_ADD_ACTIVITY_FROM_FRAGMENT);
        intent.putExtra(ROLE_ADD_ACTIVITY,roleAddActivityBundle);
        activity.startActivityForResult(intent,requestCode);
    }
    public static void startActivityFormResultFromFragment(Fragment fragment, int requestCode)
    {
        // The fragment must be attached, so that getActivity() returns its host activity.
        Intent intent = new Intent(fragment.getActivity(),RoleAddActivity.class);
        Bundle roleAddActivityBundle = new Bundle();
        roleAddActivityBundle.putInt(ROLE_ADD_ACTIVITY, ROLE_ADD_ACTIVITY_FROM_FRAGMENT);
        intent.putExtra(ROLE_ADD_ACTIVITY,roleAddActivityBundle);
        // Starting through the fragment delivers the result to the fragment's own
        // onActivityResult.
        fragment.startActivityForResult(intent,requestCode);
    }
}
