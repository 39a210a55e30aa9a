/*
 * Robolectric tests for a personal leave's details: the creator sees edit and no decision bar,
 * while her manager sees the bar and declines. The decline test signs in as the manager through
 * the login form, declines, waits for the details to finish, then reopens the same row to read the
 * stored decisions. The offline test loads the list first and only then cuts the connection, so a
 * row is there to tap.
 */
package qa.isc.idealHumanResources.calendarDetails;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static qa.isc.idealHumanResources.fragments.CalendarsFragmentTest.day;
import static qa.isc.idealHumanResources.fragments.CalendarsFragmentTest.online;
import static qa.isc.idealHumanResources.fragments.CalendarsFragmentTest.open;
import static qa.isc.idealHumanResources.fragments.CalendarsFragmentTest.rows;
import static qa.isc.idealHumanResources.fragments.CalendarsFragmentTest.tapRow;
import static qa.isc.idealHumanResources.fragments.CalendarsFragmentTest.texts;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import host.Device;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.ServerTestCase;
import qa.isc.idealHumanResources.activities.MainActivity;

@Config(qualifiers = "h1400dp")
public class PersonalCalendarDetailsActivityTest extends ServerTestCase {

    @Test
    public void herOwnPersonalLeaveShowsItsDetailsWithEditAndNoDecisionBar() {
        // The details are opened by the leave's creator, the default signed-in user.
        Activity details = open(signIn(), "Bank visit");
        assertEquals(asList("Bank visit", "Sara Ahmed", day(0, "14:00"), day(0, "15:00"), "Pending", "Pending"),
                texts(details, R.id.title, R.id.createdBy, R.id.start_date, R.id.end_date,
                        R.id.line_manager_approval, R.id.human_resources_approval));
        // Edit is offered because the signed-in user created this leave.
        assertTrue(((Toolbar) details.findViewById(R.id.toolbar)).getMenu().findItem(R.id.edit_action).isVisible());
        // The approve and decline bar is GONE for the creator.
        assertEquals(View.GONE, details.findViewById(R.id.bottom_navigation).getVisibility());
    }

    @Test
    public void herManagerDeclinesItAndTheDeclineShowsAfter() {
        // The login form is filled by hand here because the manager, not the default user, must be
        // signed in.
        Activity login = launchToLogin();
        ((EditText) login.findViewById(R.id.email)).setText("manager@example.com");
        ((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
        login.findViewById(R.id.sign_in_button).performClick();
        // The next started activity is the main screen that opens after sign-in.
        MainActivity main = (MainActivity) Device.waitForNext();
        Activity details = open(main, "Bank visit");
        // The manager has a decision to make, so the bar shows.
        assertEquals(View.VISIBLE, details.findViewById(R.id.bottom_navigation).getVisibility());

        details.findViewById(R.id.action_decline).performClick();
        // Declining finishes the details only once the server has answered.
        Device.waitUntil(details::isFinishing);
        assertEquals("Done successfully", ShadowToast.getTextOfLatestToast());
        // The finished details are left for the main screen before the row is tapped again.
        Device.back(details, main);
        // Opening the row again shows the decision as stored, not as the first screen had it.
        details = open(main, "Bank visit");
        // Only the line manager's column changes; human resources stays Pending.
        assertEquals(asList("Declined", "Pending"), texts(details, R.id.line_manager_approval, R.id.human_resources_approval));
        // With the manager's decision made, the bar is gone.
        assertEquals(View.GONE, details.findViewById(R.id.bottom_navigation).getVisibility());
    }

    @Test
    public void offlineTheDetailsSayThereIsNoConnection() {
        MainActivity main = signIn();
        // The rows are loaded while still online, so "Bank visit" exists to tap once offline.
        rows(main);
        online(false);
        tapRow(main, "Bank visit");
        // The details still start; the toast is what tells of the missing connection.
        Device.waitForNext();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }
}
