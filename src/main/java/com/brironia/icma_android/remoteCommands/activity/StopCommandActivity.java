/*
 * Hosts the stop-run screen: onCreate copies the instrument id, block id and command from the
 * launching intent into a Bundle and always adds a StopRemoteCommandFragment with those arguments
 * to stop_remote_command_container. The instrument type is not forwarded. The action bar gets the
 * same custom centred title view as the remote command screen, titled "Stop Run".
 */
package com.brironia.icma_android.remoteCommands.activity;

import android.app.ActionBar;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.brironia.icma_android.R;
import com.brironia.icma_android.remoteCommands.StopRemoteCommandFragment;
import com.brironia.icma_android.util.ICMAHelperImpl;

/**
 * This is an activity which will show the stop remote command fragment.
 */
public class StopCommandActivity extends FragmentActivity {

    //region Overridden methods

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Activity principal lifecycle method, where is inflated from the layout the fragment
     *
     * @param savedInstanceState: savedInstanceState
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String instrumentID = getIntent().getStringExtra("instrumentId");
        // The block id is read as a String, so an extra stored under this key as an int comes back
        // null here.
        String blockId = getIntent().getStringExtra("blockId");
        String commandType = getIntent().getStringExtra("command");
        setContentView(R.layout.activity_stop_remote_commands);
        showCustomizedActionBar("Stop Run");
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Bundle bundle = new Bundle();
        bundle.putString("instrumentId", instrumentID);
        bundle.putString("blockId", blockId);
        bundle.putString("command", commandType);

        // A fragment is built on every create, but it is only added on a first launch; after
        // recreation the fragment manager restores the earlier one and this instance is discarded.
        StopRemoteCommandFragment stopRemoteCommandFragment = new StopRemoteCommandFragment();
        stopRemoteCommandFragment.setArguments(bundle);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.stop_remote_command_container, stopRemoteCommandFragment).commit();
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
     * @param title : action bar title
     */
    private void showCustomizedActionBar(String title) {
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        TextView textView = new TextView(getApplicationContext());
        textView.setLayoutParams(layoutParams);
        textView.setText(title);
        // Converts the pixel dimension to sp by dividing by density, for example 36 px at density
        // 2.0 becomes 18.
        textView.setTextSize(getResources().getDimensionPixelSize(R.dimen.large_textsize) / getResources().getDisplayMetrics().density);
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setMaxLines(1);
        textView.setGravity(Gravity.CENTER);
        ActionBar actionBar = getActionBar();
        actionBar.setCustomView(textView);
        actionBar.setBackgroundDrawable(ICMAHelperImpl.getDrawable(R.drawable.remote_actionbar, this));
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.back);
        actionBar.show();
    }


    /**
     * Menu and home-icon selections go entirely to the framework default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the activity itself, typed as Object.
     */
    public Object getActivity() {
        return this;
    }
}
