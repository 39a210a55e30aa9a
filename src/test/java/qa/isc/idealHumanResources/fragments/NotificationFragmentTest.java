/*
 * Drives the Notifications tab of a signed-in main screen against the stub HR server under
 * Robolectric. Small helpers tap the tab, scroll a row into view, read its text and background
 * colour, and fake a pull-down gesture. The tests then check the first page, loading page two from
 * the footer row, taps that mark a row read or open a details screen, refreshing offline, and that
 * the footer asks for one page at a time. Each test starts from signIn() or launchToLogin() and
 * uses Device to run the main looper until the server's answers have been handled.
 */
package qa.isc.idealHumanResources.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import host.Device;
import hrserver.HrServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.ServerTestCase;
import qa.isc.idealHumanResources.activities.MainActivity;
import qa.isc.idealHumanResources.calendarDetails.BreakCalendarDetailsActivity;
import qa.isc.idealHumanResources.calendarDetails.PersonalCalendarDetailsActivity;
import qa.isc.idealHumanResources.helpers.Global;

/** Sara's list, newest first: 14 meeting, 13 annual leave, 12 sick, 11 business, 10 break, 1-9 daily logs. */
public class NotificationFragmentTest extends ServerTestCase {

    /**
     * Background colours that unread and read rows are expected to carry, compared as ARGB ints
     * taken from the row's ColorDrawable.
     */
    private static final int UNREAD = 0xFFECEFF1;
    private static final int READ = 0xFFFFFFFF;

    /** Taps the Notifications tab and waits for the first page. */
    private static RecyclerView notifications(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.ntb_vertical)).getChildAt(2).performClick();
        // The list has no children until the first page is bound, so waiting for one child means
        // the first answer from the server has been shown.
        RecyclerView list = main.findViewById(R.id.notification_list_recycler_view);
        Device.waitUntil(() -> list.getChildCount() > 0);
        return list;
    }

    /** Scrolls the row at the position into view and returns it. */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Running the looper lets the list lay out after the scroll; until then
        // findViewHolderForAdapterPosition can return null and the call would fail.
        Device.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static NotificationFragment fragment(MainActivity main) {
        // Fails with NoSuchElementException if the tab's fragment has not been added yet, so it is
        // called only after notifications() has opened the tab.
        return (NotificationFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NotificationFragment).findFirst().get();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int background(View row) {
        // Throws ClassCastException if a row's background is not a plain colour.
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    /** Drags the list down from its top; Robolectric runs the spinner's animation without its end, so that is called. */
    private static void pullToRefresh(RecyclerView list) throws ReflectiveOperationException {
        // The swipe layout only starts a refresh when the list is at its top, so the list is
        // scrolled there first.
        list.scrollToPosition(0);
        Device.idle();
        ViewGroup swipe = (ViewGroup) list.getParent();
        long t = SystemClock.uptimeMillis();
        // Touch points on the y axis: DOWN at 10, MOVE to 60, 300 and 600, then UP at 600, a drag
        // of 590 px. The events are 10 ms apart, all at x 100.
        int[] ys = {10, 60, 300, 600, 600};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < ys.length - 1 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, 100, ys[i], 0));
        }
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        // The end callback is invoked on the child at index 1 of the swipe layout, which the
        // helper's comment calls the spinner.
        end.invoke(swipe.getChildAt(1));
    }

    @Test
    public void listShowsReadAndUnreadRowsWithTheSendersPhotoAndLoadsPageTwoAtTheFooter() {
        RecyclerView list = notifications(signIn());
        // Ten notifications plus the footer row at position 10.
        assertEquals(11, list.getAdapter().getItemCount());
        View invitation = row(list, 0);
        assertEquals("Meeting", text(invitation, R.id.title));
        assertEquals("Khalid Hassan invited you to the meeting \"Project kickoff with Al Noor\"", text(invitation, R.id.message));
        // The first row is the newest notification and is still unread.
        assertEquals(UNREAD, background(invitation));
        ImageView photo = invitation.findViewById(R.id.creator_image);
        // Volley's image loader hands over its replies 100 ms later.
        Device.waitUntil(() -> {
            // Each pass moves the paused looper's clock ahead 100 ms, so Volley's delayed delivery
            // of the photo can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return photo.getDrawable() instanceof BitmapDrawable;
        });
        assertEquals(READ, background(row(list, 2)));

        // Scrolling the footer into view is what asks for page two.
        assertEquals(View.VISIBLE, row(list, 10).getVisibility());
        // After page two there are 14 notifications and the footer row, 15 items in all.
        Device.waitUntil(() -> list.getAdapter().getItemCount() == 15);
        assertEquals("Daily log: punch in at Main Gate at 08:02 (-00:02)", text(row(list, 13), R.id.message));
        // On the last page the footer stays as a row but is hidden.
        assertEquals(View.GONE, row(list, 14).getVisibility());
    }

    @Test
    public void tappingMarksReadAndOpensTheBreakOrNothingForADailyLogAndPullingDownShowsIt() throws Exception {
        MainActivity main = signIn();
        RecyclerView list = notifications(main);
        // Position 4 is the break notification, the fifth newest in the class comment's order.
        row(list, 4).performClick();
        // Reading the started intent here takes it off the queue, so the later Device.next() call
        // sees only what the daily-log tap starts.
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(BreakCalendarDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(31, details.getIntExtra("CalendarId", 0));

        View dailyLog = row(list, 5);
        assertEquals(UNREAD, background(dailyLog));
        dailyLog.performClick();
        NotificationFragment fragment = (NotificationFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NotificationFragment).findFirst().get();
        // The tap marks the row read through the server, so the test waits for the fragment's
        // model to change.
        Device.waitUntil(() -> fragment.notificationList.get(5).isRead());
        // A daily log opens nothing, so no activity has been started.
        assertNull(Device.next());
        pullToRefresh(list);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        assertTrue(swipe.isRefreshing());
        Device.waitUntil(() -> !swipe.isRefreshing());
        // After the reload, row 5 still shows as read and row 6 stays unread, so the mark came
        // back from the server and only the tapped row was changed.
        assertEquals(READ, background(row(list, 5)));
        assertEquals(UNREAD, background(row(list, 6)));
    }

    @Test
    public void leaveRequestOpensItsDetailsWhereSheAcceptsIt() {
        RecyclerView list = notifications(signIn());
        // Position 1 is the annual-leave request, whose NotificationId is 13.
        View request = row(list, 1);
        assertEquals("Annual", text(request, R.id.title));
        request.performClick();
        Activity details = Device.waitForNext();
        assertEquals(13, details.getIntent().getIntExtra("NotificationId", 0));
        Device.waitUntil(() -> text(details.getWindow().getDecorView(), R.id.title).equals("Family trip"));
        BottomNavigationView bar = details.findViewById(R.id.bottom_navigation);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Accepting sends the answer and finishes the details screen with a success toast.
        bar.findViewById(R.id.action_accept).performClick();
        Device.waitUntil(details::isFinishing);
        assertEquals("Done successfully", ShadowToast.getTextOfLatestToast());

        // The row is not scrolled away in between, so the same view can be tapped again.
        request.performClick();
        Activity again = Device.waitForNext();
        Device.waitUntil(() -> text(again.getWindow().getDecorView(), R.id.line_manager_approval).equals("Accepted"));
        // Once the request is accepted, the details screen hides its accept bar.
        assertEquals(View.GONE, again.findViewById(R.id.bottom_navigation).getVisibility());
    }

    @Test
    public void personalLeaveRequestOpensItsDetailsForTheManager() {
        // Signs in through the form with the manager's account instead of the default user that
        // signIn() uses.
        Activity login = launchToLogin();
        ((EditText) login.findViewById(R.id.email)).setText("manager@example.com");
        ((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
        login.findViewById(R.id.sign_in_button).performClick();
        RecyclerView list = notifications((MainActivity) Device.waitForNext());
        row(list, 2).performClick();
        Activity details = Device.waitForNext();
        assertTrue(details instanceof PersonalCalendarDetailsActivity);
        Device.waitUntil(() -> text(details.getWindow().getDecorView(), R.id.title).equals("Bank visit"));
    }

    @Test
    public void pullingDownWithoutConnectionSaysSo() throws Exception {
        MainActivity main = signIn();
        RecyclerView list = notifications(main);
        // With no active network info, the app sees no connection when the refresh starts.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pullToRefresh(list);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // The spinner is stopped and the list is shown again instead of the loading indicator.
        assertFalse(((SwipeRefreshLayout) list.getParent()).isRefreshing());
        View tab = fragment(main).getView();
        assertEquals(View.GONE, tab.findViewById(R.id.loading_indicator).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.main_form).getVisibility());
    }

    @Test
    public void theFootersPageIsAskedForOnceAtATimeAndAgainAfterItFailed() throws Exception {
        MainActivity main = signIn();
        RecyclerView list = notifications(main);
        String address = Global.serverAddress;
        // The server is started and stopped at once, so its address has nothing listening and the
        // footer's request fails.
        HrServer down = HrServer.start(0);
        down.stop();
        Global.serverAddress = down.baseUrl();
        row(list, 10);
        Device.waitUntil(() -> "The server could not be reached. Please try again.".equals(ShadowToast.getTextOfLatestToast()));

        // The footer comes into view twice while page 2 is on its way.
        Global.serverAddress = address;
        // While the server holds its answers, the page-two request stays pending, so the footer's
        // later appearances happen during that one request.
        HrServer.holdAnswers(true);
        for (int i = 0; i < 2; i++) {
            row(list, 0);
            row(list, 10);
        }
        Field page = NotificationFragment.class.getDeclaredField("CurrentPage");
        page.setAccessible(true);
        // The page number is 2: the failed request did not move it on, and the repeated footer
        // views did not ask for page three.
        assertEquals(2, page.getInt(fragment(main)));
        HrServer.holdAnswers(false);
        // Restores the real address and releases the held answer so that page two arrives.
        Device.waitUntil(() -> list.getAdapter().getItemCount() == 15);
    }
}
