package com.solbevio.btcontrol.wifi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solbevio.code.MyApplication;
import com.solbevio.community.Utils.SharedPreferencesUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The scale's set-up packets: only a whole packet with the right checksum counts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class DataUtilsTest {

    // A5 | 02 | 08 | MAC 112233445566 | product 0001 | checksum 70, then the rest of the buffer
    private static final String DEVICE = "A502081122334455660001" + "70" + "0000";
    private static final String DEVICE_BAD_SUM = "A502081122334455660001" + "71" + "0000";

    @Test
    public void deviceReportWithBadChecksumIsRefused() {
        SharedPreferencesUnit prefs = SharedPreferencesUnit.getInstance(RuntimeEnvironment.getApplication());
        // The preferences object outlives a test: start without a MAC.
        prefs.put("mac", "");

        assertFalse(DataUtils.isCmd(DEVICE_BAD_SUM));
        assertFalse(DataUtils.isDeviceRequstCmd(DEVICE_BAD_SUM));
        assertEquals("", prefs.get("mac"));

        assertTrue(DataUtils.isDeviceRequstCmd(DEVICE));
        assertEquals("11:22:33:44:55:66", DataUtils.getGMac(prefs.get("mac")));
        assertEquals(1, DataUtils.HexToInt(prefs.get("productId")));
    }
}
