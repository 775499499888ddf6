/*
 * Tests the data hub screens from end to end against the stub backend. Each test resets the hub's
 * configuration through the control endpoint, signs in, opens Data Hub from the side menu, and
 * steps through the add or edit flow with helpers that wait for texts rather than sleeping for
 * fixed times. Joining the hub's own network is simulated: the shadow WifiManager reports a
 * connection to the hub's SSID before the activity resumes. Results are checked by reading the
 * configuration the hub reports straight from the backend's getConfigStatus URL. The field dlh
 * holds the activity that every helper reads views from.
 */
package com.brironia.icma_android.dlh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brironia.icma_android.AppRunner;
import com.brironia.icma_android.R;
import com.brironia.icma_android.dlh.view.activity.DlhMainActivity;
import com.brironia.icma_android.dlh.view.fragment.WifiListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The Wi-Fi data hub's dashboard, set-up, editing and reset, signed in against the hub and gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DlhMainActivityTest {

    /**
     * The body the hub control endpoint takes to make DLH-7F3E21 configured; open and edit pass it
     * to start from a configured hub.
     */
    private static final String CONFIGURED = "{\"name\": \"DLH-7F3E21\", \"instrumentType\": \"ULT Freezer -80 C\", "
            + "\"user\": \"lab.user@example.com\", \"network\": \"Wi-Fi\", \"wifiName\": \"LabNet\"}";
    private static final String ACCEPT = "I accept the terms of the End User License Agreement";
    /**
     * The account part of the hub's reported configuration, spliced into the hubHas expectations.
     */
    private static final String USER = "\"tfc\": {\"user\": \"lab.user@example.com\"}, ";
    private final AppRunner app = new AppRunner();
    private Activity dlh;

    @Test
    public void theDashboardListsTheHubsWithTheirStatusAndRefreshes() throws Exception {
        open("");
        see("DLH-2C9A10", "Offline", "DLH-5B7D33", "Online");
        assertFalse(app.visibleTexts().contains("DLH-7F3E21"));
        // A third hub configured on the backend only shows after the dashboard fragment's refresh
        // listener is called directly, as a pull would call it.
        AppRunner.control("stub/datahub", CONFIGURED);
        ((SwipeRefreshLayout.OnRefreshListener) ((FragmentActivity) dlh).getSupportFragmentManager()
                .findFragmentByTag("DlhDashboardFragment")).onRefresh();
        see("DLH-7F3E21");
    }

    @Test
    public void addingAHubOverWifiAcceptsTheEulaAndConfiguresTheHubWithTheChosenNetwork() throws Exception {
        add();
        acceptEula();
        joinTheHub();
        pickInstrument("ULT Freezer -80 C");
        app.click(R.id.next_button);
        networks("LabNet", "Office", "Guest");
        List<String> texts = app.visibleTexts();
        // The networks must be listed in this order: LabNet, then Office, then Guest.
        assertTrue(texts.toString(), texts.indexOf("LabNet") < texts.indexOf("Office") && texts.indexOf("Office") < texts.indexOf("Guest"));
        connect("LabNet");
        see("Setup Completed");
        hubHas("\"instrumentType\": \"ULT Freezer -80 C\", " + USER + "\"network\": {\"type\": \"Wi-Fi\", \"wifiName\": \"LabNet\"}");

        app.click(R.id.done_button);
        assertTrue(dlh.isFinishing());
        app.start(DlhMainActivity.class, null);
        see("DLH-7F3E21");
        // The status must come right after the hub's name in the order of visible texts.
        assertEquals("Online", app.visibleTexts().get(app.visibleTexts().indexOf("DLH-7F3E21") + 1));
    }

    @Test
    public void overEthernetTheHubIsConfiguredWithoutWifi() throws Exception {
        add();
        acceptEula();
        joinTheHub();
        pickInstrument("Incubator CO2");
        // With Ethernet chosen, Next leads straight to completion without a network list.
        app.click(R.id.dlh_ethernet_radio_IV);
        app.click(R.id.next_button);
        see("Setup Completed");
        hubHas("\"instrumentType\": \"Incubator CO2\", " + USER + "\"network\": {\"type\": \"Ethernet\", \"wifiName\": null}");
    }

    @Test
    public void aTokenTheGatewayDidNotIssueIsRefusedByTheHubAndTheFailureShown() throws Exception {
        add();
        acceptEula();
        joinTheHub();
        pickInstrument("Incubator CO2");
        app.click(R.id.dlh_ethernet_radio_IV);
        // Overwriting the stored hub token before Next makes the request carry a token the gateway
        // never issued; the hub must refuse it and keep a null network type.
        dlh.getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE).edit().putString("dlh_auth_token", "dlh-forged").commit();
        app.click(R.id.next_button);
        see("DeviceLink Hub Connection Error", "Try again");
        hubHas("\"network\": {\"type\": null");
    }

    @Test
    public void onceTheEulaIsAcceptedAddingAgainSkipsItsScreen() throws Exception {
        add();
        acceptEula();
        // Home leaves the flow once the EULA is accepted; adding again must then go straight to
        // the Wi-Fi settings step.
        shadowOf(dlh).clickMenuItem(android.R.id.home);
        see("DLH-2C9A10");
        shadowOf(dlh).clickMenuItem(R.id.dlh_add_IV);
        see("Go to WiFi Settings");
        assertFalse(app.visibleTexts().contains(ACCEPT));
    }

    @Test
    public void editingAHubShowsItsConfigurationAndChangesItsNetwork() throws Exception {
        openHub();
        // Change network followed by Next leads to the network list; Office replaces LabNet while
        // the instrument type and account stay the same.
        app.click(R.id.dlh_change_network);
        app.click(R.id.next_button);
        connect("Office");
        see("Setup Completed");
        hubHas("\"instrumentType\": \"ULT Freezer -80 C\", " + USER + "\"network\": {\"type\": \"Wi-Fi\", \"wifiName\": \"Office\"}");
    }

    @Test
    public void joiningAnotherHubThanTheOneChosenNamesTheJoinedHubFirst() throws Exception {
        // Editing DLH-5B7D33 while the phone joins DLH-7F3E21 must bring up the mismatch warning.
        edit("DLH-5B7D33");
        see("You have connected to DLH-7F3E21 which is different from DLH-5B7D33 that you selected earlier. Are you sure you want to continue?");
    }

    @Test
    public void aConfirmedFactoryResetUnconfiguresTheHubAndShowsTheResetScreen() throws Exception {
        openHub();
        app.click(R.id.dlh_factory_reset);
        see("Are you sure you want to do a Factory Reset?");
        // left_tv confirms the reset, after which the hub reports no user and no network type.
        app.click(R.id.left_tv);
        see("Your DeviceLink Hub was reset successfully",
                "Your DeviceLink Hub DLH-7F3E21 and the connected Instrument were removed from your account");
        hubHas("\"tfc\": {\"user\": null}, \"network\": {\"type\": null");
    }

    @Test
    public void cancelAsksAndLeavesTheSetup() throws Exception {
        add();
        see(ACCEPT);
        shadowOf(dlh).clickMenuItem(R.id.dlh_cancel);
        see("Exit DeviceLink Hub Configuration");
        // OK in the exit dialog finishes the activity.
        app.click(R.id.alert_ok_tv);
        assertTrue(dlh.isFinishing());
    }

    /** Gives the hub this configuration ("" for the data files' state), signs in and opens the side menu's Data Hub. */
    private void open(String hubConfig) throws Exception {
        // Resetting before applying the given configuration keeps a configuration left by an
        // earlier test from leaking in.
        AppRunner.control("stub/datahub", "");
        AppRunner.control("stub/datahub", hubConfig);
        app.signIn();
        app.menu("Data Hub");
        // settle returns the activity in front, which must be DlhMainActivity.
        dlh = app.settle(500, 10000);
        assertEquals(DlhMainActivity.class, dlh.getClass());
    }

    private void add() throws Exception {
        open("");
        // The add item is clicked through the shadow without the options menu being opened.
        shadowOf(dlh).clickMenuItem(R.id.dlh_add_IV);
    }

    /** Opens the configured hub's row and reaches its current configuration: name, instrument type, account, network. */
    private void openHub() throws Exception {
        edit("DLH-7F3E21");
        see("DLH-7F3E21", "ULT Freezer -80 C", "lab.user@example.com", "Wi-Fi", "LabNet");
    }

    /** With the hub DLH-7F3E21 configured, edits this hub's row: the EULA, then the phone joins DLH-7F3E21's network. */
    private void edit(String hub) throws Exception {
        open(CONFIGURED);
        see(hub);
        // tap clicks the row whose title is the hub's name, and then its edit icon is clicked.
        tap(android.R.id.list, R.id.dlhTitleTV, hub).findViewById(R.id.editDlhIV).performClick();
        acceptEula();
        joinTheHub();
    }

    private void acceptEula() throws Exception {
        see(ACCEPT);
        // The terms box must be ticked before Continue.
        app.click(R.id.accepteula_terms_iv);
        app.click(R.id.continuebutton);
        see("Go to WiFi Settings");
    }

    /** Opens the Wi-Fi settings and comes back (the activity stops and resumes) with the phone on the hub's own network. */
    private void joinTheHub() throws Exception {
        app.click(R.id.dlh_go_to_settings);
        app.settle(100, 1000);
        // The settings intent leaves the app, so it is checked as the last outside intent
        // AppRunner recorded.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, app.outside.get(app.outside.size() - 1).getAction());
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("DLH-7F3E21");
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        // The connection info is set before comeBack so that the resumed activity finds the phone
        // fully associated with DLH-7F3E21.
        shadowOf(wifi).setConnectionInfo(info);
        app.comeBack();
    }

    private void pickInstrument(String name) throws Exception {
        see("DLH-7F3E21", "Select a Network type:");
        app.click(R.id.instrument_type_spinner_ll);
        // The instrument list is a dropdown; tap picks the row by its text.
        tap(R.id.instrument_type_listview, R.id.spinner_dropdown_TV, name);
    }

    /** Picks the hub's Wi-Fi network, enters its password and connects. */
    private void connect(String ssid) throws Exception {
        networks(ssid);
        tap(android.R.id.list, R.id.wifi_name_tv, ssid);
        see("Connect");
        ((EditText) dlh.findViewById(R.id.dlh_wifi_password)).setText("s3cret-pass");
        app.click(R.id.dlh_wifi_connect);
    }

    /** Taps the row of the list that shows the text; returns the row. */
    private View tap(int listId, int textId, String text) {
        ListView list = dlh.findViewById(listId);
        for (int position = 0; position < list.getCount(); position++) {
            // Rows are built fresh from the adapter, so rows off screen are found too; the click
            // goes through the list with that row, and its position also serves as the id.
            View row = list.getAdapter().getView(position, null, list);
            if (text.contentEquals(((TextView) row.findViewById(textId)).getText())) {
                list.performItemClick(row, position, position);
                return row;
            }
        }
        // Fails and names the text when no row shows it.
        throw new AssertionError("no row " + text);
    }

    /**
     * Waits for the hub's Wi-Fi networks. The list drops an answer that comes before it is on screen (a race only a
     * stand-in on this machine wins); the user then slides the list down to refresh, as the screen says.
     */
    private void networks(String... ssids) throws Exception {
        // If the networks do not show within 3 s, the WifiListFragment's view is pulled to
        // refresh; get fails if there is no such fragment.
        if (!app.within(3000, () -> app.visibleTexts().containsAll(List.of(ssids)))) {
            AppRunner.pull(((FragmentActivity) dlh).getSupportFragmentManager().getFragments().stream()
                    .filter(fragment -> fragment instanceof WifiListFragment).findFirst().get().getView());
        }
        see(ssids);
    }

    /** Waits until the screen shows all these texts. */
    private void see(String... texts) throws Exception {
        // Waits up to 10 s; on failure the message lists every visible text.
        assertTrue(app.visibleTexts().toString(), app.within(10000, () -> app.visibleTexts().containsAll(List.of(texts))));
    }

    /** Asserts the configuration the hub reports. */
    private static void hubHas(String part) throws Exception {
        // Reads the backend directly rather than through the app, so the check sees the
        // configuration the hub stores.
        try (InputStream in = new URL(AppRunner.BACKEND + "dlh/v1/device/getConfigStatus").openStream()) {
            String hub = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(hub, hub.contains(part));
        }
    }
}
