/*
 * Checks the text forms of durations. 1500 minutes is 1440 plus 60, which gives "1 day, 1 hour".
 * formatSeconds(90) drops the 30 leftover seconds. 3725 seconds is 1 hour, 2 minutes and 5
 * seconds, shown as "1:02:05".
 */
package com.vallalix.android.tapzoo.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeFormatterTest {

    @Test
    public void formatsDurationsAndClocks() {
        assertEquals("1 hour, 30 minutes", TimeFormatter.formatMinutes(90));
        assertEquals("1 day, 1 hour", TimeFormatter.formatMinutes(1500));
        assertEquals("1 minute", TimeFormatter.formatSeconds(90));
        assertEquals("1:02:05", TimeFormatter.formatClock(3725));
        assertEquals("1:05", TimeFormatter.formatClock(65));
    }
}
