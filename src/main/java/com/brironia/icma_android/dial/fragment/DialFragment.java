/*
 * Shows a live dial for one instrument block: start and end times, status, temperature, a
 * countdown and up to 40 coloured segments for the share of run time still remaining. The view is
 * built by hand in portrait or landscape from the DetailInitiationRequest that
 * SlidingScreenActivity supplies. Two timers keep it current: a static one-second CountDownTimer
 * redraws between polls, and, outside demo mode, a java.util.Timer asks MAGApi for dial info every
 * ten seconds; those answers reach onTaskComplete and restart the countdown from the server's
 * remaining time. The same fragment drives remote commands: the Actions menu or the start-run
 * button opens RemoteCommandsDialogFragment, whose choice comes back to selectedAction, and an
 * executed command is followed by a status request whose result refreshes the dial or shows an
 * error banner. Fields such as dialStatus, temp, sTime, eTime and currentColour cache the last
 * values so that each tick and each rebuild can re-apply them.
 */
package com.brironia.icma_android.dial.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.application.ICMAView;
import com.brironia.icma_android.dial.presenter.DialMVPView;
import com.brironia.icma_android.login.activity.LoginActivity;
import com.brironia.icma_android.model.ActionButtonResponse;
import com.brironia.icma_android.model.DetailInitiationRequest;
import com.brironia.icma_android.model.DialInfo;
import com.brironia.icma_android.model.ExecuteRemoteCommandResponse;
import com.brironia.icma_android.model.LabelValue;
import com.brironia.icma_android.model.RemoteCommandExecutionStatusResponse;
import com.brironia.icma_android.network.MAGApi;
import com.brironia.icma_android.remoteCommands.EditRunIdDialog;
import com.brironia.icma_android.remoteCommands.EditRunIdDialogView;
import com.brironia.icma_android.remoteCommands.RemoteCommandsActions;
import com.brironia.icma_android.remoteCommands.RemoteCommandsDialogFragment;
import com.brironia.icma_android.remoteCommands.RemoteCommandsDialogView;
import com.brironia.icma_android.remoteCommands.activity.RemoteCommandActivity;
import com.brironia.icma_android.view.BigDialView;
import com.brironia.icma_android.view.RemoteActionView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DialFragment extends Fragment
        implements View.OnClickListener, DialMVPView, RemoteActionView, ICMAView, RemoteCommandsDialogView, EditRunIdDialogView {

    /**
     * Hours, minutes and seconds, each zero-padded to two digits. For example, 3,725,000 ms
     * becomes 1 hour, 62 − 60 = 2 minutes and 3725 − 3720 = 5 seconds, which gives "01:02:05".
     */
    private static final String FORMAT = "%02d:%02d:%02d";

    private BigDialView dialView;
    private LinearLayout topTextLayout1, topTextLayout2, bigDialLayout, fileTextLayout;
    private RelativeLayout dialParentLayout;
    private TextView startTime, endTime, startTimeText, endTimeText, fileNameText;
    private DisplayMetrics displaymetrics;
    private int height, width;
    // PROTOCOL NAME
    private TextView filenameTV;
    private View filename_ll;
    private LinearLayout.LayoutParams layoutParams1, layoutParams2, layoutParams_1, layoutParams_2;

    private Dialog progressDialog;
    /**
     * Last status in display form, with the first letter upper case and the rest lower case. Ticks
     * compare it with "Paused" to decide whether the countdown text freezes.
     */
    private String dialStatus;
    /**
     * Temperature rounded to four decimal places. It is re-applied on every tick and every rebuild
     * because a newly created BigDialView starts without it.
     */
    private float temp;
    /**
     * Formatted start and end times, or "--:--". They are cached because the TextViews are
     * recreated on each rebuild, and ticks rewrite them every second.
     */
    private String sTime, eTime;

    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";

    private LinearLayout.LayoutParams layoutParams_dial;
    /**
     * Fill colour chosen from the temperature: one colour above 30 and another at 30 or below.
     * Ticks re-apply it.
     */
    private int currentColour;
    /**
     * Elapsed run time in milliseconds. It is seeded from the server's elapsed seconds and grows
     * by 1000 on each tick, and it is the denominator's second term in the segment count.
     */
    private int elapsedTimeInMillis;

    private LinearLayout dial_landscape;
    private LinearLayout dial_portrait;

    /**
     * Background poller and its task. Both are created once per fragment while null and cancelled
     * in onDestroy.
     */
    private Timer timer;
    private TimerTask timerTask;

    private DetailInitiationRequest detailInitiationRequest;
    private LinearLayout dialParentLayout_Linear;

    //Error Alert Dialog
    private Dialog errorDialog;

    // Action
    private DialMVPView dialMVPView;
    private RemoteActionView remoteActionView;
    private SharedPreferences sharedPreferences;

    // Inject ICMAUtil
    @Inject
    ICMAUtil icmaUtil;

    private TextView noActionMessage, noActionCloseTV;
    private static final String mString = "Hello Dial";

    // Inject Mag
    @Inject
    MAGApi magApi;

    /**
     * Gateway URL read from shared preferences each time the view is built. It is static, so every
     * instance sees the last value read.
     */
    public static String hostname;
    ObjectMapper mapper = new ObjectMapper();
    /**
     * Remaining and elapsed run time in seconds, as last reported. Countdowns multiply the
     * remaining time by 1000 to get their duration in milliseconds.
     */
    private int mRemainingTime;
    private int mElapsedTime;

    private Button startRunButton;

    private LinearLayout startRunWithFilenameLayout;
    /**
     * Number of the dial's 40 segments to fill, proportional to remaining time over total time.
     */
    private int segmentsToColour;
    private int trackTotalTime;
    /**
     * When true, the next tick records the current countdown text into lastPausedTime and clears
     * the flag. It starts true, and initiateDialView sets it again when the status changes into
     * "Paused".
     */
    private boolean isPausedAgain = true;
    /**
     * Countdown text captured at the moment of pausing. While the status is "Paused" the dial
     * shows this instead of the running value.
     */
    private String lastPausedTime;
    private String selectedRunId;
    private RemoteCommandActivity remoteCommandActivity;
    private RemoteCommandsDialogView remoteCommandsDialogView;
    /**
     * Action labels for the locally built dialogs. onClick and the Actions menu clear and refill
     * it, and onResponse maps "Start" and "Change Method" so these labels resolve to a server
     * command.
     */
    private List<String> actionButtonResponseInStartRunPage = new ArrayList<>();

    /**
     * Static countdown shared by every DialFragment instance. It is created only while null;
     * afterwards createNewCountDownTimer cancels it and replaces it. Its anonymous callbacks
     * update the views of the instance that built it.
     */
    public static CountDownTimer bigDialTimer;

    private String generatedRunId;

    private int generatedId = 10000;

    /**
     * Lets another component supply the run id that selectedAction passes to EditRunIdDialog.
     * onClick overwrites it with a new id each time the start-run button is pressed.
     */
    public void setGeneratedRunId(String generatedRunId) {
        this.generatedRunId = generatedRunId;
    }

    // Enabling/Disabling Actions button
    public boolean isremoteCommandsEnabled;
    private View alertLayout, alertLayoutLand, alertLayoutPortrait;

    /**
     * Host activity captured in onAttach. getColorFromXml, the poller and the response callbacks
     * use it.
     */
    private Activity activity;

    public DialFragment() {
    }

    /**
     * Stores the message under EXTRA_MESSAGE in the arguments. Because arguments are then
     * non-null, onConfigurationChanged's rebuild passes them as saved state and so skips
     * re-reading the request.
     */
    public static final DialFragment newInstance(String message) {
        DialFragment dialFragment = new DialFragment();
        Bundle bdl = new Bundle(1);
        bdl.putString(EXTRA_MESSAGE, message);
        dialFragment.setArguments(bdl);
        return dialFragment;
    }

    /**
     * From API 23 on it uses ContextCompat, and below that Resources.getColor. It depends on the
     * activity field, so it works only after onAttach.
     */
    private int getColorFromXml(int resourceId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.getColor(activity, resourceId);
        } else {
            return activity.getResources().getColor(resourceId);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getActivity() is non-null from this point, so the stored activity is usable by
        // everything that runs later.
        activity = getActivity();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Posts an analytics event each time this page becomes visible. It records the principal,
        // device, instrument type and, for sessions opened from a push, the device id under a
        // separate key.
        if (isVisibleToUser) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("principalId", SlidingScreenActivity.principalId);
            map.put("UDID", SlidingScreenActivity.UDID);
            if (SlidingScreenActivity.isPushed) {
                map.put("UDIDFromPush", SlidingScreenActivity.UDID);
            }
            map.put("InstrumentType", SlidingScreenActivity.instrumentType);
            PostCustomEvent.postEvent("DialViewScreen", map);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Injection must come first because magApi and icmaUtil are used below. The fragment
        // registers itself with MAGApi as the view for its callbacks.
        final ICMAApplication icmaApplication = (ICMAApplication) getActivity().getApplication();
        icmaApplication.component().inject(this);
        remoteActionView = this;
        dialMVPView = this;
        magApi.setView(this);
        this.remoteCommandsDialogView = this;

        // A first creation, or a restored instance without a request, reads the request from the
        // activity; rebuilds keep the current field values.
        if (savedInstanceState == null || detailInitiationRequest == null) {
            detailInitiationRequest = getDialInitiationRequest();

        }
        setHasOptionsMenu(true);
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_dial, container, false);
// Shared Preferences
        sharedPreferences = this.getContext().getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);
        // Screen size is measured before either layout builder runs, because all dial geometry is
        // derived from height and width.
        hostname = sharedPreferences.getString("gatewayUrl", null);
        height = this.getHeightOfDevice();
        width = this.getWidthOfDevice();
        bigDialLayout = (LinearLayout) rootView.findViewById(R.id.bigDialLayout);
        startRunWithFilenameLayout = (LinearLayout) rootView.findViewById(R.id.bottomLayout);
        startRunButton = (Button) startRunWithFilenameLayout.findViewById(R.id.startRun_button);
        startRunButton.setOnClickListener(this::onClick);
        filenameTV = (TextView) rootView.findViewById(R.id.filename_tv);
        // The dial is created here and added to a container by the orientation builder. The
        // builder must run before the request block below, because startTime and endTime are
        // created only inside the two builders.
        dialView = new BigDialView(this.getContext(), null);
        dialView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        dialView.setDefaultSegmentColor(getColorFromXml(R.color.dial_default_segment_color));
        dial_portrait = (LinearLayout) rootView.findViewById(R.id.dial_portrait);

        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { //Portrait mode
            dialPortraitView(bigDialLayout);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // Landscape mode
            dialLandscapeView(bigDialLayout);
        }
        // A non-empty selected file name means a run is being prepared. The row with the file name
        // and the start-run button is shown only then.
        if (SlidingScreenActivity.selectedFileName != null && !SlidingScreenActivity.selectedFileName.isEmpty()) {
            startRunWithFilenameLayout.setVisibility(View.VISIBLE);
            filenameTV.setText(SlidingScreenActivity.selectedFileName);

        } else {
            startRunWithFilenameLayout.setVisibility(View.GONE);
            filenameTV.setText("");
        }
        // Only a first creation fills the dial from the request. A rebuild through
        // onConfigurationChanged passes non-null arguments here and instead re-applies the cached
        // fields afterwards.
        if (savedInstanceState == null) {
            if (detailInitiationRequest != null) {
                startTime.setText(detailInitiationRequest.getStartTime());
                sTime = detailInitiationRequest.getStartTime();
                endTime.setText(detailInitiationRequest.getEndTime());
                eTime = detailInitiationRequest.getEndTime();

                // Normalises the status text, for example "RUNNING" to "Running". Statuses shorter
                // than two characters after trimming are kept as they are.
                if (detailInitiationRequest.getStatus() != null && detailInitiationRequest.getStatus().trim().length() >= 2) {
                    dialStatus = Character.toUpperCase(detailInitiationRequest.
                            getStatus().charAt(0)) + detailInitiationRequest.getStatus().substring(1).toLowerCase();
                } else {
                    dialStatus = detailInitiationRequest.getStatus();
                }
                dialView.setStatus(dialStatus);
                // Float.toString keeps the short decimal form, for example 95.5 stays "95.5"
                // instead of its long binary expansion. Scale 4 with HALF_UP then rounds it, so
                // 37.12345 becomes 37.1235.
                BigDecimal bigDecimal = new BigDecimal(Float.toString(detailInitiationRequest.getCurrentTemperature()));
                try {

                    bigDecimal = bigDecimal.setScale(4, BigDecimal.ROUND_HALF_UP);

                } catch (Exception e) {
                    Log.d("AmpPlot", e.getMessage());
                }
                temp = bigDecimal.floatValue();
                dialView.setTemp(temp);
                mRemainingTime = detailInitiationRequest.getRemainingTime();
                mElapsedTime = detailInitiationRequest.getElapsedTime();
                trackTotalTime = mRemainingTime + mElapsedTime;

                // A temperature of exactly 30 gets the lower colour, because only values strictly
                // above 30 pick the higher one.
                if (detailInitiationRequest.getCurrentTemperature() > 30) {
                    dialView.setFillColour(getColorFromXml(R.color.dial_temp_gt_30));
                    currentColour = getColorFromXml(R.color.dial_temp_gt_30);
                } else {
                    dialView.setFillColour(getColorFromXml(R.color.dial_temp_lt_30));
                    currentColour = getColorFromXml(R.color.dial_temp_lt_30);
                }
                // The elapsed seconds become milliseconds so the first tick can add one second to
                // the same unit.
                elapsedTimeInMillis = mElapsedTime * 1000;
            }
        }

        // The countdown lasts mRemainingTime seconds and ticks once a second. If a static timer
        // already exists it keeps running, and only the new dial receives the cached status,
        // temperature and times.
        if (bigDialTimer == null) {
            bigDialTimer = new CountDownTimer(mRemainingTime * 1000, 1000) {
                int miniBlink = 0;
                @Override
                public void onTick(long l) {
                    // The first tick, and the first tick after a pause begins, store the current
                    // text so a paused dial stops changing.
                    if (isPausedAgain) {
                        lastPausedTime = String.format(FORMAT,
                                TimeUnit.MILLISECONDS.toHours(l),
                                TimeUnit.MILLISECONDS.toMinutes(l) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(l)),
                                TimeUnit.MILLISECONDS.toSeconds(l) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(l)));
                        isPausedAgain = false;
                    }
                    if (dialStatus != null && dialStatus.equalsIgnoreCase("Paused")) {
                        dialView.setTimeLeft("" + lastPausedTime);
                    } else {
                        dialView.setTimeLeft("" + String.format(FORMAT,
                                TimeUnit.MILLISECONDS.toHours(l),
                                TimeUnit.MILLISECONDS.toMinutes(l) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(l)),
                                TimeUnit.MILLISECONDS.toSeconds(l) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(l))));
                    }

                    Log.d("ICMA", "Ticks left :::2:::" + l);
                    elapsedTimeInMillis = elapsedTimeInMillis + 1000;
                    // The fill shrinks as time runs out. The arithmetic is on long, so the
                    // division truncates before rounding: with 60,000 ms left and 60,000 ms
                    // elapsed, 2,400,000 / 120,000 gives 20 of 40 segments.
                    segmentsToColour = Math.round((l * 40) /
                            (l + elapsedTimeInMillis));
                    dialView.setNumberOfSegmentsToColour(segmentsToColour);
                    dialView.setTemp(temp);
                    dialView.setStatus(dialStatus);
                    dialView.setFillColour(currentColour);
                    dialView.invalidate();
                    // Both branches set state 2 and redraw, so the flag only alternates between 0
                    // and 1 and the dial receives the same state on every tick.
                    if (miniBlink == 0) {
                        dialView.setState(2);
                        dialView.invalidate();
                        miniBlink = 1;
                    } else {
                        dialView.setState(2);
                        dialView.invalidate();
                        miniBlink = 0;
                    }
                    startTime.setText(sTime);
                    endTime.setText(eTime);
                }

                @Override
                public void onFinish() {
                    // At zero the dial switches to state 0 and shows "00:00:00" until a poll
                    // starts a new countdown.
                    dialView.setState(0);
                    dialView.setTimeLeft("00:00:00");
                    dialView.invalidate();
                }
            }.start();
        } else {
            dialView.setStatus(dialStatus);
            dialView.setTemp(temp);
            startTime.setText(sTime);
            endTime.setText(eTime);
            dialView.invalidate();
        }



        // Check for demo mode. If it is not in demo mode, go for call
        final SharedPreferences sharedPreferences = activity.getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);
        // Demo mode is read from the same preferences file. When it is on, no poller is created at
        // all.
        boolean isDemoMode = sharedPreferences.getBoolean("isDemoMode", false);
        if (!isDemoMode) {
            // The guard keeps a rebuild from starting a second poller for the same fragment.
            if (timer == null && timerTask == null) {
                timer = new Timer();
                // The count lives in a one-element array so the anonymous task can increment it.
                // It is passed to getDialInfo and counts the requests that were actually sent.
                final int[] pollCount = {0};
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Demo mode is checked again on each run, so switching it on later makes
                        // the poll skip without cancelling the timer.
                        boolean isDemoMode = activity.getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE).getBoolean("isDemoMode", false);
                        if (!isDemoMode) {
                            magApi.getDialInfo(detailInitiationRequest.getInstrumentId(), detailInitiationRequest.getInstrumentType(), detailInitiationRequest.getBlockId(), dialMVPView, pollCount[0], false);
                            pollCount[0]++;
                        }
                    }
                };

                // The first poll runs after one second and later polls follow every ten seconds on
                // the Timer's background thread. Answers come back through onTaskComplete.
                timer.schedule(timerTask, 1000L, 10000L);
            }
        }

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The Actions menu is offered only for the four listed instrument types, compared
        // case-insensitively, and only when the configuration enables remote commands.
        if (detailInitiationRequest != null && detailInitiationRequest.getInstrumentType() != null &&
                (detailInitiationRequest.getInstrumentType().equalsIgnoreCase("MiniAmp_Plus") || detailInitiationRequest.getInstrumentType().equalsIgnoreCase("MiniAmp") || detailInitiationRequest.getInstrumentType().equalsIgnoreCase("PROFLEX_PCR") || detailInitiationRequest.getInstrumentType().equalsIgnoreCase("SIMPLIAMP_PCR"))) {
            isremoteCommandsEnabled = this.icmaUtil.getConfigInfo().isRemoteCommandsEnabled();
            if (isremoteCommandsEnabled) {
                inflater.inflate(R.menu.menu_action, menu);
                final MenuItem item = menu.getItem(0);
                item.setTitle(item.getTitle());
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only an item titled "Actions" triggers this. Every selection still falls through to the
        // superclass.
        if (item.getTitle() != null && "Actions".equalsIgnoreCase(item.getTitle().toString())) {
            // During run preparation the choices are fixed to "Change Method" and "Exit run
            // preparation" without asking the server. Otherwise the allowed commands are fetched
            // and arrive in onResponse(ActionButtonResponse).
            if (SlidingScreenActivity.selectedFileName != null && !SlidingScreenActivity.selectedFileName.isEmpty()) {
                actionButtonResponseInStartRunPage.clear();
                actionButtonResponseInStartRunPage.add("Change Method");
                actionButtonResponseInStartRunPage.add("Exit run preparation");
                RemoteCommandsDialogFragment commandsDialogFragment = new RemoteCommandsDialogFragment();
                commandsDialogFragment.setRemoteCommandsDialogView(remoteCommandsDialogView
                );
                commandsDialogFragment.setOpenMethodInfoValue("Select an action to perform on this instrument.");
                commandsDialogFragment.setActionsList(actionButtonResponseInStartRunPage);
                commandsDialogFragment.show(getFragmentManager(), "RemoteCommandsDialogFragment");
            } else {
                magApi.setView(this);
                magApi.getActionsButtonResponse(detailInitiationRequest.getInstrumentId(), this, detailInitiationRequest.getBlockId());
            }


        }
        return super.onOptionsItemSelected(item);
    }


    /*
    * The is the callback that happens when you send the request to the server
    * You get the DialInfo info model here and manipulate the view here.
    *
    * */
    private void initiateDialView(final DialInfo dialViewInfo) {
        // Applies one polled DialInfo to the dial and caches every value that ticks re-apply. It
        // then restarts the countdown from the server's remaining time, so local drift is
        // corrected after each poll. It must run on the UI thread; onTaskComplete ensures that.
        if (dialViewInfo != null) {
            if (dialViewInfo.getStatus() != null) {

                // Only a change from a non-paused status into "Paused" re-arms the capture, so the
                // frozen time is taken on the first tick after the pause is reported.
                if (dialStatus != null && !dialStatus.equalsIgnoreCase("Paused") && dialViewInfo.getStatus().equalsIgnoreCase("Paused")) {
                    isPausedAgain = true;
                }

                if (dialViewInfo.getStatus() != null && dialViewInfo.getStatus().trim().length() > 1) {
                    dialStatus = Character.toUpperCase(dialViewInfo.getStatus().charAt(0)) + dialViewInfo.getStatus().substring(1).toLowerCase();
                } else {
                    dialStatus = dialViewInfo.getStatus();
                }
                dialView.setStatus(dialStatus);
                BigDecimal bigDecimal = new BigDecimal(Float.toString(dialViewInfo.getCurrentTemperature()));
                try {
                    bigDecimal = bigDecimal.setScale(4, BigDecimal.ROUND_HALF_UP);
                } catch (Exception e) {
                    Log.d("AmpPlot", e.getMessage());
                }
                dialView.setTemp(bigDecimal.floatValue());
                Log.d("ICMA", "Current temp is::::" + dialViewInfo.getCurrentTemperature());
                Log.d("ICMA", "Current status is::::" + dialViewInfo.getStatus());
                temp = dialView.getTemp();

                // A missing, blank or "0" time is shown as "--:--". Any other value is treated as
                // a UTC clock time and shown in the device's time zone.
                if (dialViewInfo.getStartTime() != null && !dialViewInfo.getStartTime().trim().isEmpty() && !dialViewInfo.getStartTime().equalsIgnoreCase("0")) {
                    String date = convertTimeInLocalUsingJD(dialViewInfo.getStartTime());
                    startTime.setText(date);
                    sTime = date;
                } else {
                    startTime.setText("--:--");
                    sTime = "--:--";
                }

                if (dialViewInfo.getEndTime() != null && !dialViewInfo.getEndTime().trim().isEmpty() && !dialViewInfo.getEndTime().equalsIgnoreCase("0")) {
                    String date = convertTimeInLocalUsingJD(dialViewInfo.getEndTime());
                    endTime.setText(date);
                    eTime = date;
                } else {
                    endTime.setText("--:--");
                    eTime = "--:--";
                }

                mRemainingTime = dialViewInfo.getRemainingTime();
                mElapsedTime = dialViewInfo.getElapsedTime();
                // Ticks count on from the run's elapsed time just reported, so a new run fills afresh.
                elapsedTimeInMillis = mElapsedTime * 1000;

                if (dialViewInfo.getCurrentTemperature() > 30) {
                    dialView.setFillColour(getColorFromXml(R.color.dial_temp_gt_30));
                    currentColour = getColorFromXml(R.color.dial_temp_gt_30);
                } else {
                    dialView.setFillColour(getColorFromXml(R.color.dial_temp_lt_30));
                    currentColour = getColorFromXml(R.color.dial_temp_lt_30);
                }
                // The guard avoids dividing by zero when both times are 0. The arithmetic is
                // integer: with 300 s remaining and 900 s elapsed, 12,000 / 1,200 gives 10 of 40
                // segments.
                if (mElapsedTime + mRemainingTime != 0) {
                    segmentsToColour = Math.round((dialViewInfo.getRemainingTime() * 40) /
                            (dialViewInfo.getRemainingTime() + mElapsedTime));

                } else {
                    segmentsToColour = 0;
                    Log.d("Riley", "No segments to colour ::00000000");
                }
                Log.d("Riley", "count down time ::::::" + mRemainingTime);
                dialView.setNumberOfSegmentsToColour(segmentsToColour);

                if (SlidingScreenActivity.selectedFileName != null && !SlidingScreenActivity.selectedFileName.isEmpty()) {
                    startRunWithFilenameLayout.setVisibility(View.VISIBLE);
                    filenameTV.setText(SlidingScreenActivity.selectedFileName);

                } else {
                    startRunWithFilenameLayout.setVisibility(View.GONE);
                    filenameTV.setText("");

                }

                // The cached mRemainingTime must be set before this call, because the replacement
                // countdown reads it for its duration.
                createNewCountDownTimer();

            }

        }
    }

    /**
     * Parses an "hh:mm a" time in the US locale as today's time in UTC and formats it in the
     * device's zone. For example, "02:30 PM" in a UTC+05:30 zone gives "08:00 PM". Any parse
     * failure returns "--:--".
     */
    private String convertTimeInLocalUsingJD(String dateTimeString) {
        String finalDateTimeString;
        try {
            DateTime zoneTime;
            DateTimeFormatter formatter2 = DateTimeFormat.forPattern("hh:mm a").withLocale(Locale.US);
            LocalTime zoneToLocal = formatter2.parseLocalTime(dateTimeString);
            zoneTime = zoneToLocal.toDateTimeToday(DateTimeZone.UTC);
            DateTime userTime = zoneTime.toDateTime(DateTime.now().getZone());
            DateTimeFormatter formatter = DateTimeFormat.forPattern("hh:mm a").withLocale(Locale.US);
            finalDateTimeString = userTime.toString(formatter);
        } catch (Exception e) {
            Log.e("ICMA", "time parsing error");
            finalDateTimeString = "--:--";
        }
        return finalDateTimeString;
    }

    /**
     * Replaces the shared countdown with one that runs mRemainingTime seconds from now. Nothing
     * happens while bigDialTimer is still null.
     */
    private void createNewCountDownTimer() {
        if (bigDialTimer != null) {
            bigDialTimer.cancel();
            // The array lets the tick callback update the remaining value that it formats and
            // divides by.
            final long[] remainingOnServiceUpdate = {(mRemainingTime * 1000)};
            // Posting to the main looper builds and starts the new CountDownTimer on the UI
            // thread, so its callbacks can touch the views even when this method is reached from
            // elsewhere.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    bigDialTimer = new CountDownTimer(remainingOnServiceUpdate[0], 1000) {
                        int miniBlink = 0;

                        @Override
                        public void onTick(long l) {
                            // The displayed value is one second below the tick's value. With
                            // 10,000 ms passed in, the dial shows "00:00:09".
                            remainingOnServiceUpdate[0] = l - 1000;
                            if (isPausedAgain) {
                                lastPausedTime = String.format(FORMAT,
                                        TimeUnit.MILLISECONDS.toHours(remainingOnServiceUpdate[0]),
                                        TimeUnit.MILLISECONDS.toMinutes(remainingOnServiceUpdate[0]) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(remainingOnServiceUpdate[0])),
                                        TimeUnit.MILLISECONDS.toSeconds(remainingOnServiceUpdate[0]) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(remainingOnServiceUpdate[0])));
                                isPausedAgain = false;
                            }
                            if (dialStatus.equalsIgnoreCase("Paused")) {
                                dialView.setTimeLeft("" + lastPausedTime);
                            } else {
                                dialView.setTimeLeft("" + String.format(FORMAT,
                                        TimeUnit.MILLISECONDS.toHours(remainingOnServiceUpdate[0]),
                                        TimeUnit.MILLISECONDS.toMinutes(remainingOnServiceUpdate[0]) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(remainingOnServiceUpdate[0])),
                                        TimeUnit.MILLISECONDS.toSeconds(remainingOnServiceUpdate[0]) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(remainingOnServiceUpdate[0]))));
                            }
                            elapsedTimeInMillis = elapsedTimeInMillis + 1000;
                            // Same proportion as the first countdown, but computed from the
                            // adjusted remaining value.
                            segmentsToColour = Math.round((remainingOnServiceUpdate[0] * 40) /
                                    (remainingOnServiceUpdate[0] + elapsedTimeInMillis));
                            dialView.setNumberOfSegmentsToColour(segmentsToColour);
                            dialView.setTemp(temp);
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
            });

        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the whole fragment view in place. It clears the root, runs onCreateView again
        // with the current arguments, adds the new view and then re-applies the cached dial state.
        // onResume and the "Exit run preparation" action both rely on it.
        ViewGroup parent = (ViewGroup) getView();
        parent.removeAllViewsInLayout();
        // Passing the arguments as saved state makes onCreateView skip its first-creation block
        // when arguments exist, so the cached fields are kept.
        final View dialView = onCreateView(getActivity().getLayoutInflater(),
                parent, getArguments());

        parent.addView(dialView);
        // this.dialView is the new BigDialView made by onCreateView. The local variable with the
        // same name is the inflated root view.
        this.dialView.setNumberOfSegmentsToColour(segmentsToColour);
        this.dialView.setStatus(dialStatus);
        this.dialView.setTemp(temp);
        this.dialView.setFillColour(currentColour);
        startTime.setText(sTime);
        endTime.setText(eTime);

    }

    @Override
    public void onTaskComplete(final DialInfo dialInfo) {
        // MAGApi answers off the UI thread, so the dial update is moved onto it. It is dropped if
        // the fragment is no longer attached.
        if (getActivity() != null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initiateDialView(dialInfo);

                }
            });
        }

    }

    @Override
    public int getHeightOfDevice() {
        // Reads the default display's metrics into the shared displaymetrics field, which the
        // text-size calculations divide by density.
        displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        return height;
    }

    @Override
    public int getWidthOfDevice() {
        displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // It also refreshes height, so either measuring call leaves both fields current.
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
        return width;
    }

    private String getStringFromXml(int resId) {
        return getResources().getString(resId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume rebuilds the view from the current configuration, which picks up
        // orientation and run-preparation changes made while the fragment was away.
        onConfigurationChanged(getResources().getConfiguration());
    }


    @Override
    public void dialPortraitView(LinearLayout portraitLayouts) {

        LinearLayout portraitLayout = portraitLayouts;
        // Portrait stacks the labels row, the times row and the dial vertically on the wave
        // background.
        portraitLayout.setBackgroundResource(R.drawable.dial_wave_portrait);
        portraitLayout.setPadding(0, 0, 0, 0);

        layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.CENTER;
        layoutParams1.setMargins(0,20,0,0);
        layoutParams_1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_1.gravity = Gravity.CENTER;
        layoutParams_2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_2.gravity = Gravity.CENTER;
        layoutParams_2.topMargin = 20;
        layoutParams2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.weight = 1;
        layoutParams_dial = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        if (SlidingScreenActivity.selectedFileName != null && !SlidingScreenActivity.selectedFileName.isEmpty()) {
            // The dial centre depends on screen size. For 1080 × 1920, Cx = 540 and, because 960
            // is not below 600, Cy = 8·1920/60 + 1080·12/40 = 256 + 324 = 580. Shorter screens
            // during run preparation use /80, which moves the dial up to leave room for the file
            // row.
            if (((height / 2) < 600)) {
                dialView.setCx(width / 2);
                dialView.setCy((8 * height) / 60 + (width * 12) / 80);

            } else {
                dialView.setCx(width / 2);
                dialView.setCy((8 * height) / 60 + (width * 12) / 40);
            }

        } else {
            dialView.setCx(width / 2);
            dialView.setCy((8 * height) / 60 + (width * 12) / 40);
        }

        // The radii scale with width. At 1080 wide, rInn = 102,600 / 400 = 256 and rOut = 6480 /
        // 20 = 324.
        dialView.setrInn((width * 95) / 400);
        dialView.setrOut((width * 6) / 20);

        topTextLayout1 = new LinearLayout(getContext());
        topTextLayout1.setLayoutParams(layoutParams1);
        topTextLayout1.setOrientation(LinearLayout.HORIZONTAL);
        topTextLayout1.setGravity(Gravity.CENTER);

        topTextLayout2 = new LinearLayout(getContext());
        topTextLayout2.setOrientation(LinearLayout.HORIZONTAL);
        topTextLayout2.setLayoutParams(layoutParams_1);
        topTextLayout2.setGravity(Gravity.CENTER);

        startTimeText = new TextView(getContext());
        startTimeText.setTextColor(getColorFromXml(R.color.dial_start_end_time));

        startTimeText.setLayoutParams(layoutParams2);
        startTimeText.setText(getStringFromXml(R.string.DIAL_START_TIME_LABEL));
        // getDimension returns pixels, truncated to int, and dividing by density turns it back
        // into a size that setTextSize reads as sp. For example, 42 px at density 3 gives 14.
        startTimeText.setTextSize(((int) getResources().getDimension(R.dimen.timeTextSize) / displaymetrics.density));
        startTimeText.setGravity(Gravity.CENTER);

        endTimeText = new TextView(getContext());
        endTimeText.setLayoutParams(layoutParams2);
        endTimeText.setText(getStringFromXml(R.string.DIAL_END_TIME_LABEL));
        endTimeText.setTextSize(((int) getResources().getDimension(R.dimen.timeTextSize) / displaymetrics.density));
        endTimeText.setTextColor(getColorFromXml(R.color.dial_start_end_time));
        endTimeText.setGravity(Gravity.CENTER);

        topTextLayout1.addView(startTimeText);

        topTextLayout1.addView(endTimeText);

        startTime = new TextView(getContext());
        startTime.setLayoutParams(layoutParams2);
        startTime.setText(getStringFromXml(R.string.DIAL_DEFAULT_TIME));
        startTime.setTextColor(getColorFromXml(R.color.dial_start_end_time));
        startTime.setGravity(Gravity.CENTER);
        startTime.setTextSize(((int) getResources().getDimension(R.dimen.timeSize) / displaymetrics.density));

        endTime = new TextView(getContext());
        endTime.setLayoutParams(layoutParams2);
        endTime.setText(getStringFromXml(R.string.DIAL_DEFAULT_TIME));
        endTime.setTextColor(getColorFromXml(R.color.dial_start_end_time));
        endTime.setTextSize(((int) getResources().getDimension(R.dimen.timeSize) / displaymetrics.density));
        endTime.setGravity(Gravity.CENTER);

        topTextLayout2.addView(startTime);
        topTextLayout2.addView(endTime);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        fileTextLayout = new LinearLayout(getContext());
        fileTextLayout.setLayoutParams(params);
        fileTextLayout.setOrientation(LinearLayout.HORIZONTAL);

        fileNameText = new TextView(getContext());
        fileNameText.setTextColor(getColorFromXml(R.color.protocol_font_color));
        fileNameText.setLayoutParams(params);
        fileNameText.setText(mString);
        fileNameText.setTextSize(((int) getResources().getDimension(R.dimen.timeTextSize) / displaymetrics.density));
        fileNameText.setGravity(Gravity.CENTER);
        fileTextLayout.addView(fileNameText);

        // Labels go above their values, and the dial is added last, below both rows.
        portraitLayout.addView(topTextLayout1);
        portraitLayout.addView(topTextLayout2);

        // The tags identify the dial and its container within the layout.
        dialView.setTag("dialView");
        dialParentLayout_Linear = new LinearLayout(getContext());
        dialParentLayout_Linear.setLayoutParams(layoutParams_dial);
        dialParentLayout_Linear.addView(dialView);
        dialParentLayout_Linear.setTag("dialParentLayout_Linear");
        portraitLayout.addView(dialParentLayout_Linear);
    }

    @Override
    public void dialLandscapeView(LinearLayout landscapeLayouts) {

        LinearLayout landscapeLayout = landscapeLayouts;
        landscapeLayout.setBackgroundResource(R.drawable.wave_behind_dial);
        // Landscape places three columns side by side: start time (weight 0.25), the dial (0.5)
        // and end time (0.25).
        landscapeLayout.setPadding(0, height / 80, 0, 0);
        landscapeLayout.setOrientation(LinearLayout.HORIZONTAL);

        layoutParams1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.weight = (float) 0.25;
        layoutParams_1 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_1.weight = (float) 0.25;
        layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // During run preparation the dial is sized from 1/1.2 of the height to leave room for the
        // file row. For 1920 × 1080, progressH = 900, so Cx = 640 − 144 = 496, Cy = 300, rInn =
        // 200 and rOut = 250. Without a file these become Cy = 360, rInn = 240 and rOut = 300.
        final int progressH = (int) (height / 1.2);

        if (SlidingScreenActivity.selectedFileName != null && !SlidingScreenActivity.selectedFileName.isEmpty()) {
            layoutParams_dial = new LinearLayout.LayoutParams(0, progressH);
            layoutParams_dial.weight = (float) 0.5;
            dialView.setCx(width / 3 - (width * 3) / 40);
            dialView.setCy((progressH * 9) / 27);
            dialView.setrInn((progressH * 8) / 36);
            dialView.setrOut((progressH * 10) / 36);

        } else {
            layoutParams_dial = new LinearLayout.LayoutParams(0, height);
            layoutParams_dial.weight = (float) 0.5;
            dialView.setCx(width / 3 - (width * 3) / 40);
            dialView.setCy((9 * height) / 27);
            dialView.setrInn((height * 8) / 36);
            dialView.setrOut((height * 10) / 36);
        }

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
        startTimeText.setTextSize(((int) getResources().getDimension(R.dimen.timeTextSize) / displaymetrics.density));
        startTimeText.setGravity(Gravity.CENTER);

        startTime = new TextView(getContext());
        startTime.setLayoutParams(layoutParams2);
        startTime.setText(getStringFromXml(R.string.DIAL_DEFAULT_TIME));
        startTime.setTextColor(getColorFromXml(R.color.dial_start_end_time));
        startTime.setGravity(Gravity.CENTER);
        startTime.setTextSize(((int) getResources().getDimension(R.dimen.timeSize) / displaymetrics.density));

        topTextLayout1.addView(startTimeText);

        topTextLayout1.addView(startTime);

        endTimeText = new TextView(getContext());
        endTimeText.setLayoutParams(layoutParams2);
        endTimeText.setText(getStringFromXml(R.string.DIAL_END_TIME_LABEL));
        endTimeText.setTextColor(getColorFromXml(R.color.dial_start_end_time));
        endTimeText.setTextSize(((int) getResources().getDimension(R.dimen.timeTextSize) / displaymetrics.density));
        endTimeText.setGravity(Gravity.CENTER);

        endTime = new TextView(getContext());
        endTime.setLayoutParams(layoutParams2);
        endTime.setText(getStringFromXml(R.string.DIAL_DEFAULT_TIME));
        endTime.setTextColor(getColorFromXml(R.color.dial_start_end_time));
        endTime.setTextSize(((int) getResources().getDimension(R.dimen.timeSize) / displaymetrics.density));
        endTime.setGravity(Gravity.CENTER);

        topTextLayout2.addView(endTimeText);
        topTextLayout2.addView(endTime);

        // The add order gives the column layout: start time on the left, the dial in the middle
        // and end time on the right.
        landscapeLayout.addView(topTextLayout1);
        dialParentLayout = new RelativeLayout(getContext());
        dialParentLayout.setLayoutParams(layoutParams_dial);
        dialParentLayout.setGravity(Gravity.CENTER);

        dialParentLayout.setTag("dialParentLayout");
        dialParentLayout.addView(dialView);
        landscapeLayout.addView(dialParentLayout);
        landscapeLayout.addView(topTextLayout2);

        if (SlidingScreenActivity.selectedFileName != null && !SlidingScreenActivity.selectedFileName.isEmpty()) {

            startRunWithFilenameLayout.setVisibility(View.VISIBLE);
            filenameTV.setText(SlidingScreenActivity.selectedFileName);

        }

    }

    @Override
    public DetailInitiationRequest getDialInitiationRequest() {
        // Takes the request from SlidingScreenActivity when that is the host. For any other host,
        // or a null one, it returns the field unchanged.
        if (getActivity() instanceof SlidingScreenActivity) {
            SlidingScreenActivity slidingScreenActivity = (SlidingScreenActivity) getActivity();
            if (slidingScreenActivity != null){
                detailInitiationRequest = slidingScreenActivity.getDialInitialInfo();
            }
        }
        return detailInitiationRequest;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the poller so no dial requests are sent after the fragment is destroyed. The
        // static countdown is not touched here.
        if (timer != null) {
            timer.cancel();
            Log.d("ICMA", "onDestroy: " + timer);
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    public void onResponse(final ActionButtonResponse actionButtonResponse) {
        // Shows the server's allowed commands as a choice list, or a no-actions dialog when the
        // list is null or empty. Both paths run on the UI thread and only while the activity is
        // known.
        if (actionButtonResponse.getAllowedCommands() != null && !actionButtonResponse.getAllowedCommands().isEmpty()) {
            if (activity != null){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final RemoteCommandsDialogFragment commandsDialogFragment = new RemoteCommandsDialogFragment();
                        commandsDialogFragment.setRemoteCommandsDialogView(remoteCommandsDialogView);
                        commandsDialogFragment.setOpenMethodInfoValue("Select an action to perform on this instrument.");
                        if (actionButtonResponse.getAllowedCommands() != null) {
                            List<String> actionsList = new ArrayList<>();
                            // The label-to-command map is rebuilt from scratch for each response.
                            // For a duplicated label the last command wins, while the displayed
                            // list keeps every entry.
                            SlidingScreenActivity.remoteCommandActions = new HashMap<>();
                            for (LabelValue labelVales : actionButtonResponse.getAllowedCommands()) {
                                SlidingScreenActivity.remoteCommandActions.put(labelVales.getLabel(), labelVales.getCommand());
                                // The START_RUN command is also filed under "Start" and "Change
                                // Method", the labels used by the locally built dialogs, so
                                // selectedAction can look up the command for them.
                                if (labelVales.getCommand().equalsIgnoreCase("START_RUN")) {
                                    SlidingScreenActivity.remoteCommandActions.put("Start", labelVales.getCommand());
                                    SlidingScreenActivity.remoteCommandActions.put("Change Method", labelVales.getCommand());
                                }
                                actionsList.add(labelVales.getLabel());
                            }
                            commandsDialogFragment.setActionsList(actionsList);
                            commandsDialogFragment.show(getFragmentManager(), "RemoteCommandsDialogFragment");
                        }

                    }
                });
            }
        } else {
            // Show no action alert dialog
            if (activity != null){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showNoActionDialog();
                    }
                });
            }

        }
    }

    @Override
    public void onResponse(ExecuteRemoteCommandResponse executeRemoteCommandResponse) {
        // Executing a command yields an execution id, and the status request for that id answers
        // in the next method.
        magApi.getExecutionRemoteCommandStatus(detailInitiationRequest.getInstrumentId(), executeRemoteCommandResponse.getCommandExecutionId(), this);
    }

    @Override
    public void onResponse(RemoteCommandExecutionStatusResponse remoteCommandExecutionStatusResponse) {

        // SUCCESS ends run preparation by clearing the selected file and forcing a dial refresh
        // with poll count 0. ERROR shows the failure reason. Any other status stops the chain
        // here.
        if (remoteCommandExecutionStatusResponse != null && remoteCommandExecutionStatusResponse.getCommandExecutionStatus() != null) {
            if (remoteCommandExecutionStatusResponse.getCommandExecutionStatus().equalsIgnoreCase("SUCCESS")) {
                dismissICMALoader();
                SlidingScreenActivity.selectedFileName = "";
                magApi.getDialInfo(detailInitiationRequest.getInstrumentId(), detailInitiationRequest.getInstrumentType(), detailInitiationRequest.getBlockId(), dialMVPView, 0L, true);
            } else if (remoteCommandExecutionStatusResponse.getCommandExecutionStatus().equalsIgnoreCase("ERROR")) {
                dismissICMALoader();
                showICMAErrorBanner(remoteCommandExecutionStatusResponse.getFailureReason());
            }
        } else {
            // When the status is missing, the status is requested again using the response's own
            // execution id.
            magApi.getExecutionRemoteCommandStatus(detailInitiationRequest.getInstrumentId(), remoteCommandExecutionStatusResponse.getExecutionId(), this);
        }
    }

    public void showNoActionDialog() {
        // The message comes from the configuration's static messages under "NoActionsMessage".
        alertLayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_actions_not_available, null);
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Dialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(alertLayout);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        noActionMessage = (TextView) alertLayout.findViewById(R.id.noActions_message_TV);
        noActionMessage.setText(this.icmaUtil.getConfigInfo().getStaticMessages().get("NoActionsMessage"));
        noActionCloseTV = (TextView) alertLayout.findViewById(R.id.noAction_close_tv);
        noActionCloseTV.setText("Close");
        noActionCloseTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Back presses and outside touches are ignored, so only the Close label dismisses the
        // dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    @Override
    public Dialog showICMALoader(final String message) {
        // A loader that is already showing only gets its text replaced, so repeated calls never
        // stack dialogs.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    TextView progressText = (TextView) progressDialog.findViewById(R.id.progressBar1TextView);
                    progressText.setText(message);
                } else {
                    progressDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    progressDialog.setContentView(R.layout.fragment_dialog_progress);
                    TextView progressText = (TextView) progressDialog.findViewById(R.id.progressBar1TextView);
                    progressText.setText(message);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            }
        });

        // Called on the UI thread, runOnUiThread runs the block at once and this returns the
        // dialog just shown. From another thread the block is queued, and the field still holds
        // its earlier value.
        return progressDialog;
    }

    @Override
    public void dismissICMALoader() {
        // Does nothing when no loader exists or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public Dialog showICMAErrorBanner(final String message) {

        // Shows a full-width banner at the top of the window, or updates the text of one that is
        // already showing. It can be cancelled by touching outside it or by tapping its right-hand
        // drawable.
        if (getActivity() != null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (errorDialog != null && errorDialog.isShowing()) {
                        if (errorDialog != null) {
                            TextView errorText = (TextView) errorDialog.findViewById(R.id.validation_error_message_tv);
                            errorText.setText(message);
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
                        final TextView errorText = (TextView) errorDialog.findViewById(R.id.validation_error_message_tv);
                        errorText.setText(message);
                        // The listener closes the banner only when the tap lands on the drawable
                        // at the end of the text.
                        errorText.setOnTouchListener(closeButtonListener(errorText));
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

    @Override
    public void logoutAndPresentLoginScreen() {
        // Clears the stored registration token, closes the host activity and opens the login
        // screen.
        this.icmaUtil.removeFromPreferences("registeredToken");
        getActivity().finish();
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        getActivity().startActivity(intent);
    }

    public View.OnTouchListener closeButtonListener(final TextView tv) {
        return new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables()[2] is the right-hand drawable. With right = 1000,
                // paddingRight = 20 and a 48 px drawable, a tap at x = 950 leaves 50 − 20 = 30 ≤
                // 48 and 50 > 20, so it dismisses. A tap at x = 990 leaves 10, which is inside the
                // padding, so the touch is not consumed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Dismiss when the touch lands on the right-hand drawable
                    if ((tv.getRight() - event.getRawX() - tv.getPaddingRight()) <= tv.getCompoundDrawables()[2].getBounds().width()
                            && (tv.getRight() - event.getRawX() > tv.getPaddingRight())) {
                        errorDialog.dismiss();
                        return true;
                    }
                }

                return false;
            }
        };
    }

    @Override
    public void selectedAction(int viewId, int position, String action) {
        // Handles the choice from RemoteCommandsDialogFragment. The open dialog is looked up by
        // the tag it was shown with, so the cases can dismiss or hide it.
        RemoteCommandsDialogFragment actionsDialogFragment = (RemoteCommandsDialogFragment) getFragmentManager().findFragmentByTag("RemoteCommandsDialogFragment");
        // RemoteCommandsActions turns the chosen label into a case number. Labels that map to none
        // of these cases do nothing.
        switch (RemoteCommandsActions.getSelectedAction(action)) {
            case 1: {
                if (actionsDialogFragment != null) {
                    actionsDialogFragment.dismiss();
                }
                // Opens RemoteCommandActivity with the instrument and the command looked up by
                // label from the map that onResponse filled.
                Intent remoteCommandsActions = new Intent(getActivity(), RemoteCommandActivity.class);
                remoteCommandsActions.putExtra("instrumentId", detailInitiationRequest.getInstrumentId());
                remoteCommandsActions.putExtra("instrumentType", detailInitiationRequest.getInstrumentType());
                remoteCommandsActions.putExtra("command", SlidingScreenActivity.remoteCommandActions.get(action));
                startActivityForResult(remoteCommandsActions, 0);
                break;
            }
            case 2: {
                if (actionsDialogFragment != null) {
                    actionsDialogFragment.dismiss();
                }
                // Clearing the file name ends run preparation, and the rebuild then hides the file
                // row and the start-run button.
                SlidingScreenActivity.selectedFileName = "";
                onConfigurationChanged(getResources().getConfiguration());
                break;
            }
            case 3: {
                if (actionsDialogFragment != null) {
                    // The actions dialog is hidden rather than dismissed, so save can update it
                    // with the edited run id and show it again.
                    actionsDialogFragment.getDialog().hide();
                }
                final EditRunIdDialog editRunIdDialog = new EditRunIdDialog();
                editRunIdDialog.setGeneratedRunId(generatedRunId);
                editRunIdDialog.setEditRunIdDialogView(this);
                editRunIdDialog.setTargetFragment(this, 0);
                editRunIdDialog.show(getFragmentManager(), "EditRunIdDialog");

                break;
            }
            case 4: {
                magApi.setView(this);
                startRunWithFilenameLayout.setVisibility(View.GONE);
                filenameTV.setText("");
                if (actionsDialogFragment != null) {
                    actionsDialogFragment.dismiss();
                }

                Map<String, String> executeRemoteCommandRequest = new HashMap<>();
                // The method name is the file name up to its first '.', for example "cycle.method"
                // gives "cycle", so the name must contain a dot. The file name is still set here
                // because only a SUCCESS status clears it. The run id and asset id come from
                // preferences, where onClick and save store RUN_ID.
                executeRemoteCommandRequest.put("methodName",SlidingScreenActivity.selectedFileName.substring(0,SlidingScreenActivity.selectedFileName.indexOf(".")));
                executeRemoteCommandRequest.put("runId", this.icmaUtil.getStringFromPreferences("RUN_ID", null));
                executeRemoteCommandRequest.put("blockId", String.valueOf(detailInitiationRequest.getBlockId()));
                executeRemoteCommandRequest.put("methodAssetId", this.icmaUtil.getStringFromPreferences("ASSET_ID", null));
                magApi.executeRemoteCommand(detailInitiationRequest.getInstrumentId(), SlidingScreenActivity.remoteCommandActions.get(action), executeRemoteCommandRequest, this);
                break;
            }
            case 5: {
                if (actionsDialogFragment != null) {
                    actionsDialogFragment.dismiss();
                }
                // Same as the first case, but the block id is also passed to
                // RemoteCommandActivity.
                Intent remoteCommandsActions = new Intent(getActivity(), RemoteCommandActivity.class);
                remoteCommandsActions.putExtra("instrumentId", detailInitiationRequest.getInstrumentId());
                remoteCommandsActions.putExtra("instrumentType", detailInitiationRequest.getInstrumentType());
                remoteCommandsActions.putExtra("blockId", detailInitiationRequest.getBlockId());
                remoteCommandsActions.putExtra("command", SlidingScreenActivity.remoteCommandActions.get(action));
                startActivityForResult(remoteCommandsActions, 0);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The start-run button opens a confirmation with "Start" and "Edit runID". It shows the
        // method, a newly generated run id and the instrument title.
        if (v.getId() == R.id.startRun_button) {
            actionButtonResponseInStartRunPage.clear();
            actionButtonResponseInStartRunPage.add("Start");
            actionButtonResponseInStartRunPage.add("Edit runID");
            Bundle bundle = new Bundle();
            bundle.putString("startRunDialog", "true");
            final RemoteCommandsDialogFragment commandsDialogFragment = new RemoteCommandsDialogFragment();
            commandsDialogFragment.setArguments(bundle);
            commandsDialogFragment.setRemoteCommandsDialogView(remoteCommandsDialogView);
            commandsDialogFragment.setOpenMethodInfoValue("Are you sure you want to remotely start this run?");
            commandsDialogFragment.setRunMethodNameValue(SlidingScreenActivity.selectedFileName);
            // Preferences get the id with its quote characters removed, while the dialog receives
            // the quoted string.
            generatedRunId = generateRunID();
            this.icmaUtil.saveStringToPreferences("RUN_ID", generatedRunId.replace("\"", ""));
            commandsDialogFragment.setRunIDValue(generatedRunId);
            commandsDialogFragment.setRunInstrumentNameValue(detailInitiationRequest.getIcmaInstrumentTitle());
            commandsDialogFragment.setActionsList(actionButtonResponseInStartRunPage);
            commandsDialogFragment.show(getFragmentManager(), "RemoteCommandsDialogFragment");
        }
    }

    private String generateRunID() {
        // Double quotes are not pattern letters, so they are copied into the output and the id
        // comes out wrapped in quote characters around a yyyy-MM-dd_HHmmss timestamp in the
        // device's default zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("\"yyyy-MM-dd_HHmmss\"");
        Date date = new Date();
        String date_format = dateFormat.format(date);
        return date_format;
    }

    @Override
    public void save(String runId) {
        // Returns orientation to sensor-driven, then updates the hidden actions dialog with the
        // edited id and shows it again, pairing with the hide in selectedAction.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        RemoteCommandsDialogFragment actionsDialogFragment = (RemoteCommandsDialogFragment) getFragmentManager().findFragmentByTag("RemoteCommandsDialogFragment");
        if (actionsDialogFragment != null) {
            actionsDialogFragment.setRunId(runId);
            actionsDialogFragment.getDialog().show();
        }
        // The edited id replaces RUN_ID, so a later Start sends this id instead of the generated
        // one.
        this.icmaUtil.saveStringToPreferences("RUN_ID", runId);
        selectedRunId = runId;
    }

}
