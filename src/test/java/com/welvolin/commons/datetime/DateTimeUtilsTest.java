/*
 * JUnit checks of DateTimeUtils: main's printed lines, first-to-last-second ranges for day, week,
 * month, ten days, quarter and year, parsing and formatting, readable durations, and
 * convertDateClass's ordering, null handling, errors and use from several threads. Ranges are
 * compared as getLongDateTime text, so these checks also depend on that format.
 */
package com.welvolin.commons.datetime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.DataFormatException;

import org.junit.Test;

public class DateTimeUtilsTest {

    /**
     * Turns a Date into yyyy-MM-dd HH:mm:ss text, as the expected values show, so a failing check
     * prints readable dates.
     */
    private static String longDate(Date date) {
        return DateTimeUtils.getLongDateTime(date);
    }

    @Test
    public void mainPrintsItsFourLines() throws Exception {
        // System.out is swapped for a buffer to capture main's output; the finally puts the
        // original back even if main throws, so later tests print normally.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            DateTimeUtils.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // \R splits on any line break, so the check holds with \n or \r\n endings; trim drops the
        // final break.
        String[] lines = printed.toString().trim().split("\\R");
        assertEquals(4, lines.length);
        assertEquals("03 Jun 2013", lines[0]);
        assertEquals("2013-06-03", lines[1]);
        assertTrue(Long.parseLong(lines[2]) > 0);
        assertEquals("true", lines[3]);
    }

    @Test
    public void rangesRunFromTheFirstToTheLastSecond() {
        Date day = DateTimeUtils.toLongDateTime("2024-02-14 15:30:00");
        Date[] range = DateTimeUtils.getDateArrByDay(day);
        assertEquals("2024-02-14 00:00:00", longDate(range[0]));
        assertEquals("2024-02-14 23:59:59", longDate(range[1]));

        range = DateTimeUtils.getDateArrByWeek(day); // a Wednesday: Monday to Sunday
        assertEquals("2024-02-12 00:00:00", longDate(range[0]));
        assertEquals("2024-02-18 23:59:59", longDate(range[1]));
        range = DateTimeUtils.getDateArrByWeek(DateTimeUtils.toLongDateTime("2024-02-18 15:30:00")); // its Sunday
        assertEquals("2024-02-12 00:00:00", longDate(range[0]));
        assertEquals("2024-02-18 23:59:59", longDate(range[1]));

        range = DateTimeUtils.getDateArrByMonth(day); // leap February
        assertEquals("2024-02-01 00:00:00", longDate(range[0]));
        assertEquals("2024-02-29 23:59:59", longDate(range[1]));

        // LASTTEN runs from the 21st to the month's end, here the 29th because 2024 is a leap
        // year.
        range = DateTimeUtils.getDateArrByTenDays(day, DateTimeUtils.LASTTEN);
        assertEquals("2024-02-21 00:00:00", longDate(range[0]));
        assertEquals("2024-02-29 23:59:59", longDate(range[1]));

        // The constant picks a quarter of the date's year, not the date's own quarter: a February
        // day with THIRDQUARTER gives July to September.
        range = DateTimeUtils.getDateArrByQuarter(day, DateTimeUtils.THIRDQUARTER);
        assertEquals("2024-07-01 00:00:00", longDate(range[0]));
        assertEquals("2024-09-30 23:59:59", longDate(range[1]));

        try {
            DateTimeUtils.getDateArrByQuarter(day, 5);
            fail("quarter 5 accepted");
        } catch (IllegalArgumentException expected) {
        }

        range = DateTimeUtils.getDateArrByYear(day);
        assertEquals("2024-01-01 00:00:00", longDate(range[0]));
        assertEquals("2024-12-31 23:59:59", longDate(range[1]));
    }

    @Test
    public void parseAndFormat() {
        // The Locale overload reads yyyy-MM-dd input and prints English month abbreviations,
        // giving Jun.
        assertEquals("03 Jun 2013", DateTimeUtils.formatDate("2013-06-03", "dd MMM yyyy", Locale.ENGLISH));
        assertEquals("2013-06-03", DateTimeUtils.formatDate("03 Jun 2013", "dd MMM yyyy", "yyyy-MM-dd"));
        // text that does not match the source format comes back unchanged
        assertEquals("June 3rd", DateTimeUtils.formatDate("June 3rd", "dd MMM yyyy", "yyyy-MM-dd"));
        // Adding 2 days to Feb 28 in 2024 passes Feb 29 and lands on Mar 1, time kept.
        assertEquals("2024-03-01 08:00:00", DateTimeUtils.addDate("2024-02-28 08:00:00", 2));
        // 90061000 ms = 86400000 (1 day) + 3600000 (1 hour) + 60000 (1 minute) + 1000 (1 second);
        // the expected text keeps its trailing space.
        assertEquals("1 days 1 hours 1 minutes 1 seconds ", DateTimeUtils.formatDuring(90061000L));
        // One minute ahead reads as future; 44 minutes back reads as half an hour ago.
        assertEquals("somewhere in the future", DateTimeUtils.parseReadableString(new Date(System.currentTimeMillis() + 60000)));
        assertEquals("half an hour ago", DateTimeUtils.parseReadableString(new Date(System.currentTimeMillis() - 44 * 60000)));
    }

    @Test
    public void convertDateClassOrdersTheDaysAndRejectsBadInput() throws Exception {
        // Days given later-first come back in ascending order, each at midnight.
        Date[] range = DateTimeUtils.convertDateClass("2024-05-20", "2024-05-02");
        assertEquals("2024-05-02 00:00:00", longDate(range[0]));
        assertEquals("2024-05-20 00:00:00", longDate(range[1]));

        range = DateTimeUtils.convertDateClass("2000-01-01", null); // paired with today
        assertEquals("2000-01-01 00:00:00", longDate(range[0]));
        // A null end is replaced by getSystemTranceDay, compared as an equal Date.
        assertEquals(DateTimeUtils.getSystemTranceDay(), range[1]);

        // callers on several threads each get their own days
        ExecutorService pool = Executors.newFixedThreadPool(4);
        // 2000 parses run on 4 threads; each result is paired with its input day, so a parse mixed
        // up between threads shows as a mismatch. Days stay within 1 to 28, so every generated
        // date exists in any month.
        List<Future<String>> parsed = new ArrayList<>();
        for (int i = 0; i < 2000; i++) {
            String day = String.format("20%02d-%02d-%02d", i % 100, i % 12 + 1, i % 28 + 1);
            parsed.add(pool.submit(() -> day + " " + DateTimeUtils.getShortDate(DateTimeUtils.convertDateClass(day, day)[0])));
        }
        pool.shutdown();
        for (Future<String> p : parsed) {
            String[] days = p.get().split(" ");
            assertEquals(days[0], days[1]);
        }

        try {
            // An empty start with a null end gives NullPointerException rather than a format
            // error.
            DateTimeUtils.convertDateClass("", null);
            fail("both sides empty");
        } catch (NullPointerException expected) {
        }
        try {
            // A day-first date or a slash on either side is a DataFormatException, whether the
            // other side is null or valid.
            DateTimeUtils.convertDateClass(null, "20-05-2024");
            fail("bad end format");
        } catch (DataFormatException expected) {
        }
        try {
            DateTimeUtils.convertDateClass("2024-05-20", "2024/05/21");
            fail("bad format on one side");
        } catch (DataFormatException expected) {
        }
    }
}
