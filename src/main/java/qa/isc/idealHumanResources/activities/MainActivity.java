/*
 * Hosts the signed-in home screen: a four-page pager with a matching tab bar, plus registration of
 * the device's push token with the backend. onCreate only reads the token. onPostResume checks the
 * shared session values in Global and either starts the login screen or registers the token and
 * builds the pages. When the screen was launched from a notification, it then jumps to the
 * notifications page. Network calls go through VolleyRequest against Global.serverAddress, and
 * failures are shown as toasts.
 */
package qa.isc.idealHumanResources.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonSyntaxException;

import devlight.io.library.ntb.NavigationTabBar;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.fragments.BasicInfoFragment;
import qa.isc.idealHumanResources.fragments.CalendarsFragment;
import qa.isc.idealHumanResources.fragments.NotificationFragment;
import qa.isc.idealHumanResources.fragments.SettingsFragment;
import qa.isc.idealHumanResources.fragments.fragmentPagerAdapter;
import qa.isc.idealHumanResources.helpers.Global;
import qa.isc.idealHumanResources.helpers.UiUtil;
import qa.isc.idealHumanResources.helpers.VolleyRequest;
import qa.isc.idealHumanResources.models.ErrorModel;

public class MainActivity extends AppCompatActivity {
    ViewPager viewPager;
    /**
     * Read once in onCreate and may be null or empty; onPostResume sends it only when it has text.
     */
    String firebaseToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_horizontal);
        firebaseToken = FirebaseInstanceId.getInstance().getToken();
        if (!TextUtils.isEmpty(firebaseToken)) {
            Log.d("Firebase Token", firebaseToken);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // If any of the three shared session values is missing, the login screen is started and
        // nothing else on this screen is set up.
        if (Global.userCookieModel == null || Global.currentUserModel == null || Global.serverAddress == null) {
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        } else {
            // send the device token to backend, once there is one
            if (!TextUtils.isEmpty(firebaseToken)) {
                // Runs on each resume that passes the session check, so the same token can be sent
                // more than once over the activity's life.
                registerFirebaseDeviceToken(firebaseToken);
            }

            initUI();

            // check for navigation call from notification
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                if (bundle.getBoolean("isFromNotification", false)) {
                    // Page index 2 is the NotificationFragment, the third page added in initUI.
                    viewPager.setCurrentItem(2);
                }
                // requireNonNull cannot fail here because the null check just before it reads the
                // same key. A tag other than HumanResource leaves the current page as it is.
                if (bundle.getString("tag") != null && Objects.requireNonNull(bundle.getString("tag")).equals("HumanResource")) {
                    viewPager.setCurrentItem(2);
                }
            }
        }
    }

    private void initUI() {
        viewPager = findViewById(R.id.vp_vertical_ntb);
        // Pages are added in order, so their indexes are 0 calendars, 1 basic info, 2
        // notifications and 3 settings. The tab models below are added in the same order, so tab i
        // drives page i.
        fragmentPagerAdapter adapterViewPager = new fragmentPagerAdapter(getSupportFragmentManager());
        adapterViewPager.addFragment(new CalendarsFragment(), getResources().getString(R.string.calendars));
        adapterViewPager.addFragment(new BasicInfoFragment(), getResources().getString(R.string.basic_info));
        adapterViewPager.addFragment(new NotificationFragment(), getResources().getString(R.string.notifications));
        adapterViewPager.addFragment(new SettingsFragment(), getResources().getString(R.string.settings));
        viewPager.setAdapter(adapterViewPager);

        NavigationTabBar navigationTabBar = findViewById(R.id.ntb_vertical);
        // Indexes 0 to 3 are read below, so the array needs at least four entries; a shorter one
        // throws ArrayIndexOutOfBoundsException.
        final String[] colors = getResources().getStringArray(R.array.vertical_ntb);

        ArrayList<NavigationTabBar.Model> models = new ArrayList<>();

        models.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.calendar),
                        Color.parseColor(colors[0]))
                        .selectedIcon(getResources().getDrawable(R.drawable.calendar))
                        .title(getString(R.string.calendars))
                        .build()
        );
        models.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.user),
                        Color.parseColor(colors[1]))
                        .title(getString(R.string.profile))
                        .selectedIcon(getResources().getDrawable(R.drawable.user))
                        .build()
        );
        models.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.notification),
                        Color.parseColor(colors[3]))
                        .selectedIcon(getResources().getDrawable(R.drawable.notification))
                        .title(getString(R.string.notifications))
                        .build()
        );
        models.add(
                new NavigationTabBar.Model.Builder(
                        getResources().getDrawable(R.drawable.settings),
                        Color.parseColor(colors[2]))
                        .selectedIcon(getResources().getDrawable(R.drawable.settings))
                        .title(getString(R.string.settings))
                        .build()
        );

        navigationTabBar.setBgColor(Color.BLACK);
        navigationTabBar.setInactiveColor(getResources().getColor(R.color.gray));
        navigationTabBar.setModels(models);
        // Links tab selection and page swipes both ways and starts on the first page, index 0.
        navigationTabBar.setViewPager(viewPager, 0);
    }

    private void registerFirebaseDeviceToken(String firebaseTokenToSend) {
        // The token travels as a query parameter of a GET request, and a successful response body
        // is only logged.
        String url = "Account/RegisterHumanResourceFirebaseDeviceToken?token=" + firebaseTokenToSend;
        new VolleyRequest(getApplicationContext(), Global.serverAddress).get(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null && !TextUtils.isEmpty(response.toString())) {
                    Log.d("Firebase Token sent.", response.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // The message is parsed as the backend's error JSON. A parse failure falls
                    // back to showing the raw message, and a null parse result shows nothing.
                    ErrorModel errorModel = ErrorModel.fromJson(error.getMessage());
                    if (errorModel != null) {
                        UiUtil.showToast(MainActivity.this.getApplicationContext(), errorModel.getMessage());
                    }
                } catch (IllegalStateException | JsonSyntaxException ex) {
                    UiUtil.showToast(MainActivity.this.getApplicationContext(), error.getMessage());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back opens the device home screen instead of finishing, so this activity stays in its
        // task rather than returning to whatever lies beneath it.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
