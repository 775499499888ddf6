/*
 * Lets the user change an existing instrument reservation. onCreateView fills the screen from a
 * UserSchedulesInfo passed in the fragment arguments and parses its start and end strings into the
 * startDate and endDate fields. Those two fields are shared state: the time pickers, the all-day
 * toggle and the Save menu item all read and replace them, while lastSelectedStartDate and
 * lastSelectedEndDate hold the values to restore when all-day is switched off. Save sends both
 * dates, formatted in GMT, and the notes text through MAGApi; success and error callbacks then
 * open dialogs on the UI thread. A global layout listener pins the notes box to the height it had
 * at its first layout.
 */
package com.brironia.icma_android.scheduleinstrument.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brironia.icma_android.R;
import com.brironia.icma_android.analytics.PostCustomEvent;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.application.ICMAView;
import com.brironia.icma_android.login.activity.LoginActivity;
import com.brironia.icma_android.model.ConfirmInstrumentScheduleResponse;
import com.brironia.icma_android.model.SchedulerList;
import com.brironia.icma_android.model.UserSchedulesInfo;
import com.brironia.icma_android.network.MAGApi;
import com.brironia.icma_android.scheduleinstrument.activity.ScheduleInstrumentActivity;
import com.brironia.icma_android.scheduleinstrument.view.PickerDialog;
import com.brironia.icma_android.scheduleinstrument.view.PickerView;
import com.brironia.icma_android.scheduleinstrument.view.SchedulerView;
import com.brironia.icma_android.util.ICMAHelperImpl;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import javax.inject.Inject;

import org.joda.time.DateTime;

/**
 * Acts as its own click listener, picker callback target, API view and layout listener, so
 * callbacks from all of these read and write the same instance fields.
 */
public class EditScheduleFragment  extends Fragment implements View.OnClickListener,PickerView,SchedulerView,ICMAView, ViewTreeObserver.OnGlobalLayoutListener {


    private TextView startDateTV;
    private TextView startTimeTV;

    private TextView endDateTV;
    private TextView endTimeTV;

    /**
     * Current reservation bounds. onCreateView sets them from the arguments; setStartDate,
     * setEndDate and the all-day toggle replace them; Save and the success dialog read them.
     */
    private Date startDate;
    private Date endDate;

    /**
     * Values restored when the all-day toggle is switched off; both the picker callbacks and the
     * toggle-on branch write them.
     */
    private Date lastSelectedStartDate;
    private Date lastSelectedEndDate;

    private TextView okButton;
    private TextView cancelButton;

    private TextView instrumentNameTV;
    private TextView instrumentTypeTV;

    private ImageView confirmInstrumentIV;

    private TextView confirmedInstrumentNameTV;
    private TextView confirmedInstrumentTypeTV;

    private TextView confirmStartDateTV;
    private TextView confirmStartTimeTV;

    private TextView confirmEndDateTV;
    private TextView confirmEndTimeTV;

    private View rootView;
    private ImageView scheduledInstrumentImageView;

    private LinearLayout topLL, clickLayout;

    /**
     * Schedule read from the scheduleDetail argument; only the fields copied out in onCreateView
     * are used afterwards.
     */
    private UserSchedulesInfo scheduleInfo;
    private EditText notes_ET;

    /**
     * Format for the edit request. Its time zone is set to GMT at save time, so the string has no
     * offset and shows the instant as GMT wall time.
     */
    private SimpleDateFormat requestDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    /**
     * The display formats keep the device default zone, so the screen shows local times while the
     * request carries GMT.
     */
    private SimpleDateFormat uiDateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
    private SimpleDateFormat uiTimeFormat = new SimpleDateFormat("hh:mm a",  Locale.US);
    private ToggleButton allDayEventButton;
    private LinearLayout notebox_ll,timesLL;
    /**
     * The loader and the error banner are kept in fields so later calls can find the one already
     * showing and update it instead of stacking a new dialog.
     */
    private Dialog progressDialog,errorDialog;



    public static String hostname;

    /**
     * Height of the notes scroll view at its first layout, before a keyboard can shrink it; it
     * stays zero until that layout runs.
     */
    private int noteBoxHeight;

    private ScrollView notes_scroll_view;
    private String scheduleId;

    /**
     * Injected in onCreateView; none of these three fields can be used before that call.
     */
    @Inject
    MAGApi magApi;

    @Inject
    Handler handler;

    @Inject
    ICMAUtil icmaUtil;

    private View alertLayout;
    private SharedPreferences icmaSharedPreferences;

    /**
     * Hides the soft keyboard tied to the window of the given view, using the activity only to
     * reach the input method service.
     */
    public static void hideSoftKeyBoard(View activityRootView, Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activityRootView.getWindowToken(), 0);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The view is already detached here, so the listener is removed from the window's observer.
        if (getActivity() != null) {
            ViewTreeObserver observer = getActivity().getWindow().getDecorView().getViewTreeObserver();
            // Removing a listener from an observer that is no longer alive throws
            // IllegalStateException, hence the check.
            if (observer.isAlive())
                observer.removeOnGlobalLayoutListener(this);
        }
        super.onDestroyView();
    }

    /**
     * Tests case-insensitive matches from top to bottom and sets the first hit. Several types
     * share one image: for example MODBOX and ULT both give modbox. A null, empty or unknown type
     * matches nothing and falls through to quant_studio.
     */
    private void setInstrumentImage(ImageView instrumentFragmentImgView, String instrumentType) {
        if ("SIMPLIAMP".equalsIgnoreCase(instrumentType))
            instrumentFragmentImgView.setImageResource(R.drawable.simpli_amp);
        else if ("PROFLEX".equalsIgnoreCase(instrumentType))
            instrumentFragmentImgView.setImageResource(R.drawable.proflex);
        else if ("MultiskanSky".equalsIgnoreCase(instrumentType))
            instrumentFragmentImgView.setImageResource(R.drawable.musky);
        else if ("Mass_spec".equalsIgnoreCase(instrumentType))
            instrumentFragmentImgView.setImageResource(R.drawable.massspec_instrument);
        else if ("MODBOX".equalsIgnoreCase(instrumentType) || "ULT".equalsIgnoreCase(instrumentType))
            instrumentFragmentImgView.setImageResource(R.drawable.modbox);
        else if ("Monarch".equalsIgnoreCase(instrumentType) || "SeqStudio".equalsIgnoreCase(instrumentType))
            instrumentFragmentImgView.setImageResource(R.drawable.monarch);
        else if ("G2IMAGER_CHEMI".equalsIgnoreCase(instrumentType) || "G2IMAGER".equalsIgnoreCase(instrumentType) || "G2IMAGER_CHEMIFLUORO".equalsIgnoreCase(instrumentType))
            instrumentFragmentImgView.setImageResource(R.drawable.g2_imager);
        else if ("BSC".equalsIgnoreCase(instrumentType))
            instrumentFragmentImgView.setImageResource(R.drawable.bsc);
        else if ("Skyhigh".equalsIgnoreCase(instrumentType))
            instrumentFragmentImgView.setImageResource(R.drawable.skyhigh);
        else if ("VeritiPro".equalsIgnoreCase(instrumentType))
            instrumentFragmentImgView.setImageResource(R.drawable.veritipro);
        else if ("SeqStudioFlex".equalsIgnoreCase(instrumentType)|| "SeqstudioFlexDX".equalsIgnoreCase(instrumentType))
            instrumentFragmentImgView.setImageResource(R.drawable.seqstudioflex);
        else if ("AT_QPCR_SYSTEM".equalsIgnoreCase(instrumentType) || "RIO_QPCR_SYSTEM".equalsIgnoreCase(instrumentType)  || "PIC_QPCR_SYSTEM".equalsIgnoreCase(instrumentType))
            instrumentFragmentImgView.setImageResource(R.drawable.at_qpcr_system);
        else if ("DLC_ULT".equalsIgnoreCase(instrumentType) || "LE_ULT".equalsIgnoreCase(instrumentType))
            instrumentFragmentImgView.setImageResource(R.drawable.ult);
        else if ("DLC_Freezer".equalsIgnoreCase(instrumentType) || "LE_Freezer".equalsIgnoreCase(instrumentType))
            instrumentFragmentImgView.setImageResource(R.drawable.freezer);
        else if ("DLC_Refrigerator".equalsIgnoreCase(instrumentType) || "LE_Refrigerator".equalsIgnoreCase(instrumentType))
            instrumentFragmentImgView.setImageResource(R.drawable.refrigerator);
        else if ("DLC_Incubator".equalsIgnoreCase(instrumentType) || "LE_Incubator".equalsIgnoreCase(instrumentType))
            instrumentFragmentImgView.setImageResource(R.drawable.dlc_incubator);
        else if ("DLC_SensorGroup".equalsIgnoreCase(instrumentType) || "LE_SensorGroup".equalsIgnoreCase(instrumentType))
            instrumentFragmentImgView.setImageResource(R.drawable.quant_studio);
        else if("Cytometer".equalsIgnoreCase(instrumentType))
            instrumentFragmentImgView.setImageResource(R.drawable.cytometer);
        else if("GCS3000".equalsIgnoreCase(instrumentType))
            instrumentFragmentImgView.setImageResource(R.drawable.gcs3000);
        else if("ARL_9900".equalsIgnoreCase(instrumentType))
            instrumentFragmentImgView.setImageResource(R.drawable.arl_9900);
        else if("ARL_PerformX".equalsIgnoreCase(instrumentType))
            instrumentFragmentImgView.setImageResource(R.drawable.arl_performx);
        else if("DXR3".equalsIgnoreCase(instrumentType))
            instrumentFragmentImgView.setImageResource(R.drawable.dxr3);
        else
            instrumentFragmentImgView.setImageResource(R.drawable.quant_studio);
    }


    /**
     * principalId from shared preferences is always added, and it is null if it was never stored.
     * Only the three named events add instrument name and type, read from the plain instrumentName
     * and instrumentType arguments rather than from scheduleDetail. Other events, such as
     * SchedulerEditStartTime, are posted with principalId alone.
     */
    private void reportEventToAws(String eventName, String errorMessage) {
        HashMap<String, String> dimensionValueMap = new HashMap<>();
        dimensionValueMap.put("principalId", icmaSharedPreferences.getString("principalId", null));

        switch (eventName) {
            case "SchedulerAllDay":
                dimensionValueMap.put("InstrumentName", getArguments().getString("instrumentName"));
                dimensionValueMap.put("InstrumenType", getArguments().getString("instrumentType"));
                break;

            case "SchedulerConfirmScreen":
                dimensionValueMap.put("InstrumentName", getArguments().getString("instrumentName"));
                dimensionValueMap.put("InstrumenType", getArguments().getString("instrumentType"));
                break;

            case "SchedulerScheduleFail":
                dimensionValueMap.put("InstrumentName", getArguments().getString("instrumentName"));
                dimensionValueMap.put("InstrumenType", getArguments().getString("instrumentType"));
                // Only the failure event carries the error text.
                dimensionValueMap.put("Error", errorMessage);
                break;

        }

        PostCustomEvent.postEvent(eventName, dimensionValueMap);
    }
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is prepared, so the custom title is put back before the menu
        // shows.
        setActionBarTitle("Edit Reservation");

        // The item may be absent from this menu, hence the null check; when it is present, it is
        // hidden on this screen.
        MenuItem item = menu.findItem(R.id.add_to_scheduler);
        if(item != null)
        {
            item.setVisible(false);
        }
        }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_save, menu);
        // getItem(1) takes the second item by position, so the inflated menu must hold at least
        // two items, or this call throws.
        MenuItem item=menu.getItem(1);
        item.setTitle(item.getTitle());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home case has no break, but that is harmless: it falls out of the switch into the
        // Save check below, which only acts on an item titled Save.
        switch (item.getItemId())
        {
            case android.R.id.home:
                hideSoftKeyBoard(rootView);
        }

        // Save is recognised by its title text, compared without case, not by its id. Both dates
        // are formatted in GMT: a start of 3:30 PM in a zone at UTC+2 is sent as 13:30:00 on the
        // same day. This fragment is passed as the callback for the request.
        if(item.getTitle()!=null && "Save".equalsIgnoreCase(item.getTitle().toString())) {
            requestDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            magApi.editSchedule(scheduleId, requestDateFormat.format(startDate),requestDateFormat.format(endDate),notes_ET.getText().toString(),this);
        }
        return super.onOptionsItemSelected(item);
    }

    private void hideSoftKeyBoard(View activityRootView) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activityRootView.getWindowToken(), 0);
    }

    private void setActionBarTitle(String title) {
        // Each call builds a new centred white TextView and installs it as the custom view of the
        // host's framework action bar.
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        TextView headerMenu = new TextView(getActivity());
        // getDimensionPixelSize returns pixels and setTextSize takes scaled units, so the value is
        // divided by density: 36 px at density 3 gives a size of 12.
        headerMenu.setTextSize(getResources().getDimensionPixelSize(R.dimen.large_textsize) / getResources().getDisplayMetrics().density);
        headerMenu.setLayoutParams(layoutParams);
        headerMenu.setText(title);
        headerMenu.setTextColor(Color.parseColor("#ffffff"));
        headerMenu.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        headerMenu.setGravity(Gravity.CENTER);
        getActivity().getActionBar().setCustomView(headerMenu);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((ICMAApplication) getActivity().getApplication()).component().inject(this);
        // Registers this fragment with the API as its ICMAView.
        magApi.setView(this);
        // Without this call, the framework never calls onCreateOptionsMenu or onPrepareOptionsMenu
        // for this fragment.
        setHasOptionsMenu(true);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.icmaSharedPreferences = getContext().getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);
        rootView = inflater.inflate(R.layout.fragment_edit_schedule, container, false);
        startDateTV = (TextView) rootView.findViewById(R.id.start_date_tv);
        startTimeTV = (TextView) rootView.findViewById(R.id.start_time_tv);
        // Only the time labels are clickable. The date labels change only through setStartDate,
        // setEndDate or the all-day toggle.
        startTimeTV.setOnClickListener(this);
        endDateTV = (TextView) rootView.findViewById(R.id.end_date_tv);
        endTimeTV = (TextView) rootView.findViewById(R.id.end_time_tv);
        endTimeTV.setOnClickListener(this);
        instrumentNameTV = (TextView) rootView.findViewById(R.id.scheduled_instrument_name_tv);
        instrumentTypeTV = (TextView) rootView.findViewById(R.id.scheduled_instrument_type_tv);
        notes_ET = (EditText) rootView.findViewById(R.id.notes);
        topLL = (LinearLayout) rootView.findViewById(R.id.edit_schedule_top_ll);
        // This listener stays attached until the view is destroyed. It fires on every layout
        // pass so it can watch for the soft keyboard.
        topLL.getViewTreeObserver().addOnGlobalLayoutListener(this);
        topLL.setOnClickListener(this);
        clickLayout = (LinearLayout) rootView.findViewById(R.id.layout_click);
        // Hides the keyboard on a tap only when the tapped layout holds focus.
        clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(v.hasFocus())
                    hideSoftKeyBoard(v,getActivity());
            }
        });

        notebox_ll=rootView.findViewById(R.id.notebox_ll);
        scheduledInstrumentImageView = (ImageView) rootView.findViewById(R.id.scheduled_instrument_iv);
        // MULTIPLY with this gray tints the instrument image; the confirmation dialog applies the
        // same filter.
        scheduledInstrumentImageView.setColorFilter(0xffa1a5aa, PorterDuff.Mode.MULTIPLY);
        allDayEventButton = (ToggleButton) rootView.findViewById(R.id.allDayEventSwitch);
        allDayEventButton.setOnClickListener(this);
        notes_scroll_view = (ScrollView) rootView.findViewById(R.id.notes_scroll_view);
        notes_scroll_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // At this point the layout is complete and the
                // dimensions of the notes scroll view are known.
                notes_scroll_view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The height is captured once, before any keyboard appears, so onGlobalLayout can
                // later hold the box at this size.
                noteBoxHeight = notes_scroll_view.getHeight();
            }
        });

        timesLL = (LinearLayout)rootView.findViewById(R.id.timeLL);

        Bundle bundle = getArguments();
        // Without a scheduleDetail argument nothing is filled in, and startDate, endDate and
        // scheduleId stay null.
        if (bundle != null && bundle.getSerializable("scheduleDetail") != null) {
            scheduleInfo = (UserSchedulesInfo) bundle.getSerializable("scheduleDetail");
            if (scheduleInfo != null) {
                // A null name or type shows as empty text, but the image lookup still gets the raw
                // type, and null there gives the default image.
                instrumentNameTV.setText(scheduleInfo.getInstrumentName() != null ? scheduleInfo.getInstrumentName() : "");
                instrumentTypeTV.setText(scheduleInfo.getInstrumentType() != null ? scheduleInfo.getInstrumentType() : "");

                setInstrumentImage(scheduledInstrumentImageView, scheduleInfo.getInstrumentType());

                // The labels are built by ICMAHelperImpl from the raw strings, while the Date
                // fields below are parsed separately with Joda.
                startDateTV.setText(ICMAHelperImpl.getScheduleDate(scheduleInfo.getScheduleStartTime()));
                startTimeTV.setText(ICMAHelperImpl.getScheduleTime(scheduleInfo.getScheduleStartTime()));
                endDateTV.setText(ICMAHelperImpl.getScheduleDate(scheduleInfo.getScheduleEndTime()));
                endTimeTV.setText(ICMAHelperImpl.getScheduleTime(scheduleInfo.getScheduleEndTime()));
                notes_ET.setText(scheduleInfo.getNotes());

                // DateTime.parse keeps the offset written in the string, and toDateTime with the
                // default zone changes only the zone, not the instant. A start written as 10:00
                // with offset +00:00 becomes 12:00 in a UTC+2 zone, with the same millis. A string
                // Joda cannot parse throws IllegalArgumentException.
                DateTime now = DateTime.now();
                DateTime startDateTime = DateTime.parse(scheduleInfo.getScheduleStartTime()).toDateTime(now.getZone());
                startDate = new Date(startDateTime.getMillis());
                DateTime endDateTime = DateTime.parse(scheduleInfo.getScheduleEndTime()).toDateTime(now.getZone());
                endDate = new Date(endDateTime.getMillis());
                scheduleId = scheduleInfo.getScheduleId();
            }

        }

        return rootView;
    }

    /**
     * Shows a confirmation built from the current screen: the name and type text, the image for
     * that type, and startDate and endDate in the display formats.
     */
    private void showSuccessDialog() {
        // alertLayout is a shared field, so building the error dialog later replaces this
        // reference.
        alertLayout = LayoutInflater.from(getContext()).inflate(R.layout.custom_confirmation_alert, null);
        final Dialog dialog = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(alertLayout);

        TextView alertDialogTitleTV = (TextView) alertLayout.findViewById(R.id.alert_dialog_title_tv);
        alertDialogTitleTV.setText("Your schedule updated");

        confirmedInstrumentNameTV = (TextView) alertLayout.findViewById(R.id.confirmed_instrument_name_tv);
        confirmedInstrumentNameTV.setText(instrumentNameTV.getText());

        confirmedInstrumentTypeTV = (TextView) alertLayout.findViewById(R.id.confirmed_instrument_type_tv);
        confirmedInstrumentTypeTV.setText(instrumentTypeTV.getText());

        confirmInstrumentIV = (ImageView) alertLayout.findViewById(R.id.confirmed_instrument_iv);
        confirmInstrumentIV.setColorFilter(0xffa1a5aa, PorterDuff.Mode.MULTIPLY);
        // Uses the type label text, so a type shown as empty falls back to the default image.
        setInstrumentImage(confirmInstrumentIV, instrumentTypeTV.getText().toString());

        confirmStartTimeTV = (TextView) alertLayout.findViewById(R.id.confirm_start_time_tv);
        confirmStartTimeTV.setText(uiTimeFormat.format(startDate));
        confirmEndTimeTV = (TextView) alertLayout.findViewById(R.id.confirm_end_time_tv);
        confirmEndTimeTV.setText(uiTimeFormat.format(endDate));

        confirmStartDateTV = (TextView) alertLayout.findViewById(R.id.confirm_start_date_tv);
        confirmStartDateTV.setText(uiDateFormat.format(startDate));
        confirmEndDateTV = (TextView) alertLayout.findViewById(R.id.confirm_end_date_tv);
        confirmEndDateTV.setText(uiDateFormat.format(endDate));

        okButton = (TextView) alertLayout.findViewById(R.id.alert_ok_tv);
        okButton.setText("OK");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Leaves the flow by popping three back-stack entries. Each popBackStack call is
                // queued and runs later, not at once.
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                setActionBarTitle(getResources().getString(R.string.instrument_connect_login_text));
                // Sets the static isRefreshRequired flag on ScheduleInstrumentActivity after a
                // successful edit.
                ScheduleInstrumentActivity.isRefreshRequired = true;
            }
        });

        // Neither back nor an outside touch closes this dialog, so OK is the only way out, and the
        // back-stack pops always follow it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }

    /**
     * Builds the dialog inside runOnUiThread so it can be called from any thread; when already on
     * the UI thread, runOnUiThread runs it at once. Nothing is shown when the fragment has no
     * activity.
     */
    private void showErrorDialog(String errorText)
    {
        if(getActivity()!= null) {

            getActivity().runOnUiThread(() -> {
                alertLayout = LayoutInflater.from(getContext()).inflate(R.layout.schedule_error_dialog, null);
                final Dialog dialog = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(alertLayout);

                TextView alertErrorTV = (TextView) alertLayout.findViewById(R.id.alert_dialog_title_tv);
                alertErrorTV.setText(errorText);

                okButton = (TextView) alertLayout.findViewById(R.id.alert_ok_tv);
                okButton.setText("OK");
                okButton.setOnClickListener(view -> dialog.dismiss());

                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);

                dialog.show();
            });
        }
    }

    @Override
    public void setStartDate(Date selectedStartDate) {
        startDate = selectedStartDate;
        lastSelectedStartDate = startDate;
        startDateTV.setText(uiDateFormat.format(startDate));
        startTimeTV.setText(uiTimeFormat.format(startDate));
    }

    @Override
    public void setEndDate(Date selectedEndDate) {
        // Same as setStartDate, for the end bound and its restore value.
        endDate = selectedEndDate;
        lastSelectedEndDate = endDate;
        endDateTV.setText(uiDateFormat.format(endDate));
        endTimeTV.setText(uiTimeFormat.format(endDate));
    }

    @Override
    public void onResponse() {
        // Switches to the UI thread before showing the success dialog, and is skipped when the
        // fragment has no activity.
        if(getActivity() != null) {

            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    showSuccessDialog();
                }
            });
        }
    }

    @Override
    public void onError(String error) {
        // Moving to the UI thread is handled inside showErrorDialog.
        showErrorDialog(error);
    }

    @Override
    public Dialog showICMALoader(String progressMessage) {

        // A loader already showing is reused and only its text changes. Otherwise a new
        // full-screen translucent, non-cancelable dialog is created, and it stays open until
        // dismissICMALoader.
        if (progressDialog != null && progressDialog.isShowing()) {
            TextView progressBarTextView = (TextView) progressDialog.findViewById(R.id.progressBar1TextView);
            progressBarTextView.setText(progressMessage);
        } else {
            progressDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.fragment_dialog_progress);
            TextView progressBarTextView = (TextView) progressDialog.findViewById(R.id.progressBar1TextView);
            progressBarTextView.setText(progressMessage);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        return progressDialog;
    }

    @Override
    public void dismissICMALoader() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public Dialog showICMAErrorBanner(final String errorText) {

        // The banner is built in a runnable on the UI thread. When called on that thread the
        // runnable runs at once and the new dialog is returned; from another thread, the return
        // value is whatever errorDialog held before, possibly null.
        if(getActivity() != null) {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (errorDialog != null && errorDialog.isShowing() || getActivity() == null) { // Updating message if banner is already showing
                        // This branch is also taken when the activity is gone, so no new dialog is
                        // created then; an existing banner, if there is one, only gets the new
                        // text.
                        if (errorDialog != null) {
                            TextView text = (TextView) errorDialog.findViewById(R.id.validation_error_message_tv);
                            text.setText(errorText);
                        }
                    } else {
                        errorDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                        Window errorDialogwin = errorDialog.getWindow();
                        WindowManager.LayoutParams params = errorDialogwin.getAttributes();
                        // These window attributes pin the banner to the top of the screen at full
                        // width.
                        params.gravity = Gravity.TOP;
                        params.width = WindowManager.LayoutParams.MATCH_PARENT;
                        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        errorDialogwin.setAttributes(params);
                        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        errorDialog.setContentView(R.layout.notify_error_layout);
                        TextView text = (TextView) errorDialog.findViewById(R.id.validation_error_message_tv);
                        text.setText(errorText);
                        // The banner closes when its right drawable is touched, through
                        // closeButtonListener, or on a touch outside it.
                        text.setOnTouchListener(closeButtonListener(text));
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

    public void showLoadingDialog(String message) {

    }

    public void hideLoadingDialog() {

    }

    @Override
    public void onProgress(int statusCode) {

    }

    @Override
    public void onResponse(ConfirmInstrumentScheduleResponse response) {

    }

    @Override
    public void onResponse(SchedulerList list) {

    }

    @Override
    public void onError(int respCode, String response) {

    }

    @Override
    public void logoutAndPresentLoginScreen() {
        // Drops the stored registeredToken, finishes the host activity and starts LoginActivity.
        // finish only schedules the close, so the activity can still start the intent.
        icmaUtil.removeFromPreferences("registeredToken");
        getActivity().finish();
        Intent intent= new Intent(getContext(), LoginActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * Returns a listener that dismisses the errorDialog field when the touch hits the right
     * drawable of the given text view.
     */
    private View.OnTouchListener closeButtonListener(final TextView textView) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index into getCompoundDrawables, which orders its drawables left, top, right,
                // bottom. The text view must have a right drawable, or getBounds throws.
                final int DRAWABLE_RIGHT = 2;
                // Dismiss only when the touch lands on the right compound drawable
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The hit zone is the drawable's width just inside the right padding. With
                    // getRight 1080, padding 16 and a 48-wide drawable, a raw x from 1016 up to,
                    // but not including, 1064 dismisses the banner.
                    if (event.getRawX() >= (textView.getRight() - textView.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width() - textView.getPaddingRight()) &&
                            event.getRawX() < (textView.getRight() - textView.getPaddingRight())) {
                        errorDialog.dismiss();
                        // Returning true consumes the touch; every other touch returns false and
                        // passes on.
                        return true;
                    }
                }
                return false;
            }

        };
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.start_time_tv:
                // The time pickers open only while all-day is off, so all-day times cannot be
                // changed by tapping.
                if (!allDayEventButton.isChecked()) {
                    reportEventToAws("SchedulerEditStartTime", null);
                    // The picker is seeded with the current startDate, and this fragment is both
                    // its PickerView and its target fragment.
                    PickerDialog endDatePicker = new PickerDialog();
                    endDatePicker.setDate(startDate);
                    endDatePicker.setTitle("Starts:");
                    endDatePicker.setPickerView(this);
                    endDatePicker.setTargetFragment(this, 0);
                    endDatePicker.show(getFragmentManager(), "DatePicker");
                }
                break;

            case R.id.end_time_tv:
                if (!allDayEventButton.isChecked()) {
                    reportEventToAws("SchedulerEditEndTime", null);
                    PickerDialog startDatePicker = new PickerDialog();
                    startDatePicker.setDate(endDate);
                    startDatePicker.setTitle("Ends:");
                    startDatePicker.setPickerView(this);
                    startDatePicker.setTargetFragment(this, 0);
                    startDatePicker.show(getFragmentManager(), "DatePicker");
                }
                break;

            case R.id.allDayEventSwitch:
                // isChecked already holds the new state when the click arrives, so this branch
                // runs when all-day is switched on.
                if (allDayEventButton.isChecked()) {
                    reportEventToAws("SchedulerAllDay", null);
                    // Both bounds are rebuilt from the day of startDate, and the old end day is
                    // dropped. HOUR 11 with PM gives 23:59, and HOUR 0 with AM gives 00:00. For a
                    // start at 3:30 PM, the end becomes 11:59 PM and the start 12:00 AM of that
                    // same day. Seconds and milliseconds keep the values they had in startDate.
                    Calendar endCalendar = Calendar.getInstance();
                    endCalendar.setTimeInMillis(startDate.getTime());
                    endCalendar.set(Calendar.HOUR, 11);
                    endCalendar.set(Calendar.MINUTE, 59);
                    endCalendar.set(Calendar.AM_PM, Calendar.PM);
                    lastSelectedEndDate = endDate; // storing previous end date
                    endDate = new Date(endCalendar.getTimeInMillis());
                    endDateTV.setText(uiDateFormat.format(endDate));
                    endTimeTV.setText(uiTimeFormat.format(endDate));
                    // Gray marks the times as fixed while all-day is on; the other branch sets
                    // them back to blue.
                    endTimeTV.setTextColor(Color.parseColor("#A1A5AA"));

                    Calendar startCalendar = Calendar.getInstance();
                    startCalendar.setTimeInMillis(startDate.getTime());
                    startCalendar.set(Calendar.HOUR, 0);
                    startCalendar.set(Calendar.MINUTE, 0);
                    startCalendar.set(Calendar.AM_PM, Calendar.AM);
                    lastSelectedStartDate = startDate; // storing previous start date
                    startDate = new Date(startCalendar.getTimeInMillis());
                    startDateTV.setText(uiDateFormat.format(startDate));
                    startTimeTV.setText(uiTimeFormat.format(startDate));
                    startTimeTV.setTextColor(Color.parseColor("#A1A5AA"));

                } else {
                    // Switching all-day off puts back the exact values saved when it was switched
                    // on, since the pickers cannot open in between.
                    endDate = lastSelectedEndDate; // copy last end date object
                    endDateTV.setText(uiDateFormat.format(endDate));
                    endTimeTV.setText(uiTimeFormat.format(endDate));
                    endTimeTV.setTextColor(Color.parseColor("#4B9EDC"));

                    startDate = lastSelectedStartDate; // copy last start date object
                    startDateTV.setText(uiDateFormat.format(startDate));
                    startTimeTV.setText(uiTimeFormat.format(startDate));
                    startTimeTV.setTextColor(Color.parseColor("#4B9EDC"));
                }

                break;

            case R.id.layout_click:
                // Only prints to standard output; the layout has its own click listener, set in
                // onCreateView.
                System.out.println("no click taken");
                break;

        }
    }

    @Override
    public void onGlobalLayout() {
        // Compares the visible frame of the window with the full root view height, and treats the
        // difference as the keyboard height.
        Rect r = new Rect();
        topLL.getWindowVisibleDisplayFrame(r);

        int screenHeight = topLL.getRootView().getHeight();

        // r.bottom is the position above soft keypad or device button.
        // if keypad is shown, the r.bottom is smaller than that before.
        int keypadHeight = screenHeight - r.bottom;

        Log.d("KEYPAD", "keypadHeight = " + keypadHeight);

        // A gap of more than 15% of the root height counts as a keyboard. With a root of 2000 px
        // and r.bottom at 1200, the gap is 800, above the 300 limit, so the notes box is held at
        // noteBoxHeight. A 100 px gap at the bottom stays under the limit and changes nothing.
        if (keypadHeight > screenHeight * 0.15) {

            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) notes_scroll_view.getLayoutParams();
            // Pinning to the height from the first layout keeps the notes box from shrinking while
            // the keyboard is up.
            params.height = noteBoxHeight;
            notes_scroll_view.setLayoutParams(params);

        }
    }
}
