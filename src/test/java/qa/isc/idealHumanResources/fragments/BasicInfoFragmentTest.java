/*
 * Tests the Profile page of the main screen against the stub server. Helpers switch the pager to
 * that page, optionally through the Settings page so that the page is created again and reloads,
 * and then wait until its form is shown. The tests check the employee's fields, the expandable
 * sections and the photo, and the "Not available" placeholders for another employee. They also
 * check an offline reload, and a reload after a server restart has dropped the session.
 */
package qa.isc.idealHumanResources.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

import host.Device;
import hrserver.HrServer;

import java.net.URI;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.ServerTestCase;
import qa.isc.idealHumanResources.activities.LoginActivity;
import qa.isc.idealHumanResources.activities.MainActivity;

public class BasicInfoFragmentTest extends ServerTestCase {

    /** Goes to the Profile tab (through Settings, which re-creates the page) and gives its view. */
    private static View profileTab(MainActivity main, boolean viaSettings) {
        ViewPager pager = main.findViewById(R.id.vp_vertical_ntb);
        if (viaSettings) {
            // Page 3 is Settings. Leaving the profile page and coming back makes it load again.
            pager.setCurrentItem(3, false);
            Device.idle();
        }
        pager.setCurrentItem(1, false);
        Device.idle();
        // Takes the first BasicInfoFragment. If the fragment is missing, get() throws.
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BasicInfoFragment).findFirst().get().getView();
    }

    private static View profile(MainActivity main) {
        View page = profileTab(main, false);
        // The form only becomes visible once the profile has loaded.
        Device.waitUntil(() -> page.findViewById(R.id.main_form).getVisibility() == View.VISIBLE);
        return page;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheEmployeeInSectionsWithThePhoto() {
        View page = profile(signIn());

        assertEquals("Sara Ahmed", text(page, R.id.employee_name));
        assertEquals("135", text(page, R.id.excess_minutes));
        assertEquals("14/03/1989", text(page, R.id.employee_birthday));
        assertEquals("user@example.com", text(page, R.id.employee_email));
        assertEquals("Khalid Hassan", text(page, R.id.manager_name));
        assertEquals("Ideal Solutions W.L.L.", text(page, R.id.sponsor_name));
        assertEquals("QA58QNBA000000000012345678901", text(page, R.id.bank_iban_number));

        ExpandableRelativeLayout basic = page.findViewById(R.id.expBasicInfoLayout);
        assertFalse(basic.isExpanded());
        // The section starts collapsed. One tap expands it and swaps the arrow for the up arrow.
        page.findViewById(R.id.expBasicInfoBtn).performClick();
        assertTrue(basic.isExpanded());
        assertEquals(R.drawable.expand_arrow_up,
                shadowOf(((ImageView) page.findViewById(R.id.basicImg)).getDrawable()).getCreatedFromResId());

        // The photo replaces the default picture (a shape); the image loader hands out its
        // replies in 100 ms batches, so the clock has to move.
        ImageView photo = page.findViewById(R.id.employee_picture);
        Device.waitUntil(() -> {
            // Each poll moves the main looper's clock 100 ms, so the loader's batched reply can be
            // delivered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return photo.getDrawable() instanceof BitmapDrawable;
        });
    }

    @Test
    public void emptyValuesShowNotAvailable() {
        // Signs in through the login form as the manager, whose profile has empty fields.
        Activity login = launchToLogin();
        ((EditText) login.findViewById(R.id.email)).setText("manager@example.com");
        ((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
        login.findViewById(R.id.sign_in_button).performClick();
        View page = profile((MainActivity) Device.waitForNext());

        assertEquals("Khalid Hassan", text(page, R.id.employee_name));
        assertEquals("Not available", text(page, R.id.bank_name));
        assertEquals("Not available", text(page, R.id.manager_name));
    }

    @Test
    public void reloadOfflineSaysSoAndAnExpiredSessionShowsTheServersMessage() {
        MainActivity main = signIn();
        profile(main);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the network can be restored after the offline check.
        NetworkInfo online = cm.getActiveNetworkInfo();

        shadowOf(cm).setActiveNetworkInfo(null);
        View page = profileTab(main, true);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // Offline, the page skips the request: the loader stays hidden and the form stays shown.
        assertEquals(View.GONE, page.findViewById(R.id.loading_indicator).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.main_form).getVisibility());

        // A restarted server has forgotten the session: its error body shows and sign-in opens.
        shadowOf(cm).setActiveNetworkInfo(online);
        // The server restarts on the same port, so the app's address still works but the session
        // is gone.
        int port = URI.create(server.baseUrl()).getPort();
        server.stop();
        server = HrServer.start(port);
        View again = profileTab(main, true);
        Device.waitUntil(() -> again.findViewById(R.id.main_form).getVisibility() == View.VISIBLE);
        assertEquals("Your session has expired. Please sign in again.", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        // The name falls back to "-" when the reload fails.
        assertEquals("-", text(again, R.id.employee_name));
    }
}
