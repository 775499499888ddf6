/*
 * Opens the insight detail screens of tiles 14 and 15 and compares the line chart's data set count
 * with the legend and alarm texts shown. On tile 14 the chart starts with two data sets. Clicking
 * the toggle in the sensor row at adapter position 1 leaves one data set and relabels the axis to
 * CO2, so each toggle switches which metric is charted. Tile 15 is opened only after the first
 * detail screen is finished, and it charts a single line beside its own warning alarm.
 */
package com.brironia.icma_android.insight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brironia.icma_android.AppRunner;
import com.brironia.icma_android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Insight and DLC sensors: navigator, a line per metric with its legend, alarms (stubs/backend/devices/). */
@RunWith(RobolectricTestRunner.class)
public class InsightGraphTest {

    @Test
    public void eachSensorChartsALinePerMetricWithItsLegendBesideTheAlarmList() throws Exception {
        AppRunner app = new AppRunner();
        app.signIn();
        app.settle(1000, 20000);
        Activity detail = app.openTile(14, R.id.insight_linear_layout);
        // Two data sets mean one line per metric, temperature and CO2, matching the two legend
        // names asserted next.
        assertEquals(2, AppRunner.chartData(detail.findViewById(R.id.ledLinechart)).getDataSets().size());
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(List.of("Temperature", "CO2", "Temperature( °C )", "-80.1°C", "Setpoint",
                "-80.0°C", "CO2 sensor drift")));

        RecyclerView sensors = detail.findViewById(R.id.insight_recycler_view);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // step needs row 1 to be bound already.
        sensors.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.toggle_button).performClick();
        // Lets 1500 ms pass before the chart is read again, since the single-line state is
        // asserted only after that time.
        AppRunner.idle(1500);
        assertEquals(1, AppRunner.chartData(detail.findViewById(R.id.ledLinechart)).getDataSets().size());
        assertEquals("CO2 ( % )", ((TextView) detail.findViewById(R.id.temp_label_tv)).getText().toString());
        assertTrue(app.visibleTexts().contains("0.1%"));

        // Finishes tile 14's screen so that the texts and chart read next come from tile 15's
        // screen alone.
        detail.finish();
        detail = app.openTile(15, R.id.insight_linear_layout);
        assertEquals(1, AppRunner.chartData(detail.findViewById(R.id.ledLinechart)).getDataSets().size());
        assertTrue(app.visibleTexts().containsAll(List.of("-20.3°C", "Temperature above warning limit")));
    }
}
