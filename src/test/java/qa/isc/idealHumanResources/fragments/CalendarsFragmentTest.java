/*
 * Tests the Calendars tab of the main screen against the stub server, and shares helpers with
 * other tests. Each test signs in and waits for the day's rows. It then taps or long-presses strip
 * cells, pulls to refresh, opens the type menu or the filter screen, and asserts on the rows, read
 * as "title|label|#colour". The online helper swaps the connectivity manager's active network, and
 * the server can be stopped or restarted to test failures. A second user's requests go straight to
 * the server over HTTP, to change data behind the app.
 */
package qa.isc.idealHumanResources.fragments;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonParser;
import com.lid.lib.LabelTextView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import host.Device;
import hrserver.HrServer;

import java.lang.reflect.Field;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.ServerTestCase;
import qa.isc.idealHumanResources.activities.LoginActivity;
import qa.isc.idealHumanResources.activities.MainActivity;
import qa.isc.idealHumanResources.calendarNew.BreakCalendarNewActivity;
import qa.isc.idealHumanResources.helpers.Global;
import qa.isc.idealHumanResources.helpers.StringTokenizerView;

/**
 * rows() reads only the children the list has laid out, so a tall screen is needed to fit all of a
 * day's rows.
 */
@Config(qualifiers = "h1400dp")
public class CalendarsFragmentTest extends ServerTestCase {

    /**
     * The rows for today, in list order, as rows() formats them.
     */
    static final List<String> TODAY = asList("Client site visit|Business|#607D8B", "Family trip|Annual|#4CAF50",
            "Flu|Sick|#F44336", "Coffee break|Break|#FFC107", "Project kickoff with Al Noor|Meeting|#3F51B5",
            "Bank visit|Personal|#009688", "Design review|Meeting|#3F51B5");
    /**
     * The order of the type menu buttons and of the filter's checkboxes. Index 1 is Annual Leave,
     * 2 is Sick Leave, 7 is Business Leave and 8 is Break.
     */
    static final List<String> TYPES = asList("Meeting", "Annual Leave", "Sick Leave", "Compassionate Leave",
            "Authorized Unpaid Leave", "Unauthorized Unpaid Leave", "Personal Leave", "Business Leave", "Break",
            "Maternity Leave");

    @Test
    public void theTabListsTodaysCalendarsWithTheirTypeLabelAndColour() {
        assertEquals(TODAY, rows(signIn()));
    }

    @Test
    public void aTappedOrPickedDayLoadsAndAnEmptyDayShowsTheEmptyView() {
        MainActivity main = signIn();
        rows(main);
        // Tomorrow has one annual leave, and three days ahead has none. The date picker jumps 14
        // days ahead, to the summer holiday.
        day(main, 1).performClick();
        assertEquals(asList("Family trip|Annual|#4CAF50"), rows(main));

        day(main, 3).performClick();
        assertEquals(Collections.emptyList(), rows(main));
        assertEquals(View.VISIBLE, tab(main).findViewById(R.id.list_empty).getVisibility());

        day(main, 3).performLongClick();
        Device.idle();
        DatePickerDialog picker = (DatePickerDialog) main.getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 14);
        picker.onDayOfMonthSelected(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The OK button is tapped so that the dialog's own confirm path runs.
        picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        assertEquals(asList("Summer holiday|Annual|#4CAF50"), rows(main));
    }

    @Test
    public void offlineATappedDayOrAPullSaysSoAndLoadsOnceTappedAgainOnline() throws Exception {
        MainActivity main = signIn();
        rows(main);
        online(false);
        day(main, 1).performClick();
        Device.idle();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // Offline, the tap leaves the loader hidden and the old form shown. A pull also ends
        // without a refresh running.
        assertEquals(View.GONE, tab(main).findViewById(R.id.loading_indicator).getVisibility());
        assertEquals(View.VISIBLE, tab(main).findViewById(R.id.main_form).getVisibility());
        SwipeRefreshLayout swipe = tab(main).findViewById(R.id.swipeContainer);
        pullDown(swipe);
        assertFalse(swipe.isRefreshing());

        online(true);
        day(main, 1).performClick();
        assertEquals(asList("Family trip|Annual|#4CAF50"), rows(main));
    }

    @Test
    public void pullToRefreshShowsWhatChangedMeanwhile() throws Exception {
        MainActivity main = signIn();
        rows(main);
        managerInvitesSaraToday("Budget review");
        SwipeRefreshLayout swipe = tab(main).findViewById(R.id.swipeContainer);
        pullDown(swipe);
        List<String> expected = new ArrayList<>(TODAY);
        // The meeting added by the other user is expected last, after the seeded rows.
        expected.add("Budget review|Meeting|#3F51B5");
        assertEquals(expected, rows(main));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void theTypesFillTheBoomMenuWhoseButtonsOpenTheirNewScreens() {
        MainActivity main = signIn();
        rows(main);
        View boom = tab(main).findViewById(R.id.calendar_types_bmb);
        assertEquals(View.VISIBLE, boom.getVisibility());
        boom.performClick();
        // The buttons sit two levels below the menu's root view.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) boom).getChildAt(0)).getChildAt(0);
        assertEquals(TYPES, texts(buttons));
        buttons.getChildAt(8).performClick();
        assertEquals(BreakCalendarNewActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // tokens measured as drawn, so a full bar collapses
    public void theFilterNarrowsTheListShowsItsTokensAndClearRemovesIt() {
        MainActivity main = signIn();
        rows(main);
        Activity filter = openFilter(main);
        ViewGroup boxes = filter.findViewById(R.id.calTypeCheckboxLayout);
        assertEquals(TYPES, texts(boxes));
        // Annual and Sick with pending approval leave one row. Then Annual is unchecked and
        // Business is checked, with declined approval. Finally, clearing the filter brings back
        // every row and hides the token bar.
        boxes.getChildAt(1).performClick();
        boxes.getChildAt(2).performClick();
        filter.findViewById(R.id.radio_pending).performClick();
        filter.findViewById(R.id.applyBtn).performClick();
        Device.back(filter, main);
        assertEquals(asList("Family trip|Annual|#4CAF50"), rows(main));
        assertEquals(asList("Annual Leave", "Sick Leave", "Line manager approval: pending"),
                ((StringTokenizerView) tab(main).findViewById(R.id.filterTokenizerView)).getObjects());

        filter = openFilter(main);
        // The filter screen opens with the last applied choices still checked.
        assertTrue(((CheckBox) ((ViewGroup) filter.findViewById(R.id.calTypeCheckboxLayout)).getChildAt(2)).isChecked());
        boxes = filter.findViewById(R.id.calTypeCheckboxLayout);
        boxes.getChildAt(1).performClick();
        boxes.getChildAt(7).performClick();
        filter.findViewById(R.id.radio_declined).performClick();
        filter.findViewById(R.id.applyBtn).performClick();
        Device.back(filter, main);
        assertEquals(asList("Client site visit|Business|#607D8B"), rows(main));
        assertEquals(asList("Sick Leave", "Business Leave", "Line manager approval: declined"),
                ((StringTokenizerView) tab(main).findViewById(R.id.filterTokenizerView)).getObjects());

        filter = openFilter(main);
        filter.findViewById(R.id.clearBtn).performClick();
        Device.idle();
        filter.findViewById(R.id.applyBtn).performClick();
        Device.back(filter, main);
        assertEquals(TODAY, rows(main));
        assertEquals(View.GONE, tab(main).findViewById(R.id.filter_layout).getVisibility());
    }

    @Test
    public void aLostSessionShowsTheServersMessageAndGoesBackToSignIn() {
        MainActivity main = signIn();
        rows(main);
        // A fresh server on a new port has no record of the session, so the next day tap is
        // rejected.
        server.stop();
        server = HrServer.start(0);
        Global.serverAddress = server.baseUrl();
        day(main, 1).performClick();
        Device.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Your session has expired. Please sign in again.", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    public static void online(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected Wi-Fi when on, and no active network when off.
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    static View tab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CalendarsFragment) {
                return f.getView();
            }
        }
        // Fails the test if the main screen holds no Calendars fragment.
        throw new AssertionError("no Calendars tab");
    }

    /** Once the list has loaded: "title|type label|#colour" of each row shown. */
    public static List<String> rows(MainActivity main) {
        View tab = tab(main);
        // The loader is hidden once the day's request has finished, whether it succeeded or
        // failed.
        Device.waitUntil(() -> tab.findViewById(R.id.loading_indicator).getVisibility() == View.GONE);
        RecyclerView list = tab.findViewById(R.id.calendar_list_recycler_view);
        List<String> rows = new ArrayList<>();
        // A hidden list, for example on an empty day, gives an empty result.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            LabelTextView title = list.getChildAt(i).findViewById(R.id.title);
            // The colour keeps only its RGB bits. For example, 0xFF607D8B & 0xFFFFFF = 0x607D8B
            // gives "#607D8B".
            rows.add(title.getText() + "|" + title.getLabelText() + "|"
                    + String.format("#%06X", title.getLabelBackgroundColor() & 0xFFFFFF));
        }
        return rows;
    }

    private static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            // Each child must be a TextView. Check boxes and the menu's buttons are expected to
            // pass this.
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /** Taps the row with this title. */
    public static void tapRow(MainActivity main, String title) {
        rows(main);
        RecyclerView list = tab(main).findViewById(R.id.calendar_list_recycler_view);
        // Only rows laid out on screen are searched. If none matches, the test fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString().equals(title)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Taps the row with this title and returns the details screen it opens, once loaded. */
    public static Activity open(MainActivity main, String title) {
        tapRow(main, title);
        Activity details = Device.waitForNext();
        Device.waitUntil(() -> details.findViewById(R.id.loading_indicator).getVisibility() == View.GONE);
        return details;
    }

    /**
     * Opens a row's details offline, then with the server down: each time the screen says so, and
     * the second time its form shows instead of the loader.
     */
    public static void openOfflineThenWithTheServerDown(MainActivity main, HrServer server, String title) {
        rows(main);
        online(false);
        open(main, title);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());

        online(true);
        // The server stays stopped after this helper, so the caller sees it down.
        server.stop();
        Activity details = open(main, title);
        assertEquals("The server could not be reached. Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, details.findViewById(R.id.main_form).getVisibility());
    }

    /** The texts of these views. */
    public static List<String> texts(Activity screen, int... ids) {
        // Searches the whole window, including any toolbar outside the content view.
        return texts(screen.getWindow().getDecorView(), ids);
    }

    public static List<String> texts(View root, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(((TextView) root.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** "dd/MM/yyyy HH:mm" of a time this many days from today, as the details screens show it. */
    public static String day(int fromToday, String time) {
        // The date uses the default zone. For example, day(1, "09:00") gives tomorrow's date
        // followed by " 09:00".
        return LocalDate.now().plusDays(fromToday).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) + " " + time;
    }

    /** The strip's cell of the day this many days from today. */
    private static View day(MainActivity main, int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        // The strip cell shows weekday, day and month on three lines in the default locale, and
        // only cells laid out can match.
        String text = new SimpleDateFormat("EEE\nd\nMMM", Locale.getDefault()).format(c.getTime());
        RecyclerView strip = tab(main).findViewById(R.id.horizontalCalendar);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (((TextView) strip.getChildAt(i)).getText().toString().equals(text)) {
                return strip.getChildAt(i);
            }
        }
        throw new AssertionError("no day " + text.replace('\n', ' '));
    }

    private static Activity openFilter(MainActivity main) {
        main.findViewById(R.id.filter_action).performClick();
        return Device.waitForNext();
    }

    /**
     * A finger drags the list down from its top and lets go. The spinner then slides into place,
     * an animation Robolectric does not draw, so its end is told to the listener as it would be.
     */
    private static void pullDown(SwipeRefreshLayout view) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // Touches down at y 10, moves in 30 px steps to y 600 with the event time advancing 1 ms
        // per pixel, and lifts at 700 ms.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 600, 0));
        assertTrue(view.isRefreshing());
        // The spinner's animation never ends in Robolectric, so the listener is read from the
        // private field and called as the animation's end would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view)).onRefresh();
    }

    /** On another device the manager signs in and invites Sara to a meeting today. */
    private void managerInvitesSaraToday(String title) throws Exception {
        // Logs in as the manager over HTTP and reads the token from Object.Token in the reply.
        String token = JsonParser.parseString(post("Account/Login", "{'Email':'manager@example.com','Password':'"
                + PASSWORD + "','PermissionId':4,'DatabaseName':'IdealHR_Demo'}", null))
                .getAsJsonObject().getAsJsonObject("Object").get("Token").getAsString();
        String day = LocalDate.now() + " ";
        // Creates an 18:00 to 19:00 meeting today for employee id 1, typed with single quotes that
        // post turns into double quotes.
        post("CalendarMeetingForm/Create", "{'EmployeeIds':[1],'Title':'" + title + "','StartDate':'" + day
                + "18:00:00','EndDate':'" + day + "19:00:00','CalendarTypeId':1,'CustomerId':1,'ProjectId':1}", token);
    }

    private String post(String route, String json, String token) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(server.baseUrl() + "/" + route))
                .POST(HttpRequest.BodyPublishers.ofString(json.replace('\'', '"')));
        if (token != null) {
            // The token is sent as an Authorization header with the "Basic " prefix.
            request.header("Authorization", "Basic " + token);
        }
        HttpResponse<String> response = HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
        // Any status other than 200 fails the test, with the reply body as the message.
        assertEquals(response.body(), 200, response.statusCode());
        return response.body();
    }
}
