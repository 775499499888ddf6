/*
 * Drives the app through sign-in, a tile tap and a page turn of the sliding detail screen, then
 * checks what the dial, the injection list, the consumables page and the injection details draw or
 * show. open is the shared entry point: it stores the detail controller that leave tears down
 * after each test, so every test calls it first. details taps an injection row and returns the
 * activity that tap launched, if any. lines keeps only the chart's path entries. The demo test
 * flips demo mode before the tile tap and compares request counts to show that no instrument calls
 * were made.
 */
package com.brironia.icma_android.monarchdial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brironia.icma_android.AppRunner;
import com.brironia.icma_android.R;
import com.brironia.icma_android.activity.SlidingScreenActivity;
import com.brironia.icma_android.monarchrowdetails.view.MonarchRowDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The SeqStudio detail screen, tile 6 (seqstudio-1) against the stand-in, tile 2 (demo-seqstudio-1) in demo mode. */
@RunWith(RobolectricTestRunner.class)
public class SeqStudioTest {

    /**
     * The path entries the chart draws for one well's raw traces, in draw order; the live and demo
     * tests both expect exactly this list.
     */
    private static final List<String> LINES = List.of("path #1E88E5", "path #43A047", "path #FDD835", "path #E53935");
    private final AppRunner app = new AppRunner();
    /**
     * Assigned by open and torn down by leave after every test.
     */
    private ActivityController<SlidingScreenActivity> detail;

    /** Signs in (in demo mode when asked), taps the tile and turns to the page. */
    private SlidingScreenActivity open(boolean demo, int tile, int page) throws Exception {
        // settle is called once the sign-in returns, so the main list is in place before its rows
        // or tiles are touched.
        Activity main = app.signIn();
        app.settle(1000, 20000);
        // Demo mode is the switch on the list's second child; confirming the dialog it raises
        // turns it on, and the second settle lets the main screen reload before the tile tap.
        if (demo) {
            ((ExpandableListView) main.findViewById(R.id.list)).getChildAt(1).findViewById(R.id.mySwitch1).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            app.settle(1000, 10000);
        }
        app.tapTile(tile);
        // opened yields the controller of the SlidingScreenActivity that the main screen started.
        detail = AppRunner.opened(main, SlidingScreenActivity.class);
        ((ViewPager) detail.get().findViewById(R.id.viewpager)).setCurrentItem(page);
        AppRunner.idle(2000);
        return detail.get();
    }

    @After
    public void leave() {
        // Pauses, stops and destroys the detail activity so it does not keep running into the next
        // test.
        detail.pause().stop().destroy();
    }

    /** Taps the injection list's row; returns the details it opens, or null. */
    private static Activity details(Activity screen, int row) throws Exception {
        ListView rows = screen.findViewById(android.R.id.list);
        // getView with no recycled view builds the row for this position; the row index is passed
        // as both position and id.
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        ActivityController<MonarchRowDetailsActivity> details = AppRunner.opened(screen, MonarchRowDetailsActivity.class);
        // opened gives null when the tap started no details activity, which the list test reads as
        // a row that does not open.
        return details == null ? null : details.get();
    }

    private static List<String> lines(Activity details) {
        // drawn returns the chart's recorded draw output; filtering on the "path" prefix drops
        // text such as axis labels, which the raw-trace test checks separately.
        return AppRunner.drawn(details.findViewById(R.id.lineChart)).stream().filter(s -> s.startsWith("path")).toList();
    }

    @Test
    public void theDialShowsThePlateAndItsCountdownAndPollsTheInstrument() throws Exception {
        SlidingScreenActivity screen = open(false, 6, 0);
        assertTrue(AppRunner.texts(screen).contains("Plate_0412"));
        // Portrait: start/end labels, start/end times, the dial's frame, the plate.
        View dial = ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.bigDialLayout)).getChildAt(2)).getChildAt(0);
        List<String> before = AppRunner.drawn(dial);
        // state is read by reflection after drawn has redrawn the dial, so this checks that a
        // redraw does not reset it.
        assertEquals(2, (int) ReflectionHelpers.getField(dial, "state")); // the redraw keeps the fill
        // The first drawn string is the countdown; the second and third are the injection position
        // and the run status.
        assertEquals("Injection 2 of 4", before.get(1));
        assertEquals("Running", before.get(2));
        // The app's clock stands still while real time passes: only the instrument's answers move the countdown.
        app.settle(12000, 12000);
        assertNotEquals(before.get(0), AppRunner.drawn(dial).get(0));
    }

    @Test
    public void theInjectionListShowsEachInjectionAndOnlyRunningPostProcessedOrCompletedOnesOpenDetails() throws Exception {
        SlidingScreenActivity screen = open(false, 6, 1);
        assertTrue(AppRunner.texts(screen).containsAll(List.of("1 (A): Seq", "Completed", "Post process", "Running")));
        List<Boolean> opens = new ArrayList<>();
        // Each of the four rows is tapped in turn, recording whether it opened a details screen.
        for (int row = 0; row < 4; row++) {
            opens.add(details(screen, row) != null);
        }
        // The first three rows open details and the fourth does not.
        assertEquals(List.of(true, true, true, false), opens);
    }

    @Test
    public void injectionDetailsListTheQcAlertsAndPlotEachWellsRawTracesWhichRefreshReloads() throws Exception {
        Activity details = details(open(false, 6, 1), 0);
        assertTrue(AppRunner.texts(details).containsAll(List.of("Quality alerts detected", "SAMPLE: Sample_02",
                "Low signal: average peak height below 175 RFU", "No signal detected")));
        // Switches the details screen to raw traces; the idle gives the plot time to load.
        details.findViewById(R.id.raw_ept_button).performClick();
        AppRunner.idle(3000);
        // The fourth graph button is labelled with a well name, and tapping it selects that well's
        // traces.
        assertEquals("C1", ((TextView) details.findViewById(R.id.button_graph_3)).getText());
        details.findViewById(R.id.button_graph_3).performClick();
        assertEquals(LINES, lines(details));
        assertTrue(AppRunner.drawn(details.findViewById(R.id.lineChart)).containsAll(List.of("300.0", "600.0", "900.0", "1.2k")));
        // Counts successful raw-plot answers so far; a refresh must add exactly four, for example
        // 4 before and 8 after.
        long before = AppRunner.requests("monarch/rawplot -> 200");
        shadowOf(details).clickMenuItem(R.id.refresh_list);
        AppRunner.idle(3000);
        assertEquals(before + 4, AppRunner.requests("monarch/rawplot -> 200"));
    }

    @Test
    public void consumablesShowTheCartridgeTintedByItsColourAndItsExpiryTexts() throws Exception {
        SlidingScreenActivity screen = open(false, 6, 2);
        assertTrue(AppRunner.texts(screen).containsAll(List.of("31 Mar 2027", "212", "14 Jan 2027")));
        ImageView cartridge = screen.findViewById(R.id.cartridge_iv);
        // The cartridge image is tinted through a LightingColorFilter whose multiply colour is the
        // same colour as the cathode buffer expiry text.
        assertEquals(Color.parseColor("#FFA000"), ((LightingColorFilter) cartridge.getDrawable().getColorFilter()).getColorMultiply());
        assertEquals(Color.parseColor("#FFA000"), ((TextView) screen.findViewById(R.id.cathode_buffer_expiration_tv)).getCurrentTextColor());
    }

    @Test
    public void inDemoModeTheScreensReadTheDemoFiles() throws Exception {
        // Counts instrument requests before signing in; the count must be unchanged once the demo
        // screens and the raw plot have loaded.
        long before = AppRunner.requests("instrument/monarch/");
        // Demo mode, tile 2, consumables page.
        SlidingScreenActivity screen = open(true, 2, 2);
        assertTrue(AppRunner.texts(screen).containsAll(List.of("3 (B): Frag", "Ladder_01", "30 Sep 2024", "184")));
        Activity details = details(screen, 0);
        details.findViewById(R.id.raw_ept_button).performClick();
        AppRunner.idle(500);
        assertEquals(LINES, lines(details));
        assertEquals(before, AppRunner.requests("instrument/monarch/"));
    }
}
