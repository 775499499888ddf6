package com.brironia.icma_android.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import com.brironia.icma_android.R;
import com.brironia.icma_android.adaptor.ScheduleAdapter;
import com.brironia.icma_android.application.ICMAUtilImpl;
import com.brironia.icma_android.model.ConfigurationInfo;
import com.brironia.icma_android.model.Instrument;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Preview screen opened from the side menu. Lists the demo instruments of the current
 * configuration, so the user can see which instrument types the app supports.
 */
public class PreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.preview_title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        ConfigurationInfo configInfo = new ICMAUtilImpl(
                getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE), new ObjectMapper()).getConfigInfo();
        // ScheduleAdapter picks each row's image from the instrument type, so entries without a
        // type are left out.
        List<Instrument> instruments = new ArrayList<>();
        if (configInfo != null && configInfo.getDemoInstruments() != null) {
            for (Instrument instrument : configInfo.getDemoInstruments()) {
                if (instrument != null && instrument.getInstrumentType() != null) {
                    instruments.add(instrument);
                }
            }
        }

        ListView listView = (ListView) findViewById(R.id.preview_list);
        listView.setEmptyView(findViewById(R.id.preview_empty_tv));
        listView.setAdapter(new ScheduleAdapter(this, instruments));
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
