/*
 * Fragment that lists an EvosDetail's cube details in a RecyclerView under a header, or shows a
 * zero-state message. The detail is pushed in through setEvosDetail, for example by
 * EvosInstrumentPropertiesfragment after a response, and it can arrive before or after the view
 * exists. onCreateView draws whatever has been stored by then, and later calls redraw straight
 * away.
 */
package com.brironia.icma_android.evos.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brironia.icma_android.R;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.evos.adapter.EvosdetailsListAdapter;
import com.brironia.icma_android.model.EvosDetail;
import com.brironia.icma_android.model.EvosValueDetails;

import java.util.List;

import javax.inject.Inject;

public class EvosLightCubeFragment extends Fragment {

    public static final String TAG = "EvosLightCubeFragment";
    private RecyclerView mRecyclerView;
    private EvosdetailsListAdapter evosdetailsListAdapter;
    /**
     * Latest detail passed to setEvosDetail; it stays on this instance when the view is recreated.
     */
    private EvosDetail evosDetail;
    @Inject
    ICMAUtil icmaUtil;
    private LinearLayout evosZeroStateLayout;
    private TextView evos_zero_state_Cubes_TV;
    private TextView evos_detail_header;


    public static Fragment newInstance(String evosInstrumentName) {
        EvosLightCubeFragment fragment = new EvosLightCubeFragment();
        return fragment;
    }

    public EvosDetail getEvosDetail() {
        return evosDetail;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ((ICMAApplication) getActivity().getApplication()).component().inject(this);
        // icmaUtil is set by the injection above and supplies the header and zero-state strings
        // below.
        View view = inflater.inflate(R.layout.fragment_evos_detailview_2, container, false);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.evositemsRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        evos_detail_header = (TextView) view.findViewById(R.id.evos_detail_header);
        evos_detail_header.setText(icmaUtil.getStaticString("EvosDetailList","Light Cubes"));
        // Draws a detail that arrived before the view existed. The zero-state layout keeps the
        // visibility set in the layout here, because it is looked up and bound only after this
        // step.
        if (evosDetail != null && evosDetail.getCubes() != null && evosDetail.getCubes().getDetails() != null) {
            displayCubeListChange(this.evosDetail.getCubes().getDetails());
        }

        evosZeroStateLayout = view.findViewById(R.id.evos_zero_state_L2);
        evos_zero_state_Cubes_TV = (TextView) view.findViewById(R.id.evos_zero_state_Cubes_TV);
        evos_zero_state_Cubes_TV.setText(icmaUtil.getStaticString("EvosInstrumentZeroStateMessage","No data received from the instrument"));
        return view;
    }

    /**
     * Before onCreateView has run, the detail is only stored, because evosZeroStateLayout and
     * mRecyclerView are set there; onCreateView then shows it.
     */
    public void setEvosDetail(EvosDetail evosDetails) {
        this.evosDetail = evosDetails;
        if (evosZeroStateLayout == null || mRecyclerView == null) {
            return;
        }
        // When cubes and their details are present, the zero state is hidden and the list is
        // rebuilt. When cubes exist but their details are null, neither branch runs, so the zero
        // state and the list stay as they were.
        if (this.evosDetail != null && evosDetail.getCubes() != null && evosDetail.getCubes().getDetails() != null) {
            evosZeroStateLayout.setVisibility(View.GONE);
            displayCubeListChange(this.evosDetail.getCubes().getDetails());
        } else if (this.evosDetail == null || this.evosDetail.getCubes() == null) {
            evosZeroStateLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new EvosdetailsListAdapter on every call; a null list leaves the current adapter
     * untouched.
     */
    private void displayCubeListChange(List<EvosValueDetails> cubeDetails) {
        if (cubeDetails != null) {
            evosdetailsListAdapter = new EvosdetailsListAdapter(getContext(), cubeDetails);
            mRecyclerView.setAdapter(evosdetailsListAdapter);
        }


    }


}
