/*
 * Shows an amplification plot as a graph view layered over a grid view, with a horizontal row of
 * sample or target toggle buttons, a Log10/Linear scale button and a filter button. Data arrives
 * in one of three ways: from a raw demo resource, from the presenter's request plus a timer that
 * polls every 10 seconds, or from a response already stored through
 * setAmplificationPlotResponseInfo. Drawing waits until onStart has run and
 * setUserVisibleHint(true) has been received. drawAmpPlot derives the axis steps and the name
 * lists, and addButtonsOnGrid turns those lists into buttons. The filter flow runs through
 * onClick, postData and FilterAsyncTask, which share the selection maps, isSample and
 * isFilterOpen.
 */
package com.brironia.icma_android.ampplot.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.brironia.icma_android.R;
import com.brironia.icma_android.activity.SlidingScreenActivity;
import com.brironia.icma_android.ampplot.presenter.AmpPlotMVPView;
import com.brironia.icma_android.ampplot.presenter.AmpPlotPresenter;
import com.brironia.icma_android.fragment.FilterDialogFragment;
import com.brironia.icma_android.fragment.ProgressDialogAmplificationFragment;
import com.brironia.icma_android.model.AmplificationPlotResponseInfo;
import com.brironia.icma_android.model.DetailInitiationRequest;
import com.brironia.icma_android.model.FilterInfo;
import com.brironia.icma_android.model.Paths;
import com.brironia.icma_android.view.AmpGraphView;
import com.brironia.icma_android.view.AmpGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AmplificationPlotFragment extends Fragment implements View.OnClickListener, AmpPlotMVPView {

    /**
     * Public tag constant for this fragment.
     */
    public static final String AMPLIFICATION_PLOT_FRAG_TAG = "AMPLIFICATION_PLOT_FRAGMENT_TAG";

    ObjectMapper mapper = new ObjectMapper();

    /**
     * Selection state per target name; drawAmpPlot stores it under the "target" key of
     * allFilterSelectionMap.
     */
    Map<String, Boolean> targetSelectionMap = new HashMap<>();

    /**
     * Selection state per sample name; drawAmpPlot stores it under the "sample" key of
     * allFilterSelectionMap.
     */
    Map<String, Boolean> sampleSelectionMap = new HashMap<>();

    /**
     * Filter state keyed by "target" and "sample", each mapping a name to whether its curves are
     * shown; postData can replace the whole map.
     */
    private Map<String, Map<String, Boolean>> allFilterSelectionMap = new HashMap<>();

    /**
     * Colour string for each target, taken from the first path that carried that target, and later
     * passed to Color.parseColor.
     */
    private Map<String, String> targetMapColor = new HashMap<>();

    private Map<String, String> sampleMapColor = new HashMap<>();

    /**
     * Distinct sample names in the order they were first seen in the paths; the filter dialog and
     * the button row both read this list.
     */
    private List<String> allSampleNameList = new ArrayList<>();

    private List<String> allTargetNameList = new ArrayList<>();

    private Button scaleButton;

    private Button filterButton;

    private FilterDialogFragment filterDialogFragment;

    private RelativeLayout.LayoutParams linesLayoutParam;

    private LinearLayout graphLineLayout;

    private AmplificationPlotResponseInfo amplificationPlotResponseInfo;

    private AmpGraphView ampGraphView;

    private AmpPlotPresenter ampPlotPresenter;

    private AmpGridView ampGridView;

    private View v;

    /**
     * Lets FilterAsyncTask reach the button built for a name so it can change the button's
     * visibility and alpha; addButtonsOnGrid fills it.
     */
    private Map<String, LinearLayout> filterNameSingleButtonLayoutMap = new HashMap<>();

    private HorizontalScrollView horizontalScrollView;

    private RelativeLayout gridRelativeLayout;

    private LinearLayout allButtonsLayout;

    private LinearLayout topButtonLayout;

    private LinearLayout y_index_layout;

    private LinearLayout downButtonLayout;

    /**
     * Volatile because FilterAsyncTask reads it on a background thread while postData and onClick
     * write it on the UI thread.
     */
    private volatile boolean isFilterOpen;

    /**
     * True when the plot and button row are grouped by sample, false when they are grouped by
     * target.
     */
    private boolean isSample;

    private DisplayMetrics displaymetrics;

    /**
     * Screen size in pixels, captured in onCreateView and swapped by onConfigurationChanged on
     * rotation; interpX and interpY scale from these values.
     */
    private int width;

    private int height;

    private boolean isDemoMode = false;

    /**
     * Set by onStart; userVisibilityAction draws only when this flag and isVisible are both true.
     */
    private Boolean isStarted = false;

    private Boolean isVisible = false;

    /**
     * The plot starts in log scale; onClick toggles this flag, and it is pushed to both views on
     * each draw.
     */
    private boolean isScaleLog = true;

    private SharedPreferences sharedPreferences;

    private GestureDetector gestureDetector;

    private ScaleGestureDetector mScaleDetector; //pinch scale gesture

    /**
     * Zoom level used by the scroll gesture; a value of 1 means no zoom, and at that level
     * scrolling snaps back to the origin.
     */
    private float mScaleFactor = 1f; //maintain previous scale factor during event capture

    private float oldscaleFactor = 1f;

    /**
     * Accumulated horizontal scroll offset, clamped in onScroll and mirrored into the grid view.
     */
    private float displacementX = 0f;

    private float displacementY = 0f;

    public static String hostname;

    /**
     * Static, so it is shared by every instance; showAmpPlot schedules polling only while it is
     * null.
     */
    public static TimerTask timerTask;

    private Timer timer;

    /**
     * Poll counter, incremented before each poll, so the first poll sends 1.
     */
    private long times;

    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";

    /**
     * Stores the message in the arguments bundle under EXTRA_MESSAGE, so it survives the fragment
     * being recreated.
     */
    public static final AmplificationPlotFragment newInstance(String message) {
        AmplificationPlotFragment f = new AmplificationPlotFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString(EXTRA_MESSAGE, message);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void setAmplificationPlotResponseInfo(AmplificationPlotResponseInfo response) {
        // A response stored here is used by the next showAmpPlot call, which then redraws from it
        // instead of starting a new request.
        amplificationPlotResponseInfo = response;
    }

    @Override
    public void updateSpinnerMessage(String message) {
        // Looks up the dialog through the platform fragment manager under the same tag that
        // showLoadingDialog uses; if no dialog is showing, nothing changes.
        ProgressDialogAmplificationFragment f = (ProgressDialogAmplificationFragment) ((FragmentActivity) getContext()).getFragmentManager().findFragmentByTag("ProgressDialogAmplificationFragment");
        if (f != null) {
            TextView textView = (TextView) f.getView().findViewById(R.id.progressBar1TextView);
            textView.setText(message);
        }
    }

    @Override
    public List<String> getAllTargetNameList() {
        return allTargetNameList;
    }

    @Override
    public List<String> getAllSampleNameList() {
        return allSampleNameList;
    }

    @Override
    public Map<String, Map<String, Boolean>> getAllFilterSelectionMap() {
        return allFilterSelectionMap;
    }

    @Override
    public void onStart() {
        // Visibility can arrive before or after onStart, so each of the two calls the same gate,
        // and whichever comes second triggers the draw.
        super.onStart();
        isStarted = true;
        userVisibilityAction();
    }

    private void userVisibilityAction() {
        //draw amplification plot
        if (isVisible && isStarted) {
            showAmpPlot();
        }
    }

    private void showAmpPlot() {
        // HorizontalScrollView accepts only one direct child, so the previous button row must be
        // removed before addButtonsOnGrid adds a new one.
        if (horizontalScrollView != null) {
            horizontalScrollView.removeAllViews();
        }

        DetailInitiationRequest detailInitiationRequest = ((SlidingScreenActivity) getActivity()).getDialInitialInfo();
        isDemoMode = getActivity().getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE).getBoolean("isDemoMode", false);

        // With no stored response, demo mode draws immediately from the bundled raw resource, and
        // any other mode starts a network request and the polling timer.
        if (amplificationPlotResponseInfo == null) {
            if (isDemoMode) {
                amplificationPlotResponseInfo = ampPlotPresenter.getResponseInfo(getResources().openRawResource(R.raw.ampplot));
                //drawing amplification plot
                drawAmpPlot(amplificationPlotResponseInfo);
                //draw green-blue buttons
                addButtonsOnGrid();
            } else {
                ampPlotPresenter.startAmplificationAsyncTask(detailInitiationRequest);
                // Both checks stop a second timer from being scheduled while the shared static
                // task is still active, for example when visibility is toggled again.
                if (timerTask == null && timer == null) {
                    timer = new Timer();
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the Timer thread, so the presenter receives this call off
                            // the UI thread.
                            times++;
                            ampPlotPresenter.pollAmplificationAsyncTask(detailInitiationRequest, times);
                        }
                    };

                    //wait for 10 seconds to start, then repeat it every 10 seconds
                    timer.schedule(timerTask, 10 * 1000, 10 * 1000);
                }
            }
        } else {
            // A stored response with no paths only disables the scale and filter buttons, leaving
            // the views untouched.
            if (amplificationPlotResponseInfo.getPaths() != null && !amplificationPlotResponseInfo.getPaths().isEmpty()) {
                // The X grid step is one fifth of the cycle count; for example, 40 cycles gives a
                // step of 8.
                ampGraphView.setLinearStepX(amplificationPlotResponseInfo.getNumberOfCycles() / 5);
                ampGridView.setLinearStepX(amplificationPlotResponseInfo.getNumberOfCycles() / 5);
                Double maxValue = findMaxRnValue(amplificationPlotResponseInfo.getPaths());
                Double minValue = findMinRnValue(amplificationPlotResponseInfo.getPaths());

                // The Y range is anchored at zero when every value is positive; for example, a
                // minimum of 0.5 becomes 0, so the axis runs from 0 to the maximum.
                if (minValue > 0) {
                    minValue = 0.0;
                }

                ampGraphView.setMinRnValue(minValue);
                // For max 10 and min -2, the step is (10 + 2) / 5 = 2.4, which matches the spacing
                // of the six axis labels built below.
                ampGraphView.setLinearStepY((float) ((maxValue + Math.abs(minValue)) / 5));
                ampGridView.setLinearStepY((float) ((maxValue + Math.abs(minValue)) / 5));
                List<Double> y_Index_List = new ArrayList<>();

                // Builds six labels from the maximum down to the minimum in equal fifths; for max
                // 10 and min -2 this gives 10, 7.6, 5.2, 2.8, 0.4 and -2, and the reverse puts
                // them in ascending order.
                for (int i = 0; i <= 5; i++) {
                    y_Index_List.add((maxValue - i * ((maxValue - minValue) / 5)));
                }

                Collections.reverse(y_Index_List);
                ampGridView.setyAxisValuesForLinear(y_Index_List);
                ampGraphView.setDrawablePaths(amplificationPlotResponseInfo.getPaths());
                ampGraphView.setIsLogScaled(isScaleLog);
                ampGridView.setIsLogScaled(isScaleLog);
                scaleButton.setText(isScaleLog ? "Log10" : getContext().getResources().getString(R.string.Linear_text));

                // In sample mode, only the samples marked true are drawn; otherwise the target map
                // decides which curves are shown.
                if (allFilterSelectionMap != null && allFilterSelectionMap.get("sample") != null && isSample) {
                    List<String> selectedSampleNameList = new ArrayList<>();
                    for (String name : allSampleNameList) {
                        // The Boolean is unboxed here, so every listed name needs an entry in the
                        // map or this line throws.
                        if (allFilterSelectionMap.get("sample").get(name)) {
                            selectedSampleNameList.add(name);
                        }
                    }

                    ampGraphView.setTargetList(null);
                    ampGraphView.setSampleList(selectedSampleNameList);
                } else {
                    List<String> selectedTargetNameList = new ArrayList<>();

                    for (String name : allTargetNameList) {
                        if (allFilterSelectionMap.get("target").get(name)) {
                            selectedTargetNameList.add(name);
                        }
                    }

                    ampGraphView.setTargetList(selectedTargetNameList);
                    ampGraphView.setSampleList(null);
                }

                ampGraphView.invalidate();
                ampGridView.invalidate();

                // Rebuilds the button row, which the earlier removeAllViews cleared.
                addButtonsOnGrid();
            } else {
                //disable filtering and scaling option
                scaleButton.setClickable(false);
                filterButton.setClickable(false);
            }

        }
    }

    // the method will be invoked in current process to make this fragment visible to user
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only the true case is handled; receiving false leaves isVisible unchanged.
        if (isVisibleToUser) {
            isVisible = isVisibleToUser;
            userVisibilityAction();

            // Sends the screen-view analytics event with the identifiers held as static fields on
            // SlidingScreenActivity, and adds the push identifier only when the screen was opened
            // from a push.
            HashMap<String, String> myMap = new HashMap<>();
            myMap.put("principalId", SlidingScreenActivity.principalId);
            myMap.put("UDID", SlidingScreenActivity.UDID);
            new SlidingScreenActivity();
            if(SlidingScreenActivity.isPushed) {
                myMap.put("UDIDFromPush", SlidingScreenActivity.UDID);
            }
            myMap.put("InstrumentType", SlidingScreenActivity.instrumentType);
            ampPlotPresenter.sendAWSAnalytics(myMap, "AmpPlotScreen");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_plot_amplification, container, false);
        // The presenter is created here, so any call that uses it before onCreateView would find
        // it null.
        ampPlotPresenter = new AmpPlotPresenter(this, getContext());
        displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;

        ampGridView = (AmpGridView) v.findViewById(R.id.ampGrid);
        ampGraphView = (AmpGraphView) v.findViewById(R.id.ampGraph);
        // Both detectors are handed to the graph view, which feeds them its touch events; the
        // listeners below then update this fragment's zoom and scroll state.
        ampGraphView.setmScaleDetector(new ScaleGestureDetector(getContext(), new pinchScaleListener()));
        ampGraphView.setGestureDetector(new GestureDetector(getContext(), new scrollGestureListener()));

        //scaling button declaration
        scaleButton = (Button) v.findViewById(R.id.ampScaleButton);
        scaleButton.setOnClickListener(this);

        //filter button declaration
        filterButton = (Button) v.findViewById(R.id.ampFilterButton);
        filterButton.setOnClickListener(this);

        //lines layout
        graphLineLayout = (LinearLayout) v.findViewById(R.id.graph_lines_layout);
        linesLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Margins are derived from twelfths of the screen; on a 1080x1920 portrait screen,
        // interpX(2) is 180 and interpY(11) is 1920 - 1760 = 160.
        linesLayoutParam.setMargins((int) interpX(2), (int) interpY(11), 0, (int) interpY(11));

        gridRelativeLayout = (RelativeLayout) v.findViewById(R.id.ampOuterRelativeLayout);
        topButtonLayout = (LinearLayout) v.findViewById(R.id.topButtonsLayout);
        allButtonsLayout = (LinearLayout) v.findViewById(R.id.ampAllButtonsLayout);

        //scrollview initialisation
        horizontalScrollView = (HorizontalScrollView) v.findViewById(R.id.ampScroll);

        //space between axisIndex and grid
        int grid_Top_Padding = (int) getResources().getDimension(R.dimen.grid_top_padding);
        int all_buttons_layout_left_adjustment = (int) getResources().getDimension(R.dimen.all_buttons_layout_left_adjustment);
        gridRelativeLayout.setPadding(0, 0, grid_Top_Padding, 0);

        //space between all buttons layout and left corner of background view and length of left button
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            filterButton.setVisibility(View.VISIBLE);
            horizontalScrollView.setVisibility(View.VISIBLE);
            ampGridView.setX_AxisIndexHeightAdjustment((int) getResources().getDimension(R.dimen.x_axis_index_height_adjustment_portrait));
            // The left padding is two twelfths of the width minus a dimension adjustment; for a
            // width of 1080 that is 180 minus the adjustment.
            allButtonsLayout.setPadding((((width / 12) * 2) - all_buttons_layout_left_adjustment), 0, 0, ((height / 12) - grid_Top_Padding));
            topButtonLayout.setPadding((width / 16), height / 12, 0, 0);
            graphLineLayout.setLayoutParams(linesLayoutParam);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            filterButton.setVisibility(View.GONE);
            horizontalScrollView.setVisibility(View.GONE);
            ampGridView.setX_AxisIndexHeightAdjustment((int) getResources().getDimension(R.dimen.x_axis_index_height_adjustment_landscape));
            // In landscape the left padding is based on height instead of width, so it keeps the
            // same proportion of the shorter side.
            allButtonsLayout.setPadding((((height / 12) * 2) - all_buttons_layout_left_adjustment), 0, 0, ((height / 12) - grid_Top_Padding));
            topButtonLayout.setPadding((int) interpX(1), height / 12, 0, 0);
            graphLineLayout.setLayoutParams(linesLayoutParam);
        }
        return v;
    }

    /**
     * Replaces the filter state; clearing isFilterOpen here is what releases the waiting loop in
     * FilterAsyncTask.
     */
    public void postData(FilterInfo info) {
        isSample = info.getIsSample();
        isFilterOpen = info.getIsFilterOpen();

        // A null map keeps the current selections instead of dropping them.
        if (info.getFilterTypeAndStatusMap() != null) {
            allFilterSelectionMap = info.getFilterTypeAndStatusMap();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ampFilterButton:
                // The dialog receives a snapshot of the current grouping, selection map and name
                // lists through a serialisable FilterInfo.
                FilterInfo info = new FilterInfo();
                info.setIsSample(isSample);
                info.setFilterTypeAndStatusMap(allFilterSelectionMap);
                info.setAllSampleNames(allSampleNameList);
                info.setAllTargetNames(allTargetNameList);

                // An existing dialog with this tag is reused, which keeps a second copy from being
                // shown on a quick double tap.
                filterDialogFragment = (FilterDialogFragment) getActivity().getSupportFragmentManager()
                        .findFragmentByTag("FilterDialogFragment");
                if (filterDialogFragment == null) {
                    filterDialogFragment = new FilterDialogFragment();
                    filterDialogFragment.setCancelable(true);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("currentFilters", info);
                    filterDialogFragment.setArguments(bundle);

                    // Request code 1 marks this fragment as the dialog's target fragment.
                    filterDialogFragment.setTargetFragment(this, 1);

                    filterDialogFragment.show(getActivity().getSupportFragmentManager()
                            .beginTransaction(), "FilterDialogFragment");

                    info.setIsFilterOpen(true);
                    // This flag must be set before FilterAsyncTask starts, or the task would see
                    // false, finish at once and reapply the old selection.
                    isFilterOpen = true;
                }
                // The task is started whether or not a new dialog was created, so the button row
                // is refreshed once the flag clears.
                new FilterAsyncTask().execute(filterDialogFragment);

                break;
            case R.id.ampScaleButton:

                // The scale mode is read from the button's current label, compared
                // case-insensitively, and the label is then switched to the other mode.
                if (scaleButton.getText().toString().equalsIgnoreCase("Log10")) {
                    scaleButton.setText(getContext().getResources().getString(R.string.Linear_text));
                    isScaleLog = false;
                } else {
                    scaleButton.setText("Log10");
                    isScaleLog = true;
                }

                // Switching scale resets zoom to 1 and both offsets to zero, because offsets
                // measured on one scale do not map onto the other.
                mScaleFactor = 1.0f; //reset the scale of grid view to normal
                ampGridView.setZoomFactor(1.0f);
                ampGraphView.setmScaleFactor(1.0f);

                ampGraphView.setIsLogScaled(isScaleLog);
                ampGridView.setIsLogScaled(isScaleLog);
                displacementY = 0f;
                displacementX = 0f;

                ampGridView.setDisplacementY(displacementY);
                ampGridView.setDisplacementX(displacementX);
                // Both views are scrolled back to the origin so that their visible regions stay
                // aligned with the zero displacement.
                ampGraphView.scrollTo(0, 0);
                ampGridView.scrollTo(0, 0);
                ampGraphView.invalidate();
                ampGridView.invalidate();

                break;
        }
    }

    @Override
    public void drawAmpPlot(final AmplificationPlotResponseInfo response) {

        // Draws only while attached to an activity and when at least one path exists; otherwise
        // the call has no effect.
        if (getActivity() != null && response.getPaths() != null && !response.getPaths().isEmpty()) {
            ampGraphView.setLinearStepX(response.getNumberOfCycles() / 5);
            ampGridView.setLinearStepX(response.getNumberOfCycles() / 5);
            Double maxValue = findMaxRnValue(response.getPaths());
            Double minValue = findMinRnValue(response.getPaths());
            if (minValue > 0) {
                minValue = 0.0;
            }

            ampGraphView.setMinRnValue(minValue);

            ampGraphView.setLinearStepY((float) ((maxValue + Math.abs(minValue)) / 5));
            ampGridView.setLinearStepY((float) ((maxValue + Math.abs(minValue)) / 5));
            List<Double> y_Index_List = new ArrayList<>();

            for (int i = 0; i <= 5; i++) {
                y_Index_List.add((maxValue - i * ((maxValue - minValue) / 5)));
            }

            Collections.reverse(y_Index_List);
            ampGridView.setyAxisValuesForLinear(y_Index_List);

            //setting up the arrayList which hold all data points and current values to be displayed and it's scale factor
            ampGraphView.setDrawablePaths(response.getPaths());
            ampGraphView.setIsLogScaled(isScaleLog);
            ampGridView.setIsLogScaled(isScaleLog);

            //holds the initial filtered list for showing selected samples initially
            for (Paths pt : response.getPaths()) {
                if (!allSampleNameList.contains(pt.getSampleName())) {
                    // A newly seen name starts as selected; for example, a poll that adds sample C
                    // marks C as selected, while an earlier A set to false stays false.
                    sampleSelectionMap.put(pt.getSampleName(), true);
                    allSampleNameList.add(pt.getSampleName());
                    sampleMapColor.put(pt.getSampleName(), pt.getSampleColor());
                }

                if (!allTargetNameList.contains(pt.getTargetName())) {
                    targetSelectionMap.put(pt.getTargetName(), true);
                    allTargetNameList.add(pt.getTargetName());
                    targetMapColor.put(pt.getTargetName(), pt.getTargetColor());
                }
            }

            allFilterSelectionMap.put("target", targetSelectionMap);
            allFilterSelectionMap.put("sample", sampleSelectionMap);

            // New names start selected, so at first every sample (or target) shows; a poll keeps
            // the filter's choice.
            List<String> shownNames = new ArrayList<>();
            // The loop and lookup key follow the same isSample flag, so the names and the map
            // always come from the same group.
            for (String name : isSample ? allSampleNameList : allTargetNameList) {
                if (allFilterSelectionMap.get(isSample ? "sample" : "target").get(name)) {
                    shownNames.add(name);
                }
            }
            if (isSample) {
                ampGraphView.setTargetList(null);
                ampGraphView.setSampleList(shownNames);
            } else {
                ampGraphView.setTargetList(shownNames);
                ampGraphView.setSampleList(null);
            }

            Log.d("Jordan", "populating graph array::::::::");

            ampGraphView.invalidate();
            ampGridView.invalidate();
            // Log scaling is applied to both views once more after invalidation, repeating the
            // values already set above.
            ampGraphView.setIsLogScaled(isScaleLog);
            ampGridView.setIsLogScaled(isScaleLog);
       }
    }

    @Override
    public void setAmpGraphViewSampleList(List<String> list) {
        ampGraphView.setSampleList(list);
    }

    @Override
    public void setAmpGraphViewTargetList(List<String> list) {
        ampGraphView.setTargetList(list);
    }

    @Override
    public void invalidateAmpGraphView() {
        ampGraphView.invalidate();
    }

    /**
     * Builds a fresh horizontal row holding one button per sample and one per target, with only
     * the current group visible, and registers each button in filterNameSingleButtonLayoutMap.
     */
    @Override
    public void addButtonsOnGrid() {

        if (getActivity() != null) {

            downButtonLayout = new LinearLayout(getActivity());
            LinearLayout.LayoutParams parameters = null;
            LinearLayout.LayoutParams textViewLayoutParam = null;
            LinearLayout.LayoutParams colourViewLayoutParam = null;
            int padding = 0;
            int colorHeight = 0;

            // Each button is one third of the width and one eleventh of the height; on a 1080x1920
            // portrait screen that is 360x174, with side padding 36 and vertical padding 174 / 8 =
            // 21.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                padding = width / 3 / 10;
                colorHeight = height / 11 / 8;
                parameters = new LinearLayout.LayoutParams(width / 3, height / 11);
                colourViewLayoutParam = new LinearLayout.LayoutParams(width / 3, (int) getResources().getDimension(R.dimen.lowerButtonColourHeight));
                colourViewLayoutParam = new LinearLayout.LayoutParams(width / 3, 0);
                textViewLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                // Both children have zero height with weights 85 and 15, so the colour strip takes
                // 15% of the button height and the label takes 85%.
                textViewLayoutParam.weight = 85.0f;
                colourViewLayoutParam.weight = 15.0f;

            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                padding = height / 3 / 10;
                colorHeight = width / 11 / 8;
                parameters = new LinearLayout.LayoutParams(height / 3, width / 11);
                colourViewLayoutParam = new LinearLayout.LayoutParams(height / 3, (int) getResources().getDimension(R.dimen.lowerButtonColourHeight));
                textViewLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                colourViewLayoutParam = new LinearLayout.LayoutParams(width / 3, 0);
                textViewLayoutParam.weight = 85.0f;
                colourViewLayoutParam.weight = 15.0f;
            }

            // The label is synced to isScaleLog here because the row can be rebuilt after the
            // scale has been toggled.
            if(isScaleLog){
                scaleButton.setText("Log10");
            } else {
                scaleButton.setText(getContext().getResources().getString(R.string.Linear_text));
            }

            for (final String sampleName : allSampleNameList) {

                DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

                final LinearLayout singleButtonLayout = new LinearLayout(getActivity());
                singleButtonLayout.setClickable(true);
                // The presenter supplies the click handler, which receives the button and its
                // sample name.
                singleButtonLayout.setOnClickListener(ampPlotPresenter.handleSampleOnClickListener(singleButtonLayout, sampleName));

                // Selected names are fully opaque and unselected names are drawn at 35% alpha; a
                // missing "sample" map also gives 35%.
                if (allFilterSelectionMap != null && allFilterSelectionMap.get("sample") != null && allFilterSelectionMap.get("sample").get(sampleName)) {
                    singleButtonLayout.setAlpha(1.0f);
                } else {
                    singleButtonLayout.setAlpha(0.35f);
                }

                singleButtonLayout.setLayoutParams(parameters);
                singleButtonLayout.setBackgroundResource(R.drawable.amp_scroll_button_background);
                singleButtonLayout.setOrientation(LinearLayout.VERTICAL);
                singleButtonLayout.setPadding(padding, colorHeight, padding, colorHeight);

                ImageView colorView = new ImageView(getActivity());
                colorView.setLayoutParams(colourViewLayoutParam);
                colorView.setPadding(0, 0, 0, colorHeight);

                // Samples without a colour keep the default background; targets, below, are parsed
                // without a null check.
                if (sampleMapColor.get(sampleName) != null) {
                    colorView.setBackgroundColor(Color.parseColor(sampleMapColor.get(sampleName)));
                }

                TextView textView = new TextView(getActivity());
                textView.setLayoutParams(textViewLayoutParam);
                textView.setPadding(0, 0, 0, 0);
                textView.setText(sampleName);
                textView.setGravity(Gravity.CENTER);
                // The pixel dimension is divided by density so that setTextSize receives a
                // scaled-pixel value; for example, 24 px at density 2.0 becomes 12.
                float textSize = getResources().getDimensionPixelOffset(R.dimen.ampplot_grid_bootom_button_text_size) / metrics.density;
                textView.setTextSize(textSize);
                textView.setTextColor(Color.WHITE);

                singleButtonLayout.addView(colorView);
                singleButtonLayout.addView(textView);
                downButtonLayout.addView(singleButtonLayout);
                // Sample buttons start hidden and are shown only in sample mode, so only one group
                // is ever visible in the row.
                singleButtonLayout.setVisibility(View.GONE);

                filterNameSingleButtonLayoutMap.put(sampleName, singleButtonLayout);
                if (isSample) {
                    singleButtonLayout.setVisibility(View.VISIBLE);
                }
            }

            for (final String targetName : allTargetNameList) {

                final LinearLayout singleButtonLayout = new LinearLayout(getActivity());
                singleButtonLayout.setClickable(true);
                singleButtonLayout.setOnClickListener(ampPlotPresenter.handleTargetOnlickListener(singleButtonLayout, targetName));

                if (allFilterSelectionMap != null && allFilterSelectionMap.get("target") != null && allFilterSelectionMap.get("target").get(targetName)) {
                    singleButtonLayout.setAlpha(1.0f);
                } else {
                    singleButtonLayout.setAlpha(0.35f);
                }

                singleButtonLayout.setLayoutParams(parameters);
                singleButtonLayout.setBackgroundResource(R.drawable.amp_scroll_button_background);
                singleButtonLayout.setOrientation(LinearLayout.VERTICAL);
                singleButtonLayout.setPadding(padding, colorHeight, padding, colorHeight);

                ImageView colorView = new ImageView(getActivity());
                colorView.setLayoutParams(colourViewLayoutParam);
                colorView.setPadding(0, 0, 0, colorHeight);
                // Color.parseColor throws on a null or malformed string, so every target name
                // needs a valid colour in targetMapColor.
                colorView.setBackgroundColor(Color.parseColor(targetMapColor.get(targetName)));

                TextView textView = new TextView(getActivity());
                textView.setLayoutParams(textViewLayoutParam);
                textView.setPadding(0, 0, 0, 0);
                textView.setText(targetName);
                textView.setGravity(Gravity.CENTER);

                float textSize = getResources().getDimensionPixelSize(R.dimen.ampplot_grid_bootom_button_text_size) / displaymetrics.density;
                textView.setTextSize(textSize);

                textView.setTextColor(Color.WHITE);

                singleButtonLayout.addView(colorView);
                singleButtonLayout.addView(textView);
                downButtonLayout.addView(singleButtonLayout);
                // Target buttons are the mirror image of sample buttons: visible by default and
                // hidden only in sample mode.
                singleButtonLayout.setVisibility(View.VISIBLE);
                if (isSample) {
                    singleButtonLayout.setVisibility(View.GONE);
                }

                filterNameSingleButtonLayoutMap.put(targetName, singleButtonLayout);
            }

            // With no names in either group there is nothing to filter or rescale, so both buttons
            // are made non-clickable.
            if ((allSampleNameList == null || allSampleNameList.isEmpty()) && (allTargetNameList == null || allTargetNameList.isEmpty())) {
                //disable filtering and scaling option
                scaleButton.setClickable(false);
                filterButton.setClickable(false);
            }

            // This is the only child of the scroll view, which showAmpPlot clears before each
            // rebuild.
            horizontalScrollView.addView(downButtonLayout);

            //space between axisIndex and grid
            int grid_Top_Padding = (int) getResources().getDimension(R.dimen.grid_top_padding);
            int all_buttons_layout_left_adjustment = (int) getResources().getDimension(R.dimen.all_buttons_layout_left_adjustment);
            gridRelativeLayout.setPadding(0, 0, grid_Top_Padding, 0);

            //space between all buttons layout and left corner of background view and length of left button
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                allButtonsLayout.setPadding((((width / 12) * 2) - all_buttons_layout_left_adjustment), 0, 0, ((height / 12) - grid_Top_Padding));
                topButtonLayout.setPadding((width / 16), height / 12, 0, 0);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // The bottom padding in landscape uses width / 12, while onCreateView uses height
                // / 12 for the same value.
                allButtonsLayout.setPadding((((height / 12) * 2) - all_buttons_layout_left_adjustment), 0, 0, ((width / 12) - grid_Top_Padding));
                topButtonLayout.setPadding((int) interpX(1), height / 12, 0, 0);
            }
        }
    }

    /**
     * Takes the largest value in each path and then the largest of those; for paths [1, 5] and
     * [-2, 3] this gives 5. It returns 0.0 when the list is null or every path is null or empty.
     */
    private Double findMaxRnValue(List<Paths> pathList) {
        if (pathList != null) {
            List<Double> perPathMax = new ArrayList<>();
            for (Paths path : pathList) {
                if (path.getRnValues() != null && !path.getRnValues().isEmpty()) {
                    perPathMax.add(Collections.max(path.getRnValues()));
                }
            }
            if (!perPathMax.isEmpty()) {
                Double maxOfAllPaths = Collections.max(perPathMax);
                return maxOfAllPaths;
            }
        }
        return 0.0;
    }

    /**
     * The mirror of findMaxRnValue: for paths [1, 5] and [-2, 3] it returns -2, and 0.0 when no
     * path has values.
     */
    private Double findMinRnValue(List<Paths> pathList) {
        if (pathList != null) {
            List<Double> perPathMin = new ArrayList<>();
            for (Paths path : pathList) {
                if (path.getRnValues() != null && !path.getRnValues().isEmpty()) {
                    perPathMin.add(Collections.min(path.getRnValues()));
                }
            }
            if (!perPathMin.isEmpty()) {
                Double minOfAllPaths = Collections.min(perPathMin);
                return minOfAllPaths;
            }

        }
        return 0.0;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-fetches the top button layout from the stored root view before its padding is
        // changed.
        topButtonLayout = (LinearLayout) v.findViewById(R.id.topButtonsLayout);

        //space between all buttons layout and left corner of background view and length of left button
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            filterButton.setVisibility(View.VISIBLE);
            horizontalScrollView.setVisibility(View.VISIBLE);
            // width and height were captured in the old orientation, so they are swapped before
            // interpX and interpY are used for the new layout.
            int temp = height;
            height = width;
            width = temp;
            topButtonLayout.setPadding((width / 16), height / 12, 0, 0);
            ampGridView.setX_AxisIndexHeightAdjustment((int) getResources().getDimension(R.dimen.x_axis_index_height_adjustment_landscape));
            // Margins are recomputed from the swapped size; for a new height of 1080, interpY(11)
            // is 1080 - 990 = 90.
            linesLayoutParam.setMargins((int) interpX(2), (int) interpY(11), 0, (int) interpY(11));

            graphLineLayout.setLayoutParams(linesLayoutParam);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            filterButton.setVisibility(View.GONE);
            horizontalScrollView.setVisibility(View.GONE);
            int temp = height;
            height = width;
            width = temp;
            topButtonLayout.setPadding((int) interpX(1), height / 12, 0, 0);
            ampGridView.setX_AxisIndexHeightAdjustment((int) getResources().getDimension(R.dimen.x_axis_index_height_adjustment_landscape));
            linesLayoutParam.setMargins((int) interpX(2), (int) interpY(11), 0, (int) interpY(11));

            graphLineLayout.setLayoutParams(linesLayoutParam);
        }
    }

    @Override
    public void showLoadingDialog() {
        ProgressDialogAmplificationFragment dialogFragment = new ProgressDialogAmplificationFragment();
        // Not cancelable, so the user cannot dismiss it while data loads; it is added to the
        // platform fragment manager under the tag the lookups use.
        dialogFragment.setCancelable(false);

        dialogFragment.show(getActivity().getFragmentManager()
                .beginTransaction(), "ProgressDialogAmplificationFragment");
    }

    @Override
    public void hideLoadingDialog() {
        // Finds the dialog by the same tag; if none is showing, the method returns without
        // sleeping.
        final ProgressDialogAmplificationFragment dialogFragment = (ProgressDialogAmplificationFragment) getActivity().getFragmentManager()
                .findFragmentByTag("ProgressDialogAmplificationFragment");
        if (dialogFragment != null) {
            try {
                // Blocks the calling thread for 2000 ms before the dismissal is posted, so the
                // dialog stays up at least that long after this call.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                Log.d("Amplification Plot", "Some error occurred");
            }
            if (getActivity() != null) {
                // The dismiss is posted to the UI thread, which makes this method callable from a
                // background thread; dismissAllowingStateLoss also works after the activity's
                // state has been saved.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialogFragment.dismissAllowingStateLoss();
                    }
                });
            }
        }
    }

    /**
     * Returns the given number of twelfths of the width; for a width of 1080, interpX(10) is 900.
     */
    private float interpX(double percent) {
        return (float) (width * (percent / 12.0));
    }

    /**
     * Returns the height minus the given number of twelfths of it, which is the remaining
     * fraction; for a height of 1920, interpY(11) is 160.
     */
    private float interpY(double percent) {
        return (float) (height + (-height * (percent / 12.0)));
    }

    @Override
    public void setFilterButtonClickable(Boolean b) {
        scaleButton.setClickable(b);
    }

    @Override
    public void setScaleButtonClickable(Boolean b) {
        filterButton.setClickable(b);
    }

    /**
     * Feeds the pinch detector given to the graph view.
     */
    private class pinchScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true from onScaleBegin lets the detector go on to deliver onScale events
            // for this gesture.
            super.onScaleBegin(detector);
            return true;
        }

        // pinch zoom is disabled
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            return false;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
        }
    }

    /**
     * Snaps a zoom factor to the steps 1.5, 2 and 2.5 for log scale; for example, 1.3 gives 1.5,
     * 1.8 gives 2, 2.4 gives 2.5, and exactly 1 gives 1. Any other value above 2.5 or at or below
     * 1 gives 2.5.
     */
    private float getZoomFactorForLogScale(float mScaleFactor) {
        float zoomFactor = 1.0f;
        if (mScaleFactor <= 2.5 && mScaleFactor > 1.0f) {

            int scaleFactorIntegerPart = (int) mScaleFactor;
            float scaleFactorDecimalPart = mScaleFactor - scaleFactorIntegerPart;
            // The half point rounds down to .5; for example, 2.5 has a decimal part of 0.5, which
            // is not above 0.5, so it gives 2.5.
            if (scaleFactorDecimalPart > 0.5)
                zoomFactor = scaleFactorIntegerPart + 1;
            else {
                zoomFactor = scaleFactorIntegerPart + 0.5f;
            }
        } else if (mScaleFactor != 1f) {
            zoomFactor = 2.5f;
        }
        return zoomFactor;
    }

    private class scrollGestureListener extends GestureDetector.SimpleOnGestureListener {


        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Log.i("onScroll", "before:distanceX = " + distanceX + ", distanceY = " + distanceY);
            Log.i("onScroll", "after:current ScrollX=" + ampGraphView.getScrollX() + ", ScrollY=" + ampGraphView.getScrollY());

            // Panning is allowed only while zoomed; at a scale of 1 both views are pinned to the
            // origin and the offsets are cleared.
            if (mScaleFactor > 1f) {

                displacementX += distanceX;
                displacementY += distanceY;

                // The room to pan grows with zoom; in log scale it uses the snapped zoom step, so
                // the limit matches what the grid draws.
                float scaleIncrementFactor = mScaleFactor - 1;

                if (isScaleLog) {
                    float zoomFactor = getZoomFactorForLogScale(mScaleFactor);
                    scaleIncrementFactor = zoomFactor - 1f;
                }

                //handle limits for scroll
                if (displacementX <= interpX(10) * scaleIncrementFactor && displacementX >= 0) {
                    ampGraphView.scrollBy((int) distanceX, (int) distanceY);
                } else if (displacementX < 0) {
                    displacementX = 0f;
                    ampGraphView.scrollTo(0, (int) displacementY);
                } else if (displacementX > interpX(10) * scaleIncrementFactor) {
                    displacementX = interpX(10) * scaleIncrementFactor;
                    ampGraphView.scrollTo((int) displacementX, (int) displacementY);
                }

                // The grid redraws its axes from these offsets, so it must receive them on every
                // scroll or its axes would drift from the graph.
                ampGridView.setDisplacementX(displacementX);
                ampGridView.setDisplacementY(displacementY);

            } else {
                ampGraphView.scrollTo(0, 0);
                ampGridView.setDisplacementX(0f);
                ampGridView.setDisplacementY(0f);
                displacementX = 0f;
                displacementY = 0f;
            }
            ampGridView.invalidate();
            return true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // timerTask is static and shared by every instance, so only the instance that started
        // polling (its timer is set) clears it, to let the next instance schedule polling again.
        if (timer != null) {
            timer.cancel();
            timer = null;
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        }
    }

    /**
     * Waits off the UI thread until isFilterOpen is cleared, then applies the chosen grouping and
     * selection on the UI thread.
     */
    private class FilterAsyncTask extends AsyncTask<Object, Integer, Double> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Double doInBackground(Object... params) {

            // wait until the filter dialog is closed
            while (isFilterOpen) {
                continue;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Double aDouble) {
            super.onPostExecute(aDouble);

            // Shows the buttons of the chosen group with alpha set by selection, hides the other
            // group's buttons, and clears the graph's list for that other group so only one kind
            // of filter applies.
            if (isSample) {
                List<String> selectedNamesList = new ArrayList<>();

                for (String sampleName : allSampleNameList) {
                    filterNameSingleButtonLayoutMap.get(sampleName).setVisibility(View.VISIBLE);
                    if (allFilterSelectionMap.get("sample").get(sampleName)) {
                        selectedNamesList.add(sampleName);
                        filterNameSingleButtonLayoutMap.get(sampleName).setAlpha(1.0f);
                    } else {
                        filterNameSingleButtonLayoutMap.get(sampleName).setAlpha(0.35f);
                    }
                }

                // The graph receives the selected samples in list order, and the null target list
                // set below makes the sample list the active filter.
                ampGraphView.setSampleList(selectedNamesList);

                for (String targetName : allTargetNameList) {
                    filterNameSingleButtonLayoutMap.get(targetName).setVisibility(View.GONE);
                }

                ampGraphView.setTargetList(null);
                ampGraphView.invalidate();
            } else {
                List<String> selectedNamesList = new ArrayList<>();
                for (String targetName : allTargetNameList) {
                    filterNameSingleButtonLayoutMap.get(targetName).setVisibility(View.VISIBLE);
                    if (allFilterSelectionMap.get("target").get(targetName)) {
                        selectedNamesList.add(targetName);
                        filterNameSingleButtonLayoutMap.get(targetName).setAlpha(1.0f);
                    } else {
                        filterNameSingleButtonLayoutMap.get(targetName).setAlpha(0.35f);
                    }
                }

                // The target case mirrors the sample case: selected targets drive the graph, and
                // the sample list is set to null.
                ampGraphView.setTargetList(selectedNamesList);

                for (String sampleName : allSampleNameList) {
                    filterNameSingleButtonLayoutMap.get(sampleName).setVisibility(View.GONE);
                }

                ampGraphView.setSampleList(null);
                ampGraphView.invalidate();
            }
        }
    }
}
