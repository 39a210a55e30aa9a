/*
 * Tests the new personal-leave form, with the sign-in and form helpers coming from
 * NewCalendarFlow. The first test checks that the start-time picker stops at 23:45. It then picks
 * a start and an end derived from the device clock, saves under a title, and checks that the
 * details screen opened from the list shows both times. The second test checks that the form
 * refuses to save without a title, a start time and an end time.
 */
package qa.isc.idealHumanResources.calendarNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.wdullaer.materialdatetimepicker.time.Timepoint;

import java.util.Calendar;
import java.util.Locale;

import host.Device;

import org.junit.Test;

import qa.isc.idealHumanResources.R;

public class PersonalCalendarNewActivityTest extends NewCalendarFlow {

    @Test
    public void personalLeaveWithinTheShiftShowsInTheDaysListAndDetails() {
        PersonalCalendarNewActivity form = (PersonalCalendarNewActivity) newCalendar("Personal Leave");
        // The picker's limits are asserted right after it opens, so the shift list has to have
        // arrived first.
        Device.waitUntil(() -> form.shiftList != null);
        form.findViewById(R.id.start_time).performClick();
        Device.idle();
        // The shift's valid times end at 23:45.
        assertFalse(timePicker(form).isOutOfRange(new Timepoint(23, 45)));
        assertTrue(timePicker(form).isOutOfRange(new Timepoint(23, 46)));
        // The earliest time the picker offers is now (or the shift's start once now is past its end).
        Calendar now = Calendar.getInstance();
        // The start is one minute after now, counted in minutes from midnight. For example, 14:20
        // gives 14*60+20+1 = 861, which is 14:21.
        int start = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + 1;
        // Past the last valid minute (23*60+45 = 1425), the start falls back to the shift's start
        // at minute 0.
        start = start > 23 * 60 + 45 ? 0 : start;
        // The end is 75 minutes later, capped at 1425. For example, 861+75 = 936, which is 15:36.
        // A start of 1400 is capped to 1425.
        int end = Math.min(start + 75, 23 * 60 + 45);
        pickTime(form, 0, start / 60, start % 60);
        pickTime(form, R.id.end_time, end / 60, end % 60);
        type(form, R.id.title, "Dentist");
        form.findViewById(R.id.create_calendar_button).performClick();

        Activity details = openFromList(form, "Dentist");
        assertEquals(shown(0, String.format(Locale.US, "%02d:%02d", start / 60, start % 60)), text(details, R.id.start_date));
        assertEquals(shown(0, String.format(Locale.US, "%02d:%02d", end / 60, end % 60)), text(details, R.id.end_date));
    }

    @Test
    public void titleAndTimesAreRequired() {
        assertRequired(newCalendar("Personal Leave"), R.id.title, R.id.start_time, R.id.end_time);
    }
}
