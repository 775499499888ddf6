package com.brironia.icma_android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.brironia.icma_android.AppRunner;
import com.brironia.icma_android.R;
import com.brironia.icma_android.activity.AboutActivity;
import com.brironia.icma_android.activity.FeedbackActivity;
import com.brironia.icma_android.activity.PreviewActivity;
import com.brironia.icma_android.dlh.view.activity.DlhMainActivity;
import com.brironia.icma_android.instruments.activity.MainActivity;
import com.brironia.icma_android.model.SlidingMenuItem;
import com.brironia.icma_android.scheduleinstrument.activity.ScheduleInstrumentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The side menu of the instrument list, signed in against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {

    @Test
    public void theHomeIconTogglesTheMenuWhoseRowsComeFromTheConfigAndOpenTheirScreens() throws Exception {
        AppRunner app = new AppRunner();
        MainActivity main = (MainActivity) app.signIn();
        assertFalse(main.getSlidingMenu().isMenuShowing());
        shadowOf(main).clickMenuItem(android.R.id.home);
        assertTrue(main.getSlidingMenu().isMenuShowing());

        ExpandableListView rows = main.findViewById(R.id.list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            names.add(((SlidingMenuItem) rows.getExpandableListAdapter().getGroup(i)).getMenuItemName());
        }
        assertEquals(List.of("Home", "Demo Mode", "Scheduler", "Data Hub", "About", "Feedback", "Preview",
                "Change Language", "Logout", "US"), names);

        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertFalse(main.getSlidingMenu().isMenuShowing());
        Class<?>[] screens = {ScheduleInstrumentActivity.class, DlhMainActivity.class, AboutActivity.class,
                FeedbackActivity.class, PreviewActivity.class};
        for (int row = 2; row <= 6; row++) {
            rows.performItemClick(rows.getChildAt(row), row, row);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[row - 2].getName(), started.getComponent().getClassName());
            if (row >= 4) {
                Activity screen = Robolectric.buildActivity(screens[row - 2].asSubclass(Activity.class), started).setup().get();
                assertFalse(screen.isFinishing());
            }
        }
    }
}
