/*
 * Shows the confirmation screen after a DLH setup succeeds. It inflates the completion layout and
 * fills the title, the two messages and the button text from DLH config strings, each with English
 * default text. Tapping Done closes the host activity. The fragment must be injected through the
 * application component before setTextFromConfig runs, because that method reads from icmaUtil.
 */
package com.brironia.icma_android.dlh.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brironia.icma_android.R;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.application.ICMAUtil;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * {@link Fragment} subclass displayed to the user on successful DLH set up
 */
public class DlhSetUpCompleteFragment extends Fragment implements View.OnClickListener{
    public static final String TAG = "DlhSetUpCompleteFragment";
    private Button button;
    private String principalId;
    private String UDID;
    /**
     * Set by the application component at the start of onCreateView and null until then.
     */
    @Inject
    ICMAUtil icmaUtil;
    private TextView setupCompleteTitleTV;
    private TextView setUpMessageTV1;
    private TextView setUpMessageTV2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ((ICMAApplication) getActivity().getApplication()).component().inject(this);

        super.onCreate(savedInstanceState);
        View dlh_setup_complete_layout = inflater.inflate(R.layout.fragment_dlh_setup_complete, container, false);
        button = (Button) dlh_setup_complete_layout.findViewById(R.id.done_button);
        button.setOnClickListener(this);
        setupCompleteTitleTV = (TextView) dlh_setup_complete_layout.findViewById(R.id.setUp_complete_TV);
        setUpMessageTV1 = (TextView) dlh_setup_complete_layout.findViewById(R.id.complete_top_TV);
        setUpMessageTV2 = (TextView) dlh_setup_complete_layout.findViewById(R.id.complete_down_TV);
        // Both ids come from the "icmaSharedPreferences" file opened in private mode (0). Either
        // is null when its key was never written.
        principalId = getActivity().getSharedPreferences("icmaSharedPreferences", 0).getString("principalId", null);
        UDID = getActivity().getSharedPreferences("icmaSharedPreferences", 0).getString("deviceId", null);
        // Hides the home icon in the activity's framework action bar, so this last screen shows no
        // up-navigation icon.
        getActivity().getActionBar().setDisplayShowHomeEnabled(false);
        // Runs only after all four views are found, because it writes into each of them.
        setTextFromConfig();

        Map<String,String> params = new HashMap<>();
        params.put("principalId", principalId);
        params.put("UDID",UDID);

        return dlh_setup_complete_layout;
    }

    /**
     * Each getDLHStaticString call passes a config key and the English text used as its default.
     * For example, "setupConfirmationTitle" falls back to "Setup Completed".
     */
    private void setTextFromConfig() {
        setupCompleteTitleTV.setText(icmaUtil.getDLHStaticString("setupConfirmationTitle", "Setup Completed"));
        setUpMessageTV1.setText(icmaUtil.getDLHStaticString("setupConfirmationFirstMessage", "Your DeviceLink Hub is trying to connect to Thermo Fisher Cloud"));
        setUpMessageTV2.setText(icmaUtil.getDLHStaticString("setupConfirmationSecondMessage", "The Connected device will appear in your instrument list. You will be notified if an error occurs"));
        button.setText(icmaUtil.getDLHStaticString("setupConfirmationDoneButton", "Done"));
    }

    @Override
    public void onClick(View v) {
        // Only the Done button is handled. finish() ends the whole host activity rather than
        // popping this fragment off the back stack.
        switch (v.getId())
        {
            case R.id.done_button:
                getActivity().finish();
                break;
        }
    }
}
