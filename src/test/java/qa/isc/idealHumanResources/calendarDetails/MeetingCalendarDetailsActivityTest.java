/*
 * Robolectric tests that sign in, open a meeting's details from the calendars list by its title,
 * and check the shown fields, the edit action, the locate button and an attachment download. Each
 * test starts from the signed-in main screen given by signIn() and reaches the details through the
 * calendar helpers of CalendarsFragmentTest. The offline and server-down case is checked entirely
 * by a shared helper that is handed the test server. The h1400dp qualifier gives every test a
 * screen 1400dp tall.
 */
package qa.isc.idealHumanResources.calendarDetails;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static qa.isc.idealHumanResources.fragments.CalendarsFragmentTest.day;
import static qa.isc.idealHumanResources.fragments.CalendarsFragmentTest.open;
import static qa.isc.idealHumanResources.fragments.CalendarsFragmentTest.openOfflineThenWithTheServerDown;
import static qa.isc.idealHumanResources.fragments.CalendarsFragmentTest.texts;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import host.Device;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.ServerTestCase;

@Config(qualifiers = "h1400dp")
public class MeetingCalendarDetailsActivityTest extends ServerTestCase {

    @Test
    public void aMeetingShowsItsDetailsAndATappedAttachmentDownloads() throws Exception {
        // The details screen is reached by tapping the list row with this title.
        Activity details = open(signIn(), "Project kickoff with Al Noor");
        // texts returns the texts of the views in the order given, so each expected entry lines up
        // with one id; the two day(0, ...) entries are the expected start and end.
        assertEquals(asList("Project kickoff with Al Noor", "Al Noor Trading", "ERP Rollout", "Khalid Hassan",
                day(0, "11:00"), day(0, "12:00"), "Sara Ahmed - Omar Farouk", "Scope, milestones and team introductions",
                "Al Noor Tower, West Bay", "15", "Pending", "Pending"),
                texts(details, R.id.title, R.id.customer_name, R.id.project_name, R.id.createdBy, R.id.start_date,
                        R.id.end_date, R.id.attendees, R.id.agenda, R.id.address, R.id.driving_duration,
                        R.id.line_manager_approval, R.id.human_resources_approval));
        // This meeting has an address, so the locate button shows; compare the meeting without a
        // place below, where it is gone.
        assertEquals(View.VISIBLE, details.findViewById(R.id.locate).getVisibility());
        // The signed-in user did not create this meeting, so the toolbar offers no edit.
        assertFalse(editShown(details));

        ListView attachments = details.findViewById(R.id.attachmentsList);
        // The first two adapter items are compared as a list, which also checks their order.
        assertEquals(asList("Agenda.txt", "Scope.txt"), asList(attachments.getAdapter().getItem(0), attachments.getAdapter().getItem(1)));
        // Child 1 at position 1 is the second attachment, "Scope.txt".
        attachments.performItemClick(attachments.getChildAt(1), 1, 1);
        // The download finishes off the main thread, so the test waits for any toast before
        // reading its text.
        Device.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Download complete", ShadowToast.getTextOfLatestToast());
        // The downloaded bytes are read back as UTF-8 from the app's files directory, so the
        // content is checked and not only the toast.
        assertEquals("ERP Rollout scope: finance, inventory and HR modules.",
                new String(Files.readAllBytes(new File(details.getFilesDir(), "File 1").toPath()), UTF_8));
    }

    @Test
    public void aMeetingSaraCreatedOffersEditAndNoMapWithoutAPlace() {
        Activity details = open(signIn(), "Design review");
        assertEquals(asList("Design review", "Doha Medical Center", "Sara Ahmed - Lina Haddad"),
                texts(details, R.id.title, R.id.customer_name, R.id.attendees));
        // This meeting's creator is the signed-in user, so edit is offered.
        assertTrue(editShown(details));
        // With no place, locate is GONE rather than hidden, so it takes no room.
        assertEquals(View.GONE, details.findViewById(R.id.locate).getVisibility());
    }

    @Test
    public void offlineOrWithTheServerDownTheDetailsSaySoAndShowTheForm() {
        // The shared check gets the server so that it can stop it part way through.
        openOfflineThenWithTheServerDown(signIn(), server, "Design review");
    }

    /**
     * The edit action is a menu item and not a view, so it is found through the toolbar's menu and
     * its own visibility flag is read.
     */
    private static boolean editShown(Activity details) {
        return ((Toolbar) details.findViewById(R.id.toolbar)).getMenu().findItem(R.id.edit_action).isVisible();
    }
}
