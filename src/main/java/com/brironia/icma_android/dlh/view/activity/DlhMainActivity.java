/*
 * Hosts the DLH configuration flow in one container and picks the first fragment from the intent
 * extras. Coming from registration with the EULA accepted opens the instructions; without
 * acceptance it opens the EULA screen on the back stack; otherwise it opens the dashboard.
 * onCreate injects icmaUtil, reads the principal and device ids from shared preferences and posts
 * a start event with them. The home button and hardware back both read the tag of the last
 * non-null fragment to choose between finishing, popping once or popping twice. The cancel item
 * asks for confirmation before posting a cancel event and finishing.
 */
package com.brironia.icma_android.dlh.view.activity;

import android.app.ActionBar;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.brironia.icma_android.R;
import com.brironia.icma_android.analytics.PostCustomEvent;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.dlh.view.fragment.DLHEulaContentFragment;
import com.brironia.icma_android.dlh.view.fragment.DlhDashboardFragment;
import com.brironia.icma_android.dlh.view.fragment.DlhInstructionsFragment;
import com.brironia.icma_android.util.ICMAHelperImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class DlhMainActivity extends FragmentActivity {
    private View alertLayout;
    private TextView exitButton, noButton, exitTitle, exitMessage;
    /**
     * Read once in onCreate and reused by the cancel event, so both analytics events carry the
     * same identifiers; either is null if its preference is absent.
     */
    private String principalId, UDID;
    private Map<String, String> dlhMessages;
    private Dialog progressDialog;
    //Mobile Analytics
    public static final String MOBILE_ANALYTICS_APP_ID ="YOUR_MOBILE_ANALYTICS_APP_ID";
    public static final String MOBILE_ANALYTICS_IDENTITY_POOL_ID ="YOUR_IDENTITY_POOL_ID";
    @Inject
    ICMAUtil icmaUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ICMAApplication) getApplication()).component().inject(DlhMainActivity.this);
        setContentView(R.layout.activity_dlh_detection);

        // With an empty title, the action bar shows only its background and the back icon.
        showCustomizedActionBar("");


        // The null default means a missing value is sent as a null map entry rather than left out.
        principalId = this.getSharedPreferences("icmaSharedPreferences", MODE_PRIVATE).getString("principalId", null);
        UDID = this.getSharedPreferences("icmaSharedPreferences", MODE_PRIVATE).getString("deviceId", null);

        HashMap<String, String> mapSessionAttributes = new HashMap<>();
        mapSessionAttributes.put("principalId", principalId);
        mapSessionAttributes.put("UDID", UDID);

        PostCustomEvent.postEvent("DLHConfigInitiated", mapSessionAttributes);
        // The savedInstanceState null check stops a recreated activity from adding a second
        // fragment on top of the ones the fragment manager restores. With no extras at all, the
        // dashboard branch is taken.
        if(savedInstanceState == null && getIntent().getExtras() != null && getIntent().getExtras().getBoolean("isComingFromReg") && getIntent().getExtras().getBoolean("isEulaAccepted")) {
            getSupportFragmentManager().beginTransaction().add(R.id.dlh_container,
                    new DlhInstructionsFragment(), "InstructionScreen").commit();
        } else if(savedInstanceState == null && getIntent().getExtras() != null
                && getIntent().getExtras().getBoolean("isComingFromReg")
                && !getIntent().getExtras().getBoolean("isEulaAccepted")) {
            // Passing the intent extras lets the EULA fragment see the registration flags. Only
            // this start is put on the back stack, so leaving it from registration is handled by
            // finishing rather than popping.
            DLHEulaContentFragment dlhEulaContentFragment = new DLHEulaContentFragment();
            dlhEulaContentFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.dlh_container,
                    dlhEulaContentFragment, "DLHEulaContentFragment").addToBackStack(null).commit();
        } else if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.dlh_container,
                    new DlhDashboardFragment(), "DlhDashboardFragment").commit();
        }

        dlhMessages = icmaUtil.getConfigInfo().getDlhMessages();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        FragmentManager fragmentManager = getSupportFragmentManager();

        // The branches below compare the tag of the last fragment in this list, so fragments in
        // the container are expected to carry a tag.
        List<Fragment> fragments = getFragmentList();
        switch (id) {
            case android.R.id.home:
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    // From registration, leaving the instruction or EULA screen closes the
                    // activity and returns to the caller.
                    if(getIntent().getExtras() != null
                            && getIntent().getExtras().getBoolean("isComingFromReg")
                            && fragments.size() > 0
                            && (fragments.get(fragments.size()- 1).getTag().equalsIgnoreCase("InstructionScreen") || fragments.get(fragments.size()- 1).getTag().equalsIgnoreCase("DLHEulaContentFragment"))) {
                        finish();
                    } else
                        if(fragments.size() > 0 && fragments.get(fragments.size()- 1).getTag().equalsIgnoreCase("InstructionScreen") && icmaUtil.getBooleanFromPreferences("IS_EULA_ACCEPTED", false)) {
                        fragmentManager.popBackStack();
                        fragmentManager.popBackStack();
                    } else {
                        fragmentManager.popBackStack();
                    }
                } else {
                    // With an empty back stack, home closes the activity.
                    finish();
                }
                break;

            case R.id.dlh_cancel:
                showCancelDialog();
                break;
        }
        // Every item, including ones handled above, is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }


    /**
     * The text size is the dimension in pixels divided by density, giving the value setTextSize
     * treats as sp; for example 36 px at density 2.0 gives 18.
     */
    private void showCustomizedActionBar(String title) {
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        TextView titleTV = new TextView(getApplicationContext());
        titleTV.setLayoutParams(params);
        titleTV.setText(title);
        titleTV.setTextSize(getResources().getDimensionPixelSize(R.dimen.large_textsize) / getResources().getDisplayMetrics().density);
        titleTV.setTextColor(Color.parseColor("#ffffff"));
        titleTV.setEllipsize(TextUtils.TruncateAt.END);
        titleTV.setMaxLines(1);
        titleTV.setGravity(Gravity.CENTER);

        // This is the framework action bar, so the activity theme must supply one.
        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(titleTV);
        actionBar.setBackgroundDrawable(ICMAHelperImpl.getDrawable(R.drawable.dlh_actionbar, DlhMainActivity.this));
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        // Enabling the home button makes its taps reach onOptionsItemSelected as
        // android.R.id.home.
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.back);

        actionBar.show();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        return true;
    }


    /**
     * A new dialog and new views are built on each call, and the view fields are overwritten each
     * time.
     */
    private void showCancelDialog() {
        alertLayout = LayoutInflater.from(DlhMainActivity.this).inflate(R.layout.dialog_dlh_cancel, null);

        final Dialog dialog = new Dialog(DlhMainActivity.this, android.R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(alertLayout);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        exitTitle = (TextView) alertLayout.findViewById(R.id.alert_dialog_title_tv);
        exitMessage = (TextView) alertLayout.findViewById(R.id.body_dlh_cancel);

        // Each key is looked up among the DLH static strings, with the given English text as the
        // fallback.
        exitTitle.setText(icmaUtil.getDLHStaticString("errorPopupCancelTitle", "Exit DeviceLink Hub Configuration"));
        exitMessage.setText(icmaUtil.getDLHStaticString("errorPopupCancelMessage", "Your information will be lost. Are you sure you want to exit the configuration?"));
        exitButton = (TextView) alertLayout.findViewById(R.id.alert_ok_tv);
        noButton = (TextView) alertLayout.findViewById(R.id.alert_cancel_tv);

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Fragment> fragments = getFragmentList();
                // The tag of the last fragment is reported as the workflow step where the user
                // quit.
                String workflowStep = fragments.get(fragments.size()-1).getTag();
                postCancelEventToAwsAnalytics(workflowStep);
                dialog.dismiss();
                finish();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Neither the back key nor a touch outside dismisses the dialog, so the user has to choose
        // one of the two buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getFragmentList();

        // The completion and reset screens ignore hardware back entirely.
        if(fragments.size() > 0 && (fragments.get(fragments.size() - 1).getTag().equalsIgnoreCase("DlhSetUpCompleteFragment") || fragments.get(fragments.size() - 1).getTag().equalsIgnoreCase("DLHResetFragment"))) {
            Log.d("DLH", "Disabled hardware back button");
        } else if(getIntent().getExtras() != null
                && getIntent().getExtras().getBoolean("isComingFromReg")
                && fragments.size() > 0 && (fragments.get(fragments.size() - 1).getTag().equalsIgnoreCase("InstructionScreen") || fragments.get(fragments.size()- 1).getTag().equalsIgnoreCase("DLHEulaContentFragment"))) {
            finish();
        }else if(fragments.size() > 0 && fragments.get(fragments.size() - 1).getTag().equalsIgnoreCase("InstructionScreen") && icmaUtil.getBooleanFromPreferences("IS_EULA_ACCEPTED", false)) {
            super.onBackPressed();
            super.onBackPressed();
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        }  else if(fragments.size() > 0 && fragments.get(fragments.size() - 1).getTag().equalsIgnoreCase("DlhDashboardFragment") && fragments.size() == 1) {
            finish();
        }
    }

    /**
     * Reuses the identifiers read in onCreate and adds the step tag.
     */
    private void postCancelEventToAwsAnalytics(String workflowStep) {
        HashMap<String, String> mapSessionAttributes = new HashMap<>();
        mapSessionAttributes.put("principalId", principalId);
        mapSessionAttributes.put("UDID", UDID);
        mapSessionAttributes.put("DLHWorkflowStep", workflowStep);

        PostCustomEvent.postEvent("DLHConfigCancelled", mapSessionAttributes);
    }

    /**
     * Null entries are dropped so the last-index lookups never get null. The result is a new list,
     * so callers' changes to it leave the manager untouched.
     */
    private List<Fragment> getFragmentList() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        List<Fragment> fragmentList = new ArrayList<>();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                fragmentList.add(fragment);
            }
        }

        return fragmentList;
    }
}
