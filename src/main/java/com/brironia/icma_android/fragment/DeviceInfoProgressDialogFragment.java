/*
 * Frameless, translucent progress dialog whose label is the "ChroPlotLoader" message from the
 * ConfigurableStrings singleton, read each time the view is created. It shows a built-in English
 * text when that singleton or its message map is missing.
 */
package com.brironia.icma_android.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brironia.icma_android.R;
import com.brironia.icma_android.model.ConfigurableStrings;

public class DeviceInfoProgressDialogFragment extends DialogFragment {
    public static final String FRAGMENT_TAG = "DeviceInfoProgressDialogFragment";

    // Getting configurable strings from ConfigurableStrings class
    private ConfigurableStrings configurableStrings;

    public static DeviceInfoProgressDialogFragment newInstance() {

        return new DeviceInfoProgressDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so that the theme applies when the dialog is built.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog_device_info, container, false);

        configurableStrings = ConfigurableStrings.getInstance();
        TextView textView = (TextView) rootView.findViewById(R.id.progressBar1TextView);

        // If the map exists but has no "ChroPlotLoader" entry, get returns null and the label is
        // left empty instead of falling back to the built-in text.
        if (configurableStrings != null && configurableStrings.getStaticMessages() != null) {
            textView.setText(configurableStrings.getStaticMessages().get("ChroPlotLoader"));
        }
        else {
            textView.setText("Getting information from your Instrument.");
        }
        return rootView;
    }
}
