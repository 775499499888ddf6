/*
 * Shows a single injection group, opened either from an in-app detail request or from a push
 * notification. onCreate reads the login identity and demo-mode flag from shared preferences and
 * resolves the request through getDetailInitiationRequest. It then either hosts
 * SeqStudioFlexInjectionGroupFragment with the launch extras, or opens the splash screen or
 * closes. The demo-mode value from before a push launch is kept in modeBeforePushed, carried
 * across recreation in the saved state, and written back when the user leaves by the back button
 * or the home button.
 */
package com.brironia.icma_android.seqstudioflex.view;

import android.app.ActionBar;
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

public class SeqStudioFlexInjectionGroupActivity extends FragmentActivity {

    private DetailInitiationRequest detailInitiationRequest;
    private SharedPreferences icmaSharedPreferences;
    /**
     * Static, so other classes can read them without a reference; each onCreate overwrites them
     * with the stored principalId and deviceId.
     */
    public static String principalId;
    public static String UDID;
    /**
     * True only while the current launch came from a push; every exit path and the null-request
     * branch set it back to false.
     */
    public static boolean isPushed;
    /**
     * Demo-mode setting as it was before a push launch switched it off; every exit path writes it
     * back to preferences.
     */
    private boolean modeBeforePushed;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seqstudioflex_injectiongroup_screen);
        final Bundle extras = getIntent().getExtras();
        icmaSharedPreferences = getSharedPreferences("icmaSharedPreferences", MODE_PRIVATE);
        principalId = icmaSharedPreferences.getString("principalId", null);
        UDID = icmaSharedPreferences.getString("deviceId", null);
        // On recreation the saved value wins, because a push launch has already overwritten
        // isDemoMode with false and rereading it would lose the user's original mode.
        modeBeforePushed = savedInstanceState != null
                ? savedInstanceState.getBoolean("modeBeforePushed", icmaSharedPreferences.getBoolean("isDemoMode", false))
                : icmaSharedPreferences.getBoolean("isDemoMode", false);
        SharedPreferences.Editor editor = icmaSharedPreferences.edit();
        if (getIntent().hasExtra("pushInitiationRequest")) {
            HashMap<String, String> attributes = new HashMap<>();
            attributes.put("principalId", principalId);
            attributes.put("UDID", UDID);
            // The analytics event carries the current principal and device id and is sent before
            // the push request is checked against the registered user.
            PostCustomEvent.postEvent("AppOpenedFromPush", attributes);
            isPushed = true;
            // A push launch switches demo mode off; the earlier value stays in modeBeforePushed
            // for the exit paths to restore.
            editor.putBoolean("isDemoMode", false);
        } else {
            isPushed = false;
        }
        editor.commit();
        // Null when no login token is stored or when a push request names a user other than the
        // registered email.
        detailInitiationRequest = getDetailInitiationRequest();
        if (detailInitiationRequest != null) {
            showCustomizedActionBar();
            SeqStudioFlexInjectionGroupFragment qConsoleSampleSetupFragment = new SeqStudioFlexInjectionGroupFragment();
            qConsoleSampleSetupFragment.setArguments(extras);
            // On recreation the fragment manager restores the fragment it already holds, so adding
            // it again would stack a second copy in the container.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.seqstudioflex_row_group_container,qConsoleSampleSetupFragment)
                        .commit();
            }
        } else {
            String accessToken = icmaSharedPreferences.getString("loginAccessToken", null);
            String refreshToken = icmaSharedPreferences.getString("loginRefreshToken", null);
            // The splash screen opens only when neither login token is stored. In every other
            // null-request case the earlier demo-mode value is restored and the activity closes.
            if (accessToken == null && refreshToken == null) {
                Intent intent = new Intent(this, SplashActivity.class);
                intent.putExtra("isNotificationPushed", true);
                isPushed = false;
                startActivity(intent);

            } else {
                isPushed = false;
                editor.putBoolean("isDemoMode", modeBeforePushed);
                editor.commit();
            }
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pre-push mode so that onCreate can restore it after a configuration change or
        // process death.
        outState.putBoolean("modeBeforePushed", modeBeforePushed);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SharedPreferences.Editor editor = icmaSharedPreferences.edit();
        // A push launch opens MainActivity on the way out; removing the extra stops later checks
        // on this intent from doing that again.
        if (getIntent().hasExtra("pushInitiationRequest")) {
            getIntent().removeExtra("pushInitiationRequest");
            startActivity(new Intent(this, MainActivity.class));
        }
        isPushed = false;
        editor.putBoolean("isDemoMode", modeBeforePushed);
        editor.commit();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                SharedPreferences.Editor editor = icmaSharedPreferences.edit();
                if (getIntent().hasExtra("pushInitiationRequest")) {
                    getIntent().removeExtra("pushInitiationRequest");
                    startActivity(new Intent(this, MainActivity.class));
                }
                isPushed = false;
                // Unlike the back button, the home button also sets isComingFromDetailScreens in
                // preferences.
                editor.putBoolean("isComingFromDetailScreens", true);
                editor.putBoolean("isDemoMode", modeBeforePushed);
                editor.commit();
                finish();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showCustomizedActionBar() {
        ActionBar.LayoutParams rp = new ActionBar.LayoutParams
                (ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        TextView tv = new TextView(getApplicationContext());
        tv.setLayoutParams(rp);
        tv.setText("Injection Group : " + detailInitiationRequest.getSeqStudioFlexInjectionListItem().getInjectionGroupDisplayText());
        // Turns the pixel dimension back into a density-independent number because setTextSize
        // takes sp; for example, 36 px at density 2.0 gives 18.
        float size = getResources().getDimensionPixelSize(R.dimen.large_textsize) / getResources().getDisplayMetrics().density;
        tv.setTextSize(size);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setGravity(Gravity.CENTER);
        tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
        tv.setTextColor(Color.parseColor("#ffffff"));
        tv.setMaxLines(1);
        ActionBar actionBar = getActionBar();
        // getActionBar returns null when the theme has no action bar, so this needs an activity
        // theme that provides one.
        actionBar.setCustomView(tv);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.back);
        actionBar.show();
    }

    /**
     * Uses the measured height once the bar is laid out; before that getHeight is 0, so it falls
     * back to the theme's actionBarSize converted to pixels, and returns 0 if that attribute does
     * not resolve.
     */
    private int getActionBarHeight() {
        int actionBarHeight = getActionBar().getHeight();
        if ( actionBarHeight != 0 )
            return actionBarHeight;

        final TypedValue tv = new TypedValue();

        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
            if ( getTheme().resolveAttribute( android.R.attr.actionBarSize, tv, true ) ) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize( tv.data, getResources().getDisplayMetrics() );
            }
        }

        return actionBarHeight;
    }


    public DetailInitiationRequest getDetailInitiationRequest() {
        String accessToken = icmaSharedPreferences.getString("loginAccessToken", null);
        String refreshToken = icmaSharedPreferences.getString("loginRefreshToken", null);
        // With neither the access token nor the refresh token stored, no request is returned,
        // which sends onCreate to the splash-screen branch.
        if (accessToken == null && refreshToken == null)
            return null;
        DetailInitiationRequest initiationRequest = (DetailInitiationRequest) getIntent().getSerializableExtra("detailInitiationRequest");
        // A push request overrides any regular detail request in the same intent and is dropped
        // unless its username matches the registered email ignoring case, so a name that differs
        // only in letter case still matches.
        if (getIntent().hasExtra("pushInitiationRequest")) {
            initiationRequest = (DetailInitiationRequest) getIntent().getSerializableExtra("pushInitiationRequest");
            if (!initiationRequest.getUsername().equalsIgnoreCase(icmaSharedPreferences.getString("registeredEmaiId", null))) {
                initiationRequest = null;
            }
        }
        return initiationRequest;
    }


}
