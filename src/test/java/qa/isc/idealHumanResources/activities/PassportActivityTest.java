/*
 * Covers the passport list opened from the profile tab. The tests expand rows, download a scan to
 * external storage once the storage permission is granted, and open the saved file. They also
 * cover the explanation and the second request after a refusal, and the toasts for offline, a
 * failed save and an expired session. profile moves the signed-in main screen to page 1, and
 * passports taps its passport button and waits for the first row. answer delivers a permission
 * result straight to the activity, and snackbar waits until the snackbar's text or action view can
 * be found.
 */
package qa.isc.idealHumanResources.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

import host.Device;
import hrserver.HrServer;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.ServerTestCase;

public class PassportActivityTest extends ServerTestCase {

    /**
     * These are the Material library's own ids for the snackbar's message and action button. They
     * are looked up through the activity's views once the snackbar is shown.
     */
    private static final int SNACK_TEXT = com.google.android.material.R.id.snackbar_text;
    private static final int SNACK_ACTION = com.google.android.material.R.id.snackbar_action;
    /**
     * This is the one permission the download asks for. The same array is compared with the
     * recorded request, passed with each result and granted in the shadow.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static MainActivity profile() {
        MainActivity main = signIn();
        ((ViewPager) main.findViewById(R.id.vp_vertical_ntb)).setCurrentItem(1, false);
        Device.idle();
        return main;
    }

    /** Taps the passport button and waits for the passport rows. */
    private static Activity passports(MainActivity main) {
        main.findViewById(R.id.passportBtn).performClick();
        Activity passports = Device.waitForNext();
        RecyclerView list = passports.findViewById(R.id.passport_list_recycler_view);
        Device.waitUntil(() -> list.getChildCount() > 0);
        return passports;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void answer(Activity activity, int result) {
        // The result is delivered as if the system dialog had answered, with request code 1 and
        // one result for the single permission in STORAGE.
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{result});
        Device.idle();
    }

    private static TextView snackbar(Activity activity, int id) {
        // The snackbar's views only exist once it is shown, so the lookup waits until the id
        // resolves.
        Device.waitUntil(() -> activity.findViewById(id) != null);
        return activity.findViewById(id);
    }

    @Test
    public void passportsExpandAndTheScanDownloadsAndShows() throws Exception {
        Activity passports = passports(profile());
        RecyclerView list = passports.findViewById(R.id.passport_list_recycler_view);
        View row = list.getChildAt(0);
        // Three passports are served. The third has no scan, which the not-available checks below
        // use.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Passport  1", text(row, R.id.expandablePassportBtn));
        assertEquals("A12345678", text(row, R.id.passport_unique_nm));
        assertEquals("19/05/2029", text(row, R.id.expiry_date));
        ExpandableRelativeLayout details = row.findViewById(R.id.passportDetailsLayout);
        row.findViewById(R.id.expandablePassportBtn).performClick();
        assertFalse(details.isExpanded());
        Device.idle();
        list.getChildAt(1).findViewById(R.id.expandablePassportBtn).performClick();
        Device.idle();
        View noScan = list.getChildAt(2);
        // A passport without a scan swaps the download button for the not-available label.
        // INVISIBLE keeps the button's space in the row.
        assertEquals(View.INVISIBLE, noScan.findViewById(R.id.download_btn).getVisibility());
        assertEquals(View.VISIBLE, noScan.findViewById(R.id.not_available).getVisibility());
        // Tapping the first row again, after the second row was tapped, must leave it expanded so
        // its download button can be used.
        row.findViewById(R.id.expandablePassportBtn).performClick();
        assertTrue(details.isExpanded());

        // The first tap asks for storage; once granted, the next tap saves the server's file.
        row.findViewById(R.id.download_btn).performClick();
        // No storage permission is held yet, so the first tap only records a request for STORAGE
        // and saves nothing.
        assertArrayEquals(STORAGE, shadowOf(passports).getLastRequestedPermission().requestedPermissions);
        // The grant is made in the shadow before the result is delivered, so any permission check
        // made after the result agrees with it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        answer(passports, PackageManager.PERMISSION_GRANTED);
        row.findViewById(R.id.download_btn).performClick();
        assertEquals("Download complete", snackbar(passports, SNACK_TEXT).getText().toString());
        // A second download replaces the file rather than adding to it.
        row.findViewById(R.id.download_btn).performClick();
        // The loader hiding marks the end of the second download before the file is compared.
        Device.waitUntil(() -> passports.findViewById(R.id.loading_indicator).getVisibility() == View.GONE);
        // The expected file sits under external storage in "Ideal HR/Documents/Passports". Its
        // name is built from the employee's full name and "-Passport-1.jpg".
        File file = new File(Environment.getExternalStorageDirectory(),
                "Ideal HR/Documents/Passports/Sara Ahmed Mahmoud-Passport-1.jpg");
        // The saved bytes must equal exactly what the server serves for passport 1, so a download
        // that appended to the old file would fail here.
        try (InputStream scan = new URL(server.baseUrl() + "/Files/Passport/1.jpg").openStream()) {
            assertArrayEquals(scan.readAllBytes(), Files.readAllBytes(file.toPath()));
        }

        // A phone applies the framework's VM defaults for the app's target at start.
        ReflectionHelpers.callStaticMethod(StrictMode.class, "initVmDefaults",
                ReflectionHelpers.ClassParameter.from(ApplicationInfo.class, passports.getApplicationInfo()));
        snackbar(passports, SNACK_ACTION).performClick();
        // The snackbar action must start a view intent for the saved file as a file Uri with the
        // JPEG type.
        Intent show = shadowOf(passports).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, show.getAction());
        assertEquals(Uri.fromFile(file), show.getData());
        assertEquals("image/jpeg", show.getType());
    }

    @Test
    public void refusedStorageIsExplainedAndAskedAgainWithoutSaving() {
        Activity passports = passports(profile());
        // The first row's download button is found directly on the activity, with no permission
        // granted.
        passports.findViewById(R.id.download_btn).performClick();
        ShadowActivity.PermissionsRequest first = shadowOf(passports).getLastRequestedPermission();

        // After a refusal the system advises explaining why.
        shadowOf(passports.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        answer(passports, PackageManager.PERMISSION_DENIED);
        assertEquals("Storage permission is needed to save the passport copy",
                snackbar(passports, SNACK_TEXT).getText().toString());
        // A phone applies the framework's VM defaults for the app's target at start.
        ReflectionHelpers.callStaticMethod(StrictMode.class, "initVmDefaults",
                ReflectionHelpers.ClassParameter.from(ApplicationInfo.class, passports.getApplicationInfo()));
        snackbar(passports, SNACK_ACTION).performClick();
        // The snackbar action must record a new permission request, not leave the first one as the
        // latest.
        assertNotSame(first, shadowOf(passports).getLastRequestedPermission());
        // Without the permission, not even the top "Ideal HR" folder may be created.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Ideal HR").exists());
    }

    @Test
    public void offlineAFailedSaveAndAnExpiredSessionShowToastsAndHideTheLoader() throws Exception {
        MainActivity main = profile();
        Activity passports = passports(main);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected network info is kept so it can be restored after the offline part.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);

        // A null active network is how offline is simulated here.
        shadowOf(cm).setActiveNetworkInfo(null);
        passports.findViewById(R.id.download_btn).performClick();
        // The offline toast is checked straight after the click, with no wait.
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.passportBtn).performClick();
        Activity offline = Device.waitForNext();
        // Two toasts so far: one from the offline download and one from reopening the list
        // offline.
        assertEquals(2, ShadowToast.shownToastCount());
        // Offline, the reopened list is never given an adapter and its loader is hidden.
        assertEquals(null, ((RecyclerView) offline.findViewById(R.id.passport_list_recycler_view)).getAdapter());
        assertEquals(View.GONE, offline.findViewById(R.id.loading_indicator).getVisibility());

        // A file where the passports folder goes: the download cannot be saved.
        shadowOf(cm).setActiveNetworkInfo(online);
        // A plain file named "Ideal HR" sits where the folder must go, so the download can arrive
        // but cannot be saved.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Ideal HR").createNewFile());
        passports.findViewById(R.id.download_btn).performClick();
        // Counting to 3 waits for this save's toast specifically.
        Device.waitUntil(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, passports.findViewById(R.id.loading_indicator).getVisibility());

        // A restarted server has forgotten the session: its error body shows and sign-in opens.
        int port = URI.create(server.baseUrl()).getPort();
        server.stop();
        server = HrServer.start(port);
        main.findViewById(R.id.passportBtn).performClick();
        Activity expired = Device.waitForNext();
        Device.waitUntil(() -> ShadowToast.shownToastCount() == 4);
        assertEquals("Your session has expired. Please sign in again.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, expired.findViewById(R.id.loading_indicator).getVisibility());
        // After the expired-session toast, the next started activity must be LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }
}
