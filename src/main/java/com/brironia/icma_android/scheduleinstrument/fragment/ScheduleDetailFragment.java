/*
 * Shows one instrument reservation passed in the fragment arguments under "scheduleDetail", and
 * lets the user cancel it or open it for editing. onCreateView injects dependencies and reads
 * preferences, then onViewCreated binds the views and fills them from the reservation. A tap on
 * the cancel button logs an analytics event and opens a confirmation dialog. Its Yes button calls
 * callCancelApi, which shows the loader and passes this fragment to MAGApi.cancelSchedule as the
 * SchedulerView callback. onProgress then acts on the returned HTTP status. The loader and error
 * dialogs are kept in fields and reused while showing, and the "edit" menu item replaces this
 * screen with EditScheduleFragment.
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
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.brironia.icma_android.R;
import com.brironia.icma_android.analytics.PostCustomEvent;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.model.ConfigurableStrings;
import com.brironia.icma_android.model.ConfirmInstrumentScheduleResponse;
import com.brironia.icma_android.model.SchedulerList;
import com.brironia.icma_android.model.UserSchedulesInfo;
import com.brironia.icma_android.network.MAGApi;
import com.brironia.icma_android.scheduleinstrument.activity.ScheduleInstrumentActivity;
import com.brironia.icma_android.scheduleinstrument.view.SchedulerView;
import com.brironia.icma_android.util.ICMAHelperImpl;

import java.util.HashMap;

import javax.inject.Inject;

import org.springframework.http.HttpStatus;

/**
 * Schedule Details fragment
 */

public class ScheduleDetailFragment extends Fragment implements SchedulerView, View.OnClickListener {

    /** The Start date/time text view. */
    private TextView startDateTV, startTimeTV;

    /** The End date/time text view. */
    private TextView endDateTV, endTimeTV;

    /** The Instrument name/type text view. */
    private TextView instrumentNameTV, instrumentTypeTV;

    /** The Notes. */
    private TextView notes;

    /** The cancel button. */
    private Button cancelScheduleButton;

    /** The cancel. */
    private TextView cancelButton;

    /** The host name. */
    public static String hostname;

    /** The progress dialog. */
    private Dialog progressDialog;

    /** The error dialog. */
    private Dialog errorDialog;

    /** The icma shared preferences. */
    private SharedPreferences icmaSharedPreferences;

    @Inject
    Handler handler;

    private ImageView scheduledInstrumentImageView;

    /** The layout of the alert dialog. */
    private View alertLayout;

    /** The instance of MAGApi interface. */
    @Inject
    MAGApi magApi;

    @Inject
    ICMAUtil icmaUtil;

    /**
     * Set only in onViewCreated from the "scheduleDetail" argument; callCancelApi and the edit
     * menu path both dereference it, so they need that argument to have been present.
     */
    private UserSchedulesInfo scheduleInfo;

    private ObjectMapper mapper  = new ObjectMapper();

    /**
     * Reassigned by each dialog builder, so it holds the button of whichever dialog was built
     * last.
     */
    private TextView okButton;

    private RelativeLayout frag_detail_rl;

    /**
     * Creates the view.
     *
     * @param inflater
     *            the inflater
     * @param container
     *            the container
     * @param savedInstanceState
     *            the saved instance state
     * @return the view
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        ((ICMAApplication) getActivity().getApplication()).component().inject(this);
        // Injection on the previous line runs first, so magApi and the other injected fields are
        // set before any later callback of this fragment can use them.
        super.onCreateView(inflater, container, savedInstanceState);

        // Without this flag the fragment's onCreateOptionsMenu, onPrepareOptionsMenu and
        // onOptionsItemSelected are not called, and neither the title nor the edit item is set up.
        setHasOptionsMenu(true);

        // reportEventToAws reads "principalId" from these preferences, so they must be loaded
        // before any click can report an event.
        icmaSharedPreferences = getContext().getSharedPreferences("icmaSharedPreferences",
                Context.MODE_PRIVATE);

        // Requests portrait orientation on the host activity rather than on this fragment alone.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_schedule_detail, container, false);
    }


    /**
     * Called immediately after the fragment's view has been created.
     *
     * @param view               the view
     * @param savedInstanceState the saved instance state
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        notes = (TextView) view.findViewById(R.id.notes);

        startDateTV = (TextView) view.findViewById(R.id.start_date_tv);
        startTimeTV = (TextView) view.findViewById(R.id.start_time_tv);
        startTimeTV.setOnClickListener(this);

        endDateTV = (TextView) view.findViewById(R.id.end_date_tv);
        endTimeTV = (TextView) view.findViewById(R.id.end_time_tv);
        endTimeTV.setOnClickListener(this);

        instrumentNameTV = (TextView) view.findViewById(R.id.scheduled_instrument_name_tv);
        instrumentTypeTV = (TextView) view.findViewById(R.id.scheduled_instrument_type_tv);
        scheduledInstrumentImageView = (ImageView) view.findViewById(R.id.scheduled_instrument_iv);
        // Multiplies a fixed colour over whichever instrument drawable setInstrumentImage picks
        // below.
        scheduledInstrumentImageView.setColorFilter(0xFFA1A5AA, PorterDuff.Mode.MULTIPLY);

        cancelScheduleButton = (Button) view.findViewById(R.id.cancel_schedule_button);
        cancelScheduleButton.setOnClickListener(this);

        frag_detail_rl=(RelativeLayout)view.findViewById(R.id.schedule_detail_window_rl);
        // Setting a listener makes the root layout clickable, so touches on its empty areas stop
        // here instead of reaching views behind the fragment; onClick has no case for this id.
        frag_detail_rl.setOnClickListener(this);

        // reportEventToAws later reads "instrumentName" and "instrumentType" from these same
        // arguments.
        Bundle bundle = this.getArguments();

        /**
         * If the Bundle bundle is not null the schedule details are displayed.
         */
        if (bundle != null && bundle.getSerializable("scheduleDetail") != null) {

            scheduleInfo = (UserSchedulesInfo) bundle.getSerializable("scheduleDetail");

            if (scheduleInfo != null) {
                // A null name or type is shown as empty text instead of being passed on.
                instrumentNameTV.setText(scheduleInfo.getInstrumentName() != null ? scheduleInfo.getInstrumentName() : "");
                instrumentTypeTV.setText(scheduleInfo.getInstrumentType() != null ? scheduleInfo.getInstrumentType() : "");
                setInstrumentImage(scheduledInstrumentImageView,scheduleInfo.getInstrumentType());

                // Date and time are both derived from the same start timestamp by ICMAHelperImpl;
                // the end pair below works the same way.
                startDateTV.setText(ICMAHelperImpl.getScheduleDate(scheduleInfo.getScheduleStartTime()));
                startTimeTV.setText(ICMAHelperImpl.getScheduleTime(scheduleInfo.getScheduleStartTime()));

                endDateTV.setText(ICMAHelperImpl.getScheduleDate(scheduleInfo.getScheduleEndTime()));
                endTimeTV.setText(ICMAHelperImpl.getScheduleTime(scheduleInfo.getScheduleEndTime()));

                // Notes are passed as is; TextView.setText treats null as an empty string.
                notes.setText(scheduleInfo.getNotes());

            }
        }
    }

    /**
     * Picks the drawable by a case-insensitive exact match on the type, and several types share
     * one image, for example "ULT" and "MODBOX". A null or unmatched type falls through to
     * quant_studio, because equalsIgnoreCase(null) returns false. For example, "proflex" gives the
     * proflex image, while "SeqStudio" gives monarch and "SeqStudioFlex" gives seqstudioflex,
     * since the matches are exact.
     */
    private void setInstrumentImage(ImageView scheduledInstrumentImageView, String instrumentType) {
        if("SIMPLIAMP".equalsIgnoreCase(instrumentType)){
            scheduledInstrumentImageView.setImageResource(R.drawable.simpli_amp);
        }else if("PROFLEX".equalsIgnoreCase(instrumentType)){
            scheduledInstrumentImageView.setImageResource(R.drawable.proflex);
        }else if("MultiskanSky".equalsIgnoreCase(instrumentType)){
            scheduledInstrumentImageView.setImageResource(R.drawable.musky);
        }else if("Mass_spec".equalsIgnoreCase(instrumentType)){
            scheduledInstrumentImageView.setImageResource(R.drawable.massspec_instrument);
        }else if("MODBOX".equalsIgnoreCase(instrumentType) || "ULT".equalsIgnoreCase(instrumentType)){
            scheduledInstrumentImageView.setImageResource(R.drawable.modbox);
        }else if("Monarch".equalsIgnoreCase(instrumentType) || "SeqStudio".equalsIgnoreCase(instrumentType)){
            scheduledInstrumentImageView.setImageResource(R.drawable.monarch);
        }else if("G2IMAGER_CHEMI".equalsIgnoreCase(instrumentType) || "G2IMAGER".equalsIgnoreCase(instrumentType) || "G2IMAGER_CHEMIFLUORO".equalsIgnoreCase(instrumentType)){
            scheduledInstrumentImageView.setImageResource(R.drawable.g2_imager);
        }else if("BSC".equalsIgnoreCase(instrumentType)){
            scheduledInstrumentImageView.setImageResource(R.drawable.bsc);
        }else if("Skyhigh".equalsIgnoreCase(instrumentType)){
            scheduledInstrumentImageView.setImageResource(R.drawable.skyhigh);
        }else if("VeritiPro".equalsIgnoreCase(instrumentType)){
            scheduledInstrumentImageView.setImageResource(R.drawable.veritipro);
        }else if("SeqStudioFlex".equalsIgnoreCase(instrumentType) || "SeqstudioFlexDX".equalsIgnoreCase(instrumentType)){
            scheduledInstrumentImageView.setImageResource(R.drawable.seqstudioflex);
        }else if("AT_QPCR_SYSTEM".equalsIgnoreCase(instrumentType) || "RIO_QPCR_SYSTEM".equalsIgnoreCase(instrumentType) || "PIC_QPCR_SYSTEM".equalsIgnoreCase(instrumentType)){
            scheduledInstrumentImageView.setImageResource(R.drawable.at_qpcr_system);
        }else if("DLC_ULT".equalsIgnoreCase(instrumentType) || "LE_ULT".equalsIgnoreCase(instrumentType)){
            scheduledInstrumentImageView.setImageResource(R.drawable.ult);
        }else if("DLC_Freezer".equalsIgnoreCase(instrumentType) || "LE_Freezer".equalsIgnoreCase(instrumentType)){
            scheduledInstrumentImageView.setImageResource(R.drawable.freezer);
        }else if("DLC_Refrigerator".equalsIgnoreCase(instrumentType) || "LE_Refrigerator".equalsIgnoreCase(instrumentType)){
            scheduledInstrumentImageView.setImageResource(R.drawable.refrigerator);
        }else if("DLC_Incubator".equalsIgnoreCase(instrumentType) || "LE_Incubator".equalsIgnoreCase(instrumentType)){
            scheduledInstrumentImageView.setImageResource(R.drawable.dlc_incubator);
        }else if("DLC_SensorGroup".equalsIgnoreCase(instrumentType) || "LE_SensorGroup".equalsIgnoreCase(instrumentType)){
            scheduledInstrumentImageView.setImageResource(R.drawable.quant_studio);
        }else if("Cytometer".equalsIgnoreCase(instrumentType)){
            scheduledInstrumentImageView.setImageResource(R.drawable.cytometer);
        }else if("GCS3000".equalsIgnoreCase(instrumentType)){
            scheduledInstrumentImageView.setImageResource(R.drawable.gcs3000);
        }else if("ARL_9900".equalsIgnoreCase(instrumentType)){
            scheduledInstrumentImageView.setImageResource(R.drawable.arl_9900);
        }else if("ARL_PerformX".equalsIgnoreCase(instrumentType)){
            scheduledInstrumentImageView.setImageResource(R.drawable.arl_performx);
        }else if("DXR3".equalsIgnoreCase(instrumentType)){
            scheduledInstrumentImageView.setImageResource(R.drawable.dxr3);
        }else{
            scheduledInstrumentImageView.setImageResource(R.drawable.quant_studio);
        }
    }

    /**
     * onClick on layout objects.
     *
     * @param v the v
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {

            case R.id.cancel_schedule_button:
                // The tap is logged before the dialog opens, so it is counted even when the user
                // then backs out.
                reportEventToAws("ScheduleCancelTap", null);
                // The configured alert text is used only when the message map exists and is
                // non-empty and its "CancelReservationAlertMessage" entry is non-null and
                // non-empty; otherwise the built-in English question is shown.
                if(ConfigurableStrings.getInstance().getStaticMessages() != null && !ConfigurableStrings.getInstance().getStaticMessages().isEmpty() &&
                        ConfigurableStrings.getInstance().getStaticMessages().get("CancelReservationAlertMessage")!=null &&
                        !ConfigurableStrings.getInstance().getStaticMessages().get("CancelReservationAlertMessage").isEmpty()){
                    showConfirmCancellationDialog(ConfigurableStrings.getInstance().getStaticMessages().get("CancelReservationAlertMessage"));
                }else {
                    showConfirmCancellationDialog("Do you want to cancel your Reservation?");
                }

                break;
        }

    }

    /**
     * This method sets the text dynamically to the ActionBar.
     *
     * @param title
     */
    private void setActionBarTitle(String title) {
        // A new centred TextView is built on every call and installed as the custom view of the
        // platform ActionBar, replacing the previous one.
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        TextView textView = new TextView(getActivity());
        // setTextSize(float) takes sp, so the pixel size is divided by density to get back the
        // resource's dp value; for example, 18dp at density 2.0 gives 36px, and 36 / 2.0 = 18 is
        // passed.
        textView.setTextSize(getResources().getDimensionPixelSize(R.dimen.large_textsize)
                / getResources().getDisplayMetrics().density);
        textView.setLayoutParams(layoutParams);
        textView.setText(title);
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        textView.setGravity(Gravity.CENTER);
        getActivity().getActionBar().setCustomView(textView);
    }

    /**
     * This method shows the loading dialog with the given message on the UI thread.
     *
     * @param message
     */
    private void displayLoadingDialog(final String message) {
        // Posts showLoadingDialog to the UI thread; when the fragment is no longer attached,
        // getActivity() is null and nothing is shown.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoadingDialog(message);
                }
            });
        }
    }

    /**
     * Builds a modal dialog that back and outside taps cannot close; only its OK button dismisses
     * it. It overwrites the shared alertLayout and okButton fields.
     */
    private void showErrorDialog(String titleMessage){
            alertLayout = LayoutInflater.from(getContext()).inflate(R.layout.schedule_error_dialog, null);
            final Dialog alertDialog = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(alertLayout);
            TextView titleTV = (TextView) alertLayout.findViewById(R.id.alert_dialog_title_tv);
            titleTV.setText(titleMessage);
            okButton = (TextView) alertLayout.findViewById(R.id.alert_ok_tv);
            okButton.setText("OK");
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
    }

    /**
     * Unlike the error dialog, this one can be closed by back or an outside tap, which leaves the
     * reservation untouched.
     */
    private void showConfirmCancellationDialog(String titleMessage){
        alertLayout = LayoutInflater.from(getContext()).inflate(R.layout.confirm_cancellation_alert, null);
        final Dialog alertDialog = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(alertLayout);
        TextView titleTV = (TextView) alertLayout.findViewById(R.id.alert_dialog_title_tv);
        titleTV.setText(titleMessage);
        okButton = (TextView) alertLayout.findViewById(R.id.alert_ok_tv);
        okButton.setText("Yes");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order is: log the confirmation, start the request (callCancelApi shows the
                // loader), then set the refresh flag and close this dialog. The flag is set before
                // any result arrives, so it is set whether or not the cancellation succeeds.
                reportEventToAws("ScheduleCancelYesButton",null);
                callCancelApi();
                ScheduleInstrumentActivity.isRefreshRequired=true;
                alertDialog.dismiss();
            }
        });
        cancelButton = (TextView) alertLayout.findViewById(R.id.alert_Cancel_tv);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * The default loader text is replaced by the "CancelReservationLoader" entry whenever the
     * message map exists, without checking that entry for null or emptiness.
     */
    private void callCancelApi(){
        String cancelLoaderMessage = "Cancelling reservation";
        if(ConfigurableStrings.getInstance() != null && ConfigurableStrings.getInstance().getStaticMessages() != null ){
            cancelLoaderMessage = ConfigurableStrings.getInstance().getStaticMessages().get("CancelReservationLoader");
        }

        showLoadingDialog(cancelLoaderMessage);
        // The outcome comes back through this fragment's SchedulerView methods, mainly onProgress
        // with the HTTP status code.
        magApi.cancelSchedule(scheduleInfo.getScheduleId(), this);
    }

    /**
     * onPrepareOptionsMenu is called to allow additional initialization when the menu is displayed.
     *
     * @param menu
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // Runs each time the menu is prepared, so the title is set again on every refresh; the
        // add_to_scheduler item, when the menu contains it, is hidden on this screen.
        setActionBarTitle("Reservation Details");
        MenuItem item = menu.findItem(R.id.add_to_scheduler);
        if (item != null) {
            item.setVisible(false);
        }

    }

    /**
     * Inflates the edit menu.
     *
     * @param menu
     * @param menuInflater
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.menu_edit, menu);
        // Index 1 counts the items already in the menu plus those from menu_edit; with fewer than
        // two items, getItem throws IndexOutOfBoundsException.
        MenuItem searchitem2 = menu.getItem(1);
        searchitem2.setTitle(searchitem2.getTitle());

    }

    /**
     * This method pop up the Edit Schedule Details fragment.
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The item is matched by its title text rather than its id, so a title other than "edit"
        // (ignoring case) does not open the editor.
        if (item.getTitle() != null && "edit".equalsIgnoreCase(item.getTitle().toString())) {

            Bundle bundle = new Bundle();
            // The editor receives the whole reservation and also the name and type as separate
            // strings.
            bundle.putSerializable("scheduleDetail", scheduleInfo);
            bundle.putString("instrumentName", scheduleInfo.getInstrumentName());
            bundle.putString("instrumentType", scheduleInfo.getInstrumentType());
            EditScheduleFragment editScheduleFragment = new EditScheduleFragment();
            editScheduleFragment.setArguments(bundle);

            // replace plus addToBackStack lets back navigation return to this detail screen from
            // the editor.
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.injection_raw_in, R.anim.injection_raw_out,
                            R.anim.injection_raw_pop_in, R.anim.injection_raw_pop_out)
                    .replace(R.id.schedule_container_fl, editScheduleFragment).addToBackStack(null)
                    .commit();

        }

        // The superclass result is returned even after the edit transaction, so the selection is
        // not reported as consumed here.
        return super.onOptionsItemSelected(item);
    }


    /**
     * While a loader is showing, only its text changes, so successive messages reuse one dialog.
     * Otherwise a new translucent dialog is created that back cannot close; it stays until
     * hideLoadingDialog runs. Callers off the UI thread go through displayLoadingDialog.
     */
    public void showLoadingDialog(String messageCode) {
        if (progressDialog != null && progressDialog.isShowing()) {
            // Update the Message code
            TextView progressBar1TextView = (TextView) progressDialog.findViewById(R.id.progressBar1TextView);
            progressBar1TextView.setText(messageCode);
        } else {
            progressDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.fragment_dialog_progress);
            // Update the Message code
            TextView progressBar1TextView = progressDialog.findViewById(R.id.progressBar1TextView);
            progressBar1TextView.setText(messageCode);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Does nothing when no loader exists or it is already gone, so extra calls are harmless.
     */
    public void hideLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * Reuses the showing error banner by changing its text; otherwise it builds a full-width
     * banner at the top that back, an outside tap or a tap on its close icon can dismiss.
     */
    public void showValidationError(String errorMessage) {
        if (errorDialog != null && errorDialog.isShowing()) {
            TextView errorTextView = (TextView) errorDialog.findViewById(R.id.validation_error_message_tv);
            errorTextView.setText(errorMessage);
        } else {
            errorDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
            Window window = errorDialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.TOP;
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wlp);
            errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            errorDialog.setContentView(R.layout.notify_error_layout);
            TextView errorTextView = (TextView) errorDialog.findViewById(R.id.validation_error_message_tv);
            errorTextView.setText(errorMessage);
            errorTextView.setOnTouchListener(closeButtonListener(errorTextView));
            errorDialog.setCancelable(true);
            errorDialog.setCanceledOnTouchOutside(true);
            errorDialog.show();

        }
    }

    /**
     * getCompoundDrawables returns left, top, right, bottom, so index 2 is the right-hand icon,
     * and the layout must set one. A hit needs right - width - padding <= x < right - padding. For
     * example, with right 1000, icon width 48 and padding 16, touches from 936 up to but not
     * including 984 dismiss the banner.
     */
    private View.OnTouchListener closeButtonListener(final TextView errorTextView) {

        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                final int DRAWABLE_RIGHT = 2;
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                    // Dismiss only when the touch lands on the right drawable (close icon)
                    if (motionEvent.getRawX() >= (errorTextView.getRight() - errorTextView.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width() - errorTextView.getPaddingRight())
                            && errorTextView.getRight() - motionEvent.getRawX() > errorTextView.getPaddingRight()) {
                        errorDialog.dismiss();
                        return true;
                    }
                }
                // Any other touch is not consumed, so normal text handling continues.
                return false;
            }
        };
    }

    /**
     * Dispatches on the HTTP status of the cancel request. 204 means success, 401 shows a session
     * message, and 403, 400 and 500 share one error dialog and differ only in the analytics
     * attribute. Any other code gets the generic banner.
     */
    @Override
    public void onProgress(int statusCode) {
        // On success the loader text changes to the confirmation, the calling thread waits 2000
        // ms, and this fragment is popped before the loader is hidden.
        if (statusCode == HttpStatus.NO_CONTENT.value()) {
            String reservationCancelledMessage = "Reservation cancelled successfully";
            if(ConfigurableStrings.getInstance() != null && ConfigurableStrings.getInstance().getStaticMessages() != null ){
                reservationCancelledMessage = ConfigurableStrings.getInstance().getStaticMessages().get("CancelReservationSuccessful");
            }
            displayLoadingDialog(reservationCancelledMessage);
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            getFragmentManager().popBackStack();
            hideLoadingDialog();
        }else if (statusCode == HttpStatus.UNAUTHORIZED.value()) {
            hideLoadingDialog();
            String sessionExpiredMessage = "Your session expired. Please login again";
            if(ConfigurableStrings.getInstance() != null && ConfigurableStrings.getInstance().getStaticMessages() != null ){
                sessionExpiredMessage = ConfigurableStrings.getInstance().getStaticMessages().get("SessionExpired");
            }
            displayLoadingDialog(sessionExpiredMessage);
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }else if(statusCode == HttpStatus.FORBIDDEN.value()){
            hideLoadingDialog();
            showCancelError();
            reportEventToAws("SchedulerCancelFail","FORBIDDEN");
        }else if(statusCode == HttpStatus.BAD_REQUEST.value()){
            hideLoadingDialog();
            showCancelError();
            reportEventToAws("SchedulerCancelFail","BAD_REQUEST");
        }else if(statusCode == HttpStatus.INTERNAL_SERVER_ERROR.value()){
            hideLoadingDialog();
            showCancelError();
            reportEventToAws("SchedulerCancelFail","INTERNAL_SERVER_ERROR");
        }else {
            // For unlisted codes the error attribute logged is this fragment's class name, not the
            // status.
            hideLoadingDialog();
            if (getActivity() != null) {
                final String message = getString(R.string.unexpected_error);
                getActivity().runOnUiThread(() -> showValidationError(message));
            }
            reportEventToAws("SchedulerCancelFail",this.getClass().getName());
        }
    }

    /**
     * onProgress arrives on the network thread, so the error dialog is built on the UI thread.
     */
    private void showCancelError() {
        final Activity activity = getActivity();
        if (activity != null) {
            final String message = getString(R.string.unexpected_error);
            activity.runOnUiThread(() -> ICMAHelperImpl.showValidationErrorDialog(message, activity));
        }
    }

    /**
     * These SchedulerView callbacks do nothing here; only onProgress drives the cancel flow.
     */
    @Override
    public void onResponse() {

    }

    @Override
    public void onError(int errorCode, String errorMessage) {

    }

    @Override
    public void onError(String error) {

    }

    /**
     * Tap and confirmation events carry the instrument name and type from the fragment arguments,
     * which must therefore be set. Failure events carry the error text instead, and any other name
     * carries only principalId. principalId is null when it is not stored in preferences.
     */
    private void reportEventToAws(String eventname, String error) {
        HashMap<String, String> eventAttributes = new HashMap<>();
        switch (eventname){
            case "ScheduleCancelTap":
            case "ScheduleCancelYesButton":
                eventAttributes.put("InstrumentName", getArguments().getString("instrumentName"));
                eventAttributes.put("InstrumenType", getArguments().getString("instrumentType"));
                break;
            case "SchedulerCancelFail":
                eventAttributes.put("Error", error);
                break;
        }
        eventAttributes.put("principalId", icmaSharedPreferences.getString("principalId", null));
        PostCustomEvent.postEvent(eventname, eventAttributes);
    }

    @Override
    public void onResponse(ConfirmInstrumentScheduleResponse confirmInstrumentSchedule) {

    }

    @Override
    public void onResponse(SchedulerList schedulerList) {

    }
}
