/*
 * Shows one instrument's data-manager folders in a list and lets the user search for method files.
 * onCreateView injects dependencies, registers the fragment as the injected MAGApi's view, and
 * then either requests the folder list or redraws the list it already holds. MAGApi answers
 * through onDataConnectResponse or onDataManagerSearchedFilesResponse, which switch to the UI
 * thread, set isComingFromSearch and call displayDataManagerFolders. That flag decides what a row
 * tap does: in folder mode it pushes a DataManagerFilesFragment onto the back stack, and in search
 * mode a "FILE:METHOD" row is put into the activity result before the activity finishes.
 */
package com.brironia.icma_android.remoteCommands;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brironia.icma_android.R;
import com.brironia.icma_android.activity.SlidingScreenActivity;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.application.ICMAView;
import com.brironia.icma_android.instruments.fragment.RecyclerTouchListener;
import com.brironia.icma_android.model.DataManagerFiles;
import com.brironia.icma_android.model.DataManagerFolders;
import com.brironia.icma_android.network.MAGApi;
import com.brironia.icma_android.remoteCommands.adapter.DataManagerListAdapter;

import java.io.Serializable;
import java.util.List;

import javax.inject.Inject;

/**
 * Implements both ICMAView and DataManagerFilesView, so the same instance receives MAGApi's loader
 * and error calls and its folder and search results.
 */
public class DataManagerFoldersFragment extends Fragment implements ICMAView, Serializable, DataManagerFilesView {
    private Dialog progressDialog;
    private DataManagerFilesView dataManagerFilesView;
    private ICMAView icmaView;
    private Dialog errorDialog;
    private String instrumentId;
    private String instrumentType;
    private RecyclerView mRecyclerView;
    private DataManagerListAdapter dataManagerListAdapter;
    private RecyclerView searchRecyclerView;
    private EditText searchText;
    private ImageView searchIcon;
    private TextView action_search_response_TV;
    private ImageView searchCancelIcon;
    private LinearLayout action_dataconnect_zero_state;
    /**
     * Holds the last folder list from onDataConnectResponse, and search results are never stored
     * here. The field outlives the view, so a recreated view redraws it instead of fetching again,
     * and clearing the search text restores it.
     */
    private List<DataManagerFolders> dataManagerFolders;
    private DataManagerListAdapter dataManagerSearchedListAdapter;
    /**
     * True while the list shows search results. The response callbacks set it, clearing the search
     * text resets it, and the row click listener reads it to choose between opening a folder and
     * picking a method file.
     */
    private boolean isComingFromSearch = false;
    /**
     * Kept so displayDataManagerFolders can detach the previous listener before it attaches a new
     * one; otherwise each redraw would add another listener and one tap would fire several times.
     */
    private RecyclerTouchListener folderTouchListener;
    @Inject
    MAGApi magApi;
    @Inject
    ICMAUtil icmaUtil;


    /**
     * Only "instrumentId" goes into the arguments bundle; onCreateView also reads "instrumentType"
     * from it, and Bundle.getString returns null for a key that was never put.
     */
    public static final DataManagerFoldersFragment newInstance(String instrumentId) {
        DataManagerFoldersFragment fragment = new DataManagerFoldersFragment();
        Bundle args = new Bundle();
        args.putString("instrumentId", instrumentId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Dependency injection has to come first, because magApi is used right after it in this
     * method.
     */
    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                      Bundle savedInstanceState) {
        ((ICMAApplication) getActivity().getApplication()).component().inject(this);
        // Both callback fields point at this fragment, and they are what gets passed to MAGApi
        // with each request so the results come back here.
        icmaView = this;
        magApi.setView(this);
        dataManagerFilesView =this;
        setHasOptionsMenu(true);
        instrumentId = getArguments().getString("instrumentId");
        instrumentType = getArguments().getString("instrumentType");
        View dataconnect_files = inflater.inflate(R.layout.fragment_dataconnect_files, container, false);

        mRecyclerView = dataconnect_files.findViewById(R.id.actionsearchrecyclerview);
        searchRecyclerView = dataconnect_files.findViewById(R.id.actionsearchrecyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        action_dataconnect_zero_state = dataconnect_files.findViewById(R.id.action_dataconnect_zero_state_ll);
        action_search_response_TV = dataconnect_files.findViewById(R.id.action_search_response_TV);
        action_search_response_TV.setText("No available methods matched your search");

        // A null list means nothing has been fetched yet. When the view is rebuilt, for example
        // after popping back from the files screen, the cached list is shown without a new
        // request.
        if (dataManagerFolders == null) {
            magApi.getDataManagerFolders(instrumentId, instrumentType, dataManagerFilesView);
        } else {
            displayDataManagerFolders(dataManagerFolders);
        }

        searchText = dataconnect_files.findViewById(R.id.searchView_tv);
        searchIcon = dataconnect_files.findViewById(R.id.search_viewIcon);

        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        searchCancelIcon = dataconnect_files.findViewById(R.id.search_cancel);
        // Clearing the text fires onTextChanged with an empty string, and that handler restores
        // the folder list, so this listener needs nothing more.
        searchCancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchText.getText().clear();
            }
        });

        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action sends a query; its results arrive later in
                // onDataManagerSearchedFilesResponse. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch(searchText.getText().toString());
                    return true;
                }

                if (searchText.getText() == null && action_dataconnect_zero_state.getVisibility() == View.VISIBLE) {
                    action_dataconnect_zero_state.setVisibility(View.GONE);
                }
                return false;
            }
        });

        // Only logs the back key; returning false lets the back key keep its normal handling.
        searchText.setOnKeyListener((view, i, keyEvent) -> {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    Log.d("BACK", "BAck in Search");
                }
            }
            return false;
        });


        searchText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                Log.d("BACK", "AFTER is pressed");
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("BACK", "BEFORE is pressed");
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("BACK", "TEXT is pressed");
                /**
                 *  here we are checking text written in search field
                 * and if the text field is empty then we need to
                 * clear the zero state page (Page where it is displayed
                 * as you did not find any results and retry filter)
                 */
                if (s != null && s.toString().length() == 0) {
                    // An empty field leaves search mode: the zero state is hidden, the flag is
                    // reset, and the cached folders are redrawn. If no folders were fetched yet,
                    // the list is left as it is.
                    action_dataconnect_zero_state.setVisibility(View.GONE);
                    isComingFromSearch = false;
                    if (dataManagerFolders != null) {
                        displayDataManagerFolders(dataManagerFolders);
                    }
                }
            }
        });
        return dataconnect_files;
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // Each menu preparation puts the instrument type into a custom action-bar title and hides
        // the remote-command item when the menu has one.
        setActionBarTitle(instrumentType);
        MenuItem item = menu.findItem(R.id.actions_for_remote_command);
        if (item != null) {
            item.setVisible(Boolean.FALSE);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_cancel, menu);
        // The first item of menu_cancel is retitled "Cancel", and onOptionsItemSelected recognises
        // it only by that title text, so the two strings must stay the same.
        MenuItem item = menu.getItem(0);
        item.setTitle("Cancel");
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both the "Cancel" item (matched by title, ignoring case) and the home button finish the
        // hosting activity instead of popping this fragment.
        if (item.getTitle() != null) {
            if ("Cancel".equalsIgnoreCase(item.getTitle().toString())) {
                getActivity().finish();
            }
        }
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setActionBarTitle(String instType) {
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.LEFT);
        TextView tv = new TextView(getActivity());
        // Turns the pixel dimension back into a density-independent number for setTextSize, which
        // reads it as sp; for example, 36 px at density 2.0 gives 18.
        tv.setTextSize(getResources().getDimensionPixelSize(R.dimen.large_textsize) / getResources().getDisplayMetrics().density);
        tv.setLayoutParams(lp);
        tv.setText(instType);
        tv.setTextColor(Color.parseColor("#ffffff"));
        tv.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        tv.setGravity(Gravity.CENTER);
        getActivity().getActionBar().setCustomView(tv);
    }


    /**
     * Sends the query to MAGApi as typed, an empty string included; the results come back through
     * onDataManagerSearchedFilesResponse.
     */
    public void performSearch(String input) {
        magApi.getDataManagerSearchedFiles(input, dataManagerFilesView);
    }

    /**
     * Serves both folders and search results. A non-empty list gets a new adapter and a new touch
     * listener, while a null or empty list only shows the zero-state view and leaves the old
     * adapter in place.
     */
    public void displayDataManagerFolders(List<DataManagerFolders> dataManagerFolders) {
        if (dataManagerFolders != null && dataManagerFolders.size() != 0) {
            action_dataconnect_zero_state.setVisibility(View.GONE);
            dataManagerListAdapter = new DataManagerListAdapter(getContext(), dataManagerFolders);
            mRecyclerView.setAdapter(dataManagerListAdapter);
            dataManagerListAdapter.notifyDataSetChanged();
            if (folderTouchListener != null) {
                mRecyclerView.removeOnItemTouchListener(folderTouchListener);
            }
            // The click handler captures the list passed to this call, so position indexes
            // whatever is on screen now: folders in folder mode, search results in search mode.
            folderTouchListener = new RecyclerTouchListener(getContext(), mRecyclerView, new RecyclerTouchListener.ClickListener() {
                @Override
                public void onClick(View view, int position, RecyclerView rv) {

                    // Folder mode passes the asset id, position and name to
                    // DataManagerFilesFragment, replaces the container with it and adds the change
                    // to the back stack so back returns here.
                    if (!isComingFromSearch) {
                        DataManagerFolders folders = dataManagerFolders.get(position);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("assetIdDetail", folders.getAssetId());
                        bundle.putSerializable("folderPosition", position);
                        bundle.putSerializable("folderName", dataManagerFolders.get(position).getName());
                        DataManagerFilesFragment files = new DataManagerFilesFragment();
                        files.setArguments(bundle);

                        getFragmentManager()
                                .beginTransaction()
                                .setCustomAnimations(R.anim.injection_raw_in, R.anim.injection_raw_out,
                                        R.anim.injection_raw_pop_in, R.anim.injection_raw_pop_out)
                                .replace(R.id.remote_command_container, files)
                                .addToBackStack(null)
                                .commit();
                    }else {
                        // In search mode only rows whose type is "FILE:METHOD" (ignoring case)
                        // react; the position check keeps the list access in range, and any other
                        // row is ignored.
                        if (position < dataManagerFolders.size() && dataManagerFolders.get(position).getType().equalsIgnoreCase("FILE:METHOD")){
                            DataManagerFolders folders = dataManagerFolders.get(position);
                            Intent intent = new Intent(getContext(), SlidingScreenActivity.class);
                            intent.putExtra("assetIdDetail" , folders.getAssetId());
                            intent.putExtra("methodFileName",folders.getName());
                            intent.putExtra("comingFromSearchScreen","true");
                            // The pick is also stored in SlidingScreenActivity's static field and
                            // in the "ASSET_ID" preference, besides the intent extras.
                            SlidingScreenActivity.selectedFileName = folders.getName();
                            icmaUtil.saveStringToPreferences("ASSET_ID", folders.getAssetId());
                            // The chosen file goes back as the result intent with code
                            // RESULT_CANCELED, and then the hosting activity finishes.
                            getActivity().setResult(Activity.RESULT_CANCELED, intent);
                            getActivity().finish();
                        }
                    }
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            });
            // Attached only after any earlier listener was removed above, so exactly one click
            // handler is active for the current list.
            mRecyclerView.addOnItemTouchListener(folderTouchListener);

        } else {
            action_dataconnect_zero_state.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * May be called off the UI thread, so the dialog work is posted to it. A dialog already
     * showing only gets its message replaced. Off the UI thread the return value is read before
     * the posted Runnable runs, so it reflects the dialog as it was before this call.
     */
    @Override
    public Dialog showICMALoader(String message) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        // If dialog is already showing, just update the message
                        TextView progressBarMessageTV = progressDialog.findViewById(R.id.progressBar1TextView);
                        progressBarMessageTV.setText(message);
                    } else {
                        // A translucent, untitled, non-cancelable dialog, so the user cannot
                        // dismiss the loader; only dismissICMALoader closes it.
                        progressDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        progressDialog.setContentView(R.layout.fragment_dialog_progress);
                        TextView progressBarMessageTV = progressDialog.findViewById(R.id.progressBar1TextView);
                        progressBarMessageTV.setText(message);
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }
                }
            });
        }
        return progressDialog;
    }

    @Override
    public void dismissICMALoader() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void dismissICMAErrorBanner() {

    }

    /**
     * Posts to the UI thread like the loader does. A banner already showing only gets its text
     * updated; otherwise a full-width banner is pinned to the top of the window and closes on a
     * tap outside it or on the text view's right-hand drawable.
     */
    @Override
    public Dialog showICMAErrorBanner(String message) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (errorDialog != null && errorDialog.isShowing()) {
                        if (errorDialog != null) {
                            TextView error_textView = errorDialog.findViewById(R.id.validation_error_message_tv);
                            error_textView.setText(message);
                        }
                    } else {
                        errorDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                        Window window = errorDialog.getWindow();
                        WindowManager.LayoutParams wlp = window.getAttributes();
                        wlp.gravity = Gravity.TOP;
                        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        window.setAttributes(wlp);
                        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        errorDialog.setContentView(R.layout.notify_error_layout);
                        TextView error_textView = errorDialog.findViewById(R.id.validation_error_message_tv);
                        error_textView.setText(message);
                        error_textView.setOnTouchListener(closeButtonListener(error_textView));
                        errorDialog.setCancelable(true);
                        errorDialog.setCanceledOnTouchOutside(true);
                        errorDialog.show();
                    }

                }
            });

        }
        return errorDialog;
    }

    @Override
    public void onDataManagerFilesResponse(DataManagerFiles dataManagerFiles, int position) {

    }

    @Override
    public void onDataConnectResponse(List<DataManagerFolders> folders) {
        // The list is cached before posting, so it is kept even when no activity is attached and
        // the redraw is skipped; the next onCreateView then shows it.
        dataManagerFolders = folders;
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                isComingFromSearch = false;
                displayDataManagerFolders(folders);
            });
        }
    }

    @Override
    public void logoutAndPresentLoginScreen() {

    }

    @Override
    public void onDataManagerSearchedFilesResponse(final List<DataManagerFolders> searchedFolders) {
        // A null search result is ignored, while an empty list reaches displayDataManagerFolders
        // and shows the zero state.
        if (searchedFolders != null) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isComingFromSearch = true;
                        displayDataManagerFolders(searchedFolders);
                    }
                });

            }

        }
    }

    /**
     * Treats a press as a close tap when its raw x falls in the band that the right-hand compound
     * drawable covers, just inside the right padding. For example, with right 1000, drawable width
     * 48 and padding 16, x from 936 up to 984 closes the banner. It expects a drawable at index 2.
     */
    public View.OnTouchListener closeButtonListener(final TextView tv) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (event.getRawX() >= (tv.getRight() - tv.getCompoundDrawables()[2].getBounds().width() - tv.getPaddingRight())
                            && event.getRawX() < (tv.getRight() - tv.getPaddingRight())) {
                        errorDialog.dismiss();
                        return true;
                    }
                }
                return false;
            }
        };
    }
}
