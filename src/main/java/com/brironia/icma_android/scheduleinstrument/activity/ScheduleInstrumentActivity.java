/*
 * Hosts the instrument-scheduling screens in one container. The first screen is the reserved
 * instruments fragment, and choosing the add menu item stacks the scheduling list on top of it.
 * Each time the options menu is prepared, the action bar is rebuilt with a centered white title
 * view. The home icon steps back through the fragment back stack before it closes the activity.
 * Opening the scheduling list posts an analytics event tagged with the stored principal id, and
 * resuming the activity resumes the analytics session.
 */
package com.brironia.icma_android.scheduleinstrument.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brironia.icma_android.R;
import com.brironia.icma_android.analytics.PostCustomEvent;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.scheduleinstrument.fragment.ScheduleInstrumentListFragment;
import com.brironia.icma_android.scheduleinstrument.fragment.ShowReservedInstrumentsFragment;

import java.util.HashMap;
import java.util.Map;

public class ScheduleInstrumentActivity extends FragmentActivity {

    private final String TAG = "Schedule_Fragment";
    private SharedPreferences icmaSharedPreferences = null;

    public static boolean isRefreshRequired = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_instrument);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A non-null bundle means the activity is being recreated and the fragment manager
        // restores its fragments itself, so adding here again would put a second copy in the
        // container.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager.findFragmentByTag(TAG) == null) {
                FragmentTransaction tab1FragmentTransaction = fragmentManager.beginTransaction();
                tab1FragmentTransaction.add(R.id.schedule_container_fl, new ShowReservedInstrumentsFragment());
                tab1FragmentTransaction.commit();
            }
        }
    }

    /**
     * Builds a new centered TextView on each call and installs it as the action bar's custom view
     * with the standard title hidden; since it runs from onPrepareOptionsMenu, every menu
     * invalidation replaces the view.
     */
    private void showCustomizedActionBar() {
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        final TextView textView = new TextView(getApplicationContext());
        // The dimension is read in pixels and divided by density to get a dp figure, which
        // setTextSize takes as scaled pixels; for example 36 px at density 2.0 gives 18.
        textView.setTextSize((getResources().getDimensionPixelSize(R.dimen.large_textsize) / getResources().getDisplayMetrics().density));
        textView.setLayoutParams(layoutParams);
        textView.setText(R.string.instrument_scheduler_text);
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        textView.setGravity(Gravity.CENTER);
        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(textView);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setIcon(R.drawable.back);
        actionBar.setHomeButtonEnabled(true);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_instrument_scheduler, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The action bar is set up here rather than in onCreate so that it is reapplied each time
        // the menu is prepared.
        showCustomizedActionBar();
        return true;
    }

    public void setActionBarTitle(String title) {
        ActionBar actionBar = getActionBar();
        actionBar.setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        FragmentManager fragmentManager = getSupportFragmentManager();

        switch (id) {
            case android.R.id.home:
                // Home first removes one fragment added by the add item and only closes the
                // activity once the stack is empty, so the reserved instruments fragment from
                // onCreate is the last screen shown.
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                    // Makes the framework prepare the menu again, which rebuilds the action bar
                    // view through onPrepareOptionsMenu.
                    invalidateOptionsMenu();
                } else {
                    finish();
                }
                break;

            case R.id.add_to_scheduler:
                reportEventInAws("SchedulerNewScheduleScreen");
                FragmentTransaction tab1FragmentTransaction = fragmentManager.beginTransaction();
                // The list fragment is added over the current one rather than replacing it, and
                // the back stack entry lets home or the back key remove it again.
                tab1FragmentTransaction.add(R.id.schedule_container_fl, new ScheduleInstrumentListFragment());
                tab1FragmentTransaction.addToBackStack(null);
                tab1FragmentTransaction.commit();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Method to report event in AWS for analytics
     */

    private void reportEventInAws(String eventTitle) {
        Map<String, String> eventAttributes = new HashMap<>();
        // Loading the Icma Shared Preferences
        icmaSharedPreferences = getSharedPreferences("icmaSharedPreferences",
                Context.MODE_PRIVATE);
        // The event carries a single attribute, the principalId from the private preferences file;
        // if none was saved the value put in the map is null.
        eventAttributes.put("principalId", icmaSharedPreferences.getString("principalId", null));
        PostCustomEvent.postEvent(eventTitle, eventAttributes);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics manager is a shared static that may not be set up yet, so the session is
        // resumed only when it exists.
        if (ICMAApplication.pinpointManager != null) {
            ICMAApplication.pinpointManager.getSessionClient().resumeSession();
        }
    }
}
