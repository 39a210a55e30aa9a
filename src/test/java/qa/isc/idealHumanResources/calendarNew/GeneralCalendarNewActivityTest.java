/*
 * Robolectric tests for the new-leave form across the seven leave types, a send after the
 * signed-in user is lost from memory, and the required fields. Each pass of the loop opens the
 * form from the boom menu, fills it with NewCalendarFlow's pickers and checks the created leave in
 * the day's list and details. The first newCalendar call signs in, and later passes reuse that
 * main screen.
 */
package qa.isc.idealHumanResources.calendarNew;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import host.Device;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.helpers.Global;

public class GeneralCalendarNewActivityTest extends NewCalendarFlow {

    @Test
    public void eachOfTheSevenLeavesShowsInTheDaysListAndDetails() {
        String[] types = {"Annual Leave", "Sick Leave", "Compassionate Leave", "Authorized Unpaid Leave",
                "Unauthorized Unpaid Leave", "Business Leave", "Maternity Leave"};
        for (String typeName : types) {
            GeneralCalendarNewActivity form = (GeneralCalendarNewActivity) newCalendar(typeName);
            // Only annual leave has a balance: the test waits for its text, while every other type
            // has its balance layout GONE.
            if (typeName.equals("Annual Leave")) {
                Device.waitUntil(() -> text(form, R.id.leave_balance).equals("21.5 days"));
            } else {
                assertEquals(View.GONE, form.findViewById(R.id.leave_balance_layout).getVisibility());
            }
            // For example "Sick Leave" gives the title "My sick leave".
            String title = "My " + typeName.toLowerCase();
            type(form, R.id.title, title);
            // Confirming the date opens the time picker, hence field 0 in pickTime.
            pickDate(form, R.id.start_date, 0);
            pickTime(form, 0, 8, 0);
            // The end is the next day, so the details must show tomorrow's date at 17:30.
            pickDate(form, R.id.end_date, 1);
            pickTime(form, 0, 17, 30);
            form.requiredExitPermitSwitch.setChecked(true);
            form.findViewById(R.id.create_calendar_button).performClick();

            Activity details = openFromList(form, title);
            // The toast names the type in lower case, as in "The sick leave request was created.".
            assertEquals("The " + typeName.toLowerCase() + " request was created.", ShadowToast.getTextOfLatestToast());
            assertEquals(shown(0, "08:00"), text(details, R.id.start_date));
            assertEquals(shown(1, "17:30"), text(details, R.id.end_date));
            assertEquals("Yes", text(details, R.id.requires_exit_permit));
        }
    }

    @Test
    public void afterTheProcessIsRestoredTheFormSendsAndTheSessionIsAskedFor() {
        GeneralCalendarNewActivity form = (GeneralCalendarNewActivity) newCalendar("Sick Leave");
        type(form, R.id.title, "Flu again");
        pickDate(form, R.id.start_date, 0);
        pickTime(form, 0, 8, 0);
        pickDate(form, R.id.end_date, 0);
        pickTime(form, 0, 17, 0);
        // A restored process has no signed-in user in memory, only the stored settings.
        Global.currentUserModel = null;
        // Both the user and its cookie are cleared, so the form has only the stored settings to go
        // on.
        Global.userCookieModel = null;
        form.findViewById(R.id.create_calendar_button).performClick();
        // The form comes back into view when the send fails.
        Device.waitUntil(() -> form.findViewById(R.id.main_form).getVisibility() == View.VISIBLE);
        assertEquals("Your session has expired. Please sign in again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void titleAndDatesAreRequired() {
        // Title, start date and end date must each show the required error.
        assertRequired(newCalendar("Sick Leave"), R.id.title, R.id.start_date, R.id.end_date);
    }
}
