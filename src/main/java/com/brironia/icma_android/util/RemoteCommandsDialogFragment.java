/*
 * Dialog fragment that hides the hosting activity's framework action bar and inflates its own
 * content from a layout.
 */
package com.brironia.icma_android.util;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.brironia.icma_android.R;

public class RemoteCommandsDialogFragment extends DialogFragment {
    public static final String TAG = "RemoteCommandsDialogFragment";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getActivity().getActionBar().hide();
        // Passing false leaves the view unattached, because the dialog fragment places it in its
        // dialog window itself.
        return inflater.inflate(R.layout.dialog_actions_open_method, container, false /*attach*/);
    }
}
