/*
 * Covers the details screen for a calendar break: deleting it with a confirmation, deleting while
 * offline, and opening the details offline or with the server down. The helpers imported from
 * CalendarsFragmentTest read the day's rows, open an entry by its title and collect texts by id.
 * deleteAndConfirm taps delete and presses the positive button of the dialog that appears.
 */
package qa.isc.idealHumanResources.calendarDetails;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static qa.isc.idealHumanResources.fragments.CalendarsFragmentTest.day;
import static qa.isc.idealHumanResources.fragments.CalendarsFragmentTest.online;
import static qa.isc.idealHumanResources.fragments.CalendarsFragmentTest.open;
import static qa.isc.idealHumanResources.fragments.CalendarsFragmentTest.openOfflineThenWithTheServerDown;
import static qa.isc.idealHumanResources.fragments.CalendarsFragmentTest.rows;
import static qa.isc.idealHumanResources.fragments.CalendarsFragmentTest.texts;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import host.Device;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.ServerTestCase;
import qa.isc.idealHumanResources.activities.MainActivity;

/**
 * The h1400dp qualifier runs each test on a screen 1400dp tall, giving the calendar more height to
 * lay out its rows.
 */
@Config(qualifiers = "h1400dp")
public class BreakCalendarDetailsActivityTest extends ServerTestCase {

    @Test
    public void aDeletedBreakIsGoneFromTheDaysListAndOnlyOneAnswerArrives() {
        MainActivity main = signIn();
        rows(main);
        Activity details = open(main, "Coffee break");
        // The start and end texts are built by day from a day offset and a time, so the expected
        // values follow the day the test runs.
        assertEquals(asList("Coffee break", "Cafeteria, ground floor", day(0, "10:00"), day(0, "10:15"), "Yes"),
                texts(details, R.id.title, R.id.details, R.id.start_date, R.id.end_date, R.id.indoors));

        deleteAndConfirm(details);
        // The screen finishes itself once the delete succeeds. Back then returns to main so the
        // day's rows can be read again.
        Device.waitUntil(details::isFinishing);
        Device.back(details, main);
        assertFalse(rows(main).toString().contains("Coffee break"));
        assertEquals("Done successfully", ShadowToast.getTextOfLatestToast());
        // Exactly one toast shows the delete was answered only once.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void offlineTheDeleteSaysSoAndTheBreakStays() {
        MainActivity main = signIn();
        Activity details = open(main, "Coffee break");
        online(false);
        // Offline, the confirmation gives the toast at once, and the screen neither finishes nor
        // hides its form.
        deleteAndConfirm(details);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(details.isFinishing());
        assertEquals(View.VISIBLE, details.findViewById(R.id.main_form).getVisibility());
    }

    @Test
    public void offlineOrWithTheServerDownTheDetailsSaySoAndShowTheForm() {
        openOfflineThenWithTheServerDown(signIn(), server, "Coffee break");
    }

    private static void deleteAndConfirm(Activity details) {
        details.findViewById(R.id.delete_action).performClick();
        Device.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();
    }
}
