package com.renvitor.admin.dogsnshows;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import backend.Backend;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screen tests run the app's own screens under Robolectric against a fresh backend stand-in, as a
 * person would: start an activity, fill views, click, wait for the stand-in's reply.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend();
        CommonData.PostPath = backend.url() + "api_ps/";
        CommonData.BasePath = backend.url() + "show_api/show_api.php?";
        CommonData.mUserAddress.clear();
        CommonData.RegistryPath = backend.url() + "registry/";
        CommonData.EditPath = backend.url() + "api_dns/";
        CommonData.SliderPath = backend.url() + "ps_slider/";
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Stores the session that a login leaves behind. */
    protected void loggedIn(backend.Accounts.User user) {
        SessionSave.saveSession("user_id", user.id, RuntimeEnvironment.getApplication());
        new PrefManager(RuntimeEnvironment.getApplication()).setLoggedIn(false);
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /**
     * Runs the main looper, its clock moving with real time, until the condition holds: Volley
     * answers on its own threads, and Snackbars and timers wait on the clock.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting");
    }

    /** The text of the Snackbar shown in the activity, or null. */
    protected static String snackbar(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The requests the stand-in received, as it logs them: "POST /api_ps/user_signin {...}". */
    protected final List<String> requests = new CopyOnWriteArrayList<>();
    private final java.util.logging.Handler requestLog = new java.util.logging.Handler() {
        @Override
        public void publish(LogRecord record) {
            if (record.getMessage().matches("(GET|POST) .*")) {
                requests.add(record.getMessage());
            }
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };

    @Before
    public void logRequests() {
        Logger.getLogger("backend").addHandler(requestLog);
    }

    @After
    public void stopLoggingRequests() {
        Logger.getLogger("backend").removeHandler(requestLog);
    }

    /** Whether the stand-in was asked for a path starting with this, e.g. "GET /api_ps/breedlist". */
    protected boolean requested(String start) {
        return requests.stream().anyMatch(r -> r.startsWith(start));
    }

    /** Starts, with its intent, the activity that the given one started last, checking its class. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The Snackbar queue is a static singleton: a bar that the last test left showing would hold back every new one. */
    @Before
    public void resetSnackbars() throws Exception {
        java.lang.reflect.Field manager = Class.forName("android.support.design.widget.SnackbarManager").getDeclaredField("snackbarManager");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the shown TextViews under the view, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Lays the activity's window out on a 1080 x 1920 screen, as the next frame would. */
    protected static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The rows a list shows once the activity is laid out. */
    protected static List<View> rows(Activity activity, RecyclerView list) {
        layout(activity);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }
}
