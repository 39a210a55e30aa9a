/*
 * Checks the token callback of the Firebase service. When signed out, it only shows a toast saying
 * the registration needs rescheduling. When signed in, the token reaches the stub server under the
 * user's email.
 */
package qa.isc.idealHumanResources.firebase;

import static org.junit.Assert.assertEquals;

import java.util.Set;

import host.Device;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import qa.isc.idealHumanResources.ServerTestCase;

public class CustomFirebaseInstanceIDServiceTest extends ServerTestCase {

    @Test
    public void newTokenIsSentWhileSignedInAndOnlyToastedWhenSignedOut() {
        launchToLogin();
        newToken("token-signed-out");
        assertEquals("New Firebase Token registration request need to re-scheduled",
                ShadowToast.getTextOfLatestToast());

        signIn();
        newToken("token-signed-in");
        // Once the server has any token, it must hold only the signed-in one, so the signed-out
        // token was never sent.
        Device.waitUntil(() -> !server.deviceTokens(EMAIL).isEmpty());
        assertEquals(Set.of("token-signed-in"), server.deviceTokens(EMAIL));
    }

    private static void newToken(String token) {
        // Robolectric builds and creates the service, and its callback is called directly.
        Robolectric.buildService(CustomFirebaseInstanceIDService.class).create().get().onNewToken(token);
    }
}
