/*
 * Shows the live status of one plate position of an instrument in a main panel, with the other
 * plates on three side buttons. onCreateView takes the DetailInitiationRequest from
 * SlidingScreenActivity and asks MAGApi for all plate details. Each onResponse rebuilds allPlates
 * and, on the UI thread, showPlateDetails draws selectedPlate, reorders plateNames and binds the
 * side buttons. Between onResume and onPause a java.util.Timer repeats the request every
 * POLLING_TIME seconds, and a CountDownTimer ticks the remaining run time between polls. Taps open
 * the injection list, a raw plot or a notification dialog, each carrying the shared request.
 */
package com.brironia.icma_android.seqstudioflex.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.brironia.icma_android.R;
import com.brironia.icma_android.activity.SlidingScreenActivity;
import com.brironia.icma_android.analytics.PostCustomEvent;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.application.ICMAView;
import com.brironia.icma_android.login.activity.LoginActivity;
import com.brironia.icma_android.model.DetailInitiationRequest;
import com.brironia.icma_android.model.InjectionsAndWells;
import com.brironia.icma_android.model.PlateDetails;
import com.brironia.icma_android.model.SeqStudioFlexInjectionGroupItem;
import com.brironia.icma_android.model.SeqStudioFlexInjectionListItem;
import com.brironia.icma_android.model.SeqstudioFlexDxNotification;
import com.brironia.icma_android.network.MAGApi;
import com.brironia.icma_android.seqstudioflex.adapter.SeqStudioFlexDxNotificationRecyclerAdapter;
import com.brironia.icma_android.seqstudioflex.presenter.SeqStudioFlexPlateDetailsView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

/**
 * Both view interfaces are served by the fragment itself: seqStudioFlexPlateDetailsView and
 * icmaView are set to this and handed to MAGApi. Plate data comes back through onResponse, and
 * loader and banner requests through the ICMAView methods near the end of the class.
 */
public class SeqStudioFlexPlateDetailsFragment extends Fragment implements SeqStudioFlexPlateDetailsView, ICMAView {

    /**
     * newInstance stores its message in the fragment arguments under this key.
     */
    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";

    private LinearLayout plate_a_details_nav_layout;
    private LinearLayout plate_b_details_nav_layout;
    private LinearLayout plate_c_details_nav_layout;

    private TextView plate_a_details_nav_name;
    private TextView plate_b_details_nav_name;
    private TextView plate_c_details_nav_name;

    private LinearLayout plate_details_ll;
    private TextView plate_details_heading_plate_name;
    private TextView plate_details_heading_plate_status;

    private LinearLayout plate_details_time_ll;
    private LinearLayout plate_details_injection_ll;
    private LinearLayout plate_details_run_ll;
    private LinearLayout plate_details_user_ll;
    private LinearLayout plate_details_heading_ll;
    private LinearLayout plate_details_estimated_time_ll;
    private LinearLayout plate_details_experimentname_ll;
    private LinearLayout run_qc_caution_count_layout;
    private LinearLayout run_qc_error_count_layout;
    private LinearLayout run_qc_good_count_layout;

    private TextView seqstudioflex_injections_label_text;
    private TextView plate_details_injection_complete;
    private TextView plate_details_injection_total;
    private TextView run_qc_caution_count;
    private TextView run_qc_error_count;
    private TextView run_qc_good_count;
    private TextView experiment_name;
    private TextView next_available_text;
    private TextView plate_details_estimated_time;
    private TextView plate_details_remaining_time;
    private TextView experiment_name_for_queued;
    private TextView plate_details_user;

    private ImageView alert_icon;
    private LinearLayout alert_notification;
    private TextView alert_text;


     /**
      * A new Timer is built in each onResume because a cancelled java.util.Timer cannot schedule
      * again; onPause and onDestroyView cancel it.
      */
     private Timer timer;

    /**
     * Poll interval in seconds, multiplied by 1000 for Timer: 15 gives a first request 15000 ms
     * after onResume and one every 15000 ms after that.
     */
    private static long POLLING_TIME = 15;

    private ObjectMapper mapper = new ObjectMapper();

    /**
     * Latest details keyed by plate name. Each onResponse clears and refills it, and the
     * side-button listeners read it at tap time, so they always see the newest poll.
     */
    private Map<String,PlateDetails> allPlates = new HashMap<>();

    /**
     * Display order of plate names: indices 0 to 2 fill the three side buttons, and
     * rearrangePlates keeps the selected plate last, so four names cover three buttons plus the
     * heading.
     */
    private List<String> plateNames = new ArrayList<String>(Arrays.asList("A", "B", "C","D"));

    /**
     * Plate shown in the main panel. It is seeded from the request's plate and changed by
     * side-button taps, and onResponse redraws whichever name is held here.
     */
    private String selectedPlate;

    @Inject
    MAGApi magApi;

    @Inject
    ICMAUtil icmaUtil;

    /**
     * Static and public, so it is shared by all instances; each onResume overwrites it with that
     * instance's polling task.
     */
    public static TimerTask timerTask;

    /**
     * Sizes in dp for the plate panel margins, converted by getPixelFromSizeInDp and applied only
     * in handleLayoutForCertainXxhdpiDevices.
     */
    private static final int SEQSTUDIOFLEX_PLATE_DETAILS_MARGIN = 30;

    private static final int SEQSTUDIOFLEX_PLATE_DETAILS_NAV_HEIGHT = 55;

    private static final int SEQSTUDIOFLEX_PLATE_DETAILS_NAV_MARGIN_TOP = 35;

    /**
     * Single loader dialog; showICMALoader rewrites its text while it is showing and builds a new
     * one otherwise.
     */
    private Dialog progressDialog ;

    /**
     * Error banner. It is set to null when closed through dismissICMAErrorBanner or onDestroyView,
     * so the next showICMAErrorBanner builds a new one.
     */
    private Dialog errorDialog;

    /**
     * One countdown for the main panel, whatever plate is shown; populateTimeRemaining replaces
     * it, and onDestroyView cancels and clears it.
     */
    private CountDownTimer plateTimer;

    /**
     * Request context shared with later screens. navigateToInjectionList and displayRawPlot write
     * the plate name, injection item and wells into it before putting it into an Intent.
     */
    private DetailInitiationRequest detailInitiationRequest;

    private RecyclerView seqStudioFlexDxNotificationRecyclerView;

    /**
     * Kept across notification dialogs: the first dialog creates it, and later ones give it the
     * new list and attach it to their own RecyclerView.
     */
    private SeqStudioFlexDxNotificationRecyclerAdapter seqStudioFlexDxNotificationRecyclerAdapter ;

    /**
     * Row count above which the notification dialog height is capped; chosen in onCreateView from
     * the dpi string resource.
     */
    private int countOfNotificationsToDisplay;

    /**
     * Builds the fragment with a one-entry arguments bundle holding the message.
     */
    public static final SeqStudioFlexPlateDetailsFragment newInstance(String message) {
        SeqStudioFlexPlateDetailsFragment seqStudioFlexPlateDetailsFragment = new SeqStudioFlexPlateDetailsFragment();
        Bundle bdl = new Bundle(1);
        bdl.putString(EXTRA_MESSAGE, message);
        seqStudioFlexPlateDetailsFragment.setArguments(bdl);
        return seqStudioFlexPlateDetailsFragment;
    }

    private SeqStudioFlexPlateDetailsView seqStudioFlexPlateDetailsView;


    private ICMAView icmaView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((ICMAApplication) getActivity().getApplication()).component().inject(this);
        // magApi and icmaUtil are null until component().inject(this) above has run, so injection
        // has to come before these calls.
        icmaView = this;
        // Registers this fragment as the ICMAView that MAGApi reports loader, error and logout
        // events to.
        magApi.setView(this);
        seqStudioFlexPlateDetailsView = this;
        setHasOptionsMenu(true);

        // Loader text comes from icmaUtil's static strings, falling back to the given text, and
        // the loader is shown before the layout is even inflated.
        String str = icmaUtil.getStaticString("ChroPlotLoader", "Getting information from your instrument");
        showICMALoader(str);
        final View view = inflater.inflate(R.layout.fragment_seqstudioflex_plate_details, container, false);

        /* Keep the screen in portrait, letting the sensor pick between normal and reverse portrait. */
        getActivity().setRequestedOrientation((ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT));

        plate_a_details_nav_layout = (LinearLayout) view.findViewById(R.id.seqstudioflex_plate_a_details_nav);
        plate_b_details_nav_layout = (LinearLayout) view.findViewById(R.id.seqstudioflex_plate_b_details_nav);
        plate_c_details_nav_layout = (LinearLayout) view.findViewById(R.id.seqstudioflex_plate_c_details_nav);

        plate_a_details_nav_name = (TextView) view.findViewById(R.id.seqstudioflex_plate_a_details_nav_name);
        plate_b_details_nav_name = (TextView) view.findViewById(R.id.seqstudioflex_plate_b_details_nav_name);
        plate_c_details_nav_name = (TextView) view.findViewById(R.id.seqstudioflex_plate_c_details_nav_name);

        plate_details_ll = (LinearLayout) view.findViewById(R.id.plate_details_ll);
        plate_details_heading_plate_name = (TextView) view.findViewById(R.id.plate_details_heading_plate_name);
        plate_details_heading_plate_status = (TextView) view.findViewById(R.id.plate_details_heading_plate_status);

        plate_details_time_ll = (LinearLayout) view.findViewById(R.id.plate_details_time_ll);
        plate_details_injection_ll = (LinearLayout) view.findViewById(R.id.plate_details_injection_ll);
        plate_details_run_ll = (LinearLayout) view.findViewById(R.id.plate_details_run_ll);
        plate_details_user_ll = (LinearLayout) view.findViewById(R.id.plate_details_user_ll);
        plate_details_heading_ll = (LinearLayout) view.findViewById(R.id.plate_details_heading_ll);

        plate_details_estimated_time_ll = (LinearLayout) view.findViewById(R.id.plate_details_estimated_time_ll);
        plate_details_experimentname_ll = (LinearLayout) view.findViewById(R.id.plate_details_experimentname_ll);
        seqstudioflex_injections_label_text = (TextView) view.findViewById(R.id.seqstudioflex_injections_label_text);
        plate_details_injection_complete = (TextView) view.findViewById(R.id.plate_details_injection_complete);
        plate_details_injection_total = (TextView) view.findViewById(R.id.plate_details_injection_total);
        run_qc_good_count = (TextView) view.findViewById(R.id.run_qc_good_count);
        run_qc_error_count = (TextView) view.findViewById(R.id.run_qc_error_count);
        run_qc_caution_count = (TextView) view.findViewById(R.id.run_qc_caution_count);
        experiment_name = (TextView) view.findViewById(R.id.experiment_name);
        next_available_text = (TextView) view.findViewById(R.id.next_available_text);
        plate_details_estimated_time = (TextView) view.findViewById(R.id.plate_details_estimated_time);
        plate_details_remaining_time = (TextView) view.findViewById(R.id.plate_details_remaining_time);
        experiment_name_for_queued = (TextView) view.findViewById(R.id.experiment_name_for_queued);
        plate_details_user = (TextView) view.findViewById(R.id.plate_details_user);

        alert_icon = (ImageView) view.findViewById(R.id.plate_warning_icon);
        alert_notification = (LinearLayout) view.findViewById(R.id.alert_notification);
        alert_text = (TextView) view.findViewById(R.id.alert_text);

        run_qc_error_count_layout = (LinearLayout) view.findViewById(R.id.run_qc_error_count_layout);
        run_qc_caution_count_layout = (LinearLayout) view.findViewById(R.id.run_qc_caution_count_layout);
        run_qc_good_count_layout = (LinearLayout) view.findViewById(R.id.run_qc_good_count_layout);

        //Initialize DetailInitiationRequest from the parent activity.
        detailInitiationRequest=getDetailInitiationRequest();
        // Needs the activity's request to carry a plate; its name picks which entry of the first
        // response fills the main panel.
        selectedPlate = detailInitiationRequest.getPlate().getPlateName();
        // The listener reads selectedPlate when tapped, so it follows later side-button
        // selections.
        plate_details_ll.setOnClickListener(v -> navigateToInjectionList());

        // First fetch; its result arrives in onResponse, and the Timer built in onResume sends the
        // later requests.
        magApi.getSeqStudioFlexPlateDetails(detailInitiationRequest.getInstrumentId(),detailInitiationRequest.getInstrumentType(),seqStudioFlexPlateDetailsView,this);
        handleLayoutForCertainXxhdpiDevices();


         // xxhdpi and xhdpi allow 4 rows before the notification dialog is height-capped, hdpi
         // allows 3, and any other dpi string allows 6; the match ignores case.
         if (getContext().getResources().getString(R.string.dpi).equalsIgnoreCase("xxhdpi") || getContext().getResources().getString(R.string.dpi).equalsIgnoreCase("xhdpi")) {
            countOfNotificationsToDisplay = 4;
        }
         else if ((getContext().getResources().getString(R.string.dpi).equalsIgnoreCase("hdpi"))) {
            countOfNotificationsToDisplay = 3;
        } else {
             countOfNotificationsToDisplay = 6;
        }

        return view;
    }


    @Override
    public void onPause(){

        // Stops polling while the fragment is not in front; onResume builds a new Timer. The
        // countdown in plateTimer is not touched here.
        super.onPause();
        super.onDestroyView();
        if (timer != null){
            timer.cancel();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Called because onCreateView enabled the options menu. It sets the title each time the
        // menu is prepared and expects the host to be a SlidingScreenActivity.
        final SlidingScreenActivity activity = (SlidingScreenActivity) getActivity();
        activity.setActionBarTitle("Plate Details");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Needs a new Timer, since the one from the last onPause is cancelled and cannot take new
        // tasks.
        timer = new java.util.Timer();

        //Poll the plate details every POLLING_TIME seconds.
        timerTask = new TimerTask() {
            @Override
            public void run() {
               // Runs on the Timer's background thread; the reply comes back through onResponse,
               // which moves the drawing to the UI thread.
               magApi.getSeqStudioFlexPlateDetails(detailInitiationRequest.getInstrumentId(),detailInitiationRequest.getInstrumentType(), seqStudioFlexPlateDetailsView,icmaView);

            }
        };

        // Delay and period are equal, so no request is sent at resume itself; the screen keeps the
        // last drawn data until the first tick.
        timer.schedule(timerTask,1000 * POLLING_TIME,1000 * POLLING_TIME);

    }

    /**
     * Draws one plate in the main panel and the rest on the side buttons. A null details value,
     * meaning the selected plate is absent from the latest response, draws the placeholder layout
     * instead.
     */
    private void showPlateDetails(PlateDetails details , boolean restartTimer){
        PlateDetails triggeredDetails = details;

        if(triggeredDetails!=null){

            // Also true on the first draw, when selectedPlate is null. A tap on a different plate
            // therefore always starts a new countdown even though the side buttons pass false.
            boolean plateChanged = selectedPlate == null || !selectedPlate.equals(triggeredDetails.getPlateName());
            // Updated before the layout calls so that listeners and navigateToInjectionList use
            // the new name.
            selectedPlate = triggeredDetails.getPlateName();
            setLayoutForSelectedPlate(triggeredDetails , restartTimer || plateChanged);
            // Has to run before setLayoutForNotSelectedPlates, which reads plateNames at indices 0
            // to 2.
            rearrangePlates(triggeredDetails.getPlateName());
            setLayoutForNotSelectedPlates();

        }


        else{
            setDefaultPlateLayout();
        }
    }


    /**
     * Opens a dialog listing the plate's notifications at 90% of the display width, so 1080 px
     * gives 972 px. When there are more items than countOfNotificationsToDisplay, the height is
     * set to 70% of the display, so 1920 px gives 1344 px, and the list scrolls inside.
     */
    private void showNotifications(List<SeqstudioFlexDxNotification> value){
      Dialog dialog = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_MinWidth);
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(R.layout.seqstudioflexdx_notification_dialog);
        // The transparent window background lets the layout's own drawable set the dialog's look.
        ColorDrawable transparent = new ColorDrawable(Color.TRANSPARENT);
        dialog.getWindow().setBackgroundDrawable(transparent);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = (int) (metrics.widthPixels*0.9f);
        dialog.getWindow().setAttributes(lp);
        ImageView closeButton = (ImageView) dialog.findViewById(R.id.error_dialog_close_image);
        closeButton.setColorFilter(Color.parseColor("#545454"), android.graphics.PorterDuff.Mode.SRC_ATOP);
        closeButton.setOnClickListener(v -> dialog.dismiss());
        seqStudioFlexDxNotificationRecyclerView = (RecyclerView)dialog.findViewById(R.id.notification_recycler_view);
        seqStudioFlexDxNotificationRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Each dialog inflates a new RecyclerView, so each one gets a single divider decoration.
        DividerItemDecorator dividerItemDecorator = new DividerItemDecorator(ContextCompat.getDrawable(getContext(),R.drawable.seqstudioflexdx_notification_item_divider));
        seqStudioFlexDxNotificationRecyclerView.addItemDecoration(dividerItemDecorator);
        if(seqStudioFlexDxNotificationRecyclerAdapter==null){
            seqStudioFlexDxNotificationRecyclerAdapter = new SeqStudioFlexDxNotificationRecyclerAdapter(getContext(),value);
            // Sized to the list so every row view stays cached; this is set only when the adapter
            // is first created.
            seqStudioFlexDxNotificationRecyclerView.setItemViewCacheSize(value.size());
            seqStudioFlexDxNotificationRecyclerView.setAdapter(seqStudioFlexDxNotificationRecyclerAdapter);
        }
        else{
            seqStudioFlexDxNotificationRecyclerAdapter.setNotifications(value);
            seqStudioFlexDxNotificationRecyclerAdapter.notifyDataSetChanged();
            seqStudioFlexDxNotificationRecyclerView.setAdapter(seqStudioFlexDxNotificationRecyclerAdapter);
        }

        if(value.size()> countOfNotificationsToDisplay){
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int height = (int) (metrics.heightPixels * 0.7f);
            // The current attributes are copied again so that the 90% width set above is kept
            // alongside the new height.
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.height = height;
            dialog.getWindow().setAttributes(lp);
        }

        dialog.show();

    }


    /**
     * Draws the heading and status-specific sections for one plate and re-binds the QC count and
     * alert taps from its data. The lambdas capture triggeredDetails, so a tap acts on the data of
     * the last draw.
     */
    private void setLayoutForSelectedPlate(PlateDetails triggeredDetails , boolean restartTimer){


       plate_details_heading_plate_name.setText(triggeredDetails.getPlateName());
        plate_details_heading_plate_status.setText("  -  " + triggeredDetails.getDisplayPlateStatus());

        // Every section is hidden first and each status method turns on only what it needs, so
        // nothing from the previous plate or status stays visible.
        plate_details_injection_ll.setVisibility(View.GONE);
        plate_details_time_ll.setVisibility(View.GONE);
        plate_details_run_ll.setVisibility(View.GONE);
        plate_details_user_ll.setVisibility(View.INVISIBLE);
        plate_details_estimated_time_ll.setVisibility(View.GONE);
        next_available_text.setVisibility(View.GONE);
        plate_details_experimentname_ll.setVisibility(View.GONE);

        // QC count taps are re-bound only for the SeqstudioFlexDX type, matched without case; for
        // other types the counts keep any listeners set earlier.
        if (detailInitiationRequest.getInstrumentType().equalsIgnoreCase("SeqstudioFlexDX")) {

            // A raw plot needs an injection id, an injection type and a non-empty well status
            // list. If any is missing, every count tap leads to the injection list instead.
            if (triggeredDetails.getInjectionsAndWells() != null && triggeredDetails.getInjectionsAndWells().getInjectionId() != null  && !triggeredDetails.getInjectionsAndWells().getInjectionId().isEmpty() && triggeredDetails.getInjectionsAndWells().getInjectionType() != null  && !triggeredDetails.getInjectionsAndWells().getInjectionType().isEmpty() && triggeredDetails.getInjectionsAndWells().getWellstatusInfo() != null  && !triggeredDetails.getInjectionsAndWells().getWellstatusInfo().isEmpty()) {
                // A count shown as "-" has no wells to plot, so its tap opens the injection list;
                // any other value opens the raw plot for the matching well group (error here, then
                // caution and good below).
                if(triggeredDetails.getErrorValue()!=null && !triggeredDetails.getErrorValue().isEmpty() && triggeredDetails.getErrorValue().equals("-")) {
                    run_qc_error_count_layout.setOnClickListener(null);
                    run_qc_error_count_layout.setOnClickListener(v -> navigateToInjectionList());
                }
                else {
                    run_qc_error_count_layout.setOnClickListener(null);
                    run_qc_error_count_layout.setOnClickListener(v -> displayRawPlot(triggeredDetails.getInjectionsAndWells(),triggeredDetails.getInjectionsAndWells().getSelectedWells().getError()));
                }

                if(triggeredDetails.getCautionValue()!=null  && !triggeredDetails.getCautionValue().isEmpty() && triggeredDetails.getCautionValue().equals("-")) {
                    run_qc_caution_count_layout.setOnClickListener(null);
                    run_qc_caution_count_layout.setOnClickListener(v -> navigateToInjectionList());
                }
                else {
                    run_qc_caution_count_layout.setOnClickListener(null);
                    run_qc_caution_count_layout.setOnClickListener(v -> displayRawPlot(triggeredDetails.getInjectionsAndWells(),triggeredDetails.getInjectionsAndWells().getSelectedWells().getCaution()));
                }

                if(triggeredDetails.getGoodValue()!=null && !triggeredDetails.getGoodValue().isEmpty() && triggeredDetails.getGoodValue().equals("-")) {
                    run_qc_good_count_layout.setOnClickListener(null);
                    run_qc_good_count_layout.setOnClickListener(v -> navigateToInjectionList());
                }
                else {
                    run_qc_good_count_layout.setOnClickListener(null);
                    run_qc_good_count_layout.setOnClickListener(v -> displayRawPlot(triggeredDetails.getInjectionsAndWells(),triggeredDetails.getInjectionsAndWells().getSelectedWells().getGood()));
                }

            } else {
                run_qc_error_count_layout.setOnClickListener(null);
                run_qc_error_count_layout.setOnClickListener(v -> navigateToInjectionList());
                run_qc_caution_count_layout.setOnClickListener(null);
                run_qc_caution_count_layout.setOnClickListener(v -> navigateToInjectionList());
                run_qc_good_count_layout.setOnClickListener(null);
                run_qc_good_count_layout.setOnClickListener(v -> navigateToInjectionList());
            }
        }


        // Status strings are compared without case, and getPlateStatus must not be null. Any value
        // not listed goes to setDetailsForUnknown, which shows every field.
        if (triggeredDetails.getPlateStatus().equalsIgnoreCase("Completed")) {
            setDetailsForCompleted(triggeredDetails);

        } else if (triggeredDetails.getPlateStatus().equalsIgnoreCase("Available")) {
            setDetailsForAvailable();


        } else if (triggeredDetails.getPlateStatus().equalsIgnoreCase("Queued")) {
           setDetailsForQueued(triggeredDetails);


        } else if (triggeredDetails.getPlateStatus().equalsIgnoreCase("Running")) {
            setDetailsForRunning(triggeredDetails, restartTimer);


        } else if (triggeredDetails.getPlateStatus().equalsIgnoreCase("occupied")) {
           setDetailsForOccupied();


        }

        else{
            setDetailsForUnknown(triggeredDetails);
        }

        // The alert banner needs the DX type, the displayNotification flag and at least one
        // notification. Otherwise it is hidden and its listener cleared, so an older list cannot
        // be opened.
        if((detailInitiationRequest.getInstrumentType().equalsIgnoreCase("SeqstudioFlexDX"))&&(triggeredDetails.getDisplayNotification())&&(triggeredDetails.getNotificationList()!=null && !triggeredDetails.getNotificationList().isEmpty())){
            alert_notification.setVisibility(View.VISIBLE);
            populateNotification(triggeredDetails);
            alert_notification.setOnClickListener(v-> showNotifications(triggeredDetails.getNotificationList()));
        }
        else{
            alert_notification.setVisibility(View.GONE);
            alert_notification.setOnClickListener(null);
        }
    }

    /**
     * Writes the current selectedPlate into the shared request before passing it on, so the
     * injection list opens for the plate on screen.
     */
    private void navigateToInjectionList(){
        detailInitiationRequest.setPlateName(selectedPlate);
        Intent intentTemp = new Intent(getContext(), SeqStudioFlexInjectionsActivity.class);
        intentTemp.putExtra("detailInitiationRequest",detailInitiationRequest);
        getContext().startActivity(intentTemp);

    }
    /**
     * Shows every section with the raw values as received, including the remaining time string,
     * which gets no countdown here.
     */
    private void setDetailsForUnknown(PlateDetails plateDetails){
        plate_details_run_ll.setVisibility(View.VISIBLE);
        plate_details_injection_ll.setVisibility(View.VISIBLE);
        plate_details_time_ll.setVisibility(View.VISIBLE);
        plate_details_user_ll.setVisibility(View.VISIBLE);
        plate_details_experimentname_ll.setVisibility(View.VISIBLE);

        plate_details_heading_ll.setBackgroundResource(0);
        plate_details_heading_ll.setBackgroundResource(R.drawable.seqstudioflex_plate_details_heading);
        // An empty color leaves the heading untinted. The string must not be null and must be a
        // form Color.parseColor accepts, such as #RRGGBB, or it throws IllegalArgumentException.
        // On API 28 and later SRC fills the drawable's area with the color; earlier versions use
        // SRC_ATOP, which colors only its opaque pixels.
        if(!plateDetails.getPlateBackgroundColor().isEmpty()){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                plate_details_heading_ll.getBackground().setColorFilter(Color.parseColor(plateDetails.getPlateBackgroundColor()), PorterDuff.Mode.SRC);
            }
            else{
                plate_details_heading_ll.getBackground().setColorFilter(Color.parseColor(plateDetails.getPlateBackgroundColor()), PorterDuff.Mode.SRC_ATOP);
            }

        }


        plate_details_ll.setBackgroundResource(R.drawable.grey_border);

        plate_details_injection_complete.setText(plateDetails.getInjectionsComplete());
        plate_details_injection_total.setText(plateDetails.getInjectionsTotal());
        run_qc_caution_count.setText(plateDetails.getCautionValue());
        run_qc_error_count.setText(plateDetails.getErrorValue());
        run_qc_good_count.setText(plateDetails.getGoodValue());
        experiment_name.setText(plateDetails.getExperimentName());
        plate_details_user.setText(plateDetails.getOwnerName());
        plate_details_remaining_time.setText(plateDetails.getPlateRemainingTime());

    }


    /**
     * Placeholder for when the selected plate has no entry: heading A marked Unknown, side buttons
     * B, C and D, and dashes in every field. plateNames and the side-button listeners stay as they
     * were.
     */
    private void setDefaultPlateLayout(){

        // Plate Details Panel Layout Start //
        plate_a_details_nav_name.setText("B");
        plate_a_details_nav_layout.setBackgroundResource(R.drawable.layout_plate_details);

        plate_b_details_nav_name.setText("C");
        plate_b_details_nav_layout.setBackgroundResource(R.drawable.layout_plate_details);

        plate_c_details_nav_name.setText("D");
        plate_c_details_nav_layout.setBackgroundResource(R.drawable.layout_plate_details);

        plate_details_heading_plate_name.setText("A");
        plate_details_heading_plate_status.setText("  -  Unknown");

        plate_details_run_ll.setVisibility(View.VISIBLE);
        plate_details_injection_ll.setVisibility(View.VISIBLE);
        plate_details_time_ll.setVisibility(View.VISIBLE);
        plate_details_user_ll.setVisibility(View.VISIBLE);

        plate_details_experimentname_ll.setVisibility(View.VISIBLE);

        plate_details_heading_ll.setBackgroundResource(0);
        plate_details_heading_ll.setBackgroundResource(R.drawable.seqstudioflex_plate_details_heading);

        plate_details_ll.setBackgroundResource(R.drawable.grey_border);

        plate_details_injection_complete.setText("-");
        plate_details_injection_total.setText("-");
        run_qc_caution_count.setText("-");
        run_qc_error_count.setText("-");
        run_qc_good_count.setText("-");
        experiment_name.setText("-");
        plate_details_user.setText("-");
        plate_details_remaining_time.setText("--:--:--");

    }

    /**
     * Shows every section with the current counts and owner, and the remaining time as a countdown
     * when it parses.
     */
    private void setDetailsForRunning(PlateDetails triggeredDetails, boolean restartTimer){

        plate_details_run_ll.setVisibility(View.VISIBLE);
        plate_details_injection_ll.setVisibility(View.VISIBLE);
        plate_details_time_ll.setVisibility(View.VISIBLE);
        plate_details_user_ll.setVisibility(View.VISIBLE);
        plate_details_experimentname_ll.setVisibility(View.VISIBLE);

        plate_details_heading_ll.setBackgroundResource(0);
        plate_details_heading_ll.setBackgroundResource(R.drawable.seqstudioflex_plate_details_heading);

        plate_details_ll.setBackgroundResource(R.drawable.grey_border);

        plate_details_injection_complete.setText(triggeredDetails.getInjectionsComplete());
        plate_details_injection_total.setText(triggeredDetails.getInjectionsTotal());
        run_qc_caution_count.setText(triggeredDetails.getCautionValue());
        run_qc_error_count.setText(triggeredDetails.getErrorValue());
        run_qc_good_count.setText(triggeredDetails.getGoodValue());
        experiment_name.setText(triggeredDetails.getExperimentName());
        plate_details_user.setText(triggeredDetails.getOwnerName());

        // A positive number of seconds starts or keeps the countdown. Zero, a negative value or
        // non-numeric text (which getRemainingTime turns into 0) is shown exactly as received.
        long remaingTime = getRemainingTime(triggeredDetails.getPlateRemainingTime());
        if (remaingTime > 0)
            populateTimeRemaining(remaingTime,restartTimer);
        else
            plate_details_remaining_time.setText(triggeredDetails.getPlateRemainingTime());
    }

    /**
     * Same fields as Running but without the time row, and with the heading tinted by the plate's
     * color as in setDetailsForUnknown.
     */
    private void setDetailsForCompleted(PlateDetails triggeredDetails){

        plate_details_run_ll.setVisibility(View.VISIBLE);
        plate_details_injection_ll.setVisibility(View.VISIBLE);

        plate_details_user_ll.setVisibility(View.VISIBLE);
        plate_details_experimentname_ll.setVisibility(View.VISIBLE);

        plate_details_heading_ll.setBackgroundResource(0);
        plate_details_heading_ll.setBackgroundResource(R.drawable.seqstudioflex_plate_details_heading);
        if(!triggeredDetails.getPlateBackgroundColor().isEmpty()){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                plate_details_heading_ll.getBackground().setColorFilter(Color.parseColor(triggeredDetails.getPlateBackgroundColor()), PorterDuff.Mode.SRC);
            }
            else{
                plate_details_heading_ll.getBackground().setColorFilter(Color.parseColor(triggeredDetails.getPlateBackgroundColor()), PorterDuff.Mode.SRC_ATOP);
            }

        }
        plate_details_ll.setBackgroundResource(R.drawable.grey_border);
        plate_details_time_ll.setVisibility(View.GONE);
        plate_details_injection_complete.setText(triggeredDetails.getInjectionsComplete());
        plate_details_injection_total.setText(triggeredDetails.getInjectionsTotal());
        run_qc_caution_count.setText(triggeredDetails.getCautionValue());
        run_qc_error_count.setText(triggeredDetails.getErrorValue());
        run_qc_good_count.setText(triggeredDetails.getGoodValue());
        experiment_name.setText(triggeredDetails.getExperimentName());
        plate_details_user.setText(triggeredDetails.getOwnerName());
    }

    /**
     * Opens the raw plot for one QC group of the current injection. A missing dye count becomes
     * "0" and missing group text "-", and the request carries the full well status list plus the
     * chosen group.
     */
    private void displayRawPlot(InjectionsAndWells injectionsAndWells, SeqStudioFlexInjectionGroupItem selectedWells){

        final Intent intentTemp = new Intent(getContext(), SeqStudioFlexRawPlotActivity.class);
        SeqStudioFlexInjectionListItem seqStudioFlexInjectionListItem = new SeqStudioFlexInjectionListItem();
        seqStudioFlexInjectionListItem.setInjectionId(injectionsAndWells.getInjectionId());
        seqStudioFlexInjectionListItem.setInjectionType(injectionsAndWells.getInjectionType());
        seqStudioFlexInjectionListItem.setNumDyes(injectionsAndWells.getNumDyes()!=null?injectionsAndWells.getNumDyes():"0");
        seqStudioFlexInjectionListItem.setInjectionGroupDisplayText(injectionsAndWells.getInjectionGroupDisplayText()!=null?injectionsAndWells.getInjectionGroupDisplayText():"-");
        detailInitiationRequest.setSeqStudioFlexInjectionListItem(seqStudioFlexInjectionListItem);
        List<SeqStudioFlexInjectionGroupItem> list = injectionsAndWells.getWellstatusInfo();
        detailInitiationRequest.setWellstatusInfo(list);
        detailInitiationRequest.setSelectedWell(selectedWells);
        intentTemp.putExtra("detailInitiationRequest",detailInitiationRequest);
        getContext().startActivity(intentTemp);
    }

    /**
     * Only the next-available text is shown; the other sections stay hidden from the reset in
     * setLayoutForSelectedPlate. The text is read from preferences under
     * plateDescriptionForAvailable, with a built-in fallback.
     */
    private void setDetailsForAvailable(){
        next_available_text.setVisibility(View.VISIBLE);

        next_available_text.setText(icmaUtil.getStringFromPreferences("plateDescriptionForAvailable","Plate position is available."));
        plate_details_heading_ll.setBackgroundResource(R.drawable.seqstudioflex_plate_details_heading_available);
        plate_details_ll.setBackgroundResource(R.drawable.layout_plate_available);
    }

    private void setDetailsForOccupied(){

        // INVISIBLE, unlike GONE, keeps each section's space, so the panel keeps its size while
        // showing no content.
        plate_details_injection_ll.setVisibility(View.INVISIBLE);
        plate_details_experimentname_ll.setVisibility(View.INVISIBLE);
        plate_details_user_ll.setVisibility(View.INVISIBLE);
        plate_details_run_ll.setVisibility(View.INVISIBLE);
        plate_details_time_ll.setVisibility(View.INVISIBLE);

        plate_details_heading_ll.setBackgroundResource(0);
        plate_details_heading_ll.setBackgroundResource(R.drawable.seqstudioflex_plate_details_heading);
        plate_details_ll.setBackgroundResource(R.drawable.grey_border);

    }
    /**
     * Shows the estimated end time and the experiment name for a queued plate.
     */
    private void setDetailsForQueued(PlateDetails triggeredDetails){

        plate_details_estimated_time_ll.setVisibility(View.VISIBLE);
        plate_details_heading_ll.setBackgroundResource(0);
        plate_details_heading_ll.setBackgroundResource(R.drawable.seqstudioflex_plate_details_heading);
        plate_details_ll.setBackgroundResource(R.drawable.grey_border);
        String newEstTime = getEstTimeInLocal(triggeredDetails.getPlateEndTime());

        // getEstTimeInLocal returns "Unknown" for empty or non-numeric input, and this
        // case-insensitive match catches that, showing the raw end time string instead.
        if ("UNKNOWN".equalsIgnoreCase(newEstTime)){
            plate_details_estimated_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.seqstudioFlexEstTimeText));
            plate_details_estimated_time.setText(triggeredDetails.getPlateEndTime());
        }
        else {
            plate_details_estimated_time.setTextSize(TypedValue.COMPLEX_UNIT_PX,getContext().getResources().getDimension(R.dimen.seqstudioFlexEstTimeText));

            SpannableString s = new SpannableString(newEstTime);
            // Enlarges the first five characters, the hh:mm part of a value such as 02:30PM, to
            // 1.55 times the base size; the AM/PM marker keeps the base size.
            s.setSpan(new RelativeSizeSpan(1.55f), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            plate_details_estimated_time.setText(s);
        }

        experiment_name_for_queued.setText(triggeredDetails.getExperimentName());
    }

    /**
     * With isNewData false an existing countdown keeps running, so redrawing the same plate does
     * not reset it; a countdown is created only if none exists.
     */
    private void populateTimeRemaining(long remaingTime, boolean isNewData) {
        if( plateTimer == null) {
            // Runs for remaingTime seconds and ticks every 100 ms, each tick showing the whole
            // seconds left: millisUntilFinished 3725400 gives 3725, shown as 01:02:05.
            plateTimer = new CountDownTimer(remaingTime* 1000, 100) {

                public void onTick(long millisUntilFinished) {
                    String seconds = Long.toString(millisUntilFinished / 1000);
                    String foematedTime = formatTime(seconds);
                    plate_details_remaining_time.setText(foematedTime);
                }

                public void onFinish() {
                    plate_details_remaining_time.setText("00:00:00");
                }
            };
            plateTimer.start();
        }
        // On new data any running countdown is cancelled and a new one starts from remaingTime, so
        // each poll resynchronises the display with the instrument's value.
        if (isNewData) {
            if (plateTimer != null)
                plateTimer.cancel();

            plateTimer = new CountDownTimer(remaingTime* 1000, 100) {

                public void onTick(long millisUntilFinished) {
                    String seconds = Long.toString(millisUntilFinished / 1000);
                    String foematedTime = formatTime(seconds);
                    plate_details_remaining_time.setText(foematedTime);
                }

                public void onFinish() {
                    plate_details_remaining_time.setText("00:00:00");
                }
            };
            plateTimer.start();
        }
    }

    /**
     * Parses the remaining time as whole seconds. Null or non-numeric text makes Long.parseLong
     * throw NumberFormatException, which is logged and turned into 0.
     */
    private Long getRemainingTime(String remaingTime) {
        long value = 0;
        try {
            value = Long.parseLong(remaingTime);
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        return value;
    }
    /**
     * Reads time as epoch milliseconds and formats it as hh:mma, hour on a 12-hour clock plus
     * AM/PM, in the device's default time zone and locale. Null, blank or non-numeric input gives
     * "Unknown".
     */
    private String getEstTimeInLocal(String time){
        if (time == null || time.trim().isEmpty()) {
            return "Unknown";
        }
        String timeDate = null;
        try {
            timeDate = new SimpleDateFormat("hh:mma").format(new Date(Long.parseLong(time))) ;
        } catch (NumberFormatException nfe) {
            timeDate = "Unknown";
            nfe.printStackTrace();
        }
        return timeDate;
    }

    /**
     * Splits seconds into hours, minutes and seconds, each padded to at least two digits: 3725
     * gives 1 h, 2 min and 5 s, so 01:02:05. Hours do not wrap, so 360000 s shows 100:00:00.
     */
    private String formatTime(String time) {
        int secs = (int) (Float.parseFloat(time));
        int sec = secs % 60;
        long minutes = secs / 60;
        int min = (int) minutes % 60;
        int hr = (int) minutes / 60;
        return String.format("%02d:%02d:%02d", hr, min, sec);
    }

    /**
     * Moves plateName to the end and keeps the rest sorted. With A, B, C, D and C selected:
     * removing C leaves A, B, D, sorting keeps that order, and appending gives A, B, D, C, so the
     * side buttons show A, B and D.
     */
    private void rearrangePlates(String plateName){
        plateNames.remove(plateName);
        Collections.sort(plateNames);
        plateNames.add(plateName);
    }

    /**
     * Fills the three side buttons from plateNames at indices 0 to 2. Each of those names needs an
     * entry in allPlates, and that plate's status picks the available or the regular background.
     */
    private void setLayoutForNotSelectedPlates(){
        // Plate A Layout Start //
        plate_a_details_nav_name.setText(plateNames.get(0));
        if(allPlates.get(plateNames.get(0)).getPlateStatus().equalsIgnoreCase("Available")){
            plate_a_details_nav_layout.setBackgroundResource(R.drawable.layout_plate_available);
        }
        else{
            plate_a_details_nav_layout.setBackgroundResource(R.drawable.layout_plate_details);
        }
        // The listener reads plateNames.get(0) at click time, not now. After a later
        // rearrangement, a tap on this button opens whatever plate is then first in the list.
        // false keeps a running countdown for the same plate instead of restarting it.
        plate_a_details_nav_layout.setOnClickListener(v-> showPlateDetails(allPlates.get(plateNames.get(0)),false));

        plate_b_details_nav_name.setText(plateNames.get(1));
        if(allPlates.get(plateNames.get(1)).getPlateStatus().equalsIgnoreCase("Available")){
            plate_b_details_nav_layout.setBackgroundResource(R.drawable.layout_plate_available);
        }
        else{
            plate_b_details_nav_layout.setBackgroundResource(R.drawable.layout_plate_details);
        }
        plate_b_details_nav_layout.setOnClickListener(v->showPlateDetails(allPlates.get(plateNames.get(1)),false));

        plate_c_details_nav_name.setText(plateNames.get(2));
        if(allPlates.get(plateNames.get(2)).getPlateStatus().equalsIgnoreCase("Available")){
            plate_c_details_nav_layout.setBackgroundResource(R.drawable.layout_plate_available);
        }
        else{
            plate_c_details_nav_layout.setBackgroundResource(R.drawable.layout_plate_details);
        }
        plate_c_details_nav_layout.setOnClickListener(v->showPlateDetails(allPlates.get(plateNames.get(2)),false));
    }

    /**
     * Applies only when density is exactly 2.5 and the dpi resource reads xxhdpi. At that density
     * the 30 dp margins become 75 px, the 55 dp button height 138 px and the 35 dp top margin 88
     * px.
     */
    private void handleLayoutForCertainXxhdpiDevices() {
        // This is to handle few xxhdpi devices than others
        if(getContext().getResources().getDisplayMetrics().density == 2.5
                && getContext().getResources().getString(R.string.dpi).equalsIgnoreCase("xxhdpi")) {
            LinearLayout.LayoutParams nllp = (LinearLayout.LayoutParams) plate_details_ll.getLayoutParams();
            nllp.setMargins(getPixelFromSizeInDp(SEQSTUDIOFLEX_PLATE_DETAILS_MARGIN), getPixelFromSizeInDp(SEQSTUDIOFLEX_PLATE_DETAILS_MARGIN),
                    getPixelFromSizeInDp(SEQSTUDIOFLEX_PLATE_DETAILS_MARGIN), getPixelFromSizeInDp(SEQSTUDIOFLEX_PLATE_DETAILS_MARGIN));
            plate_details_ll.setLayoutParams(nllp);

            LinearLayout.LayoutParams nllp2 = (LinearLayout.LayoutParams) plate_a_details_nav_layout.getLayoutParams();
            nllp2.height = getPixelFromSizeInDp(SEQSTUDIOFLEX_PLATE_DETAILS_NAV_HEIGHT);
            nllp2.topMargin = getPixelFromSizeInDp(SEQSTUDIOFLEX_PLATE_DETAILS_NAV_MARGIN_TOP);
            plate_a_details_nav_layout.setLayoutParams(nllp2);

            LinearLayout.LayoutParams nllp3 = (LinearLayout.LayoutParams) plate_b_details_nav_layout.getLayoutParams();
            nllp3.height = getPixelFromSizeInDp(SEQSTUDIOFLEX_PLATE_DETAILS_NAV_HEIGHT);
            nllp3.topMargin = getPixelFromSizeInDp(SEQSTUDIOFLEX_PLATE_DETAILS_NAV_MARGIN_TOP);
            plate_b_details_nav_layout.setLayoutParams(nllp3);

            LinearLayout.LayoutParams nllp4 = (LinearLayout.LayoutParams) plate_c_details_nav_layout.getLayoutParams();
            nllp4.height = getPixelFromSizeInDp(SEQSTUDIOFLEX_PLATE_DETAILS_NAV_HEIGHT);
            nllp4.topMargin = getPixelFromSizeInDp(SEQSTUDIOFLEX_PLATE_DETAILS_NAV_MARGIN_TOP);
            plate_c_details_nav_layout.setLayoutParams(nllp4);
        }
    }

    /**
     * Takes the request from the host SlidingScreenActivity; with no activity it returns whatever
     * the field already holds.
     */
    private DetailInitiationRequest getDetailInitiationRequest(){

        SlidingScreenActivity slidingScreenActivity = (SlidingScreenActivity) getActivity();
        if(slidingScreenActivity!=null) {

            detailInitiationRequest=slidingScreenActivity.getDialInitialInfo();
        }
        return detailInitiationRequest;
    }


    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 55 dp at density 2.5 is 137.5,
     * which becomes 138.
     */
    private int getPixelFromSizeInDp(int size){
        final float scale = getContext().getResources().getDisplayMetrics().density;
        int pixel = (int) (size * scale + 0.5f);
        return pixel;
    }


    /**
     * Rebuilds the map keyed by plate name, and a later entry with the same name replaces an
     * earlier one. An empty response leaves the map empty, so showPlateDetails gets null and draws
     * the placeholder. Passing true restarts the countdown from the server's value on every poll.
     */
    @Override
    public void onResponse(List<PlateDetails> response) {
        allPlates.clear();
        Map<String,PlateDetails> allPlatesD = new HashMap<>();
        for(int i=0;i<response.size();i++) {
            PlateDetails d = response.get(i);
            allPlatesD.put(d.getPlateName(), d);
        }
        allPlates.putAll(allPlatesD);

        // With no activity the fragment is detached: the map is still refreshed but nothing is
        // drawn.
        if(getActivity() !=null) {
            getActivity().runOnUiThread(() -> {
                showPlateDetails(allPlates.get(selectedPlate), true);

            });
        }
    }
    /**
     * Tints the alert icon and text with the title's color, using a built-in default when none is
     * given. The text is "Running with alert" when the title is null or empty, and
     * getNotificationTitle must not be null.
     */
    private void populateNotification(PlateDetails triggeredDetails){

        String notificationTitleColor = "#cf3524";

        if(triggeredDetails.getNotificationTitle().getColor()!=null){
            notificationTitleColor=triggeredDetails.getNotificationTitle().getColor();
        }

        int colorCode = (Color.parseColor(notificationTitleColor));
        alert_icon.setColorFilter(colorCode, android.graphics.PorterDuff.Mode.SRC_ATOP);

        alert_text.setText((triggeredDetails.getNotificationTitle().getTitle()!=null && !triggeredDetails.getNotificationTitle().getTitle().isEmpty()) ? triggeredDetails.getNotificationTitle().getTitle(): "Running with alert");
        alert_text.setTextColor(colorCode);

    }

    @Override
    public void onDestroyView() {
        // Stops polling and the countdown when the view is torn down and dismisses the error banner. timerTask is
        // static and may be another instance's task, so only this instance's timer is cancelled.
        super.onDestroyView();

        if(timer != null)
        {
            timer.cancel();
        }
        if (plateTimer != null) {
            plateTimer.cancel();
            // Cleared so that populateTimeRemaining creates a new countdown after the view is
            // rebuilt.
            plateTimer = null;
        }
        if (errorDialog != null && errorDialog.isShowing())
        {
            errorDialog.dismiss();
            errorDialog = null;
        }
    }


    @Override
    public Dialog showICMALoader(String message) {
        final Activity activity = getActivity();
        if(activity != null)
        {
            activity.runOnUiThread(() -> {
                Dialog tempDialog = progressDialog;

                // A loader already on screen only gets new text, so repeated calls never stack
                // dialogs.
                if (tempDialog != null && tempDialog.isShowing()) {

                    TextView progressBar1TextView = (TextView) progressDialog.findViewById(R.id.progressBar1TextView);
                    progressBar1TextView.setText(message);
                } else {

                    progressDialog = new Dialog(activity, android.R.style.Theme_Translucent);
                    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    progressDialog.setContentView(R.layout.fragment_dialog_progress);

                    TextView progressBar1TextView = (TextView) progressDialog.findViewById(R.id.progressBar1TextView);
                    progressBar1TextView.setText(message);
                    // Not cancelable, so the back key cannot close it; it closes only through
                    // dismissICMALoader.
                    progressDialog.setCancelable(false);

                    progressDialog.show();
                }
            });

        }

        // runOnUiThread runs at once on the UI thread but posts from other threads, so a call from
        // elsewhere can return the previous dialog or null.
        return progressDialog;
    }

    @Override
    public void dismissICMALoader() {

        // progressDialog is kept after dismissal; since it is then not showing, the next
        // showICMALoader builds a new one.
        Dialog dialog = progressDialog;
        if ((dialog != null) && (dialog.isShowing()))
            dialog.dismiss();
    }

    @Override
    public Dialog showICMAErrorBanner(String message) {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                Dialog tempDialog = errorDialog;
                if (tempDialog != null && errorDialog.isShowing()) {
                    TextView textView = errorDialog.findViewById(R.id.validation_error_message_tv);
                    textView.setText(message);
                } else {
                    errorDialog = new Dialog(activity, android.R.style.Theme_Translucent);
                    Window window = errorDialog.getWindow();
                    WindowManager.LayoutParams wlp = window.getAttributes();

                    wlp.gravity = Gravity.TOP;
                    wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(wlp);

                    errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    errorDialog.setContentView(R.layout.notify_error_layout);
                    TextView textView = errorDialog.findViewById(R.id.validation_error_message_tv);
                    textView.setText(message);
                    textView.setOnTouchListener(closeButtonListener(textView));
                    errorDialog.setCancelable(true);
                    errorDialog.setCanceledOnTouchOutside(true);
                    errorDialog.show();
                }
            });
        }
        return errorDialog;
    }

    // Dismisses the error banner when its right compound drawable is touched
    private android.view.View.OnTouchListener closeButtonListener(TextView textView) {
        // Returns false for every other touch so the text view handles it as usual.
        return (v, event) -> {
            // getCompoundDrawables orders drawables left, top, right, bottom, so index 2 is the
            // right one; the layout must supply it, since its bounds are read.
            final int DRAWABLE_RIGHT = 2;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The touch hits the icon when its distance from the view's right edge, less the
                // right padding, fits in the icon width and exceeds the padding: right 1000,
                // padding 20, width 48 and raw x 960 give 40, with 20 ≤ 48 and 40 > 20. getRawX is
                // on screen and getRight is relative to the parent, so this holds while the banner
                // starts at the left screen edge.
                if (textView.getRight() - event.getRawX() - textView.getPaddingRight()
                        <= textView.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()

                        && textView.getRight() - event.getRawX() > textView.getPaddingRight()) {
                    errorDialog.dismiss();
                    return true;
                }
            }
            return false;
        };
    }

    /**
     * Unlike dismissICMALoader, this clears the reference, so the next showICMAErrorBanner builds
     * a new banner.
     */
    @Override
    public void dismissICMAErrorBanner() {
        Dialog tempDialog = errorDialog;
        if (tempDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
            errorDialog = null;
        }
    }

    /**
     * Removes the stored registeredToken preference, finishes the host activity and starts
     * LoginActivity; does nothing when the fragment is detached.
     */
    @Override
    public void logoutAndPresentLoginScreen() {
        if(getActivity()!=null) {

            icmaUtil.removeFromPreferences("registeredToken");
            getActivity().finish();
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivity(intent);
        }
    }

    // To post the custom analytics event
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Posts only when the fragment becomes visible. The event carries the principal, device id
        // and instrument type from SlidingScreenActivity's static fields, plus UDIDFromPush when
        // the screen was opened from a push.
        if(isVisibleToUser) {
            HashMap<String,String> hashMap = new HashMap<>();
            hashMap.put("principalId",SlidingScreenActivity.principalId);
            hashMap.put("UDID",SlidingScreenActivity.UDID);
            if(SlidingScreenActivity.isPushed){
                hashMap.put("UDIDFromPush",SlidingScreenActivity.UDID);
            }
            hashMap.put("InstrumentType",SlidingScreenActivity.instrumentType);
            PostCustomEvent.postEvent("SeqStudioFlexPlateDetailsScreen",hashMap);
        }
    }

    /**
     * Draws the given drawable as a horizontal line under every notification row except the last.
     */
    public class DividerItemDecorator extends RecyclerView.ItemDecoration {
        private Drawable mDivider;

        public DividerItemDecorator(Drawable divider) {
            mDivider = divider;
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            // Stops at childCount - 2, so no divider follows the last visible row: 4 children draw
            // 3 dividers, and 0 or 1 children draw none.
            for (int i = 0; i <= childCount-2; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The divider starts right below the child's bottom margin, uses the drawable's
                // intrinsic height and spans the width inside the parent's left and right padding.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }
}
