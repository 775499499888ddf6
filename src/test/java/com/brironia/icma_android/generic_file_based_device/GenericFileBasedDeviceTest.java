/*
 * Signs in, opens the detail screen of tile 17 and checks its bar chart in two modes. First it
 * checks the file-count axis label, a largest y value of exactly 150 and some listed texts. Then
 * it clicks the data toggle and checks the megabyte label and a largest y value of 410.
 */
package com.brironia.icma_android.generic_file_based_device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.brironia.icma_android.AppRunner;
import com.brironia.icma_android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The file-based device's bar chart of files, toggled to data (stubs/backend/devices/edc/). */
@RunWith(RobolectricTestRunner.class)
public class GenericFileBasedDeviceTest {

    @Test
    public void theChartShowsTheFilesUploadedThenTheDataWhenToggled() throws Exception {
        AppRunner app = new AppRunner();
        app.signIn();
        app.settle(1000, 20000);
        Activity detail = app.openTile(17, 0);
        TextView yAxis = detail.findViewById(R.id.y_axis_label);
        assertEquals("Number of files (files)", yAxis.getText().toString());
        // A delta of 0 requires the chart's largest y value to match exactly, so any change in the
        // values loaded for this device breaks the assertion.
        assertEquals(150f, AppRunner.chartData(detail.findViewById(R.id.graph_data)).getYMax(), 0f);
        assertTrue(app.visibleTexts().containsAll(List.of("12", "340", "PlateWasher/Logs")));

        // The yAxis view found before the click is read again afterwards, so the toggle must
        // relabel the same TextView in place rather than open another screen.
        detail.findViewById(R.id.data_ll).performClick();
        assertEquals("Number of MB", yAxis.getText().toString());
        assertEquals(410f, AppRunner.chartData(detail.findViewById(R.id.graph_data)).getYMax(), 0f);
    }
}
