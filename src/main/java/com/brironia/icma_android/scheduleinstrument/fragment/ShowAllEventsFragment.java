/*
 * Shows reservation entries in a list through AllEventsListAdapter. onCreateView reads the
 * signed-in email and gateway URL from preferences. When the arguments carry a startDateTime, it
 * builds a single AllEventsInfo from the bundle and passes it to displayInstruments; otherwise the
 * list stays empty. As an AllEventsListView it shows, updates and hides a loading dialog, and it
 * hides two options-menu items.
 */
package com.brironia.icma_android.scheduleinstrument.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.ListFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brironia.icma_android.R;
import com.brironia.icma_android.adaptor.AllEventsListAdapter;
import com.brironia.icma_android.model.AllEventsInfo;
import com.brironia.icma_android.scheduleinstrument.presenter.AllEventsListView;
import com.brironia.icma_android.scheduleinstrument.presenter.ShowReservedInstrumentsListPresenterImpl;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class ShowAllEventsFragment extends ListFragment implements View.OnClickListener,AllEventsListView{

    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";
    public static final String MOBILE_ANALYTICS_IDENTITY_POOL_ID="YOUR_MOBILE_ANALYTICS_IDENTITY_POOL_ID";
    public static final String MOBILE_ANALYTICS_APP_ID="YOUR_MOBILE_ANALYTICS_APP_ID";
    /**
     * Static, so the gateway URL read by the most recently created view is shared by every
     * instance and by any class that reads it.
     */
    public static String hostname;
    public static final String GATEWAY_URL="gatewayUrl";

    /**
     * Only EXTRA_MESSAGE is put here, and onCreateView does not read it. Arguments from this
     * factory do not trigger the single-reservation branch, which needs a start time.
     */
    public static final ShowAllEventsFragment newInstance(String message)
    {
        ShowAllEventsFragment f = new ShowAllEventsFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString(EXTRA_MESSAGE, message);
        f.setArguments(bundle);
        return f;
    }

    SharedPreferences icmaSharedPreferences =null;
    private LinearLayout zeroStateLayout;
    private String userName;
   private Activity activity;

    private LinearLayout scheduler_screen_live_state;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SwipeRefreshLayout swipeRefreshZeroLayout;
    private ShowReservedInstrumentsListPresenterImpl presenter;
    private Dialog progressDialog;
    /**
     * Built only in the start-time branch of onCreateView; it stays null otherwise.
     */
    private List<AllEventsInfo> allEventsInfoList;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View layout = inflater.inflate(R.layout.fragment_show_all_events, container, false);
        // activity is set in onAttach, which runs before onCreateView, so it is non-null here.
        icmaSharedPreferences = this.activity.getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);

        scheduler_screen_live_state = (LinearLayout) layout.findViewById(R.id.scheduler_screen_live_state);
        scheduler_screen_live_state.setOnClickListener(this);

        userName=icmaSharedPreferences.getString("registeredEmaiId",null);
        hostname=icmaSharedPreferences.getString("gatewayUrl",null);

        Bundle bundle = getArguments();
        // Arguments that carry a start time produce exactly one entry. Other missing longs read
        // as 0, the epoch, and missing strings read as null.
        if(bundle != null && bundle.containsKey("startDateTime")) {

            //Get all the details from bundle
            long startDateMillis=bundle.getLong("startDateTime");
            long endDateMillis=bundle.getLong("endDateTime");
            String timeZone=bundle.getString("timeZone");
            String bookedBy=bundle.getString("reservedBy");
            String instrumentName=bundle.getString("instrumentName");
            String instrumentType=bundle.getString("instrumentType");
            String notes=bundle.getString("notes");

            // DateTimeZone.forID returns the default zone for a null id and throws
            // IllegalArgumentException for an unknown one. Example: startDateTime 3600000 with
            // timeZone UTC gives 1970-01-01T01:00:00.000Z after toString.
            DateTime dateTimeStart=new DateTime(startDateMillis,DateTimeZone.forID(timeZone));
            DateTime dateTimeEnd=new DateTime(endDateMillis,DateTimeZone.forID(timeZone));

            AllEventsInfo allEventsInfo=new AllEventsInfo();
            allEventsInfo.setInstrumentName(instrumentName);
            allEventsInfo.setInstrumentType(instrumentType);
            allEventsInfo.setReservedBy(bookedBy);
            // Times are stored as Joda ISO-8601 text carrying the offset of the bundle's zone.
            allEventsInfo.setScheduleStartTime(dateTimeStart.toString());
            allEventsInfo.setScheduleEndTime(dateTimeEnd.toString());
            allEventsInfo.setNotes(notes);

            allEventsInfoList=new ArrayList<>();
            allEventsInfoList.add(allEventsInfo);

            // The adapter is set before the layout is returned; ListFragment keeps it and attaches
            // it once its list view exists.
            displayInstruments(allEventsInfoList);
        }

        return layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // It is not cleared in onDetach, so it keeps pointing at the last host after detaching.
        this.activity=getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Registered on scheduler_screen_live_state, but taps do nothing.
     */
    @Override
    public void onClick(View view) {
    }
    @Override
    public void showLoadingDialog(String message) {

        // A showing dialog is reused so only one loader is ever on screen; only its text changes.
        if (progressDialog!=null && progressDialog.isShowing()){
            TextView progressTV=(TextView)progressDialog.findViewById(R.id.progressBar1TextView);
            progressTV.setText(message);
        } else {
            // Built from getActivity(), so this needs the fragment to be attached.
            progressDialog= new Dialog(getActivity(), android.R.style.Theme_Translucent);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.fragment_dialog_progress);
            TextView progressTV=(TextView)progressDialog.findViewById(R.id.progressBar1TextView);
            progressTV.setText(message);
            // Not cancelable, so it stays until hideLoadingDialog dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    public void hideLoadingDialog() {

        if (progressDialog!=null && progressDialog.isShowing()) progressDialog.dismiss();

    }


    @Override
    public boolean displayInstruments(List<AllEventsInfo> instruments) {

        // Returns false once an adapter is set. Null or empty input returns true and leaves any
        // earlier adapter untouched.
        if (instruments != null && !instruments.isEmpty()) {

            this.setListAdapter(new AllEventsListAdapter(this.getContext(),instruments));

            return false;
        }
        else return true;
    }


    @Override
    public void onPrepareOptionsMenu (Menu menu){

        // Both lookups are null-checked because the menu may lack either item.
        MenuItem menulogout=menu.findItem(R.id.add_to_scheduler);
        if (menulogout!=null) menulogout.setVisible(false);
        MenuItem menuCalendar=menu.findItem(R.id.calendar_month);
        if (menuCalendar!=null) menuCalendar.setVisible(false);
    }
}
