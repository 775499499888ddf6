/*
 * Fragment that asks MAGApi for an instrument's detail record and lists its properties in a
 * RecyclerView, or shows a zero-state message when there are none. When its view is created it is
 * injected and registers itself with MAGApi as the ICMAView. It then either starts the request,
 * passing itself as the EvosDetailsListView callback, or reuses a detail it already holds.
 * onResponse caches the detail, redraws the list on the UI thread and passes the same detail to
 * any EvosLightCubeFragment in the fragment manager. The ICMAView methods manage one loading
 * dialog and one top error banner, and each is reused while it is showing.
 */
package com.brironia.icma_android.evos.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brironia.icma_android.R;
import com.brironia.icma_android.activity.SlidingScreenActivity;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.application.ICMAView;
import com.brironia.icma_android.evos.adapter.EvosdetailsListAdapter;
import com.brironia.icma_android.login.activity.LoginActivity;
import com.brironia.icma_android.model.DetailInitiationRequest;
import com.brironia.icma_android.model.EvosDetail;
import com.brironia.icma_android.network.MAGApi;

import java.io.Serializable;

import javax.inject.Inject;

public class EvosInstrumentPropertiesfragment extends Fragment implements ICMAView, EvosDetailsListView, Serializable {

    public static final String TAG = "EvosInstrumentPropertiesfragment";
    /**
     * Loading dialog shown while a request is in progress.
     */
    private Dialog progressDialog;
    /**
     * Error banner shown at the top of the screen.
     */
    private Dialog errorDialog;
    /**
     * Always this fragment; it is handed to the detail request as its response callback.
     */
    private EvosDetailsListView evosDetailsListView;

    private RecyclerView mRecyclerView;
    private EvosdetailsListAdapter evosdetailsListAdapter;
    @Inject
    ICMAUtil icmaUtil;
    /**
     * Last detail given to onResponse. While it is non-null, a recreated view reuses it instead of
     * starting a new request, and onResume redraws from it.
     */
    private EvosDetail evosDetail;
    private LinearLayout evoszerostateLayout;
    private TextView evos_zero_state_Properties_TV;
    /**
     * Set to this in onCreateView; the error banner uses it to close the loader before it appears.
     */
    private ICMAView icmaView;
    @Inject
    MAGApi magApi;
    /**
     * Last request read from the host activity; it is kept so a value is still there after
     * getActivity starts returning null.
     */
    private DetailInitiationRequest detailInitiationRequest;


    public static final EvosInstrumentPropertiesfragment newInstance(String evosInstrumentName) {

        EvosInstrumentPropertiesfragment fragment = new EvosInstrumentPropertiesfragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ICMAApplication) getActivity().getApplication()).component().inject(this);
        // magApi and icmaUtil are null until the component injection just above runs, so every
        // step below depends on it.
        icmaView = this;
        // Makes this fragment the ICMAView that MAGApi holds. The loader and banner methods below
        // post their work to the UI thread, so they can be called from any thread.
        magApi.setView(this);
        evosDetailsListView = this;
        // The host must be a SlidingScreenActivity, because getDetailInitiationRequest casts
        // getActivity() to that class.
        detailInitiationRequest = getDetailInitiationRequest();
        // A request is sent only while no detail has been received. After onResponse has stored
        // one, later view creations take the else branch.
        if(evosDetail == null) {
            magApi.getEvosDetailsValue(getDetailInitiationRequest().getInstrumentId(), getDetailInitiationRequest().getInstrumentType(), evosDetailsListView, detailInitiationRequest.getInstrumentPosition());
        }else{
            displayEvosDetails(evosDetail);
        }
        View view = inflater.inflate(R.layout.fragment_evos_detailview_1, container, false);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.evositemsRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        evoszerostateLayout = view.findViewById(R.id.evos_zero_state_L1);
        evos_zero_state_Properties_TV = (TextView) view.findViewById(R.id.evos_zero_state_Properties_TV);
        // The second argument is the default text given to getStaticString along with the key.
        evos_zero_state_Properties_TV.setText(icmaUtil.getStaticString("EvosInstrumentZeroStateMessage","No data received from the instrument"));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the cached detail when the fragment comes back. Until the first response
        // arrives, nothing is drawn here.
        if (this.evosDetail != null) {
            displayEvosDetails(this.evosDetail);
        }
    }

    @Override
    public void onDestroy() {
        // Closes any dialog still showing so it does not stay attached to a window that is being
        // torn down.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        super.onDestroy();
    }
    @Override
    public Dialog showICMALoader(final String message) {
        // Without an attached activity nothing is posted and the current field value is returned.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // While a loader is showing, only its text is replaced, so repeated calls
                    // update one dialog rather than stacking a second one.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        TextView tv = progressDialog.findViewById(R.id.progressBar1TextView);
                        tv.setText(message);
                    } else {
                        progressDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        progressDialog.setContentView(R.layout.fragment_dialog_progress);
                        TextView tv = (TextView) progressDialog.findViewById(R.id.progressBar1TextView);
                        tv.setText(message);
                        // The loader cannot be cancelled by the user; it stays until
                        // dismissICMALoader or onDestroy closes it.
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }
                }
            });
        }
        // The dialog is built inside the posted runnable. On the UI thread, runOnUiThread runs it
        // at once and the new dialog is returned. From another thread, the return value is the
        // earlier dialog or null.
        return progressDialog;
    }
    @Override
    public void dismissICMALoader() {
        // Does nothing when no loader has been created or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Left empty; the banner is closed by its close drawable, by back, or by a touch outside it.
     */
    @Override
    public void dismissICMAErrorBanner() { }

    /**
     * Closes the banner when a press lands in the strip of the right-hand drawable. The hit range
     * is from getRight() - drawable width - right padding up to getRight() - right padding. For
     * example, right 1080, drawable 48 and padding 16 give raw x in [1016, 1064). Only that press
     * is consumed; every other touch returns false.
     */
    private View.OnTouchListener closeButtonListener(final TextView tv) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of the compound drawables is the right-hand (close) drawable
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (event.getRawX() >= (tv.getRight() - tv.getCompoundDrawables()[2].getBounds().width() - tv.getPaddingRight())
                            && event.getRawX() < (tv.getRight() - tv.getPaddingRight())) {
                        errorDialog.dismiss();
                        return true;
                    }
                }
                return false;
            }
        };
    }

    @Override
    public Dialog showICMAErrorBanner(final String message) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Any loader is closed first so it does not cover the banner.
                    icmaView.dismissICMALoader();
                    // If a banner is already showing, only its message is replaced, so at most one
                    // banner is up at a time.
                    if (errorDialog != null && errorDialog.isShowing()) {
                        if (errorDialog != null) {
                            TextView tv = errorDialog.findViewById(R.id.validation_error_message_tv);
                            tv.setText(message);
                        }
                        return;
                    }
                    errorDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                    Window window = errorDialog.getWindow();
                    WindowManager.LayoutParams wlp = window.getAttributes();

                    // Places the window at the top edge, full width and as tall as its content, so
                    // it shows as a banner instead of a centred dialog.
                    wlp.gravity = Gravity.TOP;
                    wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(wlp);
                    errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    errorDialog.setContentView(R.layout.notify_error_layout);
                    TextView tv = errorDialog.findViewById(R.id.validation_error_message_tv);
                    tv.setText(message);
                    tv.setOnTouchListener(closeButtonListener(tv));
                    // Back or a touch outside the banner also closes it.
                    errorDialog.setCancelable(true);
                    errorDialog.setCanceledOnTouchOutside(true);
                    errorDialog.show();
                }
            });
        }
        return errorDialog;
    }

    @Override
    public void logoutAndPresentLoginScreen() {

        // Clears the stored registration token, then finishes the current activity and starts
        // LoginActivity.
        icmaUtil.removeFromPreferences("registeredToken");
        getActivity().finish();
        Intent i = new Intent(getActivity(), LoginActivity.class);
        getActivity().startActivity(i);
    }


    /**
     * Reads the request from the host activity on each call and caches it. When detached, it
     * returns the last cached value, which is null if no request was ever read.
     */
    public DetailInitiationRequest getDetailInitiationRequest() {
        SlidingScreenActivity activity = (SlidingScreenActivity) getActivity();
        if (activity != null) {
            detailInitiationRequest = activity.getDialInitialInfo();
        }
        return detailInitiationRequest;

    }

    /**
     * Every call ends the loading state first. mRecyclerView and evoszerostateLayout must already
     * be bound. The list is shown only when the detail, its properties and their details are all
     * non-null. Otherwise the zero-state layout is shown and any earlier adapter is left in place.
     */
    private void displayEvosDetails(EvosDetail evosDetails) {
        dismissICMALoader();
        if(evosDetails != null && evosDetails.getProperties() != null && evosDetails.getProperties().getDetails() != null){
            evoszerostateLayout.setVisibility(View.GONE);
            // A new adapter is built for each detail, backed by the properties' detail list.
            evosdetailsListAdapter = new EvosdetailsListAdapter(getContext(),evosDetails.getProperties().getDetails());
            mRecyclerView.setAdapter(evosdetailsListAdapter);
        }else{
            evoszerostateLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResponse(final EvosDetail evosDetails, int position) {
        // Stored before anything is posted, so onResume or a recreated view can still draw it if
        // the activity is gone now.
        this.evosDetail = evosDetails;
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    displayEvosDetails(evosDetails);
                    // Pass the details on to the light cube fragment
                    if (getFragmentManager() == null) {
                        return;
                    }
                    // Matches fragments by simple class name, ignoring case, then casts. Each
                    // EvosLightCubeFragment found gets the same detail, whether or not its view
                    // exists yet.
                    for(Fragment frag : getFragmentManager().getFragments()){
                        if(frag.getClass().getSimpleName().equalsIgnoreCase("EvosLightCubeFragment")){
                            ((EvosLightCubeFragment)frag).setEvosDetail(evosDetails);

                        }
                    }
                }
            });
        }
    }
}
