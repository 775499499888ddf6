/*
 * Hosts the instrument screen inside a sliding drawer. onCreate injects icmaUtil, opens a private
 * preferences file, sets the layout, a custom action-bar title and the drawer's menu fragment,
 * sizes the drawer, then creates the presenter with this activity as its view.
 * onConfigurationChanged repeats the drawer sizing after rotation. onResume closes an open drawer
 * and, when no tagged instrument list exists yet, fills R.id.container with either a force-update
 * screen or the instrument list, depending on the supported-version list from icmaUtil. The action
 * bar's home icon and add-instrument item, along with EULA button taps, route to the presenter,
 * the registration screen or logout.
 */
package com.brironia.icma_android.instruments.activity;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.brironia.icma_android.R;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.fragment.ForceUpdateFragment;
import com.brironia.icma_android.fragment.MenuFragment;
import com.brironia.icma_android.instrumentregistration.view.LinkCodeActivity;
import com.brironia.icma_android.instruments.fragment.InstrumentListFragment;
import com.brironia.icma_android.instruments.presenter.InstrumentListPresenter;
import com.brironia.icma_android.instruments.presenter.InstrumentListView;
import com.brironia.icma_android.login.activity.LoginActivity;
import com.brironia.icma_android.model.CSMAlarmDetails;
import com.brironia.icma_android.model.ConfigurableStrings;
import com.brironia.icma_android.model.DialInfo;
import com.brironia.icma_android.model.Instrument;
import com.brironia.icma_android.model.MetricTemperatureDetails;
import com.brironia.tfceulalib.view.ButtonAction;
import com.brironia.tfceulalib.view.EulaButtonClickInterface;

import java.util.List;

import javax.inject.Inject;

/**
 * Passed to the presenter as its InstrumentListView in onCreate, and receives EULA dialog button
 * taps through onClick.
 */
public class MainActivity extends SlidingFragmentActivity implements InstrumentListView, EulaButtonClickInterface {
    // Constants
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    public static final String MOBILE_ANALYTICS_APP_ID = "YOUR_MOBILE_ANALYTICS_APP_ID";
    public static final String MOBILE_ANALYTICS_IDENTITY_POOL_ID = "YOUR_IDENTITY_POOL_ID";

    // Instance fields
    private static ConfigurableStrings configurableStrings;
    /**
     * Created at the end of onCreate, so the home-button branch of onOptionsItemSelected relies on
     * onCreate having run first.
     */
    private InstrumentListPresenter presenter;

    /**
     * Opened in onCreate and read in onCreateOptionsMenu for the demo-mode and hide-button flags.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * Filled by MainActivity_MembersInjector when onCreate calls the application component;
     * onResume and logoutAndPresentLoginScreen read it, so injection must happen before either
     * runs.
     */
    @Inject
    ICMAUtil icmaUtil;

    //set up slide menu , this method called while orientation change
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The width comes from getWidth at call time, so after rotation it is the new
        // orientation's width. The multiply happens before the integer divide, so a 1080 px
        // portrait width gives 1080*75/100 = 810 px and a 1920 px landscape width gives 960 px.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            SlidingMenu sm = this.getSlidingMenu();
            sm.setShadowWidthRes(R.dimen.shadow_width);
            sm.setBehindWidth((getWidth() * 75) / 100);
            sm.setFadeDegree(0.35f);
            sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        } else {
            SlidingMenu sm = this.getSlidingMenu();
            sm.setShadowWidthRes(R.dimen.shadow_width);
            sm.setBehindWidth((getWidth() * 50) / 100);
            sm.setFadeDegree(0.35f);
            sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((ICMAApplication) getApplication()).component().inject(this);

        sharedPreferences = getSharedPreferences("icmaSharedPreferences", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // Load the main UI
        setContentView(R.layout.activity_main);

        // Load the title bar using custom TextView
        showCustomizedActionBar();

        // Load the drawer object
        setBehindView();

        // set the sliding menu width based on orientation of device
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            SlidingMenu sm = this.getSlidingMenu();
            sm.setShadowWidthRes(R.dimen.shadow_width);
            sm.setBehindWidth((getWidth() * 75) / 100);
            sm.setFadeDegree(0.35f);
            sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        } else {
            SlidingMenu sm = this.getSlidingMenu();
            sm.setShadowWidthRes(R.dimen.shadow_width);
            sm.setBehindWidth((getWidth() * 50) / 100);
            sm.setFadeDegree(0.35f);
            sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        }

        // Initialize the presenter
        presenter = new InstrumentListPresenter(getApplicationContext(), this);

    }

    private void showCustomizedActionBar() {
        final android.app.ActionBar.LayoutParams layoutParams = new android.app.ActionBar.LayoutParams(
                android.app.ActionBar.LayoutParams.WRAP_CONTENT,
                android.app.ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);

        final TextView titleTextView = new TextView(getApplicationContext());
        // setTextSize(float) reads its argument as sp, so the pixel dimension is divided by
        // density first. For example, 36 px at density 2.0 gives 18, which renders back at 36 px
        // under the default font scale.
        float tSize = getResources().getDimensionPixelSize(R.dimen.large_textsize) / getResources().getDisplayMetrics().density;
        titleTextView.setTextSize(tSize);
        titleTextView.setLayoutParams(layoutParams);
        titleTextView.setText(R.string.instrument_connect_login_text);
        titleTextView.setTextColor(Color.parseColor("#FFFFFF"));
        titleTextView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        titleTextView.setGravity(Gravity.CENTER);

        // getActionBar returns null when the theme has no framework action bar, so this method
        // needs such a theme.
        final ActionBar actionBar = getActionBar();
        actionBar.setCustomView(titleTextView);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setIcon(R.drawable.ham_menu);
        // With the home button enabled, taps on the ham_menu icon arrive in onOptionsItemSelected
        // as android.R.id.home.
        actionBar.setHomeButtonEnabled(true);
    }

    private void setBehindView() {
        setBehindContentView(R.layout.menu_slide);
        // Puts the menu fragment into the drawer layout just set; the toggle inside
        // transactionFragments also runs here.
        transactionFragments(MenuFragment.newInstance(), R.id.menu_slide);
    }

    /**
     * Replaces the content of the given container with the fragment and toggles the slide menu.
     */
    public void transactionFragments(Fragment f, int id) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // commit() schedules the replacement rather than running it at once. toggle() flips the
        // drawer, opening it if it is closed and closing it if it is open, so callers get a state
        // change every time.
        ft.replace(id, f);
        ft.commit();
        toggle();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // User tapped on left icon within custom title
            case android.R.id.home:
                // Drawer toggling is delegated to the presenter instead of calling toggle()
                // directly.
                presenter.toggleSlideMenu();
                break;

            //User tapped on add instrument button
            case R.id.add_instrument:
                startActivity(new Intent(MainActivity.this, LinkCodeActivity.class));
                break;
        }
        // Every item, handled or not, still reaches super, and super's result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Demo mode takes precedence: with isDemoMode true, the item is hidden whatever
        // ShouldHideAddInstrumentButton says. Otherwise the item is shown only when that flag is
        // false or unset. The code relies on index 0 of menu_main being the add-instrument item.
        if (sharedPreferences.getBoolean("isDemoMode",false)) {
            //checking add instrument icon based on demo mode.
            menu.getItem(0).setVisible(false);
        } else if (!sharedPreferences.getBoolean("ShouldHideAddInstrumentButton",false)) {
            //checking menu for show
            menu.getItem(0).setVisible(true);
        } else {
            //checking menu for hide
            menu.getItem(0).setVisible(false);
        }

        // Returning true makes the inflated menu display.
        return true;
    }

    // get device screen width
    @Override
    public int getWidth() {

        // getSize fills the point with the display size in pixels for the current orientation;
        // only the x value is returned.
        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    @Override
    public void onBackPressed() {
        // Because both container fragments are added to the back stack, super may just pop a
        // fragment; finish() then closes the activity regardless.
        super.onBackPressed();
        this.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes a drawer left open, for example by the toggle in onCreate, each time the screen
        // returns to the foreground.
        if (getSlidingMenu() != null && getSlidingMenu().isMenuShowing()) {
            getSlidingMenu().toggle();
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Only InstrumentListFragment is added under this tag. While the force-update screen is
        // shown, the lookup stays null and the version check runs again on every resume.
        Fragment fragment = fragmentManager.findFragmentByTag("InstrumentListFragment");
        if (fragment == null) {
            // The force-update screen is shown only when the supported-version list has entries
            // and none of them equals the literal "5.0.8". A null or empty list, or one that holds
            // it, goes straight to the instrument list.
            if (icmaUtil.getConfigInfo().getSupportedAppVersions() != null
                    && !icmaUtil.getConfigInfo().getSupportedAppVersions().isEmpty()
                    && !icmaUtil.getConfigInfo().getSupportedAppVersions().contains("5.0.8")) {
                fragment = new ForceUpdateFragment();
                // Added with addToBackStack(null) and no tag, so a later resume does not find it
                // by tag.
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.container, fragment)
                        .addToBackStack(null)
                        .commit();
            } else {
                fragment = new InstrumentListFragment();
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.container, fragment, "InstrumentListFragment")
                        .addToBackStack(null)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .commit();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*
    EulaButtonClickInterface implementation
     */
    @Override
    public void onClick(Dialog dialog, ButtonAction buttonAction) {
        // A null dialog is ignored, and a button action other than ACCEPT or DECLINE leaves the
        // dialog open.
        if (dialog != null) {
            if (buttonAction.equals(ButtonAction.ACCEPT)) {
                dialog.dismiss();
            } else if (buttonAction.equals(ButtonAction.DECLINE)) {
                dialog.dismiss();
                // The dialog is dismissed before the activity finishes, so it is not left attached
                // to a finishing window.
                logoutAndPresentLoginScreen();
            }
        }
    }

    public void logoutAndPresentLoginScreen() {
        // Delete the cached registration token
        icmaUtil.removeFromPreferences("registeredToken");

        // finish() only marks the activity to close, so the LoginActivity start below still runs.
        finish();
        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
        startActivity(intent);
    }

    /*
    InstrumentListView implementation
     */
    @Override
    public void showLoadingDialog(String message) {
    }

    @Override
    public void setDialInfo(DialInfo info) {
    }

    @Override
    public void setInstrumentsInView(List<Instrument> instruments) {
    }

    @Override
    public void hideLoadingDialog() {
    }

    @Override
    public void onResponse(Object object, int id) {
    }

    @Override
    public void onListTaskComplete(List<Instrument> instruments) {
    }

    @Override
    public void onResponse(MetricTemperatureDetails metricTemperatureDetails, int temperatureValue) {
    }

    @Override
    public void onResponse(CSMAlarmDetails csmAlarmDetails, int alarmValue) {
    }

    @Override
    public void onResponse(DialInfo dialInfo) {
    }

    @Override
    public void setSlideRefresh(boolean refresh) {
    }

    @Override
    public boolean displayInstruments(List<Instrument> instruments) {
        return false;
    }

}
