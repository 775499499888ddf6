/*
 * Lets the user type a link code and submits it through the injected MAGApi, which reports back
 * through the LinkUserView and ICMAView callbacks this fragment implements. onCreateView injects
 * dependencies, registers the fragment as MAGApi's view and builds the hint popup; onViewCreated
 * then wires the send button, Enter key, hint icon and back icon. A successful link can move on to
 * UserPinFragment via setUserPin, finish the activity via onResponse, or return to login. Loader
 * and error-banner dialogs are kept in fields so later calls update the one already showing
 * instead of stacking new ones.
 */
package com.brironia.icma_android.instrumentregistration.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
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
import android.widget.PopupWindow;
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
import com.brironia.icma_android.view.PointerPopupView;

import java.util.HashMap;

import javax.inject.Inject;

public class LinkCodeEntryFragment extends Fragment implements  View.OnClickListener, View.OnFocusChangeListener, LinkUserView, ICMAView {

    private EditText linkCodeET;
    private Button sendButton;
    private String linkCode;
    /**
     * Sent with every link request; it is set to "linkingCode" in onViewCreated and never
     * reassigned in this class.
     */
    private String linkMode;
    private ImageView hintIV;
    private PopupWindow popupWindow;
    private View popUpView;
    private PointerPopupView pointerPopupView;
    private DisplayMetrics displayMetrics;
    private int screenHeight;
    private int screenWidth;
    public static String hostname;
    /**
     * Same object as this, kept so the anonymous key listener can pass the fragment to linkUser.
     */
    private LinkUserView linkUserView;
    @Inject
    MAGApi magApi;
    private String username;
    @Inject
    ICMAUtil icmaUtil;

    private TextView popUpMessage_tv;
    public static final String MOBILE_ANALYTICS_APP_ID = "YOUR_MOBILE_ANALYTICS_APP_ID";
    public static final String MOBILE_ANALYTICS_IDENTITY_POOL_ID = "YOUR_IDENTITY_POOL_ID";
    /**
     * Created on the UI thread on first use and reused while still showing, so repeated loader
     * calls only change its text.
     */
    private Dialog progressDialog;
    private Dialog errorDialog;
    private ImageView backIV;

    public LinkCodeEntryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ((ICMAApplication)getActivity().getApplication()).component().inject(this);
        // The injection call above must come first: magApi and icmaUtil are null until then, and
        // the setView call below needs magApi.
        super.onCreateView(inflater, container, savedInstanceState);

        linkUserView = this;
        magApi.setView(this);

        //Lock the orientation of screen to Portrait mode for the fragment
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Built before the layout is inflated because it needs only the activity and context, so
        // the popup and cached screen size are ready before the hint icon can be tapped.
        preparePopupView();

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_entery_linkcode, container, false);
    }

    /**
     * Posts an analytics event named by failureKey with the registered email, the device id and
     * this class's name; either preference value is null if it was never stored.
     */
    private void prepareAndSendMapToAwsEvent(String failureKey) {

        HashMap<String, String> eventParams = new HashMap<String, String>();
        username = getContext().getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE).getString("registeredEmaiId", null);
        String UDID = getContext().getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE).getString("deviceId", null);

        eventParams.put("principalId", username);
        eventParams.put("UDID", UDID);
        eventParams.put("FromScreen", getClass().getName());
        PostCustomEvent.postEvent(failureKey, eventParams);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sendButton = (Button) view.findViewById(R.id.send_link_code_button);
        sendButton.setOnClickListener(this);
        linkCodeET = (EditText) view.findViewById(R.id.link_code_et);
        // Enter submits the same way as the send button; see handleEnterKeyPress.
        linkCodeET.setOnKeyListener(handleEnterKeyPress());
        linkCodeET.setOnFocusChangeListener(this);
        linkMode = "linkingCode";
        hintIV = (ImageView) view.findViewById(R.id.link_code_hint_iv);
        hintIV.setOnClickListener(this);
        backIV = (ImageView) view.findViewById(R.id.link_entry_back_iv);
        backIV.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.send_link_code_button:
                linkCode = linkCodeET.getText().toString();
                // Blank input never reaches MAGApi; the untrimmed text is sent whenever it holds
                // any non-space character.
                if(isLinkCodeValid(linkCode)) {
                    username = getContext().getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE).getString("registeredEmaiId", null);
                    magApi.linkUser(this, linkCode, linkMode);
                }
                else {
                    showICMAErrorBanner("Please enter the linkcode.");
                }
                break;
            case R.id.link_code_hint_iv:
                showPopupView(view, icmaUtil.getStaticString("LinkCodeHintText", null), (int)getResources().getDimension(R.dimen.pointer_margin_from_corner), (int)getResources().getDimension(R.dimen.bubble_single_line_height));
                break;
            case R.id.link_entry_back_iv:
                // Returns to the previous back-stack entry; if the back stack is empty, nothing is
                // popped.
                getFragmentManager().popBackStack();
                break;
        }
    }


    private void preparePopupView() {

        displayMetrics = new DisplayMetrics();

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Screen size is cached once here and later used to size the popup and place its pointer.
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        popUpView = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.hint_popup_layout, null);

        popupWindow = new PopupWindow(getContext());
        popupWindow.setContentView(popUpView);

        // background drawable is set on API 21 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.hint_popup_background, null));
        }
        // to dismiss popup window if clicked outside of it
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        pointerPopupView = (PointerPopupView) popUpView.findViewById(R.id.custom_pop_back);
        popUpMessage_tv  = (TextView) popUpView.findViewById(R.id.popup_message_tv);
        popUpMessage_tv.setTextColor(Color.BLACK);
    }

    private void showPopupView(View anchorView, String popUpMessage, int margin, int hintLineHeight) {

        int location[] = new int[2];

        popUpMessage_tv.setText(popUpMessage);

        anchorView.getLocationOnScreen(location);

        // Width shrinks as the anchor sits further right: on a 1080 px screen with the anchor at x
        // 600, 600*3/2 is 900, so the width is 180 px.
        popupWindow.setWidth(screenWidth - location[0]* 3/2);

        // A null message keeps whatever height was set before. Example: a 60-character hint gives
        // 60/28 = 2, plus 1, so 3 line heights.
        if(popUpMessage !=null) {
            // Number of lines is estimated by dividing the text length by 28 characters per line
            int height = ((popUpMessage.length()/28)+1)*hintLineHeight;
            popupWindow.setHeight(height);
        }

        // The pointer sits margin pixels in from the popup's right edge; it repeats the setWidth
        // expression, so the two must change together.
        pointerPopupView.setRight_margin(screenWidth - location[0]* 3/2 - margin);
        pointerPopupView.invalidate();

        // y places the popup just below the anchor (its top plus its height); x is a quarter of
        // the anchor's x minus half the margin.
        popupWindow.showAtLocation(anchorView, Gravity.TOP, location[0]/4 - margin/2, location[1] + anchorView.getHeight());
    }

    private View.OnKeyListener handleEnterKeyPress() {
        return new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_ENTER){
                  // Only ACTION_DOWN submits, so one press sends once; true is still returned for
                  // the up event so the field never handles Enter itself.
                  if(keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                      linkCode = linkCodeET.getText().toString();
                      if(isLinkCodeValid(linkCode)) {
                          magApi.linkUser(linkUserView, linkCode, linkMode);
                      }
                      else {
                          showICMAErrorBanner("Please enter the linkcode.");
                      }
                  }

                  return true;
                }
                return false;
            }
        };
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        switch (view.getId()){
            case R.id.link_code_et:
                // Uses the view's current focus rather than the flag argument; the keyboard is
                // hidden only when the field has lost focus.
                if(!view.hasFocus()) {
                    hideSoftKeyBoard(view);
                }
                break;
        }
    }

    private void hideSoftKeyBoard(View view) {

        InputMethodManager imm =(InputMethodManager)getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * null, "" and "   " all give false; " ab " gives true.
     */
    private boolean isLinkCodeValid(String linkCode) {
        if(linkCode != null && !linkCode.trim().isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Picks the event from the response code: 204 counts as success, 403 as expired, and any other
     * code, for example 500, as failure. Identity comes from the principalId and deviceId
     * preferences.
     */
    @Override
    public void postAnalytics(int responseCode) {
        HashMap<String, String> insUsefreq = new HashMap<String, String>();
        String Email = icmaUtil.getStringFromPreferences("principalId", null);
        String UDID = icmaUtil.getStringFromPreferences("deviceId", null);

        insUsefreq.put("Email", Email);
        insUsefreq.put("UDID", UDID);
        insUsefreq.put("FromScreen", "QR");
        if (responseCode == 204) {
            PostCustomEvent.postEvent("RegisterInstrumentLinkCodeSuccess", insUsefreq);
        } else if (responseCode == 403) {
            PostCustomEvent.postEvent("RegisterInstrumentLinkCodeExpired", insUsefreq);
        } else {
            PostCustomEvent.postEvent("RegisterInstrumentLinkCodeFailure", insUsefreq);
        }
    }

    @Override
    public Dialog showICMALoader(final String message) {
        // Without an attached activity nothing is shown, and the current field value, possibly
        // null, is returned.
        if (getActivity() != null) {

            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing()) {

                        TextView progressBarText = (TextView) progressDialog.findViewById(R.id.progressBar1TextView);
                        progressBarText.setText(message);
                    } else {
                        progressDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);

                        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        progressDialog.setContentView(R.layout.fragment_dialog_progress);
                        TextView progressBarText = (TextView) progressDialog.findViewById(R.id.progressBar1TextView);
                        progressBarText.setText(message);

                        progressDialog.setCancelable(false);
                        progressDialog.show();
                    }
                }
            });
        }
        // runOnUiThread runs the block at once only when called on the UI thread; from another
        // thread the returned field may still be the previous dialog or null.
        return progressDialog;
    }

    @Override
    public void dismissICMALoader() {
        // Does nothing when no loader was created or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }


    }

    /**
     * Treats a down-touch as a tap on the right compound drawable when its distance from the
     * view's right edge, beyond the right padding, is within that drawable's width; such a tap
     * dismisses the error dialog and consumes the event. The layout must set a right drawable,
     * because index 2 of getCompoundDrawables is read without a check.
     */
    private View.OnTouchListener closeButtonListener(final TextView errorTextView) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if ((errorTextView.getRight() - event.getRawX()) - errorTextView.getPaddingRight() <= (errorTextView.getCompoundDrawables()[2].getBounds().width()) && (errorTextView.getRight() - event.getRawX()) > errorTextView.getPaddingRight()) {
                        errorDialog.dismiss();
                        return true;
                    }
                }
                return false;
            }
        };
    }

    @Override
    public void dismissICMAErrorBanner() {

    }

    @Override
    public Dialog showICMAErrorBanner(final String errorMessage) {
        if (getActivity() != null) {

            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // reuse the visible dialog instead of opening an empty one
                    if (errorDialog != null && errorDialog.isShowing()) {
                        if (errorDialog != null) {
                            TextView errorMsgTextView = (TextView) errorDialog.findViewById(R.id.validation_error_message_tv);
                            errorMsgTextView.setText(errorMessage);
                        }
                    } else {
                        // A new banner is pinned to the top of the screen, full width and as tall
                        // as its content; the back key or a touch outside cancels it.
                        errorDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
                        Window popWindow = errorDialog.getWindow();
                        WindowManager.LayoutParams params = popWindow.getAttributes();
                        params.gravity = Gravity.TOP;
                        params.width = WindowManager.LayoutParams.MATCH_PARENT;
                        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        popWindow.setAttributes(params);
                        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        errorDialog.setContentView(R.layout.notify_error_layout);
                        TextView errorMsgTextView = (TextView) errorDialog.findViewById(R.id.validation_error_message_tv);
                        errorMsgTextView.setText(errorMessage);
                        // Tapping the drawable at the end of the message closes the banner.
                        errorMsgTextView.setOnTouchListener(closeButtonListener(errorMsgTextView));

                        errorDialog.setCancelable(true);
                        errorDialog.setCanceledOnTouchOutside(true);
                        errorDialog.show();
                    }
                }
            });
        }
        // As with the loader, this may still be the earlier dialog or null when called off the UI
        // thread.
        return errorDialog;


    }

    @Override
    public void logoutAndPresentLoginScreen() {
        // Removes the stored registeredToken, closes the host activity, then starts LoginActivity
        // from it.
        icmaUtil.removeFromPreferences("registeredToken");
        getActivity().finish();
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        getActivity().startActivity(intent);

    }

    @Override
    public void onResponse() {
        // Ends the whole host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void setUserPin(String linkCode, String linkMode) {
        // Hands the code and mode to UserPinFragment under currentLinkCode and currentLinkMode. It
        // replaces the whole content area and goes on the back stack, so back returns to this
        // entry screen.
        Bundle extras = new Bundle();
        extras.putString("currentLinkCode", linkCode);
        extras.putString("currentLinkMode", linkMode);
        UserPinFragment userPinFragment = new UserPinFragment();
        userPinFragment.setArguments(extras);
        getFragmentManager().beginTransaction().replace(android.R.id.content, userPinFragment).addToBackStack(null).commit();
    }
}
