/*
 * Runs the license-agreement step of the hub setup flow. Tapping the acceptance image toggles a
 * flag and turns the Continue button on or off. Tapping the terms text opens the agreement in a
 * browser. Continue sends the "eulaUrl" argument to the injected MagDLHApi, which reports back
 * through the DLHView callbacks registered with setView. Only the boolean onResponse acts on the
 * result: on success it stores a preference flag and swaps in DlhInstructionsFragment. The
 * ICMAView side supplies a full-screen loader, a top error banner, and a logout that clears the
 * stored token.
 */
package com.brironia.icma_android.dlh.view.fragment;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.brironia.icma_android.R;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.application.ICMAView;
import com.brironia.icma_android.dlh.view.DLHView;
import com.brironia.icma_android.login.activity.LoginActivity;
import com.brironia.icma_android.model.DLHConfig;
import com.brironia.icma_android.model.DLHInstrumentType;
import com.brironia.icma_android.model.DlhDevice;
import com.brironia.icma_android.model.WifiSSID;
import com.brironia.icma_android.network.MagDLHApi;
import com.brironia.icma_android.util.ICMAHelperImpl;

import java.util.List;

import javax.inject.Inject;

/**
 * The fragment is its own click listener for three views, and the API's callback target for both
 * the view and DLH interfaces.
 */
public class DLHEulaContentFragment extends Fragment implements View.OnClickListener, ICMAView, DLHView {
    public static final String TAG = "DLHEulaContentFragment";

    @Inject
    ICMAUtil icmaUtil;
    @Inject
    MagDLHApi magApi;
    private boolean is_edit_selected = false;
    private boolean is_plus_selected = false;
    private Button ContinueButton;
    private ImageView acceptTerms;
    /**
     * Starts false, so Continue sends nothing until the acceptance image has been tapped an odd
     * number of times.
     */
    private boolean isCheckedTerms;
    private TextView clickableTerms;
    /**
     * Kept across calls so a loader that is already on screen gets its text replaced instead of a
     * second dialog being stacked.
     */
    private Dialog progressDialog;
    private DLHView dlhView;
    /**
     * Kept so repeated errors reuse the visible banner, and so the close-touch listener can
     * dismiss it.
     */
    private Dialog errorDialog;
    private DLHConfig dlhConfig;


    public DLHEulaContentFragment() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        ((ICMAApplication) getActivity().getApplication()).component().inject(this);
        // Without this, onCreateOptionsMenu is never called, and the title and status bar colour
        // would not be applied.
        setHasOptionsMenu(true);
        // Registers this fragment as the target for the API's loader, error and response
        // callbacks. The field is only usable here because injection ran on the line above.
        magApi.setView(this);
        View view = inflater.inflate(R.layout.fragment_dlheula, container, false);
        ContinueButton = view.findViewById(R.id.continuebutton);
        ContinueButton.setOnClickListener(this);
        acceptTerms = view.findViewById(R.id.accepteula_terms_iv);
        acceptTerms.setOnClickListener(this);
        clickableTerms = view.findViewById(R.id.clickableTerms);
        clickableTerms.setOnClickListener(this);
        getActivity().getActionBar().show();


        return view;

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {

            case R.id.continuebutton:
                // Continue acts only with the terms accepted and a non-null "eulaUrl" argument.
                // Otherwise nothing is sent.
                if (isCheckedTerms) {
                    if (getArguments() != null && getArguments().getString("eulaUrl") != null) {
                        // The fragment is registered again before the request, so the response
                        // reaches it even if another view registered in the meantime.
                        magApi.setView(this);
                        magApi.saveUserAcceptedEula(this,getArguments().getString("eulaUrl") );
                    }
                }else {
                    ContinueButton.setClickable(false);
                }
                break;

            case R.id.accepteula_terms_iv:
                // Toggles the acceptance state and keeps the button's clickability and background
                // in step with it: blue and clickable when accepted, gray and not clickable when
                // not.
                if (!isCheckedTerms) {
                    acceptTerms.setBackgroundResource(R.drawable.radio_button_checked);
                    isCheckedTerms = true;
                    ContinueButton.setClickable(true);
                    ContinueButton.setBackgroundResource(R.drawable.solid_blue_rounded_rect);
                } else {
                    acceptTerms.setBackgroundResource(R.drawable.radio_button_unchecked);
                    ContinueButton.setClickable(false);
                    ContinueButton.setBackgroundResource(R.drawable.solid_gray_round_rect);
                    isCheckedTerms = false;

                }

                break;

            case R.id.clickableTerms:
                // The argument holds a path that is appended to the host name as is, with no
                // separator added. A missing or empty value opens nothing.
                if (getArguments() != null && getArguments().getString("eulaUrl") != null && !getArguments().getString("eulaUrl").isEmpty())  {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(ICMAHelperImpl.getHostName(getContext())+ getArguments().getString("eulaUrl")));
                    startActivity(i);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_dlh, menu);
        MenuItem configMenu = menu.getItem(0);
        configMenu.setTitle(configMenu.getTitle());
        // The title comes from the static DLH strings, with the given text used when no entry is
        // found.
        setActionBarTitle(icmaUtil.getDLHStaticString("dlhNavigationBarTitle", "Device Link Hub"));
        setStatusBarColor();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Expects the activity's action bar to have a TextView as its custom view, because the cast
     * fails for any other view type.
     */
    private void setActionBarTitle(String str) {
        ActionBar actionBar = getActivity().getActionBar();
        TextView title = (TextView) actionBar.getCustomView();
        title.setText(str);
        actionBar.setCustomView(title);
        actionBar.setBackgroundDrawable(ICMAHelperImpl.getDrawable(R.drawable.dlh_actionbar, getActivity()));
    }

    private void setStatusBarColor() {
        // Status bar colouring needs API level 21. The translucent flag is cleared and the
        // system-bar-background flag added, because setStatusBarColor has no effect otherwise.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.dlh_brand_color));
        }
    }

    @Override
    public Dialog showICMALoader(String message) {
        // If a loader is showing, only its message changes. Otherwise a translucent,
        // non-cancelable dialog is built and shown.
        if (progressDialog != null && progressDialog.isShowing()) {
            TextView text = progressDialog.findViewById(R.id.progressBar1TextView);
            text.setText(message);
        } else {
            progressDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.fragment_dialog_progress);
            TextView text = (TextView) progressDialog.findViewById(R.id.progressBar1TextView);
            text.setText(message);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        // Posts the same show-or-update check to the UI thread, so the message ends up on the
        // visible loader either way.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (progressDialog != null && progressDialog.isShowing()) {
                    TextView text = (TextView) progressDialog.findViewById(R.id.progressBar1TextView);
                    text.setText(message);
                } else {
                    progressDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    progressDialog.setContentView(R.layout.fragment_dialog_progress);
                    TextView text = (TextView) progressDialog.findViewById(R.id.progressBar1TextView);
                    text.setText(message);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            }
        });

        return progressDialog;
    }

    @Override
    public void dismissICMALoader() {
        // Guarded, so calling this when no loader is up, or calling it twice, does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public Dialog showICMAErrorBanner(String message) {
        // Without an attached activity no banner is built, and the previous errorDialog, or null,
        // is returned.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (errorDialog != null && errorDialog.isShowing()) {
                        if (errorDialog != null) {
                            TextView textView = (TextView) errorDialog.findViewById(R.id.validation_error_message_tv);
                            textView.setText(message);
                        }

                    } else {
                        // A new banner is pinned to the top of the window at full width and
                        // content height.
                        errorDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                        Window window = errorDialog.getWindow();
                        WindowManager.LayoutParams wlp = window.getAttributes();
                        wlp.gravity = Gravity.TOP;
                        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(wlp);
                        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        errorDialog.setContentView(R.layout.notify_error_layout);
                        TextView textView = (TextView) errorDialog.findViewById(R.id.validation_error_message_tv);
                        textView.setText(message);
                        // The message view gets a touch handler that closes the banner when its
                        // right-hand icon is tapped.
                        textView.setOnTouchListener(closeButtonListener(textView));
                        errorDialog.setCancelable(true);
                        // The banner can also be closed with back or with a touch outside it.
                        errorDialog.setCanceledOnTouchOutside(true);
                        errorDialog.show();
                    }
                }
            });

        }
        // Returns whatever errorDialog holds when this method returns. When called off the UI
        // thread, the posted runnable may not have replaced it yet.
        return (errorDialog);
    }

    @Override
    public void dismissICMAErrorBanner() {

    }

    // Dismisses the error banner when the touch lands on the right compound drawable.
    private View.OnTouchListener closeButtonListener(final TextView tv) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables returns left, top, right, bottom, so index 2 is the
                // right-hand drawable. The layout must give the text view one.
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The touch must start at or beyond the left edge of the icon area. For
                    // example, with right edge 1000, icon width 48 and right padding 16, rawX must
                    // be at least 936.
                    if (event.getRawX() >= (tv.getRight() - tv.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width() - tv.getPaddingRight())) {
                        // This also drops touches inside the right padding: with the same numbers,
                        // rawX must be below 984, so 936 to 983 closes the banner.
                        if ((tv.getRight() - event.getRawX()) > tv.getPaddingRight()) {

                            errorDialog.dismiss();
                            return true;
                        }
                    }
                }
                // Other touches are not consumed and go on to normal handling.
                return false;
            }
        };
    }

    @Override
    public void logoutAndPresentLoginScreen() {
        // The stored token is removed before the login screen starts. The intent uses getContext,
        // which is still attached because finish does not detach the fragment synchronously.
        icmaUtil.removeFromPreferences("registeredToken");
        getActivity().finish();
        Intent loginIntent = new Intent(getContext(), LoginActivity.class);
        getContext().startActivity(loginIntent);
    }

    @Override
    public void onEulaResponse(String eulaUrl, String status, boolean result, boolean isAlreadyAccepted, int position) {

    }

    @Override
    public void onResponse(List<WifiSSID> wifiSsids) {

    }

    @Override
    public void onResponseForDlhList(List<DlhDevice> dlhDevices) {

    }

    @Override
    public void onResponseForInstrumentTypeList(List<DLHInstrumentType> instrumentTypes, boolean isSuccessful) {

    }

    @Override
    public void onResponseOfAuthToken(boolean result, int position) {

    }

    @Override
    public void onResponse(DLHConfig dlhConfigRes, boolean code) {

    }

    @Override
    public void onResponse(boolean isResponseSuccess) {

        // Reacts only while attached and only on success. A failed save leaves the user on this
        // screen.
        if (getActivity() != null) {
            if (isResponseSuccess) {
                // Records acceptance in preferences under "IS_EULA_ACCEPTED".
                icmaUtil.saveBooleanToPreferences("IS_EULA_ACCEPTED",true);
                FragmentTransaction manager = getFragmentManager().beginTransaction();
                Fragment fragment = new DlhInstructionsFragment();
                // The same arguments are passed on, so the instructions screen receives the values
                // this screen was given.
                fragment.setArguments(getArguments());
                // Added to the back stack, so Back returns to this agreement screen.
                manager.replace(R.id.dlh_container, fragment, "InstructionScreen").addToBackStack(null);
                // commitAllowingStateLoss lets the switch happen even if the response arrives
                // after the activity saved its state. In that case the transaction can be lost on
                // restore.
                manager.commitAllowingStateLoss();
            }

        }
    }
}
