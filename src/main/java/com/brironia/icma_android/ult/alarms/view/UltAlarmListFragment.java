/*
 * Shows the alarm notification log for the instrument chosen in the hosting SlidingScreenActivity.
 * Once the view exists it sets the header and empty-state texts. It then either parses a bundled
 * demo alarm file picked by instrument type, or asks MAGApi for the instrument's alarms with this
 * fragment as the callback. A network result arrives through onResponse, which moves to the UI
 * thread before handing the list to displayAlarmList, where the adapter is built. Injection
 * happens in onCreateView, so magApi and icmaUtil are usable from onViewCreated onward.
 */
package com.brironia.icma_android.ult.alarms.view;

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

import javax.inject.Inject;

public class UltAlarmListFragment extends ListFragment implements UltAlarmListView {

    /**
     * Bundle key under which newInstance stores its message argument.
     */
    public static String EXTRA_MESSAGE = "UltAlarmListFragment";

    @Inject
    MAGApi magApi;

    @Inject
    ICMAUtil icmaUtil;

    private TextView emptyListTV, csm_notification_header;

    private UltAlarmsAdapter ultAlarmsAdapter;

    /**
     * Cached copy of the host activity's request; each getDialInitiationRequest call refreshes it
     * while attached, and it keeps its last value once detached.
     */
    private DetailInitiationRequest dialInitiationRequest;

    public UltAlarmListFragment(){
        // Required empty public constructor
    }

    /**
     * Builds the fragment through the empty constructor and passes the message as arguments, which
     * the framework restores when it recreates the fragment.
     */
    public static final UltAlarmListFragment newInstance(String message)
    {
        UltAlarmListFragment fragment = new UltAlarmListFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString(EXTRA_MESSAGE, message);
        fragment.setArguments(bundle);
        return fragment;
    }

    private ListView listView;

    /**
     * When the page becomes visible, posts an analytics screen event built from identifiers held
     * statically on SlidingScreenActivity; UDIDFromPush is added only when the screen was opened
     * from a push.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if(isVisibleToUser){
            HashMap<String,String> params = new HashMap();
            params.put("principalId",SlidingScreenActivity.principalId);
            params.put("UDID",SlidingScreenActivity.UDID);
            if(SlidingScreenActivity.isPushed){params.put("UDIDFromPush", SlidingScreenActivity.UDID);}
            params.put("InstrumentType", SlidingScreenActivity.instrumentType);
            PostCustomEvent.postEvent("UltAlarmListScreen",params);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection must happen here, before onViewCreated reads icmaUtil and magApi.
        super.onCreateView(inflater, container, savedInstanceState);
        ((ICMAApplication)getActivity().getApplication()).component().inject(this);
        // The layout must hold a ListView with id android.R.id.list and a TextView with id
        // android.R.id.empty, since getListView and the lookup below rely on them.
        return inflater.inflate(R.layout.fragment_ult_alarm_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = getListView();
        emptyListTV = (TextView) view.findViewById(android.R.id.empty);

        csm_notification_header = view.findViewById(R.id.csm_notification_header);

        // Each label is looked up by key, with a literal default text passed alongside.
        csm_notification_header.setText(icmaUtil.getStaticString("AlarmsViewTitle", "Notification Log"));

        emptyListTV.setText(icmaUtil.getStaticString("ULTAlarmsZeroStateText", "There are no active alarms from the past 7 days."));

        // Instrument types are compared ignoring case, so "freezer" and "FREEZER" pick the same
        // file; any other type leaves alarms null and nothing is displayed.
        if (icmaUtil.isDemoMode()) {
            List<UltAlarm> alarms = null;

            if (getDialInitiationRequest().getInstrumentType().equalsIgnoreCase("Freezer")) {
                alarms = icmaUtil.getDemoAlarms(getResources()
                        .openRawResource(R.raw.csm_freezer_alarms)).getUltAlarms();
            } else if (getDialInitiationRequest().getInstrumentType().equalsIgnoreCase("INCUBATOR")) {
                alarms = icmaUtil.getDemoAlarms(getResources()
                        .openRawResource(R.raw.csm_incubator_alarms)).getUltAlarms();
            } else if (getDialInitiationRequest().getInstrumentType().equalsIgnoreCase("ULT")) {
                alarms = icmaUtil.getDemoAlarms(getResources()
                        .openRawResource(R.raw.csm_ult_alarms)).getUltAlarms();
            }

            // A null or empty demo list leaves the adapter unset, so the list view shows the
            // empty-state text instead.
            if (alarms != null && !alarms.isEmpty()) {
                displayAlarmList(alarms);
            }
        } else {
            // The alarms come back asynchronously through onResponse, because this fragment is
            // passed as the UltAlarmListView callback.
            magApi.setView(new ICMAViewImpl(getActivity(), icmaUtil));
            magApi.getCSMAlarms(getDialInitiationRequest().getInstrumentId(),0L,this,0);
        }
    }

    @Override
    public void onResponse(final CSMAlarmDetails csmAlarmDetails, int requestId) {
        // The response can arrive after the fragment is detached, when getActivity is null and the
        // result is dropped; otherwise the adapter is swapped on the UI thread, the only thread
        // allowed to touch views.
        if(getActivity()!=null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    displayAlarmList(csmAlarmDetails.getUltAlarms());
                }
            });
        }
    }

    /**
     * Replaces any previous adapter with a new one over the given list; listView must already be
     * set by onViewCreated.
     */
    public void displayAlarmList(List<UltAlarm> alarmList) {
        ultAlarmsAdapter = new UltAlarmsAdapter(getContext(),listView, alarmList);
        listView.setAdapter(ultAlarmsAdapter);
    }

    /**
     * The host must be a SlidingScreenActivity or the cast throws; when detached it returns the
     * cached value, which is null if no call ever ran while attached.
     */
    public DetailInitiationRequest getDialInitiationRequest() {
        SlidingScreenActivity slidingScreenActivity = (SlidingScreenActivity) getActivity();
        if (slidingScreenActivity != null) {
            dialInitiationRequest = slidingScreenActivity.getDialInitialInfo();
        }
        return dialInitiationRequest;
    }
}
