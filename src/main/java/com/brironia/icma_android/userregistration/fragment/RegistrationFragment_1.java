/*
 * Runs the first step of account sign-up, which collects first name, last name, an email user
 * name, a password, a security question and its answer. Fields are checked live as the user types,
 * and checked again when Continue or Enter on the answer field is pressed. Error state lives in
 * two places: the isChangedAfterError flags, and the latest error map of the shared
 * RegistrationScreensData singleton, which marks fields named by error codes and whose stored
 * values refill the fields on the first resume after the view is built. On success the entries go
 * into that singleton and into a UserRegistrationRequest handed to RegistrationFragment_2 through
 * a back-stack fragment transaction. Security questions come from a raw JSON resource, and
 * analytics events are posted when the screen opens and when validation fails.
 */
package com.brironia.icma_android.userregistration.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.brironia.icma_android.R;
import com.brironia.icma_android.analytics.PostCustomEvent;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.model.ConfigurableStrings;
import com.brironia.icma_android.model.QuestionCodePair;
import com.brironia.icma_android.model.SecurityQuestion;
import com.brironia.icma_android.model.UserRegistrationRequest;
import com.brironia.icma_android.userregistration.CustomSpinnerAdapter;
import com.brironia.icma_android.userregistration.PasswordStrength;
import com.brironia.icma_android.userregistration.RegistrationScreensData;
import com.brironia.icma_android.view.PointerPopupView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegistrationFragment_1 extends Fragment implements View.OnClickListener, View.OnFocusChangeListener, TextWatcher {

    /**
     * Name under which the move to the next screen is added to the back stack.
     */
    public static String tag = "RegistrationFragment_1";
    /**
     * Matches any single-line string holding at least one digit, so "abc1" passes and "abcd"
     * fails; it is used with String.matches, which needs the whole input to match, hence the
     * trailing ".*".
     */
    private static String numberRegEx = "^(?=.*[0-9]).*$";

    /**
     * Index into qList of the chosen security question, with -1 meaning none chosen; it is both
     * the dialog's highlighted row and the value stored in RegistrationScreensData for refilling
     * the form.
     */
    public int selectedPositionInList = -1;
    private EditText lastName;
    private EditText securityAnswer;
    private TextView securityQuestionTV;
    private EditText firstName;
    private EditText userName;
    private EditText password;
    private ImageView userNameError;
    private ImageView passwordError;
    private SecurityQuestion securityQuestionObj;
    /**
     * Maps each question's display text to its numeric code; selectSecurityQuestionCode looks up
     * the code from the label currently shown in securityQuestionTV.
     */
    private Map<String, Integer> questionCodeMap;
    private List<Integer> cList;
    /**
     * Question texts in JSON order; a position in this list is the same as the row position in the
     * question dialog.
     */
    private List<String> qList;
    /**
     * Text of the chosen question, or null until one is picked; checkValidation treats null or the
     * hint text as no choice.
     */
    private String selectedQuestion;
    private UserRegistrationRequest userRegistrationRequest;
    /**
     * Shared Jackson mapper used by getSecurityQuestionsFromJson to parse the question resource.
     */
    private ObjectMapper mapper = new ObjectMapper();
    /**
     * When true, the next onResume copies saved values from RegistrationScreensData into the
     * fields; onViewCreated sets it again so each newly built view is refilled exactly once.
     */
    private boolean isFirst = true;
    /**
     * Cleared by any failing check in checkValidation and set back to true before that method
     * returns false, so every call starts from true.
     */
    private boolean isValidationSuccess = true;
    /**
     * The input that last gained focus; afterTextChanged uses it to decide which field a text
     * change belongs to, because all five inputs share this one TextWatcher.
     */
    private EditText selectedEditText;
    /**
     * One flag per field in the order first name, last name, user name, password, security
     * question, answer. showErrorImageViews sets a flag to false for a field named in the saved
     * error map, and checkValidation then fails that field while the flag stays false, even if its
     * text looks valid; typing in the field or picking a different question sets it back to true.
     */
    private Boolean[] isChangedAfterError = new Boolean[]{true, true, true, true, true, true};
    private List<String> fieldNameList;
    private String emailRegEx = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    private ConfigurableStrings configurableStrings;
    /**
     * Per-field message labels; showErrorImageViews fills them with messages from the saved error
     * map and hideError empties them.
     */
    private TextView firstnameErrorTV;
    private TextView lastnameErrorTV;
    private TextView usernameErrorTV;
    private TextView passwordErrorTV;
    private TextView secQuestionErrorTV;
    private TextView secAnswerErrorTV;
    /**
     * Instruction line that shows AllFieldsRequiredText normally and ValidationFailedText with an
     * alert icon after a failed check.
     */
    private TextView regInstructionTV;
    private TextView passwordStrengthValueTV;
    private ImageView backIV;
    private TextView passwordStrength;
    private ScrollView regScreen1SV;
    private LinearLayout regScreen1Rl;
    private ImageView screen1BackIV;
    private View popUpView;
    private ImageView selectedImageView;
    private TextView popUpMessage_tv;
    /**
     * One popup is shared by the user name and password hint icons; preparePopupView builds it
     * once and showPopupView only changes its text, size and position.
     */
    private PopupWindow popupWindow;
    private PointerPopupView pointerPopupView;
    private Button continueButton;
    /**
     * Three strength bars that setStrengthBars lights from left to right.
     */
    private ImageView pwdStrengthIV1;
    private ImageView pwdStrengthIV2;
    private ImageView pwdStrengthIV3;
    private LinearLayout passwordStrengthLL;
    private View securityQuestionAlertLayout;
    private boolean isErrorArgumentRead;
    private List firstScreenErrorCodes;
    /**
     * Assigned first in onCreateView, before the visit analytics event reads the stored device id
     * through it.
     */
    private SharedPreferences sharedPreferences;
    private HashMap<String,String> mapForAnalyticsVisit;
    /**
     * Rebuilt on each checkValidation call with one entry per failing field, then sent with the
     * device id by sendAwsAnalyticsForValidationFailure1.
     */
    private HashMap<String,String> mapForAnalyticsValidation;

    /**
     * Deserializes a JSON array into a list of the given element class.
     */
    protected static <T> List<T> mapJsonToObjectList(T typeDef, String json, Class clazz) throws Exception {
        // The static method cannot reach the instance mapper field, so it builds its own
        // ObjectMapper; the collection type makes Jackson create an ArrayList whose elements are
        // instances of clazz rather than generic maps, and malformed JSON surfaces as an exception
        // to the caller.
        return new ObjectMapper().readValue(json, TypeFactory.defaultInstance().constructCollectionType(ArrayList.class, clazz));
    }

    /**
     * Runs before onViewCreated, so the preferences, the visit event, the configurable strings and
     * the hint popup are ready before any field listener can fire; the screen is also locked to
     * portrait here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must be assigned before the next line, which reads the device id through these
        // preferences.
        sharedPreferences=getActivity().getSharedPreferences("icmaSharedPreferences",Context.MODE_PRIVATE);
        sendAwsAnalyticsForVisitScreen1();
        configurableStrings = ConfigurableStrings.getInstance();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        firstScreenErrorCodes = Arrays.asList(getResources().getStringArray(R.array.reg_error_codes_from_first_screen));
        // The hint popup uses its own layout, so it can be built before the fragment's own view is
        // inflated.
        preparePopupView();
        return inflater.inflate(R.layout.fragment_registration_1, container, false);
    }

    /**
     * Posts a "CreateAccountScreen1" event carrying the stored device id under "UDID"; if no id
     * was ever stored the value is null, which HashMap accepts.
     */
    private void sendAwsAnalyticsForVisitScreen1() {
        String deviceId = null;
        mapForAnalyticsVisit = new HashMap<>();
        deviceId = sharedPreferences.getString("deviceId", null);
        mapForAnalyticsVisit.put("UDID",deviceId);
        PostCustomEvent.postEvent("CreateAccountScreen1",mapForAnalyticsVisit);
    }

    /**
     * Inflates the hint layout without a parent and wraps it in a PopupWindow that closes on an
     * outside touch and takes focus; the background drawable is set only on Lollipop and later,
     * where the two-argument getDrawable exists.
     */
    private void preparePopupView() {
        LayoutInflater layoutInflater
                = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        popUpView = layoutInflater.inflate(R.layout.hint_popup_layout, null);
        popupWindow = new PopupWindow(getContext());
        popupWindow.setContentView(popUpView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.hint_popup_background, null));
        }
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // The bubble's pointer view; showPopupView sets its right margin and redraws it before
        // each show.
        pointerPopupView = (PointerPopupView) popUpView.findViewById(R.id.custom_pop_back);
        popUpMessage_tv = (TextView) popUpView.findViewById(R.id.popup_message_tv);
        popUpMessage_tv.setTextColor(Color.BLACK);

    }

    /**
     * Replaces the action bar title with a centered text view and shows the back drawable as the
     * home icon; getActionBar is the framework action bar, so the host activity must have one.
     */
    private void showCustomizedActionBar() {

        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);

        TextView tv = new TextView(getActivity());
        // Converts a pixel dimension back to density-independent units because setTextSize takes
        // scaled pixels: a 36 px dimension at density 2.0 gives 18.
        float fontSize = getResources().getDimensionPixelSize(R.dimen.large_textsize) / getResources().getDisplayMetrics().density;
        tv.setTextSize(fontSize);
        tv.setLayoutParams(lp);
        tv.setText(R.string.instrument_connect_text);
        tv.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        tv.setGravity(Gravity.CENTER);
        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setCustomView(tv);

        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);

        actionBar.setIcon(R.drawable.back);
        actionBar.setHomeButtonEnabled(true);
    }


    /**
     * Binds views and wires listeners; the question list is built here because
     * setDataEnteredByUserInFields, which runs later from onResume, indexes qList with the saved
     * position.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        regScreen1Rl = (LinearLayout) view.findViewById(R.id.reg_screen1_RL);
        // Clicks and focus on the root layout are routed to this fragment; gaining focus there
        // hides the keyboard in onFocusChange.
        regScreen1Rl.setOnClickListener(this);
        regScreen1Rl.setOnFocusChangeListener(this);

        firstName = (EditText) view.findViewById(R.id.firstName);
        // Clears any compound drawable set by the layout so the field starts without the alert
        // icon.
        firstName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        lastName = (EditText) view.findViewById(R.id.lastName);

        userName = (EditText) view.findViewById(R.id.userName);
        password = (EditText) view.findViewById(R.id.password);
        securityQuestionTV = (TextView) view.findViewById(R.id.sec_q_tv);
        // The label starts as the gray hint; the same hint string later stands for no choice in
        // validation and in the dialog.
        securityQuestionTV.setText(getResources().getString(R.string.hint_security_question));
        securityQuestionTV.setTextColor(Color.GRAY);
        securityQuestionTV.setOnClickListener(this);

        securityAnswer = (EditText) view.findViewById(R.id.securityAnswer);
        passwordStrength = (TextView) view.findViewById(R.id.passwordStrength);
        passwordStrengthValueTV = (TextView) view.findViewById(R.id.password_strength_value_tv);
        passwordStrengthLL = (LinearLayout) view.findViewById(R.id.password_strength_ll);

        pwdStrengthIV1 = (ImageView) view.findViewById(R.id.pwd_strength_iv1);
        pwdStrengthIV2 = (ImageView) view.findViewById(R.id.pwd_strength_iv2);
        pwdStrengthIV3 = (ImageView) view.findViewById(R.id.pwd_strength_iv3);

        // Every input registers this fragment as both focus listener and TextWatcher; the focus
        // callback records which input is active so afterTextChanged can tell the inputs apart.
        firstName.setOnFocusChangeListener(this);
        firstName.addTextChangedListener(this);

        lastName.setOnFocusChangeListener(this);
        lastName.addTextChangedListener(this);

        userName.setOnFocusChangeListener(this);
        userName.addTextChangedListener(this);

        password.setOnFocusChangeListener(this);
        password.addTextChangedListener(this);

        securityAnswer.setOnFocusChangeListener(this);
        securityAnswer.addTextChangedListener(this);
        // Enter on the last field acts like the Continue button.
        securityAnswer.setOnKeyListener(handleEnterKeyPress());

        userNameError = (ImageView) view.findViewById(R.id.userNameError);
        // The hint icons take focus as well as clicks; their popup is toggled from onFocusChange.
        userNameError.setOnClickListener(this);
        userNameError.setOnFocusChangeListener(this);

        passwordError = (ImageView) view.findViewById(R.id.passwordError);
        passwordError.setOnClickListener(this);
        passwordError.setOnFocusChangeListener(this);

        firstnameErrorTV = (TextView) view.findViewById(R.id.firstname_error_TV);
        lastnameErrorTV = (TextView) view.findViewById(R.id.lastname_error_TV);
        usernameErrorTV = (TextView) view.findViewById(R.id.username_error_TV);
        passwordErrorTV = (TextView) view.findViewById(R.id.password_error_TV);
        secQuestionErrorTV = (TextView) view.findViewById(R.id.sec_q_error_TV);
        secAnswerErrorTV = (TextView) view.findViewById(R.id.sec_ans_error_TV);
        regInstructionTV = (TextView) view.findViewById(R.id.permanentRegInstructionTV);

        backIV = ((ImageView) view.findViewById(R.id.reg1_back_iv));
        backIV.setOnClickListener(this);
        prepareSecurityQuestionsAndCodes();
        continueButton = (Button) view.findViewById(R.id.continue_registration_button1);
        continueButton.setOnClickListener(this);

        // Marks fields named in the saved error map, and clears their isChangedAfterError flags,
        // before the saved text is restored on resume.
        showErrorMessages();
        // Reset here because a view rebuilt when returning from the back stack must be refilled
        // again on its next resume.
        isFirst = true;
    }

    /**
     * Walks every key of the singleton's latest error map and lets showErrorImageViews style the
     * matching field; a null or empty map leaves the form untouched.
     */
    private void showErrorMessages() {
        RegistrationScreensData registrationScreensData = RegistrationScreensData.getInstance();
        if (registrationScreensData.getLatestErrorMap() != null && !registrationScreensData.getLatestErrorMap().isEmpty()) {
            Set<Object> keys = registrationScreensData.getLatestErrorMap().keySet();
            for (Object key : keys) {
                showErrorImageViews(key, registrationScreensData.getLatestErrorMap());
            }
        }
    }


    /**
     * Hides the soft keyboard using the window token of the given view.
     */
    private void hideSoftKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Reads the question JSON and fills the lists and the map in one pass, so entry i of qList is
     * the same question as row i of the dialog; if two entries share a text, the map keeps the
     * later code.
     */
    private void prepareSecurityQuestionsAndCodes() {
        securityQuestionObj = getSecurityQuestionsFromJson();
        questionCodeMap = new HashMap<>();
        qList = new ArrayList<>();
        cList = new ArrayList<>();
        for (QuestionCodePair questionCodePair : securityQuestionObj.getQuestions()) {
            qList.add(questionCodePair.getQuestions());
            cList.add(questionCodePair.getQuestionCodes());
            questionCodeMap.put(questionCodePair.getQuestions(), questionCodePair.getQuestionCodes());
        }
    }


    /**
     * Only defers to the framework; this fragment adds no menu items.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * Builds a fresh untitled dialog on each call, full width and half the screen height, listing
     * qList through CustomSpinnerAdapter with the current choice highlighted. It closes on the
     * cross icon, any row tap, Back, or a touch outside.
     */
    private void showSecurityQuestionDialog() {
        securityQuestionAlertLayout = LayoutInflater.from(getContext()).inflate(R.layout.custom_spinner_layout, null);

        final Dialog dialog = new Dialog(getContext(),
                android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(securityQuestionAlertLayout);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final int height = metrics.heightPixels;
        // Half the screen height: a 1920 px tall screen gives a 960 px dialog.
        params.height = height / 2;
        window.setAttributes(params);

        TextView secQuestionTitleTV = (TextView) securityQuestionAlertLayout.findViewById(R.id.cutom_spinner_title_tv);
        secQuestionTitleTV.setText("Select a question:");
        secQuestionTitleTV.setTextSize(20);
        ImageView crossIV = (ImageView) securityQuestionAlertLayout.findViewById(R.id.cutom_spinner_title_iv);
        crossIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ListView customSpinnerLV = (ListView) securityQuestionAlertLayout.findViewById(R.id.custom_spinner_lv);

        final CustomSpinnerAdapter customSpinnerAdapter = new CustomSpinnerAdapter(this.getContext(), qList, selectedPositionInList);
        customSpinnerLV.setAdapter(customSpinnerAdapter);

        // Row 0 is already visible at the top, so scrolling is needed only for later rows; -1,
        // meaning no choice, skips it as well.
        if (selectedPositionInList > 0) {
            customSpinnerLV.setSelection(selectedPositionInList);
        }
        customSpinnerLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the row already chosen changes nothing and only closes the dialog.
                if (position != selectedPositionInList) {
                    selectedPositionInList = position;
                    customSpinnerAdapter.notifyDataSetChanged();
                    securityQuestionTV.setText(qList.get(selectedPositionInList));
                    securityQuestionTV.setTextColor(Color.BLACK);
                    selectedQuestion = qList.get(selectedPositionInList);
                    // A list entry equal to the hint text counts as no real choice and is styled
                    // as an error.
                    if (selectedQuestion.equalsIgnoreCase(getResources().getString(R.string.hint_security_question))) {
                        showError(securityQuestionTV);
                        securityQuestionTV.setHintTextColor(Color.parseColor("#ED7701"));
                        securityQuestionTV.setTextColor(Color.parseColor("#ED7701"));
                        securityQuestionTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.alert_triangle, 0);
                    } else {
                        // A real choice sets the question's flag back to true and removes the
                        // "secretQuestions" entry from the saved error map, so a rebuilt view will
                        // not mark the label again.
                        isChangedAfterError[4] = true;
                        RegistrationScreensData registrationScreensData = RegistrationScreensData.getInstance();
                        HashMap errorMap = registrationScreensData.getLatestErrorMap();
                        if (errorMap != null && !errorMap.isEmpty() && errorMap.containsKey("secretQuestions")) {
                            registrationScreensData.getLatestErrorMap().remove("secretQuestions");
                        }
                        hideError(securityQuestionTV, secQuestionErrorTV);
                        securityQuestionTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.dropdownarrow, 0);
                    }
                }

                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    /**
     * Handles the back icon, the Continue button and the question label; clicks on other
     * registered views, such as the hint icons, match no case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reg1_back_iv:
                // The back icon calls onDestroy directly, which finishes the host activity unless
                // a configuration change is under way.
                onDestroy();
                break;
            case R.id.continue_registration_button1:
                // Any open hint bubble is dismissed first, whether or not validation then passes.
                if(popupWindow.isShowing()){
                    popupWindow.dismiss();
                }

                if (checkValidation()) {
                    // The saved values refill this screen when the user comes back to it through
                    // setDataEnteredByUserInFields, while the request object carries the same
                    // entries forward.
                    RegistrationScreensData registrationScreensData = RegistrationScreensData.getInstance();
                    registrationScreensData.setFirstName(firstName.getText().toString());
                    registrationScreensData.setLastName(lastName.getText().toString());
                    registrationScreensData.setUserName(userName.getText().toString());
                    registrationScreensData.setPassword(password.getText().toString());
                    // The strength is stored as its name so the refill can set the bars and label
                    // without recomputing it.
                    registrationScreensData.setPasswordStrength(PasswordStrength.getStrength(getPassword()).toString());
                    registrationScreensData.setSecurityAnswer(securityAnswer.getText().toString());
                    registrationScreensData.setSecurityQuestionPosition(selectedPositionInList);

                    userRegistrationRequest = new UserRegistrationRequest();
                    userRegistrationRequest.setFirstName(firstName.getText().toString());
                    userRegistrationRequest.setLastName(lastName.getText().toString());
                    userRegistrationRequest.setUserName(userName.getText().toString());
                    userRegistrationRequest.setPassword(password.getText().toString());
                    userRegistrationRequest.setSecurityAnswer(securityAnswer.getText().toString());
                    // The code is looked up from the displayed label; validation has already
                    // required a real question to be shown.
                    userRegistrationRequest.setSecurityQuestionCode(selectSecurityQuestionCode());

                    Bundle data = new Bundle();
                    data.putSerializable("userRegistrationRequest", userRegistrationRequest);
                    // Error info passed to this screen in its arguments is forwarded unchanged so
                    // the next screen also receives it.
                    if (getArguments() != null && getArguments().getSerializable("regErrorScreenInfo") != null) {
                        data.putSerializable("regErrorScreenInfo", getArguments().getSerializable("regErrorScreenInfo"));
                    }

                    RegistrationFragment_2 registrationFragment_2 = new RegistrationFragment_2();
                    registrationFragment_2.setArguments(data);
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    // Added to the back stack under tag so Back returns here, where the view is
                    // rebuilt and refilled from the saved values.
                    ft.addToBackStack(tag);
                    // Replaces the activity's root content view rather than a container inside
                    // this fragment.
                    ft.replace(android.R.id.content, registrationFragment_2);
                    ft.commit();
                }
                break;
            case R.id.sec_q_tv:
                showSecurityQuestionDialog();
                break;

        }
    }

    /**
     * Returns the code for the label currently in securityQuestionTV; a label not in the map, such
     * as the hint, gives null.
     */
    private Integer selectSecurityQuestionCode() {

        return questionCodeMap.get(securityQuestionTV.getText().toString());
    }

    /**
     * Does nothing for a null message; otherwise sets the pointer margin and text, then sizes the
     * popup and places it just below the anchor view.
     */
    private void showPopupView(View view, String userNameString, int rightMargin, int bubbleHeight) {
        if (userNameString != null) {
            pointerPopupView.setRight_margin(rightMargin);
            pointerPopupView.invalidate();
            popUpMessage_tv.setText(userNameString);

            int[] imageViewPos = new int[2];
            view.getLocationOnScreen(imageViewPos);
            // The width equals the anchor's x position on screen: an icon at x = 900 gives a 900
            // px wide bubble.
            popupWindow.setWidth(imageViewPos[0]);
            // One bubble height per started 80 characters: a 170-character hint gives 170 / 80 + 1
            // = 3 heights.
            popupWindow.setHeight(bubbleHeight * (userNameString.length() / 80 + 1));
            int bubbleLeftMargin = (int) getResources().getDimension(R.dimen.region_hint_bubble_left_margin);
            // Shown at Gravity.TOP with y just under the anchor's bottom edge; the x offset is the
            // anchor's x divided by 100, so 900 gives 9.
            popupWindow.showAtLocation(view, Gravity.TOP,
                    imageViewPos[0] / 100, imageViewPos[1] + view.getHeight());
        }
    }


    /**
     * Sizes the buffer from available(), reads once, closes the stream and decodes the bytes as
     * UTF-8; an IOException is printed and null is returned.
     */
    private String convertInputStreamToString(InputStream inputStream) {
        try {
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            return new String(buffer, Charset.forName("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Loads the bundled security_questions raw resource and parses it into a SecurityQuestion; a
     * parse failure is printed and an empty SecurityQuestion is kept instead. The debug log reads
     * the first question, so the resource needs at least one entry.
     */
    public SecurityQuestion getSecurityQuestionsFromJson() {
        String questionsArray = null;
        questionsArray = convertInputStreamToString(getResources().openRawResource(R.raw.security_questions));
        SecurityQuestion securityQuestion = new SecurityQuestion();
        try {
            securityQuestion = mapper.readValue(questionsArray, SecurityQuestion.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("getSecurityQuestions", "getSecurityQuestionsFromJson: " + securityQuestion.getQuestions().get(0).getQuestions() + ":::" + securityQuestion.getQuestions().get(0).getQuestionCodes());
        return securityQuestion;
    }

    /**
     * Checks all six fields without stopping at the first failure, so every bad field is styled at
     * once, and records each failure in mapForAnalyticsValidation. A field also fails while its
     * isChangedAfterError flag is false, that is, after a saved error marked it and before the
     * user changed it. Returns true only when every check passes; otherwise it shows the
     * configured failure text and posts the failure event.
     */
    private boolean checkValidation() {
         mapForAnalyticsValidation = new HashMap<>();
        if (getFirstName() == null || getFirstName().isEmpty() || !isChangedAfterError[0]) {
            showError(firstName);
            firstName.setHintTextColor(Color.parseColor("#ED7701"));
            firstName.setTextColor(Color.parseColor("#ED7701"));
            firstName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.alert_triangle, 0);
            isValidationSuccess = false;
            mapForAnalyticsValidation.put("FirstName",getFirstName());
        }
        if (getLastName() == null || getLastName().isEmpty() || !isChangedAfterError[1]) {
            showError(lastName);
            lastName.setHintTextColor(Color.parseColor("#ED7701"));
            lastName.setTextColor(Color.parseColor("#ED7701"));
            lastName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.alert_triangle, 0);
            isValidationSuccess = false;
            mapForAnalyticsValidation.put("LastName",getLastName());
        }
        // The user name must also match emailRegEx, so "a@site" fails here.
        if (getUserName() == null || getUserName().isEmpty() || !isValidEmail(userName.getText().toString()) || !isChangedAfterError[2]) {
            showError(userName);
            userName.setHintTextColor(Color.parseColor("#ED7701"));
            userName.setTextColor(Color.parseColor("#ED7701"));
            userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.alert_triangle, 0);
            isValidationSuccess = false;
            mapForAnalyticsValidation.put("UserName",getUserName());
        }
        // The password fails when empty, when it lacks a digit, or when PasswordStrength rates it
        // None or Low; "abcdefgh" fails the digit test whatever its rating.
        if (getPassword() == null || getPassword().isEmpty() || !getPassword().matches(numberRegEx) || PasswordStrength.getStrength(getPassword()).toString().equalsIgnoreCase(PasswordStrength.None.name())
                || PasswordStrength.getStrength(getPassword()).toString().equalsIgnoreCase(PasswordStrength.Low.name()) || !isChangedAfterError[3]) {
            showError(password);
            password.setHintTextColor(Color.parseColor("#ED7701"));
            password.setTextColor(Color.parseColor("#ED7701"));
            password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.alert_triangle, 0);
            isValidationSuccess = false;
            // the password itself is never sent to analytics
            mapForAnalyticsValidation.put("Password",getPassword().isEmpty() ? "" : "***");
        }
        // A null selectedQuestion means the dialog was never used to pick a question.
        if (selectedQuestion == null || selectedQuestion.equalsIgnoreCase(getResources().getString(R.string.hint_security_question)) || !isChangedAfterError[4]) {
            showError(securityQuestionTV);
            securityQuestionTV.setHintTextColor(Color.parseColor("#ED7701"));
            securityQuestionTV.setTextColor(Color.parseColor("#ED7701"));
            securityQuestionTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.alert_triangle, 0);
            isValidationSuccess = false;
            mapForAnalyticsValidation.put("SecurityQuestion",selectedQuestion);
        }
        if (getSecurityAnswer() == null || getSecurityAnswer().isEmpty() || !isChangedAfterError[5]) {
            showError(securityAnswer);
            securityAnswer.setHintTextColor(Color.parseColor("#ED7701"));
            securityAnswer.setTextColor(Color.parseColor("#ED7701"));
            securityAnswer.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.alert_triangle, 0);
            isValidationSuccess = false;
            // the security answer itself is never sent to analytics
            mapForAnalyticsValidation.put("SecurityAnswer",getSecurityAnswer().isEmpty() ? "" : "***");
        }
        if (!isValidationSuccess) {
            // Reset before returning so the next call starts from success, since this is a field
            // shared across calls.
            isValidationSuccess = true;
            regInstructionTV.setText(configurableStrings.getStaticMessages().get("ValidationFailedText"));
            regInstructionTV.setTextColor(Color.parseColor("#ED7701"));
            regInstructionTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.alert_triangle, 0, 0, 0);
            sendAwsAnalyticsForValidationFailure1();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Adds the device id under "UDID" to the map built by checkValidation and posts it as a
     * "CreateAccountValidations" event, so it must run after checkValidation has created that map.
     */
    private void sendAwsAnalyticsForValidationFailure1() {
        String deviceId = null;
        deviceId = sharedPreferences.getString("deviceId", null);
        mapForAnalyticsValidation.put("UDID",deviceId);
        PostCustomEvent.postEvent("CreateAccountValidations", mapForAnalyticsValidation);
    }

    /**
     * These getters each return the current text of one field as a String, read fresh on every
     * call.
     */
    public String getFirstName() {
        return firstName.getText().toString();
    }


    public String getLastName() {
        return lastName.getText().toString();
    }

    public String getUserName() {
        return userName.getText().toString();
    }

    public String getPassword() {
        return password.getText().toString();
    }

    public String getSecurityAnswer() {
        return securityAnswer.getText().toString();
    }

    /**
     * Restores the normal background, gray hint, black text and no icon, empties the field's error
     * label, and sets the instruction line back to AllFieldsRequiredText in gray; that line is
     * reset even while other fields still show errors.
     */
    private void hideError(EditText editText, TextView textView) {
        editText.setBackgroundResource(R.drawable.registration_edit_text_back);
        editText.setHintTextColor(Color.GRAY);
        editText.setTextColor(Color.parseColor("#000000"));
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        textView.setText("");
        regInstructionTV.setText(configurableStrings.getStaticMessages().get("AllFieldsRequiredText"));
        regInstructionTV.setTextColor(Color.GRAY);
        regInstructionTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Same reset for a TextView such as the question label; Java picks the EditText overload for
     * EditText arguments because it is the more specific type.
     */
    private void hideError(TextView editText, TextView textView) {
        editText.setBackgroundResource(R.drawable.registration_edit_text_back);
        editText.setHintTextColor(Color.GRAY);
        editText.setTextColor(Color.parseColor("#000000"));
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        textView.setText("");
        regInstructionTV.setText(configurableStrings.getStaticMessages().get("AllFieldsRequiredText"));
        regInstructionTV.setTextColor(Color.GRAY);
        regInstructionTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Below API 19 the field gets the alert icon, from 19 on a bordered error background; callers
     * that also want the colored text and icon set them themselves.
     */
    private void showError(EditText editText) {
        if (Build.VERSION.SDK_INT < 19) {
            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.alert_triangle, 0);
        } else {
            editText.setBackgroundResource(R.drawable.brown_error_field_boundry);
        }
    }

    /**
     * TextView overload of the same styling, used for the question label.
     */
    private void showError(TextView editText) {
        if (Build.VERSION.SDK_INT < 19) {
            editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.alert_triangle, 0);
        } else {
            editText.setBackgroundResource(R.drawable.brown_error_field_boundry);
        }
    }

    /**
     * Left empty, like onTextChanged; all reaction to typing happens in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Called for every edit in any of the five inputs and credited to selectedEditText, the field
     * that last gained focus. For that field it sets its isChangedAfterError flag back to true,
     * removes its key from the saved error map so a rebuilt view will not mark it again, and
     * restyles it from the new text. A null selectedEditText, as during
     * setDataEnteredByUserInFields, matches no branch.
     */
    @Override
    public void afterTextChanged(Editable s) {
        RegistrationScreensData registrationScreensData = RegistrationScreensData.getInstance();
        HashMap errorMap = registrationScreensData.getLatestErrorMap();
        if (selectedEditText == firstName) {
            isChangedAfterError[0] = true;
            if (errorMap != null && !errorMap.isEmpty() && errorMap.containsKey("firstName")) {
                registrationScreensData.getLatestErrorMap().remove("firstName");
            }
            if (s.toString().length() == 0) {
                showError(firstName);
            } else {
                hideError(firstName, firstnameErrorTV);
            }
        } else if (selectedEditText == lastName) {
            isChangedAfterError[1] = true;
            if (errorMap != null && !errorMap.isEmpty() && errorMap.containsKey("lastName")) {
                registrationScreensData.getLatestErrorMap().remove("lastName");
            }
            if (s.toString().length() == 0) {
                showError(lastName);
            } else {
                hideError(lastName, lastnameErrorTV);
            }
        } else if (selectedEditText == userName) {
            isChangedAfterError[2] = true;
            if (errorMap != null && !errorMap.isEmpty() && errorMap.containsKey("emailAddress")) {
                registrationScreensData.getLatestErrorMap().remove("emailAddress");
            }
            // The generic "error" entry is removed only when its errorCode is USER_ALREADY_EXISTS;
            // entries with other codes stay in the map.
            if (errorMap != null && !errorMap.isEmpty() && errorMap.containsKey("error") && ((HashMap) errorMap.get("error")).get("errorCode").toString().equalsIgnoreCase("USER_ALREADY_EXISTS")) {
                registrationScreensData.getLatestErrorMap().remove("error");
            }
            // An empty or malformed email keeps the error style; only a well-formed one clears it.
            if (s.toString().length() == 0) {
                showError(userName);
            } else if (!isValidEmail(userName.getText().toString())) {
                showError(userName);
            } else {
                hideError(userName, usernameErrorTV);
            }
        } else if (selectedEditText == password) {
            isChangedAfterError[3] = true;
            if (errorMap != null && !errorMap.isEmpty() && errorMap.containsKey("password")) {
                registrationScreensData.getLatestErrorMap().remove("password");
            }
            // Empty or None clears the label and all bars; Low lights one bar and keeps the error;
            // Medium lights two and clears the error only when a digit is present; any other
            // rating shows its name, lights all three and clears the error.
            if (s.toString().length() == 0) {
                showError(password);
                passwordStrengthValueTV.setText("");
                setStrengthBars(PasswordStrength.None.toString());
            } else if (PasswordStrength.getStrength(password.getText().toString()).toString().equalsIgnoreCase(PasswordStrength.None.name())) {
                passwordStrengthValueTV.setText("");
                setStrengthBars(PasswordStrength.None.toString());
                showError(password);
            } else if (PasswordStrength.getStrength(password.getText().toString()).toString().equalsIgnoreCase(PasswordStrength.Low.name())) {
                passwordStrengthValueTV.setText(PasswordStrength.Low.name());
                setStrengthBars(PasswordStrength.Low.toString());
                showError(password);
            } else if (PasswordStrength.getStrength(password.getText().toString()).toString().equalsIgnoreCase(PasswordStrength.Medium.name())) {
                passwordStrengthValueTV.setText(PasswordStrength.Medium.name());
                setStrengthBars(PasswordStrength.Medium.toString());
                if (getPassword().matches(numberRegEx)) {
                    hideError(password, passwordErrorTV);
                } else {
                    showError(password);
                }
            } else {
                // This branch covers High and any other value getStrength returns; the bars are
                // set to High in every such case.
                passwordStrengthValueTV.setText(PasswordStrength.getStrength(password.getText().toString()).toString());
                setStrengthBars(PasswordStrength.High.toString());
                hideError(password, passwordErrorTV);
            }
        } else if (selectedEditText == securityAnswer) {
            isChangedAfterError[5] = true;
            if (errorMap != null && !errorMap.isEmpty() && errorMap.containsKey("secretQuestions[0].answer")) {
                registrationScreensData.getLatestErrorMap().remove("secretQuestions[0].answer");
            }
            if (s.toString().length() == 0) {
                showError(securityAnswer);
            } else {
                hideError(securityAnswer, secAnswerErrorTV);
            }
        }

    }

    /**
     * Lights bars from the left, with None 0, Low 1, Medium 2 and High 3, giving lit bars one
     * color and the rest the other. Names are compared case-insensitively, and null or an unknown
     * name leaves the bars unchanged.
     */
    private void setStrengthBars(String string) {
        if (string != null) {
            if (PasswordStrength.None.toString().equalsIgnoreCase(string)) {
                pwdStrengthIV1.setBackgroundColor(Color.parseColor("#6E757E"));
                pwdStrengthIV2.setBackgroundColor(Color.parseColor("#6E757E"));
                pwdStrengthIV3.setBackgroundColor(Color.parseColor("#6E757E"));
            }
            if (PasswordStrength.Low.toString().equalsIgnoreCase(string)) {
                pwdStrengthIV1.setBackgroundColor(Color.parseColor("#00AEEF"));
                pwdStrengthIV2.setBackgroundColor(Color.parseColor("#6E757E"));
                pwdStrengthIV3.setBackgroundColor(Color.parseColor("#6E757E"));
            }
            if (PasswordStrength.Medium.toString().equalsIgnoreCase(string)) {
                pwdStrengthIV1.setBackgroundColor(Color.parseColor("#00AEEF"));
                pwdStrengthIV2.setBackgroundColor(Color.parseColor("#00AEEF"));
                pwdStrengthIV3.setBackgroundColor(Color.parseColor("#6E757E"));
            }
            if (PasswordStrength.High.toString().equalsIgnoreCase(string)) {
                pwdStrengthIV1.setBackgroundColor(Color.parseColor("#00AEEF"));
                pwdStrengthIV2.setBackgroundColor(Color.parseColor("#00AEEF"));
                pwdStrengthIV3.setBackgroundColor(Color.parseColor("#00AEEF"));
            }
        }

    }

    private boolean isValidEmail(String email) {
        Pattern pattern = Pattern.compile(emailRegEx);
        Matcher matcher = pattern.matcher(email);
        return matcher.find();
    }

    /**
     * Fired both when a view gains focus and when it loses it. On gain, the input cases record the
     * active field (user name and password also record their hint icon), the root layout hides the
     * keyboard, and each hint icon toggles the bubble.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // A view that loses focus falls through the cases below down to the hint icon cases,
        // which then close a showing hint popup.
        switch (v.getId()) {
            case R.id.firstName:
                // The view's own hasFocus is checked rather than the callback argument; both
                // report the new focus state.
                if (v.hasFocus()) {
                    selectedEditText = firstName;
                    break;
                }
            case R.id.lastName:
                if (v.hasFocus()) {
                    selectedEditText = lastName;
                    break;
                }
            case R.id.userName:
                if (v.hasFocus()) {
                    selectedEditText = userName;
                    selectedImageView = userNameError;
                    break;
                }
            case R.id.password:
                if (v.hasFocus()) {
                    selectedEditText = password;
                    selectedImageView = passwordError;
                    break;
                }
            case R.id.reg_screen1_RL:
                if (v.hasFocus()) {
                    hideSoftKeyBoard(v);
                    break;
                }
            case R.id.securityAnswer:
                if (v.hasFocus()) {
                    selectedEditText = securityAnswer;
                    break;
                }
            case R.id.userNameError:
                if (v.hasFocus()) {
                    // Focusing an icon while the bubble is already open closes it instead of
                    // showing it again.
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        showPopupView(v, ConfigurableStrings.getInstance().getStaticMessages().get("RegisterEmailHint"),
                                (int) getResources().getDimension(R.dimen.pointer_margin_from_corner), (int) getResources().getDimension(R.dimen.region_hint_bubble_height));
                    }
                } else {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
                break;
            case R.id.passwordError:
                if (v.hasFocus()) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    } else {
                        showPopupView(v, ConfigurableStrings.getInstance().getStaticMessages().get("RegisterPasswordHint"),
                                (int) getResources().getDimension(R.dimen.pointer_margin_from_corner), (int) getResources().getDimension(R.dimen.region_hint_bubble_height));
                    }
                } else {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Consumes every Enter event, down and up, so the answer field never receives a newline;
     * validation and the move to RegistrationFragment_2 run only on the down event, so one press
     * triggers them once. Other keys return false and reach the field as usual. The steps on
     * success match the Continue case in onClick.
     */
    private View.OnKeyListener handleEnterKeyPress() {

        return new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent mEvent) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // The && short-circuits, so checkValidation and its analytics run only for
                    // ACTION_DOWN.
                    if (mEvent.getAction() == KeyEvent.ACTION_DOWN && checkValidation()) {
                        RegistrationScreensData registrationScreensData = RegistrationScreensData.getInstance();
                        registrationScreensData.setFirstName(firstName.getText().toString());
                        registrationScreensData.setLastName(lastName.getText().toString());
                        registrationScreensData.setUserName(userName.getText().toString());
                        registrationScreensData.setPassword(password.getText().toString());
                        registrationScreensData.setPasswordStrength(PasswordStrength.getStrength(getPassword()).toString());
                        registrationScreensData.setSecurityAnswer(securityAnswer.getText().toString());
                        registrationScreensData.setSecurityQuestionPosition(selectedPositionInList);

                        userRegistrationRequest = new UserRegistrationRequest();
                        userRegistrationRequest.setFirstName(firstName.getText().toString());
                        userRegistrationRequest.setLastName(lastName.getText().toString());
                        userRegistrationRequest.setUserName(userName.getText().toString());
                        userRegistrationRequest.setPassword(password.getText().toString());
                        userRegistrationRequest.setSecurityAnswer(securityAnswer.getText().toString());
                        userRegistrationRequest.setSecurityQuestionCode(selectSecurityQuestionCode());

                        Bundle data = new Bundle();
                        data.putSerializable("userRegistrationRequest", userRegistrationRequest);
                        if (getArguments() != null && getArguments().getSerializable("regErrorScreenInfo") != null) {
                            data.putSerializable("regErrorScreenInfo", getArguments().getSerializable("regErrorScreenInfo"));
                        }
                        RegistrationFragment_2 registrationFragment_2 = new RegistrationFragment_2();
                        registrationFragment_2.setArguments(data);
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.addToBackStack(tag);
                        ft.replace(android.R.id.content, registrationFragment_2);
                        ft.commit();
                    }
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * Only defers to the framework; the typed values are restored from RegistrationScreensData on
     * the first resume rather than from this bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        // Runs on the first resume after the view is created, so values saved in
        // RegistrationScreensData fill the fields once and later resumes keep the typed text.
        // These are the values stored when Continue or Enter last passed validation.
        if (isFirst) {
            isFirst = false;
            setDataEnteredByUserInFields();
        }
        super.onResume();
        // The analytics session is resumed only when ICMAApplication has set up a pinpoint
        // manager.
        if (ICMAApplication.pinpointManager != null){
            ICMAApplication.pinpointManager.getSessionClient().resumeSession();
        }
    }

    /**
     * Reads the entry under key as a HashMap with "errorCode" and "message", styles the matching
     * field with the error look and that message, and sets its isChangedAfterError flag to false
     * so checkValidation keeps failing it until edited. Four codes point to the user name; for
     * example PASSWORD_FORMAT_ERROR_CODE marks the password with flag index 3. Codes not listed
     * are ignored.
     */
    private void showErrorImageViews(Object key, HashMap errorMap) {
        String errorCode = ((HashMap) errorMap.get(key)).get("errorCode").toString();
        switch (errorCode) {
            case "USER_NAME_INVALID":
            case "USER_ALREADY_EXISTS":
            case "EMAIL_ADDRESS_INVALID":
            case "USER_ALREADY_EXISTS_ERROR_CODE":
                showError(userName);
                userName.setHintTextColor(Color.parseColor("#ED7701"));
                userName.setTextColor(Color.parseColor("#ED7701"));
                userName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.alert_triangle, 0);
                usernameErrorTV.setText(((HashMap) errorMap.get(key)).get("message").toString());
                isChangedAfterError[2] = false;
                break;
            case "PASSWORD_FORMAT_ERROR_CODE":
                showError(password);
                password.setHintTextColor(Color.parseColor("#ED7701"));
                password.setTextColor(Color.parseColor("#ED7701"));
                password.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.alert_triangle, 0);
                passwordErrorTV.setText(((HashMap) errorMap.get(key)).get("message").toString());
                isChangedAfterError[3] = false;
                break;
            case "FIRST_NAME_INVALID":
                showError(firstName);
                firstName.setHintTextColor(Color.parseColor("#ED7701"));
                firstName.setTextColor(Color.parseColor("#ED7701"));
                firstName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.alert_triangle, 0);
                firstnameErrorTV.setText(((HashMap) errorMap.get(key)).get("message").toString());
                isChangedAfterError[0] = false;
                break;
            case "LAST_NAME_INVALID":
                showError(lastName);
                lastName.setHintTextColor(Color.parseColor("#ED7701"));
                lastName.setTextColor(Color.parseColor("#ED7701"));
                lastName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.alert_triangle, 0);
                lastnameErrorTV.setText(((HashMap) errorMap.get(key)).get("message").toString());
                isChangedAfterError[1] = false;
                break;
            case "SECRET_QUESTION_CODE_INVALID":
                showError(securityQuestionTV);
                securityQuestionTV.setHintTextColor(Color.parseColor("#ED7701"));
                securityQuestionTV.setTextColor(Color.parseColor("#ED7701"));
                securityQuestionTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.alert_triangle, 0);
                secQuestionErrorTV.setText(((HashMap) errorMap.get(key)).get("message").toString());
                isChangedAfterError[4] = false;
                break;
            case "SECRET_QUESTION_ANSWER_EMPTY":
                showError(securityAnswer);
                securityAnswer.setHintTextColor(Color.parseColor("#ED7701"));
                securityAnswer.setTextColor(Color.parseColor("#ED7701"));
                securityAnswer.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.alert_triangle, 0);
                secAnswerErrorTV.setText(((HashMap) errorMap.get(key)).get("message").toString());
                isChangedAfterError[5] = false;
                break;
        }
    }


    /**
     * Copies saved values into the fields. selectedEditText is cleared during the setText calls so
     * the resulting afterTextChanged callbacks match no field and leave error state and the saved
     * error map alone, then restored. A saved position of 0 or more restores the chosen question
     * from qList, while -1 leaves the hint.
     */
    private void setDataEnteredByUserInFields() {
        RegistrationScreensData registrationScreensData = RegistrationScreensData.getInstance();
        EditText focusedEditText = selectedEditText;
        selectedEditText = null;
        firstName.setText(registrationScreensData.getFirstName());
        lastName.setText(registrationScreensData.getLastName());
        userName.setText(registrationScreensData.getUserName());
        password.setText(registrationScreensData.getPassword());
        // The bars and the strength label come from the saved strength name rather than from
        // recomputing the restored password.
        setStrengthBars(registrationScreensData.getPasswordStrength());
        passwordStrengthValueTV.setText(registrationScreensData.getPasswordStrength());
        securityAnswer.setText(registrationScreensData.getSecurityAnswer());
        selectedEditText = focusedEditText;
        selectedPositionInList = registrationScreensData.getSecurityQuestionPosition();
        if (selectedPositionInList >= 0) {
            selectedQuestion = qList.get(selectedPositionInList);
            securityQuestionTV.setTextColor(Color.BLACK);
            securityQuestionTV.setText(qList.get(selectedPositionInList));
        }
    }

    /**
     * Reached from the framework and also directly from the back icon in onClick.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Finishing the host activity means destroying this fragment also closes the registration
        // activity, except when a rotation recreates both.
        if (!getActivity().isChangingConfigurations()) {
            getActivity().finish();
        }
    }


}
