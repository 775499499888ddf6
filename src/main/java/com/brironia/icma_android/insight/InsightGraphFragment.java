/*
 * Shows a line chart of telemetry for one selected sensor of an instrument, with a horizontally
 * scrolled strip of sensor labels above it and a scrolled legend of that sensor's metrics below
 * it. onCreateView wires the views, shows a loader and asks MAGApi for the metric details, passing
 * this fragment as both callback and view. onResponse(InsightMetricDetails) fills the navigation
 * strip and, for the sensor at `position`, issues one telemetry request per metric. Each
 * onResponse(InsightGraphData, int) stores its metric in insightHashMap and redraws through
 * plotGraph, and the legend follows once every metric has arrived. While resumed, a Timer repeats
 * the details request every 30 seconds, and populateGraphSensor switches sensors by clearing the
 * shared maps and starting the same flow again.
 */
package com.brironia.icma_android.insight;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.brironia.icma_android.model.InsightGraphData;
import com.brironia.icma_android.model.InsightMetric;
import com.brironia.icma_android.model.InsightMetricDetails;
import com.brironia.icma_android.model.InsightSensor;
import com.brironia.icma_android.model.InsightSummary;
import com.brironia.icma_android.model.LedMetricRecord;
import com.brironia.icma_android.network.MAGApi;
import com.brironia.icma_android.ult.led.view.LedTimeValueFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.joda.time.DateTime;

public class InsightGraphFragment extends Fragment implements InsightGraphView, ICMAView {

    /**
     * Set to this fragment in onCreateView and handed to MAGApi as the view that shows loaders and
     * errors. The no-data paths also call dismissICMALoader through it.
     */
    private ICMAView icmaView;

    /**
     * Metric id to metric definition for the selected sensor. callTelemetryGraphApi fills it
     * before any telemetry request goes out. A telemetry reply is kept only if its metric is a key
     * here, and the entry supplies the line colour and the dashed style.
     */
    private Map<String, InsightMetric> colorMetricMap = new HashMap<>();

    /**
     * Callback target for MAGApi replies; set to this fragment in onCreateView.
     */
    private InsightGraphView insightGraphView;

    /**
     * Supplies the instrument id and type for every MAGApi call. It is read from the host activity
     * in onCreateView, so it is null until then.
     */
    private DetailInitiationRequest detailInitiationRequest;

    /**
     * Injected by the application component at the top of onCreateView; it is null before that.
     */
    @Inject
    MAGApi magApi;

    @Inject
    ICMAUtil icmaUtil;

    @Inject
    Handler handler;

    /**
     * Overwritten with the current time on each plotGraph call.
     */
    private DateTime now;
    /**
     * In seconds. onResume multiplies it by 1000 for the Timer, so the first poll runs 30 s after
     * resuming and then every 30 s.
     */
    private static long POLLING_TIME = 30;


    private TextView no_data_text;

    private List<InsightSensor> insightSensors;

    private List<InsightSummary> insightSummaries;

    private LinearLayout left_arrow_layout;

    private DisplayMetrics displayMetrics;

    /**
     * Last screen height read by getHeightOfDevice, in pixels.
     */
    private int height;
    private LinearLayout right_arrow_layout;

    private LinearLayout left_arrow_layout_bottom;
    private LinearLayout right_arrow_layout_bottom;

    private RecyclerView insightRecyclerView;
    private RecyclerView insightLegendRecyclerView;
    private ImageView left_arrow_bottom;

    private ImageView right_arrow_bottom;

    private LinearLayoutManager linearLayoutManager;
    private LinearLayoutManager linearLayoutManagerLegend;

    private InsightRecyclerAdapter insightRecyclerAdapter;

    private InsightLegendRecyclerAdapter insightLegendRecyclerAdapter;

    private Dialog progressDialog;

    private Dialog errorDialog;

    private LineData data;

    private LineChart ledLineGraph;

    /**
     * A new Timer is created on every onResume because a cancelled Timer cannot schedule again.
     */
    private Timer timer;

    /**
     * Replaced by a new polling task on every onResume of any instance, since the field is static.
     */
    public static TimerTask timerTask;

    private TextView sensor_yaxis;

    private LinearLayout navigator_no_data_text;

    /**
     * Index into insightSensors of the selected sensor. It starts at 0 and is changed only by
     * populateGraphSensor. Telemetry requests carry this value, and replies whose value no longer
     * matches are ignored.
     */
    private int position = 0;

    private TextView legend_no_data_text;

    /**
     * Metric id to the latest telemetry for the selected sensor. Replies are written on the UI
     * thread, and plotGraph and the legend read it from there. Its size is compared with the
     * metric count to decide when the legend is complete.
     */
    private ConcurrentHashMap<String, InsightGraphData> insightHashMap = new ConcurrentHashMap<>();

    public static final InsightGraphFragment newInstance(final String text) {
        InsightGraphFragment fragment = new InsightGraphFragment();
        return fragment;
    }

    private ImageView left_arrow;
    private ImageView right_arrow;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public InsightGraphFragment() {
    }


    /**
     * On becoming visible, posts an "InsightGraphScreen" analytics event. Its attributes come from
     * static fields of SlidingScreenActivity, and "UDIDFromPush" is added only when isPushed is
     * set.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        if (visible) {
            HashMap<String, String> eventAttributes = new HashMap<>();
            eventAttributes.put("principalId", SlidingScreenActivity.principalId);
            eventAttributes.put("UDID", SlidingScreenActivity.UDID);
            if (SlidingScreenActivity.isPushed) {
                eventAttributes.put("UDIDFromPush", SlidingScreenActivity.UDID);
            }
            eventAttributes.put("InstrumentType", SlidingScreenActivity.instrumentType);
            PostCustomEvent.postEvent("InsightGraphScreen", eventAttributes);
        }
    }

    /**
     * Refreshes the cached request from the host activity while attached, otherwise returns the
     * last cached value, which is null if it was never set. The cast requires the host to be a
     * SlidingScreenActivity.
     */
    private DetailInitiationRequest getDetailInitiationRequest() {
        SlidingScreenActivity activity = (SlidingScreenActivity) getActivity();
        if (activity != null) {
            detailInitiationRequest = activity.getDialInitialInfo();
        }
        return detailInitiationRequest;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ((ICMAApplication) getActivity().getApplication()).component().inject(this);
        // Must follow injection, because magApi is null until the component has injected this
        // fragment.
        magApi.setView(this);
        icmaView = this;
        insightGraphView = this;

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_insight_graph, container, false);
        // The loader text is looked up by key, with the given English text as fallback. It stays
        // up until plotGraph receives data or a no-data path dismisses it.
        showICMALoader(icmaUtil.getStaticString("ChroPlotLoader", "Getting information from your instrument"));
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        sensor_yaxis = view.findViewById(R.id.temp_label_tv);
        // Pushes the y-axis label down by a third of the screen height using integer division,
        // e.g. 1920 px high gives a 640 px shift.
        sensor_yaxis.setTranslationY(getHeightOfDevice() / 3);
        insightRecyclerView = view.findViewById(R.id.insight_recycler_view);
        insightLegendRecyclerView = (RecyclerView) view.findViewById(R.id.insight_legend_recycler_view);
        left_arrow_layout_bottom = view.findViewById(R.id.left_arrow_layout_bottom);
        right_arrow_layout_bottom = view.findViewById(R.id.right_arrow_layout_bottom);
        left_arrow_bottom = view.findViewById(R.id.left_arrow_bottom);
        right_arrow_bottom = view.findViewById(R.id.right_arrow_bottom);
        left_arrow = view.findViewById(R.id.left_arrow);
        right_arrow = view.findViewById(R.id.right_arrow);
        left_arrow_layout = view.findViewById(R.id.left_arrow_layout);
        right_arrow_layout = view.findViewById(R.id.right_arrow_layout);
        ledLineGraph = view.findViewById(R.id.ledLinechart);
        no_data_text = view.findViewById(R.id.no_data_text);
        legend_no_data_text = view.findViewById(R.id.legend_no_data_text);
        navigator_no_data_text = view.findViewById(R.id.navigator_no_data_text);
        // Offsets the empty-chart message by a quarter of the height and a third of the width,
        // e.g. 1080x1920 px gives 480 px down and 360 px right.
        no_data_text.setTranslationY(getHeightOfDevice() / 4);
        no_data_text.setTranslationX(getWidthOfDevice() / 3);
        detailInitiationRequest = getDetailInitiationRequest();
        // Both lists scroll horizontally, and their managers are kept so the arrow handlers can
        // query visible positions.
        insightRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        linearLayoutManager = (LinearLayoutManager) insightRecyclerView.getLayoutManager();

        insightLegendRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        linearLayoutManagerLegend = (LinearLayoutManager) insightLegendRecyclerView.getLayoutManager();
        left_arrow.setColorFilter(getContext().getResources().getColor(R.color.blue_arrow), PorterDuff.Mode.SRC_ATOP);
        right_arrow.setColorFilter(getContext().getResources().getColor(R.color.blue_arrow), PorterDuff.Mode.SRC_ATOP);
        left_arrow_bottom.setColorFilter(getContext().getResources().getColor(R.color.blue_arrow), PorterDuff.Mode.SRC_ATOP);
        right_arrow_bottom.setColorFilter(getContext().getResources().getColor(R.color.blue_arrow), PorterDuff.Mode.SRC_ATOP);

        // Returning true consumes every touch, so neither list can be swiped; only the arrow
        // buttons scroll them.
        insightRecyclerView.setOnTouchListener((v, event) -> true);

        insightLegendRecyclerView.setOnTouchListener((v, event) -> true);

        // Scrolls one item past the last fully visible one unless the end is already shown. The
        // second check reads the position again while the smooth scroll is still animating, so it
        // usually sees the old value. Example: 5 labels with index 3 last visible scrolls to 4,
        // then 3 + 1 == 4 hides the right arrow.
        right_arrow_layout.setOnClickListener(view1 -> {

            if (linearLayoutManager.findLastCompletelyVisibleItemPosition() < (insightRecyclerAdapter.getItemCount() - 1)) {
                linearLayoutManager.smoothScrollToPosition(insightRecyclerView, null, linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1);
                left_arrow.setVisibility(View.VISIBLE);
            }
            if ((linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1) == (insightSummaries.size() - 1)) {
                right_arrow.setVisibility(View.INVISIBLE);
            }
        });

        // Mirror of the right arrow. Example: index 1 first visible scrolls to 0, then 1 - 1 == 0
        // hides the left arrow.
        left_arrow_layout.setOnClickListener(view1 -> {
            if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
                linearLayoutManager.smoothScrollToPosition(insightRecyclerView, null, linearLayoutManager.findFirstCompletelyVisibleItemPosition() - 1);
                right_arrow.setVisibility(View.VISIBLE);
            }
            if ((linearLayoutManager.findFirstCompletelyVisibleItemPosition() - 1) == 0) {
                left_arrow.setVisibility(View.INVISIBLE);
            }
        });

        // Same stepping as the top arrows, but the end is the metric count of the selected sensor
        // rather than the label count.
        right_arrow_layout_bottom.setOnClickListener(view1 -> {

            if (linearLayoutManagerLegend.findLastCompletelyVisibleItemPosition() < (insightLegendRecyclerAdapter.getItemCount() - 1)) {
                linearLayoutManagerLegend.smoothScrollToPosition(insightLegendRecyclerView, null, linearLayoutManagerLegend.findLastCompletelyVisibleItemPosition() + 1);
                left_arrow_bottom.setVisibility(View.VISIBLE);
            }
            if ((linearLayoutManagerLegend.findLastCompletelyVisibleItemPosition() + 1) == (insightSensors.get(position).getMetrics().size() - 1)) {
                right_arrow_bottom.setVisibility(View.INVISIBLE);
            }
        });

        left_arrow_layout_bottom.setOnClickListener(view1 -> {
            if (linearLayoutManagerLegend.findFirstCompletelyVisibleItemPosition() != 0) {
                linearLayoutManagerLegend.smoothScrollToPosition(insightLegendRecyclerView, null, linearLayoutManagerLegend.findFirstCompletelyVisibleItemPosition() - 1);
                right_arrow_bottom.setVisibility(View.VISIBLE);
            }
            if ((linearLayoutManagerLegend.findFirstCompletelyVisibleItemPosition() - 1) == 0) {
                left_arrow_bottom.setVisibility(View.INVISIBLE);
            }
        });
        // Styles the chart before any data arrives so the empty chart already has its frame and
        // axes.
        setLineGraphAttributes();
        // First details request; it passes true, whereas the polling task passes false.
        magApi.getInsightMetricDetails(detailInitiationRequest.getInstrumentId(), detailInitiationRequest.getInstrumentType(), insightGraphView, icmaView, true);
        return view;
    }


    /**
     * Builds the navigation adapter only on the first call. Later calls from polling or sensor
     * changes only hide the no-data text and leave the strip, the y-axis label and the arrows as
     * they were.
     */
    private void populateNavigation(InsightMetricDetails insightMetricDetails) {
        navigator_no_data_text.setVisibility(View.GONE);
        if (insightRecyclerAdapter == null) {
            insightRecyclerAdapter = new InsightRecyclerAdapter(getContext(), insightMetricDetails, -1, this);
            insightRecyclerView.setItemViewCacheSize(insightSummaries.size());
            insightRecyclerView.setAdapter(insightRecyclerAdapter);
            insightRecyclerView.setVisibility(View.VISIBLE);
            String yScale = "";
            if (insightSensors.get(0).getMetrics().size() > 0 && insightSensors.get(0).getMetrics().get(0).getGroupType() != null && !insightSensors.get(0).getMetrics().get(0).getGroupType().isEmpty()) {
                yScale = insightSensors.get(0).getMetrics().get(0).getGroupType();
            } else {
                yScale = " ";
            }
            // The label is the first sensor's first group type, or a single space when it is
            // missing, followed by the unit in brackets when present, e.g. "Temperature" and "C"
            // give "Temperature( C )".
            sensor_yaxis.setText(new StringBuilder(yScale + (insightSensors.get(0).getUnit() != null && !insightSensors.get(0).getUnit().isEmpty() ? "( " + insightSensors.get(0).getUnit() + " )" : "")).toString());
            insightRecyclerAdapter.setInsightSensors(insightSensors);
            insightRecyclerAdapter.setCurrentSelectedSensor(position);
            insightRecyclerAdapter.notifyDataSetChanged();
            // Three or fewer labels are treated as fitting on screen, so both arrows are hidden.
            if (insightMetricDetails.getLabels().size() <= 3) {
                left_arrow.setVisibility(View.INVISIBLE);
                right_arrow.setVisibility(View.INVISIBLE);
            } else {
                // An index above 2 as the last fully visible item means the strip has moved past
                // the first three labels, so there is something to scroll back to.
                if ((linearLayoutManager.findLastCompletelyVisibleItemPosition() > 2)) {
                    left_arrow.setVisibility(View.VISIBLE);
                } else {
                    left_arrow.setVisibility(View.INVISIBLE);
                }
                if ((linearLayoutManager.findLastCompletelyVisibleItemPosition()) == (insightSummaries.size() - 1)) {
                    right_arrow.setVisibility(View.INVISIBLE);
                } else {
                    right_arrow.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Shows the legend only when the sensor at `position` has metrics and both maps hold entries;
     * otherwise it shows the legend's no-data text and hides the list and its arrows. The adapter
     * is built once with these map instances. Later calls refresh it and give it the sensor at the
     * new position.
     */
    private void populateLegend(ConcurrentHashMap<String, InsightGraphData> InsightLedMetricMap1, Map<String, InsightMetric> InsightMetricMap1, int position) {
        if (insightSensors.get(position).getMetrics().size() != 0 && InsightLedMetricMap1.size() != 0 && InsightMetricMap1.size() != 0) {
            legend_no_data_text.setVisibility(View.GONE);
            insightLegendRecyclerView.setVisibility(View.VISIBLE);
            left_arrow_layout_bottom.setVisibility(View.VISIBLE);
            right_arrow_layout_bottom.setVisibility(View.VISIBLE);
            // Two or fewer metrics are treated as fitting, so both bottom arrows are hidden.
            if (insightSensors.get(position).getMetrics().size() <= 2) {
                left_arrow_bottom.setVisibility(View.INVISIBLE);
                right_arrow_bottom.setVisibility(View.INVISIBLE);
            } else {
                // An index above 1 as the last fully visible legend item means the first two have
                // been passed, so the left arrow is shown.
                if ((linearLayoutManagerLegend.findLastCompletelyVisibleItemPosition() > 1)) {
                    left_arrow_bottom.setVisibility(View.VISIBLE);
                } else {
                    left_arrow_bottom.setVisibility(View.INVISIBLE);
                }
                if ((linearLayoutManagerLegend.findLastCompletelyVisibleItemPosition()) == (insightSensors.get(position).getMetrics().size() - 1)) {
                    right_arrow_bottom.setVisibility(View.INVISIBLE);
                } else {
                    right_arrow_bottom.setVisibility(View.VISIBLE);
                }
            }
            if (insightLegendRecyclerAdapter == null) {
                insightLegendRecyclerAdapter = new InsightLegendRecyclerAdapter(getContext(), InsightLedMetricMap1, InsightMetricMap1, insightSensors.get(position), this);
                insightLegendRecyclerView.setItemViewCacheSize(InsightMetricMap1.size());
                insightLegendRecyclerView.setAdapter(insightLegendRecyclerAdapter);
                insightLegendRecyclerView.setVisibility(View.VISIBLE);
                insightLegendRecyclerAdapter.setInsightSensor(insightSensors.get(position));
                insightLegendRecyclerAdapter.setInsightGraphData(InsightLedMetricMap1);
                insightLegendRecyclerAdapter.setInsightMetricDetails(InsightMetricMap1);
            } else {
                insightLegendRecyclerAdapter.notifyDataSetChanged();
                insightLegendRecyclerAdapter.setInsightSensor(insightSensors.get(position));
            }
        } else {
            legend_no_data_text.setVisibility(View.VISIBLE);
            insightLegendRecyclerView.setVisibility(View.GONE);
            left_arrow_layout_bottom.setVisibility(View.GONE);
            right_arrow_layout_bottom.setVisibility(View.GONE);
        }
    }

    /**
     * Cancelling drops the scheduled poll so nothing is requested while paused; onResume builds a
     * fresh Timer.
     */
    @Override
    public void onPause() {
        super.onPause();
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Timer.schedule with a period runs with fixed delay on the Timer's own background thread. The
     * replies switch to the UI thread inside the onResponse methods.
     */
    @Override
    public void onResume() {
        super.onResume();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                magApi.getInsightMetricDetails(detailInitiationRequest.getInstrumentId(), detailInitiationRequest.getInstrumentType(), insightGraphView, icmaView, false);
            }
        };
        timer.schedule(timerTask, POLLING_TIME * 1000, 1000 * POLLING_TIME);
    }

    /**
     * Clears both maps, then registers each metric in colorMetricMap before its request is sent,
     * so even an immediate reply passes the containsKey check. Each request is tagged with the
     * current position. Two metrics with the same id leave one map entry, so colorMetricMap.size()
     * stays below the metric count and the legend-complete check does not pass.
     */
    private void callTelemetryGraphApi(InsightSensor insightSensor) {
        List<InsightMetric> selectedSensorMetrics = insightSensor.getMetrics();
        insightHashMap.clear();
        colorMetricMap.clear();
        for (InsightMetric metric : selectedSensorMetrics) {
            colorMetricMap.put(metric.getMetric(), metric);
            magApi.getInsightTelemetryData(detailInitiationRequest.getInstrumentId(), detailInitiationRequest.getInstrumentType(), metric.getMetric(), insightGraphView, position, icmaView);
        }
    }

    /**
     * Writes the y-axis label as group type plus " ( unit )" when a unit is given, e.g. "Pressure"
     * and "bar" give "Pressure ( bar )", then refreshes the legend for the given position. It
     * needs the legend adapter to have been built by populateLegend.
     */
    public void setCurrentData(String unit, String groupType, int position) {
        sensor_yaxis.setText(new StringBuilder(groupType + (unit != null && !unit.isEmpty() ? " ( " + unit + " )" : "")).toString());
        insightLegendRecyclerAdapter.notifyDataSetChanged();
        populateLegend(insightHashMap, colorMetricMap, position);
    }

    /**
     * Reads the display metrics afresh on every call and caches both the metrics object and the
     * height in fields.
     */
    private int getHeightOfDevice() {
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        return height;
    }

    /**
     * Same lookup as getHeightOfDevice, returning the width in pixels.
     */
    private int getWidthOfDevice() {
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Applies the full chart style and can be called again at any time. The redraw paths call it
     * first, which turns axis labels back on after a no-data path has switched them off. Taps and
     * drags do not highlight points, double-tap zoom is off, and zoom is capped at 80x on each
     * axis.
     */
    private void setLineGraphAttributes() {
        ledLineGraph.setDrawBorders(true);
        ledLineGraph.setBorderColor(getContext().getResources().getColor(R.color.insight_layout));
        ledLineGraph.setNoDataText("");
        ledLineGraph.setDrawGridBackground(false);
        ledLineGraph.setHighlightPerTapEnabled(false);
        ledLineGraph.setHighlightPerDragEnabled(false);
        ledLineGraph.getDescription().setEnabled(false);
        ledLineGraph.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        ledLineGraph.getAxisRight().setDrawLabels(false);
        ledLineGraph.setTouchEnabled(true);
        ledLineGraph.setDragEnabled(true);
        ledLineGraph.setScaleEnabled(true);
        ledLineGraph.setPinchZoom(true);
        ledLineGraph.setDoubleTapToZoomEnabled(false);
        ledLineGraph.getViewPortHandler().setMaximumScaleY(80f);
        ledLineGraph.getViewPortHandler().setMaximumScaleX(80f);
        ledLineGraph.setScaleXEnabled(true);
        ledLineGraph.setScaleYEnabled(true);
        ledLineGraph.setAutoScaleMinMaxEnabled(true);
        ledLineGraph.setHorizontalScrollBarEnabled(true);
        ledLineGraph.setVerticalScrollBarEnabled(true);
        ledLineGraph.setGridBackgroundColor(getContext().getResources().getColor(R.color.insight_layout));
        ledLineGraph.getAxisRight().setEnabled(false);
        ledLineGraph.getXAxis().setDrawGridLines(true);
        ledLineGraph.getXAxis().setDrawLabels(true);
        ledLineGraph.getAxisLeft().setDrawGridLines(true);
        ledLineGraph.getAxisLeft().setEnabled(true);
        ledLineGraph.getAxisLeft().setDrawAxisLine(true);
        ledLineGraph.getAxisLeft().setDrawLabels(true);
        ledLineGraph.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        ledLineGraph.getXAxis().setDrawAxisLine(true);
        ledLineGraph.getXAxis().setAxisLineColor(getContext().getResources().getColor(R.color.insight_layout));
        ledLineGraph.getXAxis().setAxisLineWidth(5f);
        ledLineGraph.getXAxis().setTextSize(12f);
        ledLineGraph.getAxisLeft().setTextSize(12f);
        ledLineGraph.getXAxis().setTextColor(Color.WHITE);
        ledLineGraph.getAxisRight().setDrawAxisLine(false);
        ledLineGraph.getAxisLeft().setTextColor(Color.WHITE);
    }

    /**
     * Rebuilds every line from the stored telemetry on each call, so each arriving metric redraws
     * all lines together. X values are minutes since the epoch.
     */
    public void plotGraph() {

        ArrayList<Entry> values = new ArrayList<>();
        ArrayList<ILineDataSet> dataSet = new ArrayList<>();
        ArrayList<ILineDataSet> localDataSet = new ArrayList<>();
        now = DateTime.now();
        DateTime start = now.minusHours(23).minusMinutes(59).minusSeconds(59);
        values.add(new Entry(TimeUnit.MILLISECONDS.toMinutes(start.getMillis()), 0, true));
        LineDataSet dummydataSet = new LineDataSet(values, "values_start_dummy");
        XAxis xAxis = ledLineGraph.getXAxis();
        // With nothing stored, only the axis labels are hidden and the chart keeps whatever data
        // it last had.
        if (insightHashMap != null && !insightHashMap.isEmpty()) {
            dismissICMALoader();
            for (String key : insightHashMap.keySet()) {
                InsightGraphData graphData = insightHashMap.get(key);
                createDataSet(graphData, dataSet);
                LedTimeValueFormatter valueFormatter = new LedTimeValueFormatter(null);
                xAxis.setValueFormatter(valueFormatter);
            }
            dummydataSet.setVisible(false);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setAxisLineWidth(0f);
            xAxis.setTextSize(12f);
            xAxis.setAvoidFirstLastClipping(false);

            try {
                // Keeps only the sets that have entries; empty sets are left out of what the chart
                // receives.
                for (ILineDataSet data : dataSet) {
                    if (data.getEntryCount() > 0) {
                        localDataSet.add(data);
                    }
                }
                // The dataset list is empty only when every stored metric had null or empty
                // records. If sets exist but all have no entries, e.g. every timestamp lies in the
                // future, the else branch runs with an empty localDataSet.
                if (dataSet.size() == 0) {
                    ArrayList<Entry> dummyEntry = new ArrayList<>();
                    dummyEntry.add(new Entry(0, 0));
                    ledLineGraph.getLegend().setEnabled(false);
                    // An invisible point at (0,0) gives the chart data to render, so it draws its
                    // frame and grid instead of the empty no-data text.
                    LineDataSet dummyData = new LineDataSet(dummyEntry, "dummy");

                    dummyData.setVisible(false);
                    dataSet.add(dummyData);
                    setLineGraphAttributes();
                    ledLineGraph.getAxisLeft().setDrawLabels(false);
                    ledLineGraph.getXAxis().setDrawLabels(false);
                    no_data_text.setVisibility(View.VISIBLE);
                    LineData data = new LineData(dataSet);
                    ledLineGraph.setData(data);
                    ledLineGraph.invalidate();
                    ledLineGraph.zoomOut();
                    icmaView.dismissICMALoader();
                } else {
                    no_data_text.setVisibility(View.GONE);
                    data = new LineData(localDataSet);
                    ledLineGraph.setData(data);
                }
            } catch (Exception e) {
                Log.d("led", "Error in setting data");
            }
            ledLineGraph.getLegend().setEnabled(false);
            ledLineGraph.invalidate();
            ledLineGraph.zoomOut();
        } else {
            ledLineGraph.getXAxis().setDrawLabels(false);
            ledLineGraph.getAxisLeft().setDrawLabels(false);
        }
    }


    /**
     * Each inner list of records becomes its own line, added to the caller's list. A timestamp is
     * parsed as ISO-8601, moved into the local zone and kept only if it is not in the future. Its
     * x is whole minutes since the epoch, so 90 000 ms gives 1 because toMinutes truncates. A
     * record that fails to parse or convert is logged and skipped, and the rest continue.
     */
    private ILineDataSet createDataSet(InsightGraphData data, ArrayList<ILineDataSet> dataSet) {

        if (data == null || data.getRecords() == null || data.getRecords().isEmpty()) {
            return null;
        }

        for (List<LedMetricRecord> metricRecords : data.getRecords()) {
            ArrayList<Entry> metricValues = new ArrayList<>();

            for (LedMetricRecord record : metricRecords) {
                try {

                    DateTime now = DateTime.now();
                    DateTime start = DateTime.parse(record.getTimestamp()).toDateTime(now.getZone());
                    if (now.getMillis() >= start.getMillis()) {
                        long minutes = TimeUnit.MILLISECONDS.toMinutes(start.getMillis());
                        metricValues.add(new Entry(minutes, record.getValue().floatValue(), false));
                    }

                } catch (Exception e) {
                    Log.e("INSIGHTTELGR", e.getMessage());
                }
            }
            LineDataSet lineDataSet = new LineDataSet(metricValues, "GraphData");
            dataSet.add(addCommonPropertiesToLinearDataSet(lineDataSet, data));
        }
        return null;
    }

    /**
     * Looks up the metric's definition in colorMetricMap, which holds every stored metric because
     * replies are filtered on it. A "Setpoint" name, compared ignoring case, is drawn dashed with
     * 25-unit dashes and 10-unit gaps. The colour string must be one Color.parseColor accepts,
     * such as #RRGGBB.
     */
    private LineDataSet addCommonPropertiesToLinearDataSet(LineDataSet linearDataSet, InsightGraphData data) {

        InsightMetric metricDataMetric = colorMetricMap.get(data.getMetric());
        if (metricDataMetric.getDisplayName().equalsIgnoreCase("Setpoint")) {
            linearDataSet.enableDashedLine(25f, 10f, 0);
        }
        linearDataSet.setColor(Color.parseColor((metricDataMetric.getColor())));
        linearDataSet.setLineWidth(2f);
        linearDataSet.setDrawValues(false);
        linearDataSet.setDrawCircles(false);
        linearDataSet.setMode(LineDataSet.Mode.LINEAR);
        linearDataSet.setCubicIntensity(0.05f);
        linearDataSet.setDrawFilled(false);
        return linearDataSet;
    }

    /**
     * Handles both the first load and every poll. With no labels, the whole screen shows its
     * no-data state. With sensor details, the strip is filled and telemetry is requested again for
     * the selected sensor. With labels but no sensor details, nothing on screen changes.
     */
    @Override
    public void onResponse(InsightMetricDetails insightMetricDetails) {
        insightSensors = insightMetricDetails.getMetricDetails();
        insightSummaries = insightMetricDetails.getLabels();
        ArrayList<Entry> metricValues = new ArrayList<>();
        ArrayList<ILineDataSet> dataSet = new ArrayList<>();
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {

                if (insightMetricDetails == null || insightMetricDetails.getLabels() == null || insightMetricDetails.getLabels().isEmpty()) {
                    metricValues.add(new Entry(0, 0));
                    ledLineGraph.getLegend().setEnabled(false);
                    navigator_no_data_text.setVisibility(View.VISIBLE);
                    LineDataSet dummyData = new LineDataSet(metricValues, "dummy");
                    dummyData.setVisible(false);
                    dataSet.add(dummyData);
                    setLineGraphAttributes();
                    ledLineGraph.getAxisLeft().setDrawLabels(false);
                    ledLineGraph.getXAxis().setDrawLabels(false);
                    no_data_text.setVisibility(View.VISIBLE);
                    LineData data = new LineData(dataSet);
                    ledLineGraph.setData(data);
                    ledLineGraph.invalidate();
                    ledLineGraph.zoomOut();
                    legend_no_data_text.setVisibility(View.VISIBLE);
                    insightLegendRecyclerView.setVisibility(View.GONE);
                    left_arrow_layout_bottom.setVisibility(View.GONE);
                    right_arrow_layout_bottom.setVisibility(View.GONE);
                    icmaView.dismissICMALoader();
                } else if (insightMetricDetails.getMetricDetails() != null && !insightMetricDetails.getMetricDetails().isEmpty()) {
                    populateNavigation(insightMetricDetails);
                    // Requests telemetry only when the selected sensor has metrics. That request
                    // clears both maps, so after each poll the lines come back one by one as
                    // replies arrive.
                    if (insightSensors.get(position) != null && insightSensors.get(position).getMetrics() != null && !insightSensors.get(position).getMetrics().isEmpty()) {
                        callTelemetryGraphApi(insightSensors.get(position));
                    } else {
                        // The sensor has no metrics, so the legend shows its no-data text and the
                        // chart is given the invisible placeholder point.
                        populateLegend(insightHashMap, colorMetricMap, position);
                        metricValues.add(new Entry(0, 0));
                        ledLineGraph.getLegend().setEnabled(false);
                        LineDataSet dummyData = new LineDataSet(metricValues, "dummy");
                        dummyData.setVisible(false);
                        dataSet.add(dummyData);
                        setLineGraphAttributes();
                        ledLineGraph.getAxisLeft().setDrawLabels(false);
                        ledLineGraph.getXAxis().setDrawLabels(false);
                        no_data_text.setVisibility(View.VISIBLE);
                        LineData data = new LineData(dataSet);
                        ledLineGraph.setData(data);
                        ledLineGraph.invalidate();
                        ledLineGraph.zoomOut();
                        icmaView.dismissICMALoader();
                    }
                }
            });
        }
    }

    /**
     * Each arrival stores its metric and redraws, so lines appear one by one. The legend is filled
     * only once every metric of the sensor has both telemetry and a colour entry. A null response
     * adds nothing but still reaches that check. The position here is the one sent with the
     * request, and a reply for a sensor that is no longer selected is dropped.
     */
    @Override
    public void onResponse(InsightGraphData insightTelemetryData, int position) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (insightTelemetryData != null && position == this.position
                        && colorMetricMap.containsKey(insightTelemetryData.getMetric())) {
                    insightHashMap.put(insightTelemetryData.getMetric(), insightTelemetryData);
                    setLineGraphAttributes();
                    plotGraph();
                }
                if (position == this.position
                        && insightHashMap.size() == insightSensors.get(position).getMetrics().size() && colorMetricMap.size() == insightSensors.get(position).getMetrics().size()) {
                    populateLegend(insightHashMap, colorMetricMap, position);
                }
            });
        }
    }

    /**
     * Clears both maps so lines and legend entries of the previous sensor are not mixed in, then
     * reloads details for the new index. Late replies tagged with the old index fail the position
     * check.
     */
    public void populateGraphSensor(int position) {
        this.position = position;
        insightHashMap.clear();
        colorMetricMap.clear();
        magApi.getInsightMetricDetails(detailInitiationRequest.getInstrumentId(), detailInitiationRequest.getInstrumentType(), insightGraphView, icmaView, true);
    }

    /**
     * Work is posted to the UI thread. A dialog that is already showing only gets its text
     * updated, otherwise a new translucent, non-cancelable one is built. The return value is the
     * field as it stood at call time, which may be an older dialog or null because the new one is
     * created later.
     */
    @Override
    public Dialog showICMALoader(String loaderMessage) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (progressDialog != null && progressDialog.isShowing()) {
                    TextView textView = progressDialog.findViewById(R.id.progressBar1TextView);
                    textView.setText(loaderMessage);
                } else {
                    progressDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    progressDialog.setContentView(R.layout.fragment_dialog_progress);
                    TextView textView = progressDialog.findViewById(R.id.progressBar1TextView);
                    textView.setText(loaderMessage);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            });
        }
        return progressDialog;
    }

    /**
     * Runs on the caller's thread; the code here calls it from UI-thread paths. The field is kept,
     * and a later show builds a new dialog because the old one no longer reports showing.
     */
    @Override
    public void dismissICMALoader() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Builds a full-width banner anchored to the top of the window that closes on an outside
     * touch, on back, or on a touch on its close icon. A banner already showing only gets its text
     * replaced.
     */
    @Override
    public Dialog showICMAErrorBanner(String errorMessage) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (errorDialog != null && errorDialog.isShowing()) {
                    TextView textView = errorDialog.findViewById(R.id.validation_error_message_tv);
                    textView.setText(errorMessage);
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
                    TextView textView = errorDialog.findViewById(R.id.validation_error_message_tv);
                    textView.setText(errorMessage);
                    textView.setOnTouchListener(closeButtonListener(textView));
                    errorDialog.setCancelable(true);
                    errorDialog.setCanceledOnTouchOutside(true);
                    errorDialog.show();
                }
            });
        }
        return errorDialog;
    }

    // Dismisses the banner when the right compound drawable (close icon) is touched
    private View.OnTouchListener closeButtonListener(final TextView textView) {
        return (v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Index 2 of the compound drawables is the right-hand one. The touch hits it when
                // its distance from the right edge, minus padding, is at most the drawable width
                // and more than the padding. Example: right 1000, padding 20, width 48 and touch
                // at 950 give 30 <= 48 and 50 > 20, so the banner is dismissed.
                if (textView.getRight() - event.getRawX() - textView.getPaddingRight() <= textView.getCompoundDrawables()[2]
                        .getBounds().width() && textView.getRight() - event.getRawX() > textView.getPaddingRight()) {
                    errorDialog.dismiss();
                    return true;
                }
            }
            // Returning false for other touches leaves them to normal handling.
            return false;
        };
    }

    /**
     * Clearing the field makes the next showICMAErrorBanner build a fresh banner instead of
     * reusing this one.
     */
    @Override
    public void dismissICMAErrorBanner() {
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
            errorDialog = null;
        }
    }

    /**
     * Removes the stored token, then finishes the host activity and opens the login screen. The
     * activity stays attached after finish(), so it can still start the new one.
     */
    @Override
    public void logoutAndPresentLoginScreen() {
        if (getActivity() != null) {
            icmaUtil.removeFromPreferences("registeredToken");
            getActivity().finish();
            final Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivity(loginIntent);
        }
    }

    /**
     * Cancels this instance's timer, which drops its task, so no poll runs after the view is gone.
     * The static timerTask may belong to another instance, so it is not cancelled here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (timer != null) {
            timer.cancel();
        }
    }
}
