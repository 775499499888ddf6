/*
 * Shows a scrollable list of instrument tiles and keeps their status current. The list comes from
 * demo configuration or from magApi.getAllinstrumentUpdated, whose result reaches
 * onListTaskComplete; displayInstruments then builds a fresh adapter and fires per-row metadata
 * and CSM metric requests, and the onResponse overloads write the answers into the Instrument
 * objects and refresh single rows by position. A static Timer repeats the metadata requests every
 * 30 seconds; onResume and displayInstruments start it and onPause and onDestroy cancel it. Tile
 * taps run through a fixed chain of handle methods, each acting only on its own types: some expand
 * a secondary layout and collapse the previously expanded one, others start SlidingScreenActivity
 * with a DetailInitiationRequest, either at once or after magApi answers through
 * onResponse(DialInfo).
 */
package com.brironia.icma_android.instruments.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.brironia.icma_android.R;
import com.brironia.icma_android.activity.SlidingScreenActivity;
import com.brironia.icma_android.analytics.PostCustomEvent;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.application.ICMAView;
import com.brironia.icma_android.cache.ICMAImageCache;
import com.brironia.icma_android.fragment.ZeroStateDialogFragment;
import com.brironia.icma_android.instruments.adapter.AllInstrumentListRecyclerAdapter;
import com.brironia.icma_android.instruments.presenter.InstrumentListView;
import com.brironia.icma_android.login.activity.LoginActivity;
import com.brironia.icma_android.model.BlockInfo;
import com.brironia.icma_android.model.CSMAlarmDetails;
import com.brironia.icma_android.model.CSMLabel;
import com.brironia.icma_android.model.DetailInitiationRequest;
import com.brironia.icma_android.model.DialInfo;
import com.brironia.icma_android.model.Instrument;
import com.brironia.icma_android.model.InstrumentMetaDataResponse;
import com.brironia.icma_android.model.LedGraphData;
import com.brironia.icma_android.model.MetricTemperatureDetails;
import com.brironia.icma_android.model.SwiftGraphData;
import com.brironia.icma_android.network.MAGApi;
import com.brironia.icma_android.ult.alarms.view.UltAlarmListView;
import com.brironia.icma_android.util.InstrumentTypes;
import com.brironia.icma_android.view.SecondaryDialView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

/**
 * This class is the fragment that shows the view of an instrument list.
 */
public class InstrumentListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener, InstrumentListView, ICMAView, UltAlarmListView {
    /**
     * Set in onCreateView; the scroll listener, the item touch listener and the auto-scroll in the
     * item click all act on it.
     */
    private RecyclerView mRecyclerView;
    /**
     * Both layouts call onRefresh, and setSlideRefresh drives both together so neither shows a
     * different spinner state from the other.
     */
    private SwipeRefreshLayout swipeRefreshLayout, swipeRefreshZeroLayout;
    /**
     * Loaded once per view in onCreateView and shared by every tile: rotateOnExpand plays on a
     * tile's arrow when its secondary layout opens, rotateOnContract when one is closed by
     * hideOtherSecondaryViews or listenPrimaryViewClick.
     */
    private Animation rotateOnExpand, rotateOnContract;
    /**
     * Each of these holds the layout found in the most recently tapped row of its kind; the handle
     * methods overwrite them on every matching tap, so none refers to more than one row at a time.
     * zeroStateImagesLayout differs: it is found once in onCreateView and only its visibility
     * changes.
     */
    private LinearLayout proflex_secondary_view_ll, zeroStateImagesLayout, itemUpperLayout,
            seychelles_secview_ll, microscopeSecLayout, massSpecLayout, ultAlarmLL, ultWarningLL, ultNoAlarmLL, ultSecondaryLL,
            cytometerSecondaryLayout, arlSecondaryLayout, nicoletSecLayout, nanoSecLayout,
            azureSecLayout, bscSecondaryLayout, geneTitanSecLayout, skyhighSecondaryLayout, insightSecondaryLayout, incubator_ll,
            muskySecLayout, revosSecLayout, gaSecLayout, geneTitan_standalone_SecLayout, muskyUnknownSecLayout,
            kfSecLayout, gcs3000SecLayout;
    /**
     * Captured in onAttach and used for preferences, runOnUiThread and orientation changes;
     * network callbacks use it after only checking getActivity(), so it must stay set while
     * requests are outstanding.
     */
    private Activity activity;
    public static final String GATEWAY_URL = "gatewayUrl";
    /**
     * Current instruments; null until the first load. Every position carried by a request or
     * callback is an index into this list, so replacing it on refresh or a new fetch can leave
     * older positions pointing at other or missing rows, which indexes() guards against in the
     * callbacks.
     */
    private List<Instrument> instrumentList;
    private LinearLayout azure_info;
    /**
     * Replaced by displayInstruments on each load; row refreshes from callbacks go to whichever
     * adapter is current. Its holder map is read by hideOtherSecondaryViews to find the previously
     * expanded row.
     */
    private AllInstrumentListRecyclerAdapter allInstrumentsListAdapter;
    /**
     * Opened in onCreateView; holds the demo flag, gateway URL, image timestamps and the
     * registered user id sent with detail requests.
     */
    SharedPreferences icmaSharedPreferences = null;
    /**
     * Used only by getBlockInfo to turn a block entry into BlockInfo; separate from the injected
     * objectMapper.
     */
    private ObjectMapper mapper = new ObjectMapper();
    /**
     * selectedPosition is the row of the last tap and changes on every tap, while
     * selectedSecondaryView is the resource id of the layout last expanded and changes only when a
     * tile expands. Both start at -1, meaning none, and app resource ids are positive, so the >= 0
     * checks in hideOtherSecondaryViews mean that something was chosen. lastSelectedSecondaryView
     * is the id of the layout most recently collapsed by hideOtherSecondaryViews or armed by
     * listenPrimaryViewClick.
     */
    private int selectedPosition = -1, selectedSecondaryView = -1, lastSelectedSecondaryView = -1;
    /**
     * Arrow of the most recently handled tile; every handle method finds it again in the tapped
     * row before animating.
     */
    private ImageView rotIma;
    /**
     * Index of the last row on screen, updated on each scroll and -1 until the list has been
     * scrolled; the item click uses it to decide whether to scroll on.
     */
    private int lastVisiblePosition = -1;
    /**
     * Set from getContext() in onCreateView; it is the host activity, which is why it can be cast
     * to FragmentActivity when showing the offline dialog.
     */
    private Context context;
    public static final String TAG = "InstrumentListFragment";
    /**
     * These injected fields and objectMapper below stay null until onCreateView calls inject, so
     * nothing that uses them may run earlier.
     */
    @Inject
    ICMAUtil icmaUtil;
    @Inject
    MAGApi magApi;
    @Inject
    ICMAImageCache icmaImageCache;
    /**
     * Looked up afresh on every matching tap; each opens the block of the same index, 0, 1 or 2,
     * through listenSecondaryViewClick.
     */
    private SecondaryDialView proflex_miniDialView1;
    private SecondaryDialView proflex_miniDialView2;
    private SecondaryDialView proflex_miniDialView3;
    private SecondaryDialView seychelles_miniDialView1, seychelles_miniDialView2, seychelles_miniDialView3, seychelles_miniDialView4;
    /**
     * Looked up on every item tap whatever the tile type; null for rows without this view.
     */
    private SecondaryDialView miniDialView1_MassSpec;
    private SecondaryDialView muskyMiniDial;

    /**
     * Path appended to the rewritten gateway URL when the zero-state redirect button is pressed.
     */
    public static final String IC_URL = "apps/ic";
    /**
     * Read from the gatewayUrl preference in onCreateView and may be null when that was never
     * written. Being static it is shared by all instances, and onClick overwrites it with its
     * rewritten form, which persists until the next onCreateView.
     */
    public static String hostname;
    /**
     * isDemoMode is read once per view creation and chooses demo data over network calls in most
     * paths, although some tile handlers read the preference again themselves. isListEmpty keeps
     * the last result of displayInstruments so a recreated view can show the zero state without
     * refetching.
     */
    private boolean isDemoMode, isListEmpty;
    /**
     * Shared by showLoadingDialog and showICMALoader, so either can update the dialog the other
     * created; hideLoadingDialog, dismissICMALoader and onDestroy close it.
     */
    private Dialog progressDialog;

    /**
     * Static, so one polling timer exists across all instances; pollStatus creates a new one only
     * when this and statusTimerTask are both null, which onPause and onDestroy restore.
     */
    private static Timer statusTimer;

    private static TimerTask statusTimerTask;
    /**
     * Single error banner; showICMAErrorBanner reuses it while it is showing and only replaces its
     * text.
     */
    private Dialog errorDialog;

    /**
     * Always this fragment once onCreateView has run; passed as the callback target to magApi,
     * including from the timer thread.
     */
    private InstrumentListView instrumentListView;
    /**
     * Shared between the two halves of a dial request: a tile handler fills the instrument fields
     * and calls getDialInfo, and onResponse(DialInfo) adds the timing data and starts the detail
     * screen with it. A second request made before the first answer arrives replaces the object,
     * so both answers then complete the second request's object.
     */
    private DetailInitiationRequest dialInitiationRequest;
    /**
     * CSM metric responses keyed by instrument id, filled by onResponse(MetricTemperatureDetails)
     * and attached to detail requests opened from the temperature tiles. Recreated empty in every
     * onCreateView.
     */
    private Map<String, MetricTemperatureDetails> metricDetailsMap;
    /**
     * Injected mapper that converts bundled demo JSON from raw resources into DialInfo,
     * SwiftGraphData or LedGraphData.
     */
    @Inject
    ObjectMapper objectMapper;


    //Mobile Analytics
    public static final String MOBILE_ANALYTICS_IDENTITY_POOL_ID = "YOUR_IDENTITY_POOL_ID";
    public static final String MOBILE_ANALYTICS_APP_ID = "YOUR_MOBILE_ANALYTICS_APP_ID";


    /**
     * Constructor
     */
    public InstrumentListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * To know the activity that this class is attached to
     *
     * @param context - Context object
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept in a field because callbacks and the timer use the activity later without going
        // through getActivity().
        activity = getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Analytics event for opening the list, carrying the device id and principal id from
        // preferences; either may be null when never stored, which HashMap accepts.
        HashMap<String, String> strMap = new HashMap<String, String>();
        SharedPreferences mPreferences = activity.getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);
        String udid = mPreferences.getString("deviceId", null);
        strMap.put("UDID", udid);
        String principalId = activity.getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE).getString("principalId", null);
        strMap.put("principalId", principalId);
        PostCustomEvent.postEvent("InstrumentsListScreen",strMap);

        // The flag is only cleared here; nothing else in this method depends on it.
        if (this.icmaUtil.getBooleanFromPreferences("isComingFromDetailScreens", false)) {
            this.icmaUtil.saveBooleanToPreferences("isComingFromDetailScreens", false);
        }
        // Restarts polling at once. On the first resume the list is still null, so nothing is
        // scheduled; after a pause the timer was cancelled, so polling resumes with an immediate
        // round; if a timer is already running, the call does nothing.
        pollStatus(0);
    }

    /**
     * Inflates the instrument list layout and initializes its views.
     *
     *@param inflater - LayoutInflater
     *@param container - ViewGroup
     *@param savedInstanceState -
     *@return Returns the inflated View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((ICMAApplication) getActivity().getApplication()).component().inject(this);
        // The inject call above must come first because it fills magApi, icmaUtil, icmaImageCache
        // and objectMapper; magApi is then handed this fragment as its view.
        magApi.setView(this);
        instrumentListView = this;
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_instrument_list, container, false);

        /**
         * RecyclerView Code
         */
        // get a reference to the recycler view
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.itemsRecyclerView);

        // use a linear layout manager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));


        // Tracks the last visible row for the auto-scroll rule in the item click handler; the
        // state-change override adds nothing to the default.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findLastVisibleItemPosition returns RecyclerView.NO_POSITION, which is -1, when
                // no row is laid out.
                lastVisiblePosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
                Log.d("ICMA", "vertical scroll instrument list : " + recyclerView.getScaleY());
            }
        });


        context = this.getContext();
        zeroStateImagesLayout = (LinearLayout) rootView.findViewById(R.id.zeroStateLayout);
        // Hidden until a load reports an empty list; INVISIBLE keeps its space in the layout,
        // unlike GONE.
        zeroStateImagesLayout.setVisibility(View.INVISIBLE);

        ImageButton clickButton = (ImageButton) rootView.findViewById(R.id.redirectButton);
        clickButton.setOnClickListener(this);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshZeroLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_zero_layout);
        swipeRefreshZeroLayout.setOnRefreshListener(this);
        icmaSharedPreferences = activity.getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);
        // Read once here; onRefresh and onActivityCreated branch on this value, so a change of
        // demo mode reaches those paths only after the view is recreated.
        isDemoMode = icmaSharedPreferences.getBoolean("isDemoMode", false);
        hostname = icmaSharedPreferences.getString(GATEWAY_URL, null);

        // A fresh map per view: metric details from an earlier view are dropped and refilled by
        // the next metric responses.
        metricDetailsMap = new HashMap<String, MetricTemperatureDetails>();
        /**
         * Rotation animations for the expand/collapse arrow of a tile.
         */
        rotateOnContract = AnimationUtils.loadAnimation(getContext(), R.anim.contract_cell);
        // Every tile reuses these two Animation objects rather than loading its own.
        rotateOnExpand = AnimationUtils.loadAnimation(getContext(), R.anim.expand_cell);
        return rootView;
    }

    /**
     * This lifecycle method is invoked once the activity that owns this fragment pane is in
     * an OnCreate() state. It loads or redisplays the instrument list and sets up the
     * click handling of the list items.
     *
     * @param savedInstanceState - Bundle object holdin the activity's previous state
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        /**
         * If no list has been loaded yet, load the demo instruments in demo mode or fetch
         * the instruments from the server otherwise.
         */
        if (instrumentList == null) {
            if (isDemoMode) {
                try {
                    zeroStateImagesLayout.setVisibility(View.INVISIBLE);
                    // The demo list comes from bundled configuration; a failure before this
                    // assignment is printed and leaves instrumentList null, so the recycler stays
                    // without an adapter.
                    instrumentList = icmaUtil.getConfigInfo().getDemoInstruments();
                    this.icmaSharedPreferences.getString(GATEWAY_URL, null);
                    displayInstruments(instrumentList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Asynchronous: the list arrives later through this fragment's view callbacks, and
                // until then the recycler has no adapter.
                magApi.getAllinstrumentUpdated(this);
            }

        } else {
            /*
        If the returned list has no content, display the empty list layout; otherwise
        hide it and display the instrument list via the displayInstruments method.
        */
            if (this.isListEmpty) {
                // isListEmpty comes from the last load, so a recreated view shows the same empty
                // state without a new request.
                zeroStateImagesLayout.setVisibility(View.VISIBLE);
            } else {
                zeroStateImagesLayout.setVisibility(View.INVISIBLE);
                // Rebuilds the adapter over the kept list, which also re-sends the per-row
                // metadata requests and asks for polling after five minutes.
                displayInstruments(instrumentList);
            }
        }

        /**
         * Setup onClickListener for the recycler view item.
         */
        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(activity, mRecyclerView, new RecyclerTouchListener.ClickListener() {
            // Runs for each tap on a row with the row's view and adapter position; the listener is
            // added each time onActivityCreated runs, on the recycler created by the matching
            // onCreateView.
            @Override
            public void onClick(View view, final int position, RecyclerView rv) {
                // Looked up on every tap; null for rows without this view.
                miniDialView1_MassSpec = (SecondaryDialView) view.findViewById(R.id.miniDial1_massspec);

                    /*
                    * Condition for auto scroll on clicking primary view .
                    * if upward scroll, the last item before the current first visible item will auto collapse since it has only primary view.
                    * this will result the current first visible item to fill the empty space of the last item collapsed resulting in the under the tile view partially visible.
                    * hence we need to scroll to next item which will not have secondary view collapsed.
                    * if downward scroll,the last item visible in the current screen will auto collapse's secondary view and this will result underline of the last item to go below the screen,
                    * we need to scroll to next item which will not have secondary view collapsed.
                    * */
                if ((lastVisiblePosition - 1 == position || lastVisiblePosition == instrumentList.size() - 1) && instrumentList.get(position).isSecondaryViewPresent()) {
                    mRecyclerView.getLayoutManager().scrollToPosition(position + 1);
                }
                //To scroll down on clicking the last view.
                if (position == instrumentList.size() - 1) {
                    // A delay of 0 still posts the scroll to the main thread's queue, so it runs
                    // after this tap handling, including the tile changes below, has returned; it
                    // then scrolls 500 px further down.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerView.scrollBy(0, 500);
                        }
                    }, 0);
                }
                /*
                    Proflex Primary and Secondary View Click Listener
                     */
                if (instrumentList.get(position).getInstrumentType() != null) {
                    handleProFlexSecondaryView(position, rv, view);
                    /**
                     * Balance Tile -
                     */
                    handleBalanceTile(position, rv);
                    /*
                        Cytometer Primary and Secondary View Click Listener
                                     */
                    handleCytometerSecondaryView(position, rv, view);
                    /*
                   ARL Primary and Secondary View Click Listener
                    */
                    handleARLSecondaryView(position, rv, view);
                    /*
                   Insight Primary and Secondary View Click Listener
                    */
                    handleInsightSecondaryView(position, rv, view);


                    /**
                     * Generic File Based Device-
                     */
                    handleGenericFileBasedDevice(position, rv);
                    /*
                   SequenceStudioFlex Primary and Secondary View Click Listener
                    */
                    handleSeqStudioFlexSecondaryView(position, rv, view);

                    /*
                   Appletini Primary and Secondary View Click Listener
                    */
                    handleAppletiniTile(position, rv);
                    /*
                   SimpliAmp Primary and Secondary View Click Listener
                    */
                    handleSimpliAmpTile(position, rv);
                    /**
                     * MiniAmp Tile
                     */
                    handleMiniAmpTile(position, rv);
                    /* Microscope tile click handling
                       */
                    handleMicroscopeTile(position, rv, view);
                    /*
                    to handle the mass spec Primary and Secondary view click
                    */
                    handleMassspecTile(position, rv, view);

                    //CSM Primary and Secondary view click
                    handleCSMTile(position, rv, view);
                    /*
                   Musky Primary and Secondary View Click Listener
                    */

                    handleMuskyTile(position, rv, view);
                    /*
                   Skyhigh Primary and Secondary View Click Listener
                    */
                    handleSkyhighTile(position, rv, view);

                    /*
                   Azure Primary and Secondary View Click Listener
                    */
                    handleAzureTile(position, rv, view);
                    /*
                   NanoDrop Primary and Secondary View Click Listener
                    */
                    handleNanoDropTile(position, rv, view);
                    /*
                   Revos Primary and Secondary View Click Listener
                    */
                    handleRevosTile(position, rv, view);
                    /*
                   GeneTitan Primary and Secondary View Click Listener
                    */
                    handleGeneTitanTile(position, rv, view);
                    /**
                     * Genetic Analyser tile click handling
                     */
                    handleGATile(position, rv, view);
                    /**
                     * G2I Imager click handling
                     * */
                    handleG2ITile(position, rv);
                    /**
                     * Monarch Tile Click Handling
                     */
                    handleMonarchTile(position, rv);
                    /*
                   Nicolet Primary and Secondary View Click Listener
                    */
                    handleNicoletTile(position, rv, view);
                    /*
                   GeneTitan-Standalone Primary and Secondary View Click Listener
                    */
                    handelGeneTitan_standaloneTile(position, rv, view);
                    /*
                   Kingfisher-Plus Primary and Secondary View Click Listener
                    */
                    handleKFTile(position, rv, view);
                    /*
                    BioSafety Cabinet Primary and Secondary View Click Listener
                     */
                    handleBSCTile(position, rv, view);
                    /*
                   GCS3000 Primary and Secondary View Click Listener
                    */
                    handleGCS3000Tile(position, rv, view);

                }

                // Recorded only after the handlers have run, so hideOtherSecondaryViews inside
                // them still sees the row of the previous tap.
                selectedPosition = position;
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }


    /**
     * This refresh method is invoked as a result of the user invoking the pull-refresh action
     * by pulling down the UI in the downward Y-direction.
     */
    @Override
    public void onRefresh() {
        // magApi is handed this fragment again before any request, as in onCreateView.
        magApi.setView(this);
        if (isDemoMode) {
            try {
                // In demo mode the reload is synchronous, so the spinner is shown and cleared
                // around it within this call.
                setSlideRefresh(true);
                zeroStateImagesLayout.setVisibility(View.INVISIBLE);
                instrumentList = icmaUtil.getConfigInfo().getDemoInstruments();
                displayInstruments(instrumentList);
                setSlideRefresh(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            setSlideRefresh(true);
            SharedPreferences.Editor editor = icmaSharedPreferences.edit();
            editor.putBoolean("isComingToListScreenFirstTime", true);
            // commit writes synchronously, so the flag is stored before the fetch below starts.
            editor.commit();
            // The spinner is cleared before the fetch is issued; the request runs asynchronously
            // and its result comes back through the view callbacks.
            setSlideRefresh(false);
            magApi.getAllinstrumentUpdated(this);
        }
    }

    /**
     * Method to handle the swipe_refresh_layout
     */
    @Override
    public void setSlideRefresh(boolean isRefresh) {
        // Both layouts get the same state so neither keeps spinning after the other stops.
        swipeRefreshLayout.setRefreshing(isRefresh);
        swipeRefreshZeroLayout.setRefreshing(isRefresh);
    }

    /**
     * Opens the gateway web application in a browser when the redirect button
     * of the empty list layout is clicked.
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Only the zero-state redirect button is handled; other ids fall through the switch with
        // no effect.
        switch (view.getId()) {
            case R.id.redirectButton:
                // Drops the gateway path segment before appending IC_URL. Example: a gateway URL
                // ending in /mag/ ends in / after the replace, and apps/ic is appended to give one
                // ending in /apps/ic; a URL ending in /mag becomes one ending in / the same way.
                // String.replace changes every occurrence, and the result is stored in the static
                // hostname, so later taps reuse the rewritten value.
                if (hostname.contains("/mag/")) {
                    hostname = hostname.replace("/mag/", "/");
                } else if (hostname.contains("/mag")) {
                    hostname = hostname.replace("/mag", "/");
                }
                // ACTION_VIEW with a web URI hands it to whichever app handles such links,
                // typically a browser.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(hostname + IC_URL));
                startActivity(intent);
                break;
        }
    }


    @Override
    public void showLoadingDialog(String message) {
        // While a dialog is showing only its text changes, so repeated calls never stack dialogs.
        if (progressDialog != null && progressDialog.isShowing()) {
            TextView textView = (TextView) progressDialog.findViewById(R.id.progressBar1TextView);
            textView.setText(message);
            return;
        }
        // Builds views directly, so callers must be on the main thread; showICMALoader is the
        // variant that posts itself there.
        this.progressDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.fragment_dialog_progress);
        TextView textView = (TextView) progressDialog.findViewById(R.id.progressBar1TextView);
        textView.setText(message);
        // Not cancelable: the back key cannot close it, only hideLoadingDialog or another dismiss
        // call.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * To hide the progress Dialog
     */
    @Override
    public void hideLoadingDialog() {
        // Does nothing when no dialog exists or it is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Binds the given list to a new adapter and starts the row updates. Returns true when the list
     * is null or empty and false otherwise, and callers store that as isListEmpty; on an empty
     * list nothing else happens, and any existing adapter keeps showing its previous rows.
     */
    @Override
    public boolean displayInstruments(List<Instrument> instrumentList) {
        Boolean isDlhEnabled = icmaSharedPreferences.getBoolean("isDlhEnabled", false);
        if ((instrumentList != null && instrumentList.size() > 0)) {

            /**
             * RecyclerView
             */
            if (isDemoMode) {
                // Demo mode replaces the adapter whenever called; the network path does so only
                // while the fragment is visible.
                allInstrumentsListAdapter = new AllInstrumentListRecyclerAdapter(activity, instrumentList);
                allInstrumentsListAdapter.seticmaUtil(icmaUtil);
                allInstrumentsListAdapter.setImagesUpdatedOn(imagesUpdatedOn());
                allInstrumentsListAdapter.setImageCache(this.icmaImageCache);
                // With the cache as large as the list, rows scrolled off screen keep their bound
                // views instead of being rebound, so a row's expanded secondary layout and its
                // click listeners survive scrolling.
                mRecyclerView.setItemViewCacheSize(instrumentList.size());
                mRecyclerView.setAdapter(allInstrumentsListAdapter);

            } else {
                // isVisible() is false when the fragment is hidden, not added, or its view is not
                // attached to a window; a late network result then updates instrumentList but not
                // the adapter, and the rows keep showing the previous data.
                if (isVisible()) {
                    allInstrumentsListAdapter = new AllInstrumentListRecyclerAdapter(activity, instrumentList);
                    allInstrumentsListAdapter.seticmaUtil(icmaUtil);
                    allInstrumentsListAdapter.setImagesUpdatedOn(imagesUpdatedOn());
                    allInstrumentsListAdapter.setImageCache(this.icmaImageCache);
                    mRecyclerView.setItemViewCacheSize(instrumentList.size());
                    mRecyclerView.setAdapter(allInstrumentsListAdapter);
                }
            }

            // CSM-type rows get metric and alarm data here; see updateAsynchronously.
            updateAsynchronously(instrumentList);
            /*
              For Secondary view update the data asynchronously in the adapter, first the primary view
              populated and it will come to know it should call the method for secondary view data retrival.
              */
            updateSecondaryViewAsynchronously(instrumentList);

            /**
             * Start polling the status after 5 minutes.
             */
            pollStatus(5 * 60 * 1000);

            // false tells the caller the list had rows.
            return false;
        }
        /**
         * Returns true when the list is empty, false otherwise.
         */
        return true;
    }

    /**
     * Requests CSM metrics for MODBOX, CSM and INCUBATOR rows, or in demo mode feeds bundled
     * metrics and alarms straight into the onResponse overloads.
     */
    private void updateAsynchronously(List<Instrument> instrumentList) {
        // Counts every row, matched or not, so it equals the index of instrument in the list and
        // can travel with the request.
        int currentPosition = 0;
        /**
         * CSM Devices Handling
         */
        for (Instrument instrument : instrumentList) {
            if (instrument.getInstrumentType() != null && !instrument.getInstrumentType().isEmpty()) {
                // Reads the type through this.instrumentList at the same index; callers pass the
                // list the field holds when they call, so both refer to the same instrument.
                InstrumentTypes deviceType = InstrumentTypes.findByName(this.instrumentList.get(currentPosition).getInstrumentType());
                // Groups are chosen by the enum constant's name, not by the raw type string; a
                // type unknown to findByName gives null and is skipped.
                if (deviceType != null && (deviceType.name().equalsIgnoreCase("MODBOX") || deviceType.name().equalsIgnoreCase("CSM") || deviceType.name().equalsIgnoreCase("INCUBATOR"))) {
                    //update the metrics
                    if (icmaUtil.isDemoMode()) {
                        // The demo check here goes through icmaUtil rather than the isDemoMode
                        // field. The raw type string then picks the bundled metric and alarm
                        // files; a type matching none of the three names gets no demo data, and
                        // each pair is delivered synchronously, metrics before alarms.
                        if (this.instrumentList.get(currentPosition).getInstrumentType().equalsIgnoreCase("Freezer")) {
                            onResponse(icmaUtil.getDemoCSMMetrics(getResources().openRawResource(R.raw.csm_freezer_metrics)), currentPosition);
                            onResponse(icmaUtil.getDemoAlarms(getResources().openRawResource(R.raw.csm_freezer_alarms)), currentPosition);
                        } else if (this.instrumentList.get(currentPosition).getInstrumentType().equalsIgnoreCase("INCUBATOR")) {
                            onResponse(icmaUtil.getDemoCSMMetrics(getResources().openRawResource(R.raw.csm_incubator_metrics)), currentPosition);
                            onResponse(icmaUtil.getDemoAlarms(getResources().openRawResource(R.raw.csm_incubator_alarms)), currentPosition);
                        } else if (this.instrumentList.get(currentPosition).getInstrumentType().equalsIgnoreCase("ULT")) {
                            onResponse(icmaUtil.getDemoCSMMetrics(getResources().openRawResource(R.raw.csm_ult_metrics)), currentPosition);
                            onResponse(icmaUtil.getDemoAlarms(getResources().openRawResource(R.raw.csm_ult_alarms)), currentPosition);
                        }
                    } else {
                        // The position travels with the request so the answer can be matched to
                        // its row, provided the list has not been replaced meanwhile.
                        magApi.getCSMMetricDetails(instrument.getId(), instrument.getInstrumentType(), 0, this, currentPosition);

                    }
                }
            }
            currentPosition++;
        }
    }

    /**
     * Copies the remote image timestamp over the local one when they differ and returns the remote
     * value, which the adapter receives. Example: remote set and local absent, the remote string
     * does not equal null, so it is written. With no remote value the default empty string is
     * compared instead; putString with null removes the local key, and null is returned.
     */
    private String imagesUpdatedOn() {
        if (!icmaSharedPreferences.getString("imagesUpdatedOn_remote", "").equals(icmaSharedPreferences.getString("imagesUpdatedOn", null))) {
            SharedPreferences.Editor editor = this.icmaSharedPreferences.edit();
            editor.putString("imagesUpdatedOn", this.icmaSharedPreferences.getString("imagesUpdatedOn_remote", null));
            editor.commit();
        }
        return this.icmaSharedPreferences.getString("imagesUpdatedOn_remote", null);
    }

    @Override
    public void setInstrumentsInView(List<Instrument> instrumentList) {
        this.instrumentList = instrumentList;
    }

    @Override
    public void onListTaskComplete(final List<Instrument> instrumentList) {
        // Stored immediately on the calling thread, so timer rounds and callbacks see the new list
        // before the rows are redrawn.
        this.instrumentList = instrumentList;

        // No host activity means the fragment is detached and the display step is skipped; the
        // stored list is shown by onActivityCreated when the view is recreated.
        if (getActivity() != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SharedPreferences prefs = activity.getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);
                    String enabledRegionCode = prefs.getString("REGION_CODE", null);
                    // Push subscription is attempted on every completed load, using the region
                    // code stored in preferences.
                    enablePushSupport(enabledRegionCode, prefs);
                    // displayInstruments returns true for an empty list, which fixes the screen to
                    // portrait and shows the zero-state layout.
                    isListEmpty = displayInstruments(instrumentList);
                    if (isListEmpty) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        zeroStateImagesLayout.setVisibility(View.VISIBLE);
                    } else {
                        zeroStateImagesLayout.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Collapses the layout that an earlier tap expanded, identified by selectedPosition and
     * selectedSecondaryView, and plays the given arrow animation on that row. It must run before
     * selectedPosition is updated, which the item click does after the handlers. Each collapsed
     * layout's id goes into lastSelectedSecondaryView for listenPrimaryViewClick.
     */
    private void hideOtherSecondaryViews(
            RecyclerView rv,
            int position,
            Animation animation) {
        // First case: the adapter tracks holders and the tap is on a different row than last time.
        // The single & evaluates both sides but gives the same result as &&; a tap on the same row
        // with tracked holders changes nothing here.
        if (!allInstrumentsListAdapter.getHolderHashMap().isEmpty() && selectedPosition >= 0 & selectedSecondaryView >= 0 && position != selectedPosition) {
            // Looks up the holder the adapter kept for the previous row's position; it is null
            // when that position has no entry.
            RecyclerView.ViewHolder selectedHolder = allInstrumentsListAdapter.getHolderHashMap().get(selectedPosition);
            if (selectedHolder != null) {
                View lastCollapsibleView = selectedHolder.itemView.findViewById(selectedSecondaryView);
                lastSelectedSecondaryView = lastCollapsibleView.getId();
                View clo_rotIma = selectedHolder.itemView.findViewById(R.id.rotIma);
                lastCollapsibleView.setVisibility(View.GONE);
                clo_rotIma.startAnimation(animation);
            } else {
                // No holder for the previous row: scan the rows currently attached to the recycler
                // and collapse any shown layout with the stored id, whichever row it is in.
                int childCount = rv.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = rv.getChildAt(i);
                    RecyclerView.ViewHolder childHolder = rv.getChildViewHolder(child);
                    View secondaryView = childHolder.itemView.findViewById(selectedSecondaryView);
                    View clo_rotIma = childHolder.itemView.findViewById(R.id.rotIma);
                    // Only layouts actually shown are collapsed and animated; rows lacking the id
                    // give null and are skipped.
                    if (secondaryView != null && secondaryView.getVisibility() == View.VISIBLE) {
                        lastSelectedSecondaryView = secondaryView.getId();
                        secondaryView.setVisibility(View.GONE);
                        clo_rotIma.startAnimation(animation);
                    }
                }
            }
        } else if (allInstrumentsListAdapter.getHolderHashMap().isEmpty() && selectedPosition >= 0 && selectedSecondaryView >= 0) {
            // Second case: the adapter tracks no holders, so attached rows are scanned the same
            // way and the tapped row is not excluded.
            int childCount = rv.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = rv.getChildAt(i);
                RecyclerView.ViewHolder childHolder = rv.getChildViewHolder(child);
                View secondaryView = childHolder.itemView.findViewById(selectedSecondaryView);
                View clo_rotIma = childHolder.itemView.findViewById(R.id.rotIma);
                if (secondaryView != null && secondaryView.getVisibility() == View.VISIBLE) {
                    lastSelectedSecondaryView = secondaryView.getId();
                    secondaryView.setVisibility(View.GONE);
                    clo_rotIma.startAnimation(animation);

                }
            }
        }
    }

    private void listenEmptyLowerLayoutClick(LinearLayout secondaryViewOuterLayout, final int position, final int i) {
        // Setting a listener also marks the layout clickable.
        secondaryViewOuterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!instrumentList.get(position).getInstrumentType().equalsIgnoreCase("Proflex")&&
                        !instrumentList.get(position).getInstrumentType().equalsIgnoreCase("Proflex_pcr")&&
                        !instrumentList.get(position).getInstrumentType().equalsIgnoreCase("PROFLEX2_PCR")&&
                        !instrumentList.get(position).getInstrumentType().equalsIgnoreCase("MultiskanSky")&&
                        !instrumentList.get(position).getInstrumentType().equalsIgnoreCase("NanodropOne") &&
                        !instrumentList.get(position).getInstrumentType().equalsIgnoreCase("Azure") &&
                        !instrumentList.get(position).getInstrumentType().equalsIgnoreCase("SeqStudioFlex") &&
                        !instrumentList.get(position).getInstrumentType().equalsIgnoreCase("SeqstudioFlexDX")){

                }
            }
        });

    }
     /**
      * Binds mini dial i of the row at position to redirectToBigDial, so dial 0 opens block 0,
      * dial 1 block 1, and so on; binding again on a later expansion replaces the earlier
      * listener.
      */
     private void listenSecondaryViewClick(SecondaryDialView miniDial, int i ,int position) {
        miniDial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectToBigDial(position, i);
            }
        });

    }
    /**
     * Opens the detail screen for one block of a multi-block instrument. The block list comes from
     * the row's metadata under blocks; without it the list stays empty and the tap does nothing.
     * An offline block shows the zero-state dialog; demo mode builds the request from bundled dial
     * data at once; otherwise the request is half-filled here and finished by onResponse(DialInfo)
     * when getDialInfo answers.
     */
    private void redirectToBigDial(int position, int miniDialClicked) {
        List<Object> blockInfo = new ArrayList<Object>();
            if (this.instrumentList.get(position).getMetadata() != null && this.instrumentList.get(position).getMetadata().get("blocks") != null) {
                // The cast is unchecked: the value must be a List, otherwise a ClassCastException
                // is thrown here.
                blockInfo = (List<Object>) instrumentList.get(position).getMetadata().get("blocks");
            }
        // The index must fall inside the list and its entry be non-null. Example: with three
        // blocks, dial index 2 opens the third and index 3 is ignored.
        if(blockInfo!=null&&miniDialClicked<blockInfo.size()&&blockInfo.get(miniDialClicked)!=null) {
            // Each getBlockInfo call converts the entry again, so status and id below come from
            // separate conversions of the same entry.
            if ("OFFLINE".equalsIgnoreCase(getBlockInfo(blockInfo.get(miniDialClicked)).getStatus())) {
                // context is the host activity, so this cast holds for a FragmentActivity host;
                // show() commits the transaction with an empty tag.
                FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ZeroStateDialogFragment alert = new ZeroStateDialogFragment();
                alert.setImageName("Proflex");
                alert.show(ft, "");
            } else {
                if (isDemoMode) {
                    populateDialInitiationRequest(true, position, getBlockInfo(blockInfo.get(miniDialClicked)).getId(), context.getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE).getString("registeredEmaiId", null), objectMapper.convertValue(icmaUtil.getDemoData(context.getResources().openRawResource(R.raw.dial)), DialInfo.class));
                } else {
                    // Fills only the instrument fields; the timing fields come from
                    // onResponse(DialInfo), which also starts the screen.
                    this.dialInitiationRequest = new DetailInitiationRequest();
                    this.dialInitiationRequest.setIcmaInstrumentDetail(instrumentList.get(position).getIcmaInstrumentDetail());
                    this.dialInitiationRequest.setIcmaInstrumentTitle(instrumentList.get(position).getIcmaInstrumentTitle());
                    this.dialInitiationRequest.setInstrumentId(instrumentList.get(position).getId());
                    this.dialInitiationRequest.setBlockId(getBlockInfo(blockInfo.get(miniDialClicked)).getId());
                    this.dialInitiationRequest.setInstrumentType(instrumentList.get(position).getInstrumentType());
                    magApi.setView(this);
                    magApi.getDialInfo(instrumentList.get(position).getId(), instrumentList.get(position).getInstrumentType(), getBlockInfo(blockInfo.get(miniDialClicked)).getId(), this.instrumentListView,0,true);
                }
            }
        }
    }

    /**
     * On tap, if the block at miniDialClicked exists and is OFFLINE, shows the zero-state dialog
     * and stops; a shorter block list skips that check entirely. Otherwise, when the instrument
     * has details, opens the detail screen: in demo mode with bundled graph data, in live mode
     * directly without a prior request.
     */
    private void listenMassSpecSecondaryViewClick(LinearLayout secondaryViewOuterLayout,  final int miniDialClicked,final int itemPosition) {
        secondaryViewOuterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Object> blockInfo = new ArrayList<Object>();
                if (instrumentList.get(itemPosition).getMetadata() != null && instrumentList.get(itemPosition).getMetadata().get("blocks") != null) {
                    blockInfo = (List<Object>) instrumentList.get(itemPosition).getMetadata().get("blocks");
                }
                if(blockInfo!=null&&blockInfo.size()>miniDialClicked) {
                    if ("OFFLINE".equalsIgnoreCase(getBlockInfo(blockInfo.get(miniDialClicked)).getStatus())) {
                        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        ZeroStateDialogFragment alert = new ZeroStateDialogFragment();
                        alert.setImageName("Swift");
                        alert.show(ft, "");
                        return;
                    }
                }
                if (instrumentList.get(itemPosition).isDetailsPresent()) {
                    if (isDemoMode) {
                        populateSwiftInitiationRequest(true, itemPosition, context.getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE).getString("registeredEmaiId", null), objectMapper.convertValue(icmaUtil.getDemoData(context.getResources().openRawResource(R.raw.swiftgraphdata)), SwiftGraphData.class));
                    } else {
                        DetailInitiationRequest detailInitiationRequest = new DetailInitiationRequest();
                        detailInitiationRequest.setInstrumentId(instrumentList.get(itemPosition).getId());
                        detailInitiationRequest.setIcmaInstrumentTitle(instrumentList.get(itemPosition).getIcmaInstrumentTitle());
                        detailInitiationRequest.setIcmaInstrumentDetail(instrumentList.get(itemPosition).getIcmaInstrumentDetail());
                        detailInitiationRequest.setInstrumentType(instrumentList.get(itemPosition).getInstrumentType());
                        Intent intent = new Intent(context, SlidingScreenActivity.class);
                        intent.putExtra("detailInitiationRequest", detailInitiationRequest);
                        context.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Offline status comes from the row subtitle, not from blocks, and the dialog image from the
     * metadata assetType. Otherwise, when details exist, opens the detail screen; live requests
     * carry the metric details stored for this instrument id, if any arrived.
     */
    private void listenUltSecondaryViewClick(LinearLayout ultSecondaryLL, final int position, final RecyclerView rv) {
        ultSecondaryLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("ULTCHECK", "ULT secondary view clicked");
                HashMap<String, Object> metadata = instrumentList.get(position).getMetadata();
                if ("OFFLINE".equalsIgnoreCase(instrumentList.get(position).getIcmaInstrumentSubtitle())) {
                    FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ZeroStateDialogFragment alert = new ZeroStateDialogFragment();
                    // assetType goes through getOfflineImageNameForUlt, which maps unknown or
                    // blank values to the default image name.
                    if (metadata != null && !metadata.isEmpty() && metadata.get("assetType") != null) {
                        alert.setImageName(getOfflineImageNameForUlt(metadata.get("assetType").toString()));
                    } else {
                        alert.setImageName("ULT");
                    }
                    alert.show(ft, "");
                } else if (instrumentList.get(position).isDetailsPresent()) {
                    if (isDemoMode) {
                        populateUltInitiationRequest(true, position, objectMapper.convertValue(icmaUtil.getDemoData(context.getResources().openRawResource(R.raw.ledgraphdata)), LedGraphData.class));
                    } else {
                        DetailInitiationRequest detailInitiationRequest = new DetailInitiationRequest();
                        detailInitiationRequest.setInstrumentId(instrumentList.get(position).getId());
                        detailInitiationRequest.setIcmaInstrumentTitle(instrumentList.get(position).getIcmaInstrumentTitle());
                        detailInitiationRequest.setIcmaInstrumentDetail(instrumentList.get(position).getIcmaInstrumentDetail());
                        detailInitiationRequest.setInstrumentType(instrumentList.get(position).getInstrumentType());
                        detailInitiationRequest.setUsername(icmaSharedPreferences.getString("registeredEmaiId", null));
                        // Left unset when no metric response has arrived yet; a map with entries
                        // but none for this id gives null.
                        if (metricDetailsMap != null && !metricDetailsMap.isEmpty()) {
                            detailInitiationRequest.setMetricTemperatureDetails(metricDetailsMap.get(instrumentList.get(position).getId()));
                        }
                        Intent intent = new Intent(context, SlidingScreenActivity.class);
                        intent.putExtra("detailInitiationRequest", detailInitiationRequest);
                        context.startActivity(intent);

                    }
                }
            }
        });
    }

    /**
     * Unlike the other secondary-view taps there is no offline or demo branch: any row with
     * details opens the detail screen with the registered user id.
     */
    private void listenInsightSecondaryViewClick(LinearLayout insightSecondaryLayout, int position) {
        insightSecondaryLayout.setOnClickListener((View clickedView) -> {
            Log.d("Insight", "Insight secondary view clicked");
            if (instrumentList.get(position).isDetailsPresent()) {
                DetailInitiationRequest detailInitiationRequest = new DetailInitiationRequest();
                detailInitiationRequest.setInstrumentId(instrumentList.get(position).getId());
                detailInitiationRequest.setIcmaInstrumentTitle(instrumentList.get(position).getIcmaInstrumentTitle());
                detailInitiationRequest.setIcmaInstrumentDetail(instrumentList.get(position).getIcmaInstrumentDetail());
                detailInitiationRequest.setInstrumentType(instrumentList.get(position).getInstrumentType());
                detailInitiationRequest.setUsername(icmaSharedPreferences.getString("registeredEmaiId", null));
                Intent intent = new Intent(context, SlidingScreenActivity.class);
                intent.putExtra("detailInitiationRequest", detailInitiationRequest);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Opens the detail screen only when the row is not OFFLINE, has details and demo mode is off;
     * offline taps do nothing here, and demo mode only logs.
     */
    private void listenEvosSecondaryViewClick(LinearLayout microscopeSecLayout, final int position, final RecyclerView rv) {
        microscopeSecLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                Log.d("EVOSSECCLIC", "Evos secondary view clicked");
                if (!"OFFLINE".equalsIgnoreCase(instrumentList.get(position).getIcmaInstrumentSubtitle())) {
                    if (instrumentList.get(position).isDetailsPresent()) {
                        if (isDemoMode) {
                            Log.i("demo mode reques", "not required");
                        } else {
                            DetailInitiationRequest detailInitiationRequest = new DetailInitiationRequest();
                            detailInitiationRequest.setInstrumentId(instrumentList.get(position).getId());
                            detailInitiationRequest.setInstrumentType(instrumentList.get(position).getInstrumentType());
                            detailInitiationRequest.setIcmaInstrumentTitle(instrumentList.get(position).getIcmaInstrumentTitle());
                            Log.d("EVOSDET", detailInitiationRequest.getInstrumentType());
                            Intent intent = new Intent(context, SlidingScreenActivity.class);
                            intent.putExtra("detailInitiationRequest", detailInitiationRequest);
                            context.startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * Maps an asset type to a dialog image name, ignoring case and surrounding spaces. Example: "
     * freezer " gives Freezer, Refrigerator gives Refrigerator, and null, blank, ULT or any other
     * value gives ULT.
     */
    private String getOfflineImageNameForUlt(String assetType) {
        if (assetType != null && !assetType.trim().isEmpty()) {
            if (assetType.trim().equalsIgnoreCase("Refrigerator")) {
                return "Refrigerator";
            } else if (assetType.trim().equalsIgnoreCase("Freezer")) {
                return "Freezer";
            } else if (assetType.trim().equalsIgnoreCase("ULT")) {

            }
        }
        return "ULT";
    }

    /**
     * This method populates ULT Info
     *
     * @param isDemo
     * @param position
     * @param ledGraphData
     */
    private void populateUltInitiationRequest(boolean isDemo, int position, LedGraphData ledGraphData) {
        // Acts only when isDemo is true, which every caller passes. Attaches the stored metric
        // details for the instrument id when the map has entries, like the live path in
        // listenUltSecondaryViewClick.
        if (isDemo) {
            DetailInitiationRequest detailInitiationRequest = new DetailInitiationRequest();
            detailInitiationRequest.setLedGraphData(ledGraphData);
            detailInitiationRequest.setIcmaInstrumentDetail(instrumentList.get(position).getIcmaInstrumentDetail());
            detailInitiationRequest.setIcmaInstrumentTitle(instrumentList.get(position).getIcmaInstrumentTitle());
            detailInitiationRequest.setInstrumentId(instrumentList.get(position).getId());
            detailInitiationRequest.setInstrumentType(instrumentList.get(position).getInstrumentType());
            if (this.metricDetailsMap != null && !this.metricDetailsMap.isEmpty()) {
                detailInitiationRequest.setMetricTemperatureDetails(this.metricDetailsMap.get(this.instrumentList.get(position).getId()));
            }
            Intent intent = new Intent(context, SlidingScreenActivity.class);
            intent.putExtra("detailInitiationRequest", detailInitiationRequest);
            context.startActivity(intent);
        }
    }

    /**
     * This method populates Swift Info
     *
     * @param isDemo
     * @param position
     * @param user
     * @param swiftGraphData
     */
    private void populateSwiftInitiationRequest(boolean isDemo, int position, String user, SwiftGraphData swiftGraphData) {
        // Acts only when isDemo is true. The username is built by string concatenation, so a null
        // user becomes the text null.
        if (isDemo) {
            DetailInitiationRequest detailInitiationRequest = new DetailInitiationRequest();
            detailInitiationRequest.setChroData(swiftGraphData);
            detailInitiationRequest.setIcmaInstrumentDetail(instrumentList.get(position).getIcmaInstrumentDetail());
            detailInitiationRequest.setIcmaInstrumentTitle(instrumentList.get(position).getIcmaInstrumentTitle());
            detailInitiationRequest.setInstrumentId(instrumentList.get(position).getId());
            detailInitiationRequest.setInstrumentType(instrumentList.get(position).getInstrumentType());
            detailInitiationRequest.setUsername("" + user);
            Intent intent = new Intent(context, SlidingScreenActivity.class);
            intent.putExtra("detailInitiationRequest", detailInitiationRequest);
            context.startActivity(intent);
        }
    }

    /**
     * This method populates dial Info
     *
     * @param isDemo
     * @param position
     * @param blockId
     * @param user
     * @param dialInfo
     */
    private void populateDialInitiationRequest(boolean isDemo, int position, int blockId, String user, DialInfo dialInfo) {
        // Acts only when isDemo is true and mirrors onResponse(DialInfo), except that the request
        // is built fresh here rather than taken from dialInitiationRequest, and blank times also
        // give --:--.
        if (isDemo) {
            DetailInitiationRequest detailInitiationRequest = new DetailInitiationRequest();
            detailInitiationRequest.setIcmaInstrumentDetail(instrumentList.get(position).getIcmaInstrumentDetail());
            detailInitiationRequest.setIcmaInstrumentTitle(instrumentList.get(position).getIcmaInstrumentTitle());

            // Same UTC-to-device-time shift as in onResponse(DialInfo). Example: on a device at
            // UTC-05:00 without daylight saving, 09:15 AM parses to 14:15 UTC, the offset brings
            // it to 09:15 UTC, and formatting gives 04:15 AM. A malformed time is logged and
            // leaves the field unset.
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            long time = System.currentTimeMillis();
            Date currentTimeDate = new Date(time);
            if (dialInfo.getEndTime() != null && !dialInfo.getEndTime().trim().isEmpty() && !dialInfo.getEndTime().equalsIgnoreCase("0")) {
                try {
                    Long epochTime = sdf.parse(dialInfo.getEndTime()).getTime();
                    //Setting with system/device timezone
                    epochTime = epochTime + TimeZone.getDefault().getOffset(currentTimeDate.getTime());
                    String endTime = sdf.format(epochTime);
                    detailInitiationRequest.setEndTime(endTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                    Log.e("ICMA", "end time parsing error");
                }
            } else {
                detailInitiationRequest.setEndTime("--:--");
            }
            detailInitiationRequest.setElapsedTime(dialInfo.getElapsedTime());
            detailInitiationRequest.setRemainingTime(dialInfo.getRemainingTime());
            if (dialInfo.getStartTime() != null && !dialInfo.getStartTime().trim().isEmpty() && !dialInfo.getStartTime().equalsIgnoreCase("0")) {
                try {
                    Long epochTime = sdf.parse(dialInfo.getStartTime()).getTime();
                    //Setting with system/device timezone
                    epochTime = epochTime + TimeZone.getDefault().getOffset(currentTimeDate.getTime());
                    String startime = sdf.format(epochTime);
                    detailInitiationRequest.setStartTime(startime);
                } catch (ParseException e) {
                    e.printStackTrace();
                    Log.e("ICMA", "start time parsing error");
                }
            } else {
                detailInitiationRequest.setStartTime("--:--");
            }
            detailInitiationRequest.setInstrumentId(instrumentList.get(position).getId());
            detailInitiationRequest.setBlockId(blockId);
            detailInitiationRequest.setInstrumentType(instrumentList.get(position).getInstrumentType());
            detailInitiationRequest.setUsername("" + user);
            detailInitiationRequest.setStatus(dialInfo.getStatus());
            detailInitiationRequest.setInjectionStatus(dialInfo.getInjectionStatus());
            detailInitiationRequest.setCurrentTemperature(dialInfo.getCurrentTemperature());
            detailInitiationRequest.setErrorDetected(dialInfo.isErrorDetected());
            detailInitiationRequest.setPlateName(dialInfo.getPlateName());
            Intent intent = new Intent(context, SlidingScreenActivity.class);
            intent.putExtra("detailInitiationRequest", detailInitiationRequest);
            context.startActivity(intent);
        }
    }

    /**
     * Stores the CSM metric details of the instrument at the given position.
     *
     * @param response
     */
    @Override
    public void onResponse(MetricTemperatureDetails response, int position) {
        // The position must still index the current list, since it was sent with the request and
        // the list may since have been replaced. The response is stored under the instrument id
        // only when it has at least one label and non-empty metric details; a later response for
        // the same id replaces it, and an empty one leaves the old entry in place.
        if (getActivity() != null && indexes(this.instrumentList, position)) {
            Map<String, Object> metricMap = new LinkedHashMap<String, Object>();
            if (response != null) {
                if (response.getLabels() != null && !response.getLabels().isEmpty()) {
                    for (CSMLabel label : new ArrayList<CSMLabel>(response.getLabels())) {
                        metricMap.put(label.getLabel(), label.getValue());
                        if (response.getMetricDetails() != null && !response.getMetricDetails().isEmpty()) {
                            metricDetailsMap.put(instrumentList.get(position).getId(), response);
                        }

                    }
                }
            }
        }
    }

    @Override
    public void onResponse(CSMAlarmDetails alarmDetails, int position) {
        // Writes alarmCount and warningCount into the row's metadata, creating the map when there
        // is none, and refreshes that one row. In demo mode this runs synchronously from
        // updateAsynchronously on the main thread, where runOnUiThread runs the refresh
        // immediately.
        if (getActivity() != null && indexes(this.instrumentList, position)) {
            HashMap<String, Object> existingMetaData = this.instrumentList.get(position).getMetadata();
            if (existingMetaData == null) {
                existingMetaData = new HashMap<String, Object>();
            }
            existingMetaData.put("alarmCount", alarmDetails.getAlarmCount());
            existingMetaData.put("warningCount", alarmDetails.getWarningCount());
            this.instrumentList.get(position).setMetadata(existingMetaData);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Reads the field when the runnable runs; updateAdapter checks the position
                    // again because the list may have been replaced after posting.
                    updateAdapter(instrumentList, position);
                }
            });
        }
    }

    /**
     * User will be subscribed to the broadcasted messages.
     *
     * @param regionCode  - String
     * @param mPrefsUtils - SharedPreferences Object
     */
    private void enablePushSupport(final String regionCode, final SharedPreferences mPrefsUtils) {
        // The region code selects the provider. For US with a stored token, subscribes when no
        // saved token exists or it differs, ignoring case. For CN with both stored ids, subscribes
        // with userId~~channelId, so ids u1 and c9 give u1~~c9, when either saved id is missing or
        // differs. Any other region, or missing values, subscribes nothing; the saved values are
        // only read here.
        if (mPrefsUtils.getString("icmaFCMToken", null) != null && "US".equalsIgnoreCase(regionCode)) {
            String token = mPrefsUtils.getString("icmaFCMToken", null);
            String tokenSaved = mPrefsUtils.getString("icmaFCMTokenSaved", null);
            if (tokenSaved == null || !tokenSaved.equalsIgnoreCase(token)) {
                this.magApi.subscribeForPushSupport(token);
            }
            Log.i("Push", "Enabled in LoginActivity");
        } else if (mPrefsUtils.getString("icmaBaiduUserId", null) != null && mPrefsUtils.getString("icmaBaiduChannelId", null) != null && "CN".equalsIgnoreCase(regionCode)) {
            String userId = mPrefsUtils.getString("icmaBaiduUserId", null);
            String channelId = mPrefsUtils.getString("icmaBaiduChannelId", null);
            String userIdSaved = mPrefsUtils.getString("icmaBaiduUserIdSaved", null);
            String channelIdSaved = mPrefsUtils.getString("icmaBaiduChannelIdSaved", null);
            if (userIdSaved == null || channelIdSaved == null || !userIdSaved.equalsIgnoreCase(userId) || !channelIdSaved.equalsIgnoreCase(channelId)) {
                this.magApi.subscribeForPushSupport(userId + "~~" + channelId);
            }
        }


    }

    /**
     * Method to get BlockInfo - MultiDial reading blocks
     *
     * @param block
     * @return the parsed BlockInfo, or null if it cannot be parsed
     */

    private BlockInfo getBlockInfo(Object block) {
        // Converts a block entry by serialising it with Gson and reading the JSON back with
        // Jackson into BlockInfo. Any failure is printed and null returned, so callers that chain
        // getStatus() or getId() depend on the conversion succeeding.
        BlockInfo blList = null;
        try {
            blList = this.mapper.readValue(new Gson().toJson(block), BlockInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return blList;
    }

    /**
     * Like showLoadingDialog but posts the work to the main thread, so it can be called from a
     * background callback. The return value is the field as it stands when the method returns: off
     * the main thread the posted code may not have run yet, so it can be the previous dialog or
     * null.
     */
    @Override
    public Dialog showICMALoader(final String message) {
        ((Activity) getActivity()).runOnUiThread(new Runnable() {
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    TextView textView = (TextView) progressDialog.findViewById(R.id.progressBar1TextView);
                    textView.setText(message);
                    return;
                }

                progressDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(R.layout.fragment_dialog_progress);
                TextView textView = (TextView) progressDialog.findViewById(R.id.progressBar1TextView);
                textView.setText(message);
                progressDialog.setCancelable(false);
                progressDialog.show();


            }
        });
        return progressDialog;
    }

    @Override
    public void dismissICMALoader() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows a message banner pinned to the top of the screen at full width, closed by tapping
     * outside, the back key or its close icon. A showing banner only gets its text replaced, and
     * without a host activity nothing is shown. As with showICMALoader, the returned dialog may be
     * the old one or null when called off the main thread.
     */
    @Override
    public Dialog showICMAErrorBanner(final String msg) {
        if (getActivity() != null) {
            ((Activity) getActivity()).runOnUiThread(new Runnable() {
                public void run() {

                    if (errorDialog != null && errorDialog.isShowing()) {
                        if (errorDialog != null) {
                            TextView textView = (TextView) errorDialog.findViewById(R.id.validation_error_message_tv);
                            textView.setText(msg);
                        }
                        return;
                    }

                    errorDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                    Window window = errorDialog.getWindow();
                    WindowManager.LayoutParams wlp = window.getAttributes();
                    wlp.gravity = Gravity.TOP;
                    // FILL_PARENT is the older name of MATCH_PARENT; the banner spans the width
                    // and is only as tall as its content.
                    wlp.width = WindowManager.LayoutParams.FILL_PARENT;
                    wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(wlp);
                    errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    errorDialog.setContentView(R.layout.notify_error_layout);
                    TextView textView = (TextView) errorDialog.findViewById(R.id.validation_error_message_tv);
                    textView.setText(msg);
                    // The touch listener checks whether the touch falls on the text view's right
                    // drawable; see closeButtonListener.
                    textView.setOnTouchListener(closeButtonListener(textView));
                    errorDialog.setCancelable(true);
                    errorDialog.setCanceledOnTouchOutside(true);
                    errorDialog.show();


                }
            });
        }
        return errorDialog;
    }

    @Override
    public void dismissICMAErrorBanner() {
    }

    @Override
    public int getWidth() {
        return 0;
    }

    /**
     * OnTouchListener that dismisses the error banner when its right-hand close icon is touched.
     *
     * @param tv - TextView object
     * @return Return true - if the touch event has been consumed.
     */
    private View.OnTouchListener closeButtonListener(final TextView tv) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Index 2 of getCompoundDrawables is the right drawable. The touch must lie
                    // from the drawable's left edge up to, but not into, the right padding.
                    // Example: right 1080, drawable width 48 and padding 24 give a dismissing
                    // range of raw x from 1008 inclusive to 1056 exclusive. getRawX is a screen
                    // coordinate and getRight is relative to the parent, so the test assumes the
                    // parent starts at the screen's left edge.
                    if (event.getRawX() >= (tv.getRight() - ((tv.getCompoundDrawables()[2].getBounds().width() + tv.getPaddingRight())))
                            && tv.getRight() - event.getRawX() > tv.getPaddingRight()) {
                        errorDialog.dismiss();
                        return true;
                    }
                }
                // Other touches are not consumed, so the text view keeps its normal touch
                // handling.
                return false;
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is static, so destroying any instance stops polling for all of them; nulling
        // both fields lets pollStatus create a new timer later.
        if (statusTimerTask != null) {
            statusTimerTask.cancel();
            statusTimerTask = null;
        }
        if (statusTimer != null) {
            statusTimer.cancel();
            // A cancelled Timer cannot take new tasks, so it is discarded after purge drops the
            // cancelled task from its queue.
            statusTimer.purge();
            statusTimer = null;
        }

        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        // The progress dialog, which onPause leaves open, is closed here as well.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    @Override
    public void logoutAndPresentLoginScreen() {
        // Removes the stored token, closes the host activity and starts the login screen; finish()
        // only requests the close, so context can still start the activity right after.
        icmaUtil.removeFromPreferences("registeredToken");
        getActivity().finish();
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    private void updateAdapter(final List<Instrument> instrumentList, int position) {
        // Refreshes only that row, using the instrument as payload. A position that no longer
        // indexes the current list is skipped.
        if (indexes(instrumentList, position)) {
            allInstrumentsListAdapter.notifyItemChanged(position, instrumentList.get(position));
        }
    }

    /**
     * Whether a position sent with a request still indexes the list, which a refresh may have
     * replaced with a shorter one.
     */
    private static boolean indexes(List<Instrument> list, int position) {
        // Example: with three rows, positions 0 to 2 pass, while -1, 3 and a null list fail.
        return list != null && position >= 0 && position < list.size();
    }

    @Override
    public void onResponse(Object instrumentMetaDataObject, int position) {
        // Applies a metadata or status answer to the row at position. The instanceof test also
        // rejects null, and indexes() rejects positions beyond a replaced list.
        if (getActivity() != null) {
            if (indexes(this.instrumentList, position) && instrumentMetaDataObject instanceof InstrumentMetaDataResponse) {

                InstrumentMetaDataResponse instrumentMetaDataResponse = (InstrumentMetaDataResponse) instrumentMetaDataObject;
                if (instrumentMetaDataResponse != null) {
                    Instrument toBeUpdatedInstrument = this.instrumentList.get(position);

                    // A full answer also replaces the whole metadata map, so alarmCount and
                    // warningCount written by onResponse(CSMAlarmDetails) survive only if the new
                    // map carries them; a status-only answer leaves metadata as it was. In both
                    // cases isDlhStatus chooses whether the status goes to the DLH status or to
                    // the subtitle.
                    if (!instrumentMetaDataResponse.isOnlyStatus()) {
                        if (instrumentMetaDataResponse.isDlhStatus()) {
                            toBeUpdatedInstrument.setDlhStatus(instrumentMetaDataResponse.getStatus());
                        } else {
                            toBeUpdatedInstrument.setIcmaInstrumentSubtitle(instrumentMetaDataResponse.getStatus());
                        }
                        // The cast requires the metadata to be a HashMap; another Map type would
                        // throw ClassCastException.
                        toBeUpdatedInstrument.setMetadata((HashMap<String, Object>) instrumentMetaDataResponse.getMetadata());
                    } else {
                        if (instrumentMetaDataResponse.isDlhStatus()) {
                            toBeUpdatedInstrument.setDlhStatus(instrumentMetaDataResponse.getStatus());
                        } else {
                            toBeUpdatedInstrument.setIcmaInstrumentSubtitle(instrumentMetaDataResponse.getStatus());
                        }
                    }
                    // Stored on the instrument, which is then passed to the adapter as the change
                    // payload.
                    toBeUpdatedInstrument.setOnlyStatus(instrumentMetaDataResponse.isOnlyStatus());
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Partial refresh of one row with the updated instrument as payload.
                            allInstrumentsListAdapter.notifyItemChanged(position, toBeUpdatedInstrument);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View v, final int position, long id) {


    }


    @Override
    public void onResponse(final DialInfo dialInfo) {

        // Completes the request prepared by the last dial tap with timing, status and temperature
        // data and opens the detail screen, all on the main thread since the answer may arrive on
        // another thread. Without a host activity the answer is dropped.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    long time = System.currentTimeMillis();
                    Date currentTimeDate = new Date(time);
                    SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                    // Input times are "hh:mm a" strings: 12-hour clock with the AM/PM marker of
                    // the English locale. Parsing puts them on 1 January 1970 in the device zone.
                    // Adding the zone's offset for the current moment and formatting again in the
                    // same zone shifts the value by exactly that offset, so the string is read as
                    // UTC and shown as device local time. Example: on a device at UTC+05:30,
                    // "02:00 PM" becomes "07:30 PM". In a zone currently on daylight saving, the
                    // shift includes the extra hour, because parse and format both use the same
                    // 1970 date. A null or "0" end time shows "--:--". An empty or malformed
                    // string throws ParseException, which is caught, and the end time on the
                    // request is then left unset.
                    if (dialInfo.getEndTime() != null && !dialInfo.getEndTime().equalsIgnoreCase("0")) {
                        try {
                            Long epochTime = sdf.parse(dialInfo.getEndTime()).getTime();
                            //Setting with system/device timezone
                            epochTime = epochTime + TimeZone.getDefault().getOffset(currentTimeDate.getTime());
                            String endTime = sdf.format(epochTime);
                            dialInitiationRequest.setEndTime(endTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        dialInitiationRequest.setEndTime("--:--");
                    }
                    dialInitiationRequest.setElapsedTime(dialInfo.getElapsedTime());
                    dialInitiationRequest.setRemainingTime(dialInfo.getRemainingTime());
                    if (dialInfo.getStartTime() != null && !dialInfo.getStartTime().equalsIgnoreCase("0")) {
                        try {
                            Long epochTime = sdf.parse(dialInfo.getStartTime()).getTime();
                            //Setting with system/device timezone
                            epochTime = epochTime + TimeZone.getDefault().getOffset(currentTimeDate.getTime());
                            String startime = sdf.format(epochTime);
                            dialInitiationRequest.setStartTime(startime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        dialInitiationRequest.setStartTime("--:--");
                    }
                    dialInitiationRequest.setStatus(dialInfo.getStatus());
                    dialInitiationRequest.setCurrentTemperature(dialInfo.getCurrentTemperature());

                    dialInitiationRequest.setInjectionStatus(dialInfo.getInjectionStatus());
                    dialInitiationRequest.setErrorDetected(dialInfo.isErrorDetected());
                    dialInitiationRequest.setPlateName(dialInfo.getPlateName());
                    Intent intent = new Intent(context, SlidingScreenActivity.class);
                    intent.putExtra("detailInitiationRequest", dialInitiationRequest);
                    context.startActivity(intent);
                }
            });

        }
    }

    @Override
    public void setDialInfo(DialInfo dialInfo) {

    }

    /**
     * Requests fresh metadata for one row with isTypeDlh false when a tile expands, passing this
     * fragment as receiver; demo rows already hold their data, so nothing is requested for them.
     */
    private void updateSecondaryView(int position) {
        if (!isDemoMode) {
            magApi.getInstrumentMetadata(instrumentList.get(position).getId(),
                    instrumentList.get(position).getInstrumentType(), false, this, position);
        }
    }

    /**
     * This method is used to update the second view metrics for each device to updated asynchronously
     * fetching the same from the MAG.
     */
    private void updateSecondaryViewAsynchronously(List<Instrument> instrumentList) {
        // Counts every row so the position sent with each request equals the row index.
        int currentPosition = 0;
        for (Instrument instrument : instrumentList) {
            if (instrument.isSecondaryViewPresent()) {
                if (isDemoMode) {
                    // Demo rows are marked as carrying full data and refreshed straight away,
                    // which relies on the adapter created just before in displayInstruments.
                    instrument.setOnlyStatus(false);
                    allInstrumentsListAdapter.notifyItemChanged(currentPosition, instrument);
                } else {
                    magApi.getInstrumentMetadata(instrument.getId(), instrument.getInstrumentType(), false, this, currentPosition);
                }
            }
            currentPosition++;
        }
    }

    /**
     * This is used to poll the status periodically.
     *
     * @param startAfterTimeMillis A non-negative long specifying the time amount to wait before the
     *                             first poll. Pass 0 to start immediately.
     */

    private void pollStatus(long startAfterTimeMillis) {
        /*
         * Get the HTTP Status for all the instrument and update the view accordingly.
         * */
        if (this.instrumentList != null && !this.instrumentList.isEmpty() && statusTimer == null && statusTimerTask == null && !isDemoMode) {
            // Reached only with a loaded non-empty list, no timer already running and demo mode
            // off. Timer.schedule throws IllegalArgumentException for a negative delay.
            statusTimer = new Timer();
            final int[] statusPollCount = {0};
            statusTimerTask = new TimerTask() {
                // Runs on the Timer's own background thread, not the main thread; the answers go
                // to instrumentListView, whose callbacks post their view work to the main thread.
                public void run() {
                    SharedPreferences mPrefs = activity.getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);
                    // Demo mode is read from preferences on every round, so switching it on stops
                    // the requests without cancelling the timer.
                    boolean isDemo = mPrefs.getBoolean("isDemoMode", false);
                    if (!isDemo) {
                        // Snapshot of the field so a list replaced mid-round does not change the
                        // loop's bounds; the positions sent still refer to this snapshot.
                        final List<Instrument> tickList = instrumentList;
                        for (int i = 0; tickList != null && i < tickList.size(); i++) {
                            Instrument instrument = tickList.get(i);
                            // The last tapped row asks with isTypeDlh false and all others with
                            // true. Example: four rows and selectedPosition 2, rows 0, 1 and 3
                            // send true and row 2 false; with selectedPosition -1 all send true.
                            boolean isTypeDlh = selectedPosition != i;
                            magApi.getInstrumentMetadata(instrument.getId(), instrument.getInstrumentType(), isTypeDlh, instrumentListView, i);
                            // Rows with a DLH device id get a second request for that id with type
                            // DLH at the same position, so the row receives two answers per round.
                            if (instrument.getDlhDeviceId() != null && !instrument.getDlhDeviceId().isEmpty()) {
                                magApi.getInstrumentMetadata(instrument.getDlhDeviceId(), "DLH", true, instrumentListView, i);
                            }
                        }
                        statusPollCount[0]++;
                    }
                }
            };
            // With a period, Timer.schedule uses fixed delay: each round is timed from the actual
            // start of the previous one, so a late round shifts all later ones.
            statusTimer.schedule(statusTimerTask, startAfterTimeMillis, /*repeat period*/ 30000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops polling while the screen is not in the foreground; onResume calls pollStatus(0) to
        // restart it, which needs both fields null.
        if (statusTimerTask != null) {
            statusTimerTask.cancel();
            statusTimerTask = null;
        }
        if (statusTimer != null) {
            statusTimer.cancel();
            statusTimer.purge();
            statusTimer = null;
        }

        // Only the error banner is closed here; the progress dialog stays until dismissed or
        // onDestroy.
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
    }


    /**
     * For the three listed types. With a secondary view, a collapsed tile is refreshed, the
     * previous expansion collapsed, this one shown, and its listeners bound: the upper layout for
     * collapsing and mini dials 0 to 2 for their blocks. An already open tile only records its
     * layout id, collapsing being left to listenPrimaryViewClick. Without a secondary view, a tile
     * with details opens block 0 directly.
     */
    private void handleProFlexSecondaryView(int position, RecyclerView rv, View view) {
             /*
        Condition to execute when Proflex or Proflex PCR and their subtypes
        */
        if ("PROFLEX".equalsIgnoreCase(instrumentList.get(position).getInstrumentType()) ||
                "PROFLEX_PCR".equalsIgnoreCase(instrumentList.get(position).getInstrumentType())||
                "PROFLEX2_PCR".equalsIgnoreCase(instrumentList.get(position).getInstrumentType())) {
            // Initializing secondary view and it's children views along with rotating button
            rotIma = (ImageView) view.findViewById(R.id.rotIma);
            proflex_secondary_view_ll = (LinearLayout) view.findViewById(R.id.proflex_secondary_view);
            proflex_miniDialView1 = (SecondaryDialView) view.findViewById(R.id.miniDial1);
            proflex_miniDialView2 = (SecondaryDialView) view.findViewById(R.id.miniDial2);
            proflex_miniDialView3 = (SecondaryDialView) view.findViewById(R.id.miniDial3);
            itemUpperLayout = (LinearLayout) view.findViewById(R.id.itemUpperLayout);
            if (instrumentList.get(position).isSecondaryViewPresent()) {
                if (proflex_secondary_view_ll.getVisibility() == View.GONE) {
                    updateSecondaryView(position);
                    // Must run before this layout is shown and before selectedSecondaryView is set
                    // below, because it collapses using the values of the previous tap.
                    hideOtherSecondaryViews(rv, position, rotateOnContract);
                    proflex_secondary_view_ll.setVisibility(View.VISIBLE);
                    rotIma.startAnimation(rotateOnExpand);

                    //To collapse currently expanded secondary view on clicking it.
                    listenPrimaryViewClick(itemUpperLayout, proflex_secondary_view_ll, rotIma, rotateOnContract);
                    /*
                     *To click on Miniview and redirect them.
                     * here we set onClick to mini views.
                     * */

                    listenSecondaryViewClick(proflex_miniDialView1,0,position);
                    listenSecondaryViewClick(proflex_miniDialView2,1,position);
                    listenSecondaryViewClick(proflex_miniDialView3,2,position);
                    listenEmptyLowerLayoutClick(proflex_secondary_view_ll, position, 0);


                }
                // Set even when the layout was already open, so the collapse logic treats this
                // layout as the current one.
                selectedSecondaryView = R.id.proflex_secondary_view;
            } else {
                if (instrumentList.get(position).isDetailsPresent()) {
                    redirectToBigDial(position, 0);
                    hideOtherSecondaryViews(rv, position, rotateOnContract);
                }
            }
        }
    }

    /**
     * Two types, each gated by its own preference flag. The secondary-view check applies only to
     * the second type: && binds tighter than ||, so the first type expands whenever its flag is
     * on. No mini-dial or detail listeners are bound.
     */
    private void handleSeqStudioFlexSecondaryView(int position, RecyclerView rv, View view) {
              /*
        Condition to execute Secondary View visibility toggle on click of SeqStudioFlex or SeqstudioFlexDX
        */
        if ((instrumentList.get(position).getInstrumentType().equalsIgnoreCase("SeqStudioFlex") && icmaUtil.getBooleanFromPreferences("seychellesSecondaryViewEnabled", false))
                || (instrumentList.get(position).getInstrumentType().equalsIgnoreCase("SeqstudioFlexDX") && icmaUtil.getBooleanFromPreferences("seqstudioFlexDXSecondaryViewEnabled", false)&& instrumentList.get(position).isSecondaryViewPresent())) {
            seychelles_secview_ll = (LinearLayout) view.findViewById(R.id.seychelles_secondary_view);
            rotIma = (ImageView) view.findViewById(R.id.rotIma);
            itemUpperLayout = (LinearLayout) view.findViewById(R.id.itemUpperLayout);
            if (seychelles_secview_ll.getVisibility() == View.GONE) {
                updateSecondaryView(position);
                hideOtherSecondaryViews(rv, position, rotateOnContract);
                listenPrimaryViewClick(itemUpperLayout, seychelles_secview_ll, rotIma, rotateOnContract);
                seychelles_secview_ll.setVisibility(View.VISIBLE);
                rotIma.startAnimation(rotateOnExpand);
            }
            selectedSecondaryView = R.id.seychelles_secondary_view;
        }
    }

    /**
     * Matched by case-sensitive substring for the first six names, so a longer type containing one
     * of them also matches, and by exact case-insensitive comparison for the last. Tiles with
     * details collapse any open layout, then an offline one shows the zero-state dialog, live mode
     * starts a dial request, and demo mode, read from preferences here, opens bundled dial data.
     */
    private void handleAppletiniTile(int position, RecyclerView rv) {
             /*
        Condition to execute when Appletini and their subTypes
        */
        if (instrumentList.get(position).getInstrumentType().contains("APPLETINI")||
                instrumentList.get(position).getInstrumentType().contains("Appletini")||
                instrumentList.get(position).getInstrumentType().contains("GT_QPCR_SYSTEM")||
                instrumentList.get(position).getInstrumentType().contains("AT_QPCR_SYSTEM")||
                instrumentList.get(position).getInstrumentType().contains("RIO_QPCR_SYSTEM")||
                instrumentList.get(position).getInstrumentType().contains("PIC_QPCR_SYSTEM")||
                instrumentList.get(position).getInstrumentType().equalsIgnoreCase("PICANTO_96WELL_AFFORD_200UL")) {
            if (instrumentList.get(position).isDetailsPresent()) {
                hideOtherSecondaryViews(rv, position, rotateOnContract);
                if ("OFFLINE".equalsIgnoreCase(instrumentList.get(position).getIcmaInstrumentSubtitle())) {
                    FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ZeroStateDialogFragment alert = new ZeroStateDialogFragment();
                    alert.setImageName("Appletini");
                    alert.show(ft, "");
                } else if (!getContext().getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE).getBoolean("isDemoMode", false)) {
                    this.dialInitiationRequest = new DetailInitiationRequest();
                    this.dialInitiationRequest.setIcmaInstrumentDetail(instrumentList.get(position).getIcmaInstrumentDetail());
                    this.dialInitiationRequest.setIcmaInstrumentTitle(instrumentList.get(position).getIcmaInstrumentTitle());
                    this.dialInitiationRequest.setInstrumentId(instrumentList.get(position).getId());
                    // The block id is fixed at 1 for these tiles; the answer completes this
                    // request in onResponse(DialInfo).
                    this.dialInitiationRequest.setBlockId(1);
                    this.dialInitiationRequest.setInstrumentType(instrumentList.get(position).getInstrumentType());
                    magApi.setView(this);
                    magApi.getDialInfo(instrumentList.get(position).getId(), instrumentList.get(position).getInstrumentType(), 1, this.instrumentListView,0,true);


                } else {
                    populateDialInitiationRequest(true, position, 1, getContext().getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE).getString("registeredEmaiId", null), objectMapper.convertValue(icmaUtil.getDemoData(context.getResources().openRawResource(R.raw.dial)), DialInfo.class));
                }
            }
        }
    }
    /**
     * Same flow as handleAppletiniTile for two exact types, with its own offline image name.
     */
    private void handleSimpliAmpTile(int position, RecyclerView rv) {
             /*
        Condition to execute when SimpliAmp and their subTypes
        */
        if (("SIMPLIAMP".equalsIgnoreCase(instrumentList.get(position).getInstrumentType())) ||("SIMPLIAMP_PCR".equalsIgnoreCase(instrumentList.get(position).getInstrumentType()))) {
            if (instrumentList.get(position).isDetailsPresent()) {
                hideOtherSecondaryViews(rv, position, rotateOnContract);
                if ("OFFLINE".equalsIgnoreCase(instrumentList.get(position).getIcmaInstrumentSubtitle())) {
                    FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ZeroStateDialogFragment alert = new ZeroStateDialogFragment();
                    alert.setImageName("SIMPLIAMP");
                    alert.show(ft, "");
                } else if (!getContext().getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE).getBoolean("isDemoMode", false)) {
                    this.dialInitiationRequest = new DetailInitiationRequest();
                    this.dialInitiationRequest.setIcmaInstrumentDetail(instrumentList.get(position).getIcmaInstrumentDetail());
                    this.dialInitiationRequest.setIcmaInstrumentTitle(instrumentList.get(position).getIcmaInstrumentTitle());
                    this.dialInitiationRequest.setInstrumentId(instrumentList.get(position).getId());
                    this.dialInitiationRequest.setBlockId(1);
                    this.dialInitiationRequest.setInstrumentType(instrumentList.get(position).getInstrumentType());
                    magApi.setView(this);
                    magApi.getDialInfo(instrumentList.get(position).getId(), instrumentList.get(position).getInstrumentType(), 1, this.instrumentListView,0,true);


                } else {
                    populateDialInitiationRequest(true, position, 1, getContext().getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE).getString("registeredEmaiId", null), objectMapper.convertValue(icmaUtil.getDemoData(context.getResources().openRawResource(R.raw.dial)), DialInfo.class));
                }
            }
        }
    }

    /**
     * Same flow as handleAppletiniTile for three exact types, reusing that method's offline image
     * name.
     */
    private void handleMiniAmpTile(int position, RecyclerView rv) {
        /*
        Condition to execute Miniamp
        */
        if (("MiniAmp".equalsIgnoreCase(instrumentList.get(position).getInstrumentType()))||("MiniAmp_Plus".equalsIgnoreCase(instrumentList.get(position).getInstrumentType()))||("VeritiPro".equalsIgnoreCase(instrumentList.get(position).getInstrumentType()))) {
            if (instrumentList.get(position).isDetailsPresent()) {
                hideOtherSecondaryViews(rv, position, rotateOnContract);
                if ("OFFLINE".equalsIgnoreCase(instrumentList.get(position).getIcmaInstrumentSubtitle())) {
                    FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ZeroStateDialogFragment alert = new ZeroStateDialogFragment();
                    alert.setImageName("Appletini");
                    alert.show(ft, "");
                } else if (!getContext().getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE).getBoolean("isDemoMode", false)) {
                    this.dialInitiationRequest = new DetailInitiationRequest();
                    this.dialInitiationRequest.setIcmaInstrumentDetail(instrumentList.get(position).getIcmaInstrumentDetail());
                    this.dialInitiationRequest.setIcmaInstrumentTitle(instrumentList.get(position).getIcmaInstrumentTitle());
                    this.dialInitiationRequest.setInstrumentId(instrumentList.get(position).getId());
                    this.dialInitiationRequest.setBlockId(1);
                    this.dialInitiationRequest.setInstrumentType(instrumentList.get(position).getInstrumentType());
                    magApi.setView(this);
                    magApi.getDialInfo(instrumentList.get(position).getId(), instrumentList.get(position).getInstrumentType(), 1, this.instrumentListView,0,true);


                } else {
                    populateDialInitiationRequest(true, position, 1, getContext().getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE).getString("registeredEmaiId", null), objectMapper.convertValue(icmaUtil.getDemoData(context.getResources().openRawResource(R.raw.dial)), DialInfo.class));
                }
            }
        }
    }

    /**
     * Expands only; detail navigation is bound to the secondary layout through
     * listenEvosSecondaryViewClick at expansion time.
     */
    private void handleMicroscopeTile(int position, RecyclerView rv, View view) {
         /*
        Condition to execute Evos
        */
        if (instrumentList.get(position).getInstrumentType().equalsIgnoreCase("MICROSCOPE") && instrumentList.get(position).isSecondaryViewPresent()) {
            microscopeSecLayout = (LinearLayout) view.findViewById(R.id.evos_ll);
            rotIma = (ImageView) view.findViewById(R.id.rotIma);
            itemUpperLayout = (LinearLayout) view.findViewById(R.id.itemUpperLayout);
            if (microscopeSecLayout.getVisibility() == View.GONE) {
                updateSecondaryView(position);
                hideOtherSecondaryViews(rv, position, rotateOnContract);
                microscopeSecLayout.setVisibility(View.VISIBLE);
                rotIma.startAnimation(rotateOnExpand);
                listenPrimaryViewClick(itemUpperLayout, microscopeSecLayout, rotIma, rotateOnContract);
                //redirect to the details screen on clicking the EVOS secondary view
                listenEvosSecondaryViewClick(microscopeSecLayout, position, rv);
            }
            selectedSecondaryView = R.id.evos_ll;
        }
    }

    /**
     * Expands the tile and binds the collapse listener; the secondary layout opens details through
     * listenMassSpecSecondaryViewClick, bound only when the status at expansion time allows it.
     */
    private void handleMassspecTile(int position, RecyclerView rv, View view) {
        /*
        Condition to execute when Mass_spec or some other type and handling Primary and Secondary View Click Listener
        */
        if ((instrumentList.get(position).getInstrumentType().equalsIgnoreCase("Mass_spec")) || (instrumentList.get(position).getInstrumentType().equalsIgnoreCase("LsmsMassSpec"))) {
            if (instrumentList.get(position).isSecondaryViewPresent()) {

                massSpecLayout = (LinearLayout) view.findViewById(R.id.massspec_secdial);
                rotIma = (ImageView) view.findViewById(R.id.rotIma);
                itemUpperLayout = (LinearLayout) view.findViewById(R.id.itemUpperLayout);
                if (massSpecLayout.getVisibility() == View.GONE) {
                    updateSecondaryView(position);
                    hideOtherSecondaryViews(rv, position, rotateOnContract);
                    massSpecLayout.setVisibility(View.VISIBLE);
                    rotIma.startAnimation(rotateOnExpand);
                    listenPrimaryViewClick(itemUpperLayout, massSpecLayout, rotIma, rotateOnContract);
                /*
                * The secondary view is not clickable when the status is UNKNOWN or DISABLED.
                * */
                    if (!instrumentList.get(position).getIcmaInstrumentSubtitle().equalsIgnoreCase("UNKNOWN") && !instrumentList.get(position).getIcmaInstrumentSubtitle().equalsIgnoreCase("DISABLED")) {
                        listenMassSpecSecondaryViewClick(massSpecLayout, 0, position);
                    }
                }
                selectedSecondaryView = R.id.massspec_secdial;
            }
        }
    }

    private void handleCSMTile(int position, RecyclerView rv, View view) {
        // findByName gives null for a type it does not know, and both blocks below then do
        // nothing.
        InstrumentTypes deviceType = InstrumentTypes.findByName(this.instrumentList.get(position).getInstrumentType());
        // The enum name decides the layout: MODBOX and CSM use ult_ll, INCUBATOR uses
        // incubator_ll, and the two tests exclude each other. Both open details through
        // listenUltSecondaryViewClick, which reads metric data from metricDetailsMap.
        if (deviceType!= null && (deviceType.name().equalsIgnoreCase("MODBOX")||deviceType.name().equalsIgnoreCase("CSM"))){
            if (instrumentList.get(position).isSecondaryViewPresent()) {

                ultSecondaryLL = (LinearLayout) view.findViewById(R.id.ult_ll);
                rotIma = (ImageView) view.findViewById(R.id.rotIma);
                itemUpperLayout = (LinearLayout) view.findViewById(R.id.itemUpperLayout);
                if (ultSecondaryLL.getVisibility() == View.GONE) {
                    updateSecondaryView(position);
                    hideOtherSecondaryViews(rv, position, rotateOnContract);
                    ultSecondaryLL.setVisibility(View.VISIBLE);
                    rotIma.startAnimation(rotateOnExpand);
                    listenPrimaryViewClick(itemUpperLayout, ultSecondaryLL, rotIma, rotateOnContract);
                    //redirect to the ULT details screen on clicking ULT secondary view
                    listenUltSecondaryViewClick(ultSecondaryLL, position, rv);
                }
                selectedSecondaryView = R.id.ult_ll;
            }
        }if (deviceType!= null && deviceType.name().equalsIgnoreCase("INCUBATOR")) {
            if (instrumentList.get(position).isSecondaryViewPresent()) {
                rotIma =  view.findViewById(R.id.rotIma);
                incubator_ll =  view.findViewById(R.id.incubator_ll);
                itemUpperLayout = (LinearLayout) view.findViewById(R.id.itemUpperLayout);
                if (incubator_ll.getVisibility() == View.GONE) {
                    updateSecondaryView(position);
                    hideOtherSecondaryViews(rv, position, rotateOnContract);
                    incubator_ll.setVisibility(View.VISIBLE);
                    listenPrimaryViewClick(itemUpperLayout, incubator_ll, rotIma, rotateOnContract);
                    //redirect to the ULT details screen on clicking ULT secondary view
                    listenUltSecondaryViewClick(incubator_ll, position, rv);
                    rotIma.startAnimation(rotateOnExpand);
                }
                selectedSecondaryView = R.id.incubator_ll;
            }
        }
    }

    private void handleMuskyTile(int position, RecyclerView rv, View view) {
         /*
        Condition to execute MuskyList
        */
        if (instrumentList.get(position).getInstrumentType().equalsIgnoreCase("MultiskanSky") ||
                instrumentList.get(position).getInstrumentType().equalsIgnoreCase("accuSkanSky")) {

            // The views are looked up before the secondary-view check; without a secondary view
            // nothing else happens.
            muskySecLayout = (LinearLayout) view.findViewById(R.id.musky_ll);
            rotIma = (ImageView) view.findViewById(R.id.rotIma);
            itemUpperLayout = (LinearLayout) view.findViewById(R.id.itemUpperLayout);
            if (instrumentList.get(position).isSecondaryViewPresent()) {
                if (muskySecLayout.getVisibility() == View.GONE) {
                    updateSecondaryView(position);
                    hideOtherSecondaryViews(rv, position, rotateOnContract);
                    listenPrimaryViewClick(itemUpperLayout, muskySecLayout, rotIma, rotateOnContract);
                    listenEmptyLowerLayoutClick(muskySecLayout, position, 0);

                    muskySecLayout.setVisibility(View.VISIBLE);
                    rotIma.startAnimation(rotateOnExpand);

                }
                selectedSecondaryView = R.id.musky_ll;
            }
        }
    }

    private void handleSkyhighTile(int position, RecyclerView rv, View view) {
         /*
        Condition to execute  Skyhigh
        */
        if (instrumentList.get(position).getInstrumentType().equalsIgnoreCase("Skyhigh")) {
            // Expand-only tile: no detail listener is bound on its secondary layout.
            skyhighSecondaryLayout = (LinearLayout) view.findViewById(R.id.skyhigh_linear_layout);
            rotIma = (ImageView) view.findViewById(R.id.rotIma);
            itemUpperLayout = (LinearLayout) view.findViewById(R.id.itemUpperLayout);
            if (instrumentList.get(position).isSecondaryViewPresent()) {
                if (skyhighSecondaryLayout.getVisibility() == View.GONE) {
                    updateSecondaryView(position);
                    hideOtherSecondaryViews(rv, position, rotateOnContract);
                    listenPrimaryViewClick(itemUpperLayout, skyhighSecondaryLayout, rotIma, rotateOnContract);
                    skyhighSecondaryLayout.setVisibility(View.VISIBLE);
                    rotIma.startAnimation(rotateOnExpand);
                }
                selectedSecondaryView = R.id.skyhigh_linear_layout;
            }
        }
    }

    private void handleAzureTile(int position, RecyclerView rv, View view) {
         /*
        Condition to execute Azure
        */
        if (instrumentList.get(position).getInstrumentType().equalsIgnoreCase("Azure")) {

            // Expands and binds the collapse listener plus listenEmptyLowerLayoutClick, which
            // registers a click listener on the secondary layout itself.
            azureSecLayout = (LinearLayout) view.findViewById(R.id.azure_ll);
            rotIma = (ImageView) view.findViewById(R.id.rotIma);
            itemUpperLayout = (LinearLayout) view.findViewById(R.id.itemUpperLayout);
            if (instrumentList.get(position).isSecondaryViewPresent()) {
                if (azureSecLayout.getVisibility() == View.GONE) {
                    updateSecondaryView(position);
                    hideOtherSecondaryViews(rv, position, rotateOnContract);
                    listenPrimaryViewClick(itemUpperLayout, azureSecLayout, rotIma, rotateOnContract);
                    listenEmptyLowerLayoutClick(azureSecLayout, position, 0);
                    azureSecLayout.setVisibility(View.VISIBLE);
                    rotIma.startAnimation(rotateOnExpand);
                }
                selectedSecondaryView = R.id.azure_ll;
            }
        }
    }

    private void handleNanoDropTile(int position, RecyclerView rv, View view) {
         /*
        Condition to execute NanoDrop
        */
        if (instrumentList.get(position).getInstrumentType().equalsIgnoreCase("NanodropOne")) {
            if (instrumentList.get(position).isSecondaryViewPresent()) {
                nanoSecLayout = (LinearLayout) view.findViewById(R.id.nano_ll);
                rotIma = (ImageView) view.findViewById(R.id.rotIma);
                itemUpperLayout = (LinearLayout) view.findViewById(R.id.itemUpperLayout);
                if (nanoSecLayout.getVisibility() == View.GONE) {
                    updateSecondaryView(position);
                    hideOtherSecondaryViews(rv, position, rotateOnContract);
                    listenPrimaryViewClick(itemUpperLayout, nanoSecLayout, rotIma, rotateOnContract);
                    listenEmptyLowerLayoutClick(nanoSecLayout, position, 0);
                    nanoSecLayout.setVisibility(View.VISIBLE);
                    rotIma.startAnimation(rotateOnExpand);
                }
                selectedSecondaryView = R.id.nano_ll;
            }
        }
    }

    private void handleNicoletTile(int position, RecyclerView rv, View view) {
         /*
        Condition to execute Nicolet
        */
        if (instrumentList.get(position).getInstrumentType().equalsIgnoreCase("IS5") ||
                instrumentList.get(position).getInstrumentType().equalsIgnoreCase("IS10")
                || instrumentList.get(position).getInstrumentType().equalsIgnoreCase("IS50")) {
            if (instrumentList.get(position).isSecondaryViewPresent()) {

                nicoletSecLayout = (LinearLayout) view.findViewById(R.id.nicolet_ll);
                rotIma = (ImageView) view.findViewById(R.id.rotIma);
                itemUpperLayout = (LinearLayout) view.findViewById(R.id.itemUpperLayout);
                if (nicoletSecLayout.getVisibility() == View.GONE) {
                    updateSecondaryView(position);
                    hideOtherSecondaryViews(rv, position, rotateOnContract);
                    listenPrimaryViewClick(itemUpperLayout, nicoletSecLayout, rotIma, rotateOnContract);
                    listenEmptyLowerLayoutClick(nicoletSecLayout, position, 0);
                    nicoletSecLayout.setVisibility(View.VISIBLE);
                    rotIma.startAnimation(rotateOnExpand);
                }
                selectedSecondaryView = R.id.nicolet_ll;
            }
        }
    }

    private void handleRevosTile(int position, RecyclerView rv, View view) {
        /*
        Condition to execute Revos
        */
        if ("Revos".equalsIgnoreCase(instrumentList.get(position).getInstrumentType())) {
            if (instrumentList.get(position).isSecondaryViewPresent()) {

                revosSecLayout = (LinearLayout) view.findViewById(R.id.revos_ll);
                rotIma = (ImageView) view.findViewById(R.id.rotIma);
                itemUpperLayout = (LinearLayout) view.findViewById(R.id.itemUpperLayout);
                if (revosSecLayout.getVisibility() == View.GONE) {
                    updateSecondaryView(position);
                    hideOtherSecondaryViews(rv, position, rotateOnContract);
                    listenPrimaryViewClick(itemUpperLayout, revosSecLayout, rotIma, rotateOnContract);
                    listenEmptyLowerLayoutClick(revosSecLayout, position, 0);
                    revosSecLayout.setVisibility(View.VISIBLE);
                    rotIma.startAnimation(rotateOnExpand);
                }
                selectedSecondaryView = R.id.revos_ll;
            }
        }
    }
    private void handleGeneTitanTile(int position, RecyclerView rv, View view) {
        /*
        Condition to execute GeneTitan
        */
        if ("GeneTitan".equalsIgnoreCase(instrumentList.get(position).getInstrumentType())) {
            if (instrumentList.get(position).isSecondaryViewPresent()) {
                geneTitanSecLayout = (LinearLayout) view.findViewById(R.id.gene_ll);
                rotIma = (ImageView) view.findViewById(R.id.rotIma);
                itemUpperLayout = (LinearLayout) view.findViewById(R.id.itemUpperLayout);
                if (geneTitanSecLayout.getVisibility() == View.GONE) {
                    updateSecondaryView(position);
                    hideOtherSecondaryViews(rv, position, rotateOnContract);
                    listenPrimaryViewClick(itemUpperLayout, geneTitanSecLayout, rotIma, rotateOnContract);
                    listenEmptyLowerLayoutClick(geneTitanSecLayout, position, 0);
                    geneTitanSecLayout.setVisibility(View.VISIBLE);
                    rotIma.startAnimation(rotateOnExpand);
                }
                selectedSecondaryView = R.id.gene_ll;
            }
        }
    }

    private void handleGCS3000Tile(int position, RecyclerView rv, View view) {
        /*
        Condition to execute GCS3000
        */
        if ("GCS3000".equalsIgnoreCase(instrumentList.get(position).getInstrumentType())) {
            if (instrumentList.get(position).isSecondaryViewPresent()) {
                gcs3000SecLayout = (LinearLayout) view.findViewById(R.id.gcs3000_ll);
                rotIma = (ImageView) view.findViewById(R.id.rotIma);
                itemUpperLayout = (LinearLayout) view.findViewById(R.id.itemUpperLayout);
                if (gcs3000SecLayout.getVisibility() == View.GONE) {
                    updateSecondaryView(position);
                    hideOtherSecondaryViews(rv, position, rotateOnContract);
                    listenPrimaryViewClick(itemUpperLayout, gcs3000SecLayout, rotIma, rotateOnContract);
                    listenEmptyLowerLayoutClick(gcs3000SecLayout, position, 0);
                    gcs3000SecLayout.setVisibility(View.VISIBLE);
                    rotIma.startAnimation(rotateOnExpand);
                }
                selectedSecondaryView = R.id.gcs3000_ll;
            }
        }
    }

    private void handleARLSecondaryView(int position, RecyclerView rv, View view) {
        /*
        Condition to execute ARL
        */
        if ("ARL_9900".equalsIgnoreCase(instrumentList.get(position).getInstrumentType()) ||
                "ARL_PerformX".equalsIgnoreCase(instrumentList.get(position).getInstrumentType())) {
            //check for secondary view for ARL
            if (instrumentList.get(position).isSecondaryViewPresent()) {
                arlSecondaryLayout = (LinearLayout) view.findViewById(R.id.arl_linear_layout);
                rotIma = (ImageView) view.findViewById(R.id.rotIma);
                itemUpperLayout = (LinearLayout) view.findViewById(R.id.itemUpperLayout);
                //Initially the secondary layout is not visible and hence the layout is made visible here.
                if (arlSecondaryLayout.getVisibility() == View.GONE) {
                    updateSecondaryView(position);
                    hideOtherSecondaryViews(rv, position, rotateOnContract);
                    listenPrimaryViewClick(itemUpperLayout, arlSecondaryLayout, rotIma, rotateOnContract);
                    listenEmptyLowerLayoutClick(arlSecondaryLayout, position, 0);
                    arlSecondaryLayout.setVisibility(View.VISIBLE);
                    rotIma.startAnimation(rotateOnExpand);
                }
                selectedSecondaryView = R.id.arl_linear_layout;
            }
        }
    }

    private void handelGeneTitan_standaloneTile(int position, RecyclerView rv, View view) {
        /*
        Condition to execute GeneTitan-standalone
        */
        if ("Genetitan_standalone".equalsIgnoreCase(instrumentList.get(position).getInstrumentType())) {
            if (instrumentList.get(position).isSecondaryViewPresent()) {

                geneTitan_standalone_SecLayout = (LinearLayout) view.findViewById(R.id.gene_stand_ll);
                rotIma = (ImageView) view.findViewById(R.id.rotIma);
                itemUpperLayout = (LinearLayout) view.findViewById(R.id.itemUpperLayout);
                if (geneTitan_standalone_SecLayout.getVisibility() == View.GONE) {
                    updateSecondaryView(position);
                    hideOtherSecondaryViews(rv, position, rotateOnContract);
                    listenPrimaryViewClick(itemUpperLayout, geneTitan_standalone_SecLayout, rotIma, rotateOnContract);
                    listenEmptyLowerLayoutClick(geneTitan_standalone_SecLayout, position, 0);
                    geneTitan_standalone_SecLayout.setVisibility(View.VISIBLE);
                    rotIma.startAnimation(rotateOnExpand);
                }
                selectedSecondaryView = R.id.gene_stand_ll;
            }
        }
    }

    private void handleGATile(int position, RecyclerView rv, View view) {
        /*
        Condition to execute Genetic Analyzer
        */
        if ((instrumentList.get(position).getInstrumentType().equalsIgnoreCase("3500_Genetic_Analyzer")) || (instrumentList.get(position).getInstrumentType().equalsIgnoreCase("Genetic_Analyzer"))) {
            if (instrumentList.get(position).isSecondaryViewPresent()) {
                gaSecLayout = (LinearLayout) view.findViewById(R.id.ga_secdial);
                rotIma = (ImageView) view.findViewById(R.id.rotIma);
                itemUpperLayout = (LinearLayout) view.findViewById(R.id.itemUpperLayout);
                if (gaSecLayout.getVisibility() == View.GONE) {
                    updateSecondaryView(position);
                    // The collapse listener is bound before hideOtherSecondaryViews runs, unlike
                    // the other tiles; this row's layout is still GONE at that point, so the scan
                    // leaves it alone and the order makes no difference.
                    listenPrimaryViewClick(itemUpperLayout, gaSecLayout, rotIma, rotateOnContract);
                    hideOtherSecondaryViews(rv, position, rotateOnContract);
                    gaSecLayout.setVisibility(View.VISIBLE);
                    rotIma.startAnimation(rotateOnExpand);
                }
                selectedSecondaryView = R.id.ga_secdial;
            }
        }
    }

    /**
     * Tiles with details: offline shows the zero-state dialog; live mode opens the detail screen
     * directly with the row subtitle as status, without a dial request; demo mode opens bundled
     * dial data with block 1. Both non-offline paths also post an analytics event with the
     * principal id and device id held statically by SlidingScreenActivity.
     */
    private void handleG2ITile(int position, RecyclerView rv) {
        /*
        Condition to execute G2Imager
        */
        if ((instrumentList.get(position).getInstrumentType().equalsIgnoreCase("G2IMAGER_CHEMI"))
                || (instrumentList.get(position).getInstrumentType().equalsIgnoreCase("G2IMAGER_CHEMIFLUORO")) || (instrumentList.get(position).getInstrumentType().equalsIgnoreCase("G2IMAGER"))) {
            if (instrumentList.get(position).isDetailsPresent()) {
                hideOtherSecondaryViews(rv, position, rotateOnContract);
                if ("OFFLINE".equalsIgnoreCase(instrumentList.get(position).getIcmaInstrumentSubtitle())) {
                    FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ZeroStateDialogFragment alert = new ZeroStateDialogFragment();
                    alert.setImageName("Appletini");
                    alert.show(ft, "");
                } else if (!getContext().getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE).getBoolean("isDemoMode", false)) {
                    DetailInitiationRequest detailInitiationRequest = new DetailInitiationRequest();
                    detailInitiationRequest.setInstrumentId(instrumentList.get(position).getId());
                    detailInitiationRequest.setInstrumentType(instrumentList.get(position).getInstrumentType());
                    detailInitiationRequest.setIcmaInstrumentTitle(instrumentList.get(position).getIcmaInstrumentTitle());
                    detailInitiationRequest.setStatus(instrumentList.get(position).getIcmaInstrumentSubtitle());
                    Intent intent = new Intent(context, SlidingScreenActivity.class);
                    intent.putExtra("detailInitiationRequest", detailInitiationRequest);
                    context.startActivity(intent);
                    HashMap<String, String> strMap = new HashMap<String, String>();
                    strMap.put("principalId",SlidingScreenActivity.principalId);
                    strMap.put("UDID",SlidingScreenActivity.UDID);
                    PostCustomEvent.postEvent("G2IDetails",strMap);
                } else {
                    populateDialInitiationRequest(true, position, 1, getContext().getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE).getString("registeredEmaiId", null), objectMapper.convertValue(icmaUtil.getDemoData(context.getResources().openRawResource(R.raw.dial)), DialInfo.class));
                    HashMap<String, String> strMap = new HashMap<String, String>();
                    strMap.put("principalId",SlidingScreenActivity.principalId);
                    strMap.put("UDID",SlidingScreenActivity.UDID);
                    PostCustomEvent.postEvent("G2IDetailsDemo",strMap);
                }
            }
        }
    }

    /**
     * Same three outcomes as the dial tiles, but demo is tested before live; the live path
     * prepares dialInitiationRequest for block 1 and posts its analytics event right after issuing
     * the request, before the answer arrives.
     */
    private void handleMonarchTile(int position, RecyclerView rv) {
        if ((instrumentList.get(position).getInstrumentType().equalsIgnoreCase("Monarch") || instrumentList.get(position).getInstrumentType().equalsIgnoreCase("SeqStudio"))) {
            if (instrumentList.get(position).isDetailsPresent()) {
                hideOtherSecondaryViews(rv, position, rotateOnContract);
                if ("OFFLINE".equalsIgnoreCase(instrumentList.get(position).getIcmaInstrumentSubtitle())) {
                    FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ZeroStateDialogFragment alert = new ZeroStateDialogFragment();
                    alert.setImageName("monarch");
                    alert.show(ft, "");
                } else if (getContext().getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE).getBoolean("isDemoMode", false)) {
                    populateDialInitiationRequest(true, position, 1, getContext().getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE).getString("registeredEmaiId", null), objectMapper.convertValue(icmaUtil.getDemoData(context.getResources().openRawResource(R.raw.dial)), DialInfo.class));
                    HashMap<String, String> strMap = new HashMap<String, String>();
                    strMap.put("principalId",SlidingScreenActivity.principalId);
                    strMap.put("UDID",SlidingScreenActivity.UDID);
                    PostCustomEvent.postEvent("MonarchDetailsDemo",strMap);
                } else {
                    this.dialInitiationRequest = new DetailInitiationRequest();
                    this.dialInitiationRequest.setIcmaInstrumentDetail(instrumentList.get(position).getIcmaInstrumentDetail());
                    this.dialInitiationRequest.setIcmaInstrumentTitle(instrumentList.get(position).getIcmaInstrumentTitle());
                    this.dialInitiationRequest.setInstrumentId(instrumentList.get(position).getId());
                    this.dialInitiationRequest.setBlockId(1);
                    this.dialInitiationRequest.setInstrumentType(instrumentList.get(position).getInstrumentType());
                    magApi.setView(this);
                    magApi.getDialInfo(instrumentList.get(position).getId(), instrumentList.get(position).getInstrumentType(), 1, this.instrumentListView,0,true);
                    HashMap<String, String> strMap = new HashMap<String, String>();
                    strMap.put("principalId",SlidingScreenActivity.principalId);
                    strMap.put("UDID",SlidingScreenActivity.UDID);
                    PostCustomEvent.postEvent("MonarchDetails",strMap);
                }
            }
        }

    }
    private void handleKFTile(int position, RecyclerView rv, View view) {
        /*
        Condition to execute Kingfisher-Plus
        */
        if (instrumentList.get(position).getInstrumentType().equalsIgnoreCase("Kingfisher_Plus")) {

            // The views are looked up before the secondary-view check; without a secondary view
            // nothing else happens.
            kfSecLayout = (LinearLayout) view.findViewById(R.id.kf_ll);
            rotIma = (ImageView) view.findViewById(R.id.rotIma);
            itemUpperLayout = (LinearLayout) view.findViewById(R.id.itemUpperLayout);
            if (instrumentList.get(position).isSecondaryViewPresent()) {
                if (kfSecLayout.getVisibility() == View.GONE) {
                    updateSecondaryView(position);
                    hideOtherSecondaryViews(rv, position, rotateOnContract);
                    listenPrimaryViewClick(itemUpperLayout, kfSecLayout, rotIma, rotateOnContract);
                    listenEmptyLowerLayoutClick(kfSecLayout, position, 0);
                    kfSecLayout.setVisibility(View.VISIBLE);
                    rotIma.startAnimation(rotateOnExpand);
                }
                selectedSecondaryView = R.id.kf_ll;
            }
        }
    }
    private void handleBSCTile(int position, RecyclerView rv, View view) {
        /*
        Condition to execute BioSafety Cabinet
        */
        if (instrumentList.get(position).getInstrumentType().equalsIgnoreCase("BSC")) {
            if (instrumentList.get(position).isSecondaryViewPresent()) {

                bscSecondaryLayout = (LinearLayout) view.findViewById(R.id.bsc_linear_layout);
                rotIma = (ImageView) view.findViewById(R.id.rotIma);
                itemUpperLayout = (LinearLayout) view.findViewById(R.id.itemUpperLayout);
                if (bscSecondaryLayout.getVisibility() == View.GONE) {
                    updateSecondaryView(position);
                    hideOtherSecondaryViews(rv, position, rotateOnContract);
                    listenPrimaryViewClick(itemUpperLayout, bscSecondaryLayout, rotIma, rotateOnContract);
                    bscSecondaryLayout.setVisibility(View.VISIBLE);
                    rotIma.startAnimation(rotateOnExpand);
                }
                selectedSecondaryView = R.id.bsc_linear_layout;
            }
        }
    }
    private void handleBalanceTile(int position, RecyclerView rv) {
         /*
        Condition to execute Balance
        */
        if (("Balance".equalsIgnoreCase(instrumentList.get(position).getInstrumentType()))) {
            if (instrumentList.get(position).isDetailsPresent()) {
                hideOtherSecondaryViews(rv, position, rotateOnContract);
                DetailInitiationRequest detailInitiationRequest = new DetailInitiationRequest();
                detailInitiationRequest.setInstrumentId(instrumentList.get(position).getId());
                detailInitiationRequest.setIcmaInstrumentTitle(instrumentList.get(position).getIcmaInstrumentTitle());
                detailInitiationRequest.setIcmaInstrumentDetail(instrumentList.get(position).getIcmaInstrumentDetail());
                detailInitiationRequest.setInstrumentType(instrumentList.get(position).getInstrumentType());
                String username = icmaSharedPreferences.getString("registeredEmaiId", null);
                detailInitiationRequest.setUsername(username);
                Intent intent = new Intent(context, SlidingScreenActivity.class);
                intent.putExtra("detailInitiationRequest", detailInitiationRequest);
                context.startActivity(intent);
            }
        }
    }

    private void handleGenericFileBasedDevice(int position, RecyclerView rv) {
         /*
        Condition to execute Generic_File_Based_Device
        */
        if (("Generic_File_Based_Device".equalsIgnoreCase(instrumentList.get(position).getInstrumentType()))) {
            if (instrumentList.get(position).isDetailsPresent()) {
                hideOtherSecondaryViews(rv, position, rotateOnContract);
                DetailInitiationRequest detailInitiationRequest = new DetailInitiationRequest();
                detailInitiationRequest.setInstrumentId(instrumentList.get(position).getId());
                detailInitiationRequest.setIcmaInstrumentTitle(instrumentList.get(position).getIcmaInstrumentTitle());
                detailInitiationRequest.setIcmaInstrumentDetail(instrumentList.get(position).getIcmaInstrumentDetail());
                detailInitiationRequest.setInstrumentType(instrumentList.get(position).getInstrumentType());
                String username = icmaSharedPreferences.getString("registeredEmaiId", null);
                detailInitiationRequest.setUsername(username);
                Intent intent = new Intent(context, SlidingScreenActivity.class);
                intent.putExtra("detailInitiationRequest", detailInitiationRequest);
                context.startActivity(intent);
            }
        }
    }

    private void handleCytometerSecondaryView(int position, RecyclerView rv, View view) {
        // Expand-only; the type and the secondary-view flag are tested together, and the arrow
        // animates after the collapse listener is bound.
        if (instrumentList.get(position).getInstrumentType().equalsIgnoreCase("Cytometer") && instrumentList.get(position).isSecondaryViewPresent()) {
            cytometerSecondaryLayout = (LinearLayout) view.findViewById(R.id.cytometer_linear_layout);
            rotIma = view.findViewById(R.id.rotIma);
            itemUpperLayout = (LinearLayout) view.findViewById(R.id.itemUpperLayout);
            if (cytometerSecondaryLayout.getVisibility() == View.GONE) {
                updateSecondaryView(position);
                hideOtherSecondaryViews(rv, position, rotateOnContract);
                cytometerSecondaryLayout.setVisibility(View.VISIBLE);
                listenPrimaryViewClick(itemUpperLayout, cytometerSecondaryLayout, rotIma, rotateOnContract);
                rotIma.startAnimation(rotateOnExpand);
            }
            selectedSecondaryView = R.id.cytometer_linear_layout;
        }
    }

    private void handleInsightSecondaryView(int position, RecyclerView rv, View view) {
        // Eleven exact types share the insight layout; details open through
        // listenInsightSecondaryViewClick.
        if ((instrumentList.get(position).getInstrumentType().equalsIgnoreCase("INSIGHT") ||
                instrumentList.get(position).getInstrumentType().equalsIgnoreCase("DLC_ULT") ||
                instrumentList.get(position).getInstrumentType().equalsIgnoreCase("DLC_Freezer") ||
                instrumentList.get(position).getInstrumentType().equalsIgnoreCase("DLC_Refrigerator") ||
                instrumentList.get(position).getInstrumentType().equalsIgnoreCase("DLC_Incubator") ||
                instrumentList.get(position).getInstrumentType().equalsIgnoreCase("DLC_SensorGroup") ||
                instrumentList.get(position).getInstrumentType().equalsIgnoreCase("LE_ULT") ||
                instrumentList.get(position).getInstrumentType().equalsIgnoreCase("LE_Freezer") ||
                instrumentList.get(position).getInstrumentType().equalsIgnoreCase("LE_Refrigerator") ||
                instrumentList.get(position).getInstrumentType().equalsIgnoreCase("LE_Incubator") ||
                instrumentList.get(position).getInstrumentType().equalsIgnoreCase("LE_SensorGroup")) && instrumentList.get(position).isSecondaryViewPresent()) {
            insightSecondaryLayout = (LinearLayout) view.findViewById(R.id.insight_linear_layout);
            rotIma = view.findViewById(R.id.rotIma);
            itemUpperLayout = (LinearLayout) view.findViewById(R.id.itemUpperLayout);
            if (insightSecondaryLayout.getVisibility() == View.GONE) {
                updateSecondaryView(position);
                hideOtherSecondaryViews(rv, position, rotateOnContract);
                listenPrimaryViewClick(itemUpperLayout, insightSecondaryLayout, rotIma, rotateOnContract);
                listenInsightSecondaryViewClick(insightSecondaryLayout, position);
                insightSecondaryLayout.setVisibility(View.VISIBLE);
                rotIma.startAnimation(rotateOnExpand);
            }
            selectedSecondaryView = R.id.insight_linear_layout;
        }
    }

    /**
     * Makes a tap on the upper part of an expanded tile collapse it, in two steps unless
     * lastSelectedSecondaryView already names this layout. Trace: lastSelectedSecondaryView is -1
     * and layout A is open; the first tap sets it to selectedSecondaryView, which is A, and the
     * second tap matches and collapses A. If hideOtherSecondaryViews last collapsed a layout with
     * A's id in another row, the value already matches and one tap collapses.
     */
    private void listenPrimaryViewClick(LinearLayout itemUpperLayout, LinearLayout secondary_ll, View rotIma, Animation clo_a) {
        itemUpperLayout.setOnClickListener((View closePrimaryLayout) -> {

            if (secondary_ll.getVisibility() == View.VISIBLE) {
                if (lastSelectedSecondaryView == secondary_ll.getId()) {
                    secondary_ll.setVisibility(View.GONE);
                    rotIma.startAnimation(clo_a);
                    // setOnClickListener(null) does not clear the clickable flag that registering
                    // a listener set, so it is cleared explicitly; the next expansion registers a
                    // new listener.
                    itemUpperLayout.setOnClickListener(null);
                    itemUpperLayout.setClickable(false);
                } else {
                    // Arms the collapse: the next tap on this tile matches as long as no other
                    // layout is expanded or collapsed in between.
                    lastSelectedSecondaryView = selectedSecondaryView;
                }
            }
        });
    }
}
