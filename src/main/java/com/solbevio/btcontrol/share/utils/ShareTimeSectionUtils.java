package com.solbevio.btcontrol.share.utils;

import java.util.Calendar;

/**
 * Picks the share and report theme for the time of day, with the same hours as the share cards:
 * 5-11 day, 12-18 dusk, 19-4 night.
 */
public class ShareTimeSectionUtils {

    public static ShareTimeImp getShareTimeImp() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour >= 12 && hour < 19) {
            return new AtDuskRealize();
        } else if (hour >= 5 && hour < 12) {
            return new DayTimeRealize();
        } else {
            return new NightRealize();
        }
    }
}
