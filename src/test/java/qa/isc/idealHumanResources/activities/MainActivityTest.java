/*
 * Covers what MainActivity does with a session in three cases. A new process start signs in again
 * by itself from the saved preferences, a server that no longer knows the session sends the user
 * back to sign-in, and an intent from a push switches to the notifications page. Clearing the
 * Global fields and replacing the inherited server are what set up the first two cases.
 */
package qa.isc.idealHumanResources.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import host.Device;
import hrserver.HrServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.ServerTestCase;
import qa.isc.idealHumanResources.helpers.Global;

public class MainActivityTest extends ServerTestCase {

    @Test
    public void savedSessionSignsInByItselfOnANewStart() {
        signIn();
        // The old token is kept so the test can show that the automatic sign-in got a new token
        // instead of reusing the one held before.
        String oldToken = Global.currentUserModel.getToken();
        // A new start of the process: what Global holds in memory is gone, the preferences stay.
        Global.currentUserModel = null;
        Global.userCookieModel = null;

        Activity login = launchToLogin();
        // The password field is empty, so the MainActivity that follows can only come from the
        // saved session, not from typed credentials.
        assertEquals("", ((EditText) login.findViewById(R.id.password)).getText().toString());
        assertTrue(Device.waitForNext() instanceof MainActivity);
        assertNotEquals(oldToken, Global.currentUserModel.getToken());
    }

    @Test
    public void expiredSessionGoesBackToSignIn() {
        signIn();
        // The server restarts and forgets its sessions; the user opens the app again.
        server.stop();
        // The new server's baseUrl is written to Global.serverAddress before launch, so the app
        // calls the restarted server that has no record of the earlier session.
        server = HrServer.start(0);
        Global.serverAddress = server.baseUrl();
        Device.launch();

        // (a request that the first screen still had in flight to the stopped server may toast first)
        Device.waitUntil(() -> "Your session has expired. Please sign in again.".equals(ShadowToast.getTextOfLatestToast()));
        Activity login = Device.waitForNext();
        assertTrue(login instanceof LoginActivity);
        // The sign-in intent carries FLAG_ACTIVITY_CLEAR_TASK, so the old task, main screen
        // included, is cleared and Back cannot return to it.
        assertTrue((login.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void pushOpensTheNotificationsTab() {
        // A plain sign-in starts on page 0, which gives the baseline that each push intent must
        // change.
        assertEquals(0, ((ViewPager) signIn().findViewById(R.id.vp_vertical_ntb)).getCurrentItem());
        Context app = RuntimeEnvironment.getApplication();
        // Each extra on its own must be enough: a "tag" of "HumanResource", or
        // "isFromNotification" set to true. Each one must open page 2.
        for (Intent push : new Intent[] {
                new Intent(app, MainActivity.class).putExtra("tag", "HumanResource"),
                new Intent(app, MainActivity.class).putExtra("isFromNotification", true)}) {
            assertEquals(2, ((ViewPager) Device.open(push).findViewById(R.id.vp_vertical_ntb)).getCurrentItem());
        }
    }
}
