/*
 * Checks the run dial of qPCR tile 1 against the run the stub backend reports for block 1. The
 * default zone is set to Asia/Kolkata for both java.util and Joda, so the start and end times must
 * be shown converted from UTC. The test then puts a new one-hour run in place through the stub's
 * control endpoint and waits past a poll for the dial to follow. The finally block clears the stub
 * run and restores both default zones so that later tests are unaffected.
 */
package com.brironia.icma_android.dial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brironia.icma_android.AppRunner;
import com.brironia.icma_android.view.BigDialView;

import org.joda.time.DateTimeZone;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.TimeZone;

/** The run dial of a qPCR instrument's detail screen, against the stand-in's run of its block. */
@RunWith(RobolectricTestRunner.class)
public class DialFragmentTest {

    private final AppRunner app = new AppRunner();

    private static int seconds(String hhmmss) {
        // Parses HH:mm:ss as a time of day, so it only handles values under 24 h.
        return LocalTime.parse(hhmmss).toSecondOfDay();
    }

    @Test
    public void theDialShowsTheBlocksRunInLocalTimeAndFollowsANewRun() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        DateTimeZone.setDefault(DateTimeZone.forID("Asia/Kolkata"));
        try {
            app.signIn();
            app.settle(1000, 20000);
            Activity detail = app.openTile(1, 0);
            AppRunner.idle(2000);
            // Asks the backend directly for block 1's dial data, which gives the expected
            // remaining time and the run's times.
            JSONObject run = new JSONObject(AppRunner.ask("mag/svc/api/v3/instrument/dial", "{\"instrumentId\": \"qpcr-1\", \"blockId\": 1}"));
            BigDialView dial = AppRunner.views(detail.getWindow().getDecorView(), BigDialView.class).get(0);
            assertEquals(run.getInt("remainingTime"), seconds(dial.getTimeLeft()), 3);
            assertEquals("Running", dial.getStatus());
            assertEquals(60.0f, dial.getTemp(), 0);
            assertEquals(0xFFF4511E, dial.getFillColour());
            // The coloured segments are 40 x remaining / 7200 s, with 1 of leeway; for example,
            // 3600 s left gives 20.
            assertEquals(40 * run.getInt("remainingTime") / 7200, dial.getNumberOfSegmentsToColour(), 1);
            AppRunner.drawn(dial); // a redraw between two ticks keeps the fill
            assertEquals(2, dial.getState());
            DateTimeFormatter hhmm = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
            for (String time : new String[] {"startTime", "endTime"}) {
                String utc = run.getString(time);
                // Asia/Kolkata is UTC+5:30, hence 330 minutes: 09:00 AM UTC is shown as 02:30 PM.
                assertTrue(app.visibleTexts().contains(LocalTime.parse(utc, hhmm).plusMinutes(330).format(hhmm)));
            }

            AppRunner.control("stub/run", "{\"instrumentId\": \"qpcr-1\", \"blockId\": 1, \"name\": \"Run_2\", \"seconds\": 3600}");
            // Waits 11 s so that at least one poll picks up the new run.
            AppRunner.idle(11000);
            assertEquals(3600, seconds(dial.getTimeLeft()), 15);
            assertEquals(39, dial.getNumberOfSegmentsToColour());
        } finally {
            AppRunner.control("stub/run", "");
            TimeZone.setDefault(zone);
            DateTimeZone.setDefault(DateTimeZone.forTimeZone(zone));
        }
    }
}
