/*
 * Shows the balance events for the instrument id taken from the host activity's request, and lets
 * the user pick an hour, day or week window. onCreateView loads a per-principal filter map kept as
 * JSON in shared preferences, picks the current user's window and asks MAGApi for events. Results
 * return through onResponse, which shows either the no-data text or the filled list. The calendar
 * icon opens a bottom dialog of radio buttons; picking a different window enables apply, whose
 * click saves the choice, relabels the header, shows the loader and fetches again. The fragment is
 * also the ICMAView for loader, banner and logout callbacks.
 */
package com.brironia.icma_android.balance;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brironia.icma_android.R;
import com.brironia.icma_android.activity.SlidingScreenActivity;
import com.brironia.icma_android.analytics.PostCustomEvent;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.application.ICMAView;
import com.brironia.icma_android.login.activity.LoginActivity;
import com.brironia.icma_android.model.BalanceEvents;
import com.brironia.icma_android.model.DetailInitiationRequest;
import com.brironia.icma_android.network.MAGApi;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

/**
 * Fragment showing the balance event list, filtered by a per-user time range.
 *
 */
public class BalanceEventListFragment extends Fragment implements ICMAView, BalanceEventListView {

    /**
     * Doubles as the arguments key under which newInstance stores its message.
     */
    public static String EXTRA_MESSAGE = "BalanceEventListFragment";

    /**
     * Set through BalanceEventListFragment_MembersInjector when onCreateView calls the application
     * component's inject; null before that call.
     */
    @Inject
    MAGApi magApi;

    @Inject
    ICMAUtil icmaUtil;

    /**
     * Last request read from the host activity, kept so getDetailInitiationRequest can still
     * return it after the fragment detaches.
     */
    private DetailInitiationRequest detailInitiationRequest;
    /**
     * Loader and error banner dialogs are reused while showing, so repeated calls only change
     * their text.
     */
    private Dialog progressDialog;
    private Dialog errorDialog;
    private BalanceEventsRecyclerAdapter balanceEventsRecyclerAdapter;
    private RecyclerView balanceEventsRecyclerView;
    private LinearLayout event_list;
    private LinearLayout filter_chosen_display;
    private LinearLayout screen_title;
    private TextView no_data_text;
    private ImageView calendar_icon;
    private TextView filter_type;
    private Button apply;
    private RadioGroup filters;

    /**
     * Both point to this fragment; they are passed to MAGApi.getBalanceEvents as the result
     * callback and the UI callback.
     */
    private ICMAView icmaView;
    private BalanceEventListView balanceEventListView;

    /**
     * Filter names are matched case-sensitively in setRadioAsChecked and stored as the values of
     * the per-user filter map; the header shows FILTER_TYPE_PREFIX plus the name, e.g. "Last day".
     */
    private static final String FILTER_TYPE_HOUR = "hour";
    private static final String FILTER_TYPE_DAY = "day";
    private static final String FILTER_TYPE_WEEK = "week";
    private static final String FILTER_TYPE_PREFIX = "Last ";
    
    /**
     * Window of the last fetch; getFilterTypeForUser falls back to it when the map has no entry
     * for the principal.
     */
    private String filterType ;
    /**
     * Maps principal id to filter name, mirrored as JSON under "FilterTypeForBalanceUsers" in
     * shared preferences; it is null if the stored JSON could not be parsed.
     */
    private HashMap<String,String> balanceUserFilterTypeMap;
    private SharedPreferences sharedPreferences ;

    /**
     * Read from preferences in onCreateView; may be null, in which case no map entry is written
     * for it.
     */
    private String principalId;

    /**
     * Puts the message in the arguments bundle, which Android keeps when it recreates the
     * fragment.
     */
    public static final BalanceEventListFragment newInstance(String message) {
        BalanceEventListFragment f = new BalanceEventListFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString(EXTRA_MESSAGE, message);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Casts the host, so the fragment only works inside SlidingScreenActivity; Android calls
        // this because onCreateView enables the options menu.
        SlidingScreenActivity slidingScreenActivity = (SlidingScreenActivity)getActivity();
        slidingScreenActivity.setActionBarTitle("Serial Device");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Posts the screen-view analytics event only when the fragment becomes visible, not when
        // it is hidden; "UDIDFromPush" is added only while SlidingScreenActivity.isPushed is set.
        if (isVisibleToUser) {
            HashMap<String, String> propertiesMap = new HashMap<String, String>();
            propertiesMap.put("principalId", SlidingScreenActivity.principalId);
            propertiesMap.put("UDID", SlidingScreenActivity.UDID);
            if (SlidingScreenActivity.isPushed) {
                propertiesMap.put("UDIDFromPush", SlidingScreenActivity.UDID);
            }
            propertiesMap.put("InstrumentType", SlidingScreenActivity.instrumentType);
            PostCustomEvent.postEvent("BalanceEventListScreen", propertiesMap);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ICMAApplication) getActivity().getApplication()).component().inject(this);

        // Injection has already run, so magApi and icmaUtil are set here; the fragment registers
        // itself with MAGApi before any request is made.
        magApi.setView(this);
        this.icmaView = this;

        // Without this, onPrepareOptionsMenu would not be called and the action bar title would
        // not be set.
        setHasOptionsMenu(true);
        this.balanceEventListView = this;

        // The filter map is written through this object directly, while the first-run check reads
        // it through icmaUtil.
        sharedPreferences =  getContext().getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);
        // Forces the host activity into portrait, either way up by sensor.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        View v = inflater.inflate(R.layout.fragment_balance_event_list, container, false);

        event_list = v.findViewById(R.id.event_list);
        filter_type = v.findViewById(R.id.filter_type);
        filter_chosen_display = v.findViewById(R.id.chosen_filter_display);
        screen_title = v.findViewById(R.id.EventListHeader);
        no_data_text = v.findViewById(R.id.no_data_text);
        calendar_icon = v.findViewById(R.id.calendar_icon);

        // Must be read before getBalanceUserFilterTypeMap, which keys the map by it.
        principalId = icmaUtil.getStringFromPreferences("principalId", null);

        balanceEventsRecyclerView = v.findViewById(R.id.balance_event_recycler_view);
        balanceEventsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Order matters: the map must be loaded before getFilterTypeForUser reads it; on first run
        // this also writes the default map.
        balanceUserFilterTypeMap = getBalanceUserFilterTypeMap();

        filterType = getFilterTypeForUser();
        // The label falls back to "Last hour" for a null or empty filter; a stored "week" shows
        // "Last week".
        filter_type.setText(FILTER_TYPE_PREFIX + (filterType != null && !filterType.isEmpty() ? filterType : FILTER_TYPE_HOUR));

        calendar_icon.setOnClickListener((view) -> {
            showFilter();
        });

        // This first fetch is made without calling showICMALoader, unlike the fetch after applying
        // a filter.
        magApi.getBalanceEvents(getDetailInitiationRequest().getInstrumentId(), filterType, balanceEventListView, icmaView);

        return v;
    }

    /**
     * Any value other than "day" or "week", including "hour", checks the hour button.
     */
    private void setRadioAsChecked(String filterType){
        switch (filterType){
            case FILTER_TYPE_DAY:
                filters.check(R.id.day);
                break;
            case FILTER_TYPE_WEEK:
                filters.check(R.id.week);
                break;
            default:
                filters.check(R.id.hour);
                break;
        }
    }

    /**
     * Dims the list, header and chosen-filter row to 10% opacity instead of using the window dim,
     * which is cleared below; hideFilterIfOpen restores full opacity. The apply and filters fields
     * are reassigned to this dialog's views every time it opens.
     */
    private void showFilter(){

        event_list.setAlpha(0.1f);
        screen_title.setAlpha(0.1f);
        filter_chosen_display.setAlpha(0.1f);

        Dialog dialog = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_MinWidth);

        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.balance_filter_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Copies the dialog's current window attributes, anchors the dialog to the bottom of the
        // screen and removes the behind-dim flag, so only the faded views mark the background.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.gravity = Gravity.BOTTOM;
        lp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog.getWindow().setAttributes(lp);

        ImageView closeImage = dialog.findViewById(R.id.error_dialog_close_image);
        apply = dialog.findViewById(R.id.apply_button);
        closeImage.setColorFilter(Color.parseColor("#1e8ae7"), PorterDuff.Mode.SRC_ATOP);

        closeImage.setOnClickListener((view) -> {
            hideFilterIfOpen(dialog);
        });

        filters = dialog.findViewById(R.id.filter_radio_group);
        // The saved choice is checked before the change listener is attached, so this initial
        // check does not call applyFilter or touch the apply button.
        setRadioAsChecked(getFilterTypeForUser());

        // A back press or outside tap restores the faded views the same way the close icon does.
        dialog.setOnCancelListener((cancel -> {
            hideFilterIfOpen(dialog);
        }));

        // Every change of the checked button re-evaluates the apply button against the saved
        // filter.
        filters.setOnCheckedChangeListener((group, checkedID) -> {
            applyFilter(dialog,checkedID,apply);
        });

        dialog.show();
    }

    /**
     * Prefers the principal's entry in the map, then the last fetched window, then "hour".
     * Example: map {"p1":"day"} with principalId "p1" gives "day"; an empty map with filterType
     * still null gives "hour".
     */
    private String getFilterTypeForUser() {
        String filterForUser = null;
        if (balanceUserFilterTypeMap != null && balanceUserFilterTypeMap.get(principalId) != null) {
            filterForUser = balanceUserFilterTypeMap.get(principalId);
        } else {
            filterForUser = this.filterType == null ? FILTER_TYPE_HOUR : this.filterType;
        }
        return filterForUser;
    }

    /**
     * Dismisses the dialog and resets the three views dimmed by showFilter back to full opacity.
     */
    private void hideFilterIfOpen(Dialog dialog){
        dialog.dismiss();
        event_list.setAlpha(1f);
        screen_title.setAlpha(1f);
        filter_chosen_display.setAlpha(1f);
    }

    /**
     * Enables apply only when the picked window differs, case-insensitively, from the saved one:
     * with "day" saved, picking week turns the button red and clickable, while picking day again
     * greys it out and makes it unclickable.
     */
    private void applyFilter(Dialog dialog, int checkedID, Button apply){
        String checkedFilter = getCheckedFilter(checkedID);

        if (checkedFilter != null && !checkedFilter.equalsIgnoreCase(getFilterTypeForUser())) {
            apply.setBackgroundResource(R.drawable.rounded_button_red);
            apply.setClickable(true);

            // Each enabling replaces the click listener, so a click applies the most recently
            // picked window.
            apply.setOnClickListener((applyClicked) -> {

                // Order: close the dialog, persist the choice and keep the returned map in the
                // field, relabel the header, remember it as the current window, then show the
                // loader before fetching with the new window.
                hideFilterIfOpen(dialog);
                balanceUserFilterTypeMap = setFilterTypeForUser(principalId, checkedFilter);
                filter_type.setText(FILTER_TYPE_PREFIX + checkedFilter);
                this.filterType = checkedFilter;
                showICMALoader(icmaUtil.getStaticString("BalanceHistoricLoaderText", "Retrieving values"));
                magApi.getBalanceEvents(getDetailInitiationRequest().getInstrumentId(), checkedFilter, balanceEventListView, icmaView);
            });
        }else{
            apply.setBackgroundResource(R.drawable.rounded_button_disabled);
            apply.setClickable(false);
        }
    }

    /**
     * Refreshes the cached request from the host activity whenever attached; when detached it
     * returns the last cached one, possibly null.
     */
    public DetailInitiationRequest getDetailInitiationRequest() {
        SlidingScreenActivity callingActivity = (SlidingScreenActivity) getActivity();
        if(callingActivity != null){
            detailInitiationRequest = callingActivity.getDialInitialInfo();
        }
        return detailInitiationRequest;
    }

    /**
     * May be called off the main thread, so view work is posted to the UI thread; results arriving
     * after the fragment detaches are dropped.
     */
    @Override
    public void onResponse(List<BalanceEvents> balanceEvents) {
        if(getActivity() != null){
            getActivity().runOnUiThread(() ->{
                // Null and empty lists both hide the list and show the no-data text on a centered,
                // colored background; populateEvents undoes these settings when data arrives
                // later.
                if (balanceEvents == null || balanceEvents.isEmpty()) {
                    balanceEventsRecyclerView.setVisibility(View.GONE);
                    event_list.setGravity(Gravity.CENTER);
                    event_list.setBackgroundColor(getResources().getColor(R.color.balance_event_filter_background));
                    no_data_text.setVisibility(View.VISIBLE);
                } else {
                    no_data_text.setVisibility(View.GONE);
                    populateEvents(balanceEvents);
                }
            });
        }
    }

    /**
     * Resets the layout changed by the empty case, then reuses one adapter: the first list creates
     * it and sizes the item view cache to that list, and later lists replace its data and notify.
     * The adapter is set on the view on every call.
     */
    private void populateEvents(List<BalanceEvents> balanceEvents){
        event_list.setBackgroundColor(Color.TRANSPARENT);
        event_list.setGravity(Gravity.TOP);
        no_data_text.setVisibility(View.GONE);
        balanceEventsRecyclerView.setVisibility(View.VISIBLE);
        balanceEventsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        if (balanceEventsRecyclerAdapter == null) {
            balanceEventsRecyclerAdapter = new BalanceEventsRecyclerAdapter(getContext(), balanceEvents);
            balanceEventsRecyclerView.setItemViewCacheSize(balanceEvents.size());
        } else {
            balanceEventsRecyclerAdapter.setEvents(balanceEvents);
            balanceEventsRecyclerAdapter.notifyDataSetChanged();
        }
        balanceEventsRecyclerView.setAdapter(balanceEventsRecyclerAdapter);
    }

    /**
     * With nothing stored, creates a map holding principalId to "hour" (only when principalId is
     * non-null) and saves it. Otherwise it parses the stored JSON: a parse failure is logged and
     * returns null, while a parsed map lacking the principal gets "hour" added and saved through
     * setFilterTypeForUser.
     */
    public HashMap<String,String> getBalanceUserFilterTypeMap() {
        Gson gson = new Gson();
        HashMap<String, String> filterTypeMap = null;
        // This read only decides between first run and parsing; the JSON that is parsed is read
        // again from sharedPreferences below.
        String storedMapJson = icmaUtil.getStringFromPreferences("FilterTypeForBalanceUsers", null);

        if(storedMapJson == null){
            filterTypeMap = new HashMap<>();
            if(principalId != null) {
                filterTypeMap.put(principalId, FILTER_TYPE_HOUR);
            }
            String mapInJson = gson.toJson(filterTypeMap);
            sharedPreferences.edit().putString("FilterTypeForBalanceUsers",mapInJson).apply();
        }else{
            storedMapJson = sharedPreferences.getString("FilterTypeForBalanceUsers",null);
            // The anonymous TypeToken subclass keeps the generic HashMap<String, String> type
            // available to Gson at runtime.
            Type mapType = new com.google.gson.reflect.TypeToken<HashMap<String, String>>(){}.getType();
            try {
                filterTypeMap = gson.fromJson(storedMapJson, mapType);
            }catch (Exception e){
                e.printStackTrace();
            }
            if (filterTypeMap != null && !filterTypeMap.containsKey(principalId)){
                filterTypeMap = setFilterTypeForUser(principalId,FILTER_TYPE_HOUR);
            }
        }
        return filterTypeMap;
    }

    /**
     * Reads the saved JSON, sets or replaces the user's entry, writes the JSON back and returns
     * the updated map for callers to keep. Example: stored {"u1":"hour"} with ("u1", "week") saves
     * and returns {"u1":"week"}; a null userId rewrites the map unchanged.
     */
    public HashMap<String,String> setFilterTypeForUser(String userId, String filterType){
        Gson gson =new Gson();
        String mapJson = sharedPreferences.getString("FilterTypeForBalanceUsers",null);
        Type mapType = new com.google.gson.reflect.TypeToken<HashMap<String, String>>(){}.getType();

        HashMap<String,String> filterMap = gson.fromJson(mapJson, mapType);
        if(userId != null){
            filterMap.put(userId,filterType);
        }
        mapJson = gson.toJson(filterMap);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        sharedPreferences.edit().putString("FilterTypeForBalanceUsers",mapJson).apply();
        return filterMap;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public Dialog showICMALoader(String text) {
        if(getActivity() != null){
            getActivity().runOnUiThread(() -> {
                if(progressDialog != null && progressDialog.isShowing()){
                    TextView progressText = progressDialog.findViewById(R.id.progressBar1TextView);
                    progressText.setText(text);
                } else{

                    progressDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                    progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    progressDialog.setContentView(R.layout.fragment_dialog_progress);
                    TextView progressText = progressDialog.findViewById(R.id.progressBar1TextView);
                    progressText.setText(text);

                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            });
        }
        return progressDialog;
    }

    @Override
    public void dismissICMALoader() {
        // Dismisses without clearing the field; the next showICMALoader sees it is not showing and
        // builds a new dialog.
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public Dialog showICMAErrorBanner(String text) {
        if(getActivity() != null){
            getActivity().runOnUiThread(() -> {
                if(errorDialog != null && errorDialog.isShowing()){
                    TextView errorMessageTv = errorDialog.findViewById(R.id.validation_error_message_tv);
                    errorMessageTv.setText(text);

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
                    TextView errorMessageTv = errorDialog.findViewById(R.id.validation_error_message_tv);
                    errorMessageTv.setText(text);

                    errorMessageTv.setOnTouchListener(closeButtonListener(errorMessageTv));

                    errorDialog.setCancelable(true);
                    errorDialog.setCanceledOnTouchOutside(true);
                    errorDialog.show();
                }
            });
        }
        return errorDialog;
    }

    /**
     * Dismisses the banner when a touch-down lands on the right compound drawable. The distance
     * from the view's right edge to the touch's raw X, minus the right padding, must be at most
     * the drawable width, and the distance must exceed the padding. Example: right 1000, padding
     * 20, drawable width 48 accepts raw X from 932 up to, but not including, 980.
     */
    private View.OnTouchListener closeButtonListener(TextView errorMessageTV){
        return (view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (errorMessageTV.getRight() - motionEvent.getRawX()
                        - errorMessageTV.getPaddingRight() <= (errorMessageTV.getCompoundDrawables()[2].getBounds().width())
                        && (errorMessageTV.getRight() - motionEvent.getRawX()) > errorMessageTV.getPaddingRight()) {
                    errorDialog.dismiss();
                    return true;
                }
            }
            return false;
        };
    }

    @Override
    public void dismissICMAErrorBanner() {
        // Clears the field so the next banner is built fresh.
        if(errorDialog != null && errorDialog.isShowing()){
            errorDialog.dismiss();
            errorDialog = null;
        }
    }

    @Override
    public void logoutAndPresentLoginScreen() {
        // Drops the stored "registeredToken", closes the host activity and opens LoginActivity;
        // does nothing if the fragment is detached.
        if(getActivity() != null){
            icmaUtil.removeFromPreferences("registeredToken");
            getActivity().finish();
            Intent i = new Intent(getActivity(), LoginActivity.class);
            getActivity().startActivity(i);
        }
    }
    /**
     * Maps radio ids to filter names; any id other than day or week, including the hour button,
     * gives "hour".
     */
    private String getCheckedFilter(int id) {
        String filterSelected = FILTER_TYPE_HOUR;
        switch (id) {
            case R.id.day:
                filterSelected = FILTER_TYPE_DAY;
                break;
            case R.id.week:
                filterSelected = FILTER_TYPE_WEEK;
                break;
        }
        return filterSelected;
    }
}
