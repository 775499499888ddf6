/*
 * Shows a line chart of per-well signal traces for one injection, and lets the user switch among
 * up to four wells with the buttons above the chart. Traces are cached by well name in
 * rawDataHashMap. In demo mode they are parsed from four bundled raw resources; otherwise getEpt
 * asks the presenter for every well, and the IMonarchRowDetailsView callbacks fill the cache and
 * redraw. statusMap records which wells' requests failed, so selecting such a well shows an error
 * and an empty chart instead of waiting. The selection is copied into rotateState and
 * rotateStateButton so that onConfigurationChanged can rebuild the view through onCreateView and
 * restore it.
 */
package com.brironia.icma_android.monarchrowdetails.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.brironia.icma_android.model.ConfigurableStrings;
import com.brironia.icma_android.model.InjectionList;
import com.brironia.icma_android.model.InjectionWells;
import com.brironia.icma_android.model.MonarchRawFilterData;
import com.brironia.icma_android.monarchrowdetails.presenter.MonarchRowDetailsPresenterImpl;
import com.brironia.icma_android.util.ICMAHelperImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class MonarchPlotFragment extends Fragment implements View.OnClickListener, IMonarchRowDetailsView {

    /**
     * Gateway URL read from shared preferences in onCreateView. It is static, so all instances
     * share it and it holds the value from the most recent view creation.
     */
    public static String hostname;
    private String username;
    /**
     * When true, getEpt reads bundled resources instead of calling the presenter, and menu item 0
     * is hidden.
     */
    private boolean isDemoMode;
    private LineChart mChart;
    private Activity activity;
    /**
     * Recreated in every onCreateView and given this fragment as its view, so its results arrive
     * through the callbacks below.
     */
    private MonarchRowDetailsPresenterImpl monarchRowDetailsPresenter;
    private LineData data;
    private LinearLayout rawGraphButtonsLayout;
    private InjectionList injection;
    private Dialog progressDialog;
    private Dialog errorDialog;
    /**
     * Key into rawDataHashMap and statusMap for the well currently drawn; setData and setApiStatus
     * both read it.
     */
    private String selectedWellName;
    private Button selectedButton;
    private Context context;
    private TextView header2;

    private Button button1;
    private Button button2;
    private Button button3;
    private Button button4;

    /**
     * Copies of the selection that survive onCreateView being run again on a configuration change;
     * onClick keeps them in step with selectedWellName and selectedButton.
     */
    private String rotateState;
    private Button rotateStateButton;

    final int version = Build.VERSION.SDK_INT;
    List<String> wellsList = new ArrayList<>();
    private List<Button> buttonList = new ArrayList<>();

    public MonarchPlotFragment() {
    }

    /**
     * Cache of traces per well name, one MonarchRawFilterData per drawn line. It outlives view
     * recreation, so a rebuilt view can redraw from it without a new request.
     */
    private HashMap<String, List<MonarchRawFilterData>> rawDataHashMap = new HashMap<>();

    /**
     * Per-well failure flag: true once setApiStatus reports a failed request, false or absent
     * otherwise; emptied on refresh.
     */
    private HashMap<String, Boolean> statusMap = new HashMap<>();

    /**
     * Tells onCreateView whether to default the selection to the first button or restore it from
     * rotateState.
     */
    private boolean firstTime = true;
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Cleared before onCreateView runs again, so the rebuilt view restores the saved selection
        // instead of resetting to the first button.
        firstTime = false;
        ViewGroup layout = (ViewGroup)getView();
        // The old content is removed and a freshly inflated view is added to the fragment's root,
        // so the buttons, chart, header and presenter fields all point to new instances
        // afterwards.
        layout.removeAllViewsInLayout();
        layout.addView(onCreateView(getActivity().getLayoutInflater(),layout,null));
    }

    /**
     * The base implementation is not called, so visibility hints have no effect on this fragment.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Runs on every view creation, including the rebuild in onConfigurationChanged, so the
        // menu flag and presenter are set up again each time.
        setHasOptionsMenu(true);
        context = getContext();
        monarchRowDetailsPresenter = new MonarchRowDetailsPresenterImpl(context, this);

        View view = inflater.inflate(R.layout.fragment_monarch_plot, container, false);
        rawGraphButtonsLayout = (LinearLayout) view.findViewById(R.id.rawGraphButtonsLayout);
        button1 = (Button) view.findViewById(R.id.button_graph_1);
        button2 = (Button) view.findViewById(R.id.button_graph_2);
        button3 = (Button) view.findViewById(R.id.button_graph_3);
        button4 = (Button) view.findViewById(R.id.button_graph_4);
        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);

        //For Analytics
        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("principalId", SlidingScreenActivity.principalId);
        eventParams.put("UDID", SlidingScreenActivity.UDID);
        PostCustomEvent.postEvent("RawGraphScreen", eventParams);

        // The arguments bundle must carry the injection under this key. A null injection leaves
        // the header and button labels unchanged and makes getEpt take its cache branch, which
        // shows the loading dialog without sending any request.
        injection = (InjectionList) getArguments().getSerializable("MonarchRowInfo");

        header2 = (TextView) view.findViewById(R.id.raw_plot_header2);
        if (injection != null)
            header2.setText(injection.getRunModule());

        // The first button starts highlighted, with the same colors and drawables that setButton1
        // applies when a selection is restored.
        button1.setTextColor(Color.parseColor("#c9c9c9"));
        button2.setTextColor(Color.parseColor("#00b9fd"));
        button3.setTextColor(Color.parseColor("#00b9fd"));
        button4.setTextColor(Color.parseColor("#00b9fd"));

        button1.setBackground(getResources().getDrawable(R.drawable.raw_button_clicked));
        button2.setBackground(getResources().getDrawable(R.drawable.raw_button_unclicked));
        button3.setBackground(getResources().getDrawable(R.drawable.raw_button_unclicked));
        button4.setBackground(getResources().getDrawable(R.drawable.raw_button_unclicked));

        buttonList = new ArrayList<>();
        buttonList.add(button1);
        buttonList.add(button2);
        buttonList.add(button3);
        buttonList.add(button4);

        mChart = view.findViewById(R.id.lineChart);
        mChart.setNoDataTextColor(Color.parseColor("#909090"));

        mChart.setDrawBorders(true);
        mChart.setBorderWidth(1);
        mChart.setBorderColor(Color.parseColor("#999999"));

        SharedPreferences sharedPref = getActivity().getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);

        hostname = sharedPref.getString("gatewayUrl", null);
        username = sharedPref.getString("registeredEmaiId", null);
        isDemoMode = sharedPref.getBoolean("isDemoMode", false);

        // Well names are copied into wellsList and onto the buttons by position, so the injection
        // may have at most four wells, the size of buttonList. Buttons beyond the well count keep
        // their layout text.
        if (injection != null) {
            List<InjectionWells> injectionWells = injection.getInjectionWells();
            if (injectionWells != null && !injectionWells.isEmpty()) {
                wellsList.clear();
                for (int i = 0; i < injectionWells.size(); i++) {
                    wellsList.add(injectionWells.get(i).getWellName());
                    buttonList.get(i).setText(injectionWells.get(i).getWellName());
                }
            }
        }

        //Below piece of logic is to write custom code for rotate string values
        if(firstTime)
        {
            // On first creation the first button's label becomes the selection; when the injection
            // has wells, that label is the first well's name.
            selectedWellName =  button1.getText().toString();
            selectedButton = button1;
            rotateState = selectedWellName;
            rotateStateButton = selectedButton;
        }
        else {
            // After a rotation the saved button belongs to the discarded view, so the matching new
            // button is found by comparing labels, ignoring case, and then highlighted.
            selectedWellName =  rotateState;
            selectedButton = rotateStateButton;
            if (selectedButton.getText().toString().equalsIgnoreCase(button1.getText().toString())) {
                setButton1();
            } else if (selectedButton.getText().toString().equalsIgnoreCase(button2.getText().toString())) {
                setButton2();
            } else if (selectedButton.getText().toString().equalsIgnoreCase(button3.getText().toString())) {
                setButton3();
            } else if (selectedButton.getText().toString().equalsIgnoreCase(button4.getText().toString())) {
                setButton4();
            }
        }

        //Remove the default buffer in the graph view for three sides
        mChart.setViewPortOffsets(100, 1, 1, 100);

        // Runs after the selection is set, because getEpt draws or requests data for
        // selectedWellName. When the cache already holds that well, the chart is redrawn directly.
        getEpt();

        // The left margin of 100 is the same value as the chart's left viewport offset set above.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rawGraphButtonsLayout.getLayoutParams();
        //Left Chart View Seperation begins here.
        params.leftMargin = 100;
        //Apply margin to the layout
        rawGraphButtonsLayout.setLayoutParams(params);
        mChart.setKeepPositionOnRotation(true);

        //Clear the inital message while showing spinner
        mChart.setNoDataText("");

        mChart.animateX(0);

        return view;
    }

    /**
     * Rebuilds the chart from the cached traces of selectedWellName. Each MonarchRawFilterData
     * becomes one thin, unfilled line whose x is the sample index and y the signal value, so
     * samples [1.5, 2.0, 0.7] become points (0,1.5), (1,2.0), (2,0.7). Both callbacks call it
     * whichever well arrived, so it always redraws the current selection and dismisses the loading
     * dialog.
     */
    private void setData() {
        hideLoadingDialog();
        List<Double> minSignal = new ArrayList<>();
        List<Double> maxSignal = new ArrayList<>();
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        double yAxisMin = 0, yAxisMax = 0;
        // With an empty cache only an empty LineData is set below. With a filled cache but no
        // entry for the selected well, the axes are still configured, with both y bounds left at
        // 0.
        if (rawDataHashMap != null && !rawDataHashMap.isEmpty()) {
            List<MonarchRawFilterData> rawDataFromApi = rawDataHashMap.get(selectedWellName);
            if (rawDataFromApi != null && !rawDataFromApi.isEmpty()) {
                for (MonarchRawFilterData rawDto : rawDataFromApi) {
                    Double[] epts = rawDto.getSignal();
                    int eptValues = epts.length;
                    int i = 0;
                    maxSignal.add(rawDto.getSignalMax());
                    minSignal.add(rawDto.getSignalMin());
                    ArrayList<Entry> yVals = new ArrayList<>();
                    for (double d : epts) {
                        yVals.add(new Entry(i, (float) d));
                        i++;
                    }
                    LineDataSet set = new LineDataSet(yVals, "");

                    // Color.parseColor throws IllegalArgumentException for a color string it does
                    // not recognise.
                    set.setColor(Color.parseColor(rawDto.getColor()));
                    set.setLineWidth(0.5f);
                    set.setDrawValues(false);
                    set.setDrawCircles(false);
                    set.setMode(LineDataSet.Mode.LINEAR);
                    set.setDrawFilled(false);
                    dataSets.add(set);
                }
                // The y range spans all traces. With signalMin values -5 and 2 and signalMax
                // values 100 and 300, the axis runs from -5 to 300. Both lists get one entry per
                // trace and the enclosing check ensures at least one trace, so min and max never
                // see an empty list.
                yAxisMin = Collections.min(minSignal);
                yAxisMax = Collections.max(maxSignal);
            }
            mChart.setHighlightPerTapEnabled(false);
            mChart.setHighlightPerDragEnabled(false);
            mChart.getDescription().setEnabled(false);
            mChart.setDoubleTapToZoomEnabled(false);
            mChart.setPinchZoom(true);
            mChart.getAxisLeft().setDrawGridLines(false);
            mChart.getAxisLeft().setEnabled(true);
            mChart.getAxisLeft().setDrawAxisLine(false);
            // Labels are turned back on for both axes here, undoing setDataForZeroState when a
            // well with data is drawn after a failed one.
            mChart.getAxisLeft().setDrawLabels(true);
            mChart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
            mChart.getAxisRight().setEnabled(false);
            mChart.getXAxis().setDrawLabels(true);
            mChart.getXAxis().setDrawGridLines(false);
            mChart.getXAxis().setDrawAxisLine(false);
            mChart.getXAxis().setTextSize(12);
            mChart.getXAxis().setCenterAxisLabels(true);
            XAxis xAxis = mChart.getXAxis();
            xAxis.setTextColor(Color.parseColor("#7d7d7d"));
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

            xAxis.setValueFormatter(new AxisValueFormatter());
            xAxis.setTextSize(12);
            xAxis.setAvoidFirstLastClipping(true);

            YAxis yAxis = mChart.getAxisLeft();
            yAxis.setAxisMaximum((float) yAxisMax);
            yAxis.setAxisMinimum((float) yAxisMin);
            yAxis.setTextColor(Color.parseColor("#7d7d7d"));
            yAxis.setValueFormatter(new AxisValueFormatter());

            //Add the bottom space below the x axis
            mChart.setExtraBottomOffset(10f);
        }

            // Runs even when no trace was found, so a well without cached data is shown as an
            // empty chart.
            data = new LineData(dataSets);
            mChart.setData(data);
            //Remove data set labels
            mChart.getLegend().setEnabled(false);
            mChart.invalidate();

        // Applied after the data is set so the zoom limits use the new data: no fewer than 100 and
        // no more than 1000 x units can be in view.
        mChart.setVisibleXRange(100, 1000);
    }

    /**
     * Used when the selected well's request failed. It clears the chart to an empty data set and
     * hides both axes' labels; setData turns the labels on again.
     */
    private void setDataForZeroState() {
        hideLoadingDialog();
        List<Double> minSignal = new ArrayList<>();
        List<Double> maxSignal = new ArrayList<>();
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        data = new LineData(dataSets);
        mChart.setData(data);
        //Remove X and Y axis labels
        mChart.getXAxis().setDrawLabels(false);
        mChart.getAxisLeft().setDrawLabels(false);
        //Remove data set labels
        mChart.getLegend().setEnabled(false);
        mChart.invalidate();
    }

    /**
     * Draws the selected well from the cache, waits for it behind the loading dialog, or starts
     * requests for all wells, depending on demo mode, cache contents and statusMap.
     */
    private void getEpt() {
        if (isDemoMode) {
            // Demo data is keyed by the current button labels, so the four buttons map in order to
            // the four bundled resources, and the chart is drawn immediately.
            rawDataHashMap = new HashMap<>();

            rawDataHashMap.put(button1.getText().toString(), ICMAHelperImpl.mapJsonToObjectList(new MonarchRawFilterData(),
                    ICMAHelperImpl.convertInputStreamToString(getActivity().getResources()
                            .openRawResource(R.raw.monarch_raw1)),
                    MonarchRawFilterData.class));
            rawDataHashMap.put(button2.getText().toString(), ICMAHelperImpl.mapJsonToObjectList(new MonarchRawFilterData(),
                    ICMAHelperImpl.convertInputStreamToString(getActivity().getResources()
                            .openRawResource(R.raw.monarch_raw2)),
                    MonarchRawFilterData.class));
            rawDataHashMap.put(button3.getText().toString(), ICMAHelperImpl.mapJsonToObjectList(new MonarchRawFilterData(),
                    ICMAHelperImpl.convertInputStreamToString(getActivity().getResources()
                            .openRawResource(R.raw.monarch_raw3)),
                    MonarchRawFilterData.class));
            rawDataHashMap.put(button4.getText().toString(), ICMAHelperImpl.mapJsonToObjectList(new MonarchRawFilterData(),
                    ICMAHelperImpl.convertInputStreamToString(getActivity().getResources()
                            .openRawResource(R.raw.monarch_raw4)),
                    MonarchRawFilterData.class));

            setData();
        } else {

            // The cache branch is taken once any response is stored, or when there is no
            // injection. The request branch runs only while the cache is empty, including after a
            // refresh has cleared it and before any response has arrived.
            if (rawDataHashMap != null && (!rawDataHashMap.isEmpty() || injection == null)) {
                if (header2 != null && injection != null)
                    header2.setText(injection.getRunModule());
                if (rawDataHashMap.containsKey(selectedWellName)){
                    setData();
                }
                else {
                    // Activity.runOnUiThread runs the task at once when already on the UI thread.
                    // The dialog stays up until setData or setApiStatus closes it.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String infoText = ConfigurableStrings.getInstance() == null ? "Getting information from your instrument" : ConfigurableStrings.getInstance().getStaticMessages().get("ChroPlotLoader");
                            showLoadingDialog(infoText);
                        }
                    });
                    // A well whose request already failed is not waited for: the dialog is closed
                    // again and the error and empty chart are shown at once.
                    if(statusMap != null && !statusMap.isEmpty() && ( statusMap.get(selectedWellName) != null && statusMap.get(selectedWellName) ) ){
                        hideLoadingDialog();
                        showErrorDialog(context.getString(R.string.unexpected_error));
                        setDataForZeroState();
                    }
                }
            } else {
                if (header2 != null)
                    header2.setText(injection.getRunModule());

                // Each well is sent as its own one-element JSONArray: the first through
                // showMonarchPlotInfoFromApi, the others through
                // showMonarchPlotInfoFromApiWOSpinner. wellsList must be non-empty here, or get(0)
                // throws IndexOutOfBoundsException.
                JSONArray wellNamesArray = new JSONArray();
                wellNamesArray.put(wellsList.get(0));
                monarchRowDetailsPresenter.showMonarchPlotInfoFromApi(injection.getConnectionId(), wellNamesArray,
                        injection.getInjectionId(),injection.getNumDyes(),injection.getInjectionType(),0,username);
                // Records the selected well as not failed; only setApiStatus ever sets an entry to
                // true.
                statusMap.put(selectedWellName, false);
                for(int i=1; i<wellsList.size(); i++){
                    wellNamesArray = new JSONArray();
                    wellNamesArray.put(wellsList.get(i));
                    monarchRowDetailsPresenter.showMonarchPlotInfoFromApiWOSpinner(injection.getConnectionId(), wellNamesArray,
                            injection.getInjectionId(),injection.getNumDyes(),injection.getInjectionType(),0,username);
                }

            }
        }
    }

    //Below method is a clickListener for Buttons
    @Override
    public void onClick(View v) {
        // Each case highlights its button, makes that button's label the selection, mirrors it
        // into the rotation fields, and then calls getEpt, which draws from the cache or waits for
        // the well's response.
        switch (v.getId()) {
            case R.id.button_graph_1:
                setButton1();
                selectedWellName = button1.getText().toString();
                rotateState = selectedWellName;
                selectedButton = button1;
                rotateStateButton = selectedButton;
                getEpt();
                break;
            case R.id.button_graph_2:
                setButton2();
                selectedWellName = button2.getText().toString();
                rotateState = selectedWellName;
                selectedButton = button2;
                rotateStateButton = selectedButton;
                getEpt();
                break;
            case R.id.button_graph_3:
                setButton3();
                selectedWellName = button3.getText().toString();
                rotateState = selectedWellName;
                selectedButton = button3;
                rotateStateButton = selectedButton;
                getEpt();
                break;
            case R.id.button_graph_4:
                setButton4();
                selectedWellName = button4.getText().toString();
                rotateState = selectedWellName;
                selectedButton = button4;
                rotateStateButton = selectedButton;
                getEpt();
                break;
            default:
                break;
        }
    }

    /**
     * Highlights the first button and dims the other three. The later setBackground calls replace
     * the background colors set just before them, so the drawables decide the final look.
     */
    private void setButton1() {
        button1.setTextColor(Color.parseColor("#c9c9c9"));
        button2.setTextColor(Color.parseColor("#00b9fd"));
        button3.setTextColor(Color.parseColor("#00b9fd"));
        button4.setTextColor(Color.parseColor("#00b9fd"));

        button1.setBackgroundColor(Color.parseColor("#5d5d5d"));
        button2.setBackgroundColor(Color.parseColor("#343434"));
        button3.setBackgroundColor(Color.parseColor("#343434"));
        button4.setBackgroundColor(Color.parseColor("#343434"));

        button1.setBackground(getResources().getDrawable(R.drawable.raw_button_clicked));
        button2.setBackground(getResources().getDrawable(R.drawable.raw_button_unclicked));
        button3.setBackground(getResources().getDrawable(R.drawable.raw_button_unclicked));
        button4.setBackground(getResources().getDrawable(R.drawable.raw_button_unclicked));

    }

    /**
     * Same as setButton1 with the second button highlighted.
     */
    private void setButton2() {
        button2.setTextColor(Color.parseColor("#c9c9c9"));
        button1.setTextColor(Color.parseColor("#00b9fd"));
        button3.setTextColor(Color.parseColor("#00b9fd"));
        button4.setTextColor(Color.parseColor("#00b9fd"));


        button2.setBackgroundColor(Color.parseColor("#5d5d5d"));
        button1.setBackgroundColor(Color.parseColor("#343434"));
        button3.setBackgroundColor(Color.parseColor("#343434"));
        button4.setBackgroundColor(Color.parseColor("#343434"));

        button2.setBackground(getResources().getDrawable(R.drawable.raw_button_clicked));
        button1.setBackground(getResources().getDrawable(R.drawable.raw_button_unclicked));
        button3.setBackground(getResources().getDrawable(R.drawable.raw_button_unclicked));
        button4.setBackground(getResources().getDrawable(R.drawable.raw_button_unclicked));


    }

    /**
     * Same as setButton1 with the third button highlighted.
     */
    private void setButton3() {
        button3.setTextColor(Color.parseColor("#c9c9c9"));
        button1.setTextColor(Color.parseColor("#00b9fd"));
        button2.setTextColor(Color.parseColor("#00b9fd"));
        button4.setTextColor(Color.parseColor("#00b9fd"));


        button3.setBackgroundColor(Color.parseColor("#5d5d5d"));
        button2.setBackgroundColor(Color.parseColor("#343434"));
        button1.setBackgroundColor(Color.parseColor("#343434"));
        button4.setBackgroundColor(Color.parseColor("#343434"));

        button3.setBackground(getResources().getDrawable(R.drawable.raw_button_clicked));
        button2.setBackground(getResources().getDrawable(R.drawable.raw_button_unclicked));
        button1.setBackground(getResources().getDrawable(R.drawable.raw_button_unclicked));
        button4.setBackground(getResources().getDrawable(R.drawable.raw_button_unclicked));

    }

    /**
     * Same as setButton1 with the fourth button highlighted.
     */
    private void setButton4() {
        button4.setTextColor(Color.parseColor("#c9c9c9"));
        button1.setTextColor(Color.parseColor("#00b9fd"));
        button2.setTextColor(Color.parseColor("#00b9fd"));
        button3.setTextColor(Color.parseColor("#00b9fd"));

        button4.setBackgroundColor(Color.parseColor("#5d5d5d"));
        button2.setBackgroundColor(Color.parseColor("#343434"));
        button3.setBackgroundColor(Color.parseColor("#343434"));
        button1.setBackgroundColor(Color.parseColor("#343434"));

        button4.setBackground(getResources().getDrawable(R.drawable.raw_button_clicked));
        button2.setBackground(getResources().getDrawable(R.drawable.raw_button_unclicked));
        button3.setBackground(getResources().getDrawable(R.drawable.raw_button_unclicked));
        button1.setBackground(getResources().getDrawable(R.drawable.raw_button_unclicked));
    }

    /**
     * Stores the well's traces, replacing any older entry, and redraws the current selection,
     * which need not be wellName.
     */
    @Override
    public void onMonarchPlotTaskComplete(List<MonarchRawFilterData> rawData, String wellName) {
        rawDataHashMap.put(wellName, rawData);
        setData();
    }

    /**
     * Handled the same way as onMonarchPlotTaskComplete.
     */
    @Override
    public void onMonarchPlotTaskCompleteWOSpinner(List<MonarchRawFilterData> rawData, String wellName) {
        rawDataHashMap.put(wellName, rawData);
        setData();
    }

    /**
     * A dialog that is already showing only has its text replaced, so repeated calls do not stack
     * dialogs. Otherwise a full-screen, translucent, untitled dialog is built that the user cannot
     * cancel; only hideLoadingDialog closes it.
     */
    @Override
    public void showLoadingDialog(String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            TextView tv = progressDialog.findViewById(R.id.progressBar1TextView);
            tv.setText(message);
        } else {
            progressDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.fragment_dialog_progress);
            TextView tv = progressDialog.findViewById(R.id.progressBar1TextView);
            tv.setText(message);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

    }

    @Override
    public void hideLoadingDialog() {
        // Does nothing when no dialog was built or it is already closed, so setData can call it on
        // every redraw.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void showErrorDialog(String message) {

        // As with the loading dialog, a showing error dialog only has its text replaced. A new one
        // is pinned to the top at full width and closes on back, on a tap outside, or on a tap on
        // the text's right drawable.
        if (errorDialog != null && errorDialog.isShowing()) {
            TextView tv = errorDialog.findViewById(R.id.validation_error_message_tv);
            tv.setText(message);
        }
        else {

            errorDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
            Window window = errorDialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();

            wlp.gravity = Gravity.TOP;
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wlp);

            errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            errorDialog.setContentView(R.layout.notify_error_layout);
            TextView tv = errorDialog.findViewById(R.id.validation_error_message_tv);
            tv.setText(message);
            tv.setOnTouchListener(
                    closeButtonListener(tv));
            errorDialog.setCancelable(true);
            errorDialog.setCanceledOnTouchOutside(true);

            errorDialog.show();
        }
    }

    /**
     * Called with the name of a well whose request failed. The error is shown only when the
     * selected well has failed, which may have been reported earlier for a different wellName than
     * this one.
     */
    @Override
    public void setApiStatus(String wellName) {
        statusMap.put(wellName, true);
        if(statusMap.get(selectedWellName) != null && statusMap.get(selectedWellName)) {
            hideLoadingDialog();
            showErrorDialog(context.getString(R.string.unexpected_error));
            setDataForZeroState();
        }
    }

    // Dismisses the error dialog when the touch lands on the right compound drawable
    private View.OnTouchListener closeButtonListener(final TextView tv) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // getCompoundDrawables()[2] is the right drawable, and getRight() minus the raw x
                // is the distance from the touch to the view's right edge. With right 1080,
                // padding 20 and drawable width 48, the distance must be over 20 and at most 68,
                // so raw x from 1012 up to but excluding 1060 closes the dialog.
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        && tv.getRight() - event.getRawX() - tv.getPaddingRight()
                        <= tv.getCompoundDrawables()[2].getBounds().width()
                        && tv.getRight() - event.getRawX() > tv.getPaddingRight()) {
                    errorDialog.dismiss();
                    return true;
                }
                return false;
            }
        };
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_raw_plot, menu);
        // Menu item 0 is hidden in demo mode and shown otherwise.
        if (isDemoMode) {
            menu.getItem(0).setVisible(false);
        } else {
            menu.getItem(0).setVisible(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ones not handled here.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.refresh_list:
                // Emptying the cache makes later getEpt calls miss, so they wait on the fresh
                // responses. statusMap is emptied too, so earlier failures no longer apply.
                rawDataHashMap.clear();
                statusMap.clear();
                drawChartWhenRefresh();
                break;
        }
        return true;
    }

    /**
     * Requests every well again after a refresh: the selected one through
     * showMonarchPlotInfoFromApi, the rest through showMonarchPlotInfoFromApiWOSpinner. It reads
     * injection, so injection must be non-null.
     */
    private void drawChartWhenRefresh(){
        JSONArray wellNamesArray = new JSONArray();
        wellNamesArray.put(selectedWellName);
        monarchRowDetailsPresenter.showMonarchPlotInfoFromApi(injection.getConnectionId(), wellNamesArray,
                injection.getInjectionId(),injection.getNumDyes(),injection.getInjectionType(),0,username);

        List<String> wellNames = new ArrayList<>(wellsList);
        // List.remove(Object) drops only the first matching name, so a name listed twice is still
        // requested in the loop.
        wellNames.remove(selectedWellName);
        for(int i=0; i<wellNames.size(); i++){
            monarchRowDetailsPresenter.showMonarchPlotInfoFromApiWOSpinner(injection.getConnectionId(), getWell(wellNames.get(i).toString()),
                    injection.getInjectionId(),injection.getNumDyes(),injection.getInjectionType(),0,username);
        }
    }

    /**
     * Wraps one well name in a JSONArray, the form that both presenter request methods take.
     */
    private JSONArray getWell(String wellName){
        JSONArray wellNamesArray = new JSONArray();
        wellNamesArray.put(wellName);
        return wellNamesArray;
    }
}
