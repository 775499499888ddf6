/*
 * Provides a frameless, translucent dialog that only inflates the progress layout, setting no text
 * in code; callers create it through newInstance.
 */
package com.brironia.icma_android.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brironia.icma_android.R;

/**
 * Progress dialog fragment
 *
 */

public class ProgressDialogFragment extends DialogFragment {

  public final static String FRAGMENT_TAG = "ProgressDialogFragment";

  public static ProgressDialogFragment newInstance() {
    return new ProgressDialogFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Setting the style here, before the dialog exists, removes the frame and makes the background
    // see-through.
    setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent);
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_dialog_progress, container, false);
    return view;
  }
}
