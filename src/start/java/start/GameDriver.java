/*
 * Starts the game's activity under Robolectric and plays it from the test thread. The constructor
 * sets up media and network conditions, builds and resumes the activity, then runs frames until
 * the game has a current screen. Every other action dispatches Android input to the libGDX view
 * and then calls run, which advances the main looper in small steps, sleeps real time so the
 * game's own thread can render, and fails as soon as GLSurfaceViewShadow records a crash. report
 * reads Robolectric's lists and queues and keeps counters so that each dialog, toast and finishing
 * is told once.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.framework.core.MainGame;
import com.framework.core.Screen;
import com.sollarel.monster.truck.lite.MonsterTruckStuntActivity;

import device.GLSurfaceViewShadow;

import java.io.Closeable;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the game's activity under Robolectric on the stand-in device, and plays it: keeps the
 * Android main looper and the game running, touches the 800x480 game view (origin top-left), and
 * tells what the Android side did since it was last asked.
 */
public final class GameDriver implements Closeable {
    /**
     * 16 ms a frame, about 62 frames a second; run works in quarters of it, 16 / 4 = 4 ms by
     * integer division.
     */
    private static final long FRAME_MS = 16;
    private final ActivityController<MonsterTruckStuntActivity> controller;
    private final MonsterTruckStuntActivity activity;
    /**
     * How many entries of the shown-dialog and shown-toast lists report has already told; the
     * lists only grow, so the next report starts at these indexes.
     */
    private int dialogsSeen;
    private int toastsSeen;
    /**
     * Set once the finishing of the activity has been told, so later reports stay silent about it.
     */
    private boolean finishingTold;

    private GameDriver(boolean offline) {
        // Every media player gets media info with a 1000 ms duration and no preparation delay,
        // whatever its data source, so the game's sounds and music can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        if (offline) {
            ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network info the game sees no connection; this must happen before the
            // activity is built so it holds from the first launch step.
            shadowOf(connectivity).setActiveNetworkInfo(null);
        }
        // setup drives the activity through create, start, resume and visible before the game is
        // polled.
        controller = Robolectric.buildActivity(MonsterTruckStuntActivity.class).setup();
        activity = controller.get();
        // Waits at most 10 s of wall-clock time for a current screen, one frame at a time; if none
        // appears the constructor still returns.
        long end = System.currentTimeMillis() + 10000;
        while (screen() == null && System.currentTimeMillis() < end) {
            run(FRAME_MS);
        }
    }

    public static GameDriver start(boolean offline) {
        return new GameDriver(offline);
    }

    public MonsterTruckStuntActivity activity() {
        return activity;
    }

    public MainGame game() {
        // The activity's libGDX application listener, cast to MainGame; null until libGDX has one.
        return (MainGame) activity.getApplicationListener();
    }

    public Screen screen() {
        // Null while there is no game yet or the game has no screen.
        return game() == null ? null : game().getScreen();
    }

    /** The game runs for ms while the main looper is kept running. */
    public void run(long ms) {
        // A do-while, so even run(0) makes one pass; run(16) makes about four, each advancing the
        // looper clock 4 ms and sleeping 4 ms.
        long end = System.currentTimeMillis() + ms;
        do {
            // idleFor moves Robolectric's clock and runs the main-looper tasks that fall due,
            // while the sleep below gives the render thread real time for the same span.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS / 4));
            checkCrash();
            sleep(FRAME_MS / 4);
        } while (System.currentTimeMillis() < end);
        // Runs any tasks still due at the current clock before returning, so the caller sees their
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs until the game's current screen is of the given class; fails after timeoutMs. */
    public <T extends Screen> T runUntil(Class<T> screenClass, long timeoutMs) {
        // The text "a MainMenuScreen" for example goes into the failure message.
        runUntil("a " + screenClass.getSimpleName(), () -> screenClass.isInstance(screen()), timeoutMs);
        // The condition held, so the cast cannot fail.
        return screenClass.cast(screen());
    }

    /** Runs until the condition holds; fails after timeoutMs. */
    public void runUntil(String what, BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            // The condition is tested before the clock, so one already true returns without
            // running a frame; the message calls screen(), which needs a current screen.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no " + what + " after " + timeoutMs + " ms; the screen is "
                        + screen().getClass().getSimpleName());
            }
            run(FRAME_MS);
        }
    }

    public void tap(float x, float y) {
        // A tap is a down, 64 ms of frames, an up and 64 ms more, so the game's input handling
        // sees the press in a frame of its own.
        touch(MotionEvent.ACTION_DOWN, x, y);
        run(4 * FRAME_MS);
        touch(MotionEvent.ACTION_UP, x, y);
        run(4 * FRAME_MS);
    }

    public void hold(float x, float y, long ms) {
        // The press stays down for ms of frames before the up.
        touch(MotionEvent.ACTION_DOWN, x, y);
        run(ms);
        touch(MotionEvent.ACTION_UP, x, y);
        run(4 * FRAME_MS);
    }

    public void drag(float x1, float y1, float x2, float y2) {
        // Twelve moves, each a twelfth of the way; from (0, 0) to (120, 0) they land at x = 10,
        // 20, ..., 120, so the last move and the up are at the end point.
        int steps = 12;
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        run(2 * FRAME_MS);
        for (int i = 1; i <= steps; i++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
            run(FRAME_MS);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        run(4 * FRAME_MS);
    }

    public void back() {
        View view = gameView();
        // The key events go to the game view itself, as the device's key dispatch would deliver
        // them.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        run(4 * FRAME_MS);
    }

    /** Clicks a button of the dialog that is showing. */
    public void button(boolean positive) {
        // Only the latest dialog is tried; it must be an AlertDialog and still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) {
            throw new AssertionError("no dialog is showing");
        }
        ((AlertDialog) dialog).getButton(positive ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE)
                .performClick();
        run(4 * FRAME_MS);
    }

    /** The game's saved preferences. */
    public Map<String, ?> prefs() {
        // A TreeMap copy, so the preferences come out sorted by key.
        return new TreeMap<>(activity.getSharedPreferences("truckStuntPref", Context.MODE_PRIVATE).getAll());
    }

    public boolean bannerVisible(boolean top) {
        // The banner views are read from the activity's private fields topAd and bottomAd by
        // reflection.
        View banner = ReflectionHelpers.getField(activity, top ? "topAd" : "bottomAd");
        return banner.getVisibility() == View.VISIBLE;
    }

    /** The screen, the banners, and what the Android side did since the last report. */
    public String report() {
        StringBuilder out = new StringBuilder();
        out.append("  screen: ").append(screen().getClass().getSimpleName())
                .append(" | banners: top ").append(bannerVisible(true) ? "shown" : "hidden")
                .append(", bottom ").append(bannerVisible(false) ? "shown" : "hidden").append('\n');
        // Each shown dialog is cast to AlertDialog and told with its title and its negative then
        // positive button text.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
            AlertDialog dialog = (AlertDialog) dialogs.get(dialogsSeen);
            out.append("  dialog: \"").append(shadowOf(dialog).getTitle()).append("\" buttons: ")
                    .append(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText()).append(", ")
                    .append(dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText()).append('\n');
        }
        Intent started;
        // getNextStartedActivity takes each started intent off Robolectric's queue, so each is
        // told once without a counter.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            out.append("  started: ").append(started.getAction()).append(' ').append(started.getData()).append('\n');
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            // The toast text is read from the shadow's private field "text" by reflection.
            out.append("  toast: ").append((String) ReflectionHelpers.getField(shadowOf(toasts.get(toastsSeen)), "text")).append('\n');
        }
        if (activity.isFinishing() && !finishingTold) {
            finishingTold = true;
            out.append("  the activity is finishing\n");
        }
        return out.toString();
    }

    /** Ends the activity and the game's frames with it. */
    @Override
    public void close() {
        if (GLSurfaceViewShadow.crash != null) {
            return; // on a device the app would have ended with its GL thread
        }
        // The lifecycle runs in Android's order, and idle then runs the tasks those steps posted.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View gameView() {
        return ((AndroidGraphics) activity.getGraphics()).getView();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single pointer at view coordinates, with down time and event time both now and no meta
        // state; the event is recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        gameView().dispatchTouchEvent(event);
        event.recycle();
    }

    private static void checkCrash() {
        // The crash is a static field set by GLSurfaceViewShadow; it is thrown on the test thread
        // as the cause of an AssertionError.
        Throwable crash = GLSurfaceViewShadow.crash;
        if (crash != null) {
            throw new AssertionError("the game stopped", crash);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt flag is restored and run carries on with its loop.
            Thread.currentThread().interrupt();
        }
    }
}
