package qa.isc.idealHumanResources.helpers;

import android.content.Context;
import android.os.Process;

/**
 * Writes uncaught exceptions to the log file, then hands them to the handler that was the default
 * before this one, so the platform still reports the crash and ends the process.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created inside the Application's constructor, before the context is attached: it is only
     * stored here and used when an exception arrives.
     */
    private final Context context;
    private final Thread.UncaughtExceptionHandler previousHandler;

    public ExceptionHandler(Context context) {
        this.context = context;
        this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Helper.logExceptionToFile(context, throwable);
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        } else {
            // killProcess ends the process on a device; a JVM host records it and goes on.
            Process.killProcess(Process.myPid());
        }
    }
}
