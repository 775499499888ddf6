/*
 * Shows an instrument's run protocol, either as a table of stages and steps in portrait or as a
 * row of temperature-step graphs in landscape, and lets the user send remote commands to the
 * instrument. onCreateView inflates the layout and, on first load, either draws demo data or
 * starts a Timer that polls getProtocolInfo; each answer reaches onResponse(ProtocolResponseInfo),
 * which switches to the UI thread and calls drawProtocolStages. Resume and rotation rebuild the
 * view through onConfigurationChanged, which redraws from the cached protocolResponseInfo without
 * starting a new countdown. The Actions menu and the start-run button open a
 * RemoteCommandsDialogFragment whose choice comes back in selectedAction, which may execute a
 * command and then follow its status through the onResponse overloads. State is shared through
 * static fields of SlidingScreenActivity (selectedFileName, remoteCommandActions) and the RUN_ID
 * and ASSET_ID preference entries.
 */
package com.brironia.icma_android.protocol.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.brironia.icma_android.R;
import com.brironia.icma_android.activity.SlidingScreenActivity;
import com.brironia.icma_android.analytics.PostCustomEvent;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.application.ICMAView;
import com.brironia.icma_android.login.activity.LoginActivity;
import com.brironia.icma_android.model.ActionButtonResponse;
import com.brironia.icma_android.model.DetailInitiationRequest;
import com.brironia.icma_android.model.ExecuteRemoteCommandResponse;
import com.brironia.icma_android.model.LabelValue;
import com.brironia.icma_android.model.ProtocolResponseInfo;
import com.brironia.icma_android.model.RemoteCommandExecutionStatusResponse;
import com.brironia.icma_android.model.Stages;
import com.brironia.icma_android.model.Steps;
import com.brironia.icma_android.network.MAGApi;
import com.brironia.icma_android.protocol.view.ProtocolView;
import com.brironia.icma_android.remoteCommands.EditRunIdDialog;
import com.brironia.icma_android.remoteCommands.EditRunIdDialogView;
import com.brironia.icma_android.remoteCommands.RemoteCommandsActions;
import com.brironia.icma_android.remoteCommands.RemoteCommandsDialogFragment;
import com.brironia.icma_android.remoteCommands.RemoteCommandsDialogView;
import com.brironia.icma_android.remoteCommands.SendMessage;
import com.brironia.icma_android.remoteCommands.activity.RemoteCommandActivity;
import com.brironia.icma_android.view.RemoteActionView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import static android.content.res.Configuration.ORIENTATION_PORTRAIT;

/**
 * This fragment has the ui components for Protocol Fragment and
 * this fragment contains the protocol stages details fetched from the api calls
 * from the service layer.It also has a start run button layout which is visible only
 * when a method filename is selected.
 */

public class ProtocolFragment extends Fragment implements ProtocolView, ICMAView,
        RemoteActionView, RemoteCommandsDialogView, SendMessage, View.OnClickListener,
        EditRunIdDialogView {

    /**
     * Key under which newInstance stores its message in the fragment arguments.
     */
    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
    private static final boolean IS_BLUR_SUPPORTED = Build.VERSION.SDK_INT >= 17;


    /**
     * Portrait only: the table that drawProtocolStages clears and refills with stage, step,
     * separator and spacer rows. onCreateView looks it up only in portrait.
     */
    TableLayout header = null;
    /**
     * Landscape only: the container that receives one horizontal layout per stage. onCreateView
     * assigns it only in landscape.
     */
    LinearLayout mainLayout = null;
    /**
     * Shared layout params for the landscape row that holds a stage's step graphs.
     */
    TableRow.LayoutParams wrapWrapTableRowParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
    /**
     * Shared layout params for the landscape stage-label row and the cycles row of every stage.
     */
    TableLayout.LayoutParams landscapeHeaderParams = new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
    /**
     * Portrait stage-row params. The height passed here is a resource id, and drawProtocolStages
     * sets height to the resolved pixel size before any portrait row uses these params.
     */
    TableRow.LayoutParams widthAndHeightForHeader = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
            R.dimen.height_for_header_protocol_potrait);
    /**
     * Portrait step-row params. Their height is likewise replaced with the resolved pixel size at
     * the start of each portrait draw.
     */
    TableRow.LayoutParams widthAndHeightForBodyCell = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
            R.dimen.height_for_body_cell_protocol_potrait);

    private Activity activity;
    private View alertLayout;
    private ProtocolView protocolView;
    private RemoteActionView remoteActionView;
    private RemoteCommandsDialogView remoteCommandsDialogView;
    /**
     * Instrument id, type, block id and title used for every poll and command. onCreateView reads
     * it again from SlidingScreenActivity on every rebuild.
     */
    public DetailInitiationRequest detailInitiationRequest;
    private static final int MAX_RADIUS = 25;
    /**
     * Set only by onCreateOptionsMenu, and only for the four supported instrument types, from the
     * remote-commands flag in the config.
     */
    public boolean isremoteCommandsEnabled;
    @Inject
    MAGApi magApi;

    @Inject
    ICMAUtil icmaUtil;

    SendMessage messageToDialFragment;
    private Dialog progressDialog;
    private Dialog errorDialog;
    private SharedPreferences sharedPreferences;
    /**
     * Counts poll ticks. Each TimerTask run increments it before it is passed to getProtocolInfo,
     * while the refresh after a successful command passes 0 instead.
     */
    private long times;
    private ImageView image;
    /**
     * setUserVisibleHint sets this flag. The next onCreateView clears it after posting its own
     * screen event.
     */
    private boolean isFragmentVisible = false;
    /**
     * One background Timer thread per fragment that runs the polling task. onDestroy cancels it
     * and sets it to null.
     */
    private Timer timer = new Timer();
    public static String hostname;
    private LinearLayout spaceLayout, protocolLandTimeLayout, protocolLandTimeValueLayout;
    private LinearLayout actionDialogLayout;
    /**
     * Holds the TextView most recently built by either cell helper. Each call replaces it, so it
     * only ever refers to the last cell created.
     */
    private TextView recyclableTextView;
    private ScrollView tableScrollView;
    private HorizontalScrollView scrollViewLandscape;
    private TextView openMethod_info_TV, openMethod_tv;
    /**
     * Last protocol received from polling, or the parsed demo data. When it is non-null,
     * onCreateView redraws from it instead of polling again, and getWidthOfStep counts steps from
     * it.
     */
    ProtocolResponseInfo protocolResponseInfo;
    /**
     * Static, so it is shared by every instance. onDestroy cancels whichever task was stored here
     * last.
     */
    public static TimerTask timerTask;
    /**
     * onCreateView reassigns this on every rebuild. A countdown that is still running therefore
     * writes to the TextView of the current layout, because onTick reads the field on each tick.
     */
    public TextView remainingTime;
    private Button startRunButton;
    private LinearLayout startRunLayout, methodFileLayoutProtocol, methodFileLayoutLand;
    public TextView startTimeView, endTimeView, filename_tv;
    private TextView noActionCloseTV, noActionMessage, cancel_TV, stoprun_TV;
    /**
     * Tells drawProtocolStages whether to start a new countdown from the server's remaining time.
     * It is true for freshly received or demo data and false when a rebuilt view is redrawn from
     * the cache, so rotation keeps the countdown that is already running.
     */
    private boolean isCountDown = false;
    private CountDownTimer countDownTimer;
    /**
     * methodFileName and methodAssetId come from onActivityResult, generatedRunId from onClick,
     * and selectedRunId from save.
     */
    private String methodAssetId, methodFileName, selectedRunId, generatedRunId;
    /**
     * Temperature range of the current run. It is copied from the run info in drawProtocolStages
     * and handed to every landscape step view, which uses it to scale its drawing.
     */
    private int maxTemp, minTemp;
    /**
     * Both heights are reloaded from preferences on every getHeightOfStep call. They are 0 when
     * the keys have never been stored.
     */
    private int actionBarHeight = 0;
    private int footerHeight = 0;
    private View alertLayoutPortrait, alertLayoutLand;
    private ScrollView scrollViewPortrait;
    /**
     * The two labels offered by the run-preparation dialogs. Arrays.asList gives a fixed-size
     * list, so the entries are only ever replaced with set: onClick switches them to "Start" and
     * "Edit runID", and onOptionsItemSelected switches them back.
     */
    private List<String> actionButtonResponseInStartRunPage = Arrays.asList("Change Method", "Exit run preparation");


    /**
     * Creates new instance of ProtocolFragment class, stores the message
     * in its arguments <code>Bundle</code> and returns the fragment instance.
     *
     * @param message - stored in the arguments under EXTRA_MESSAGE.
     * @return instance of the ProtocolFragment class
     */
    public static final ProtocolFragment newInstance(String message) {
        // The bundle is sized for its single EXTRA_MESSAGE entry.
        ProtocolFragment f = new ProtocolFragment();
        Bundle bdl = new Bundle(1);
        bdl.putString(EXTRA_MESSAGE, message);
        f.setArguments(bdl);
        return f;
    }

    /**
     * Root of the most recent inflation. Each onCreateView call replaces it, and the landscape
     * drawing reads resources through it.
     */
    View view = null;

    /**
     * Rebuilds the whole view on every resume by passing the current configuration to
     * onConfigurationChanged, so the layout always matches the orientation the fragment returns
     * in.
     */
    public void onResume() {
        super.onResume();
        Configuration config = getResources().getConfiguration();
        onConfigurationChanged(config);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Empties the fragment's root view group and inflates a fresh layout into it through
     * onCreateView, which looks up every widget reference again for the current orientation. Once
     * a protocol is cached, the redraw uses it without polling again. onResume and the "exit run
     * preparation" action also use this to refresh the screen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup viewGroup = (ViewGroup) getView();
        viewGroup.removeAllViewsInLayout();
        View view = onCreateView(getActivity().getLayoutInflater(), viewGroup, null);
        viewGroup.addView(view);
    }

    @Override
    public void onDestroy() {
        // Stops the Timer, the shared polling task and the countdown, so that no poll result or
        // tick reaches this fragment after destruction. Each field is set to null after it is
        // cancelled.
        super.onDestroy();

        if (timer != null) {
            timer.cancel();
            Log.d("ICMA:PROTOCOL", "onDestroy: " + timer);
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // Posts a screen-view analytics event whose name depends on the current orientation.
        // UDIDFromPush is added only when the screen was opened from a push.
        if (isVisibleToUser) {
            isFragmentVisible = true;
            /**
             * Custom analytics event - when the view is visible to the user
             */
            HashMap<String, String> params = new HashMap<>();
            params.put("principalId", SlidingScreenActivity.principalId);
            params.put("UDID", SlidingScreenActivity.UDID);
            params.put("InstrumentType", SlidingScreenActivity.instrumentType);
            if (SlidingScreenActivity.isPushed)
                params.put("UDIDFromPush", SlidingScreenActivity.UDID);
            if (getContext().getResources().getConfiguration().orientation == ORIENTATION_PORTRAIT) {
                PostCustomEvent.postEvent("StagesGraphScreen", params);
            } else {
                PostCustomEvent.postEvent("StagesGraphLandscapeScreen", params);
            }
        }
        // The flag is set before super is called, so the next onCreateView can still see it and
        // post its own event.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the host activity from attach time. Later code calls getActivity() directly
        // instead.
        activity = getActivity();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result that carries an intent overwrites both fields, whatever the request or result
        // code. A missing extra becomes null.
        if (data != null) {
            methodFileName = data.getStringExtra("methodFileName");
            methodAssetId = data.getStringExtra("assetIdDetail");
        }

    }

    /**
     * This function handles execution of the screen based of the view lifecycle and based on
     * the config changes.These handles the portrait and landscape orientation of the mobile
     * device. If the orientation of the mobile device is portrait then it handles the interactions
     * and animations in the form of table list.
     * If the orientation of the mobile device is landscape then it handles the interactions
     * and animations in the form of graph.
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ((ICMAApplication) getActivity().getApplication()).component().inject(this);
        // Sends the MAG API's loader, error-banner and logout callbacks to this fragment.
        // onOptionsItemSelected registers the fragment again just before it requests actions.
        magApi.setView(this);
        protocolView = this;
        remoteCommandsDialogView = (RemoteCommandsDialogView) this;
        // Must be set before polling starts, because the TimerTask and every command read the
        // instrument and block ids from it.
        detailInitiationRequest = ((SlidingScreenActivity) getActivity()).getDialInitialInfo();
        setHasOptionsMenu(true);
        // Same preference file that getHeightOfStep reads its bar heights from.
        sharedPreferences = getContext().getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);
        view = inflater.inflate(R.layout.fragment_protocol, container, false);

        protocolLandTimeLayout = (LinearLayout) view.findViewById(R.id.labelsProtocol);
        protocolLandTimeValueLayout = (LinearLayout) view.findViewById(R.id.valuesOnStage);

        startRunLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);
        // The start-run button sits inside the bottom layout. onClick checks the view id, so only
        // this button opens the start-run dialog.
        startRunButton = (Button) startRunLayout.findViewById(R.id.startRun_button);
        startRunButton.setOnClickListener(this::onClick);

        // Only the fields for the current orientation are assigned here. The other orientation's
        // fields keep whatever an earlier inflation left in them.
        if (getResources().getConfiguration().orientation == ORIENTATION_PORTRAIT) {
            methodFileLayoutProtocol = (LinearLayout) view.findViewById(R.id.method_fileName);
            tableScrollView = view.findViewById(R.id.scrollview);
            filename_tv = (TextView) view.findViewById(R.id.filename_tv);
        } else {
            scrollViewLandscape = view.findViewById(R.id.scrollview);
            spaceLayout = (LinearLayout) view.findViewById(R.id.spaceLayout);
            methodFileLayoutLand = (LinearLayout) view.findViewById(R.id.method_fileName);
            filename_tv = (TextView) view.findViewById(R.id.filename_tv);
        }

        // Analytics for a view built while marked visible. The event carries only principalId and
        // UDID, and clearing the flag makes later rebuilds skip it.
        if (getResources().getConfiguration().orientation == ORIENTATION_PORTRAIT) {
            if (isFragmentVisible) {
                /**
                 * Custom analytics event - when the view is visible to the user and the orientation is portrait
                 */
                HashMap<String, String> params = new HashMap<>();
                params.put("principalId", SlidingScreenActivity.principalId);
                params.put("UDID", SlidingScreenActivity.UDID);
                PostCustomEvent.postEvent("StagesGraphScreen", params);
                isFragmentVisible = false;
            }
            header = view.findViewById(R.id.main_table);
        } else {
            if (isFragmentVisible) {
                /**
                 * Custom analytics event - when the view is visible to the user
                 * and the orientation is landscape
                 */
                HashMap<String, String> params = new HashMap<>();
                params.put("principalId", SlidingScreenActivity.principalId);
                params.put("UDID", SlidingScreenActivity.UDID);
                PostCustomEvent.postEvent("StagesGraphLandscapeScreen", params);
                isFragmentVisible = false;
            }
            mainLayout = (LinearLayout) view.findViewById(R.id.fillable_area);
        }

        /**
         * Get references to the layout widgets
         */
        remainingTime = (TextView) view.findViewById(R.id.remainingTimeTextView);
        startTimeView = (TextView) view.findViewById(R.id.startTimeTextView);
        endTimeView = (TextView) view.findViewById(R.id.endTimeTextView);


        // In demo mode no network polling is set up. The protocol comes from a bundled raw
        // resource instead.
        boolean isDemoEnabled = icmaUtil.isDemoMode();

        // First load for this instance: a countdown is started from the data that arrives, whether
        // it comes from demo data or from the first poll.
        if (protocolResponseInfo == null) {
            // Polling call at the configured frequency

            isCountDown = true;

            if (isDemoEnabled) {
                // The demo protocol is parsed and drawn once, with the countdown enabled and no
                // Timer.
                protocolResponseInfo = icmaUtil.getDemoProtocolResponseInfo(getResources().openRawResource(R.raw.protocol));
                drawProtocolStages(protocolResponseInfo);
            } else {
                //initialize the TimerTask's job

                timerTask = new TimerTask() {
                    public void run() {
                        times++;
                        magApi.getProtocolInfo(detailInitiationRequest.getInstrumentId(),
                                detailInitiationRequest.getInstrumentType(),
                                detailInitiationRequest.getBlockId(),
                                protocolView, times);
                    }
                };

                //schedule the timer, after the first 0ms the TimerTask will run every configured PollTimer (default 10000ms)
                timer.schedule(timerTask, 0, icmaUtil.getConfigInfo().getStaticMessages().get("PollTimer") == null ? Long.valueOf(10000) : Long.valueOf(icmaUtil.getConfigInfo().getStaticMessages().get("PollTimer")));

            }
        } else {
            // Redrawn from the cached response. With isCountDown false, no second countdown is
            // started.
            isCountDown = false;
            drawProtocolStages(protocolResponseInfo);
        }

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The Actions menu appears only for MiniAmp_Plus, MiniAmp, PROFLEX_PCR and SIMPLIAMP_PCR
        // (compared without regard to case), and only when remote commands are enabled in the
        // config.
        if (detailInitiationRequest != null && detailInitiationRequest.getInstrumentType() != null && (detailInitiationRequest.getInstrumentType().equalsIgnoreCase("MiniAmp_Plus") || detailInitiationRequest.getInstrumentType().equalsIgnoreCase("MiniAmp")
                || detailInitiationRequest.getInstrumentType().equalsIgnoreCase("PROFLEX_PCR")
                || detailInitiationRequest.getInstrumentType().equalsIgnoreCase("SIMPLIAMP_PCR"))) {
            isremoteCommandsEnabled = icmaUtil.getConfigInfo().isRemoteCommandsEnabled();

            if (isremoteCommandsEnabled) {
                inflater.inflate(R.menu.menu_action, menu);
                final MenuItem item = menu.getItem(0);
                item.setTitle(item.getTitle());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the item titled "Actions" is handled. Any other item falls through to super.
        if (item.getTitle() != null && "Actions".equalsIgnoreCase(item.getTitle().toString())) {
            // While a method file is selected (run preparation), the dialog is built locally from
            // the two fixed labels without a server call. The labels are reset because onClick may
            // have changed them to the start-run pair.
            if (SlidingScreenActivity.selectedFileName != null && !SlidingScreenActivity.selectedFileName.isEmpty()) {
                actionButtonResponseInStartRunPage.set(0, "Change Method");
                actionButtonResponseInStartRunPage.set(1, "Exit run preparation");

                RemoteCommandsDialogFragment remoteCommandsDialogFragment = new RemoteCommandsDialogFragment();
                remoteCommandsDialogFragment.setRemoteCommandsDialogView(remoteCommandsDialogView);
                remoteCommandsDialogFragment.setOpenMethodInfoValue("Select an action to perform on this instrument.");
                remoteCommandsDialogFragment.setActionsList(actionButtonResponseInStartRunPage);
                remoteCommandsDialogFragment.show(getFragmentManager(), "RemoteCommandsDialogFragment");
            } else {
                // Otherwise the allowed commands are fetched from the server. The dialog is then
                // built in onResponse(ActionButtonResponse).
                magApi.setView(this);
                magApi.getActionsButtonResponse(detailInitiationRequest.getInstrumentId(), this, detailInitiationRequest.getBlockId());
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds one portrait table cell with white text, the regular Helvetica Neue asset font and
     * the given gravity. Weight 1 lets the row's cells share any extra width equally.
     */
    private TextView makeTableRowWithText(String text, int gravity) {

        TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        tableRowParams.height = TableRow.LayoutParams.WRAP_CONTENT;
        tableRowParams.weight = 1;
        String text1 = text;

        recyclableTextView = new TextView(this.getActivity());
        recyclableTextView.setText(text1);
        recyclableTextView.setTextColor(Color.parseColor("#ffffff"));

        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // Converts the pixel dimension back to an sp-like number for setTextSize, truncated to an
        // int. For example, 42 px at density 3.0 gives 14, and 40 px at density 3.0 gives 13.
        int margin = (int) (getResources().getDimensionPixelSize(R.dimen.protocol_potrait_text_size) / metrics.density);
        float spValue = margin;

        recyclableTextView.setTextSize(spValue);

        recyclableTextView.setGravity(gravity);

        recyclableTextView.setLayoutParams(tableRowParams);
        String humnetFontPath = "fonts/helveticaneueregular.ttf";
        // The typeface is created from assets again for every cell that is built.
        Typeface humnetBoldFont = Typeface.createFromAsset(this.getActivity().getAssets(),
                humnetFontPath);
        recyclableTextView.setTypeface(humnetBoldFont);
        return recyclableTextView;
    }

    /**
     * Landscape counterpart of makeTableRowWithText. It adds padding on every side, uses the
     * header/footer font size and makes the cell focusable. It always centres the text, so the
     * gravity argument has no effect.
     */
    private TextView makeTableRowWithTextForLandScape(String text, int gravity) {
        int textViewMargin = (int) getResources().getDimension(
                R.dimen.protocol_cell_layout_margin);
        TableRow.LayoutParams tableRowParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        tableRowParams.height = TableRow.LayoutParams.WRAP_CONTENT;
        tableRowParams.weight = 1;
        String text1 = text;
        recyclableTextView = new TextView(this.getActivity());
        recyclableTextView.setPadding(textViewMargin, textViewMargin, textViewMargin, textViewMargin);
        recyclableTextView.setText(text1);
        recyclableTextView.setTextColor(Color.parseColor("#ffffff"));

        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int margin = (int) (getResources().getDimensionPixelSize(R.dimen.protocol_header_footer_font_size) / metrics.density);
        float spValue = margin;
        recyclableTextView.setTextSize(spValue);

        recyclableTextView.setGravity(Gravity.CENTER);

        recyclableTextView.setLayoutParams(tableRowParams);
        recyclableTextView.setFocusable(true);

        String humnetFontPath = "fonts/helveticaneueregular.ttf";
        Typeface humnetBoldFont = Typeface.createFromAsset(this.getActivity().getAssets(),
                humnetFontPath);
        recyclableTextView.setTypeface(humnetBoldFont);
        return recyclableTextView;
    }


    /**
     * Switches the layout between run-preparation mode and run mode, then rebuilds the stage views
     * for the current orientation. The rebuild happens only when the response has a non-empty
     * stage list and run info; otherwise only the visibility changes are applied.
     */
    private void drawProtocolStages(ProtocolResponseInfo protocolResponseInfo) {

        // Run-preparation mode is chosen when SlidingScreenActivity.selectedFileName is non-empty.
        // It hides the time labels and shows the method file name and the start-run bar; an empty
        // or null name shows the time labels and hides both.
        if (getContext() != null && getContext().getResources().getConfiguration().orientation == ORIENTATION_PORTRAIT) {

            if (SlidingScreenActivity.selectedFileName != null && !SlidingScreenActivity.selectedFileName.isEmpty()) {
                protocolLandTimeLayout.setVisibility(View.GONE);
                methodFileLayoutProtocol.setVisibility(View.VISIBLE);
                startRunLayout.setVisibility(View.VISIBLE);
                filename_tv.setText(SlidingScreenActivity.selectedFileName);
            } else {
                protocolLandTimeLayout.setVisibility(View.VISIBLE);
                methodFileLayoutProtocol.setVisibility(View.GONE);
                startRunLayout.setVisibility(View.GONE);
            }
        } else {

            // In landscape, the scroll view gets MATCH_PARENT × WRAP_CONTENT params in both modes.
            // Run-preparation mode also hides the time values and the spacer.
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            if (SlidingScreenActivity.selectedFileName != null && !SlidingScreenActivity.selectedFileName.isEmpty()) {
                protocolLandTimeLayout.setVisibility(View.GONE);
                protocolLandTimeValueLayout.setVisibility(View.GONE);
                spaceLayout.setVisibility(View.GONE);
                methodFileLayoutLand.setVisibility(View.VISIBLE);
                scrollViewLandscape.setLayoutParams(lParams);
                startRunLayout.setVisibility(View.VISIBLE);
                filename_tv.setText(SlidingScreenActivity.selectedFileName);
            } else {
                protocolLandTimeLayout.setVisibility(View.VISIBLE);
                protocolLandTimeValueLayout.setVisibility(View.VISIBLE);
                spaceLayout.setVisibility(View.VISIBLE);
                methodFileLayoutLand.setVisibility(View.GONE);
                scrollViewLandscape.setLayoutParams(lParams);
                startRunLayout.setVisibility(View.GONE);
            }
        }


        if (protocolResponseInfo != null && protocolResponseInfo.getStages() != null && !protocolResponseInfo.getStages().isEmpty() && protocolResponseInfo.getInstrumentRunInfo() != null) {

            int cellLayoutPadding = (int) getResources().getDimension(
                    R.dimen.protocol_row_layout_padding);

            int rowSpaceLayoutPadding = (int) getResources().getDimension(
                    R.dimen.protocol_row_space_layout_padding);

            /**
             * Set the values to the Layout TextViews
             */
            String startTime = icmaUtil.convertTimeToLocal(protocolResponseInfo.getInstrumentRunInfo().getStartTime());
            String endTime = icmaUtil.convertTimeToLocal(protocolResponseInfo.getInstrumentRunInfo().getEndTime());

            // Both time views are checked for null before any text is set.
            if (startTimeView != null && endTimeView != null) {
                startTimeView.setText(startTime);
                endTimeView.setText(endTime);
            }

            // The server's remaining time is treated as seconds and turned into milliseconds, with
            // a tick every second. For example, 3725 seconds counts down from 3,725,000 ms.
            if (isCountDown) {
                long remainingTimeCounter = protocolResponseInfo.getInstrumentRunInfo().getRemainingTime();
                countDownTimer = new RemainingCountDownTimer((1000 * remainingTimeCounter), 1000);
                countDownTimer.start();
            }

            // The server's current stage and step are 1-based and are compared with i + 1 and j +
            // 1 below. For example, stage 2, step 3 highlights the third step of the second stage.
            long currentStep = protocolResponseInfo.getInstrumentRunInfo().getCurrentStep().getStep();
            long currentstage = protocolResponseInfo.getInstrumentRunInfo().getCurrentStep().getStage();
            maxTemp = protocolResponseInfo.getInstrumentRunInfo().getMaxTemp().intValue();
            minTemp = protocolResponseInfo.getInstrumentRunInfo().getMinTemp().intValue();

            /**
             * Populate all the stages
             */
            List<Stages> stages = protocolResponseInfo.getStages();

            if (getContext().getResources().getConfiguration().orientation == ORIENTATION_PORTRAIT) {

                /**
                 * Populate the Protocol for multi stages
                 */

                widthAndHeightForHeader.height = getResources().getDimensionPixelSize(R.dimen.height_for_header_protocol_potrait);
                widthAndHeightForBodyCell.height = getResources().getDimensionPixelSize(R.dimen.height_for_body_cell_protocol_potrait);
                // Cleared first so that each poll replaces the rows instead of adding to them.
                header.removeAllViewsInLayout();
                TableRow[] row = new TableRow[stages.size()];
                try {
                    // For each stage: a header row with "Stage n", a blank middle cell and the
                    // completed cycles as "Nx", then a 1-pixel dark separator, one row per step,
                    // and a transparent spacer row.
                    for (int i = 0; i < stages.size(); i++) {
                        row[i] = new TableRow(getActivity());
                        Stages stage = stages.get(i);
                        row[i].setLayoutParams(widthAndHeightForHeader);
                        row[i].setPadding(getResources().getDimensionPixelSize(R.dimen.protocol_cell_header_left_row_padding), cellLayoutPadding, getResources().getDimensionPixelSize(R.dimen.protocol_cell_header_right_row_padding), cellLayoutPadding);
                        row[i].addView(makeTableRowWithText("Stage " + (i + 1), Gravity.LEFT));
                        row[i].addView(makeTableRowWithText(" ", Gravity.CENTER));
                        row[i].addView(makeTableRowWithText(stage.getCyclesCompleted() + "x", Gravity.RIGHT));
                        row[i].setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.rounded_transparent_row_stage, null));
                        header.addView(row[i]);
                        TableRow stageLine = new TableRow(this.getActivity());
                        stageLine.setPadding(1, 1, 1, 1);
                        stageLine.setBackgroundColor(Color.parseColor("#242528"));
                        header.addView(stageLine);


                        List<Steps> steps = stage.getSteps();

                        TableRow[] stepRows = new TableRow[steps.size()];


                        for (int j = 0; j < steps.size(); j++) {

                            Steps step = steps.get(j);
                            stepRows[j] = new TableRow(getActivity());
                            stepRows[j].setLayoutParams(widthAndHeightForBodyCell);
                            stepRows[j].setPadding(getResources().getDimensionPixelSize(R.dimen.protocol_cell_header_left_row_padding), cellLayoutPadding, getResources().getDimensionPixelSize(R.dimen.protocol_cell_header_right_row_padding), cellLayoutPadding);
                            stepRows[j].addView(makeTableRowWithText("Step " + (j + 1), Gravity.LEFT));
                            // Step cells show the temperature with "°C" in the middle and, on the
                            // right, the step time formatted by icmaUtil.formatToCountDown.
                            stepRows[j].addView(makeTableRowWithText(step.getTemperature().toString() + "°C", Gravity.CENTER));
                            String timeText = icmaUtil.formatToCountDown(step.getTime());
                            stepRows[j].addView(makeTableRowWithText(timeText, Gravity.RIGHT));

                            // Only the step that matches the run's current stage and step gets the
                            // highlighted background.
                            if (currentstage == i + 1 && currentStep == j + 1) {

                                stepRows[j].setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.rounded_currentstep_transparent_row, null));
                            } else {
                                stepRows[j].setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.rounded_transparent_row_step, null));
                            }
                            header.addView(stepRows[j]);
                            TableRow stepLine = new TableRow(this.getActivity());
                            stepLine.setPadding(1, 1, 1, 1);
                            stepLine.setBackgroundColor(Color.TRANSPARENT);
                            header.addView(stepLine);

                        }
                        TableRow stageSpace = new TableRow(this.getActivity());
                        stageSpace.setPadding(rowSpaceLayoutPadding, rowSpaceLayoutPadding, rowSpaceLayoutPadding, rowSpaceLayoutPadding);
                        stageSpace.setBackgroundColor(Color.TRANSPARENT);
                        header.addView(stageSpace);
                    }
                } catch (Exception e) {
                    // An exception stops the build at the stage where it occurred. Rows already
                    // added stay on screen, and the message is only logged.
                    Log.d("Protocol Portrait", e.getMessage());
                }
            } else {

                // Populating method Landscape view
                mainLayout.removeAllViewsInLayout();
                TableRow[] row = new TableRow[stages.size()];
                try {

                    // For each stage: a horizontal layout with left and top padding holds a table
                    // of three rows. These are the "Stage n" label, the row of step graphs, and
                    // the completed-cycles row.
                    for (int i = 0; i < stages.size(); i++) {
                        LinearLayout parentLayout = new LinearLayout(this.getActivity());

                        LinearLayout.LayoutParams lltableParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);

                        lltableParams.weight = 1;
                        parentLayout.setLayoutParams(lltableParams);

                        int leftValue = (int) getResources().getDimension(R.dimen.landscape_left_padding_step);
                        int topValue = (int) getResources().getDimension(R.dimen.landscape_top_padding_step);
                        parentLayout.setPadding(leftValue, topValue, 0, 0);

                        parentLayout.setOrientation(LinearLayout.HORIZONTAL);

                        TableLayout insideTable = new TableLayout(this.getActivity());
                        TableLayout.LayoutParams parentTableParams = new TableLayout.LayoutParams(
                                TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
                        insideTable.setLayoutParams(parentTableParams);

                        row[i] = new TableRow(getActivity());
                        Stages stage = stages.get(i);
                        row[i].setLayoutParams(landscapeHeaderParams);

                        TextView stageTextView = makeTableRowWithTextForLandScape("Stage " + (i + 1), Gravity.CENTER);

                        int landscapeProtocolStageRowHeight = getResources().getDimensionPixelSize(R.dimen.landscape_protocol_stage_row_height);
                        row[i].setMinimumHeight(landscapeProtocolStageRowHeight);
                        row[i].addView(stageTextView);
                        row[i].setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.rounded_transparent_row_stage, null));

                        //Local inside table row for Steps
                        TableRow localRow = new TableRow(this.getActivity());
                        localRow.setLayoutParams(wrapWrapTableRowParams);

                        List<Steps> steps = stage.getSteps();

                        for (int j = 0; j < steps.size(); j++) {
                            LinearLayout stepLayout = new LinearLayout(this.getActivity());
                            stepLayout.setPadding(0, 0, 0, 0);

                            Steps step = steps.get(j);

                            // Works out the temperature each step's graph slopes towards. It is
                            // the next step's temperature within the stage, otherwise the first
                            // step of the next stage, otherwise 0 for the very last step. For
                            // example, steps at 95 and 60 in stage 1 followed by 72 in stage 2
                            // give targets of 60 and 72.
                            boolean isStepAvailable = false;
                            boolean isStageAvailable = false;
                            int nextStepAvailTemp = 0;
                            int nextStepTemp = 0;

                            try {

                                if (j == steps.size() - 1) {
                                    isStepAvailable = false;

                                } else {
                                    isStepAvailable = true;
                                }

                                if (i == stages.size() - 1) {
                                    isStageAvailable = false;

                                } else {
                                    isStageAvailable = true;
                                }


                                if (isStepAvailable) {
                                    nextStepAvailTemp = steps.get(j + 1).getTemperature().intValue();
                                    nextStepTemp = nextStepAvailTemp;
                                } else if (isStageAvailable) {
                                    List<Steps> nextStageAvailableSteps = stages.get(i + 1).getSteps();
                                    nextStepAvailTemp = nextStageAvailableSteps.get(0).getTemperature().intValue();
                                    nextStepTemp = nextStepAvailTemp;
                                } else {
                                    nextStepTemp = nextStepAvailTemp;
                                }

                            } catch (Exception e) {
                                // If the next stage has no steps, get(0) throws. The exception is
                                // caught, both flags keep the values already set, and the target
                                // temperature stays 0.
                                e.printStackTrace();
                            }
                            final Steps stepObj = step;
                            // This is the custom drawing view from the view package, not the
                            // ProtocolView callback interface this fragment implements.
                            final com.brironia.icma_android.view.ProtocolView pv = new com.brironia.icma_android.view.ProtocolView(this.getContext());


                            float dimension = this.view.getResources().getDimension(R.dimen.landscape_stage_step_height);
                            float density = getResources().getDisplayMetrics().density;
                            // The available height is worked out again for every step from the
                            // screen size and stored bar heights. All steps share the same height
                            // and width.
                            final int height = getHeightOfStep();

                            pv.setLayoutParams(new TableRow.LayoutParams(getWidthOfStep(), height));
                            pv.setHeightOfRect(height);
                            pv.setWidthOfRect(getWidthOfStep());
                            pv.setCurrentStepTemp(stepObj.getTemperature().floatValue());
                            pv.setIsNextStepAvailable(isStepAvailable);
                            pv.setIsNextStageAvailable(isStageAvailable);
                            pv.setMaxTemp(maxTemp);
                            pv.setMinTemp(minTemp);
                            pv.setNextStepTemp(nextStepTemp);
                            pv.setRemainingTime(stepObj.getTime());
                            pv.setDeviceWidth(getWidthOfStep());

                            // The current step is flagged so that the step view can mark it, and
                            // it also gets the highlighted background further down.
                            if (currentstage == i + 1 && currentStep == j + 1) {
                                pv.setIsCurrentStep(true);
                            } else {
                                pv.setIsCurrentStep(false);
                            }
                            stepLayout.addView(pv);
                            // Default step background. It is replaced a few lines below when this
                            // is the current step.
                            stepLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.landscape_step_color, null)); //Step layout background color


                            // The step row is made at least as tall as a step graph.
                            localRow.setMinimumHeight(height);
                            localRow.addView(stepLayout);

                            if (currentstage == i + 1 && currentStep == j + 1) {
                                stepLayout.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.rounded_currentstep_transparent_row, null));
                            }
                            // A vertical divider of landscape_step_divider width follows every
                            // step except the last one of the stage.
                            LinearLayout spacingLayout = new LinearLayout(this.getActivity());
                            TableRow.LayoutParams spacingLayoutParam = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.MATCH_PARENT);
                            spacingLayout.setLayoutParams(spacingLayoutParam);

                            View lineLauout = new View(getActivity());
                            Resources resources = getResources();
                            int dividerWidth = resources.getDimensionPixelSize(R.dimen.landscape_step_divider);

                            lineLauout.setLayoutParams(new TableRow.LayoutParams(dividerWidth, TableRow.LayoutParams.WRAP_CONTENT)); //Vertical divider line between steps
                            lineLauout.setBackground(ResourcesCompat.getDrawable(getResources(), R.color.landscape_step_line_color, null));

                            spacingLayout.addView(lineLauout);


                            if (!(j == (steps.size() - 1))) {
                                localRow.addView(spacingLayout);
                            }
                        }

                        // Completed cycles for the stage, shown as "Nx" under the step graphs at
                        // the same minimum height as the stage label row.
                        TableRow numberOfCycleRow = new TableRow(this.getActivity());
                        numberOfCycleRow.setLayoutParams(landscapeHeaderParams);
                        numberOfCycleRow.setMinimumHeight(landscapeProtocolStageRowHeight);
                        TextView numberOfCyclesTV = makeTableRowWithTextForLandScape(stage.getCyclesCompleted() + "x", Gravity.CENTER);
                        numberOfCycleRow.addView(numberOfCyclesTV);
                        numberOfCycleRow.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.squared_row_no_of_cycles, null));
                        insideTable.addView(row[i]);
                        insideTable.addView(localRow);
                        insideTable.addView(numberOfCycleRow);

                        parentLayout.addView(insideTable);
                        mainLayout.addView(parentLayout);
                    }
                } catch (Exception e) {
                    // A failure while building the landscape view stops at the stage where it
                    // occurred. Earlier stages stay on screen and the message is only logged.
                    Log.d("Protocol", e.getMessage());
                }
            }
        }
    }

    /**
     * Splits the usable screen width among the steps of all stages, with at most seven sharing the
     * screen. Usable width is the display width minus both horizontal margins and six divider
     * widths. For example, 1920 px, 16 px margins and 2 px dividers give 1876 px: 10 steps get
     * 1876 / 7 = 268 px each and 4 steps get 469 px each.
     */
    private int getWidthOfStep() {

        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int gitterLineWidth = getResources().getDimensionPixelSize(R.dimen.landscape_step_divider);
        int internalHorizontalMargin = getResources().getDimensionPixelSize(R.dimen.landscape_activity_horizontal_margin);
        int intWidth = width - (internalHorizontalMargin * 2) - (gitterLineWidth * 6);
        int eachStepWidth = 0;
        List<Stages> stageList = protocolResponseInfo.getStages();
        int stepSize = 0;
        for (int k = 0; k < stageList.size(); k++) {
            List<Steps> stepList = stageList.get(k).getSteps();
            stepSize += stepList.size();
        }

        // At most seven steps share the screen width
        if (stepSize > 7) {
            eachStepWidth = intWidth / 7;
        } else {
            eachStepWidth = intWidth / stepSize;

        }

        return eachStepWidth;
    }

    /**
     * Height for each landscape step graph: the display height minus the status bar, action bar
     * and footer heights stored in preferences (0 if never stored), the label and value rows, the
     * top padding, and two stage-row heights. For example, 1080 − 63 − 147 − 40 − 40 − 20 − 2×60 −
     * 100 = 550 px.
     */
    private int getHeightOfStep() {
        Context context = getActivity();
        SharedPreferences sharedPreferences = context.getSharedPreferences("icmaSharedPreferences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        actionBarHeight = sharedPreferences.getInt("actionBarHeight", 0);
        footerHeight = sharedPreferences.getInt("footerHeight", 0);

        int statusBarHeight = sharedPreferences.getInt("heightOfStatusBar", 0);
        int height = 0;
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int protocol_table_linear_layout_top_padding = getResources().getDimensionPixelSize(R.dimen.landscape_protocol_table_linear_layout_top_padding);
        int label_height = getResources().getDimensionPixelSize(R.dimen.landscape_label_height);
        int label_values_height = getResources().getDimensionPixelSize(R.dimen.landscape_label_values_height);

        Point size = new Point();
        display.getSize(size);
        height = size.y;
        int row_padding = getResources().getDimensionPixelSize(R.dimen.landscape_protocol_stage_row_height);

        // Screen height minus all surrounding bars, labels and the stage/cycle rows
        int rectangleHeight = height - statusBarHeight - actionBarHeight - label_height - label_values_height - protocol_table_linear_layout_top_padding - row_padding * 2 - footerHeight;

        return rectangleHeight;
    }

    /**
     * Called with each poll result, on the Timer's thread for polled results. The response is
     * cached at once, and the drawing is posted to the UI thread. Nothing is drawn when the
     * fragment is no longer attached to an activity.
     */
    @Override
    public void onResponse(ProtocolResponseInfo protocolResponseInfo) {
        this.protocolResponseInfo = protocolResponseInfo;
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The previous countdown is cancelled before the redraw starts a new one, so
                    // only one timer updates the remaining time.
                    if (countDownTimer != null)
                        countDownTimer.cancel();

                    isCountDown = true;
                    drawProtocolStages(protocolResponseInfo);

                }
            });

        }
    }

    /**
     * Counts down the run's remaining time and shows it as hh:mm:ss in the remainingTime view,
     * reading the field on each tick.
     */
    public class RemainingCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public RemainingCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Hours, then the leftover minutes and seconds. For example, 3,725,000 ms is 1 hour,
            // 62 − 60 = 2 minutes and 3725 − 3720 = 5 seconds, shown as "01:02:05".
            String remainingTimeTimerText = String.format("%02d:%02d:%02d",
                    TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
            remainingTime.setText(remainingTimeTimerText);

        }

        @Override
        public void onFinish() {
            // The last tick may stop above zero, so the finished state is always shown as zeros.
            remainingTime.setText("00:00:00");

        }
    }


    @Override
    public Dialog showICMALoader(final String message) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {

                    // show loader
                    if (progressDialog != null && progressDialog.isShowing()) {
                        TextView tv = (TextView) progressDialog.findViewById(R.id.progressBar1TextView);
                        tv.setText(message);
                    } else {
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
        }

        return progressDialog;
    }

    @Override
    public void dismissICMALoader() {
        // Only a loader that is currently showing is dismissed. The dialog object is kept, and the
        // next show creates a new one because the old one is no longer showing.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public Dialog showICMAErrorBanner(final String messageValue) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (errorDialog != null && errorDialog.isShowing()) {
                        TextView tv = (TextView) errorDialog.findViewById(R.id.validation_error_message_tv);
                        tv.setText(messageValue);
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
                        tv.setText(messageValue);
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
        // Setting the field to null after dismissing means the next showICMAErrorBanner builds a
        // new banner instead of updating this one.
        if (errorDialog != null) {
            if (errorDialog.isShowing()) {
                errorDialog.dismiss();
                errorDialog = null;
            }
        }
    }

    @Override
    public void logoutAndPresentLoginScreen() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    icmaUtil.removeFromPreferences("registeredToken");
                    getActivity().finish();

                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(intent);
                }
            });
        }
    }

    /**
     * Dismisses the error banner when a press lands on the text's right compound drawable, index 2
     * of left, top, right and bottom. With right 1080, right padding 24 and a 48 px icon, presses
     * with rawX from 1008 up to but not including 1056 dismiss it and consume the event.
     */
    private View.OnTouchListener closeButtonListener(final TextView targetTV) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dismiss when the touch lands on the right compound drawable
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (targetTV.getRight() - event.getRawX() - targetTV.getPaddingRight() <= targetTV
                            .getCompoundDrawables()[2].getBounds().width()
                            && targetTV.getRight() - event.getRawX() > targetTV.getPaddingRight()) {
                        errorDialog.dismiss();

                        return true;
                    }
                }
                return false;
            }
        };
    }

    @Override
    public void onResponse(final ActionButtonResponse actionButtonResponse) {

        if (actionButtonResponse.getAllowedCommands() != null && !actionButtonResponse.getAllowedCommands().isEmpty()) {

            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        RemoteCommandsDialogFragment remoteCommandsDialogFragment = new RemoteCommandsDialogFragment();
                        remoteCommandsDialogFragment.setRemoteCommandsDialogView(remoteCommandsDialogView);
                        remoteCommandsDialogFragment.setOpenMethodInfoValue("Select an action to perform on this instrument.");
                        if (actionButtonResponse.getAllowedCommands() != null) {
                            List<String> remoteActionBtns = new ArrayList<>();
                            // Replaces the static label-to-command map that selectedAction uses to
                            // turn a chosen label into a command. A repeated label keeps the last
                            // command given for it.
                            SlidingScreenActivity.remoteCommandActions = new HashMap<>();
                            for (LabelValue value : actionButtonResponse.getAllowedCommands()) {
                                SlidingScreenActivity.remoteCommandActions.put(value.getLabel(), value.getCommand());

                                // START_RUN is also stored under "Start" and "Change Method", the
                                // fixed labels of the local run-preparation dialogs, so that those
                                // labels resolve to the same command.
                                if (value.getCommand().equalsIgnoreCase("START_RUN")) {
                                    SlidingScreenActivity.remoteCommandActions.put("Start", value.getCommand());
                                    SlidingScreenActivity.remoteCommandActions.put("Change Method", value.getCommand());
                                }
                                remoteActionBtns.add(value.getLabel());

                            }
                            remoteCommandsDialogFragment.setActionsList(remoteActionBtns);
                            remoteCommandsDialogFragment.show(getFragmentManager(), "RemoteCommandsDialogFragment");

                        }
                    }
                });
            }
        } else {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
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
        magApi.getExecutionRemoteCommandStatus(executeRemoteCommandResponse.getDeviceId(), executeRemoteCommandResponse.getCommandExecutionId(),this);
    }

    @Override
    public void onResponse(RemoteCommandExecutionStatusResponse remoteCommandExecutionStatusResponse) {
        if (remoteCommandExecutionStatusResponse != null && remoteCommandExecutionStatusResponse.getCommandExecutionStatus() != null) {
            if (remoteCommandExecutionStatusResponse.getCommandExecutionStatus().equalsIgnoreCase("SUCCESS")) {
                dismissICMALoader();
                SlidingScreenActivity.selectedFileName = "";
                magApi.getProtocolInfo(detailInitiationRequest.getInstrumentId(), detailInitiationRequest.getInstrumentType(), detailInitiationRequest.getBlockId(),
                        protocolView, 0);
            } else if (remoteCommandExecutionStatusResponse.getCommandExecutionStatus().equalsIgnoreCase("ERROR")) {
                dismissICMALoader();
                showICMAErrorBanner(remoteCommandExecutionStatusResponse.getFailureReason());
            }
        } else {
            magApi.getExecutionRemoteCommandStatus(detailInitiationRequest.getInstrumentId(), remoteCommandExecutionStatusResponse.getExecutionId(), this);
        }
    }

    /**
     * Shows a dialog that cannot be cancelled, with the config's NoActionsMessage text. Only its
     * Close label dismisses it.
     */
    public void showNoActionDialog() {

        alertLayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_actions_not_available, null);
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Dialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(alertLayout);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        noActionMessage = alertLayout.findViewById(R.id.noActions_message_TV);
        noActionMessage.setText(icmaUtil.getConfigInfo().getStaticMessages().get("NoActionsMessage"));

        noActionCloseTV = alertLayout.findViewById(R.id.noAction_close_tv);
        noActionCloseTV.setText("Close");
        noActionCloseTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void selectedAction(int viewId, int position, String action) {
        RemoteCommandsDialogFragment remoteCommandsDialogFragment = (RemoteCommandsDialogFragment) getFragmentManager().findFragmentByTag("RemoteCommandsDialogFragment");
        int selectedAction = RemoteCommandsActions.getSelectedAction(action);

        switch (selectedAction) {
            case 1:
                // Open the remote command screen for the selected command
                if (remoteCommandsDialogFragment != null) {
                    remoteCommandsDialogFragment.dismiss();
                }

                // Opens RemoteCommandActivity for the chosen command. Its result comes back to
                // onActivityResult.
                Intent intent = new Intent(getActivity(), RemoteCommandActivity.class);
                intent.putExtra("instrumentId", detailInitiationRequest.getInstrumentId());
                intent.putExtra("instrumentType", detailInitiationRequest.getInstrumentType());
                intent.putExtra("command", SlidingScreenActivity.remoteCommandActions.get(action));

                startActivityForResult(intent, 0);
                break;
            case 2:
                // Leave run preparation and redraw the screen
                if (remoteCommandsDialogFragment != null) {
                    remoteCommandsDialogFragment.dismiss();
                }
                // Clearing the selected file name before the rebuild makes drawProtocolStages show
                // the run view instead of the run-preparation view.
                SlidingScreenActivity.selectedFileName = "";
                onConfigurationChanged(getResources().getConfiguration());
                break;
            case 5:
                // Open the remote command screen for the selected command and block
                if (remoteCommandsDialogFragment != null) {
                    remoteCommandsDialogFragment.dismiss();
                }

                // Like the first case, but the block id is also passed to RemoteCommandActivity.
                Intent overFlowIntent = new Intent(getActivity(), RemoteCommandActivity.class);
                overFlowIntent.putExtra("instrumentId", detailInitiationRequest.getInstrumentId());
                overFlowIntent.putExtra("instrumentType", detailInitiationRequest.getInstrumentType());
                overFlowIntent.putExtra("blockId", detailInitiationRequest.getBlockId());
                overFlowIntent.putExtra("command", SlidingScreenActivity.remoteCommandActions.get(action));
                startActivityForResult(overFlowIntent, 0);
                break;

            case 4:
                // Start the run with the selected method
                startRunLayout.setVisibility(View.GONE);

                if (methodFileLayoutProtocol != null) {
                    methodFileLayoutProtocol.setVisibility(View.GONE);
                }

                if (remoteCommandsDialogFragment != null) {
                    remoteCommandsDialogFragment.dismiss();
                }


                Map<String, String> commandsValue = new HashMap<>();
                // The method name is the selected file name up to its first dot. For example,
                // "PCR_Run.eds" becomes "PCR_Run".
                commandsValue.put("methodName", SlidingScreenActivity.selectedFileName.substring(0, SlidingScreenActivity.selectedFileName.indexOf(".")));
                // The run ID and asset ID come from preferences and are null if never saved.
                // RUN_ID is written by onClick and save() in this class.
                commandsValue.put("runId", icmaUtil.getStringFromPreferences("RUN_ID", null));//runID value from edit page
                commandsValue.put("blockId", String.valueOf(detailInitiationRequest.getBlockId()));
                commandsValue.put("methodAssetId", icmaUtil.getStringFromPreferences("ASSET_ID", null));

                // The command's result comes back through
                // onResponse(ExecuteRemoteCommandResponse), which then follows the command's
                // status.
                magApi.executeRemoteCommand(detailInitiationRequest.getInstrumentId(), SlidingScreenActivity.remoteCommandActions.get(action), commandsValue, this);

                break;
            case 3:
                // Edit the run ID
                if (remoteCommandsDialogFragment != null) {
                    // The actions dialog is hidden rather than dismissed, so save can show it
                    // again with the edited run ID.
                    remoteCommandsDialogFragment.getDialog().hide();
                }

                EditRunIdDialog editRunIdDialog = new EditRunIdDialog();
                editRunIdDialog.setGeneratedRunId(generatedRunId);
                editRunIdDialog.setEditRunIdDialogView(this);
                editRunIdDialog.setTargetFragment(this, 0);
                editRunIdDialog.show(getFragmentManager(), "EditRunIdDialog");
                break;
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.startRun_button) {
            actionButtonResponseInStartRunPage.set(0, "Start");
            actionButtonResponseInStartRunPage.set(1, "Edit runID");

            Bundle bundle = new Bundle();
            bundle.putString("startRunDialog", "true");

            RemoteCommandsDialogFragment remoteCommandsDialogFragment = new RemoteCommandsDialogFragment();
            remoteCommandsDialogFragment.setArguments(bundle);
            remoteCommandsDialogFragment.setRemoteCommandsDialogView(remoteCommandsDialogView);
            remoteCommandsDialogFragment.setOpenMethodInfoValue("Are you sure you want to remotely start this run?");
            remoteCommandsDialogFragment.setRunMethodNameValue(SlidingScreenActivity.selectedFileName);
            generatedRunId = generateRunID(); //change generatedRunId
            // The generated ID is wrapped in double quotes. Those are removed before it is saved
            // as RUN_ID, which the start case of selectedAction later reads, while the dialog is
            // given the quoted form.
            icmaUtil.saveStringToPreferences("RUN_ID", generatedRunId.replace("\"", ""));
            remoteCommandsDialogFragment.setRunIDValue(generatedRunId);
            remoteCommandsDialogFragment.setRunInstrumentNameValue(detailInitiationRequest.getIcmaInstrumentTitle());
            remoteCommandsDialogFragment.setActionsList(actionButtonResponseInStartRunPage);
            remoteCommandsDialogFragment.show(getFragmentManager(), "RemoteCommandsDialogFragment");
        }
    }

    /**
     * Formats the current time as yyyy-MM-dd_HHmmss. The double quotes in the pattern are not
     * pattern letters, so SimpleDateFormat outputs them as they are around the timestamp.
     */
    public String generateRunID() {

        String dateFormat = "\"yyyy-MM-dd_HHmmss\"";
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        Date date = new Date();
        String val = formatter.format(date);

        return val;
    }

    @Override
    public void save(String runId) {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        RemoteCommandsDialogFragment remoteCommandsDialogFragment = (RemoteCommandsDialogFragment) getFragmentManager().findFragmentByTag("RemoteCommandsDialogFragment");
        if (remoteCommandsDialogFragment != null) {
            remoteCommandsDialogFragment.setRunId(runId);
            remoteCommandsDialogFragment.getDialog().show();
        }

        icmaUtil.saveStringToPreferences("RUN_ID", runId);
        selectedRunId = runId;
    }

    /**
     * Messages sent through SendMessage are ignored by this fragment.
     */
    @Override
    public void sendData(String msg) {

    }
}
