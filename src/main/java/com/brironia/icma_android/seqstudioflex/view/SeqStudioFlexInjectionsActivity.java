/*
 * Hosts the injection list for one plate, opened either from inside the app or from a push
 * notification that carries the request. onCreate reads the user and device identifiers, remembers
 * the demo-mode flag, and turns it off for a push launch. It then resolves a
 * DetailInitiationRequest. When one is found, it builds a title bar and adds the list fragment;
 * otherwise it restores demo mode or starts the splash flow, and then finishes. Back and home both
 * restore the remembered demo-mode value, clear isPushed, and open MainActivity when the screen
 * came from a push.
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

public class SeqStudioFlexInjectionsActivity extends FragmentActivity {
    private DetailInitiationRequest detailInitiationRequest;
    private SharedPreferences icmaSharedPreferences;
    /**
     * Static, so other classes read the values written by the most recent onCreate of any
     * instance.
     */
    public static String principalId, UDID;
    /**
     * True only while a push launch is being shown; every exit path sets it back to false.
     */
    public static boolean isPushed;
    /**
     * The demo-mode flag as it was before a push launch forced it off; it is written back to
     * preferences on each way out.
     */
    private boolean modeBeforePushed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seqstudioflex_injections_screen);
        Bundle extras = getIntent().getExtras();
        icmaSharedPreferences = getSharedPreferences("icmaSharedPreferences", MODE_PRIVATE);
        principalId = icmaSharedPreferences.getString("principalId", null);
        UDID = icmaSharedPreferences.getString("deviceId", null);
        // On first creation this is read before the editor below changes the flag, so it holds the
        // user's earlier setting. After recreation it comes from the saved state.
        modeBeforePushed = savedInstanceState != null
                ? savedInstanceState.getBoolean("modeBeforePushed")
                : icmaSharedPreferences.getBoolean("isDemoMode", false);
        SharedPreferences.Editor prefEditor = icmaSharedPreferences.edit();
        // For a push launch, the analytics event gets the user and device identifiers, and demo
        // mode is switched off in preferences.
        if (getIntent().hasExtra("pushInitiationRequest")) {
            HashMap<String, String> map = new HashMap<>();
            map.put("principalId", principalId);
            map.put("UDID", UDID);
            PostCustomEvent.postEvent("AppOpenedFromPush", map);
            isPushed = true;
            prefEditor.putBoolean("isDemoMode", false);
        }else{
            isPushed = false;
        }
        // commit writes synchronously, so the flag is stored before the request is resolved and
        // the fragment reads its data.
        prefEditor.commit();
        detailInitiationRequest = getDetailInitiationRequest();
        if (detailInitiationRequest != null) {
            showCustomizedActionBar();
            SeqStudioFlexInjectionsListFragment seqStudioFlexInjectionsListFragment = new SeqStudioFlexInjectionsListFragment();
            // The fragment receives the same extras, but it gets its request by calling
            // getDetailInitiationRequest on this activity.
            seqStudioFlexInjectionsListFragment.setArguments(extras);
            // After recreation the fragment manager restores the earlier fragment, so adding
            // another would stack a second list; in that case the new instance is simply not used.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.seqstudioflex_row_detail_container, seqStudioFlexInjectionsListFragment).commit();
            }
        } else {
            // If a token is stored, the earlier demo-mode value is restored and the screen closes.
            // Without one, the splash flow starts and is flagged as coming from a notification.
            if (icmaSharedPreferences.getString("loginAccessToken", null) != null || icmaSharedPreferences.getString("loginRefreshToken", null) != null) {
                isPushed = false;
                prefEditor.putBoolean("isDemoMode", modeBeforePushed);
                prefEditor.commit();
            } else {
                Intent loginScreenIntent = new Intent(this, SplashActivity.class);
                loginScreenIntent.putExtra("isNotificationPushed", true);
                isPushed = false;
                startActivity(loginScreenIntent);
            }
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Must survive recreation: after a push launch the stored flag already reads false, so
        // reading it again would lose the user's earlier setting.
        outState.putBoolean("modeBeforePushed", modeBeforePushed);
    }

    @Override
    public void onBackPressed() {
        // The parent handling runs first, and the preference and navigation steps below still run
        // before finish.
        super.onBackPressed();
        SharedPreferences.Editor spPointEditor = icmaSharedPreferences.edit();
        if (getIntent().hasExtra("pushInitiationRequest")) {
            // Removing the extra means a later check on this intent no longer sees a push launch,
            // so MainActivity is started only once.
            getIntent().removeExtra("pushInitiationRequest");
            Intent mainActivityIntent = new Intent(SeqStudioFlexInjectionsActivity.this, MainActivity.class);
            startActivity(mainActivityIntent);
        }
        isPushed = false;
        spPointEditor.putBoolean("isDemoMode", modeBeforePushed);
        spPointEditor.commit();
        this.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            SharedPreferences.Editor spPointEditor = icmaSharedPreferences.edit();
            if (getIntent().hasExtra("pushInitiationRequest")) {
                getIntent().removeExtra("pushInitiationRequest");
                Intent mainActivityIntent = new Intent(SeqStudioFlexInjectionsActivity.this, MainActivity.class);
                startActivity(mainActivityIntent);
            }
            isPushed = false;

            // Only the home path records that the user is returning from a detail screen; back
            // does not.
            spPointEditor.putBoolean("isComingFromDetailScreens", true);
            spPointEditor.putBoolean("isDemoMode", modeBeforePushed);
            spPointEditor.commit();
            this.finish();
        }
        // Returns the parent's result even when home was handled above.
        return super.onOptionsItemSelected(item);
    }

    private void showCustomizedActionBar() {
        // Wrap-content width, full height and centre gravity keep the title centred in the custom
        // action bar area.
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        TextView titleTv = new TextView(getApplicationContext());
        titleTv.setLayoutParams(lp);
        titleTv.setText("Injections : Plate " + detailInitiationRequest.getPlateName());
        // setTextSize(float) expects scaled pixels, so the pixel dimension is divided by density:
        // 54 px at density 3.0 becomes 18.
        int titleTextSize = getResources().getDimensionPixelSize(R.dimen.large_textsize);
        float pixels = getResources().getDisplayMetrics().density;
        float dp = (float) titleTextSize / pixels;
        titleTv.setTextSize(dp);
        titleTv.setEllipsize(TextUtils.TruncateAt.END);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setTypeface(titleTv.getTypeface(), Typeface.BOLD);
        titleTv.setTextColor(Color.parseColor("#ffffff"));
        titleTv.setMaxLines(1);
        final ActionBar actionBar = getActionBar();
        actionBar.setCustomView(titleTv);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.back);
        actionBar.show();
    }

    /**
     * Returns the measured bar height. If that is 0 because the bar has not been laid out, it
     * falls back to the theme's actionBarSize converted to pixels; it returns 0 when neither gives
     * a value.
     */
    private int getActionBarHeight() {
        final ActionBar actionBar = getActionBar();
        int actionBarHeight = actionBar.getHeight();
        if (actionBarHeight != 0)
            return actionBarHeight;
        final TypedValue tv = new TypedValue();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            }
        }
        return actionBarHeight;
    }

    /**
     * Returns null when no access or refresh token is stored. For a push launch it also returns
     * null when the request's username differs, ignoring case, from the stored registered email.
     * Otherwise it returns the request from the intent, which is null if the extra is absent.
     */
    public DetailInitiationRequest getDetailInitiationRequest() {
        if (icmaSharedPreferences.getString("loginAccessToken", null) != null || icmaSharedPreferences.getString("loginRefreshToken", null) != null) {
            DetailInitiationRequest detailInitiationRequest;
            detailInitiationRequest = (DetailInitiationRequest) getIntent().getSerializableExtra("detailInitiationRequest");
            if (getIntent().hasExtra("pushInitiationRequest")) {
                // The push extra takes precedence over the ordinary detail extra whenever both are
                // present.
                detailInitiationRequest = (DetailInitiationRequest) getIntent().getSerializableExtra("pushInitiationRequest");
                if (!detailInitiationRequest.getUsername().equalsIgnoreCase(icmaSharedPreferences.getString("registeredEmaiId", null))) {
                    return null;
                }
            }
            return detailInitiationRequest;
        } else {
            return null;
        }
    }
}
