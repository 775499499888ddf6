/*
 * Frameless, translucent progress dialog showing a message that defaults to "Loading.." and can be
 * changed at any time through setMessage.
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

public class DLHProgressDialogFragment extends DialogFragment {

    public static final String FRAGMENT_TAG = "DLHProgressDialogFragment";
    private TextView textView;

    private String message = "Loading..";

    public static DLHProgressDialogFragment newInstance() {
        return new DLHProgressDialogFragment();
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
        // textView is null until onCreateView runs, so a message set earlier is only stored here
        // and is applied when the view is inflated.
        if(textView != null)
            textView.setText(message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here in onCreate, before the dialog is built, for the
        // translucent theme to take effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog_device_info, container, false);
        textView = ((TextView) rootView.findViewById(R.id.progressBar1TextView));
        textView.setText(message);

        return rootView;
    }
}
