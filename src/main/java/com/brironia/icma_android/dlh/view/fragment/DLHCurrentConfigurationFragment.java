/*
 * Shows a DeviceLink Hub's current configuration (name, instrument type, account, network type and
 * SSID) from a DLHConfig passed in the "dlhConfig" argument, and offers two actions. "Change
 * network" opens DlhInstrumentTypeFragment flagged with "isComingFromChangeNetwork". "Factory
 * reset" asks for confirmation in an ICMADialog; on acceptance it posts an analytics event and
 * calls magApi.resetDLH, handing over this fragment. A successful onResponse(boolean) replaces
 * this screen with DLHResetFragment carrying the hub name. Dependency injection at the start of
 * onCreateView must run before magApi or icmaUtil are used.
 */
package com.brironia.icma_android.dlh.view.fragment;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brironia.icma_android.R;
import com.brironia.icma_android.analytics.PostCustomEvent;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.application.ICMAView;
import com.brironia.icma_android.dlh.view.DLHView;
import com.brironia.icma_android.model.DLHConfig;
import com.brironia.icma_android.model.DLHConfigNetwork;
import com.brironia.icma_android.model.DLHInstrumentType;
import com.brironia.icma_android.model.DlhDevice;
import com.brironia.icma_android.model.TFCUser;
import com.brironia.icma_android.model.WifiSSID;
import com.brironia.icma_android.network.MagDLHApi;
import com.brironia.icma_android.util.ICMADialog;
import com.brironia.icma_android.util.ICMADialogView;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class DLHCurrentConfigurationFragment extends Fragment implements View.OnClickListener,ICMADialogView, DLHView, ICMAView {
    public static final String TAG = "DLHCurrentConfigurationFragment";
    private ImageView dlh_status_step1, dlh_status_step2, dlh_ethernet_radio_IV,dlh_status_step3,outside_iv;
    private TextView SSID,
            dlh_name_tv,
            dlh_linked_message_tv,
            current_config_tv,
            current_instrument_type_label_tv,
            current_instrument_type_tv,
            current_tfc_acc_label_tv,
            current_tfc_acc_tv,
            current_network_type_label_tv,
            current_network_type_tv,
            current_ssid_label_tv,
            current_ssid_tv;
    private Button dlh_change_network, dlh_factory_reset;
    private Dialog progressDialog;
    private DLHConfig dlhConfig;
    private DLHConfigNetwork dlhConfigNetwork;
    /**
     * Filled by setContent and passed to the reset screen; it stays empty when no config argument
     * was given.
     */
    private String dlhName = "";
    /**
     * Read from shared preferences in onCreateView and sent with the factory reset event; null
     * when the keys are missing.
     */
    private String UDID, principalId;
    @Inject
    ICMAUtil icmaUtil; // get static string

    @Inject
    MagDLHApi magApi;

    private ICMADialogView icmaDialogView;

    private TFCUser TFCUser;

    public DLHCurrentConfigurationFragment() {
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((ICMAApplication) getActivity().getApplication()).component().inject(this);
        setHasOptionsMenu(true);
        // This works only because the injection on the line above has run; before it, magApi and
        // icmaUtil are null.
        magApi.setView(this);
        // The method reference wraps accepted as the ICMADialogView given to the factory reset
        // dialog, so the dialog's answer lands in accepted.
        icmaDialogView = this::accepted;
        View view = inflater.inflate(R.layout.fragment_dlh_current_configutation, container, false);
        SSID = view.findViewById(R.id.SSID);
        UDID = getActivity().getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE).getString("deviceId", null);
        principalId = getActivity().getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE).getString("principalId", null);
        dlh_name_tv = view.findViewById(R.id.dlh_name_tv);
        dlh_linked_message_tv = view.findViewById(R.id.dlh_linked_message_tv);
        current_config_tv = view.findViewById(R.id.current_config_tv);
        current_instrument_type_label_tv = view.findViewById(R.id.current_instrument_type_label_tv);
        current_instrument_type_tv = view.findViewById(R.id.current_instrument_type_tv);
        current_tfc_acc_label_tv = view.findViewById(R.id.current_tfc_acc_label_tv);
        current_tfc_acc_tv = view.findViewById(R.id.current_tfc_acc_tv);
        current_network_type_label_tv = view.findViewById(R.id.current_network_type_label_tv);
        current_network_type_tv = view.findViewById(R.id.current_network_type_tv);
        current_ssid_label_tv = view.findViewById(R.id.current_ssid_label_tv);
        current_ssid_tv = view.findViewById(R.id.current_ssid_tv);
        dlh_status_step1 = view.findViewById(R.id.dlh_status_step1);
        dlh_status_step2 = view.findViewById(R.id.dlh_status_step2);
        dlh_ethernet_radio_IV=view.findViewById(R.id.dlh_ethernet_radio_IV);
        dlh_status_step3=view.findViewById(R.id.dlh_status_step3);
        // The first two step circles are tinted green and blue; the other images keep their layout
        // colors.
        dlh_status_step1.setColorFilter(getResources().getColor(R.color.dlh_status_circle_green));
        dlh_status_step2.setColorFilter(getResources().getColor(R.color.dlh_status_circle_blue));
        outside_iv=view.findViewById(R.id.outside_iv);
        dlh_change_network = view.findViewById(R.id.dlh_change_network);

        dlh_factory_reset = view.findViewById(R.id.dlh_factory_reset);
        dlh_change_network.setOnClickListener(this);
        dlh_factory_reset.setOnClickListener(this);

        // setContent runs only when a config argument exists; otherwise the labels keep the
        // layout's text and dlhName stays empty.
        if (getArguments() != null) {
            if (getArguments().getSerializable("dlhConfig") != null) {
                dlhConfig = (DLHConfig) getArguments().getSerializable("dlhConfig");
                setContent();
            }
        }
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_dlh, menu); // top right corner menu
        // Assumes menu_dlh has at least one item, because getItem(0) throws otherwise.
        MenuItem menuItem = menu.getItem(0);
        menuItem.setTitle(menuItem.getTitle());


        // custom action menu
        setActionBarTitle("DeviceLink Hub");
        setStatusBarColor();

    }


    /**
     * Needs the activity to have a platform action bar whose custom view is a TextView; the title
     * is written into that view.
     */
    private void setActionBarTitle(String title) {
        ActionBar action_bar = getActivity().getActionBar();
        TextView textView = (TextView) action_bar.getCustomView();
        textView.setText(title);
        action_bar.setCustomView(textView);
    }

    private void setStatusBarColor() {
        Window window = getActivity().getWindow();
        // setStatusBarColor exists only from Lollipop on; older versions keep their status bar as
        // it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Translucent status must be cleared and system bar backgrounds enabled, otherwise the
            // window does not draw the color set below.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.dlh_brand_color));
        }
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.dlh_change_network) {
            // go to selectInstruemntScreen
            DlhInstrumentTypeFragment dlhInstrumentTypeFragment = new DlhInstrumentTypeFragment();
            Bundle args = new Bundle();
            // Marks the instrument type screen as opened from the change-network button.
            args.putBoolean("isComingFromChangeNetwork", true);
            dlhInstrumentTypeFragment.setArguments(args);
            // Replacing inside dlh_container and adding to the back stack lets Back return to this
            // screen.
            getFragmentManager().beginTransaction().replace(R.id.dlh_container, dlhInstrumentTypeFragment, "SelectInstrumentScreen").addToBackStack(null).commit();
        } else if (id == R.id.dlh_factory_reset) {
            ICMADialog icmaDialog = new ICMADialog();
            icmaDialog.setTitle(icmaUtil.getDLHStaticString("factoryResetAlertTitle", "Are you sure you want to do a Factory Reset?"));
            icmaDialog.setBody(icmaUtil.getDLHStaticString("factoryResetAlertMessage", "Device identity and DeviceLink Hub information will be erased, including any telemetry data."));
            icmaDialog.setTextForLeftButton("Yes");
            // accepted below looks only at isAccepted, not at which of the two buttons was
            // pressed.
            icmaDialog.setTextForRightButton("No");
            icmaDialog.setIcmaDialogView(icmaDialogView);
            icmaDialog.show(getFragmentManager(),"ICMADialog");
        }
    }

    @Override
    public void accepted(boolean isAccepted, boolean isLeftButtonCLicked) {
        if(isAccepted){
            HashMap<String, String> customEventParam = new HashMap<>();
            customEventParam.put("principalId", principalId);
            customEventParam.put("UDID", UDID);
            // The event carries the principal and device ids read in onCreateView plus a fixed
            // "Factory reset" flag.
            customEventParam.put("Factory reset", "true");
            PostCustomEvent.postEvent("DLHFactoryReset",customEventParam);
            magApi.setView(this);
            magApi.resetDLH(this);
        }
    }

    @Override
    public void onResponse(boolean success) {
        // A result that arrives after the fragment has been detached, or a failed reset, changes
        // nothing on screen.
        if(getActivity()!=null) {
            if (success) {
                DLHResetFragment dlhResetFragment = new DLHResetFragment();
                Bundle args = new Bundle();
                args.putString("selected_dlh_name", dlhName);
                dlhResetFragment.setArguments(args);
                // commitAllowingStateLoss lets the transaction go through even when the result
                // arrives after the activity saved its state, where commit would throw.
                getFragmentManager().beginTransaction().replace(R.id.dlh_container, dlhResetFragment, "DLHResetFragment").addToBackStack(null).commitAllowingStateLoss();

            }
        }
    }
    /**
     * This screen reacts only to the reset result; this callback and the other DLHView callbacks
     * below have empty bodies.
     */
    @Override
    public void onResponseForDlhList(List<DlhDevice> dlhDeviceList) {

    }

    @Override
    public void onResponseOfAuthToken(boolean result, int position) {

    }

    @Override
    public void onEulaResponse(String eulaUrl, String status, boolean result, boolean isAlreadyAccepted, int position) {

    }



    @Override
    public void onResponse(DLHConfig dlhConfig, boolean success) {

    }

    @Override
    public void onResponse(List<WifiSSID> wifiSSIDList) {

    }

    @Override
    public void onResponseForInstrumentTypeList(List<DLHInstrumentType> dlhInstrumentTypeList, boolean success) {

    }

    /**
     * set content for name, instrument type, account, network type and SSID
     */
    private void setContent() {
        if (dlhConfig != null) {
            dlhName = dlhConfig.getName();
            dlh_name_tv.setText(dlhConfig.getName());
            current_instrument_type_tv.setText(dlhConfig.getInstrumentType());
            current_tfc_acc_tv.setText(dlhConfig.getTfcUser().getUser());
            // Without a network block, the network type and SSID fields keep their layout text.
            if (dlhConfig.getDlhConfigNetwork() != null) {
                current_network_type_tv.setText(dlhConfig.getDlhConfigNetwork().getType());

                if(dlhConfig.getDlhConfigNetwork().getType()!=null){
                    // Ethernet, in any letter case, hides the SSID label and value; INVISIBLE
                    // keeps their space so the layout does not shift. Any other type, such as
                    // "WiFi", or a null type shows the Wi-Fi name instead.
                    if(dlhConfig.getDlhConfigNetwork().getType().equalsIgnoreCase("Ethernet")){
                        current_ssid_label_tv.setVisibility(View.INVISIBLE);
                        current_ssid_tv.setVisibility(View.INVISIBLE);
                }
                   else {
                        current_ssid_tv.setText(dlhConfig.getDlhConfigNetwork().getWifiName());
                    }
                }
                else{
                    current_ssid_tv.setText(dlhConfig.getDlhConfigNetwork().getWifiName());
                }
            }

        } else {
            // Reached only when the method is called without a config; onCreateView calls it only
            // after setting dlhConfig from a non-null argument.
            throw new NullPointerException("dlhConfig is " + " not available");
        }


    }
    /**
     * like setContent, but takes the account and network type from the TFC user and network fields
     */
    private void setContentWhenEthernet() {
        if (dlhConfig != null) {
            dlhName = dlhConfig.getName();
            dlh_name_tv.setText(dlhConfig.getName());
            current_instrument_type_tv.setText(dlhConfig.getInstrumentType());
            current_tfc_acc_tv.setText(TFCUser.getUser());
            current_network_type_tv.setText(dlhConfigNetwork.getType());
        } else {
            throw new NullPointerException();
        }
    }


    @Override
    public Dialog showICMALoader(String message) {
        // A loader already on screen is reused and only gets the new message, so repeated calls do
        // not stack visible dialogs.
        if (progressDialog != null && progressDialog.isShowing()) {
            TextView TXTV = progressDialog.findViewById(R.id.progressBar1TextView);
            TXTV.setText(message);
        } else {
            // Uses a full-screen translucent theme without a title, so only the progress layout
            // shows over the fragment.
            progressDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.fragment_dialog_progress);
            TextView TXTV = progressDialog.findViewById(R.id.progressBar1TextView);
            TXTV.setText(message);
            // Not cancelable: Back cannot close it, so it stays until dismissICMALoader runs.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        return progressDialog;

    }

    @Override
    public void dismissICMALoader() {
        // Does nothing when no loader exists or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public Dialog showICMAErrorBanner(String s) {
        // No error banner is shown here; callers receive null.
        return null;
    }

    @Override
    public void dismissICMAErrorBanner() {

    }

    @Override
    public void logoutAndPresentLoginScreen() {

    }
}
