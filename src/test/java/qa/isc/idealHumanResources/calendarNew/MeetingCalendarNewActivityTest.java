/*
 * Robolectric tests for the new-meeting form: a full meeting with an address searched by zone,
 * street and building, a point picked on the map, the offline and server-down paths, and the
 * form's own checks. Screens opened for a result are finished by their own buttons, then
 * returnResult delivers their result to the form as Android would on return. The customer, project
 * and attendee fields fill from suggestions with choose, and the customer field must be enabled,
 * once the customers load, before it can be used.
 */
package qa.isc.idealHumanResources.calendarNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static qa.isc.idealHumanResources.fragments.CalendarsFragmentTest.online;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;

import host.Device;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import qa.isc.idealHumanResources.R;

public class MeetingCalendarNewActivityTest extends NewCalendarFlow {

    @Test
    public void meetingAtAQAddressShowsInTheDaysListAndDetails() {
        MeetingCalendarNewActivity form = (MeetingCalendarNewActivity) newCalendar("Meeting");
        type(form, R.id.title, "Budget talk");
        pickDate(form, R.id.start_date, 0);
        // The start is 13:05, so the details must keep the minutes, not round them.
        pickTime(form, 0, 13, 5);
        pickDate(form, R.id.end_date, 0);
        pickTime(form, 0, 14, 0);
        // The customer field is enabled only once the customers have loaded.
        Device.waitUntil(() -> form.findViewById(R.id.autoCompleteCustomer).isEnabled());
        // Typing "Gulf" leaves one suggestion, which the details later show as "Gulf Logistics".
        choose(form.findViewById(R.id.autoCompleteCustomer), "Gulf");
        // The project list gets an adapter only after a customer is chosen.
        Device.waitUntil(() -> form.autoCompleteProject.getAdapter() != null);
        choose(form.autoCompleteProject, "Fleet");
        choose(form.attendeesSearchView, "Omar");
        ((Spinner) form.findViewById(R.id.driving_duration)).setSelection(2);
        type(form, R.id.agenda, "Prices for 2027");
        type(form, R.id.address, "Building 12, Street 850, Zone 66");

        // The address button opens a search screen by zone, street and building.
        form.findViewById(R.id.qaddress_button).performClick();
        Activity address = Device.next();
        type(address, R.id.zone_editText, "66");
        type(address, R.id.street_editText, "850");
        type(address, R.id.building_editText, "12");
        address.findViewById(R.id.search_button).performClick();
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // a device that writes decimals with a comma
        try {
            // The result is received under the comma locale, so the form's conversion of the point
            // is what is tested.
            returnResult(form, address);
        } finally {
            // The default locale is restored even if the result fails, so later tests run under
            // the usual locale.
            Locale.setDefault(locale);
        }
        // The expected text formats the same float with a dot, so any float rounding matches the
        // form's own.
        assertEquals(String.format(Locale.US, "%.7f", 25.3229f), text(form, R.id.latitude));
        assertEquals(String.format(Locale.US, "%.7f", 51.531f), text(form, R.id.longitude));

        form.findViewById(R.id.create_calendar_button).performClick();
        Activity details = openFromList(form, "Budget talk");
        assertEquals("The meeting was created.", ShadowToast.getTextOfLatestToast());
        assertEquals(shown(0, "13:05"), text(details, R.id.start_date));
        assertEquals(shown(0, "14:00"), text(details, R.id.end_date));
        assertEquals("Gulf Logistics", text(details, R.id.customer_name));
        assertEquals("Fleet Tracking", text(details, R.id.project_name));
        assertEquals("Omar Farouk", text(details, R.id.attendees));
        assertEquals("30", text(details, R.id.driving_duration));
        assertEquals("Prices for 2027", text(details, R.id.agenda));
        assertEquals("Building 12, Street 850, Zone 66", text(details, R.id.address));
        // The meeting has an address, so locate shows in its details.
        assertEquals(View.VISIBLE, details.findViewById(R.id.locate).getVisibility());
    }

    @Test
    public void aTapOnTheMapGivesThePoint() {
        MeetingCalendarNewActivity form = (MeetingCalendarNewActivity) newCalendar("Meeting");
        // The map button opens a screen with a map fragment.
        form.findViewById(R.id.map_button).performClick();
        FragmentActivity map = (FragmentActivity) Device.next();
        View view = map.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // A single ACTION_UP at the view's centre counts as a tap on the map.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        returnResult(form, map);
        // The map opens on Doha (25.2, 51.5), the point under a tap at its centre.
        assertEquals(String.format(Locale.US, "%.7f", 25.2), text(form, R.id.latitude));
        // The expected point is formatted with Locale.US to seven decimals, as the form shows it.
        assertEquals(String.format(Locale.US, "%.7f", 51.5), text(form, R.id.longitude));
    }

    @Test
    public void offlineOrWithTheServerDownTheFormShowsAfterTheMessage() {
        main = signIn();
        online(false);
        Activity offline = newCalendar("Meeting");
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.main_form).getVisibility());
        // Offline, no customer loading is shown.
        assertEquals(View.GONE, offline.findViewById(R.id.loading_customer).getVisibility());

        online(true);
        // Back online with the server stopped, the first request fails instead of being skipped.
        server.stop();
        Activity failed = newCalendar("Meeting");
        // The form shows again after the failure, then the message is read.
        Device.waitUntil(() -> failed.findViewById(R.id.main_form).getVisibility() == View.VISIBLE);
        assertEquals("The server could not be reached. Please try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formChecks() {
        MeetingCalendarNewActivity form = (MeetingCalendarNewActivity) newCalendar("Meeting");
        // Touching the project field before any customer is chosen gives a toast instead of a
        // list.
        form.autoCompleteProject.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(form.getString(R.string.select_customer_msg), ShadowToast.getTextOfLatestToast());
        // Project and agenda are also required for a meeting.
        assertRequired(form, R.id.title, R.id.start_date, R.id.end_date, R.id.autoCompleteProject, R.id.agenda);
        // The same tap also warns that no attendee is chosen.
        assertEquals(form.getString(R.string.select_attendance_msg), ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.qaddress_button).performClick();
        Activity address = Device.next();
        type(address, R.id.zone_editText, "66");
        // With only the zone filled, the search is refused before it is sent.
        address.findViewById(R.id.search_button).performClick();
        assertEquals(form.getString(R.string.fill_fields_message), ShadowToast.getTextOfLatestToast());
        type(address, R.id.street_editText, "850");
        // Building 99 in that street and zone is not found.
        type(address, R.id.building_editText, "99");
        address.findViewById(R.id.search_button).performClick();
        Device.waitUntil(() -> ShadowToast.getTextOfLatestToast().equals(form.getString(R.string.address_not_found)));
        // A failed search leaves the address screen open.
        assertFalse(address.isFinishing());

        // With no search running, Back from the field being typed in leaves the screen.
        assertTrue(address.findViewById(R.id.building_editText).requestFocus());
        // The key goes down then up, as a real Back press does.
        address.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        address.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The screen finishes rather than only hiding the keyboard.
        assertTrue(address.isFinishing());
    }

    /** The screen opened for a result finished: the form gets its result, as on returning to it. */
    private static void returnResult(Activity form, Activity opened) {
        // The result exists only after the opened screen has finished.
        Device.waitUntil(opened::isFinishing);
        // The opened screen's own intent lets Robolectric find the request code the form used; the
        // result code and data are those the screen set.
        shadowOf(form).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
    }
}
