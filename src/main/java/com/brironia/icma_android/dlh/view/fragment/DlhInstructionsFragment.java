/*
 * Walks the user through joining the phone to a hub's Wi-Fi network, then asks the hub through the
 * injected magApi for either its configuration (edit mode) or its instrument type list. onClick
 * opens the system Wi-Fi settings and raises isWifiSettingsShown, and onResume sees that flag on
 * return, clears it and sends the request. The fragment registers itself as every callback view.
 * Results arrive in onResponseForInstrumentTypeList or onResponse(DLHConfig, boolean), which
 * switch to the UI thread and replace the R.id.dlh_container content with the next screen, or
 * offer exit or retry on failure. Injection in onCreateView must run before icmaUtil or magApi are
 * used.
 */
package com.brironia.icma_android.dlh.view.fragment;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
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
import com.brironia.icma_android.login.activity.LoginActivity;
import com.brironia.icma_android.model.DLHConfig;
import com.brironia.icma_android.model.DLHInstrumentType;
import com.brironia.icma_android.model.DlhDevice;
import com.brironia.icma_android.model.WifiSSID;
import com.brironia.icma_android.network.MagDLHApi;
import com.brironia.icma_android.util.ICMADialog;
import com.brironia.icma_android.util.ICMADialogView;
import com.brironia.icma_android.util.ICMAHelperImpl;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class DlhInstructionsFragment extends Fragment implements ICMAView, DLHView, View.OnClickListener, ICMADialogView {

    public static final String TAG = "InstructionScreen";

    /**
     * Set by DlhInstructionsFragment_MembersInjector when onCreateView calls the application
     * component's inject, and null before that.
     */
    @Inject
    ICMAUtil icmaUtil;
    @Inject
    MagDLHApi magApi;
    private HashMap<String, String> mapForAnalytics;
    /**
     * Set only when the Wi-Fi settings screen is launched, so onResume fetches only on the return
     * from it and not on the first resume or any other.
     */
    private boolean isWifiSettingsShown = false;
    private TextView exitTitle, exitMessage, exitButton, noButton;
    private String authToken = null;
    private Button go_to;
    private TextView dlhInstructionText_TV1, dlhInstructionText_TV2, dlhInstructionText_TV3;
    private ImageView statusButton;
    /**
     * icmaView, dlhView and icmaDialogView all hold this same fragment, typed by the interface
     * each callee expects.
     */
    private ICMAView icmaView;
    private String UDID, principalId;
    private View alertLayout;
    /**
     * Last configuration received from the hub, kept so that accepted() can open the configuration
     * screen after the user confirms a different hub.
     */
    private DLHConfig dlhConfig;
    private ICMADialogView icmaDialogView;

    /**
     * Copied from the IS_EDIT_DLH_SELECTED argument; chooses getDLHConfiguration over
     * getDLHInstrumentTypes on every fetch, here and in the retry handler.
     */
    private boolean is_edit_dlh_selected = false;

    private DLHView dlhView;

    /**
     * One loader dialog reused by showICMALoader; it stays non-null after its first show, even
     * once dismissed.
     */
    private Dialog progressDialog;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returning from the Wi-Fi settings: query the hub the phone is now connected to
        if (isWifiSettingsShown) {
            // Cleared before the request so a later resume, for example after the error dialog or
            // screen lock, does not fetch again.
            isWifiSettingsShown = false;
            // Registers this fragment with magApi again before each request, as onCreateView and
            // the retry handler also do.
            magApi.setView(DlhInstructionsFragment.this);
            if (is_edit_dlh_selected) {
                magApi.getDLHConfiguration(dlhView);
            } else {
                magApi.getDLHInstrumentTypes(this);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ((ICMAApplication) getActivity().getApplication()).component().inject(this);
        // Needed so that onCreateOptionsMenu runs, which is where the title and status bar colour
        // are applied.
        setHasOptionsMenu(true);


        dlhView = this;
        icmaDialogView = this;
        magApi.setView(DlhInstructionsFragment.this);
        icmaView = this;
        View rootView = inflater.inflate(R.layout.fragment_dlh_instructions, container, false);

        // Only a true value changes the field; a missing bundle or a false value keeps the default
        // false.
        if (getArguments() != null && getArguments().getBoolean("IS_EDIT_DLH_SELECTED")) {
            is_edit_dlh_selected = getArguments().getBoolean("IS_EDIT_DLH_SELECTED");
        }

        statusButton = (ImageView) rootView.findViewById(R.id.dlh_status_step1);
        statusButton.setColorFilter(getResources().getColor(R.color.dlh_status_circle_default));

        authToken = icmaUtil.getStringFromPreferences("dlh_auth_token", null);

        statusButton.setColorFilter(getResources().getColor(R.color.dlh_status_circle_blue));
        // Device id and principal id come from "icmaSharedPreferences"; either may be null and
        // goes as-is into every analytics event posted from here.
        UDID = getActivity().getSharedPreferences("icmaSharedPreferences", 0).getString("deviceId", null);
        principalId = getActivity().getSharedPreferences("icmaSharedPreferences", 0).getString("principalId", null);
        mapForAnalytics = new HashMap<>();
        mapForAnalytics.put("principalId", principalId);
        mapForAnalytics.put("UDID", UDID);

        go_to = (Button) rootView.findViewById(R.id.dlh_go_to_settings);
        go_to.setOnClickListener(this);

        dlhInstructionText_TV1 = (TextView) rootView.findViewById(R.id.dlh_instruction_text_1);
        dlhInstructionText_TV2 = (TextView) rootView.findViewById(R.id.dlh_instruction_text_2);
        dlhInstructionText_TV3 = (TextView) rootView.findViewById(R.id.dlh_instruction_text_3);

        // Must come after the findViewById calls because it writes into those views.
        setTextFromConfig();
        return rootView;
    }

    /**
     * Each text comes from getDLHStaticString by key, with the English text as the fallback used
     * when the key has no configured value.
     */
    private void setTextFromConfig() {
        dlhInstructionText_TV1.setText(icmaUtil.getDLHStaticString("instructionsStep1Message", "Plug your DeviceLink Hub to a power source and connect your instrument"));
        dlhInstructionText_TV2.setText(icmaUtil.getDLHStaticString("instructionsStep2Message", "Open the Wi-fi settings on your phone and select the network starting with the letters DLH (Serial Number located in the bottom label) and enter the MAC ID as the password."));
        dlhInstructionText_TV3.setText(icmaUtil.getDLHStaticString("instructionsStep3Message", "Return to the mobile app once the connection with the DeviceLink Hub has been established."));

        go_to.setText(icmaUtil.getDLHStaticString("gotoWifiButton", "Go to WiFi Settings"));
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_dlh, menu);
        // menu_dlh must hold at least one item, since getItem(0) throws on an empty menu.
        MenuItem item = menu.getItem(0);
        item.setTitle(item.getTitle());
        setActionBarTitle(icmaUtil.getDLHStaticString("navigationBarTitle", "Set up DeviceLink Hub"));
        setStatusBarColor();
    }

    /**
     * If a loader is already showing, only its text is replaced, so repeated calls never stack
     * dialogs. Otherwise a new non-cancelable translucent dialog is built and shown. The dialog is
     * returned in both cases.
     */
    @Override
    public Dialog showICMALoader(String text) {
        if (progressDialog != null && progressDialog.isShowing()) {
            ((TextView) progressDialog.findViewById(R.id.progressBar1TextView)).setText(text);
        } else {
            progressDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.fragment_dialog_progress);
            ((TextView) progressDialog.findViewById(R.id.progressBar1TextView)).setText(text);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        return progressDialog;
    }

    @Override
    public void dismissICMALoader() {
        // The null and showing checks make calls before any loader, or repeated calls, do nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * No error banner is shown from this fragment; callers get null.
     */
    @Override
    public Dialog showICMAErrorBanner(String slidingBannerText) {
        return null;
    }

    @Override
    public void dismissICMAErrorBanner() {

    }

    /**
     * Hides the loader, removes "registeredToken" from preferences, closes the hosting activity
     * and starts LoginActivity.
     */
    @Override
    public void logoutAndPresentLoginScreen() {
        dismissICMALoader();
        icmaUtil.removeFromPreferences("registeredToken");
        getActivity().finish();
        Intent loginIntent = new Intent(getContext(), LoginActivity.class);
        getContext().startActivity(loginIntent);
    }

    /**
     * The activity's platform ActionBar must carry a TextView as its custom view; its text is
     * replaced in place and the bar gets the dlh_actionbar background.
     */
    private void setActionBarTitle(String actionBarString) {
        ActionBar ab = getActivity().getActionBar();
        TextView tv = (TextView) ab.getCustomView();
        tv.setText(actionBarString);
        ab.setCustomView(tv);
        ab.setBackgroundDrawable(ICMAHelperImpl.getDrawable(R.drawable.dlh_actionbar, getActivity()));
    }

    private void setStatusBarColor() {
        Window window = getActivity().getWindow();
        // setStatusBarColor exists only from Lollipop; older devices keep their status bar.
        // Translucency is cleared and system bar backgrounds are enabled so the colour actually
        // shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.dlh_brand_color));
        }
    }

    @Override
    public void onResponseForDlhList(List<DlhDevice> dlhDeviceList) {

    }

    /**
     * magApi may call back off the main thread, hence runOnUiThread; the getActivity() check drops
     * the result when the fragment is no longer attached.
     */
    @Override
    public void onResponseForInstrumentTypeList(final List<DLHInstrumentType> instrumentTypeList, final boolean isSuccess) {

        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // On failure an analytics event is posted first, then the exit or retry dialog
                    // is shown.
                    if (!isSuccess) {
                        PostCustomEvent.postEvent("DLHInstrumentsTypeListError", mapForAnalytics);
                        showCancelDialogForInstrumentTypeError();
                    } else {
                        DlhInstrumentTypeFragment dlhInstrumentTypeFragment = new DlhInstrumentTypeFragment();
                        dlhInstrumentTypeFragment.setArrayList(instrumentTypeList);
                        // commitAllowingStateLoss lets the swap go through even after the activity
                        // has saved its state, and addToBackStack lets Back return to these
                        // instructions.
                        getFragmentManager().beginTransaction().replace(R.id.dlh_container, dlhInstrumentTypeFragment, "SelectInstrumentScreen").addToBackStack(null).commitAllowingStateLoss();
                    }
                }
            });
        }

    }

    @Override
    public void onResponseOfAuthToken(boolean result, int position) {

    }

    @Override
    public void onResponse(List<WifiSSID> wifiSSIDs) {

    }

    @Override
    public void onResponse(boolean soapCallStatus) {
        //Do nothing
    }

    /**
     * The config is stored before the switch to the UI thread so that accepted() can read it.
     * Names are compared ignoring case, so a selected "dlh123" and a connected "DLH123" go
     * straight on; a different name or no selectedDLHName shows the confirmation dialog.
     */
    @Override
    public void onResponse(DLHConfig dlhConfig, boolean isSuccess) {
        this.dlhConfig = dlhConfig;
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isSuccess) {
                        showCancelDialogForInstrumentTypeError();
                    } else if (getArguments() != null && getArguments().getString("selectedDLHName") != null
                            && getArguments().getString("selectedDLHName").equalsIgnoreCase(dlhConfig.getName())) {
                        LaunchDLHCurrentConfigurationFragment(dlhConfig);
                    } else {
                        // Connected hub differs from the one selected earlier: ask before continuing
                        ICMADialog dialog = new ICMADialog();
                        dialog.setTitle(icmaUtil.getDLHStaticString("selectedDifferentDLHTitle", "You are selected wrong DLH"));
                        // The two %s placeholders are filled in order: the connected hub's name,
                        // then the earlier selected name.
                        dialog.setBody(String.format(icmaUtil.getDLHStaticString("selectedDifferentDLHMessage", "You have connected to %s which is different from %s that you selected earlier. Are you sure you want to continue?"), dlhConfig.getName(), getArguments().getString("selectedDLHName")));
                        dialog.setTextForRightButton("No");
                        dialog.setTextForLeftButton("Continue");
                        // Button presses come back to accepted() on this fragment.
                        dialog.setIcmaDialogView(icmaDialogView);
                        dialog.show(getFragmentManager(), "ICMADialog");
                    }
                }
            });
        }

    }

    @Override
    public void onEulaResponse(String eulaUrl, String status, boolean result, boolean isAlreadyAccepted, int position) {

    }

    /**
     * Builds the error dialog from dialog_dlh_cancel with no way to cancel it or tap outside it,
     * so the user must pick a button. Exit closes the activity. Try again repeats the same request
     * onResume would make.
     */
    private void showCancelDialogForInstrumentTypeError() {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        alertLayout = layoutInflater.inflate(R.layout.dialog_dlh_cancel, null);
        final Dialog dialog3 = new Dialog(getActivity(), android.R.style.Theme_Dialog);
        dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog3.setContentView(alertLayout);
        dialog3.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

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
                dialog3.dismiss();
                getActivity().finish();

            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog3.dismiss();
                // icmaView is this fragment, so magApi reports back here.
                magApi.setView(DlhInstructionsFragment.this.icmaView);
                if (is_edit_dlh_selected) {
                    magApi.getDLHConfiguration(dlhView);
                } else {
                    magApi.getDLHInstrumentTypes(DlhInstructionsFragment.this);
                }

            }
        });

        dialog3.setCancelable(false);
        dialog3.setCanceledOnTouchOutside(false);
        dialog3.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dlh_go_to_settings) {
            isWifiSettingsShown = true;
            PostCustomEvent.postEvent("DLHWifiSettingsInitiated", mapForAnalytics);
            // The return from settings is detected by onResume through the flag set above, not
            // through an activity result.
            startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS), 0);
        }
    }

    /**
     * Only the left "Continue" button proceeds, using the stored dlhConfig; "No" leaves the user
     * on this screen.
     */
    @Override
    public void accepted(boolean isLeftButtonPressed, boolean isNoButtonPressed) {
        if (isLeftButtonPressed) {
            LaunchDLHCurrentConfigurationFragment(dlhConfig);
        }
    }

    /**
     * The config travels as the Serializable argument "dlhConfig". The transaction uses the same
     * container, back stack and state-loss rules as the instrument type screen.
     */
    private void LaunchDLHCurrentConfigurationFragment(DLHConfig dlhConfig) {
        DLHCurrentConfigurationFragment dlhCurrentConfigurationFragment = new DLHCurrentConfigurationFragment();
        Bundle data = new Bundle();
        data.putSerializable("dlhConfig", dlhConfig);
        dlhCurrentConfigurationFragment.setArguments(data);
        getFragmentManager().beginTransaction().replace(R.id.dlh_container, dlhCurrentConfigurationFragment, "DLHCurrentConfigurationFragment").addToBackStack(null).commitAllowingStateLoss();
    }

}
