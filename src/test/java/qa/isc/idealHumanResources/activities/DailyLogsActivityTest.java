package qa.isc.idealHumanResources.activities;

import static org.junit.Assert.assertEquals;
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
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Scrolls to the end of the list and gives the last row that shows. */
    private static View scrollToEnd(RecyclerView list) {
        list.scrollBy(0, 100000);
        return list.getChildAt(list.getChildCount() - 1);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void logsPageInAtTheFooterAndPullToRefreshStartsOver() {
        Activity logs = dailyLogs(profile());
        RecyclerView list = logs.findViewById(R.id.daily_log_list_recycler_view);
        Device.waitUntil(() -> rows(list) == 11);
        View first = list.getChildAt(0);
        assertEquals("OUT", text(first, R.id.punch));
        assertEquals("Parking Gate", text(first, R.id.door));
        assertEquals("  00:10", text(first, R.id.excess_hours));
        assertEquals("Accepted", text(first, R.id.isAccepted));

        View footer = scrollToEnd(list);
        assertEquals(10, list.getChildAdapterPosition(footer));
        assertEquals(View.VISIBLE, footer.getVisibility());
        Device.waitUntil(() -> rows(list) == 21);
        scrollToEnd(list);
        Device.waitUntil(() -> rows(list) == 25);
        footer = scrollToEnd(list);
        assertEquals(24, list.getChildAdapterPosition(footer));
        assertEquals(View.GONE, footer.getVisibility());

        // Under Robolectric the pull's spinner animation never ends, so its listener is called
        // as SwipeRefreshLayout does at the end of a pull.
        SwipeRefreshLayout swipe = logs.findViewById(R.id.swipeContainer);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        Device.waitUntil(() -> rows(list) == 11);
        assertEquals("Parking Gate", text(list.getChildAt(0), R.id.door));
    }

    @Test
    public void anExpiredSessionStopsPagingAndOfflineShowsAToast() {
        MainActivity main = profile();
        RecyclerView list = dailyLogs(main).findViewById(R.id.daily_log_list_recycler_view);
        Device.waitUntil(() -> rows(list) == 11);

        // A restarted server has forgotten the session: the next page's error body shows.
        int port = URI.create(server.baseUrl()).getPort();
        server.stop();
        server = HrServer.start(port);
        scrollToEnd(list);
        Device.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Your session has expired. Please sign in again.", ShadowToast.getTextOfLatestToast());
        assertEquals(11, rows(list));
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity offline = dailyLogs(main);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.loading_indicator).getVisibility());
    }
}
