/*
 * Shows a telemetry line chart and current and set-point readouts for the instrument handed over
 * by the host SlidingScreenActivity. onCreateView reads the DetailInitiationRequest and either
 * takes its metric details or fetches them through magApi. callTelemetryGraphApi then does one of
 * three things: it redraws from the csmHashMap cache, loads demo data from raw resources, or sends
 * one magApi.getLedGraphInfo request per metric, each tagged with a random UUID. Each reply whose
 * UUID is still in uuidList is cached by metric name, and plotLedGraph redraws the whole chart on
 * handler. Incubators get three tabs, and a tab change clears both uuidList and csmHashMap, so
 * replies for the old tab are dropped.
 */
package com.brironia.icma_android.ult.led.view;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import com.brironia.icma_android.instruments.presenter.InstrumentListView;
import com.brironia.icma_android.model.CSMAlarmDetails;
import com.brironia.icma_android.model.CSMLabel;
import com.brironia.icma_android.model.CSMLedGraphData;
import com.brironia.icma_android.model.DetailInitiationRequest;
import com.brironia.icma_android.model.DialInfo;
import com.brironia.icma_android.model.Instrument;
import com.brironia.icma_android.model.LedGraphData;
import com.brironia.icma_android.model.LedMetricRecord;
import com.brironia.icma_android.model.MetricDetails;
import com.brironia.icma_android.model.MetricTemperatureDetails;
import com.brironia.icma_android.network.MAGApi;
import com.brironia.icma_android.util.InstrumentTypes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.joda.time.DateTime;

public class CSMTelemetryGraphFragment extends Fragment implements
        ILedGraphView,
        InstrumentListView,
        ICMAView,
        View.OnClickListener {

    /**
     * Key under which newInstance stores its message argument.
     */
    public static String EXTRA_MESSAGE = "LedGraphFragment";

    /**
     * Graph data of the current tab, keyed by metric name. When the map is not empty,
     * callTelemetryGraphApi redraws from it instead of sending requests. onResponse fills it
     * before posting the redraw, and each tab change clears it.
     */
    private ConcurrentHashMap<String, CSMLedGraphData> csmHashMap = new ConcurrentHashMap<>();
    private TextView tempEmpty, setPointTV, currentTempTV;
    private LineChart ledLineGraph;
    private Timer timer;
    public static TimerTask timerTask;
    /**
     * Progress dialog shared by showLoadingDialog and showICMALoader; whichever runs while it is
     * showing only replaces its text.
     */
    private Dialog progressDialog;
    /**
     * Error banner built by showICMAErrorBanner; it is reused while showing and closed by its
     * close icon or by a touch outside it.
     */
    private Dialog errorDialog;
    /**
     * Screen height in pixels, refreshed by getHeightOfDevice together with displayMetrics.
     */
    private int height;
    private DisplayMetrics displayMetrics;
    /**
     * Time of the latest plotLedGraph call; the start of the 24-hour window is counted back from
     * it.
     */
    private DateTime now;
    private LineData data;

    private LinearLayout bottomLL;
    private TextView currentVal_unit_tv, setPoint_unit_tv;

    /**
     * Tab buttons. Index i belongs to tabPosition i + 1 and to metricDetailsList entry i, and the
     * label and value arrays below use the same indexing.
     */
    private LinearLayout[] toggleButtons = new LinearLayout[3];

    private TextView[] toggleButtonLabels = new TextView[3];

    private TextView[] toggleButtonValues = new TextView[3];

    private LinearLayout toggleLayout;

    @Inject
    MAGApi magApi;

    @Inject
    ICMAUtil icmaUtil;

    @Inject
    Handler handler;


    /**
     * Sensor name shown for the graph, taken from the first request label or from a tab's sensor
     * name.
     */
    private TextView disptemp_label_tv;

    /**
     * Axis title, switched between the temperature and percentage captions by onClick.
     */
    private TextView tempLabelTV;

    /**
     * Metric details of the instrument, taken from the request or, when the request has none, from
     * the onResponse reply to getCSMMetricDetails. It stays null until one of those sets it.
     */
    private List<MetricDetails> metricDetailsList;

    /**
     * Ids of the graph requests sent for the current tab. Replies carrying any other id are
     * ignored. plotLedGraph closes the loader once csmHashMap holds as many entries as this list.
     */
    private List<String> uuidList = new ArrayList<>();


    private SharedPreferences sharedPreferences;

    /**
     * Request taken from the host activity on each onCreateView; its instrument type chooses
     * between the incubator tab layout and the single-graph layout.
     */
    private DetailInitiationRequest detailInitiationRequest;

    /**
     * Selected tab, from 1 to 3; for incubators in demo mode it also picks which demo files are
     * loaded.
     */
    private int tabPosition = 1;

    /**
     * Replace fragment with new configuration when orientation changes
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Inflates a fresh layout into the existing root. Injection, request lookup and graph
        // loading all run again. Cached metrics in csmHashMap survive while tab 1 is selected, so
        // the graph is redrawn from them without new requests.
        ViewGroup vg = (ViewGroup) getView();
        vg.removeAllViewsInLayout();
        // Passing null as the saved state sets bundle to null, so callTelemetryGraphApi can send
        // requests again whenever the cache is empty.
        View viewStatic = onCreateView(getActivity().getLayoutInflater(), vg, null);
        vg.addView(viewStatic);
    }

    /**
     * Creates the fragment with the message stored in its arguments under EXTRA_MESSAGE.
     */
    public static final CSMTelemetryGraphFragment newInstance(String message) {
        CSMTelemetryGraphFragment f = new CSMTelemetryGraphFragment();
        Bundle bdl = new Bundle(1);
        bdl.putString(EXTRA_MESSAGE, message);
        f.setArguments(bdl);
        return f;
    }

    /**
     * Saved state passed to the latest onCreateView. While it is not null and demo mode is off,
     * callTelemetryGraphApi sends no requests when the cache is empty.
     */
    private Bundle bundle;

    /**
     * Checks if fragment is visible to the user
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Posts the "LedGraphScreen" analytics event only when the page becomes visible. The
        // values come from static fields of SlidingScreenActivity, and UDIDFromPush is added only
        // when isPushed is set.
        if (isVisibleToUser) {
            HashMap<String, String> map = new HashMap<>();
            map.put("principalId", SlidingScreenActivity.principalId);
            map.put("UDID", SlidingScreenActivity.UDID);
            if (SlidingScreenActivity.isPushed)
                map.put("UDIDFromPush", SlidingScreenActivity.UDID);
            map.put("InstrumentType", SlidingScreenActivity.instrumentType);
            PostCustomEvent.postEvent("LedGraphScreen", map);
        }
    }

    /**
     * Runs on first creation and again from onConfigurationChanged. It binds the views, chooses
     * incubator tabs or a single graph from the instrument type, starts loading, and styles the
     * chart last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ICMAApplication) getActivity().getApplication()).component().inject(this);
        // The injection on the line above must come first, because magApi, icmaUtil and handler
        // are null until it runs and are used from here on.
        magApi.setView(this);
        bundle = savedInstanceState;
        detailInitiationRequest = getDialInitiationRequest();
        // When the request already carries metric details they are used directly. Otherwise they
        // are fetched, and metricDetailsList keeps its previous value (null on first creation)
        // until onResponse sets it.
        if (detailInitiationRequest.getMetricTemperatureDetails() != null && detailInitiationRequest.getMetricTemperatureDetails().getMetricDetails() != null) {
            metricDetailsList = detailInitiationRequest.getMetricTemperatureDetails().getMetricDetails();
        } else {
            magApi.getCSMMetricDetails(detailInitiationRequest.getInstrumentId(), detailInitiationRequest.getInstrumentType(), 0L, this, detailInitiationRequest.getInstrumentPosition());
        }
        View view = inflater.inflate(R.layout.fragment_led_graph, container, false);
        currentTempTV = view.findViewById(R.id.currentTemp_tv);
        setPointTV = view.findViewById(R.id.setPoint_tv);
        tempLabelTV = view.findViewById(R.id.temp_label_tv);
        // Moves the axis title down by a third of the screen height in pixels; on a screen 1920
        // pixels tall that is 640.
        tempLabelTV.setTranslationY(getHeightOfDevice() / 3);
        bottomLL = view.findViewById(R.id.bottom_led_graph_info_ll);
        disptemp_label_tv = view.findViewById(R.id.disptemp_label_tv);
        setPoint_unit_tv = view.findViewById(R.id.setPoint_unit);
        currentVal_unit_tv = view.findViewById(R.id.currentVal_unit);
        tempEmpty = view.findViewById(R.id.temp_empty);
        toggleButtons[0] = view.findViewById(R.id.led_graph_button_1_ll);
        toggleButtons[1] = view.findViewById(R.id.led_graph_button_2_ll);
        toggleButtons[2] = view.findViewById(R.id.led_graph_button_3_ll);

        toggleButtonLabels[0] = view.findViewById(R.id.led_graph_button_1_label);
        toggleButtonLabels[1] = view.findViewById(R.id.led_graph_button_2_label);
        toggleButtonLabels[2] = view.findViewById(R.id.led_graph_button_3_label);

        toggleButtonValues[0] = view.findViewById(R.id.led_graph_button_1_value);
        toggleButtonValues[1] = view.findViewById(R.id.led_graph_button_2_value);
        toggleButtonValues[2] = view.findViewById(R.id.led_graph_button_3_value);


        // Portrait shows the bottom readout row. Landscape hides it and sets each tab button's
        // padding to dp5 on all four sides.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            bottomLL.setVisibility(View.VISIBLE);
        } else {
            bottomLL.setVisibility(View.GONE);
            toggleButtons[0].setPadding(getResources().getDimensionPixelOffset(R.dimen.dp5),
                    getResources().getDimensionPixelOffset(R.dimen.dp5),
                    getResources().getDimensionPixelOffset(R.dimen.dp5),
                    getResources().getDimensionPixelOffset(R.dimen.dp5));
            toggleButtons[1].setPadding(getResources().getDimensionPixelOffset(R.dimen.dp5),
                    getResources().getDimensionPixelOffset(R.dimen.dp5),
                    getResources().getDimensionPixelOffset(R.dimen.dp5),
                    getResources().getDimensionPixelOffset(R.dimen.dp5));
            toggleButtons[2].setPadding(getResources().getDimensionPixelOffset(R.dimen.dp5),
                    getResources().getDimensionPixelOffset(R.dimen.dp5),
                    getResources().getDimensionPixelOffset(R.dimen.dp5),
                    getResources().getDimensionPixelOffset(R.dimen.dp5));
        }
        ledLineGraph = view.findViewById(R.id.ledLinechart);
        toggleLayout = view.findViewById(R.id.ledToggleLayout);

        // Incubators use the three-tab layout. Its tabs are set up here only when the request
        // carries metric details; otherwise onResponse sets them up later.
        if (detailInitiationRequest.getInstrumentType().equalsIgnoreCase(InstrumentTypes.INCUBATOR.toString())) {
            toggleLayout.setVisibility(View.VISIBLE);
            if (detailInitiationRequest.getMetricTemperatureDetails() != null && detailInitiationRequest.getMetricTemperatureDetails().getMetricDetails() != null) {
                setUpTabButtons();

                // Fills up to three tab values from the labels in order. The first gets °C and the
                // rest get %, and a null value shows "--". For label values 37 and 5, the first
                // two tabs read "37°C" and "5%"; labels past the third are ignored.
                if (detailInitiationRequest.getMetricTemperatureDetails().getLabels() != null) {
                    int labelCount = 0;
                    for (CSMLabel label : detailInitiationRequest.getMetricTemperatureDetails().getLabels()) {
                        if (labelCount == 3) break;
                        String currentUnit = labelCount == 0 ? "\u00b0C" : "%";
                        if (label.getValue() != null) {
                            toggleButtonValues[labelCount].setText(label.getValue() + currentUnit);
                        } else {
                            toggleButtonValues[labelCount].setText("--");
                        }
                        labelCount++;
                    }
                }
                // Opens on tab 1. Data cached for another tab is dropped, and the graph loads
                // only when the list holds at least one metric detail.
                if (tabPosition != 1) {
                    tabPosition = 1;
                    uuidList.clear();
                    csmHashMap.clear();
                }
                if (!metricDetailsList.isEmpty()) {
                    callTelemetryGraphApi(metricDetailsList.get(0));
                }
                // Highlights tab 1 with the thick underline and white text while the other two
                // stay grey, the same styling onClick applies for tab 1.
                toggleButtons[0].setBackgroundResource(R.drawable.led_toggle_bottom_thick);
                toggleButtons[1].setBackgroundResource(R.drawable.led_toggle_bottom_thin);
                toggleButtons[2].setBackgroundResource(R.drawable.led_toggle_bottom_thin);
                toggleButtonLabels[0].setTextColor(Color.parseColor("#ffffff"));
                toggleButtonLabels[1].setTextColor(Color.parseColor("#939494"));
                toggleButtonLabels[2].setTextColor(Color.parseColor("#939494"));
                toggleButtonValues[0].setTextColor(Color.parseColor("#ffffff"));
                toggleButtonValues[1].setTextColor(Color.parseColor("#939494"));
                toggleButtonValues[2].setTextColor(Color.parseColor("#939494"));
            }
        } else {
            //Update the display label for temp-se1
            if (detailInitiationRequest.getMetricTemperatureDetails() != null && detailInitiationRequest.getMetricTemperatureDetails().getLabels() != null && !detailInitiationRequest.getMetricTemperatureDetails().getLabels().isEmpty()) {
                disptemp_label_tv.setText(detailInitiationRequest.getMetricTemperatureDetails().getLabels().get(0).getLabel());
            }
            toggleLayout.setVisibility(View.GONE);
            //Call the telemetry graph for other csms.
            if (metricDetailsList != null && !metricDetailsList.isEmpty() && metricDetailsList.size() == 1) {
                // Reached only when there is exactly one metric detail. Zero or several details,
                // or a list still being fetched, leave the chart empty until onResponse runs the
                // same check.
                callTelemetryGraphApi(metricDetailsList.get(0));
            }
        }


        // Styling runs after any plot drawn synchronously above and changes chart options only,
        // not data. It turns the axis labels back on even when an empty plotLedGraph had hidden
        // them.
        setLedLineGraphAttributes();
        return view;
    }

    /**
     * Gets the data for one metric detail by one of three routes. With a non-empty cache it only
     * redraws and ignores metricDetails. In demo mode it fills the cache from raw resources chosen
     * by instrument type and, for incubators, by tabPosition, then plots. Otherwise it sends one
     * request per entry of the detail's metric map.
     */
    private void callTelemetryGraphApi(MetricDetails metricDetails) {
        if (csmHashMap != null && !csmHashMap.isEmpty()) {
            plotLedGraph();
        } else if (icmaUtil.isDemoMode()) {
            // Demo freezers and ULTs each load four fixed series. An instrument type matching none
            // of the branches loads nothing, and plotLedGraph then hides the axis labels.
            if (detailInitiationRequest.getInstrumentType().equalsIgnoreCase("Freezer")) {
                CSMLedGraphData tempS1Data = icmaUtil.getDemoLedData(getResources().openRawResource(R.raw.csm_freezer_temp_se1));
                CSMLedGraphData tempS3Data = icmaUtil.getDemoLedData(getResources().openRawResource(R.raw.csm_freezer_temp_se3));
                CSMLedGraphData temp4Data = icmaUtil.getDemoLedData(getResources().openRawResource(R.raw.csm_freezer_temp_se4));
                CSMLedGraphData temp5Data = icmaUtil.getDemoLedData(getResources().openRawResource(R.raw.csm_freezer_temp_se5));
                csmHashMap.put(tempS1Data.getMetric(), tempS1Data);
                csmHashMap.put(tempS3Data.getMetric(), tempS3Data);
                csmHashMap.put(temp4Data.getMetric(), temp4Data);
                csmHashMap.put(temp5Data.getMetric(), temp5Data);
            } else if (detailInitiationRequest.getInstrumentType().equalsIgnoreCase("INCUBATOR")) {
                // Each incubator tab has its own four demo series, so tabPosition must be set
                // before this call.
                if (tabPosition == 1) {
                    CSMLedGraphData tempS1Data = icmaUtil.getDemoLedData(getResources().openRawResource(R.raw.csm_inc_temp_se1));
                    CSMLedGraphData tempS4Data = icmaUtil.getDemoLedData(getResources().openRawResource(R.raw.csm_inc_temp_se4));
                    CSMLedGraphData tempS4LowData = icmaUtil.getDemoLedData(getResources().openRawResource(R.raw.csm_cal_low_temp));
                    CSMLedGraphData tempS4HighData = icmaUtil.getDemoLedData(getResources().openRawResource(R.raw.csm_cal_high_temp));
                    csmHashMap.put(tempS1Data.getMetric(), tempS1Data);
                    csmHashMap.put(tempS4Data.getMetric(), tempS4Data);
                    csmHashMap.put(tempS4LowData.getMetric(), tempS4LowData);
                    csmHashMap.put(tempS4HighData.getMetric(), tempS4HighData);
                } else if (tabPosition == 2) {
                    CSMLedGraphData tempCO2Data = icmaUtil.getDemoLedData(getResources().openRawResource(R.raw.csm_inc_temp_se2));
                    CSMLedGraphData tempS5Data = icmaUtil.getDemoLedData(getResources().openRawResource(R.raw.csm_inc_temp_se5));
                    CSMLedGraphData tempCO2LowData = icmaUtil.getDemoLedData(getResources().openRawResource(R.raw.csm_cal_low_co2));
                    CSMLedGraphData tempCO2HighData = icmaUtil.getDemoLedData(getResources().openRawResource(R.raw.csm_cal_high_co2));
                    csmHashMap.put(tempCO2Data.getMetric(), tempCO2Data);
                    csmHashMap.put(tempS5Data.getMetric(), tempS5Data);
                    csmHashMap.put(tempCO2LowData.getMetric(), tempCO2LowData);
                    csmHashMap.put(tempCO2HighData.getMetric(), tempCO2HighData);
                } else if (tabPosition == 3) {
                    CSMLedGraphData tempO2Data = icmaUtil.getDemoLedData(getResources().openRawResource(R.raw.csm_inc_temp_se3));
                    CSMLedGraphData tempS6Data = icmaUtil.getDemoLedData(getResources().openRawResource(R.raw.csm_inc_temp_se6));
                    CSMLedGraphData tempO2LowData = icmaUtil.getDemoLedData(getResources().openRawResource(R.raw.csm_cal_low_o2));
                    CSMLedGraphData tempO2HighData = icmaUtil.getDemoLedData(getResources().openRawResource(R.raw.csm_cal_high_o2));
                    csmHashMap.put(tempO2Data.getMetric(), tempO2Data);
                    csmHashMap.put(tempS6Data.getMetric(), tempS6Data);
                    csmHashMap.put(tempO2LowData.getMetric(), tempO2LowData);
                    csmHashMap.put(tempO2HighData.getMetric(), tempO2HighData);
                }
            } else if (detailInitiationRequest.getInstrumentType().equalsIgnoreCase("ULT")) {
                CSMLedGraphData tempS1Data = icmaUtil.getDemoLedData(getResources().openRawResource(R.raw.csm_ult_temp_se1));
                CSMLedGraphData tempS3Data = icmaUtil.getDemoLedData(getResources().openRawResource(R.raw.csm_ult_temp_se3));
                CSMLedGraphData temp4Data = icmaUtil.getDemoLedData(getResources().openRawResource(R.raw.csm_ult_temp_se4));
                CSMLedGraphData temp5Data = icmaUtil.getDemoLedData(getResources().openRawResource(R.raw.csm_ult_temp_se5));
                csmHashMap.put(tempS1Data.getMetric(), tempS1Data);
                csmHashMap.put(tempS3Data.getMetric(), tempS3Data);
                csmHashMap.put(temp4Data.getMetric(), temp4Data);
                csmHashMap.put(temp5Data.getMetric(), temp5Data);
            }
            // Demo data is complete once the synchronous loads above finish, so the chart is drawn
            // at once and no loader is shown.
            plotLedGraph();
        } else {
            // A fragment created with saved state neither requests nor draws here, leaving the
            // chart empty.
            if (bundle != null) {
                return;
            } else {
                // Each value of the metric map names one metric to fetch. With four keys, four
                // requests go out, uuidList grows by four, and the loader stays until csmHashMap
                // holds as many entries as uuidList. A null or empty map sends nothing and shows
                // no loader.
                HashMap metricMap = metricDetails.getMetrics();
                if (metricMap != null) {
                    int arrayCount = 0;
                    for (Object objects : metricMap.keySet()) {
                        // The loader is shown once, before the first request, not once per metric.
                        if (arrayCount == 0)
                            showICMALoader(icmaUtil.getStaticString("ChroPlotLoader", "Getting information from your instrument"));
                        arrayCount++;
                        // A fresh id per request lets onResponse match replies to the current tab;
                        // ids sent before a tab change are no longer in the list.
                        String uuid = UUID.randomUUID().toString();
                        uuidList.add(uuid);
                        magApi.getLedGraphInfo(detailInitiationRequest.getInstrumentId(), this, 0, metricMap.get(objects).toString(), uuid);
                    }
                }
            }
        }
    }

    /**
     * Reads the default display's height in pixels and stores it and the display metrics in fields
     * before returning it.
     */
    private int getHeightOfDevice() {
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        return height;
    }

    /**
     * This method is to set various line graph parametres and default view format.
     */
    private void setLedLineGraphAttributes() {

        // An empty no-data text leaves a blank chart when there is no data; tempEmpty holds the
        // empty-state message instead.
        ledLineGraph.setNoDataText("");

        ledLineGraph.setDrawGridBackground(false);
        // Tap and drag highlighting are off, so touches only pan and zoom.
        ledLineGraph.setHighlightPerTapEnabled(false);
        ledLineGraph.setHighlightPerDragEnabled(false);
        ledLineGraph.getDescription().setEnabled(false);
        ledLineGraph.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        ledLineGraph.getAxisRight().setDrawLabels(false);

        ledLineGraph.setTouchEnabled(true);
        ledLineGraph.setDragEnabled(true);
        ledLineGraph.setScaleEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        ledLineGraph.setPinchZoom(true);
        // Double-tap zoom is off, so zoom comes only from pinching.
        ledLineGraph.setDoubleTapToZoomEnabled(false);

        // Zoom is capped at 80 times the full view on each axis.
        ledLineGraph.getViewPortHandler().setMaximumScaleY(80.0F);
        ledLineGraph.getViewPortHandler().setMaximumScaleX(80.0F);

        ledLineGraph.setScaleXEnabled(true);
        ledLineGraph.setScaleYEnabled(true);

        //This is to get back the values of X and Y axis to auto to be able to scale up after the maximum scale is reached
        ledLineGraph.setAutoScaleMinMaxEnabled(true);

        ledLineGraph.setHorizontalScrollBarEnabled(true);
        ledLineGraph.setVerticalScrollBarEnabled(true);

        ledLineGraph.setGridBackgroundColor(Color.parseColor("#3A3C3C"));
        // The right axis is disabled as a whole, so only the left axis draws value labels.
        ledLineGraph.getAxisRight().setEnabled(false);

        ledLineGraph.getXAxis().setDrawGridLines(true);

        ledLineGraph.getXAxis().setDrawLabels(true);
        ledLineGraph.getAxisLeft().setDrawGridLines(true);
        ledLineGraph.getAxisLeft().setEnabled(true);
        ledLineGraph.getAxisLeft().setDrawAxisLine(true);
        ledLineGraph.getAxisLeft().setDrawLabels(true);
        ledLineGraph.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        ledLineGraph.getXAxis().setDrawAxisLine(true);

        ledLineGraph.getXAxis().setAxisLineColor(Color.parseColor("#959595"));
        // This width of 5 holds only until data is plotted, when plotLedGraph sets it to 0.
        ledLineGraph.getXAxis().setAxisLineWidth(5.0F);

        ledLineGraph.getXAxis().setTextSize(12.0F);
        ledLineGraph.getAxisLeft().setTextSize(12.0F);
        ledLineGraph.getXAxis().setTextColor(Color.WHITE);
        ledLineGraph.getAxisRight().setDrawAxisLine(false);
        ledLineGraph.getAxisLeft().setTextColor(Color.WHITE);
    }


    /**
     * Builds the line data sets from the received metrics and draws them on the chart.
     */
    @Override
    public void plotLedGraph() {
        // Builds a fresh set of line data from everything in csmHashMap on every call, so each
        // reply redraws all cached metrics.
        ArrayList<Entry> dummyvalues = new ArrayList<>();
        ArrayList<Entry> values = new ArrayList<>();
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        ArrayList<ILineDataSet> dataSetArrayList = new ArrayList<>();
        // The window starts 23 h 59 min 59 s before now; at 12:00:00 that is 12:00:01 the day
        // before. Its x value is minutes since the epoch, the same unit createDataSet uses.
        now = DateTime.now(); // The date right now
        DateTime start = now.minusHours(23).minusMinutes(59).minusSeconds(59);
        dummyvalues.add(new Entry(TimeUnit.MILLISECONDS.toMinutes(start.getMillis()), 0.0F, true));
        LineDataSet dummy_dataset = new LineDataSet(dummyvalues, "values_start_dummy");
        // The start marker joins the data only outside demo mode. It is hidden below, but it still
        // holds one entry, so the entry filter keeps it in the chart data.
        if (!icmaUtil.isDemoMode()) {
            dataSets.add(dummy_dataset);
        }

        XAxis xAxis = ledLineGraph.getXAxis();
        if (csmHashMap != null && !csmHashMap.isEmpty()) {
            // The loader closes only when the cache holds as many entries as there are outstanding
            // request ids; earlier replies redraw the chart while the loader is still showing.
            if (csmHashMap.size() == uuidList.size()) {
                dismissICMALoader();
            }
            // A metric can yield several data sets, one per record list, and every one is appended
            // to dataSets.
            for (String keys : csmHashMap.keySet()) {
                createDataSet(csmHashMap.get(keys), dataSets);
                // The formatter is replaced on each pass, and the last one set stays in use.
                xAxis.setValueFormatter(new LedTimeValueFormatter(null));
            }
            dummy_dataset.setVisible(false);
            // With data present, the x labels sit below the chart and the axis line width drops to
            // 0.
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setAxisLineWidth(0.0F);
            xAxis.setTextSize(12.0F);
            xAxis.setAvoidFirstLastClipping(false);
            try {
                // Only data sets with at least one entry are charted. This drops record lists
                // whose timestamps all failed to parse or lie in the future.
                for (ILineDataSet lineDataSet : dataSets) {
                    if (lineDataSet.getEntryCount() > 0) {
                        dataSetArrayList.add(lineDataSet);
                    }
                }
                data = new LineData(dataSetArrayList);
                ledLineGraph.setData(data);
            } catch (Exception e) {
                // A failure while building or setting the data is only logged; the legend, redraw
                // and zoom-out below still run.
                Log.d("led", "Error in setting data");
            }
            ledLineGraph.getLegend().setEnabled(false);
            ledLineGraph.invalidate();
            // Zooms out one step from the chart's centre after each redraw.
            ledLineGraph.zoomOut();
        } else {
            // With nothing cached, both axes hide their labels, so the empty chart shows no scale.
            ledLineGraph.getXAxis().setDrawLabels(false);
            ledLineGraph.getAxisLeft().setDrawLabels(false);
        }
    }


    /**
     * Shows the empty-state text of the telemetry graph.
     */
    @Override
    public void showZeroState() {
        if (tempEmpty.getVisibility() == View.GONE) {
            tempEmpty.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public DetailInitiationRequest getDialInitiationRequest() {
        // The cast assumes the host is a SlidingScreenActivity. When the fragment is detached, the
        // last request is returned unchanged, which is null if none was ever obtained.
        SlidingScreenActivity slidingScreenActivity = (SlidingScreenActivity) getActivity();
        if (slidingScreenActivity != null)
            detailInitiationRequest = slidingScreenActivity.getDialInitialInfo();
        return detailInitiationRequest;
    }

    @Override
    public void showLoadingDialog(String text) {
        // Runs on the caller's thread, unlike showICMALoader. A dialog already showing only has
        // its text replaced. Otherwise a new translucent dialog is created and made
        // non-cancelable, so the back button does not close it.
        if (progressDialog != null && progressDialog.isShowing()) {
            TextView tv = progressDialog.findViewById(R.id.progressBar1TextView);
            tv.setText(text);
        } else {
            progressDialog = new Dialog(getContext(), android.R.style.Theme_Translucent);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.fragment_dialog_progress);
            TextView tv = progressDialog.findViewById(R.id.progressBar1TextView);
            tv.setText(text);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    public void setInstrumentsInView(List<Instrument> instruments) {

    }

    @Override
    public void setDialInfo(DialInfo dialInfo) {

    }

    @Override
    public void hideLoadingDialog() {
        // Closes the dialog shared with showICMALoader, as dismissICMALoader also does.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onListTaskComplete(List<Instrument> instruments) {

    }

    /**
     * Reply to getCSMMetricDetails, ignored while the fragment is detached. metricDetailsList is
     * replaced only when the reply has at least one label and at least one metric detail; the loop
     * over labels repeats the same assignment.
     */
    @Override
    public void onResponse(MetricTemperatureDetails metricTemperatureDetails, int position) {
        if (this.getActivity() != null) {
            if (metricTemperatureDetails != null && metricTemperatureDetails.getLabels() != null && !metricTemperatureDetails.getLabels().isEmpty()) {
                for (CSMLabel label : metricTemperatureDetails.getLabels()) {
                    if (metricTemperatureDetails.getMetricDetails() != null && !metricTemperatureDetails.getMetricDetails().isEmpty()) {
                        metricDetailsList = metricTemperatureDetails.getMetricDetails();
                    }
                }
            }
            // The list is set before posting, so the runnable sees the new details when it runs on
            // handler.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Incubators set up their tab buttons as in onCreateView and open on tab 1.
                    if (metricDetailsList != null && !metricDetailsList.isEmpty() && detailInitiationRequest.getInstrumentType().equalsIgnoreCase(InstrumentTypes.INCUBATOR.toString())) {
                        setUpTabButtons();
                        // The click path clears the cache and request ids, highlights tab 1 and
                        // loads metricDetailsList entry 0.
                        onClick(toggleButtons[0]);
                    } else if (metricDetailsList != null && !metricDetailsList.isEmpty() && metricDetailsList.size() == 1) {
                        // Other types load only a single metric detail, as in onCreateView.
                        callTelemetryGraphApi(metricDetailsList.get(0));
                    }
                }
            });
        }
    }

    /**
     * Shows a tab button, with its label, for each of the first three metric details whose sensor
     * is named.
     */
    private void setUpTabButtons() {
        int arrayCount = 0;
        for (MetricDetails metricDetails : metricDetailsList) {
            // The index advances past unnamed sensors too, so button i stays paired with
            // metricDetailsList entry i, as onClick expects. A button whose sensor is blank or
            // "NA" keeps its layout visibility and gets no click listener.
            if (arrayCount == 3) break;
            if (metricDetails.getSensor() != null && !metricDetails.getSensor().trim().isEmpty() && !metricDetails.getSensor().trim().equalsIgnoreCase("NA")) {
                toggleButtons[arrayCount].setVisibility(View.VISIBLE);
                toggleButtons[arrayCount].setOnClickListener(this);
                // CO2 is checked before O2 because any name containing CO2 also contains O2. A
                // name matching none of the three keeps the layout's label text. A TEMP sensor
                // also becomes the display label, so "TEMP-SE1" gives the tab text "Temp".
                if (metricDetails.getSensor().toUpperCase().contains("CO2")) {
                    toggleButtonLabels[arrayCount].setText("CO\u2082");
                } else if (metricDetails.getSensor().toUpperCase().contains("O2")) {
                    toggleButtonLabels[arrayCount].setText("O\u2082");
                } else if (metricDetails.getSensor().toUpperCase().contains("TEMP")) {
                    toggleButtonLabels[arrayCount].setText("Temp");
                    disptemp_label_tv.setText(metricDetails.getSensor());
                }
            }
            arrayCount++;
        }
    }

    @Override
    public void onResponse(Object responseObject, int position) {

    }

    @Override
    public void onResponse(CSMLedGraphData csmLedGraphData, String uuid) {
        // Replies are accepted only while attached and only for ids sent for the current tab. A
        // second reply for the same metric replaces the first. Each accepted reply redraws the
        // whole cache, so the chart fills in as replies arrive.
        if (this.getActivity() != null && uuidList.contains(uuid)) {
            csmHashMap.put(csmLedGraphData.getMetric(), csmLedGraphData);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    plotLedGraph();
                }
            });
        }
    }

    @Override
    public void onResponse(LedMetricRecord ledMetricRecord, String uuid) {

    }

    @Override
    public void setLedGraphData(LedGraphData ledGraphData) {

    }

    @Override
    public void setFilterOnLedGraphData(LedGraphData ledGraphData) {

    }

    @Override
    public void onResponse(CSMAlarmDetails csmAlarmDetails, int position) {

    }

    /**
     * Turns each record list of one metric into a line data set and appends it to dataSets; a
     * metric without records only updates the readouts. Returns the last set created, or null if
     * none was, and plotLedGraph uses only the list it passed in.
     */
    private ILineDataSet createDataSet(CSMLedGraphData csmLedGraphData, ArrayList<ILineDataSet> dataSets) {
        LineDataSet areaDataSet = null;
        if (csmLedGraphData != null) {
            if (csmLedGraphData.getRecords() != null && !csmLedGraphData.getRecords().isEmpty()) {
                for (List<LedMetricRecord> records : csmLedGraphData.getRecords()) {
                    ArrayList<Entry> graphDataList = new ArrayList<>();
                    for (LedMetricRecord ledMetricRecord : records) {
                        try {
                            DateTime now = DateTime.now();
                            // Timestamps are parsed as ISO 8601 text and moved to the device's
                            // time zone, and readings later than now are skipped. x is whole
                            // minutes since the epoch, so 1,700,000,000,000 ms becomes 28,333,333.
                            // A timestamp that fails to parse is logged and its record left out.
                            DateTime dateTime = DateTime.parse(ledMetricRecord.getTimestamp()).toDateTime(now.getZone());
                            if (now.getMillis() >= dateTime.getMillis()) {
                                long millis = TimeUnit.MILLISECONDS.toMinutes(dateTime.getMillis());
                                graphDataList.add(new Entry(millis, ledMetricRecord.getValue().floatValue(), false));
                            }
                        } catch (Exception ee) {
                            Log.e("CSMTELGR", ee.getMessage());
                        }
                    }
                    // One data set is made per record list even when every record was skipped;
                    // plotLedGraph drops the empty ones later.
                    LineDataSet lineDataSet = new LineDataSet(graphDataList, "GraphData");
                    areaDataSet = addCommonPropertiesToLinearDataSet(lineDataSet, csmLedGraphData);
                    dataSets.add(areaDataSet);
                }
            } else {
                // Without records, the readouts are still updated using the same metric rules as
                // addCommonPropertiesToLinearDataSet, so the current value and set point appear
                // even with no points to draw.
                if ("temp-se1".equalsIgnoreCase(csmLedGraphData.getMetric())) {
                    currentTempTV.setText(csmLedGraphData.getMetricValue());
                    toggleButtonValues[0].setText(csmLedGraphData.getMetricValue() + "\u00b0C");
                }
                if ("temp-se2".equalsIgnoreCase(csmLedGraphData.getMetric()) && detailInitiationRequest.getInstrumentType().equalsIgnoreCase("Incubator")) {
                    currentTempTV.setText(csmLedGraphData.getMetricValue());
                    toggleButtonValues[1].setText(csmLedGraphData.getMetricValue() + "%");
                }
                if ("temp-se3".equalsIgnoreCase(csmLedGraphData.getMetric()) && detailInitiationRequest.getInstrumentType().equalsIgnoreCase("Incubator")) {
                    currentTempTV.setText(csmLedGraphData.getMetricValue());
                    toggleButtonValues[2].setText(csmLedGraphData.getMetricValue() + "%");
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    currentVal_unit_tv.setLayoutParams(params);
                    currentVal_unit_tv.setText("%");
                    // A pixel dimension divided by the screen density gives the size that
                    // setTextSize takes in scaled pixels; 96 px at density 3 gives 32.
                    currentVal_unit_tv.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.very_very_large_textsize) / getContext().getResources().getDisplayMetrics().density);
                }

                // Set-point metrics are temp-se3 for other instruments and temp-se4 to temp-se6
                // for incubators. Of these, temp-se5 and temp-se6 show %, and the rest show °C.
                if (("temp-se3".equalsIgnoreCase(csmLedGraphData.getMetric()) && !detailInitiationRequest.getInstrumentType().equalsIgnoreCase("Incubator"))
                        || (detailInitiationRequest.getInstrumentType().equalsIgnoreCase("Incubator") && ("temp-se4".equalsIgnoreCase(csmLedGraphData.getMetric())
                        || "temp-se5".equalsIgnoreCase(csmLedGraphData.getMetric()) || "temp-se6".equalsIgnoreCase(csmLedGraphData.getMetric())
                ))) {
                    setPointTV.setText(csmLedGraphData.getMetricValue());

                    if ("temp-se5".equalsIgnoreCase(csmLedGraphData.getMetric()) || "temp-se6".equalsIgnoreCase(csmLedGraphData.getMetric())) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        setPoint_unit_tv.setLayoutParams(params);
                        setPoint_unit_tv.setText("%");
                        setPoint_unit_tv.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.very_very_large_textsize) / getContext().getResources().getDisplayMetrics().density);
                    } else {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        setPoint_unit_tv.setLayoutParams(params);
                        setPoint_unit_tv.setText("\u00b0C");
                        setPoint_unit_tv.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.normal_textsize) / getContext().getResources().getDisplayMetrics().density);
                    }
                }
            }
        }
        return areaDataSet;
    }

    /**
     * Writes the readouts for the metric and styles one data set; it runs once per record list.
     * When several metrics write currentTempTV, the value shown is whichever the cache's iteration
     * reached last.
     */
    private LineDataSet addCommonPropertiesToLinearDataSet(LineDataSet areaDataSet, CSMLedGraphData csmLedGraphData) {

        // temp-se1 is the current reading for every instrument and also tab 1's value in °C.
        // temp-se2 and temp-se3 fill tabs 2 and 3 with %, but only for incubators.
        if ("temp-se1".equalsIgnoreCase(csmLedGraphData.getMetric())) {
            currentTempTV.setText(csmLedGraphData.getMetricValue());
            toggleButtonValues[0].setText(csmLedGraphData.getMetricValue() + "\u00b0C");
        }

        if ("temp-se2".equalsIgnoreCase(csmLedGraphData.getMetric()) && detailInitiationRequest.getInstrumentType().equalsIgnoreCase("Incubator")) {
            currentTempTV.setText(csmLedGraphData.getMetricValue());
            toggleButtonValues[1].setText(csmLedGraphData.getMetricValue() + "%");
        }
        if ("temp-se3".equalsIgnoreCase(csmLedGraphData.getMetric()) && detailInitiationRequest.getInstrumentType().equalsIgnoreCase("Incubator")) {
            currentTempTV.setText(csmLedGraphData.getMetricValue());
            toggleButtonValues[2].setText(csmLedGraphData.getMetricValue() + "%");
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            currentVal_unit_tv.setLayoutParams(params);
            currentVal_unit_tv.setText("%");
            currentVal_unit_tv.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.very_very_large_textsize) / getContext().getResources().getDisplayMetrics().density);
        }

        if (("temp-se3".equalsIgnoreCase(csmLedGraphData.getMetric()) && !detailInitiationRequest.getInstrumentType().equalsIgnoreCase("Incubator"))
                || (detailInitiationRequest.getInstrumentType().equalsIgnoreCase("Incubator") && ("temp-se4".equalsIgnoreCase(csmLedGraphData.getMetric())
                || "temp-se5".equalsIgnoreCase(csmLedGraphData.getMetric()) || "temp-se6".equalsIgnoreCase(csmLedGraphData.getMetric())
        ))) {
            setPointTV.setText(csmLedGraphData.getMetricValue());

            if ("temp-se5".equalsIgnoreCase(csmLedGraphData.getMetric()) || "temp-se6".equalsIgnoreCase(csmLedGraphData.getMetric())) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                setPoint_unit_tv.setLayoutParams(params);
                setPoint_unit_tv.setText("%");
                setPoint_unit_tv.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.very_very_large_textsize) / getContext().getResources().getDisplayMetrics().density);
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                setPoint_unit_tv.setLayoutParams(params);
                setPoint_unit_tv.setText("\u00b0C");
                setPoint_unit_tv.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.normal_textsize) / getContext().getResources().getDisplayMetrics().density);
            }
            // Set-point lines are drawn with dashes of 25 and gaps of 10.
            areaDataSet.enableDashedLine(25.0F, 10.0F, 0.0F);
        }
        // A shorter 10/10 dash marks temp-se4 and temp-se5 on other instruments, and every
        // incubator metric whose name starts with calculated_. These metrics never match the
        // set-point case above.
        if ((!detailInitiationRequest.getInstrumentType().equalsIgnoreCase("Incubator") && ("temp-se4".equalsIgnoreCase(csmLedGraphData.getMetric())
                || "temp-se5".equalsIgnoreCase(csmLedGraphData.getMetric())))
                || (detailInitiationRequest.getInstrumentType().equalsIgnoreCase("Incubator") && (csmLedGraphData.getMetric().toLowerCase().startsWith("calculated_")))) {
            areaDataSet.enableDashedLine(10.0F, 10.0F, 0.0F);
        }
        // Every line gets the same blue at width 2, without values, circles or fill, and is drawn
        // as straight segments.
        areaDataSet.setColor(Color.parseColor("#149DEA"));
        areaDataSet.setLineWidth(2.0F);
        areaDataSet.setDrawValues(false);
        areaDataSet.setDrawCircles(false);
        areaDataSet.setMode(LineDataSet.Mode.LINEAR);
        areaDataSet.setCubicIntensity(0.05f);
        areaDataSet.setDrawFilled(false);
        return areaDataSet;
    }

    @Override
    public Dialog showICMALoader(String text) {
        if (this.getActivity() != null) {
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        TextView tv = progressDialog.findViewById(R.id.progressBar1TextView);
                        tv.setText(text);
                    } else {
                        progressDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        progressDialog.setContentView(R.layout.fragment_dialog_progress);
                        TextView tv = progressDialog.findViewById(R.id.progressBar1TextView);
                        tv.setText(text);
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
        // Runs on the caller's thread and closes whichever dialog progressDialog holds, including
        // one opened by showLoadingDialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    @Override
    public Dialog showICMAErrorBanner(String errorMessage) {
        // Posted to handler. A banner already showing only has its message replaced, and a
        // detached fragment shows nothing. A new banner spans the top of the screen and closes on
        // an outside touch or its close icon. The returned field is read before the post runs, so
        // it may be the earlier banner or null.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if ((errorDialog != null && errorDialog.isShowing()) || getActivity() == null) {
                    if (errorDialog != null) {
                        TextView notifyError = errorDialog.findViewById(R.id.validation_error_message_tv);
                        notifyError.setText(errorMessage);
                    }
                    return;
                }
                errorDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                Window window = errorDialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();

                wlp.gravity = Gravity.TOP;
                wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(wlp);
                errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                errorDialog.setContentView(R.layout.notify_error_layout);
                TextView notifyError = errorDialog.findViewById(R.id.validation_error_message_tv);
                notifyError.setText(errorMessage);
                notifyError.setOnTouchListener(closeButtonListener(notifyError));
                errorDialog.setCancelable(true);
                errorDialog.setCanceledOnTouchOutside(true);
                errorDialog.show();
            }
        });
        return errorDialog;
    }

    @Override
    public void dismissICMAErrorBanner() {

    }

    @Override
    public void logoutAndPresentLoginScreen() {
    }

    /**
     * Dismisses the error banner when its right-hand compound drawable is touched.
     */
    private View.OnTouchListener closeButtonListener(final TextView notifyError) {

        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The hit band is the right compound drawable's width, just inside the right
                    // padding, compared against the raw screen x. With right 1000, padding 20 and
                    // a 40-pixel drawable, a press at x from 940 up to 980 closes the banner and
                    // is consumed; any other touch falls through. The view needs a right drawable.
                    if (event.getRawX() >= (notifyError.getRight() - notifyError.getPaddingRight() - notifyError.getCompoundDrawables()[2]
                            .getBounds().width())
                            && (event.getRawX() < notifyError.getRight() - notifyError.getPaddingRight())) {
                        errorDialog.dismiss();
                        return true;
                    }
                }
                return false;
            }
        };
    }

    @Override
    public void setSlideRefresh(boolean refreshing) {

    }

    @Override
    public boolean displayInstruments(List<Instrument> instruments) {
        return false;
    }

    @Override
    public void onResponse(DialInfo dialInfo) {

    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.led_graph_button_1_ll:
                // Each tab follows the same order: set tabPosition, clear the request ids and
                // cache so late replies for the old tab are dropped and callTelemetryGraphApi
                // fetches afresh, reset the set point, restyle tabs and unit, clear the chart,
                // then load the matching detail.
                tabPosition = 1;
                ledLineGraph.zoomOut();
                uuidList.clear();
                csmHashMap.clear();
                setPointTV.setText("--");
                toggleButtons[0].setBackgroundResource(R.drawable.led_toggle_bottom_thick);
                toggleButtons[1].setBackgroundResource(R.drawable.led_toggle_bottom_thin);
                toggleButtons[2].setBackgroundResource(R.drawable.led_toggle_bottom_thin);
                toggleButtonLabels[0].setTextColor(Color.parseColor("#ffffff"));
                toggleButtonLabels[1].setTextColor(Color.parseColor("#939494"));
                toggleButtonLabels[2].setTextColor(Color.parseColor("#939494"));
                toggleButtonValues[0].setTextColor(Color.parseColor("#ffffff"));
                toggleButtonValues[1].setTextColor(Color.parseColor("#939494"));
                toggleButtonValues[2].setTextColor(Color.parseColor("#939494"));
                tempLabelTV.setText("Temperature(\u00b0C)");

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                currentVal_unit_tv.setLayoutParams(params);


                currentVal_unit_tv.setText("\u00b0C");
                // Tab 1 shows °C at very_large size with a full-height layout; tabs 2 and 3 show %
                // at very_very_large size with a wrap-content layout.
                currentVal_unit_tv.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.very_large_textsize) / getContext().getResources().getDisplayMetrics().density);
                ledLineGraph.clear();
                ledLineGraph.invalidate();
                // Tab n loads metricDetailsList entry n - 1 only if that entry exists; otherwise
                // the chart stays cleared.
                if (metricDetailsList != null && metricDetailsList.size() > 0) {
                    disptemp_label_tv.setText(metricDetailsList.get(0).getSensor());
                    callTelemetryGraphApi(metricDetailsList.get(0));
                }
                break;
            case R.id.led_graph_button_2_ll:
                tabPosition = 2;
                ledLineGraph.zoomOut();
                uuidList.clear();
                csmHashMap.clear();
                setPointTV.setText("--");
                toggleButtons[0].setBackgroundResource(R.drawable.led_toggle_bottom_thin);
                toggleButtons[1].setBackgroundResource(R.drawable.led_toggle_bottom_thick);
                toggleButtons[2].setBackgroundResource(R.drawable.led_toggle_bottom_thin);
                toggleButtonLabels[0].setTextColor(Color.parseColor("#939494"));
                toggleButtonLabels[1].setTextColor(Color.parseColor("#ffffff"));
                toggleButtonLabels[2].setTextColor(Color.parseColor("#939494"));
                toggleButtonValues[0].setTextColor(Color.parseColor("#939494"));
                toggleButtonValues[1].setTextColor(Color.parseColor("#ffffff"));
                toggleButtonValues[2].setTextColor(Color.parseColor("#939494"));

                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                currentVal_unit_tv.setLayoutParams(params1);
                currentVal_unit_tv.setText("%");
                currentVal_unit_tv.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.very_very_large_textsize) / getContext().getResources().getDisplayMetrics().density);

                tempLabelTV.setText("Percentage");
                ledLineGraph.clear();
                ledLineGraph.invalidate();
                // Tab 2 needs at least two details to load anything.
                if (metricDetailsList != null && metricDetailsList.size() > 1) {
                    disptemp_label_tv.setText(metricDetailsList.get(1).getSensor());
                    callTelemetryGraphApi(metricDetailsList.get(1));
                }
                break;
            case R.id.led_graph_button_3_ll:
                tabPosition = 3;
                ledLineGraph.zoomOut();
                uuidList.clear();
                csmHashMap.clear();
                setPointTV.setText("--");
                toggleButtons[0].setBackgroundResource(R.drawable.led_toggle_bottom_thin);
                toggleButtons[1].setBackgroundResource(R.drawable.led_toggle_bottom_thin);
                toggleButtons[2].setBackgroundResource(R.drawable.led_toggle_bottom_thick);
                toggleButtonLabels[0].setTextColor(Color.parseColor("#939494"));
                toggleButtonLabels[1].setTextColor(Color.parseColor("#939494"));
                toggleButtonLabels[2].setTextColor(Color.parseColor("#ffffff"));
                toggleButtonValues[0].setTextColor(Color.parseColor("#939494"));
                toggleButtonValues[1].setTextColor(Color.parseColor("#939494"));
                toggleButtonValues[2].setTextColor(Color.parseColor("#ffffff"));

                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                currentVal_unit_tv.setLayoutParams(params2);
                currentVal_unit_tv.setText("%");
                currentVal_unit_tv.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.very_very_large_textsize) / getContext().getResources().getDisplayMetrics().density);

                tempLabelTV.setText("Percentage");
                ledLineGraph.clear();
                ledLineGraph.invalidate();
                // Tab 3 needs at least three details to load anything.
                if (metricDetailsList != null && metricDetailsList.size() > 2) {
                    disptemp_label_tv.setText(metricDetailsList.get(2).getSensor());
                    callTelemetryGraphApi(metricDetailsList.get(2));
                }
                break;
        }
    }
}
