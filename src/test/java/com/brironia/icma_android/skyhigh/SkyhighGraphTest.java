/*
 * Tests the Skyhigh detail chart on tile 12 with the skyhighFilterEnabled preference off and on.
 * open signs in, writes the preference and only then settles and opens the tile, so the screen
 * reads the chosen value. wells returns the chart's data set labels in sorted order, so the
 * assertions hold whatever order the lines are drawn in.
 */
package com.brironia.icma_android.skyhigh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.brironia.icma_android.AppRunner;
import com.brironia.icma_android.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/** The Skyhigh kinetic graph of the experiment in the tile's metadata (stubs/backend/devices/skyhigh/). */
@RunWith(RobolectricTestRunner.class)
public class SkyhighGraphTest {

    private final AppRunner app = new AppRunner();
    /**
     * Set by open; every test must call open first.
     */
    private Activity detail;

    private void open(boolean filterEnabled) throws Exception {
        app.signIn();
        // commit writes synchronously, so the value is stored before the tile opens.
        AppRunner.preferences().edit().putBoolean("skyhighFilterEnabled", filterEnabled).commit();
        app.settle(1000, 20000);
        detail = app.openTile(12, R.id.skyhigh_executing_layout);
    }

    /**
     * Sorting turns the labels into a fixed list such as A1, A2, B1, B2.
     */
    private List<String> wells() throws Exception {
        return AppRunner.chartData(detail.findViewById(R.id.ledLinechart)).getDataSets().stream()
                .map(IDataSet::getLabel).sorted().collect(Collectors.toList());
    }

    @Test
    public void withoutTheFilterEachWellIsALineInItsColourWithALegendAndTheAxisLabels() throws Exception {
        open(false);
        // Without the filter, all four wells of the experiment are drawn.
        assertEquals(List.of("A1", "A2", "B1", "B2"), wells());
        LineChart chart = detail.findViewById(R.id.ledLinechart);
        assertTrue(chart.getLegend().isEnabled());
        // A1's line colour, as an opaque ARGB int.
        assertEquals(0xFFE53935, AppRunner.chartData(chart).getDataSets().stream().filter(set -> set.getLabel().equals("A1"))
                .findFirst().get().getColor());
        assertEquals("Time (s)", ((TextView) detail.findViewById(R.id.yAxisLabel)).getText().toString()); // under the chart
        assertEquals("Absorbance (OD)", ((TextView) detail.findViewById(R.id.temp_label_tv)).getText().toString());
        // With the filter off, the layout has no apply button.
        assertNull(detail.findViewById(R.id.filterApplyButton));
    }

    @Test
    public void withTheFilterARowNarrowsTheLinesAndResetShowsThemAll() throws Exception {
        open(true);
        detail.findViewById(R.id.spinner_ll_row_selector).performClick();
        ListView rows = detail.findViewById(R.id.row_selection_options_listview);
        // Row 1 of the row list is row B; ticking it and then applying narrows the chart.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.multiSelectFilterItem).performClick();
        detail.findViewById(R.id.filterApplyButton).performClick();
        // Only row B's wells stay drawn.
        assertEquals(List.of("B1", "B2"), wells());
        assertEquals("B", ((TextView) detail.findViewById(R.id.row_selector_spinner)).getText().toString());

        // Reset brings back all four wells without a further apply.
        detail.findViewById(R.id.resetWellSelectionButton).performClick();
        assertEquals(List.of("A1", "A2", "B1", "B2"), wells());
    }
}
