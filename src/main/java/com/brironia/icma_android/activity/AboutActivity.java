package com.brironia.icma_android.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.pm.PackageInfoCompat;

import com.brironia.icma_android.R;
import com.brironia.icma_android.application.ICMAUtilImpl;
import com.brironia.icma_android.model.ConfigurationInfo;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * About screen opened from the side menu. Shows the app's name and installed version, and a link
 * to the terms of use when the current configuration names one.
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.about_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        TextView appNameTV = (TextView) findViewById(R.id.about_app_name_tv);
        appNameTV.setText(getApplicationInfo().loadLabel(getPackageManager()));

        TextView versionTV = (TextView) findViewById(R.id.about_version_tv);
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionTV.setText(getString(R.string.about_version_text, packageInfo.versionName,
                    PackageInfoCompat.getLongVersionCode(packageInfo)));
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed; nothing to show otherwise.
            versionTV.setVisibility(View.GONE);
        }

        // The terms link comes from the configuration of the selected region; without one the
        // row stays hidden.
        ConfigurationInfo configInfo = new ICMAUtilImpl(
                getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE), new ObjectMapper()).getConfigInfo();
        final String termsUrl = configInfo != null ? configInfo.getLoginTermsUrl() : null;
        TextView termsTV = (TextView) findViewById(R.id.about_terms_tv);
        if (termsUrl != null && !termsUrl.isEmpty()) {
            termsTV.setVisibility(View.VISIBLE);
            termsTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(termsUrl)));
                    } catch (ActivityNotFoundException e) {
                        // No browser installed: the link does nothing.
                    }
                }
            });
        } else {
            termsTV.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
