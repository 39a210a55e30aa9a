/*
 * Exercises the daily logs screen reached from MainActivity: its paged list with a footer row,
 * loading more on scroll, pull to refresh, and the handling of a lost session and of no network.
 * Helpers open the screen, count adapter rows, scroll to the bottom and fire a pull's listener.
 * The seed data gives pages of ten logs and 24 logs in all, so counts go 11, 21, 25, each
 * including the footer.
 */
package qa.isc.idealHumanResources.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import host.Device;
import hrserver.HrServer;

import java.net.URI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.ServerTestCase;

public class DailyLogsActivityTest extends ServerTestCase {

    private static MainActivity profile() {
        MainActivity main = signIn();
        ((ViewPager) main.findViewById(R.id.vp_vertical_ntb)).setCurrentItem(1, false);
        Device.idle();
        return main;
    }

    private static Activity dailyLogs(MainActivity main) {
        main.findViewById(R.id.dailyLogBtn).performClick();
        return Device.waitForNext();
    }

    /** Rows the list holds, the footer included. */
    private static int rows(RecyclerView list) {
        // A null adapter counts as 0 so waitUntil can poll before the screen sets its adapter.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Scrolls to the end of the list and gives the last row that shows. */
    private static View scrollToEnd(RecyclerView list) {
        // One large scroll reaches the bottom, and the last attached child is then the footer.
        list.scrollBy(0, 100000);
        return list.getChildAt(list.getChildCount() - 1);
    }

    /**
     * Pulls to refresh. Under Robolectric the pull's spinner animation never ends, so its listener
     * is called as SwipeRefreshLayout does at the end of a pull.
     */
    private static void pull(SwipeRefreshLayout swipe) {
        swipe.setRefreshing(true);
        // mListener is a private field of SwipeRefreshLayout, so this ties the test to that name.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void logsPageInAtTheFooterAndPullToRefreshStartsOver() {
        Activity logs = dailyLogs(profile());
        RecyclerView list = logs.findViewById(R.id.daily_log_list_recycler_view);
        // 11 rows means ten logs from page 1 plus the footer.
        Device.waitUntil(() -> rows(list) == 11);
        View first = list.getChildAt(0);
        assertEquals("OUT", text(first, R.id.punch));
        assertEquals("Parking Gate", text(first, R.id.door));
        assertEquals("  00:10", text(first, R.id.excess_hours));
        assertEquals("Accepted", text(first, R.id.isAccepted));

        // More scrolling while the next page is on its way asks for no further page.
        HrServer.holdAnswers(true);
        View footer = scrollToEnd(list);
        list.scrollBy(0, -1);
        scrollToEnd(list);
        // CurrentPage is a private field of the activity; 2 shows only one more page was asked
        // for, not one per scroll.
        int page = ReflectionHelpers.getField(logs, "CurrentPage");
        HrServer.holdAnswers(false);
        assertEquals(2, page);
        // The footer sits at position 10, right after the ten logs, and shows while a page is
        // loading.
        assertEquals(10, list.getChildAdapterPosition(footer));
        assertEquals(View.VISIBLE, footer.getVisibility());
        Device.waitUntil(() -> rows(list) == 21);
        scrollToEnd(list);
        // Page 3 adds only four logs: 24 logs plus the footer, and the footer at position 24 is
        // then hidden.
        Device.waitUntil(() -> rows(list) == 25);
        footer = scrollToEnd(list);
        assertEquals(24, list.getChildAdapterPosition(footer));
        assertEquals(View.GONE, footer.getVisibility());

        pull(logs.findViewById(R.id.swipeContainer));
        // Back to 11 rows: the refresh drops the loaded pages and loads page 1 again.
        Device.waitUntil(() -> rows(list) == 11);
        assertEquals("Parking Gate", text(list.getChildAt(0), R.id.door));
    }

    @Test
    public void anExpiredSessionOrOfflineShowsAToastAndStopsTheSpinners() {
        MainActivity main = profile();
        Activity logs = dailyLogs(main);
        RecyclerView list = logs.findViewById(R.id.daily_log_list_recycler_view);
        Device.waitUntil(() -> rows(list) == 11);

        // A restarted server has forgotten the session: a pull's spinner stops, and the error body
        // of the pull and of the next page shows.
        int port = URI.create(server.baseUrl()).getPort();
        server.stop();
        server = HrServer.start(port);
        SwipeRefreshLayout swipe = logs.findViewById(R.id.swipeContainer);
        pull(swipe);
        // The loading indicator turning GONE marks that the pull's reply was handled.
        Device.waitUntil(() -> logs.findViewById(R.id.loading_indicator).getVisibility() == View.GONE);
        assertFalse(swipe.isRefreshing());
        scrollToEnd(list);
        // Two toasts, one from the pull and one from the page requested by the scroll.
        Device.waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Your session has expired. Please sign in again.", ShadowToast.getTextOfLatestToast());
        // Neither failed request changed the list.
        assertEquals(11, rows(list));
        // The expired session also starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Changing the shadow of the application's ConnectivityManager makes the next screen see
        // no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity offline = dailyLogs(main);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, offline.findViewById(R.id.loading_indicator).getVisibility());
        SwipeRefreshLayout offlineSwipe = offline.findViewById(R.id.swipeContainer);
        pull(offlineSwipe);
        // Pulling while offline stops the refresh spinner instead of leaving it running.
        assertFalse(offlineSwipe.isRefreshing());
    }
}
