/*
 * Exercises the sign-in screen against the test server inherited from ServerTestCase, with a
 * correct password, an empty password field and a wrong password. Each test fills the screen's
 * fields, clicks sign in and lets Device run the pending work. It then checks what followed: the
 * screen shown, any toast, the Global session objects and the private "UserSettings" preferences.
 */
package qa.isc.idealHumanResources.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import host.Device;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.ServerTestCase;
import qa.isc.idealHumanResources.helpers.Global;

public class LoginActivityTest extends ServerTestCase {

    @Test
    public void rightPasswordOpensTheFourTabsAndSavesTheSession() {
        // The e-mail that must end up saved is EMAIL, so this relies on signIn from ServerTestCase
        // using that address and returning the MainActivity reached afterwards.
        MainActivity main = signIn();

        ViewPager pager = main.findViewById(R.id.vp_vertical_ntb);
        // The pager's adapter holds one page per tab, so any count other than 4 fails the test.
        assertEquals(4, pager.getAdapter().getCount());
        assertNotNull(Global.userCookieModel);
        // The session must survive in the private "UserSettings" preferences under "isLoggedIn"
        // and "email". The defaults false and null make a missing key fail the assertions rather
        // than pass.
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("isLoggedIn", false));
        assertEquals(EMAIL, prefs.getString("email", null));
    }

    @Test
    public void emptyFieldIsRequiredAndNothingIsSent() {
        Activity login = launchToLogin();
        ((EditText) login.findViewById(R.id.email)).setText(EMAIL);
        // Only the e-mail is filled, so the click has to stop at the screen's own check of the
        // password field.
        login.findViewById(R.id.sign_in_button).performClick();
        Device.idle();

        EditText password = login.findViewById(R.id.password);
        // The error goes on the empty password field and not on the filled e-mail field. The form
        // stays visible and no activity start is recorded, which shows that nothing was sent and
        // the screen did not move on.
        assertEquals(login.getString(R.string.required_field), password.getError().toString());
        assertNull(((EditText) login.findViewById(R.id.email)).getError());
        assertEquals(View.VISIBLE, login.findViewById(R.id.signin_form).getVisibility());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Activity login = launchToLogin();
        ((EditText) login.findViewById(R.id.email)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.password)).setText("wrong");
        login.findViewById(R.id.sign_in_button).performClick();

        // The server's refusal comes back as a toast, so the test waits for any toast before
        // reading its text.
        Device.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The e-mail or password is incorrect.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.signin_form).getVisibility());
        // A refused sign-in must not set the flag. false is also the default, so a missing key
        // passes as well.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("UserSettings", Context.MODE_PRIVATE)
                .getBoolean("isLoggedIn", false));
    }
}
