package com.android.nnb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Runs the app under Robolectric against the backend stand-in: the stand-in listens on a loopback
 * port and the JVM's proxy setting points every server address that the app names at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // The backend is started once per JVM and shared by all test classes. Port 0 lets it take
        // any free loopback port.
        if (backend == null) {
            backend = new BackendServer(0);
            backend.start();
        }
        // The proxy properties are set again for every test class, pointing plain HTTP at the
        // backend port and HTTPS at its TLS port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(backend.tlsProxyPort()));
        // The stand-in answers HTTPS with its own self-signed certificate for aip.baidubce.com.
        System.setProperty("javax.net.ssl.trustStore", "stubs/backend/aip-trust.p12");
        // The store type must match the .p12 file, or the JVM cannot read the trust store.
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
    }

    /** Runs what is still posted (ButterKnife re-enables its click listeners that way). */
    @After
    public void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run what other threads posted, until the condition holds (30 s at most). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is on the wall clock, 30 s from now, because background threads run in real
        // time.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Idling before each check runs what other threads posted to the main looper since the
            // last pass. The 20 ms sleep gives those threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            Thread.sleep(20);
        }
    }

    /** Advances the main looper's clock, running what was posted with a delay. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Whether the activity has started one of the app's screens; implicit intents (settings, camera) are passed over. */
    protected static boolean started(Activity from) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        // Intents without a component are removed from the queue, so only a started app screen
        // counts.
        while (intent != null && intent.getComponent() == null) {
            shadowOf(from).getNextStartedActivity();
            intent = shadowOf(from).peekNextStartedActivity();
        }
        return intent != null;
    }

    /** Starts the activity that the given one started next. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // This drops the implicit intents first, so the next intent taken is the screen under
        // test.
        started(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails both when nothing was started and when a different screen was started.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Taps the view as a user would, after laying its window out: fails when the view is not shown,
     * has no width or height, or lies outside the window with nothing (a scroll view, list or pager)
     * that scrolls it into view.
     */
    protected static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        // The resource entry name is used in failure messages when the view has an id.
        String name = v.getId() == View.NO_ID ? v.toString() : v.getResources().getResourceEntryName(v.getId());
        if (!v.isShown()) throw new AssertionError(name + " is not shown");
        if (v.getWidth() <= 0 || v.getHeight() <= 0) throw new AssertionError(name + " has no size");
        Rect box = new Rect(0, 0, v.getWidth(), v.getHeight());
        View child = v;
        while (child.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) child.getParent();
            // A scrolling parent can bring any part of its content into view. The box is therefore
            // reset to the scroller's own bounds rather than clipped.
            if (scrolls(parent)) {
                box.set(0, 0, parent.getWidth(), parent.getHeight());
            } else {
                // Converts the box to the parent's coordinates, allowing for the parent's own
                // scroll offset.
                box.offset(child.getLeft() - parent.getScrollX(), child.getTop() - parent.getScrollY());
                // intersect clips the box to the parent. An empty result means no part of the view
                // can be seen.
                if (!box.intersect(0, 0, parent.getWidth(), parent.getHeight())) {
                    throw new AssertionError(name + " lies outside the window");
                }
            }
            child = parent;
        }
        v.performClick();
        // Runs what the click posted, such as ButterKnife re-enabling its listeners.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first text view under root whose text, trimmed, is the given one; null when there is none. */
    protected static View withText(View root, String text) {
        // Searches depth first, parent before children, and returns the first match only.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Taps the nearest clickable view around the text view under root that shows the text. */
    protected static void tapText(View root, String text) {
        View v = withText(root, text);
        if (v == null) throw new AssertionError("no view shows " + text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        tap(v);
    }

    /** Taps row i of a list as a user would: scrolled into view, the row must be tappable, and the list takes the tap. */
    protected static void tapRow(AbsListView list, int i) throws Exception {
        // setSelection scrolls the row into the list's window. Rows are laid out later, hence the
        // wait.
        list.setSelection(i);
        waitFor(() -> list.getChildCount() > i - list.getFirstVisiblePosition());
        // Child indexes count from the first visible row, not from the adapter's position 0.
        View row = list.getChildAt(i - list.getFirstVisiblePosition());
        tap(row);
        // performClick on the row does not reach the list's item listener, so the item click is
        // delivered separately.
        list.performItemClick(row, i, list.getItemIdAtPosition(i));
    }

    private static boolean scrolls(View v) {
        return v instanceof ScrollView || v instanceof NestedScrollView || v instanceof HorizontalScrollView
                || v instanceof AbsListView || v instanceof RecyclerView || v instanceof ViewPager;
    }

    /** The texts of the visible text views under a view, in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree, so its children are not visited.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Blank texts are left out, and kept texts are trimmed.
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
