/*
 * Shows the quality alerts for one injection: a header image and caption saying whether every
 * alert is green, a list built by InjectionAlertsCustomAdapter, and a button that opens
 * MonarchPlotFragment for the same injection. onCreateView reads the serialized InjectionList
 * under "MonarchRowInfo" and looks up its views. It then calls displayAlerts, which needs the
 * header views already bound. The analytics event "AlertScreen" is posted from onCreateView and
 * again whenever the fragment is marked visible to the user.
 */
package com.brironia.icma_android.monarchrowdetails.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.ListFragment;

import com.brironia.icma_android.R;
import com.brironia.icma_android.activity.SlidingScreenActivity;
import com.brironia.icma_android.analytics.PostCustomEvent;
import com.brironia.icma_android.model.CustomInRunQcAlerts;
import com.brironia.icma_android.model.InRunQcAlerts;
import com.brironia.icma_android.model.InRunQcWells;
import com.brironia.icma_android.model.InjectionList;
import com.brironia.icma_android.model.InjectionWells;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MonarchRowAlertFragment extends ListFragment implements View.OnClickListener {

    private TextView injectionAlertLegend;
    private ImageView injectionAlertImage;
    private List<InRunQcWells> inRunQcWellsList;
    private InjectionList injection;
    private List<InjectionWells> injectionWellsList;
    private ListView listView;
    private Context context;
    private InjectionAlertsCustomAdapter injectionAlertsCustomAdapter;
    private Button eptPlotButton;

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);

    }


    /**
     * Only the visible-to-user case posts the event; becoming hidden sends nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("principalId", SlidingScreenActivity.principalId);
            map.put("UDID", SlidingScreenActivity.UDID);
            PostCustomEvent.postEvent("AlertScreen", map);
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("principalId", SlidingScreenActivity.principalId);
        map.put("UDID", SlidingScreenActivity.UDID);
        PostCustomEvent.postEvent("AlertScreen", map);
        View rootView = inflater.inflate(
                R.layout.fragment_monarch_row_alert, container, false);


        // Without this argument the three fields stay null. displayAlerts then builds an empty
        // list, the header reads "Everything is great", and the plot button does nothing.
        if(getArguments()!=null && getArguments().getSerializable("MonarchRowInfo") != null){
            injection=(InjectionList) getArguments().getSerializable("MonarchRowInfo");
            inRunQcWellsList=injection.getInRunQcWells();
            injectionWellsList=injection.getInjectionWells();
        }
        context = this.getContext();
        injectionAlertImage = (ImageView) rootView.findViewById(R.id.injectionAlertImage);
        injectionAlertLegend = (TextView) rootView.findViewById(R.id.injectionAlertLegend);
        eptPlotButton = (Button) rootView.findViewById(R.id.raw_ept_button);
        eptPlotButton.setOnClickListener(this);

        listView = (ListView) rootView.findViewById(R.id.list);
        // Must run after the header views and listView are bound, since displayAlerts and
        // displayAlertsTitle use them.
        displayAlerts();


        return rootView;
    }

    /**
     * Flattens the injection into alert rows. With no in-run QC wells, each injection well becomes
     * one GREEN row with no message. Otherwise each QC well with no alerts gives one GREEN row,
     * and each alert of a QC well gives its own row with that well's name, message and status.
     * allGreen starts true and only alerts can clear it: for statuses GREEN, YELLOW, GREEN it
     * turns false at the second and stays false. A null or empty injection well list skips
     * everything, even the QC wells.
     */
    private void displayAlerts(){

        List<CustomInRunQcAlerts> customInRunQcAlertsList = new ArrayList<>();

        boolean allGreen=true;
        if(injectionWellsList!=null && !injectionWellsList.isEmpty() ) {
            if (inRunQcWellsList == null || inRunQcWellsList.isEmpty()) {
                for (InjectionWells injectionWells : this.injectionWellsList) {
                    CustomInRunQcAlerts custom = new CustomInRunQcAlerts();
                    custom.setSampleName(injectionWells.getSampleName());
                    custom.setAlertStatus("GREEN");
                    customInRunQcAlertsList.add(custom);
                }
            }
            else {
                for (InRunQcWells inRunQcWells: this.inRunQcWellsList) {
                    if(inRunQcWells.getInRunQcAlerts() == null || inRunQcWells.getInRunQcAlerts().isEmpty()){
                        CustomInRunQcAlerts custom = new CustomInRunQcAlerts();
                        custom.setSampleName(inRunQcWells.getName());
                        custom.setAlertStatus("GREEN");
                        customInRunQcAlertsList.add(custom);

                    }else {
                        for (InRunQcAlerts inRunQcAlerts : inRunQcWells.getInRunQcAlerts()) {
                            CustomInRunQcAlerts custom = new CustomInRunQcAlerts();
                            custom.setSampleName(inRunQcWells.getName());
                            custom.setAlertMessage(inRunQcAlerts.getAlertMessage());
                            custom.setAlertStatus(inRunQcAlerts.getAlertStatus());
                            customInRunQcAlertsList.add(custom);


                            // The test ignores case, and once the flag is false it can never
                            // become true again.
                            if (allGreen && "GREEN".equalsIgnoreCase(inRunQcAlerts.getAlertStatus())) {
                                allGreen = true;
                            } else {
                                allGreen = false;
                            }
                        }
                    }
                }
            }
        }

        // A new adapter is made on each call, replacing any earlier one on the list.
        injectionAlertsCustomAdapter =  new InjectionAlertsCustomAdapter(context,customInRunQcAlertsList,listView);
        setListAdapter(injectionAlertsCustomAdapter);

        displayAlertsTitle(allGreen);
    }


    private void displayAlertsTitle(boolean allGreen){
        if (allGreen) {
            injectionAlertImage.setImageResource(R.drawable.alertssuccess);
            injectionAlertLegend.setText("Everything is great");
        } else {
            injectionAlertImage.setImageResource(R.drawable.injection_alert);
            injectionAlertLegend.setText("Quality alerts detected");
        }
    }

    /**
     * Opens the plot for the same injection by passing it under the same "MonarchRowInfo" key. The
     * plot replaces this fragment in monarch_row_detail_container, and the step is added to the
     * back stack so Back or the home button returns here. With no injection the click is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.raw_ept_button:
                if (injection != null) {
                    MonarchPlotFragment monarchPlot = new MonarchPlotFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("MonarchRowInfo",injection);
                    monarchPlot.setArguments(bundle);


                    FragmentManager manager= getFragmentManager();
                    manager.beginTransaction().setCustomAnimations(R.anim.injection_raw_in, R.anim.injection_raw_out, R.anim.injection_raw_pop_in, R.anim.injection_raw_pop_out)
                            .replace(R.id.monarch_row_detail_container,monarchPlot).addToBackStack(null).commit();
                }
                break;
        }
    }
}
