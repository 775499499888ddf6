/*
 * Lets the user pick an instrument type and whether the hub should use Wi-Fi or an Ethernet cable,
 * then moves the setup flow on. onCreateView reads saved IDs and the connected SSID, wires the
 * views and builds a collapsible list of instrument types from a list that must be passed in
 * through setArrayList. A click on Next either opens the Wi-Fi list or, for Ethernet, calls
 * MagDLHApi with this fragment as the callback view. The result comes back through
 * onResponse(boolean), which clears the stored setup keys on success or shows a retry dialog on
 * failure. The "isComingFromChangeNetwork" argument switches between first-time setup and changing
 * the network of an existing hub.
 */
package com.brironia.icma_android.dlh.view.fragment;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.brironia.icma_android.R;
import com.brironia.icma_android.analytics.PostCustomEvent;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.application.ICMAView;
import com.brironia.icma_android.dlh.view.DLHView;
import com.brironia.icma_android.dlh.view.adapter.InstrumentTypesAdapter;
import com.brironia.icma_android.model.DLHConfig;
import com.brironia.icma_android.model.DLHInstrumentType;
import com.brironia.icma_android.model.DlhDevice;
import com.brironia.icma_android.model.WifiSSID;
import com.brironia.icma_android.network.MagDLHApi;
import com.brironia.icma_android.util.ICMAHelperImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class DlhInstrumentTypeFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener, View.OnKeyListener, DLHView, ICMAView {

    /**
     * Tag string for this screen; no code in this class reads it.
     */
    public static final String TAG = "SelectInstrumentScreen";

    /**
     * Injected in onCreateView, so it is null until the component has injected this fragment.
     */
    @Inject
    MagDLHApi magApi;
    @Inject
    ICMAUtil icmaUtil;
    /**
     * Rotation animations for the expand and collapse arrow, loaded once in onCreateView and
     * reused on each toggle.
     */
    private Animation rotateOnCollapse, rotateOnExpand;
    private ListView listView;
    private TextView instrument_type_spinner_tv, select_network_TV, wifi_label_TV, ethernet_cable_TV, dlhWifiConnectionStatus_TV, ssidLabel_TV;
    private RelativeLayout instrument_type_spinner_rl;
    private LinearLayout spinner_ll, instrument_type_list, dlh_instrument_type_main_ll;
    private ImageView dlh_wifi_radio_IV, dlh_ethernet_radio_IV, dlh_col_exp;
    private TextView dlh_name_tv;
    /**
     * isSpinnerOpened tracks whether the type list is showing; isWifiSelected starts true because
     * the Wi-Fi radio is the default choice; isComingFromChangeNetwork is copied from the
     * arguments in onCreateView.
     */
    private boolean isSpinnerOpened = false, isWifiSelected = true, isComingFromChangeNetwork;
    private Button nextButton;
    private String principalId, UDID;
    /**
     * Instrument types shown in the drop-down; row positions in onItemClick index straight into
     * this list, so it must not change while the list is open.
     */
    private List<DLHInstrumentType> arrayList;
    private View instrument_type_spinner1, alertLayout;
    private Dialog progressDialog;
    /**
     * Both hold this fragment, so the anonymous listeners can pass it to MagDLHApi as the view to
     * report back to.
     */
    private DLHView dlhView;
    private ICMAView icmaView;
    private TextView exitTitle, exitMessage, exitButton, noButton;

    /**
     * Must be called before the user opens the drop-down, or the adapter gets a null list.
     */
    public void setArrayList(List<DLHInstrumentType> arrayList) {
        this.arrayList = arrayList;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((ICMAApplication) getActivity().getApplication()).component().inject(this);
        super.onCreate(savedInstanceState);
        magApi.setView(this);
        icmaView = this;
        // Both IDs come from the "icmaSharedPreferences" file and are null if they were never
        // saved; they are sent as-is in the analytics events.
        principalId = getActivity().getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE).getString("principalId", null);
        UDID = getActivity().getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE).getString("deviceId", null);
        HashMap<String, String> properties = new HashMap<>();
        properties.put("principalId", principalId);
        properties.put("UDID", UDID);
        PostCustomEvent.postEvent("DLHInstrumentTypeListScreen", properties);
        isSpinnerOpened = false;
        setHasOptionsMenu(true);
        dlhView = this;
        View view = inflater.inflate(R.layout.fragment_dlh_instrument_type, container, false);
        dlh_instrument_type_main_ll = (LinearLayout) view.findViewById(R.id.dlh_instrument_type_main_ll);
        dlh_instrument_type_main_ll.setOnClickListener(this);
        ssidLabel_TV = (TextView) view.findViewById(R.id.SSID);
        dlhWifiConnectionStatus_TV = (TextView) view.findViewById(R.id.dlh_linked_message_tv);
        nextButton = (Button) view.findViewById(R.id.next_button);
        // setOnClickListener makes a view clickable, so setClickable(false) has to come after it
        // to keep Next disabled until a type is chosen.
        nextButton.setOnClickListener(this);
        nextButton.setClickable(false);
        spinner_ll = (LinearLayout) view.findViewById(R.id.spinner_ll);
        instrument_type_spinner1 = view.findViewById(R.id.instrument_type_spinner1);
        // When changing the network of a hub that is already set up, no instrument choice is
        // needed, so the selector is hidden and Next is enabled and drawn blue at once.
        if (getArguments() != null && getArguments().getBoolean("isComingFromChangeNetwork")) {
            isComingFromChangeNetwork = true;
            spinner_ll.setVisibility(View.GONE);
            instrument_type_spinner1.setVisibility(View.GONE);
            nextButton.setClickable(true);
            nextButton.setBackgroundResource(R.drawable.solid_blue_rounded_rect);
        } else {
            isComingFromChangeNetwork = false;
            spinner_ll.setVisibility(View.VISIBLE);
            instrument_type_spinner1.setVisibility(View.VISIBLE);
            nextButton.setClickable(false);
            nextButton.setBackgroundResource(R.drawable.rounded_dlh_grey_rect);
        }
        dlh_name_tv = (TextView) view.findViewById(R.id.dlh_name_tv);
        // Gives "--" when no Wi-Fi link is up. Android returns the SSID in double quotes, so the
        // quotes are stripped before the name is saved under DLH_AP_SSID and shown as the hub
        // name.
        String connectedSsid = getConnectedSSID();
        connectedSsid = connectedSsid.replace("\"", "");
        icmaUtil.saveStringToPreferences("DLH_AP_SSID", connectedSsid);
        dlh_name_tv.setText(connectedSsid);
        ImageView img_view = (ImageView) view.findViewById(R.id.dlh_status_step1);
        ImageView img_view1 = (ImageView) view.findViewById(R.id.dlh_status_step2);
        // Marks the setup progress: step one is tinted green and step two blue.
        img_view1.setColorFilter(getResources().getColor(R.color.dlh_status_circle_blue));
        img_view.setColorFilter(getResources().getColor(R.color.dlh_status_circle_green));
        instrument_type_spinner_rl = (RelativeLayout) view.findViewById(R.id.instrument_type_spinner_ll);
        instrument_type_spinner_rl.setOnClickListener(this);
        instrument_type_spinner_tv = (TextView) view.findViewById(R.id.instrument_type_spinner);
        dlh_col_exp = (ImageView) view.findViewById(R.id.dlh_col_exp);
        select_network_TV = (TextView) view.findViewById(R.id.select_network_TV);
        wifi_label_TV = (TextView) view.findViewById(R.id.wifi_label_TV);
        ethernet_cable_TV = (TextView) view.findViewById(R.id.ethernet_cable_TV);
        dlh_wifi_radio_IV = (ImageView) view.findViewById(R.id.dlh_wifi_radio_IV);
        dlh_wifi_radio_IV.setOnClickListener(this);
        dlh_ethernet_radio_IV = (ImageView) view.findViewById(R.id.dlh_ethernet_radio_IV);
        dlh_ethernet_radio_IV.setOnClickListener(this);
        rotateOnCollapse = AnimationUtils.loadAnimation(getContext(), R.anim.dlh_contract_cell);
        rotateOnExpand = AnimationUtils.loadAnimation(getContext(), R.anim.dlh_expand_cell);
        listView = (ListView) view.findViewById(R.id.instrument_type_listview);
        listView.setOnItemClickListener(this);
        listView.setBackgroundResource(R.drawable.bottom_rounded_grey_rect);
        listView.setDivider(null);
        // Sets or clears the row icon to match any text already in the selector; on a fresh view
        // the text is blank, so the icon is cleared.
        setDrawable(instrument_type_spinner_tv.getText().toString());
        // This listener replaces the fragment set as the row's click listener a few lines above,
        // so taps on the row are handled here and not in onClick.
        instrument_type_spinner_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSpinnerOpened) {
                    instrument_type_spinner_rl.setBackgroundResource(R.drawable.solid_white_rounded_top_rect);
                    dlh_col_exp.startAnimation(rotateOnExpand);
                    setDrawable(instrument_type_spinner_tv.getText().toString());
                    instrument_type_list = (LinearLayout) view.findViewById(R.id.instrument_type_list);
                    instrument_type_list.setVisibility(View.VISIBLE);
                    // The adapter is rebuilt from arrayList each time the list opens, so a list
                    // passed in later through setArrayList shows on the next open.
                    listView.setAdapter(new InstrumentTypesAdapter(getContext(), arrayList));
                    isSpinnerOpened = true;
                } else {
                    instrument_type_spinner_rl.setBackgroundResource(R.drawable.solid_white_rounded_rect);
                    dlh_col_exp.startAnimation(rotateOnCollapse);
                    setDrawable(instrument_type_spinner_tv.getText().toString());
                    instrument_type_list.setVisibility(View.GONE);
                    // An empty adapter is installed on collapse so no rows remain attached while
                    // the list is hidden.
                    listView.setAdapter(new InstrumentTypesAdapter(getContext(), new ArrayList<DLHInstrumentType>()));
                    isSpinnerOpened = false;
                }
            }
        });
        setTextFromConfig();
        return view;
    }

    /**
     * Sets the label texts from the DLH static strings, falling back to defaults.
     */
    private void setTextFromConfig() {
        // Each label uses the configured DLH string when present and otherwise the default given
        // here; the SSID label gets ": " added to it.
        String str = icmaUtil.getDLHStaticString("ssidLabel", "SSID");
        ssidLabel_TV.setText(str + ": ");
        dlhWifiConnectionStatus_TV.setText(icmaUtil.getDLHStaticString("dlhWifiConnectStatus", "DeviceLink Hub Linked successfully"));
        instrument_type_spinner_tv.setHint(icmaUtil.getDLHStaticString("selectTypeLabel", "Select Instrument Type"));
        nextButton.setText(icmaUtil.getDLHStaticString("nextButton", "Next"));
        select_network_TV.setText(icmaUtil.getDLHStaticString("selectNetworkLabel", "Select a Network type:"));
        wifi_label_TV.setText(icmaUtil.getDLHStaticString("wifiConnectionLabel", "WiFi connection"));
        ethernet_cable_TV.setText(icmaUtil.getDLHStaticString("ethernetCableLabel", "Ethernet cable"));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_dlh, menu);
        // Assumes menu_dlh has at least one item.
        MenuItem item = menu.getItem(0);
        item.setTitle(item.getTitle());
        // The title depends on the same argument flag as the layout: "dlhNavigationBarTitle" when
        // changing network, "navigationBarTitle" for first-time setup.
        if (getArguments() != null && getArguments().getBoolean("isComingFromChangeNetwork")) {
            setActionBarTitle(icmaUtil.getDLHStaticString("dlhNavigationBarTitle", "DeviceLink Hub"));
        } else {
            setActionBarTitle(icmaUtil.getDLHStaticString("navigationBarTitle", "Set up DeviceLink Hub"));
        }
        setStatusBarColor();
    }

    /**
     * Expects the activity's action bar to already have a TextView as its custom view; the title
     * is written into that view.
     */
    private void setActionBarTitle(String title) {
        ActionBar actionBar = getActivity().getActionBar();
        TextView tv = (TextView) actionBar.getCustomView();
        tv.setText(title);
        actionBar.setCustomView(tv);
    }

    /**
     * Colouring the status bar needs Lollipop or newer; on older versions the window is left as it
     * is.
     */
    private void setStatusBarColor() {
        Window window = getActivity().getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags((WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS));
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.dlh_brand_color));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dlh_wifi_radio_IV:
                // The radio handlers act only when the choice actually changes. Ethernet relabels
                // Next as "Connect" because that path calls the hub directly instead of opening
                // the Wi-Fi list.
                if (!isWifiSelected) {
                    dlh_wifi_radio_IV.setBackgroundResource(R.drawable.radio_button_checked);
                    dlh_ethernet_radio_IV.setBackgroundResource(R.drawable.radio_button_unchecked);
                    nextButton.setText(icmaUtil.getDLHStaticString("nextButton", "Next"));
                    isWifiSelected = true;
                }
                break;
            case R.id.dlh_ethernet_radio_IV:
                if (isWifiSelected) {
                    dlh_wifi_radio_IV.setBackgroundResource(R.drawable.radio_button_unchecked);
                    dlh_ethernet_radio_IV.setBackgroundResource(R.drawable.radio_button_checked);
                    nextButton.setText(icmaUtil.getDLHStaticString("connectButton", "Connect"));
                    isWifiSelected = false;
                }
                break;
            case R.id.next_button:
                // Wi-Fi path: records that Ethernet is off, posts the selection events only during
                // first-time setup, and opens WifiListFragment with the same arguments, so the
                // change-network flag carries over to the next screen.
                if (isWifiSelected) {
                    icmaUtil.saveStringToPreferences("IS_ETHERNET_SELECTED", "false");
                    if (!isComingFromChangeNetwork) {
                        HashMap<String, String> properties = new HashMap<>();
                        properties.put("principalId", principalId);
                        properties.put("UDID", UDID);
                        properties.put("Wifi", "true");
                        properties.put("InstrumentType", icmaUtil.getStringFromPreferences("selected_dlh_instrument_type", null));
                        PostCustomEvent.postEvent("DLHInstrumentTypeSelected", properties);
                        PostCustomEvent.postEvent("DLHViaWifiSelected", properties);
                    }
                    WifiListFragment wifiListFragment = new WifiListFragment();
                    wifiListFragment.setArguments(getArguments());
                    getFragmentManager().beginTransaction().replace(R.id.dlh_container, wifiListFragment, "WifiListFragment").addToBackStack(null).commit();
                } else {
                    // Ethernet path: the view is registered again before the call, then this
                    // fragment is passed as the DLHView callback. dlhUpdateNetwork is used when
                    // changing network and connectDLHToWifi during first-time setup.
                    icmaUtil.saveStringToPreferences("IS_ETHERNET_SELECTED", "true");
                    magApi.setView(this);
                    if (isComingFromChangeNetwork) {
                        magApi.dlhUpdateNetwork(dlhView);
                    } else {
                        HashMap<String, String> properties = new HashMap<>();
                        properties.put("principalId", principalId);
                        properties.put("UDID", UDID);
                        properties.put("InstrumentType", icmaUtil.getStringFromPreferences("selected_dlh_instrument_type", null));
                        properties.put("Ethernet", "true");
                        PostCustomEvent.postEvent("DLHConfigSubmit", properties);
                        PostCustomEvent.postEvent("DLHViaEthernetSelected", properties);
                        magApi.connectDLHToWifi(dlhView);
                    }
                }
                break;
            case R.id.dlh_instrument_type_main_ll:
                // A tap on the background closes the keyboard if the view has focus and collapses
                // an open list. Unlike the row toggle, it keeps the current adapter in place.
                if (v.hasFocus()) {
                    ICMAHelperImpl.hideSoftKeyBoard(v, getActivity());
                }
                if (isSpinnerOpened) {
                    instrument_type_spinner_rl.setBackgroundResource(R.drawable.solid_white_rounded_rect);
                    setDrawable(instrument_type_spinner_tv.getText().toString());
                    dlh_col_exp.startAnimation(rotateOnCollapse);
                    instrument_type_list.setVisibility(View.GONE);
                    isSpinnerOpened = false;
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        instrument_type_spinner_tv.setHint("");
        instrument_type_spinner_rl.setBackgroundResource(R.drawable.solid_white_rounded_rect);
        instrument_type_spinner_tv.setText(arrayList.get(position).getName());
        dlh_col_exp.startAnimation(rotateOnCollapse);
        setDrawable(instrument_type_spinner_tv.getText().toString());
        instrument_type_list.setVisibility(View.GONE);
        // A chosen type is what enables Next in first-time setup.
        nextButton.setClickable(true);
        nextButton.setBackgroundResource(R.drawable.solid_blue_rounded_rect);
        icmaUtil.saveStringToPreferences("selected_dlh_instrument_type", arrayList.get(position).getType());
        icmaUtil.saveStringToPreferences("selected_dlh_instrument_name", arrayList.get(position).getName());
        isSpinnerOpened = false;
    }

    /**
     * Matching is a case-sensitive prefix check. For example, "Freezer -20" gets the freezer icon,
     * "Incubator" gets the incubator icon, and any other non-blank name falls through to the ULT
     * icon. Null or blank text removes the icon.
     */
    private void setDrawable(String instrument_name) {
        if (instrument_name != null && !(instrument_name.trim().isEmpty())) {
            if (instrument_name.startsWith("Incubator")) {
                instrument_type_spinner_tv.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.incubator), null, null, null);
            } else if (instrument_name.startsWith("Freezer")) {
                instrument_type_spinner_tv.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.freezer), null, null, null);
            } else if (instrument_name.startsWith("ULT")) {
                instrument_type_spinner_tv.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.ult), null, null, null);
            } else {
                instrument_type_spinner_tv.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.ult), null, null, null);
            }
        } else {
            instrument_type_spinner_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    private Drawable getDrawable(int drawableId) {
        // The drawable is copied and mutated before tinting, so the black filter does not change
        // the shared state of the same resource used elsewhere.
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableId).getConstantState().newDrawable().mutate();
        drawable.setColorFilter(getContext().getResources().getColor(android.R.color.black), PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Any Enter event is consumed, but only key-down does anything: it opens WifiListFragment
        // with no arguments when Next is enabled. Other keys are passed on by returning false.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (nextButton.isClickable()) {
                    getFragmentManager().beginTransaction().replace(R.id.dlh_container, new WifiListFragment(), "WifiListFragment").addToBackStack(null).commit();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns the SSID of the currently connected Wi-Fi network, or "--" if none.
     */
    private String getConnectedSSID() {
        // Wi-Fi turned off, no connection info, or a supplicant state that does not map to
        // CONNECTED or OBTAINING_IPADDR all give "--".
        WifiManager wifiMgr = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiMgr.isWifiEnabled()) { //Wi-Fi adapter is ON
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            if (wifiInfo != null) {
                NetworkInfo.DetailedState detailedState = WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState());
                if (detailedState == NetworkInfo.DetailedState.CONNECTED || detailedState == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                    return wifiInfo.getSSID();
                }
            }
        }
        return "--";
    }

    /**
     * Empty body: this screen does not use this callback.
     */
    @Override
    public void onResponseForInstrumentTypeList(List<DLHInstrumentType> instrumentTypeList, boolean isSuccess) {
    }

    @Override
    public void onResponse(boolean isSuccess) {
        // If the fragment is already detached, getActivity() is null and the result is dropped.
        // Otherwise the handling is posted to the UI thread, because it touches views and
        // fragments.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isSuccess) {
                        // On success, all seven setup keys are removed, so a later setup starts
                        // without a stale token, instrument, Wi-Fi credentials, hub SSID or
                        // network choice.
                        icmaUtil.removeFromPreferences("dlh_auth_token");
                        icmaUtil.removeFromPreferences("selected_dlh_instrument_type");
                        icmaUtil.removeFromPreferences("selected_dlh_instrument_name");
                        icmaUtil.removeFromPreferences("selected_wifi_ssid_for_dlh");
                        icmaUtil.removeFromPreferences("selected_wifi_password_for_dlh");
                        icmaUtil.removeFromPreferences("DLH_AP_SSID");
                        icmaUtil.removeFromPreferences("IS_ETHERNET_SELECTED");
                        // commitAllowingStateLoss lets the switch to the completion screen go
                        // through even if the activity's state was saved before this callback
                        // arrived.
                        getFragmentManager().beginTransaction().replace(R.id.dlh_container, new DlhSetUpCompleteFragment(), "DlhSetUpCompleteFragment").addToBackStack(null).commitAllowingStateLoss();
                    } else {
                        // On failure, the error event is posted with Ethernet marked "true", and
                        // the retry dialog is shown.
                        HashMap<String, String> properties = new HashMap<>();
                        properties.put("principalId", principalId);
                        properties.put("UDID", UDID);
                        properties.put("InstrumentType", icmaUtil.getStringFromPreferences("selected_dlh_instrument_type", null));
                        properties.put("Ethernet", "true");
                        PostCustomEvent.postEvent("DLHSubmitConfigError", properties);
                        showCancelDialog();
                    }
                }
            });
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch, so the user must choose. "Exit"
     * finishes the host activity. "Try again" registers the view again and repeats the same call
     * the Ethernet path chose, based on the change-network argument.
     */
    private void showCancelDialog() {
        alertLayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_dlh_cancel, null);
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(alertLayout);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        exitTitle = (TextView) alertLayout.findViewById(R.id.alert_dialog_title_tv);
        exitMessage = (TextView) alertLayout.findViewById(R.id.body_dlh_cancel);
        exitTitle.setText(icmaUtil.getDLHStaticString("errorPopupServerErrorTitle", "DeviceLink Hub Connection Error"));
        exitMessage.setText(icmaUtil.getDLHStaticString("errorPopupServerErrorMessage", "Please check if your phone is connected to the DeviceLink Hub"));
        exitButton = (TextView) alertLayout.findViewById(R.id.alert_ok_tv);
        exitButton.setText("Exit");
        noButton = (TextView) alertLayout.findViewById(R.id.alert_cancel_tv);
        noButton.setText("Try again");
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getActivity().finish();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                magApi.setView(icmaView);
                if (getArguments() != null && getArguments().getBoolean("isComingFromChangeNetwork")) {
                    magApi.dlhUpdateNetwork(dlhView);
                } else {
                    magApi.connectDLHToWifi(dlhView);
                }
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public Dialog showICMALoader(String message) {
        // Only one loader exists at a time: if it is already showing, just its message is
        // replaced; otherwise a new translucent, non-cancelable dialog is created and shown. The
        // returned dialog is the one stored in progressDialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            TextView progressTextView = (TextView) progressDialog.findViewById(R.id.progressBar1TextView);
            progressTextView.setText(message);
        } else {
            progressDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.fragment_dialog_progress);
            TextView progressTextView = (TextView) progressDialog.findViewById(R.id.progressBar1TextView);
            progressTextView.setText(message);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        return progressDialog;
    }

    /**
     * Empty body, so a logout request does nothing on this screen.
     */
    @Override
    public void logoutAndPresentLoginScreen() {

    }

    @Override
    public void dismissICMALoader() {
        // Safe to call when no loader was ever shown or it is already hidden; both checks skip the
        // dismiss.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * No error banner is shown here; callers get null and must not use the result.
     */
    @Override
    public Dialog showICMAErrorBanner(String message) {
        return null;
    }

    @Override
    public void dismissICMAErrorBanner() {

    }

    /**
     * Empty body: EULA results are not handled here.
     */
    @Override
    public void onEulaResponse(String eulaUrl, String status, boolean result, boolean isAlreadyAccepted, int position) {

    }

    /**
     * Empty body: hub configuration results are not used by this screen.
     */
    @Override
    public void onResponse(DLHConfig dlhConfig, boolean isSuccess) {

    }


    /**
     * Empty body: the Wi-Fi list is loaded by WifiListFragment, not here.
     */
    @Override
    public void onResponse(List<WifiSSID> wifiModalList) {

    }

    /**
     * Empty body: hub device lists are not used by this screen.
     */
    @Override
    public void onResponseForDlhList(List<DlhDevice> dlhArrayList) {

    }

    /**
     * Empty body: auth token results do not change this screen.
     */
    @Override
    public void onResponseOfAuthToken(boolean result, int position) {

    }
}
