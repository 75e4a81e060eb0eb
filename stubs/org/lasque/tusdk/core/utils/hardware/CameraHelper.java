package org.lasque.tusdk.core.utils.hardware;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stands in for the TuSDK photo SDK's camera helper.
 */
public class CameraHelper {

    /** True when the device has no camera. */
    public static boolean showAlertIfNotSupportCamera(Context context) {
        return !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }
}
