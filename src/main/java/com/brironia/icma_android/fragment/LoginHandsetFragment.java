/*
 * Shows a handset login screen whose login button opens a region prompt and whose create-account
 * link opens registration. Picking a region copies that region's stored settings into the active
 * preference keys and then starts a browser-based login or renews a saved session. With no saved
 * refresh token it generates a random state and a code verifier, stores both, and sends
 * magApi.authorize the state and a SHA-256 challenge. With a refresh token it calls
 * magApi.introspect, and onResponse(TokenValidityDetails, String) then picks a new authorize or a
 * refresh-token exchange. magApi reports back through this fragment's onResponse overloads, and
 * loader and error-banner dialogs are posted to the UI thread.
 */
package com.brironia.icma_android.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.android.pushservice.PushManager;
import com.brironia.icma_android.R;
import com.brironia.icma_android.analytics.PostCustomEvent;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.application.ICMAView;
import com.brironia.icma_android.instruments.activity.MainActivity;
import com.brironia.icma_android.login.presenter.LoginView;
import com.brironia.icma_android.login.presenter.NewLoginView;
import com.brironia.icma_android.model.ConfigurableStrings;
import com.brironia.icma_android.model.ProfileDetails;
import com.brironia.icma_android.model.Token;
import com.brironia.icma_android.model.TokenDetails;
import com.brironia.icma_android.model.TokenUserInfoDetails;
import com.brironia.icma_android.model.TokenValidityDetails;
import com.brironia.icma_android.model.UserDetails;
import com.brironia.icma_android.network.MAGApi;
import com.brironia.icma_android.userregistration.activity.UserRegistrationActivity;
import com.brironia.icma_android.util.ICMAHelperImpl;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

public class LoginHandsetFragment extends Fragment implements NewLoginView, View.OnClickListener, View.OnFocusChangeListener, LoginView, ICMAView
{
    public static String tag = "LoginHandsetFragment";
    private EditText emailEditText, passwordEditText;
    /**
     * serialNumber holds the device id read in preProcessLogin and is sent with the analytics
     * events.
     */
    private String unameValue, username, password, serialNumber, principalId;
    private Typeface hFace;
    private Button loginButton, loginButton1;
    private boolean isCheckedTerms;
    private TextView forgetPasswordTextView, createAccountTextView, titleIC_TV, regionQuestion_TV, loginTermsTV1, loginTermsTV2, login_TV;
    private ImageView loginTermsIV;
    /**
     * The bytes of this string are used directly as the AES key in getDecryptedString, so its byte
     * length must be a valid AES key size (16, 24 or 32) or every decryption fails and returns
     * null.
     */
    private static String salt = "YOUR_AES_KEY_16B";
    /**
     * Rebuilt from scratch by preProcessLogin and by onResponse(UserDetails), so entries from one
     * event never carry into the next.
     */
    private HashMap<String, String> mapForAnalytics;
    /**
     * Each dialog is kept so a second show call updates the visible dialog's text instead of
     * stacking a new window.
     */
    private Dialog progressDialog, errorDialog;
    private LoginView loginView;
    private View alertLayout;
    /**
     * Both loginView and newLoginView point at this fragment and are handed to magApi as the
     * callback target.
     */
    private NewLoginView newLoginView;
    /**
     * Both buttons are bound each time acceptLoginAlertDialog builds a new dialog.
     */
    private TextView leftButton;
    private TextView rightButton;


    /**
     * Both injected fields stay null until onCreateView runs the component injection.
     */
    @Inject
    ICMAUtil icmaUtil;
    @Inject
    MAGApi magApi;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        ((ICMAApplication) getActivity().getApplication()).component().inject(this);
        loginView = this;
        newLoginView = this;
        // Hands this fragment to magApi as its view before any API call is made from the dialog.
        magApi.setView(this);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        View inflinatorView = inflater.inflate(R.layout.fragment_handset_login, container, false);
        getActivity().getActionBar().hide();
        hFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + "helveticaneueregular" + ".ttf");

        // Only the login button and the create-account link are bound here; both route to onClick.
        loginButton1 = (Button) inflinatorView.findViewById(R.id.go_to_login_button);
        loginButton1.setOnClickListener(this);
        createAccountTextView = (TextView) inflinatorView.findViewById(R.id.create_account_tv);
        createAccountTextView.setOnClickListener(this);

        return inflinatorView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {

    }

    /**
     * The credential getters return empty strings because this screen collects no typed username,
     * password or principal id.
     */
    @Override
    public String getUsername()
    {
        return "";
    }

    @Override
    public String getPassword()
    {
        return "";
    }

    @Override
    public String getPrincipalId()
    {
        return "";
    }



    /**
     * A missing deviceId preference puts a null UDID into the map.
     */
    private void preProcessLogin() {
        serialNumber = icmaUtil.getStringFromPreferences("deviceId", null);
        mapForAnalytics = new HashMap<>();
        mapForAnalytics.put("UDID", serialNumber);
        mapForAnalytics.put("deviceType", "mobile");
    }

    @Override
    public void logoutAndPresentLoginScreen() {
    }

    private void saveStringPreferences(String key, String value) {
        icmaUtil.saveStringToPreferences(key, value);
    }

    /**
     * Builds a custom two-button region dialog: the button labelled No stores the US region and
     * the one labelled Yes stores CN, and each then starts the login flow.
     */
    private void acceptLoginAlertDialog() {

        // Editor for the private icmaSharedPreferences file, committed in both button handlers.
        final SharedPreferences.Editor editor =
                getActivity().getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE).edit();

        alertLayout = LayoutInflater.from(getContext()).inflate(R.layout.customized_alert_dialog_body, null);

        // The transparent window background lets the custom layout's own shape show instead of the
        // theme's frame.
        final Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(alertLayout);


        TextView titleTV = alertLayout.findViewById(R.id.alert_dialog_title_tv);
        titleTV.setText(icmaUtil.getStaticString("RegionSelectTitle", null));
        titleTV.setTextSize(20);

        TextView bodyTV = alertLayout.findViewById(R.id.alert_dialog_msg_tv);
        bodyTV.setText(icmaUtil.getStaticString("RegionSelectDescription", null));

        rightButton = alertLayout.findViewById(R.id.alert_positive_tv);
        rightButton.setText("No");
        rightButton.setTextSize(20);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: the region code is saved, then the region's config is copied,
                // which writes naaBaseUrl and the instrument ids that newLoginFlow reads next.
                icmaUtil.saveStringToPreferences("REGION_CODE", getString(R.string.US));
                editor.commit();
                getConfigurationForSelectedRegion(getString(R.string.US));
                String deviceId = icmaUtil.getStringFromPreferences("deviceId", null);
                // A null deviceId means no device id was stored, so the login is replaced by a
                // banner asking for the phone permission.
                if (deviceId != null) {
                    newLoginFlow();
                }
                else {
                    showICMAErrorBanner("Please provide phone permission from settings and restart the app.");
                }
                // The dialog closes whether the login started or the banner was shown.
                dialog.dismiss();
            }
        });

        // The Yes branch repeats the US steps with the CN region and also registers the push
        // service, which the US branch never does.
        leftButton = alertLayout.findViewById(R.id.alert_negative_tv);
        leftButton.setText("Yes");
        leftButton.setTextSize(20);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                icmaUtil.saveStringToPreferences("REGION_CODE", getString(R.string.CN));
                editor.commit();
                getConfigurationForSelectedRegion(getString(R.string.CN));
                String deviceId = icmaUtil.getStringFromPreferences("deviceId", null);
                if (deviceId != null) {
                    newLoginFlow();
                }
                else {
                    showICMAErrorBanner("Please provide phone permission from settings and restart the app.");
                }
                String PUSH_API_KEY = "YOUR_BAIDU_PUSH_API_KEY";
                // Push registration uses bind type 0 and the API key above, and runs after the
                // login flow has been started.
                PushManager.startWork(getContext(),
                        0,
                        PUSH_API_KEY);
                dialog.dismiss();

            }
        });

        // Cancelling by back or an outside touch saves no region and starts no login.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Picks the path by the saved refresh token: none means a full authorize, otherwise the
     * current access token is introspected and the answer arrives in
     * onResponse(TokenValidityDetails, String).
     */
    private void newLoginFlow() {
        String loginRefreshToken = icmaUtil.getStringFromPreferences("loginRefreshToken", null);
        if (loginRefreshToken == null) {
            callAuthorizeApi();
        }
        else {
            //call introspect
            magApi.introspect(getDecryptedString(icmaUtil.getStringFromPreferences("cloudInstrumentId", null)),
                    getDecryptedString(icmaUtil.getStringFromPreferences("mobileInstrumentId", null)),
                    icmaUtil.getStringFromPreferences("loginAccessToken", null),
                    "refreshToken", newLoginView);
        }
    }

    /**
     * Builds the state and the code-verifier/challenge pair for the authorize call; the verifier
     * stays on the device and only its SHA-256 digest is sent.
     */
    private void callAuthorizeApi(){

        //Generate State
        SecureRandom sr = new SecureRandom();
        // 32 random bytes from SecureRandom give an unguessable state value.
        byte[] stateByte = new byte[32];
        sr.nextBytes(stateByte);

        String loginscope = Base64.encodeToString(stateByte, 11);

        // The state is stored under loginState before the request goes out.
        saveStringPreferences("loginState", loginscope);
        // Empty default so the digest still has input if the ASCII conversion below fails; Java
        // always supports US-ASCII, so that catch is not reached in practice.
        byte[] verifierBytes = new byte[0];
        // Generate Code Verifier and Challenge
        byte[] codeVerifierBytes = new byte[32];
        sr.nextBytes(codeVerifierBytes);
        String codeVerifier = Base64.encodeToString(codeVerifierBytes, 11);
        // Stored under loginVerifier because the later refresh exchange in
        // onResponse(TokenValidityDetails, String) sends this same verifier.
        saveStringPreferences("loginVerifier", codeVerifier);
        try {
            verifierBytes = codeVerifier.getBytes("US-ASCII");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        MessageDigest md = null;
        try {
            // SHA-256 is a required algorithm on every Java platform, so getInstance returns a
            // digest here.
            md = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // challenge = Base64 of SHA-256 over the ASCII bytes of codeVerifier, encoded with the
        // same flags as the state and verifier.
        md.update(verifierBytes, 0, verifierBytes.length);
        byte[] digest = md.digest();
        String challenge = Base64.encodeToString(digest, 11);

        // Now call Authorise api
        if (icmaUtil.getStringFromPreferences("naaBaseUrl", null) != null) {
            magApi.authorize(
                    loginscope,
                    challenge,
                    newLoginView);
        }
        else {
            showICMAErrorBanner("Sorry, something went wrong. Please try again after some time.");
        }

    }
    /**
     * Reverses the stored encryption: URL-safe Base64 decoding, then AES with the key built from
     * salt using the provider's default mode and padding. Any failure, including a null input or a
     * wrong key, is logged and yields null instead of throwing.
     */
    public String getDecryptedString(String serverMessage) {
        String encryptedMessage = null;
        try {
            SecretKeySpec sks = new SecretKeySpec(salt.getBytes(), "AES");
            // URL-safe Base64 decoding
            byte[] encryptMsg = Base64.decode(serverMessage, Base64.URL_SAFE);
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, sks);
            byte[] decryptMessage = cipher.doFinal(encryptMsg);
            // Decodes the plaintext bytes with the platform default charset.
            encryptedMessage = new String(decryptMessage);
        } catch (Exception e) {
            Log.e("ERROR", "Error occured");
        }

        // Null whenever any step above failed.
        return encryptedMessage;
    }



    /**
     * goToHomePage finishes the activity but this method keeps running, so the three profile
     * values are still saved afterwards.
     */
    @Override
    public void onResponse(UserDetails userDetails) {
        goToHomePage(new Token(userDetails.getToken()));
        saveStringPreferences("principalId", userDetails.getPrincipalId());
        saveStringPreferences("familyName", userDetails.getFamilyName());
        saveStringPreferences("friendlyName", userDetails.getFriendlyName());

        // Post user analytics event
        mapForAnalytics = new HashMap<>();
        mapForAnalytics.put("principalId", principalId);
        mapForAnalytics.put("UDID", serialNumber);
       PostCustomEvent.postEvent("Users",mapForAnalytics);
    }

    /**
     * A null token skips saving, and a detached fragment (no activity) skips navigation; finishing
     * the activity takes the login screen off the back stack.
     */
    private void goToHomePage(Token token) {
        if (token !=  null) {
            saveStringPreferences("registeredToken", token.getToken());
        }
        if (getActivity() != null) {
            Intent i = new Intent(getActivity().getApplicationContext(), MainActivity.class);
            startActivity(i);
            getActivity().finish();
        }
    }


    /**
     * Dispatches on view id; any other view id does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.go_to_login_button) {
            acceptLoginAlertDialog();
        } else if (v.getId() == R.id.create_account_tv) {
            startActivity(new Intent(getActivity(), UserRegistrationActivity.class));
        }
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Reads the id only; focus changes have no effect.
        v.getId();
    }

    /**
     * To hide SoftKeyboard
     */
    private void hideSoftKeyBoard(View v) {
        // Hides the keyboard for the window that holds v, using no extra flags.
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        IBinder binder = v.getWindowToken();
        inputManager.hideSoftInputFromWindow(binder,
                0);
    }

    /**
     * Pauses the analytics session and flushes queued events, only when both the manager and its
     * session client exist.
     */
    @Override
    public void onPause(){
        super.onPause();
        if (ICMAApplication.pinpointManager != null && ICMAApplication.pinpointManager.getSessionClient() != null) {
            ICMAApplication.pinpointManager.getSessionClient().pauseSession();
            ICMAApplication.pinpointManager.getAnalyticsClient().submitEvents();
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // inAppRegistrationEnabled is rewritten by each region choice, so on return the link
        // matches the chosen region; with no stored value it defaults to false and the link is
        // hidden.
        createAccountTextView.setVisibility(icmaUtil.getBooleanFromPreferences("inAppRegistrationEnabled", false) ? View.VISIBLE : View.GONE);
        // The session is resumed under the same null checks as the pause in onPause.
        if (ICMAApplication.pinpointManager != null && ICMAApplication.pinpointManager.getSessionClient() != null) {
            ICMAApplication.pinpointManager.getSessionClient().resumeSession();
        }
    }


     // Builds device and network metadata for analytics
     private HashMap<String, String> getMetaDataInAnalyticsMap() {
        HashMap<String, String> metadataMap = new HashMap<>();

             metadataMap.put("UDID", icmaUtil.getStringFromPreferences("deviceId", null));
             metadataMap.put("deviceType", "android");
             metadataMap.put("DEVICE", Build.DEVICE);
             metadataMap.put("MANUFACTURER", Build.MANUFACTURER);
             metadataMap.put("BRAND", Build.BRAND);
             metadataMap.put("HARDWARE", Build.HARDWARE);
             metadataMap.put("SDK_INT", String.valueOf(Build.VERSION.SDK_INT));

             //Send device density related info to Analytics
             metadataMap.put("density", String.valueOf(getContext().getResources().getDisplayMetrics().density));
             metadataMap.put("densityDpi", String.valueOf(getContext().getResources().getDisplayMetrics().densityDpi));
             metadataMap.put("heightPixels", String.valueOf(getContext().getResources().getDisplayMetrics().heightPixels));
             metadataMap.put("widthPixels", String.valueOf(getContext().getResources().getDisplayMetrics().widthPixels));
             metadataMap.put("xdpi", String.valueOf(getContext().getResources().getDisplayMetrics().xdpi));
             metadataMap.put("ydpi", String.valueOf(getContext().getResources().getDisplayMetrics().ydpi));

             //Get network related info
             ConnectivityManager conxn = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
             NetworkInfo info = conxn.getActiveNetworkInfo();
             // Only a connected Wi-Fi or mobile network sets networkConnectivityType; no
             // connection or any other type leaves the key absent.
             if (info != null && info.isConnected()) {
                 if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                     metadataMap.put("networkConnectivityType", "wifi network");
                 }
                 if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                     metadataMap.put("networkConnectivityType","mobile network");
                 }
             }
        return metadataMap;
    }

    /**
     * Any code that does not equal the US string, ignoring case, takes the China branch. Each
     * branch copies the region-prefixed preferences into the active keys; a missing source value
     * is written as null or false.
     */
    private void getConfigurationForSelectedRegion(String chinaCode) {
        ConfigurableStrings csObj = ConfigurableStrings.getInstance();
        if (chinaCode.equalsIgnoreCase(getContext().getString(R.string.US))) {
            icmaUtil.saveStringToPreferences("gatewayUrl", icmaUtil.getStringFromPreferences("gatewayUrlUS", null));
            icmaUtil.saveStringSetToPreferences("MenuSet", icmaUtil.getStringSetFromPreferences("UsMenuSet", null));
            icmaUtil.saveStringSetToPreferences("VersionSet", icmaUtil.getStringSetFromPreferences("UsVersionSet", null));
            icmaUtil.saveStringSetToPreferences("localizationChildItemLabels", icmaUtil.getStringSetFromPreferences("UsLocalizationChildItemLabels", null));
            icmaUtil.saveStringToPreferences("demoInstruments", icmaUtil.getStringFromPreferences("UsDemoInstruments", null));
            icmaUtil.saveBooleanToPreferences("ShouldHideAddInstrumentButton", icmaUtil.getBooleanFromPreferences("UsShouldHideAddInstrumentButton", false));
            icmaUtil.saveBooleanToPreferences("inAppRegistrationEnabled", icmaUtil.getBooleanFromPreferences("UsInAppRegistrationEnabled", false));
            icmaUtil.saveStringToPreferences("Static_string_map", icmaUtil.getStringFromPreferences("Us_static_string_map", null));
            icmaUtil.saveBooleanToPreferences("isDlhEnabled", icmaUtil.getBooleanFromPreferences("UsIsDlhEnabled", false));
            // The instrument ids come from the config info as stored strings; newLoginFlow
            // decrypts them before use.
            icmaUtil.saveStringToPreferences("cloudInstrumentId", icmaUtil.getConfigInfo().getCloudInstrumentId());
            icmaUtil.saveStringToPreferences("mobileInstrumentId", icmaUtil.getConfigInfo().getMobileInstrumentId());
            icmaUtil.saveStringToPreferences("naaBaseUrl", icmaUtil.getConfigInfo().getNaaBaseUrl());


        } else {
            icmaUtil.saveStringToPreferences("gatewayUrl", icmaUtil.getStringFromPreferences("gatewayUrlCN", null));
            icmaUtil.saveStringSetToPreferences("MenuSet", icmaUtil.getStringSetFromPreferences("ChinaMenuSet", null));
            icmaUtil.saveStringSetToPreferences("VersionSet", icmaUtil.getStringSetFromPreferences("ChinaVersionSet", null));
            icmaUtil.saveStringSetToPreferences("localizationChildItemLabels", icmaUtil.getStringSetFromPreferences("ChinaLocalizationChildItemLabels", null));
            icmaUtil.saveStringToPreferences("demoInstruments", icmaUtil.getStringFromPreferences("ChinaDemoInstruments", null));
            icmaUtil.saveBooleanToPreferences("ShouldHideAddInstrumentButton", icmaUtil.getBooleanFromPreferences("ChinaShouldHideAddInstrumentButton", false));
            icmaUtil.saveBooleanToPreferences("inAppRegistrationEnabled", icmaUtil.getBooleanFromPreferences("ChinaInAppRegistrationEnabled", false));
            icmaUtil.saveStringToPreferences("Static_string_map", icmaUtil.getStringFromPreferences("China_static_string_map", null));
            icmaUtil.saveBooleanToPreferences("isDlhEnabled", icmaUtil.getBooleanFromPreferences("ChinaIsDlhEnabled", false));
            icmaUtil.saveStringToPreferences("cloudInstrumentId", icmaUtil.getConfigInfo().getCloudInstrumentIdChina());
            icmaUtil.saveStringToPreferences("mobileInstrumentId", icmaUtil.getConfigInfo().getMobileInstrumentIdChina());
            icmaUtil.saveStringToPreferences("naaBaseUrl", icmaUtil.getConfigInfo().getNaaBaseUrlChina());

        }

        // Reloaded last so the static messages come from the Static_string_map value written just
        // above.
        csObj.setStaticMessages(ICMAHelperImpl.fetchStaticStringMap(getContext()));
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes an open banner so it does not outlive the fragment.
        dismissICMAErrorBanner();
    }

    /**
     * Work is posted to the UI thread, so when called from another thread the returned field may
     * still be null or the old dialog; runOnUiThread runs at once only on the UI thread.
     */
    @Override
    public Dialog showICMALoader(String message) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // A dialog already on screen just gets its text replaced.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        TextView progressTextView = progressDialog.findViewById(R.id.progressBar1TextView);
                        progressTextView.setText(message);
                    } else {
                        progressDialog = new Dialog(getActivity(),
                                android.R.style.Theme_Translucent);
                        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        progressDialog.setContentView(R.layout.fragment_dialog_progress);
                        progressDialog.setTitle("Loader");
                        TextView progressTextView = progressDialog.findViewById(R.id.progressBar1TextView);
                        progressTextView.setText(message);
                        // Not cancelable, so it stays until dismissICMALoader is called.
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }
                }
            });
        }
        return progressDialog;
    }

    @Override
    public void dismissICMALoader() {
        // The field is kept after dismissal; the next show sees isShowing false and builds a new
        // dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Same pattern as the loader: reuse a visible banner, otherwise build one pinned to the top at
     * full width and wrapped height.
     */
    @Override
    public Dialog showICMAErrorBanner(String message) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (errorDialog != null && errorDialog.isShowing()) {
                        TextView errorMessage = (TextView) errorDialog.findViewById(R.id.validation_error_message_tv);
                        errorMessage.setText(message);

                    } else {
                        errorDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                        Window window = errorDialog.getWindow();
                        WindowManager.LayoutParams wlp = window.getAttributes();
                        wlp.gravity = Gravity.TOP;
                        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(wlp);
                        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        errorDialog.setContentView(R.layout.notify_error_layout);
                        final TextView errorMessage = (TextView) errorDialog.findViewById(R.id.validation_error_message_tv);
                        errorMessage.setText(message);

                        // Touches on the message's right-hand icon close the banner; see
                        // closeButtonListener.
                        errorMessage.setOnTouchListener(closeButtonListener(errorMessage));
                        errorDialog.setCancelable(true);
                        errorDialog.setCanceledOnTouchOutside(true);
                        errorDialog.show();
                    }
                }
            });
        }

        return errorDialog;
    }
    @Override
    public void dismissICMAErrorBanner() {
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
            // Clearing the field makes the next show build a fresh banner.
            errorDialog = null;
        }
    }

    // Dismisses the banner when the touch lands on the right compound drawable
    private View.OnTouchListener closeButtonListener(final TextView tv) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Index 2 is the right drawable. Example: right 1000, padding 20, icon width
                    // 48, rawX 950 gives 50 - 20 = 30, which is at most 48, and 50 is more than
                    // 20, so the banner closes; rawX 990 gives 10, not more than 20, so the touch
                    // passes through.
                    if (tv.getRight() - event.getRawX() - tv.getPaddingRight() <= tv.getCompoundDrawables()[2].getBounds().width()
                            && tv.getRight() - event.getRawX() > tv.getPaddingRight()) {
                        {
                            // Dismisses without clearing errorDialog; the next show sees isShowing
                            // false and rebuilds.
                            errorDialog.dismiss();
                        }
                        return true;
                    }
                }
                // Unhandled touches return false so the view still gets its default handling.
                return false;
            }
        };
    }

    @Override
    public void onResponse(String loginUrl){
        // Opens the login URL in an external app through ACTION_VIEW.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(loginUrl)));

    }

    @Override
    public void onResponse(TokenDetails token){
        // The access token is saved only when present, but navigation happens either way.
        if (token.getAccess_token() != null){
            icmaUtil.saveStringToPreferences("loginAccessToken", token.getAccess_token());
        }
        goToHomePage();

    }

    @Override
    public void onResponse(TokenValidityDetails introspectResp, String token){
        // An inactive token restarts the full authorize; an active one is traded for new tokens
        // with grant type refresh_token, the stored verifier, no code and the stored refresh
        // token.
        if (!introspectResp.isActive())
        {
            callAuthorizeApi();
        }
        else
        {
            magApi.token(getDecryptedString(icmaUtil.getStringFromPreferences("cloudInstrumentId", null)),
                    getDecryptedString(icmaUtil.getStringFromPreferences("mobileInstrumentId", null)),
                    "refresh_token",
                    icmaUtil.getStringFromPreferences("loginVerifier", null),
                    null,
                    icmaUtil.getStringFromPreferences("loginRefreshToken", null),
                    newLoginView);
        }
    }

    /**
     * Both remaining callbacks are empty and change nothing.
     */
    @Override
    public void onResponse(TokenUserInfoDetails tokenNUserDetails){

    }

    @Override
    public void onResponse(ProfileDetails tokenNUserDetails){

    }

    /**
     * Unlike the Token overload, this starts MainActivity from the context without finishing the
     * login activity.
     */
    private void goToHomePage() {
        Intent i = new Intent(getContext(), MainActivity.class);
        getContext().startActivity(i);
    }
}
