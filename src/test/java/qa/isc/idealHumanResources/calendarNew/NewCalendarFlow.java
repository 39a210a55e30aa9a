package qa.isc.idealHumanResources.calendarNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import host.Device;

import java.util.Calendar;
import java.util.Locale;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.ServerTestCase;
import qa.isc.idealHumanResources.activities.MainActivity;

/** What the user does around the new-calendar forms: boom menu, pickers, suggestions, the day's list. */
abstract class NewCalendarFlow extends ServerTestCase {

    protected static final Calendar TODAY = Calendar.getInstance();

    protected MainActivity main;

    /** Signed in on the Calendars tab (the first), taps the boom menu button of the calendar type. */
    protected Activity newCalendar(String typeName) {
        if (main == null) {
            main = signIn();
        }
        View menu = main.findViewById(R.id.calendar_types_bmb);
        Device.waitUntil(() -> withText(menu, typeName) != null);
        menu.performClick();
        withText(menu, typeName).performClick();
        return Device.waitForNext();
    }

    /** The form closed after the server took it: back on the day's list, opens the row's details. */
    protected Activity openFromList(Activity form, String title) {
        Device.waitUntil(form::isFinishing);
        Device.back(form, main);
        Device.waitUntil(() -> row(title) != null);
        row(title).performClick();
        Activity details = Device.waitForNext();
        Device.waitUntil(() -> text(details, R.id.title).equals(title));
        return details;
    }

    /** The row of the day's list with the title, scrolled to; null while it is not there. */
    private View row(String title) {
        RecyclerView list = main.findViewById(R.id.calendar_list_recycler_view);
        for (int i = 0; withText(list, title) == null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Device.idle();
        }
        View row = withText(list, title);
        while (row != null && row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Taps the date field, picks the day from today on and confirms; the form then opens its time picker. */
    protected static void pickDate(AppCompatActivity a, int field, int daysFromToday) {
        Calendar day = (Calendar) TODAY.clone();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        a.findViewById(field).performClick();
        Device.idle();
        DatePickerDialog dialog = (DatePickerDialog) a.getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
        dialog.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        ok(dialog);
    }

    /** Taps the time field (none: the picker is open already), turns the dial to the time and confirms. */
    protected static void pickTime(AppCompatActivity a, int field, int hour, int minute) {
        if (field != 0) {
            a.findViewById(field).performClick();
        }
        Device.idle();
        TimePickerDialog dialog = timePicker(a);
        ((RadialPickerLayout) dialog.getView().findViewById(R.id.mdtp_time_picker)).setTime(new Timepoint(hour, minute));
        ok(dialog);
    }

    protected static TimePickerDialog timePicker(AppCompatActivity a) {
        return (TimePickerDialog) a.getSupportFragmentManager().findFragmentByTag("Timepickerdialog");
    }

    private static void ok(DialogFragment dialog) {
        dialog.getView().findViewById(R.id.mdtp_ok).performClick();
        Device.idle();
    }

    /**
     * Types into the field and taps the one suggestion left. Robolectric does not mark windows
     * visible, so the field does not open its list itself once filtered: this opens it.
     */
    protected static void choose(AutoCompleteTextView field, String typed) {
        field.requestFocus();
        field.getText().append(typed);
        Device.waitUntil(() -> field.getAdapter().getCount() == 1);
        field.showDropDown();
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Device.idle();
    }

    /** Taps create on an empty form: each field has the form's error, and nothing is sent. */
    protected static void assertRequired(Activity form, int... fields) {
        Device.waitUntil(() -> form.findViewById(R.id.main_form).getVisibility() == View.VISIBLE);
        form.findViewById(R.id.create_calendar_button).performClick();
        Device.idle();
        for (int field : fields) {
            assertEquals(form.getString(R.string.required_field), String.valueOf(((EditText) form.findViewById(field)).getError()));
        }
        assertEquals(View.VISIBLE, form.findViewById(R.id.main_form).getVisibility());
        assertFalse(form.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    protected static void type(Activity a, int field, String text) {
        ((EditText) a.findViewById(field)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** How the details show a day from today at a time: "dd/MM/yyyy HH:mm". */
    protected static String shown(int daysFromToday, String time) {
        Calendar day = (Calendar) TODAY.clone();
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return String.format(Locale.US, "%1$td/%1$tm/%1$tY %2$s", day, time);
    }

    static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
