/*
 * Stop Run screen. Its button sends a remote command to an instrument through MAGApi, then
 * requests the command's execution status and handles SUCCESS or ERROR. The fragment also acts as
 * the ICMAView passed to that API, supplying the loader, the error banner and the logout-to-login
 * flow, and as the RemoteActionView that receives each response. The instrument id, block id and
 * command come from the fragment arguments, and the run id and method asset id come from stored
 * preferences. onCreateView must run before any click, because it injects the dependencies,
 * registers this fragment with the API and stores the arguments bundle.
 */
package com.brironia.icma_android.remoteCommands;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brironia.icma_android.R;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.application.ICMAView;
import com.brironia.icma_android.login.activity.LoginActivity;
import com.brironia.icma_android.model.ActionButtonResponse;
import com.brironia.icma_android.model.ExecuteRemoteCommandResponse;
import com.brironia.icma_android.model.RemoteCommandExecutionStatusResponse;
import com.brironia.icma_android.network.MAGApi;
import com.brironia.icma_android.view.RemoteActionView;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 *
 * This fragment used to stop the current process
 */

public class StopRemoteCommandFragment extends Fragment implements ICMAView,View.OnClickListener, RemoteActionView {

    /** Tag. */
    public static final String TAG = "StopRemoteCommandFragment";

    /**
     * Bundle
     */
    private Bundle bundle;

    /**
     * ICMAUtil
     */
    @Inject
    ICMAUtil icmaUtil;

    /**
     * MAG API
     */
    @Inject
    MAGApi magApi;

    /**
     * Loader
     */
    private Dialog progressDialog;

    /**
     * Stop run button
     */
    private Button stop_run;

    /**
     * Error Dialog
     *
     */
    private Dialog errorDialog;


    /**
     * Root view.
     */
    private View rootView;




    /**
     * on Create
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * on Create View
     *
     * @param inflater the inflater
     * @param container the container
     * @param savedInstanceState the saved instance state
     * @return the view
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        ((ICMAApplication)getActivity().getApplication()).component().inject(this);
        // Hands this fragment to the API as its view. onClick repeats this before each request.
        magApi.setView(this);
        // Needed so onOptionsItemSelected receives the home button press.
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.fragment_stop_run, container, false);
        stop_run = rootView.findViewById(R.id.stopRun_button);
        stop_run.setOnClickListener(this);
        // The click and response handlers read instrumentId, blockId and command from this bundle,
        // so the fragment expects arguments to be set by whoever adds it.
        bundle = getArguments();
        setActionBarTitle("Stop Run");
        return rootView;

    }


    /**
     * Set Title.
     *
     * @param title the new action bar title
     */
    private void setActionBarTitle(String title) {
        // Builds a centered white sans-serif TextView and installs it as the platform action bar's
        // custom view, which replaces the default title.
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.LEFT);

        TextView textView = new TextView(getActivity());
        // The pixel dimension is divided by density because setTextSize takes scaled units, not
        // pixels. For example, 36 px at density 2.0 gives 18.
        float textSize = getResources().getDimensionPixelSize(R.dimen.large_textsize) / getResources()
                .getDisplayMetrics().density;

        textView.setTextSize(textSize);
        textView.setLayoutParams(lp);
        textView.setText(title);
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        textView.setGravity(Gravity.CENTER);
        getActivity().getActionBar().setCustomView(textView);
    }


    /**
     * Show ICMA loader on the screen with a given message.
     *
     * @param message
     *            the message
     * @return the dialog
     */
    @Override
    public Dialog showICMALoader(final String message) {
        // With no attached activity nothing is shown, and the current progressDialog, which may be
        // null, is returned.
        if (getActivity() != null) {
            // Posted to the UI thread so background callers can use it. When called off the UI
            // thread, the return value is read before the posted code runs, so it can be the
            // earlier or a null dialog.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // If a loader is already visible, only its message is replaced, so repeated
                    // calls reuse one dialog instead of stacking several.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        TextView messageTextView = progressDialog.findViewById(R.id.progressBar1TextView);
                        messageTextView.setText(message);
                    } else {
                        progressDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        progressDialog.setContentView(R.layout.fragment_dialog_progress);
                        TextView messageTextView = progressDialog.findViewById(R.id.progressBar1TextView);
                        messageTextView.setText(message);
                        // Not cancelable, so the user cannot close it. It closes through
                        // dismissICMALoader.
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }
                }
            });

        }
        return progressDialog;
    }

    /**
     * Dismiss ICMA loader on the screen.
     */
    @Override
    public void dismissICMALoader() {
        // Unlike the show method, this runs on the caller's thread. The reference is kept, and the
        // next show builds a new dialog because isShowing is then false.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Show ICMA error banner on the screen with a given message.
     *
     * @param message
     *            the message
     * @return the dialog
     */
    @Override
    public Dialog showICMAErrorBanner(final String message) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A visible banner is reused by swapping its text. Otherwise a new
                    // top-anchored banner is built.
                    if (errorDialog != null && errorDialog.isShowing()) {
                        TextView messageTextView = errorDialog.findViewById(R.id.validation_error_message_tv);
                        messageTextView.setText(message);
                    } else {
                        errorDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                        final Window window = errorDialog.getWindow();
                        WindowManager.LayoutParams wlp = window.getAttributes();
                        // The banner spans the full width at the top of the screen and is only as
                        // tall as its content.
                        wlp.gravity = Gravity.TOP;
                        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(wlp);
                        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        errorDialog.setContentView(R.layout.notify_error_layout);
                        TextView messageTextView = errorDialog.findViewById(R.id.validation_error_message_tv);
                        messageTextView.setText(message);
                        // Lets a tap on the message's right-hand drawable close the banner.
                        messageTextView.setOnTouchListener(closeButtonListener(messageTextView));
                        errorDialog.setCancelable(true);
                        errorDialog.setCanceledOnTouchOutside(true);
                        errorDialog.show();
                    }
                }
            });

        }
        return errorDialog;
    }

    /**
     * Dismiss ICMA error banner on the screen.
     */
    @Override
    public void dismissICMAErrorBanner() {
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
            // Clearing the reference makes the next showICMAErrorBanner build a new dialog.
            errorDialog = null;
        }
    }

    /**
     * Logout and present login screen from any context.
     */
    @Override
    public void logoutAndPresentLoginScreen() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Logout present login view
                    icmaUtil.removeFromPreferences("registeredToken");
                    // The current activity is finished and the login activity started, so back
                    // navigation does not return to this screen.
                    getActivity().finish();
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    getActivity().startActivity(loginIntent);
                }
            });

        }
    }
    private View.OnTouchListener closeButtonListener(final TextView tv) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right drawable, in the order left, top,
                // right, bottom.
                final int DRAWABLE_RIGHT = 2;
                // Only the initial press is checked. Example: right edge 1000, raw x 950 and right
                // padding 20 leave 30, which is a hit when the drawable is at least 30 wide, and
                // 50 is greater than 20.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Touch landed on the right-hand drawable, inside the padding edge
                    if (tv.getRight() - event.getRawX() - tv.getPaddingRight() <= tv.getCompoundDrawables()[DRAWABLE_RIGHT]
                            .getBounds().width()
                            && tv.getRight() - event.getRawX() > tv.getPaddingRight()) {
                        // Closes the banner without clearing errorDialog. A later show sees
                        // isShowing false and builds a new one.
                        errorDialog.dismiss();
                        // Returning true consumes the touch. All other touches return false and
                        // continue to the view.
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /**
     * On Options
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Take appropriate action for each action item click
        switch (item.getItemId()) {
            // The home arrow closes the hosting activity. The event still reaches super
            // afterwards.
            case android.R.id.home:
                getActivity().finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.stopRun_button:
                magApi. setView(this);
                // The raw Map holds both String and Integer values. blockId defaults to 1, and the
                // run and asset ids are read from preferences with null passed as the default.
                Map hashMap = new HashMap(); //Create a new HashMap
                hashMap.put("runId", icmaUtil.getStringFromPreferences("RUN_ID", null));
                hashMap.put("blockId", bundle.getInt("blockId",1));
                hashMap.put("methodAssetId", icmaUtil.getStringFromPreferences("ASSET_ID", null));
                hashMap.put("methodName", "dsd");
                // The command defaults to STOP_RUN when the arguments give none. This fragment is
                // passed as the listener that receives the response.
                magApi.executeRemoteCommand(bundle.getString("instrumentId", null), bundle.getString("command","STOP_RUN"), hashMap, this);
                break;
        }

    }

    @Override
    public void onResponse(ExecuteRemoteCommandResponse executeRemoteCommandResponse) {
        // Starts the status check. The execution id from the command response is used to request
        // its status, which arrives in the status onResponse.
        magApi.getExecutionRemoteCommandStatus(bundle.getString("instrumentId", null), executeRemoteCommandResponse.getCommandExecutionId(), this);
    }

    @Override
    public void onResponse(RemoteCommandExecutionStatusResponse remoteCommandExecutionStatusResponse) {
        // SUCCESS closes the loader, finishes the activity and stores STOP_SUCCESS as true. ERROR
        // closes the loader, stores false and shows the failure reason. Any other status, such as
        // a pending one, does nothing here.
        if(remoteCommandExecutionStatusResponse != null && remoteCommandExecutionStatusResponse.getCommandExecutionStatus()!= null) {
            if (remoteCommandExecutionStatusResponse.getCommandExecutionStatus().equalsIgnoreCase("SUCCESS")) {
                dismissICMALoader();
                // finish only schedules the activity to close, so the preference save on the next
                // line still runs.
                getActivity().finish();
                icmaUtil.saveBooleanToPreferences("STOP_SUCCESS", true);
            } else if (remoteCommandExecutionStatusResponse.getCommandExecutionStatus().equalsIgnoreCase("ERROR")) {
                dismissICMALoader();
                icmaUtil.saveBooleanToPreferences("STOP_SUCCESS", false);
                showICMAErrorBanner(remoteCommandExecutionStatusResponse.getFailureReason());
            }
        }else{
            // When the response or its status is missing, the status is requested again using the
            // response's execution id.
            magApi.getExecutionRemoteCommandStatus(bundle.getString("instrumentId", null), remoteCommandExecutionStatusResponse.getExecutionId(), this);
        }
    }

    /**
     * Action button responses need no handling on this screen.
     */
    @Override
    public void onResponse(ActionButtonResponse actionButtonResponse) {

    }
}
