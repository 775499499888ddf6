/*
 * Lists the status entries for one instrument, fetching them once when the view is built and again
 * every poll period while the fragment is resumed. Instrument id and type are read from the
 * hosting SlidingScreenActivity and kept in a field used by both the first request and the Timer
 * task. The fragment hands itself to MAGApi as the result view, and onResponse pushes each list
 * onto the UI thread to fill the adapter or show the empty message. The ICMAView methods manage a
 * progress dialog, a top error banner and logout, and becoming visible posts an analytics event.
 */
package com.brironia.icma_android.seqstudioflex.view;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brironia.icma_android.R;
import com.brironia.icma_android.activity.SlidingScreenActivity;
import com.brironia.icma_android.analytics.PostCustomEvent;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.application.ICMAView;
import com.brironia.icma_android.login.activity.LoginActivity;
import com.brironia.icma_android.model.DetailInitiationRequest;
import com.brironia.icma_android.model.SeqStudioFlexDxInstrumentStatus;
import com.brironia.icma_android.network.MAGApi;
import com.brironia.icma_android.seqstudioflex.adapter.SeqStudioFlexDxInstrumentStatusAdapter;
import com.brironia.icma_android.seqstudioflex.presenter.SeqStudioFlexDxInstrumentStatusView;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class SeqStudioFlexDxInstrumentStatusFragment extends Fragment implements SeqStudioFlexDxInstrumentStatusView, ICMAView {

    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";

    /**
     * Poll interval in seconds; multiplied by 1000 it gives 15000 ms for both the first delay and
     * the period.
     */
    private static long POLLING_TIME = 15;
    @Inject
    MAGApi magApi;

    private Timer timer;
    /**
     * Static: every instance writes its newest task here, so it holds the task of whichever
     * fragment resumed last.
     */
    public static TimerTask timerTask;
    private DetailInitiationRequest detailInitiationRequest;
    @Inject
    ICMAUtil icmaUtil;
    private SeqStudioFlexDxInstrumentStatusAdapter seqStudioFlexDxInstrumentStatusAdapter;

    private ListView instrument_status_listview;
    private TextView no_data_text;

    private Dialog errorDialog;
    private Dialog progressDialog;
    /**
     * Self reference typed as the result view, assigned in onCreateView before the poll task first
     * reads it.
     */
    private SeqStudioFlexDxInstrumentStatusView seqStudioFlexDxInstrumentStatusView;

    public static final SeqStudioFlexDxInstrumentStatusFragment newInstance(String message) {
        SeqStudioFlexDxInstrumentStatusFragment f = new SeqStudioFlexDxInstrumentStatusFragment();

        Bundle bdl = new Bundle(1);
        bdl.putString(EXTRA_MESSAGE, message);
        f.setArguments(bdl);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((ICMAApplication)getActivity().getApplication()).component().inject(this);

        // Needs the injection just above, which fills magApi and icmaUtil.
        magApi.setView(this);

        seqStudioFlexDxInstrumentStatusView  = this;
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_seqstudioflexdx_instrument_status, container, false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        instrument_status_listview = view.findViewById(R.id.instrument_status_listview);
        no_data_text = view.findViewById(R.id.no_data_text);

        // Stored so the Timer task can repeat the request with the same id and type; with no
        // attached activity the previously held value is returned.
        detailInitiationRequest = getDetailInitiationRequest();
        // First fetch; the Timer only fires after one full period, so this is what fills the list
        // at start.
        magApi.getSeqStudioFlexInstrumentStatus(detailInitiationRequest.getInstrumentId(), detailInitiationRequest.getInstrumentType(), seqStudioFlexDxInstrumentStatusView);

        return view;
    }

    /**
     * Empty input shows the zero state. Otherwise the list is made visible, and the adapter is
     * created on the first non-empty result; after that it only gets its data replaced and a
     * refresh.
     */
    private void populateInstrumentStatus(List<SeqStudioFlexDxInstrumentStatus> seqStudioFlexDxInstrumentStatusList) {
        if (seqStudioFlexDxInstrumentStatusList.isEmpty())
            displayZeroStateView();
        else {
            instrument_status_listview.setVisibility(View.VISIBLE);
            no_data_text.setVisibility(View.GONE);
            if (seqStudioFlexDxInstrumentStatusAdapter == null) {
                seqStudioFlexDxInstrumentStatusAdapter = new SeqStudioFlexDxInstrumentStatusAdapter(getContext(), seqStudioFlexDxInstrumentStatusList);
                instrument_status_listview.setAdapter(seqStudioFlexDxInstrumentStatusAdapter);
            } else {
                seqStudioFlexDxInstrumentStatusAdapter.setSeqStudioFlexInstrumentStatusList(seqStudioFlexDxInstrumentStatusList);
                seqStudioFlexDxInstrumentStatusAdapter.notifyDataSetChanged();
            }
        }
    }

    private void displayZeroStateView() {
        instrument_status_listview.setVisibility(View.GONE);
        no_data_text.setVisibility(View.VISIBLE);
        // Reuses the consumablesNoDataText preference key, empty when absent.
        no_data_text.setText(icmaUtil.getStringFromPreferences("consumablesNoDataText",""));
    }

    @Override
    public void onResponse(List<SeqStudioFlexDxInstrumentStatus> seqStudioFlexInstrumentStatus) {
        if (getActivity()!= null) {
            getActivity().runOnUiThread(() -> populateInstrumentStatus(seqStudioFlexInstrumentStatus));
        }
    }



    private DetailInitiationRequest getDetailInitiationRequest() {
        SlidingScreenActivity activity = (SlidingScreenActivity)getActivity();
        if(activity != null){
            detailInitiationRequest = activity.getDialInitialInfo();
        }

        return detailInitiationRequest;
    }

    @Override
    public void onPause() {
        super.onPause();
        super.onDestroyView();
        // Once cancelled, a Timer cannot schedule again, so onResume creates a fresh one.
        if (timer != null)
            timer.cancel();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        ((SlidingScreenActivity)getActivity()).setActionBarTitle("Instrument Status");
    }

    @Override
    public void onResume() {
        super.onResume();

        timer = new Timer();

        // Poll the instrument status every POLLING_TIME seconds
        timerTask = new TimerTask() {
            @Override
            public void run() {
                magApi.getSeqStudioFlexInstrumentStatus(detailInitiationRequest.getInstrumentId(), detailInitiationRequest.getInstrumentType(), seqStudioFlexDxInstrumentStatusView);
            }
        };
        // POLLING_TIME 15 gives a first call 15000 ms after resume and one every 15000 ms after
        // that, run on the Timer thread until a cancel.
        timer.schedule(timerTask, POLLING_TIME * 1000, POLLING_TIME * 1000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the timer drops this instance's task; the static timerTask may be another's.
        if (timer != null)
            timer.cancel();
        // Dismisses and clears the error banner so the next showICMAErrorBanner builds a fresh
        // one.
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
            errorDialog = null;
        }
    }

    /**
     * If a loader is showing, its text is replaced; else a translucent dialog the user cannot
     * cancel is built. The work goes through runOnUiThread, which posts when called from another
     * thread, so the value returned to such a caller may predate it or be null.
     */
    @Override
    public Dialog showICMALoader(String msgToDisplay) {

        if (getActivity()!= null){
            getActivity().runOnUiThread(() -> {
                if(progressDialog != null && progressDialog.isShowing()) {
                    TextView progressText = progressDialog.findViewById(R.id.progressBar1TextView);
                    progressText.setText(msgToDisplay);
                } else {
                    progressDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    progressDialog.setContentView(R.layout.fragment_dialog_progress);
                    TextView progressTextView = (TextView)progressDialog.findViewById(R.id.progressBar1TextView);
                    progressTextView.setText(msgToDisplay);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            });
        }

        return progressDialog;
    }

    @Override
    public void dismissICMALoader() {
        // Leaves the field set; showICMALoader checks isShowing, so a dismissed dialog is replaced
        // rather than reused.
        if(progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Updates the text of a banner already showing. Otherwise it builds one pinned to the top edge
     * at full width and content height, which a touch outside, back or its close icon dismisses.
     */
    @Override
    public Dialog showICMAErrorBanner(String errorMsgToDisplay) {

        if (getActivity()!= null) {
            getActivity().runOnUiThread(() -> {
                if (errorDialog != null && errorDialog.isShowing()) {
                    TextView errorText = errorDialog.findViewById(R.id.validation_error_message_tv);
                    errorText.setText(errorMsgToDisplay);
                } else {
                    errorDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                    Window window = errorDialog.getWindow();
                    WindowManager.LayoutParams windowAttributes = window.getAttributes();
                    windowAttributes.gravity = Gravity.TOP;
                    windowAttributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    windowAttributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(windowAttributes);
                    // The window feature must be requested before setContentView, else Android
                    // throws.
                    errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    errorDialog.setContentView(R.layout.notify_error_layout);
                    TextView errorTextView = errorDialog.findViewById(R.id.validation_error_message_tv);
                    errorTextView.setText(errorMsgToDisplay);
                    errorTextView.setOnTouchListener(closeButtonListener(errorTextView));
                    errorDialog.setCancelable(true);
                    errorDialog.setCanceledOnTouchOutside(true);
                    errorDialog.show();
                }
            });
        }

        return errorDialog;
    }


    // Dismisses the banner when the right compound drawable (close icon) is touched
    private View.OnTouchListener closeButtonListener(TextView errorTextView) {
        return (v, event) -> {
            // Index 2 picks the right-hand entry of the left, top, right, bottom array.
            final int DRAWABLE_RIGHT = 2;

            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                // With a right edge of 800, an icon 48 wide and padding 16, a press with rawX from
                // 736 up to but not including 784 closes the banner and is consumed; anything else
                // returns false.
                if(event.getRawX() >= ( errorTextView.getRight() - errorTextView.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()) - errorTextView.getPaddingRight() && errorTextView.getRight() - event.getRawX() > errorTextView.getPaddingRight()) {
                    errorDialog.dismiss();
                    return true;
                }
            }
            return false;
        };

    }

    @Override
    public void dismissICMAErrorBanner() {
        if(errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
            errorDialog = null;
        }
    }

    @Override
    public void logoutAndPresentLoginScreen() {
        // Token removal comes first; finish does not end the activity at once, so getActivity
        // still yields it for the login intent.
        if(getActivity() != null) {
            //Delete the iCMA Token
            icmaUtil.removeFromPreferences("registeredToken");
            getActivity().finish();
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            this.getActivity().startActivity(intent);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Calls the framework first, then posts only when the page turns visible, reading ids and
        // instrument type from SlidingScreenActivity statics; UDIDFromPush is added only when
        // isPushed is true.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            HashMap<String, String> details = new HashMap<>();
            details.put("principalId", SlidingScreenActivity.principalId);
            details.put("UDID", SlidingScreenActivity.UDID);
            if (SlidingScreenActivity.isPushed) {
                details.put("UDIDFromPush", SlidingScreenActivity.UDID);
            }
            details.put("InstrumentType", SlidingScreenActivity.instrumentType);
            PostCustomEvent.postEvent("SeqStudioFlexInstrumentStatusScreen", details);
        }
    }
}
