/*
 * Shows the raw plot for one injection inside a SeqStudioFlexRawPlotFragment. The screen is opened
 * either normally or from a push notification. onCreate reads login and demo state from the
 * "icmaSharedPreferences" store and asks getDetailInitiationRequest for the request. It adds the
 * fragment when a request comes back, and otherwise sends the user to the splash screen or just
 * closes. A push launch turns demo mode off and raises the static isPushed flag; back, up and a
 * rejected launch clear the flag and write the saved demo flag back, so every exit path restores
 * the preference.
 */
package com.brironia.icma_android.seqstudioflex.view;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.brironia.icma_android.R;
import com.brironia.icma_android.analytics.PostCustomEvent;
import com.brironia.icma_android.instruments.activity.MainActivity;
import com.brironia.icma_android.model.DetailInitiationRequest;
import com.brironia.icma_android.splash.SplashActivity;

import java.util.HashMap;

public class SeqStudioFlexRawPlotActivity extends FragmentActivity {

    private DetailInitiationRequest detailInitiationRequest;
    /**
     * Public static, so every class in the process sees the values from the most recent onCreate;
     * they are null when the keys were never stored.
     */
    public static String principalId, UDID;
    private SharedPreferences icmaSharedPreferences;
    private SharedPreferences.Editor editor;
    /**
     * Static and process-wide: true only while a push-launched instance is open, and reset to
     * false on back, on up and when the request is rejected.
     */
    public static boolean isPushed;
    /**
     * Holds the demo flag as it was before a push forced it off; back, up and a rejected request
     * write it back to "isDemoMode".
     */
    private boolean modeBeforePushed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seqstudioflex_rawplot_screen);
        Bundle argBundle = getIntent().getExtras();
        String token;

        icmaSharedPreferences = getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);
        principalId = icmaSharedPreferences.getString("principalId", null);
        UDID = icmaSharedPreferences.getString("deviceId", null);
        // The demo flag is saved before a push forces it off, so that back and up can restore it.
        // After recreation it comes from the saved state.
        modeBeforePushed = savedInstanceState != null
                ? savedInstanceState.getBoolean("modeBeforePushed")
                : icmaSharedPreferences.getBoolean("isDemoMode", false);
        editor = icmaSharedPreferences.edit();

        // A push launch carries the request under "pushInitiationRequest" rather than
        // "detailInitiationRequest", and getDetailInitiationRequest reads it from there.
        if (getIntent().hasExtra("pushInitiationRequest")) {//Check for Push Notification Initiation
            HashMap<String, String> eventPushProperties = new HashMap<>();
            eventPushProperties.put("principalId", principalId);
            eventPushProperties.put("UDID", UDID);
            PostCustomEvent.postEvent("AppOpenedFromPush", eventPushProperties);//Posting Analytics Event on App launch through Push Notification
            isPushed = true;
            // Demo mode is switched off in the shared store, so other screens reading "isDemoMode"
            // see false until one of the exit paths restores modeBeforePushed.
            editor.putBoolean("isDemoMode", false);
        } else {
            isPushed = false;
        }

        // commit writes synchronously and runs in both branches, so the forced demo flag is stored
        // before the fragment starts.
        editor.commit();

        // Null here means either no stored tokens or a push addressed to a different username.
        detailInitiationRequest = getDetailInitiationRequest();
        if (detailInitiationRequest != null) {
            showCustomizedActionBar();
            SeqStudioFlexRawPlotFragment seqStudioFlexRawPlotFragment = new SeqStudioFlexRawPlotFragment();
            // The fragment gets the same extras bundle and reads the request out of it itself.
            seqStudioFlexRawPlotFragment.setArguments(argBundle);
            // After recreation the fragment manager restores the existing fragment, so adding it
            // again would stack a second copy; the new object built above is simply discarded.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.seqstudioflex_rawplot_container, seqStudioFlexRawPlotFragment).commit();
            }
        } else {
            token = icmaSharedPreferences.getString("loginAccessToken", null);
            String refreshToken = icmaSharedPreferences.getString("loginRefreshToken", null);

            // Only the no-token case goes to the splash screen. The other cases restore the push
            // state and close this screen.
            if (token == null && refreshToken == null) { //navigate to login if both tokens are null on push activity
                // The splash screen is told that the launch came from a notification through the
                // "isNotificationPushed" extra.
                Intent seqStudioFlexOnBoardingIntent = new Intent(SeqStudioFlexRawPlotActivity.this, SplashActivity.class);
                seqStudioFlexOnBoardingIntent.putExtra("isNotificationPushed", true);
                isPushed = false;
                startActivity(seqStudioFlexOnBoardingIntent);
            } else {
                isPushed = false;
                editor.putBoolean("isDemoMode", modeBeforePushed);
                editor.commit();
            }
            // The screen closes in both cases, since there is no request to show.
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pre-push flag across recreation; rereading the store after a push would only
        // find the forced false.
        outState.putBoolean("modeBeforePushed", modeBeforePushed);
    }

    @Override
    public void onBackPressed() {
        // The steps below run after the default back handling, so the preference is restored
        // whichever way the back press was consumed.
        super.onBackPressed();

        editor = icmaSharedPreferences.edit();

        // Only a push-launched screen opens MainActivity on exit. The extra is removed first, so
        // later hasExtra checks on this intent no longer report a push.
        if (getIntent().hasExtra("pushInitiationRequest")) {
            getIntent().removeExtra("pushInitiationRequest");
            Intent mainIntent = new Intent(SeqStudioFlexRawPlotActivity.this, MainActivity.class);
            startActivity(mainIntent);
        }
        isPushed = false;
        editor.putBoolean("isDemoMode", modeBeforePushed);
        editor.commit();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            editor = icmaSharedPreferences.edit();

            if (getIntent().hasExtra("pushInitiationRequest")) {
                getIntent().removeExtra("pushInitiationRequest");
                Intent mainIntent = new Intent(SeqStudioFlexRawPlotActivity.this, MainActivity.class);
                startActivity(mainIntent);
            }
            isPushed = false;
            // Unlike back, up also sets "isComingFromDetailScreens" for other screens to read.
            editor.putBoolean("isComingFromDetailScreens", true);
            editor.putBoolean("isDemoMode", modeBeforePushed);
            editor.commit();
            finish();
        }
        // The super result is returned even when home was handled above.
        return super.onOptionsItemSelected(item);
    }

    private void showCustomizedActionBar() {
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);

        TextView actionBarTitle = new TextView(getApplicationContext());
        actionBarTitle.setLayoutParams(layoutParams);

        // detailInitiationRequest is non-null here because onCreate only calls this method in the
        // branch where the request was found.
        String actionBarTitleContent = "Raw plot : " + detailInitiationRequest.getSeqStudioFlexInjectionListItem().getInjectionGroupDisplayText();
        actionBarTitle.setText(actionBarTitleContent);
        // The dimension resource is in pixels, and setTextSize(float) takes sp, so it is divided
        // by density: 48 px at density 2 gives 24.
        actionBarTitle.setTextSize(getResources().getDimensionPixelSize(R.dimen.large_textsize) / getResources().getDisplayMetrics().density);
        actionBarTitle.setEllipsize(TextUtils.TruncateAt.END);
        actionBarTitle.setGravity(Gravity.CENTER);
        actionBarTitle.setTypeface(actionBarTitle.getTypeface(), Typeface.BOLD);
        actionBarTitle.setTextColor(Color.parseColor("#ffffff"));
        actionBarTitle.setMaxLines(1);

        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(actionBarTitle);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // The back icon stands in for home, and taps on it reach onOptionsItemSelected as
        // android.R.id.home.
        actionBar.setIcon(R.drawable.back);
        actionBar.show();
    }

    /**
     * Uses the measured bar height first. That height is 0 before layout, so it then falls back to
     * the theme's actionBarSize converted to pixels, and it returns 0 if the theme does not
     * resolve that attribute.
     */
    private int getActionBarHeight() {
        int actionBarHeight = getActionBar().getHeight();
        if (actionBarHeight != 0)
            return actionBarHeight;
        final TypedValue tv = new TypedValue();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    /**
     * Returns null when both tokens are missing, and null for a push whose username differs from
     * the stored "registeredEmaiId". Otherwise it returns the push request or the normal
     * "detailInitiationRequest" extra, which may itself be null when absent.
     */
    public DetailInitiationRequest getDetailInitiationRequest() {
        String token = icmaSharedPreferences.getString("loginAccessToken", null);
        String refreshToken = icmaSharedPreferences.getString("loginRefreshToken", null);

        if (token == null && refreshToken == null) {
            return null;
        }

        DetailInitiationRequest detailInitiationRequest = (DetailInitiationRequest) getIntent().getSerializableExtra("detailInitiationRequest");

        if (getIntent().hasExtra("pushInitiationRequest")) {//Checking if the activity is initiated through push also checking the logged in email equals to the push requested email
            detailInitiationRequest = (DetailInitiationRequest) getIntent().getSerializableExtra("pushInitiationRequest");
            // The comparison ignores case, so a stored username that differs from the pushed one
            // only in letter case still matches.
            if (detailInitiationRequest.getUsername().equalsIgnoreCase(icmaSharedPreferences.getString("registeredEmaiId", null))) {
                return detailInitiationRequest;
            } else {
                return null;
            }
        }
        return detailInitiationRequest;
    }
}
