/*
 * Shows upload activity for a file-based instrument: files and data uploaded, the watched folder,
 * an idle-since time, and a bar chart for whichever metric is selected. onCreateView injects
 * dependencies, shows a loader and asks MAGApi for the device details. onResume starts a Timer
 * that repeats that request every 30 seconds, and onPause and onDestroyView cancel it. Each result
 * reaches onResponse, which moves to the UI thread, fills the text fields, keeps the details and
 * redraws the selected tab through changeLayout. The fragment is also its own ICMAView, owning the
 * loader and error-banner dialogs and the logout path.
 */
package com.brironia.icma_android.generic_file_based_device;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.brironia.icma_android.R;
import com.brironia.icma_android.activity.SlidingScreenActivity;
import com.brironia.icma_android.analytics.PostCustomEvent;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.application.ICMAView;
import com.brironia.icma_android.login.activity.LoginActivity;
import com.brironia.icma_android.model.DetailInitiationRequest;
import com.brironia.icma_android.model.GenericDeviceGraphData;
import com.brironia.icma_android.model.GenericFileBasedDevice;
import com.brironia.icma_android.network.MAGApi;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class GenericFileBasedDeviceGraphFragment extends Fragment implements GenericFileBasedDeviceGraphView, ICMAView {

    @Inject
    Handler handler;

    @Inject
    ICMAUtil icmaUtil;

    @Inject
    MAGApi magApi;

    private TextView files_uploaded_value;
    private TextView data_uploaded_value;
    private TextView files_uploaded_label;
    private TextView data_uploaded_label;
    private TextView y_axis_label;

    /**
     * Poll interval in seconds; onResume multiplies it by 1000, giving 30000 ms for both the first
     * delay and the repeat period.
     */
    private static long POLLING_TIME = 30;
    /**
     * Static, so all instances share it; each onResume overwrites it with the newest timer's task.
     */
    public static TimerTask timerTask;
    private Timer timer;

    private TextView idle_since_value;
    private TextView folder_name;
    private List<GenericDeviceGraphData> graphData;
    private ICMAView icmaView;
    private Dialog progressDialog;
    private Dialog errorDialog;
    private LinearLayout files_layout;
    private LinearLayout data_layout;
    private LinearLayout no_data;
    /**
     * Selected tab, 0 for files and 1 for data. It persists across polls so a refresh redraws the
     * user's tab, and the bar value labels read it each time they are drawn.
     */
    private int position = 0;
    private BarChart chart;
    /**
     * Latest non-null response. changeLayout and plotGraph read units and series from it, so they
     * depend on onResponse having stored it first.
     */
    private GenericFileBasedDevice details;
    private DisplayMetrics displayMetrics;
    private int height;
    private GenericFileBasedDeviceGraphView genericFileBasedDeviceGraphView;
    private DetailInitiationRequest detailInitiationRequest;

    public static final GenericFileBasedDeviceGraphFragment newInstance(String param1) {
        return new GenericFileBasedDeviceGraphFragment();
    }

    /**
     * Posts an analytics event each time the page becomes visible, tagged with the principal,
     * device id and instrument type from SlidingScreenActivity's static fields. UDIDFromPush is
     * added only when the screen was opened from a push.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if(isVisibleToUser) {
            HashMap<String,String> dictionary = new HashMap<>();
            dictionary.put("principalId", SlidingScreenActivity.principalId);
            dictionary.put("UDID", SlidingScreenActivity.UDID);

            if(SlidingScreenActivity.isPushed) {
                dictionary.put("UDIDFromPush",SlidingScreenActivity.UDID);
            }

            dictionary.put("InstrumentType",SlidingScreenActivity.instrumentType);

            PostCustomEvent.postEvent("GenericFileBasedDeviceGraphScreen",dictionary);
        }
    }

    /**
     * Refreshes the cached request from the host, which must be a SlidingScreenActivity or the
     * cast fails. With no activity it returns the last cached value, which may be null.
     */
    private DetailInitiationRequest getDetailInitiationRequest(){
        SlidingScreenActivity act = (SlidingScreenActivity) getActivity();
        if(act != null) {
            detailInitiationRequest = act.getDialInitialInfo();
        }
        return detailInitiationRequest;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ((ICMAApplication) getActivity().getApplication()).component().inject(this);
        // Injection on the line above must come first, because magApi and icmaUtil are null until
        // then. Both view fields point at this fragment, so API callbacks and loader calls come
        // back here.
        magApi.setView(this);
        icmaView = this;
        this.genericFileBasedDeviceGraphView = this;

        View root = inflater.inflate(R.layout.fragment_generic_file_based_device_graph, container, false);

        // The loader stays up until onResponse dismisses it.
        showICMALoader(icmaUtil.getStaticString("ChroPlotLoader", "Getting information from your instrument"));

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        no_data = (LinearLayout)root.findViewById(R.id.no_data);
        no_data.setVisibility(View.INVISIBLE);

        files_uploaded_value = (TextView)root.findViewById(R.id.files_uploaded_today_value);
        data_uploaded_value = (TextView)root.findViewById(R.id.data_uploaded_today_value);
        files_layout = (LinearLayout)root.findViewById(R.id.files_ll);
        data_layout = (LinearLayout)root.findViewById(R.id.data_ll);
        y_axis_label = (TextView)root.findViewById(R.id.y_axis_label);
        files_uploaded_label = (TextView)root.findViewById(R.id.files_uploaded_today_label);
        data_uploaded_label = (TextView)root.findViewById(R.id.data_uploaded_today_label);
        idle_since_value = (TextView)root.findViewById(R.id.idle_since_value);
        folder_name = (TextView)root.findViewById(R.id.folder_value);

        // Moves the y-axis label down by a third of the screen height in pixels; this is integer
        // division, so 2340 gives 780.
        y_axis_label.setTranslationY(getHeightOfDevice()/3);

        chart = (BarChart)root.findViewById(R.id.graph_data);
        chart.setVisibility(View.VISIBLE);

        detailInitiationRequest = getDetailInitiationRequest();

        // Highlights the files tab to match the initial position 0 before any data arrives.
        files_layout.setBackgroundResource(R.drawable.generic_bottom_thick);
        files_uploaded_value.setTextColor(Color.parseColor("#ffffff"));
        files_uploaded_label.setTextColor(Color.parseColor("#ffffff"));
        // The first fetch passes true as the last argument, while the polling task passes false;
        // results return through onResponse.
        magApi.getGenericFileBasedDeviceDetails(detailInitiationRequest.getInstrumentId(),detailInitiationRequest.getInstrumentType(),genericFileBasedDeviceGraphView,icmaView,true);

        files_layout.setOnClickListener(v -> {
            changeLayout(0);
        });

        data_layout.setOnClickListener(v -> {
            changeLayout(1);
        });

        return root;
    }

    /**
     * Restyles the two tabs: the selected one gets a thick underline and white text, the other a
     * thin underline and grey text. It then sets the y-axis label with the matching unit and plots
     * that series, or shows the no-data panel if the series is null or empty. A pos other than 0
     * or 1 only updates position. Example: pos 1 with size unit "GB" labels the axis "Number of
     * GB", and with no unit it falls back to "Number of MB".
     */
    private void changeLayout(int pos){
        position = pos;
        if(position == 0){
            files_layout.setBackgroundResource(R.drawable.generic_bottom_thick);
            data_layout.setBackgroundResource(R.drawable.generic_bottom_thin);
            files_uploaded_label.setTextColor(Color.parseColor("#ffffff"));
            files_uploaded_value.setTextColor(Color.parseColor("#ffffff"));
            data_uploaded_label.setTextColor(Color.parseColor("#b0b0b0"));
            data_uploaded_value.setTextColor(Color.parseColor("#b0b0b0"));
            // A count unit such as "k" yields "Number of files (k)"; a null or empty unit leaves
            // just "Number of files".
            if(details.getFileCountUnit() != null && !details.getFileCountUnit().isEmpty()){
                y_axis_label.setText("Number of files ("+details.getFileCountUnit()+")");
            } else {
                y_axis_label.setText("Number of files");
            }
            graphData = details.getFiles();
            if(graphData != null && !graphData.isEmpty()) {
                chart.setVisibility(View.VISIBLE);
                no_data.setVisibility(View.INVISIBLE);
                y_axis_label.setVisibility(View.VISIBLE);
                // Chart attributes are reapplied before each plot, then plotGraph replaces the
                // chart data.
                setLineGraphAttributes();
                plotGraph(graphData);
            }else{
                showNoDataLayout();
            }
        }else if(position == 1){
            files_layout.setBackgroundResource(R.drawable.generic_bottom_thin);
            data_layout.setBackgroundResource(R.drawable.generic_bottom_thick);
            files_uploaded_label.setTextColor(Color.parseColor("#b0b0b0"));
            files_uploaded_value.setTextColor(Color.parseColor("#b0b0b0"));
            data_uploaded_label.setTextColor(Color.parseColor("#ffffff"));
            data_uploaded_value.setTextColor(Color.parseColor("#ffffff"));
            if(details.getFileSizeUnit() != null && !details.getFileSizeUnit().isEmpty()){
                y_axis_label.setText("Number of "+details.getFileSizeUnit());
            } else {
                y_axis_label.setText("Number of MB");
            }
            graphData = details.getData();
            if(graphData != null && !graphData.isEmpty()) {
                chart.setVisibility(View.VISIBLE);
                no_data.setVisibility(View.INVISIBLE);
                y_axis_label.setVisibility(View.VISIBLE);
                setLineGraphAttributes();
                plotGraph(graphData);
            }else{
                showNoDataLayout();
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the chart's and label's space in the layout while the
     * placeholder shows.
     */
    private void showNoDataLayout() {
        chart.setVisibility(View.INVISIBLE);
        no_data.setVisibility(View.VISIBLE);
        y_axis_label.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        super.onDestroyView();
        // Cancelling stops polling while paused; a cancelled Timer cannot be scheduled again, so
        // onResume creates a new one.
        if(timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The task runs on the Timer's own background thread, which is why onResponse posts its
        // work with runOnUiThread.
        timer = new Timer();
        timerTask = new TimerTask(){
            @Override
            public void run() {
                magApi.getGenericFileBasedDeviceDetails(detailInitiationRequest.getInstrumentId(),detailInitiationRequest.getInstrumentType(),genericFileBasedDeviceGraphView,icmaView,false);
            }
        }; timer.schedule(timerTask, (POLLING_TIME * 1000), 1000 * POLLING_TIME);
    }

    @Override
    public void onResponse(GenericFileBasedDevice details) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                icmaView.dismissICMALoader();
                if(details != null){
                    populateDetails(details);
                    this.details = details;
                    // Redraws the tab that was already selected, so a periodic refresh does not
                    // jump back to files.
                    if(position == 0) {
                        changeLayout(0);
                    } else {
                        changeLayout(1);
                    }
                }else{
                    showNoDataLayout();
                }
            });
        }
    }

    /**
     * Each field falls back to " - - " when its value is null or empty; idle-since is read as
     * epoch seconds and formatted by getEstTimeInLocal.
     */
    private void populateDetails(GenericFileBasedDevice details) {

        if (details.getFilesUploaded() != null && !details.getFilesUploaded().isEmpty()) {
            files_uploaded_value.setText(details.getFilesUploaded());
        }else{
            files_uploaded_value.setText(" - - ");
        }

        if (details.getDataUploaded() != null && !details.getDataUploaded().isEmpty()) {
            data_uploaded_value.setText(details.getDataUploaded());
        }else{
            data_uploaded_value.setText(" - - ");
        }

        if (details.getFolderName() != null && !details.getFolderName().isEmpty()) {
            folder_name.setText(details.getFolderName());
        }else{
            folder_name.setText(" - - ");
        }

        if (details.getIdleSince() != null && !details.getIdleSince().isEmpty()) {
            String date = getEstTimeInLocal(details.getIdleSince());
            idle_since_value.setText(date);
        }else{
            idle_since_value.setText(" - - ");
        }
    }

    /**
     * Reads the default display's height in pixels and also stores the metrics and height in
     * fields.
     */
    private int getHeightOfDevice() {
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        return height;
    }


    /**
     * Builds one bar per point with duration on x and the value cast to int on y, so a fractional
     * value such as 3.9 plots as 3. All bars share one color and a width of 15 x-axis units.
     */
    private void plotGraph(List<GenericDeviceGraphData> graphData) {

        chart.invalidate();
        ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
        for(GenericDeviceGraphData data:graphData){
            yVals.add(new BarEntry(data.getDuration(),(int)data.getValue()));
        }

        BarDataSet set1 = new BarDataSet(yVals, "Data Set");

        set1.setColors(new int[] {getResources().getColor(R.color.generic_file_based_device_bar_chart)});
        set1.setValueTextSize(12);
        set1.setValueTextColor(getResources().getColor(R.color.generic_file_based_device_axis));

        // Null units become empty strings, so labels never contain the text "null".
        String fileSizeUnit = "";
        String fileSizeCount = "";
        if(details.getFileSizeUnit() != null){
            fileSizeUnit = details.getFileSizeUnit();
        }

        if(details.getFileCountUnit() != null){
            fileSizeCount = details.getFileCountUnit();
        }
        final String finalFileSizeUnit = fileSizeUnit;
        final String finalFileSizeCount = fileSizeCount;
        set1.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // position is read when each label is drawn, not when the formatter is created.
                // The data tab appends the size unit and the files tab the count unit, so 12 with
                // "MB" shows "12.0MB", since float concatenation prints a decimal.
                return value+(position != 0 ? finalFileSizeUnit : finalFileSizeCount);
            }
        });

        BarData data = new BarData(set1);
        data.setBarWidth(15);

        chart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Ticks above zero read "Last N days" with N rounded, e.g. 29.6 gives "Last 30
                // days"; zero or negative ticks get an empty label.
                return value > 0 ? "Last "+Math.round(value)+" days" : "";
            }
        });

        chart.setData(data);

    }

    /**
     * Applies fixed styling: no legend, description, grid, bar shadows, touch or right axis. The
     * chart gets a bordered frame and a bottom x axis pinned to 10 to 100 with granularity 1 and
     * about three labels. The left y axis starts at 0 with 15 percent headroom above the tallest
     * bar.
     */
    private void setLineGraphAttributes() {

        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        // MPAndroidChart draws bar value labels only while the number of visible entries stays
        // below this count.
        chart.setMaxVisibleValueCount(10);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);


        Legend l = chart.getLegend();
        l.setEnabled(false);

        Description d = chart.getDescription();
        d.setEnabled(false);

        chart.setBorderWidth(2f);
        chart.setBorderColor(getResources().getColor(R.color.generic_file_based_device_axis));
        chart.setTouchEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(3);
        xAxis.setAxisMinimum(10f);
        xAxis.setAxisMaximum(100f);
        xAxis.setTextSize(9f);
        xAxis.setSpaceMin(15f);
        xAxis.setTextColor(getResources().getColor(R.color.generic_file_based_device_axis));

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setLabelCount(6, false);
        leftAxis.setTextColor(getResources().getColor(R.color.generic_file_based_device_axis));
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextSize(12f);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        chart.invalidate();
    }

    @Override
    public Dialog showICMALoader(String progress_text) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (null != progressDialog && progressDialog.isShowing()) {
                    TextView tv = progressDialog.findViewById(R.id.progressBar1TextView);
                    tv.setText(progress_text);
                } else {
                    progressDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    progressDialog.setContentView(R.layout.fragment_dialog_progress);
                    TextView tv = (TextView) progressDialog.findViewById(R.id.progressBar1TextView);
                    tv.setText(progress_text);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            });
        }
        return progressDialog;
    }

    /**
     * Parses epoch seconds, scales them to milliseconds (e.g. "90" becomes 90000), and formats in
     * the device's default time zone as day/month/two-digit year and 24-hour time, with a trailing
     * space. Blank or non-numeric input returns "- -".
     */
    private String getEstTimeInLocal(String timestampInEpochSeconds) {

        if ((null == timestampInEpochSeconds) || (timestampInEpochSeconds.trim().isEmpty())) {
            return "- -";
        }

        try {
            Date date = new Date();
            final long timestampLong = Long.parseLong(timestampInEpochSeconds) * 1000;
            date.setTime(timestampLong);

            SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yy, HH:mm ");
            return fmt.format(date);
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
            return "- -";
        }
    }

    @Override
    public void dismissICMALoader() {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public Dialog showICMAErrorBanner(String errorMessage) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (null != errorDialog && errorDialog.isShowing()) {
                    TextView tv = errorDialog.findViewById(R.id.validation_error_message_tv);
                    tv.setText(errorMessage);
                } else {
                    // Pins the banner to the top of the window at full width with wrapped height;
                    // back or an outside touch cancels it.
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
                    tv.setText(errorMessage);
                    // Touches on the message's right-hand drawable close the banner, through
                    // closeButtonListener.
                    tv.setOnTouchListener(closeButtonListener(tv));

                    errorDialog.setCancelable(true);
                    errorDialog.setCanceledOnTouchOutside(true);
                    errorDialog.show();
                }
            });
        }
        return errorDialog;
    }

    // Dismisses the banner when the touch lands on the right compound drawable
    private View.OnTouchListener closeButtonListener(TextView tv) {
        return (view, motionEvent) -> {
            if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                // Index 2 of getCompoundDrawables is the right drawable. Example with right edge
                // 1000, right padding 20 and drawable width 40: a touch at raw x 950 gives 30,
                // within 40, and 50 exceeds the padding, so the banner closes. A touch at 990
                // gives 10, not beyond the padding, so false is returned.
                if (tv.getRight() - motionEvent.getRawX() - tv.getPaddingRight() <= (tv.getCompoundDrawables()[2].getBounds().width())) {
                    if (tv.getRight() - motionEvent.getRawX() > tv.getPaddingRight()) {
                        errorDialog.dismiss();
                        return true;
                    }
                }
            }
            return false;
        };
    }

    @Override
    public void dismissICMAErrorBanner() {
        // Clearing the field makes the next showICMAErrorBanner build a new dialog.
        if (null != errorDialog && errorDialog.isShowing()) {
            errorDialog.dismiss();
            errorDialog = null;
        }
    }

    @Override
    public void logoutAndPresentLoginScreen() {
        if(getActivity() != null) {
            icmaUtil.removeFromPreferences("registeredToken");
            getActivity().finish();
            Intent in = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivity(in);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(timer != null) {
            timer.cancel();
        }
        if(timerTask != null){
            timerTask.cancel();
        }
    }
}
