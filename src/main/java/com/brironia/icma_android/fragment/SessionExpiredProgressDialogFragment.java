/*
 * Shows a frameless, translucent dialog that tells the user the session has ended. It uses the
 * SessionExpired message from ConfigurableStrings when that instance exists. The strings are read
 * in onCreateView, so each new view uses whatever instance is current at that moment.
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

public class SessionExpiredProgressDialogFragment extends DialogFragment {

  public final static String FRAGMENT_TAG = "SessionExpiredProgressDialogFragment";
  private ConfigurableStrings configurableStrings;

  public static SessionExpiredProgressDialogFragment newInstance() {
    return new SessionExpiredProgressDialogFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_dialog_device_info, container, false);
    configurableStrings = ConfigurableStrings.getInstance();
    TextView textView = (TextView) view.findViewById(R.id.progressBar1TextView);
    // A null instance selects the fixed English sentence; otherwise the SessionExpired entry of
    // the static messages is shown.
    textView.setText(configurableStrings == null ? "Your session expired. Please login again" : configurableStrings.getStaticMessages().get("SessionExpired"));
    return view;
  }
}
