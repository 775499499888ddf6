/*
 * Collects a four-digit user PIN twice, across eight one-character boxes, and submits it to link
 * an instrument. Each box's text watcher moves focus forward as characters are typed. Either the
 * Enter key in the last box or the send button runs validation, and only a valid, matching PIN
 * posts an analytics event and calls magApi.setUserPin with the link code and mode taken from the
 * fragment arguments. The fragment is also its own ICMAView and LinkUserView: it shows loader and
 * error dialogs on the UI thread and finishes the host activity when onResponse is called.
 */
package com.brironia.icma_android.instrumentregistration.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brironia.icma_android.R;
import com.brironia.icma_android.analytics.PostCustomEvent;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.application.ICMAView;
import com.brironia.icma_android.login.activity.LoginActivity;
import com.brironia.icma_android.network.MAGApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class UserPinFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener, ICMAView,
        LinkUserView {

    public static final String MOBILE_ANALYTICS_APP_ID = "YOUR_MOBILE_ANALYTICS_APP_ID";

    public static final String MOBILE_ANALYTICS_IDENTITY_POOL_ID = "YOUR_MOBILE_ANALYTICS_IDENTITY_POOL_ID";

    /**
     * The first four boxes form the PIN and the last four form its confirmation, and each is meant
     * to hold one character.
     */
    private EditText userpinET1, userpinET2, userpinET3, userpinET4, confirmUserpinET1, confirmUserpinET2, confirmUserpinET3, confirmUserpinET4;

    private Button sendUserPinButton;

    private ImageView backIV;

    /**
     * Read from the fragment arguments in onViewCreated and passed unchanged to magApi.setUserPin;
     * it stays null when no arguments were supplied.
     */
    private String currentLinkCode;

    private String currentLinkMode;

    /**
     * Filled by the members injector when onCreateView asks the application component to inject,
     * so it is set before any submit path can run.
     */
    @Inject
    MAGApi magApi;

    @Inject
    ICMAUtil icmaUtil;

    /**
     * Holds this fragment so the anonymous key listener can pass it to magApi as the callback
     * target.
     */
    private LinkUserView linkUserView;

    /**
     * Order matters: indexes 0 to 3 are the PIN boxes and 4 to 7 the confirmation boxes, and
     * afterTextChanged moves focus to index + 1.
     */
    private List<EditText> pinEditTextList;

    /**
     * Reused while it is showing, so repeated showICMALoader calls replace the message instead of
     * stacking dialogs.
     */
    private Dialog progressDialog;

    /**
     * Reused the same way by showICMAErrorBanner; it is only replaced once it is no longer
     * showing.
     */
    private Dialog errorDialog;

    private LinearLayout pinScrollLL;

    private LinearLayout outerLL;


    /**
     * Injects dependencies before anything else, locks the activity to portrait, and sets pan mode
     * so the keyboard shifts the window instead of resizing it. The layout is inflated unattached
     * so the fragment manager can attach it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){

        ((ICMAApplication) getActivity().getApplication()).component().inject(this);

        super.onCreateView(inflater, container, savedInstanceState);

        this.linkUserView = this;

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        return inflater.inflate(R.layout.fragment_user_pin, container, false);
    }

    /**
     * Posts a custom analytics event tagged with the stored email, the device id and the screen
     * name.
     */
    private void prepareAndSendMapToAwsEvent(String eventName) {
        /* Map of String values */
        HashMap<String, String> attributes = new HashMap<>();
        String emailId = null;
        String udid = null;
        // Missing keys read back as null, and HashMap keeps those nulls as attribute values.
        SharedPreferences sharedPreferences=getContext().getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);
        emailId = sharedPreferences.getString("registeredEmaiId", null);
        udid = sharedPreferences.getString("deviceId",null);
        attributes.put("principalId", emailId);
        attributes.put("UDID",udid);
        // Uses the runtime class name, which is "UserPinFragment" unless the fragment is
        // subclassed.
        attributes.put("FromScreen", getClass().getSimpleName());
        PostCustomEvent.postEvent(eventName, attributes);
    }

    /**
     * Binds every view and listener; the two containers get focus listeners so that focusing them
     * hides the keyboard.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        outerLL = view.findViewById(R.id.userpin_outer_ll);
        outerLL.setOnFocusChangeListener(this);

        pinScrollLL = view.findViewById(R.id.user_pin_scroll_ll);
        pinScrollLL.setOnFocusChangeListener(this);

        userpinET1 = (EditText) view.findViewById(R.id.userpin_et1);
        userpinET1.addTextChangedListener(handleTextChange(userpinET1));
        userpinET2 = (EditText) view.findViewById(R.id.userpin_et2);
        userpinET2.addTextChangedListener(handleTextChange(userpinET2));
        userpinET3 = (EditText) view.findViewById(R.id.userpin_et3);
        userpinET3.addTextChangedListener(handleTextChange(userpinET3));
        userpinET4 = (EditText) view.findViewById(R.id.userpin_et4);
        userpinET4.addTextChangedListener(handleTextChange(userpinET4));
        confirmUserpinET1 = (EditText) view.findViewById(R.id.confirm_userpin_et1);
        confirmUserpinET1.addTextChangedListener(handleTextChange(confirmUserpinET1));
        confirmUserpinET2 = (EditText) view.findViewById(R.id.confirm_userpin_et2);
        confirmUserpinET2.addTextChangedListener(handleTextChange(confirmUserpinET2));
        confirmUserpinET3 = (EditText) view.findViewById(R.id.confirm_userpin_et3);
        confirmUserpinET3.addTextChangedListener(handleTextChange(confirmUserpinET3));
        confirmUserpinET4 = (EditText) view.findViewById(R.id.confirm_userpin_et4);
        confirmUserpinET4.addTextChangedListener(handleTextChange(confirmUserpinET4));
        // Only the last confirmation box handles Enter, which makes it the keyboard shortcut for
        // submitting.
        confirmUserpinET4.setOnKeyListener(handleEnterKeyPress());

        pinEditTextList = new ArrayList<>();
        pinEditTextList.add(userpinET1);
        pinEditTextList.add(userpinET2);
        pinEditTextList.add(userpinET3);
        pinEditTextList.add(userpinET4);
        pinEditTextList.add(confirmUserpinET1);
        pinEditTextList.add(confirmUserpinET2);
        pinEditTextList.add(confirmUserpinET3);
        pinEditTextList.add(confirmUserpinET4);

        sendUserPinButton = (Button) view.findViewById(R.id.send_user_pin_button);
        sendUserPinButton.setOnClickListener(this);

        backIV = (ImageView) view.findViewById(R.id.pin_entry_back_iv);
        backIV.setOnClickListener(this);

        // Arguments are optional here; without them the link code and mode fields stay null.
        if(getArguments()!=null) {
            this.currentLinkCode = getArguments().getString("currentLinkCode");
            this.currentLinkMode = getArguments().getString("currentLinkMode");
        }
    }

    private View.OnKeyListener handleEnterKeyPress() {
        return new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Enter is consumed on both key-down and key-up, but only key-down submits, so one
                // press sends one request. Other keys return false and the EditText handles them
                // normally.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {

                    if(event.getAction() ==KeyEvent.ACTION_DOWN) {
                        String userPinAsString = getUserPin();

                        // Linking the current instrument
                        if (isUserPinValid()) {
                            prepareAndSendMapToAwsEvent("RegisterInstrumentUserPinSubmitted");

                            magApi.setUserPin(linkUserView, currentLinkCode, currentLinkMode, userPinAsString);
                        }
                    }
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * Shows an error banner for the first rule that fails and returns false: both entries must be
     * four characters, numeric, and equal.
     */
    private boolean isUserPinValid() {

        String userPinAsString = getUserPin();
        String userPinConfirmAsString = getConfirmedUserPin();

        // A box left empty shortens the string. For example, typing 1, 2, 3 and leaving the fourth
        // box empty gives "123", length 3, which fails here.
        if (userPinAsString == null || userPinConfirmAsString == null || userPinAsString.trim().isEmpty() || userPinConfirmAsString.trim().isEmpty() ||
                ((userPinAsString.length() != 4) || (userPinConfirmAsString.length() != 4))) {
            showICMAErrorBanner("Please enter the four digit UserPin.");
            return false;
        }
        // Allows only numbers
        try {
            // Used only for its exception: "12a4" throws NumberFormatException, which is caught
            // below and reported.
            Integer.parseInt(userPinAsString);
        } catch (Exception e) {
            showICMAErrorBanner("Pin can only have four numbers.");
            return false;
        }

        // For example, "1234" against a confirmation of "1243" fails here.
        if (!userPinAsString.equalsIgnoreCase(userPinConfirmAsString)) {
            showICMAErrorBanner("User pin doesn't match confirmed pin.");
            return false;
        }
        return true;
    }

    /**
     * Builds a watcher for one box that moves focus to the next box in pinEditTextList once that
     * box holds a character.
     */
    private TextWatcher handleTextChange(final EditText editText) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a length of exactly 1 advances focus. Clearing a box, or a paste that
                // leaves two characters, leaves focus where it is.
                if (s.length() == 1) {
                    for(EditText et : pinEditTextList){
                        // The check indexOf < 7 stops at the last box, which has no next box. For
                        // example, typing in index 3, the fourth PIN box, moves focus to index 4,
                        // the first confirmation box.
                        if(et.equals(editText) && (pinEditTextList.indexOf(et)<7)) {
                            pinEditTextList.get(pinEditTextList.indexOf(et) + 1).requestFocus();
                        }
                    }
                }
            }
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_user_pin_button:

                String userPinAsString = getUserPin();

                // This local variable hides the field and reads the link code from the arguments
                // again; the mode still comes from the field.
                String currentLinkCode =  getArguments().getString("currentLinkCode");

                // Linking the current instrument
                if (isUserPinValid()) {
                    prepareAndSendMapToAwsEvent("RegisterInstrumentUserPinSubmitted");
                    magApi.setUserPin(linkUserView, currentLinkCode, currentLinkMode, userPinAsString);
                }
                break;

            case R.id.pin_entry_back_iv:
                SharedPreferences prefs = getContext().getSharedPreferences(
                        "icmaSharedPreferences", Context.MODE_PRIVATE);
                // When a link code has been scanned, going back pops one extra back-stack entry
                // before the usual one.
                if(prefs.getBoolean("isLinkCodeScanned",false)) {
                    getFragmentManager().popBackStack();
                }
                getFragmentManager().popBackStack();
                break;

            default:
                break;
        }
    }

    /**
     * Joins the four PIN boxes in order and trims the result; it never returns null.
     */
    private String getUserPin() {
        String userPinAsString = userpinET1.getText().toString() + userpinET2.getText().toString() + userpinET3.getText().toString() + userpinET4.getText().toString();
        return userPinAsString.trim();
    }

    private String getConfirmedUserPin() {
        String userPinConfirmAsString = confirmUserpinET1.getText().toString() + confirmUserpinET2.getText().toString() + confirmUserpinET3.getText().toString() + confirmUserpinET4.getText().toString();
        return userPinConfirmAsString.trim();
    }

    /**
     * Both containers hide the keyboard when they gain focus; one checks the view's own focus
     * state and the other the callback flag.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        switch (view.getId()) {
            case R.id.user_pin_scroll_ll:
                if (view.hasFocus())
                    hideSoftKeyBoard(view);
                break;

            case R.id.userpin_outer_ll:
                if (b)
                    hideSoftKeyBoard(view);
                break;
        }
    }

    /**
     * Passing 0 as the flags hides the keyboard unconditionally for the window that holds the
     * view.
     */
    private void hideSoftKeyBoard(View view) {
        InputMethodManager inputMethodManager =(InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * The scanned-link preference is read after super.onDestroy, from the same preferences file
     * the back button uses.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SharedPreferences prefs = getContext().getSharedPreferences(
                "icmaSharedPreferences", Context.MODE_PRIVATE);
        // With a scanned link code, destroying this fragment also pops one back-stack entry, but
        // not once the screen has stopped (it is closing or rotating), when the back stack can no
        // longer change.
        if(prefs.getBoolean("isLinkCodeScanned",false) && !getFragmentManager().isStateSaved()) {
            getFragmentManager().popBackStack();
        }

    }


    /**
     * Posts the dialog work to the UI thread, so it can be called from a network callback; it does
     * nothing if the fragment is detached.
     */
    @Override
    public Dialog showICMALoader(final String message) {
        if(getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        TextView textView = progressDialog.findViewById(R.id.progressBar1TextView);
                        textView.setText(message);
                    } else {

                        /* show progress bar */
                        progressDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        progressDialog.setContentView(R.layout.fragment_dialog_progress);

                        TextView textView = progressDialog.findViewById(R.id.progressBar1TextView);
                        textView.setText(message);

                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }
                }
            });
        }
        // Returns whatever the field holds at return time. On the UI thread, runOnUiThread runs at
        // once, so this is the new or updated dialog; from another thread it may be the previous
        // dialog or null.
        return progressDialog;
    }

    /**
     * Runs on the calling thread, and does nothing when no loader exists or it is already hidden.
     */
    @Override
    public void dismissICMALoader() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Dismisses the error banner when a touch lands on the message's right-hand compound drawable.
     */
    private View.OnTouchListener closeButtonListener(final TextView textView) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables returns the drawables in the order left, top, right,
                // bottom, so index 2 is the right-hand one.
                final int DRAWABLE_RIGHT = 2;

                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Touch landed on the right-hand drawable, left of the right padding
                    if(event.getRawX() >= (textView.getRight() - textView.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width() - textView.getPaddingRight()) &&
                            event.getRawX() < (textView.getRight() - textView.getPaddingRight())) {
                        // For example, with right = 500, a drawable 40 wide and right padding 16,
                        // a raw x from 444 up to 483 dismisses the banner.
                        errorDialog.dismiss();
                        return true;
                    }
                }
                // Other touches and actions return false, so the text view still handles them.
                return false;
            }
        };
    }

    /**
     * Shows a top-anchored, full-width banner on the UI thread, or only replaces the message when
     * a banner is already showing.
     */
    @Override
    public Dialog showICMAErrorBanner(final String errorMessage) {
        if(getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (errorDialog != null && errorDialog.isShowing()) {
                        if(errorDialog!=null) {

                            final TextView textView = errorDialog.findViewById(
                                    R.id.validation_error_message_tv);
                            textView.setText(errorMessage);
                        }
                    } else {
                        /* show error message */
                        errorDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);

                        Window window = errorDialog.getWindow();

                        WindowManager.LayoutParams params = window.getAttributes();
                        params.gravity = Gravity.TOP;
                        // The width of -1 is MATCH_PARENT and the height of -2 is WRAP_CONTENT, so
                        // the banner spans the width and wraps its text.
                        params.width = -1;
                        params.height = -2;

                        window.setAttributes(params);
                        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        errorDialog.setContentView(R.layout.notify_error_layout);

                        final TextView textView = errorDialog.findViewById(R.id.validation_error_message_tv);
                        textView.setText(errorMessage);
                        // A new listener is attached only when the dialog is created; updating the
                        // message keeps the existing one.
                        textView.setOnTouchListener(closeButtonListener(textView));

                        // Unlike the loader, the banner can be closed with the back key or a touch
                        // outside it, as well as with its close drawable.
                        errorDialog.setCancelable(true);
                        errorDialog.setCanceledOnTouchOutside(true);
                        errorDialog.show();
                    }
                }
            });
        }
        // Has the same return-time behavior as showICMALoader.
        return errorDialog;
    }

    /**
     * Left empty: the banner closes only through its close drawable, the back key or a touch
     * outside it.
     */
    @Override
    public void dismissICMAErrorBanner() {
    }

    /**
     * Removes the stored token, finishes this activity and opens LoginActivity. finish() only
     * schedules the close, so the activity can still be used as the intent context.
     */
    @Override
    public void logoutAndPresentLoginScreen() {
        icmaUtil.removeFromPreferences("registeredToken");
        getActivity().finish();
        final Intent intent = new Intent(getActivity(), LoginActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * Left empty in this fragment; submission goes through magApi.setUserPin instead.
     */
    @Override
    public void setUserPin(String linkCode, String linkMode){

    }

    /**
     * Closes the host activity when the link response callback is invoked.
     */
    @Override
    public void onResponse() {
        getActivity().finish();
    }

    /**
     * Left empty; the response code is ignored here.
     */
    @Override
    public void postAnalytics(int responseCode) {

    }
}
