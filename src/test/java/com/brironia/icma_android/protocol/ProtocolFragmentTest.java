/*
 * Opens tile 1's detail screen and reads its protocol table row by row into pipe-joined cell
 * texts, noting which row carries the current-step background. It then compares the shown
 * remaining time with the value the protocol endpoint reports, before and after two seconds pass.
 * Last, it turns a backend control on and waits for the app to end up on the login screen; the
 * finally block turns the control off again so later tests get normal answers.
 */
package com.brironia.icma_android.protocol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TableRow;
import android.widget.TextView;

import com.brironia.icma_android.AppRunner;
import com.brironia.icma_android.R;
import com.brironia.icma_android.login.activity.LoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

/** The protocol page of a qPCR instrument's detail screen, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolFragmentTest {

    @Test
    public void theTableMarksTheCurrentStepTheTimeCountsDownAndAForbiddenAnswerAsksToSignIn() throws Exception {
        AppRunner app = new AppRunner();
        app.signIn();
        app.settle(1000, 20000);
        Activity detail = app.openTile(1, 0);
        // Extra idle so the protocol page has loaded its table before it is read.
        AppRunner.idle(1500);
        List<String> rows = new ArrayList<>();
        int marked = -1;
        for (TableRow row : AppRunner.views(detail.findViewById(R.id.main_table), TableRow.class)) {
            // Rows with no cells are skipped, so the indices below count filled rows only.
            if (row.getChildCount() > 0) {
                StringBuilder cells = new StringBuilder();
                // Each cell's text is followed by a pipe, giving for example "Stage 2| |9x|".
                AppRunner.views(row, TextView.class).forEach(cell -> cells.append(cell.getText()).append('|'));
                // The shadow reports the resource the row's background was created from, which
                // marks the current step.
                if (shadowOf(row.getBackground()).getCreatedFromResId() == R.drawable.rounded_currentstep_transparent_row) {
                    marked = rows.size();
                }
                rows.add(cells.toString());
            }
        }
        assertEquals(10, rows.size());
        assertEquals("Stage 2| |9x|", rows.get(3));
        // The sixth filled row, Step 2, is the current step.
        assertEquals(5, marked);
        assertEquals("Step 2|60.0°C|01:00|", rows.get(5));
        // Asks the endpoint directly for the seconds the block has left, to compare with the
        // screen.
        int remaining = new JSONObject(AppRunner.ask("mag/svc/api/v4/instrument/protocol", "{\"instrumentId\": \"qpcr-1\", \"blockId\": 1}"))
                .getJSONObject("instrumentRunInfo").getInt("remainingTime");
        TextView shown = detail.findViewById(R.id.remainingTimeTextView);
        // The shown text is parsed as a time of day and turned into seconds, for example
        // "01:45:00" into 6300, allowing 3 seconds of drift.
        assertEquals(remaining, LocalTime.parse(shown.getText()).toSecondOfDay(), 3);
        AppRunner.idle(2100);
        // After 2.1 seconds of idle the shown time must have fallen by about two seconds, again
        // within 3.
        assertEquals(remaining - 2, LocalTime.parse(shown.getText()).toSecondOfDay(), 3);

        try {
            AppRunner.control("stub/instruments-empty", "on");
            // Ten seconds lets the app poll again and get the changed answer.
            AppRunner.idle(10000);
            assertEquals(LoginActivity.class, app.settle(500, 5000).getClass());
        } finally {
            // Runs even when an assertion fails, so the control never stays on for other tests.
            AppRunner.control("stub/instruments-empty", "off");
        }
    }
}
