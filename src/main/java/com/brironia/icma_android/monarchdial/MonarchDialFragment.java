/*
 * Displays a countdown dial for a run, together with its start time, end time and plate name, and
 * keeps it current from a polling service. onCreateView builds the layout in code for the current
 * orientation and seeds the fields from the hosting activity's initiation request. A static
 * CountDownTimer then redraws the time left and the coloured segments every second. A
 * java.util.Timer asks MAGApi for fresh dial info every ten seconds, and each result returns
 * through onTaskComplete to initiateDialView, which stores the new values and replaces the
 * countdown. The fields act as a cache that is written back onto the widgets after each tick and
 * after a rotation, because onConfigurationChanged rebuilds every view by calling onCreateView
 * again.
 */
package com.brironia.icma_android.monarchdial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.brironia.icma_android.R;
import com.brironia.icma_android.activity.SlidingScreenActivity;
import com.brironia.icma_android.analytics.PostCustomEvent;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.application.ICMAView;
import com.brironia.icma_android.dial.presenter.DialMVPView;
import com.brironia.icma_android.model.DetailInitiationRequest;
import com.brironia.icma_android.model.DialInfo;
import com.brironia.icma_android.network.MAGApi;
import com.brironia.icma_android.view.MonarchDialView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * As DialMVPView it receives poll results and builds the dial layouts, and as ICMAView it shows
 * the loader and the error banner for calls made through MAGApi.
 */
public class MonarchDialFragment extends Fragment implements DialMVPView, ICMAView {

    /**
     * Key under which newInstance stores its message in the arguments bundle.
     */
    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";

    /**
     * These label widgets are created again on every layout build, so whatever they show is always
     * copied back from the cached string fields below.
     */
    private TextView startTime;
    private TextView endTime;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView plateNameTV;
    /**
     * Screen size in pixels, read in onCreateView before either layout builder runs, because both
     * size the dial geometry from it.
     */
    private int height;
    private int width;
    private LinearLayout.LayoutParams layoutParams1;
    private LinearLayout.LayoutParams plateLayoutParams1;
    private RelativeLayout.LayoutParams layoutParams3;
    private LinearLayout.LayoutParams layoutParams2;
    private LinearLayout.LayoutParams layoutParams_1;
    private RelativeLayout dialParentLayout;
    private LinearLayout topTextLayout1;
    private LinearLayout topTextLayout2;
    private LinearLayout.LayoutParams layoutParams_portaitDial;
    private LinearLayout bottomPlateLayout;
    private RelativeLayout dialParentLayout_Linear;
    /**
     * Captured in onAttach, and used by getColorFromXml and by the polling task to open shared
     * preferences.
     */
    private Activity activity;
    private int currentColour;
    /**
     * Time-left text captured on the first tick after isPausedAgain becomes true, and shown
     * unchanged while the status is Paused.
     */
    private String lastPausedTime;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Two-digit hours, minutes and seconds, for example 01:02:05.
     */
    private static final String FORMAT = "%02d:%02d:%02d";
    /**
     * Number of dial segments to fill, out of 40, in proportion to the share of time that remains.
     */
    private int segmentsToColour;
    private float temp;

    /**
     * Remaining and elapsed run time, in seconds, as received from the request or from the latest
     * poll.
     */
    private int mRemainingTime;
    private int mElapsedTime;
    private Dialog progressDialog;
    private Dialog errorDialog;
    private DialMVPView dialMVPView;

    /**
     * Gateway URL read from shared preferences on each onCreateView; it is null when no value is
     * stored.
     */
    public static String hostname;

    private DetailInitiationRequest detailInitiationRequest;

    private String plateName;
    private LinearLayout.LayoutParams layoutParams_dial;
    private MonarchDialView dialView;

    /**
     * Elapsed time in milliseconds; each tick adds 1000, and every poll result resets it from the
     * server's elapsed seconds.
     */
    private int elapsedTimeInMillis;
    private int trackTotalTime;
    ObjectMapper mapper = new ObjectMapper();
    /**
     * Status with only its first letter capitalised, so "PAUSED" is stored as "Paused"; the Paused
     * checks rely on this value.
     */
    private String dialStatus;

    /**
     * Display copies of the start and end times, reapplied to the recreated TextViews on each tick
     * and after a rotation.
     */
    private String sTime;
    private String eTime;
    private String injectionStatus;
    private boolean errorDetected;
    private SharedPreferences sharedPreferences;
    private DisplayMetrics displaymetrics;

    /**
     * Starts as true so that the very first tick captures lastPausedTime; initiateDialView sets it
     * again when the status changes into Paused.
     */
    private boolean isPausedAgain = true;
    /**
     * Static, so a single countdown is shared by every instance and outlives a rebuild of the
     * views; onCreateView creates one only when none exists.
     */
    public static CountDownTimer bigDialTimer;

    /**
     * Injected in onCreateView through the application component, and used for polling.
     */
    @Inject
    MAGApi magApi;

    /**
     * Stores the message under EXTRA_MESSAGE; this also makes sure getArguments() is non-null when
     * onConfigurationChanged reuses it.
     */
    public static final MonarchDialFragment newInstance(String message) {

        MonarchDialFragment fragment = new MonarchDialFragment();
        Bundle bdl = new Bundle(1);
        bdl.putString(EXTRA_MESSAGE, message);
        fragment.setArguments(bdl);
        return fragment;
    }

    /**
     * On API 23 and above it resolves the colour through ContextCompat, and below that through
     * Resources.getColor; it needs activity, so it must not run before onAttach.
     */
    private final int getColorFromXml(int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.getColor(activity, id);
        } else {
            return activity.getResources().getColor(id);
        }
    }

    /**
     * Keeps the host activity in a field, because the polling task and the colour lookups use it
     * later.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    /**
     * Each time the fragment becomes visible it posts a "DialViewScreen" analytics event built
     * from static fields of SlidingScreenActivity; UDIDFromPush is added only when isPushed is
     * set.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            HashMap<String, String> eventParams = new HashMap<String, String>();
            eventParams.put("principalId", SlidingScreenActivity.principalId);
            eventParams.put("UDID", SlidingScreenActivity.UDID);
            if(SlidingScreenActivity.isPushed)
                eventParams.put("UDIDFromPush", SlidingScreenActivity.UDID);
            eventParams.put("InstrumentType", SlidingScreenActivity.instrumentType);

            PostCustomEvent.postEvent("DialViewScreen", eventParams);

        }
    }

    /**
     * Also reached again from onConfigurationChanged for every rotation. It creates a new dialView
     * and new label widgets each time, but it seeds data, starts the countdown and starts polling
     * only when the current state calls for it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ICMAApplication icmaApplication = (ICMAApplication) getActivity().getApplication();
        icmaApplication.component().inject(this);
        // Registers this fragment with magApi as its view; dialMVPView is the callback passed to
        // each getDialInfo call, so the results come back through onTaskComplete.
        magApi.setView(this);
        dialMVPView = this;
        View rootView = inflater.inflate(R.layout.fragment_dial, container, false);
        sharedPreferences = getContext().getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);
        hostname = sharedPreferences.getString("gatewayUrl", null);
        // These two calls must run before the layout builders, because they fill displaymetrics,
        // whose density the builders use to size the text.
        height = getHeightOfDevice();
        width = getWidthOfDevice();
        LinearLayout parentLayout = (LinearLayout) rootView.findViewById(R.id.bigDialLayout);
        /*
        Create new dial view
         */
            this.dialView = new MonarchDialView(getContext(),null);
            this.dialView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            this.dialView.setDefaultSegmentColor(getColorFromXml(R.color.dial_default_segment_color));
            // Either builder assigns startTime, endTime and plateNameTV, which the code below
            // writes to, so the layout has to be built first.
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                dialPortraitView(parentLayout);

            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                dialLandscapeView(parentLayout);
            }
            // onConfigurationChanged passes getArguments() here as savedInstanceState, and that
            // bundle is non-null because newInstance always sets it. So this block runs on first
            // creation, or on a restored instance that has no request yet, and a rotation keeps
            // the status, times and counters already held in the fields.
            if (savedInstanceState == null || detailInitiationRequest == null) {
                // This call also stores the request in detailInitiationRequest, which the polling
                // task reads for its instrument and block ids.
                DetailInitiationRequest detailRequest = getDialInitiationRequest();
                startTime.setText(detailRequest.getStartTime());
                sTime =  detailRequest.getStartTime();
                endTime.setText(detailRequest.getEndTime());
                if (detailRequest.getPlateName() != null) {
                    plateName = detailRequest.getPlateName();
                } else {
                    plateName = "";
                }
                plateNameTV.setText(plateName);
                this.eTime = detailRequest.getEndTime();
                // Keeps the first character and lowercases the rest, so "RUNNING" becomes
                // "Running"; a null status, or one shorter than two characters after trimming, is
                // kept as it is.
                if (detailRequest.getStatus() != null && detailRequest.getStatus().trim().length() >=2) {
                    dialStatus = String.valueOf(Character.toUpperCase(detailRequest.getStatus().charAt(0))) + detailRequest.getStatus().substring(1).toLowerCase();
                }else{
                    dialStatus = detailRequest.getStatus();
                }
                this.dialView.setStatus(dialStatus);
                this.dialView.setInjectionStatus(detailRequest.getInjectionStatus());
                injectionStatus = detailRequest.getInjectionStatus();
                this.dialView.setInjectionStatus(injectionStatus);
                mRemainingTime = detailRequest.getRemainingTime();
                mElapsedTime =  detailRequest.getElapsedTime();
                // Total run length in seconds at load time, for example 600 remaining plus 1800
                // elapsed gives 2400.
                this.trackTotalTime = this.mRemainingTime + this.mElapsedTime;
                currentColour = getColorFromXml(R.color.dial_temp_gt_30);
                this.dialView.setFillColour(currentColour);
                errorDetected =  detailRequest.isErrorDetected();
                this.dialView.setErrorDetected(errorDetected);
                // Converts seconds to milliseconds, so 1800 s becomes 1800000, which is the unit
                // the tick formula adds to.
                elapsedTimeInMillis  =  mElapsedTime * 1000;
            }
                // The tick callbacks read this fragment's fields each second, so when a rebuild on
                // the same instance replaces dialView and the labels, the next tick draws to the
                // new widgets; the else branch only pushes the cached state onto them at once.
                if (bigDialTimer == null) {
                    // Runs for mRemainingTime seconds and ticks once per second; l is the time
                    // left in milliseconds.
                    bigDialTimer = new CountDownTimer(mRemainingTime * 1000, 1000) {
                        int miniBlink = 0;

                        @Override
                        public void onTick(long l) {

                            /*
                            For last paused time
                             */
                            if (isPausedAgain) {
                                // For l = 3725000 the hours are 1, the minutes are 62 - 60 = 2 and
                                // the seconds are 3725 - 3720 = 5, which gives "01:02:05".
                                lastPausedTime = String.format(FORMAT, TimeUnit.MILLISECONDS.toHours(l),
                                        TimeUnit.MILLISECONDS.toMinutes(l) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(l)),
                                        TimeUnit.MILLISECONDS.toSeconds(l) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(l)));
                                isPausedAgain = false;
                            }
                            // While the run is paused the countdown keeps going, but the readout
                            // stays on the snapshot taken when the pause began.
                            if ("Paused".equalsIgnoreCase(dialStatus)) {

                                dialView.setTimeLeft("" + lastPausedTime);
                            } else {
                                dialView.setTimeLeft("" + String.format(FORMAT, TimeUnit.MILLISECONDS.toHours(l),
                                        TimeUnit.MILLISECONDS.toMinutes(l) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(l)),
                                        TimeUnit.MILLISECONDS.toSeconds(l) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(l))));
                            }
                            Log.d("ICMA", "Ticks left :::2:::" + l);
                            elapsedTimeInMillis = elapsedTimeInMillis + 1000;
                            // The integer division happens before the rounding; for example, with
                            // l = 600000 and elapsed = 1800000 this gives 40 * 600000 / 2400000 =
                            // 10 segments.
                            segmentsToColour =
                                    Math.round((40 * l / (l + elapsedTimeInMillis)));
                            dialView.setNumberOfSegmentsToColour(segmentsToColour);
                            dialView.setInjectionStatus(injectionStatus);
                            dialView.setErrorDetected(errorDetected);
                            dialView.setStatus(dialStatus);
                            dialView.setFillColour(currentColour);
                            // Both branches set state 2 and redraw; miniBlink only toggles between
                            // 0 and 1.
                            if (miniBlink == 0) {
                                dialView.setState(2);
                                dialView.invalidate();
                                miniBlink = 1;
                            } else {
                                dialView.setState(2);
                                dialView.invalidate();
                                miniBlink = 0;
                            }
                        /* Update time */
                            startTime.setText(sTime);
                            // The time and plate labels are rewritten on every tick, so labels
                            // recreated by a rotation catch up within a second.
                            endTime.setText(eTime);
                            plateNameTV.setText(plateName);
                        }

                        @Override
                        public void onFinish() {
                            // When the countdown ends, the dial is set to state 0 and shows a zero
                            // time.
                            dialView.setState(0);
                            dialView.setTimeLeft("00:00:00");
                            dialView.invalidate();
                        }
                    }.start();
                } else {
                    this.dialView.setStatus(dialStatus);
                    this.dialView.setInjectionStatus(injectionStatus);
                    this.dialView.setErrorDetected(errorDetected);
                    startTime.setText(this.sTime);
                    endTime.setText(this.eTime);
                    plateNameTV.setText(plateName);
                    this.dialView.invalidate();
                }
        SharedPreferences preferences = activity.getSharedPreferences("icmaSharedPreferences",Context.MODE_PRIVATE);
        boolean isDemoMode = preferences.getBoolean("isDemoMode",false);
        // Because m_isDemoMode is false, polling starts only when demo mode is off; the null
        // checks stop a rotation, which runs onCreateView again, from adding a second poller.
        boolean m_isDemoMode = false;

            // poll the service
        if (isDemoMode == m_isDemoMode && this.timer == null && this.timerTask == null) {
            this.timer = new Timer();
            // A one-element array, so that the anonymous task can increment it; the first
            // getDialInfo call receives 0, and each call after that receives the next number.
            final int[] count = {0};
            this.timerTask = new TimerTask() {
                @Override
                public void run() {
                    //update ui dial info
                    SharedPreferences preferences = activity.getSharedPreferences("icmaSharedPreferences",Context.MODE_PRIVATE);
                    boolean isDemoMode = preferences.getBoolean("isDemoMode",false);

                    // Demo mode is read again on every run, so turning it on skips the calls
                    // without cancelling the timer.
                    if (!isDemoMode) {
                        // Runs on the Timer's background thread. The result comes back through
                        // onTaskComplete, which moves to the UI thread. detailInitiationRequest is
                        // filled by getDialInitiationRequest during first creation or a restore.
                        magApi.getDialInfo(detailInitiationRequest.getInstrumentId(),
                                detailInitiationRequest.getInstrumentType(),
                                detailInitiationRequest.getBlockId(), dialMVPView, count[0], false);
                        count[0]++;
                    }
                }
            };
        /*
          Schedule after 1000 ms, then every 10000 ms
         */
            this.timer.schedule(this.timerTask, 1000, 10*1000);
        }

        return rootView;
    }

    /**
     * Applies one poll result, and ignores a result that is null or has a null status. It
     * normalises the status, converts the UTC start and end times to local time, reloads the
     * remaining and elapsed seconds, recomputes the segments, and then restarts the countdown from
     * the new remaining time.
     */
    private void initiateDialView(DialInfo dialInfo) {
        if (dialInfo != null && dialInfo.getStatus() != null) {
            // Only a change from a non-null, non-Paused status to Paused sets the flag, so a run
            // of Paused results keeps the first snapshot; for example Running followed by Paused
            // sets it, and Paused followed by Paused does not.
            if (this.dialStatus != null && !this.dialStatus.equalsIgnoreCase("Paused") &&
                    dialInfo.getStatus().equalsIgnoreCase("Paused")) {
                isPausedAgain = true;
            }
            if (dialInfo.getStatus() != null && dialInfo.getStatus().trim().length() > 1) {
                dialStatus = String.valueOf(Character.toUpperCase(dialInfo.getStatus().charAt(0))) + dialInfo.getStatus().substring(1).toLowerCase();
            } else {
                dialStatus = dialInfo.getStatus();
            }
            this.dialView.setStatus(dialStatus);
            Log.d("Rowan", "Current temp is::::" + dialInfo.getCurrentTemperature());
            Log.d("Rowan", "Current status is::::" + dialInfo.getStatus());
            injectionStatus = dialInfo.getInjectionStatus();
            this.dialView.setInjectionStatus(injectionStatus);
            // A null, blank or "0" time is shown as "--:--"; any other value is converted and
            // cached in sTime for the tick updates.
            if (dialInfo.getStartTime() != null &&!dialInfo.getStartTime().trim().isEmpty() && !dialInfo.getStartTime().equalsIgnoreCase("0")) {
                String startTimeLocal = convertTimeInLocalUsingJD(dialInfo.getStartTime());
                startTime.setText(startTimeLocal);
                sTime = startTimeLocal;
            }else{
                startTime.setText("--:--");
                sTime = "--:--";
            }
            if(dialInfo.getEndTime() !=null && !dialInfo.getEndTime().trim().isEmpty() && !dialInfo.getEndTime().equalsIgnoreCase("0")) {
                String endTimeLocal = convertTimeInLocalUsingJD(dialInfo.getEndTime());
                endTime.setText(endTimeLocal);
                eTime = endTimeLocal;
            }else{
                endTime.setText("--:--");
                eTime = "--:--";
            }
            mRemainingTime = dialInfo.getRemainingTime();
            mElapsedTime = dialInfo.getElapsedTime();
            // Replaces the locally advanced elapsed time with the server's value, for example 1800
            // s becomes 1800000 ms.
            elapsedTimeInMillis = mElapsedTime * 1000;
            currentColour = getColorFromXml(R.color.dial_temp_gt_30);
            this.dialView.setFillColour(currentColour);
            // For remaining 600 and elapsed 1800 this gives 40 * 600 / 2400 = 10 segments; when
            // both are zero, 0 segments are used instead of dividing by zero.
            if (mRemainingTime + mElapsedTime != 0)
                segmentsToColour = Math.round((40 * mRemainingTime / (mRemainingTime + mElapsedTime)));
            else {
                segmentsToColour = 0;
                Log.d("ICMA", "No segments to colour ::00000000");
            }
            Log.d("ICMA", "count down time ::::::" + mRemainingTime);
            this.dialView.setNumberOfSegmentsToColour(segmentsToColour);
            errorDetected = dialInfo.isErrorDetected();
            this.dialView.setErrorDetected(errorDetected);
            if (dialInfo.getPlateName() != null) {
                plateName = dialInfo.getPlateName();
            } else {
                plateName = "";
            }
            plateNameTV.setText(plateName);
            // The old countdown was started from an earlier remaining time, so it is replaced so
            // that the readout follows the server.
            createNewCountDownTimer();
        }
    }

    /**
     * Reads an "hh:mm a" clock time as UTC on today's date and returns the same clock time in the
     * device's zone; for example "02:30 PM" on a device at UTC+05:30 becomes "08:00 PM". Any parse
     * or conversion failure returns "--:--".
     */
    private String convertTimeInLocalUsingJD(String endTime){
        String formattedEndTime;
        try {
            // The US locale makes the AM/PM markers parse and print in English whatever the device
            // language is.
            DateTimeFormatter formatter = DateTimeFormat.forPattern("hh:mm a").withLocale(Locale.US);
            LocalTime localtime = formatter.parseLocalTime(endTime);
            // Today's date is used so that the zone offset, including daylight saving, is the one
            // in effect now.
            DateTime utc = localtime.toDateTimeToday(DateTimeZone.UTC);
            DateTime localEndTime = utc.toDateTime(DateTime.now().getZone());
            formattedEndTime = localEndTime.toString(formatter);
            return formattedEndTime;
        }
        catch (Exception e) {
            Log.e("ICMA","time parsing error");
            return "--:--";
        }
    }

    /**
     * Parses an "hh:mm a" clock time with the default locale and zone, adds the zone's current UTC
     * offset, and formats the result back in the same pattern. When parsing fails the value stays
     * 0 and the epoch instant is formatted instead.
     */
    private String convertTimeInLocal(String endTime) {

        long time = System.currentTimeMillis();
        Date date = new Date(time);
        SimpleDateFormat serviceEndTimeFormat = new SimpleDateFormat("hh:mm a");
        Long serviceEndTimeInMilliSeconds = 0L;
        try {
            serviceEndTimeInMilliSeconds = serviceEndTimeFormat.parse(endTime).getTime()
                    + TimeZone.getDefault().getOffset(date.getTime());
        }
        catch (ParseException e) {
            e.printStackTrace();
            Log.e("ICMA","end time parsing error");
        }
        return serviceEndTimeFormat.format(serviceEndTimeInMilliSeconds);
    }

    /**
     * Acts only when a countdown already exists. It cancels that countdown and posts the creation
     * of a new one, starting from mRemainingTime, to the main looper. Because the new
     * CountDownTimer is created on the main thread, its ticks arrive there and can touch the
     * views.
     */
    private void createNewCountDownTimer(){
        if(bigDialTimer!=null) {
            bigDialTimer.cancel();
            // A one-element array, so that the runnable and the timer can both read and update it;
            // it holds the remaining milliseconds captured when this method is called.
            final long[] remaining_onServiceUpdate = {mRemainingTime * 1000};
            Handler mainThread = new Handler(Looper.getMainLooper());
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {

                    bigDialTimer = new CountDownTimer(remaining_onServiceUpdate[0], 1000) {
                        int miniBlink = 0;

                        @Override
                        public void onTick(long l) {
                            // The value shown is one second below l; for example l = 5000 displays
                            // "00:00:04".
                            remaining_onServiceUpdate[0] = l-1000;
                            /*
                            For last paused time
                             */
                            if (isPausedAgain) {
                                lastPausedTime = String.format(FORMAT, TimeUnit.MILLISECONDS.toHours(remaining_onServiceUpdate[0]),
                                        TimeUnit.MILLISECONDS.toMinutes(remaining_onServiceUpdate[0]) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(remaining_onServiceUpdate[0])),
                                        TimeUnit.MILLISECONDS.toSeconds(remaining_onServiceUpdate[0]) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(remaining_onServiceUpdate[0])));
                                isPausedAgain = false;
                            }
                            // The same freeze as in the first countdown: while the run is paused
                            // the snapshot is shown instead of the live value.
                            if (dialStatus.equalsIgnoreCase("Paused")) {

                                dialView.setTimeLeft("" + lastPausedTime);
                            } else {
                                dialView.setTimeLeft("" + String.format(FORMAT, TimeUnit.MILLISECONDS.toHours(remaining_onServiceUpdate[0]),
                                        TimeUnit.MILLISECONDS.toMinutes(remaining_onServiceUpdate[0]) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(remaining_onServiceUpdate[0])),
                                        TimeUnit.MILLISECONDS.toSeconds(remaining_onServiceUpdate[0]) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(remaining_onServiceUpdate[0]))));
                            }
                            elapsedTimeInMillis = elapsedTimeInMillis + 1000;
                            // The same segment formula as in the first countdown, applied to the
                            // value reduced by one second.
                            segmentsToColour =
                                    Math.round((40 * remaining_onServiceUpdate[0] / (remaining_onServiceUpdate[0] + elapsedTimeInMillis)));
                            dialView.setNumberOfSegmentsToColour(segmentsToColour);
                            dialView.setInjectionStatus(injectionStatus);
                            dialView.setErrorDetected(errorDetected);
                            dialView.setStatus(dialStatus);
                            dialView.setFillColour(currentColour);
                            if (miniBlink == 0) {
                                dialView.setState(2);
                                dialView.invalidate();
                                miniBlink = 1;
                            } else {
                                dialView.setState(2);
                                dialView.invalidate();
                                miniBlink = 0;
                            }
                                /* Update time */
                            startTime.setText(sTime);
                            endTime.setText(eTime);
                        }

                        @Override
                        public void onFinish() {
                            dialView.setState(0);
                            dialView.setTimeLeft("00:00:00");
                            dialView.invalidate();
                        }
                    }.start();
                }
            };


            mainThread.post(myRunnable);
        }

    }

    /*
    Handle orientation changes for Dial Screen
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // Rebuilds the fragment's views in place for the new orientation instead of letting the
        // fragment be recreated. It clears the existing root, runs onCreateView again with the
        // arguments bundle, adds the result into that root, and pushes the cached state onto the
        // new widgets.
        super.onConfigurationChanged(newConfig);
        ViewGroup container = (ViewGroup) getView();
        container.removeAllViewsInLayout();
        // Since bigDialTimer and timer already exist at this point, this call only builds views,
        // pushes cached state onto them and restores labels; it neither restarts the countdown nor
        // adds a poller.
        View newLayout = onCreateView(getActivity().getLayoutInflater(), container, getArguments());

        container.addView(newLayout);

        // The rebuild path in onCreateView does not set segments or the fill colour, so they are
        // applied here; otherwise the new dial would stay unfilled until the next tick.
        this.dialView.setNumberOfSegmentsToColour(segmentsToColour);
        this.dialView.setStatus(dialStatus);
        this.dialView.setInjectionStatus(injectionStatus);
        this.dialView.setErrorDetected(errorDetected);
        this.dialView.setFillColour(currentColour);
        startTime.setText(sTime);
        endTime.setText(eTime);
        plateNameTV.setText(plateName);
    }

    /**
     * Receives a poll result, possibly on a background thread, and applies it on the UI thread. It
     * does nothing once the fragment is detached, and it ignores a null result.
     */
    @Override
    public void onTaskComplete(final DialInfo dialInfo) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialInfo != null) {
                        initiateDialView(dialInfo);
                    }
                }
            });
        }

    }

    /**
     * Refreshes displaymetrics as well as returning the height, and the layout builders later read
     * that density.
     */
    @Override
    public int getHeightOfDevice(){
        displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        return height;
    }

    /**
     * Besides returning the width, this also overwrites both the height field and displaymetrics.
     */
    @Override
    public int getWidthOfDevice(){
        displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
        return width;
    }

    /**
     * Looks up a string resource.
     */
    private String getStringFromXml(int id) {
        return getResources().getString(id);
    }

    /**
     * Builds a vertical layout from top to bottom: labels row, times row, dial, plate row. For a
     * 1080 x 1920 screen, cx = 540, cy = 256 + 324 = 580, the inner radius is 256 (from 256.5),
     * the outer radius is 324, and the dial container is 580 * 7 / 4 = 1015 pixels tall.
     */
    @Override
    public void dialPortraitView(LinearLayout parentLayout) {
        parentLayout.setBackgroundResource(R.drawable.dial_wave_portrait);
        // This adds a small top gap, for example 1920 / 60 = 32 pixels.
        parentLayout.setPadding(0, height / 60, 0, 0);

        layoutParams1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.CENTER;

        plateLayoutParams1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        plateLayoutParams1.gravity = Gravity.CENTER;

        layoutParams_1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_1.gravity = Gravity.CENTER;

        // A width of 0 with weight 1 makes each view that uses these params take an equal share of
        // its row.
        layoutParams2 = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.weight = 1.0f;

        layoutParams_portaitDial = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ((height * 8 / 60) + (width * 12 / 40)) * 7 / 4);

        this.dialView.setCx(width / 2);
        this.dialView.setCy((height * 8 / 60) + (width * 12 / 40));
        this.dialView.setrInn((width * 95 / 400));
        this.dialView.setrOut((width * 6 / 20));

        topTextLayout1 = new LinearLayout(getContext());
        topTextLayout1.setLayoutParams(layoutParams1);
        topTextLayout1.setOrientation(LinearLayout.HORIZONTAL);
        topTextLayout1.setGravity(Gravity.CENTER);

        topTextLayout2 = new LinearLayout(getContext());
        topTextLayout2.setOrientation(LinearLayout.HORIZONTAL);
        topTextLayout2.setLayoutParams(layoutParams_1);
        topTextLayout2.setGravity(Gravity.CENTER);

        bottomPlateLayout = new LinearLayout(getContext());
        bottomPlateLayout.setOrientation(LinearLayout.HORIZONTAL);
        bottomPlateLayout.setLayoutParams(plateLayoutParams1);
        bottomPlateLayout.setGravity(Gravity.CENTER);

        startTimeText = new TextView(getContext());
        startTimeText.setTextColor(getColorFromXml(R.color.dial_start_end_time));
        startTimeText.setLayoutParams(layoutParams2);
        startTimeText.setText(getStringFromXml(R.string.DIAL_START_TIME_LABEL));
        // getDimension returns pixels, and dividing by the density turns them into units for
        // setTextSize; for example 48 px at density 3.0 gives a size of 16.
        startTimeText.setTextSize((int) getResources().getDimension(R.dimen.timeTextSize) / displaymetrics.density);

        startTimeText.setGravity(Gravity.CENTER);

        endTimeText = new TextView(getContext());
        endTimeText.setLayoutParams(layoutParams2);
        endTimeText.setText(getStringFromXml(R.string.DIAL_END_TIME_LABEL));
        endTimeText.setTextSize((int) getResources().getDimension(R.dimen.timeTextSize) / displaymetrics.density);
        endTimeText.setTextColor(getColorFromXml(R.color.dial_start_end_time));
        endTimeText.setGravity(Gravity.CENTER);

        topTextLayout1.addView(startTimeText);
        topTextLayout1.addView(endTimeText);

        startTime = new TextView(getContext());
        startTime.setLayoutParams(layoutParams2);
        startTime.setText(getStringFromXml(R.string.DIAL_DEFAULT_TIME));
        startTime.setTextColor(getColorFromXml(R.color.dial_start_end_time));
        startTime.setGravity(Gravity.CENTER);
        startTime.setTextSize((int) getResources().getDimension(R.dimen.timeSize) / displaymetrics.density);

        this.endTime = new TextView(getContext());
        this.endTime.setLayoutParams(layoutParams2);
        this.endTime.setText(getStringFromXml(R.string.DIAL_DEFAULT_TIME));
        this.endTime.setTextColor(getColorFromXml(R.color.dial_start_end_time));
        this.endTime.setTextSize((int) getResources().getDimension(R.dimen.timeSize) / displaymetrics.density);

        this.endTime.setGravity(Gravity.CENTER);


        plateNameTV = new TextView(getContext());
        plateNameTV.setLayoutParams(layoutParams2);
        plateNameTV.setText("");
        plateNameTV.setTextColor(getColorFromXml(R.color.dial_start_end_time));
        plateNameTV.setTextSize((int) getResources().getDimension(R.dimen.timeTextSize) / displaymetrics.density);
        plateNameTV.setGravity(Gravity.CENTER);

        topTextLayout2.addView(startTime);
        topTextLayout2.addView(this.endTime);

        bottomPlateLayout.addView(plateNameTV);

        parentLayout.addView(topTextLayout1);
        parentLayout.addView(topTextLayout2);
        dialParentLayout_Linear = new RelativeLayout(getContext());

        dialParentLayout_Linear.setLayoutParams(layoutParams_portaitDial);
        dialParentLayout_Linear.addView(this.dialView, 0);
        parentLayout.addView(dialParentLayout_Linear);

        parentLayout.addView(bottomPlateLayout);
    }


    /**
     * Builds three horizontal columns weighted 0.25, 0.5 and 0.25: the start time, then the dial,
     * then the end time. For a 1920 x 1080 screen, cx = 640 - 144 = 496, cy = 360, the inner
     * radius is 240 and the outer radius is 300.
     */
    @Override
    public void dialLandscapeView(LinearLayout parentLayout) {
        parentLayout.setBackgroundResource(R.drawable.wave_behind_dial);
        parentLayout.setPadding(0, height / 30, 0, 0);
        parentLayout.setOrientation(LinearLayout.HORIZONTAL);

        layoutParams1 = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.weight = 0.25f;
        layoutParams_1 = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_1.weight = 0.25f;
        layoutParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_dial = new LinearLayout.LayoutParams(
                0, height);
        layoutParams_dial.weight = 0.5f;

        this.dialView.setCx(width / 3 - (width * 3 / 40));
        this.dialView.setCy(height * 9 / 27);
        this.dialView.setrInn(height * 8 / 36);
        this.dialView.setrOut(height * 10 / 36);

        topTextLayout1 = new LinearLayout(getContext());
        topTextLayout1.setLayoutParams(layoutParams1);
        topTextLayout1.setOrientation(LinearLayout.VERTICAL);
        topTextLayout1.setGravity(Gravity.CENTER);

        topTextLayout2 = new LinearLayout(getContext());
        topTextLayout2.setOrientation(LinearLayout.VERTICAL);
        topTextLayout2.setLayoutParams(layoutParams_1);
        topTextLayout2.setGravity(Gravity.CENTER);

        startTimeText = new TextView(getContext());
        startTimeText.setTextColor(getColorFromXml(R.color.dial_start_end_time));
        startTimeText.setLayoutParams(layoutParams2);
        startTimeText.setText(getStringFromXml(R.string.DIAL_START_TIME_LABEL));
        startTimeText.setTextSize((int) getResources().getDimension(R.dimen.timeTextSize) / displaymetrics.density);
        startTimeText.setGravity(Gravity.CENTER);

        startTime = new TextView(getContext());
        startTime.setLayoutParams(layoutParams2);
        startTime.setText(getStringFromXml(R.string.DIAL_DEFAULT_TIME));
        startTime.setTextColor(getColorFromXml(R.color.dial_start_end_time));
        startTime.setGravity(Gravity.CENTER);
        startTime.setTextSize((int) getResources().getDimension(R.dimen.timeSize) / displaymetrics.density);

        topTextLayout1.addView(startTimeText);
        topTextLayout1.addView(startTime);

        endTimeText = new TextView(getContext());
        endTimeText.setLayoutParams(layoutParams2);
        endTimeText.setText(getStringFromXml(R.string.DIAL_END_TIME_LABEL));
        endTimeText.setTextColor(getColorFromXml(R.color.dial_start_end_time));
        endTimeText.setTextSize((int) getResources().getDimension(R.dimen.timeTextSize) / displaymetrics.density);

        endTimeText.setGravity(Gravity.CENTER);
        endTime = new TextView(getContext());
        endTime.setLayoutParams(layoutParams2);
        endTime.setText(getStringFromXml(R.string.DIAL_DEFAULT_TIME));
        endTime.setTextColor(getColorFromXml(R.color.dial_start_end_time));
        endTime.setTextSize((int) getResources().getDimension(R.dimen.timeSize) / displaymetrics.density);

        endTime.setGravity(Gravity.CENTER);

        topTextLayout2.addView(endTimeText);
        topTextLayout2.addView(this.endTime);
        // The plate TextView is created so that later setText calls have a target, but it is not
        // added to this layout, so landscape shows no plate name.
        plateNameTV = new TextView(getContext());

        parentLayout.addView(topTextLayout1);
        dialParentLayout = new RelativeLayout(getContext());
        dialParentLayout.setLayoutParams(layoutParams_dial);
        dialParentLayout.setGravity(Gravity.CENTER);
        dialParentLayout.addView(this.dialView);

        parentLayout.addView(dialParentLayout);
        parentLayout.addView(topTextLayout2);

    }

    /**
     * Refreshes detailInitiationRequest from the host activity, which has to be a
     * SlidingScreenActivity for the cast to work. When the fragment has no activity, it returns
     * the request already held in the field.
     */
    @Override
    public DetailInitiationRequest getDialInitiationRequest() {
        SlidingScreenActivity slidingScreenActivity = (SlidingScreenActivity) getActivity();
        if (slidingScreenActivity != null) {
            detailInitiationRequest = slidingScreenActivity.getDialInitialInfo();
        }
        return detailInitiationRequest;
    }

    /**
     * Cancels the polling timer and its task and clears both fields, so that a later onCreateView
     * can start polling again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
            Log.d("ICMA", "onDestroy: " + this.timer);

        }
        if (this.timerTask != null) {
            this.timerTask.cancel();
            this.timerTask = null;
        }
    }

    @Override
    public void logoutAndPresentLoginScreen() {

    }


    /**
     * Shows a full-screen translucent loader with no title that cannot be cancelled, or updates
     * the message of the loader already showing. It returns the field as it stands when the call
     * returns, which from a background thread may be before the runnable has run.
     */
    @Override
    public Dialog showICMALoader(final String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    TextView tv = (TextView) progressDialog.findViewById(R.id.progressBar1TextView);
                    tv.setText(message);
                } else{
                    progressDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    progressDialog.setContentView(R.layout.fragment_dialog_progress);
                    TextView tv = (TextView) progressDialog.findViewById(R.id.progressBar1TextView);
                    tv.setText(message);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            }
        });

        return progressDialog;
    }

    /**
     * Unlike the show method, this runs directly on the calling thread.
     */
    @Override
    public void dismissICMALoader() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    /**
     * Shows the message in a full-width banner at the top of the window, which can be closed by
     * tapping outside it or on the close icon; if a banner is already showing, only its text is
     * replaced. It does nothing when the fragment is detached, and returns the field as it stands,
     * like showICMALoader.
     */
    @Override
    public Dialog showICMAErrorBanner(final String argErrorMessage){
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (errorDialog != null && errorDialog.isShowing()) {
                        if (errorDialog != null) {
                            TextView tv = (TextView) errorDialog.findViewById(R.id.validation_error_message_tv);
                            tv.setText(argErrorMessage);
                        }
                    } else {
                        errorDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                        Window window = errorDialog.getWindow();

                        WindowManager.LayoutParams wlp = window.getAttributes();
                        wlp.gravity = Gravity.TOP;
                        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(wlp);

                        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        errorDialog.setContentView(R.layout.notify_error_layout);
                        TextView tv = (TextView) errorDialog.findViewById(R.id.validation_error_message_tv);
                        tv.setText(argErrorMessage);
                        tv.setOnTouchListener(closeButtonListener(tv));
                        errorDialog.setCancelable(true);
                        errorDialog.setCanceledOnTouchOutside(true);
                        errorDialog.show();
                    }
                }
            });
        }

        return errorDialog;
    }

    @Override
    public void dismissICMAErrorBanner() {

    }

    /**
     * Returns a listener that closes the error banner when a press lands on the right compound
     * drawable. Index 2 is the right entry of getCompoundDrawables, whose order is left, top,
     * right, bottom. For example, with right = 1080, a 60-pixel drawable and 20 pixels of padding,
     * a press counts when 1000 <= x < 1060; that press is consumed, and any other touch returns
     * false so it is handled as usual.
     */
    public View.OnTouchListener closeButtonListener(final TextView tv) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;

                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    // touch landed on the right compound drawable (close icon)
                    if(event.getRawX() >= (tv.getRight() - tv.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width() - tv.getPaddingRight())
                            && event.getRawX() < tv.getRight() - tv.getPaddingRight()) {
                        errorDialog.dismiss();
                        return true;
                    }
                }
                return false;
            }
        };
    }
}
