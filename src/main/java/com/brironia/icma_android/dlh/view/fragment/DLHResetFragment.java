/*
 * Shows the completion screen after a hub factory reset. Three texts come from the static DLH
 * strings with English fallbacks. The top message is formatted with the hub name taken from the
 * "selected_dlh_name" argument, and Done finishes the hosting activity.
 */
package com.brironia.icma_android.dlh.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brironia.icma_android.R;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.dlh.view.view.DLHResetView;

import javax.inject.Inject;

public class DLHResetFragment extends Fragment implements View.OnClickListener, DLHResetView {
    public static final String TAG = "DLHResetFragment";

    @Inject
    ICMAUtil icmaUtil;
    private Button done_button;
    private TextView setUp_complete_TV, complete_top_TV, complete_down_TV;
    private ImageView dlh_status_step1, dlh_status_step2, dlh_status_step3;
    private String dlhName;


    public DLHResetFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ((ICMAApplication) getActivity().getApplication()).component().inject(this);
        View view = inflater.inflate(R.layout.fragment_dlh_reset, container, false);
        dlh_status_step1 = view.findViewById(R.id.dlh_status_step1);
        dlh_status_step2 = view.findViewById(R.id.dlh_status_step2);
        dlh_status_step3 = view.findViewById(R.id.dlh_status_step3);
        setUp_complete_TV = view.findViewById(R.id.setUp_complete_TV);
        complete_top_TV = view.findViewById(R.id.complete_top_TV);
        complete_down_TV = view.findViewById(R.id.complete_down_TV);
        // With no arguments, dlhName stays null, and %s then renders as the text "null".
        if (getArguments() != null) {
            dlhName = getArguments().getString("selected_dlh_name");
        }
        // Must run after both the injection and the text view lookups above, because it uses
        // icmaUtil and all three views.
        setContent();
        done_button = view.findViewById(R.id.done_button);
        done_button.setOnClickListener((View.OnClickListener) this);
        // Hides the action bar's home icon while this screen is shown.
        getActivity().getActionBar().setDisplayShowHomeEnabled(false);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.done_button:
                // Finishes the whole hosting activity, not just this fragment, so the user leaves
                // the hub flow.
                getActivity().finish();

                break;

            default:
                break;
        }
    }

    @Override
    public void setContent() {
        setUp_complete_TV.setText(icmaUtil.getDLHStaticString("factoryResetSuccessTitle", "Your DeviceLink Hub was reset successfully"));

        String resetMessage = icmaUtil.getDLHStaticString("factoryResetSuccessMessage1", "Your DeviceLink Hub %s and the connected Instrument were removed from your account");
        // A null lookup leaves the top text as the layout's default. A string without %s just
        // ignores the name, because String.format drops extra arguments.
        if (resetMessage != null) {
            complete_top_TV.setText(String.format(resetMessage, dlhName));
        }

        complete_down_TV.setText(icmaUtil.getDLHStaticString("factoryResetSuccessMessage2", "You can configure this DeviceLink Hub with other instrument and other Thermo Fisher Cloud account"));
    }
}
