/*
 * Signs in, opens tile 5's detail screen at its first page and checks the status text and the
 * dial's fill colour, coloured segment count and state. Drawing the dial twice before reading its
 * state checks that redraws keep the fill set once.
 */
package com.brironia.icma_android.planedial;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.brironia.icma_android.AppRunner;
import com.brironia.icma_android.R;
import com.brironia.icma_android.view.PlaneDialView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dial of a G2I imager's detail screen. */
@RunWith(RobolectricTestRunner.class)
public class PlaneDialFragmentTest {

    @Test
    public void theImagerDialShowsTheInstrumentsStatus() throws Exception {
        AppRunner app = new AppRunner();
        app.signIn();
        app.settle(1000, 20000);
        // Tile 5, page 0, the dial page.
        Activity detail = app.openTile(5, 0);
        assertEquals("Available", ((TextView) detail.findViewById(R.id.status_TV)).getText().toString());
        // The first PlaneDialView found anywhere under the window's decor view.
        PlaneDialView dial = AppRunner.views(detail.getWindow().getDecorView(), PlaneDialView.class).get(0);
        assertEquals(detail.getColor(R.color.dial_default_segment_color), dial.getFillColour());
        // All 40 segments are expected to take the fill colour.
        assertEquals(40, dial.getNumberOfSegmentsToColour());
        AppRunner.drawn(dial); // the fill set once stays on every redraw
        AppRunner.drawn(dial);
        assertEquals(2, dial.getState());
    }
}
