/*
 * Shows a scrollable strip of wells above a line chart of raw dye traces, keeps the chart
 * refreshed by polling, and offers a panel for filtering traces by color key. onCreateView reads
 * the request from the host activity, builds the well strip and starts the first fetch plus a
 * repeating TimerTask on the shared timer. Every fetch reports back through onResponse, which
 * stores the plot, redraws it through applyFilter or populateGraph, and syncs the filter options
 * through setDropDownOptions. The filter panel changes selectedWells, and the apply button copies
 * it into appliedWells, which then filters every later poll result until it is changed again.
 */
package com.brironia.icma_android.seqstudioflex.view;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.brironia.icma_android.R;
import com.brironia.icma_android.activity.SlidingScreenActivity;
import com.brironia.icma_android.analytics.PostCustomEvent;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.application.ICMAView;
import com.brironia.icma_android.login.activity.LoginActivity;
import com.brironia.icma_android.model.DetailInitiationRequest;
import com.brironia.icma_android.model.RawPlotMultiSelectFilterItem;
import com.brironia.icma_android.model.SeqStudioFlexInjectionGroupItem;
import com.brironia.icma_android.model.SeqStudioFlexRawPlot;
import com.brironia.icma_android.model.SeqStudioFlexRawdataDetails;
import com.brironia.icma_android.monarchrowdetails.view.AxisValueFormatter;
import com.brironia.icma_android.network.MAGApi;
import com.brironia.icma_android.seqstudioflex.adapter.SeqStudioFlexRawPlotRecyclerAdapter;
import com.brironia.icma_android.seqstudioflex.presenter.SeqStudioFlexRawPlotView;
import com.brironia.icma_android.skyhigh.adapter.RawPlotMultiSelectFilterItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

/**
 * Acts as both the raw plot view and the loader/error view passed to the API calls, so each
 * response, loader and error banner for this screen goes through this one instance.
 */
public class SeqStudioFlexRawPlotFragment extends Fragment implements SeqStudioFlexRawPlotView, ICMAView {

    private LineChart ledLineGraph;
    private ImageView left_arrow,right_arrow;
    private LinearLayout rawplot_filter_button;
    private TextView indicator_text;
    private LinearLayout rawplot_well_list_layout;
    private LinearLayout rawplot_label_layout;
    private TextView no_data_text;
    private TextView yAxisLabel;
    private ListView rawplot_filter_options_listView;
    private LinearLayout rawplot_filter_options_layout;
    private ImageView rawplot_filter_options_close_button;
    private TextView rawplot_filter_options_reset_button;
    private LinearLayout rawplot_filter_options_apply_button;
    private LinearLayout rawplot_graph_linear_layout;
    private RecyclerView rawplotRecyclerView;
    private TextView rawplot_filter_by_color_label;
    private ImageView rawplot_filter_image;

    /**
     * Filter rows shown in the panel, one per color key; getFilterItemList updates this list in
     * place when rows already exist, which keeps each row's checked state across poll responses.
     */
    private List<RawPlotMultiSelectFilterItem> multiSelectFilterItems = new ArrayList<RawPlotMultiSelectFilterItem>();
    private RawPlotMultiSelectFilterItemAdapter multiSelectFilterItemAdapter;
    /**
     * Color keys the user has committed with apply; it is changed only by applyButtonActions,
     * resetFilter and the removal of keys that drop out of a response.
     */
    private List<String> selectedWells = new ArrayList<>();
    /**
     * Copy of selectedWells taken at the last apply; while non-empty, onResponse draws only these
     * keys, so the filter survives each polling refresh.
     */
    private List<String> appliedWells;
    private RawPlotMultiSelectFilterItem multiSelectFilterItem;
    private SeqStudioFlexRawPlot seqStudioFlexRawPlotResponse;

    private Dialog errorDialog,progressDialog;
    private ICMAView icmaView;
    private SeqStudioFlexRawPlotView seqStudioFlexRawPlotView;
    private DetailInitiationRequest detailInitiationRequest;
    private SeqStudioFlexRawPlotRecyclerAdapter seqStudioFlexRawPlotRecyclerAdapter;
    /**
     * One timer for every polling task of this fragment; cancelling it in onDestroyView stops all
     * polling.
     */
    private Timer timer = new Timer();
    /**
     * Polling interval in seconds; multiplied by 1000 it gives the 15000 ms first delay and period
     * passed to Timer.schedule.
     */
    private static long POLLING_TIME = 15;
    /**
     * Static, so the field is shared by every instance of this fragment; drawGraphForWelld and
     * onDestroyView cancel whatever task it holds at that moment.
     */
    public static TimerTask timerTask;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Both positions stay -1 until the strip's first scroll callback writes the fully visible
     * range.
     */
    private int lastVisiblePosition = -1;
    private int firstVisiblePosition = -1;
    private DisplayMetrics displayMetrics;
    @Inject
    ICMAUtil icmaUtil;
    @Inject
    ObjectMapper objectMapper;
    @Inject
    MAGApi magApi;

    public SeqStudioFlexRawPlotFragment() {}

    /**
     * Inflate the view required to handle the diagram view.
     *
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ICMAApplication) getActivity().getApplication()).component().inject(this);
        // The API layer is given this fragment as its view before any request is made, so loader
        // and error callbacks from the calls below reach this instance.
        icmaView = this;
        magApi.setView(this);
        seqStudioFlexRawPlotView = this;
        // Looks up the loader text by key, with the English text as fallback; the loader stays up
        // until the first onResponse dismisses it.
        String message = icmaUtil.getStaticString("ChroPlotLoader", "Getting information from your instrument");
        showICMALoader(message);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        View view = inflater.inflate(R.layout.fragment_seqstudioflex_rawplot, container, false);
        ledLineGraph = view.findViewById(R.id.ledLinechart);
        left_arrow= (ImageView) view.findViewById(R.id.left_arrow);
        right_arrow= (ImageView) view.findViewById(R.id.right_arrow);
        rawplot_filter_button = (LinearLayout) view.findViewById(R.id.rawplot_filter_button);

        rawplot_filter_options_layout= (LinearLayout) view.findViewById(R.id.rawplot_filter_options_layout);
        rawplot_filter_options_listView=(ListView) view.findViewById(R.id.rawplot_filter_options_listview);
        rawplot_filter_options_close_button=(ImageView) view.findViewById(R.id.rawplot_filter_options_close_button);
        rawplot_filter_options_reset_button=(TextView) view.findViewById(R.id.rawplot_filter_options_reset_button);
        rawplot_filter_options_apply_button= (LinearLayout) view.findViewById(R.id.rawplot_filter_options_apply_button);
        rawplot_graph_linear_layout= (LinearLayout) view.findViewById(R.id.rawplot_graph_linear_layout);
        indicator_text = (TextView) view.findViewById(R.id.indicator_text);
        rawplot_well_list_layout = (LinearLayout) view.findViewById(R.id.rawplot_well_list_layout);
        rawplot_label_layout= (LinearLayout) view.findViewById(R.id.rawplot_label_layout);
        rawplotRecyclerView = view.findViewById(R.id.seqstudioflex_rawplot_recycler_view);
        rawplot_filter_by_color_label=(TextView) view.findViewById(R.id.rawplot_filter_by_color_label);
        rawplot_filter_image=(ImageView) view.findViewById(R.id.rawplot_filter_image);
        no_data_text =  (TextView) view.findViewById(R.id.no_data_text);
        yAxisLabel = (TextView)  view.findViewById(R.id.yAxisLabel);
        // Offsets are fractions of the full display size; on a 1080 x 2000 px display the no-data
        // text moves 500 px down and 360 px right, and the y-axis label 666 px down.
        no_data_text.setTranslationY(getHeightOfDevice()/4);
        no_data_text.setTranslationX(getWidthOfDevice()/3);
        yAxisLabel.setTranslationY(getHeightOfDevice()/3);

        // The wells scroll sideways; the manager is kept in a field because the arrow buttons and
        // the scroll listener read its fully visible positions.
        rawplotRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        linearLayoutManager = (LinearLayoutManager) rawplotRecyclerView.getLayoutManager();
        rawplotRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only fully visible cells count, so a half-shown cell at either edge leaves its
                // arrow fully opaque.
                lastVisiblePosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                firstVisiblePosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();

                // Alpha 100 dims the left arrow when the first well is fully in view; any other
                // position gives 255, full opacity.
                if (firstVisiblePosition == 0) {
                    left_arrow.setImageAlpha(100);
                }
                else {
                    left_arrow.setImageAlpha(255);
                }

                // Compares against the well count of the request, not the adapter; with 10 wells
                // the right arrow dims once position 9 is fully visible.
                if(lastVisiblePosition == detailInitiationRequest.getWellstatusInfo().size() - 1) {
                    right_arrow.setImageAlpha(100);
                }
                else {
                    right_arrow.setImageAlpha(255);
                }
            }
        });
        // Closes the filter panel first, then smooth-scrolls to the cell after the last fully
        // visible one.
        right_arrow.setOnClickListener(v -> {
            hideFilterIfOpen();
            if(linearLayoutManager.findLastCompletelyVisibleItemPosition() <= seqStudioFlexRawPlotRecyclerAdapter.getItemCount() - 1) {
                linearLayoutManager.smoothScrollToPosition(rawplotRecyclerView, null, linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1);
            }
        });
        // Scrolls one cell back unless the first cell is already fully visible.
        left_arrow.setOnClickListener(v -> {
            hideFilterIfOpen();
            if(linearLayoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
                linearLayoutManager.smoothScrollToPosition(rawplotRecyclerView,null,linearLayoutManager.findFirstCompletelyVisibleItemPosition() - 1);
            }
        });
        // Tapping the strip or the label area behind the panel closes the panel.
        rawplot_well_list_layout.setOnClickListener(v -> {
           hideFilterIfOpen();
        });
        rawplot_label_layout.setOnClickListener(v -> {
            hideFilterIfOpen();
        });

        LinearLayout.LayoutParams filterGridParams = (LinearLayout.LayoutParams) rawplot_filter_options_layout.getLayoutParams();
        // The filter panel takes 80% of the display height, for example 1600 px on a 2000 px tall
        // display.
        filterGridParams.height = Math.round(getContext().getResources().getDisplayMetrics().heightPixels * 0.8f);
        rawplot_filter_options_layout.setLayoutParams(filterGridParams);

        // Must run before any use of detailInitiationRequest below; getDetailInitiationRequest
        // casts the host activity, so this fragment only works inside
        // SeqStudioFlexRawPlotActivity.
        detailInitiationRequest = getDetailInitiationRequest();

        // The arrows are hidden when all wells fit: at most 5 wells for the DX type, at most 7 for
        // any other type; for example 6 wells hide them on other types but show them on DX.
        if (detailInitiationRequest.getInstrumentType().equalsIgnoreCase("SeqstudioFlexDX")){
            if (detailInitiationRequest.getWellstatusInfo().size() <= 5) {
                right_arrow.setVisibility(View.INVISIBLE);
                left_arrow.setVisibility(View.INVISIBLE);
            }
        }
        else if (detailInitiationRequest.getWellstatusInfo().size() <= 7){
            right_arrow.setVisibility(View.INVISIBLE);
            left_arrow.setVisibility(View.INVISIBLE);
        }

        // The indicator text comes from stored preferences and is blank when nothing is stored.
        indicator_text.setText(icmaUtil.getStringFromPreferences("rawplotIndicatorText", ""));
        setLedLineGraphAttributes();

        // Only the DX type can open on a chosen well; other types always start at the first well
        // of the list.
        if (detailInitiationRequest.getInstrumentType().equalsIgnoreCase("SeqstudioFlexDX")) {
            // With a chosen well, the strip scrolls to it and drawGraphForWelld does both the
            // first fetch and the polling for that well, so no task is scheduled here.
            if (detailInitiationRequest.getSelectedWell() != null) {
                linearLayoutManager.scrollToPosition(detailInitiationRequest.getSelectedWell().getPosition());
                populateNavigation(view, detailInitiationRequest.getSelectedWell(), detailInitiationRequest.getSelectedWell().getPosition());
                drawGraphForWelld(detailInitiationRequest.getSelectedWell().getWellId());
            } else {
                // Position -1 goes to both the scroll and the adapter, meaning no well is chosen;
                // the fetch below then asks for the first well.
                linearLayoutManager.scrollToPosition(-1);
                populateNavigation(view, null, -1);
                // The first fetch passes true as its last argument and each poll passes false;
                // numDyes must parse as an integer, and the well list must not be empty, since
                // get(0) throws on an empty list.
                magApi.getSeqStudioFlexRawPlotDetails(detailInitiationRequest.getInstrumentId(), detailInitiationRequest.getInstrumentType(),
                        detailInitiationRequest.getSeqStudioFlexInjectionListItem().getInjectionId(), detailInitiationRequest.getSeqStudioFlexInjectionListItem().getInjectionType(),
                        detailInitiationRequest.getWellstatusInfo().get(0).getWellId(),
                        Integer.parseInt(detailInitiationRequest.getSeqStudioFlexInjectionListItem().getNumDyes()), 1, -1, seqStudioFlexRawPlotView, icmaView, true);
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        magApi.getSeqStudioFlexRawPlotDetails(detailInitiationRequest.getInstrumentId(), detailInitiationRequest.getInstrumentType(),
                                detailInitiationRequest.getSeqStudioFlexInjectionListItem().getInjectionId(), detailInitiationRequest.getSeqStudioFlexInjectionListItem().getInjectionType(),
                                detailInitiationRequest.getWellstatusInfo().get(0).getWellId(),
                                Integer.parseInt(detailInitiationRequest.getSeqStudioFlexInjectionListItem().getNumDyes()), 1, -1, seqStudioFlexRawPlotView, icmaView, false);
                    }
                };
                // Timer.schedule with a period runs with fixed delay: first poll after 15000 ms,
                // then 15000 ms after the start of each previous run, on the timer's own thread.
                timer.schedule(timerTask, POLLING_TIME * 1000, POLLING_TIME * 1000);
            }
        }
        else {
            // Same steps as the DX case without a chosen well: no selection, first fetch, then
            // polling the first well.
            populateNavigation(view,null,-1);
            magApi.getSeqStudioFlexRawPlotDetails(detailInitiationRequest.getInstrumentId(), detailInitiationRequest.getInstrumentType(),
                    detailInitiationRequest.getSeqStudioFlexInjectionListItem().getInjectionId(), detailInitiationRequest.getSeqStudioFlexInjectionListItem().getInjectionType(),
                    detailInitiationRequest.getWellstatusInfo().get(0).getWellId(),
                    Integer.parseInt(detailInitiationRequest.getSeqStudioFlexInjectionListItem().getNumDyes()), 1, -1, seqStudioFlexRawPlotView, icmaView, true);
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    magApi.getSeqStudioFlexRawPlotDetails(detailInitiationRequest.getInstrumentId(), detailInitiationRequest.getInstrumentType(),
                            detailInitiationRequest.getSeqStudioFlexInjectionListItem().getInjectionId(), detailInitiationRequest.getSeqStudioFlexInjectionListItem().getInjectionType(),
                            detailInitiationRequest.getWellstatusInfo().get(0).getWellId(),
                            Integer.parseInt(detailInitiationRequest.getSeqStudioFlexInjectionListItem().getNumDyes()), 1, -1, seqStudioFlexRawPlotView, icmaView, false);
                }
            };
            timer.schedule(timerTask, POLLING_TIME * 1000, POLLING_TIME * 1000);
        }

        return view;
    }
    /**
     * Populate the GRID navigation
     */

    private void populateNavigation(View view, SeqStudioFlexInjectionGroupItem selectedWell, int selectedWellPosition) {
        // The adapter is created once and keeps a reference to this fragment; later calls only
        // swap in the current well list and refresh it.
        if(seqStudioFlexRawPlotRecyclerAdapter == null) {
            seqStudioFlexRawPlotRecyclerAdapter = new SeqStudioFlexRawPlotRecyclerAdapter(getContext(), view, selectedWell,
                    detailInitiationRequest.getWellstatusInfo(), selectedWellPosition, detailInitiationRequest.getInstrumentType(),
                    this);
            // The view cache size equals the well count, so every cell stays bound while the strip
            // scrolls.
            rawplotRecyclerView.setItemViewCacheSize(detailInitiationRequest.getWellstatusInfo().size());
            rawplotRecyclerView.setAdapter(seqStudioFlexRawPlotRecyclerAdapter);
            rawplotRecyclerView.setVisibility(View.VISIBLE);
        }
        else {
            seqStudioFlexRawPlotRecyclerAdapter.setWellstatusInfo(detailInitiationRequest.getWellstatusInfo());
            seqStudioFlexRawPlotRecyclerAdapter.notifyDataSetChanged();
        }
    }

    private void applyButtonActions() {
        // Syncs selectedWells with the checkbox states: checked keys not yet present are added and
        // unchecked keys that are present are removed, so no key appears twice.
        for(RawPlotMultiSelectFilterItem filterItem :multiSelectFilterItems) {
            if(!selectedWells.contains(filterItem.getColor()) && filterItem.isSelected() == true) {
                selectedWells.add(filterItem.getColor());
            }
            else if(selectedWells.contains(filterItem.getColor()) && filterItem.isSelected() == false) {
                selectedWells.remove(filterItem.getColor());
            }
        }

        // appliedWells is made on the first apply and reused afterwards, so onResponse can tell
        // "never applied" (null) from the empty list.
        if(appliedWells == null) {
            appliedWells = new ArrayList<>();
        }
        else {
            appliedWells.clear();
        }

        // An empty selection is copied too; applyFilter then draws the full response.
        appliedWells.addAll(selectedWells);
        applyFilter(appliedWells);
        hideFilterIfOpen();
    }

    /**
     *  Method used to add listeners to the buttons and change the layout colors
     */

    private void showFilterOptions() {
       // The three listeners are set each time the panel opens, so the apply button gets its
       // listener back here whatever state resetFilter or enableOrDisableApplyButton left it in.
       rawplot_filter_options_close_button.setOnClickListener(v -> {
            hideFilterIfOpen();
        });

        rawplot_filter_options_reset_button.setOnClickListener(v -> {
            resetFilter();
        });

        rawplot_filter_options_apply_button.setOnClickListener(v -> {
           applyButtonActions();
        });

        // The three areas behind the panel get an opaque background at alpha 0.1 while it is open;
        // hideFilterIfOpen restores background and alpha 1.0.
        rawplot_label_layout.setBackgroundResource(R.color.seqstudioflex_rawplot_filter_layout_background_opaque);
        rawplot_label_layout.setAlpha((float)0.1);
        rawplot_well_list_layout.setBackgroundResource(R.color.seqstudioflex_rawplot_filter_layout_background_opaque);
        rawplot_well_list_layout.setAlpha((float) 0.1);
        rawplot_graph_linear_layout.setBackgroundResource(R.color.seqstudioflex_rawplot_filter_layout_background_opaque);
        rawplot_graph_linear_layout.setAlpha((float)0.1);

        rawplot_filter_options_layout.setVisibility(View.VISIBLE);

    }

    /**
     * Does nothing when the panel is closed, so every tap handler can call it without checking
     * first.
     */
    private void hideFilterIfOpen() {
        if (rawplot_filter_options_layout.getVisibility() == View.VISIBLE) {
            rawplot_filter_options_layout.setVisibility(View.GONE);
            rawplot_label_layout.setBackgroundResource(R.color.seqstudioflex_rawplot_filter_layout_background);
            rawplot_label_layout.setAlpha((float) 1.0);
            rawplot_well_list_layout.setBackgroundResource(R.color.seqstudioflex_rawplot_filter_layout_background);
            rawplot_well_list_layout.setAlpha((float) 1.0);
            rawplot_graph_linear_layout.setBackgroundResource(R.color.seqstudioflex_rawplot_filter_layout_background);
            rawplot_graph_linear_layout.setAlpha((float) 1.0);
        }
    }

    /**
     *  Method used to clear the current selection and rebuild the filter options with every option deselected.
     */

    private void resetFilter() {
        //reset selectedWells
        selectedWells.clear();
        //reset multiSelectFilterItems
        multiSelectFilterItems.clear();
        //disable apply button
        rawplot_filter_options_apply_button.setBackgroundResource(R.color.seqstudioflex_injection_group_button_color_disabled);
        // Apply stays disabled until a row is checked again and enableOrDisableApplyButton brings
        // it back.
        rawplot_filter_options_apply_button.setOnClickListener(null);
        // Rebuilds the rows from the last stored response with all of them unchecked; because the
        // list was just cleared, getFilterItemList builds it from scratch. appliedWells is kept,
        // so the chart shows the last applied filter until apply is pressed.
        setDropDownOptions(seqStudioFlexRawPlotResponse,true);
    }

    /**
     * Checks with the list of dropdown items and based on the button state it is enabled or disabled.
     * An item is said to be in enabled state if the item is selected(checked).
     */

    public void enableOrDisableApplyButton(List<RawPlotMultiSelectFilterItem> multiSelectFilterItems) {
        // The result depends on whether any row is checked: each unchecked row disables the
        // button, and the first checked row enables it and returns. For rows [unchecked, checked]
        // the button ends enabled; an empty list leaves it as it is.
        for(RawPlotMultiSelectFilterItem filterItem :multiSelectFilterItems) {
            if (filterItem.isSelected() == true) {
                rawplot_filter_options_apply_button.setBackgroundResource(R.color.seqstudioflex_injection_group_button_color);
                rawplot_filter_options_apply_button.setOnClickListener(v -> applyButtonActions());
                return;
            }

            rawplot_filter_options_apply_button.setBackgroundResource(R.color.seqstudioflex_injection_group_button_color_disabled);
            rawplot_filter_options_apply_button.setOnClickListener(null);
        }
    }

    /**
     *  Used for setting/updating the filter options from the raw plot response
     *  if (deSelectAll==true) then newly created options are deselected i.e sets value
     *  of setSelected = false
     */

    private void setDropDownOptions(SeqStudioFlexRawPlot seqStudioFlexRawPlot, boolean deSelectAll) {
        // Filtering is offered only when the response has both filter options and raw data;
        // otherwise the button is greyed out and the panel closed.
        if(seqStudioFlexRawPlot.getFilterOptions() != null && !seqStudioFlexRawPlot.getFilterOptions().isEmpty() &&
                seqStudioFlexRawPlot.getRawPlotData() != null && !seqStudioFlexRawPlot.getRawPlotData().isEmpty()) {
            // Reads the options from the stored response field; both callers pass that same
            // object, since onResponse stores it first.
            multiSelectFilterItems = getFilterItemList(seqStudioFlexRawPlotResponse.getFilterOptions(),multiSelectFilterItems,deSelectAll);
            if(multiSelectFilterItemAdapter == null) {
                multiSelectFilterItemAdapter = new RawPlotMultiSelectFilterItemAdapter(getContext(), multiSelectFilterItems, this);
                rawplot_filter_options_listView.setAdapter(multiSelectFilterItemAdapter);
            } else {
                multiSelectFilterItemAdapter.setMultiSelectFilterItemList(multiSelectFilterItems);
                multiSelectFilterItemAdapter.notifyDataSetChanged();
            }
            // The color filter with SRC mode replaces the button background color with the enabled
            // or the disabled color.
            rawplot_filter_button.getBackground().setColorFilter(getContext().getResources().getColor(R.color.seqstudioflex_injection_group_button_color), PorterDuff.Mode.SRC);
            rawplot_filter_by_color_label.setTextColor(getContext().getResources().getColor(R.color.seqstudioflex_plate_details_heading_color));
            rawplot_filter_image.setImageAlpha(255);

            // The click listener is attached only if none exists, so repeated responses don't
            // replace it; the disabled branch clears it so it is attached again next time.
            if(!rawplot_filter_button.hasOnClickListeners()) {
                rawplot_filter_button.setOnClickListener(v -> showFilterOptions());
            }
        }
        else {
            rawplot_filter_button.getBackground().setColorFilter(getContext().getResources().getColor(R.color.seqstudioflex_injection_group_button_color_disabled), PorterDuff.Mode.SRC);
            rawplot_filter_by_color_label.setTextColor(getContext().getResources().getColor(R.color.seqstudioflex_injection_group_button_label_color_disabled));
            rawplot_filter_image.setImageAlpha(100);
            rawplot_filter_button.setOnClickListener(null);
            hideFilterIfOpen();
        }
    }

    /**
     *  Method used to apply filter only in cases where user actually applies filter,
     *  i.e only when "apply" button has been clicked.
     */

    private void applyFilter(List<String> appliedWells) {
        // An empty list means no filter, so the full stored response is drawn.
        if(!appliedWells.isEmpty()) {
            // Builds a new plot holding only the raw-data entries whose keys were applied; keys
            // missing from the data are skipped, and if none match, populateGraph shows the
            // no-data state.
            Map<String, List<SeqStudioFlexRawdataDetails>> seqStudioFlexRawdataDetailsMap = seqStudioFlexRawPlotResponse.getRawPlotData();
            SeqStudioFlexRawPlot seqStudioFlexRawPlot = new SeqStudioFlexRawPlot();
            Map<String, List<SeqStudioFlexRawdataDetails>> map = new HashMap<String, List<SeqStudioFlexRawdataDetails>>();
            // A null or empty data map leaves the new map empty, which also ends in the no-data
            // state.
            if(seqStudioFlexRawdataDetailsMap !=null && !seqStudioFlexRawdataDetailsMap.isEmpty()) {
                for(String well : appliedWells) {
                    if(seqStudioFlexRawdataDetailsMap.get(well) != null) {
                        map.put(well,seqStudioFlexRawdataDetailsMap.get(well));
                    }
                }
            }
            // Only the raw data is copied, since populateGraph reads nothing else from the plot.
            seqStudioFlexRawPlot.setRawPlotData(map);
            populateGraph(seqStudioFlexRawPlot);

        }
        else {
            // Draws the full stored response.
            populateGraph(seqStudioFlexRawPlotResponse);
        }

    }
    /**
     * Merges the response's options into the existing rows so that rows kept across polls keep
     * their checked state; only new rows take their state from deSelectAll.
     */
    private List<RawPlotMultiSelectFilterItem> getFilterItemList(Map<String, String> responseFilterOptions, List<RawPlotMultiSelectFilterItem> multiSelectFilterItems, boolean deSelectAll) {

        // With no rows yet there is nothing to merge, so the rows are built fresh.
        if(multiSelectFilterItems.size()>0) {
            List<String> seqStudioFlexRawPlotFilterOptions = new ArrayList<>();
            for(RawPlotMultiSelectFilterItem rawPlotMultiSelectFilterItem : multiSelectFilterItems) {
                seqStudioFlexRawPlotFilterOptions.add(rawPlotMultiSelectFilterItem.getColor());
            }

            // New keys are kept in the order the response map gives them; for rows [A, B] and
            // response keys {B, C}, C is added and A removed, which gives [B, C] with B's check
            // state unchanged.
            Map<String,String> addedFilterOptions = new LinkedHashMap<>();
            List<String> removedFilterOptions = new ArrayList<>();

            // Response keys not yet shown become new rows.
            for(Map.Entry<String,String> entry : responseFilterOptions.entrySet()) {
                if(!seqStudioFlexRawPlotFilterOptions.contains(entry.getKey())) {
                    addedFilterOptions.put(entry.getKey(),entry.getValue());
                }
            }

            // Shown keys no longer in the response are collected for removal.
            for(String string : seqStudioFlexRawPlotFilterOptions ) {
                if(!responseFilterOptions.containsKey(string)) {
                    removedFilterOptions.add(string);
                }
            }

            // New rows are added at the end, after the rows already shown.
            for (Map.Entry<String, String> entry : addedFilterOptions.entrySet()) {
                multiSelectFilterItem =  getFilterItem(entry.getKey(),entry.getValue(),deSelectAll);
                multiSelectFilterItems .add(multiSelectFilterItem );
            }

            // Removal uses the iterator so the list can be changed while it is traversed.
            Iterator<RawPlotMultiSelectFilterItem> iterator = multiSelectFilterItems.iterator();
            while (iterator.hasNext()) {
                RawPlotMultiSelectFilterItem rawPlotMultiSelectFilterItem = iterator.next();
                for(String string : removedFilterOptions) {
                    if (rawPlotMultiSelectFilterItem.getColor().equals(string)) {
                        iterator.remove();
                    }

                   // A key that drops out of the response is also taken out of selectedWells, so a
                   // later apply does not ask for a trace that is gone.
                   if(selectedWells != null && !selectedWells.isEmpty() && selectedWells.contains(string)) {
                       selectedWells.remove(string);
                   }
                }
            }

            return multiSelectFilterItems;

        } else {
            // Built in the order the response map iterates its entries.
            return getFilterItemList(responseFilterOptions,deSelectAll);
        }
    }

    /**
     *  Method used to map the filter options to List<RawPlotMultiSelectFilterItem> .
     *  A boolean variable passed is used for checking if all options have to set to unchecked or not
     */
    private List<RawPlotMultiSelectFilterItem> getFilterItemList (Map<String, String> seqStudioFlexRawPlotFilterOptions, boolean deSelectAll) {
        // Returns a new list; the caller assigns it to the field, and the adapter is given it in
        // setDropDownOptions.
        List<RawPlotMultiSelectFilterItem> multiSelectFilterItems = new ArrayList<>();
        for (Map.Entry<String, String> entry : seqStudioFlexRawPlotFilterOptions.entrySet()) {
            multiSelectFilterItem =  getFilterItem(entry.getKey(),entry.getValue(),deSelectAll);
            multiSelectFilterItems .add(multiSelectFilterItem );
        }

        return multiSelectFilterItems;
    }

    /**
     *  Method used to map,for a single filter option, to a RawPlotMultiSelectFilterItem Object .
     *  A boolean variable passed is used for checking if all options have to set to unchecked or not
     */
    private RawPlotMultiSelectFilterItem getFilterItem (String seqStudioFlexRawPlotFilterOption, String seqStudioFlexRawPlotFilterOptionvalue, boolean deSelectAll) {
        // Also assigns the multiSelectFilterItem field, which always holds the row made last.
        multiSelectFilterItem  = new RawPlotMultiSelectFilterItem();
        multiSelectFilterItem.setColor(seqStudioFlexRawPlotFilterOption);  //  Setting the key
        multiSelectFilterItem.setColorCode(seqStudioFlexRawPlotFilterOptionvalue);
        // deSelectAll is true only from resetFilter; onResponse passes false, so rows created from
        // a poll response start checked.
        if(deSelectAll) {
            multiSelectFilterItem.setSelected(false);
        } else {
            multiSelectFilterItem.setSelected(true);
        }
        return multiSelectFilterItem;
    }
    /**
     * Set the properties of the ledLineGraph.
     *
     */
    private void setLedLineGraphAttributes() {
        // Called again on each response before drawing, which turns the left axis labels back on
        // after populateGraph switched them off for an empty plot.
        XAxis xAxis = ledLineGraph.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setTextSize(12f);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setValueFormatter(new AxisValueFormatter());
        ledLineGraph.setNoDataText("No data available");
        ledLineGraph.setNoDataTextColor(Color.parseColor("#909090"));
        ledLineGraph.setDrawGridBackground(true);
        ledLineGraph.setHighlightPerTapEnabled(false);
        ledLineGraph.setHighlightPerDragEnabled(false);
        ledLineGraph.getDescription().setEnabled(false);
        // Drag and pinch zoom work on both axes, while tap and drag highlighting and double-tap
        // zoom are turned off.
        ledLineGraph.setTouchEnabled(true);
        ledLineGraph.setDragEnabled(true);
        ledLineGraph.setScaleEnabled(true);
        ledLineGraph.setPinchZoom(true);
        ledLineGraph.setDoubleTapToZoomEnabled(false);
        // Caps the zoom at 80 times on each axis.
        ledLineGraph.getViewPortHandler().setMaximumScaleY(80);
        ledLineGraph.getViewPortHandler().setMaximumScaleX(80);
        ledLineGraph.setScaleXEnabled(true);
        ledLineGraph.setScaleYEnabled(true);
        // Auto-scaling fits the y range to the points currently in view while the user scrolls
        // along x.
        ledLineGraph.setAutoScaleMinMaxEnabled(true);
        ledLineGraph.setHorizontalScrollBarEnabled(true);
        ledLineGraph.setVerticalScrollBarEnabled(true);
        ledLineGraph.setGridBackgroundColor(Color.parseColor("#3d3d3d"));
        // Only the left y axis is drawn, with its labels outside the plot area.
        ledLineGraph.getAxisRight().setEnabled(false);
        ledLineGraph.getAxisRight().setDrawAxisLine(false);
        ledLineGraph.getAxisRight().setDrawLabels(false);
        ledLineGraph.getAxisLeft().setDrawGridLines(true);
        ledLineGraph.getAxisLeft().setGridLineWidth(1f);
        ledLineGraph.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        ledLineGraph.getAxisLeft().setGridColor(Color.parseColor("#5a5a5a"));
        ledLineGraph.getAxisLeft().setEnabled(true);
        ledLineGraph.getAxisLeft().setDrawAxisLine(true);
        ledLineGraph.getAxisLeft().setDrawLabels(true);
        ledLineGraph.getAxisLeft().setAxisLineColor(Color.parseColor("#5a5a5a"));
        ledLineGraph.getAxisLeft().setAxisLineWidth(1f);
        ledLineGraph.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        ledLineGraph.getAxisLeft().setTextSize(12f);
        ledLineGraph.getAxisLeft().setTextColor(Color.WHITE);
        ledLineGraph.getLegend().setEnabled(false);
    }

    /**
     * Populate the ledLineGraph with data.
     */

    private void populateGraph(SeqStudioFlexRawPlot seqStudioFlexRawPlot) {
        // The no-data text is hidden first and shown again only when there is nothing to draw.
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        no_data_text.setVisibility(View.INVISIBLE);
        int maxNum = 0;
        // A null raw plot data map is drawn as empty. applyFilter always builds one, but
        // onResponse passes the response's map straight through.
        if (seqStudioFlexRawPlot.getRawPlotData() != null && !seqStudioFlexRawPlot.getRawPlotData().isEmpty()) {
            // One line per data key, colored by the dye color of the first detail entry; that
            // entry must exist, or get(0) throws.
            for (Map.Entry<String, List<SeqStudioFlexRawdataDetails>> rawplotDataEntry : seqStudioFlexRawPlot.getRawPlotData().entrySet()) {
                ArrayList<Entry> entries = new ArrayList<>();
                // Each line starts at point (0, 0); its samples follow at x = 1, 2, and so on.
                entries.add(new Entry( 0, 0));
                int i = 1;
                for (SeqStudioFlexRawdataDetails rawplotDataDetailsEntry:rawplotDataEntry.getValue()) {
                    for (Float rawDataItem:rawplotDataDetailsEntry.getRawdata()) {
                        // Samples from all detail entries of the key are joined in order on one x
                        // scale; details with 3 and 2 values give points at x = 1..5, and i ends
                        // at 6.
                        entries.add(new Entry(i, rawDataItem));
                        i++;
                    }
                }
                // maxNum is the largest end index over all lines, for example 6 in the case above,
                // and sets the visible x range below.
                maxNum = Math.max(i,maxNum);
                LineDataSet ledLineDataSet = new LineDataSet(entries, "");
                // Color.parseColor throws on a dye color string it cannot parse.
                ledLineDataSet.setColor(Color.parseColor(rawplotDataEntry.getValue().get(0).getDyeColor()));
                ledLineDataSet.setDrawValues(false);
                ledLineDataSet.setLineWidth(1f);
                ledLineDataSet.setMode(LineDataSet.Mode.LINEAR);
                ledLineDataSet.setDrawCircles(false);
                ledLineDataSet.setDrawFilled(false);
                dataSets.add(ledLineDataSet);
            }
        }
        else {
            // A single hidden point keeps the chart from showing its own no-data text, so the
            // positioned no_data_text view is shown instead.
            ArrayList<Entry> entries = new ArrayList<>();
            entries.add(new Entry( 0, 0));
            LineDataSet dummyset = new LineDataSet(entries, "dummy");
            dummyset.setVisible(false);
            dataSets.add(dummyset);
            // Left axis labels stay off until setLedLineGraphAttributes runs again on the next
            // response.
            ledLineGraph.getAxisLeft().setDrawLabels(false);
            no_data_text.setVisibility(View.VISIBLE);
        }

        // Replacing the data removes all earlier lines, so each call redraws the full set.
        LineData ledLineData = new LineData(dataSets);
        ledLineGraph.setData(ledLineData);
        //refresh the graph
        ledLineGraph.invalidate();
        // Zooming out before setting the range makes each redraw start from the unzoomed view.
        ledLineGraph.zoomOut();
        // At most 1000 x units are shown at once; longer traces are reached by dragging, and
        // shorter ones fit entirely, for example 0 to 6.
        if(maxNum > 1000) {
            ledLineGraph.setVisibleXRange(0f, 1000f);
        }
        else {
            ledLineGraph.setVisibleXRange(0f, maxNum);
        }
    }

    public void drawGraphForWelld (String wellId) {

        // Fetches the given well at once and then polls it; called from onCreateView for a chosen
        // DX well, and public so other classes can switch the plotted well.
        magApi.getSeqStudioFlexRawPlotDetails(detailInitiationRequest.getInstrumentId(), detailInitiationRequest.getInstrumentType(),
                detailInitiationRequest.getSeqStudioFlexInjectionListItem().getInjectionId(), detailInitiationRequest.getSeqStudioFlexInjectionListItem().getInjectionType(),
                wellId,
                Integer.parseInt(detailInitiationRequest.getSeqStudioFlexInjectionListItem().getNumDyes()), 1, -1, seqStudioFlexRawPlotView, icmaView, true);

        // Cancels the previous polling task before the new one is scheduled, so each switch leaves
        // one task polling the newest well on the shared timer.
        if(timerTask != null) {
            timerTask.cancel();
        }
        // The task keeps the wellId it captured; a later switch has to cancel it, which the check
        // above does.
        timerTask = new TimerTask() {
            @Override
            public void run() {
            magApi.getSeqStudioFlexRawPlotDetails(detailInitiationRequest.getInstrumentId(), detailInitiationRequest.getInstrumentType(),
                    detailInitiationRequest.getSeqStudioFlexInjectionListItem().getInjectionId(), detailInitiationRequest.getSeqStudioFlexInjectionListItem().getInjectionType(),
                    wellId, Integer.parseInt(detailInitiationRequest.getSeqStudioFlexInjectionListItem().getNumDyes()), 1, -1, seqStudioFlexRawPlotView, icmaView, false);
            }
        };
        // Same 15000 ms first delay and fixed-delay period as the polling started in onCreateView.
        timer.schedule(timerTask, POLLING_TIME * 1000, 1000 * POLLING_TIME);
    }


    @Override
    public void onResponse(SeqStudioFlexRawPlot seqStudioFlexRawPlot) {
        // Stored before the hop to the UI thread, so resetFilter and applyFilter always work on
        // the latest response; with no activity attached it is still stored, but nothing is drawn
        // and the loader stays up.
        seqStudioFlexRawPlotResponse=seqStudioFlexRawPlot;
        if(getActivity() != null) {
            // Each chart and filter change below must run on the UI thread, and polls arrive from
            // timer tasks.
            getActivity().runOnUiThread(() -> {
                setLedLineGraphAttributes();
                if(appliedWells != null && !appliedWells.isEmpty()) {
                    applyFilter(appliedWells);
                }
                else {
                    populateGraph(seqStudioFlexRawPlot);
                }
                // Passing false means option keys new in this response start checked, while rows
                // already shown keep their state.
                setDropDownOptions(seqStudioFlexRawPlot, false);
                // Posted to the chart so the loader closes only after the UI work queued ahead of
                // it, including the chart refresh.
                ledLineGraph.post(() -> {
                    dismissICMALoader();
                });
            });
        }
    }
    
    private DetailInitiationRequest getDetailInitiationRequest() {
        // Throws ClassCastException if the fragment is hosted by any other activity.
        SeqStudioFlexRawPlotActivity seqStudioFlexRawPlotActivity = (SeqStudioFlexRawPlotActivity) getActivity();
        if(seqStudioFlexRawPlotActivity != null) {
            // When the fragment is detached, the previously stored request is returned unchanged.
            detailInitiationRequest = seqStudioFlexRawPlotActivity.getDetailInitiationRequest();
        }
        return detailInitiationRequest;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        super.onDestroyView();
        // Cancelling the timer discards all its tasks; the static task is cancelled as well.
        if(timer != null) {
            timer.cancel();
        }
        if(timerTask != null) {
            timerTask.cancel();
        }
    }

    @Override
    public Dialog showICMALoader(String message) {

        // With no activity attached, nothing is shown and the current dialog field is returned as
        // it is.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                // A loader already on screen only has its text changed, so repeated calls don't
                // stack dialogs.
                if (progressDialog != null && progressDialog.isShowing()) {
                    TextView textView = progressDialog.findViewById(R.id.progressBar1TextView);
                    textView.setText(message);

                } else {
                    // New loader: a translucent full-screen dialog with no title that the user
                    // cannot dismiss.
                    progressDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    progressDialog.setContentView(R.layout.fragment_dialog_progress);

                    TextView textView = progressDialog.findViewById(R.id.progressBar1TextView);
                    textView.setText(message);

                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            });
        }
        // runOnUiThread runs the block at once only when called on the UI thread; from another
        // thread the dialog may not be made yet, and this returns the earlier value, possibly
        // null.
        return progressDialog;
    }

    @Override
    public void dismissICMALoader() {
        // The field is kept after dismissal; the next showICMALoader sees it is no longer showing
        // and makes a new dialog.
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public Dialog showICMAErrorBanner(String message) {

        // Same pattern as the loader: the message is updated if a banner is showing, otherwise a
        // new one is built on the UI thread.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if(errorDialog != null && errorDialog.isShowing()) {
                    TextView error_view = errorDialog.findViewById(R.id.validation_error_message_tv);
                    error_view.setText(message);
                } else {
                    // The banner sits at the top, full width and only as tall as its content.
                    errorDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                    Window window = errorDialog.getWindow();
                    WindowManager.LayoutParams wlp = window.getAttributes();
                    wlp.gravity = Gravity.TOP;
                    wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(wlp);
                    errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    errorDialog.setContentView(R.layout.notify_error_layout);
                    TextView error_view = errorDialog.findViewById(R.id.validation_error_message_tv);
                    error_view.setText(message);
                    // Tapping the drawable at the right end of the message closes the banner.
                    error_view.setOnTouchListener(closeButtonListener(error_view));
                    // Unlike the loader, the banner closes with back or a tap outside it.
                    errorDialog.setCancelable(true);
                    errorDialog.setCanceledOnTouchOutside(true);
                    errorDialog.show();
                }
            });
        }
        return errorDialog;
    }

    /**
     * Returns a touch listener that treats a touch on the text view's right compound drawable as a
     * close tap.
     */
    private View.OnTouchListener closeButtonListener(final TextView error_view) {
        return (v, event) -> {
            // Index 2 is the right drawable in the start, top, right, bottom order of
            // getCompoundDrawables; the layout must set one, or the bounds lookup throws.
            final int DRAWABLE_RIGHT = 2;
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The tap counts when raw x lies in the band as wide as the drawable just inside
                // the right padding; with right 1000, drawable width 48 and padding 16, that is
                // 936 up to but not including 984.
                if (event.getRawX() >= (error_view.getRight() - error_view.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width() - error_view.getPaddingRight())
                        && event.getRawX() < (error_view.getRight() - error_view.getPaddingRight())) {
                    errorDialog.dismiss();
                    return true;
                }
            }
            return false;
        };
    }

    @Override
    public void dismissICMAErrorBanner() {
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
            // Cleared so the next showICMAErrorBanner builds a new dialog.
            errorDialog = null;
        }
    }

    @Override
    public void logoutAndPresentLoginScreen() {
        if (getActivity() != null) {
            // Removes the stored token under "registeredToken" before leaving, then shows the
            // login screen.
            icmaUtil.removeFromPreferences("registeredToken");
            // finish() does not destroy the activity at once, so it can still start LoginActivity
            // on the next line.
            getActivity().finish();
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivity(intent);

        }
    }

    private int getHeightOfDevice() {
        // Reads the full display size in pixels into the shared displayMetrics field; both helpers
        // need an attached activity.
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    private int getWidthOfDevice() {
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each time the screen becomes visible, an analytics event is posted with attributes from
        // SlidingScreenActivity's static fields.
        if(isVisibleToUser) {
            HashMap<String,String> attributes = new HashMap<>();
            attributes.put("principalId",SlidingScreenActivity.principalId);
            attributes.put("UDID",SlidingScreenActivity.UDID);
            // The UDID is also sent under a second key only when that activity's isPushed flag is
            // set.
            if(SlidingScreenActivity.isPushed) {
                attributes.put("UDIDFromPush",SlidingScreenActivity.UDID);
            }
            attributes.put("InstrumentType", SlidingScreenActivity.instrumentType);
            String eventName = "SeqStudioFlexRawPlotScreen";
            PostCustomEvent.postEvent(eventName,attributes);
        }
    }

}
