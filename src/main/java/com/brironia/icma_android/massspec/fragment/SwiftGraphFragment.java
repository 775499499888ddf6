/*
 * Shows a chromatogram as a graph view and an index view, locked to landscape. In demo mode it
 * draws once from the DetailInitiationRequest in the activity's intent. Otherwise it makes one
 * request through magApi and then polls on a Timer, and each reply comes back to onResponse with a
 * polling flag. The state shared between requests and replies is realTimeLastRt (the start point
 * of the next request), rawFileTitle (to spot a new file), swiftDataItemsList (the plotted points)
 * and isPollingSuccess (set by onPollSuccess). onDestroyView cancels the Timer. The ICMAView
 * methods show and dismiss a loader and an error banner and log out to LoginActivity.
 */
package com.brironia.icma_android.massspec.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brironia.icma_android.R;
import com.brironia.icma_android.activity.SlidingScreenActivity;
import com.brironia.icma_android.analytics.PostCustomEvent;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.application.ICMAView;
import com.brironia.icma_android.login.activity.LoginActivity;
import com.brironia.icma_android.massspec.presenter.SwiftGraphMPView;
import com.brironia.icma_android.model.DetailInitiationRequest;
import com.brironia.icma_android.model.SwiftDataItem;
import com.brironia.icma_android.model.SwiftGraphData;
import com.brironia.icma_android.network.MAGApi;
import com.brironia.icma_android.view.SwiftGraphView;
import com.brironia.icma_android.view.SwiftIndexView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class SwiftGraphFragment extends Fragment implements SwiftGraphMPView, ICMAView {
  /**
   * Bundle key under which newInstance stores its message argument.
   */
  public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
    public static final String GATEWAY_URL = "gatewayUrl";

  private DisplayMetrics displayMetrics;
  private SwiftGraphView swiftGraphView;
  private SwiftIndexView swiftIndexView;
  /**
   * Points currently plotted: replaced on the first load and on a file change, appended to on
   * same-file polls, and possibly set to null when a poll returns no points.
   */
  List<SwiftDataItem> swiftDataItemsList;
  private HorizontalScrollView horizontalScrollView;
  private LinearLayout inScrollLayout;
  @Inject
  MAGApi magApi;
  /**
   * Self reference, so the anonymous TimerTask can pass this fragment as the callback.
   */
  private SwiftGraphMPView swiftGraphMPView;
  Timer timer;
  TimerTask timerTask;
  /**
   * Time of the last received point, sent with every getChroPlot call. It is reset to 0 when a
   * poll reports a different file title.
   */
  float realTimeLastRt = 0.0f;
  private Dialog progressDialog;
  private Dialog errorDialog;
  /**
   * Tick counter passed to getChroPlot: 0 for the first request, then 1, 2, … for each timer tick.
   */
  private long times;
  /**
   * Last non-null file title seen; a polled title that differs from it is treated as a new file.
   */
  private String rawFileTitle = null;
  private String realTimeChroState = null;
  /**
   * Set by onPollSuccess; the "no acquisition" clearing in onResponse happens only while this is
   * true.
   */
  private boolean isPollingSuccess = true;

  private SwiftGraphData graphData;

  public DetailInitiationRequest detailInitiationRequest;

  @Inject
  ICMAUtil icmaUtil;

  private boolean isDemoMode;

  /**
   * Static Factory Method
   */
  public static final SwiftGraphFragment newInstance(final String message) {
    // Sized for the single message entry.
    final SwiftGraphFragment fragment = new SwiftGraphFragment();
    final Bundle bundle = new Bundle(1);
    bundle.putString(EXTRA_MESSAGE, message);
    fragment.setArguments(bundle);

    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    ((ICMAApplication) getActivity().getApplication()).component().inject(this);
    // The injection on the preceding line must run first, because magApi is null until it has.
    magApi.setView(this);

    swiftGraphMPView = this;

    // Both branches below dereference this extra, so the launching activity must supply it.
    detailInitiationRequest = (DetailInitiationRequest) getActivity().getIntent().getSerializableExtra("detailInitiationRequest");

    // Mode 0 is MODE_PRIVATE; demo mode is off unless the flag was stored.
    SharedPreferences sharedPreferences = this.getContext().getSharedPreferences("icmaSharedPreferences", 0);
    isDemoMode = sharedPreferences.getBoolean("isDemoMode", false);

    swiftDataItemsList = new ArrayList();

    //Setting to landscape layout
    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    View rootView = inflater.inflate(
        R.layout.fragment_swift_graph, container, false);
    displayMetrics = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay()
        .getMetrics(displayMetrics);

    int height = displayMetrics.heightPixels;
    int width = displayMetrics.widthPixels;

    // Changing Margin
    LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.MATCH_PARENT);
    // The graph is shifted right by 10% of the display width, using integer math; for example,
    // 1920 px wide gives a 192 px left margin.
    layoutparams.setMargins(width * 10 / 100, 0, 0, 0);

    swiftGraphView = (SwiftGraphView) rootView
        .findViewById(R.id.swift_graph_view);
    swiftGraphView.setLayoutParams(layoutparams);
    swiftIndexView = (SwiftIndexView) rootView
        .findViewById(R.id.swift_index_view);

    // Both modes send these ids from SlidingScreenActivity's static fields, under different event
    // names.
    HashMap<String, String> customEventMap = new HashMap<>();
    customEventMap.put("principalId", SlidingScreenActivity.principalId);
    customEventMap.put("UDID", SlidingScreenActivity.UDID);

    //True if the user analyst wants to go to demo mode
    if (isDemoMode) {
      // Demo mode draws the bundled data once and creates no Timer, so timer and timerTask stay
      // null.
      swiftDataItemsList = detailInitiationRequest.getChroData().getTimeIntensityList();
      swiftGraphView.setResults(swiftDataItemsList);
      swiftGraphView.setSwiftGraphData(detailInitiationRequest.getChroData());
      swiftGraphView.setMaxTime((float) detailInitiationRequest.getChroData().getFileEndTime());
      swiftIndexView.setResults(swiftDataItemsList);
      swiftIndexView.setFileName(detailInitiationRequest.getChroData().getRawFileTitle());
      PostCustomEvent.postEvent("ChroPlotScreenDemo", customEventMap);
    } else {
      // First fetch with polling false, starting from time 0 with tick 0; onResponse dismisses the
      // loader for this reply.
      magApi.getChroPlot(detailInitiationRequest.getInstrumentId(), realTimeLastRt,
          this, times, false);
      PostCustomEvent.postEvent("ChroPlotScreen", customEventMap);

      //set a new Timer
      timer = new Timer();
      // Runs on the Timer's background thread. It is scheduled with the "PollTimer" static message
      // in ms (default 10000) as both the first delay and the period, so the first poll comes one
      // period after the initial fetch. A non-numeric value makes Long.valueOf throw.
      timerTask = new TimerTask() {
        public void run() {
          times++;
          magApi.getChroPlot(detailInitiationRequest.getInstrumentId(), realTimeLastRt,
              swiftGraphMPView, times, true);
        }
      };

      //schedule the timer, using the configured "PollTimer" (default 10000ms) as both delay and period
      timer.schedule(timerTask, icmaUtil.getConfigInfo().getStaticMessages().get("PollTimer") != null ? Long.valueOf(icmaUtil.getConfigInfo().getStaticMessages().get("PollTimer")) : 10000L, icmaUtil.getConfigInfo().getStaticMessages().get("PollTimer") != null ? Long.valueOf(icmaUtil.getConfigInfo().getStaticMessages().get("PollTimer")) : 10000L);
    }
    return rootView;
  }

  @Override
  public void onResponse(final SwiftGraphData chroData, final boolean polling) {
    // Replies that arrive after the fragment is detached are dropped. The rest are applied on the
    // UI thread, because polling replies can start from the Timer thread.
    if (getActivity() != null) {
      this.getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          /***When for the first time chromatogram screen is called***/
          if (!polling) {
            if (chroData != null) {
              /*** Index view starts showing from 1st Retention Time ***/
              if (chroData.getTimeIntensityList() != null && !chroData.getTimeIntensityList().isEmpty()) {
                swiftDataItemsList = chroData.getTimeIntensityList();
                // The next request continues from the last point received, so polls return only
                // newer points.
                realTimeLastRt = swiftDataItemsList.get(swiftDataItemsList.size() - 1).getTime();
                swiftIndexView.setResults(swiftDataItemsList);
                swiftGraphView.setResults(swiftDataItemsList);
                swiftGraphView.setSwiftGraphData(chroData);
                swiftGraphView.setMaxTime((float) chroData.getFileEndTime());
                swiftIndexView.setFileName(chroData.getRawFileTitle());
                if (chroData.getRawFileTitle() != null) {
                    rawFileTitle = chroData.getRawFileTitle();
                }
                Log.i("SwiftGraph", "Initialized");
                // If this reply's title was null, the index view falls back to the remembered
                // title.
                swiftIndexView.setFileName(rawFileTitle);
              } else {
                // No points yet: show the acquisition state text instead of a graph.
                realTimeChroState = chroData.getRealTimeChroState();
                if (realTimeChroState != null && !realTimeChroState.isEmpty()) {
                  swiftGraphView.setRealTimeChroState(realTimeChroState);
                  swiftIndexView.setRealTimeChroState(realTimeChroState);
                  swiftIndexView.setFileName(chroData.getRawFileTitle());
                }
              }
            }
            swiftGraphView.invalidate(); // drawing heat index table
            swiftIndexView.invalidate();
            // The loader is dismissed for every first reply, including a null one.
            dismissICMALoader();
          }
          /***Upon receiving response from Polling Service***/
          else {
            if (chroData != null) {
              /***When heat index for any specific file is being received for the first time after initialization***/
              /*** Index view starts showing from 1st Retention Time ***/
              if (chroData.getTimeIntensityList() != null && !chroData.getTimeIntensityList().isEmpty()) {
                // A null title never counts as a file change. A new title restarts from time 0 and
                // replaces, rather than appends to, the plotted points.
                if (chroData.getRawFileTitle() != null && !chroData.getRawFileTitle().equals(rawFileTitle)) {
                  realTimeLastRt = 0.0f;
                  swiftDataItemsList = chroData.getTimeIntensityList();
                  swiftIndexView.setFileName(chroData.getRawFileTitle());
                  swiftIndexView.invalidate();
                  Log.i("SwiftGraph", "Change in file name");
                }
                /***Graph Updation/Index updation upon every Polling while file name remains same***/
                else {
                  if (chroData.getTimeIntensityList() != null) {
                    /*** Index view starts showing from the previous last Retention Time ***/
                    swiftIndexView.setResults(chroData.getTimeIntensityList());
                    swiftIndexView.setFileName(chroData.getRawFileTitle());
                    if (swiftDataItemsList == null) {
                      swiftDataItemsList = new ArrayList<SwiftDataItem>();
                    }
                    // For example, 100 stored points plus 20 new ones gives 120 points for the
                    // graph.
                    swiftDataItemsList.addAll(chroData.getTimeIntensityList());
                  }
                  if (swiftDataItemsList.size() > 0) {
                    realTimeLastRt = swiftDataItemsList.get(swiftDataItemsList.size() - 1).getTime();
                  }
                  Log.i("SwiftGraph", "Polling");
                }
                swiftIndexView.setFileName(chroData.getRawFileTitle());
                swiftGraphView.setResults(swiftDataItemsList);
                swiftGraphView.setSwiftGraphData(chroData);
                // The axis maximum only grows to fileEndTime when it covers the last point; for
                // example, an end time of 5.0 with a last Rt of 5.2 keeps the previous maximum.
                if (!(chroData.getFileEndTime() < realTimeLastRt)) {
                  swiftGraphView.setMaxTime((float) chroData.getFileEndTime());
                }
                swiftGraphView.invalidate(); // drawing heat index table
                swiftIndexView.invalidate();
                if (chroData.getRawFileTitle() != null) {
                    rawFileTitle = chroData.getRawFileTitle();
                }
              }
              /***when Acquisition status changes in between the polling continues**/
              else {
                // The plotted list is replaced by the reply's empty or null list, so both views
                // drop their old points.
                swiftDataItemsList = chroData.getTimeIntensityList();
                realTimeChroState = chroData.getRealTimeChroState();
                swiftGraphView.setResults(swiftDataItemsList);
                swiftIndexView.setResults(swiftDataItemsList);
                if (realTimeChroState != null && !realTimeChroState.isEmpty()) {
                  swiftGraphView.setRealTimeChroState(realTimeChroState);
                  swiftIndexView.setRealTimeChroState(realTimeChroState);
                  swiftIndexView.setFileName(chroData.getRawFileTitle());
                  swiftGraphView.invalidate(); // drawing heat index table
                  swiftIndexView.invalidate();
                }
              }
            }
            // && binds tighter than ||. The views are cleared when the poll succeeded and either
            // there is no reply, or the reply has no points and no title. With a null reply and a
            // failed poll, both operands are false without dereferencing chroData.
            if (chroData == null && isPollingSuccess ||
                (isPollingSuccess && (chroData.getTimeIntensityList() == null || chroData.getTimeIntensityList().isEmpty()) && chroData.getRawFileTitle() == null)) {
              swiftGraphView.setResults(null);
              swiftGraphView.setSwiftGraphData(null);
              swiftGraphView.setMaxTime(0f);
              swiftIndexView.setFileName(null);
              swiftIndexView.invalidate();
              swiftGraphView.invalidate(); // drawing heat index table
              Log.i("Status", "No Acquisition in progress");
            }
          }
        }
      });
    }
  }

  @Override
  public void onPollSuccess(boolean pollSuccessful) {
    // This is read only when the next polling reply is handled.
    isPollingSuccess = pollSuccessful;
  }

  /**
   * Stops further ticks, so the Timer thread no longer requests data for views that are gone.
   */
  public void onDestroyView() {
    super.onDestroyView();

    if (timer != null) {
      timer.cancel();
    }
    if (timerTask != null) {
      timerTask.cancel();
    }
  }

  @Override
  public Dialog showICMALoader(final String message) {
    if (getActivity() != null) {
      getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (progressDialog != null && progressDialog.isShowing()) {
            TextView progressDialogTextView = (TextView) progressDialog.findViewById(R.id.progressBar1TextView);
            progressDialogTextView.setText(message);
          } else {
            progressDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.fragment_dialog_progress);

            TextView progressDialogTextView = (TextView) progressDialog.findViewById(R.id.progressBar1TextView);
            progressDialogTextView.setText(message);

            progressDialog.setCancelable(false);
            progressDialog.show();
          }
        }
      });
    }

    // runOnUiThread runs the code at once only when called on the UI thread. From another thread,
    // this returns the dialog as it was before the posted code ran, possibly null.
    return progressDialog;
  }

  @Override
  public void dismissICMALoader() {
    // Runs on the caller's thread and keeps the reference; the next show builds a new dialog
    // because this one is no longer showing.
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  @Override
  public Dialog showICMAErrorBanner(final String message) {
    if (getActivity() != null) {
      getActivity().runOnUiThread(new Runnable()
      {
        @Override
        public void run() {
          if (errorDialog != null && errorDialog.isShowing()) {
            TextView errorDialogTextView = (TextView) errorDialog.findViewById(R.id.validation_error_message_tv);
            errorDialogTextView.setText(message);
          } else {
            // init the error dialog and show it
            errorDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
            Window window = errorDialog.getWindow();
            WindowManager.LayoutParams windowManagerLayoutParameters = window.getAttributes();
            windowManagerLayoutParameters.gravity = Gravity.TOP;
            windowManagerLayoutParameters.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowManagerLayoutParameters.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(windowManagerLayoutParameters);

            errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            errorDialog.setContentView(R.layout.notify_error_layout);

            TextView errorDialogTextView = (TextView) errorDialog.findViewById(R.id.validation_error_message_tv);
            errorDialogTextView.setText(message);
            errorDialogTextView.setOnTouchListener(closeButtonListener(errorDialogTextView));

            errorDialog.setCancelable(true);
            errorDialog.setCanceledOnTouchOutside(true);

            errorDialog.show();
          }
        }
      });
    }

    return errorDialog;
  }

  @Override
  public void dismissICMAErrorBanner() {
    if (errorDialog != null && errorDialog.isShowing()) {
      errorDialog.dismiss();
      // Cleared so the next banner is built fresh rather than having its text updated.
      errorDialog = null;
    }
  }

  @Override
  public void logoutAndPresentLoginScreen() {
    if (getActivity() != null) {
      // The stored token is removed before the login screen is started.
      icmaUtil.removeFromPreferences("registeredToken");

      getActivity().finish();
      Intent intent = new Intent(getActivity(), LoginActivity.class);
      getActivity().startActivity(intent);
    }
  }

    //To close the Warning dialog
    private View.OnTouchListener closeButtonListener(final TextView tv) {

      // A touch counts as hitting the right compound drawable when its distance from the view's
      // right edge exceeds the right padding but is no more than the padding plus the drawable
      // width; for example, with padding 16 and width 48, distances of 17 to 64 close the banner.
      return new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
          if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (tv.getRight() - event.getRawX() <=
                (tv.getPaddingRight() + tv.getCompoundDrawables()[2].getBounds().width()) &&
                tv.getRight() - event.getRawX() > tv.getPaddingRight()) {
              errorDialog.dismiss();
              return true;
            }

          }
          // Other touches are not consumed, so the text view handles them normally.
          return false;
        }
      };
    }
}
