/*
 * Drives remote commands from tile 4's detail screen. open signs in, opens the screen at the dial
 * or protocol page and keeps the shown fragment's view in page. tap and shown act on whichever
 * dialog is showing, else on the detail screen. command opens an action's command activity and
 * pauses the detail controller; back asserts that activity is finishing and resumes the controller
 * so the page rebuilds. The tests stop the current run, pick a method by browsing or searching,
 * start a run and read its name back from the dial endpoint; the @After method resets the run
 * control.
 */
package com.brironia.icma_android.remoteCommands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brironia.icma_android.AppRunner;
import com.brironia.icma_android.R;
import com.brironia.icma_android.activity.SlidingScreenActivity;
import com.brironia.icma_android.remoteCommands.activity.RemoteCommandActivity;
import com.brironia.icma_android.view.BigDialView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

/** Remote commands from the MiniAmp's detail pages (tile 4, block 1) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RemoteCommandsTest {

    private final AppRunner app = new AppRunner();
    /**
     * Kept so command and back can pause and resume the detail screen around the command activity.
     */
    private ActivityController<SlidingScreenActivity> screen;
    private Activity detail;
    /** The page the test works on: 0 dial, 1 protocol. */
    private View page;

    @After
    public void dropStartedRuns() throws Exception {
        // Sends an empty value to the run control after every test, whether it passed or failed.
        AppRunner.control("stub/run", "");
    }

    private void open(int position) throws Exception {
        app.signIn();
        Activity list = app.settle(1000, 20000);
        app.tapTile(4);
        screen = AppRunner.opened(list, SlidingScreenActivity.class);
        detail = screen.get();
        ((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(position);
        AppRunner.idle(700);
        // The pager's shown fragment is the one with a visible menu; its view becomes page.
        for (Fragment fragment : ((FragmentActivity) detail).getSupportFragmentManager().getFragments()) {
            if (fragment.isMenuVisible()) {
                page = fragment.getView();
            }
        }
    }

    /** The texts of the dialog on top, else of the detail screen. */
    private List<String> shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        // A dialog counts only while showing, so a dismissed one no longer hides the detail
        // screen.
        AppRunner.collect(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : detail.getWindow().getDecorView(), texts);
        return texts;
    }

    /** Taps the row, button or menu item showing this text, in the dialog on top, else on the detail screen. */
    private void tap(String text) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : detail.getWindow().getDecorView();
        // contentEquals compares with any CharSequence, including styled text; get fails the test
        // when no view shows the text.
        TextView view = AppRunner.views(root, TextView.class).stream().filter(v -> text.contentEquals(v.getText())).findFirst().get();
        // A row of a ListView, such as an action in a dialog list, must go through
        // performItemClick so the list's item listener fires; its position is found from the view.
        if (view.getParent() instanceof ListView) {
            ListView list = (ListView) view.getParent();
            list.performItemClick(view, list.getPositionForView(view), 0);
        } else {
            view.performClick();
        }
        AppRunner.idle(700);
    }

    /** Taps Actions, then this action, which opens the command screen (the detail screen waits behind it). */
    private RemoteCommandActivity command(String action) throws Exception {
        tap("Actions");
        tap(action);
        // Pausing the detail screen while the command screen is on top mirrors the lifecycle the
        // app would see on a device.
        RemoteCommandActivity remote = AppRunner.opened(detail, RemoteCommandActivity.class).get();
        screen.pause();
        AppRunner.idle(700);
        return remote;
    }

    /** Back on the detail screen once the command screen has closed. */
    private void back(Activity remote) throws Exception {
        // The command screen must have finished itself before the detail screen comes back.
        assertTrue(remote.isFinishing());
        // Resuming makes the page rebuild, which is why dial looks the dial up again each time.
        screen.resume();
        AppRunner.idle(700);
    }

    private void stopRun() throws Exception {
        // Stop run opens a command screen whose stop button sends the command and closes that
        // screen.
        RemoteCommandActivity stop = command("Stop run");
        stop.findViewById(R.id.stopRun_button).performClick();
        AppRunner.idle(700);
        back(stop);
    }

    /** Searches all method files from the Data Manager's first screen; taps the first hit unless told not to. */
    private void search(RemoteCommandActivity remote, String text, boolean choose) throws Exception {
        EditText search = remote.findViewById(R.id.searchView_tv);
        search.setText(text);
        // onEditorAction with the search action acts like the keyboard's search key.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRunner.idle(700);
        if (choose) {
            touch(remote.findViewById(R.id.actionsearchrecyclerview), 0);
        }
    }

    /** Taps a row of a list with a finger. */
    private static void touch(RecyclerView list, int position) throws Exception {
        // The row must already be laid out; findViewHolderForAdapterPosition returns null
        // otherwise.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        long now = SystemClock.uptimeMillis();
        // The centre of the row in the list's own coordinates, for example a row at top 120 with
        // height 80 gives y 160.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        // A down and an up at the same point 50 ms apart form a tap that the list's touch handling
        // turns into a row click.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppRunner.idle(700);
    }

    /** The dial as drawn now (the page rebuilds it when it resumes). */
    private BigDialView dial() {
        // Looked up on every call because the page rebuilds its dial when it resumes.
        return AppRunner.views(page, BigDialView.class).get(0);
    }

    private static String runName() throws Exception {
        // Reads the block's current plate name from the dial endpoint, which holds the run name of
        // a started run.
        return new JSONObject(AppRunner.ask("mag/svc/api/v3/instrument/dial", "{\"instrumentId\": \"miniamp-1\", \"blockId\": 1}"))
                .getString("plateName");
    }

    @Test
    public void stopRunThenAMethodBrowsedInTheDataManagerStartsUnderTheEditedRunId() throws Exception {
        open(0);
        tap("Actions");
        // While the block runs, the action list offers only Stop run and Cancel.
        assertEquals(List.of("Select an action to perform on this instrument.", "Stop run", "Cancel"), shown());
        tap("Cancel");
        stopRun();
        // Ten seconds lets the dial poll and show the stopped status.
        AppRunner.idle(10000);
        assertEquals("Stopped", dial().getStatus());

        RemoteCommandActivity remote = command("Open Method");
        assertTrue(AppRunner.texts(remote).containsAll(List.of("PCR_Methods", "Shared_Methods")));
        // Touching the first folder row opens it.
        touch(remote.findViewById(R.id.actionsearchrecyclerview), 0);
        assertTrue(AppRunner.texts(remote).containsAll(List.of("PCR_Methods", "Archive", "Fast_PCR.method", "Standard_PCR.method")));
        ((EditText) remote.findViewById(R.id.searchView_tv)).setText("arch");
        AppRunner.idle(300);
        RecyclerView files = remote.findViewById(R.id.dataManagerFilesRecyclerView);
        assertEquals(1, files.getAdapter().getItemCount());
        files.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppRunner.idle(300);
        assertTrue(AppRunner.texts(remote).containsAll(List.of("Archive", "Touchdown_PCR.method")));
        assertFalse(AppRunner.texts(remote).contains("Fast_PCR.method"));
        // The home button goes back up from Archive to the folder above.
        shadowOf(remote).clickMenuItem(android.R.id.home);
        AppRunner.idle(300);
        assertTrue(AppRunner.texts(remote).containsAll(List.of("PCR_Methods", "Archive", "Fast_PCR.method")));
        // The first tap opens Archive again; the second picks its first file, which closes the
        // command screen.
        files.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppRunner.idle(300);
        files.findViewHolderForAdapterPosition(0).itemView.performClick();
        back(remote);
        assertEquals("Touchdown_PCR.method", ((TextView) page.findViewById(R.id.filename_tv)).getText().toString());

        page.findViewById(R.id.startRun_button).performClick();
        AppRunner.idle(300);
        assertTrue(shown().containsAll(List.of("Method:Touchdown_PCR.method", "Instrument:MiniAmp Bench 3", "Start", "Edit runID")));
        tap("Edit runID");
        EditText runId = ShadowDialog.getLatestDialog().findViewById(R.id.runId);
        // Both IDs are rejected: one has a space and the other is 100 characters, one over the
        // limit.
        for (String wrong : new String[] {"Run 42", "R".repeat(100)}) {
            runId.setText(wrong);
            tap("Save");
            assertTrue(wrong, shown().contains("Use letters and digits with either hyphens or underscores, up to 99 characters."));
        }
        // A valid ID clears the message at once, before Save is tapped.
        runId.setText("Run-42");
        assertFalse(shown().contains("Use letters and digits with either hyphens or underscores, up to 99 characters."));
        tap("Save");
        assertTrue(shown().containsAll(List.of("Run-42", "Start")));
        tap("Start");
        AppRunner.idle(700);
        assertEquals("Run-42", runName());
        assertEquals("Running", dial().getStatus());
        // About 6300 seconds left (1:45:00), allowing 10 seconds.
        assertEquals(6300, LocalTime.parse(dial().getTimeLeft()).toSecondOfDay(), 10);
        // The layout at the bottom of the page is hidden while a run is going.
        assertEquals(View.GONE, page.findViewById(R.id.bottomLayout).getVisibility());
    }

    @Test
    public void onTheProtocolPageASearchedMethodCanBeChangedAndStartsUnderTheRunIdShown() throws Exception {
        open(1);
        stopRun();
        RemoteCommandActivity remote = command("Open Method");
        // No row is tapped, so the empty-result message can be read.
        search(remote, "zzz", false);
        assertTrue(AppRunner.texts(remote).contains("No available methods matched your search"));
        search(remote, "touch", true);
        back(remote);
        assertEquals("Touchdown_PCR.method", ((TextView) page.findViewById(R.id.filename_tv)).getText().toString());

        remote = command("Change Method");
        assertTrue(AppRunner.texts(remote).containsAll(List.of("PCR_Methods", "Shared_Methods")));
        search(remote, "touch", false);
        ((EditText) remote.findViewById(R.id.searchView_tv)).setText("");
        AppRunner.idle(300);
        assertTrue(AppRunner.texts(remote).containsAll(List.of("PCR_Methods", "Shared_Methods")));
        assertFalse(AppRunner.texts(remote).contains("Touchdown_PCR.method"));
        search(remote, "colony", true);
        back(remote);
        page.findViewById(R.id.startRun_button).performClick();
        AppRunner.idle(300);
        assertTrue(shown().contains("Method:Colony_PCR.method"));
        // The run ID is the one shown text that starts with a double quote.
        String runId = shown().stream().filter(text -> text.startsWith("\"")).findFirst().get();
        tap("Start");
        AppRunner.idle(700);
        // The quotes are stripped before comparing with the name the endpoint reports.
        assertEquals(runId.replace("\"", ""), runName());
    }

    @Test
    public void aStartOnABlockThatIsRunningShowsWhyItFailed() throws Exception {
        open(0);
        stopRun();
        RemoteCommandActivity remote = command("Open Method");
        search(remote, "fast", true);
        back(remote);
        // The control puts a one-hour run named Run_7 on block 1 after the app saw the block
        // stopped, so the start is refused.
        AppRunner.control("stub/run", "{\"instrumentId\": \"miniamp-1\", \"blockId\": 1, \"name\": \"Run_7\", \"seconds\": 3600}");
        page.findViewById(R.id.startRun_button).performClick();
        AppRunner.idle(300);
        tap("Start");
        AppRunner.idle(700);
        assertTrue(shown().contains("Block 1 is running Run_7. Stop it before starting another run."));
    }
}
