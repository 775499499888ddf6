/*
 * Signs in through AppRunner, turns demo mode on from the second side-menu row and confirms the
 * dialog, then builds SlidingScreenActivity itself from the intent the main screen started so that
 * its views can be read. One test gives the screen a push request for another user and checks that
 * it finishes at once while the stored demo-mode flag stays true. The other, in landscape, walks
 * the qPCR pages and the chromatogram and checks the values read from the demo files. Only
 * signInToDemoMode sets main, and open needs it for the started intent.
 */
package com.brironia.icma_android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brironia.icma_android.AppRunner;
import com.brironia.icma_android.R;
import com.brironia.icma_android.model.DetailInitiationRequest;
import com.brironia.icma_android.view.AmpGraphView;
import com.brironia.icma_android.view.BigDialView;
import com.brironia.icma_android.view.ProtocolView;
import com.brironia.icma_android.view.SwiftGraphView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalTime;
import java.util.List;

/** The detail screens in demo mode, which read the app's raw demo files. */
@RunWith(RobolectricTestRunner.class)
public class SlidingScreenActivityTest {

    /**
     * JUnit makes a new instance for each test, so this runner and main do not carry over from one
     * test to the next.
     */
    private final AppRunner app = new AppRunner();
    /**
     * The main screen returned by signIn; open reads the intent it started, so signInToDemoMode
     * must run first.
     */
    private Activity main;

    /** Taps a demo tile (then the view with this id in it, unless 0); returns the detail screen it starts. */
    private View open(int position, int inner) throws Exception {
        View tile = app.tapTile(position);
        if (inner != 0) {
            tile.findViewById(inner).performClick();
        }
        // The tap only records the intent on the shadow; building the activity from
        // getNextStartedActivity creates the detail screen, and setup takes it through create,
        // start and resume.
        View screen = Robolectric.buildActivity(SlidingScreenActivity.class, shadowOf(main).getNextStartedActivity()).setup()
                .get().getWindow().getDecorView();
        // Idles 1500 ms so the screen can finish loading before the caller reads its views.
        AppRunner.idle(1500);
        return screen;
    }

    /** Signs in and turns demo mode on from the side menu. */
    private void signInToDemoMode() throws Exception {
        main = app.signIn();
        app.settle(1000, 20000);
        ((ExpandableListView) main.findViewById(R.id.list)).getChildAt(1).findViewById(R.id.mySwitch1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button confirms the switch to demo mode; settling afterwards lets the list
        // reload before any tile is tapped.
        app.settle(1000, 10000);
    }

    @Test
    public void aPushForAnotherUserClosesTheScreenAndLeavesDemoModeOn() throws Exception {
        signInToDemoMode();
        DetailInitiationRequest push = new DetailInitiationRequest();
        push.setUsername("someone.else@example.com");
        // The push extra carries a username unlike the signed-in one, and the screen must already
        // be finishing when setup returns.
        Activity screen = Robolectric.buildActivity(SlidingScreenActivity.class, new Intent().putExtra("pushInitiationRequest", push))
                .setup().get();
        assertTrue(screen.isFinishing());
        // Leaving the screen must not clear the stored demo flag.
        assertTrue(AppRunner.preferences().getBoolean("isDemoMode", false));
    }

    @Test
    public void inDemoModeTheQpcrPagesAndTheChromatogramShowTheRawFilesInLandscape() throws Exception {
        signInToDemoMode();
        // "+land" adds landscape to the current qualifiers, so activities built after this inflate
        // landscape layouts.
        RuntimeEnvironment.setQualifiers("+land");

        View qpcr = open(1, 0);
        BigDialView dial = AppRunner.views(qpcr, BigDialView.class).get(0);
        assertEquals(95.0f, dial.getTemp(), 0);
        // The remaining time is parsed as HH:mm:ss and compared in seconds: 5400 s is 1 h 30 min,
        // with 5 s of leeway for the time the test itself takes.
        assertEquals(5400, LocalTime.parse(dial.getTimeLeft()).toSecondOfDay(), 5);
        List<ProtocolView> steps = AppRunner.views(qpcr, ProtocolView.class);
        assertEquals(7, steps.size());
        // Of the seven protocol steps, the fourth (index 3) is the current one.
        assertTrue(steps.get(3).isCurrentStep());
        assertTrue(AppRunner.views(qpcr, TextView.class).stream().anyMatch(cell -> cell.getText().toString().equals("23x")));
        ViewPager pager = qpcr.findViewById(R.id.viewpager);
        // Paging one step at a time and idling after each lets the pager build each page in turn
        // before the graph on the third page is read.
        pager.setCurrentItem(1);
        AppRunner.idle(300);
        pager.setCurrentItem(2);
        AppRunner.idle(300);
        assertEquals(List.of("GAPDH", "ACTB"), ((AmpGraphView) qpcr.findViewById(R.id.ampGraph)).getTargetList());

        // Tile 3 starts its detail screen only after the inner mass-spec view is tapped; the graph
        // there must hold 61 results.
        assertEquals(61, ((SwiftGraphView) open(3, R.id.massspec_secdial).findViewById(R.id.swift_graph_view)).getResults().size());
    }
}
