/*
 * Shows one instrument's injections across all plates: a header with experiment and owner names,
 * and a scrolling list of injection rows built by SeqStudioFlexInjectionListRecyclerAdapter.
 * onCreateView injects dependencies and hides the data views behind "no data" placeholders. It
 * then starts the first fetch, using the instrument id and type from the hosting
 * SlidingScreenActivity. onResume repeats that fetch every 15 seconds on a Timer until onPause or
 * onDestroyView cancels it. Each result arrives through onResponse, which moves to the main thread
 * and then fills or refreshes the views. The fragment also implements the ICMAView hooks for a
 * loader dialog, a top error banner and logout.
 */
package com.brironia.icma_android.seqstudioflex.view;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brironia.icma_android.R;
import com.brironia.icma_android.activity.SlidingScreenActivity;
import com.brironia.icma_android.analytics.PostCustomEvent;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.application.ICMAView;
import com.brironia.icma_android.login.activity.LoginActivity;
import com.brironia.icma_android.model.DetailInitiationRequest;
import com.brironia.icma_android.model.SeqStudioFlexInjectionList;
import com.brironia.icma_android.network.MAGApi;
import com.brironia.icma_android.seqstudioflex.adapter.SeqStudioFlexInjectionListRecyclerAdapter;
import com.brironia.icma_android.seqstudioflex.presenter.SeqStudioFlexInjectionListView;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class SeqStudioFlexAllInjectionsFragment extends Fragment implements SeqStudioFlexInjectionListView, ICMAView
{
    /**
     * Both injected fields are set by the members injector when onCreateView calls inject(this).
     * They must not be private, because the injector assigns them directly.
     */
    @Inject
    MAGApi magApi;

    @Inject
    ICMAUtil icmaUtil;
    /**
     * Bundle key under which newInstance stores its message argument.
     */
    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
    /**
     * Holds the instrument id and type for every fetch. It is read from the host activity in
     * onCreateView and reused by each polling run.
     */
    private DetailInitiationRequest detailInitiationRequest;
    /**
     * Stays null until a response carries at least one injection row. Whether it is null decides
     * if populateInjectionList builds the list or only refreshes it.
     */
    private SeqStudioFlexInjectionListRecyclerAdapter seqStudioFlexInjectionListRecyclerAdapter;
    /**
     * Always this fragment. It is kept in a field so the anonymous TimerTask can pass the fragment
     * as the callback; inside the task, "this" would be the task itself.
     */
    private SeqStudioFlexInjectionListView seqStudioFlexInjectionListView;
    private RecyclerView injectionslist_recyclerview;
    /**
     * The message goes into the fragment's arguments bundle, which the framework keeps across
     * fragment recreation.
     */
    public static final SeqStudioFlexAllInjectionsFragment newInstance(String message)
    {
        SeqStudioFlexAllInjectionsFragment f = new SeqStudioFlexAllInjectionsFragment();
        Bundle bdl = new Bundle(1);
        bdl.putString(EXTRA_MESSAGE, message);
        f.setArguments(bdl);
        return f;
    }

    /**
     * Replaced on every onResume, because a cancelled java.util.Timer cannot schedule new tasks.
     */
    private Timer timer = new Timer();
    /**
     * Multiplied by 1000 when scheduling, so 15 gives a 15000 ms first delay and a 15000 ms
     * period.
     */
    private static long POLLING_TIME = 15;//in Seconds
    /**
     * Static, so each onResume of any instance overwrites the same reference.
     */
    public static TimerTask timerTask;

    /**
     * Created on first use by showICMALoader and reused while it is still showing.
     */
    private Dialog progressDialog;
    private TextView experiment_name_display_text;
    private TextView owner_name;
    private LinearLayout injection_top_detail;
    private LinearLayout injectionlist_heading;
    private LinearLayout injectionList_ll;
    private LinearLayout injection_list_plate_details;
    private TextView no_data_text_in_plate_details;
    private TextView no_data_text;
    private TextView injection_list_plate_details_heading;
    private TextView injection_heading;
    private View injectionlist_heading_underline;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        ((ICMAApplication)getActivity().getApplication()).component().inject(this);
        // Injection must happen before this line, since magApi is null until the component fills
        // it. setView registers this fragment as MAGApi's ICMAView.
        magApi.setView(this);
        seqStudioFlexInjectionListView = this;
        setHasOptionsMenu(true);

        View rootView = inflater.inflate(R.layout.fragment_seqstudioflex_injectionlist, container, false);
        // Locks the host activity to portrait, flipped by the sensor, for as long as this screen
        // is in use.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        injectionslist_recyclerview = (RecyclerView)rootView.findViewById(R.id.injectionslist_recyclerview);
        injectionslist_recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));

        no_data_text = (TextView)rootView.findViewById(R.id.no_data_text);
        no_data_text_in_plate_details = (TextView)rootView.findViewById(R.id.no_data_text_in_plate_details);
        experiment_name_display_text = (TextView)rootView.findViewById(R.id.experiment_name_display_text);
        owner_name = (TextView)rootView.findViewById(R.id.owner_name);
        injection_list_plate_details = (LinearLayout)rootView.findViewById(R.id.injection_list_plate_details);
        injectionlist_heading = (LinearLayout)rootView.findViewById(R.id.injectionlist_heading);
        injection_top_detail = (LinearLayout)rootView.findViewById(R.id.injection_top_detail);
        injection_top_detail.setVisibility(View.GONE);
        injectionList_ll = (LinearLayout)rootView.findViewById(R.id.injectionList_ll);
        injectionlist_heading_underline = rootView.findViewById(R.id.injectionlist_heading_underline);
        // Must be read before the fetch below, because that fetch reads the instrument id and type
        // from it.
        detailInitiationRequest = getDetailInitiationRequest();
        injection_list_plate_details_heading = (TextView)rootView.findViewById(R.id.injection_list_plate_details_heading);

        // Starts in the empty state: names and list are hidden and both "no data" texts are shown,
        // centred, until populateInjectionList has data to display.
        experiment_name_display_text.setVisibility(View.GONE);
        owner_name.setVisibility(View.GONE);
        no_data_text_in_plate_details.setVisibility(View.VISIBLE);
        injection_list_plate_details.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
        injection_heading = (TextView)rootView.findViewById(R.id.injection_heading);
        injection_heading.setText("Plates");
        injectionList_ll.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
        injectionlist_heading.setVisibility(View.GONE);
        injectionslist_recyclerview.setVisibility(View.GONE);
        injectionlist_heading_underline.setVisibility(View.GONE);
        no_data_text.setVisibility(View.VISIBLE);
        handleLayoutForCertainXxhdpiDevices();
        // The first fetch runs immediately. The timer's first run only comes 15 s after onResume,
        // so without this call the screen would stay empty for that long.
        magApi.getSeqStudioFlexAllInjectionList(detailInitiationRequest.getInstrumentId(),detailInitiationRequest.getInstrumentType(),seqStudioFlexInjectionListView);

        return rootView;
    }

    private void handleLayoutForCertainXxhdpiDevices() {
        // Smaller text sizes and a top margin apply only when the density is exactly 2.5 and the
        // dpi resource string equals "xxhdpi", ignoring case. Both conditions must hold.
        if(getContext().getResources().getDisplayMetrics().density==2.5 && getContext().getResources().getString(R.string.dpi).equalsIgnoreCase("xxhdpi")){
            injection_list_plate_details_heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.seqstudioflex_injectionslist_title_text_size_for_lower_dpi));
            experiment_name_display_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.seqstudioflex_injections_experiment_name_text_size_for_lower_dpi));
            owner_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.seqstudioflex_injections_experiment_name_text_size_for_lower_dpi));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) owner_name.getLayoutParams();
            // Adds a 10 dp gap above the owner name, converted to pixels for the current density.
            params.setMargins(0, getPixelFromSizeInDp(10), 0, 0);
            owner_name.setLayoutParams(params);
        }

    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel. For example, 10 dp at density 2.5
     * gives 10 × 2.5 + 0.5 = 25.5, which truncates to 25 px.
     */
    private int getPixelFromSizeInDp(int sizeInDp) {
        float scale = getResources().getDisplayMetrics().density;
        int dpAsPixels = (int) (sizeInDp*scale + 0.5f);
        return dpAsPixels;
    }

    @Override
    public void onResponse(final SeqStudioFlexInjectionList seqStudioFlexInjectionList){
        // Views may only be changed on the main thread, so the update is posted there. If the
        // fragment is no longer attached, getActivity is null and the response is dropped.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    populateInjectionList(seqStudioFlexInjectionList);
                }
            });

        }
    }

    private void populateInjectionList(SeqStudioFlexInjectionList seqStudioFlexInjectionList) {
        // The header is shown if either name is non-null and not "-" (case-insensitive). For
        // example, experiment "-" with owner null shows the placeholder, while experiment "-" with
        // owner "X" shows both fields, the dash included.
        if((seqStudioFlexInjectionList.getExperimentName()!=null && !seqStudioFlexInjectionList.getExperimentName().equalsIgnoreCase("-")) || (seqStudioFlexInjectionList.getOwnerName()!=null && !seqStudioFlexInjectionList.getOwnerName().equalsIgnoreCase("-"))){
            injection_list_plate_details.setGravity(Gravity.NO_GRAVITY);
            experiment_name_display_text.setVisibility(View.VISIBLE);
            owner_name.setVisibility(View.VISIBLE);
            no_data_text_in_plate_details.setVisibility(View.GONE);
            experiment_name_display_text.setText(seqStudioFlexInjectionList.getExperimentName());
            owner_name.setText(seqStudioFlexInjectionList.getOwnerName());
        }else{
            injection_list_plate_details.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
            experiment_name_display_text.setVisibility(View.GONE);
            owner_name.setVisibility(View.GONE);
            no_data_text_in_plate_details.setVisibility(View.VISIBLE);
        }

        // The first response with a non-empty list creates the adapter and switches to the list
        // layout. A null or empty list before then leaves the "no data" state in place.
        if(seqStudioFlexInjectionListRecyclerAdapter==null){
            if(seqStudioFlexInjectionList.getInjectionDetailsInfo()!=null && !seqStudioFlexInjectionList.getInjectionDetailsInfo().isEmpty()){
                seqStudioFlexInjectionListRecyclerAdapter = new SeqStudioFlexInjectionListRecyclerAdapter(getContext(),seqStudioFlexInjectionList.getInjectionDetailsInfo(),true,detailInitiationRequest);
                // Sets the view cache to the row count, so every row view is kept once built
                // instead of being rebound on scroll.
                injectionslist_recyclerview.setItemViewCacheSize(seqStudioFlexInjectionList.getInjectionDetailsInfo().size());
                injectionslist_recyclerview.setAdapter(seqStudioFlexInjectionListRecyclerAdapter);
                injectionList_ll.setGravity(Gravity.NO_GRAVITY);
                injectionlist_heading.setVisibility(View.VISIBLE);
                injectionslist_recyclerview.setVisibility(View.VISIBLE);
                injectionlist_heading_underline.setVisibility(View.VISIBLE);
                no_data_text.setVisibility(View.GONE);
            }
        }else{
            // Later responses replace the rows, even with an empty or null list, and redraw the
            // whole list. The visibility settings made when the adapter was created stay
            // unchanged.
            seqStudioFlexInjectionListRecyclerAdapter.setSeqStudioFlexInjectionListItems(seqStudioFlexInjectionList.getInjectionDetailsInfo());
            seqStudioFlexInjectionListRecyclerAdapter.notifyDataSetChanged();
        }
    }

    private DetailInitiationRequest getDetailInitiationRequest() {
        // Assumes the host is a SlidingScreenActivity. With no activity attached, the method
        // returns whatever the field already holds, which is null on first use.
        SlidingScreenActivity slidingScreenActivity = (SlidingScreenActivity)getActivity();
        if (slidingScreenActivity != null) {
            detailInitiationRequest = slidingScreenActivity.getDialInitialInfo();
        }
        return detailInitiationRequest;
    }


    @Override
    public void onPause() {
        super.onPause();
        super.onDestroyView();
        // Stops polling while the screen is in the background; onResume starts a fresh timer.
        if(timer!=null) timer.cancel();
    }

    /**
     * Called because onCreateView enabled the options menu. It sets the action bar title on every
     * menu preparation, and assumes the host is a SlidingScreenActivity.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        ((SlidingScreenActivity) getActivity()).setActionBarTitle("Injections : All Plates");
    }


    @Override
    public void onResume() {
        super.onResume();
        // Cancels any timer still running before creating a new one, so only one polling schedule
        // runs at a time.
        if(timer!=null) timer.cancel();
        timer=new Timer();
        timerTask=new TimerTask() {
            public void run() {
                // Runs on the Timer's background thread. That is why onResponse moves its work
                // onto the main thread.
                magApi.getSeqStudioFlexAllInjectionList(detailInitiationRequest.getInstrumentId(),detailInitiationRequest.getInstrumentType(),seqStudioFlexInjectionListView);
            }
        };
        // The first run is 15 s after resume, then every 15 s, at a fixed delay between runs.
        timer.schedule(timerTask, POLLING_TIME*1000,POLLING_TIME*1000);
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the timer drops this instance's task; the static timerTask may be another
        // instance's, so it is left alone. The error banner is dismissed and cleared so a later
        // error builds a fresh dialog.
        if(timer!=null) timer.cancel();
        // Closes the loader so its dialog does not outlive this fragment's views.
        if(progressDialog!=null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if(errorDialog!=null && errorDialog.isShowing()) {
            errorDialog.dismiss();
            errorDialog =null;
        }
    }

    @Override
    public Dialog showICMALoader(final String text) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    // If a loader is already showing, only its text is updated, so repeated calls
                    // never stack dialogs.
                    if(progressDialog != null && progressDialog.isShowing()){
                        TextView progressTextView = (TextView) progressDialog.findViewById(R.id.progressBar1TextView);
                        progressTextView.setText(text);
                    }else {
                        // Builds a full-screen translucent dialog without a title. Because it is
                        // not cancelable, only dismissICMALoader or onDestroyView closes it.
                        progressDialog = new Dialog(getActivity(),android.R.style.Theme_Translucent);
                        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        progressDialog.setContentView(R.layout.fragment_dialog_progress);
                        TextView progressTextView = (TextView) progressDialog.findViewById(R.id.progressBar1TextView);
                        progressTextView.setText(text);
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
        // The field is not cleared here. A later showICMALoader sees that the dialog is not
        // showing and builds a new one.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private Dialog errorDialog = null;

    @Override
    public Dialog showICMAErrorBanner(final String errorMessage) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A banner that is still showing is reused by swapping in the new message.
                    if(errorDialog != null && errorDialog.isShowing()){
                        TextView progressTextView = (TextView) errorDialog.findViewById(R.id.validation_error_message_tv);
                        progressTextView.setText(errorMessage);
                    }else {
                        errorDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                        Window window = errorDialog.getWindow();
                        WindowManager.LayoutParams wlp = window.getAttributes();

                        // Anchors the banner to the top of the screen, at full width and only as
                        // tall as its content.
                        wlp.gravity = Gravity.TOP;
                        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(wlp);
                        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        errorDialog.setContentView(R.layout.notify_error_layout);
                        final TextView errorTextView = (TextView) errorDialog.findViewById(R.id.validation_error_message_tv);
                        errorTextView.setText(errorMessage);
                        // The close action is a touch on the text view's right-hand drawable,
                        // handled by closeButtonListener.
                        errorTextView.setOnTouchListener(closeButtonListener(errorTextView));
                        errorDialog.setCancelable(true);
                        // The banner can also be closed with back or by touching outside it.
                        errorDialog.setCanceledOnTouchOutside(true);
                        errorDialog.show();
                    }
                }
            });
        }

        return errorDialog;
    }

    private View.OnTouchListener closeButtonListener(final TextView errorTextView) {
        return new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 is the right-hand drawable in the left, top, right, bottom array
                // returned by getCompoundDrawables.
                final int DRAWABLE_RIGHT = 2;

                // Dismiss when the touch lands on the right-hand compound drawable
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The touch counts if its x falls in the strip of the drawable's width ending
                    // at the right padding. For example, with right 1000, drawable width 48 and
                    // padding 16, x must be in [936, 984).
                    if (event.getRawX() >= (errorTextView.getRight() - errorTextView.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width() - errorTextView.getPaddingRight())
                            && event.getRawX() < (errorTextView.getRight() - errorTextView.getPaddingRight())) {
                        // Only dismisses. The field keeps the closed dialog, so the next
                        // showICMAErrorBanner builds a new one because isShowing is false.
                        errorDialog.dismiss();
                        return true;
                    }
                }
                // Returning false leaves every other touch to the default handling.
                return false;
            }
        };
    }

    @Override
    public void dismissICMAErrorBanner() {
        // Clearing the field after dismissing makes the next error build a new banner.
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
            errorDialog =null;
        }
    }

    @Override
    public void logoutAndPresentLoginScreen() {
        if (getActivity() != null) {
            // Removes the stored token first, so the login screen starts without it.
            icmaUtil.removeFromPreferences("registeredToken");
            getActivity().finish();
            // The finishing activity is still valid as a context, so it is used to start
            // LoginActivity.
            Intent loginIntent = new Intent(getActivity(),LoginActivity.class);
            getActivity().startActivity(loginIntent);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Posts an analytics event each time this page becomes visible to the user.
            HashMap<String, String> customParams = new HashMap<>();
            customParams.put("principalId", SlidingScreenActivity.principalId);
            customParams.put("UDID", SlidingScreenActivity.UDID);
            // The push key repeats the UDID value and is only added when the screen was opened
            // from a push.
            if(SlidingScreenActivity.isPushed)
                customParams.put("UDIDFromPush", SlidingScreenActivity.UDID);
            customParams.put("InstrumentType", SlidingScreenActivity.instrumentType);
            PostCustomEvent.postEvent("SeqStudioFlexConumablesScreen", customParams);
        }
    }

}
