/*
 * Shows the wells of one injection group fetched from the instrument backend, with a status
 * banner, per-QC counts, QC filter tabs and a button that opens the raw plot screen. onCreateView
 * injects dependencies, shows the loader, binds the views, reads the request from the hosting
 * activity and issues the first fetch. magApi reports back through onResponse, which stores the
 * well list on the UI thread and calls populateInjectionGroupLayout; that in turn reapplies the
 * current filter and fills the recycler adapter. onResume starts a Timer that repeats the same
 * fetch every POLLING_TIME seconds, and onPause and onDestroyView cancel it. The fragment also
 * serves as the ICMAView that magApi uses for the loader, the error banner and logout.
 */
package com.brironia.icma_android.seqstudioflex.view;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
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

import com.brironia.icma_android.R;
import com.brironia.icma_android.activity.SlidingScreenActivity;
import com.brironia.icma_android.analytics.PostCustomEvent;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.application.ICMAView;
import com.brironia.icma_android.login.activity.LoginActivity;
import com.brironia.icma_android.model.DetailInitiationRequest;
import com.brironia.icma_android.model.SeqStudioFlexInjectionGroup;
import com.brironia.icma_android.model.SeqStudioFlexInjectionGroupItem;
import com.brironia.icma_android.network.MAGApi;
import com.brironia.icma_android.seqstudioflex.adapter.SeqStudioFlexInjectionGroupRecyclerAdapter;
import com.brironia.icma_android.seqstudioflex.presenter.SeqStudioFlexInjectionGroupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

/**
 * The fragment fills two roles for magApi: it is the result view that receives onResponse and the
 * ICMAView that receives loader, error and session callbacks; onCreateView registers both roles
 * before the first fetch.
 */
public class SeqStudioFlexInjectionGroupFragment extends Fragment implements SeqStudioFlexInjectionGroupView, ICMAView {

    /**
     * Injected at the start of onCreateView; the timer task also uses it, which works because
     * onResume runs after onCreateView in the lifecycle.
     */
    @Inject
    MAGApi magApi;
    @Inject
    ICMAUtil icmaUtil;
    /**
     * In seconds; onResume multiplies it by 1000, so 15 gives a 15000 ms first delay and a 15000
     * ms period, and the first poll comes 15 s after resume because onCreateView already made the
     * initial fetch.
     */
    private static long POLLING_TIME  =  15;
    private RecyclerView injectionGroupRecyclerView;
    /**
     * These view references are bound in onCreateView and are only meaningful while that view
     * exists.
     */
    private TextView injection_group_filter_error_label, injection_group_filter_caution_label, injection_group_filter_good_label, injection_group_error_count, injection_group_caution_count, injection_group_good_count;
    private TextView injection_group_details_label_well_id, injection_group_details_label_sample_name, injection_group_details_label_qc;
    private LinearLayout injection_group_status_layout, injection_group_filter_layout_all, injection_group_filter_layout_error, injection_group_filter_layout_caution, injection_group_filter_layout_good, injection_group_details_layout, injection_group_button_layout;
    private TextView injection_group_filter_text_all, injection_group_status_text, injection_group_button_text, no_data_text;
    private ImageView injection_group_status_icon;
    private View injection_group_filter_selected_all, injection_group_filter_selected_error, injection_group_filter_selected_caution, injection_group_filter_selected_good, injection_group_details_separator;
    /**
     * Holds this fragment so the anonymous TimerTask can pass it to magApi; inside the task, this
     * would refer to the task instead.
     */
    private ICMAView icmaView;
    private DetailInitiationRequest detailInitiationRequest;
    /**
     * Wells from the latest response; null until the first response arrives. Filtering reads it,
     * and displayRawPlot hands it on unfiltered.
     */
    private List<SeqStudioFlexInjectionGroupItem> seqStudioFlexInjectionGroupItemsResponse;
    private Dialog progressDialog, errorDialog;
    /**
     * Remembers the selected tab (ALL, RED, YELLOW or GREEN) so each poll's repopulation keeps the
     * user's filter instead of resetting it.
     */
    private String qcFilter = "ALL";
    /**
     * Created on the first non-empty filtered list and reused afterwards; only its item list is
     * swapped.
     */
    private SeqStudioFlexInjectionGroupRecyclerAdapter seqStudioFlexInjectionGroupRecyclerAdapter;
    /**
     * Like icmaView, lets the timer task pass this fragment as the result callback.
     */
    private SeqStudioFlexInjectionGroupView seqStudioFlexInjectionGroupView;

    /**
     * One Timer per resume; a cancelled java.util.Timer cannot schedule again, so onResume always
     * builds a new one.
     */
    private Timer timer;

    /**
     * Static, so it holds the task from the most recent onResume of any instance of this fragment;
     * onDestroyView leaves it alone, as it may be another instance's task.
     */
    public static TimerTask timerTask;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ICMAApplication) getActivity().getApplication()).component().inject(this);
        this.icmaView = this;
        // Routes magApi's loader and error callbacks to this fragment.
        magApi.setView(this);
        this.seqStudioFlexInjectionGroupView = this;

        // showICMALoader posts to the UI thread, so the dialog can appear before the layout is
        // inflated.
        showICMALoader(icmaUtil.getStaticString("ChroPlotLoader", "Getting information from your instrument"));

        View view = inflater.inflate(R.layout.fragment_seqstudioflex_injectiongroup, container, false);
        // Setting the orientation of activity to sensor portrait
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);


        injectionGroupRecyclerView = view.findViewById(R.id.injection_group_recycler_view);
        injectionGroupRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        injection_group_status_layout = view.findViewById(R.id.injection_group_status_layout);
        injection_group_status_icon = view.findViewById(R.id.injection_group_status_icon);
        injection_group_status_text = view.findViewById(R.id.injection_group_status_text);

        injection_group_filter_text_all = view.findViewById(R.id.injection_group_filter_text_all);
        injection_group_filter_layout_all = view.findViewById(R.id.injection_group_filter_layout_all);
        injection_group_filter_layout_error = view.findViewById(R.id.injection_group_filter_layout_error);
        injection_group_filter_layout_caution = view.findViewById(R.id.injection_group_filter_layout_caution);
        injection_group_filter_layout_good = view.findViewById(R.id.injection_group_filter_layout_good);

        injection_group_filter_selected_all = view.findViewById(R.id.injection_group_filter_selected_all);
        injection_group_filter_selected_error = view.findViewById(R.id.injection_group_filter_selected_error);
        injection_group_filter_selected_caution = view.findViewById(R.id.injection_group_filter_selected_caution);
        injection_group_filter_selected_good = view.findViewById(R.id.injection_group_filter_selected_good);

        injection_group_filter_error_label = view.findViewById(R.id.injection_group_filter_error_label);
        injection_group_filter_caution_label = view.findViewById(R.id.injection_group_filter_caution_label);
        injection_group_filter_good_label = view.findViewById(R.id.injection_group_filter_good_label);

        injection_group_details_layout = view.findViewById(R.id.injection_group_details_layout);
        injection_group_details_separator = view.findViewById(R.id.injection_group_details_separator);
        injection_group_details_label_well_id = view.findViewById(R.id.injection_group_details_label_well_id);
        injection_group_details_label_sample_name = view.findViewById(R.id.injection_group_details_label_sample_name);
        injection_group_details_label_qc = view.findViewById(R.id.injection_group_details_label_qc);


        injection_group_good_count = view.findViewById(R.id.injection_group_good_count);
        injection_group_caution_count = view.findViewById(R.id.injection_group_caution_count);
        injection_group_error_count = view.findViewById(R.id.injection_group_error_count);

        injection_group_button_layout = view.findViewById(R.id.injection_group_button_layout);
        injection_group_button_text = view.findViewById(R.id.injection_group_button_text);
        no_data_text = view.findViewById(R.id.injection_group_no_data_text);

        // The hosting activity must be a SeqStudioFlexInjectionGroupActivity or the cast fails,
        // and it must supply a non-null request because the fetch below dereferences it.
        detailInitiationRequest = getDetailInitiationRequest();

        // Each tab passes the code that items' getQc values are matched against; ALL means no
        // filtering.
        injection_group_filter_layout_all.setOnClickListener(view1 -> filterWellsByQcStatus("ALL"));
        injection_group_filter_layout_error.setOnClickListener(view1 -> filterWellsByQcStatus("RED"));
        injection_group_filter_layout_caution.setOnClickListener(view1 -> filterWellsByQcStatus("YELLOW"));
        injection_group_filter_layout_good.setOnClickListener(view1 -> filterWellsByQcStatus("GREEN"));

        // Initial fetch; its result reaches onResponse because this fragment is passed as the
        // result view, and the timer task repeats the same call.
        magApi.getSeqStudioFlexInjectionGroupDetails(detailInitiationRequest.getInstrumentId(), detailInitiationRequest.getInstrumentType(), detailInitiationRequest.getSeqStudioFlexInjectionListItem().getInjectionId(), detailInitiationRequest.getSeqStudioFlexInjectionListItem().getStatus(), seqStudioFlexInjectionGroupView, this);


        return view;
    }

    /**
     * Counts are wrapped in parentheses, so an error value of 3 shows as "(3)". Only a completed,
     * running or analyzing status (any case) enables the raw plot button; any other, blank or null
     * status hides the banner and disables the button.
     */
    private void populateInjectionGroupLayout(SeqStudioFlexInjectionGroup seqStudioFlexInjectionGroup) {
        injection_group_error_count.setText("(" + seqStudioFlexInjectionGroup.getErrorValue() + ")");
        injection_group_caution_count.setText("(" + seqStudioFlexInjectionGroup.getCautionValue() + ")");
        injection_group_good_count.setText("(" + seqStudioFlexInjectionGroup.getGoodValue() + ")");


        // For example "Queued" takes this disabled branch, while "RUNNING" goes to the else
        // branch.
        if (null == seqStudioFlexInjectionGroup.getInjectionStatus() || seqStudioFlexInjectionGroup.getInjectionStatus().trim().isEmpty() || !("completed".equalsIgnoreCase(seqStudioFlexInjectionGroup.getInjectionStatus()) || "running".equalsIgnoreCase(seqStudioFlexInjectionGroup.getInjectionStatus()) || "analyzing".equalsIgnoreCase(seqStudioFlexInjectionGroup.getInjectionStatus()))) {

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) injection_group_status_layout.getLayoutParams();
            // A weight of 0 collapses the status banner inside the parent LinearLayout, and the
            // details area takes weight 90 instead.
            layoutParams.weight = 00;
            injection_group_status_layout.setLayoutParams(layoutParams);

            layoutParams = (LinearLayout.LayoutParams) injection_group_details_layout.getLayoutParams();
            layoutParams.weight = 90;
            injection_group_details_layout.setLayoutParams(layoutParams);


            injection_group_button_layout.setBackgroundResource(R.color.seqstudioflex_injection_group_button_color_disabled);
            // Clearing the listener makes taps on the disabled button do nothing, even if an
            // earlier response had enabled it.
            injection_group_button_layout.setOnClickListener(null);
            injection_group_button_text.setTextColor(getColorFromXml(R.color.seqstudioflex_injection_group_button_label_color_disabled));
        } else {

            // The banner appears only when both the icon name and the message are non-empty;
            // otherwise the else branch collapses it.
            if (!(null == seqStudioFlexInjectionGroup.getDisplayIcon() || seqStudioFlexInjectionGroup.getDisplayIcon().isEmpty() || null == seqStudioFlexInjectionGroup.getWellStatusMessage() || seqStudioFlexInjectionGroup.getWellStatusMessage().isEmpty())) {

                if ("good".equalsIgnoreCase(seqStudioFlexInjectionGroup.getDisplayIcon())) {
                    injection_group_status_icon.setImageResource(R.drawable.good_icon);
                } else if ("caution".equalsIgnoreCase(seqStudioFlexInjectionGroup.getDisplayIcon())) {
                    injection_group_status_icon.setImageResource(R.drawable.warning_icon);
                } else if ("error".equalsIgnoreCase(seqStudioFlexInjectionGroup.getDisplayIcon())) {
                    injection_group_status_icon.setImageResource(R.drawable.icon_error);
                } else {
                    // Resource 0 clears any icon left from an earlier response, because each poll
                    // reuses the same ImageView; an unknown icon value therefore shows the message
                    // with no image.
                    injection_group_status_icon.setImageResource(0);
                }

                injection_group_status_text.setText(seqStudioFlexInjectionGroup.getWellStatusMessage());

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) injection_group_status_layout.getLayoutParams();
                // The 10/80 split gives the banner its space out of the 90 that the details area
                // has when the banner is hidden.
                layoutParams.weight = 10;
                injection_group_status_layout.setLayoutParams(layoutParams);

                layoutParams = (LinearLayout.LayoutParams) injection_group_details_layout.getLayoutParams();
                layoutParams.weight = 80;
                injection_group_details_layout.setLayoutParams(layoutParams);
            } else {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) injection_group_status_layout.getLayoutParams();
                layoutParams.weight = 00;
                injection_group_status_layout.setLayoutParams(layoutParams);

                layoutParams = (LinearLayout.LayoutParams) injection_group_details_layout.getLayoutParams();
                layoutParams.weight = 90;
                injection_group_details_layout.setLayoutParams(layoutParams);
            }
            injection_group_button_layout.setBackgroundResource(R.color.seqstudioflex_injection_group_button_color);
            // Opens the raw plot screen with whatever well list is stored when the button is
            // tapped.
            injection_group_button_layout.setOnClickListener(view -> displayRawPlot());
            injection_group_button_text.setTextColor(getColorFromXml(R.color.seqstudioflex_plate_details_est_time_color));
        }

        // Reapplies the current filter so a poll refresh keeps the selected tab and updates the
        // list beneath it.
        filterWellsByQcStatus(qcFilter);
    }

    /**
     * Stores the filter, shows the selection indicator for one tab and sets that tab's
     * empty-message text, then chooses between the header-and-list display and the no-data
     * message. ALL sets no text because a non-empty response always yields a non-empty ALL list,
     * and the empty-response branch sets its own text. An unknown code changes no indicator and
     * filters to an empty list.
     */
    private void filterWellsByQcStatus(String qcStatus) {
        this.qcFilter = qcStatus;
        if ("ALL".equalsIgnoreCase(qcStatus)) {
            injection_group_filter_selected_all.setVisibility(View.VISIBLE);
            injection_group_filter_selected_error.setVisibility(View.GONE);
            injection_group_filter_selected_caution.setVisibility(View.GONE);
            injection_group_filter_selected_good.setVisibility(View.GONE);
        } else if ("RED".equalsIgnoreCase(qcStatus)) {
            injection_group_filter_selected_all.setVisibility(View.GONE);
            injection_group_filter_selected_error.setVisibility(View.VISIBLE);
            injection_group_filter_selected_caution.setVisibility(View.GONE);
            injection_group_filter_selected_good.setVisibility(View.GONE);
            no_data_text.setText("No error occured.");
            // The text is prepared but kept hidden; visibility is decided below, after the wells
            // have been filtered.
            no_data_text.setVisibility(View.GONE);
        } else if ("YELLOW".equalsIgnoreCase(qcStatus)) {
            injection_group_filter_selected_all.setVisibility(View.GONE);
            injection_group_filter_selected_error.setVisibility(View.GONE);
            injection_group_filter_selected_caution.setVisibility(View.VISIBLE);
            injection_group_filter_selected_good.setVisibility(View.GONE);
            no_data_text.setText("No caution occured.");
            no_data_text.setVisibility(View.GONE);
        } else if ("GREEN".equalsIgnoreCase(qcStatus)) {
            injection_group_filter_selected_all.setVisibility(View.GONE);
            injection_group_filter_selected_error.setVisibility(View.GONE);
            injection_group_filter_selected_caution.setVisibility(View.GONE);
            injection_group_filter_selected_good.setVisibility(View.VISIBLE);
            no_data_text.setText("No good occured.");
            no_data_text.setVisibility(View.GONE);
        }

        // A null response list (no reply yet) and an empty one both lead to the "No data
        // available." branch.
        if (null != seqStudioFlexInjectionGroupItemsResponse && !seqStudioFlexInjectionGroupItemsResponse.isEmpty()) {
            List<SeqStudioFlexInjectionGroupItem> filteredWells = getFilteredWellsByQcStatus(qcStatus);
            if (filteredWells.isEmpty()) {
                injection_group_details_separator.setVisibility(View.GONE);
                injection_group_details_label_well_id.setVisibility(View.GONE);
                injection_group_details_label_sample_name.setVisibility(View.GONE);
                injection_group_details_label_qc.setVisibility(View.GONE);
                no_data_text.setVisibility(View.VISIBLE);
            } else {
                injection_group_details_separator.setVisibility(View.VISIBLE);
                injection_group_details_label_well_id.setVisibility(View.VISIBLE);
                injection_group_details_label_sample_name.setVisibility(View.VISIBLE);
                injection_group_details_label_qc.setVisibility(View.VISIBLE);
                no_data_text.setVisibility(View.GONE);
                // Only a non-empty result goes to the adapter, so the adapter is never created
                // with an empty list.
                populateInjectionGroupData(filteredWells);
            }

        } else {
            injection_group_details_separator.setVisibility(View.GONE);
            injection_group_details_label_well_id.setVisibility(View.GONE);
            injection_group_details_label_sample_name.setVisibility(View.GONE);
            injection_group_details_label_qc.setVisibility(View.GONE);
            no_data_text.setText("No data available.");
            no_data_text.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ALL returns the stored response list itself, so the adapter then shares that list object.
     * Other codes match getQc case-insensitively: items with qc red, GREEN and Red give two items
     * for "RED", and an item with a null qc never matches.
     */
    private List<SeqStudioFlexInjectionGroupItem> getFilteredWellsByQcStatus(String qcStatus) {
        if ("ALL".equalsIgnoreCase(qcStatus)) {
            return seqStudioFlexInjectionGroupItemsResponse;
        } else {
            List<SeqStudioFlexInjectionGroupItem> filteredWells = new ArrayList<>();
            for (SeqStudioFlexInjectionGroupItem item : seqStudioFlexInjectionGroupItemsResponse) {
                if (qcStatus.equalsIgnoreCase(item.getQc())) {
                    filteredWells.add(item);
                }
            }
            return filteredWells;
        }
    }

    /**
     * The first call creates the adapter and sets the item view cache size to the list size so
     * every row stays cached, e.g. 96 wells keep 96 cached views. Later calls swap the list and
     * call notifyDataSetChanged; the cache size is not changed again.
     */
    private void populateInjectionGroupData(List<SeqStudioFlexInjectionGroupItem> seqStudioFlexInjectionGroupItems) {
        if (null == seqStudioFlexInjectionGroupRecyclerAdapter) {
            seqStudioFlexInjectionGroupRecyclerAdapter = new SeqStudioFlexInjectionGroupRecyclerAdapter(getContext(), seqStudioFlexInjectionGroupItems);
            injectionGroupRecyclerView.setItemViewCacheSize(seqStudioFlexInjectionGroupItems.size());
            injectionGroupRecyclerView.setAdapter(seqStudioFlexInjectionGroupRecyclerAdapter);
            injectionGroupRecyclerView.setVisibility(View.VISIBLE);
            no_data_text.setVisibility(View.GONE);
        } else {
            seqStudioFlexInjectionGroupRecyclerAdapter.setSeqStudioFlexInjectionGroupItems(seqStudioFlexInjectionGroupItems);
            seqStudioFlexInjectionGroupRecyclerAdapter.notifyDataSetChanged();
        }
    }


    private void displayRawPlot() {
        // Requires the fragment to be attached, since getContext supplies both the intent's
        // context and startActivity.
        Intent intent = new Intent(getContext(), SeqStudioFlexRawPlotActivity.class);

        // Passes the full unfiltered well list and clears any selected well, so the next screen
        // starts with no well chosen. The request travels as an intent extra, which requires it to
        // be Serializable or Parcelable.
        detailInitiationRequest.setWellstatusInfo(seqStudioFlexInjectionGroupItemsResponse);
        detailInitiationRequest.setSelectedWell(null);
        intent.putExtra("detailInitiationRequest", detailInitiationRequest);
        getContext().startActivity(intent);

    }

    /**
     * Returns the current field unchanged when the fragment is detached and getActivity is null.
     */
    private DetailInitiationRequest getDetailInitiationRequest() {
        SeqStudioFlexInjectionGroupActivity seqStudioFlexInjectionGroupActivity = (SeqStudioFlexInjectionGroupActivity) getActivity();
        if (null != seqStudioFlexInjectionGroupActivity) {
            detailInitiationRequest = seqStudioFlexInjectionGroupActivity.getDetailInitiationRequest();
        }

        return detailInitiationRequest;
    }

    /**
     * ContextCompat.getColor on API 23 and above; the older Resources.getColor call otherwise.
     */
    private int getColorFromXml(int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.getColor(getContext(), id);
        } else {
            return getContext().getResources().getColor(id);
        }
    }

    /**
     * Receives both the initial fetch and each poll, possibly off the UI thread, so all view work
     * is posted with runOnUiThread. A detached fragment skips it, and a null response leaves the
     * current display unchanged.
     */
    @Override
    public void onResponse(SeqStudioFlexInjectionGroup seqStudioFlexInjectionGroup) {

        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (null != seqStudioFlexInjectionGroup) {
                    seqStudioFlexInjectionGroupItemsResponse = seqStudioFlexInjectionGroup.getWellstatusInfo();
                    populateInjectionGroupLayout(seqStudioFlexInjectionGroup);
                }
            });
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops this instance's timer, and with it its task, so no fetch runs after the view is gone.
        if(null != timer) {
            timer.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        super.onDestroyView();
        if (null != this.timer) {
            timer.cancel();
        }
    }

    @Override
    public void onResume() {
        // Each resume replaces the static timerTask with this instance's new task.
        super.onResume();
        this.timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread; results return through onResponse, which
                // switches to the UI thread. It uses the stored fields because this here is the
                // TimerTask.
                magApi.getSeqStudioFlexInjectionGroupDetails(detailInitiationRequest.getInstrumentId(), detailInitiationRequest.getInstrumentType(), detailInitiationRequest.getSeqStudioFlexInjectionListItem().getInjectionId(), detailInitiationRequest.getSeqStudioFlexInjectionListItem().getStatus(), seqStudioFlexInjectionGroupView, icmaView);
            }
        };
        // polling interval is given in seconds
        timer.schedule(timerTask, POLLING_TIME * 1000L, 1000L * POLLING_TIME);
    }

    @Override
    public Dialog showICMALoader(String displayMessage) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                // check for already existing instance of the loader dialog
                if (progressDialog != null && progressDialog.isShowing()) {
                    TextView messageTextView = progressDialog.findViewById(R.id.progressBar1TextView);
                    messageTextView.setText(displayMessage);
                } else {
                    progressDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    progressDialog.setContentView(R.layout.fragment_dialog_progress);
                    TextView messageTextView = progressDialog.findViewById(R.id.progressBar1TextView);
                    messageTextView.setText(displayMessage);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            });
        }
        return progressDialog;
    }

    @Override
    public void dismissICMALoader() {
        // The field is not cleared, but showICMALoader checks isShowing, so a dismissed dialog is
        // replaced by a new one on the next call.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public Dialog showICMAErrorBanner(String displayMessage) {

        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                // check for already existing instance of the error dialog
                if (errorDialog != null && errorDialog.isShowing()) {
                    TextView messageTextView = errorDialog.findViewById(R.id.validation_error_message_tv);
                    messageTextView.setText(displayMessage);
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
                    TextView messageTextView = errorDialog.findViewById(R.id.validation_error_message_tv);
                    messageTextView.setText(displayMessage);
                    // Gives the banner's close icon its behaviour; tapping outside also closes it
                    // through setCanceledOnTouchOutside.
                    messageTextView.setOnTouchListener(closeButtonListener(messageTextView));
                    errorDialog.setCancelable(true);
                    errorDialog.setCanceledOnTouchOutside(true);
                    errorDialog.show();
                }
            });
        }
        return errorDialog;
    }

    // dismisses the error banner when the right compound drawable is touched
    private View.OnTouchListener closeButtonListener(TextView messageTextView) {
        // Hit-tests the right compound drawable, so the layout must set one;
        // getCompoundDrawables()[2] is null otherwise. With right 1080, drawable width 48 and
        // right padding 24, a press at raw x from 1008 up to but not including 1056 closes the
        // banner. Returning true consumes that touch; other touches pass through.
        return (view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (event.getRawX() >= (messageTextView.getRight() - messageTextView.getCompoundDrawables()[2].getBounds().width() - messageTextView.getPaddingRight())
                        && event.getRawX() < (messageTextView.getRight() - messageTextView.getPaddingRight())) {
                    errorDialog.dismiss();
                    return true;
                }
            }
            return false;
        };
    }

    @Override
    public void dismissICMAErrorBanner() {
        // Clearing the field makes the next showICMAErrorBanner build a fresh dialog instead of
        // reusing a dismissed one.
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
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {   //this is an override to the Fragment() setUserVisiblehint
        if (isVisibleToUser) {
            HashMap<String, String> dimensionsCustomEvent = new HashMap<String, String>();
            //reporting principalId
            dimensionsCustomEvent.put("principalId", SlidingScreenActivity.principalId);
            //reporting UDID
            dimensionsCustomEvent.put("UDID", SlidingScreenActivity.UDID);
            if (SlidingScreenActivity.isPushed) {
                dimensionsCustomEvent.put("UDIDFromPush", SlidingScreenActivity.UDID);
            }
            dimensionsCustomEvent.put("InstrumentType", SlidingScreenActivity.instrumentType);
            PostCustomEvent.postEvent("SeqStudioFlexInjectionGroupScreen", dimensionsCustomEvent);
        }
    }
}
