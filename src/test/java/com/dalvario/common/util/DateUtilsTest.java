package com.dalvario.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void monthEndsAndDayStepsRollOver() {
        // 2016 is a leap year, so February ends on the 29th.
        assertTrue(DateUtils.isLastDayOfMonth("2016-02-29"));
        assertFalse(DateUtils.isLastDayOfMonth("2016-02-28"));
        assertEquals(29, DateUtils.getDaysInMonth(2016, 2));
        assertEquals(28, DateUtils.getDaysInMonth(2017, 2));
        // Stepping past December 31 rolls over into the next year.
        assertEquals("2018-01-01", DateUtils.getNextDay("2017-12-31"));
        assertEquals("2018-02-28", DateUtils.getPreviousDay("2018-03-01"));
    }

    @Test
    public void comparesDates() {
        // compareDates returns 1, -1 or 0 when the first date is later than, earlier than or equal
        // to the second.
        assertEquals(1, DateUtils.compareDates("2020-03-02", "2020-03-01"));
        assertEquals(-1, DateUtils.compareDates("2019-12-31", "2020-01-01"));
        assertEquals(0, DateUtils.compareDates("2020-01-01", "2020-01-01"));
        assertEquals("星期一", DateUtils.getWeekdayName("2024-01-01"));
    }

    @Test
    public void priceLabelsShowOnlyFinitePositiveNumbers() {
        assertEquals("100", NumberUtils.formatPositive(100.0));
        // An infinite price is shown as two em dashes instead of a number.
        assertEquals("\u2014\u2014", NumberUtils.formatPositive(Double.POSITIVE_INFINITY));
    }
}
