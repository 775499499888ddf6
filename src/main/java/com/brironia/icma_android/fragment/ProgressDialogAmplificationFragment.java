/*
 * Shows a frameless, translucent dialog whose text comes from the shared ConfigurableStrings
 * messages. onCreate sets the style and fetches the strings instance, and onCreateView inflates
 * the layout and fills its text view from that instance.
 */
package com.brironia.icma_android.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brironia.icma_android.R;
import com.brironia.icma_android.model.ConfigurableStrings;

public class ProgressDialogAmplificationFragment extends DialogFragment {

  public final static String FRAGMENT_TAG = "ProgressDialogAmplificationFragment";
  private ConfigurableStrings configurableStrings;

  public static ProgressDialogAmplificationFragment newInstance() {
    return new ProgressDialogAmplificationFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The style has to be set here, before the dialog is built, for it to take effect.
    setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    configurableStrings = ConfigurableStrings.getInstance();
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_dialog_amp_plot, container, false);
    TextView textView = (TextView) view.findViewById(R.id.progressBar1TextView);
    // Falls back to the fixed sentence when either the strings instance or its message map is
    // null; otherwise the ChroPlotLoader entry is shown.
    textView.setText((configurableStrings != null && configurableStrings.getStaticMessages() != null) ? configurableStrings.getStaticMessages().get("ChroPlotLoader") :"Getting information from your instrument");
    return view;
  }
}
