package mkcl.os.bsdm.kyplearner;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;
import java.util.function.BooleanSupplier;

import mkcl.os.bsdm.kyplearner.utils.LearnerSharedPreference;
import stubserver.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stub server once on the port the pom gives the app (kyp.api.url / kyp.livedemy.url),
 * and lets a test wait for the app's Retrofit callbacks on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LearnerTestBase {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        // The server is started once per JVM and shared by every test class, so recorded requests
        // pile up; tests count before acting.
        if (server == null) {
            // stub.port has to match the port in kyp.api.url and kyp.livedemy.url, or the app's
            // requests miss the stub.
            server = StubServer.start(Integer.getInteger("stub.port"));
        }
    }

    /** Idles the main looper until done holds, for at most about ten seconds. */
    protected static void waitFor(BooleanSupplier done) {
        // 400 rounds of 25 ms give the roughly ten-second limit. Each idle runs Retrofit callbacks
        // posted to the main looper.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // A last idle and check, so a result that lands during the final sleep still counts.
        shadowOf(getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Opens the screen, waits for its list's rows and destroys it: true when the collector then
     * frees it, that is, when nothing static still holds it.
     */
    protected static boolean freedOnceClosed(Class<? extends Activity> screen, Intent intent, int list) {
        WeakReference<Activity> closed = openAndClose(screen, intent, list);
        ShadowDialog.reset(); // Robolectric's own record of shown dialogs holds their activities
        // System.gc() is only a request, so it is asked several times before the activity is
        // judged still held.
        for (int i = 0; i < 5 && closed.get() != null; i++) {
            System.gc();
        }
        return closed.get() == null;
    }

    private static WeakReference<Activity> openAndClose(Class<? extends Activity> screen, Intent intent, int list) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        RecyclerView rows = (RecyclerView) controller.get().findViewById(list);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        // The controller keeps the activity while this method runs; only the weak reference leaves
        // it, so the local strong references end here.
        controller.pause().stop().destroy();
        return new WeakReference<>(controller.get());
    }

    protected static LearnerSharedPreference prefs() {
        return LearnerSharedPreference.getInstance(RuntimeEnvironment.getApplication());
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** True when a shown view under root holds exactly this text. */
    protected static boolean shows(View root, String text) {
        // A view that is not visible hides its whole subtree, because the search never descends
        // into it.
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Only the whole text matches; a view containing the text as a substring does not count.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
