/*
 * Activity that hides its action bar and shows RegistrationFragment_1 as the first registration
 * screen on a fresh start. When it is destroyed for good rather than for a configuration change,
 * it resets the shared RegistrationScreensData. showCustomizedActionBar can build a centred custom
 * title for the action bar.
 */
package com.brironia.icma_android.userregistration.activity;

import android.app.ActionBar;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.brironia.icma_android.R;
import com.brironia.icma_android.userregistration.PasswordStrength;
import com.brironia.icma_android.userregistration.RegistrationScreensData;
import com.brironia.icma_android.userregistration.fragment.RegistrationFragment_1;

import java.util.HashMap;

/**
 * Hosts the registration fragments and clears the shared registration data when it is closed.
 */
public class UserRegistrationActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getActionBar().hide();
        setContentView(R.layout.activity_user_registration);
        // After recreation the fragment manager restores the fragment already shown, so adding it
        // again here would stack a second copy.
        if (savedInstanceState == null) {
            // The fragment goes into the activity's root content container. With
            // addToBackStack(null), the first Back press pops this transaction and removes the
            // fragment instead of finishing the activity.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new RegistrationFragment_1()).addToBackStack(null).commit();
        }
    }

    /**
     * Puts a centred TextView holding the app title into the action bar as its custom view, and
     * sets a back icon as the home button.
     */
    private void showCustomizedActionBar() {
        ActionBar actionBar;
        TextView textView;

        final ActionBar.LayoutParams lpTextView1 =
                new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        textView = new TextView(getApplicationContext());

        // setTextSize takes scaled units, so the pixel dimension is divided by density; for
        // example 36 px at density 2.0 gives a size of 18.
        textView.setTextSize(getResources().getDimensionPixelSize(R.dimen.large_textsize) / getResources().getDisplayMetrics().density);
        textView.setLayoutParams(lpTextView1);
        textView.setText(R.string.instrument_connect_text);
        textView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        textView.setGravity(Gravity.CENTER);

        actionBar = getActionBar();
        actionBar.setCustomView(textView);
        actionBar.setDisplayShowTitleEnabled(false);
        // The custom view only appears with custom display turned on; the title display is turned
        // off so that only the custom view shows.
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setIcon(R.drawable.back);
        actionBar.setHomeButtonEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // RegistrationScreensData is a shared instance that outlives this activity. Its fields are
        // reset here so the next registration starts blank; a rotation keeps them for the new
        // instance.
        if (isChangingConfigurations()) {
            return;
        }
        RegistrationScreensData registrationScreensData = RegistrationScreensData.getInstance();

        // -1 stands for no spinner selection in either position field.
        registrationScreensData.setCountryIndexInSpinner(-1);
        registrationScreensData.setSecurityQuestionPosition(-1);
        registrationScreensData.setCityName("");
        registrationScreensData.setCompanyName("");
        registrationScreensData.setLabName("");
        // The strength is stored as the enum's name, "None".
        registrationScreensData.setPasswordStrength(PasswordStrength.None.toString());
        registrationScreensData.setRegTermsChecked(false);
        registrationScreensData.setUserName("");
        registrationScreensData.setLastName("");
        registrationScreensData.setFirstName("");
        registrationScreensData.setPassword("");
        registrationScreensData.setSecurityAnswer("");
        // A fresh empty map replaces the previous one instead of clearing it.
        registrationScreensData.setLatestErrorMap(new HashMap<>());
    }
}
