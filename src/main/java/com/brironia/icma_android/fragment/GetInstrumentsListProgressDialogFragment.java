/*
 * Frameless, translucent progress dialog that only inflates a fixed layout; unlike the other
 * progress dialogs it holds no state and sets no text.
 */
package com.brironia.icma_android.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.brironia.icma_android.R;

public class GetInstrumentsListProgressDialogFragment extends DialogFragment {
    public static final String FRAGMENT_TAG = "GetInstrumentsListProgressDialogFragment";

    public static GetInstrumentsListProgressDialogFragment newInstance() {

        return new GetInstrumentsListProgressDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built, or the translucent theme
        // would not apply.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog_progress_get_instrument_list, container, false);

        return rootView;
    }
}
