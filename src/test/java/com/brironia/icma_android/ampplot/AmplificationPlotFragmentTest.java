/*
 * Drives the amplification plot page of a qPCR detail screen: it opens tile 1, pages to the third
 * page and counts the line segments the graph draws, by rendering the graph into an off-screen
 * bitmap and reading the shadow canvas's line history. Filter changes go through the
 * FilterDialogFragment, found by its tag, whose rows are tapped by their text and then applied.
 * The test checks that the graph keeps the filtered targets and samples after the dialog is
 * dismissed with back and after a further poll of the backend. The poll is detected by counting
 * lines in the stub backend's log.
 */
package com.brironia.icma_android.ampplot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.brironia.icma_android.AppRunner;
import com.brironia.icma_android.R;
import com.brironia.icma_android.view.AmpGraphView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/** The amplification plot page of a qPCR instrument's detail screen, against the stand-in (3 samples x 2 targets, 40 cycles). */
@RunWith(RobolectricTestRunner.class)
public class AmplificationPlotFragmentTest {

    private final AppRunner app = new AppRunner();
    private Activity detail;
    /**
     * Set once the plot page is showing; lines() draws it at its laid-out size.
     */
    private AmpGraphView graph;

    /** How many line segments the plot draws now: one per cycle of each curve shown. */
    private int lines() {
        // The bitmap takes the graph's own width and height, so the graph must already be laid
        // out.
        Canvas canvas = new Canvas(Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888));
        graph.draw(canvas);
        // The shadow canvas counts each drawLine call; at 3 samples x 2 targets over 40 cycles
        // that gives 6 x 40 = 240.
        return ((ShadowLegacyCanvas) Shadow.extract(canvas)).getLinePaintHistoryCount();
    }

    /** Opens the filter dialog; returns it. */
    private DialogFragment filter() throws Exception {
        detail.findViewById(R.id.ampFilterButton).performClick();
        AppRunner.idle(300);
        // Returns null when no fragment with that tag is showing, and the caller then fails with a
        // NullPointerException.
        return (DialogFragment) ((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("FilterDialogFragment");
    }

    /** Taps the rows with these names in the filter dialog, then Apply. */
    private static void tap(DialogFragment dialog, String... names) throws Exception {
        for (TextView view : AppRunner.views(dialog.getView(), TextView.class)) {
            // A row matches on its exact text and the Apply button on its id, so one pass both
            // toggles the rows and applies.
            if (List.of(names).contains(view.getText().toString()) || view.getId() == R.id.filterApplyButton) {
                view.performClick();
            }
        }
        // Lets the applied choice reach the graph before the caller checks it.
        AppRunner.idle(500);
    }

    @Test
    public void thePlotDrawsACurvePerPathSwitchesScaleAndKeepsTheFiltersChoiceThroughBackAndPolls() throws Exception {
        app.signIn();
        app.settle(1000, 20000);
        detail = app.openTile(1, 0);
        ViewPager pager = detail.findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        AppRunner.idle(300);
        pager.setCurrentItem(2);
        // The long idle on the plot page lets its first answer from the backend arrive and be
        // drawn.
        AppRunner.idle(4000);
        graph = detail.findViewById(R.id.ampGraph);
        assertEquals(List.of("RNaseP", "FAM_gene"), graph.getTargetList());
        // Two targets over three samples: 6 curves x 40 cycles = 240 segments.
        assertEquals(6 * 40, lines());
        Button scale = detail.findViewById(R.id.ampScaleButton);
        // The plot starts on a log scale: one tap shows Linear and turns log scaling off, and a
        // second tap turns it back on.
        scale.performClick();
        assertEquals("Linear", scale.getText());
        assertFalse(graph.getIsLogScaled());
        scale.performClick();
        assertTrue(graph.getIsLogScaled());

        // Unticking FAM_gene leaves RNaseP for the three samples, so 3 x 40 = 120 segments.
        tap(filter(), "FAM_gene");
        assertEquals(List.of("RNaseP"), graph.getTargetList());
        assertEquals(3 * 40, lines());
        DialogFragment dialog = filter();
        // Tapping the switch row changes the dialog's list to samples, which is where Sample_B is
        // then tapped.
        dialog.getView().findViewById(R.id.filterSwitchLayout).performClick();
        tap(dialog, "Sample_B");
        // The dialog is reopened and dismissed with back; the choice already applied must survive
        // this.
        filter().getDialog().onBackPressed();
        Path log = Path.of("stubs/.run/backend.log");
        // Comparing the log's count of successful amplificationplot calls before and after a 10 s
        // idle shows that at least one new poll arrived, so the checks below hold after a poll.
        long polls = Files.readAllLines(log).stream().filter(line -> line.contains("amplificationplot -> 200")).count();
        AppRunner.idle(10000);
        assertTrue(Files.readAllLines(log).stream().filter(line -> line.contains("amplificationplot -> 200")).count() > polls);
        assertEquals(List.of("Sample_A", "NTC"), graph.getSampleList());
        // Two samples (Sample_A and NTC) x 2 targets x 40 cycles = 160 segments.
        assertEquals(2 * 2 * 40, lines());
    }
}
