/*
 * Builds the app's slide-out menu as an expandable list and handles clicks on it. onCreate turns
 * the configured menu items, plus region rows chosen from the stored region code, into group rows,
 * and gives the language row the enabled language labels as children; onActivityCreated then
 * attaches the adapter and the click listeners. Group clicks map a row's title to its configured
 * identifier and open the matching screen, toggle the host's menu, or start logout. Logout passes
 * this fragment as the MenuView callback to unSubscribePushSupport. onPushResponse, the matching
 * callback, revokes tokens, clears stored login data and opens the gateway's logout page. The
 * browser's return lands in onActivityResult, which restarts at login.
 */
package com.brironia.icma_android.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.brironia.icma_android.R;
import com.brironia.icma_android.activity.AboutActivity;
import com.brironia.icma_android.activity.FeedbackActivity;
import com.brironia.icma_android.activity.PreviewActivity;
import com.brironia.icma_android.adaptor.ExpandableSlidingMenuAdapter;
import com.brironia.icma_android.analytics.PostCustomEvent;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.application.ICMAView;
import com.brironia.icma_android.dlh.view.activity.DlhMainActivity;
import com.brironia.icma_android.instruments.activity.MainActivity;
import com.brironia.icma_android.login.activity.LoginActivity;
import com.brironia.icma_android.model.ConfigurationInfo;
import com.brironia.icma_android.model.MenuItem;
import com.brironia.icma_android.model.SlidingMenuItem;
import com.brironia.icma_android.network.MAGApi;
import com.brironia.icma_android.scheduleinstrument.activity.ScheduleInstrumentActivity;
import com.brironia.icma_android.splash.SplashActivity;
import com.brironia.icma_android.view.MenuView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;

public class MenuFragment extends Fragment implements MenuView, ICMAView {

    /**
     * Preferences key for the gateway URL that onPushResponse trims to build the logout address.
     */
    public static final String GATEWAY_URL = "gatewayUrl";
    private ExpandableListView listView;

    @Inject
    MAGApi magApi;

    @Inject
    ICMAUtil icmaUtil;

    private SharedPreferences sharedPreferences;
    /**
     * Set to this fragment in onCreate and passed to MAGApi calls as the MenuView that receives
     * their callbacks.
     */
    private MenuView menuView;
    /**
     * Replaced in onCreate by the stored label set, which is null when the key was never saved;
     * only its ENGLISH and SPANISH entries are checked.
     */
    public Set localizationChildItemLabels = new HashSet();
    /**
     * Group row titles in display order: configured display names first, then any region rows.
     */
    private ArrayList<String> menuList = new ArrayList<String>();
    /**
     * Children shown under the Change Language row; it stays empty when no language labels were
     * stored.
     */
    private ArrayList<String> localizationChildMenuList = new ArrayList<String>();
    /**
     * One entry per menuList title, built in the same order.
     */
    private ArrayList<SlidingMenuItem> listMenuItems;
    private ConfigurationInfo configInfo;
    private static final String TAG = "MenuFragment";
    /**
     * Request code for the browser logout page; onActivityResult acts only on this code.
     */
    private static int BROWSER_REQUEST = 1;

    private Dialog progressDialog;

    private View rootView;

    private Dialog errorDialog;
    /**
     * Configured menu items that getIdentifierFrom searches; they stay null when the config has
     * none.
     */
    private List<MenuItem> menuItems;

    public static Fragment newInstance() {
        return new MenuFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((ICMAApplication) getActivity().getApplication()).component().inject(this);
        // Injection is requested on the line above before anything else, because icmaUtil is read
        // a few lines down.
        super.onCreate(savedInstanceState);
        this.menuView = this;
        sharedPreferences = getActivity().getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);
        configInfo = icmaUtil.getConfigInfo();
        localizationChildItemLabels = sharedPreferences.getStringSet("localizationChildItemLabels", null);

        // With no config, or with an empty item list, the menu gets no rows and menuItems stays
        // null.
        if(configInfo!=null && configInfo.getMenuItems()!=null && !configInfo.getMenuItems().isEmpty()) {
            menuItems = configInfo.getMenuItems();
            for(MenuItem item : menuItems) {
                menuList.add(item.getDisplayName());
            }
            // China is added when the stored region code equals the CN resource string, ignoring
            // case.
            if(getString(R.string.CN).equalsIgnoreCase(sharedPreferences.getString("REGION_CODE", null))) {
                menuList.add("China");
            }
            // US is added when no region code is stored or when it equals the US resource string;
            // for example, a first run with nothing saved gets the US row.
            if(sharedPreferences.getString("REGION_CODE", null) == null || getString(R.string.US).equalsIgnoreCase(sharedPreferences.getString("REGION_CODE", null))) {
                menuList.add("US");
            }
        }

        // Missing labels leave the language child list empty, so the Change Language row expands
        // to nothing.
        if(localizationChildItemLabels !=null){
            if(localizationChildItemLabels.contains("ENGLISH"))
                localizationChildMenuList.add(getContext().getResources().getString(R.string.English));
            if(localizationChildItemLabels.contains("SPANISH"))
                localizationChildMenuList.add(getContext().getResources().getString(R.string.Spanish));
        }

        ToggleButton toggle = new ToggleButton(getContext());

        listMenuItems = new ArrayList<SlidingMenuItem>();
        for (String nameItem : menuList) {
            ArrayList<String> list = new ArrayList<String>();
            // Each row gets its own toggle and location icon, both hidden at first.
            ToggleButton button = new ToggleButton(getContext());
            button.setVisibility(View.GONE);
            ImageView imageView = new ImageView(getContext());
            imageView.setBackgroundResource(R.drawable.location);
            imageView.setVisibility(View.GONE);
            // Demo status comes from the row's identifier, not its title; a title with no
            // configured item maps to an empty identifier and keeps the toggle hidden.
            if("demo".equalsIgnoreCase(getIdentifierFrom(nameItem))) {
                button.setVisibility(View.VISIBLE);
            }
            // Only the row whose title exactly equals the localized Change Language text, compared
            // case-sensitively, gets the language children; every other row keeps an empty list.
            if(nameItem.equals(getContext().getResources().getString(R.string.Change_Language_text))) list = localizationChildMenuList;
            // Only the region rows show the location icon.
            if(nameItem.equalsIgnoreCase("US") || nameItem.equalsIgnoreCase("China")) {
                imageView.setVisibility(View.VISIBLE);
            }
            listMenuItems.add(new SlidingMenuItem(nameItem, button, list, imageView));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_menu, container, false);
        listView = (ExpandableListView) rootView.findViewById(R.id.list);

        if (savedInstanceState == null) {
            // Only on first creation is the first row checked and selected; a recreated fragment
            // skips this.
            listView.setItemChecked(0, true);
            listView.setSelection(0);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Attached here, after onCreateView has created listView and onCreate has built
        // listMenuItems.
        setListViewAdapter();
    }

    private void setListViewAdapter() {
        // Setting the sliding menu adapter to the list
        ExpandableSlidingMenuAdapter expandableListMenuAdapter = new ExpandableSlidingMenuAdapter(getActivity(), listMenuItems);
        listView.setAdapter(expandableListMenuAdapter);
        listView.setOnGroupClickListener(onGroupClickListener());
        listView.setOnChildClickListener(onChildClickListener());
        Log.i(TAG, "create adapter "+listMenuItems.size());
    }

    private ExpandableListView.OnGroupClickListener onGroupClickListener() {
        return new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Dispatch uses the row's visible title converted to an identifier; a title with
                // no configured item yields an empty string and falls to default.
                TextView name = (TextView) v.findViewById(R.id.name);
                // Requires the host to be MainActivity; the cast runs on every group click, not
                // only for home.
                MainActivity mainActivity = (MainActivity) getActivity();
                switch (getIdentifierFrom(name.getText().toString())) {
                    case "home":
                        // Home toggles the host's sliding menu and marks this row as the current
                        // one.
                        mainActivity.toggle();
                        listView.setItemChecked(groupPosition, true);
                        listView.setSelection(groupPosition);
                        break;

                    case "Change Language":
                        // Because this listener returns true, the list never expands groups by
                        // itself, so the language row is toggled here; the value returned is
                        // whether the group's state changed.
                        return listView.isGroupExpanded(groupPosition) ? listView.collapseGroup(groupPosition) : listView.expandGroup(groupPosition);

                    case "preview":
                        Intent instrumentIntent = new Intent(MenuFragment.this.getContext(), PreviewActivity.class);
                        startActivity(instrumentIntent);

                        break;

                    case "feedback":
                        Intent feedbackIntent = new Intent(MenuFragment.this.getContext(), FeedbackActivity.class);
                        startActivity(feedbackIntent);

                        break;

                    case "logout":
                        // The analytics event carries the stored principal and device ids, and
                        // either may be null if it was never saved.
                        String identificationId = icmaUtil.getStringFromPreferences("principalId", null);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("principalId", identificationId);
                        map.put("UDID", icmaUtil.getStringFromPreferences("deviceId", null));
                        // log out and clear all access tokens
                        PostCustomEvent.postEvent("Logout", map);
                        // The loader stays up until redirectToBrowser dismisses it, just before
                        // opening the logout page.
                        MenuFragment.this.showICMALoader("Redirecting to BriroNia for logout. Please go back to InstrumentConnect App to login again.");
                        magApi.setView(MenuFragment.this);
                        magApi.unSubscribePushSupport(menuView);
                        break;

                    case "scheduler":
                        Intent scheduleActivity = new Intent(MenuFragment.this.getContext(), ScheduleInstrumentActivity.class);
                        startActivity(scheduleActivity);
                        break;

                    case "About":
                        Intent aboutIntent = new Intent(MenuFragment.this.getContext(), AboutActivity.class);
                        startActivity(aboutIntent);
                        break;

                    case "dlh":
                        Intent dlhActivity = new Intent(MenuFragment.this.getContext(), DlhMainActivity.class);
                        startActivity(dlhActivity);
                        break;

                    default:
                        break;
                }
                // Every group click is consumed, unknown ones included, which suppresses the
                // list's own expand and collapse.
                return true;
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the browser request, whatever the resultCode, opens login and closes the
        // host activity.
        if(requestCode == BROWSER_REQUEST) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            getActivity().finish();
        }
    }

    private ExpandableListView.OnChildClickListener onChildClickListener() {
        return new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                TextView childName = (TextView) v.findViewById(R.id.childName);
                sharedPreferences = getActivity().getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);
                // Matches the child's text against the literal words English and Spanish, so a
                // child is acted on only when its label shows exactly that word.
                switch (childName.getText().toString()){
                    case "English":
                        Resources resources = getContext().getResources();
                        DisplayMetrics metrics = resources.getDisplayMetrics();
                        Configuration config = resources.getConfiguration();
                        // Switches the resource locale in place, stores the choice under Lang,
                        // then starts SplashActivity so screens reload in the new language.
                        config.locale = new Locale("en".toLowerCase());
                        resources.updateConfiguration(config, metrics);
                        icmaUtil.saveStringToPreferences("Lang", "en");
                        Intent i_en = new Intent(MenuFragment.this.getContext(), SplashActivity.class);
                        startActivity(i_en);
                        break;
                    case "Spanish":
                        Resources resources1 = getContext().getResources();
                        DisplayMetrics metrics1 = resources1.getDisplayMetrics();
                        Configuration config1 = resources1.getConfiguration();
                        config1.locale = new Locale("es".toLowerCase());
                        resources1.updateConfiguration(config1, metrics1);
                        icmaUtil.saveStringToPreferences("Lang", "es");
                        Intent i_es = new Intent(MenuFragment.this.getContext(), SplashActivity.class);
                        startActivity(i_es);
                        break;

                    default:
                        break;
                }
                return true;
            }
        };
    }

    @Override
    public void onPushResponse() {
        // Both tokens are read before the removals below, which clear these same keys.
        String refreshToken = sharedPreferences.getString("loginRefreshToken", null);
        String accessToken = sharedPreferences.getString("loginAccessToken", null);
        // Revoke both tokens on the server
        invalidateToken(accessToken, refreshToken);

        // delete the push tokens
        icmaUtil.removeFromPreferences("icmaFCMTokenSaved");
        // Clears the saved push registration entries.
        icmaUtil.removeFromPreferences("icmaBaiduUserIdSaved");
        icmaUtil.removeFromPreferences("icmaBaiduChannelIdSaved");

        // Removes the stored login identity, state, verifier and token entries.
        icmaUtil.removeFromPreferences("registeredToken");
        icmaUtil.removeFromPreferences("principalId");
        icmaUtil.removeFromPreferences("friendlyName");
        icmaUtil.removeFromPreferences("familyName");
        icmaUtil.removeFromPreferences("loginState");
        icmaUtil.removeFromPreferences("loginVerifier");
        icmaUtil.removeFromPreferences("loginAccessToken");
        icmaUtil.removeFromPreferences("loginRefreshToken");

        String gUrl = sharedPreferences.getString(GATEWAY_URL, null);
        // Drops the last four characters of the gateway URL and then appends the logout path; for
        // example, a 24-character gateway URL keeps its first 20 characters.
        String pipeIndex = sharedPreferences.getString(GATEWAY_URL, null).substring(0,gUrl.length()-4);
        pipeIndex = pipeIndex+ "dhap-amp/sso/logout";
        Intent logoutIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pipeIndex));
        redirectToBrowser(logoutIntent);
    }

    private void redirectToBrowser(final Intent intent) {
        getActivity().runOnUiThread(() -> {
            // Created inside runOnUiThread, so the Handler is bound to the main looper and the
            // delayed block runs on the UI thread.
            Handler handler = new Handler();
            // Waits 3000 ms, with the loader still showing, before leaving for the browser.
            handler.postDelayed(() -> {
                // A rotation in the meantime has detached this fragment, which can then start
                // nothing.
                if (!isAdded()) {
                    return;
                }
                dismissICMALoader();
                // Started for result so that returning from the browser reaches onActivityResult
                // with BROWSER_REQUEST.
                startActivityForResult(intent, BROWSER_REQUEST);
            }, 3000);
        });
    }

    /**
     * Revokes the refresh token first and then the access token, each time passing the decrypted
     * cloud and mobile instrument ids and menuView as the callback.
     */
    private void invalidateToken(String accessToken, String refreshToken) {
        String icmaInstrumentId = sharedPreferences.getString("mobileInstrumentId", null);
        String cloudInstrumentId = sharedPreferences.getString("cloudInstrumentId", null);
        magApi.revoke(icmaUtil.getDecryptedString(cloudInstrumentId), icmaUtil.getDecryptedString(icmaInstrumentId), refreshToken,"refresh_token", this.menuView);
        magApi.revoke(icmaUtil.getDecryptedString(cloudInstrumentId), icmaUtil.getDecryptedString(icmaInstrumentId), accessToken, "access_token", this.menuView);
    }

    @Override
    public void onResponse() {
    }

    /**
     * Case-insensitive linear search in which the first matching display name wins; no match
     * returns an empty string, as for the added US and China rows unless a configured item has the
     * same name.
     */
    private String getIdentifierFrom(String displayName) {
        for (MenuItem item : menuItems) {
            if(item.getDisplayName().equalsIgnoreCase(displayName)) {
                return item.getIdentifier();
            }
        }
        return "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Dialog showICMALoader(String message) {
        getActivity().runOnUiThread(() -> {
            // A dialog already on screen is reused and only its text changes; otherwise a new
            // non-cancelable translucent dialog is built.
            if ((progressDialog != null) && progressDialog.isShowing()) {
                ((TextView)progressDialog.findViewById(R.id.progressBar1TextView)).setText(message);
            } else {
                progressDialog = new Dialog(getActivity(),android.R.style.Theme_Translucent);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setContentView(R.layout.fragment_dialog_progress);
                ((TextView)progressDialog.findViewById(R.id.progressBar1TextView)).setText(message);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        });
        // On the UI thread runOnUiThread runs the block at once, so the new dialog is returned;
        // from another thread the block is queued and the field's earlier value comes back.
        return progressDialog;
    }

    @Override
    public void dismissICMALoader() {
        // Does nothing when no loader was ever shown or when it is already gone.
        if((progressDialog!=null) && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    public void logoutAndPresentLoginScreen() {
    }

    @Override
    public Dialog showICMAErrorBanner(String message) {
        return null;
    }

    @Override
    public void dismissICMAErrorBanner() {
    }
}
