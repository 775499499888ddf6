/*
 * Shows the detail screen for one instrument as a set of swipeable pages. onCreate checks the
 * stored login tokens and the launching intent through getDialInitialInfo. With a request,
 * getFragments picks the pages from the instrument type and sets numberOfPages, MyPageAdapter
 * hands those pages to the ViewPager, and addDots and selectDot draw and track the page indicator.
 * Without a request, the activity either starts the splash screen or restores demo mode, and then
 * finishes. A launch from a push turns demo mode off in shared preferences, and the home, back and
 * token-present exit paths write the saved modeBeforePushed value back.
 */
package com.brironia.icma_android.activity;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brironia.icma_android.R;
import com.brironia.icma_android.ampplot.fragment.AmplificationPlotFragment;
import com.brironia.icma_android.analytics.PostCustomEvent;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.balance.BalanceEventListFragment;
import com.brironia.icma_android.balance.BalanceLatestEventFragment;
import com.brironia.icma_android.dial.fragment.DialFragment;
import com.brironia.icma_android.evos.view.EvosInstrumentPropertiesfragment;
import com.brironia.icma_android.evos.view.EvosLightCubeFragment;
import com.brironia.icma_android.evos.view.EvosTurrentPositionFragment;
import com.brironia.icma_android.generic_file_based_device.GenericFileBasedDeviceGraphFragment;
import com.brironia.icma_android.injectionlist.fragment.InjectionListFragment;
import com.brironia.icma_android.insight.InsightAlarmListFragment;
import com.brironia.icma_android.insight.InsightGraphFragment;
import com.brironia.icma_android.instruments.activity.MainActivity;
import com.brironia.icma_android.massspec.fragment.SwiftGraphFragment;
import com.brironia.icma_android.model.DetailInitiationRequest;
import com.brironia.icma_android.monarch.view.ConsumableFragment;
import com.brironia.icma_android.monarchdial.MonarchDialFragment;
import com.brironia.icma_android.planedial.fragment.PlaneDialFragmnet;
import com.brironia.icma_android.protocol.fragment.ProtocolFragment;
import com.brironia.icma_android.seqstudioflex.view.SeqStudioFlexAllInjectionsFragment;
import com.brironia.icma_android.seqstudioflex.view.SeqStudioFlexConsumablesFragment;
import com.brironia.icma_android.seqstudioflex.view.SeqStudioFlexDxInstrumentStatusFragment;
import com.brironia.icma_android.seqstudioflex.view.SeqStudioFlexPlateDetailsFragment;
import com.brironia.icma_android.skyhigh.view.SkyhighGraphFragment;
import com.brironia.icma_android.splash.SplashActivity;
import com.brironia.icma_android.transformer.ZoomOutPageTransformer;
import com.brironia.icma_android.ult.alarms.view.UltAlarmListFragment;
import com.brironia.icma_android.ult.led.view.CSMTelemetryGraphFragment;
import com.brironia.icma_android.ult.led.view.LedGraphFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity that hosts every per-instrument detail page; the page set and the background colour
 * depend only on the request's instrument type.
 */
public class SlidingScreenActivity  extends FragmentActivity{
    private ViewPager pager;
    /**
     * Set by getFragments to the size of the list it returns. addDots and selectDot loop up to
     * this count, so it must match the number of dots and pages.
     */
    private int numberOfPages;
    /**
     * One indicator image per page, filled by addDots; selectDot indexes into it, so it is only
     * usable when numberOfPages > 1.
     */
    private List<ImageView> dots;
    private LinearLayout dotsLayout;
    private Dialog progressDialog;
    private Dialog errorDialog;
    private BroadcastReceiver broadcastReceiver;
    private SharedPreferences icmaSharedPreferences;
    /**
     * Static, so it reflects the latest launch rather than this instance alone; it is set true
     * only in the push branch of onCreate and reset to false on each exit path shown here.
     */
    public static boolean isPushed;
    /**
     * Demo-mode flag as it was before a push launch forced it off; written back to "isDemoMode" on
     * leaving and carried across recreation by onSaveInstanceState.
     */
    private boolean modeBeforePushed;
    public static Map<String, String> remoteCommandActions;
    public static String instrumentType;
    private DetailInitiationRequest detailInitiationRequest;
    MyPageAdapter pageAdapter;
    /**
     * Reset to an empty string on every onCreate, so no earlier file selection survives into a new
     * detail screen.
     */
    public static String selectedFileName="";
    /**
     * Loaded from preferences in onCreate and may be null if never stored; it is also sent with
     * the push analytics event.
     */
    public static String principalId;
    public static String UDID;
    /**
     * Measured in showCustomizedActionBar and later stored to preferences by the runnable posted
     * in addDots.
     */
    private int actionBarHeight;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sliding_screen);
        // The bar stays hidden unless a valid request is found; showCustomizedActionBar shows it
        // again.
        this.getActionBar().hide();
        selectedFileName="";
        System.out.println("FILE:"+selectedFileName);
        // Must be assigned before getDialInitialInfo runs, because that method reads the tokens
        // from these preferences.
        icmaSharedPreferences = getSharedPreferences("icmaSharedPreferences", 0);
        principalId = icmaSharedPreferences.getString("principalId", null);
        UDID = icmaSharedPreferences.getString("deviceId", null);
        // Read before the push branch overwrites it, so the previous demo-mode value can be
        // restored when the screen is left. After recreation it comes from the saved state.
        modeBeforePushed = savedInstanceState != null
                ? savedInstanceState.getBoolean("modeBeforePushed")
                : icmaSharedPreferences.getBoolean("isDemoMode", false);
        SharedPreferences.Editor editor = icmaSharedPreferences.edit();
        // A push launch is recognised only by this extra. The same check is repeated in
        // getDialInitialInfo, onOptionsItemSelected and onBackPressed.
        if (getIntent().hasExtra("pushInitiationRequest")) {
            HashMap<String, String> attributes = new HashMap<>();
            attributes.put("principalId", this.principalId);
            attributes.put("UDID", this.UDID);
            PostCustomEvent.postEvent("AppOpenedFromPush", attributes);
            isPushed = true;

            // A screen opened from a push always shows live data, so demo mode is switched off
            // here; modeBeforePushed, read above, keeps the old value.
            editor.putBoolean("isDemoMode", false);

        } else {

            isPushed = false;

        }
        // Committed before the request is resolved, so demo mode is already off in preferences
        // even if the request turns out null and the activity finishes.
        editor.commit();
        // Returns null when no token is stored, or when a push request belongs to a different
        // user; either case takes the else branch below.
        detailInitiationRequest = getDialInitialInfo();

        if (detailInitiationRequest != null) {
            showCustomizedActionBar();
            instrumentType = detailInitiationRequest.getInstrumentType();
            Log.d("EVOSDET",instrumentType);


            // Also sets numberOfPages and may recolour the root layout; an unmatched type gives an
            // empty list and zero pages.
            List<Fragment> fragments =
                    getFragments();
            pageAdapter = new MyPageAdapter(getSupportFragmentManager(), fragments);
            pager = (ViewPager) findViewById(R.id.viewpager);
            pager.setAdapter(pageAdapter);
            // These comparisons are case-sensitive, unlike the equalsIgnoreCase matching in
            // getFragments. With 3 SeqStudioFlex pages, a limit of 2 keeps both other pages alive
            // from either end; with 4 Dx pages, a limit of 3 does the same.
            if(instrumentType!=null && instrumentType.equals("SeqStudioFlex")) {
                pager.setOffscreenPageLimit(2);
            }
            if(instrumentType!=null && instrumentType.equals("SeqstudioFlexDX")) {
                pager.setOffscreenPageLimit(3);
            }
            pager.setPageTransformer(true, new ZoomOutPageTransformer());
            dotsLayout = (LinearLayout) findViewById(R.id.dots);
            // Indicator dots only make sense for two or more pages; with one page, or none for an
            // unknown type, the strip is removed from the layout.
            if (numberOfPages > 1) {
                addDots();
                selectDot(0);
                dotsLayout.setVisibility(View.VISIBLE);
            } else {
                //If there are no dots, set the visibility to gone
                dotsLayout.setVisibility(View.GONE);
            }
        } else {

            // The splash screen is started only when neither token is stored. Otherwise the
            // previous demo-mode value is restored and the activity closes.
            if ((icmaSharedPreferences.getString("loginAccessToken", null) == null) && (icmaSharedPreferences.getString("loginRefreshToken", null) == null)) {
                // The flag tells the splash screen it was reached from a notification rather than
                // a normal start.
                Intent intent = new Intent(this, SplashActivity.class);
                intent.putExtra("isNotificationPushed", true);
                isPushed = false;
                startActivity(intent);
            } else {
                isPushed = false;
                editor.putBoolean("isDemoMode", modeBeforePushed);
                editor.commit();
            }
            // Reached on both branches, so a missing or rejected request never leaves this
            // activity visible.
            finish();
        }

    }

    /**
     * Builds a centred, bold, single-line white title from the request and shows the bar with a
     * back icon that is handled as android.R.id.home.
     */
    private void showCustomizedActionBar() {
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        TextView titleTV = new TextView(getApplicationContext());
        titleTV.setLayoutParams(lp);
        titleTV.setText(detailInitiationRequest.getIcmaInstrumentTitle());
        // Converts the pixel dimension to a density-independent number, because setTextSize takes
        // scaled units. For example, 36 px at density 2.0 gives 18.
        titleTV.setTextSize((float) getResources().getDimensionPixelSize(R.dimen.large_textsize) / getResources().getDisplayMetrics().density);
        titleTV.setEllipsize(TextUtils.TruncateAt.END);
        titleTV.setGravity(Gravity.CENTER);
        titleTV.setTypeface(titleTV.getTypeface(), Typeface.BOLD);
        titleTV.setTextColor(Color.parseColor("#ffffff"));
        titleTV.setMaxLines(1);
        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(titleTV);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.back);
        // Measured before show(); if the bar reports 0 at this point, getActionBarHeight falls
        // back to the theme's actionBarSize.
        actionBarHeight = getActionBarHeight();
        actionBar.show();
    }

    /**
     * Replaces the custom title view with a plain sans-serif one. Unlike the view built in
     * showCustomizedActionBar, it is not bold and sets no ellipsizing or line limit.
     */
    public void setActionBarTitle(String title) {
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        TextView textView = new TextView(this);
        textView.setTextSize((float) getResources().getDimensionPixelSize(R.dimen.large_textsize) / getResources().getDisplayMetrics().density);
        textView.setLayoutParams(layoutParams);
        textView.setText(title);

        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        textView.setGravity(Gravity.CENTER);

        getActionBar().setCustomView(textView);
    }

    /**
     * Maps the instrument type to an ordered page list. The first matching branch wins, and each
     * branch sets numberOfPages equal to the count of fragments it adds.
     */
    private List<Fragment> getFragments() {

        List<Fragment> fList = new ArrayList<Fragment>();
        // Uses case-sensitive contains, so any type string that includes one of these markers
        // takes the three-page qPCR layout, ahead of every later branch.
        if (detailInitiationRequest.getInstrumentType().contains("APPLETINI") || detailInitiationRequest.getInstrumentType().contains("GT_QPCR_SYSTEM")
                || detailInitiationRequest.getInstrumentType().contains("AT_QPCR_SYSTEM") || detailInitiationRequest.getInstrumentType().contains("RIO_QPCR_SYSTEM") ||
                detailInitiationRequest.getInstrumentType().contains("PIC_QPCR_SYSTEM") || detailInitiationRequest.getInstrumentType().equalsIgnoreCase("PICANTO_96WELL_AFFORD_200UL")) {
            numberOfPages = 3;
            fList.add(DialFragment.newInstance("Fragment 1"));
            fList.add(ProtocolFragment.newInstance("This is the protocol"));
            fList.add(AmplificationPlotFragment.newInstance("Now You see Amplification Plot"));
        } else if (detailInitiationRequest.getInstrumentType().equalsIgnoreCase("Mass_spec") || detailInitiationRequest.getInstrumentType().equalsIgnoreCase("LsmsMassSpec")) {
            fList.clear();
            numberOfPages = 1;
            fList.add(SwiftGraphFragment.newInstance("Now You see Swift Graph"));
        } else if (detailInitiationRequest.getInstrumentType().equalsIgnoreCase("microscope")) {
            fList.clear();
            numberOfPages = 3;
            fList.add(EvosInstrumentPropertiesfragment.newInstance(" You see Evos detail info"));
            fList.add(EvosLightCubeFragment.newInstance("now you see light cube details"));
            fList.add(EvosTurrentPositionFragment.newInstance("now you see object turrent position details"));
            // The root layout already exists because setContentView ran in onCreate before this
            // method; without it findViewById would return null here.
            LinearLayout lL = (LinearLayout) findViewById(R.id.sliding_screen_full_ll);
            lL.setBackgroundColor(Color.parseColor("#3d3d3d"));
        } else if (detailInitiationRequest.getInstrumentType().equalsIgnoreCase("G2IMAGER_CHEMI") || detailInitiationRequest.getInstrumentType().equalsIgnoreCase("G2IMAGER_CHEMIFLUORO")
                || detailInitiationRequest.getInstrumentType().equalsIgnoreCase("G2IMAGER")) {
            fList.clear();
            numberOfPages = 1;
            fList.add(PlaneDialFragmnet.newInstance("Now You see g2i dial"));
        } else if(detailInitiationRequest.getInstrumentType().equalsIgnoreCase("SeqStudio") || detailInitiationRequest.getInstrumentType().equalsIgnoreCase("Seychelles")){
            fList.clear();
            numberOfPages = 3;
            fList.add(MonarchDialFragment.newInstance("Now You see Monarch dial"));
            fList.add(InjectionListFragment.newInstance("Now You see Monarch Injection List"));
            fList.add(ConsumableFragment.newInstance("Now You see Monarch Consumable info"));
        } else if (detailInitiationRequest.getInstrumentType().equalsIgnoreCase("MODBOX")) {
            fList.clear();
            numberOfPages = 2;
            fList.add(LedGraphFragment.newInstance("Now You see Led Graph"));
            fList.add(UltAlarmListFragment.newInstance("This is alarm list for ult"));
            LinearLayout lL = (LinearLayout) findViewById(R.id.sliding_screen_full_ll);
            lL.setBackgroundColor(Color.parseColor("#2C3131"));
        }else if ( detailInitiationRequest.getInstrumentType().equalsIgnoreCase("ULT") || detailInitiationRequest.getInstrumentType().equalsIgnoreCase("DELTAKULT") ||
                detailInitiationRequest.getInstrumentType().equalsIgnoreCase("FREEZER") || detailInitiationRequest.getInstrumentType().equalsIgnoreCase("INCUBATOR")) {
            fList.clear();
            numberOfPages = 2;
            fList.add(CSMTelemetryGraphFragment.newInstance("Now You see CSM Led Graph"));
            fList.add(UltAlarmListFragment.newInstance("This is alarm list for ult"));
            LinearLayout lL = (LinearLayout) findViewById(R.id.sliding_screen_full_ll);
            lL.setBackgroundColor(Color.parseColor("#3a4040"));
        }else if (detailInitiationRequest.getInstrumentType().equalsIgnoreCase("PROFLEX") || detailInitiationRequest.getInstrumentType().equalsIgnoreCase("PROFLEX_PCR")
                || detailInitiationRequest.getInstrumentType().equalsIgnoreCase("SIMPLIAMP") || detailInitiationRequest.getInstrumentType().equalsIgnoreCase("SIMPLIAMP_PCR")
                || ("MiniAmp").equalsIgnoreCase(detailInitiationRequest.getInstrumentType()) || ("MiniAmp_Plus").equalsIgnoreCase(detailInitiationRequest.getInstrumentType())
                || detailInitiationRequest.getInstrumentType().equalsIgnoreCase("PROFLEX2_PCR") || detailInitiationRequest.getInstrumentType().equalsIgnoreCase("VeritiPro")){
            // Thermal cycler types share the dial and protocol pages with the qPCR branch but have
            // no amplification plot, so they get two pages.
            numberOfPages = 2;
            fList.add(DialFragment.newInstance("Fragment 1"));
            fList.add(ProtocolFragment.newInstance("This is the protocol"));
        } else if(detailInitiationRequest.getInstrumentType().equalsIgnoreCase("Skyhigh")){
            numberOfPages = 1;
            fList.add(SkyhighGraphFragment.newInstance("Skyhigh Graph"));
            LinearLayout lL = (LinearLayout) findViewById(R.id.sliding_screen_full_ll);
            lL.setBackgroundColor(Color.parseColor("#3d3d3d"));
        } else if (detailInitiationRequest.getInstrumentType().equalsIgnoreCase("SeqStudioFlex")) {
            fList.clear();
            numberOfPages = 3;
            fList.add(SeqStudioFlexPlateDetailsFragment.newInstance("SeqStudioFlex Plate Details"));
            fList.add(SeqStudioFlexAllInjectionsFragment.newInstance("SeqStudioFlex All Injections"));
            fList.add(SeqStudioFlexConsumablesFragment.newInstance("SeqStudioFlex Consumables"));
            LinearLayout lL = (LinearLayout) findViewById(R.id.sliding_screen_full_ll);
            lL.setBackgroundColor(Color.parseColor("#3d3d3d"));
        }else if(detailInitiationRequest.getInstrumentType().equalsIgnoreCase("Insight")){
            fList.clear();
            numberOfPages = 2;
            fList.add(InsightGraphFragment.newInstance("Now You see Insight Graph"));
            fList.add(InsightAlarmListFragment.newInstance("This is alarm list for insight"));
            LinearLayout lL = (LinearLayout) findViewById(R.id.sliding_screen_full_ll);
            lL.setBackgroundColor(Color.parseColor("#3d3d3d"));
        }else if (detailInitiationRequest.getInstrumentType().equalsIgnoreCase("DLC_ULT")  || detailInitiationRequest.getInstrumentType().equalsIgnoreCase("DLC_Freezer") || detailInitiationRequest.getInstrumentType().equalsIgnoreCase("DLC_Refrigerator")
                 || detailInitiationRequest.getInstrumentType().equalsIgnoreCase("DLC_Incubator") ||  detailInitiationRequest.getInstrumentType().equalsIgnoreCase("DLC_SensorGroup") ||
                detailInitiationRequest.getInstrumentType().equalsIgnoreCase("LE_ULT") || detailInitiationRequest.getInstrumentType().equalsIgnoreCase("LE_Freezer") || detailInitiationRequest.getInstrumentType().equalsIgnoreCase("LE_Refrigerator") ||
                detailInitiationRequest.getInstrumentType().equalsIgnoreCase("LE_Incubator") || detailInitiationRequest.getInstrumentType().equalsIgnoreCase("LE_SensorGroup")) {
            fList.clear();
            numberOfPages = 2;
            // The page text is built with the raw type name and no spaces. For example, "DLC_ULT"
            // gives "Now You seeDLC_ULTGraph".
            fList.add(InsightGraphFragment.newInstance("Now You see" +  detailInitiationRequest.getInstrumentType() + "Graph"));
            fList.add(InsightAlarmListFragment.newInstance("This is alarm list for DLC"));
            LinearLayout lL = (LinearLayout) findViewById(R.id.sliding_screen_full_ll);
            lL.setBackgroundColor(Color.parseColor("#3d3d3d"));
        }else if(detailInitiationRequest.getInstrumentType().equalsIgnoreCase("Generic_File_Based_Device")){
            fList.clear();
            numberOfPages = 1;
            fList.add(GenericFileBasedDeviceGraphFragment.newInstance("Now You see Generic File Based Device"));
            LinearLayout lL = (LinearLayout) findViewById(R.id.sliding_screen_full_ll);
            lL.setBackgroundColor(Color.parseColor("#3d3d3d"));
        }else if(detailInitiationRequest.getInstrumentType().equalsIgnoreCase("Balance")){
            fList.clear();
            numberOfPages = 2;
            fList.add(BalanceLatestEventFragment.newInstance("This is the screen displaying the latest event for Balance including button to get latest value"));
            fList.add(BalanceEventListFragment.newInstance("This is event list for Balance"));
            LinearLayout lL = (LinearLayout) findViewById(R.id.sliding_screen_full_ll);
            lL.setBackgroundColor(Color.parseColor("#3d3d3d"));
        }else if(detailInitiationRequest.getInstrumentType().equalsIgnoreCase("SeqstudioFlexDX")){
            fList.clear();
            // Same first three pages as SeqStudioFlex plus an instrument status page, which
            // matches the offscreen limit of 3 set in onCreate.
            numberOfPages = 4;
            fList.add(SeqStudioFlexPlateDetailsFragment.newInstance("SeqStudioFlex Plate Details"));
            fList.add(SeqStudioFlexAllInjectionsFragment.newInstance("SeqStudioFlex All Injections"));
            fList.add(SeqStudioFlexConsumablesFragment.newInstance("SeqStudioFlex Consumables"));
            fList.add(SeqStudioFlexDxInstrumentStatusFragment.newInstance("SeqStudioFlex Instrument Status"));
            LinearLayout lL = (LinearLayout) findViewById(R.id.sliding_screen_full_ll);
            lL.setBackgroundColor(Color.parseColor("#3d3d3d"));
        }
        // Empty when no branch matched; in that case numberOfPages keeps its previous value, which
        // is 0 on a fresh activity.
        return fList;
    }

    /**
     * Returns the request only when an access or refresh token is stored. A push request takes
     * priority over the normal one but is dropped unless its username matches the stored
     * "registeredEmaiId", ignoring case.
     */
    public DetailInitiationRequest getDialInitialInfo() {

        if ((this.icmaSharedPreferences.getString("loginAccessToken", null) != null) || (this.icmaSharedPreferences.getString("loginRefreshToken", null) != null)) {
            // Normal launches carry the request under "detailInitiationRequest"; this may be null
            // if the extra is absent.
            DetailInitiationRequest detailInitiationRequest = (DetailInitiationRequest) getIntent().getSerializableExtra("detailInitiationRequest");
            if (getIntent().hasExtra("pushInitiationRequest")) {
                detailInitiationRequest = (DetailInitiationRequest) getIntent().getSerializableExtra("pushInitiationRequest");
                if (!detailInitiationRequest.getUsername().equalsIgnoreCase(this.icmaSharedPreferences.getString("registeredEmaiId", null))) {
                    detailInitiationRequest = null;
                }
            }
            return detailInitiationRequest;
        }
        return null;
    }

    /**
     * Adds one indicator per page and links page changes to selectDot. It is called only when
     * numberOfPages > 1 and after pager has been set, since the listener is attached to it.
     */
    public void addDots() {
        dots = new ArrayList<ImageView>();
        final LinearLayout dotsLayoutForHeight = (LinearLayout) findViewById(R.id.dots);
        for (int i = 0; i < numberOfPages; i++) {
            ImageView dot = new ImageView(this);
            dot.setImageResource(R.drawable.transparent_dot);
            dot.setPadding(10, 0, 10, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
            );
            dotsLayout.addView(dot, params);
            // Each loop pass posts its own runnable with its own editor, so the same three heights
            // are written once per dot; the values are identical each time.
            final SharedPreferences.Editor editor = icmaSharedPreferences.edit();
            final int[] layoutHeight = {0};
            // Store footer, status bar and action bar heights once the dots layout is measured
            dotsLayoutForHeight.post(new Runnable() {

                @Override
                public void run() {
                    layoutHeight[0] = dotsLayoutForHeight.getHeight();
                 // A zero height means the strip was not laid out, so nothing is stored and any
                 // earlier stored values are kept.
                 if (layoutHeight[0] > 0) {
                     editor.putInt("footerHeight", layoutHeight[0]);
                     editor.putInt("heightOfStatusBar", getStatusBarHeight());
                     editor.putInt("actionBarHeight", actionBarHeight);
                     editor.commit();
                 }
                }
            });
            dots.add(dot);
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                selectDot(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    /**
     * Marks exactly one dot as selected. For example, index 1 of 3 pages gives dots 0 and 2
     * transparent and dot 1 white. The dots list must hold numberOfPages entries.
     */
    public void selectDot(int index) {
        Resources res = getResources();
        for(int i = 0; i < numberOfPages; i++) {
            int drawableId=0;
            drawableId=(i==index)? (R.drawable.white_circle):(R.drawable.transparent_dot);
            dots.get(i).setImageResource(drawableId);
        }
    }

    /**
     * Looks up the platform's status bar dimension by name; returns 0 if the identifier is not
     * found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id matches the back icon set in showCustomizedActionBar.
        if (item.getItemId() == android.R.id.home) {
            SharedPreferences.Editor editor = icmaSharedPreferences.edit();
            // After a push launch there may be no screen underneath, so the main list is started.
            // Removing the extra means later checks on this intent no longer treat it as a push.
            if (getIntent().hasExtra("pushInitiationRequest")) {
                getIntent().removeExtra("pushInitiationRequest");
                Intent intent = new Intent(SlidingScreenActivity.this, MainActivity.class);
                startActivity(intent);
            }
            isPushed = false;
            // Only this exit sets isComingFromDetailScreens; the back-button path does not.
            editor.putBoolean("isComingFromDetailScreens", true);
            // Restores the demo mode that the push branch of onCreate may have turned off.
            editor.putBoolean("isDemoMode", modeBeforePushed);
            editor.commit();
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both the manager and its session client are null-checked, so analytics calls are skipped
        // when analytics was not set up. Queued events are submitted whenever the screen pauses.
        if (ICMAApplication.pinpointManager != null && ICMAApplication.pinpointManager.getSessionClient() != null) {
            ICMAApplication.pinpointManager.getSessionClient().pauseSession();
            ICMAApplication.pinpointManager.getAnalyticsClient().submitEvents();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ICMAApplication.pinpointManager != null && ICMAApplication.pinpointManager.getSessionClient() != null) {
            ICMAApplication.pinpointManager.getSessionClient().resumeSession();
        }
    }

    /**
     * Returns the bar's current height, or the theme's actionBarSize in pixels when the bar
     * reports 0. It returns 0 if neither value is available.
     */
    private int getActionBarHeight() {
        final ActionBar ab = getActionBar();
        int height = ab.getHeight();

        if (height != 0) {
            return height;
        }
        // try the theme attribute
        TypedValue typedValue = new TypedValue();
        // The theme lookup converts a complex dimension, such as 56dp at density 2.0, into 112
        // pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            height = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
        }

        return height;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pre-push demo mode across recreation. Otherwise onCreate would reread
        // "isDemoMode", which the push branch has already set to false.
        outState.putBoolean("modeBeforePushed", modeBeforePushed);
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling first; the lines after it still run and repeat the same
        // cleanup as the home button, apart from isComingFromDetailScreens.
        super.onBackPressed();

        SharedPreferences.Editor editor = icmaSharedPreferences.edit();
        if (getIntent().hasExtra("pushInitiationRequest")) {
            getIntent().removeExtra("pushInitiationRequest");
            Intent intent = new Intent(SlidingScreenActivity.this, MainActivity.class);
            startActivity(intent);
        }
        isPushed = false;
        editor.putBoolean("isDemoMode", modeBeforePushed);
        editor.commit();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // These timers are static on their fragment classes, so they outlive this activity unless
        // cancelled here. Nulling them lets later null checks see that nothing is running.
        if (DialFragment.bigDialTimer != null) {
            DialFragment.bigDialTimer.cancel();
            DialFragment.bigDialTimer = null;
        }
        if (MonarchDialFragment.bigDialTimer != null) {
            MonarchDialFragment.bigDialTimer.cancel();
            MonarchDialFragment.bigDialTimer = null;
        }
        if (ProtocolFragment.timerTask != null) {
            ProtocolFragment.timerTask.cancel();
            ProtocolFragment.timerTask = null;
        }
        if (InjectionListFragment.countDownTimer != null) {
            InjectionListFragment.countDownTimer.cancel();
            InjectionListFragment.countDownTimer = null;
        }
        // AmplificationPlotFragment, InjectionListFragment and LedGraphFragment cancel their own
        // polling task in onDestroy; another screen's task keeps running.
    }

    /**
     * Serves the fragment instances already built by getFragments, in list order; the count is the
     * list size, so an empty list gives a pager with no pages.
     */
    private class MyPageAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragments;

        public MyPageAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            System.out.println(this.fragments.get(position).getTag());
            return this.fragments.get(position);
        }


        @Override
        public int getCount() {
            return this.fragments.size();
        }

    }
}
