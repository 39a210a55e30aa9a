package qa.isc.idealHumanResources.base;

import androidx.multidex.MultiDexApplication;

import qa.isc.idealHumanResources.helpers.ExceptionHandler;

public class BaseApplication extends MultiDexApplication {
    public BaseApplication() {
        // Set in the constructor so uncaught exceptions on any thread reach ExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
    }
}
