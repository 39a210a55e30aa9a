package qa.isc.idealHumanResources;

import android.app.Activity;
import android.widget.EditText;

import com.google.firebase.FirebaseApp;

import host.Device;
import hrserver.HrServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import qa.isc.idealHumanResources.activities.MainActivity;
import qa.isc.idealHumanResources.helpers.Global;
import qa.isc.idealHumanResources.helpers.NetworkPhotoSingleton;

/**
 * Runs each test against its own stub HR server, started fresh from the seed data, with the app's
 * server address pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {

    protected static final String EMAIL = "user@example.com";
    protected static final String PASSWORD = "Passw0rd";

    protected HrServer server;

    @Before
    public void startServer() {
        server = HrServer.start(0);
        Global.serverAddress = server.baseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
        Global.currentUserModel = null;
        Global.userCookieModel = null;
        Global.calendarFilterModel = null;
        FirebaseApp.clearInstancesForTest();
        // A new process per test, as on a device: the photo loader's pending batch dies with it.
        ReflectionHelpers.setStaticField(NetworkPhotoSingleton.class, "instance", null);
    }

    /** Starts the app from the launcher, which shows the sign-in screen when there is no session. */
    protected static Activity launchToLogin() {
        Device.launch();
        return Device.waitForNext();
    }

    /** Signs in through the sign-in form as a user does and returns the main screen it opens. */
    protected static MainActivity signIn() {
        Activity login = launchToLogin();
        ((EditText) login.findViewById(R.id.email)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
        login.findViewById(R.id.sign_in_button).performClick();
        return (MainActivity) Device.waitForNext();
    }
}
