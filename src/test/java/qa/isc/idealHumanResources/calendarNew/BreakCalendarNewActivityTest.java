/*
 * Robolectric tests for the new-break form: the break balance, the minutes check done before
 * sending, the offline and failing-request paths, and the required fields. The form is opened from
 * the main screen's boom menu through NewCalendarFlow and filled with its pickers, then
 * openFromList checks the created break in the day's list and its details. The failure test holds
 * the server's answers so it can stop the server after the shifts arrive and before the balance is
 * asked.
 */
package qa.isc.idealHumanResources.calendarNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static qa.isc.idealHumanResources.fragments.CalendarsFragmentTest.online;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.wdullaer.materialdatetimepicker.time.Timepoint;

import host.Device;
import hrserver.HrServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import qa.isc.idealHumanResources.R;

public class BreakCalendarNewActivityTest extends NewCalendarFlow {

    @Test
    public void breakLongerThanTheMinutesLeftIsRefusedThenAShorterOneShows() {
        BreakCalendarNewActivity form = (BreakCalendarNewActivity) newCalendar("Break");
        // A 60-minute allowance, of which today's seeded coffee break took 15.
        Device.waitUntil(() -> text(form, R.id.break_balance).equals("45 mins"));
        type(form, R.id.title, "Lunch");
        type(form, R.id.details, "Canteen");
        // The indoors switch is set through the form's field, and the details later show "Yes".
        form.indoorsSwitch.setChecked(true);
        form.findViewById(R.id.start_time).performClick();
        Device.idle();
        // Tapping start time opened the picker, whose range refuses 23:46.
        assertTrue(timePicker(form).isOutOfRange(new Timepoint(23, 46)));
        // Field 0 reuses the picker already open from the tap above.
        pickTime(form, 0, 12, 0);
        // 12:00 to 13:00 is 60 minutes, more than the 45 left, so the next tap is refused.
        pickTime(form, R.id.end_time, 13, 0);
        form.findViewById(R.id.create_calendar_button).performClick();
        Device.waitUntil(() -> "The break is 60 minutes long, but only 45 minutes of break are left for that day."
                .equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the form is still shown and open for changes.
        assertEquals(View.VISIBLE, form.findViewById(R.id.main_form).getVisibility());
        assertFalse(form.isFinishing());

        // 12:00 to 12:30 is 30 minutes, within the 45 left, so this request is sent.
        pickTime(form, R.id.end_time, 12, 30);
        form.findViewById(R.id.create_calendar_button).performClick();
        // openFromList waits for the form to finish, goes back to the list and opens the new row.
        Activity details = openFromList(form, "Lunch");
        assertEquals("The break was created.", ShadowToast.getTextOfLatestToast());
        assertEquals("Canteen", text(details, R.id.details));
        // shown(0, "12:00") is today's date as dd/MM/yyyy followed by the time.
        assertEquals(shown(0, "12:00"), text(details, R.id.start_date));
        assertEquals(shown(0, "12:30"), text(details, R.id.end_date));
        assertEquals("Yes", text(details, R.id.indoors));
    }

    @Test
    public void offlineOrWhenARequestFailsTheFormShowsAfterTheMessage() throws InterruptedException {
        // Setting main here makes newCalendar reuse this sign-in rather than sign in again while
        // offline.
        main = signIn();
        online(false);
        Activity offline = newCalendar("Break");
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.main_form).getVisibility());

        // The shifts arrive, and the server stops before the balance is asked.
        online(true);
        HrServer.holdAnswers(true);
        // The form is built directly, not from the menu, so its requests start while answers are
        // held.
        BreakCalendarNewActivity shifted = Robolectric.buildActivity(BreakCalendarNewActivity.class,
                new Intent(main, BreakCalendarNewActivity.class)).setup().get();
        // Idling lets the held requests go out before the answers are released.
        Device.idle();
        HrServer.holdAnswers(false);
        // Sleeps until the main looper has work queued, which is the shifts answer being posted
        // back; the server is then stopped before the balance request.
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            Thread.sleep(10);
        }
        server.stop();
        Device.waitUntil(() -> shifted.findViewById(R.id.main_form).getVisibility() == View.VISIBLE);
        // The shifts were received even though the later request failed.
        assertNotNull(shifted.shiftList);

        // With the server stopped, a new form fails from its first request.
        Activity failed = newCalendar("Break");
        Device.waitUntil(() -> failed.findViewById(R.id.main_form).getVisibility() == View.VISIBLE);
        assertEquals("The server could not be reached. Please try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void titleAndTimesAreRequired() {
        // Title, start and end must each show the required error.
        assertRequired(newCalendar("Break"), R.id.title, R.id.start_time, R.id.end_time);
    }
}
