package com.brironia.icma_android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brironia.icma_android.splash.SplashActivity;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.ChartData;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the app as the host would: starts an activity, lets the main looper run while the
 * backend answers, and follows each activity it starts, until nothing changes for a while.
 */
@SuppressWarnings("unchecked")
public final class AppRunner {

    /** The backend stand-in's plain-HTTP address (stubs/start-backend.sh: BACKEND_HOST, BACKEND_PORT). */
    public static final String BACKEND = "http://" + System.getenv().getOrDefault("BACKEND_HOST", "127.0.0.1") + ":"
            + System.getenv().getOrDefault("BACKEND_PORT", "18080") + "/";

    private Activity current;
    /** The instrument list's screen, to open tiles from (openTile). */
    private Activity listScreen;
    /** Intents started for other apps (browser, store, settings), in the order they came. */
    public final List<Intent> outside = new ArrayList<>();

    public Activity start(Class<? extends Activity> activityClass, Intent intent) {
        current = Robolectric.buildActivity(activityClass, intent).setup().get();
        return current;
    }

    /** Runs the main looper and follows started activities; returns the activity reached. */
    public Activity settle(long quietMillis, long maxMillis) throws Exception {
        long end = System.currentTimeMillis() + maxMillis;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < quietMillis) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                outside.add(next);
            } else if (next != null) {
                Class<? extends Activity> nextClass =
                        (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                current = Robolectric.buildActivity(nextClass, next).setup().get();
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return current;
    }

    /** The user leaves the current screen for another app, then comes back to it. */
    public void comeBack() {
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(current), "controller");
        controller.pause().stop().restart().resume();
    }

    /** The user turns the phone: the current screen is made again, as a configuration change makes it; returns the new one. */
    public Activity rotate() {
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(current), "controller");
        current = controller.recreate().get();
        return current;
    }

    /** Lets the app run (following started activities) until the condition holds or that many milliseconds pass; whether it holds. */
    public boolean within(long millis, Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + millis; !condition.call() && System.currentTimeMillis() < end; ) {
            settle(50, 100);
        }
        return condition.call();
    }

    /** The app's preferences file. */
    public static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);
    }

    /** Signs in as a user does, from the launcher: phone permission granted, US region, the browser's part played. */
    public Activity signIn() throws Exception {
        openSignInPage();
        return browse();
    }

    /** From the launcher to the sign-in page in the browser: phone permission granted, US region; returns the login screen. */
    public Activity openSignInPage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        within(60000, () -> !(current instanceof SplashActivity));
        click(R.id.go_to_login_button);
        click(R.id.alert_positive_tv);
        within(30000, () -> !outside.isEmpty());
        return current;
    }

    /**
     * Plays the browser's part for the latest page the app opened (taken off {@link #outside}): follows the page's link to the
     * app's redirect and opens it the way Android does, through the manifest's intent filters.
     */
    public Activity browse() throws Exception {
        within(30000, () -> !outside.isEmpty());
        String page = fetch(outside.remove(outside.size() - 1).getDataString(), null);
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        String[] location = new String[1];
        fetch(link.find() ? link.group(1) : "", location);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(location[0]));
        ResolveInfo target = current.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        current = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(target.activityInfo.name), intent).setup().get();
        return settle(500, 60000);
    }

    /** GETs a URL without following redirects; returns the body and keeps the Location header. */
    private static String fetch(String url, String[] location) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(false);
        if (location != null) {
            location[0] = connection.getHeaderField("Location");
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Clicks the view with this id: in the latest dialog when it shows one, else in the activity. */
    public void click(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        (view != null ? view : current.findViewById(id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app run for this long, its clock moving with real time. */
    public static void idle(long millis) throws Exception {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Taps the instrument list's tile at this position as a finger does, then lets the app answer; returns the tile. */
    public View tapTile(int position) throws Exception {
        RecyclerView list = current.findViewById(R.id.itemsRecyclerView);
        list.scrollToPosition(position);
        idle(100);
        View tile = list.findViewHolderForAdapterPosition(position).itemView;
        long now = SystemClock.uptimeMillis();
        float x = tile.getLeft() + tile.getWidth() / 2f, y = tile.getTop() + 20;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(500);
        return tile;
    }

    /** Opens the side menu with the action bar's home icon and taps its row (or child row) that shows this text. */
    public void menu(String row) {
        if (!((SlidingFragmentActivity) current).getSlidingMenu().isMenuShowing()) {
            shadowOf(current).clickMenuItem(android.R.id.home);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ExpandableListView list = current.findViewById(R.id.list);
        for (int position = 0; position < list.getCount(); position++) {
            View item = list.getAdapter().getView(position, null, list);
            TextView name = item.findViewById(R.id.name) != null ? item.findViewById(R.id.name) : item.findViewById(R.id.childName);
            if (row.contentEquals(name.getText())) {
                list.performItemClick(item, position, list.getItemIdAtPosition(position));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu row " + row);
    }

    /** Asks the sign-in stand-in whether it still honours a token; returns its answer. */
    public static String introspect(String token) throws Exception {
        return post("introspect", "{\"token\":\"" + token + "\"}");
    }

    /** POSTs a test control request to the backend stand-in. */
    public static void control(String path, String body) throws Exception {
        post(path, body);
    }

    private static String post(String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(BACKEND + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != 200) {
            throw new IllegalStateException(path + " answered " + connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The texts a person sees: the activity's views, then the latest dialog's. */
    public List<String> visibleTexts() {
        List<String> texts = new ArrayList<>();
        collect(current.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    /** Adds the texts (or hints) of this view and the visible views in it. */
    public static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                texts.add("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Pulls this screen's instrument list down with a finger, past the refresh threshold, and lets it reload. */
    public static void pull(Activity screen) throws Exception {
        pull(screen.getWindow().getDecorView());
    }

    /** Slides down the list to refresh within that view. */
    public static void pull(View screen) throws Exception {
        ViewGroup layout = screen.findViewById(R.id.swipe_refresh_layout);
        View parent = (View) layout.getParent();
        long now = SystemClock.uptimeMillis();
        float x = parent.getWidth() / 2f;
        int top = layout.getTop();
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, top + 20, 0));
        for (int y = 40; y <= 400; y += 40) {
            parent.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, x, top + y, 0));
        }
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, x, top + 400, 0));
        idle(500);
        // Robolectric runs the spinner's animation but, unlike Android's renderer, never tells the spinner it ended.
        Method ended = View.class.getDeclaredMethod("onAnimationEnd");
        ended.setAccessible(true);
        ended.invoke(layout.getChildAt(1));
        idle(1500);
    }

    /** Opens, as Android does, the activity that from starts within five seconds; null when it starts none. */
    public static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> type)
            throws Exception {
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                if (!type.getName().equals(next.getComponent().getClassName())) {
                    throw new AssertionError("started " + next.getComponent().getClassName());
                }
                return Robolectric.buildActivity(type, next).setup();
            }
            idle(50);
        }
        return null;
    }

    /** Draws a view as the screen does; returns the texts it draws and, as "path #RRGGBB", the colour of each line it strokes. */
    public static List<String> drawn(View view) {
        List<String> drawn = new ArrayList<>();
        view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()),
                Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }

            @Override
            public void drawPath(Path path, Paint paint) {
                if (paint.getStyle() == Paint.Style.STROKE) {
                    drawn.add(String.format("path #%06X", paint.getColor() & 0xFFFFFF));
                }
            }
        });
        return drawn;
    }

    /** The texts a person sees on this activity. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** How many requests the stand-in's log shows whose line holds this text (such as "monarch/rawplot -> 200"). */
    public static long requests(String text) throws Exception {
        return Files.readAllLines(java.nio.file.Path.of("stubs/.run/backend.log")).stream()
                .filter(line -> line.contains(text)).count();
    }

    /**
     * Taps the list's tile at this position, then the view with innerId inside it (0: none), and opens the detail screen it
     * starts as Android does; lets it load and returns it (texts, clicks and settle() follow it from then on).
     */
    public Activity openTile(int position, int innerId) throws Exception {
        if (current.findViewById(R.id.itemsRecyclerView) != null) {
            listScreen = current;
        }
        current = listScreen;
        View tile = tapTile(position);
        if (innerId != 0) {
            tile.findViewById(innerId).performClick();
        }
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; idle(50)) {
            Intent next = shadowOf(listScreen).getNextStartedActivity();
            if (next != null) {
                current = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
                idle(1500);
                return current;
            }
        }
        throw new AssertionError("tile " + position + " opened nothing");
    }

    /** The data a chart (the charting stand-in's LineChart or BarChart) was given. */
    public static ChartData<?> chartData(View chart) throws Exception {
        Method data = BarLineChartBase.class.getDeclaredMethod("getChartData");
        data.setAccessible(true);
        return (ChartData<?>) data.invoke(chart);
    }

    /** The views of this class in a view's tree, in drawing order. */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** POSTs a request to the backend stand-in; returns its answer. */
    public static String ask(String path, String body) throws Exception {
        return post(path, body);
    }
}
