/*
 * Gates the login screen on the READ_PHONE_STATE permission. onCreate checks the permission and,
 * if it is missing, shows a custom dialog; its buttons either ask for the permission again or open
 * the app's settings page, depending on the stored "isUserPressedDoNotShowAgain" flag.
 * onRequestPermissionsResult updates that flag, then either calls preProcessLogin or reports the
 * denial to analytics and closes the screen. preProcessLogin settles a device id once, caches it
 * as "deviceId" in the private "icmaSharedPreferences" file, and sends a LoginScreen analytics
 * event through the presenter. Every preference helper reopens that same file, so the settings
 * field always refers to it.
 */
package com.brironia.icma_android.login.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.brironia.icma_android.R;
import com.brironia.icma_android.login.presenter.LoginPresenter;
import com.brironia.icma_android.login.presenter.LoginView;
import com.brironia.icma_android.model.UserDetails;

import java.util.HashMap;
import java.util.UUID;

/**
 * Implements LoginView by returning the text of its email and password fields; it ignores the
 * UserDetails passed to onResponse.
 */
public class LoginActivity extends FragmentActivity implements LoginView
{

    private LinearLayout linearLayout2;
    private ImageView imageBar;
    private int heightPixels;
    private int widthPixels;
    private DisplayMetrics displayMetrics;

    public static final String MOBILE_ANALYTICS_APP_ID = "YOUR_MOBILE_ANALYTICS_APP_ID";
    public static final String MOBILE_ANALYTICS_IDENTITY_POOL_ID = "YOUR_MOBILE_ANALYTICS_IDENTITY_POOL_ID";
    private EditText emailEditText;
    private EditText passwordEditText;
    private Dialog progressDialog;
    private ImageButton loginButton;
    private TextView forgetPasswordTextView;
    private TextView createAccountTextView;
    private String username;
    private String password;
    private LinearLayout linearLayoutImages;
    private String unameValue;
    private float width;
    private float height;
    private String serialNumber;

    private LinearLayout submit_button_layout_2;

    private Activity loginActivity;
    private HashMap<String, String> mapForAnalytics;

    private final String defaultUsernameValue = "";
    private static final String USERNAME = "Username";

    /**
     * The same code is passed to requestPermissions and matched in the switch of
     * onRequestPermissionsResult, so both places must keep using this constant.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 0;

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    private SharedPreferences settings;
    private SharedPreferences.Editor editor;

    private TelephonyManager telephonyManager;


    private LoginPresenter presenter;

    /**
     * Read once when the activity is built; it is used only to guard
     * shouldShowRequestPermissionRationale, which needs API 23 (M) or later.
     */
    final int version = Build.VERSION.SDK_INT;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        loginActivity = this;
        // The presenter is created before any path that sends analytics, since both
        // preProcessLogin and the denial branch use it.
        presenter = new LoginPresenter();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Opened before the permission check because loadBooleanPreferences and preProcessLogin
        // read from it right after.
        settings = getSharedPreferences("icmaSharedPreferences",
                Context.MODE_PRIVATE);
        editor = settings.edit();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            // A false flag, which is also the default for a missing key, picks the first title and
            // message and a single OK button. A true flag picks the second pair with Later and
            // Settings buttons.
            if (!loadBooleanPreferences("isUserPressedDoNotShowAgain")){
                alertDialogForPermissionRequest(R.string.device_info_permission_title, R.string.device_info_permission_message);
            } else {
                alertDialogForPermissionRequest(R.string.device_info_permission_title_2, R.string.device_info_permission_message_2);
            }
        } else {
            // With the permission already granted, no dialog is shown and the device id is
            // resolved at once.
            preProcessLogin();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (version >= Build.VERSION_CODES.M) {
            // A false rationale after a denial means the system prompt is suppressed, so the flag
            // becomes true. The call also returns false after a grant, so the flag is set to true
            // in that case as well.
            if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                saveBooleanPreferences("isUserPressedDoNotShowAgain", true);
            } else {
                saveBooleanPreferences("isUserPressedDoNotShowAgain", false);
            }
        }
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_PHONE_STATE: {
                //If request is cancelled, the result arrays are empty.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    preProcessLogin();
                } else {
                    // No permission granted
                    mapForAnalytics = new HashMap<>();
                    mapForAnalytics.put("UDID", "PERMISSION_DENIED");
                    presenter.sendAWSAnalytics(mapForAnalytics, "AppLaunch");
                    finish();
                }
                return;
            }
        }
    }

    /**
     * Builds the dialog from string resource ids. The title and message views are created in code,
     * so their size, padding and boldness are set here.
     */
    private void alertDialogForPermissionRequest(int title, int message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        TextView alertTitle = new TextView(this);
        alertTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        alertTitle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        alertTitle.setPadding(0, 10, 0, 10);
        alertTitle.setText(title);
        alertTitle.setTextSize(20.0F);
        alertTitle.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        alertDialogBuilder.setCustomTitle(alertTitle);

        TextView alertMessage = new TextView(this);
        alertMessage.setGravity(Gravity.CENTER);
        alertMessage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        alertMessage.setText(getResources().getString(message));
        alertMessage.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        alertMessage.setPadding(30, 10, 30, 10);
        alertMessage.setTextSize(15.0F);
        alertDialogBuilder.setView(alertMessage);

        // This reads the flag again instead of taking it from the caller, so the buttons follow
        // whatever is stored at the moment the dialog is built.
        if(!loadBooleanPreferences("isUserPressedDoNotShowAgain")){
            alertDialogBuilder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,int id) {
                    dialog.dismiss();
                    ActivityCompat.requestPermissions(LoginActivity.this,
                            new String[]{Manifest.permission.READ_PHONE_STATE},
                            MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
                }
            });
        } else {
            // Later asks again. When the system prompt is suppressed, that request can be denied
            // at once, which closes the screen through onRequestPermissionsResult.
            alertDialogBuilder.setNeutralButton(getApplicationContext().getResources().getString(R.string.Later_text), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,int id) {
                    dialog.dismiss();
                    ActivityCompat.requestPermissions(LoginActivity.this,
                            new String[]{Manifest.permission.READ_PHONE_STATE},
                            MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
                }
            });

            alertDialogBuilder.setPositiveButton(getApplicationContext().getResources().getString(R.string.action_settings), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,int id) {
                    dialog.dismiss();
                    // Open this app's system settings page
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // FLAG_ACTIVITY_NEW_TASK is needed because the settings page is started from
                    // the application context, not from the activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    getApplicationContext().startActivity(intent);
                }
            });
        }

        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        if (alertDialog == null || !alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    /**
     * Order of choice for the id: the cached "deviceId" first; otherwise ANDROID_ID on Android Q
     * and later, or the telephony device id on older versions; a random UUID if that gives null.
     * The chosen value is saved, so the id stays the same on later launches.
     */
    private void preProcessLogin(){
        // Reusing the cached value keeps the id stable even when the random UUID fallback was used
        // the first time.
        if(settings.getString("deviceId", null) == null){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                serialNumber = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            } else {
                telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                serialNumber = telephonyManager.getDeviceId();
            }
            if(serialNumber == null){
                serialNumber = UUID.randomUUID().toString();
            }
            saveStringPreferences("deviceId", serialNumber);
        } else {
            serialNumber = settings.getString("deviceId", null);
        }

        // The analytics map holds one entry, UDID, set to the resolved id.
        mapForAnalytics = new HashMap<>();
        mapForAnalytics.put("UDID", serialNumber);
        presenter.sendAWSAnalytics(mapForAnalytics, "LoginScreen");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reopens the file and replaces both fields. commit writes synchronously on the calling
     * thread.
     */
    private void saveStringPreferences(String key, String value) {
        settings = getSharedPreferences("icmaSharedPreferences",
                Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Saves a boolean value into the shared preference file.
     *
     * @param keyType   - type of key
     * @param valueType - type of value
     */
    private void saveBooleanPreferences(String keyType, boolean valueType) {
        settings = getSharedPreferences("icmaSharedPreferences",
                Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putBoolean(keyType, valueType);
        editor.commit();
    }

    /**
     * Loads a boolean value from the shared preference file, defaulting to false.
     */
    private boolean loadBooleanPreferences(String keyType) {
        // A missing key reads as false, which means the user has not chosen to stop the system
        // prompt.
        settings = getSharedPreferences("icmaSharedPreferences",
                Context.MODE_PRIVATE);
        return settings.getBoolean(keyType, false);
    }

    @Override
    public String getUsername() {
        return emailEditText.getText().toString();
    }

    /**
     * Returns the same email field text as getUsername.
     */
    @Override
    public String getPrincipalId() {
        return emailEditText.getText().toString();
    }

    @Override
    public String getPassword() {
        return passwordEditText.getText().toString();
    }

    @Override
    public void onResponse(UserDetails response) {

    }
}
