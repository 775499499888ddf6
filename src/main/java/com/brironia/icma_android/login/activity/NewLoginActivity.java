/*
 * Finishes an authorization-code login from the redirect URI. onCreate reads "code" and "state"
 * from the launching intent's data and compares state with the stored "loginState". On a match it
 * exchanges the code through magApi.token; otherwise it shows an error banner, clears the stored
 * state and verifier, and goes back to LoginActivity. The token callback saves the tokens, opens
 * MainActivity and requests the profile; the profile callback saves the profile fields and posts a
 * "Users" event. The activity also provides ICMAView's loader and error-banner dialogs, and pauses
 * or resumes the analytics session with its lifecycle. Without intent data, only the layout and
 * action bar are shown.
 */
package com.brironia.icma_android.login.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brironia.icma_android.R;
import com.brironia.icma_android.analytics.PostCustomEvent;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.application.ICMAView;
import com.brironia.icma_android.instruments.activity.MainActivity;
import com.brironia.icma_android.login.presenter.NewLoginView;
import com.brironia.icma_android.model.ProfileDetails;
import com.brironia.icma_android.model.TokenDetails;
import com.brironia.icma_android.model.TokenUserInfoDetails;
import com.brironia.icma_android.model.TokenValidityDetails;
import com.brironia.icma_android.network.MAGApi;

import java.util.HashMap;

import javax.inject.Inject;

public class NewLoginActivity extends Activity implements NewLoginView, ICMAView
{
    /**
     * This self reference is passed to magApi, so results come back to the onResponse overloads in
     * this class.
     */
    private NewLoginView newLoginView;
    private ICMAView icmaView;
    private HashMap<String, String> mapForAnalytics;

    private SharedPreferences settings;
    private SharedPreferences.Editor editor;

    private static String salt = "YOUR_SALT";

    private Dialog progressDialog;

    private Dialog errorDialog;

    /**
     * Set by NewLoginActivity_MembersInjector during the inject call in onCreate.
     */
    @Inject
    MAGApi magApi;

    @Inject
    ICMAUtil icmaUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ICMAApplication)getApplication()).component().inject(this);
        newLoginView = this;
        icmaView = this;

        setContentView(R.layout.activity_new_login);

        showCustomizedActionBar();

        settings = getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);
        editor = settings.edit();

        // The state saved before the redirect; it is null if none was stored.
        String receivedState = settings.getString("loginState", null);

        Uri uri = getIntent().getData();

        String code = null;
        String state = null;

        if (uri != null) {
            state = uri.getQueryParameter("state");
            code = uri.getQueryParameter("code");

            // Both parameters must be present, and state must equal the stored value exactly. A
            // missing stored state never matches, because equals(null) is false. For example,
            // state "abc" with a stored "abc" exchanges the code; a stored null takes the error
            // path.
            if(code != null && state != null && state.equals(receivedState)){
                callTokenApi(code);
            } else {
                showICMAErrorBanner("Sorry, something went wrong. Please try again after some time.");
                // Clearing the stored state and verifier stops a stale pair from passing the check
                // on a later redirect.
                icmaUtil.removeFromPreferences("loginState");
                icmaUtil.removeFromPreferences("loginVerifier");
                Intent newLoginActivity = new Intent(NewLoginActivity.this, LoginActivity.class);
                startActivity(newLoginActivity);
                finish();
            }
        }
    }

    /**
     * To set Customized action bar text view and home icon
     */
    private void showCustomizedActionBar() {
        // 1. Create the params that will be used to layout your custom view in the actionbar
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);

        // 2. Create the TextView
        TextView tfActionBarTitle = new TextView(getApplicationContext());
        float densityValue = getResources().getDisplayMetrics().density;
        // The dimension in pixels is divided by density and handed to setTextSize, which reads it
        // as sp. For example, 36 px at density 2.0 becomes 18.
        float textSize = getResources().getDimensionPixelSize(R.dimen.large_textsize) / densityValue;
        tfActionBarTitle.setTextSize(textSize);
        tfActionBarTitle.setLayoutParams(params);
        tfActionBarTitle.setText(R.string.instrument_connect_login_text);
        tfActionBarTitle.setTextColor(Color.parseColor("#FFFFFF"));
        tfActionBarTitle.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        tfActionBarTitle.setGravity(Gravity.CENTER);

        // 3. Get ActionBar and show your TextView
        ActionBar mActionBar = getActionBar();
        mActionBar.setCustomView(tfActionBarTitle);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setIcon(R.drawable.ham_menu);
        mActionBar.setHomeButtonEnabled(true);
    }

    /**
     * finish removes this screen, so Back from MainActivity does not return here.
     */
    private void goToHomePage() {
        Intent intent = new Intent(NewLoginActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Sends the authorization_code grant with the verifier stored before the redirect. The refresh
     * token is null because this is a code exchange.
     */
    private void callTokenApi(String code){
        final String audience = settings.getString("mobileInstrumentId", null);
        final String clientId = settings.getString("cloudInstrumentId", null);
        final String grantType = "authorization_code";
        final String codeVerifier = settings.getString("loginVerifier", null);
        // The client id comes from "cloudInstrumentId" and the audience from "mobileInstrumentId".
        // Both are stored encrypted and decrypted before sending.
        String decodedClientId = icmaUtil.getDecryptedString(clientId);
        String decodedAudience = icmaUtil.getDecryptedString(audience);
        final String refreshToken = null;
        magApi.token(decodedClientId, decodedAudience, grantType, codeVerifier, code, refreshToken, newLoginView);
    }

    /**
     * Uses the editor created in onCreate. commit is synchronous.
     */
    private void saveStringPreferences(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onResponse(TokenDetails tokenResponse) {
        // A null token leaves the value stored earlier in place.
        if(tokenResponse.getAccess_token() != null){
            saveStringPreferences("loginAccessToken", tokenResponse.getAccess_token());
        }
        if(tokenResponse.getRefresh_token() != null){
            saveStringPreferences("loginRefreshToken", tokenResponse.getRefresh_token());
        }
        // Navigation starts first. The profile request runs after finish has been called, and its
        // result still arrives at onResponse(ProfileDetails) on this instance.
        goToHomePage();
        getUserDetails();
    }

    private void getUserDetails(){
        String userInfoAccessToken = null;
        // Read back from preferences. If the response had no access token, the older stored token,
        // or null, is sent.
        userInfoAccessToken = settings.getString("loginAccessToken", null);
        magApi.connectProfile(userInfoAccessToken, newLoginView);
    }

    @Override
    public void onResponse(TokenUserInfoDetails tokenUserInfoResponse) {
        goToHomePage();
    }

    @Override
    public void onResponse(ProfileDetails response) {
        // The event is built from the stored principalId and from the deviceId that
        // LoginActivity.preProcessLogin saved.
        saveStringPreferences("principalId", response.getPrincipalId());
        saveStringPreferences("familyName", response.getFamilyName());
        saveStringPreferences("friendlyName", response.getFriendlyName());
        mapForAnalytics = new HashMap<>();
        mapForAnalytics.put("principalId", settings.getString("principalId", null));
        mapForAnalytics.put("UDID", settings.getString("deviceId", null));
        PostCustomEvent.postEvent("Users", mapForAnalytics);
    }

    @Override
    public void onResponse(TokenValidityDetails tokenValidity, String whichApi) {

    }

    @Override
    public void onResponse(String postIdentifiers) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Both null checks are required before the manager is used. On pause, queued events are
        // submitted along with pausing the session.
        if(ICMAApplication.pinpointManager != null) {
            if(ICMAApplication.pinpointManager.getSessionClient() != null) {
                ICMAApplication.pinpointManager.getSessionClient().pauseSession();
                ICMAApplication.pinpointManager.getAnalyticsClient().submitEvents();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(ICMAApplication.pinpointManager != null) {
            if(ICMAApplication.pinpointManager.getSessionClient() != null) {
                ICMAApplication.pinpointManager.getSessionClient().resumeSession();
            }
        }
    }

    @Override
    public Dialog showICMALoader(String message) {
        // If the loader is already showing, only its text changes. Otherwise a new translucent
        // dialog is built that cannot be cancelled. The caller always gets back the dialog now in
        // the field.
        if (progressDialog != null && progressDialog.isShowing()) {
            TextView progressText = progressDialog.findViewById(R.id.progressBar1TextView);
            progressText.setText(message);
        } else {
            progressDialog = new Dialog(this, android.R.style.Theme_Translucent);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.fragment_dialog_progress);
            TextView progressText = progressDialog.findViewById(R.id.progressBar1TextView);
            progressText.setText(message);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        return progressDialog;
    }

    @Override
    public void dismissICMALoader() {
        // The reference is kept after dismissal, and the next show builds a new dialog because
        // isShowing is false.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * This method is used to display a custom error banner in the form of a dialog at the top
     * of the screen. If the banner is already showing, only its message is updated.
     */
    @Override
    public Dialog showICMAErrorBanner(String message) {
        if(getApplicationContext() != null) {
            if (errorDialog != null && errorDialog.isShowing()) {
                TextView succesMessageTextView = errorDialog.findViewById(R.id.validation_error_message_tv);
                succesMessageTextView.setText(message);
            } else {
                // The banner window is pinned to the top of the screen at full width and content
                // height.
                errorDialog = new Dialog(this,
                        android.R.style.Theme_Translucent);
                Window window = errorDialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                wlp.gravity = Gravity.TOP;
                wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(wlp);
                errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                errorDialog.setContentView(R.layout.notify_error_layout);
                TextView validationMsgTextView =
                        errorDialog.findViewById(R.id.validation_error_message_tv);
                validationMsgTextView.setText(message);
                validationMsgTextView.setOnTouchListener(closeButtonListener(validationMsgTextView));
                // Unlike the loader, the banner can be closed with Back or by a touch outside it,
                // as well as through the close drawable.
                errorDialog.setCancelable(true);
                errorDialog.setCanceledOnTouchOutside(true);
                errorDialog.show();
            }
        }

        return errorDialog;
    }

    // Dismisses the banner when the touch lands on the right-hand (close) drawable
    private View.OnTouchListener closeButtonListener(final TextView validationMessage) {
        return (v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Index 2 is the right compound drawable. The touch counts when x is inside the
                // band of that drawable, up to the right padding. For example, with right 1000,
                // drawable width 48 and padding 16, x from 936 up to but not including 984 closes
                // the banner.
                if (event.getRawX() >= (validationMessage.getRight() -
                        validationMessage.getCompoundDrawables()[2].getBounds().width() -
                        validationMessage.getPaddingRight()) &&
                        validationMessage.getRight() - event.getRawX() > validationMessage.getPaddingRight()) {
                    errorDialog.dismiss();
                    // Returning true consumes the touch; any other touch returns false and passes
                    // through.
                    return true;
                }
            }
            return false;
        };
    }

    @Override
    public void dismissICMAErrorBanner() {
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
            // Clearing the field makes the next showICMAErrorBanner build a new dialog.
            errorDialog = null;
        }
    }

    @Override
    public void logoutAndPresentLoginScreen() {

    }

    /**
     * Back sends the user to the home screen and does not finish this activity.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
