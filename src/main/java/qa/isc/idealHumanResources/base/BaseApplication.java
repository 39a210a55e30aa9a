/*
 * Application subclass that installs a process-wide uncaught-exception handler when constructed
 * and, on creation, copies the server address string resource into Global.serverAddress.
 */
package qa.isc.idealHumanResources.base;

import androidx.multidex.MultiDexApplication;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.helpers.ExceptionHandler;
import qa.isc.idealHumanResources.helpers.Global;

public class BaseApplication extends MultiDexApplication {
    public BaseApplication() {
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity is created, so network code reading Global.serverAddress sees
        // the configured value.
        Global.serverAddress = getString(R.string.server_address);
    }
}
