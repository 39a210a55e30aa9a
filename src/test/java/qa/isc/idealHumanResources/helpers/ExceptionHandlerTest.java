/*
 * Checks that an exception nobody catches on a background thread is written to exceptions.log in
 * the app's files directory and that the process is then killed. The app is launched first so that
 * its start-up code has run before the worker thread throws.
 */
package qa.isc.idealHumanResources.helpers;

import static org.junit.Assert.assertTrue;

import android.os.Process;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import qa.isc.idealHumanResources.ServerTestCase;

public class ExceptionHandlerTest extends ServerTestCase {

    @Test
    public void uncaughtExceptionIsWrittenToTheLogFileAndEndsTheProcess() throws Exception {
        launchToLogin();
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("worker crashed");
        });
        worker.start();
        // Joining waits until the thread has died and its exception has been handled, so the log
        // exists before it is read.
        worker.join();

        File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "exceptions.log");
        assertTrue(Files.readString(log.toPath()).contains("java.lang.IllegalStateException: worker crashed"));
        // Robolectric's process shadow records a kill of the app's own pid.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
