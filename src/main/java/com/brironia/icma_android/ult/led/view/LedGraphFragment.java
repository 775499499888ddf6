/*
 * Shows a device's temperature readings for the last 24 hours as a line chart, with dashed high,
 * low and set-point lines. When the view is built, it plots data it already holds, or demo data
 * from the host activity's initiation request. Otherwise it asks LedPresenterImpl for graph data
 * from the gateway URL in shared preferences, then calls getLedLiveInfo every 10 seconds on a
 * Timer. plotLedGraph rebuilds the chart from the held LedGraphData each time. Invisible start and
 * end points fix the x range in minutes since the epoch. A configuration change re-runs
 * onCreateView, and onDestroy stops the timer.
 */
package com.brironia.icma_android.ult.led.view;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.brironia.icma_android.R;
import com.brironia.icma_android.activity.SlidingScreenActivity;
import com.brironia.icma_android.analytics.PostCustomEvent;
import com.brironia.icma_android.model.CSMLedGraphData;
import com.brironia.icma_android.model.DetailInitiationRequest;
import com.brironia.icma_android.model.LedGraphData;
import com.brironia.icma_android.model.LedMetricRecord;
import com.brironia.icma_android.ult.led.presenter.LedPresenterImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

public class LedGraphFragment extends Fragment implements ILedGraphView, OnChartGestureListener {
    /**
     * Stores the message in the arguments Bundle under EXTRA_MESSAGE; the Bundle is sized for that
     * one entry.
     */
    public static final LedGraphFragment newInstance(String message) {
        LedGraphFragment fragment = new LedGraphFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString(EXTRA_MESSAGE, message);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Posts a LedGraphScreen analytics event each time the fragment becomes visible, carrying ids
     * held as statics on SlidingScreenActivity. Nothing is sent when it becomes hidden.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            HashMap<String, String> hashMap = new HashMap();
            hashMap.put("principalId", SlidingScreenActivity.principalId);
            hashMap.put("UDID", SlidingScreenActivity.UDID);
            // UDIDFromPush repeats the same UDID and is added only when the screen was reached
            // from a push.
            if (SlidingScreenActivity.isPushed) {
                hashMap.put("UDIDFromPush", SlidingScreenActivity.UDID);
            }
            hashMap.put("InstrumentType", SlidingScreenActivity.instrumentType);
            PostCustomEvent.postEvent("LedGraphScreen", hashMap);
        }
    }

    /**
     * Builds the view and picks the data source. onConfigurationChanged calls this again with the
     * arguments Bundle as bundle, so every step here re-runs on rotation, including presenter
     * creation.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // A new presenter is made on each call; the timer task reads this field on every run, so
        // after a rotation it uses the newest presenter.
        this.ledPresenter = new LedPresenterImpl(this, getContext());
        this.detailInitiationRequest = getDialInitiationRequest();
        this.sharedPreferences = getContext().getSharedPreferences("icmaSharedPreferences", 0);
        // Demo mode is off when the flag was never stored; mode 0 is Context.MODE_PRIVATE.
        boolean flag = this.sharedPreferences.getBoolean("isDemoMode", false);
        View view = layoutInflater.inflate(R.layout.fragment_led_graph, viewGroup, false);
        this.currentTempTV = (TextView) view.findViewById(R.id.currentTemp_tv);
        this.setPointTV = (TextView) view.findViewById(R.id.setPoint_tv);
        this.tempEmpty = (TextView) view.findViewById(R.id.temp_empty);
        this.tempLabelTV = (TextView) view.findViewById(R.id.temp_label_tv);
        // Integer division: on a 1800 px tall display the label moves down 600 px.
        this.tempLabelTV.setTranslationY ((float)(this.getHeightOfDevice() / 3));
        this.bottomLL = (LinearLayout) view.findViewById(R.id.bottom_led_graph_info_ll);
        // The bottom info row appears only in portrait; because rotation re-runs this method, it
        // toggles with orientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.bottomLL.setVisibility(View.VISIBLE);
        } else {
            this.bottomLL.setVisibility(View.GONE);
        }
        this.ledLineGraph = view.findViewById(R.id.ledLinechart);
        this.setLedLineGraphAttributes();
        // Data already held, for example from setLedGraphData or from before a rotation, is
        // plotted at once with no fetch.
        if (ledGraphData != null && ledGraphData.getRecords() != null && !ledGraphData.getRecords().isEmpty()) {
            this.plotLedGraph();
        } else {
            // An empty object keeps ledGraphData non-null while a network fetch is pending.
            ledGraphData = new LedGraphData();
            if (flag) {
                // In demo mode the data comes from the activity's initiation request, which must
                // be non-null at this point.
                ledGraphData = detailInitiationRequest.getLedGraphData();
                plotLedGraph();
            } else {
                // Static, so all instances share the last URL read; it is null if none was ever
                // saved.
                LedGraphFragment.hostname = this.sharedPreferences.getString("gatewayUrl", null);
                if (bundle == null) {
                    // The first fetch passes counter 0; live polls continue from 1. After a
                    // rotation the bundle is the arguments Bundle, which newInstance always sets,
                    // so this fetch is not repeated.
                    this.ledPresenter.getLedGraphApiInfo(hostname, 0);
                }
                // Polling starts only when neither exists. timerTask is static, so while any
                // instance's task is alive, a new instance starts no timer of its own.
                if (timer == null && timerTask == null) {
                    timer = new Timer();
                    // A one-element array lets the anonymous task increment a captured counter;
                    // successive polls pass 1, 2, 3 and so on.
                    final int[] i = {1};
                    timerTask = new TimerTask() {
                        public void run() {
                            // Runs on the Timer's background thread. The poll is skipped once the
                            // activity is finishing or destroyed, but the timer keeps firing until
                            // it is cancelled.
                            if (!(getActivity().isDestroyed() || getActivity().isFinishing())) {
                                LedGraphFragment.this.ledPresenter.getLedLiveInfo(hostname, i[0]++);
                            }
                        }
                    };
                    // The first run is after 10 s, then every 10 s with a fixed delay between
                    // runs.
                    timer.schedule(timerTask, 10000, 10000);
                }
            }
        }
        return view;
    }

    /**
     * Sets chart interaction and axis styling each time the view is built. plotLedGraph later
     * overrides some of these, such as the x axis line width, and can hide the labels enabled
     * here.
     */
    private void setLedLineGraphAttributes() {
        this.ledLineGraph.setNoDataText("");
        this.ledLineGraph.setOnChartGestureListener(this);
        this.ledLineGraph.setDrawGridBackground(true);
        this.ledLineGraph.setHighlightPerTapEnabled(false);
        this.ledLineGraph.setHighlightPerDragEnabled(false);
        this.ledLineGraph.getDescription().setEnabled(false);
        this.ledLineGraph.setTouchEnabled(true);
        this.ledLineGraph.setDragEnabled(true);
        this.ledLineGraph.setScaleEnabled(true);
        this.ledLineGraph.setPinchZoom(true);
        this.ledLineGraph.setDoubleTapToZoomEnabled(false);
        // A minimum scale of 1.0 on both axes keeps the user from zooming out past the full range.
        this.ledLineGraph.setScaleMinima(1.0f, 1.0f);
        this.ledLineGraph.setScaleXEnabled(true);
        this.ledLineGraph.setScaleYEnabled(true);
        // Refits the y range to the entries in view while the user scrolls or zooms.
        this.ledLineGraph.setAutoScaleMinMaxEnabled(true);
        this.ledLineGraph.setHorizontalScrollBarEnabled(true);
        this.ledLineGraph.setVerticalScrollBarEnabled(true);
        this.ledLineGraph.setGridBackgroundColor(Color.parseColor("#3A3C3C"));
        this.ledLineGraph.setDrawGridBackground(true);
        this.ledLineGraph.getAxisLeft().setDrawGridLines(false);
        this.ledLineGraph.getAxisRight().setEnabled(false);
        this.ledLineGraph.getXAxis().setDrawGridLines(true);
        this.ledLineGraph.getXAxis().setDrawLabels(true);
        this.ledLineGraph.getAxisLeft().setDrawGridLines(true);
        this.ledLineGraph.getAxisLeft().setEnabled(true);
        this.ledLineGraph.getAxisLeft().setDrawAxisLine(true);
        this.ledLineGraph.getAxisLeft().setDrawLabels(true);
        this.ledLineGraph.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        this.ledLineGraph.getXAxis().setDrawAxisLine(true);
        this.ledLineGraph.getXAxis().setAxisLineColor(Color.parseColor("#959595"));
        this.ledLineGraph.getXAxis().setAxisLineWidth(5.0f);
        this.ledLineGraph.getXAxis().setTextSize(12.0f);
        // -1 is the ARGB int for opaque white, used for the label text on both axes.
        this.ledLineGraph.getXAxis().setTextColor(-1);
        this.ledLineGraph.getAxisRight().setDrawAxisLine(false);
        this.ledLineGraph.getAxisLeft().setTextColor(-1);
        this.ledLineGraph.getAxisLeft().getMaxWidth();
        // Zoom is capped at 80x on each axis.
        this.ledLineGraph.getViewPortHandler().setMaximumScaleY(80f);
        this.ledLineGraph.getViewPortHandler().setMaximumScaleX(80f);
        // Forces exactly six labels spread evenly across each axis range, rather than at rounded
        // values.
        this.ledLineGraph.getXAxis().setLabelCount(6, true);
        this.ledLineGraph.getAxisLeft().setLabelCount(6, true);
    }

    /**
     * Reads the display height in pixels through the activity's window manager and caches it in
     * fields. The fragment must be attached, because getActivity is dereferenced.
     */
    private int getHeightOfDevice() {
        this.displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        this.height = this.displayMetrics.heightPixels;
        return this.height;
    }

    private int getWidthOfDevice() {
        this.displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
        this.width = this.displayMetrics.widthPixels;
        return this.width;
    }

    /**
     * Refreshes the cached request from the host activity, which must be a SlidingScreenActivity
     * for the cast. When the fragment is detached, it returns the last cached value, which is null
     * if none was ever read.
     */
    public DetailInitiationRequest getDialInitiationRequest() {
        SlidingScreenActivity slidingScreenActivity = (SlidingScreenActivity) getActivity();
        if (slidingScreenActivity != null) {
            this.detailInitiationRequest = slidingScreenActivity.getDialInitialInfo();
        }
        return this.detailInitiationRequest;
    }


    /**
     * Only stores the data. The chart changes on the next plotLedGraph call, or in onCreateView if
     * the records are non-empty.
     */
    public void setLedGraphData(LedGraphData ledGraphData) {
        this.ledGraphData = ledGraphData;
    }

    /**
     * Rebuilds the whole chart from ledGraphData. X values are minutes since the epoch as floats.
     * The first record only anchors the start: its time is not plotted, but its value still counts
     * toward max and min.
     */
    public void plotLedGraph() {
        ArrayList startDummyEntries = new ArrayList();
        ArrayList endDummyEntries = new ArrayList();
        ArrayList visibleEntries = new ArrayList();
        // All three limits start at 0 and keep that value when the sensor metadata lacks it.
        Float highTemp = 0f;
        Float lowTemp = highTemp;
        Float setPointTemp = highTemp;

        LineDataSet lineVisibleDataSet = null, lineStartDataSet = null, lineEndDataSet = null;
        if (ledGraphData != null && ledGraphData.getRecords() != null) {
            if (!ledGraphData.getRecords().isEmpty()) {
                final ArrayList values = new ArrayList();
                // Captured once, so the start and end anchors are measured from the same instant.
                this.now = DateTime.now();
                int index=0;
                long timeInMin = 0;

                for (LedMetricRecord ledMetricRecord : this.ledGraphData.getRecords()) {
                    // The first iteration adds the start anchor with y 0 and ignores the record's
                    // own timestamp.
                    if(index==0){
                        // invisible start point pins the x axis to the last 24 hours
                        DateTime now = this.now.minusHours(23).minusMinutes(59).minusSeconds(59);
                        // If now is 12:00:00, the anchor is 12:00:01 on the day before, so the
                        // span to the end anchor is 23:59:59; toMinutes truncates any seconds.
                        timeInMin = TimeUnit.MILLISECONDS.toMinutes(now.getMillis());
                        // The third Entry argument is kept as the entry's data object, here a
                        // Boolean flag.
                        startDummyEntries.add(new Entry((float) timeInMin, 0f, true));
                    }else{
                        // A record whose timestamp fails to parse is skipped.
                        timeInMin = 0;
                        try {
                            DateTime current_date_time = DateTime.now();
                            // Parsed as ISO 8601 and shown in the device's default zone. The
                            // instant does not change, so the minute value is the same either way.
                            DateTime recordTime = DateTime.parse(ledMetricRecord.getTimestamp ());
                            recordTime = recordTime.toDateTime(current_date_time.getZone () );
                            timeInMin = TimeUnit.MILLISECONDS.toMinutes (recordTime.getMillis ());
                        } catch (Exception ex) {
                            ex.printStackTrace ();
                            // continue also skips the values.add and index++ below, so an
                            // unparsable record has no effect on max or min.
                            continue;
                        }
                        visibleEntries.add(new Entry ((float) timeInMin, ledMetricRecord.getValue().floatValue(),false));
                    }

                    // The boxed values are compared by Collections.max and min, and the results
                    // are cast to Float, so getValue must return Float instances.
                    values.add(ledMetricRecord.getValue());
                    index++;
                }

                // The values list cannot be empty here, because the records were checked for emptiness.
                this.max = (Float) Collections.max(values);
                this.min = (Float) Collections.min(values);
                // The end anchor at now is added only when at least one record was plotted; with a
                // single record, only the start anchor exists.
                if ((visibleEntries.size() > 0)) {
                    DateTime end_date_time = this.now;
                    timeInMin = TimeUnit.MILLISECONDS.toMinutes (end_date_time.getMillis());
                    endDummyEntries.add(new Entry ((float) timeInMin, 0f,true));
                }

                // The labels here are never shown, because the legend is disabled further down.
                lineVisibleDataSet = new LineDataSet(visibleEntries, "DataSet 1");
                lineStartDataSet = new LineDataSet(startDummyEntries, "values_start_dummy");
                lineEndDataSet = new LineDataSet(endDummyEntries, "values_end_dummy");

            } else {
                // With no records nothing is plotted and both axes' labels are hidden. Only
                // setLedLineGraphAttributes, which runs when the view is built, turns them back
                // on.
                this.ledLineGraph.getXAxis().setDrawLabels(false);
                this.ledLineGraph.getAxisLeft().setDrawLabels(false);
            }
            // Without sensor metadata all three limits stay 0 and no limit lines are added below.
            if (ledGraphData.getMetadata() == null || ledGraphData.getMetadata().getSensors() == null || ledGraphData.getMetadata().getSensors().isEmpty()) {
                highTemp = lowTemp;
                setPointTemp = highTemp;
            } else {
                // Only the first sensor is read. A null or empty limit keeps 0, while a
                // non-numeric string makes Float.parseFloat throw NumberFormatException.
                if (ledGraphData.getMetadata().getSensors().get(0).getHighTemperature() != null && !ledGraphData.getMetadata().getSensors().get(0).getHighTemperature().isEmpty()) {
                    highTemp = Float.valueOf(Float.parseFloat(ledGraphData.getMetadata().getSensors().get(0).getHighTemperature()));
                }

                if (ledGraphData.getMetadata().getSensors().get(0).getLowTemperature() != null && !ledGraphData.getMetadata().getSensors().get(0).getLowTemperature().isEmpty()) {
                    lowTemp = Float.valueOf(Float.parseFloat(ledGraphData.getMetadata().getSensors().get(0).getLowTemperature()));
                }

                if (ledGraphData.getMetadata().getSensors().get(0).getSetPoint() != null && !ledGraphData.getMetadata().getSensors().get(0).getSetPoint().isEmpty()) {
                    setPointTemp = Float.valueOf(Float.parseFloat(ledGraphData.getMetadata().getSensors().get(0).getSetPoint()));
                    // The label shows the set point text as received, not the parsed float.
                    this.setPointTV.setText(ledGraphData.getMetadata().getSensors().get(0).getSetPoint());
                }
            }
            // Without a current temperature, the label keeps its previous text.
            if (ledGraphData.getCurrentTemperature() != null) {
                this.currentTempTV.setText(ledGraphData.getCurrentTemperature().toString());
            }
        }
        XAxis xAxis = this.ledLineGraph.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        if (ledGraphData != null && ledGraphData.getRecords() != null && !ledGraphData.getRecords().isEmpty()) {
            // A formatter built from the records replaces the old one only when records exist;
            // otherwise the previous formatter stays.
            xAxis.setValueFormatter(new LedTimeValueFormatter(ledGraphData.getRecords()));
        }

        xAxis.setAxisLineWidth(0);
        xAxis.setTextSize(12);
        xAxis.setAvoidFirstLastClipping(false);
        YAxis yAxis = this.ledLineGraph.getAxisLeft();
        // Mirrors the metadata check that decides whether limit lines are added.
        boolean hasLimits = !(this.ledGraphData == null || this.ledGraphData.getMetadata() == null || this.ledGraphData.getMetadata().getSensors() == null || this.ledGraphData.getMetadata().getSensors().isEmpty());
        // Widens the top so the high line stays in view: with a data max of 30 and a high limit of
        // 35, the axis maximum becomes 37. max and min are fields, so after an empty plot they
        // still hold the previous plot's values.
        if (hasLimits && this.max != null && this.max.floatValue() < highTemp.floatValue()) {
            yAxis.setAxisMaximum(highTemp.floatValue() + 2.0f);
        }
        // Same rule for the bottom: a data min of 20 and a low limit of 15 give an axis minimum of
        // 13.
        if (hasLimits && this.min != null && this.min.floatValue() > lowTemp.floatValue()) {
            yAxis.setAxisMinimum(lowTemp.floatValue() - 2.0f);
        }
        yAxis.setTextSize(12.0f);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setDrawGridLines(true);
        // Clears the lines from any earlier plot, so repeated calls do not stack duplicates.
        yAxis.removeAllLimitLines();
        LimitLine limitLine = new LimitLine(highTemp.floatValue(), "");
        limitLine.setLineWidth(2);
        // Short 10/10 dashes mark the high and low limits; the set-point line below uses longer
        // 25/10 dashes.
        limitLine.enableDashedLine(10, 10, 5);
        limitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        limitLine.setTextSize(10);
        limitLine.setLineColor(Color.parseColor("#149DEA"));

        LimitLine limitLine1 = new LimitLine(lowTemp.floatValue(), "");
        limitLine1.setLineWidth(2);
        limitLine1.enableDashedLine(10, 10, 5);
        limitLine1.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        limitLine1.setTextSize(10);
        limitLine1.setLineColor(Color.parseColor("#149DEA"));

        LimitLine limitLine2 = new LimitLine(setPointTemp.floatValue(), "");
        limitLine2.setLineWidth(2);
        limitLine2.enableDashedLine(25, 10, 0);
        limitLine2.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        limitLine2.setTextSize(10);
        limitLine2.setLineColor(Color.parseColor("#149DEA"));
        if (!(this.ledGraphData == null || this.ledGraphData.getMetadata() == null || this.ledGraphData.getMetadata().getSensors() == null || this.ledGraphData.getMetadata().getSensors().isEmpty())) {
            yAxis.addLimitLine(limitLine);
            yAxis.addLimitLine(limitLine1);
            yAxis.addLimitLine(limitLine2);
            // The limit lines are drawn under the data line.
            yAxis.setDrawLimitLinesBehindData(true);
        }

        // Data sets are added in the order start anchor, end anchor, visible line, skipping any
        // that are null. With no records, the chart gets an empty LineData.
        List<ILineDataSet> linelist = new ArrayList<>();

        if(lineVisibleDataSet != null){
            lineVisibleDataSet.setColor (Color.parseColor("#149DEA"));
            lineVisibleDataSet.setLineWidth (2f);
            lineVisibleDataSet.setDrawValues (false);
            lineVisibleDataSet.setDrawCircles (false);
            // Cubic Bezier at the low intensity of 0.05 smooths the line only slightly between
            // samples.
            lineVisibleDataSet.setMode (LineDataSet.Mode.CUBIC_BEZIER);
            lineVisibleDataSet.setCubicIntensity (0.05f);
            lineVisibleDataSet.setDrawFilled (false);
        }
        // The anchors stay in the data so they take part in the x range, but they are not drawn.
        if(lineStartDataSet != null)
            lineStartDataSet.setVisible (false);
        if(lineEndDataSet != null)
            lineEndDataSet.setVisible (false);

        if(lineStartDataSet != null)
            linelist.add (lineStartDataSet);
        if(lineEndDataSet != null)
            linelist.add (lineEndDataSet);
        if(lineVisibleDataSet != null)
            linelist.add (lineVisibleDataSet);

        // An exception here is only logged; the legend and redraw below still run.
        try{
            data = new LineData(linelist);
            this.ledLineGraph.setData(data);
        }catch (Exception ex){
            Log.d("led","Error in setting data");
        }

        this.ledLineGraph.getLegend().setEnabled(false);
        // Forces a redraw with the new data and limit lines.
        this.ledLineGraph.invalidate();
    }

    /**
     * The gesture callbacks are required by OnChartGestureListener, registered in
     * setLedLineGraphAttributes. They take no action, so only the chart's own drag and zoom
     * handling applies.
     */
    @Override
    public void onChartGestureStart(MotionEvent motionEvent, ChartTouchListener.ChartGesture chartGesture) {
    }

    @Override
    public void onChartGestureEnd(MotionEvent motionEvent, ChartTouchListener.ChartGesture chartGesture) {
    }

    @Override
    public void onChartLongPressed(MotionEvent motionEvent) {
    }

    @Override
    public void onChartDoubleTapped(MotionEvent motionEvent) {
    }

    @Override
    public void onChartSingleTapped(MotionEvent motionEvent) {
    }

    @Override
    public void onChartFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
    }

    @Override
    public void onChartScale(MotionEvent motionEvent, float v, float v1) {
    }

    @Override
    public void onChartTranslate(MotionEvent motionEvent, float v, float v1) {
    }

    @Override
    public void hideLoadingDialog() {
        // Dismisses only a dialog that is currently showing. The reference is kept, but
        // showLoadingDialog builds a new dialog whenever the old one is not showing.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public void showZeroState() {
        // 8 and 0 are View.GONE and View.VISIBLE, so the empty-state text is revealed only if it
        // was gone; an INVISIBLE one stays hidden.
        if (this.tempEmpty.getVisibility() == 8) {
            this.tempEmpty.setVisibility(0);
        }
    }

    @Override
    public void showLoadingDialog(String str) {
        // When no dialog is showing, a new full-screen translucent one is built. If one is already
        // up, only its text changes, so repeated calls never stack dialogs.
        if (this.progressDialog == null || !this.progressDialog.isShowing()) {
            this.progressDialog = new Dialog(getContext(), android.R.style.Theme_Translucent);
            // 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
            this.progressDialog.requestWindowFeature(1);
            this.progressDialog.setContentView(R.layout.fragment_dialog_progress);
            ((TextView) this.progressDialog.findViewById(R.id.progressBar1TextView)).setText(str);
            // Not cancelable, so it stays up until hideLoadingDialog dismisses it.
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
            return;
        }
        ((TextView) this.progressDialog.findViewById(R.id.progressBar1TextView)).setText(str);
    }

    /**
     * Clears the root view's children and adds a freshly built tree, so orientation-dependent
     * visibility, the label offset and the chart setup follow the new configuration. Held data is
     * plotted again. The timer keeps running, since timer and timerTask are still set. getView
     * must return a ViewGroup for the cast.
     */
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        ViewGroup viewGroup = (ViewGroup) getView();
        viewGroup.removeAllViewsInLayout();
        viewGroup.addView(onCreateView(getActivity().getLayoutInflater(), viewGroup, getArguments()));
    }

    /**
     * Both onResponse overloads take no action here.
     */
    @Override
    public void onResponse(CSMLedGraphData data, String mUdid) {

    }

    @Override
    public void onResponse(LedMetricRecord meticLedData, String mUdid) {

    }

    public void onDestroy() {
        super.onDestroy();
        // The instance that started polling clears its timer and the static task, so a later
        // instance can start polling again.
        if (timerTask != null && this.timer != null) {
            timerTask.cancel();
            timerTask = null;
        }
        // Cancelling the Timer ends its thread and discards any tasks still scheduled on it.
        if (this.timer != null) {
            this.timer.cancel();
            Log.d("ICMA", "onDestroy: " + this.timer);
            this.timer = null;
        }
    }

    /**
     * Filtering takes no action; the displayed data is unchanged.
     */
    public void setFilterOnLedGraphData(LedGraphData ledGraphData) {
    }

    /**
     * Key of the newInstance message in the arguments Bundle.
     */
    public static String EXTRA_MESSAGE = "LedGraphFragment";
    /**
     * Static, so it outlives any one instance and is shared by all of them; onCreateView starts
     * polling only while it and the instance timer are null.
     */
    public static TimerTask timerTask;
    /**
     * Gateway URL shared with the polling task, read from shared preferences in onCreateView.
     */
    private static String hostname;
    private LinearLayout bottomLL;
    private TextView currentTempTV;
    private LedPresenterImpl ledPresenter;
    private TextView tempLabelTV;
    private TextView setPointTV;
    private TextView tempEmpty;
    private LedGraphData ledGraphData;
    /**
     * Per-instance polling timer, created in onCreateView and cancelled and cleared in onDestroy.
     */
    private Timer timer;
    private LineChart ledLineGraph;
    private Dialog progressDialog;
    private DetailInitiationRequest detailInitiationRequest;
    private SharedPreferences sharedPreferences;
    private DisplayMetrics displayMetrics;
    private int width;
    private int height;
    /**
     * Instant of the last non-empty plot, shared by the start and end anchors.
     */
    private DateTime now;
    /**
     * Largest and smallest record values from the last non-empty plot; they decide whether the y
     * axis is widened to show the limits.
     */
    private Float max;
    private Float min;
    private LineData data;

}
