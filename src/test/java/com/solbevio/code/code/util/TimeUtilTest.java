/*
 * Checks TimeUtil's string-date helpers: adding and subtracting days across month and year ends,
 * whole-day gaps, month lengths in leap and common years, millisecond timestamps, date
 * reformatting and age from a birthday.
 */
package com.solbevio.code.code.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

public class TimeUtilTest {

    @Test
    public void dayArithmeticCrossesMonthAndYearEnds() throws Exception {
        assertEquals("2024-02-01", TimeUtil.addDay("2024-01-31", 1));
        assertEquals("2023-12-26 08:30:00", TimeUtil.minusDay("2024-01-02 08:30:00", 7));
        // Only the date part counts under the yyyy-MM-dd pattern: 2024-02-28 to 2024-03-02 is 3
        // days (28, 29, 1, 2) in the leap year, even though only about 2 days and 2 hours pass.
        assertEquals(3, TimeUtil.getGapDays("yyyy-MM-dd", "2024-02-28 23:00:00", "2024-03-02 01:00:00"));
        assertEquals(29, TimeUtil.getDaysWithDate("2024-02-01"));
        assertEquals(28, TimeUtil.getDaysWithDate("2023-02-01"));
    }

    @Test
    public void timestampsAreMillisAndBadTextGivesZero() {
        long ts = TimeUtil.getTimestamp("2024-03-05 10:20:30");
        assertEquals("2024-03-05 10:20:30", TimeUtil.parseTimes(ts));
        // The timestamp falls one calendar day after 2024-03-04, so the gap is 1.
        assertEquals(1, TimeUtil.getTwoDay(ts, "2024-03-04"));
        assertEquals("03/05", TimeUtil.dateFormatChange("2024-03-05", "yyyy-MM-dd", "MM/dd"));
        // Unparsable text gives 0 rather than an exception.
        assertEquals(0, TimeUtil.getTimestamp("not a time"));
    }

    @Test
    public void ageCountsOnlyBirthdaysAlreadyPassed() {
        Calendar birthday = Calendar.getInstance();
        // Birthday computed from today, so the test holds on any run date.
        birthday.add(Calendar.YEAR, -18);
        assertEquals(18, TimeUtil.getAgeThroughBirthday(TimeUtil.getDateToString(birthday.getTime(), "yyyy-MM-dd")));
        // One day later the 18th birthday has not yet passed, so the age drops to 17.
        birthday.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(17, TimeUtil.getAgeThroughBirthday(TimeUtil.getDateToString(birthday.getTime(), "yyyy-MM-dd")));
    }
}
