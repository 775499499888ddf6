/*
 * Shows a landscape line chart with one series per well, fetched through magApi and polled again
 * on a timer, and, when a preference turns filtering on, lets the user narrow the chart to a
 * chosen set of wells. onCreateView injects dependencies, picks the layout, makes one initial
 * request and starts a 30-second TimerTask. Each reply arrives in onResponse, which stores it,
 * replaces the polling task and redraws through populateGraph, or through applyFilter when wells
 * are selected. The filter offers two modes that lock each other out: a from/to well range, or
 * rows and columns. The isFromWellSelected, isToWellSelected, isRowSelected and isColumnSelected
 * flags record which mode is active.
 */
package com.brironia.icma_android.skyhigh.view;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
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
import com.brironia.icma_android.application.ICMAConstants;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.application.ICMAView;
import com.brironia.icma_android.login.activity.LoginActivity;
import com.brironia.icma_android.model.DetailInitiationRequest;
import com.brironia.icma_android.model.MultiSelectFilterItem;
import com.brironia.icma_android.model.SkyhighGraphData;
import com.brironia.icma_android.model.SkyhighGraphDataResponse;
import com.brironia.icma_android.network.MAGApi;
import com.brironia.icma_android.skyhigh.adapter.MultiSelectFilterItemAdapter;
import com.brironia.icma_android.skyhigh.presenter.SkyhighGraphView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

/**
 * The fragment is its own SkyhighGraphView for data replies, its own ICMAView for loader, banner
 * and logout calls, and its own click and item-click listener for the filter widgets.
 */
public class SkyhighGraphFragment extends Fragment implements AdapterView.OnItemClickListener, SkyhighGraphView, ICMAView, View.OnClickListener {
    public static String EXTRA_MESSAGE = "SkyhighGraphFragment";
    /**
     * These four fields are filled by component().inject(this) at the start of onCreateView and
     * are null before that runs.
     */
    @Inject
    MAGApi magApi;
    @Inject
    Handler handler;
    @Inject
    ICMAUtil icmaUtil;
    @Inject
    ObjectMapper objectMapper;
    /**
     * Returns a new fragment with no arguments. All setup happens in onCreateView.
     */
    public static final SkyhighGraphFragment newInstance(String message) {
        return new SkyhighGraphFragment();
    }

    /**
     * This field is static, so all instances of this fragment share it. onResponse and
     * onDestroyView cancel whichever task is stored here last.
     */
    public static TimerTask timerTask;
    /**
     * Replaced in onCreateView before scheduling, because a cancelled java.util.Timer cannot
     * accept new tasks.
     */
    private Timer timer = new Timer();
    /**
     * Set to this fragment and passed as the SkyhighGraphView argument of every
     * getSkyhighGraphData call; onResponse is that type's method.
     */
    private SkyhighGraphView skyhighGraphView;
    private Dialog errorDialog;

    /**
     * Bound to the view with id yAxisLabel. populateGraph writes the response's x-axis label into
     * it.
     */
    private TextView xAxisLabel;
    /**
     * Bound to the view with id temp_label_tv. It receives the y-axis label text and is shifted
     * down in onCreateView.
     */
    private TextView yAxisLabel;
    private LineChart ledLineGraph;
    private LineData data;
    private Legend legend;
    private Dialog progressDialog;
    private Bundle bundle;
    private DetailInitiationRequest detailInitiationRequest;
    private DisplayMetrics displayMetrics;
    /**
     * Screen height in pixels, cached by getHeightOfDevice.
     */
    private int height;
    private ListView from_well_selection_options_listview, to_well_selection_options_listview, row_selection_options_listView, column_selection_options_listView;
    private LinearLayout from_well_selection_options_ll, to_well_selection_options_ll,row_selection_options_ll, column_selection_options_ll;
    private TextView from_well_selector_spinner_tv, to_well_selector_spinner_tv, row_selector_spinner_tv, column_selector_spinner_tv;
    private MultiSelectFilterItemAdapter multiSelectFilterItemAdapter;
    private Button filterApplyButton, resetWellSelectionButton;
    /**
     * Well names picked from the well lists. getFilteredWellsForRangeSelection reads the first
     * character as a row letter and the rest as a column number, for example "B7".
     */
    private String fromWell, toWell;
    /**
     * The from/to pair and the row/column pair are exclusive modes. Setting a flag in one pair
     * greys out and disables the spinners of the other pair until a reset or until nothing is
     * selected.
     */
    private boolean isFromWellSelected = false, isToWellSelected = false, isRowSelected = false, isColumnSelected = false;
    /**
     * selectedWells is the last applied well list, kept so onResponse can reapply the filter to
     * each new poll. selectedRows and selectedColumns are handed to MultiSelectFilterItemAdapter
     * with the item lists. The two handle*ForClicks methods read them to set labels and flags.
     */
    private List<String> selectedWells = new ArrayList<>(), selectedRows = new ArrayList<>(), selectedColumns = new ArrayList<>();
    private MultiSelectFilterItem multiSelectFilterItem;
    /**
     * Kept across responses so the two-argument getFilterItemList can keep existing item objects
     * and only add or drop names.
     */
    private List<MultiSelectFilterItem> multiSelectFilterItemsRow = new ArrayList<>(), multiSelectFilterItemsColumn = new ArrayList<>();
    /**
     * Read from preferences in onCreateView. When false, the filter-free layout is used and none
     * of the filter views or listeners are set up.
     */
    public boolean filterEnabled = false;
    /**
     * The latest reply from onResponse. Filtering, reset and row/column expansion all read it, so
     * it must be set before any of them runs.
     */
    private SkyhighGraphDataResponse skyhighGraphDataResponseInFragment;
    private View seperationLine;
    private RelativeLayout from_to_and_buttons_rl, from_selection_spinner_rl, to_selection_spinner_rl, row_selection_spinner_rl, column_selection_spinner_rl;

    /**
     * Rebuilds the content by running onCreateView again into the existing root view. That injects
     * again, issues a new initial request, and cancels and replaces the timer.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ViewGroup viewGroup = (ViewGroup)this.getView();
        viewGroup.removeAllViewsInLayout();
        viewGroup.addView(onCreateView(getActivity().getLayoutInflater(), viewGroup, null));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ICMAApplication) getActivity().getApplication()).component().inject(this);
        // Gives magApi this fragment as its ICMAView, the type declaring the loader, error banner
        // and logout methods implemented below.
        magApi.setView(this);
        bundle = savedInstanceState;
        skyhighGraphView = this;
        // Comes from the hosting SlidingScreenActivity. It must be non-null, since the requests
        // below and every polled request dereference it.
        detailInitiationRequest = getDialInitiationRequest();
        // The default is false, so without the stored flag the plain chart layout is used.
        filterEnabled = icmaUtil.getBooleanFromPreferences("skyhighFilterEnabled", false);

        // Sensor landscape keeps the chart horizontal while still allowing either landscape
        // rotation.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        View view;
        if (filterEnabled) {
            view = inflater.inflate(R.layout.fragment_skyhigh_graph, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_skyhigh_graph_without_filter, container, false);
        }
        // The ids are crossed relative to the field names. Keep them as they are unless the
        // layouts change too.
        xAxisLabel = view.findViewById(R.id.yAxisLabel);
        yAxisLabel = view.findViewById(R.id.temp_label_tv);
        // Moves the label down by half the screen height in pixels, using integer division. For
        // example, a 1080-pixel-tall display gives a 540-pixel shift.
        yAxisLabel.setTranslationY(getHeightOfDevice() / 2);
        ledLineGraph = (LineChart) view.findViewById(R.id.ledLinechart);

        if (filterEnabled) {
            // Both filter buttons start unclickable. activateApplyButton and the selection
            // handlers enable them once something is chosen.
            filterApplyButton = view.findViewById(R.id.filterApplyButton);
            filterApplyButton.setOnClickListener(this);
            filterApplyButton.setClickable(false);
            resetWellSelectionButton = view.findViewById(R.id.resetWellSelectionButton);
            resetWellSelectionButton.setOnClickListener(this);
            resetWellSelectionButton.setClickable(false);
            seperationLine = view.findViewById(R.id.seperationLine);
            from_to_and_buttons_rl = view.findViewById(R.id.fromToAndButtons);
            // The fixed margins apply only when the density is exactly 3.0 and the dpi string
            // resource reads "xxhdpi". At that density, getPixelFromSizeInDP(72) gives 72 × 3 +
            // 0.5 = 216.5, truncated to 216 pixels.
            if ((getResources().getDisplayMetrics().density) == 3.0 && (getResources().getString(R.string.dpi).equalsIgnoreCase("xxhdpi"))) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getPixelFromSizeInDP(1));
                params.setMargins(0, getPixelFromSizeInDP(72), 0, 0);
                seperationLine.setLayoutParams(params);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, getPixelFromSizeInDP(71), 0, 0);
                from_to_and_buttons_rl.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams filterApplyButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                filterApplyButtonParams.setMargins(0, getPixelFromSizeInDP(80), 0, 0);
                filterApplyButton.setLayoutParams(filterApplyButtonParams);
                RelativeLayout.LayoutParams resetWellSelectionButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                resetWellSelectionButtonParams.setMargins(0, getPixelFromSizeInDP(120), 0, 0);
                resetWellSelectionButton.setLayoutParams(resetWellSelectionButtonParams);
            }
            // Each of these four containers acts as a spinner. setDropDownOptions later gives it a
            // click listener that opens the matching options panel.
            from_selection_spinner_rl = view.findViewById(R.id.spinner_ll_from_well_selector);
            to_selection_spinner_rl = view.findViewById(R.id.spinner_ll_to_well_selector);
            row_selection_spinner_rl = view.findViewById(R.id.spinner_ll_row_selector);
            column_selection_spinner_rl = view.findViewById(R.id.spinner_ll_column_selector);

            from_well_selection_options_listview = view.findViewById(R.id.from_well_selection_options_listview);
            to_well_selection_options_listview = view.findViewById(R.id.to_well_selection_options_listview);
            row_selection_options_listView = view.findViewById(R.id.row_selection_options_listview);
            column_selection_options_listView = view.findViewById(R.id.column_selection_options_listview);

            from_well_selection_options_ll = view.findViewById(R.id.from_well_selection_options);
            to_well_selection_options_ll = view.findViewById(R.id.to_well_selection_options);
            row_selection_options_ll = view.findViewById(R.id.row_selection_options);
            column_selection_options_ll = view.findViewById(R.id.column_selection_options);

            from_well_selector_spinner_tv = view.findViewById(R.id.from_well_selector_spinner);
            to_well_selector_spinner_tv = view.findViewById(R.id.to_well_selector_spinner);
            row_selector_spinner_tv = view.findViewById(R.id.row_selector_spinner);
            column_selector_spinner_tv = view.findViewById(R.id.column_selector_spinner);

            // All four lists report to onItemClick. It tells them apart by the parent's id.
            from_well_selection_options_listview.setOnItemClickListener(this);
            to_well_selection_options_listview.setOnItemClickListener(this);
            row_selection_options_listView.setOnItemClickListener(this);
            column_selection_options_listView.setOnItemClickListener(this);

            // A tap on the chart or on the blank root reaches onClick, which closes any open
            // options panel and commits the row/column choices.
            ledLineGraph.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        // Fetched once. populateGraph enables or disables it on each draw.
        legend = ledLineGraph.getLegend();
        setLedLineGraphAttributes();

        // This initial request is the only shown call that passes true as the last argument; every
        // polled request passes false. String.valueOf turns a missing experimentId into the text
        // "null" rather than throwing.
        magApi.getSkyhighGraphData(detailInitiationRequest.getInstrumentType(), detailInitiationRequest.getInstrumentId(), skyhighGraphView, String.valueOf(detailInitiationRequest.getMetadata().get("experimentId")), true);
        // Repeats the same request each time the timer fires.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                magApi.getSkyhighGraphData(detailInitiationRequest.getInstrumentType(), detailInitiationRequest.getInstrumentId(), skyhighGraphView, String.valueOf(detailInitiationRequest.getMetadata().get("experimentId")), false);
            }
        };
        // onCreateView can run more than once through onConfigurationChanged. The old timer is
        // cancelled so its tasks stop, and a fresh Timer is created because a cancelled one
        // rejects schedule().
        timer.cancel();
        timer = new Timer();
        // The first poll runs after 30 s and then every 30 s, until onResponse cancels this task
        // and schedules its own.
        timer.schedule(timerTask, 30000, 30000);

        return view;
    }

    /**
     * Expands two corner wells into every well of the rectangle between them. Sorting makes the
     * order of from and to irrelevant. Example: from "C5" and to "A2" give columns [2, 5] and rows
     * [A, C]. With WELL_ALPHABETS listing A, B, C in order, this yields A2, B2, C2, A3 and so on
     * up to C5, which is 12 wells. Each name must be one letter found in WELL_ALPHABETS followed
     * by a decimal number; otherwise indexOf, get or parseInt throws.
     */
    private List<String> getFilteredWellsForRangeSelection(String fromWell, String toWell) {
        List<String> wellsToReturn = new ArrayList<>();
        // Arrays.asList gives a fixed-size list, but Collections.sort can still reorder it in
        // place.
        List<Integer> fromToColumnValues = Arrays.asList(Integer.parseInt(fromWell.substring(1)), Integer.parseInt(toWell.substring(1)));
        Collections.sort(fromToColumnValues);
        List<String> fromToRowValues = Arrays.asList(String.valueOf(fromWell.charAt(0)), String.valueOf(toWell.charAt(0)));
        Collections.sort(fromToRowValues);
        List<String> rowValues = new ArrayList<>();
        // Walks the alphabet indices from the smaller row letter to the larger, inclusive.
        for (int cursor = ICMAConstants.WELL_ALPHABETS.indexOf(fromToRowValues.get(0)); cursor <= ICMAConstants.WELL_ALPHABETS.indexOf(fromToRowValues.get(fromToRowValues.size() - 1)); cursor++) {
            rowValues.add(ICMAConstants.WELL_ALPHABETS.get(cursor));
        }
        // Columns form the outer loop, so the result is grouped by column, with rows varying
        // fastest.
        for (int columnCount = fromToColumnValues.get(0); columnCount <= fromToColumnValues.get(fromToColumnValues.size() - 1); columnCount++) {
            for (String string : rowValues) {
                wellsToReturn.add(string + columnCount);
            }
        }
        return wellsToReturn;
    }


    /**
     * Merges the offered names into the cached item list in place. Items whose names are still
     * offered are kept as the same objects. New names are appended at the end, and names no longer
     * offered are removed. Example: current [A, B, C] with options [B, C, D] adds D and drops A,
     * giving [B, C, D]. An empty current list falls through to building a fresh list. The field
     * multiSelectFilterItem is used only as scratch.
     */
    private List<MultiSelectFilterItem> getFilterItemList(List<String> optionList, List<MultiSelectFilterItem> currentItemList) {
        if (currentItemList.size() > 0) {
            List<String> currentItemWellNames = new ArrayList<>();
            for (MultiSelectFilterItem multiSelectFilterItem : currentItemList) {
                currentItemWellNames.add(multiSelectFilterItem.getWellName());
            }
            List<String> newItemWellNamesToAdd = new ArrayList<>();
            for (String string : optionList) {
                if (!currentItemWellNames.contains(string)) {
                    newItemWellNamesToAdd.add(string);
                }
            }
            List<String> currentItemWellNamesToRemove = new ArrayList<>();
            for (String string : currentItemWellNames) {
                if (!optionList.contains(string)) {
                    currentItemWellNamesToRemove.add(string);
                }
            }
            for (String string : newItemWellNamesToAdd) {
                multiSelectFilterItem = new MultiSelectFilterItem();
                multiSelectFilterItem.setWellName(string);
                currentItemList.add(multiSelectFilterItem);
            }
            // Removing through the Iterator avoids a ConcurrentModificationException. Every item
            // with that name is dropped, including duplicates.
            for (String string : currentItemWellNamesToRemove) {
                Iterator<MultiSelectFilterItem> iterator = currentItemList.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getWellName().equals(string)) {
                        iterator.remove();
                    }
                }
            }
            return currentItemList;
        } else {
            List<MultiSelectFilterItem> cachedMultiSelectFilterItemsList = new ArrayList<>();
            for (String string : optionList) {
                multiSelectFilterItem = new MultiSelectFilterItem();
                multiSelectFilterItem.setWellName(string);
                cachedMultiSelectFilterItemsList.add(multiSelectFilterItem);
            }
            return cachedMultiSelectFilterItemsList;
        }
    }

    /**
     * Always builds new items. Reset uses it so no earlier item objects carry over.
     */
    private List<MultiSelectFilterItem> getFilterItemList(List<String> optionList) {
        List<MultiSelectFilterItem> cachedMultiSelectFilterItemsList = new ArrayList<>();
        for (String string : optionList) {
            multiSelectFilterItem = new MultiSelectFilterItem();
            multiSelectFilterItem.setWellName(string);
            cachedMultiSelectFilterItemsList.add(multiSelectFilterItem);
        }
        return cachedMultiSelectFilterItemsList;
    }


    /**
     * Runs on every executing response while filtering is on, so the listeners are registered
     * again each time and capture the newest response's options. Row and column pickers stay
     * usable only when no from/to well is picked and the response has non-empty row and column
     * options. Well pickers stay usable only when no row or column is chosen and well options are
     * non-empty. Registering a click listener also makes a View clickable, which is how a disabled
     * spinner becomes active again.
     */
    private void setDropDownOptions(SkyhighGraphDataResponse skyhighGraphDataResponse) {
        if (!isFromWellSelected && !isToWellSelected && (null != skyhighGraphDataResponse.getRowOptions() && !skyhighGraphDataResponse.getRowOptions().isEmpty()) && (null != skyhighGraphDataResponse.getColumnOptions() && !skyhighGraphDataResponse.getColumnOptions().isEmpty())) {
            // The well spinners get the enabled look only while no row or column is chosen, so an
            // active row/column selection keeps them grey.
            if (!isColumnSelected && !isRowSelected) {
                to_well_selector_spinner_tv.setBackgroundResource(R.drawable.solid_gray_dropdown_rect);
                from_well_selector_spinner_tv.setBackgroundResource(R.drawable.solid_gray_dropdown_rect);
            }

            // Refreshes the cached items in place, so names that are still offered keep their item
            // objects.
            multiSelectFilterItemsRow = getFilterItemList(skyhighGraphDataResponse.getRowOptions(), multiSelectFilterItemsRow);
            multiSelectFilterItemsColumn = getFilterItemList(skyhighGraphDataResponse.getColumnOptions(), multiSelectFilterItemsColumn);

            // Opening the row panel hides the other three panels and builds a new adapter over the
            // current items and selectedRows. Calling handleColumnSelectorForClicks here commits
            // any column choice, because the column panel is being closed.
            row_selection_spinner_rl.setOnClickListener(v -> {
                row_selection_options_ll.setVisibility(View.VISIBLE);
                column_selection_options_ll.setVisibility(View.GONE);
                from_well_selection_options_ll.setVisibility(View.GONE);
                to_well_selection_options_ll.setVisibility(View.GONE);
                multiSelectFilterItemAdapter = new MultiSelectFilterItemAdapter(getContext(), multiSelectFilterItemsRow, selectedRows);
                row_selection_options_listView.setAdapter(multiSelectFilterItemAdapter);

                handleColumnSelectorForClicks();
            });

            // Mirror of the row panel. Opening the column panel commits the row choice through
            // handleRowSelectorForClicks.
            column_selection_spinner_rl.setOnClickListener(v -> {
                row_selection_options_ll.setVisibility(View.GONE);
                column_selection_options_ll.setVisibility(View.VISIBLE);
                from_well_selection_options_ll.setVisibility(View.GONE);
                to_well_selection_options_ll.setVisibility(View.GONE);
                multiSelectFilterItemAdapter = new MultiSelectFilterItemAdapter(getContext(), multiSelectFilterItemsColumn, selectedColumns);
                column_selection_options_listView.setAdapter(multiSelectFilterItemAdapter);
                handleRowSelectorForClicks();
            });
        } else {
            // Greys out and disables both pickers, either because a from/to well is active or
            // because the response has no usable row or column options.
            row_selector_spinner_tv.setBackgroundResource(R.drawable.solid_gray_disabled_dropdown_rect);
            column_selector_spinner_tv.setBackgroundResource(R.drawable.solid_gray_disabled_dropdown_rect);
            row_selection_spinner_rl.setClickable(false);
            column_selection_spinner_rl.setClickable(false);
        }

        // Only the from spinner's background is reset below. The row and column backgrounds are
        // reset only when neither well end is picked.
        if (!isRowSelected && !isColumnSelected && (null != skyhighGraphDataResponse.getWellOptions() && !skyhighGraphDataResponse.getWellOptions().isEmpty())) {
            if (!isFromWellSelected && !isToWellSelected) {
                row_selector_spinner_tv.setBackgroundResource(R.drawable.solid_gray_dropdown_rect);
                column_selector_spinner_tv.setBackgroundResource(R.drawable.solid_gray_dropdown_rect);
            }
            from_well_selector_spinner_tv.setBackgroundResource(R.drawable.solid_gray_dropdown_rect);
            from_selection_spinner_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    row_selection_options_ll.setVisibility(View.GONE);
                    column_selection_options_ll.setVisibility(View.GONE);
                    from_well_selection_options_ll.setVisibility(View.VISIBLE);
                    to_well_selection_options_ll.setVisibility(View.GONE);
                    // Uses the well options of the response captured when this listener was
                    // registered. Each response registers the listener again, so this is the
                    // latest list.
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), R.layout.skyhigh_spinner_list_item, skyhighGraphDataResponse.getWellOptions());
                    from_well_selection_options_listview.setAdapter(arrayAdapter);
                }
            });

            to_selection_spinner_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    row_selection_options_ll.setVisibility(View.GONE);
                    column_selection_options_ll.setVisibility(View.GONE);
                    from_well_selection_options_ll.setVisibility(View.GONE);
                    to_well_selection_options_ll.setVisibility(View.VISIBLE);
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), R.layout.skyhigh_spinner_list_item, skyhighGraphDataResponse.getWellOptions());
                    to_well_selection_options_listview.setAdapter(arrayAdapter);
                }
            });

        } else {
            // Greys out and disables the from/to pickers while rows or columns are chosen, or when
            // the response offers no wells.
            to_well_selector_spinner_tv.setBackgroundResource(R.drawable.solid_gray_disabled_dropdown_rect);
            from_well_selector_spinner_tv.setBackgroundResource(R.drawable.solid_gray_disabled_dropdown_rect);
            to_selection_spinner_rl.setClickable(false);
            from_selection_spinner_rl.setClickable(false);
        }
    }

    /**
     * Turns row and column choices into well names. The lists passed in are the fields themselves,
     * so the "" and null entries are removed from the fields in place. With only rows, each row is
     * paired with every column option: rows [A, B] and column options [1, 2] give A1, A2, B1, B2.
     * With only columns, every row option is paired with each column. With both, the result is the
     * cross product grouped by column: rows [A] and columns [3, 4] give A3, A4.
     */
    private List<String> getFilteredWellsForRowColumnSelection(List<String> selectedRows, List<String> selectedColumns) {
        selectedRows.removeAll(Arrays.asList("", null));
        selectedColumns.removeAll(Arrays.asList("", null));
        List<String> wellsToReturn = new ArrayList<>();

        if (selectedColumns.isEmpty()) {
            for (String selectedRow : selectedRows) {
                for (String option : skyhighGraphDataResponseInFragment.getColumnOptions()) {
                    wellsToReturn.add(selectedRow + option);
                }
            }
        } else {
            for (String selectedColumn : selectedColumns) {
                if (selectedRows.isEmpty()) {
                    for (String option : skyhighGraphDataResponseInFragment.getRowOptions()) {
                        wellsToReturn.add(option + selectedColumn);
                    }
                } else {
                    for (String selectedRow : selectedRows) {
                        wellsToReturn.add(selectedRow + selectedColumn);
                    }
                }
            }
        }
        return wellsToReturn;
    }

    /**
     * Multiplies by density and adds 0.5 before truncating, so the result rounds to the nearest
     * pixel. For example, 1 dp at density 2.625 gives 3.125, truncated to 3.
     */
    private int getPixelFromSizeInDP(int size) {
        Resources r = getResources();
        float px = size * (r.getDisplayMetrics().density);
        return (int) (px + 0.5f);
    }


    /**
     * This is registered only when the filter layout is used, since every filter view is null
     * otherwise. Any tap first closes all option panels and commits the row and column selections;
     * the filter buttons act only once onResponse has stored a response.
     */
    @Override
    public void onClick(View v) {
        to_well_selection_options_ll.setVisibility(View.GONE);
        from_well_selection_options_ll.setVisibility(View.GONE);
        row_selection_options_ll.setVisibility(View.GONE);
        column_selection_options_ll.setVisibility(View.GONE);
        // Commits what the adapters put into selectedRows and selectedColumns, updating labels and
        // flags before the apply check below reads them.
        handleRowSelectorForClicks();
        handleColumnSelectorForClicks();
        // The buttons act only when a response is stored and it offers either wells or both rows
        // and columns.
        if (null != skyhighGraphDataResponseInFragment && ((null != skyhighGraphDataResponseInFragment.getWellOptions() && !(skyhighGraphDataResponseInFragment.getWellOptions().isEmpty())) || (null != skyhighGraphDataResponseInFragment.getRowOptions() && !(skyhighGraphDataResponseInFragment.getRowOptions().isEmpty()) && null != skyhighGraphDataResponseInFragment.getColumnOptions() && !(skyhighGraphDataResponseInFragment.getColumnOptions().isEmpty())))) {
            if (v.getId() == R.id.filterApplyButton) {
                // When both well ends are picked, the range takes precedence over any row or
                // column choice.
                if (isToWellSelected && isFromWellSelected) {
                    selectedWells = getFilteredWellsForRangeSelection(fromWell, toWell);
                    applyFilter(selectedWells);
                } else if (isRowSelected || isColumnSelected) {
                    selectedWells = getFilteredWellsForRowColumnSelection(selectedRows, selectedColumns);
                    applyFilter(selectedWells);
                }
            } else if (v.getId() == R.id.resetWellSelectionButton) {
                // Reset clears every selection and rebuilds the item lists from scratch. It
                // redraws the unfiltered stored response, restores "Tap Here" labels, and
                // re-enables all four spinners while disabling both buttons.
                selectedWells.clear();
                selectedRows.clear();
                selectedColumns.clear();
                multiSelectFilterItemsRow = getFilterItemList(skyhighGraphDataResponseInFragment.getRowOptions());
                multiSelectFilterItemsColumn = getFilterItemList(skyhighGraphDataResponseInFragment.getColumnOptions());
                populateGraph(skyhighGraphDataResponseInFragment);
                from_well_selector_spinner_tv.setText("Tap Here");
                to_well_selector_spinner_tv.setText("Tap Here");
                row_selector_spinner_tv.setText("Tap Here");
                column_selector_spinner_tv.setText("Tap Here");
                filterApplyButton.setBackgroundResource(R.drawable.solid_dark_gray_button_rect);
                filterApplyButton.setClickable(false);
                resetWellSelectionButton.setBackgroundResource(R.drawable.solid_dark_gray_button_rect);
                resetWellSelectionButton.setClickable(false);
                isToWellSelected = false;
                isFromWellSelected = false;
                isRowSelected = false;
                isColumnSelected = false;
                row_selector_spinner_tv.setBackgroundResource(R.drawable.solid_gray_dropdown_rect);
                column_selector_spinner_tv.setBackgroundResource(R.drawable.solid_gray_dropdown_rect);
                from_well_selector_spinner_tv.setBackgroundResource(R.drawable.solid_gray_dropdown_rect);
                to_well_selector_spinner_tv.setBackgroundResource(R.drawable.solid_gray_dropdown_rect);
                row_selection_spinner_rl.setClickable(true);
                column_selection_spinner_rl.setClickable(true);
                from_selection_spinner_rl.setClickable(true);
                to_selection_spinner_rl.setClickable(true);
            }
            // Covers the user unticking every row and column and then tapping elsewhere. With
            // nothing selected, all spinners are enabled again and Apply is disabled.
            if (selectedRows.isEmpty() && selectedColumns.isEmpty() && !isFromWellSelected && !isToWellSelected) {
                row_selector_spinner_tv.setBackgroundResource(R.drawable.solid_gray_dropdown_rect);
                column_selector_spinner_tv.setBackgroundResource(R.drawable.solid_gray_dropdown_rect);
                from_well_selector_spinner_tv.setBackgroundResource(R.drawable.solid_gray_dropdown_rect);
                to_well_selector_spinner_tv.setBackgroundResource(R.drawable.solid_gray_dropdown_rect);
                row_selection_spinner_rl.setClickable(true);
                column_selection_spinner_rl.setClickable(true);
                from_selection_spinner_rl.setClickable(true);
                to_selection_spinner_rl.setClickable(true);
                filterApplyButton.setBackgroundResource(R.drawable.solid_dark_gray_button_rect);
                filterApplyButton.setClickable(false);
            }
        }
    }

    /**
     * Joins the chosen columns with commas, so ["1", "3"] shows as "1,3". It then marks column
     * mode, locks the range pickers and enables Reset and possibly Apply. An empty list only
     * restores the label and clears the flag; re-enabling the other pickers is left to onClick.
     */
    private void handleColumnSelectorForClicks() {
        if (selectedColumns.size() > 0) {
            String string = selectedColumns.get(0);
            for (int i = 1; i <= selectedColumns.size() - 1; i++) {
                string = string + "," + selectedColumns.get(i);
            }
            column_selector_spinner_tv.setText(string);
            isColumnSelected = true;
            from_well_selector_spinner_tv.setBackgroundResource(R.drawable.solid_gray_disabled_dropdown_rect);
            from_selection_spinner_rl.setClickable(false);
            to_well_selector_spinner_tv.setBackgroundResource(R.drawable.solid_gray_disabled_dropdown_rect);
            to_selection_spinner_rl.setClickable(false);
            resetWellSelectionButton.setBackgroundResource(R.drawable.solid_red_button_rect);
            resetWellSelectionButton.setClickable(true);
            activateApplyButton();
        } else {
            column_selector_spinner_tv.setText("Tap Here");
            isColumnSelected = false;
        }
    }

    /**
     * Row counterpart of handleColumnSelectorForClicks, with the same joining, locking and
     * empty-list behavior.
     */
    private void handleRowSelectorForClicks() {
        if (selectedRows.size() > 0) {
            String string = selectedRows.get(0);
            for (int i = 1; i <= selectedRows.size() - 1; i++) {
                string = string + "," + selectedRows.get(i);
            }
            row_selector_spinner_tv.setText(string);
            isRowSelected = true;
            from_well_selector_spinner_tv.setBackgroundResource(R.drawable.solid_gray_disabled_dropdown_rect);
            from_selection_spinner_rl.setClickable(false);
            to_well_selector_spinner_tv.setBackgroundResource(R.drawable.solid_gray_disabled_dropdown_rect);
            to_selection_spinner_rl.setClickable(false);
            resetWellSelectionButton.setBackgroundResource(R.drawable.solid_red_button_rect);
            resetWellSelectionButton.setClickable(true);
            activateApplyButton();
        } else {
            row_selector_spinner_tv.setText("Tap Here");
            isRowSelected = false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The from and to lists use an ArrayAdapter<String>, so their items cast to String. A
        // click in the row or column list matches neither branch and reaches only the reset/apply
        // update below.
        if (parent.getId() == R.id.from_well_selection_options_listview) {
            fromWell = (String) parent.getItemAtPosition(position);
            from_well_selector_spinner_tv.setText(fromWell);
            from_well_selection_options_ll.setVisibility(View.GONE);
            isFromWellSelected = true;
            row_selector_spinner_tv.setBackgroundResource(R.drawable.solid_gray_disabled_dropdown_rect);
            row_selection_spinner_rl.setClickable(false);
            column_selector_spinner_tv.setBackgroundResource(R.drawable.solid_gray_disabled_dropdown_rect);
            column_selection_spinner_rl.setClickable(false);
        } else if (parent.getId() == R.id.to_well_selection_options_listview) {
            toWell = (String) parent.getItemAtPosition(position);
            to_well_selector_spinner_tv.setText(toWell);
            to_well_selection_options_ll.setVisibility(View.GONE);
            isToWellSelected = true;
            row_selector_spinner_tv.setBackgroundResource(R.drawable.solid_gray_disabled_dropdown_rect);
            row_selection_spinner_rl.setClickable(false);
            column_selector_spinner_tv.setBackgroundResource(R.drawable.solid_gray_disabled_dropdown_rect);
            column_selection_spinner_rl.setClickable(false);
        }
        // Any pick makes Reset available. Apply turns on only once activateApplyButton sees a
        // complete mode.
        resetWellSelectionButton.setBackgroundResource(R.drawable.solid_red_button_rect);
        resetWellSelectionButton.setClickable(true);
        activateApplyButton();
    }

    /**
     * Enables Apply when both range ends are set or any row or column is chosen. It never disables
     * Apply; onClick and reset do that.
     */
    private void activateApplyButton() {
        if ((isFromWellSelected && isToWellSelected) || (isRowSelected || isColumnSelected)) {
            filterApplyButton.setBackgroundResource(R.drawable.solid_blue_button_rect);
            filterApplyButton.setClickable(true);
        }
    }

    /**
     * Builds a reduced response that copies only the division count and x range, with graph data
     * limited to the listed wells that have data. Axis labels are not copied, so populateGraph
     * leaves the current label texts unchanged. If no listed well has data, the result is empty
     * and the placeholder chart is drawn.
     */
    private void applyFilter(List<String> filteredWells) {
        Map<String, Object> graphData = skyhighGraphDataResponseInFragment.getGraphData();
        SkyhighGraphDataResponse skyhighGraphDataResponse = new SkyhighGraphDataResponse();
        skyhighGraphDataResponse.setDivisionCount(skyhighGraphDataResponseInFragment.getDivisionCount());
        skyhighGraphDataResponse.setxAxisRangeMax(skyhighGraphDataResponseInFragment.getxAxisRangeMax());
        skyhighGraphDataResponse.setxAxisRangeMin(skyhighGraphDataResponseInFragment.getxAxisRangeMin());
        Map<String, Object> filteredGraphData = new HashMap<>();
        if (null != graphData && !graphData.isEmpty()) {
            for (String string : filteredWells) {
                if (graphData.get(string) != null) {
                    filteredGraphData.put(string, graphData.get(string));
                }
            }
        }
        skyhighGraphDataResponse.setGraphData(filteredGraphData);
        populateGraph(skyhighGraphDataResponse);
    }

    /**
     * Draws one line per graphData entry, keyed by well name, or an invisible placeholder when
     * there is no data.
     */
    private void populateGraph(SkyhighGraphDataResponse skyhighGraphDataResponse) {
        if (null != skyhighGraphDataResponse.getyAxisLabel()) {
            yAxisLabel.setText(skyhighGraphDataResponse.getyAxisLabel());
        }
        if (null != skyhighGraphDataResponse.getxAxisLabel()) {
            xAxisLabel.setText(skyhighGraphDataResponse.getxAxisLabel());
        }

        XAxis xAxis = ledLineGraph.getXAxis();
        xAxis.setLabelCount(skyhighGraphDataResponse.getDivisionCount());
        xAxis.setLabelRotationAngle(-45);
        // Going through String.valueOf lets any numeric type from the response be parsed as a
        // float. For example, 40 becomes "40" and then 40.0f. The value must be non-null and parse
        // as a number.
        xAxis.setAxisMaximum(Float.valueOf(String.valueOf(skyhighGraphDataResponse.getxAxisRangeMax())));
        xAxis.setAxisMinimum(Float.valueOf(String.valueOf(skyhighGraphDataResponse.getxAxisRangeMin())));

        Map<String, Object> graphData = skyhighGraphDataResponse.getGraphData();
        // The legend shows only for 1 to 5 series. Six or more, or none, hide it.
        if (graphData != null && graphData.size() > 0 && graphData.size() <= 5) {
            legend.setEnabled(true);
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
            legend.setForm(Legend.LegendForm.CIRCLE);
            legend.setXEntrySpace(10f);
            legend.setTextColor(Color.parseColor("#FFFFFF"));
            legend.setTextSize(12f);
        } else {
            legend.setEnabled(false);
        }

        ArrayList<ILineDataSet> iLineDataSets = new ArrayList<>();
        if (graphData != null && !graphData.isEmpty()) {
            for (Map.Entry<String, Object> it : graphData.entrySet()) {
                // Each value is an untyped map from the reply. Jackson converts it into a
                // SkyhighGraphData for its points and color.
                SkyhighGraphData skyhighGraphData = objectMapper.convertValue(it.getValue(), SkyhighGraphData.class);
                ArrayList<Entry> values = new ArrayList<>();
                // Walks the points from last to first, so the dataset holds them in the reverse of
                // the reply's order.
                for (int i = skyhighGraphData.getValues().size() - 1; i >= 0; i--) {
                    values.add(new Entry(skyhighGraphData.getValues().get(i).getX().floatValue(), skyhighGraphData.getValues().get(i).getY().floatValue()));
                }
                LineDataSet lineDataSet = new LineDataSet(values, it.getKey());
                // lineColor must be a string Color.parseColor accepts, such as "#RRGGBB";
                // otherwise it throws.
                lineDataSet.setColor(Color.parseColor(skyhighGraphData.getLineColor()));
                lineDataSet.setCircleColor(Color.parseColor(skyhighGraphData.getLineColor()));
                lineDataSet.setDrawValues(false);
                lineDataSet.setLineWidth(1f);
                lineDataSet.setDrawCircles(true);
                lineDataSet.setDrawCircleHole(true);
                lineDataSet.setCircleRadius(4f);
                lineDataSet.setCircleHoleRadius(3f);
                lineDataSet.setCircleColorHole(Color.parseColor("#ffffff"));
                iLineDataSets.add(lineDataSet);
            }
            data = new LineData(iLineDataSets);
            ledLineGraph.setData(data);
            ledLineGraph.invalidate();
            // Resets any pinch zoom so the new data is shown at full range.
            ledLineGraph.zoomOut();
        } else {
            // A single hidden point at (0, 0) keeps the axes drawn, since no-data text is set to
            // empty. The thick x-axis line and hidden left labels set here are undone by
            // setLedLineGraphAttributes, which onResponse calls before each draw.
            ArrayList<Entry> values = new ArrayList<>();
            values.add(new Entry(0, 0));
            LineDataSet lineDataSet = new LineDataSet(values, "dummy");
            lineDataSet.setVisible(false);
            iLineDataSets.add(lineDataSet);
            data = new LineData(iLineDataSets);
            ledLineGraph.setData(data);
            ledLineGraph.invalidate();
            xAxis.setDrawAxisLine(true);
            xAxis.setAxisLineWidth(4f);
            xAxis.setAxisLineColor(Color.parseColor("#2c2c2c"));
            ledLineGraph.getAxisLeft().setDrawLabels(false);
            ledLineGraph.getAxisLeft().setDrawGridLines(false);
        }
    }

    /**
     * Reads the default display's metrics each call, stores them and the height in fields, and
     * returns the height in pixels.
     */
    private int getHeightOfDevice() {
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        return height;
    }

    /**
     * Baseline chart styling. onResponse calls it again before every draw, which undoes the
     * placeholder changes from populateGraph. Tap and drag highlighting are off, double-tap zoom
     * is off, and pinch zoom is capped at 80× on each axis.
     */
    private void setLedLineGraphAttributes() {
        XAxis xAxis = ledLineGraph.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextSize(12f);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        ledLineGraph.setNoDataText("");
        ledLineGraph.setDrawGridBackground(false);
        ledLineGraph.setHighlightPerTapEnabled(false);
        ledLineGraph.setHighlightPerDragEnabled(false);
        ledLineGraph.getDescription().setEnabled(false);
        ledLineGraph.setTouchEnabled(true);
        ledLineGraph.setDragEnabled(true);
        ledLineGraph.setScaleEnabled(true);
        ledLineGraph.setPinchZoom(true);
        ledLineGraph.setDoubleTapToZoomEnabled(false);
        ledLineGraph.getViewPortHandler().setMaximumScaleY(80.f);
        ledLineGraph.getViewPortHandler().setMaximumScaleX(80.f);
        ledLineGraph.setScaleXEnabled(true);
        ledLineGraph.setScaleYEnabled(true);
        ledLineGraph.setAutoScaleMinMaxEnabled(true);
        ledLineGraph.setHorizontalScrollBarEnabled(true);
        ledLineGraph.setVerticalScrollBarEnabled(true);
        ledLineGraph.setGridBackgroundColor(Color.parseColor("#3A3C3C"));
        ledLineGraph.getAxisRight().setEnabled(false);
        ledLineGraph.getAxisRight().setDrawAxisLine(false);
        ledLineGraph.getAxisRight().setDrawLabels(false);
        ledLineGraph.getAxisLeft().setDrawGridLines(true);
        ledLineGraph.getAxisLeft().setGridLineWidth(2f);
        ledLineGraph.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        ledLineGraph.getAxisLeft().setGridColor(Color.parseColor("#2c2c2c"));
        ledLineGraph.getAxisLeft().setEnabled(true);
        ledLineGraph.getAxisLeft().setDrawAxisLine(true);
        ledLineGraph.getAxisLeft().setDrawLabels(true);
        ledLineGraph.getAxisLeft().setAxisLineColor(Color.parseColor("#2c2c2c"));
        ledLineGraph.getAxisLeft().setAxisLineWidth(2f);
        ledLineGraph.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        ledLineGraph.getAxisLeft().setTextSize(12f);
        ledLineGraph.getAxisLeft().setTextColor(Color.WHITE);
    }

    /**
     * All dialog work is handed to the UI thread. An already visible loader has its text replaced
     * instead of opening a second one. Called off the UI thread, runOnUiThread only queues the
     * work, so the returned value may be the previous dialog or null.
     */
    @Override
    public Dialog showICMALoader(final String message) {
        if (this.getActivity() != null) {
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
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
        // Runs on the caller's thread, with no hop to the UI thread.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Same reuse pattern as the loader, but the banner is pinned to the top at full width and can
     * be cancelled by touching outside. Closing it through the drawable or dismissICMAErrorBanner
     * is described in their own comments.
     */
    @Override
    public Dialog showICMAErrorBanner(String message) {
        if (this.getActivity() != null) {
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (errorDialog != null && errorDialog.isShowing()) {
                        TextView tv = (TextView) errorDialog.findViewById(R.id.validation_error_message_tv);
                        tv.setText(message);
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
                        TextView tv = (TextView) errorDialog.findViewById(R.id.validation_error_message_tv);
                        tv.setText(message);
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

    // Dismisses the error banner when the touch lands on the right compound drawable
    private View.OnTouchListener closeButtonListener(final TextView tv) {
        // The layout's message TextView must have a right compound drawable (index 2), or
        // getBounds is called on null. A down press within that drawable's width, left of the
        // right padding, dismisses the banner and consumes the touch; other touches pass through.
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        && tv.getRight() - event.getRawX() - tv.getPaddingRight() <= tv.getCompoundDrawables()[2].getBounds().width()
                        && tv.getRight() - event.getRawX() > tv.getPaddingRight()) {
                    errorDialog.dismiss();
                    return true;
                }
                return false;
            }
        };
    }

    @Override
    public void dismissICMAErrorBanner() {
        if (null != errorDialog && errorDialog.isShowing()) {
            errorDialog.dismiss();
            errorDialog = null;
        }
    }

    @Override
    public void logoutAndPresentLoginScreen() {
        if (this.getActivity() != null) {
            icmaUtil.removeFromPreferences("registeredToken");
            this.getActivity().finish();
            Intent loginIntent = new Intent(this.getActivity(), LoginActivity.class);
            this.getActivity().startActivity(loginIntent);
        }
    }

    /**
     * The host must be a SlidingScreenActivity, or the cast throws. With no activity, the current
     * field value is returned unchanged.
     */
    private DetailInitiationRequest getDialInitiationRequest() {
        SlidingScreenActivity slidingScreenActivity = null;
        if (getActivity() != null) {
            slidingScreenActivity = (SlidingScreenActivity) getActivity();
        }
        if (slidingScreenActivity != null) {
            detailInitiationRequest = slidingScreenActivity.getDialInitialInfo();
        }
        return detailInitiationRequest;
    }

    @Override
    public void onResponse(final SkyhighGraphDataResponse skyhighGraphDataResponse) {
        skyhighGraphDataResponseInFragment = skyhighGraphDataResponse;
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Cancels the previous polling task, including the one started in
                    // onCreateView, so only one task stays scheduled on this timer.
                    if (timerTask != null) {
                        timerTask.cancel();
                    }
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            magApi.getSkyhighGraphData(detailInitiationRequest.getInstrumentType(), detailInitiationRequest.getInstrumentId(), skyhighGraphView, String.valueOf(detailInitiationRequest.getMetadata().get("experimentId")), false);
                        }
                    };
                    if (skyhighGraphDataResponse.isExecuting()) {
                        // The next poll waits pollingInterval seconds and then repeats every 10 s
                        // until the next response replaces it. For example, an interval of 15
                        // gives a 15000 ms first delay.
                        timer.schedule(timerTask, skyhighGraphDataResponse.getPollingInterval() * 1000, 10000);
                        setLedLineGraphAttributes();
                        // Reapplies the stored well selection to the new data, so a poll does not
                        // drop the user's filter.
                        if (!selectedWells.isEmpty() && filterEnabled) {
                            applyFilter(selectedWells);
                        } else {
                            populateGraph(skyhighGraphDataResponse);
                        }
                        if (filterEnabled) {
                            // Drop-down options are refreshed only while the run is executing;
                            // after that they keep their last state.
                            setDropDownOptions(skyhighGraphDataResponse);
                        }
                        // Posting to the chart queues the dismissal behind the current UI work, so
                        // the loader closes after the new data has been handed to the chart.
                        ledLineGraph.post(() -> dismissICMALoader());

                    } else {
                        // When the response is no longer executing, polling stops for good. A
                        // cancelled java.util.Timer can never schedule again; a new one is
                        // created only when the view is created again. The graph is drawn from
                        // this last response and the loader is closed.
                        if (timerTask != null) {
                            timerTask.cancel();
                        }
                        if (timer != null) {
                            timer.cancel();
                        }
                        // The final draw uses the same styling and filter logic as the executing
                        // branch but does not refresh the drop-downs.
                        setLedLineGraphAttributes();
                        if (!selectedWells.isEmpty() && filterEnabled) {
                            applyFilter(selectedWells);
                        } else {
                            populateGraph(skyhighGraphDataResponse);
                        }
                        ledLineGraph.post(() -> dismissICMALoader());
                    }
                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            HashMap<String, String> eventAttributes = new HashMap<>();
            eventAttributes.put("principalId", SlidingScreenActivity.principalId);
            eventAttributes.put("UDID", SlidingScreenActivity.UDID);
            if (SlidingScreenActivity.isPushed) {
                eventAttributes.put("UDIDFromPush", SlidingScreenActivity.UDID);
            }
            eventAttributes.put("InstrumentType", SlidingScreenActivity.instrumentType);
            PostCustomEvent.postEvent("SkyhighGraphScreen", eventAttributes);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the timer and the static task so no poll fires after the view is gone, and closes
        // any visible error banner.
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
            errorDialog = null;
        }
    }
}
