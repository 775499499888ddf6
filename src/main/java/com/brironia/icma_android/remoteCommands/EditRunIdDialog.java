/*
 * Dialog fragment where the user types a run ID, with the generated ID shown as the hint. Before
 * showing it the caller sets the generated ID and an EditRunIdDialogView. onCreateDialog builds
 * the dialog and locks the activity to portrait, and a TextWatcher rechecks each edit through
 * checkPattern, which greys or highlights Save and toggles an error label. Save passes the text on
 * only when it is valid, and cancelling restores sensor orientation through onCancel.
 */
package com.brironia.icma_android.remoteCommands;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.brironia.icma_android.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditRunIdDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "EditRunIdDialog";
    private TextView cancel, save, invalid_pattern;
    private EditText runId;
    private View dialogLayout;
    private Dialog dialog;
    private String generatedRunId;
    private EditRunIdDialogView editRunIdDialogView;
    /**
     * The whole string must be letters and digits joined only by hyphens, or only by underscores,
     * never both: "run-01" and "run_01" pass, "run-_01" fails, and an empty string fails because +
     * needs at least one character.
     */
    private String validPattern = "^([0-9a-zA-Z-]+|[0-9a-zA-Z_]+)$";
    private Dialog runDialog;

    public void setGeneratedRunId(String generatedRunId) {
        this.generatedRunId = generatedRunId;
    }

    public void setEditRunIdDialogView(EditRunIdDialogView editRunIdDialogView) {
        this.editRunIdDialogView = editRunIdDialogView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The generated ID does not travel in the arguments; it survives recreation through the
        // saved state bundle, and a value set through the setter takes precedence.
        if (generatedRunId == null && savedInstanceState != null) {
            generatedRunId = savedInstanceState.getString("generatedRunId");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("generatedRunId", generatedRunId);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Undoes the portrait lock from showDialog. The cancel button reaches this too, since
        // dialog.cancel() fires the dialog's cancel listener.
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return showDialog();
    }

    private Dialog showDialog() {
        dialogLayout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_edit_run_id,null);
        runId = dialogLayout.findViewById(R.id.runId);
        cancel = dialogLayout.findViewById(R.id.alert_cancel_tv);
        save = dialogLayout.findViewById(R.id.alert_save_tv);
        cancel.setOnClickListener(this);
        save.setOnClickListener(this);
        invalid_pattern = dialogLayout.findViewById(R.id.invalid_pattern);
        dialog = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
        // Locks the host activity to portrait while the dialog is open.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogLayout.setBackgroundResource(R.drawable.rounded_edit_run_id);
        dialog.setContentView(dialogLayout);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        // generatedRunId must be non-null by now. Double quotes are removed for display, so a
        // value of "\"R42\"" shows as R42.
        runId.setHint(generatedRunId.replaceAll("\"",""));
        runId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
            checkPattern(text);
            }
        });
        return dialog;
    }

    /**
     * The length check comes first: 100 or more characters show the error but leave Save's colour
     * as it was. An empty field fails with the label hidden and Save greyed. onClick uses the
     * return value to decide whether to save.
     */
    private boolean checkPattern(String text){
        Pattern pattern = Pattern.compile(validPattern);
        Matcher matcher = pattern.matcher(text);
        if (text.length() > 99){
            invalid_pattern.setVisibility(View.VISIBLE);
            return false;
        }
        if (!matcher.find()) {
            invalid_pattern.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
            save.setTextColor(Color.parseColor("#8f8f8f"));
                return false;
        } else {
            save.setTextColor(Color.parseColor("#007aff"));
            if (!text.isEmpty()) invalid_pattern.setVisibility(View.GONE);
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.alert_cancel_tv) {
            dialog.cancel();
        } else if (id == R.id.alert_save_tv) {
            // Revalidates at tap time, because a greyed Save is still clickable.
            if (checkPattern(runId.getText().toString())) {
                dialog.dismiss();
                // A recreated dialog finds its caller as the target fragment that the caller set.
                if (editRunIdDialogView == null) {
                    editRunIdDialogView = (EditRunIdDialogView) getTargetFragment();
                }
                editRunIdDialogView.save(runId.getText().toString());
            }
        }
    }
}
