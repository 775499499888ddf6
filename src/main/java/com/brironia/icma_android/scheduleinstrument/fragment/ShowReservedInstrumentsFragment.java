/*
 * Shows the signed-in user's reserved instrument schedules as a list, with an empty-state layout
 * when there are none. onCreateView injects dependencies, registers the fragment with magApi as
 * its view, and passes the fragment to getSchedulesForUser. Results reach onListTaskComplete,
 * which builds the adapter through displayInstruments and switches between the empty-state and
 * live-state layouts on the UI thread. The progressDialog and errorDialog fields are reused by the
 * loader and banner methods, so a repeat call only changes the text. Tapping a row pushes a
 * ScheduleDetailFragment, and a static flag on ScheduleInstrumentActivity triggers a reload when
 * the options menu is prepared.
 */
package com.brironia.icma_android.scheduleinstrument.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.ListFragment;

import com.brironia.icma_android.R;
import com.brironia.icma_android.adaptor.ShowReservedInstrumentsAdapter;
import com.brironia.icma_android.analytics.PostCustomEvent;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.application.ICMAView;
import com.brironia.icma_android.cache.ICMAImageCache;
import com.brironia.icma_android.login.activity.LoginActivity;
import com.brironia.icma_android.model.UserSchedulesInfo;
import com.brironia.icma_android.network.MAGApi;
import com.brironia.icma_android.scheduleinstrument.activity.ScheduleInstrumentActivity;
import com.brironia.icma_android.scheduleinstrument.presenter.ShowReservedInstrumentsListView;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * Implements ShowReservedInstrumentsListView for the schedule result callback and ICMAView so that
 * magApi can show loaders and error banners through this fragment.
 */
public class ShowReservedInstrumentsFragment extends ListFragment implements ShowReservedInstrumentsListView, ICMAView {

    /**
     * Read by onListItemClick to find the tapped schedule; only setUserSchedulesInfoList assigns
     * it, so row positions match only if the caller passes the same list the adapter shows.
     */
    private List<UserSchedulesInfo> userSchedulesInfoList;

    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";

    private LinearLayout zeroStateLayout;
    private LinearLayout scheduler_screen_live_state;

    /**
     * Static, so it is shared by every instance; onCreateView fills it from shared preferences,
     * and it stays null when no gateway URL is stored or the activity is missing.
     */
    public static String hostname;

    /**
     * Set to this fragment and handed to magApi.setView before the first request.
     */
    private ICMAView icmaView;


    public static final String MOBILE_ANALYTICS_APP_ID = "YOUR_MOBILE_ANALYTICS_APP_ID";

    /**
     * Please fill in the Identity Pool Id below if you generated one.
     */
    public static final String MOBILE_ANALYTICS_IDENTITY_POOL_ID = "YOUR_IDENTITY_POOL_ID";

    /**
     * Shared by showLoadingDialog, showICMALoader and the dismiss methods; one dialog is reused
     * while it is showing.
     */
    private Dialog progressDialog;

    @Inject
    MAGApi magApi;

    @Inject
    ICMAImageCache icmaImageCache;

    @Inject
    ICMAUtil icmaUtil;

    /**
     * One banner dialog at a time; showICMAErrorBanner rewrites its text while it is visible
     * instead of stacking a new one.
     */
    private Dialog errorDialog;

    /**
     * Captured in onAttach, which runs before onCreateView; used for shared preferences and for
     * posting dialog work to the UI thread.
     */
    private Activity activity;

    public static final String GATEWAY_URL = "gatewayUrl";

    SharedPreferences icmaSharedPreferences = null;


    /**
     * Create a new instance of ShowReservedInstrumentsFragment, providing the
     * message as an argument.
     */
    public static final ShowReservedInstrumentsFragment newInstance(String message) {
        ShowReservedInstrumentsFragment f = new ShowReservedInstrumentsFragment();

        // Supply the message as an argument.
        Bundle args = new Bundle(1);
        // The bundle is sized for this single entry.
        args.putString(EXTRA_MESSAGE, message);
        f.setArguments(args);

        return f;
    }



    /**
     * Injection must come first because magApi and icmaUtil (used by sendEvent) stay null until
     * the Dagger component fills them.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ((ICMAApplication)getActivity().getApplication()).component().inject(this);
        // Without this, onPrepareOptionsMenu would not be called, and that is where the refresh
        // flag is checked.
        setHasOptionsMenu(true);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        final View view = layoutInflater.inflate(R.layout.fragment_show_reserved_instruments,
                container, false);

        zeroStateLayout = (LinearLayout) view.findViewById(R.id.scheduler_screen_zero_state);
        // The live layout starts visible until onListTaskComplete decides between the two states.
        zeroStateLayout.setVisibility(View.GONE);

        scheduler_screen_live_state = (LinearLayout) view.findViewById(R.id.scheduler_screen_live_state);
        scheduler_screen_live_state.setVisibility(View.VISIBLE);

        // Guarded because onAttach is where activity is set; if it is null, the preferences and
        // hostname are left unchanged.
        if(activity != null) {
            this.icmaSharedPreferences = activity.getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);
            hostname = icmaSharedPreferences.getString(GATEWAY_URL, null);
        }

        icmaView = this;

        // Registered before the request so that magApi can show its loader or error banner on this
        // fragment.
        magApi.setView(icmaView);


        sendEvent("SchedulerHome");

        // Passes this fragment as the listener; the list arrives later through onListTaskComplete.
        magApi.getSchedulesForUser(this);

        return view;

    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Closes both dialogs so neither stays attached to the activity window after the fragment is
     * destroyed.
     */
    public void onDestroy() {
        dismissICMALoader();
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        super.onDestroy();
    }


    /**
     * Runs on the calling thread, unlike showICMALoader; if the dialog is already showing, only
     * its message changes.
     */
    public void showLoadingDialog(final String message) {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            TextView progressBarTextView = this.progressDialog
                    .findViewById(R.id.progressBar1TextView);
            progressBarTextView.setText(message);
        } else {
            // A full-screen translucent dialog with no title, made non-cancelable so the user
            // cannot dismiss it before hideLoadingDialog or dismissICMALoader.
            this.progressDialog = new Dialog(getActivity(),
                    android.R.style.Theme_Translucent);
            this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.progressDialog
                    .setContentView(R.layout.fragment_dialog_progress);

            TextView progressBarTextView = this.progressDialog
                    .findViewById(R.id.progressBar1TextView);
            progressBarTextView.setText(message);

            this.progressDialog.setCancelable(false);
            this.progressDialog.show();

        }

    }

    public void hideLoadingDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

    }


    /**
     * The dialog work is posted with runOnUiThread, so when this is called off the UI thread the
     * return value is whatever progressDialog held before the post, which is null on the first
     * call.
     */
    public Dialog showICMALoader(String message) {
        if (this.activity != null) {
            activity.runOnUiThread(() -> {
                if (progressDialog != null && progressDialog.isShowing()) {
                    TextView progressBarTextView = progressDialog
                            .findViewById(R.id.progressBar1TextView);
                    progressBarTextView.setText(message);
                } else {
                    progressDialog = new Dialog(activity,
                            android.R.style.Theme_Translucent);
                    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    progressDialog
                            .setContentView(R.layout.fragment_dialog_progress);

                    TextView progressBarTextView = progressDialog
                            .findViewById(R.id.progressBar1TextView);
                    progressBarTextView.setText(message);

                    progressDialog.setCancelable(false);
                    progressDialog.show();

                }
            });
        }
        return progressDialog;
    }

    /**
     * Does nothing; the banner closes through its close-icon touch or a tap outside it.
     */
    public void dismissICMAErrorBanner() {
        return;
    }

    public void dismissICMALoader() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

    }

    /**
     * Shows a full-width banner pinned to the top of the window; the return value has the same
     * timing caveat as showICMALoader.
     */
    public Dialog showICMAErrorBanner(final String message){

        if(this.activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (errorDialog != null && errorDialog.isShowing()) {
                        if (errorDialog != null) {
                            TextView email_error_message_tv = (TextView) errorDialog.findViewById(R.id.validation_error_message_tv);
                            email_error_message_tv.setText(message);
                        }

                    } else {
                        errorDialog = new Dialog(activity, android.R.style.Theme_Translucent);
                        Window dialogWindow = errorDialog.getWindow();
                        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                        layoutParams.gravity = Gravity.TOP;
                        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        dialogWindow.setAttributes(layoutParams);

                        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        errorDialog.setContentView(R.layout.notify_error_layout);

                        TextView email_error_message_tv = (TextView) errorDialog.findViewById(R.id.validation_error_message_tv);

                        email_error_message_tv.setText(message);

                        // Lets the close icon drawn at the right edge of the text dismiss the
                        // banner.
                        email_error_message_tv.setOnTouchListener(closeButtonListener(email_error_message_tv));

                        errorDialog.setCancelable(true);
                        // Back and taps outside the banner also dismiss it.
                        errorDialog.setCanceledOnTouchOutside(true);
                        errorDialog.show();

                    }
                }
            });
        }
        return errorDialog;
    }
    private View.OnTouchListener closeButtonListener(final TextView textView){
        // Dismisses the banner when the touch lands on the right compound drawable
        return (v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Example: right 1000, right padding 20 and drawable width 48 give a hit zone of
                // 932 <= rawX < 980; rawX 950 dismisses, while 990 (inside the padding) and 900
                // (on the text) do not.
                if (textView.getRight() - event.getRawX()
                        - textView.getPaddingRight() <= textView.getCompoundDrawables()[2].getBounds().width()) {
                    if(textView.getRight() - event.getRawX() > textView.getPaddingRight()){
                        errorDialog.dismiss();
                        return true;
                    }
                }
            }
            // Returning false leaves every other touch to the normal handling.
            return false;
        };
    }

    /**
     * Removes the stored registeredToken, finishes the current activity, then uses that finishing
     * activity as the context to start the login screen.
     */
    public void logoutAndPresentLoginScreen() {
        this.icmaUtil.removeFromPreferences("registeredToken");
        this.activity.finish();
        Intent i = new Intent(activity, LoginActivity.class);
        this.activity.startActivity(i);
    }

    /**
     * Returns true for the empty state, when the list is null or empty; in that case no adapter is
     * set and any earlier adapter stays in place.
     */
    public boolean displayInstruments(List<UserSchedulesInfo> userSchedulesInfoList){

        boolean isZeroState = false;
        if(userSchedulesInfoList != null && userSchedulesInfoList.size()>0) {
            ShowReservedInstrumentsAdapter adapter = new ShowReservedInstrumentsAdapter(getContext(), userSchedulesInfoList);
            adapter.setIcmaImageCache(icmaImageCache);
            adapter.setImageBaseURL("dhap-resources/icma-resources/icons/");
            // The stored imagesUpdatedOn value, or null if absent, is passed to the adapter along
            // with the cache and the relative icon path.
            adapter.setImagesUpdatedOn(this.icmaUtil.getStringFromPreferences("imagesUpdatedOn", null));
            setListAdapter(adapter);
        }else{
            isZeroState = true;
        }

        return isZeroState;
    }




    @Override
    public void onListTaskComplete(List<UserSchedulesInfo> userSchedulesInfoList) {
        // Skipped when the fragment is no longer attached; the layout switch is posted because
        // view changes must happen on the UI thread.
        if(getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (displayInstruments(userSchedulesInfoList)) {
                        zeroStateLayout.setVisibility(View.VISIBLE);
                        scheduler_screen_live_state.setVisibility(View.GONE);
                    } else {
                        zeroStateLayout.setVisibility(View.GONE);
                        scheduler_screen_live_state.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

    }

    /**
     * Works as a refresh hook: when the activity sets the static flag, one reload is requested,
     * and the flag is cleared so later menu preparations do not reload again.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        if(ScheduleInstrumentActivity.isRefreshRequired) {
            magApi.getSchedulesForUser(this);
            ScheduleInstrumentActivity.isRefreshRequired = false;
        }
    }

    /**
     * Does nothing without a list; position indexes userSchedulesInfoList directly.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        if(userSchedulesInfoList != null && !userSchedulesInfoList.isEmpty()) {
            sendEvent("SchedulerHomeScheduleEventTap");
            Bundle bundle = new Bundle();
            // The whole schedule is passed as a Serializable, with the name and type also passed
            // as plain strings.
            bundle.putSerializable("scheduleDetail", userSchedulesInfoList.get(position));
            bundle.putString("instrumentName", userSchedulesInfoList.get(position).getInstrumentName());
            bundle.putString("instrumentType", userSchedulesInfoList.get(position).getInstrumentType());
            ScheduleDetailFragment scheduleDetailFragment = new ScheduleDetailFragment();
            scheduleDetailFragment.setArguments(bundle);
            // Uses add rather than replace so the list stays underneath; addToBackStack lets Back
            // pop the detail and show the list again.
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.injection_raw_in, R.anim.injection_raw_out,
                            R.anim.injection_raw_pop_in, R.anim.injection_raw_pop_out)
                    .add(R.id.schedule_container_fl, scheduleDetailFragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    public void setUserSchedulesInfoList(List<UserSchedulesInfo> userSchedulesInfoList) {
        this.userSchedulesInfoList = userSchedulesInfoList;
    }

    /**
     * Tags every event with the stored principalId, which is put into the map as null when none is
     * stored.
     */
    private void sendEvent(final String eventName){
        HashMap<String,String> metrics = new HashMap<>();
        String principalId = this.icmaUtil
                .getStringFromPreferences("principalId", null);
        metrics.put("principalId", principalId);
        PostCustomEvent.postEvent(eventName, metrics);
    }
}
