/*
 * The send button wired in onCreate is the only path into sendFeedback, which validates the text,
 * builds a mailto intent carrying the subject and body, and hands it to whichever email app the
 * user picks. onCreate must have run before any click, because sendFeedback reads the field it
 * assigns. The up arrow enabled in the action bar is handled in onOptionsItemSelected and closes
 * the screen.
 */
package com.brironia.icma_android.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.brironia.icma_android.R;

/**
 * Feedback screen opened from the side menu. The typed text is handed to the user's email app,
 * with the app's name and version in the subject; nothing is sent by the app itself.
 */
public class FeedbackActivity extends Activity {

    /**
     * Assigned once in onCreate and read on every send; the typed text is never cleared, so it is
     * still there after a failed or cancelled send.
     */
    private EditText feedbackET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.feedback_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        feedbackET = (EditText) findViewById(R.id.feedback_et);
        Button sendButton = (Button) findViewById(R.id.feedback_send_button);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback();
            }
        });
    }

    private void sendFeedback() {
        // Trimming means whitespace-only input counts as empty: "  \n" becomes "" and only the
        // toast appears, with no intent started.
        String feedback = feedbackET.getText().toString().trim();
        if (feedback.isEmpty()) {
            Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        String version;
        try {
            // The version name becomes the second subject argument; if the lookup fails, the
            // subject still gets built with an empty version.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        // A bare mailto: lets only email apps answer, and the user picks the recipient there.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject,
                getApplicationInfo().loadLabel(getPackageManager()), version));
        intent.putExtra(Intent.EXTRA_TEXT, feedback);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Reached when no installed app accepts a mailto intent; the toast is the only
            // feedback, and the typed text stays in the field.
            Toast.makeText(this, R.string.feedback_no_mail_app, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate; finishing returns to the screen
        // that opened this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
