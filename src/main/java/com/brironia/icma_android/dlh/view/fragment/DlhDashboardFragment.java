/*
 * Loads the user's DeviceLink Hub devices through the injected MagDLHApi and shows them either in
 * a list or in a zero-state panel, and sends add and edit taps through an auth-token step and then
 * a EULA step before opening the next screen. The flow is: onCreateView requests the list, and
 * onResponseForDlhList stores it and draws it; the add menu item or a row button requests a token,
 * onResponseOfAuthToken requests the latest EULA, and onEulaResponse picks the next fragment. The
 * isClickedOnAdd flag and the device position travel along this chain to tell add from edit. The
 * fragment also supplies the loader and error-banner dialogs for the API to call.
 */
package com.brironia.icma_android.dlh.view.fragment;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.ListFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brironia.icma_android.R;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.application.ICMAView;
import com.brironia.icma_android.cache.ICMAImageCache;
import com.brironia.icma_android.dlh.view.DLHView;
import com.brironia.icma_android.dlh.view.adapter.DlhListAdapter;
import com.brironia.icma_android.dlh.view.view.DlhEditConfigListener;
import com.brironia.icma_android.login.activity.LoginActivity;
import com.brironia.icma_android.model.DLHConfig;
import com.brironia.icma_android.model.DLHInstrumentType;
import com.brironia.icma_android.model.DlhDevice;
import com.brironia.icma_android.model.WifiSSID;
import com.brironia.icma_android.network.MagDLHApi;
import com.brironia.icma_android.util.ICMAHelperImpl;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class DlhDashboardFragment extends ListFragment implements DLHView, ICMAView, SwipeRefreshLayout.OnRefreshListener {

    public static final String TAG = "DlhDashboardFragment";
    /**
     * Stays null until the first list reply arrives, and onCreateView uses that null to decide
     * whether to fetch. Positions passed back from the adapter index into this list.
     */
    private List<DlhDevice> dlhDeviceList;
    private DlhListAdapter dlhListAdapter;
    @Inject
    ICMAImageCache icmaImageCache;
    private LinearLayout dlhZeroStateLL;
    @Inject
    ICMAUtil icmaUtil;
    @Inject
    MagDLHApi magApi;
    private Dialog progressDialog;
    private Dialog errorDialog;

    /**
     * dlhView and icmaView both refer to this fragment and are set in onCreateView; the anonymous
     * row listener needs them because inside it "this" is the listener.
     */
    private DLHView dlhView;
    private ICMAView icmaView;
    private boolean isDlhListEmpty;
    private TextView exitTitle,exitMessage , exitButton , noButton;
    private View alertLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView dlh_zero_state_TV1;
    private Map<String, String> dlhMessages;
    /**
     * True after the add menu item and false after a row's edit button. onEulaResponse reads it to
     * set IS_EDIT_DLH_SELECTED and to decide whether to look up a device name.
     */
    private boolean isClickedOnAdd = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ((ICMAApplication) getActivity().getApplication()).component().inject(this);
        setHasOptionsMenu(true);

        this.dlhView=this;
        magApi.setView(this);
        this.icmaView = this;

        View view = inflater.inflate(R.layout.fragment_dlh_dashboard, container, false);

        dlhZeroStateLL = (LinearLayout) view.findViewById(R.id.dlh_zero_state_LL);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);

        // If there is no config info, dlhMessages stays null.
        if(this.icmaUtil != null && this.icmaUtil.getConfigInfo()!= null){
            dlhMessages=icmaUtil.getConfigInfo().getDlhMessages();
        }

        // When the fragment comes back from the back stack, the list it already holds is drawn at
        // once and no new request is sent.
        if(dlhDeviceList == null){
            magApi.getDLHList(dlhView);
        }else{
            displayDLHDevices();
        }

        swipeRefreshLayout.setOnRefreshListener(this);
        dlh_zero_state_TV1 = view.findViewById(R.id.dlh_zero_state_TV1);
        dlh_zero_state_TV1.setText(icmaUtil.getDLHStaticString("zeroStateDashboardMessage", "You haven't set up any DeviceLink Hub yet. To set one up, tap on the '+' icon above."));
        return view;

    }

    @Override
    public  void onCreateOptionsMenu(Menu menu, MenuInflater inflater)  {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_dlh_dashboard, menu);

        MenuItem menuItem=menu.getItem(0);
        CharSequence title=menuItem.getTitle();
        menuItem.setTitle(title);

        setActionBarTitle(icmaUtil.getDLHStaticString("dlhDasboardTitle","DeviceLink Hub dashboard"));
        setStatusBarColor();
    }

    /**
     * Expects the activity's action bar to have a TextView as its custom view; any other custom
     * view makes the cast fail.
     */
    private void setActionBarTitle(String title){
        ActionBar actionBar = getActivity().getActionBar();
        TextView textView = (TextView) actionBar.getCustomView();
        textView.setText(title);
        actionBar.setCustomView(textView);
        actionBar.setBackgroundDrawable(ICMAHelperImpl.getDrawable(R.drawable.dlh_dashboard_action_bar,getActivity()));
    }

    /**
     * All three steps run only on API 21 and up. The status bar colour only shows once the
     * translucent flag is cleared and system bar backgrounds are enabled.
     */
    private void setStatusBarColor() {

        Window window = getActivity().getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        // finally change the color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.dlh_dashboard_color));
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // For an add, position 0 is passed. onEulaResponse only reads the list when isClickedOnAdd
        // is false, so this value never indexes the list.
        if(item.getItemId() == R.id.dlh_add_IV) {
            isClickedOnAdd=true;
            magApi.setView(this);
            magApi.getDLHAuthToken(dlhView,0);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a new adapter on every call with a non-empty list. A null or empty list swaps the
     * list area for the zero-state panel.
     */
    private void displayDLHDevices()
    {
        if(dlhDeviceList != null && !dlhDeviceList.isEmpty()){
            dlhZeroStateLL.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            dlhListAdapter = new DlhListAdapter(getContext(),this.dlhDeviceList, new DlhEditConfigListener() {
                @Override
                public void onButtonClick(int position) {
                    // Marks this as an edit, so the position travels with the token request and
                    // the EULA request and later selects the device name.
                    isClickedOnAdd=false;
                    magApi.setView(icmaView);
                    magApi.getDLHAuthToken(dlhView,position);
                }
            });
            dlhListAdapter.setIcmaImageCache(icmaImageCache);
            setListAdapter(dlhListAdapter);

        }else{
            dlhZeroStateLL.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResponseOfAuthToken(boolean result, int position) {

        if(getActivity()!=null) {
            if (result) {
                magApi.setView(this);
                magApi.getLatestEula(this, position);
            }

        }
    }

    @Override
    public void onResponseForDlhList(List<DlhDevice> dlhList) {
        if(getActivity()!=null) {
            // The list is kept even when the fragment has no view (on the back stack), so the branch
            // in onCreateView can show it later. Drawing is posted to the UI thread because the reply
            // may come on another thread, even while onCreateView is still making the view; the
            // view is checked once the post runs.
            this.dlhDeviceList = dlhList;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(getView() != null) {
                        displayDLHDevices();
                    }
                }
            });
        }
    }

    /**
     * There are three outcomes. An accepted EULA opens the instructions screen. An unaccepted EULA
     * with a non-blank URL opens the EULA screen with that URL. Anything else, such as a false
     * result or a URL of only spaces, shows the generic error banner.
     */
    @Override
    public void onEulaResponse(String eulaUrl, String status, boolean result, boolean isAlreadyAccepted, int position) {
      if(getActivity()!=null) {
          if (result && isAlreadyAccepted) {
              DlhInstructionsFragment dlhInstructionsScreenFragment = new DlhInstructionsFragment();
              Bundle outgoingBundle = new Bundle();
              if(isClickedOnAdd) {
                  outgoingBundle.putBoolean("IS_EDIT_DLH_SELECTED", false);
              }else {
                  outgoingBundle.putBoolean("IS_EDIT_DLH_SELECTED", true);
                  outgoingBundle.putString("selectedDLHName",dlhDeviceList.get(position).getName());

              }

              dlhInstructionsScreenFragment.setArguments(outgoingBundle);
              // commitAllowingStateLoss lets the replace go through even if the reply arrives
              // after the activity has saved its state, though that transaction may then be lost
              // on restore.
              getFragmentManager().beginTransaction().
                      replace(R.id.dlh_container, dlhInstructionsScreenFragment, "InstructionScreen").addToBackStack(null).commitAllowingStateLoss();


          } else if (result && !isAlreadyAccepted && eulaUrl != null && !eulaUrl.trim().isEmpty()) {

              DLHEulaContentFragment dlhEulaContentFragment = new DLHEulaContentFragment();
              Bundle outgoingBundle = new Bundle();
              if(isClickedOnAdd) {
                  outgoingBundle.putBoolean("IS_EDIT_DLH_SELECTED", false);
              }else {
                  outgoingBundle.putBoolean("IS_EDIT_DLH_SELECTED", true);
                  outgoingBundle.putString("selectedDLHName",dlhDeviceList.get(position).getName());

              }
              outgoingBundle.putString("eulaUrl", eulaUrl);
              dlhEulaContentFragment.setArguments(outgoingBundle);
              getFragmentManager().beginTransaction().replace(R.id.dlh_container, dlhEulaContentFragment, "DLHEulaContentFragment").addToBackStack(null).commitAllowingStateLoss();
          } else {
              showICMAErrorBanner(icmaUtil.getStaticString("UnKnownError","Some Error occurred. Please try again."));
          }
      }
    }

    @Override
    public Dialog showICMALoader(final String loadingMessage) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(progressDialog!=null&&progressDialog.isShowing()){
                    TextView message = progressDialog.findViewById(R.id.progressBar1TextView);
                    message.setText(loadingMessage);
                }else{
                    progressDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    progressDialog.setContentView(R.layout.fragment_dialog_progress);
                    TextView message = (TextView) progressDialog.findViewById(R.id.progressBar1TextView);
                    message.setText(loadingMessage);
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                }
            }
        });
        return progressDialog;
    }

    @Override
    public void dismissICMALoader() {
        if(progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    public Dialog showICMAErrorBanner(final String errorMessage) {
        if(getActivity()!=null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (errorDialog != null && errorDialog.isShowing()) {
                        TextView errorMsg = null;
                        if (errorDialog != null) {
                            errorMsg = errorDialog.findViewById(R.id.validation_error_message_tv);
                            errorMsg.setText(errorMessage);
                        }
                    } else {
                        errorDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                        Window window = errorDialog.getWindow();
                        WindowManager.LayoutParams wlp = window.getAttributes();
                        wlp.gravity = Gravity.TOP;
                        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(wlp);

                        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        errorDialog.setContentView(R.layout.notify_error_layout);
                        TextView errorMsg = errorDialog.findViewById(R.id.validation_error_message_tv);
                        errorMsg.setText(errorMessage);
                        errorMsg.setOnTouchListener(closeButtonListener(errorMsg));
                        errorDialog.setCancelable(true);
                        errorDialog.setCanceledOnTouchOutside(true);
                        errorDialog.show();


                    }
                }
            });
        }
        return errorDialog;
    }

    // Dismisses the error banner when the right compound drawable (close icon) is touched
    private View.OnTouchListener closeButtonListener(final TextView tv) {


        View.OnTouchListener imgListener=new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 is the right drawable, because getCompoundDrawables returns left, top,
                // right, bottom.
                final int DRAWABLE_RIGHT = 2;
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                     // A touch hits only the band just left of the right padding. For example,
                     // with getRight 1000, an icon 48 wide and right padding 16, a hit needs 936
                     // <= rawX < 984.
                     if (event.getRawX()>= (tv.getRight() - tv.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()
                     -tv.getPaddingRight()) && event.getRawX() < (tv.getRight()-tv.getPaddingRight())) {
                        errorDialog.dismiss();
                        return true;
                    }
                }
                return false;
            }
        };
        return imgListener;

    }

    @Override
    public void dismissICMAErrorBanner() {

    }

    @Override
    public void logoutAndPresentLoginScreen() {

        icmaUtil.removeFromPreferences("registeredToken");
        getActivity().finish();
        Intent intent = new Intent(getContext(), LoginActivity.class);
        getContext().startActivity(intent);
    }

    @Override
    public void onRefresh() {
        magApi.setView(icmaView);
        magApi.getDLHList(dlhView);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onResponseForInstrumentTypeList(List<DLHInstrumentType> dlhInstrumentTypeList, boolean result) {

    }

    @Override
    public void onResponse(DLHConfig dlhConfig, boolean isFinalPayloadResponse) {

    }

    @Override
    public void onResponse(List<WifiSSID> wifiSsids) {

    }

    @Override
    public void onResponse(boolean result) {

    }

}
