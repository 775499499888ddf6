/*
 * Shows the list of WiFi networks fetched for setting up a DLH device and lets the user pick one
 * to connect it to. onCreateView injects the dependencies, registers the fragment with MagDLHApi
 * as both view and listener, and requests the list. The answer arrives through the onResponse
 * callbacks, which sort the networks and bind them to a WifiListAdapter, or on failure show a
 * blocking dialog that offers exit or retry. Pull-to-refresh repeats the same request. Tapping a
 * row saves its SSID and signal strength to preferences and replaces this screen with
 * DlhWifiConnectFragment, keeping this one on the back stack.
 */
package com.brironia.icma_android.dlh.view.fragment;

import android.app.ActionBar;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brironia.icma_android.R;
import com.brironia.icma_android.analytics.PostCustomEvent;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.application.ICMAView;
import com.brironia.icma_android.dlh.view.DLHView;
import com.brironia.icma_android.dlh.view.adapter.WifiListAdapter;
import com.brironia.icma_android.model.DLHConfig;
import com.brironia.icma_android.model.DLHInstrumentType;
import com.brironia.icma_android.model.DlhDevice;
import com.brironia.icma_android.model.WifiSSID;
import com.brironia.icma_android.network.MagDLHApi;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class WifiListFragment extends ListFragment implements DLHView, ICMAView,
        SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = WifiListFragment.class.getSimpleName();
    private String principalId;
    private String UDID;

    @Inject
    MagDLHApi magApi;

    /**
     * Sorted networks last bound to the list; onListItemClick indexes into it by row position, so
     * it must share its order with the adapter's list.
     */
    private List<WifiSSID> wifiInfoList;
    @Inject
    ICMAUtil icmaUtil;
    /**
     * Loader dialog owned by showICMALoader; kept so that a second call updates its text instead
     * of stacking another dialog, and so that dismissICMALoader can close it.
     */
    private Dialog progressDialog;

    /**
     * Both hold this fragment; the anonymous click listeners in showCancelDialog use them to hand
     * the fragment back to MagDLHApi.
     */
    private ICMAView icmaView;
    private DLHView dlhView;

    private TextView wifiListLabel_TV;
    private TextView slideDownHintTV;
    private TextView ssidTV;
    private TextView ssidValueTV;

    private View alertLayout;

    private SwipeRefreshLayout swipeRefreshLayout;

    private TextView exitButton;
    private TextView noButton;


    private TextView exitMessage;
    private TextView exitTitle;



    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((ICMAApplication) getActivity().getApplication())
                .component().inject(this);
        setHasOptionsMenu(true);
        magApi.setView(this);
        dlhView = this;
        icmaView = this;
        // Mode 0 is Context.MODE_PRIVATE; either value may be null when absent, and HashMap
        // accepts the null values logged below.
        this.principalId = getActivity().getSharedPreferences("icmaSharedPreferences", 0).getString("principalId", null);
        this.UDID = getActivity().getSharedPreferences("icmaSharedPreferences", 0).getString("deviceId", null);

        HashMap<String,String> logThis = new HashMap<>();
        logThis.put("principalId", principalId);
        logThis.put("UDID", UDID);

        PostCustomEvent.postEvent("DLHWifiListScreen", logThis);
        View layout = inflater.inflate(R.layout.fragment_wifi_list, container, false);

        wifiListLabel_TV = (TextView) layout.findViewById(R.id.wifiListLabel_tv);
        slideDownHintTV = (TextView) layout.findViewById(R.id.slideDownHintTV) ;
        ssidTV = (TextView) layout.findViewById(R.id.ssidTV);
        ssidValueTV = (TextView) layout.findViewById(R.id.ssidValueTV);
        // Shows the stored access point SSID, or "--" when none was saved.
        ssidValueTV.setText(icmaUtil.getStringFromPreferences("DLH_AP_SSID","--"));

        swipeRefreshLayout = (SwipeRefreshLayout) layout.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Starts without the spinner; onRefresh turns it on, and each onResponse turns it off.
        swipeRefreshLayout.setRefreshing(false);

        // Sends the list request with this fragment as the listener; the answer comes back through
        // one of the onResponse overloads.
        magApi.getDLHWifiList(this);

        //Load text from config
        setTextFromConfig();

        return layout;
    }



    private void setTextFromConfig () {
        ssidTV.setText(icmaUtil.getDLHStaticString("ssidLabel", "SSID")+": ");
        slideDownHintTV.setText(icmaUtil.getDLHStaticString("slideRefreshLabel","Slide down to refresh"));
        wifiListLabel_TV.setText(icmaUtil.getDLHStaticString("connectWifiLabel", "Connect to a WiFi Network"));

    }


    // response after the wifi list is received from the server
    @Override
    public void onResponse(final boolean isSuccess) {
        // Drops responses that arrive after the fragment is detached or hidden, when getActivity()
        // would be null or the views are no longer shown.
        if (getActivity() != null && this.isVisible()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clears both busy indicators whatever the outcome; only the failure case
                    // needs anything more.
                    swipeRefreshLayout.setRefreshing(false);
                    dismissICMALoader();
                    if (!isSuccess) {
                        HashMap<String, String> logThis = new HashMap<>();
                        logThis.put("principalId", principalId);
                        logThis.put("UDID", UDID);
                        logThis.put("InstrumentType", icmaUtil.getStringFromPreferences("selected_dlh_instrument_type", null));
                        PostCustomEvent.postEvent("DLHWifiListError", logThis);

                        showCancelDialog();
                    }
                }
            });
        }

    }

    /**
     * Builds a non-cancelable error dialog so the user must choose: Exit finishes the host
     * activity, and Try again re-registers the fragment and repeats the list request.
     */
    private void showCancelDialog () {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        alertLayout = inflater.inflate(R.layout.dialog_dlh_cancel, null);
        final Dialog dialog = new Dialog(getActivity(),

                android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(alertLayout);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);


        exitTitle = (TextView) alertLayout.findViewById(R.id.alert_dialog_title_tv);

        exitMessage = (TextView) alertLayout.findViewById(R.id.body_dlh_cancel);
        exitTitle.setText(icmaUtil.getDLHStaticString("errorPopupServerErrorTitle", "Server Error"));
        exitMessage.setText(icmaUtil.getDLHStaticString("errorPopupServerErrorMessage","Some error occured, please try again"));

        exitButton =  (TextView) alertLayout.findViewById(R.id.alert_ok_tv);
        exitButton.setText("Exit");
        noButton = (TextView) alertLayout.findViewById(R.id.alert_cancel_tv);
        noButton.setText("Try again");



        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                getActivity().finish();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Inside the listener "this" is the OnClickListener, so the stored references to
                // the fragment are passed instead.
                magApi.setView(icmaView);
                magApi.getDLHWifiList(dlhView);
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();

    }


    // WIFI LIST RECEIVED
    @Override
    public void onResponse(List<WifiSSID> wifiInfoList) {
        // Same guard as the boolean callback: late responses for a detached or hidden fragment are
        // ignored.
        if ((getActivity() == null) || (!this.isVisible())) {
            return;
        }

        // Sorting is in place, so the field and the parameter captured by the Runnable below are
        // the same, already sorted list; a null or empty list leaves both the field and the
        // adapter as they were.
        if (wifiInfoList != null && !wifiInfoList.isEmpty())
            this.wifiInfoList = sortWifiSsidMap(wifiInfoList);

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
                dismissICMALoader();
                // Refers to the parameter, which shadows the field.
                if (wifiInfoList != null && !wifiInfoList.isEmpty())
                    setListAdapter(new WifiListAdapter(getContext(), wifiInfoList));

            }
        });
    }


    @Override
    public void onEulaResponse(String eulaUrl, String status, boolean result, boolean isAlreadyAccepted, int position) {
        //Eula function called when called EULA API
    }

    /**
     * The remaining DLHView and ICMAView callbacks are not used by this screen and do nothing.
     */
    @Override
    public void onResponse(DLHConfig configRespose, boolean fromSuccess) {
    }

    @Override
    public void onResponseForInstrumentTypeList(List<DLHInstrumentType> instrumentType,
                                                boolean isSuccess) {
    }

    @Override
    public Dialog showICMALoader(String message) {
        // If a loader is already on screen, only its message changes; otherwise a new full-screen
        // translucent dialog is built and shown.
        if (progressDialog != null && progressDialog.isShowing()) {
            TextView loaderText = (TextView) progressDialog.findViewById(R.id.progressBar1TextView);
            loaderText.setText(message);
        }
        else {
            progressDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.fragment_dialog_progress);
            TextView loaderText = (TextView) progressDialog.findViewById(R.id.progressBar1TextView);
            loaderText.setText(message);
            // Not cancelable, so it closes only through dismissICMALoader.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        return progressDialog;
    }

    @Override
    public void dismissICMALoader() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public Dialog showICMAErrorBanner(String message) {
        return null;
    }

    @Override
    public void dismissICMAErrorBanner() {

    }

    @Override
    public void logoutAndPresentLoginScreen() {
    }

    @Override
    public void onListItemClick(ListView l, View v, int pos, long id) {
        super.onListItemClick(l, v, pos, id);
        // RSSI is stored as text because the preference holds strings; for example, -62 becomes
        // "-62".
        icmaUtil.saveStringToPreferences("selected_wifi_ssid_for_dlh", wifiInfoList.get(pos).getSsid());
        icmaUtil.saveStringToPreferences("selected_wifi_ssid_for_strength", String.valueOf(wifiInfoList.get(pos).getRssi()));

        HashMap<String,String> logThis = new HashMap<>();
        logThis.put("principalId", principalId);
        logThis.put("UDID", UDID);
        logThis.put("SSID", wifiInfoList.get(pos).getSsid());
        PostCustomEvent.postEvent("DLHWifiSelected", logThis);
        DlhWifiConnectFragment dlhWifiConnectFragment = new DlhWifiConnectFragment();
        // Passing the same arguments carries isComingFromChangeNetwork on to the next screen.
        dlhWifiConnectFragment.setArguments(getArguments());
        // addToBackStack lets Back return to this list.
        getFragmentManager().beginTransaction()
                .replace(R.id.dlh_container,dlhWifiConnectFragment, "WifiPasswordScreen")
                .addToBackStack(null)
                .commit();
    }



    @Override
    public void onRefresh () {
        // Shows the spinner during a manual refresh; the matching onResponse clears it.
        swipeRefreshLayout.setRefreshing(true);
        //update wifi list
        magApi.setView(icmaView);
        magApi.getDLHWifiList(this);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_dlh, menu);
        MenuItem manuitem = menu.getItem(0);
        manuitem.setTitle(manuitem.getTitle());

        // Example: with no arguments, or with isComingFromChangeNetwork false, the title is the
        // navigationBarTitle string, which defaults to "Set up DLH".
        if (getArguments() != null && getArguments().getBoolean("isComingFromChangeNetwork")) {
            setActionBarTitle(icmaUtil.getDLHStaticString("dlhNavigationBarTitle", "DeviceLink Hub" ));
        } else {
            setActionBarTitle(icmaUtil.getDLHStaticString("navigationBarTitle", "Set up DLH"));
        }
        setStatusBarColor();

    }

    /**
     * Expects the action bar's custom view to be a TextView; the cast fails otherwise.
     */
    private void setActionBarTitle(String title) {
        ActionBar actionBar = getActivity().getActionBar();
        TextView viewTitle = (TextView)actionBar.getCustomView();
        viewTitle.setText(title);
        actionBar.setCustomView(viewTitle);
    }

    private void setStatusBarColor () {
        Window window = getActivity().getWindow();

        // The window flag and setStatusBarColor need API 21, so older devices keep the default
        // status bar.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.dlh_brand_color));
        }
    }

    /**
     * Sorts the given list in place with the WifiSSID.sortRSSI() comparator and returns that same
     * list object.
     */
    private List<WifiSSID> sortWifiSsidMap(List<WifiSSID> wifiInfoList){

        Collections.sort(wifiInfoList,WifiSSID.sortRSSI());
        return wifiInfoList;
    }
    @Override
    public void onResponseForDlhList(List<DlhDevice> list) { }

    @Override
    public void onResponseOfAuthToken(boolean result, int position){

    }

}
