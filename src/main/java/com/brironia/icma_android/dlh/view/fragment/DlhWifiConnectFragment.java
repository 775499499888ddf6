/*
 * Collects the Wi-Fi password and an optional enterprise username for the network picked earlier
 * in the DLH flow, stores them in preferences, and asks MagDLHApi to send the hub onto that
 * network. onCreateView injects dependencies, registers this fragment as the API's view, and wires
 * the password box so Connect is enabled only while it holds text. Tapping Connect calls
 * dlhUpdateNetwork when the isComingFromChangeNetwork argument is true and connectDLHToWifi
 * otherwise, passing this fragment as the DLHView whose onResponse(boolean) handles the outcome.
 * Success clears the setup preferences and shows DlhSetUpCompleteFragment. Failure logs an event
 * and offers Exit or Try again.
 */
package com.brironia.icma_android.dlh.view.fragment;

import android.app.ActionBar;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.brironia.icma_android.model.DLHInstrumentType;
import com.brironia.icma_android.model.DlhDevice;
import com.brironia.icma_android.model.WifiSSID;
import com.brironia.icma_android.network.MagDLHApi;
import com.brironia.icma_android.util.ICMAHelperImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * {@link Fragment} subclass to connect the created DLH Access point to the Internet
 *
 */
public class DlhWifiConnectFragment extends Fragment implements View.OnClickListener, DLHView, ICMAView {

    public static final String TAG = "WifiPasswordScreen";
    private Button connectButton;
    private TextView ssidTV;
    /**
     * This is the API object whose setView receives this fragment before every request, so its
     * showICMALoader and dismissICMALoader calls reach this screen.
     */
    @Inject
    MagDLHApi magApi;
    /**
     * icmaView and dlhView are both set to this in onCreateView. They are what the click listeners
     * and the retry path hand to magApi.
     */
    private ICMAView icmaView;
    /**
     * Holds the one loader dialog. showICMALoader reuses it while it is visible and builds a new
     * one once it has been dismissed.
     */
    private Dialog progressDialog;
    private DLHView dlhView;
    private View alertLayout;
    private TextView exitTitle;
    private TextView exitMessage;
    private TextView exitButton;
    private TextView noButton;
    private String principalId;
    private String UDID;
    private TextView dlh_name_tv;
    /**
     * Starts false. The show-password image toggles it to pick between the masked and the plain
     * transformation method.
     */
    private boolean isPasswordVisible;
    private TextView wifiConnectLAbel_TV;
    private EditText editText;
    @Inject
    ICMAUtil icmaUtil;

    private ImageView dlh_wifi_show_password_IV;
    private TextView enterpriseWifiTV;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ((ICMAApplication) getActivity().getApplication()).component().inject(this);

        super.onCreate(savedInstanceState);
        // To show option menu in ActionBar
        setHasOptionsMenu(true);

        dlhView = this;
        // Registers the fragment with the API as soon as the view is built. onClick and Try again
        // register it again right before each request.
        magApi.setView(this);

        icmaView = this;
        principalId = getActivity().getSharedPreferences("icmaSharedPreferences", 0).getString("principalId", null);
        UDID = getActivity().getSharedPreferences("icmaSharedPreferences", 0).getString("deviceId", null);

        Map<String, String> params = new HashMap<>();
        params.put("principalId", principalId);
        params.put("UDID", UDID);
        // Logs entry to the password screen with the user and device ids. Either value is null if
        // its preference is missing.
        PostCustomEvent.postEvent("DLHWifiPasswordScreen",params);

        View wifi_connect_layout = inflater.inflate(R.layout.fragment_dlh_wifi_connect, container, false);

        // Connect button
        connectButton = (Button) wifi_connect_layout.findViewById(R.id.dlh_wifi_connect);
        // Connect stays disabled and unclickable until the TextWatcher below sees at least one
        // character.
        connectButton.setEnabled(false);
        connectButton.setOnClickListener(this);
        connectButton.setEnabled(false);
        connectButton.setClickable(false);

        ssidTV = (TextView) wifi_connect_layout.findViewById(R.id.ssidTV);

        dlh_name_tv =(TextView)wifi_connect_layout.findViewById(R.id.dlh_name_tv);
        // Shows the hub's access-point name, or "--" when DLH_AP_SSID was never saved.
        dlh_name_tv.setText(icmaUtil.getStringFromPreferences("DLH_AP_SSID","--"));

        // Shown selected Wifi
        TextView wifi_ssid_tv = (TextView) wifi_connect_layout.findViewById(R.id.wifi_ssid_tv);
        wifi_ssid_tv.setText(icmaUtil.getStringFromPreferences("selected_wifi_ssid_for_dlh", null));
        // Signal strength is stored as a string and parsed here, with "0" used when the key is
        // absent. A stored value that is not an integer makes Integer.parseInt throw
        // NumberFormatException.
        ICMAHelperImpl.setLeftDrawableInTV(wifi_ssid_tv, Integer.parseInt(icmaUtil.getStringFromPreferences("selected_wifi_ssid_for_strength", "0")));

        wifiConnectLAbel_TV =(TextView)wifi_connect_layout.findViewById(R.id.wifiConnectLAbel_tv);
        enterpriseWifiTV = (TextView)wifi_connect_layout.findViewById(R.id.enterpriseWifiTV);
        dlh_wifi_show_password_IV = (ImageView) wifi_connect_layout.findViewById(R.id.dlh_wifi_show_password_IV);

        editText = (EditText) wifi_connect_layout.findViewById(R.id.dlh_wifi_password);
        enterpriseName = (EditText)wifi_connect_layout.findViewById(R.id.dlh_enterprise_wifi_username);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit. Any length above 0 enables Connect and paints it blue,
                // while an empty box disables it and paints it gray. The else-if always matches
                // when the first test fails, because a length cannot be negative.
                if (editText.length() > 0){
                    connectButton.setEnabled(true);
                    connectButton.setClickable(true);
                    connectButton.setBackgroundResource(R.drawable.solid_blue_rounded_rect);
                }else if(editText.length() == 0){
                    connectButton.setEnabled(false);
                    connectButton.setClickable(false);
                    connectButton.setBackgroundResource(R.drawable.solid_gray_round_rect);
                }
            }
        });

        dlh_wifi_show_password_IV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PasswordTransformationMethod masks the characters and
                // HideReturnsTransformationMethod shows them plainly. Each tap switches between
                // the two and swaps the checkbox-style image to match.
                if(isPasswordVisible){
                    dlh_wifi_show_password_IV.setBackgroundResource(R.drawable.radio_rectangle_button_unchecked);
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isPasswordVisible = false;
                }else{
                    dlh_wifi_show_password_IV.setBackgroundResource(R.drawable.radio_rectangle_button_checked);
                    editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isPasswordVisible = true;
                }
            }
        });

        // Must run after the views are found, because it writes into ssidTV, editText,
        // wifiConnectLAbel_TV, connectButton and enterpriseWifiTV.
        setTextFromConfig();
        return wifi_connect_layout;

    }

    private void setTextFromConfig() {
        // Appends ": " to the label, so the default text becomes "SSID: ".
        ssidTV.setText(icmaUtil.getDLHStaticString("ssidLabel", "SSID")+": ");
        editText.setHint(icmaUtil.getDLHStaticString("enterPasswordPlaceholder", "Enter Password"));
        wifiConnectLAbel_TV.setText(icmaUtil.getDLHStaticString("connectWifiLabel", "Connect to a WiFi Network"));
        connectButton.setText(icmaUtil.getDLHStaticString("connectButton", "Connect"));
        enterpriseWifiTV.setText(icmaUtil.getDLHStaticString("enterpriseNetworkMessage", "If an enterprise network was selected, it may require Username information:"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.dlh_wifi_connect:
                // Save enterprise username
                if(enterpriseName.getText() != null && !enterpriseName.getText().toString().isEmpty()){
                    icmaUtil.saveStringToPreferences("enterprise_selected", "true");
                    icmaUtil.saveStringToPreferences("selected_enterprise_user_name", enterpriseName.getText().toString());
                }else{
                    icmaUtil.saveStringToPreferences("enterprise_selected", "false");
                    icmaUtil.saveStringToPreferences("selected_enterprise_user_name", null);
                }

                // Saving Password
                icmaUtil.saveStringToPreferences("selected_wifi_password_for_dlh", editText.getText().toString());


                // Re-registers this fragment as the API's view right before the request, so loader
                // calls reach this screen.
                magApi.setView(icmaView);
                // When there is no arguments bundle, the tap takes the first-time setup path.
                if(getArguments() != null && getArguments().getBoolean("isComingFromChangeNetwork"))
                    magApi.dlhUpdateNetwork(dlhView);
                else
                {
                    // Posting Custom Event
                    Map<String, String> paramsSubmitConfigEvent = new HashMap<>();
                    paramsSubmitConfigEvent.put("principalId", principalId);
                    paramsSubmitConfigEvent.put("UDID", UDID);
                    paramsSubmitConfigEvent.put("InstrumentType", icmaUtil.getStringFromPreferences("selected_dlh_instrument_type", null));
                    paramsSubmitConfigEvent.put("SSID", icmaUtil.getStringFromPreferences("selected_wifi_ssid_for_dlh", null));
                    // DLHConfigSubmit is logged only on the first-time setup path, not when the
                    // network is being changed.
                    PostCustomEvent.postEvent("DLHConfigSubmit", paramsSubmitConfigEvent);

                    magApi.connectDLHToWifi(dlhView);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_dlh, menu);
        MenuItem item = menu.getItem(0);
        item.setTitle(item.getTitle());


        // The change-network flow titles the bar "DeviceLink Hub" and first-time setup titles it
        // "Set up DLH". Both titles come from config, with these as defaults.
        if(getArguments() != null && getArguments().getBoolean("isComingFromChangeNetwork"))
            setActionBarTitle(icmaUtil.getDLHStaticString("dlhNavigationBarTitle", "DeviceLink Hub"));
        else
            setActionBarTitle(icmaUtil.getDLHStaticString("navigationBarTitle", "Set up DLH"));

        // Called from menu creation, so the brand colour is applied each time the options menu is
        // built.
        setStatusBarColor();
    }

    /**
     * Casts the framework action bar's custom view to a TextView, so that view must be a TextView.
     * The text is changed in place and the same view is set back.
     */
    private void setActionBarTitle(String title){
        ActionBar actionBar = getActivity().getActionBar();
        TextView textViewTitle = (TextView) actionBar.getCustomView();
        textViewTitle.setText(title);
        actionBar.setCustomView(textViewTitle);

    }
    private void setStatusBarColor() {
        Window window = getActivity().getWindow();
        // Window.setStatusBarColor exists from API 21. Clearing translucent status and enabling
        // system-bar backgrounds are needed for the colour to show. Older devices keep their
        // default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.dlh_brand_color));
        }
    }
    @Override
    public void onResponse(final boolean isSuccess) {

        // If the fragment is detached by the time the API answers, there is no activity and the
        // result is dropped.
        if(getActivity() != null) {
            // Posts to the UI thread, because both branches touch views, dialogs and the fragment
            // manager.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(isSuccess) {
                        // On success, each setup value saved during the flow is removed, so a
                        // later setup starts without them.
                        icmaUtil.removeFromPreferences("dlh_auth_token");
                        icmaUtil.removeFromPreferences("selected_dlh_instrument_type");
                        icmaUtil.removeFromPreferences("selected_dlh_instrument_name");
                        icmaUtil.removeFromPreferences("selected_wifi_ssid_for_dlh");
                        icmaUtil.removeFromPreferences("selected_wifi_password_for_dlh");
                        icmaUtil.removeFromPreferences("DLH_AP_SSID");

                        // commitAllowingStateLoss lets the swap go through even after the activity
                        // has saved its state. addToBackStack(null) keeps this screen under the
                        // completion screen, whose Done button finishes the activity.
                        getFragmentManager().beginTransaction().replace(R.id.dlh_container, new DlhSetUpCompleteFragment(), "DlhSetUpCompleteFragment").addToBackStack(null).commitAllowingStateLoss();
                    }
                    else {

                        // Posting Custom Event
                        Map<String, String> params = new HashMap<>();
                        params.put("principalId", principalId);
                        params.put("UDID", UDID);
                        params.put("InstrumentType", icmaUtil.getStringFromPreferences("selected_dlh_instrument_type", null));
                        params.put("SSID", icmaUtil.getStringFromPreferences("selected_wifi_ssid_for_dlh", null));
                        // Logs the failure with the same four fields as DLHConfigSubmit, then
                        // opens the dialog offering a retry.
                        PostCustomEvent.postEvent("DLHSubmitConfigError", params);
                        showCancelDialog();
                    }
                }
            });
        }
    }

    private void showCancelDialog(){
        // Inflated with a null parent, so the layout's root parameters are dropped and the dialog
        // decides its size.
        alertLayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_dlh_cancel, null);
        final Dialog dialog = new Dialog(getActivity(),android.R.style.Theme_DeviceDefault_Dialog_MinWidth);        // Dont inflate and reuse same dialog - create a new one
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(alertLayout);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        exitTitle = (TextView) alertLayout.findViewById(R.id.alert_dialog_title_tv);
        exitMessage = (TextView)alertLayout.findViewById(R.id.body_dlh_cancel);
        exitTitle.setText(icmaUtil.getDLHStaticString("errorPopupServerErrorTitle", "Server Error"));
        exitMessage.setText(icmaUtil.getDLHStaticString("errorPopupServerErrorMessage", "Some error occured, please try again"));

        exitButton = (TextView) alertLayout.findViewById(R.id.alert_ok_tv);
        // The button texts are fixed English, while the title and message come from config.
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

        // Try again repeats the request that onClick would choose, without saving preferences
        // again. The username, flag and password stored by the first tap stay in place.
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                magApi.setView(icmaView);
                if(getArguments() != null && getArguments().getBoolean("isComingFromChangeNetwork"))
                    magApi.dlhUpdateNetwork(dlhView);
                else
                    magApi.connectDLHToWifi(dlhView);
            }
        });

        // Neither the back key nor a tap outside closes the dialog, so the user has to pick Exit
        // or Try again.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    //************************************ICMAView  ************************************************//
    @Override
    public void onResponseOfAuthToken(boolean result, int position) {//Not used
    }


    @Override
    public Dialog showICMALoader(String message) {
        // When the loader is already visible, only its text changes. A second call with a new
        // message updates the label instead of stacking another dialog.
        if(progressDialog != null && progressDialog.isShowing()){
            TextView textView = (TextView)progressDialog.findViewById(R.id.progressBar1TextView);
            textView.setText(message);
        }else {
            // A full-screen translucent dialog that cannot be cancelled, so the user cannot
            // dismiss it while a request is running.
            progressDialog = new Dialog(getActivity(),android.R.style.Theme_Translucent);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.fragment_dialog_progress);
            TextView textView = (TextView)progressDialog.findViewById(R.id.progressBar1TextView);
            textView.setText(message);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        return progressDialog;
    }

    @Override
    public Dialog showICMAErrorBanner(String message) {
        // No banner is shown on this screen, and callers receive null.
        return null;
    }

    @Override
    public void dismissICMALoader() {
        // Does nothing when no loader was created or it is already hidden.
        if(progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void dismissICMAErrorBanner() {

    }

    @Override
    public void logoutAndPresentLoginScreen() {

    }

    /**
     * The remaining DLHView callbacks are left empty. This screen acts only on
     * onResponse(boolean).
     */
    @Override
    public void onResponse(List<WifiSSID> wifiSsidList) {

    }

    @Override
    public void onResponse(DLHConfig dlhConfig, boolean flag) {
    }

    @Override
    public void onResponseForDlhList(List<DlhDevice> deviceList) {

    }

    @Override
    public void onResponseForInstrumentTypeList(List<DLHInstrumentType> instrumentTypeList, boolean isSuccess) {

    }

    @Override
    public void onEulaResponse(String eulaUrl, String status, boolean result, boolean isAlreadyAccepted, int position) {

    }

    /**
     * Optional enterprise username box. A non-empty value switches the saved enterprise flag to
     * "true" when Connect is tapped.
     */
    private EditText enterpriseName;
}
