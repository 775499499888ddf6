/*
 * Shows a dialog anchored to the bottom of the screen. It lists remote command actions for a run
 * and shows labels for the run ID, method name and instrument name, plus an optional run-method
 * section. Callers create it with newInstance, then set the label values, the actions list and a
 * RemoteCommandsDialogView callback through the setters before the dialog is built, because
 * showDialog reads those fields once in onCreateDialog. A tap on a list row is passed to the
 * callback, and the cancel label dismisses the dialog.
 */
package com.brironia.icma_android.remoteCommands;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.brironia.icma_android.R;
import com.brironia.icma_android.remoteCommands.adapter.RemoteComandActionsAdapter;

import java.util.List;

public class RemoteCommandsDialogFragment extends DialogFragment implements View.OnClickListener{


    /** The dialog. */
    private Dialog dialog;

    /** The dialog layout. */
    private View dialogLayout;



    /** The remote commands dialog view. */
    private RemoteCommandsDialogView remoteCommandsDialogView;

    /** The run id */
    private TextView runID , runMethodNameTV , runInstrumentNameTV;

    /**Run ID Value*/
    private String runIDValue;

    /**Method Name value*/
    private String runMethodNameValue;

    /**Instrument Name value*/
    private String runInstrumentNameValue;

    /**Open method value*/
    private String openMethodInfoValue;

    /**Start run dialog value*/
    private String startRunDialog;

    /**Open method info text view*/
    private TextView openMethodInfoTV;

    /**
     * Section that is made visible only when the startRunDialog argument is "true". Otherwise it
     * keeps the visibility set in the layout.
     */
    private LinearLayout runMethodLayout;

    /**cancel textview**/
    private TextView cancel_TV;


    private Dialog runDialog ;
//Actions list

    private List<String> actionsList;


    /** Tag. */
    public static final String TAG = "RemoteCommandsDialogFragment";



    public String getRunIDValue() {
        return runIDValue;
    }

    /**
     * Stores the value only. After the dialog exists, the label changes only through setRunId.
     */
    public void setRunIDValue(String runIDValue) {
        this.runIDValue = runIDValue;
    }

    public String getRunMethodNameValue() {
        return runMethodNameValue;
    }

    /**
     * Read once in showDialog and shown after the prefix "Method:". A null value is shown as
     * "Method:null" by string concatenation.
     */
    public void setRunMethodNameValue(String runMethodNameValue) {
        this.runMethodNameValue = runMethodNameValue;
    }

    public String getRunInstrumentNameValue() {
        return runInstrumentNameValue;
    }

    /**
     * Read once in showDialog and shown after the prefix "Instrument:". A null value is shown as
     * "Instrument:null".
     */
    public void setRunInstrumentNameValue(String runInstrumentNameValue) {
        this.runInstrumentNameValue = runInstrumentNameValue;
    }

    public String getOpenMethodInfoValue() {
        return openMethodInfoValue;
    }

    /**
     * Shown as-is in the open-method info label. Setting it after the dialog is built does not
     * change what is on screen.
     */
    public void setOpenMethodInfoValue(String openMethodInfoValue) {
        this.openMethodInfoValue = openMethodInfoValue;
    }

    /**
     * On create view.
     *
     * @param inflater the inflater
     * @param container the container
     * @param savedInstanceState the saved instance state
     * @return the view
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    /**
     * New instance.
     *
     * @return the remote commands dialog fragment
     */
    public static RemoteCommandsDialogFragment newInstance() {
        // No arguments bundle is attached here. On this instance startRunDialog stays null unless
        // the caller sets arguments, so the run-method section keeps its layout visibility.
        RemoteCommandsDialogFragment remoteCommandsCancelRunDialogFragment = new RemoteCommandsDialogFragment();
        return remoteCommandsCancelRunDialogFragment;
    }



    /**Set the remote commands dialog view*/
    public void setRemoteCommandsDialogView(RemoteCommandsDialogView remoteCommandsDialogView){
        // Must be set before any list row is tapped, because the item click listener calls this
        // callback directly.
        this.remoteCommandsDialogView = remoteCommandsDialogView;
    }

    /**Set the Actions List*/
    public void setActionsList(List<String> actionsList){
        // Handed to the list adapter when the dialog is built. The rows shown come from this list.
        this.actionsList = actionsList;
    }


    /**
     * On configuration changed.
     *
     * @param newConfig    the new config
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * On create.
     *
     * @param savedInstanceState
     *            the saved instance state
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    /**
     * On create dialog.
     *
     * @param savedInstanceState
     *            the saved instance state
     * @return the dialog
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // showing the dialog here
        return showDialog();
    }

    /**
     * Show dialog.
     *
     * @return the dialog
     */
    private Dialog showDialog() {
        // Inflated with no parent because the view goes into a plain Dialog, not the fragment's
        // container. Every later findViewById in this class searches this layout.
        dialogLayout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_remote_commands, null);
        // The dialog is built by hand with the platform's minimum-width dialog theme and returned
        // from onCreateDialog in place of the default one.
        dialog = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Dialog_MinWidth);

        // The title feature must be requested before setContentView, because the platform rejects
        // feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogLayout.setBackgroundResource(R.drawable.rounded_transparant);

        runMethodLayout = dialogLayout.findViewById(R.id.run_method_ll);
        dialog.setContentView(dialogLayout);
        // Arguments are optional. Without them startRunDialog keeps its current value, which is
        // null on a fresh instance.
        if(getArguments() != null){
            startRunDialog = getArguments().getString("startRunDialog");
        }
        // Matching ignores case, so "true" or "TRUE" shows the section, while "false", "yes" or a
        // missing value leave it as the layout defines it.
        if(startRunDialog != null && startRunDialog.equalsIgnoreCase("true")){
            runMethodLayout.setVisibility(View.VISIBLE);
        }
        dialog.setCancelable(true);
        // Back presses and taps outside also close the dialog, not only the cancel label.
        dialog.setCanceledOnTouchOutside(true);
        openMethodInfoTV = dialogLayout.findViewById(R.id.openMethod_info_TV);
        openMethodInfoTV.setText(openMethodInfoValue);

        runMethodNameTV =  dialogLayout.findViewById(R.id.run_methodname_tv);
        runMethodNameTV.setText("Method:" + runMethodNameValue);

        runInstrumentNameTV = dialogLayout.findViewById(R.id.run_instrumentname_tv);
        runInstrumentNameTV.setText("Instrument:" + runInstrumentNameValue);

        runID = dialogLayout.findViewById(R.id.run_id_tv);
        // Goes through setRunId so the label is filled the same way here as when callers update
        // the run ID later.
        setRunId(runIDValue);

        cancel_TV = dialogLayout.findViewById(R.id.cancel_TV);
        cancel_TV.setOnClickListener(this);

        // The window background is set to the layout's rounded drawable, and BOTTOM gravity
        // anchors the dialog to the screen's lower edge. setAttributes is what applies the changed
        // gravity.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        window.setBackgroundDrawableResource(R.drawable.rounded_transparant);
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        // Runs after the layout is inflated and attached, because it looks up the list inside
        // dialogLayout.
        prepareListView();


        return dialog;
    }



    /**
     * This method used to select remote command
     */
    private void prepareListView(){
        ListView remoteCommandsList = dialogLayout.findViewById(R.id.remote_command_actions);
        RemoteComandActionsAdapter
                remoteComandActionsAdapter=new RemoteComandActionsAdapter(getContext(),actionsList);

        remoteCommandsList.setAdapter(remoteComandActionsAdapter);

        // Reports the clicked row's own view id (not the ListView's id), its position and the
        // adapter item as text. For example, tapping the third row reports position 2.
        remoteCommandsList.setOnItemClickListener((parent, view, position, id) -> {
            int remoteCommandViewId = view.getId();
            remoteCommandsDialogView.selectedAction(remoteCommandViewId,position,parent.getAdapter()
                    .getItem(position).toString());
        });
    }

    @Override
    public void onClick(View view){
        // Only the cancel label is registered with this listener, so any other id does nothing.
        switch (view.getId()){
            case R.id.cancel_TV:
                dialog.dismiss();
                break;

        }
    }

    /**
     * Works only after showDialog has run, because runID is assigned there.
     */
    public void setRunId(String runId){
        runID.setText(runId);
    }
}
