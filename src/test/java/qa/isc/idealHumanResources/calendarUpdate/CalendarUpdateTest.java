/*
 * Drives each calendar type's edit screen against the stub server, through the Calendars list and
 * a details screen. The tapRow helper finds and opens a details screen, edit taps its edit action
 * and waits for the form, and retitle, pick and setTime change fields. The save helper submits the
 * form, checks the toast and reloads the same details controller so its fields can be asserted.
 * The details controller is paused and stopped in edit so that save can restart it, which means
 * edit must always run before save. Other tests cover required-field refusals, and edit screens
 * that close with a message when their data cannot load.
 */
package qa.isc.idealHumanResources.calendarUpdate;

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
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import host.Device;
import hrserver.HrServer;

import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.ServerTestCase;
import qa.isc.idealHumanResources.activities.MapActivity;
import qa.isc.idealHumanResources.calendarDetails.GeneralCalendarDetailsActivity;
import qa.isc.idealHumanResources.calendarDetails.MeetingCalendarDetailsActivity;
import qa.isc.idealHumanResources.calendarDetails.PersonalCalendarDetailsActivity;
import qa.isc.idealHumanResources.helpers.Global;
import qa.isc.idealHumanResources.helpers.EmployeeTokenizerView;
import qa.isc.idealHumanResources.models.EmployeeModel;

/** Each edit screen, opened by a calendar's details edit action, saves to the stub server. */
public class CalendarUpdateTest extends ServerTestCase {

    /**
     * Changes the title, both dates, the attendees and the place of a meeting, then checks the
     * reloaded details show all of them.
     */
    @Test
    public void meetingEditSavesTitleDatesAttendeesAndPlace() {
        ActivityController<MeetingCalendarDetailsActivity> details = tapRow(signIn(), "Design review", MeetingCalendarDetailsActivity.class);
        Activity update = edit(details, "Design review");
        EmployeeTokenizerView attendees = update.findViewById(R.id.attendeesSearchView);
        // The two seeded attendees load asynchronously, and the final list expects them before the
        // added one.
        Device.waitUntil(() -> attendees.getObjects().size() == 2);
        retitle(update, "Design review, second round");
        Calendar day = day(1);
        pick(update, R.id.start_date, day, 9, 30);
        pick(update, R.id.end_date, day, 10, 45);
        // Scans the attendee suggestions for one employee and adds that employee as a token. The
        // expected attendee line ends with that employee.
        for (int i = 0; i < attendees.getAdapter().getCount(); i++) {
            EmployeeModel e = (EmployeeModel) attendees.getAdapter().getItem(i);
            if (e.getFullName().equals("Omar Farouk")) attendees.addObject(e);
        }
        ((EditText) update.findViewById(R.id.address)).setText("Zone 25, Street 230");
        update.findViewById(R.id.map_button).performClick();
        // Robolectric records the map screen's intent instead of starting it. The result is then
        // fed back to the edit screen for that same intent.
        Intent map = shadowOf(update).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // a device that writes decimals with a comma
        try {
            // The coordinates arrive as doubles in the result intent. The default locale is
            // restored in the finally block, so later tests keep the original one.
            shadowOf(update).receiveResult(map, Activity.RESULT_OK, new Intent().putExtra("lat", 25.2867).putExtra("long", 51.5333));
        } finally {
            Locale.setDefault(locale);
        }

        save(details, update, "The meeting was updated.");
        assertShown(details.get(), R.id.title, "Design review, second round");
        assertShown(details.get(), R.id.start_date, date(day) + " 09:30");
        assertShown(details.get(), R.id.end_date, date(day) + " 10:45");
        assertShown(details.get(), R.id.attendees, "Sara Ahmed - Lina Haddad - Omar Farouk");
        assertShown(details.get(), R.id.address, "Zone 25, Street 230");
        assertEquals(View.VISIBLE, details.get().findViewById(R.id.locate).getVisibility());
    }

    /**
     * Picking a customer empties the project field, and saving is refused until a project is
     * chosen. A project chosen after the customer is cleared still needs a customer.
     */
    @Test
    public void meetingEditKeepsTheProjectToTheChosenCustomer() {
        ActivityController<MeetingCalendarDetailsActivity> details = tapRow(signIn(), "Design review", MeetingCalendarDetailsActivity.class);
        Activity update = edit(details, "Design review");
        AutoCompleteTextView customer = update.findViewById(R.id.autoCompleteCustomer);
        AutoCompleteTextView project = update.findViewById(R.id.autoCompleteProject);
        Device.waitUntil(() -> project.getAdapter() != null);
        choose(customer, "Gulf");
        assertEquals("", project.getText().toString());
        update.findViewById(R.id.update_calendar_button).performClick();
        Device.idle();
        assertEquals(update.getString(R.string.required_field), String.valueOf(project.getError()));

        // Cleared, the customer leaves its projects on offer; one picked still needs a customer.
        Device.waitUntil(() -> project.getAdapter().getCount() == 2);
        choose(project, "Fleet");
        update.findViewById(R.id.clearCustomer).performClick();
        choose(project, "Fleet");
        update.findViewById(R.id.update_calendar_button).performClick();
        Device.idle();
        assertEquals(update.getString(R.string.required_field), String.valueOf(customer.getError()));
        assertFalse(update.isFinishing());
    }

    /**
     * Offline, both edit screens close with a connection message. A screen whose first reply
     * arrived before the server stopped also closes. With the server down, the screens report that
     * it is unreachable.
     */
    @Test
    public void editScreensThatCannotLoadSaySoAndClose() throws InterruptedException {
        Activity main = signIn();
        Activity meeting = tapRow(main, "Design review", MeetingCalendarDetailsActivity.class).get();
        Activity personal = tapRow(main, "Bank visit", PersonalCalendarDetailsActivity.class).get();
        // online(false) leaves the connectivity manager with no active network, so each edit
        // screen fails before it sends anything.
        online(false);
        assertEquals("No internet connection", failedEdit(meeting, "Design review"));
        assertEquals("No internet connection", failedEdit(personal, "Bank visit"));

        // The customers arrive, and the server stops before the employees are asked.
        online(true);
        ((Toolbar) meeting.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.edit_action, 0);
        HrServer.holdAnswers(true);
        // The edit action only records an intent, so the screen is built and set up from it by
        // hand while the server holds its answers.
        MeetingCalendarUpdateActivity update = Robolectric.buildActivity(MeetingCalendarUpdateActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        Device.idle();
        HrServer.holdAnswers(false);
        // After the answers are released, this sleeps until the main looper has work queued,
        // meaning the first reply has been posted. The server is stopped right then, before any
        // later request.
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            Thread.sleep(10);
        }
        server.stop();
        Device.waitUntil(update::isFinishing);
        // A non-null customer list shows that the first reply was handled before the screen
        // closed.
        assertNotNull(update.customerList);

        String down = "The server could not be reached. Please try again.";
        assertEquals(down, failedEdit(meeting, "Design review"));
        assertEquals(down, failedEdit(personal, "Bank visit"));
    }

    @Test
    public void personalLeaveEditAfterTheShiftsEndSavesTitleAndTimes() {
        // The device's clock reads 23:50, past the seeded shift's valid end (23:45), so the
        // pickers run from the shift's valid start (00:00). The server starts in the same zone.
        TimeZone zone = TimeZone.getDefault();
        // Minutes since midnight UTC, from 0 to 1439.
        int utc = (int) (System.currentTimeMillis() / 60000 % 1440);
        // The offset moves local time to 23:50 and is kept between -720 and 719 minutes. For
        // example, utc = 600 gives floorMod(1430-600+720, 1440)-720 = -610, so local time is
        // 600-610 = -10, which wraps to 23:50.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(
                (Math.floorMod(23 * 60 + 50 - utc + 720, 1440) - 720) * 60)));
        try {
            // The server is restarted after the zone change so that it runs in the same zone. The
            // app's server address is then pointed at the new instance.
            server.stop();
            server = HrServer.start(0);
            Global.serverAddress = server.baseUrl();
            ActivityController<PersonalCalendarDetailsActivity> details = tapRow(signIn(), "Bank visit", PersonalCalendarDetailsActivity.class);
            Activity update = edit(details, "Bank visit");
            // The seeded leave starts at 14:00.
            assertShown(update, R.id.start_time, "14:00");
            retitle(update, "Bank and post office");
            update.findViewById(R.id.start_time).performClick();
            // 13:15 is only in range because the pickers now start at 00:00. setTime asserts this.
            setTime(update, 13, 15);
            update.findViewById(R.id.end_time).performClick();
            setTime(update, 15, 30);

            save(details, update, "The personal leave request was updated.");
            assertShown(details.get(), R.id.title, "Bank and post office");
            // day(0) uses the shifted default zone, so its date matches the one the app shows at
            // 23:50.
            assertShown(details.get(), R.id.start_date, date(day(0)) + " 13:15");
            assertShown(details.get(), R.id.end_date, date(day(0)) + " 15:30");
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void annualLeaveEditSavesTitleDatesAndExitPermit() {
        Activity main = signIn();
        RecyclerView strip = main.findViewById(R.id.horizontalCalendar);
        Device.waitUntil(() -> strip.getChildCount() > 0);
        // A long press on a strip cell opens the date picker used to jump to a day.
        strip.getChildAt(0).performLongClick();
        Device.idle();
        Calendar leaveDay = day(14);
        DatePickerDialog jump = picker(main, "Datepickerdialog");
        // The listener is called directly, as if the user had confirmed the date in the dialog.
        jump.getOnDateSetListener().onDateSet(jump, leaveDay.get(Calendar.YEAR), leaveDay.get(Calendar.MONTH), leaveDay.get(Calendar.DAY_OF_MONTH));
        jump.dismiss();
        ActivityController<GeneralCalendarDetailsActivity> details = tapRow(main, "Summer holiday", GeneralCalendarDetailsActivity.class);
        Activity update = edit(details, "Summer holiday");
        retitle(update, "Summer holiday in Cairo");
        Calendar lastDay = day(17);
        pick(update, R.id.end_date, lastDay, 16, 0);
        // The seeded leave requires an exit permit, so one tap turns it off. The details then show
        // "No".
        update.findViewById(R.id.requires_exit_permit_switch).performClick();

        save(details, update, "The annual leave request was updated.");
        assertShown(details.get(), R.id.title, "Summer holiday in Cairo");
        // The start date is not edited, so it keeps the seeded 08:00 on the chosen day.
        assertShown(details.get(), R.id.start_date, date(leaveDay) + " 08:00");
        assertShown(details.get(), R.id.end_date, date(lastDay) + " 16:00");
        assertShown(details.get(), R.id.requires_exit_permit, "No");
    }

    /**
     * Scrolls the Calendars list to the row with that title, taps it and opens the details screen
     * it starts. The window is shown before onResume sends the request, so the edit menu exists
     * when the reply arrives, as on a device, where the first frame comes before the reply.
     */
    private static <T extends Activity> ActivityController<T> tapRow(Activity main, String title, Class<T> type) {
        RecyclerView list = main.findViewById(R.id.calendar_list_recycler_view);
        // A one-element array, because the lambda can only assign to an effectively final local.
        View[] row = new View[1];
        Device.waitUntil(() -> {
            // Each pass scrolls every position into view in turn, because rows off screen have no
            // view. The loop stops at the first match or when the adapter runs out. While the
            // adapter is null, no row is checked and the wait retries.
            for (int p = 0; list.getAdapter() != null && p < list.getAdapter().getItemCount() && row[0] == null; p++) {
                list.scrollToPosition(p);
                Device.idle();
                View v = list.getLayoutManager().findViewByPosition(p);
                if (v != null && title.contentEquals(((TextView) v.findViewById(R.id.title)).getText())) row[0] = v;
            }
            return row[0] != null;
        });
        row[0].performClick();
        // Robolectric records the started intent without launching it. The class is checked, and
        // the screen is then built from that intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> details = Robolectric.buildActivity(type, intent).create().start().postCreate(null).visible().resume();
        Device.idle();
        return details;
    }

    /** Once the details show, taps the edit action and returns the edit screen with its form. */
    private static Activity edit(ActivityController<?> details, String title) {
        Activity screen = details.get();
        Device.waitUntil(() -> title.contentEquals(((TextView) screen.findViewById(R.id.title)).getText()));
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        // The edit action is only visible once the details have loaded.
        assertTrue(toolbar.getMenu().findItem(R.id.edit_action).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.edit_action, 0);
        // Stopping the details screen here matches leaving it on a device, and lets save restart
        // it afterwards.
        details.pause().stop();
        Activity update = Device.waitForNext();
        EditText field = update.findViewById(R.id.title);
        // Both the loaded title and the visible form are required. The title alone could be set
        // before the form is shown.
        Device.waitUntil(() -> title.contentEquals(field.getText()) && update.findViewById(R.id.main_form).getVisibility() == View.VISIBLE);
        return update;
    }

    /** Taps the loaded details' edit action; the edit screen closes itself, and its message is returned. */
    private static String failedEdit(Activity details, String title) {
        Device.waitUntil(() -> title.contentEquals(((TextView) details.findViewById(R.id.title)).getText()));
        ((Toolbar) details.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.edit_action, 0);
        Activity update = Device.waitForNext();
        // The edit screen finishes itself on failure, and its toast is the last one shown.
        Device.waitUntil(update::isFinishing);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types into the field and taps the one suggestion left (Robolectric opens no list itself). */
    private static void choose(AutoCompleteTextView field, String typed) {
        field.requestFocus();
        field.setText(typed);
        // Waits until filtering on the typed text leaves exactly one suggestion. Position 0 is
        // then clicked.
        Device.waitUntil(() -> field.getAdapter().getCount() == 1);
        field.showDropDown();
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Device.idle();
    }

    /** Empties the title, which the form refuses without a request, then types the new one. */
    private static void retitle(Activity update, String title) {
        EditText field = update.findViewById(R.id.title);
        field.setText("");
        update.findViewById(R.id.update_calendar_button).performClick();
        Device.idle();
        assertEquals(update.getString(R.string.required_field), String.valueOf(field.getError()));
        // The refused save must leave the screen open and its form visible, not in a loading
        // state.
        assertFalse(update.isFinishing());
        assertEquals(View.VISIBLE, update.findViewById(R.id.main_form).getVisibility());
        field.setText(title);
    }

    /** Saves, waits for the toast and the edit screen to close, and returns to the reloaded details. */
    private static void save(ActivityController<?> details, Activity update, String toast) {
        // Settles pending work, such as picker callbacks, before the save is tapped.
        Device.idle();
        update.findViewById(R.id.update_calendar_button).performClick();
        Device.waitUntil(update::isFinishing);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // Restarting and resuming the stopped details screen reloads it, and the wait ends once
        // its form is shown again.
        details.restart().resume();
        Device.waitUntil(() -> details.get().findViewById(R.id.main_form).getVisibility() == View.VISIBLE);
    }

    /** Taps a date field, picks the day and then the time in the two dialogs it opens. */
    private static void pick(Activity a, int field, Calendar day, int hour, int minute) {
        a.findViewById(field).performClick();
        Device.idle();
        DatePickerDialog dialog = picker(a, "Datepickerdialog");
        // The date listener is invoked directly, and the dialog is then dismissed. Setting the
        // date is what opens the time dialog that setTime finds.
        dialog.getOnDateSetListener().onDateSet(dialog, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.dismiss();
        setTime(a, hour, minute);
    }

    /**
     * Sets the time in the open time dialog. The assert first checks that the user could pick that
     * time, given the picker's limits.
     */
    private static void setTime(Activity a, int hour, int minute) {
        Device.idle();
        TimePickerDialog dialog = picker(a, "Timepickerdialog");
        assertFalse(dialog.isOutOfRange(new Timepoint(hour, minute)));
        dialog.getOnTimeSetListener().onTimeSet(dialog, hour, minute, 0);
        dialog.dismiss();
        Device.idle();
    }

    /**
     * Finds a dialog fragment by its tag. The cast follows the caller's target type, and an
     * unknown tag gives null.
     */
    @SuppressWarnings("unchecked")
    private static <T> T picker(Activity a, String tag) {
        return (T) ((AppCompatActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Now in the default zone, moved by whole days, with the time of day kept.
     */
    private static Calendar day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        return c;
    }

    /**
     * The day in the details screens' date format. Locale.US keeps the digits ASCII.
     */
    private static String date(Calendar day) {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(day.getTime());
    }

    /**
     * String.valueOf turns the view's CharSequence into a String, so equals compares the text
     * itself.
     */
    private static void assertShown(Activity a, int id, String text) {
        assertEquals(text, String.valueOf(((TextView) a.findViewById(id)).getText()));
    }
}
