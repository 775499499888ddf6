/*
 * Opens tile 16 after signing in and checks two behaviours against the stub backend's balance
 * readings. The first test taps get value, confirms through the backend log that the command went
 * out, then advances the main looper 10 s so that the delayed re-fetch runs and the reading
 * changes. The second test switches the event range to a week. It then reopens the screen under a
 * changed and then a restored principalId, to show that the chosen range is stored for each user.
 */
package com.brironia.icma_android.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brironia.icma_android.AppRunner;
import com.brironia.icma_android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;

/** The balance's latest value and its events, against the stand-in's readings (stubs/backend/devices/balance/). */
@RunWith(RobolectricTestRunner.class)
public class BalanceTest {

    private final AppRunner app = new AppRunner();

    private Activity open() throws Exception {
        // Tile 16 with no inner view to tap; each call starts a new detail screen.
        return app.openTile(16, 0);
    }

    @Test
    public void getValueWeighsAgainAndShowsTheNewReadingWithItsTime() throws Exception {
        app.signIn();
        app.settle(1000, 20000);
        Activity detail = open();
        TextView value = detail.findViewById(R.id.balance_latest_value);
        String before = value.getText().toString();
        // The message argument shows the text on failure; a reading ends in " g".
        assertTrue(before, before.endsWith(" g"));
        // The timestamp must start with a two-digit day, a three-letter month and a four-digit
        // year, then the time.
        assertTrue(((TextView) detail.findViewById(R.id.balance_latest_timestamp)).getText().toString().matches("\\d\\d-\\w{3}-\\d{4} .*"));

        detail.findViewById(R.id.balance_get_value_button).performClick();
        AppRunner.idle(1000);
        // The log line shows the command for balance-1 was posted and answered with 200.
        assertTrue(Files.readString(Path.of("stubs/.run/backend.log")).contains("/devices/balance-1/command -> 200"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the screen fetches the reading 10 s later
        // Idles again so the fetched reading lands in the view.
        AppRunner.idle(1000);
        assertNotEquals(before, value.getText().toString());
        assertTrue(value.getText().toString().endsWith(" g"));
    }

    /** The range shown and the number of events listed. */
    private static String events(Activity detail) {
        RecyclerView list = detail.findViewById(R.id.balance_event_recycler_view);
        // Gives "range: count", so one string compares both; the substring(11) below relies on
        // "Last hour: " and "Last week: " both being 11 characters long.
        return ((TextView) detail.findViewById(R.id.filter_type)).getText() + ": " + list.getAdapter().getItemCount();
    }

    @Test
    public void theEventRangeChosenIsKeptForThatUserOnly() throws Exception {
        app.signIn();
        app.settle(1000, 20000);
        Activity detail = open();
        String lastHour = events(detail);
        assertTrue(lastHour, lastHour.startsWith("Last hour: "));

        detail.findViewById(R.id.calendar_icon).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        ((RadioGroup) filter.findViewById(R.id.filter_radio_group)).check(R.id.week);
        filter.findViewById(R.id.apply_button).performClick();
        AppRunner.idle(1000);
        String lastWeek = events(detail);
        assertTrue(lastWeek, lastWeek.startsWith("Last week: ")
                && Integer.parseInt(lastWeek.substring(11)) > Integer.parseInt(lastHour.substring(11)));

        detail.finish();
        // A new screen for the same user opens on the week range again.
        assertEquals(lastWeek, events(open()));
        String user = AppRunner.preferences().getString("principalId", null);
        // commit writes at once, so the next open sees the other user; that user has no stored
        // range and gets Last hour.
        AppRunner.preferences().edit().putString("principalId", "another-user").commit();
        assertEquals(lastHour, events(open()));
        // Restoring the original id brings the week back, which shows the other user's visit did
        // not overwrite it.
        AppRunner.preferences().edit().putString("principalId", user).commit();
        assertEquals(lastWeek, events(open()));
    }
}
