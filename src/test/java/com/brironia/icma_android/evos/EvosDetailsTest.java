/*
 * Opens tile 8 by tapping its inner evos_ll view and checks the texts of each pager page, all from
 * one details answer. Jumping straight to page 2 drops page 0's view, and jumping back must
 * rebuild the properties from what the screen kept rather than leave the page empty.
 */
package com.brironia.icma_android.evos;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.brironia.icma_android.AppRunner;
import com.brironia.icma_android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The microscope's three pages, from one EVOS details answer (stubs/backend/devices/evos/). */
@RunWith(RobolectricTestRunner.class)
public class EvosDetailsTest {

    @Test
    public void propertiesThenLightCubesThenTurretPositionsAndTheKeptPropertiesAgainWhenSwipedBack() throws Exception {
        AppRunner app = new AppRunner();
        app.signIn();
        app.settle(1000, 20000);
        Activity detail = app.openTile(8, R.id.evos_ll);
        ViewPager pager = detail.findViewById(R.id.viewpager);
        List<String> texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(List.of("Serial Number", "EV-4410-0192", "Light Cubes", "Position 2", "GFP")));

        // With smoothScroll false the pager jumps straight to page 2; under ViewPager's default
        // offscreen limit of 1, page 0's view is then destroyed.
        pager.setCurrentItem(2, false);
        AppRunner.idle(500);
        texts = app.visibleTexts();
        assertTrue(texts.toString(), texts.containsAll(List.of("Turret Position 2", "Objective", "20x", "Phase", "---")));
        assertFalse(texts.contains("Serial Number")); // the first page gave up its view

        pager.setCurrentItem(0, false);
        AppRunner.idle(500);
        assertTrue(app.visibleTexts().containsAll(List.of("Serial Number", "EV-4410-0192", "Stage", "Motorized XY")));
    }
}
