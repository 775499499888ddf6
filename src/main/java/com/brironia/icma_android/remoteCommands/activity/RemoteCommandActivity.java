/*
 * Hosts the remote-command screen: onCreate reads the instrument id, instrument type, block id and
 * command from the launching intent, copies them into a Bundle under the same keys, and gives that
 * Bundle as arguments to the fragment chosen by the command. The action bar is replaced with a
 * custom, centred, single-line TextView on the remote_actionbar background, here with an empty
 * title. The DataManagerFilesView callbacks have empty bodies, so any files, connect or search
 * response delivered to this activity is dropped.
 */
package com.brironia.icma_android.remoteCommands.activity;

import android.app.ActionBar;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.brironia.icma_android.R;
import com.brironia.icma_android.model.DataManagerFiles;
import com.brironia.icma_android.model.DataManagerFolders;
import com.brironia.icma_android.remoteCommands.DataManagerFilesView;
import com.brironia.icma_android.remoteCommands.DataManagerFoldersFragment;
import com.brironia.icma_android.remoteCommands.StopRemoteCommandFragment;
import com.brironia.icma_android.util.ICMAHelperImpl;

import java.util.List;

/**
 * This is an activity which will show the data manager fragment for remote commands.
 */
public class RemoteCommandActivity extends FragmentActivity implements DataManagerFilesView {

    //region Ovverides

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Activity principal lifecycle method, where is inflated from the layout the fragment
     *
     * @param savedInstanceState : savedInstanceState
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String instrumentID = getIntent().getStringExtra("instrumentId");
        String instrumentType = getIntent().getStringExtra("instrumentType");
        // The block id is read as an int and falls back to 1 when the intent carries no int under
        // this key.
        int blockId = getIntent().getIntExtra("blockId", 1);
        String commandType = getIntent().getStringExtra("command");
        // The layout must be set before the fragment transaction below, because
        // remote_command_container is defined in it.
        setContentView(R.layout.activity_remote_commands);
        // An empty title leaves only the background and back icon visible in the bar.
        showCustomizedActionBar("");
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The keys match the intent extras, so a fragment reads the same names the caller used.
        Bundle bundle = new Bundle();
        bundle.putString("instrumentId", instrumentID);
        bundle.putString("instrumentType", instrumentType);
        bundle.putInt("blockId", blockId);
        bundle.putString("command", commandType);

        // The command extra picks the fragment, ignoring case. Only START_RUN and STOP_RUN add
        // one; any other value leaves remote_command_container empty. A recreated activity gets
        // its fragment back from the saved state.
        if (savedInstanceState == null && commandType.equalsIgnoreCase("START_RUN")) {
            DataManagerFoldersFragment dataManagerFoldersFragment = new DataManagerFoldersFragment();
            dataManagerFoldersFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.remote_command_container, dataManagerFoldersFragment).commit();
        } else if (savedInstanceState == null && commandType.equalsIgnoreCase("STOP_RUN")) {
            StopRemoteCommandFragment stopRemoteCommandFragment = new StopRemoteCommandFragment();
            stopRemoteCommandFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.remote_command_container, stopRemoteCommandFragment).commit();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    //endregion

    /**
     * @param title: action bar title
     */
    private void showCustomizedActionBar(String title) {
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        TextView textView = new TextView(getApplicationContext());
        textView.setLayoutParams(layoutParams);
        textView.setText(title);
        // getDimensionPixelSize gives pixels and setTextSize(float) takes sp, so dividing by
        // density converts back; for example, 36 px at density 2.0 gives 18.
        textView.setTextSize(getResources().getDimensionPixelSize(R.dimen.large_textsize) / getResources().getDisplayMetrics().density);
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setMaxLines(1);
        textView.setGravity(Gravity.CENTER);
        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(textView);
        actionBar.setBackgroundDrawable(ICMAHelperImpl.getDrawable(R.drawable.remote_actionbar, this));
        // The default title is turned off so the custom view is the only title shown.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // With the home button enabled, this back drawable is the tappable home icon.
        actionBar.setIcon(R.drawable.back);
        actionBar.show();
    }

    /**
     * These three callbacks do nothing in this activity.
     */
    @Override
    public void onDataManagerFilesResponse(DataManagerFiles dataManagerFilesResponse, int folderPosition) {

    }

    @Override
    public void onDataConnectResponse(List<DataManagerFolders> dataManagerFolders) {

    }

    @Override
    public void onDataManagerSearchedFilesResponse(List<DataManagerFolders> searchedDataManagerFolders) {

    }

    /**
     * Returns the activity itself, typed as Object.
     */
    public Object getActivity() {
        return this;
    }
}
