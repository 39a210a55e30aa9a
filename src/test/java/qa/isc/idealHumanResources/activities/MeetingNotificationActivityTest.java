/*
 * Follows the meeting invitation from the Notifications tab into MeetingNotificationActivity. The
 * tests cover its details and attendee rows, answering for Omar, the server's refusal when a
 * second open screen answers after the first, the toasts when offline or with the server down, and
 * the map that locate opens. openInvitation signs in only on its first call in a test and keeps
 * the notifications list in a field, so later calls reopen the invitation from the same main
 * screen. online comes from CalendarsFragmentTest, and HrServer.holdAnswers lets a test change the
 * network between a request and its answer.
 */
package qa.isc.idealHumanResources.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static qa.isc.idealHumanResources.fragments.CalendarsFragmentTest.online;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import host.Device;
import hrserver.HrServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.ServerTestCase;

/** Notification 14 invites Sara to meeting 11 with Omar, whose line manager she is. */
public class MeetingNotificationActivityTest extends ServerTestCase {

    /**
     * This is null until the first openInvitation of a test. JUnit makes a new instance for each
     * test method, so every test signs in once and then reuses this list.
     */
    private RecyclerView notifications;

    /** Taps the invitation, the newest row of the Notifications tab, and waits for both attendees. */
    private Activity openInvitation() {
        if (notifications == null) {
            MainActivity main = signIn();
            ((ViewGroup) main.findViewById(R.id.ntb_vertical)).getChildAt(2).performClick();
            notifications = main.findViewById(R.id.notification_list_recycler_view);
            Device.waitUntil(() -> notifications.getChildCount() > 0);
        }
        // Row 0 is the newest notification, which is the invitation.
        notifications.getChildAt(0).performClick();
        Activity meeting = Device.waitForNext();
        // Position 1 is the second attendee, so once it exists both rows are bound and the checks
        // can read them.
        Device.waitUntil(() -> attendee(meeting, 1) != null);
        return meeting;
    }

    private static View attendee(Activity meeting, int position) {
        // getChildAt returns null for a position that is not laid out yet, and the wait in
        // openInvitation relies on that.
        return ((RecyclerView) meeting.findViewById(R.id.attendees_list_recycler_view)).getChildAt(position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void invitationShowsTheMeetingAndSheAnswersForHerTeamMember() {
        Activity meeting = openInvitation();
        View form = meeting.getWindow().getDecorView();
        assertEquals("Project kickoff with Al Noor", text(form, R.id.title));
        assertEquals("ERP Rollout", text(form, R.id.project_name));
        assertEquals("Khalid Hassan", text(form, R.id.createdBy));
        assertEquals("Al Noor Tower, West Bay", text(form, R.id.address));
        assertEquals("15", text(form, R.id.driving_duration));
        assertEquals("Sara Ahmed", text(attendee(meeting, 0), R.id.employee_name));
        // The signed-in user's own row keeps its accept and decline buttons hidden, while Omar's
        // row shows them. INVISIBLE rather than GONE keeps their space in the row.
        assertEquals(View.INVISIBLE, attendee(meeting, 0).findViewById(R.id.action_layout).getVisibility());
        View omar = attendee(meeting, 1);
        assertEquals("Omar Farouk", text(omar, R.id.employee_name));
        assertEquals(View.VISIBLE, omar.findViewById(R.id.action_layout).getVisibility());

        omar.findViewById(R.id.accept_btn).performClick();
        Device.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Done successfully", ShadowToast.getTextOfLatestToast());
        // After the accept, the buttons hide on this screen. Reopening the invitation then shows
        // the answer was stored by the server and not only hidden here.
        assertEquals(View.INVISIBLE, attendee(meeting, 1).findViewById(R.id.action_layout).getVisibility());

        Activity again = openInvitation();
        assertEquals(View.INVISIBLE, attendee(again, 1).findViewById(R.id.action_layout).getVisibility());
    }

    @Test
    public void answerFromAStaleScreenShowsTheServersRefusal() {
        Activity first = openInvitation();
        // Both screens are opened before either one answers, so the second still shows the buttons
        // after the first has declined.
        Activity second = openInvitation();
        attendee(first, 1).findViewById(R.id.decline_btn).performClick();
        // shownToastCount counts every toast so far, so each wait targets one answer's toast
        // instead of whatever toast came last.
        Device.waitUntil(() -> ShadowToast.shownToastCount() == 1);

        attendee(second, 1).findViewById(R.id.accept_btn).performClick();
        Device.waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("There is no action for you on this calendar.", ShadowToast.getTextOfLatestToast());
        // The refused answer leaves the buttons in place on the stale screen.
        assertEquals(View.VISIBLE, attendee(second, 1).findViewById(R.id.action_layout).getVisibility());
    }

    @Test
    public void offlineOrWithoutTheServerItSaysSoAndStopsLoading() {
        openInvitation();
        // First case: offline before the screen opens, so the details request fails and the main
        // loading indicator must stop.
        online(false);
        notifications.getChildAt(0).performClick();
        assertLoaded(Device.waitForNext(), R.id.loading_indicator, "No internet connection");

        // The details arrive, then the connection drops before the attendees are asked for: the
        // screen is opened here with its answers held, so it is offline before they come.
        online(true);
        notifications.getChildAt(0).performClick();
        // The recorded intent is taken and the activity is built by hand, so answers can be held
        // while it is created.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HrServer.holdAnswers(true);
        Activity meeting = Robolectric.buildActivity(MeetingNotificationActivity.class, intent).setup().get();
        online(false);
        HrServer.holdAnswers(false);
        Device.waitUntil(() -> text(meeting.getWindow().getDecorView(), R.id.title).equals("Project kickoff with Al Noor"));
        assertLoaded(meeting, R.id.attendees_loading_indicator, "No internet connection");

        online(true);
        // Last case: the device is online but the server is stopped, which must give a toast
        // different from the offline one.
        server.stop();
        notifications.getChildAt(0).performClick();
        assertLoaded(Device.waitForNext(), R.id.loading_indicator, "The server could not be reached. Please try again.");
    }

    private static void assertLoaded(Activity meeting, int indicator, String toast) {
        // Each failure path must hide its own spinner and still show the form, with a toast naming
        // the cause.
        Device.waitUntil(() -> meeting.findViewById(indicator).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, meeting.findViewById(R.id.main_form).getVisibility());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locateShowsTheMeetingPlaceOnTheMap() {
        View locate = openInvitation().findViewById(R.id.locate);
        assertEquals(View.VISIBLE, locate.getVisibility());
        locate.performClick();
        FragmentActivity map = (FragmentActivity) Device.waitForNext();
        View mapView = map.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // The map's view is drawn into an offscreen bitmap of its own size so the shadow canvas
        // records the text that was drawn. getDrawnTextEvent(0) is the first text drawn, which is
        // the meeting's marker.
        Canvas canvas = new Canvas(Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888));
        mapView.draw(canvas);
        // The map stand-in draws each marker as a dot labelled with its coordinates.
        assertEquals("25.32290, 51.53100", shadowOf(canvas).getDrawnTextEvent(0).text);
    }
}
