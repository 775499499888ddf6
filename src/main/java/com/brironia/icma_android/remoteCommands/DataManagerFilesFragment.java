/*
 * Browses a tree of data manager entries one folder level at a time and returns a chosen method
 * file to the hosting activity. onCreateView injects dependencies, reads the folder from the
 * arguments and requests it. onDataManagerFilesResponse pushes the folder name and shows the
 * folder's children. A row tap reaches onClick, which descends into a folder or, for a
 * "FILE:METHOD" entry, sets an Intent result and finishes the activity. assetTreeStack and
 * assetFolderName record the path that the home button walks back, while a search box filters the
 * current level by name.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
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
import com.brironia.icma_android.model.DataManagerFiles;
import com.brironia.icma_android.model.DataManagerFolders;
import com.brironia.icma_android.network.MAGApi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.inject.Inject;

/**
 * DMOnClickListner routes adapter row taps to onClick(int). DataManagerFilesView receives the
 * folder response, and ICMAView supplies the loader and error banner.
 */
public class DataManagerFilesFragment extends Fragment implements ICMAView, DataManagerFilesView, Serializable, DMOnClickListner {

    /**
     * Fully qualified because this package has its own empty class with the same simple name.
     */
    private com.brironia.icma_android.remoteCommands.adapter.DataManagerFilesListAdapter dataManagerListAdapter;
    private RecyclerView mRecyclerView;
    private View rootView;
    private LinearLayout action_dataconnect_zero_state, data_manager_files_zero_state_ll;
    /**
     * Last folder returned by the API; while it is null, onCreateView fetches the folder instead
     * of redisplaying cached levels.
     */
    private DataManagerFiles dataManagerFilesObj;
    private ArrayAdapter arrayAdapter;
    /**
     * Unfiltered entries of the level on screen. filter always searches this list, so deleting
     * characters widens the match again.
     */
    private List<DataManagerFiles> dataManagerFilesList = new ArrayList<>();
    /**
     * Child list of each entered level that had entries; the top is the level on screen.
     */
    private Stack<List<DataManagerFiles>> assetTreeStack = new Stack<>();
    private ImageView searchIcon, searchCancelIcon;
    private RecyclerView searchRecyclerView;
    private EditText searchText;
    @Inject
    ICMAUtil icmaUtil;
    /**
     * When true, the next non-empty displayDataManagerFiles call shows its list without pushing
     * it, because that list is already on assetTreeStack.
     */
    private boolean isBackPressed = false;
    /**
     * One name per folder entered, including folders with no children, so it can hold more entries
     * than assetTreeStack; its top is the header text.
     */
    private Stack<String> assetFolderName = new Stack<String>();
    private TextView dM_folder_header, dM_folder_header_zerostate;
    private Dialog progressDialog, errorDialog;
    @Inject
    MAGApi magApi;
    private DataManagerFilesView dataManagerFilesView;
    /**
     * Read from the arguments "assetIdDetail" and "folderName" in onCreateView.
     */
    private String folderAssetId,folderName;
    private int folderPosition;
    /**
     * Set by filter. It tells onClick to index the adapter's filtered rows, and
     * displayDataManagerFiles clears it.
     */
    private boolean isComingFromSearch = false;
    private TextView action_search_response_TV;
    /**
     * List whose indices match the rows onClick receives. It holds the last non-empty level shown,
     * or the adapter's filtered list after a search.
     */
    private List<DataManagerFiles> updatedDMFiles;


    public static final DataManagerFoldersFragment newInstance(String title) {

        DataManagerFoldersFragment f = new DataManagerFoldersFragment();
        return f;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        ((ICMAApplication) getActivity().getApplication()).component().inject(DataManagerFilesFragment.this);
        magApi.setView(this);
        dataManagerFilesView = this;
        // The fragment must be created with an arguments Bundle; otherwise getArguments() returns
        // null and these reads throw.
        folderAssetId = getArguments().getString("assetIdDetail");
        folderName= getArguments().getString("folderName");
        folderPosition = getArguments().getInt("folderPosition");
        // Without this, Android never calls the options-menu callbacks below.
        this.setHasOptionsMenu(true);

        isComingFromSearch = false;

        rootView = inflater.inflate(R.layout.fragment_datamanager_filesview, container, false);
        mRecyclerView = rootView.findViewById(R.id.dataManagerFilesRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        dM_folder_header = rootView.findViewById(R.id.dM_folder_header);
        data_manager_files_zero_state_ll = rootView.findViewById(R.id.data_manager_files_zero_state_ll);

        // This fragment is handed to the adapter as its DMOnClickListner. dataManagerFilesList is
        // the same object that displayDataManagerFiles later refills in place.
        dataManagerListAdapter = new com.brironia.icma_android.remoteCommands.adapter.DataManagerFilesListAdapter(this.getContext(), dataManagerFilesList, this);
        mRecyclerView.setAdapter(dataManagerListAdapter);

        // On first creation nothing is cached, so the level is fetched. When the view is
        // recreated, the level on top of the stack is shown again without a new request or push.
        if(dataManagerFilesObj == null) {
            // The result arrives through onDataManagerFilesResponse on this fragment.
            magApi.getDataManagerFiles(folderAssetId, dataManagerFilesView, folderPosition);
        } else if(!assetTreeStack.empty()) {
            isBackPressed = true;
            displayDataManagerFiles(assetTreeStack.peek());
        } else {
            displayDataManagerFiles(dataManagerFilesObj.getChildren());
        }

        // Same view id as mRecyclerView, so this is the same RecyclerView and filtering and
        // browsing share one list on screen.
        searchRecyclerView = rootView.findViewById(R.id.dataManagerFilesRecyclerView);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        action_dataconnect_zero_state = rootView.findViewById(R.id.action_dataconnect_zero_state_ll);
        action_search_response_TV =  rootView.findViewById(R.id.action_search_response_TV);
        searchText = rootView.findViewById(R.id.searchView_tv);

        searchIcon = rootView.findViewById(R.id.search_viewIcon);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        searchCancelIcon = rootView.findViewById(R.id.search_cancel);
        searchCancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchText.getText().clear();
            }
        });

        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The search key only hides the keyboard and consumes the event; filtering already
                // happens on every edit in afterTextChanged.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftKeyBoard(rootView);
                    return true;
                } else if(searchText.getText() == null) {
                    if(action_dataconnect_zero_state.getVisibility() == View.VISIBLE) {
                        action_dataconnect_zero_state.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("BACK", "BEFORE is pressed");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hidden before filtering so that filter shows the zero state again only when
                // nothing matches.
                if (data_manager_files_zero_state_ll.getVisibility() == View.VISIBLE) {
                    data_manager_files_zero_state_ll.setVisibility(View.GONE);
                }
                // Also runs on clear() from the cancel icon or back navigation. There the empty
                // string matches every name and restores the whole level.
                filter(s.toString());
                Log.d("BACK", "AFTER is pressed");
            }
        });

        return rootView;
    }

    /**
     * Case-insensitive substring match over the full level; each entry needs a non-null name.
     * Example: names "Pump", "Valve", "pump log" with text "PU" lower to "pu" and keep "Pump" and
     * "pump log".
     */
    void filter(String text){
        List<DataManagerFiles> temp = new ArrayList();
        for(DataManagerFiles d: dataManagerFilesList){
            if(d.getName().toLowerCase().contains(text.toLowerCase())){
                temp.add(d);
            }
        }
        if(temp.isEmpty()) {
            data_manager_files_zero_state_ll.setVisibility(View.VISIBLE);
        }

        // Set even for empty text, where the filtered list equals the full level, so onClick
        // indexing stays consistent.
        isComingFromSearch = true;

        // Only the adapter's content changes; dataManagerFilesList keeps the full level for the
        // next filter call.
        dataManagerListAdapter.setAdapterListContent(temp);
        dataManagerListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Runs every time the menu is prepared, resetting the title. It hides the remote-command
        // action when the host's menu contains it.
        setActionBarTitle("DataConnectFiles");
        MenuItem menuItem = menu.findItem(R.id.actions_for_remote_command);
        if(menuItem != null) {
            menuItem.setVisible(false);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_cancel, menu);
        MenuItem item = menu.getItem(0);
        // onOptionsItemSelected matches this item by the title "Cancel", so the two strings must
        // agree.
        item.setTitle("Cancel");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Matched by title text rather than id, and it finishes the whole activity, not just this
        // fragment.
        if(item.getTitle()!= null && "Cancel".equalsIgnoreCase(item.getTitle().toString())) {
            Activity activity = getActivity();
            activity.finish();
        }else  if (item.getItemId() == android.R.id.home) {

            hideSoftKeyBoard(rootView);

            isBackPressed = true;

            // Only empty search text ends search mode; otherwise the stacks below stay as they
            // are.
            if(searchText.getText() == null || searchText.getText().toString().isEmpty()) {
                isComingFromSearch = false;
            }

            // Pops only when no filter is active; the level itself is popped only when it had
            // children (empty levels are never pushed, so only their name is on the stack).
            // With a filter active, back clears it and redisplays the top level.
            if(!isComingFromSearch && assetFolderName.size() > assetTreeStack.size()) {
                assetFolderName.pop();
            } else if(!isComingFromSearch && !assetTreeStack.empty()) {
                assetTreeStack.pop();
                assetFolderName.pop();
            }

            if(assetFolderName != null && !assetFolderName.empty()) {
                dM_folder_header.setText(assetFolderName.get(assetFolderName.size()-1));
            }

            if (assetTreeStack != null && !assetTreeStack.empty()) {
                List<DataManagerFiles> files = assetTreeStack.get(assetTreeStack.size()-1);
                // Clearing first fires filter(""), which sets isComingFromSearch; the display call
                // after it resets the flag and, with isBackPressed set, does not push the list
                // again.
                searchText.getText().clear();
                displayDataManagerFiles(files);
            } else{
                // No level remains, so this fragment is removed from the back stack.
                getFragmentManager().
                        popBackStack();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    private void setActionBarTitle(String title) {
        // Builds a white, centred, sans-serif TextView and installs it as the framework action
        // bar's custom view.
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT);
        TextView tv = new TextView(getActivity());
        // setTextSize takes scaled units, so the pixel dimension is divided by density. For
        // example, 48 px at density 2.0 gives 24.
        tv.setTextSize(getResources().getDimensionPixelSize(R.dimen.large_textsize) / getResources().getDisplayMetrics().density);
        tv.setLayoutParams(layoutParams);
        tv.setText(title);
        tv.setTextColor(Color.parseColor("#ffffff"));
        tv.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        tv.setGravity(Gravity.CENTER);

        getActivity().getActionBar().setCustomView(tv);
    }

    /**
     * Shows a level and keeps the state that filter, onClick and back navigation read. A null or
     * empty list shows only the zero-state panel and leaves the lists, stacks and adapter on the
     * previous level.
     */
    public void displayDataManagerFiles(List<DataManagerFiles> dmFiles) {
        isComingFromSearch = false;

        if(dmFiles != null && dmFiles.size() != 0) {
            updatedDMFiles = dmFiles;
            if(data_manager_files_zero_state_ll.getVisibility() == View.VISIBLE) {
                data_manager_files_zero_state_ll.setVisibility(View.GONE);
            }
            // Refilled in place rather than reassigned, keeping the list object the adapter was
            // constructed with.
            dataManagerFilesList.clear();
            dataManagerFilesList.addAll(dmFiles);
            if (!isBackPressed) {
                assetTreeStack.push(dmFiles);
            }
            isBackPressed = false;
            do {
                dataManagerListAdapter.setAdapterListContent(dmFiles);
                dataManagerListAdapter.notifyDataSetChanged();

            } while (dmFiles.isEmpty());
        } else{
            if (!isBackPressed && dmFiles != null && dmFiles.size() != 0) {
                assetTreeStack.push(new ArrayList<>());
            }
            data_manager_files_zero_state_ll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public Dialog showICMALoader(String text) {
        if (getActivity() != null) {
            final String textForProgressBar = text;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A loader that is already showing is reused and only its text changes, so
                    // repeated calls never stack dialogs.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        TextView tv = progressDialog.findViewById(R.id.progressBar1TextView);
                        tv.setText(textForProgressBar);
                    } else {
                        progressDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        progressDialog.setContentView(R.layout.fragment_dialog_progress);
                        TextView tv = progressDialog.findViewById(R.id.progressBar1TextView);
                        tv.setText(textForProgressBar);
                        // Not cancelable, so the user cannot close it; it closes only through
                        // dismissICMALoader.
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
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public Dialog showICMAErrorBanner(String errorText) {
        if (getActivity() != null) {
            final String errorMessage = errorText;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (errorDialog != null && errorDialog.isShowing()) {
                        if (errorDialog != null) {
                            TextView tv = errorDialog.findViewById(R.id.validation_error_message_tv);
                            tv.setText(errorMessage);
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
                        TextView tv = errorDialog.findViewById(R.id.validation_error_message_tv);
                        tv.setText(errorMessage);
                        tv.setOnTouchListener(closeButtonListener(tv));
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
    public void dismissICMAErrorBanner() {

    }

    @Override
    public void onDataManagerFilesResponse(DataManagerFiles dataManagerFile, int folderPosition) {
        dataManagerFilesObj = dataManagerFile;
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if(dataManagerFile != null) {
                    assetFolderName.push(dataManagerFile.getName());
                    dM_folder_header.setText(dataManagerFile.getName());
                    displayDataManagerFiles(dataManagerFile.getChildren());
                } else{
                    data_manager_files_zero_state_ll.setVisibility(View.VISIBLE);

                }
            });

        }
    }

    @Override
    public void onDataManagerSearchedFilesResponse(List<DataManagerFolders> searchFolderObj) {

    }

    @Override
    public void onDataConnectResponse(List<DataManagerFolders> dataManagerFolderList) {
    }

    @Override
    public void logoutAndPresentLoginScreen() {

    }

    /**
     * Index 2 is the right drawable in getCompoundDrawables order: left, top, right, bottom.
     * Example: getRight 1000, drawable width 48, right padding 16 gives a hit for raw x from 936
     * up to, but not including, 984. A hit dismisses errorDialog and consumes the touch.
     */
    public View.OnTouchListener closeButtonListener(final TextView tv) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (event.getRawX() >= (tv.getRight() - tv.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width() - tv.getPaddingRight())
                            && (tv.getRight() - event.getRawX() > tv.getPaddingRight())) {

                        errorDialog.dismiss();
                        return true;
                    }
                }
                return false;
            }
        };
    }

    @Override
    public void onClick(int position) {

        // While a filter is active, rows come from the adapter's filtered list, so positions must
        // index that list rather than the full level.
        if(isComingFromSearch) {
            updatedDMFiles = dataManagerListAdapter.files;
        }

        // Any type other than "FILE:METHOD", in any case, is treated as a folder. Its name is
        // pushed and its children are shown, which pushes them when non-empty.
        if(position >= 0 && !updatedDMFiles.get(position).getType().equalsIgnoreCase("FILE:METHOD")) {
            dM_folder_header.setText(updatedDMFiles.get(position).getName());
            assetFolderName.push(updatedDMFiles.get(position).getName());
            displayDataManagerFiles(updatedDMFiles.get(position).getChildren());
        } else if (position >= 0 && position < updatedDMFiles.size()){
            DataManagerFiles command = updatedDMFiles.get(position);

            // Returns the method file's asset id and name to the calling activity with result code
            // 0, then finishes the activity.
            Intent intent = new Intent(getContext(), SlidingScreenActivity.class);
            intent.putExtra("assetIdDetail", command.getAssetId());
            intent.putExtra("methodFileName", command.getName());
            // Also stored in a static field and, under "ASSET_ID", in preferences via icmaUtil, so
            // readers other than the result Intent can see the selection.
            SlidingScreenActivity.selectedFileName = command.getName();
            icmaUtil.saveStringToPreferences("ASSET_ID", command.getAssetId());
            intent.putExtra("comingFromSearchScreen", "true");
            getActivity().setResult(0, intent);
            getActivity().finish();
        }
    }

    private void hideSoftKeyBoard(View view) {

        // Uses the window token of the view passed in; flag 0 requests no special hiding
        // behaviour.
        InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }


}
