/*
 * Lets the user review and confirm a booking of one instrument for a time window, then submits it
 * and reports the outcome. onCreateView injects the API and handler, reads the instrument name,
 * type and start time from the arguments, and seeds a one-hour window. The time fields open a
 * PickerDialog whose picks return through setStartDate and setEndDate, and the all-day toggle
 * swaps the window for a whole day while keeping the last picked times to restore later. The Done
 * menu item shows a loader and sends the window, formatted in GMT, plus the notes through MAGApi
 * with this fragment as the callback. onResponse, onError and onProgress then hide or reuse the
 * loader, show a success or error dialog, and post events through reportEventToAws. A
 * global-layout listener keeps the notes box at its first measured height while the soft keyboard
 * is open.
 */
package com.brironia.icma_android.scheduleinstrument.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.brironia.icma_android.R;
import com.brironia.icma_android.analytics.PostCustomEvent;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.application.ICMAView;
import com.brironia.icma_android.model.ConfigurableStrings;
import com.brironia.icma_android.model.ConfirmInstrumentScheduleResponse;
import com.brironia.icma_android.model.SchedulerList;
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

import org.springframework.http.HttpStatus;

/**
 * This fragment confirms the schedule of an instrument for a particular time window.
 */
public class ConfirmScheduleFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener, PickerView, SchedulerView, ICMAView, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Wire format for the booking window; its time zone is only set to GMT right before formatting
     * in onOptionsItemSelected, so formatting anywhere else would use the device zone.
     */
    private SimpleDateFormat requestDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    /**
     * Display formats use the device's default zone, so the labels show local time while the
     * request carries GMT.
     */
    private SimpleDateFormat uiDateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
    private SimpleDateFormat uiTimeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
    private ObjectMapper mapper = new ObjectMapper();
    private ImageView scheduledInstrumentImageView, confirmInstrumentIV;
    private TextView instrumentNameTV, instrumentTypeTV, startDateTV, startTimeTV, endTimeTV, endDateTV;
    private TextView okButton, cancelButton, confirmedInstrumentNameTV, confirmedInstrumentTypeTV, confirmStartDateTV, confirmEndDateTV, confirmStartTimeTV, confirmEndTimeTV;
    /**
     * startDate and endDate are the window that gets submitted; the lastSelected pair backs up the
     * user's own picks so turning all-day off can restore them.
     */
    private Date startDate, endDate, lastSelectedEndDate, lastSelectedStartDate;
    private View rootView, alertLayout;
    private Dialog progressDialog;
    private EditText notes_ET;
    private ScrollView notes_scroll_view;
    private ToggleButton allDayEventButton;
    /**
     * Height of the notes scroll view from its first layout, before any keyboard appears;
     * onGlobalLayout pins the box to this value.
     */
    private int noteBoxHeight;
    private SharedPreferences icmaSharedPreferences;
    private LinearLayout clickLayout, topLL;

    @Inject
    MAGApi magApi;
    @Inject
    Handler handler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((ICMAApplication) this.getActivity().getApplication()).component().inject(this);
        // Must run after the inject call above, since magApi is only set by injection.
        magApi.setView(this);

        setHasOptionsMenu(true);

        // lock screen to portrait view
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Used only by reportEventToAws to read the stored principalId.
        icmaSharedPreferences = getContext().getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_confirm_schedule, container, false);

        startDateTV = (TextView) rootView.findViewById(R.id.start_date_tv);
        startTimeTV = (TextView) rootView.findViewById(R.id.start_time_tv);
        startTimeTV.setOnClickListener(this);
        endDateTV = (TextView) rootView.findViewById(R.id.end_date_tv);
        endTimeTV = (TextView) rootView.findViewById(R.id.end_time_tv);
        endTimeTV.setOnClickListener(this);
        instrumentNameTV = (TextView) rootView.findViewById(R.id.scheduled_instrument_name_tv);
        instrumentTypeTV = (TextView) rootView.findViewById(R.id.scheduled_instrument_type_tv);
        topLL = (LinearLayout) rootView.findViewById(R.id.confirm_schedule_top_ll);
        topLL.setOnClickListener(this);

        /*
         * Listen for layout changes to detect the keyboard opening,
         * so the notes box height can be kept fixed.
         */
        topLL.getViewTreeObserver().addOnGlobalLayoutListener(this);

        notes_ET = (EditText) rootView.findViewById(R.id.notes);

        clickLayout = (LinearLayout) rootView.findViewById(R.id.layout_click);
        // Hides the keyboard only when the tapped layout itself holds focus; otherwise the tap
        // does nothing.
        clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("HEY");
                if(v.hasFocus()) {
                    hideSoftKeyBoard(v, getActivity());
                }
            }
        });

        scheduledInstrumentImageView = (ImageView) rootView.findViewById(R.id.scheduled_instrument_iv);
        scheduledInstrumentImageView.setColorFilter(-6183510, PorterDuff.Mode.MULTIPLY);
        allDayEventButton = (ToggleButton) rootView.findViewById(R.id.allDayEventSwitch);
        allDayEventButton.setOnClickListener(this);

        notes_scroll_view = (ScrollView) rootView.findViewById(R.id.notes_scroll_view);
        notes_scroll_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call so the height is captured once, at its pre-keyboard
                // size, and later keyboard-driven layouts do not overwrite it.
                notes_scroll_view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                noteBoxHeight = notes_scroll_view.getHeight();
            }
        });

        // get data from the arguments bundle.
        Bundle data = getArguments();
        // With no arguments, startDate and endDate stay null and every later format call on them
        // will fail, so callers must always pass a bundle.
        if (data != null) {
            instrumentNameTV.setText(data.getString("instrumentName"));
            instrumentTypeTV.setText(data.getString("instrumentType"));
            setInstrumentImage(scheduledInstrumentImageView, data.getString("instrumentType"));
            // Bundle.getLong returns 0 when the key is absent, so a missing start time still
            // yields a Date rather than null.
            Long selectedTime = data.getLong("startTime");
            startDate = new Date(selectedTime);
            // The default window is one hour: 60 * 60 * 1000 = 3,600,000 ms, so a 9:00 AM start
            // gives a 10:00 AM end.
            endDate = new Date(selectedTime + (60 * 60 * 1000));
            // Both backups start equal to the seeded window, so toggling all-day on then off right
            // away restores exactly these times.
            lastSelectedEndDate = endDate;
            lastSelectedStartDate = startDate;
            startDateTV.setText(uiDateFormat.format(startDate));
            startTimeTV.setText(uiTimeFormat.format(startDate));
            endDateTV.setText(uiDateFormat.format(endDate));
            endTimeTV.setText(uiTimeFormat.format(endDate));
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The view is already detached here, so the listener is removed from the window's observer.
        if (getActivity() != null) {
            // Checked with isAlive because removing a listener from a dead observer throws.
            ViewTreeObserver observer = getActivity().getWindow().getDecorView().getViewTreeObserver();
            if (observer.isAlive())
                observer.removeOnGlobalLayoutListener(this);
        }
        super.onDestroyView();
    }

    /**
     * Select picture according to the incoming type from {@code instrumentType}.
     *
     * @param target         {@link ImageView} target to set the drawable.
     * @param instrumentType Type of the instrument.
     */
    private void setInstrumentImage(ImageView target, String instrumentType) {
        // Matching is case-insensitive and the first matching branch wins; a null type matches
        // nothing, since equalsIgnoreCase(null) is false, and falls to the default image.
        if ("SIMPLIAMP".equalsIgnoreCase(instrumentType)) {
            target.setImageResource(R.drawable.simpli_amp);
        } else if ("PROFLEX".equalsIgnoreCase(instrumentType)) {
            target.setImageResource(R.drawable.proflex);
        } else if ("MultiskanSky".equalsIgnoreCase(instrumentType)) {
            target.setImageResource(R.drawable.musky);
        } else if ("Mass_spec".equalsIgnoreCase(instrumentType)) {
            target.setImageResource(R.drawable.massspec_instrument);
        } else if ("MODBOX".equalsIgnoreCase(instrumentType) || "ULT".equalsIgnoreCase(instrumentType)) {
            target.setImageResource(R.drawable.modbox);
        } else if ("Monarch".equalsIgnoreCase(instrumentType) || "SeqStudio".equalsIgnoreCase(instrumentType)) {
            target.setImageResource(R.drawable.monarch);
        } else if ("G2IMAGER_CHEMI".equalsIgnoreCase(instrumentType) || "G2IMAGER".equalsIgnoreCase(instrumentType) || "G2IMAGER_CHEMIFLUORO".equalsIgnoreCase(instrumentType)) {
            target.setImageResource(R.drawable.g2_imager);
        } else if ("BSC".equalsIgnoreCase(instrumentType)) {
            target.setImageResource(R.drawable.bsc);
        } else if ("Skyhigh".equalsIgnoreCase(instrumentType)) {
            target.setImageResource(R.drawable.skyhigh);
        } else if ("VeritiPro".equalsIgnoreCase(instrumentType)) {
            target.setImageResource(R.drawable.veritipro);
        } else if ("SeqStudioFlex".equalsIgnoreCase(instrumentType) || "SeqstudioFlexDX".equalsIgnoreCase(instrumentType)) {
            target.setImageResource(R.drawable.seqstudioflex);
        } else if ("AT_QPCR_SYSTEM".equalsIgnoreCase(instrumentType) || "RIO_QPCR_SYSTEM".equalsIgnoreCase(instrumentType) || "PIC_QPCR_SYSTEM".equalsIgnoreCase(instrumentType)) {
            target.setImageResource(R.drawable.at_qpcr_system);
        } else if("DLC_ULT".equalsIgnoreCase(instrumentType) || "LE_ULT".equalsIgnoreCase(instrumentType)) {
            target.setImageResource(R.drawable.ult);
        } else if("DLC_Freezer".equalsIgnoreCase(instrumentType) || "LE_Freezer".equalsIgnoreCase(instrumentType)) {
            target.setImageResource(R.drawable.freezer);
        } else if("DLC_Refrigerator".equalsIgnoreCase(instrumentType) || "LE_Refrigerator".equalsIgnoreCase(instrumentType)) {
            target.setImageResource(R.drawable.refrigerator);
        } else if("DLC_Incubator".equalsIgnoreCase(instrumentType) || "LE_Incubator".equalsIgnoreCase(instrumentType)) {
            target.setImageResource(R.drawable.dlc_incubator);
        } else if("DLC_SensorGroup".equalsIgnoreCase(instrumentType) || "LE_SensorGroup".equalsIgnoreCase(instrumentType)) {
            target.setImageResource(R.drawable.quant_studio);
        } else if("Cytometer".equalsIgnoreCase(instrumentType)) {
            target.setImageResource(R.drawable.cytometer);
        }else if("GCS3000".equalsIgnoreCase(instrumentType)) {
            target.setImageResource(R.drawable.gcs3000);
        }else if("ARL_9900".equalsIgnoreCase(instrumentType)) {
            target.setImageResource(R.drawable.arl_9900);
        }else if("ARL_PerformX".equalsIgnoreCase(instrumentType)) {
            target.setImageResource(R.drawable.arl_performx);
        }else if("DXR3".equalsIgnoreCase(instrumentType)) {
            target.setImageResource(R.drawable.dxr3);
        }else {
            // Any type not listed above, including null, gets this image.
            target.setImageResource(R.drawable.quant_studio);
        }
    }

    /**
     * Builds the property map for one analytics event and hands it to PostCustomEvent. principalId
     * is always included and is null when the preference was never stored. The three cases that
     * read getArguments() need the arguments bundle to exist. Event names not listed, such as
     * SchedulerScheduleSuccess, fall to default and carry only principalId.
     */
    private void reportEventToAws(String eventType, String error) {
        HashMap<String, String> eventProperties = new HashMap<>();
        eventProperties.put("principalId", icmaSharedPreferences.getString("principalId",null));

        switch (eventType) {
            case "SchedulerEditStartTime":
                break;
            case "SchedulerEditEndTime":
                break;
            case "SchedulerAllDay":
                eventProperties.put("InstrumentName", getArguments().getString("instrumentName"));
                eventProperties.put("InstrumenType", getArguments().getString("instrumentType"));
                break;
            case "SchedulerConfirmScreen":
                eventProperties.put("InstrumentName", getArguments().getString("instrumentName"));
                eventProperties.put("InstrumenType", getArguments().getString("instrumentType"));
                break;
            case "SchedulerScheduleFail":
                eventProperties.put("InstrumentName", getArguments().getString("instrumentName"));
                eventProperties.put("InstrumenType", getArguments().getString("instrumentType"));
                // error is the label passed by the caller, for example FORBIDDEN from onError.
                eventProperties.put("Error", error);
                break;
            default:
                break;
        }

        PostCustomEvent.postEvent(eventType, eventProperties);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Custom title view for the action bar.
        setActionBarTitle("Confirm Schedule");
        // Removing add to scheduler menu item from action bar.
        MenuItem item = menu.findItem(R.id.add_to_scheduler);
        // The item may be absent from the current menu, so it is hidden only when found.
        if (item != null) {
            item.setVisible(false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_confirm_schedule, menu);
        // Reads the item at index 1, so the inflated menu must hold at least two items.
        MenuItem item = menu.getItem(1);
        CharSequence temp = item.getTitle();
        item.setTitle(temp);
    }

    /**
     * Handles click for menu item action.
     *
     * @param menuItem Menu item object.
     * @return the result of the superclass handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home still falls through to the Done check and to super, which handles the navigation
        // itself.
        if (menuItem.getItemId() == android.R.id.home) {
            hideSoftKeyBoard(rootView);
        }
        // The Done action is recognised by its title text, compared case-insensitively, not by its
        // item id, so renaming the title in the menu resource changes this behaviour.
        if (menuItem.getTitle() != null && "Done".equalsIgnoreCase(menuItem.getTitle().toString())) {
            // Falls back to the built-in text when the configurable strings or their message map
            // are not loaded.
            showLoadingDialog((ConfigurableStrings.getInstance() != null && ConfigurableStrings.getInstance().getStaticMessages() != null) ? ConfigurableStrings.getInstance().getStaticMessages().get("SchedulingInstrumentLoader") : "Reserving instrument");
            // Setting the zone right before formatting makes both bounds go out in GMT; for
            // example a local 9:00 AM start at UTC+05:30 is sent as 03:30:00.
            requestDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            // The request runs asynchronously; the result arrives through this fragment's
            // onResponse, onError or onProgress, which take the loader shown above down again.
            magApi.confirmSchedule(getArguments().getString("instrumentId"), getArguments().getString("instrumentType"), requestDateFormat.format(startDate), requestDateFormat.format(endDate), notes_ET.getText().toString(), this);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Set Action bar title and text color.
     *
     * @param title Menu item title
     */
    private void setActionBarTitle(String title) {
        // The title is a custom TextView placed in the action bar's custom view slot, centred and
        // white.
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        TextView tv = new TextView(getActivity());
        float size = getResources().getDimensionPixelSize(R.dimen.large_textsize);
        float densityDpi = getResources().getDisplayMetrics().density;
        // setTextSize(float) takes scaled pixels, so the pixel dimension is divided by density;
        // for example 48 px at density 3.0 gives 16.
        tv.setTextSize(size / densityDpi);
        tv.setLayoutParams(lp);
        tv.setText(title);
        tv.setTextColor(Color.parseColor("#ffffff"));
        tv.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        tv.setGravity(Gravity.CENTER);
        getActivity().getActionBar().setCustomView(tv);
    }

    /**
     * Handles the click events for the UI elements
     *
     * @param view {@link View} class object.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_schedule_top_ll:
                System.out.println("no click taken");
                break;
            case R.id.start_time_tv:
                // For all-day event we shouldn't allow to change start time.
                if (!allDayEventButton.isChecked()) {
                    reportEventToAws("SchedulerEditStartTime", null);

                    PickerDialog pickerDialog = new PickerDialog();
                    // The picker opens on the current start, and its result returns through this
                    // fragment's PickerView methods because it is registered both as the picker
                    // view and as the target fragment.
                    pickerDialog.setDate(startDate);
                    pickerDialog.setTitle("Starts:");
                    pickerDialog.setPickerView(this);
                    pickerDialog.setTargetFragment(this, 0);
                    pickerDialog.show(getFragmentManager(), "DatePicker");
                }
                break;

            case R.id.end_time_tv:
                // For all-day event we shouldn't allow to change end time.
                if (!allDayEventButton.isChecked()) {
                    reportEventToAws("SchedulerEditEndTime", null);
                    PickerDialog pickerDialog = new PickerDialog();
                    pickerDialog.setDate(endDate);
                    pickerDialog.setTitle("Ends:");
                    pickerDialog.setPickerView(this);
                    pickerDialog.setTargetFragment(this, 0);
                    pickerDialog.show(getFragmentManager(), "DatePicker");
                }
                break;
            case R.id.allDayEventSwitch:
                // isChecked already holds the new state when the click arrives, so checked means
                // all-day was just turned on.
                if (allDayEventButton.isChecked()) {
                    reportEventToAws("SchedulerAllDay", null);
                    Calendar calObj = Calendar.getInstance();

                    // Keeping the backup of end date.
                    lastSelectedEndDate = endDate;

                    // Setting 11.59 PM as end date
                    calObj.setTimeInMillis(startDate.getTime());
                    // Calendar.HOUR is the 12-hour field; 11 with PM gives 23:59 on the start's
                    // own day. Seconds and milliseconds are kept from startDate, so a start of
                    // 9:30:15 AM gives an end of 11:59:15 PM.
                    calObj.set(Calendar.HOUR, 11);
                    calObj.set(Calendar.MINUTE, 59);
                    calObj.set(Calendar.AM_PM, Calendar.PM);
                    endDate = new Date(calObj.getTimeInMillis());
                    endDateTV.setText(uiDateFormat.format(endDate));
                    endTimeTV.setText(uiTimeFormat.format(endDate));
                    // The grey colour shows the time as fixed; turning all-day off sets it back to
                    // blue.
                    endTimeTV.setTextColor(Color.parseColor("#A1A5AA"));

                    // Keeping the backup of start date.
                    lastSelectedStartDate = startDate;

                    // Setting 12.00 AM as start time.
                    calObj.setTimeInMillis(startDate.getTime());
                    // HOUR 0 with AM is midnight at the start of the same day, for example 9:30:15
                    // AM becomes 12:00:15 AM.
                    calObj.set(Calendar.HOUR, 0);
                    calObj.set(Calendar.MINUTE, 0);
                    calObj.set(Calendar.AM_PM, Calendar.AM);
                    startDate = new Date(calObj.getTimeInMillis());
                    startDateTV.setText(uiDateFormat.format(startDate));
                    startTimeTV.setText(uiTimeFormat.format(startDate));
                    startTimeTV.setTextColor(Color.parseColor("#A1A5AA"));
                } else {
                    // When this event happen we need to revert previous selection.
                    endDate = lastSelectedEndDate;
                    endDateTV.setText(uiDateFormat.format(endDate));
                    endTimeTV.setText(uiTimeFormat.format(endDate));
                    endTimeTV.setTextColor(Color.parseColor("#4B9EDC"));
                    startDate = lastSelectedStartDate;
                    startDateTV.setText(uiDateFormat.format(startDate));
                    startTimeTV.setText(uiTimeFormat.format(startDate));
                    startTimeTV.setTextColor(Color.parseColor("#4B9EDC"));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

    }

    /**
     * Needs the fragment attached, since it reads the input service through getActivity().
     */
    private void hideSoftKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Static form used from the click listener in onCreateView, where the activity is passed in.
     */
    public static void hideSoftKeyBoard(View view, Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showLoadingDialog(String message) {
        // A loader already showing is reused and only its text changes, so repeated calls never
        // stack dialogs.
        if (progressDialog != null && progressDialog.isShowing()) {
            TextView temp = (TextView) progressDialog.findViewById(R.id.progressBar1TextView);
            temp.setText(message);
        } else {
            // A full-screen translucent dialog that cannot be cancelled, so the user waits until
            // hideLoadingDialog dismisses it.
            progressDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.fragment_dialog_progress);
            TextView temp = (TextView) progressDialog.findViewById(R.id.progressBar1TextView);
            temp.setText(message);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    public void hideLoadingDialog() {
        // Does nothing when no loader exists or it is already gone, so calling it twice is
        // harmless.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void displaySuccessDialog() {
        // Skipped when the fragment is detached; otherwise the dialog is built on the UI thread
        // through runOnUiThread.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showSuccessDialog();
                }
            });
        }
    }

    private void showSuccessDialog() {

        // Each call inflates a fresh layout and overwrites alertLayout and the confirm* view
        // fields.
        alertLayout = LayoutInflater.from(getContext()).inflate(R.layout.custom_confirmation_alert, null);

        final Dialog dialog = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Dialog_MinWidth);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(alertLayout);

        // Setting title.
        TextView alertDialogTitle = (TextView) alertLayout.findViewById(R.id.alert_dialog_title_tv);
        alertDialogTitle.setText((ConfigurableStrings.getInstance() != null && ConfigurableStrings.getInstance().getStaticMessages() != null) ? ConfigurableStrings.getInstance().getStaticMessages().get("SuccessfulReservationMessage") : "Your instrument has been reserved");

        confirmedInstrumentNameTV = (TextView) alertLayout.findViewById(R.id.confirmed_instrument_name_tv);
        // The dialog copies the labels already on screen and formats the current window, so it
        // shows exactly what was submitted.
        confirmedInstrumentNameTV.setText(instrumentNameTV.getText());

        confirmedInstrumentTypeTV = (TextView) alertLayout.findViewById(R.id.confirmed_instrument_type_tv);
        confirmedInstrumentTypeTV.setText(instrumentTypeTV.getText());

        confirmInstrumentIV = (ImageView) alertLayout.findViewById(R.id.confirmed_instrument_iv);
        confirmInstrumentIV.setColorFilter(-6183510, PorterDuff.Mode.MULTIPLY);
        // Reads the type again from the arguments, so the bundle must still be present when the
        // response arrives.
        setInstrumentImage(confirmInstrumentIV, getArguments().getString("instrumentType"));

        confirmStartTimeTV = (TextView) alertLayout.findViewById(R.id.confirm_start_time_tv);
        confirmStartTimeTV.setText(uiTimeFormat.format(startDate));

        confirmEndTimeTV = (TextView) alertLayout.findViewById(R.id.confirm_end_time_tv);
        confirmEndTimeTV.setText(uiTimeFormat.format(endDate));

        confirmStartDateTV = (TextView) alertLayout.findViewById(R.id.confirm_start_date_tv);
        confirmStartDateTV.setText(uiDateFormat.format(startDate));

        confirmEndDateTV = (TextView) alertLayout.findViewById(R.id.confirm_end_date_tv);
        confirmEndDateTV.setText(uiDateFormat.format(endDate));

        // Setting ok button to dismiss the alert.
        okButton = (TextView) alertLayout.findViewById(R.id.alert_ok_tv);
        okButton.setText("OK");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // Pop three entries off the fragment back stack.
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();

                setActionBarTitle(getResources().getString(R.string.instrument_connect_login_text));

                // Set after the back-stack pops and the title reset, as a static flag on the
                // activity class.
                ScheduleInstrumentActivity.isRefreshRequired = true;
            }
        });

        // With both cancel paths off, OK is the only way to close the dialog and leave this
        // screen.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Shows the server message as the dialog title; the dialog is built on the UI thread and
     * skipped when the fragment is detached.
     */
    private void showErrorDialog(String message) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                alertLayout = LayoutInflater.from(getContext()).inflate(R.layout.schedule_error_dialog, null);
                final Dialog dialog = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(alertLayout);

                TextView title = (TextView) alertLayout.findViewById(R.id.alert_dialog_title_tv);
                title.setText(message);

                okButton = (TextView) alertLayout.findViewById(R.id.alert_ok_tv);
                okButton.setText("OK");
                // OK only closes the dialog, so the user stays on this screen and can change the
                // window and retry.
                okButton.setOnClickListener(view -> dialog.dismiss());

                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            });
        }
    }

    /**
     * Set {@code date} as a start date for scheduling of the Instrument.
     *
     * @param date Date to set to start date
     */
    @Override
    public void setStartDate(Date date) {
        // A pick also becomes the backup, so turning all-day on and then off returns to this value
        // rather than an older one.
        startDate = date;
        lastSelectedStartDate = date;
        startDateTV.setText(uiDateFormat.format(startDate));
        startTimeTV.setText(uiTimeFormat.format(startDate));
    }

    /**
     * Set {@code date} as a end date for scheduling of the Instrument.
     *
     * @param date Date to set to end date.
     */
    @Override
    public void setEndDate(Date date) {
        endDate = date;
        lastSelectedEndDate = date;
        endDateTV.setText(uiDateFormat.format(endDate));
        endTimeTV.setText(uiTimeFormat.format(endDate));
    }

    @Override
    public void onResponse(SchedulerList response) {

    }

    @Override
    public void onResponse(ConfirmInstrumentScheduleResponse response) {
        // A response counts as a success only when it carries a schedule id; otherwise the loader
        // is hidden and no dialog appears.
        if (response != null && response.getScheduleId() != null) {
            hideLoadingDialog();
            reportEventToAws("SchedulerScheduleSuccess", null);
            displaySuccessDialog();
        }
        // Runs in both cases; after the success branch it is a no-op because the loader is already
        // dismissed.
        hideLoadingDialog();
    }

    @Override
    public void onResponse() {

    }

    @Override
    public void onError(int code, String message) {
        // Status codes not matched below only lose the loader, with no message and no event.
        hideLoadingDialog();

        // On 401 the loader is reused to show the session-expired text. It hides the loader
        // again after 3000 ms.
        if (code == HttpStatus.UNAUTHORIZED.value()) {
            showLoadingDialog((ConfigurableStrings.getInstance() != null && ConfigurableStrings.getInstance().getStaticMessages() != null) ? ConfigurableStrings.getInstance().getStaticMessages().get("SessionExpired") : "Your session expired. Please login again");
            rootView.postDelayed(this::hideLoadingDialog, 3000);
        } else if (code == HttpStatus.FORBIDDEN.value()) {
            // These client-error codes show the server message in a dismissible dialog and log the
            // status name as the error.
            showErrorDialog(message);

            reportEventToAws("SchedulerScheduleFail", "FORBIDDEN");
        } else if (code == HttpStatus.BAD_REQUEST.value()) {
            showErrorDialog(message);

            reportEventToAws("SchedulerScheduleFail", "BAD_REQUEST");
        } else if (code == HttpStatus.PRECONDITION_FAILED.value()) {
            showErrorDialog(message);

            reportEventToAws("SchedulerScheduleFail", "PRECONDITION_FAILED");
        } else if (code == HttpStatus.INTERNAL_SERVER_ERROR.value()) {
            // A server error shows the shared unexpected-error dialog instead of the server's
            // message.
            ICMAHelperImpl.showValidationErrorDialog(getString(R.string.unexpected_error), getContext());

            reportEventToAws("SchedulerScheduleFail", "INTERNAL_SERVER_ERROR");
        }
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onProgress(int code) {

        // Fallback text used when the configurable strings are not loaded.
        String SESSION_EXPIRED_MESSAGE = "Your session expired. Please login again";
        // The codes are checked with separate ifs, but a single code matches only one branch.
        if (code == HttpStatus.UNAUTHORIZED.value()) {
            // The existing loader is hidden first, so the session text appears in a newly built
            // loader rather than a reused one.
            hideLoadingDialog();
            showLoadingDialog((ConfigurableStrings.getInstance() != null && ConfigurableStrings.getInstance().getStaticMessages() != null) ? ConfigurableStrings.getInstance().getStaticMessages().get("SessionExpired") : SESSION_EXPIRED_MESSAGE);

            // Hides the session-expired loader after 3000 ms, posted on rootView.
            rootView.postDelayed(this::hideLoadingDialog, 3000);
        }

        if (code == HttpStatus.FORBIDDEN.value()) {
            // For 403 and 400 only the event is posted; the loader is left as it is.
            reportEventToAws("SchedulerScheduleFail", "FORBIDDEN");
        }

        if (code == HttpStatus.BAD_REQUEST.value()) {
            reportEventToAws("SchedulerScheduleFail", "BAD_REQUEST");
        }

        if (code == HttpStatus.PRECONDITION_FAILED.value()) {
            hideLoadingDialog();
            // Shows the session-expired text for a 412; no delayed hide is posted here, so the
            // loader stays until something else dismisses it.
            showLoadingDialog((ConfigurableStrings.getInstance() != null && ConfigurableStrings.getInstance().getStaticMessages() != null) ? ConfigurableStrings.getInstance().getStaticMessages().get("SessionExpired") : SESSION_EXPIRED_MESSAGE);

            reportEventToAws("SchedulerScheduleFail", "PRECONDITION_FAILED");
        }

        if (code == HttpStatus.INTERNAL_SERVER_ERROR.value()) {
            hideLoadingDialog();
            ICMAHelperImpl.showValidationErrorDialog(getString(R.string.unexpected_error), getContext());

            reportEventToAws("SchedulerScheduleFail", "INTERNAL_SERVER_ERROR");

            try {
                // Blocks the calling thread for 2000 ms after the dialog and the event are posted.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Dialog showICMALoader(String message) {
        // Returns null and shows nothing; this screen's loader is driven by showLoadingDialog
        // instead.
        return null;
    }

    @Override
    public void dismissICMALoader() {

    }

    @Override
    public Dialog showICMAErrorBanner(String message) {
        return null;
    }

    @Override
    public void dismissICMAErrorBanner() {

    }

    @Override
    public void logoutAndPresentLoginScreen() {

    }

    @Override
    public void onGlobalLayout() {
        // Gets the visible part of the window; whatever lies below r.bottom is covered by the
        // keyboard or system bars.
        Rect r = new Rect();
        topLL.getWindowVisibleDisplayFrame(r);
        int screenHeight = topLL.getRootView().getHeight();

        // r.bottom is the position above soft keypad or device button.
        // if keypad is shown, the r.bottom is smaller than that before.
        int keypadHeight = screenHeight - r.bottom;

        Log.d("KEYPAD", "keypadHeight = " + keypadHeight);

        // A keyboard counts as open when it covers more than 15% of the root height; for example
        // with a height of 2000 and r.bottom at 1300 the gap is 700, above the 300 threshold.
        if (keypadHeight > screenHeight * 0.15) {
            // keyboard is opened

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) notes_scroll_view.getLayoutParams();
            // Pins the notes box to its pre-keyboard height so the shrunken window does not resize
            // it.
            params.height = noteBoxHeight;
            notes_scroll_view.setLayoutParams(params);
        }
    }
}
