/*
 * Shows the injections of one plate: a header with the experiment and owner, and a list of
 * injection rows. onCreateView injects dependencies, shows a loader, hides the content, and
 * requests the data once through MAGApi. onResume starts a timer that repeats the request every 15
 * seconds, and onPause and onDestroyView cancel it. Each result reaches onResponse, which moves to
 * the main thread and calls populateInjectionList. That method builds the adapter on the first
 * non-empty list and only swaps items afterwards. As an ICMAView, the fragment also lets the
 * network layer show or hide a loader or error banner, or force a logout.
 */
package com.brironia.icma_android.seqstudioflex.view;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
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

public class SeqStudioFlexInjectionsListFragment extends Fragment implements SeqStudioFlexInjectionListView, ICMAView {
    private LinearLayout injection_list_plate_details, injectionList_ll, injectionlist_heading;
    private RecyclerView injectionslist_recyclerview;
    private TextView experiment_name_display_text, owner_name, no_data_text, no_data_text_in_plate_details,
            injection_heading, injection_list_plate_details_heading;
    private Dialog errorDialog, progressDialog;
    private View injectionlist_heading_underline;
    /**
     * A new Timer is created on every resume, because a cancelled Timer cannot schedule again.
     */
    private Timer timer;
    /**
     * Seconds between polls; 15 gives a 15000 ms first delay and the same period.
     */
    private static long POLLING_TIME = 15;
    /**
     * Static, so it always points to the task scheduled by the most recently resumed instance of
     * this fragment.
     */
    public static TimerTask timerTask;
    /**
     * This instance's own task, so teardown cancels its own polling and not the shared static
     * task.
     */
    private TimerTask pollingTask;
    @Inject
    ICMAUtil icmaUtil;
    /**
     * Both this field and icmaView hold this fragment, and they are passed to MAGApi as the result
     * and UI callbacks.
     */
    private SeqStudioFlexInjectionListView seqStudioFlexInjectionListView;
    private DetailInitiationRequest detailInitiationRequest;
    private SeqStudioFlexInjectionListRecyclerAdapter seqStudioFlexInjectionListRecyclerAdapter;
    private ICMAView icmaView;
    @Inject
    MAGApi magApi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ICMAApplication) getActivity().getApplication()).component().inject(this);
        // setView registers this fragment with MAGApi as the target for loaders, errors and
        // logout, before the first request is made.
        icmaView = this;
        magApi.setView(icmaView);
        seqStudioFlexInjectionListView = this;
        showICMALoader(icmaUtil.getStaticString("ChroPlotLoader", "Getting information from your instrument"));
        View view = inflater.inflate(R.layout.fragment_seqstudioflex_injectionlist, container, false);
        // Locks the screen to portrait, allowing either portrait direction from the sensor.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        injectionslist_recyclerview = view.findViewById(R.id.injectionslist_recyclerview);
        injectionslist_recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        no_data_text = view.findViewById(R.id.no_data_text);
        no_data_text_in_plate_details = view.findViewById(R.id.no_data_text_in_plate_details);
        experiment_name_display_text = view.findViewById(R.id.experiment_name_display_text);
        owner_name = view.findViewById(R.id.owner_name);
        injection_list_plate_details = view.findViewById(R.id.injection_list_plate_details);
        injectionlist_heading = view.findViewById(R.id.injectionlist_heading);
        injectionList_ll = view.findViewById(R.id.injectionList_ll);
        injectionlist_heading_underline = view.findViewById(R.id.injectionlist_heading_underline);
        // The activity adds this fragment only after it has resolved a non-null request, and the
        // request's getters below rely on that.
        detailInitiationRequest = getDetailInitiationRequest();
        injection_list_plate_details_heading = view.findViewById(R.id.injection_list_plate_details_heading);
        injection_heading = view.findViewById(R.id.injection_heading);
        injection_heading.setText("Inj #");
        //Hide plate details initially till data received
        experiment_name_display_text.setVisibility(View.GONE);
        owner_name.setVisibility(View.GONE);
        no_data_text_in_plate_details.setVisibility(View.VISIBLE);
        injection_list_plate_details.setGravity(Gravity.CENTER);
        injectionList_ll.setGravity(Gravity.CENTER);
        injectionlist_heading.setVisibility(View.GONE);
        injectionslist_recyclerview.setVisibility(View.GONE);
        injectionlist_heading_underline.setVisibility(View.GONE);
        no_data_text.setVisibility(View.VISIBLE);
        handleLayoutForCertainXxhdpiDevices();
        // The first fetch runs now; timer polling starts 15 seconds after resume.
        magApi.getSeqStudioFlexInjectionsListDetails(detailInitiationRequest.getInstrumentId(), detailInitiationRequest.getInstrumentType(), detailInitiationRequest.getPlateName(), seqStudioFlexInjectionListView, this);
        return view;
    }

    @Override
    public void onResponse(SeqStudioFlexInjectionList seqStudioFlexInjectionList) {
        // A response that arrives after the fragment has detached is dropped. Otherwise it is
        // moved to the main thread because it changes views.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                populateInjectionList(seqStudioFlexInjectionList);
            });
        }
    }

    private void handleLayoutForCertainXxhdpiDevices() {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Changes sizes only when the density is exactly 2.5 and the dpi string resource reads
        // xxhdpi; every other device keeps the layout's sizes.
        if (density == 2.5
                && getContext().getResources().getString(R.string.dpi).equalsIgnoreCase("xxhdpi")) {
            //Title
            injection_list_plate_details_heading.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.seqstudioflex_injectionslist_title_text_size_for_lower_dpi));
            //Experiment Name
            experiment_name_display_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.seqstudioflex_injections_experiment_name_text_size_for_lower_dpi));
            //Owner Name
            owner_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.seqstudioflex_injections_experiment_name_text_size_for_lower_dpi));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) owner_name.getLayoutParams();
            // 10 dp at density 2.5 gives 10 × 2.5 + 0.5 = 25.5, which truncates to 25 px of top
            // margin.
            layoutParams.setMargins(0, getPixelFromSizeInDp(10), 0, 0);
            owner_name.setLayoutParams(layoutParams);
        }
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 2.5 gives 7.5 +
     * 0.5 = 8 px.
     */
    private int getPixelFromSizeInDp(int dpSize) {
        float dp = dpSize;
        float fpixels = getContext().getResources().getDisplayMetrics().density;
        int pixels = (int) (dp * fpixels + 0.5f);
        return pixels;
    }

    private void populateInjectionList(SeqStudioFlexInjectionList seqStudioFlexInjectionList) {
        // The header appears if either value is non-null and not "-". With the experiment "-" and
        // the owner set, both texts show, including the "-".
        if ((seqStudioFlexInjectionList.getExperimentName() != null
                && !seqStudioFlexInjectionList.getExperimentName().equalsIgnoreCase("-"))
                || (seqStudioFlexInjectionList.getOwnerName() != null
                && !seqStudioFlexInjectionList.getOwnerName().equalsIgnoreCase("-"))) {
            injection_list_plate_details.setGravity(Gravity.NO_GRAVITY);
            experiment_name_display_text.setVisibility(View.VISIBLE);
            owner_name.setVisibility(View.VISIBLE);
            no_data_text_in_plate_details.setVisibility(View.GONE);
            experiment_name_display_text.setText(seqStudioFlexInjectionList.getExperimentName());
            owner_name.setText(seqStudioFlexInjectionList.getOwnerName());
        } else {
            injection_list_plate_details.setGravity(Gravity.CENTER);
            experiment_name_display_text.setVisibility(View.GONE);
            owner_name.setVisibility(View.GONE);
            no_data_text_in_plate_details.setVisibility(View.VISIBLE);
        }
        // The adapter is created only from a non-empty list. A null or empty result keeps the
        // no-data text, and the next poll tries again.
        if (seqStudioFlexInjectionListRecyclerAdapter == null) {
            if (seqStudioFlexInjectionList.getInjectionDetailsInfo() != null && !seqStudioFlexInjectionList.getInjectionDetailsInfo().isEmpty()) {
                seqStudioFlexInjectionListRecyclerAdapter = new SeqStudioFlexInjectionListRecyclerAdapter(getContext(), seqStudioFlexInjectionList.getInjectionDetailsInfo(), false, detailInitiationRequest);
                // A cache size equal to the item count keeps a view for every row instead of
                // rebinding rows while scrolling.
                injectionslist_recyclerview.setItemViewCacheSize(seqStudioFlexInjectionList.getInjectionDetailsInfo().size());
                injectionslist_recyclerview.setAdapter(seqStudioFlexInjectionListRecyclerAdapter);
                //Show injection list when data is present
                injectionList_ll.setGravity(Gravity.NO_GRAVITY);
                injectionlist_heading.setVisibility(View.VISIBLE);
                injectionslist_recyclerview.setVisibility(View.VISIBLE);
                injectionlist_heading_underline.setVisibility(View.VISIBLE);
                no_data_text.setVisibility(View.GONE);
            }
        } else {
            // Later responses only replace the items and refresh the list. The visibility set when
            // the adapter was created is left unchanged, even for an empty result.
            seqStudioFlexInjectionListRecyclerAdapter.setSeqStudioFlexInjectionListItems(seqStudioFlexInjectionList.getInjectionDetailsInfo());
            seqStudioFlexInjectionListRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks the hosting activity to resolve the request again. When the fragment is detached, it
     * returns the value already stored in the field.
     */
    private DetailInitiationRequest getDetailInitiationRequest() {
        SeqStudioFlexInjectionsActivity seqstudioflexInjectionsActivity = (SeqStudioFlexInjectionsActivity) getActivity();
        if (seqstudioflexInjectionsActivity != null) {
            detailInitiationRequest = seqstudioflexInjectionsActivity.getDetailInitiationRequest();
        }
        return detailInitiationRequest;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) timer.cancel();
        // Cancels only the task this instance scheduled.
        if (pollingTask != null) pollingTask.cancel();
    }

    @Override
    public void onPause() {
        super.onPause();
        super.onDestroyView();
        // Polling stops while the screen is paused; onResume creates a fresh timer and task.
        if (timer != null) timer.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        timer = new Timer();
        pollingTask = new TimerTask() {
            public void run() {
                // Runs on the timer's background thread; onResponse moves the result back to the
                // main thread.
                magApi.getSeqStudioFlexInjectionsListDetails(detailInitiationRequest.getInstrumentId(), detailInitiationRequest.getInstrumentType(), detailInitiationRequest.getPlateName(), seqStudioFlexInjectionListView, icmaView);
            }
        };
        // Overwrites the shared static reference, so it now refers to this instance's task.
        timerTask = pollingTask;
        // The delay and the period are both 15 × 1000 = 15000 ms.
        timer.schedule(timerTask, POLLING_TIME * 1000, POLLING_TIME * 1000);
    }

    @Override
    public Dialog showICMALoader(String message) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (progressDialog != null && progressDialog.isShowing()) {
                    TextView updateMessage = progressDialog.findViewById(R.id.progressBar1TextView);
                    updateMessage.setText(message);
                } else {
                    progressDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    progressDialog.setContentView(R.layout.fragment_dialog_progress);
                    TextView progressBar1TextView = progressDialog.findViewById(R.id.progressBar1TextView);
                    progressBar1TextView.setText(message);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            });
        }
        return progressDialog;
    }

    @Override
    public void dismissICMALoader() {
        // The reference is kept after dismissal. The next show finds it not showing and builds a
        // new dialog.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public Dialog showICMAErrorBanner(String message) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (errorDialog != null && errorDialog.isShowing()) {
                    TextView updateErrorMessage = errorDialog.findViewById(R.id.validation_error_message_tv);
                    updateErrorMessage.setText(message);
                } else {
                    errorDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                    Window errorDialogWindow = errorDialog.getWindow();
                    WindowManager.LayoutParams wlp = errorDialogWindow.getAttributes();
                    wlp.gravity = Gravity.TOP;
                    wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    errorDialogWindow.setAttributes(wlp);
                    errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    errorDialog.setContentView(R.layout.notify_error_layout);
                    TextView errorMessage = errorDialog.findViewById(R.id.validation_error_message_tv);
                    errorMessage.setText(message);
                    errorMessage.setOnTouchListener(closeButtonListener(errorMessage));
                    errorDialog.setCancelable(true);
                    errorDialog.setCanceledOnTouchOutside(true);
                    errorDialog.show();
                }
            });
        }
        return errorDialog;
    }

    /**
     * A touch closes the banner when its distance from the view's right edge is more than the
     * right padding and at most the padding plus the right drawable's width. For example, with
     * right 1000, padding 20 and a 40 px drawable, x from 940 up to but not including 980 closes
     * it. The layout must set a right compound drawable.
     */
    private View.OnTouchListener closeButtonListener(TextView errorMessage) {
        return (v, event) -> {
            if ((event.getAction() == MotionEvent.ACTION_DOWN)) {
                if ((errorMessage.getRight() - event.getRawX()) <= (errorMessage.getCompoundDrawables()[2].getBounds().width() + errorMessage.getPaddingRight())
                        && errorMessage.getRight() - event.getRawX() > errorMessage.getPaddingRight()) {
                    errorDialog.dismiss();
                    return true;
                }
            }
            return false;
        };
    }

    @Override
    public void dismissICMAErrorBanner() {
        // Clearing the field makes the next showICMAErrorBanner build a fresh dialog.
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
            errorDialog = null;
        }
    }

    @Override
    public void logoutAndPresentLoginScreen() {
        if (getActivity() != null) {
            icmaUtil.removeFromPreferences("registeredToken");
            getActivity().finish();
            Intent loginActivityIntent = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivity(loginActivityIntent);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            HashMap<String, String> map = new HashMap<>();
            map.put("principalId", SlidingScreenActivity.principalId);
            map.put("UDID", SlidingScreenActivity.UDID);
            if (SlidingScreenActivity.isPushed)
                map.put("UDIDFromPush",SlidingScreenActivity.UDID);
            map.put("InstrumentType",SlidingScreenActivity.instrumentType);
            //Post analytics event
            PostCustomEvent.postEvent("SeqStudioFlexInjectionListScreen", map);
        }
    }
}
