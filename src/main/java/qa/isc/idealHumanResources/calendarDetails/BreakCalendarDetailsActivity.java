/*
 * Shows one break calendar entry fetched from the server by the id passed in the launching intent,
 * and lets the user delete it when the entry is modifiable. onCreate reads the id and calls
 * getCalendarDetails, which sends a GET through VolleyRequest built with Global.serverAddress. On
 * success the parsed CalendarBreakModel is stored in calendarModel and rendered by fillForm, which
 * also toggles the delete menu item. The delete action opens a confirmation dialog whose yes
 * button calls deleteCalendar, and a successful delete finishes the activity. Both requests show
 * the loading indicator while pending and report failures as toasts.
 */
package qa.isc.idealHumanResources.calendarDetails;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonSyntaxException;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Objects;

import org.json.JSONObject;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.helpers.Global;
import qa.isc.idealHumanResources.helpers.Helper;
import qa.isc.idealHumanResources.helpers.UiUtil;
import qa.isc.idealHumanResources.helpers.VolleyRequest;
import qa.isc.idealHumanResources.models.CalendarBreakModel;
import qa.isc.idealHumanResources.models.ErrorModel;

public class BreakCalendarDetailsActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.loading_indicator)
    AVLoadingIndicatorView loadingIndicator;
    @BindView(R.id.main_form)
    ScrollView mainFormView;
    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.details)
    TextView detailsView;
    @BindView(R.id.start_date)
    TextView startDateView;
    @BindView(R.id.end_date)
    TextView endDateView;
    @BindView(R.id.indoors)
    TextView indoorsView;

    /**
     * Set when the options menu is inflated; fillForm toggles its visibility from the loaded
     * entry.
     */
    MenuItem menuItem;
    /**
     * Null until the details request succeeds; the delete action is ignored while it is null.
     */
    CalendarBreakModel calendarModel;

    /**
     * Entry id from the intent extra "CalendarId", saved and restored across recreation.
     */
    int CalendarId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_break_calendar);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // A missing extra yields 0, which is still sent to the server as id=0.
        CalendarId = getIntent().getIntExtra("CalendarId", 0);
        getCalendarDetails(CalendarId);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so the request already sent there used the intent's id; this only
        // refreshes the field.
        CalendarId = savedInstanceState.getInt("CalendarId");
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("CalendarId", CalendarId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.delete_menu, menu);
        menuItem = menu.findItem(R.id.delete_action);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.delete_action) {
            // Deletion needs loaded details and a modifiable entry, matching the item visibility
            // set in fillForm.
            if (calendarModel != null && calendarModel.isModifiable()) {
                showConfirmationDialog();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Renders the indoors flag as the localized yes/no string, and shows the delete item only for
     * modifiable entries.
     */
    private void fillForm(CalendarBreakModel item) {
        titleView.setText(item.getTitle());
        detailsView.setText(item.getDetails());
        startDateView.setText(UiUtil.formatDate(item.getStartDate(), true));
        endDateView.setText(UiUtil.formatDate(item.getEndDate(), true));
        indoorsView.setText(item.isIndoors() ? getString(R.string.yes) : getString(R.string.no));
        if (item.isModifiable()) {
            menuItem.setVisible(true);
        } else {
            menuItem.setVisible(false);
        }
    }

    private void showConfirmationDialog() {
        String message = getString(R.string.delete_calendar_message);
        // Not cancelable, so the user must choose yes or no; only yes deletes, using the id of the
        // currently loaded entry.
        new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setTitle(getString(R.string.delete_calendar_title))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        deleteCalendar(calendarModel.getId());
                    }
                })
                .setNegativeButton(R.string.no, null).show();

    }

    private void getCalendarDetails(int calendarId) {
        // Passes true here and false on every exit path below, so each branch must clear the
        // indicator itself.
        UiUtil.showLoading(loadingIndicator, mainFormView, true);

        if (Helper.isConnected(getApplicationContext())) {
            // The id goes into the query string, e.g. id 42 requests
            // CalendarBreakForm/GetDetailById?id=42.
            String urlMethod = "CalendarBreakForm/GetDetailById?id=" + calendarId;
            VolleyRequest vr = new VolleyRequest(getApplicationContext(), Global.serverAddress);
            vr.get(urlMethod, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The response object is turned back into a string and parsed by
                    // CalendarBreakModel.fromJson.
                    calendarModel = CalendarBreakModel.fromJson(response.toString());
                    fillForm(calendarModel);
                    UiUtil.showLoading(loadingIndicator, mainFormView, false);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The error message is first parsed as an ErrorModel; if parsing throws
                    // IllegalStateException or JsonSyntaxException the raw message is shown
                    // instead, and a null model shows no toast.
                    try {
                        ErrorModel errorModel = ErrorModel.fromJson(error.getMessage());
                        if (errorModel != null) {
                            UiUtil.showToast(getApplicationContext(), errorModel.getMessage());
                        }
                    } catch (IllegalStateException | JsonSyntaxException e) {
                        UiUtil.showToast(getApplicationContext(), error.getMessage());
                    }
                    // Runs after every error outcome so the form is not left behind the indicator.
                    UiUtil.showLoading(loadingIndicator, mainFormView, false);
                }
            });
        } else {
            // Offline: no request is sent and the indicator is cleared at once.
            UiUtil.showToast(getApplicationContext(), getString(R.string.no_connection));
            UiUtil.showLoading(loadingIndicator, mainFormView, false);
        }
    }

    /**
     * Called from the confirmation dialog with calendarModel's id rather than the CalendarId
     * field.
     */
    private void deleteCalendar(int calendarId) {
        UiUtil.showLoading(loadingIndicator, mainFormView, true);

        if (Helper.isConnected(getApplicationContext())) {
            String urlMethod = "CalendarBreakForm/Delete?id=" + calendarId;
            VolleyRequest vr = new VolleyRequest(getApplicationContext(), Global.serverAddress);
            vr.delete(urlMethod, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    UiUtil.showLoading(loadingIndicator, mainFormView, false);
                    UiUtil.showToast(getApplicationContext(), getString(R.string.success_msg));
                    // Closes the screen only after the server confirms the delete; on failure the
                    // user stays on the details.
                    finish();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Same error handling as the details request: server ErrorModel message first,
                    // raw message if parsing throws.
                    try {
                        ErrorModel errorModel = ErrorModel.fromJson(error.getMessage());
                        if (errorModel != null) {
                            UiUtil.showToast(getApplicationContext(), errorModel.getMessage());
                        }
                    } catch (IllegalStateException | JsonSyntaxException e) {
                        UiUtil.showToast(getApplicationContext(), error.getMessage());
                    }
                    UiUtil.showLoading(loadingIndicator, mainFormView, false);
                }
            });
        } else {
            UiUtil.showToast(getApplicationContext(), getString(R.string.no_connection));
            UiUtil.showLoading(loadingIndicator, mainFormView, false);
        }
    }
}
