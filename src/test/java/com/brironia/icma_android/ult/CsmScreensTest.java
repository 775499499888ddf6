/*
 * Tests the telemetry graphs and alarm lists of the ULT (tile 9), MODBOX (tile 10) and incubator
 * (tile 11) detail screens, plus the demo-mode graphs on tiles 4 and 6. open signs in, waits for
 * the list to settle and opens a tile by position and inner layout id into detail. lines and text
 * both read from detail, so a test must open a screen before using them. Another test lets both
 * session tokens expire to check that the detail screen signs out.
 */
package com.brironia.icma_android.ult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.brironia.icma_android.AppRunner;
import com.brironia.icma_android.R;
import com.brironia.icma_android.login.activity.LoginActivity;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** ULT, incubator and MODBOX screens: telemetry graphs and alarm lists (stubs/backend/devices/). */
@RunWith(RobolectricTestRunner.class)
public class CsmScreensTest {

    private final AppRunner app = new AppRunner();
    /**
     * The detail screen under test, replaced each time a tile is opened.
     */
    private Activity detail;

    private Activity signIn() throws Exception {
        Activity main = app.signIn();
        app.settle(1000, 20000);
        return main;
    }

    private void open(int position, int innerId) throws Exception {
        signIn();
        detail = app.openTile(position, innerId);
    }

    /**
     * Counts every data set, including the invisible one.
     */
    private int lines() throws Exception {
        return AppRunner.chartData(detail.findViewById(R.id.ledLinechart)).getDataSets().size();
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void ultGraphDrawsALinePerMetricWithItsCurrentValueAndSetPointBesideTheAlarmList() throws Exception {
        open(9, R.id.ult_ll);
        assertEquals(4 + 1, lines()); // the four metrics and the invisible start of the 24 hours
        assertEquals("-79.8", text(R.id.currentTemp_tv));
        assertEquals("-80.0", text(R.id.setPoint_tv));
        assertTrue(app.visibleTexts().contains("Door open for more than 2 minutes"));
    }

    @Test
    public void incubatorTabsChartTemperatureCo2AndO2AndAnEmptyAlarmListSaysSo() throws Exception {
        open(11, R.id.incubator_ll);
        // The temperature tab is shown first.
        assertEquals("37.0", text(R.id.setPoint_tv));
        detail.findViewById(R.id.led_graph_button_2_ll).performClick();
        AppRunner.idle(1500);
        // The CO2 tab counts as the ULT does: its data sets plus one.
        assertEquals(2 + 1, lines());
        assertEquals("5.0", text(R.id.setPoint_tv));
        assertEquals("Percentage", text(R.id.temp_label_tv));
        detail.findViewById(R.id.led_graph_button_3_ll).performClick();
        AppRunner.idle(1500);
        assertEquals("21.0", text(R.id.setPoint_tv));
        assertEquals("20.9", text(R.id.currentTemp_tv));

        // The alarm list uses the platform's stock list id.
        ListView alarms = detail.findViewById(android.R.id.list);
        // The adapter is empty, and the empty-list message is shown instead.
        assertEquals(0, alarms.getAdapter().getCount());
        assertTrue(app.visibleTexts().contains("There are no active alarms from the past 7 days."));
    }

    @Test
    public void modboxGraphDrawsTheLedTemperatureWithItsHighLowAndSetPointLines() throws Exception {
        open(10, R.id.ult_ll);
        LineChart chart = detail.findViewById(R.id.ledLinechart);
        // The data set at index 2 holds six readings.
        assertEquals(6, AppRunner.chartData(chart).getDataSets().get(2).getEntryCount());
        // Three limit lines, for high, low and set point; the first one sits at 8.
        assertEquals(3, chart.getAxisLeft().getLimitLines().size());
        assertEquals(8f, chart.getAxisLeft().getLimitLines().get(0).getLimit(), 0f);
        assertEquals("4.2", text(R.id.currentTemp_tv));
        assertEquals("4.0", text(R.id.setPoint_tv));
        assertTrue(app.visibleTexts().contains("Room temperature above high limit"));
    }

    @Test
    public void anEndedSessionMetOnTheAlarmListSignsOutFromTheDetailScreen() throws Exception {
        signIn();
        // Ending both tokens stops a refresh from saving the session: the refresh_token grant
        // needs an active token and otherwise answers 400.
        AppRunner.control("stub/expire", AppRunner.preferences().getString("loginAccessToken", null));
        AppRunner.control("stub/expire", AppRunner.preferences().getString("loginRefreshToken", null));
        detail = app.openTile(10, R.id.ult_ll);
        // The detail screen finishes itself and starts LoginActivity.
        assertTrue(detail.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void demoModeDrawsTheUltAndIncubatorGraphsFromTheRawFiles() throws Exception {
        Activity main = signIn();
        ((ExpandableListView) main.findViewById(R.id.list)).getChildAt(1).findViewById(R.id.mySwitch1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Child 1's switch turns demo mode on once its dialog's positive button confirms it;
        // settle lets the list redraw.
        app.settle(1000, 10000);
        detail = app.openTile(4, R.id.ult_ll);
        // Demo data gives four data sets, with no extra one as on the live ULT.
        assertEquals(4, lines());
        assertEquals("-80.0", text(R.id.setPoint_tv));
        // Finishes the ULT screen before the next tile opens.
        detail.finish();
        detail = app.openTile(6, R.id.incubator_ll);
        detail.findViewById(R.id.led_graph_button_2_ll).performClick();
        AppRunner.idle(500);
        assertEquals(4, lines());
        assertEquals("5.0", text(R.id.setPoint_tv));
    }
}
