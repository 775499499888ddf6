/*
 * Shows an update prompt with the action bar's home button, title and custom view turned off and
 * the first two items of menu_main hidden. Tapping the update button reads the saved region code
 * and opens a store link built from ConfigurableStrings messages. Those messages are fetched at
 * tap time rather than when the view is created.
 */
package com.brironia.icma_android.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brironia.icma_android.R;
import com.brironia.icma_android.model.ConfigurableStrings;

/**
 * Fragment asking the user to update the app.
 */
public class ForceUpdateFragment extends Fragment {
    private TextView update_buttonText;
    private static ConfigurableStrings configurableStrings;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * This method will be used to create and inflate the menu to be used
     * in this fragment.
     *
     * @param menu     : menu into which the layout needs to be inflated
     * @param inflater : inflater to be used to inflate the menu
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_main, menu);
        // Which actions these first two items are is set by the menu_main resource; the fragment
        // only hides them by position.
        if (menu.getItem(0) != null)
            menu.getItem(0).setVisible(false);
        if (menu.getItem(1) != null)
            menu.getItem(1).setVisible(false);

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.force_update, container, false);
        // Without this call the fragment's onCreateOptionsMenu is not invoked, so the menu items
        // would stay visible.
        setHasOptionsMenu(true); //Notifying that option menus should be handled by fragment class.
        update_buttonText = view.findViewById(R.id.update_app_button);
        if (getActivity() != null && getActivity().getActionBar() != null) {
            getActivity().getActionBar().setHomeButtonEnabled(false);
            getActivity().getActionBar().setDisplayShowTitleEnabled(false);
            getActivity().getActionBar().setDisplayShowCustomEnabled(false);
        }

        update_buttonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                /*Creating instance for configurable Strings*/
                configurableStrings = ConfigurableStrings.getInstance();

                // Mode 0 is MODE_PRIVATE, and REGION_CODE falls back to null when it was never
                // saved.
                SharedPreferences sharedPrefs = getActivity().getSharedPreferences("icmaSharedPreferences", 0);
                String RegionCode = sharedPrefs.getString("REGION_CODE", null);

                // equalsIgnoreCase returns false for a null argument, so a missing region code
                // goes to the else branch just like any non-US code.
                if (getActivity().getResources().getString(R.string.US).equalsIgnoreCase(RegionCode)) {
                    try {
                        // The link is the ICMAPlayStoreIntent prefix plus the app package. If no
                        // installed activity handles it, startActivity throws
                        // ActivityNotFoundException and the ICMAPlayStoreUrl prefix with the same
                        // package is tried instead.
                        getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(configurableStrings.getStaticMessages().get("ICMAPlayStoreIntent") + "com.brironia.icma_android")));
                    } catch (ActivityNotFoundException anfe) {
                        getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(configurableStrings.getStaticMessages().get("ICMAPlayStoreUrl") + "com.brironia.icma_android")));
                    }

                } else {
                    // Other regions open the ChinaAndroidBuildUrl message as is, with no package
                    // appended and no fallback.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(configurableStrings.getStaticMessages().get("ChinaAndroidBuildUrl")));
                    getActivity().startActivity(intent);
                }

            }
        });
        return view;
    }

}
