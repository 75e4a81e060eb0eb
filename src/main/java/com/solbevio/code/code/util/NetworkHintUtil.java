package com.solbevio.code.code.util;

import android.content.Context;
import android.widget.Toast;

import com.solbevio.code.R;

/**
 * Checks the network before a community action and tells the user when there is none.
 */
public class NetworkHintUtil {

    /**
     * True when connected; otherwise shows the no-network toast and returns false.
     */
    public static boolean judgeNetWork(Context context) {
        if (NetWorkUtil.isNetworkConnected(context)) {
            return true;
        }
        Toast.makeText(context, R.string.no_net, Toast.LENGTH_SHORT).show();
        return false;
    }
}
