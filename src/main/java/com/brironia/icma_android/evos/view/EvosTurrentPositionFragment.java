/*
 * Shows the turret positions of an EvosDetail as a vertical list, or a zero-state layout when
 * there are none. onCreateView first injects icmaUtil and then inflates the view. It takes the
 * EvosDetail from a sibling EvosLightCubeFragment in the same fragment manager, and then either
 * fills the RecyclerView through EvosTurretListAdapter or shows the zero-state layout. The data is
 * read once per view creation, so the sibling must already be added and must hold its detail by
 * then.
 */
package com.brironia.icma_android.evos.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brironia.icma_android.R;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.evos.adapter.EvosTurretListAdapter;
import com.brironia.icma_android.model.EvosDetail;
import com.brironia.icma_android.model.EvosTurrentPositions;

import java.util.List;

import javax.inject.Inject;

public class EvosTurrentPositionFragment extends Fragment {
    public static final String TAG = "EvosTurrentPositionFragment";


    private RecyclerView mRecyclerView;
    private EvosTurretListAdapter evosTurretListAdapter;
    private TextView evos_zero_state_Turret_TV;
    private LinearLayout evosZeroStateLayout;
    private EvosDetail evosDetail;


    @Inject
    ICMAUtil icmaUtil;


    /**
     * Returns a new instance of this fragment.
     */
    public static Fragment newInstance(String s) {
        return new EvosTurrentPositionFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        ((ICMAApplication) getActivity().getApplication()).component().inject(this);

        View rootView = inflater.inflate(R.layout.fragment_evos_detailview_3, container, false);
        evosZeroStateLayout = (LinearLayout) rootView.findViewById(R.id.evos_zero_state_L3);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.evositemsRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Finds the sibling by case-insensitive simple class name and stops at the first match. If
        // there is no match, evosDetail keeps its previous value, which is null on a first view.
        List<Fragment> list = getFragmentManager().getFragments();
        for (Fragment fragment : list) {
            if (fragment.getClass().getSimpleName().equalsIgnoreCase("EvosLightCubeFragment")) {
                evosDetail = ((EvosLightCubeFragment) fragment).getEvosDetail();
                break;
            }
        }

        // A missing sibling, null positions or an empty list all show the zero state. A list of
        // three positions hides the zero state and gives the adapter three rows.
        if(evosDetail == null || evosDetail.getPositions() == null || evosDetail.getPositions().isEmpty()) {
            evosZeroStateLayout.setVisibility(View.VISIBLE);
        } else {
            evosZeroStateLayout.setVisibility(View.GONE);
            displayTurretList(evosDetail.getPositions());
        }

        evos_zero_state_Turret_TV = rootView.findViewById(R.id.evos_zero_state_Turret_TV);
        // The text is set whether or not the zero-state layout is visible. icmaUtil is non-null
        // here only because of the injection at the top of this method.
        evos_zero_state_Turret_TV.setText(icmaUtil.getStaticString("EvosInstrumentZeroStateMessage", "No data received from the instrument"));

        return rootView;
    }

    private void displayTurretList(List<EvosTurrentPositions> evosTurrentPositionsList) {
        if(evosTurrentPositionsList != null) {
            evosTurretListAdapter = new EvosTurretListAdapter(getContext(), evosTurrentPositionsList);
            mRecyclerView.setAdapter(evosTurretListAdapter);
        }
    }
}
