package qa.isc.idealHumanResources.calendarNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.wdullaer.materialdatetimepicker.time.Timepoint;

import host.Device;

import org.junit.Test;

import qa.isc.idealHumanResources.R;

public class PersonalCalendarNewActivityTest extends NewCalendarFlow {

    @Test
    public void personalLeaveWithinTheShiftShowsInTheDaysListAndDetails() {
        PersonalCalendarNewActivity form = (PersonalCalendarNewActivity) newCalendar("Personal Leave");
        Device.waitUntil(() -> form.shiftList != null);
        form.findViewById(R.id.start_time).performClick();
        Device.idle();
        // The shift's valid times end at 23:45.
        assertFalse(timePicker(form).isOutOfRange(new Timepoint(23, 45)));
        assertTrue(timePicker(form).isOutOfRange(new Timepoint(23, 46)));
        pickTime(form, 0, 20, 0);
        pickTime(form, R.id.end_time, 21, 15);
        type(form, R.id.title, "Dentist");
        form.findViewById(R.id.create_calendar_button).performClick();

        Activity details = openFromList(form, "Dentist");
        assertEquals(shown(0, "20:00"), text(details, R.id.start_date));
        assertEquals(shown(0, "21:15"), text(details, R.id.end_date));
    }

    @Test
    public void titleAndTimesAreRequired() {
        assertRequired(newCalendar("Personal Leave"), R.id.title, R.id.start_time, R.id.end_time);
    }
}
