/*
 * Checks the instrument list after sign-in: the tile contents, the detail screens each tile opens,
 * the offline dialog, pull-to-refresh with an empty list, demo mode, and the push token
 * subscription. Every test except the push one calls signIn first, which fills main and list.
 * Tests that switch a stub control to another state wrap it in try/finally or switch it back, so
 * that later tests see the normal 30-instrument list.
 */
package com.brironia.icma_android.instruments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ServiceInfo;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brironia.icma_android.AppRunner;
import com.brironia.icma_android.R;
import com.brironia.icma_android.activity.SlidingScreenActivity;
import com.brironia.icma_android.fragment.ZeroStateDialogFragment;
import com.brironia.icma_android.model.DetailInitiationRequest;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The instrument list, signed in against the stand-in (stubs/backend/instruments/list.json). */
@RunWith(RobolectricTestRunner.class)
public class InstrumentListTest {

    private final AppRunner app = new AppRunner();
    private Activity main;
    /**
     * Reassigned whenever the list is rebuilt, as in demo mode, because the earlier RecyclerView
     * may no longer be on screen.
     */
    private RecyclerView list;

    private void signIn() throws Exception {
        main = app.signIn();
        app.settle(1000, 20000);
        list = main.findViewById(R.id.itemsRecyclerView);
    }

    @Test
    public void eachTileDrawsItsStatusAndItsExpandedSecondaryView() throws Exception {
        signIn();
        // Thirty tiles, matching the loop bound below and the count restored when demo mode is
        // turned off.
        assertEquals(30, list.getAdapter().getItemCount());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            // tapTile expands a tile; collect gathers the texts of the returned view into shown,
            // so the assertions below search across all 30 tiles.
            AppRunner.collect(app.tapTile(i), shown);
            // Taking the next started activity after each tap keeps any launched screen from being
            // mistaken for a later tile's.
            shadowOf(main).getNextStartedActivity();
        }
        // Each value must appear on at least one tile; the value itself is the failure message.
        for (String value : new String[] {"ProFlex Lab 1", "OFFLINE", "AUTOMATIC", "FTMS", "3.1.0", "-79.8", "alarms (1)",
                "20.9", "37.0°C", "Available", "-80.1°C", "Monitors: Connected", "30.0°C", "3 of 8", "1.6.198", "4.2.1",
                "RV-0031", "Hybridizing", "Plate_0412", "Binding", "Working height", "Sample Name : Sample 3 / 12",
                "Ready", "3.6 kW"}) {
            assertTrue(value, shown.contains(value));
        }
    }

    @Test
    public void tappingATileOpensItsDetailPagesAndAnOfflineOneShowsTheOfflineDialogWhichBackCloses() throws Exception {
        signIn();
        // position, the view tapped inside the expanded tile (0: the tile), pages of the detail screen
        int[][] tiles = {{0, R.id.miniDial1, 2}, {1, 0, 3}, {3, 0, 2}, {4, 0, 2}, {5, 0, 1}, {6, 0, 3},
                {7, R.id.massspec_secdial, 1}, {8, R.id.evos_ll, 3}, {9, R.id.ult_ll, 2}, {10, R.id.ult_ll, 2},
                {11, R.id.incubator_ll, 2}, {12, R.id.skyhigh_executing_layout, 1}, {13, R.id.seychelles_plate_a, 3},
                {14, R.id.insight_linear_layout, 2}, {15, R.id.insight_linear_layout, 2}, {16, 0, 2}, {17, 0, 1}};
        // Tile 2 is not in the table because it is offline and, as checked below, opens a dialog
        // rather than a detail screen.
        for (int[] tile : tiles) {
            View view = app.tapTile(tile[0]);
            // A 0 in the second column means the tap on the tile alone should open the detail
            // screen.
            if (tile[1] != 0) {
                view.findViewById(tile[1]).performClick();
            }
            // The detail screen must be a SlidingScreenActivity; its page count is the ViewPager
            // adapter's count, for example 3 for tile 1.
            ActivityController<SlidingScreenActivity> detail = AppRunner.opened(main, SlidingScreenActivity.class);
            assertNotNull("tile " + tile[0], detail);
            assertEquals("tile " + tile[0], tile[2], ((ViewPager) detail.get().findViewById(R.id.viewpager)).getAdapter().getCount());
            DetailInitiationRequest request = (DetailInitiationRequest) detail.get().getIntent().getSerializableExtra("detailInitiationRequest");
            // Only tile 9 has its first temperature label checked in the serialized request.
            if (tile[0] == 9) {
                assertEquals("Cabinet Temperature", request.getMetricTemperatureDetails().getLabels().get(0).getLabel());
            }
            AppRunner.idle(1000); // a person leaves once the screen has loaded: its loader holds the back key
            // Tearing down each detail screen before the next tap keeps AppRunner.opened from
            // finding a stale screen.
            detail.pause().stop().destroy();
        }
        app.tapTile(2);
        ZeroStateDialogFragment offline = (ZeroStateDialogFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .getFragments().stream().filter(fragment -> fragment instanceof ZeroStateDialogFragment).findFirst().orElse(null);
        assertNotNull(offline);
        // No detail screen is started for the offline tile, only the ZeroStateDialogFragment found
        // above.
        assertNull(AppRunner.opened(main, SlidingScreenActivity.class));
        offline.getDialog().onBackPressed();
        AppRunner.idle(100);
        // Closing the dialog with back leaves the list in sensor orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, main.getRequestedOrientation());
    }

    @Test
    public void pullingReloadsTheListAndAnEmptyOneShowsTheZeroStateWhoseButtonOpensTheWebApp() throws Exception {
        signIn();
        View zeroState = main.findViewById(R.id.zeroStateLayout);
        try {
            // The finally block turns the empty list off even if an assertion fails, so the next
            // pull and later tests get the full list again.
            AppRunner.control("stub/instruments-empty", "on");
            AppRunner.pull(main);
            assertEquals(View.VISIBLE, zeroState.getVisibility());
            app.click(R.id.redirectButton);
            app.settle(200, 2000);
            // The zero-state button hands the backend's apps/ic address to an outside app; the
            // last recorded outside intent carries it.
            assertEquals(AppRunner.BACKEND + "apps/ic", app.outside.get(app.outside.size() - 1).getDataString());
        } finally {
            AppRunner.control("stub/instruments-empty", "off");
        }
        AppRunner.pull(main);
        // After the control is off, one more pull brings the tiles back and hides the zero state
        // (INVISIBLE, not GONE).
        assertEquals(View.INVISIBLE, zeroState.getVisibility());
    }

    @Test
    public void demoModeAsksFirstThenListsTheDemoInstrumentsWhoseDetailsReadTheRawFilesAndOffGoesBackLive() throws Exception {
        signIn();
        ExpandableListView menu = main.findViewById(R.id.list);
        // The second menu row's switch turns demo mode on; the confirm dialog must be accepted
        // before the list changes.
        menu.getChildAt(1).findViewById(R.id.mySwitch1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle(1000, 10000);
        list = main.findViewById(R.id.itemsRecyclerView);
        // Demo mode shows 7 tiles, and the add-instrument action is absent from the screen.
        assertEquals(7, list.getAdapter().getItemCount());
        assertNull(main.findViewById(R.id.add_instrument));

        app.tapTile(1);
        ActivityController<SlidingScreenActivity> detail = AppRunner.opened(main, SlidingScreenActivity.class);
        // The plate name of demo tile 1 comes from the demo data, not from the signed-in list.
        assertEquals("PCR_Plate_0412", ((DetailInitiationRequest) detail.get().getIntent().getSerializableExtra("detailInitiationRequest")).getPlateName());
        detail.pause().stop().destroy();
        // Demo tile 4 needs its ULT layout clicked, like tiles 9 and 10 of the live list.
        app.tapTile(4).findViewById(R.id.ult_ll).performClick();
        detail = AppRunner.opened(main, SlidingScreenActivity.class);
        DetailInitiationRequest ult = (DetailInitiationRequest) detail.get().getIntent().getSerializableExtra("detailInitiationRequest");
        assertNotNull(ult.getLedGraphData());
        assertEquals("Cabinet Temperature", ult.getMetricTemperatureDetails().getLabels().get(0).getLabel());
        detail.pause().stop().destroy();

        // Clicking the same switch again turns demo mode off with no dialog, and the list reloads
        // to the live 30 tiles.
        menu.getChildAt(1).findViewById(R.id.mySwitch1).performClick();
        app.settle(1000, 20000);
        assertEquals(30, ((RecyclerView) main.findViewById(R.id.itemsRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void loadingTheListSubscribesThisDeviceWithTheTokenThePushServiceHandedTheApp() throws Exception {
        // The push service's part: it finds the app's receiver of its messaging events and hands it this device's token.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolves which service in the app's manifest handles the messaging event, rather than
        // naming the class.
        ServiceInfo receiver = RuntimeEnvironment.getApplication().getPackageManager().resolveService(event, 0).serviceInfo;
        // nanoTime makes the token unique to this run, so an old subscription cannot satisfy the
        // check.
        String token = "fcm-" + System.nanoTime();
        ((FirebaseMessagingService) Robolectric.buildService(Class.forName(receiver.name).asSubclass(Service.class), event)
                .create().get()).onNewToken(token);
        // Signs in only after onNewToken, so the list load has the token available when it
        // subscribes.
        signIn();
        String deviceId = AppRunner.preferences().getString("deviceId", null);
        // Polls for up to 10 seconds until stub/subscription reports this token for the deviceId
        // stored in preferences.
        assertTrue(app.within(10000, () -> token.equals(AppRunner.ask("stub/subscription", deviceId))));
    }
}
