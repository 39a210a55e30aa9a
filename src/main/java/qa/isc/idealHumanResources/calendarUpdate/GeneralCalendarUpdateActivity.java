/*
 * Loads one general calendar entry from the server, shows it in an editable form, and posts the
 * edited entry back. onCreate reads the entry id and endpoint base from the intent and calls
 * getCalendarForm. getCalendarForm keeps the form hidden behind the loading indicator, stores the
 * parsed entry in calendarModel and fills the fields from it. Tapping a date field opens a date
 * picker and then a time picker, and each writes its part into the same field. The update button
 * runs isFormValid and then updateCalendar, which builds the request from calendarModel's
 * identifiers and the current field values, so it relies on the entry having loaded.
 */
package qa.isc.idealHumanResources.calendarUpdate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonSyntaxException;
import com.wang.avi.AVLoadingIndicatorView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.helpers.Global;
import qa.isc.idealHumanResources.helpers.Helper;
import qa.isc.idealHumanResources.helpers.UiUtil;
import qa.isc.idealHumanResources.helpers.VolleyRequest;
import qa.isc.idealHumanResources.models.CalendarGeneralModel;
import qa.isc.idealHumanResources.models.ErrorModel;

/**
 * Edit form for a general calendar entry (the leave types). The intent must supply "CalendarId"
 * and "ControllerName"; the entry is loaded from ControllerName + "/GetForm" and saved to
 * ControllerName + "/Update".
 */
public class GeneralCalendarUpdateActivity extends AppCompatActivity {

    /**
     * Assigned by the generated GeneralCalendarUpdateActivity_ViewBinding during ButterKnife.bind
     * in onCreate; the view fields are package-private so that class can write them, and unbind
     * sets them back to null.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.loading_indicator)
    AVLoadingIndicatorView loadingIndicator;
    @BindView(R.id.main_form)
    ScrollView mainFormView;
    @BindView(R.id.update_calendar_button)
    Button updateBtn;
    @BindView(R.id.title)
    EditText titleEditText;
    @BindView(R.id.start_date)
    EditText startDateEditText;
    @BindView(R.id.end_date)
    EditText endDateEditText;
    @BindView(R.id.requires_exit_permit_switch)
    SwitchCompat requiredExitPermitSwitch;

    /**
     * The loaded entry; its Key, Id and form ids are sent back with the update.
     */
    CalendarGeneralModel calendarModel;
    /**
     * Read from the intent and sent as the id query parameter of the load; it is 0 when the extra
     * is absent.
     */
    int CalendarId;
    /**
     * Base of both request paths; both requests call concat on it, so the intent must supply a
     * non-null value.
     */
    String ControllerName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_general_calendar);
        // Must come after setContentView, because binding searches the window's decor view and
        // throws for any required id it cannot find.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow acts as Back and closes the screen without sending anything.
                onBackPressed();
            }
        });

        CalendarId = getIntent().getIntExtra("CalendarId", 0);
        ControllerName = getIntent().getStringExtra("ControllerName");
        // The load starts at once; if it fails or there is no connection the activity finishes
        // before the user can edit.
        getCalendarForm();
    }

    @OnClick(R.id.update_calendar_button)
    public void onUpdateClick(View view) {
        // Nothing is sent while any required field is empty; isFormValid marks those fields
        // itself.
        if (isFormValid())
            updateCalendar();
    }

    /**
     * Both date listeners use this picker. It opens at the current time in 24-hour mode with
     * seconds, and the listener passed in appends the chosen time to its own field.
     */
    private void openTimePicker(TimePickerDialog.OnTimeSetListener onTimeSetListener) {
        Calendar now = Calendar.getInstance();
        TimePickerDialog tpd = TimePickerDialog.newInstance(
                onTimeSetListener,
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE),
                now.get(Calendar.SECOND),
                true
        );
        tpd.show(getSupportFragmentManager(), "Timepickerdialog");
    }

    @OnClick(R.id.start_date)
    public void onStartDateEditTextTouch() {
        // Today is both the first selection and the minimum, so no earlier day can be picked; the
        // picker ignores any date already in the field.
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                startDate_dateListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        dpd.setMinDate(calendar);
        dpd.show(getSupportFragmentManager(), "Datepickerdialog");
    }

    @OnClick(R.id.end_date)
    public void onEndDateEditTextTouch() {
        // The end picker has the same floor as the start picker and does not take the chosen start
        // date into account.
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                endDate_dateListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        dpd.setMinDate(calendar);
        dpd.show(getSupportFragmentManager(), "Datepickerdialog");
    }

    /**
     * Writes the date as d/M/yyyy and opens the time picker, which appends " HH:mm:ss".
     */
    DatePickerDialog.OnDateSetListener startDate_dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            // The picker's months run from 0 to 11, hence the +1: month index 2, day 5 and year Y
            // give "5/3/Y". setText replaces the whole field, so a time chosen earlier is dropped
            // until the next time pick.
            startDateEditText.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
            // The time picker opens right away, so the field holds only a date until a time is
            // set.
            openTimePicker(startTime_timeListener);
        }
    };
    DatePickerDialog.OnDateSetListener endDate_dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            endDateEditText.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
            openTimePicker(endTime_timeListener);
        }
    };
    TimePickerDialog.OnTimeSetListener startTime_timeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
            // Each part is padded to two digits, so 9, 5 and 0 give "09:05:00", and that is
            // appended after a space to the date already in the field.
            String hour = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
            String min = minute < 10 ? "0" + minute : "" + minute;
            String sec = second < 10 ? "0" + second : "" + second;
            startDateEditText.setText(startDateEditText.getText() + " " + hour + ":" + min + ":" + sec);
        }
    };
    TimePickerDialog.OnTimeSetListener endTime_timeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
            // Same padding and appending as the start-time listener, applied to the end field.
            String hour = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
            String min = minute < 10 ? "0" + minute : "" + minute;
            String sec = second < 10 ? "0" + second : "" + second;
            endDateEditText.setText(endDateEditText.getText() + " " + hour + ":" + min + ":" + sec);
        }
    };

    private void fillForm(CalendarGeneralModel model) {
        // A null model leaves the fields empty, and isFormValid then requires them.
        if (model != null) {
            titleEditText.setText(model.getTitle());
            // Shown as "dd/MM/yyyy HH:mm", which UiUtil.getDateFromPicker reads back if the user
            // does not pick new dates.
            startDateEditText.setText(UiUtil.formatDate(model.getStartDate(), true));
            endDateEditText.setText(UiUtil.formatDate(model.getEndDate(), true));
            requiredExitPermitSwitch.setChecked(model.isExitPermitRequired());
        }
    }

    /**
     * Title, start and end must be non-empty; focus goes to the last empty one.
     */
    private boolean isFormValid() {
        String title = titleEditText.getText().toString();
        String startDate = startDateEditText.getText().toString();
        String endDate = endDateEditText.getText().toString();
        // Old errors are cleared first, so after this check only the fields that are empty now
        // carry a mark.
        titleEditText.setError(null);
        startDateEditText.setError(null);
        endDateEditText.setError(null);

        boolean valid = !TextUtils.isEmpty(title)
                && !TextUtils.isEmpty(startDate)
                && !TextUtils.isEmpty(endDate);

        View focusView = null;
        if (!valid) {
            // The three checks are independent, so every empty field is marked; each later check
            // overwrites focusView, which is why focus ends on the last empty field in the order
            // title, start, end.
            if (TextUtils.isEmpty(title)) {
                titleEditText.setError(getApplicationContext().getString(R.string.required_field));
                focusView = titleEditText;
            }
            if (TextUtils.isEmpty(startDate)) {
                startDateEditText.setError(getApplicationContext().getString(R.string.required_field));
                focusView = startDateEditText;
            }
            if (TextUtils.isEmpty(endDate)) {
                endDateEditText.setError(getApplicationContext().getString(R.string.required_field));
                focusView = endDateEditText;
            }
            if (focusView != null)
                focusView.requestFocus();
            return false;
        }
        return true;
    }

    private void getCalendarForm() {
        // The form stays hidden until the entry arrives; without a connection the screen closes,
        // as it does when the request fails.
        UiUtil.showLoading(loadingIndicator, mainFormView, true);
        if (Helper.isConnected(getApplicationContext())) {
            // Example: a base of "X" and an id of 7 give "X/GetForm?id=7", which VolleyRequest
            // resolves against Global.serverAddress.
            String path = ControllerName.concat("/GetForm?id=" + CalendarId);
            VolleyRequest volleyRequest = new VolleyRequest(getApplicationContext(), Global.serverAddress);
            volleyRequest.get(path, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The response is passed back to the model parser as a string; fillForm skips
                    // filling if the parser returns null.
                    calendarModel = CalendarGeneralModel.fromJson(response.toString());
                    fillForm(calendarModel);
                    UiUtil.showLoading(loadingIndicator, mainFormView, false);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        // The error message is first read as a JSON error body. If parsing throws
                        // one of the Gson exceptions caught below, the raw message is shown
                        // instead, and a null result shows no toast.
                        ErrorModel model = ErrorModel.fromJson(error.getMessage());
                        if (model != null) {
                            UiUtil.showToast(getApplicationContext(), model.getMessage());
                        }
                    } catch (IllegalStateException | JsonSyntaxException exception) {
                        UiUtil.showToast(getApplicationContext(), error.getMessage());
                    }
                    // Nothing to edit without the entry.
                    finish();
                }
            });
        } else {
            UiUtil.showToast(getApplicationContext(), getString(R.string.no_connection));
            finish();
        }
    }

    private void updateCalendar() {
        // The connection check comes before the loading indicator, so when offline the form stays
        // visible with its values.
        if (Helper.isConnected(getApplicationContext())) {
            UiUtil.showLoading(loadingIndicator, mainFormView, true);

            JSONObject jsonRequest = new JSONObject();
            try {
                JSONArray employeesIds = new JSONArray();
                // EmployeeIds always holds exactly one id, the current employee's. When the
                // in-memory user is null, the id saved under "employeeId" in UserSettings is used
                // instead, or 0 if none was saved.
                employeesIds.put(Global.currentUserModel == null
                        ? getSharedPreferences("UserSettings", MODE_PRIVATE).getInt("employeeId", 0)
                        : Global.currentUserModel.getEmployeeId());

                // Key, Id and the two form ids are copied unchanged from the loaded entry; only
                // the title, the dates and the exit-permit flag come from the form.
                jsonRequest.put("Key", calendarModel.getKey());
                jsonRequest.put("Id", calendarModel.getId());
                jsonRequest.put("CalendarFormId", calendarModel.getCalendarFormId());
                jsonRequest.put("HandOverFormId", calendarModel.getHandOverFormId());
                jsonRequest.put("EmployeeIds", employeesIds);
                jsonRequest.put("Title", titleEditText.getText().toString());
                // Both date fields go through UiUtil.getDateFromPicker, whether they hold picker
                // output such as "5/3/Y 09:05:00" or the text fillForm wrote on load.
                jsonRequest.put("StartDate", UiUtil.getDateFromPicker(startDateEditText.getText().toString()));
                jsonRequest.put("EndDate", UiUtil.getDateFromPicker(endDateEditText.getText().toString()));
                jsonRequest.put("IsExitPermitRequired", requiredExitPermitSwitch.isChecked());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            VolleyRequest volleyRequest = new VolleyRequest(getApplicationContext(), Global.serverAddress);
            volleyRequest.post(ControllerName.concat("/Update"), jsonRequest, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Parsing fills the static Message shown below.
                    CalendarGeneralModel.fromJson(response.toString());
                    // Message is static on the model class, so the toast shows whatever the most
                    // recent parse put there.
                    UiUtil.showToast(getApplicationContext(), CalendarGeneralModel.Message);
                    UiUtil.showLoading(loadingIndicator, mainFormView, false);
                    // GeneralCalendarDetailsActivity reloads the entry when it resumes.
                    finish();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        ErrorModel model = ErrorModel.fromJson(error.getMessage());
                        if (model != null) {
                            UiUtil.showToast(getApplicationContext(), model.getMessage());
                        }
                    } catch (IllegalStateException | JsonSyntaxException exception) {
                        UiUtil.showToast(getApplicationContext(), error.getMessage());
                    }
                    // The form comes back with its values so the user can retry.
                    UiUtil.showLoading(loadingIndicator, mainFormView, false);
                }
            });
        } else {
            // When offline nothing is posted, and the screen stays open with the entered values so
            // the update can be tried again.
            UiUtil.showToast(getApplicationContext(), getString(R.string.no_connection));
        }
    }
}
