package com.brironia.icma_android.util;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brironia.icma_android.R;

/**
 * Dialog fragment that shows a progress message.
 */
public class ICMALoaderDialog extends DialogFragment {

    /**
     * Kept so dismissAllowingStateLoss can close the dialog directly.
     */
    private Dialog progressDialog;

    private String message;

    /**
     * set the message to be displayed
     *
     * @param message
     */
    public void setMessage(String message) {
        // Must be set before onCreateDialog; later calls do not update a dialog already showing.
        this.message = message;
    }

    /**
     * Method used to create the dialog message by taking the customized UI from the layout xmls
     * @param savedInstanceState
     * @return the created progress dialog
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        progressDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.fragment_dialog_progress);
        TextView progressBarTv = progressDialog.findViewById(R.id.progressBar1TextView);
        progressBarTv.setText(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Kept for the transaction overload; the base show commits normally.
        return super.show(transaction, tag);

    }

    @Override
    public void show(FragmentManager fm, String tag) {
        try {
            // Commits allowing state loss so showing after onSaveInstanceState does not throw. Any
            // IllegalStateException is logged and the dialog is not shown.
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Log.d("ICMALoaderDialog", "Exception", e);
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        // progressDialog is only assigned in onCreateDialog, so it may still be null here.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
