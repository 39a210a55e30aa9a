/*
 * Tests the details screen for a leave entry and its hand-over tasks. It covers the approval
 * fields, accepting or declining from the bottom bar, the tasks list and a task's own details,
 * creating a task with validation, and the new-task form when its lists fail to load. tasks reads
 * each row as a "|"-joined string once the hand-over loader hides. pick fills an autocomplete
 * field and commits its first suggestion. assertFormShown checks that the form shows with a given
 * toast after its loader hides.
 */
package qa.isc.idealHumanResources.calendarDetails;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static qa.isc.idealHumanResources.fragments.CalendarsFragmentTest.day;
import static qa.isc.idealHumanResources.fragments.CalendarsFragmentTest.online;
import static qa.isc.idealHumanResources.fragments.CalendarsFragmentTest.open;
import static qa.isc.idealHumanResources.fragments.CalendarsFragmentTest.openOfflineThenWithTheServerDown;
import static qa.isc.idealHumanResources.fragments.CalendarsFragmentTest.rows;
import static qa.isc.idealHumanResources.fragments.CalendarsFragmentTest.texts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import host.Device;
import hrserver.HrServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.ServerTestCase;
import qa.isc.idealHumanResources.activities.HandOverTaskNewActivity;
import qa.isc.idealHumanResources.activities.MainActivity;
import qa.isc.idealHumanResources.helpers.Global;

@Config(qualifiers = "h1400dp")
public class GeneralCalendarDetailsActivityTest extends ServerTestCase {

    @Test
    public void omarsLeaveShowsItsDetailsAndSarasAcceptanceShowsAfter() {
        MainActivity main = signIn();
        Activity details = open(main, "Family trip");
        assertEquals(asList("Family trip", "Omar Farouk", day(0, "08:00"), day(2, "17:00"), "Yes", "Pending", "Pending"),
                texts(details, R.id.title, R.id.createdBy, R.id.start_date, R.id.end_date, R.id.requires_exit_permit,
                        R.id.line_manager_approval, R.id.human_resources_approval));
        // The signed-in user gets no edit action on this leave, but the accept and decline bar is
        // shown.
        assertFalse(((Toolbar) details.findViewById(R.id.toolbar)).getMenu().findItem(R.id.edit_action).isVisible());
        assertEquals(View.VISIBLE, details.findViewById(R.id.bottom_navigation).getVisibility());

        details.findViewById(R.id.action_accept).performClick();
        // Accepting finishes the screen with a success toast.
        Device.waitUntil(details::isFinishing);
        assertEquals("Done successfully", ShadowToast.getTextOfLatestToast());
        Device.back(details, main);
        // Reopening reads the stored state: the line manager approval is now Accepted, HR is still
        // Pending, and the bar is gone.
        details = open(main, "Family trip");
        assertEquals(asList("Accepted", "Pending"), texts(details, R.id.line_manager_approval, R.id.human_resources_approval));
        assertEquals(View.GONE, details.findViewById(R.id.bottom_navigation).getVisibility());
    }

    @Test
    public void offlineTheDecisionSaysSoAndTheBarStays() {
        Activity details = open(signIn(), "Family trip");
        online(false);
        // Declining offline shows the toast at once, and the screen stays open with its bar.
        details.findViewById(R.id.action_decline).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(details.isFinishing());
        assertEquals(View.VISIBLE, details.findViewById(R.id.bottom_navigation).getVisibility());
    }

    @Test
    public void offlineOrWithTheServerDownTheDetailsSaySoAndShowTheForm() {
        openOfflineThenWithTheServerDown(signIn(), server, "Family trip");
    }

    @Test
    public void theLeavesHandoverTasksListAndATappedOneOpensItsDetails() {
        Activity details = open(signIn(), "Family trip");
        // The rows appear in the order served, with the second task accepted.
        assertEquals(asList("Review pull requests for Warehouse App|Lina Haddad|Warehouse App|No",
                "Answer ERP support tickets|Sara Ahmed|ERP Rollout|Yes"), tasks(details));
        ((ViewGroup) details.findViewById(R.id.task_list_recycler_view)).getChildAt(0).performClick();
        Activity task = Device.waitForNext();
        assertEquals(asList("Review pull requests for Warehouse App", "Lina Haddad", "Warehouse App",
                "Merge only after the tests pass", "No"),
                texts(task, R.id.task, R.id.delegate, R.id.project, R.id.description, R.id.punch));
    }

    @Test
    public void aNewTaskNeedsItsFieldsAndAValidDelegateThenShowsInTheList() {
        Activity details = open(signIn(), "Family trip");
        details.findViewById(R.id.newTaskBtn).performClick();
        Activity form = Device.waitForNext();
        Device.waitUntil(() -> form.findViewById(R.id.loading_indicator).getVisibility() == View.GONE);
        // An empty submit puts the required error on the task field and reports the missing
        // project in a toast.
        form.findViewById(R.id.create_task_button).performClick();
        Device.idle();
        assertEquals("This field is required", ((EditText) form.findViewById(R.id.task)).getError().toString());
        assertEquals("Please select a project", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.task)).setText("Answer clinic tickets");
        pick(form, R.id.autoCompleteProject, "Clinic");
        // Omar is the employee on leave, so the server refuses him as delegate.
        pick(form, R.id.autoCompleteDelegate, "Omar");
        form.findViewById(R.id.create_task_button).performClick();
        // Waiting for a toast that starts with "Choose" keeps an earlier toast from passing as
        // this one.
        Device.waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("Choose"));
        assertEquals("Choose a delegate other than the employee on leave.", ShadowToast.getTextOfLatestToast());

        // clearEmployee empties the delegate before Lina is picked instead.
        form.findViewById(R.id.clearEmployee).performClick();
        pick(form, R.id.autoCompleteDelegate, "Lina");
        form.findViewById(R.id.create_task_button).performClick();
        Device.waitUntil(form::isFinishing);
        Device.back(form, details);
        // Back on the details screen, the list reloads until the new task shows as a third row.
        Device.waitUntil(() -> tasks(details).size() == 3);
        // The typed "Clinic" resolved to the "Clinic Portal" project, the first suggestion.
        assertEquals("Answer clinic tickets|Lina Haddad|Clinic Portal|No", tasks(details).get(2));
    }

    @Test
    public void theNewTaskFormSaysWhyItsListsDidNotLoadAndShowsItself() {
        Activity details = open(signIn(), "Family trip");
        online(false);
        details.findViewById(R.id.newTaskBtn).performClick();
        assertFormShown(Device.waitForNext(), "No internet connection");

        // The projects arrive, then the server can no longer be reached for the employees: the
        // form is opened here with its answers held, so the address changes before they come.
        online(true);
        details.findViewById(R.id.newTaskBtn).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        HrServer.holdAnswers(true);
        Activity form = Robolectric.buildActivity(HandOverTaskNewActivity.class, intent).setup().get();
        // Starting a server and stopping it at once gives an address where nothing answers, so the
        // employees request fails as unreachable.
        HrServer down = HrServer.start(0);
        down.stop();
        Global.serverAddress = down.baseUrl();
        HrServer.holdAnswers(false);
        // The project field gets an adapter once projects have loaded, which confirms the first
        // list arrived before the failure.
        Device.waitUntil(() -> ((AutoCompleteTextView) form.findViewById(R.id.autoCompleteProject)).getAdapter() != null);
        assertFormShown(form, "The server could not be reached. Please try again.");

        // The address is still unreachable, so this open fails its first list and gets the same
        // toast.
        details.findViewById(R.id.newTaskBtn).performClick();
        assertFormShown(Device.waitForNext(), "The server could not be reached. Please try again.");
    }

    private static void assertFormShown(Activity form, String toast) {
        Device.waitUntil(() -> form.findViewById(R.id.loading_indicator).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, form.findViewById(R.id.main_form).getVisibility());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** "task|delegate|project|accepted" of each row shown. */
    private static List<String> tasks(Activity details) {
        // Waiting for the hand-over loader to hide means the rows read are the loaded list.
        Device.waitUntil(() -> details.findViewById(R.id.handover_loading_indicator).getVisibility() == View.GONE);
        ViewGroup list = details.findViewById(R.id.task_list_recycler_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(String.join("|", texts(row, R.id.task, R.id.delegate, R.id.project, R.id.accepted)));
        }
        return rows;
    }

    /** Types into the field, opens its suggestions and picks the first, as the keyboard's completion does. */
    private static void pick(Activity form, int id, String typed) {
        AutoCompleteTextView field = form.findViewById(id);
        field.requestFocus();
        field.setText(typed);
        // Idling after setText lets the filtering of the typed text finish before the dropdown is
        // opened.
        Device.idle();
        field.showDropDown();
        Device.idle();
        // Position 0 in the CompletionInfo picks the first suggestion, just as a keyboard commit
        // would.
        field.onCommitCompletion(new CompletionInfo(0, 0, null));
        Device.idle();
    }
}
