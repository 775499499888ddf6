/*
 * Shows the alarm log for the instrument described by the host activity's detail request. On view
 * creation it fills in the header and empty-state text. In demo mode it parses a bundled raw alarm
 * file chosen by instrument type. Otherwise it asks magApi for the alarms, passing itself as the
 * callback, and binds the list in onResponse on the UI thread. The analytics event posted when the
 * fragment becomes visible reads its identifiers from static fields on SlidingScreenActivity, so
 * that activity must have set them first.
 */
package com.brironia.icma_android.insight;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.brironia.icma_android.R;
import com.brironia.icma_android.activity.SlidingScreenActivity;
import com.brironia.icma_android.analytics.PostCustomEvent;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.application.ICMAViewImpl;
import com.brironia.icma_android.model.CSMAlarmDetails;
import com.brironia.icma_android.model.DetailInitiationRequest;
import com.brironia.icma_android.model.UltAlarm;
import com.brironia.icma_android.network.MAGApi;
import com.brironia.icma_android.ult.alarms.adapter.UltAlarmsAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class InsightAlarmListFragment extends ListFragment implements InsightAlarmListView {
    /**
     * Extras message which will contain the instrument ID
     */
    public static String EXTRA_MESSAGE = "InsightAlarmListFragment";
    /**
     * CSM Notifications header
     */
    private TextView csm_notification_header;
    /**
     * ListView for Alarm List
     */
    private ListView listView;
    /**
     * ULT Alarms Adapter for the list view
     */
    private UltAlarmsAdapter ultAlarmsAdapter;
    /**
     * Detail Initiation Request object
     */
    private DetailInitiationRequest detailInitiationRequest;
    /**
     * Empty TextView
     */
    private TextView emptyListTV;

    @Inject
    MAGApi magApi;
    @Inject
    ICMAUtil icmaUtil;

    /**
     * method to return a new instance of InsightAlarmListFragment
     */
    public static final InsightAlarmListFragment newInstance(String instrumentId) {
        InsightAlarmListFragment f = new InsightAlarmListFragment();
        // The capacity of 1 matches the single entry stored.
        Bundle b = new Bundle(1);
        b.putString(EXTRA_MESSAGE, instrumentId);
        f.setArguments(b);
        return f;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // we check that the fragment is becoming visible
            Map<String, String> params = new HashMap<String, String>();
            params.put("principalId", SlidingScreenActivity.principalId);
            params.put("UDID", SlidingScreenActivity.UDID);
            // UDIDFromPush is added only when the activity was opened from a push, so the event
            // carries the UDID twice in that case and once otherwise.
            if (SlidingScreenActivity.isPushed) {
                params.put("UDIDFromPush", SlidingScreenActivity.UDID);
            }
            params.put("InstrumentType", SlidingScreenActivity.instrumentType);
            PostCustomEvent.postEvent("UltAlarmListScreen", params);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // inject
        ((ICMAApplication) getActivity().getApplication()).component().inject(this);

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_ult_alarm_list, container, false);
        return v;
    }

    /**
     * This is called immediately after {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)} has returned,
     * but before any saved state has been restored in to the view.
     * This gives subclasses a chance to initialize themselves once they know their view hierarchy has been completely created.
     * The fragment's view hierarchy is not however attached to its parent at this point.
     */
    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ListFragment.getListView needs the inflated layout to contain a ListView with the id
        // android.R.id.list, and it is valid only after onCreateView has returned.
        listView = getListView();
        // ListFragment shows the android.R.id.empty view while the list has no items, so this text
        // is what appears when no alarms are bound.
        emptyListTV = view.findViewById(android.R.id.empty);
        csm_notification_header = view.findViewById(R.id.csm_notification_header);
        csm_notification_header.setText(icmaUtil.getStaticString("AlarmsViewTitle", "Notification Log"));
        emptyListTV.setText(icmaUtil.getStaticString("ULTAlarmsZeroStateText", "There are no active alarms from the past 7 days."));
        // In demo mode the instrument type, matched case-insensitively, picks one of three raw
        // files. Any other type leaves ultAlarms null, and nothing is bound.
        if(icmaUtil.isDemoMode()) {
            List<UltAlarm> ultAlarms = null;
            if(getDialInitiationRequest().getInstrumentType().equalsIgnoreCase("Freezer")) {
                CSMAlarmDetails alarmDetails = icmaUtil.getDemoAlarms(getResources().openRawResource(R.raw.csm_freezer_alarms));
                ultAlarms = alarmDetails.getUltAlarms();
            } else if(getDialInitiationRequest().getInstrumentType().equalsIgnoreCase("INCUBATOR")) {
                CSMAlarmDetails alarmDetails = icmaUtil.getDemoAlarms(getResources().openRawResource(R.raw.csm_incubator_alarms));
                ultAlarms = alarmDetails.getUltAlarms();
            } else if(getDialInitiationRequest().getInstrumentType().equalsIgnoreCase("ULT")) {
                CSMAlarmDetails alarmDetails = icmaUtil.getDemoAlarms(getResources().openRawResource(R.raw.csm_ult_alarms));
                ultAlarms = alarmDetails.getUltAlarms();
            }

            // A null or empty demo list is never handed to the adapter, so the list keeps no
            // adapter and the empty text shows.
            if(ultAlarms != null && !ultAlarms.isEmpty()) {
                displayAlarmList(ultAlarms);
            }
        } else {
            // magApi receives a view built from the current activity before the request is made,
            // so any view feedback during the call goes to this screen.
            magApi.setView(new ICMAViewImpl(getActivity(), icmaUtil));
            magApi.getInsightAlarms(getDialInitiationRequest().getInstrumentId(), 0L, this, 0);
        }
    }

    @Override
    public void onResponse(final CSMAlarmDetails csmAlarmDetails, int requestType) {
        // A response that arrives after the fragment has detached is dropped. Otherwise binding is
        // posted to the UI thread, because the callback may run on another thread.
        if (getActivity() != null){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<UltAlarm> ultAlarms = csmAlarmDetails.getUltAlarms();
                displayAlarmList(ultAlarms);
            }
        });
        }
    }

    /**
     * method to display all alarms in a list format
     */
    public void displayAlarmList(List<UltAlarm> ultAlarms) {
        // A fresh adapter is built for every call and replaces any earlier one, so each response
        // redraws the whole list.
        ultAlarmsAdapter = new UltAlarmsAdapter(getContext(), listView, ultAlarms);
        listView.setAdapter(ultAlarmsAdapter);
    }

    /**
     * Refreshes the cached request from the host, which must be a SlidingScreenActivity. While
     * detached it returns the last cached value, which is null if the fragment was never attached.
     */
    public DetailInitiationRequest getDialInitiationRequest() {
        SlidingScreenActivity activity = (SlidingScreenActivity) getActivity();
        if(activity != null) {
            detailInitiationRequest = activity.getDialInitialInfo();
        }
        return detailInitiationRequest;
    }
}
