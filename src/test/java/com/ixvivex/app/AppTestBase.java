package com.ixvivex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivex.app.classes.SessionManager;
import com.ixvivex.app.fragment.ListFragment;
import com.ixvivex.app.fragment.MapFragment2;
import com.nguyenhoanglam.imagepicker.model.Image;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;

/**
 * Runs each test against a fresh backend stand-in on this machine, on the port the app's
 * "ixvivex.server" setting names, and drives the app from MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
    private static final int PORT = freePort();
    protected BackendServer server;

    private static int freePort() {
        String url = System.getProperty("ixvivex.server");
        if (url != null) {
            return Integer.parseInt(url.substring(url.lastIndexOf(':') + 1));
        }
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("ixvivex.server", "http://127.0.0.1:" + socket.getLocalPort());
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void startBackend() {
        if (Boolean.getBoolean("ixvivex.log")) {
            ShadowLog.stream = System.out;
        }
        server = BackendServer.start(PORT);
    }

    /** A Snackbar an earlier test left current in the library's static SnackbarManager would hold back this test's. */
    @Before
    public void forgetEarlierSnackbars() throws ReflectiveOperationException {
        Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    protected Store store() {
        return server.getStore();
    }

    /** Signs a seeded user in, as LoginActivity leaves the session. */
    protected void signIn(String userId) {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.setUserCode(userId);
        session.LoginSeassion();
    }

    protected MainActivity startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while the backend answers on its threads. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The fragment shown in the content area. */
    protected static Fragment shown(FragmentActivity activity) {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_home);
    }

    protected static <T extends Fragment> T waitForScreen(FragmentActivity activity, Class<T> type) {
        waitFor(type.getSimpleName(), () -> type.isInstance(shown(activity)));
        return type.cast(shown(activity));
    }

    /** The texts of the shown TextViews under a view. */
    protected static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts, false);
        return texts;
    }

    /** The texts of the Snackbars in the window, shown or sliding. */
    protected static List<String> snackbars(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts, true);
        return texts;
    }

    private static void collect(View view, List<String> texts, boolean snackbars) {
        if (!snackbars && view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (snackbars ? view.getId() == com.google.android.material.R.id.snackbar_text
                : view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, snackbars);
            }
        }
    }

    /** Waits until the window's Snackbar shows the text, then lets it time out (one shown meanwhile would be held weakly, lost to a GC). */
    protected static void waitForSnackbar(Activity activity, String text) {
        waitFor(text, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return snackbars(activity).equals(List.of(text));
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(text + " timed out", List.of(), snackbars(activity));
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** Types into the field with the id under a view, focused as the user's tap leaves it. */
    protected static void type(View screen, int id, String text) {
        EditText field = screen.findViewById(id);
        shadowOf((Activity) field.getContext()).setCurrentFocus(field);
        field.setText(text);
    }

    /** The text of the view with the id under a view. */
    protected static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps a child of a drawer group, as the user does after opening the group. */
    protected static void tapDrawerItem(FragmentActivity activity, int group, int child) {
        ExpandableListView drawer = activity.findViewById(R.id.lvExp);
        drawer.expandGroup(group);
        drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        idle();
    }

    /** The list with the id on a screen, once it has rows. */
    protected static RecyclerView list(Fragment screen, int id) {
        RecyclerView list = screen.requireView().findViewById(id);
        waitFor("rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The list once it holds count rows. */
    protected static RecyclerView rows(RecyclerView list, int count) {
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    /** The row at a position of a list, scrolled to and laid out at a phone screen's size. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first row of a list that shows the text. */
    protected static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError(text + " not listed");
    }

    /** Taps the label in the ListFragment picker on screen, once it offers it. */
    protected static void pick(FragmentActivity activity, String label) {
        waitFor(label + " in the picker", () -> offered(activity).contains(label));
        int i = offered(activity).indexOf(label);
        ((ListView) shown(activity).requireView().findViewById(R.id.lv)).performItemClick(null, i, i);
        idle();
    }

    private static List<Object> offered(FragmentActivity activity) {
        List<Object> items = new ArrayList<>();
        ListView list = shown(activity) instanceof ListFragment ? shown(activity).requireView().findViewById(R.id.lv) : null;
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            items.add(list.getAdapter().getItem(i));
        }
        return items;
    }

    /** Taps the middle of the MapFragment2 location picker's map and waits for the form it returns to. */
    protected static void pickLocation(FragmentActivity activity, Class<? extends Fragment> form) {
        View map = waitForScreen(activity, MapFragment2.class).requireView().findViewById(R.id.map);
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        waitForScreen(activity, form);
    }

    /** A small picture on the device, as the image picker returns it. */
    protected static Image photo() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new Image(1, file.getName(), file.getAbsolutePath());
    }
}
