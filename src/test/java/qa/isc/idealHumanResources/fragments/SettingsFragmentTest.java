/*
 * Checks sign-out from the fourth tab of the main screen. The app must open the sign-in form with
 * the email kept and the password field empty. It must also drop the saved password and the
 * logged-in flag from the UserSettings preferences and clear the user and cookie held in Global.
 * Launching the app again must show the sign-in form and stay there instead of signing in with
 * what was saved.
 */
package qa.isc.idealHumanResources.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import host.Device;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.ServerTestCase;
import qa.isc.idealHumanResources.activities.LoginActivity;
import qa.isc.idealHumanResources.activities.MainActivity;
import qa.isc.idealHumanResources.helpers.Global;

public class SettingsFragmentTest extends ServerTestCase {

    @Test
    public void signOutForgetsTheSessionAndShowsSignInWithTheEmail() {
        MainActivity main = signIn();
        ((ViewGroup) main.findViewById(R.id.ntb_vertical)).getChildAt(3).performClick();
        main.findViewById(R.id.sign_out_button).performClick();

        // Device.next() opens the activity the app started last, so this is the screen that
        // follows sign-out.
        Activity login = Device.next();
        assertTrue(login instanceof LoginActivity);
        assertEquals(EMAIL, ((EditText) login.findViewById(R.id.email)).getText().toString());
        assertEquals("", ((EditText) login.findViewById(R.id.password)).getText().toString());
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        // Both keys are checked, so a kept password or a kept logged-in flag would fail the test.
        assertFalse(prefs.contains("password") || prefs.contains("isLoggedIn"));
        assertNull(Global.currentUserModel);
        assertNull(Global.userCookieModel);

        // Opening the app again leads to the sign-in form, which does not sign in by itself.
        Activity again = launchToLogin();
        assertTrue(again instanceof LoginActivity);
        assertEquals(View.VISIBLE, again.findViewById(R.id.signin_form).getVisibility());
    }
}
