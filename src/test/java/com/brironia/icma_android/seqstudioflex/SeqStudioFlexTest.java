/*
 * Robolectric tests that walk the SeqStudio Flex screens reached from a tile's plate A: plate
 * details, the injections list, an injection's wells with QC tabs, the raw plot, consumables and,
 * on tile 30, the status page. plateA signs in, taps the tile, opens the SlidingScreenActivity and
 * selects a pager page. firstInjection builds on plateA and opens the first injection's wells.
 * Every activity goes through open, which records its controller in screens so that leave can tear
 * them all down and switch the Dx control off after each test.
 */
package com.brironia.icma_android.seqstudioflex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brironia.icma_android.AppRunner;
import com.brironia.icma_android.R;
import com.brironia.icma_android.activity.SlidingScreenActivity;
import com.brironia.icma_android.seqstudioflex.view.SeqStudioFlexInjectionGroupActivity;
import com.brironia.icma_android.seqstudioflex.view.SeqStudioFlexInjectionsActivity;
import com.brironia.icma_android.seqstudioflex.view.SeqStudioFlexRawPlotActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The SeqStudio Flex detail screens: seqstudioflex-1 (tile 13) and a linked SeqStudio Flex Dx (tile 30), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SeqStudioFlexTest {

    /**
     * One runner per test instance, so each test signs in afresh.
     */
    private final AppRunner app = new AppRunner();
    /**
     * Controllers in the order open created them; index 0 is always the SlidingScreenActivity,
     * because plateA opens it before anything else.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Opens the activity that from starts. */
    private <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        // The controller is appended, so the cast below reads the activity that was just opened.
        screens.add(AppRunner.opened(from, type));
        AppRunner.idle(1500);
        // type.cast makes a wrong activity fail here with a ClassCastException, not later on a
        // missing view.
        return type.cast(screens.get(screens.size() - 1).get());
    }

    /** Signs in, taps the tile's plate A and turns to the page. */
    private SlidingScreenActivity plateA(int tile, int page) throws Exception {
        Activity main = app.signIn();
        app.settle(1000, 20000);
        // tapTile returns the tile's view, and plate A's button inside it starts the sliding
        // screen.
        app.tapTile(tile).findViewById(R.id.seychelles_plate_a).performClick();
        SlidingScreenActivity screen = open(main, SlidingScreenActivity.class);
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(page);
        // Page numbers used by the tests: 0 is plate details, 1 the injections list, 2 consumables
        // and 3 the Dx status page.
        AppRunner.idle(1000);
        return screen;
    }

    /** The wells of the first injection of all plates. */
    private Activity firstInjection() throws Exception {
        // Page 1 of tile 13 holds the injections list.
        RecyclerView rows = plateA(13, 1).findViewById(R.id.injectionslist_recyclerview);
        // Tile 13's plate lists five injections.
        assertEquals(5, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.seqstudioflex_injection_list_group_layout).performClick();
        // screens.get(0) is the sliding screen that launched the group activity, so open is passed
        // the right parent.
        return open(screens.get(0).get(), SeqStudioFlexInjectionGroupActivity.class);
    }

    /**
     * Keeps only the "path" records from the chart's drawing, one per drawn line with its colour,
     * such as "path #43A047".
     */
    private static List<String> lines(Activity plot) {
        return AppRunner.drawn(plot.findViewById(R.id.ledLinechart)).stream().filter(s -> s.startsWith("path")).toList();
    }

    /**
     * Runs even when a test fails, so no activity or Dx setting carries over into the next test.
     */
    @After
    public void leave() throws Exception {
        screens.forEach(screen -> screen.pause().stop().destroy());
        AppRunner.control("stub/seqstudioflexdx", "off");
    }

    @Test
    public void plateDetailsShowThePlateTheOtherPlatesSwitchToAndATapOpensThePlatesInjections() throws Exception {
        // Page 0 shows plate A's details along with tabs for plates B, C and D.
        SlidingScreenActivity screen = plateA(13, 0);
        assertTrue(AppRunner.texts(screen).containsAll(List.of("A", "  -  Running", "BRCA_Panel_0412", "6", "Lab User", "B", "C", "D")));
        // The nav control moves the details to plate B, which is queued.
        screen.findViewById(R.id.seqstudioflex_plate_a_details_nav).performClick();
        assertTrue(AppRunner.texts(screen).containsAll(List.of("  -  Queued", "HLA_Typing_0413")));
        // The injections screen opens for the plate now shown, which is why it reads "Plate B" and
        // not plate A.
        screen.findViewById(R.id.plate_details_ll).performClick();
        Activity injections = open(screen, SeqStudioFlexInjectionsActivity.class);
        assertTrue(AppRunner.texts(injections).containsAll(List.of("Injections : Plate B", "HLA_Typing_0413", "A1-H1", "Queued")));
    }

    @Test
    public void anInjectionsQcTabsFilterItsWellsAndItsButtonOpensTheRawPlot() throws Exception {
        Activity wells = firstInjection();
        RecyclerView list = wells.findViewById(R.id.injection_group_recycler_view);
        List<Integer> shown = new ArrayList<>();
        // Tabs are tapped in this order, and each count is read right after its tap.
        for (int tab : new int[] {R.id.injection_group_filter_layout_error, R.id.injection_group_filter_layout_caution,
                R.id.injection_group_filter_layout_good, R.id.injection_group_filter_layout_all}) {
            wells.findViewById(tab).performClick();
            shown.add(list.getAdapter().getItemCount());
        }
        // Error 1 + caution 1 + good 6 = 8, the count on the all tab.
        assertEquals(List.of(1, 1, 6, 8), shown);
        wells.findViewById(R.id.injection_group_button_layout).performClick();
        // The raw plot is asked for the wells starting at A1, the injection's first well.
        assertEquals("A1", open(wells, SeqStudioFlexRawPlotActivity.class).getDetailInitiationRequest().getWellstatusInfo().get(0).getWellId());
    }

    @Test
    public void theRawPlotDrawsALinePerDyeOfTheChosenWellAndTheDyeFilterKeepsTheTickedDyes() throws Exception {
        Activity wells = firstInjection();
        wells.findViewById(R.id.injection_group_button_layout).performClick();
        Activity plot = open(wells, SeqStudioFlexRawPlotActivity.class);
        // One path per dye of the chosen well, in the chart's dye order.
        assertEquals(List.of("path #1E88E5", "path #43A047", "path #FDD835", "path #E53935"), lines(plot));
        RecyclerView navigator = plot.findViewById(R.id.seqstudioflex_rawplot_recycler_view);
        // Navigator position 2 is well C1.
        TextView c1 = navigator.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.navigator_tv);
        assertEquals("C1", c1.getText());
        // Request count before the tap; choosing C1 must fetch the raw plot exactly once more.
        long asked = AppRunner.requests("seqstudioflex-1/rawplot -> 200");
        c1.performClick();
        AppRunner.idle(1000);
        assertEquals(asked + 1, AppRunner.requests("seqstudioflex-1/rawplot -> 200"));

        plot.findViewById(R.id.rawplot_filter_button).performClick();
        // Reset clears the dye ticks first, so only the dye ticked next stays drawn.
        plot.findViewById(R.id.rawplot_filter_options_reset_button).performClick();
        ListView dyes = plot.findViewById(R.id.rawplot_filter_options_listview);
        // Row 1 of the dye list is VIC.
        View vic = dyes.getAdapter().getView(1, null, dyes);
        assertEquals("VIC", ((TextView) vic.findViewById(R.id.filterItemTextView)).getText());
        vic.findViewById(R.id.multiSelectFilterItem).performClick();
        plot.findViewById(R.id.rawplot_filter_options_apply_button).performClick();
        // With only VIC ticked, one line remains: #43A047, the second of the four drawn before.
        assertEquals(List.of("path #43A047"), lines(plot));
    }

    @Test
    public void consumablesListEachPartWithItsStatusRemainingInjectionsAndExpiry() throws Exception {
        // Page 2 lists the consumables.
        List<String> texts = AppRunner.texts(plateA(13, 2));
        assertTrue(texts.containsAll(List.of("Capillary Array", "Good", "212", "Polymer", "Warning", "2027/03/31")));
    }

    @Test
    public void onTheDxTheQcCountsOpenTheirWellsPlotTheAlertListsItsNotificationsAndPageFourShowsTheStatus() throws Exception {
        // Switches on the Dx instrument for tile 30; leave switches it off again.
        AppRunner.control("stub/seqstudioflexdx", "on");
        // Page 3 of the Dx tile shows the instrument status.
        SlidingScreenActivity screen = plateA(30, 3);
        assertTrue(AppRunner.texts(screen).containsAll(List.of("Running with alert", "Oven temperature", "60.0 °C", "Instrument Status")));
        screen.findViewById(R.id.alert_notification).performClick();
        AppRunner.idle(300);
        assertTrue(app.visibleTexts().containsAll(List.of("Notifications", "Polymer expires in 5 days", "Well E1 failed QC")));
        // Dismisses the notifications dialog so the next tap reaches the screen under it.
        ShadowDialog.getLatestDialog().dismiss();
        screen.findViewById(R.id.run_qc_error_count_layout).performClick();
        // The QC error count opens the raw plot with E1 selected, the well named in the failed-QC
        // notification.
        assertEquals("E1", open(screen, SeqStudioFlexRawPlotActivity.class).getDetailInitiationRequest().getSelectedWell().getWellId());
    }
}
