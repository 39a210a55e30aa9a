package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.google.firebase.FirebaseApp;

import hrserver.HrServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Stand-in for the device that hosts the app under Robolectric: it does what Android does and the
 * app's code does not, namely start Firebase as its init provider would, open the launcher activity,
 * bring up each activity the app starts, run the main looper while the network answers, and draw
 * the screen to a PNG.
 */
public final class Device {

    private static final long WAIT_MS = 15000;

    private static final Map<Activity, ActivityController<? extends Activity>> OPENED = new WeakHashMap<>();

    private Device() {
    }

    /** Starts the app from the launcher entry of its manifest, as the home screen does. */
    public static Activity launch() {
        Context context = RuntimeEnvironment.getApplication();
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context);
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(main, 0);
        main.setClassName(context, launchers.get(0).activityInfo.name);
        return open(main);
    }

    /** Creates, starts and resumes the activity an intent names. */
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // On a device the new screen's first frame (its toolbar menu too) comes before any
            // answer from the network, so the server holds its answers while the screen opens.
            HrServer.holdAnswers(true);
            try {
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
                OPENED.put(controller.get(), controller);
                return controller.get();
            } finally {
                HrServer.holdAnswers(false);
                idle();
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Brings back the screen under another once that one closes (Back, unless it finished itself):
     * hands it the result the closed screen set, if any, then restarts and resumes it.
     */
    public static void back(Activity top, Activity under) {
        if (!top.isFinishing()) {
            top.onBackPressed();
        }
        ActivityController<? extends Activity> controller = OPENED.get(under).pause().stop();
        if (shadowOf(top).getResultIntent() != null) {
            shadowOf(under).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
        }
        controller.restart().resume();
        idle();
    }

    /** Opens the activity that the app started last, or returns null when it started none. */
    public static Activity next() {
        // Robolectric hands the started activities back newest first: the newest is on top.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the ones under it are covered
        }
        return started == null || started.getComponent() == null ? null : open(started);
    }

    /** Waits until the app starts another activity, then opens it. */
    public static Activity waitForNext() {
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return next();
    }

    /** Runs the main looper until the condition holds, while replies arrive from the network. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there within " + WAIT_MS + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws a view, such as an activity's decor view, to a PNG file. */
    public static void screenshot(View view, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
