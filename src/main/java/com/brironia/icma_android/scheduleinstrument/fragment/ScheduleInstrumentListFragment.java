/*
 * Lists the user's instruments for scheduling and opens a calendar for the one tapped. Once the
 * view exists, onViewCreated either asks MAGApi for the instruments, passing this fragment as the
 * receiver, or redraws a list it already holds. onListTaskComplete stores the list and, on the UI
 * thread, hands it to displayInstruments; a true result (no instruments) posts an analytics event
 * and shows a blocking zero-state dialog. A tap posts an analytics event and stacks a
 * CalendarViewFragment over the list. As the view registered with MAGApi it can also show or
 * update an error banner and a loading dialog, and log the user out to the login screen.
 */
package com.brironia.icma_android.scheduleinstrument.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.ListFragment;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.brironia.icma_android.R;
import com.brironia.icma_android.adaptor.ScheduleAdapter;
import com.brironia.icma_android.analytics.PostCustomEvent;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.application.ICMAView;
import com.brironia.icma_android.instruments.presenter.InstrumentListView;
import com.brironia.icma_android.login.activity.LoginActivity;
import com.brironia.icma_android.model.CSMAlarmDetails;
import com.brironia.icma_android.model.ConfigurableStrings;
import com.brironia.icma_android.model.DialInfo;
import com.brironia.icma_android.model.Instrument;
import com.brironia.icma_android.model.MetricTemperatureDetails;
import com.brironia.icma_android.network.MAGApi;
import com.brironia.icma_android.util.ICMAHelperImpl;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class ScheduleInstrumentListFragment extends ListFragment implements AdapterView.OnItemClickListener, InstrumentListView, ICMAView {

    /**
     * Instruments in adapter order. onListTaskComplete sets this and passes the same list to the
     * adapter, so onItemClick and reportEventToAws can index it by row position. Null means the
     * list has not been fetched yet.
     */
    private List<Instrument> instrumentList;
    private Activity activity;
    private String principalId;
    private SharedPreferences icmaSharedPreferences;
    private ObjectMapper mapper = new ObjectMapper();
    public static final String IC_URL = "apps/ic";
    private String userName;
    public static String hostname;
    private String token;
    private List<Instrument> instrumentList1;
    @Inject ICMAUtil icmaUtil;
    @Inject MAGApi magApi;
    private View alertLayout;
    private TextView okButton;
    /**
     * This dialog and errorDialog are kept across calls, so a second request while one is showing
     * only changes its text instead of stacking another dialog.
     */
    private Dialog progressDialog;
    private TextView cancelButton;
    private Dialog errorDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The stored activity is cleared in onDetach; the banner, loader and logout paths test it
        // for null before touching the host.
        this.activity=getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity=null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((ICMAApplication)this.getActivity().getApplication()).component().inject(this);
        magApi.setView(this);
        setHasOptionsMenu(true);
        super.onCreateView(inflater,container,savedInstanceState);
        // Preferences are opened here because onViewCreated, which runs after this method, reads
        // the principal id and token from them.
        icmaSharedPreferences=this.getContext().getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);

        return inflater.inflate(R.layout.fragment_schedule_instrument_list, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        this.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        principalId=icmaSharedPreferences.getString("principalId",null);
        token=icmaSharedPreferences.getString("registeredToken",null);
        // A list this instance already holds is redrawn without a new request; otherwise the fetch
        // is made with this fragment as its InstrumentListView.
        if(instrumentList==null) {
            magApi.getAllinstrumentUpdated(this);
        }else {
            displayInstruments(instrumentList);

        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // Reported before navigating; the event reads instrumentList at the same position i as the
        // bundle below.
        reportEventToAws("SchedulerInstrumentTap",i);
        Bundle bundle=new Bundle();
        CalendarViewFragment cal = new CalendarViewFragment();
        bundle.putString("instrumentId",instrumentList.get(i).getId());
        bundle.putString("instrumentName",instrumentList.get(i).getIcmaInstrumentTitle());
        bundle.putString("instrumentType",instrumentList.get(i).getInstrumentType());
        cal.setArguments(bundle);
        // add with addToBackStack keeps this list underneath the calendar in
        // schedule_container_fl, so Back removes the calendar and shows the list unchanged. The
        // four animations are enter, exit, and their reverses on pop.
        this.getFragmentManager().beginTransaction().setCustomAnimations(
                R.anim.injection_raw_in,
                R.anim.injection_raw_out,
                R.anim.injection_raw_pop_in,
                R.anim.injection_raw_pop_out).add(R.id.schedule_container_fl, cal).addToBackStack(null).commit();
    }

    @Override
    public boolean displayInstruments(List<Instrument> instruments) {

        // True means there is nothing to show: a null or empty list leaves the current adapter in
        // place.
        if (instruments == null || instruments.size() <= 0) {
            return true;
        }
        this.setListAdapter(new ScheduleAdapter(this.getContext(),instruments));
        // getListView throws if the content view does not exist yet, so this method must only run
        // after onCreateView.
        getListView().setOnItemClickListener(this);

        return false;
    }

    @Override
    public void setSlideRefresh(boolean refresh) {

    }

    @Override
    public void onListTaskComplete(List<Instrument> instruments) {


        this.instrumentList=instruments;
        // The adapter work is posted with runOnUiThread so it happens on the main thread whichever
        // thread delivers the result. Without an activity the list is still stored, so a later
        // onViewCreated redraws it.
        if(this.getActivity()!=null)
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(displayInstruments(instrumentList)){

                    // The index 0 is never used: only SchedulerInstrumentTap reads the list, so
                    // the empty list is not indexed here.
                    reportEventToAws("SchedulerNewScheduleNoInstruments",0);
                    // A configured ScheduleInstrumentZeroStateMessage takes precedence over the
                    // built-in English text.
                    showZeroStateDialog(ICMAHelperImpl.isMessageAvailable("ScheduleInstrumentZeroStateMessage") ? ConfigurableStrings.getInstance().getStaticMessages().get("ScheduleInstrumentZeroStateMessage") : "You don't have any Instrument linked to your account.");

                }
            }
        });
    }

    @Override
    public void onResponse(Object o, int requestId) {

    }

    @Override
    public void onResponse(DialInfo response) {

    }

    @Override
    public void onResponse(MetricTemperatureDetails response, int requestId) {

    }

    @Override
    public void onResponse(CSMAlarmDetails response, int requestId) {

    }

    @Override
    public void showLoadingDialog(String title) {

    }



    @Override
    public void hideLoadingDialog() {

    }

    @Override
    public void setInstrumentsInView(List<Instrument> instruments) {

    }

    @Override
    public void setDialInfo(DialInfo dialInfo) {

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The title is set again each time the menu is prepared, and add_to_scheduler is hidden on
        // this screen.
        setActionBarTitle(getResources().getString(R.string.instrument_sch_instruments_text));
        MenuItem menuimport=menu.findItem(R.id.add_to_scheduler);
        menuimport.setVisible(false);
    }

    private void setActionBarTitle(String title){
        final ActionBar.LayoutParams lparams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);

        TextView titleView = new TextView(getActivity());
        // setTextSize(float) takes scaled pixels, so the pixel dimension is divided by density.
        // For example, 36 px at density 2.0 becomes 18, which draws as 36 px again at font scale
        // 1.
        titleView.setTextSize(getResources().getDimensionPixelSize(R.dimen.large_textsize)/getResources().getDisplayMetrics().density);
        titleView.setLayoutParams(lparams);
        titleView.setText(title);
        titleView.setTextColor(Color.parseColor("#ffffff"));
        titleView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        titleView.setGravity(Gravity.CENTER);
        getActivity().getActionBar().setCustomView(titleView);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //Posts an analytics event tagged with the user's principal id
    private void reportEventToAws(String eventType, int ind){
        HashMap<String,String> eventMap=new HashMap<>();
        // Re-read on every event so the id matches the current preferences. A missing id is stored
        // as a null value in the map.
        principalId=icmaSharedPreferences.getString("principalId",null);
        eventMap.put("principalId",principalId);

        switch(eventType)
        {
            case "SchedulerInstrumentTap":
                // For this event ind must be a valid position in instrumentList; every other event
                // type ignores it.
                eventMap.put("InstrumentName",instrumentList.get(ind).getIcmaInstrumentTitle());
                eventMap.put("InstrumenType",instrumentList.get(ind).getInstrumentType());
                break;

            default:
                break;
        }

        PostCustomEvent.postEvent(eventType,eventMap);
    }

   //Zero state dialog shown when the user has no instruments
    private void showZeroStateDialog(String messageDetails){

        //Inflate the dialog layout
        alertLayout = LayoutInflater.from(this.getContext()).inflate(R.layout.scheduler_zerostate_dialog, null);

        //Initialize the Dialog
        final Dialog dialog = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
        // The no-title feature has to be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(alertLayout);

        //Message
        final TextView zeroStateMessageTv = (TextView) alertLayout.findViewById(R.id.alert_dialog_title_tv);
        zeroStateMessageTv.setText(messageDetails);

        //Button
        okButton = (TextView) alertLayout.findViewById(R.id.alert_ok_tv);
        okButton.setText("Ok");
        okButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        okButton.setOnClickListener(new TextView.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // After dismissing, the top entry of this fragment manager's back stack is popped,
                // which navigates away from the empty list.
                getFragmentManager().popBackStack();
            }
        });

        //Set the dialog cancel and touch
        dialog.setCancelable(false);
        // With both cancel paths off, OK is the only way to close the dialog, so the back-stack
        // pop always follows.
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public Dialog showICMAErrorBanner(String message) {


            // When detached, nothing is shown and the method returns whatever errorDialog last
            // held, possibly null.
            if(this.activity!=null ) {
                this.activity.runOnUiThread(new Runnable(){
                    @Override
                    public void run(){
                        // Checked again inside the block because onDetach can clear activity
                        // between posting and running.
                        if (ScheduleInstrumentListFragment.this.activity==null) return;
                        // A banner already on screen only has its text replaced, so repeated
                        // errors show the latest message in one banner.
                        if (ScheduleInstrumentListFragment.this.errorDialog!=null && ScheduleInstrumentListFragment.this.errorDialog.isShowing()){
                            if (ScheduleInstrumentListFragment.this.errorDialog!=null){
                                TextView displayMessage = (TextView) ScheduleInstrumentListFragment.this.errorDialog.findViewById(R.id.validation_error_message_tv);
                                displayMessage.setText(message);
                            }
                        } else{
                            ScheduleInstrumentListFragment.this.errorDialog= new Dialog(ScheduleInstrumentListFragment.this.activity, android.R.style.Theme_Translucent);
                            Window window= ScheduleInstrumentListFragment.this.errorDialog.getWindow();
                            WindowManager.LayoutParams wlp=window.getAttributes();
                            // Top gravity with full width and wrapped height places the
                            // translucent dialog as a strip across the top of the screen.
                            wlp.gravity= Gravity.TOP;
                            wlp.width= WindowManager.LayoutParams.MATCH_PARENT;
                            wlp.height= WindowManager.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(wlp);
                            ScheduleInstrumentListFragment.this.errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            ScheduleInstrumentListFragment.this.errorDialog.setContentView(R.layout.notify_error_layout);
                            TextView displayMessage = (TextView) ScheduleInstrumentListFragment.this.errorDialog.findViewById(R.id.validation_error_message_tv);
                            displayMessage.setText(message);
                            // The touch listener handles the close icon only; the cancel settings
                            // below also let a touch outside the banner or Back dismiss it.
                            displayMessage.setOnTouchListener(closeButtonListener(displayMessage));
                            ScheduleInstrumentListFragment.this.errorDialog.setCancelable(true);
                            ScheduleInstrumentListFragment.this.errorDialog.setCanceledOnTouchOutside(true);
                            ScheduleInstrumentListFragment.this.errorDialog.show();
                        }
                    }
                });
            }

        // runOnUiThread runs the block at once when already on the UI thread, so the new banner is
        // returned. From another thread the block is queued, and this returns the previous dialog
        // or null.
        return this.errorDialog;
    }

    // Dismisses the banner when the touch lands on the right-hand compound drawable
    private View.OnTouchListener closeButtonListener(final TextView errorTV) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction()==MotionEvent.ACTION_DOWN){
                    final float x=event.getRawX();
                    // Example: with right at 1000, right padding 20 and a drawable 48 wide, the
                    // first test needs x of at least 932 and the second needs x below 980, so only
                    // a touch in [932, 980) dismisses.
                    if ((errorTV.getRight()- x-errorTV.getPaddingRight()<=errorTV.getCompoundDrawables()[2].getBounds().width()) && (errorTV.getRight()-x)>errorTV.getPaddingRight()){
                        ScheduleInstrumentListFragment.this.errorDialog.dismiss();
                        return true;
                    }
                }
                // Returning false leaves every other touch to the view's usual handling.
                return false;
            }
        };
    }


    @Override
    public void logoutAndPresentLoginScreen() {
        // The token is removed before the activity check, so it is cleared even when the fragment
        // is detached and no navigation happens.
        icmaUtil.removeFromPreferences("registeredToken");
        if (this.activity==null) return;
        // The current activity is finished before the login screen is started from it, so Back
        // from the login screen does not return here.
        this.activity.finish();
        Intent intent = new Intent(this.activity, LoginActivity.class);
        this.activity.startActivity(intent);
    }

    @Override
    public void dismissICMAErrorBanner() { }

    @Override
    public Dialog showICMALoader(String message) {
        if(this.activity!=null){
            // This follows the same pattern as the error banner: a showing loader is reused and
            // given the new text, otherwise a non-cancelable translucent one is built. The return
            // value follows the same thread rule.
            this.activity.runOnUiThread(()->{
                if (ScheduleInstrumentListFragment.this.activity==null) return;
                if (ScheduleInstrumentListFragment.this.progressDialog!=null && ScheduleInstrumentListFragment.this.progressDialog.isShowing()){
                    TextView progressTV=(TextView)ScheduleInstrumentListFragment.this.progressDialog.findViewById(R.id.progressBar1TextView);
                    progressTV.setText(message);
                } else {
                    ScheduleInstrumentListFragment.this.progressDialog= new Dialog(ScheduleInstrumentListFragment.this.activity, android.R.style.Theme_Translucent);
                    ScheduleInstrumentListFragment.this.progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    ScheduleInstrumentListFragment.this.progressDialog.setContentView(R.layout.fragment_dialog_progress);
                    TextView progressTV=(TextView)ScheduleInstrumentListFragment.this.progressDialog.findViewById(R.id.progressBar1TextView);

                    progressTV.setText(message);
                    ScheduleInstrumentListFragment.this.progressDialog.setCancelable(false);
                    ScheduleInstrumentListFragment.this.progressDialog.show();
                }});
        }
        return this.progressDialog;
    }

    @Override
    public void dismissICMALoader() {
        // Runs on the caller's thread, unlike showICMALoader.
        if (this.progressDialog!=null && this.progressDialog.isShowing()) this.progressDialog.dismiss();
    }
}
