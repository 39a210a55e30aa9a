/*
 * Drives the change-password screen as a user would: it signs in against the stub server, opens
 * the screen from the navigation bar, fills the three fields and taps the change button. One test
 * covers a successful change and a later fresh start; the other covers local validation messages,
 * the server refusing a wrong old password, and the offline toast.
 */
package qa.isc.idealHumanResources.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.EditText;

import host.Device;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.ServerTestCase;
import qa.isc.idealHumanResources.helpers.Global;

public class ChangePasswordActivityTest extends ServerTestCase {

    @Test
    public void newPasswordIsSavedAndSignsInOnTheNextStart() {
        Activity change = openFromSettings(signIn());
        submit(change, PASSWORD, "NewPass1", "NewPass1");
        // The screen finishes only once the change has gone through, so the toast is checked after
        // the reply.
        Device.waitUntil(change::isFinishing);
        assertEquals(change.getString(R.string.success_msg), ShadowToast.getTextOfLatestToast());

        // A new start: the session in memory is gone; the saved (new) password signs in by itself.
        Global.currentUserModel = null;
        Global.userCookieModel = null;
        launchToLogin();
        assertTrue(Device.waitForNext() instanceof MainActivity);
    }

    @Test
    public void screenRefusesEmptyMismatchedOrShortAndServerRefusesWrongOldPassword() {
        Activity change = openFromSettings(signIn());
        String required = change.getString(R.string.required_field);
        // All three fields are left empty, and each must carry the required-field error, so
        // validation marks every field instead of stopping at the first.
        submit(change, "", "", "");
        assertEquals(required, error(change, R.id.old_password));
        assertEquals(required, error(change, R.id.new_password));
        assertEquals(required, error(change, R.id.confirm_password));

        submit(change, PASSWORD, "NewPass1", "NewPass2");
        assertEquals(change.getString(R.string.confirm_password_error_message), error(change, R.id.confirm_password));
        // "abc1" matches its confirmation but is short, so the length error on the new password is
        // the one expected.
        submit(change, PASSWORD, "abc1", "abc1");
        assertEquals(change.getString(R.string.length_validation_message), error(change, R.id.new_password));

        // This input passes the local checks, so the server answers: its message becomes the toast
        // and the screen stays open.
        submit(change, "Wrong99", "NewPass1", "NewPass1");
        // The toast only appears when the server's reply arrives, so the test waits for it.
        Device.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The old password is incorrect.", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());

        // With no active network, the no-connection toast is expected right after submit, without
        // waiting for a reply.
        shadowOf((ConnectivityManager) change.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        submit(change, PASSWORD, "NewPass1", "NewPass1");
        assertEquals(change.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Taps the fourth tab of the navigation bar, which shows change_password_button; reordering
     * the tabs breaks this index.
     */
    private static Activity openFromSettings(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.ntb_vertical)).getChildAt(3).performClick();
        main.findViewById(R.id.change_password_button).performClick();
        return Device.next();
    }

    private static void submit(Activity change, String old, String fresh, String confirm) {
        ((EditText) change.findViewById(R.id.old_password)).setText(old);
        ((EditText) change.findViewById(R.id.new_password)).setText(fresh);
        ((EditText) change.findViewById(R.id.confirm_password)).setText(confirm);
        change.findViewById(R.id.change_btn).performClick();
        Device.idle();
    }

    private static String error(Activity change, int id) {
        // getError is null when the field has no error; the CharSequence is made a String so
        // assertEquals compares text.
        CharSequence error = ((EditText) change.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }
}
