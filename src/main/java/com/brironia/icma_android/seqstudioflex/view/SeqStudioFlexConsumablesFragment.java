/*
 * Shows one instrument's consumables in a list: a first request is sent when the view is created,
 * and a Timer repeats it while the fragment is resumed. Instrument id and type come from the
 * hosting SlidingScreenActivity, and the fragment passes itself to MAGApi as the result view.
 * onResponse moves each list to the UI thread, where it either fills the adapter or shows an
 * empty-state message. As an ICMAView it also draws a progress dialog and a top error banner, and
 * handles logout; an analytics event is posted when the page becomes visible.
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
import com.brironia.icma_android.model.SeqStudioFlexConsumable;
import com.brironia.icma_android.network.MAGApi;
import com.brironia.icma_android.seqstudioflex.adapter.SeqStudioFlexConsumablesAdapter;
import com.brironia.icma_android.seqstudioflex.presenter.SeqStudioFlexConsumablesView;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class SeqStudioFlexConsumablesFragment extends Fragment implements SeqStudioFlexConsumablesView, ICMAView {

    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";

    /**
     * Seconds between polls; onResume multiplies by 1000, so 15 means a 15000 ms delay and period.
     */
    private static long POLLING_TIME = 15;
    @Inject
    MAGApi magApi;

    private Timer timer;
    /**
     * Static, so one slot is shared by all instances; each onResume overwrites it with its new
     * task.
     */
    public static TimerTask timerTask;
    private DetailInitiationRequest detailInitiationRequest;
    @Inject
    ICMAUtil icmaUtil;
    private SeqStudioFlexConsumablesAdapter seqStudioFlexConsumablesAdapter;

    private ListView consumables_listview;
    private TextView no_data_text;

    private Dialog errorDialog;
    private Dialog progressDialog;
    /**
     * This fragment typed as the result view; it is set in onCreateView and read by the poll task,
     * which needs it set first.
     */
    private SeqStudioFlexConsumablesView seqStudioFlexConsumablesView;

    public static final SeqStudioFlexConsumablesFragment newInstance(String message) {
        SeqStudioFlexConsumablesFragment f = new SeqStudioFlexConsumablesFragment();

        Bundle bdl = new Bundle(1);
        bdl.putString(EXTRA_MESSAGE, message);
        f.setArguments(bdl);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((ICMAApplication)getActivity().getApplication()).component().inject(this);

        // The injection on the line above must run first, since magApi and icmaUtil stay null
        // until then.
        magApi.setView(this);

        seqStudioFlexConsumablesView  = this;
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_seqstudioflex_consumables, container, false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        consumables_listview = view.findViewById(R.id.consumables_listview);
        no_data_text = view.findViewById(R.id.no_data_text);

        // Kept in a field because the poll task reuses its instrument id and type; without an
        // attached activity the field's earlier value comes back.
        detailInitiationRequest = getDetailInitiationRequest();
        // Initial load; the timer waits one full period before its first poll, so this fills the
        // screen until then.
        magApi.getSeqStudioFlexConsumables(detailInitiationRequest.getInstrumentId(), detailInitiationRequest.getInstrumentType(), seqStudioFlexConsumablesView);

        return view;
    }

    /**
     * An empty list switches to the zero state. Otherwise the adapter is built once, with three
     * labels read from preferences (empty when absent). Later results only swap its data and
     * refresh the list, so the labels from the first build stay.
     */
    private void populateConsumables(List<SeqStudioFlexConsumable> seqStudioFlexConsumableList) {
        if (seqStudioFlexConsumableList.isEmpty())
            displayZeroStateView();
        else {
            consumables_listview.setVisibility(View.VISIBLE);
            no_data_text.setVisibility(View.GONE);
            if (seqStudioFlexConsumablesAdapter == null) {
                seqStudioFlexConsumablesAdapter = new SeqStudioFlexConsumablesAdapter(getContext(), seqStudioFlexConsumableList,
                        icmaUtil.getStringFromPreferences("consumablesRemainingLabel", ""),
                        icmaUtil.getStringFromPreferences("consumablesExpiryDateLabel", ""),
                        icmaUtil.getStringFromPreferences("consumablesDaysOnInstrumentLabel", ""));
                consumables_listview.setAdapter(seqStudioFlexConsumablesAdapter);
            } else {
                seqStudioFlexConsumablesAdapter.setSeqStudioFlexConsumableList(seqStudioFlexConsumableList);
                seqStudioFlexConsumablesAdapter.notifyDataSetChanged();
            }
        }
    }

    private void displayZeroStateView() {
        consumables_listview.setVisibility(View.GONE);
        no_data_text.setVisibility(View.VISIBLE);
        no_data_text.setText(icmaUtil.getStringFromPreferences("consumablesNoDataText",""));
    }

    @Override
    public void onResponse(List<SeqStudioFlexConsumable> seqStudioFlexConsumableList) {
        if (getActivity()!= null) {
            getActivity().runOnUiThread(() -> populateConsumables(seqStudioFlexConsumableList));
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
        // A cancelled Timer accepts no new tasks, which is why onResume builds a new one.
        if (timer != null)
            timer.cancel();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        ((SlidingScreenActivity)getActivity()).setActionBarTitle("Consumable Status");
    }

    @Override
    public void onResume() {
        super.onResume();

        timer = new Timer();

        // Poll the consumables every POLLING_TIME seconds
        timerTask = new TimerTask() {
            @Override
            public void run() {
                magApi.getSeqStudioFlexConsumables(detailInitiationRequest.getInstrumentId(), detailInitiationRequest.getInstrumentType(), seqStudioFlexConsumablesView);
            }
        };
        // With POLLING_TIME 15 the first poll runs 15000 ms after resume and then every 15000 ms
        // on the Timer's thread, until onPause or onDestroyView cancels it.
        timer.schedule(timerTask, POLLING_TIME * 1000, POLLING_TIME * 1000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the timer drops this instance's task; the static timerTask may be another's.
        if (timer != null)
            timer.cancel();
        // Each dialog is dismissed and cleared so a later show call builds a new one.
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
            errorDialog = null;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Reuses a showing loader by changing its text, else builds a translucent, non-cancelable one.
     * runOnUiThread runs at once on the UI thread but only posts from other threads, so such a
     * caller may get back the earlier dialog or null.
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
        // The field is kept, but the next show checks isShowing, so it builds a new dialog anyway.
        if(progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * A banner already on screen only gets the new text. Otherwise one is built pinned to the top
     * at full width, and a touch outside, back or its close icon dismisses it.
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
                    // requestWindowFeature has to come before setContentView, or Android throws.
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
            // getCompoundDrawables returns left, top, right, bottom, so index 2 is the right one.
            final int DRAWABLE_RIGHT = 2;

            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                // With getRight 1000, icon width 60 and right padding 20, a press counts when rawX
                // is at least 920 and below 980. Returning true consumes it; other touches pass
                // on.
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
        // The token is removed before leaving; finish only schedules the end, so getActivity still
        // returns the activity used to start LoginActivity.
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
        // Posts only on becoming visible; ids and instrument type come from
        // SlidingScreenActivity's static fields, and UDIDFromPush repeats UDID only when isPushed
        // is set.
        if (isVisibleToUser) {
            HashMap<String, String> details = new HashMap<>();
            details.put("principalId", SlidingScreenActivity.principalId);
            details.put("UDID", SlidingScreenActivity.UDID);
            if (SlidingScreenActivity.isPushed) {
                details.put("UDIDFromPush", SlidingScreenActivity.UDID);
            }
            details.put("InstrumentType", SlidingScreenActivity.instrumentType);
            PostCustomEvent.postEvent("SeqStudioFlexConumablesScreen", details);
        }
    }
}
