package com.brironia.icma_android.massspec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.brironia.icma_android.AppRunner;
import com.brironia.icma_android.R;
import com.brironia.icma_android.model.SwiftDataItem;
import com.brironia.icma_android.view.SwiftGraphView;
import com.brironia.icma_android.view.SwiftIndexView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The chromatogram of a mass spectrometer's detail screen, acquired by the stand-in as its run goes (a point each 0.1 min). */
@RunWith(RobolectricTestRunner.class)
public class SwiftGraphFragmentTest {

    /** Asserts the points run from 0 in steps of 0.1 min, with none missing or twice; returns how many there are. */
    private static int acquired(List<SwiftDataItem> points) {
        for (int i = 0; i < points.size(); i++) {
            assertEquals(i / 10f, points.get(i).getTime(), 0.001);
        }
        return points.size();
    }

    @Test
    public void theChromatogramTurnsLandscapeDrawsTheRunSoFarAndPollsOnFromTheLastRetentionTime() throws Exception {
        AppRunner app = new AppRunner();
        app.signIn();
        app.settle(1000, 20000);
        Activity detail = app.openTile(7, R.id.massspec_secdial);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());
        SwiftGraphView graph = detail.findViewById(R.id.swift_graph_view);
        int points = acquired(graph.getResults());
        assertTrue(points > 150);
        assertEquals("QC_Sequence_0412.raw", ((SwiftIndexView) detail.findViewById(R.id.swift_index_view)).getFileName());
        AppRunner.idle(10500);
        assertTrue(acquired(graph.getResults()) > points);
    }
}
