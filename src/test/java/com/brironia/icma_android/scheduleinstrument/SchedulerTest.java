/*
 * Exercises the scheduler screen opened from the side menu. Before each test the scheduler control
 * is reset, the user signs in and the screen waits for the user's reservation list. Helpers wait
 * on visible text for up to 15 seconds, tap rows of the list fragment in the schedule container,
 * open an instrument's week calendar and tap the middle of the shown day with touch events.
 * reserved writes a reservation straight to the schedule service, so a test can create a conflict
 * the app has not yet loaded.
 */
package com.brironia.icma_android.scheduleinstrument;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;

import com.alamkanak.weekview.WeekView;
import com.brironia.icma_android.AppRunner;
import com.brironia.icma_android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The scheduler, opened from the side menu, signed in against the stand-in (stubs/backend/Scheduler.java: the user's
 * reservation of qpcr-1 tomorrow 10-11 UTC, another user's all-day reservation of proflex-1 today).
 */
@RunWith(RobolectricTestRunner.class)
public class SchedulerTest {

    private final AppRunner app = new AppRunner();
    private FragmentActivity scheduler;

    @Before
    public void openScheduler() throws Exception {
        // An empty value resets the scheduler data; the cancel-error test sends it again mid-test
        // so the reservation the app shows is no longer held by the service.
        AppRunner.control("stub/scheduler", "");
        app.signIn();
        app.settle(1000, 20000);
        app.menu("Scheduler");
        // The scheduler screen is whatever activity is on top once the menu tap settles.
        scheduler = (FragmentActivity) app.settle(1000, 20000);
        await("QuantStudio Lab 1");
    }

    /** Waits until the screen shows this text. */
    private void await(String text) throws Exception {
        await(text, true);
    }

    /** Waits until the screen shows this text, or no longer shows it. */
    private void await(String text, boolean shown) throws Exception {
        // within re-checks the condition until it holds or 15 seconds pass; on timeout the failure
        // message lists the texts on screen.
        boolean reached = app.within(15000, () -> app.visibleTexts().contains(text) == shown);
        assertTrue(text + (shown ? " not in " : " still in ") + app.visibleTexts(), reached);
    }

    /** Taps the row at this position of the list on top. */
    private void tapRow(int position) throws Exception {
        // The list fragment in the schedule container is the list on top, whichever list screen is
        // shown.
        ListView list = ((ListFragment) scheduler.getSupportFragmentManager().findFragmentById(R.id.schedule_container_fl)).getListView();
        // The row view is built from the adapter, with the position passed as both position and
        // id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        app.settle(1000, 20000);
    }

    /** Adds a reservation of the instrument at this position of the instrument list: opens its calendar (this week). */
    private void openCalendar(int instrument) throws Exception {
        app.click(R.id.add_to_scheduler);
        // The instrument list has loaded once this instrument name shows.
        await("ProFlex PCR System");
        tapRow(instrument);
        // The calendar is ready only once the fetching loader has gone.
        await("Fetching schedules", false);
    }

    /** Taps the middle of the day the calendar shows, once the screen has drawn it. */
    private void tapCalendar() throws Exception {
        // Settling lets the week view get its size; drawing it once into a throwaway bitmap gives
        // it drawn state before the tap.
        app.settle(500, 2000);
        WeekView week = scheduler.findViewById(R.id.weekView);
        week.draw(new Canvas(Bitmap.createBitmap(week.getWidth(), week.getHeight(), Bitmap.Config.ARGB_8888)));
        long now = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at the centre of the week view.
        week.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, week.getWidth() / 2f, week.getHeight() / 2f, 0));
        week.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, week.getWidth() / 2f, week.getHeight() / 2f, 0));
        app.settle(1000, 20000);
    }

    /** Another reservation of this instrument, made meanwhile through the service (times UTC). */
    private static void reserved(String instrumentId, String start, String end) throws Exception {
        // The JSON is built by string concatenation, so the ID and times are inserted exactly as
        // given.
        AppRunner.control("mag/svc/api/v2/scheduler/instrument/schedule", "{\"instrumentId\":\"" + instrumentId
                + "\",\"scheduleStartTime\":\"" + start + "\",\"scheduleEndTime\":\"" + end + "\"}");
    }

    @Test
    public void myReservationsListTheirInstrumentAndTimesAndARowOpensItsDetail() throws Exception {
        // The seeded reservation shows its instrument, user and start and end times.
        assertTrue(app.visibleTexts().containsAll(List.of("QuantStudio Lab 1", "APPLETINI", "10:00 AM", "11:00 AM")));
        tapRow(0);
        await("Reservation Details");
        assertTrue(app.visibleTexts().containsAll(List.of("Plate A, 40 cycles", "Cancel Reservation")));
    }

    @Test
    public void cancellingShowsTheMessageThenTheRefreshedListWhichIsEmpty() throws Exception {
        tapRow(0);
        app.click(R.id.cancel_schedule_button);
        app.click(R.id.alert_ok_tv);
        await("Reservation cancelled successfully");
        await("You don't have any reservations.");
        assertFalse(app.visibleTexts().contains("QuantStudio Lab 1"));
    }

    @Test
    public void cancellingAReservationTheServiceNoLongerHoldsShowsAnErrorAndClosesTheLoader() throws Exception {
        tapRow(0);
        // Resetting now makes the service drop the reservation the detail screen still shows.
        AppRunner.control("stub/scheduler", "");
        app.click(R.id.cancel_schedule_button);
        app.click(R.id.alert_ok_tv);
        await("An unexpected error occurred. Please try again.");
        // No dialog that is still showing may contain the cancelling loader text.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            List<String> texts = new ArrayList<>();
            AppRunner.collect(dialog.getWindow().getDecorView(), texts);
            assertFalse(dialog.isShowing() && texts.contains("Cancelling reservation"));
        }
    }

    @Test
    public void editingSavesTheEndPickedAt12PmAndTheNotesThoughThePhoneTurnsWhileThePickerIsOpen() throws Exception {
        tapRow(0);
        app.click(R.id.schedule_edit);
        app.click(R.id.end_time_tv);
        // Rotating while the picker is open recreates the activity, so both the screen and the
        // dialogs are looked up again.
        scheduler = (FragmentActivity) app.rotate();
        // The view tagged Picker_Time switches the picker to time entry.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("Picker_Time").performClick();
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.np1)).setValue(12);
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.np3)).setValue(1);
        // The pickers set above are expected to give an end of 12:00 PM, which the refreshed list
        // and the detail then show.
        app.click(R.id.timer_ok_tv);
        ((EditText) scheduler.findViewById(R.id.notes)).setText("Plate B");
        app.click(R.id.schedule_save);
        await("Your schedule updated");
        app.click(R.id.alert_ok_tv);
        await("12:00 PM");
        tapRow(0);
        assertTrue(app.visibleTexts().containsAll(List.of("10:00 AM", "12:00 PM", "Plate B")));
    }

    @Test
    public void reservingAFreeSlotShowsTheSuccessAndTheListShowsTheNewReservation() throws Exception {
        openCalendar(1);
        tapCalendar();
        ((EditText) scheduler.findViewById(R.id.notes)).setText("Melt curve");
        app.click(R.id.confirm_schedule_done);
        await("Your instrument has been reserved");
        app.click(R.id.alert_ok_tv);
        // Waits for today's date in "MMM dd, yyyy" with US month names, which the list shows once
        // the new reservation is in.
        await(LocalDate.now().format(DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.US)));
        // Two rows: the seeded reservation and the new one.
        assertEquals(2, ((ListView) scheduler.findViewById(android.R.id.list)).getCount());
        tapRow(0);
        assertTrue(app.visibleTexts().contains("Melt curve"));
    }

    @Test
    public void tappingAReservationInTheCalendarShowsWhoReservedItWhenAndItsNotes() throws Exception {
        openCalendar(0);
        tapCalendar();
        // The other user's all-day reservation today shows from 12:00 AM to 11:59 PM with its
        // notes.
        assertTrue(app.visibleTexts().containsAll(List.of("other.user@example.com", "12:00 AM", "11:59 PM", "Gradient runs all day")));
    }

    @Test
    public void onAPhoneWhoseWeekStartsOnMondayTheCalendarStillShowsThisWeeksReservation() throws Exception {
        Locale locale = Locale.getDefault();
        // A Spanish locale starts its week on Monday; the reservation must still show in this
        // week.
        Locale.setDefault(new Locale("es", "ES"));
        try {
            openCalendar(0);
            tapCalendar();
            assertTrue(app.visibleTexts().containsAll(List.of("other.user@example.com", "Gradient runs all day")));
        } finally {
            // Restored whatever happens, so other tests keep the usual locale.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aReservationNineWeeksAheadShowsInThatWeek() throws Exception {
        // The ISO date nine weeks from today in UTC, used for an all-day reservation.
        String day = LocalDate.now(ZoneOffset.UTC).plusWeeks(9).toString();
        reserved("qpcr-2", day + "T00:00:00", day + "T23:59:00");
        openCalendar(2);
        // Nine clicks of the next-week button, one week at a time.
        for (int week = 0; week < 9; week++) {
            // One week's answer at a time, each given time to reach the calendar before the next click (the app
            // reads each answer on its own thread), so the last one the calendar gets is the ninth week's.
            long answered = AppRunner.requests("scheduler/instrument/schedules -> 200");
            app.click(R.id.calendar_week_right);
            // within's result is ignored here; the check that the loader has gone follows.
            app.within(15000, () -> AppRunner.requests("scheduler/instrument/schedules -> 200") != answered);
            await("Fetching schedules", false);
            AppRunner.idle(300);
        }
        tapCalendar();
        // The failure message lists all visible texts.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("lab.user@example.com"));
    }

    @Test
    public void allDayOverAnotherReservationMadeMeanwhileShowsTheErrorDialog() throws Exception {
        openCalendar(1);
        tapCalendar();
        // The all-day switch sets the times to 12:00 AM and 11:59 PM.
        app.click(R.id.allDayEventSwitch);
        assertTrue(app.visibleTexts().containsAll(List.of("12:00 AM", "11:59 PM")));
        String today = LocalDate.now(ZoneOffset.UTC).toString();
        // A quarter-hour reservation late today in UTC is added after the form is filled, so
        // saving the all-day range conflicts with it.
        reserved("qpcr-1", today + "T23:30:00", today + "T23:45:00");
        app.click(R.id.confirm_schedule_done);
        await("The instrument is already reserved at this time");
    }
}
