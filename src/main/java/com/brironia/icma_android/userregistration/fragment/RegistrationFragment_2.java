/*
 * Runs the second step of account registration, collecting company, department, city, country and
 * acceptance of the terms, then sending them with the first step's data as one JSON POST. Field
 * values, the chosen country index, the terms state and the latest server error map live in the
 * RegistrationScreensData singleton, so they survive leaving and re-entering this screen. The
 * country lists must be built before saved values are restored, because restoring indexes into
 * them. The submit button runs checkValidation, fills the request and starts
 * UserRegistrationAsyncCall. Its result finishes the activity on 204, routes 400 error codes to
 * the first screen, to field markers here or to message dialogs, and shows a generic dialog for
 * other failures.
 */
package com.brironia.icma_android.userregistration.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.brironia.icma_android.R;
import com.brironia.icma_android.analytics.PostCustomEvent;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.model.ConfigurableStrings;
import com.brironia.icma_android.model.Country;
import com.brironia.icma_android.model.CountryCodePair;
import com.brironia.icma_android.model.UserRegistrationRequest;
import com.brironia.icma_android.userregistration.CustomSpinnerAdapter;
import com.brironia.icma_android.userregistration.RegistrationScreensData;
import com.brironia.icma_android.view.PointerPopupView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpServerErrorException;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;

/**
 * Acts as its own click, focus-change and text listener; onViewCreated registers it on the views,
 * and each callback tells the source apart by view id or by selectedEditText.
 */
public class RegistrationFragment_2 extends Fragment implements
        View.OnClickListener, View.OnFocusChangeListener, TextWatcher {
    /**
     * Relative path appended to the gateway base URL read from preferences in doInBackground.
     */
    public static String USER_ERGISTRATION_URL = "svc/api/v1/register/liteprofile";
    /**
     * Preference key under which the registered email is stored after a 204 response.
     */
    private static final String USERNAME = "Username";
    private ImageView backIV;
    private TextView termsTV2, termsTV1, countryTV, countrynameErrorTV;
    private TextView companynameErrorTV, labnameErrorTV, citynameErrorTV, regInstructionTV, termsErrorTV;
    private Button createButton;
    private ImageView regTermsIV, termsError;
    private EditText company, department, city;
    /**
     * Preference keys for gateway base URLs; doInBackground reads the US key by default and the CN
     * key when the country code is CN.
     */
    public static final String CN_GATEWAY_URL = "gatewayUrlCN";
    public static final String GATEWAY_URL = "gatewayUrl";
    public static final String US_GATEWAY_URL = "gatewayUrlUS";
    private CheckBox termsCB;
    /**
     * Index into countryNames and countryCodes; -1 means no country chosen yet. It is persisted as
     * countryIndexInSpinner and shared with the country dialog's list adapter.
     */
    public int selectedPositionInList = -1;
    private ObjectMapper mapper = new ObjectMapper();
    private View countryNamesAlertLayout;


    /**
     * countryNames and countryCodes are index-aligned, built in the same loop, so one position
     * selects both a name and its code.
     */
    private List<String> countryNames;
    private List<String> countryCodes;
    private UserRegistrationRequest userRegistrationRequest;
    /**
     * Maps display name to country code for selectCountryCode; if two pairs shared a name, the
     * later code would replace the earlier one.
     */
    private Map<String, String> countryNameCodePair;
    private Dialog progressDialog;
    private boolean isErrorArgumentRead;
    /**
     * Terms state, flipped by taps on reg_terms_iv and saved to the singleton on pause, destroy
     * and submit.
     */
    private boolean isCheckedTerms;
    /**
     * The field that last gained focus; afterTextChanged uses it, not the Editable, to decide
     * which field's server error to clear.
     */
    private EditText selectedEditText;
    /**
     * Name checked by checkValidation; set when the user picks a country, when the locale matches
     * a code, or when onResume restores a saved index.
     */
    private String selectedCountry;
    private View popUpView;
    private PopupWindow popupWindow;
    private PointerPopupView pointerPopupView;
    private TextView popUpMessage_tv;
    private LinearLayout regScreen2LL;
    private ImageView selectedImageView;
    private SharedPreferences sharedPreferences;
    public static String tag = "RegistrationFragment_2";
    /**
     * Set by doInBackground on a 400 response and read by onPostExecute to pick the handling path.
     */
    boolean isErrorOccurredInFirstScreen = false;
    boolean isErrorOccuredInSecondScreen = false;
    boolean isErrorOccurredInServer = false;
    /**
     * Code lists from resources that sort server errorCode values into first-screen, second-screen
     * and message-only groups.
     */
    private List<String> firstScreenErrorCodes;
    private List<String> secondScreenErrorCodes;
    private List<String> secondScreenServerErrorCodes;
    private List<CountryCodePair> countryCodePairs;
    /**
     * Collects failures across all checks in one checkValidation call; reset to true before that
     * call returns false.
     */
    private boolean isValidationSuccess = true;
    private boolean isFirst = true;
    private HashMap<String, String> mapForAnalyticsVisit;
    private HashMap<String, String> mapForAnalyticsSubmit;
    private HashMap<String, String> mapForAnalyticsValidation;
    private HashMap<String, String> mapForAnalyticsServerErrors;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // One preferences file supplies the device id, the terms URL and the gateway URLs, and
        // receives the username after success.
        sharedPreferences = getContext().getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);
        /****adding analytics***/
        sendAwsAnalyticsForVisitScreen();
        preparePopupView();
        /* *list error codelist*/
        firstScreenErrorCodes = Arrays.asList(getResources().getStringArray(
                R.array.reg_error_codes_from_first_screen));
        secondScreenErrorCodes = Arrays.asList(getResources().getStringArray(
                R.array.reg_error_codes_from_second_screen));
        secondScreenServerErrorCodes = Arrays.asList(getResources().getStringArray(
                R.array.reg_error_from_server));

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_registration_2, container,
                false);
    }

    /**
     * Posts a "CreateAccountScreen2" event with the device id, which is null if none was stored,
     * and the username from the first screen.
     */
    private void sendAwsAnalyticsForVisitScreen() {
        mapForAnalyticsVisit = new HashMap<String, String>();
        mapForAnalyticsVisit.put("UDID", sharedPreferences.getString("deviceId", null));
        RegistrationScreensData registrationScreensData = RegistrationScreensData.getInstance();
        mapForAnalyticsVisit.put("principalId", registrationScreensData.getUserName());
        PostCustomEvent.postEvent("CreateAccountScreen2", mapForAnalyticsVisit);

    }

    /**
     * Builds a popup hint window with black message text, reusable for showing hints.
     */
    private void preparePopupView() {
        /***setting the pop up dialog***/
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popUpView = layoutInflater.inflate(R.layout.hint_popup_layout, null);
        popupWindow = new PopupWindow(getContext());
        popupWindow.setContentView(popUpView);

        // The two-argument getDrawable taking a theme exists only from API 21; older devices get
        // no popup background.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.hint_popup_background,null));
        }
        else {
            popupWindow.setBackgroundDrawable(null);
        }
        // Focusable plus outside-touchable lets a tap outside the popup dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        pointerPopupView = (PointerPopupView) popUpView
                .findViewById(R.id.custom_pop_back);

        popUpMessage_tv = (TextView) popUpView.findViewById(R.id.popup_message_tv);
        popUpMessage_tv.setTextColor(Color.BLACK);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        regScreen2LL = (LinearLayout) view.findViewById(R.id.reg_screen2_LL);
        // When the container gains focus, onFocusChange hides the soft keyboard.
        regScreen2LL.setOnFocusChangeListener(this);

        regScreen2LL.setOnClickListener(this);
        termsTV2 = (TextView) view.findViewById(R.id.terms_TV2);
        termsTV2.setOnClickListener(this);

        termsTV1 = (TextView) view.findViewById(R.id.terms_TV1);

        countryTV = (TextView) view.findViewById(R.id.country_tv);
        String hintMsg = getResources().getString(R.string.country_hint);
        // The hint text stands in as a gray placeholder until a country is chosen, when the text
        // turns black.
        countryTV.setText(hintMsg);
        countryTV.setTextColor(Color.GRAY);
        countryTV.setOnClickListener(this);

        createButton = (Button) view.findViewById(R.id.create_account_button);
        createButton.setOnClickListener(this);

        company = (EditText) view.findViewById(R.id.company);
        department = (EditText) view.findViewById(R.id.department);
        regTermsIV = (ImageView) view.findViewById(R.id.reg_terms_iv);

        regTermsIV.setOnClickListener(this);

        city = (EditText) view.findViewById(R.id.city);

        backIV = (ImageView) view.findViewById(R.id.reg2_back_iv);
        backIV.setOnClickListener(this);

        company.setOnFocusChangeListener(this);
        company.addTextChangedListener(this);

        department.setOnFocusChangeListener(this);
        department.addTextChangedListener(this);

        city.setOnFocusChangeListener(this);
        city.addTextChangedListener(this);

        companynameErrorTV = (TextView) view.findViewById(R.id.company_error_tv);
        labnameErrorTV = (TextView) view.findViewById(R.id.lab_error_tv);
        citynameErrorTV = (TextView) view.findViewById(R.id.city_error_tv);
        countrynameErrorTV = (TextView) view.findViewById(R.id.country_error_tv);

        regInstructionTV = (TextView) view.findViewById(R.id.permanentRegInstructionTV2);
        termsErrorTV = (TextView) view.findViewById(R.id.terms_error_tv);
        // Must run before setDataEnteredByUserInFields, which indexes countryNames and
        // countryCodes.
        prepareSpinnerData();

        setDataEnteredByUserInFields();

        // Applied last so server error colors and icons override the black colors set while
        // restoring values.
        showErrorMessages();

    }

    /**
     * Redraws markers for server errors kept in the singleton, such as second-screen errors left
     * when a 400 sent the user back to the first screen. A null or empty map draws nothing.
     */
    private void showErrorMessages() {
        RegistrationScreensData registrationScreensData = RegistrationScreensData.getInstance();
        HashMap latestErrorMap = registrationScreensData.getLatestErrorMap();
        Object key;
        Set set;
        if(latestErrorMap != null && !latestErrorMap.isEmpty()){
            set = latestErrorMap.keySet();
            Iterator iterator = set.iterator();
            while (iterator.hasNext()) {
                key = iterator.next();
                showErrorImageViews(key, latestErrorMap);
            }
        }

    }

    /**
     * Restores field text and terms state. With no saved index, the country is preselected by
     * matching the locale's country against countryCodes, ignoring case.
     */
    private void setDataEnteredByUserInFields() {
        RegistrationScreensData registrationScreensData =RegistrationScreensData.getInstance();
        city.setText(registrationScreensData.getCityName());
        company.setText(registrationScreensData.getCompanyName());
        department.setText(registrationScreensData.getLabName());
        selectedPositionInList = registrationScreensData.getCountryIndexInSpinner();
        if(selectedPositionInList >= 0) {
            countryTV.setTextColor(Color.BLACK);
            countryTV.setText(countryNames.get(selectedPositionInList));
        } else {
            // Example: locale country "DE" matching code "de" at position 5 sets the index to 5,
            // stores it, and shows that name in black. No match leaves the index at -1 and the
            // hint in place.
            Configuration configuration = getResources().getConfiguration();
            String countryCode = configuration.locale.getCountry();
            if(countryCode != null && !countryCode.trim().isEmpty()) {
                int positionInList = 0;
                for(String code: countryCodes) {
                    if(countryCode.equalsIgnoreCase(code)){
                        selectedPositionInList = positionInList;
                        selectedCountry = countryNames.get(selectedPositionInList);
                        registrationScreensData.setCountryIndexInSpinner(selectedPositionInList);
                        countryTV.setTextColor(Color.BLACK);
                        countryTV.setText(countryNames.get(selectedPositionInList));
                        break;
                    }
                    positionInList = positionInList + 1;
                }
            }
        }
        // Only the checked state changes the image here; an unchecked state keeps whatever the
        // layout provides.
        isCheckedTerms = registrationScreensData.isRegTermsChecked();
        if(isCheckedTerms) {
            regTermsIV.setBackgroundResource(R.drawable.radio_button_checked);
        }


    }

    /**
     * One flag per check: 0 company, 1 department, 2 city, 3 country, 4 terms. False means the
     * server rejected the value and the user has not changed it since, which checkValidation
     * treats as invalid.
     */
    Boolean[] isChangedAfterError = {true, true, true, true, true};


    /**
     * Each error map value must be a map holding "errorCode" and "message". Example:
     * {"errorCode":"CITY_INVALID","message":"..."} clears flag 2, marks the city field and shows
     * the message under it. Codes not listed fall to default and draw nothing.
     */
    private void showErrorImageViews(Object key, HashMap latestErrorMap) {

        String errorCode = ((HashMap<String, Object>) latestErrorMap.get(key)).get("errorCode").toString();
        switch (errorCode) {
            case "COMPANY_INVALID":
                isChangedAfterError[0] = false;
                showError(company);
                company.setHintTextColor(Color.parseColor("#ED7701"));
                company.setTextColor(Color.parseColor("#ED7701"));
                company.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.alert_triangle, 0);
                companynameErrorTV.setText(((HashMap<String, Object>) latestErrorMap.get(key)).get("message").toString());
                break;
            case "DEPARTMENT_LAB_INVALID":
                isChangedAfterError[1] = false;
                showError(department);
                department.setHintTextColor(Color.parseColor("#ED7701"));
                department.setTextColor(Color.parseColor("#ED7701"));
                department.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.alert_triangle, 0);
                labnameErrorTV.setText(((HashMap<String, Object>) latestErrorMap.get(key)).get("message").toString());
                break;
            case "CITY_INVALID":
                isChangedAfterError[2] = false;
                showError(city);
                city.setHintTextColor(Color.parseColor("#ED7701"));
                city.setTextColor(Color.parseColor("#ED7701"));
                city.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.alert_triangle, 0);
                citynameErrorTV.setText(((HashMap<String, Object>) latestErrorMap.get(key)).get("message").toString());
                break;
            case "COUNTRY_CODE_INVALID":
                isChangedAfterError[3] = false;
                showError(countryTV);
                countryTV.setHintTextColor(Color.parseColor("#ED7701"));
                countryTV.setTextColor(Color.parseColor("#ED7701"));
                countryTV.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.alert_triangle, 0);
                countrynameErrorTV.setText(((HashMap<String, Object>) latestErrorMap.get(key)).get("message").toString());
                break;
            case "TAC_AGREED_FLAG_INVALID":
                isChangedAfterError[4] = false;
                termsTV1.setTextColor(Color.parseColor("#ED7701"));
                termsTV2.setTextColor(Color.parseColor("#ED7701"));
                termsTV2.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.alert_triangle, 0);
                termsErrorTV.setText(((HashMap<String, Object>) latestErrorMap.get(key)).get("message").toString());
                break;
            default:
        }
    }

    /**
     * Splits the parsed country pairs into the two parallel lists and the name-to-code map,
     * keeping the JSON order.
     */
    private void prepareSpinnerData() {
        countryCodePairs = getCountryFromJson().getCountryCodePairs();
        countryCodes = new ArrayList<>();
        countryNames = new ArrayList<>();
        countryNameCodePair = new HashMap<>();

        for (CountryCodePair pair : countryCodePairs) {
            countryNames.add(pair.getName());
            countryCodes.add(pair.getCode());
            countryNameCodePair.put(pair.getName(), pair.getCode());

        }
    }

    /**
     * Reads the raw country_code resource and parses it into a Country with Jackson. A parse
     * failure leaves a fresh Country in place of the parsed one.
     */
    private Country getCountryFromJson() {
        String countryResponse = null;
        try {
            countryResponse = convertInputStreamToString(getResources().openRawResource(R.raw.country_code));


        } catch (IOException e) {
            e.printStackTrace();
        }


        Country country = new Country();
        try {
            country = mapper.readValue(countryResponse, Country.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reads element 0, so the pair list must be present and non-empty.
        Log.d("getCountryCodePair", "getCountryCodePair: " + country.getCountryCodePairs().get(0).getCode() + ":::" + country.getCountryCodePairs().get(0).getName());
        return country;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.reg2_back_iv:
                // Returns to the previous screen; onPause then saves this screen's values to the
                // singleton.
                getFragmentManager().popBackStack();

                break;

            case R.id.reg_terms_iv:

                // Unchecking marks the terms text in the error color at once. Checking clears flag
                // 4, drops any "tacAgreedFlag" server error and restores the normal colors and
                // instruction line.
                if (isCheckedTerms) {
                    regTermsIV.setBackgroundResource(R.drawable.radio_button_unchecked);
                    isCheckedTerms = false;
                    termsTV1.setTextColor(Color.parseColor("#ED7701"));
                    termsTV2.setTextColor(Color.parseColor("#ED7701"));
                    termsTV2.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.alert_triangle, 0);
                } else {
                    regTermsIV.setBackgroundResource(R.drawable.radio_button_checked);
                    isCheckedTerms = true;
                    isChangedAfterError[4] = true;
                    RegistrationScreensData registrationScreensData = RegistrationScreensData.getInstance();
                    HashMap latestErrorMap = registrationScreensData.getLatestErrorMap();
                    if(latestErrorMap != null && !latestErrorMap.isEmpty() && latestErrorMap.containsKey("tacAgreedFlag")){
                        registrationScreensData.getLatestErrorMap().remove("tacAgreedFlag");
                    }
                    termsErrorTV.setText("");
                    termsTV1.setTextColor(Color.parseColor("#ffffff"));
                    termsTV2.setTextColor(Color.parseColor("#ffffff"));
                    termsTV2.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            0, 0);
                    regInstructionTV.setText("*All fields are required");
                    regInstructionTV.setTextColor(Color.GRAY);
                    regInstructionTV.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            0, 0);
                }
                break;

            case R.id.country_tv:
                showCountryNamesDialog();
                break;

            case R.id.terms_TV2:
                // Opens the stored terms URL with ACTION_VIEW; when it is missing or empty, only a
                // log line is written.
                String userRegistrationTermsUrl = sharedPreferences.getString("userRegistrationTermsUrl", null);
                if(userRegistrationTermsUrl != null && !userRegistrationTermsUrl.isEmpty()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(userRegistrationTermsUrl));
                    startActivity(intent);
                }else{
                    Log.e("ICMA", "userRegistrationTermsUrl is null or empty");
                }
                break;

            case R.id.create_account_button:

                // On success the values are saved, old server errors dropped, the submit event
                // posted, the request completed and the background call started.
                if (checkValidation()) {

                    RegistrationScreensData registrationScreensData = RegistrationScreensData.getInstance();

                    registrationScreensData.setCityName(city.getText().toString());
                    registrationScreensData.setCompanyName(company.getText().toString());
                    registrationScreensData.setLabName(department.getText().toString());
                    registrationScreensData.setCountryIndexInSpinner(selectedPositionInList);
                    registrationScreensData.setRegTermsChecked(isCheckedTerms);
                    // A new empty map replaces earlier server errors, so stale markers are not
                    // redrawn if this screen is shown again.
                    registrationScreensData.setLatestErrorMap(new HashMap<>());

                    sendAnalyticsForRegSubmission(registrationScreensData);

                    // The request comes from the first screen's arguments; its values from that
                    // screen are kept and this screen's fields are added to it.
                    if (getArguments() != null) {
                        if(getArguments().getSerializable("userRegistrationRequest") != null) {
                            userRegistrationRequest = (UserRegistrationRequest) getArguments().getSerializable("userRegistrationRequest");
                            userRegistrationRequest.setCompanyName(company.getText().toString());
                            userRegistrationRequest.setLabName(department.getText().toString());
                            userRegistrationRequest.setCountryCode(selectCountryCode());
                            userRegistrationRequest.setCityName(city.getText().toString());
                            userRegistrationRequest.setRegTermsChecked(isCheckedTerms);
                        }
                    }

                    // doInBackground runs off the main thread; onPreExecute, onProgressUpdate and
                    // onPostExecute run on it.
                    new UserRegistrationAsyncCall().execute(userRegistrationRequest);
                }

                break;

            default:
        }
    }

    /**
     * Looks up the code via the selected name; it is called only after checkValidation passed,
     * which requires a chosen country.
     */
    private String selectCountryCode() {
        return countryNameCodePair.get(countryNames.get(selectedPositionInList));
    }

    /**
     * Posts a "CreateAccountSubmit" event with the device id and username.
     */
    private void sendAnalyticsForRegSubmission(RegistrationScreensData registrationScreensData) {

        mapForAnalyticsSubmit = new HashMap<String, String>();
        mapForAnalyticsSubmit.put("UDID", sharedPreferences.getString("deviceId", null));
        mapForAnalyticsSubmit.put("principalId", registrationScreensData.getUserName());

        PostCustomEvent.postEvent("CreateAccountSubmit", mapForAnalyticsSubmit);

    }

    /**
     * Sizes one buffer by available(), fills it with a single read, closes the stream and decodes
     * UTF-8. An IOException during the read returns null.
     */
    private String convertInputStreamToString(InputStream ipStream)
            throws IOException {
        try {

            byte[] buffer = new byte[ipStream.available()];
            ipStream.read(buffer);
            ipStream.close();

            // Convert the buffer into a string.
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Builds a fresh country dialog on each call, full width and half the screen height; for
     * example, 1920 pixels gives 960.
     */
    private void showCountryNamesDialog() {
        countryNamesAlertLayout = LayoutInflater.from(getContext()).inflate(
                R.layout.custom_spinner_layout, null);
        final Dialog dialog = new Dialog(getContext(), android.R.style.Theme_DeviceDefault_Dialog_MinWidth);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(countryNamesAlertLayout);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        lp.height = height / 2;

        window.setAttributes(lp);

        TextView spinnerHeaderTV = (TextView) countryNamesAlertLayout
                .findViewById(R.id.cutom_spinner_title_tv);
        String headerStr = getString(R.string.country_hint);
        spinnerHeaderTV.setText(headerStr);
        spinnerHeaderTV.setTextSize(20);
        final ImageView closeIV = (ImageView) countryNamesAlertLayout
                .findViewById(R.id.cutom_spinner_title_iv);
        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final ListView spinnerListView = (ListView) countryNamesAlertLayout
                .findViewById(R.id.custom_spinner_lv);
        final CustomSpinnerAdapter customSpinnerAdapter = new CustomSpinnerAdapter(
                getContext(), countryNames, selectedPositionInList);
        spinnerListView.setAdapter(customSpinnerAdapter);

        //scrolling the list to selected item
        if(selectedPositionInList > 2) {
            spinnerListView.setSelection(selectedPositionInList);
        }


        spinnerListView
                .setOnItemClickListener(new ListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Tapping the already selected entry only dismisses the dialog.
                        if (position != selectedPositionInList) {
                            selectedPositionInList = position;
                            customSpinnerAdapter.notifyDataSetChanged();
                            countryTV.setText(countryNames.get(selectedPositionInList));
                            selectedCountry = countryNames.get(selectedPositionInList);
                            countryTV.setTextColor(Color.BLACK);
                            // An entry equal to the hint string counts as no choice and is marked
                            // as an error. Any other entry clears flag 3, drops the "country"
                            // server error and restores the dropdown arrow.
                            if (getResources().getString(R.string.country_hint).equalsIgnoreCase(countryNames.get(selectedPositionInList))) {
                                showError(countryTV);
                                countryTV.setHintTextColor(Color.parseColor("#ED7701"));
                                countryTV.setTextColor(Color.parseColor("#ED7701"));
                                countryTV.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                        R.drawable.alert_triangle, 0);

                            } else {
                                isChangedAfterError[3] = true;
                                RegistrationScreensData registrationScreensData = RegistrationScreensData.getInstance();
                                HashMap latestErrorMap = registrationScreensData.getLatestErrorMap();
                                if(latestErrorMap != null && !latestErrorMap.isEmpty() && latestErrorMap.containsKey("country")){
                                    registrationScreensData.getLatestErrorMap().remove("country");
                                }
                                hideError(countryTV, countrynameErrorTV);
                                countryTV.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                        R.drawable.dropdownarrow, 0);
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
     * Checks that company, department and city are filled, a country is
     * selected and the terms are accepted, and that no field still carries an
     * unchanged server error. Invalid fields are marked and false is returned,
     * so the user stays on this screen to correct them.
     */
    private boolean checkValidation() {
        // A fresh map per call; each failing check adds its current value under its own key for
        // the validation event.
        mapForAnalyticsValidation = new HashMap<String, String>();
        //preparing analytics key and values

        if (getCompanyName() == null || getCompanyName().isEmpty() || isChangedAfterError[0] == false) {
            showError(company);
            company.setHintTextColor(Color.parseColor("#ED7701"));
            company.setTextColor(Color.parseColor("#ED7701"));
            company.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.alert_triangle, 0);

            isValidationSuccess = false;
            mapForAnalyticsValidation.put("CompanyName", getCompanyName());
        }

        if (getDepartmentName() == null || getDepartmentName().isEmpty() || isChangedAfterError[1] == false) {
            showError(department);
            department.setHintTextColor(Color.parseColor("#ED7701"));
            department.setTextColor(Color.parseColor("#ED7701"));
            department.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.alert_triangle, 0);

            isValidationSuccess = false;
            mapForAnalyticsValidation.put("DepartmentName", getDepartmentName());
        }

        if (getCityName() == null || getCityName().isEmpty() || isChangedAfterError[2] == false) {
            showError(city);
            city.setHintTextColor(Color.parseColor("#ED7701"));
            city.setTextColor(Color.parseColor("#ED7701"));
            city.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.alert_triangle, 0);

            isValidationSuccess = false;
            mapForAnalyticsValidation.put("CityName", getCityName());
        }

        // Compares against the literal "Select a country" as well as null, so that name counts as
        // no country chosen.
        if (selectedCountry == null || selectedCountry.equalsIgnoreCase("Select a country") || isChangedAfterError[3] == false) {
            showError(countryTV);

            countryTV.setHintTextColor(Color.parseColor("#ED7701"));
            countryTV.setTextColor(Color.parseColor("#ED7701"));
            countryTV.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.alert_triangle, 0);

            isValidationSuccess = false;
            mapForAnalyticsValidation.put("CountryName", selectedCountry);
        }

        if(!isCheckedTerms || !isChangedAfterError[4]){
            termsTV1.setTextColor(Color.parseColor("#ED7701"));
            termsTV2.setTextColor(Color.parseColor("#ED7701"));
            termsTV2.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.alert_triangle, 0);

            isValidationSuccess = false;
            mapForAnalyticsValidation.put("TermsCheck", "false");
        }


        // The reset must happen before returning, or the next call would fail even with all fields
        // valid.
        if (!isValidationSuccess) {
            isValidationSuccess = true;
            sendAwsAnalyticsForValidationFailure2();
            regInstructionTV.setText("*Review the information on warning fields");
            regInstructionTV.setTextColor(Color.parseColor("#ED7701"));
            regInstructionTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.alert_triangle, 0, 0, 0);
            return false;
        }

        return true;
    }

    /**
     * Adds the device id to the failure map built by checkValidation and posts it as
     * "CreateAccountValidations".
     */
    private void sendAwsAnalyticsForValidationFailure2() {

        mapForAnalyticsValidation.put("UDID", sharedPreferences.getString("deviceId", null));
        PostCustomEvent.postEvent("CreateAccountValidations", mapForAnalyticsValidation);
    }

    /**
     * Current company text, read by checkValidation.
     */
    public String getCompanyName() {
        return company.getText().toString();
    }

    public String getDepartmentName() {
        return department.getText().toString();
    }

    public String getCityName() {
        return city.getText().toString();
    }

    /**
     * Only swaps the background to the error border; callers set the text colors and icon
     * themselves.
     */
    private void showError(EditText editText) {
        editText.setBackgroundResource(R.drawable.brown_error_field_boundry);
    }

    private void showError(TextView editText) {
        editText.setBackgroundResource(R.drawable.brown_error_field_boundry);
    }

    /**
     * Restores the normal look, clears the field's message and resets the instruction line, even
     * if other fields are still in error.
     */
    private void hideError(EditText editText, TextView errorTV) {
        editText.setBackgroundResource(R.drawable.registration_edit_text_back);
        editText.setHintTextColor(Color.GRAY);
        editText.setTextColor(Color.parseColor("#000000"));
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                0, 0);
        errorTV.setText("");
        regInstructionTV.setText("*All fields are required");
        regInstructionTV.setTextColor(Color.GRAY);
        regInstructionTV.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                0, 0);
    }

    private void hideError(TextView editText, TextView errorTV) {
        editText.setBackgroundResource(R.drawable.registration_edit_text_back);
        editText.setHintTextColor(Color.GRAY);
        editText.setTextColor(Color.parseColor("#000000"));
        editText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                0, 0);
        errorTV.setText("");
        regInstructionTV.setText("*All fields are required");
        regInstructionTV.setTextColor(Color.GRAY);
        regInstructionTV.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                0, 0);
    }

    /**
     * For a field, the case breaks only while it has focus. When it loses focus, control falls
     * through the following cases, whose v.hasFocus() checks are also false, so selectedEditText
     * keeps its last value.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.reg_screen2_LL:
                if (v.hasFocus()) {
                    hideSoftKeyBoard(v);
                }
                break;
            case R.id.company:
                if (v.hasFocus()) {
                    selectedEditText = company;
                    break;
                }
            case R.id.department:
                if (v.hasFocus()) {
                    selectedEditText = department;
                    break;
                }
            case R.id.city:
                if (v.hasFocus()) {
                    selectedEditText = city;
                    break;
                }
        }
    }

    /**
     * Hides the keyboard through the window token of the view that took focus.
     */
    private void hideSoftKeyBoard(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(),
                0);
    }


    /**
     * Only afterTextChanged acts; these two TextWatcher callbacks have empty bodies.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * One watcher serves three fields. For the field in selectedEditText, any edit sets its flag
     * back to true and removes its server error key. Empty text then shows only the error border;
     * non-empty text fully resets the field.
     */
    @Override
    public void afterTextChanged(Editable s) {
        RegistrationScreensData registrationScreensData = RegistrationScreensData.getInstance();
        HashMap latestErrorMap = registrationScreensData.getLatestErrorMap();
        if (selectedEditText == company) {
            isChangedAfterError[0] = true;
            if(latestErrorMap != null && !latestErrorMap.isEmpty() && latestErrorMap.containsKey("company")){
                registrationScreensData.getLatestErrorMap().remove("company");
            }
            if (s.toString().length() == 0)
                showError(company);
            else
                hideError(company, companynameErrorTV);
        } else if (selectedEditText == department) {
            isChangedAfterError[1] = true;
            if(latestErrorMap != null && !latestErrorMap.isEmpty() &&latestErrorMap.containsKey("department")){
                registrationScreensData.getLatestErrorMap().remove("department");
            }
            if (s.toString().length() == 0)
                showError(department);
            else
                hideError(department, labnameErrorTV);
        } else if (selectedEditText == city) {
            isChangedAfterError[2] = true;
            if(latestErrorMap != null && !latestErrorMap.isEmpty() &&latestErrorMap.containsKey("city")){
                registrationScreensData.getLatestErrorMap().remove("city");
            }
            if (s.toString().length() == 0)
                showError(city);
            else
                hideError(city, citynameErrorTV);
        }

    }

    /**
     * Takes the request as its only parameter. It publishes 1 for a network failure and 2 for
     * success, and returns an HTTP status or null.
     */
    private class UserRegistrationAsyncCall extends AsyncTask<Object, Integer, Integer> {


        @Override
        protected void onPreExecute() {
            //showing loading spinner and message before action required
            showLoadingDialog(configurableStrings.getStaticMessages().get("RegisterAccountLoader"));
            super.onPreExecute();

        }

        ConfigurableStrings configurableStrings = ConfigurableStrings.getInstance();

        @Override
        protected Integer doInBackground(Object... objects) {

            // Spring for Android 1.0.1 registers the default converters (String first, so the JSON
            // text goes out as it is) only when asked; its no-argument form registers none.
            RestTemplate restTemplate = new RestTemplate(true);
            restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
            HttpHeaders headers = new HttpHeaders();
            headers.setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));
            headers.setContentType(MediaType.APPLICATION_JSON);
            headers.set("Accept-Language", "en-US,en;q=0.8");
            headers.set("Connection", "Close");
            HttpEntity<String> entity = null;
            UserRegistrationRequest userRegistrationRequest = (UserRegistrationRequest) objects[0];
            Integer status = null;
            // Registration goes to the US gateway unless the country code is CN, which switches
            // the base URL to the CN key.
            String urlUS = sharedPreferences.getString(US_GATEWAY_URL, null) + USER_ERGISTRATION_URL;
            String finalUrl = urlUS; // by default registration will happen in US cluster
            if (userRegistrationRequest.getCountryCode().equalsIgnoreCase("CN")) {
                // if user selects CN, registration data will go to CN cluster.
                finalUrl = sharedPreferences.getString(CN_GATEWAY_URL, null) + USER_ERGISTRATION_URL;
            }
            try {
                // The body is built by hand with fixed keys; localeName is always "en_US" and
                // tacAgreedFlag carries the terms boolean.
                JSONObject userDataJson = new JSONObject();
                userDataJson.put("city", userRegistrationRequest.getCityName());
                userDataJson.put("company", userRegistrationRequest.getCompanyName());
                userDataJson.put("countryCode", userRegistrationRequest.getCountryCode());
                userDataJson.put("department", userRegistrationRequest.getLabName());
                userDataJson.put("emailAddress", userRegistrationRequest.getUserName());
                userDataJson.put("firstName", userRegistrationRequest.getFirstName());
                userDataJson.put("lastName", userRegistrationRequest.getLastName());
                userDataJson.put("localeName", "en_US");
                userDataJson.put("password", userRegistrationRequest.getPassword());
                userDataJson.put("answer", userRegistrationRequest.getSecurityAnswer());
                userDataJson.put("questionCode", userRegistrationRequest.getSecurityQuestionCode());
                userDataJson.put("tacAgreedFlag", userRegistrationRequest.isRegTermsChecked());
                entity = new HttpEntity<>(userDataJson.toString(), headers);
                // No response body is read; only the status code is used.
                ResponseEntity<Void> response = restTemplate.exchange(finalUrl,
                        HttpMethod.POST,
                        entity,
                        Void.class);
                status = response.getStatusCode().value();

                // On 204 the username is stored with a synchronous commit, then 2 is published to
                // show a success message. The two-second sleep keeps that message on screen before
                // onPostExecute finishes the activity. Any other 2xx status is returned, and
                // onPostExecute has no branch for it.
                if (status != null && HttpStatus.NO_CONTENT.value() == status) {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(USERNAME, userRegistrationRequest.getUserName());
                    editor.commit();
                    /*****if response is 204, then passing "2" to onProgressUpdate***/
                    publishProgress(2);
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }


            } catch (JSONException e) {
                e.printStackTrace();
            } catch (HttpClientErrorException e) {

                if (e.getStatusCode() == HttpStatus.INTERNAL_SERVER_ERROR) {
                    e.printStackTrace();
                    e.getResponseBodyAsString();
                    return HttpStatus.INTERNAL_SERVER_ERROR.value();

                } else if (e.getStatusCode() == HttpStatus.BAD_REQUEST) {
                    e.printStackTrace();
                    String error = e.getResponseBodyAsString();
                    ObjectMapper objectMapper = new ObjectMapper();
                    HashMap<String, Object> errorMap = null;
                    try {
                        errorMap = objectMapper.readValue(error, HashMap.class);

                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    // An unparseable body or a missing "errors" object is treated like a server
                    // failure, giving the generic dialog.
                    if (errorMap == null || !(errorMap.get("errors") instanceof HashMap)) {
                        return HttpStatus.INTERNAL_SERVER_ERROR.value();
                    }

                    HashMap<String, Object> latestErrorMap = (HashMap<String, Object>) errorMap.get("errors");
                    Set set = latestErrorMap.keySet();
                    Object key;
                    Iterator iterator = set.iterator();

                    // Flags are reset before classifying. The map is stored in the singleton so
                    // the first screen or showErrorImageViews can read it later.
                    isErrorOccurredInFirstScreen = false;
                    isErrorOccuredInSecondScreen = false;
                    isErrorOccurredInServer = false;
                    RegistrationScreensData registrationScreensData = RegistrationScreensData.getInstance();
                    registrationScreensData.setLatestErrorMap(latestErrorMap);

                    /* if any error code belongs to the first screen, go back to the first screen */
                    while (iterator.hasNext()) {
                        key = iterator.next();
                        if (firstScreenErrorCodes.contains(((HashMap<String, String>) latestErrorMap.get(key)).get("errorCode").toString())) {
                            isErrorOccurredInFirstScreen = true;
                            hideLoadingDialog();
                            getFragmentManager().popBackStack();
                            RegistrationFragment_1 registrationFragment_1 = new RegistrationFragment_1();

                            FragmentManager fm = getFragmentManager();
                            FragmentTransaction ft = fm.beginTransaction();
                            ft.add(android.R.id.content, registrationFragment_1);
                            ft.commit();
                            return null;
                        }

                    }

                    // Runs only if no first-screen code matched; any second-screen code returns
                    // 400 with that flag set.
                    iterator = set.iterator();
                    while (iterator.hasNext()) {
                        key = iterator.next();
                        if (secondScreenErrorCodes.contains(((HashMap<String, Object>) latestErrorMap.get(key)).get("errorCode").toString())) {
                            isErrorOccuredInSecondScreen = true;
                            return HttpStatus.BAD_REQUEST.value();
                        }
                    }

                    // Runs only if neither earlier pass matched; a message-only code returns 400
                    // with the server flag set.
                    iterator = set.iterator();
                    while (iterator.hasNext()) {
                        key = iterator.next();

                        if(secondScreenServerErrorCodes.contains(((HashMap<String, Object>) latestErrorMap.get(key)).get("errorCode").toString())) {
                            isErrorOccurredInServer = true;
                            return HttpStatus.BAD_REQUEST.value();
                        }
                    }
                }


            }  catch (ResourceAccessException e) {
                publishProgress(1);
                e.printStackTrace();
            } catch (HttpServerErrorException e) {
                e.printStackTrace();
                return HttpStatus.INTERNAL_SERVER_ERROR.value();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("ICMA", "Something went wrong during registration light profile");
                return HttpStatus.INTERNAL_SERVER_ERROR.value();
            }
            // Reached after success, a JSON failure, a network failure or a 400 whose codes
            // matched no list. status is then the response code or null.
            hideLoadingDialog();
            return status;
        }

        /**
         * On 204 the hosting activity is finished. On 400 the flags set in doInBackground pick
         * dialogs, markers or both. On 500 a generic message and a server-error event are shown.
         */
        @Override
        public void onPostExecute(Integer status) {
            super.onPostExecute(status);
            RegistrationScreensData registrationScreensData = RegistrationScreensData.getInstance();
            if (status != null && status == HttpStatus.NO_CONTENT.value()) {
                ((Activity)getContext()).finish();
                hideLoadingDialog();
            } else if (status != null && status == HttpStatus.BAD_REQUEST.value()) {
                //  when the response is 400
                if(isErrorOccurredInServer) {
                    hideLoadingDialog();
                    Object key;
                    Set set = registrationScreensData.getLatestErrorMap().keySet();
                    Iterator iterator = set.iterator();
                    List<String> serverErrorList = new ArrayList<>();
                    while (iterator.hasNext()) {
                        key = iterator.next();
                        serverErrorList.add(((HashMap<String, Object>) registrationScreensData.getLatestErrorMap().get(key)).get("message").toString());
                    }
                    showRegApiServerErrorDialogs(serverErrorList);
                }
                // Redraws markers for every stored key; showErrorImageViews ignores codes it does
                // not list.
                if(isErrorOccuredInSecondScreen) {
                    hideLoadingDialog();
                    Object key;
                    Set set = registrationScreensData.getLatestErrorMap().keySet();
                    Iterator iterator = set.iterator();
                    while (iterator.hasNext()) {
                        key = iterator.next();
                        showErrorImageViews(key, registrationScreensData.getLatestErrorMap());
                    }
                }
            } else if (status != null && status == HttpStatus.INTERNAL_SERVER_ERROR.value()) {

                hideLoadingDialog();
                List<String> serverErrorList = new ArrayList<>();
                serverErrorList.add(getString(R.string.unexpected_error));
                sendAwsAnalyticsForRegServerError();
                showRegApiServerErrorDialogs(serverErrorList);
            }
        }

        /**
         * 1 shows the no-network message as a dialog; 2 replaces the loading text with the success
         * message.
         */
        @Override
        public void onProgressUpdate(Integer... values) {
            if (values[0] == 1) {
                List<String> internetErrorList = Arrays.asList(getString(R.string.no_network_update));
                showRegApiServerErrorDialogs(internetErrorList);
            }
            if (values[0] == 2) {
                showLoadingDialog("Account Created Successfully.");
            }
        }

    }

    /**
     * If a loading dialog is already showing, only its text changes; otherwise a new translucent,
     * non-cancelable dialog is created.
     */
    public void showLoadingDialog(String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            TextView progressBarTextView = (TextView) progressDialog.findViewById(R.id.progressBar1TextView);
            progressBarTextView.setText(message);
        } else {
            progressDialog = new Dialog(getActivity(),
                    android.R.style.Theme_Translucent);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.fragment_dialog_progress);
            TextView progressBarTextView = (TextView) progressDialog.findViewById(R.id.progressBar1TextView);
            progressBarTextView.setText(message);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Opens one top-aligned dialog per message. Each container gets a top padding equal to the sum
     * of the earlier layouts' paddings; for example, a layout padding of 100 with three messages
     * gives 0, 100 and 200.
     */
    public void showRegApiServerErrorDialogs(List<String> messageList) {
        int heightOfPreviousDialog = 0;
        for (String message : messageList) {
            final Dialog errorDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
            Window window = errorDialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.TOP;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);

            errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            errorDialog.setContentView(R.layout.notify_error_layout);

            LinearLayout layout = (LinearLayout) errorDialog.findViewById(R.id.validation_error_message_container_ll);
            int h = layout.getPaddingTop();
            layout.setPadding(0, heightOfPreviousDialog, 0, 0);
            heightOfPreviousDialog = heightOfPreviousDialog + h;

            final TextView tv = (TextView) errorDialog.findViewById(R.id.validation_error_message_tv);
            tv.setText(message);
            tv.setOnTouchListener(closeButtonListener(errorDialog, tv));

            errorDialog.setCancelable(true);
            errorDialog.setCanceledOnTouchOutside(true);
            errorDialog.show();
        }
    }


    /**
     * Dismisses the dialog when ACTION_DOWN lands on the right compound drawable. Example: right
     * 1000, paddingRight 20, drawable width 48: a rawX of 950 gives 50-20=30, not more than 48,
     * and 50 > 20, so it dismisses; a rawX of 990 gives 10, not more than 20, so it does not.
     */
    private View.OnTouchListener closeButtonListener(final Dialog errorDialog, final TextView tv) {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (tv.getRight() - event.getRawX() - tv.getPaddingRight() <=
                            tv.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width() && tv.getRight() - event.getRawX() > tv.getPaddingRight()) {
                        errorDialog.dismiss();
                        return true;
                    }

                    return false;

                }
                return false;
            }
        };
    }

    /**
     * Posts a "CreateAccountServerError" event with the device id and username.
     */
    private void sendAwsAnalyticsForRegServerError() {
        mapForAnalyticsServerErrors = new HashMap<String, String>();
        mapForAnalyticsServerErrors.put("UDID", sharedPreferences.getString("deviceId", null));
        RegistrationScreensData registrationScreensData = RegistrationScreensData.getInstance();
        mapForAnalyticsServerErrors.put("principalId", registrationScreensData.getUserName());
        PostCustomEvent.postEvent("CreateAccountServerError", mapForAnalyticsServerErrors);
    }

    /**
     * Deserializes a JSON array into an ArrayList of elementClass; container only fixes the type
     * T.
     */
    protected static <T> List<T> mapJsonToObjectList(T container,
                                                     String json, Class elementClass) throws Exception {

        ObjectMapper mapper = new ObjectMapper();

        List<T> list = mapper.readValue(
                json,
                TypeFactory.defaultInstance().constructCollectionType(ArrayList.class,
                        elementClass));
        return list;
    }

    /**
     * Writes isErrorPassedAlready = true into the saved state bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isErrorPassedAlready", true);
    }

    /**
     * Reloads saved values each time the screen resumes and resumes the session client when one
     * exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        showUserEnterdData();
        if(ICMAApplication.pinpointManager != null) {
            ICMAApplication.pinpointManager.getSessionClient().resumeSession();
        }
    }

    /**
     * Saving on pause keeps entered values when the user goes back to the first screen and
     * returns.
     */
    @Override
    public void onPause() {
        super.onPause();
        saveUserEnteredData();
    }

    /**
     * selectedEditText is nulled while the fields are refilled, so afterTextChanged matches no
     * field. Without this, restoring text would set a focused field's flag back to true and clear
     * its server error.
     */
    private void showUserEnterdData() {
        RegistrationScreensData registrationScreensData = RegistrationScreensData.getInstance();
        EditText focusedEditText = selectedEditText;
        selectedEditText = null;
        city.setText(registrationScreensData.getCityName());
        company.setText(registrationScreensData.getCompanyName());
        department.setText(registrationScreensData.getLabName());
        selectedEditText = focusedEditText;
        selectedPositionInList = registrationScreensData.getCountryIndexInSpinner();
        if(selectedPositionInList >= 0) {
            countryTV.setTextColor(Color.BLACK);
            countryTV.setText(countryNames.get(selectedPositionInList));
            selectedCountry = countryNames.get(selectedPositionInList);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        saveUserEnteredData();
    }

    /**
     * Copies the current field text, country index and terms state into the singleton; runs on
     * pause and on destroy.
     */
    private void saveUserEnteredData() {
        RegistrationScreensData registrationScreensData = RegistrationScreensData.getInstance();
        registrationScreensData.setCityName(city.getText().toString());
        registrationScreensData.setCompanyName(company.getText().toString());
        registrationScreensData.setLabName(department.getText().toString());
        registrationScreensData.setCountryIndexInSpinner(selectedPositionInList);
        registrationScreensData.setRegTermsChecked(isCheckedTerms);
    }

}
