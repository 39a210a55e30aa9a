/*
 * Presents a form for creating a calendar entry with a title, start and end date-time and an
 * exit-permit flag, and posts it to the server under a controller path passed in the launching
 * intent. Tapping a date field opens a date picker whose listener writes the date and then opens a
 * time picker whose listener appends the time, so each field is filled in two steps. The create
 * button sends nothing unless the title and both dates are non-empty; it then builds the JSON body
 * and posts it, and success shows the server's message and closes the screen. When the intent's
 * type id is 2, the employee's annual leave balance is fetched at startup and shown above the
 * form.
 */
package qa.isc.idealHumanResources.calendarNew;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import qa.isc.idealHumanResources.models.EmployeeModel;
import qa.isc.idealHumanResources.models.ErrorModel;

public class GeneralCalendarNewActivity extends AppCompatActivity {
    /**
     * Assigned only in getEmployeeLeaveBalance, so it stays null when the balance is not fetched;
     * createCalendar reads the same settings file on its own.
     */
    SharedPreferences sharedPreferences;
    /**
     * Path prefix taken from the intent; createCalendar posts to this value followed by "/Create",
     * so the launching screen must supply it.
     */
    String ControllerName;
    /**
     * Read from the intent with 0 as the default, sent unchanged as CalendarTypeId, and also
     * decides whether the leave balance is loaded.
     */
    int CalendarTypeId;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.loading_indicator)
    AVLoadingIndicatorView loadingIndicator;
    @BindView(R.id.main_form)
    LinearLayout mainFormView;
    @BindView(R.id.leave_balance_layout)
    RelativeLayout balanceLayout;
    @BindView(R.id.leave_balance)
    TextView annualLeaveBalanceView;
    @BindView(R.id.create_calendar_button)
    Button createBtn;

    @BindView(R.id.title)
    EditText titleEditText;
    @BindView(R.id.start_date)
    EditText startDateEditText;
    @BindView(R.id.end_date)
    EditText endDateEditText;
    @BindView(R.id.requires_exit_permit_switch)
    SwitchCompat requiredExitPermitSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_general_calendar);
        // Binding must follow setContentView, because the annotated fields are looked up in the
        // layout just inflated, and must precede any use of toolbar or the form views.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar is present here;
        // requireNonNull would throw rather than continue silently if it were not.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ControllerName = getIntent().getStringExtra("ControllerName");
        CalendarTypeId = getIntent().getIntExtra("CalendarTypeId", 0);
        // Only type 2 shows the balance; for any other type balanceLayout keeps its layout-defined
        // visibility and no request is made.
        if (CalendarTypeId == 2)
            getEmployeeLeaveBalance();
    }

    @OnClick(R.id.create_calendar_button)
    public void onCreateClick(View button) {
        // Nothing is sent unless all three required fields have text; isFormValid marks the empty
        // ones itself.
        if (isFormValid())
            createCalendar();
    }


    /**
     * The picker opens on the current time in 24-hour mode and reports hour, minute and second to
     * the given listener, which decides which field receives the time.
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
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                startDate_dateListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        // The minimum is today, so days before today cannot be chosen; the time of day chosen
        // afterwards is not limited.
        dpd.setMinDate(calendar);
        dpd.show(getSupportFragmentManager(), "Datepickerdialog");
    }

    @OnClick(R.id.end_date)
    public void onEndDateEditTextTouch() {
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                endDate_dateListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        // Same as the start picker: no day earlier than today, and nothing ties the end day to the
        // start day.
        dpd.setMinDate(calendar);
        dpd.show(getSupportFragmentManager(), "Datepickerdialog");
    }

    DatePickerDialog.OnDateSetListener startDate_dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear is zero-based, hence the +1; day and month are not zero-padded, so day 5
            // of the third month is written as 5/3/ followed by the year. Setting the text
            // replaces any earlier date and time, so picking again starts over.
            startDateEditText.setText(
                    dayOfMonth + "/" + (monthOfYear + 1) + "/" + year
            );
            // The time is chosen only after the date; if the time picker is dismissed, the field
            // keeps just the date.
            openTimePicker(startTime_timeListener);
        }
    };
    DatePickerDialog.OnDateSetListener endDate_dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            endDateEditText.setText(
                    dayOfMonth + "/" + (monthOfYear + 1) + "/" + year
            );
            openTimePicker(endTime_timeListener);
        }
    };
    TimePickerDialog.OnTimeSetListener startTime_timeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
            // Each part is padded to two digits, so 9 h 5 min 0 s becomes 09:05:00.
            String hour = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
            String min = minute < 10 ? "0" + minute : "" + minute;
            String sec = second < 10 ? "0" + second : "" + second;
            String time = hour + ":" + min + ":" + sec;

            // Appends to the date text the date listener has just written, giving the day, a
            // space, then the time.
            startDateEditText.setText(
                    startDateEditText.getText() + " " + time
            );
        }
    };
    TimePickerDialog.OnTimeSetListener endTime_timeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
            String hour = hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay;
            String min = minute < 10 ? "0" + minute : "" + minute;
            String sec = second < 10 ? "0" + second : "" + second;
            String time = hour + ":" + min + ":" + sec;

            // Same join for the end field.
            endDateEditText.setText(
                    endDateEditText.getText() + " " + time
            );
        }
    };


    /**
     * Checks only that the fields are non-empty; the date text is not parsed, and end is not
     * compared with start here.
     */
    private boolean isFormValid() {
        String title = titleEditText.getText().toString();
        String startDate = startDateEditText.getText().toString();
        String endDate = endDateEditText.getText().toString();
        // Reset errors.
        titleEditText.setError(null);
        startDateEditText.setError(null);
        endDateEditText.setError(null);

        // Fields content validation.
        boolean valid = !TextUtils.isEmpty(title)
                && !TextUtils.isEmpty(startDate)
                && !TextUtils.isEmpty(endDate);

        View focusView = null;
        // Every empty field gets the error, and focus goes to the last one in the order title,
        // start, end; with the title and end date empty, both are marked and the end date gets
        // focus.
        if (!valid) {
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

    /**
     * Fetches the current user's employee record and writes its annual leave balance followed by
     * the localized days unit; without a connection nothing is requested and no message is shown.
     */
    private void getEmployeeLeaveBalance() {
        if (Helper.isConnected(getApplicationContext())) {
            balanceLayout.setVisibility(View.VISIBLE);
            sharedPreferences = getSharedPreferences("UserSettings", MODE_PRIVATE);
            String endPoint = "Employee/GetByUserId?userId=";
            // The in-memory user may be null, for example after the process is restored; the id
            // saved in settings is used then, and 0 if none was saved.
            if (Global.currentUserModel == null)
                endPoint += sharedPreferences.getInt("userId", 0);
            else
                endPoint += Global.currentUserModel.getId();

            VolleyRequest volleyRequest = new VolleyRequest(getApplicationContext(), Global.serverAddress);
            volleyRequest.get(endPoint, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    EmployeeModel employeeModel = EmployeeModel.fromJson(response.toString());
                    annualLeaveBalanceView.setText(
                            String.valueOf(employeeModel.getAnnualLeaveBalance()) + " " + getString(R.string.days)
                    );
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The error message is first parsed as a server error body; if it is not valid
                    // JSON of that shape, the raw message is shown instead, and a null parse
                    // result shows no toast.
                    try {
                        ErrorModel errorModel = ErrorModel.fromJson(error.getMessage());
                        if (errorModel != null)
                            UiUtil.showToast(getApplicationContext(), errorModel.getMessage());
                    } catch (IllegalStateException | JsonSyntaxException exception) {
                        UiUtil.showToast(getApplicationContext(), error.getMessage());
                    }
                    // Runs after either toast path, so the balance never keeps a stale or empty
                    // value after a failed request.
                    annualLeaveBalanceView.setText(getString(R.string.not_available));
                }
            });
        }
    }

    /**
     * Builds the request body from the form, posts it and manages the loading state; without a
     * connection only a toast is shown and the form stays as it is.
     */
    private void createCalendar() {
        if (Helper.isConnected(getApplicationContext())) {
            // Hides the form behind the loading indicator until a response arrives; both listeners
            // undo this.
            UiUtil.showLoading(loadingIndicator, mainFormView, true);

            JSONObject postData = new JSONObject();
            try {
                JSONArray employeeIds = new JSONArray();
                // Only the current user's employee id is sent. With no user loaded (after a
                // process restore) it comes from the stored settings, like the balance's user id.
                employeeIds.put(Global.currentUserModel == null
                        ? getSharedPreferences("UserSettings", MODE_PRIVATE).getInt("employeeId", 0)
                        : Global.currentUserModel.getEmployeeId());
                postData.put("EmployeeIds", employeeIds);
                postData.put("Title", titleEditText.getText().toString());
                // The picker text, in day/month/year plus time form, is converted by
                // UiUtil.getDateFromPicker before sending.
                postData.put("StartDate", UiUtil.getDateFromPicker(startDateEditText.getText().toString()));
                postData.put("EndDate", UiUtil.getDateFromPicker(endDateEditText.getText().toString()));
                postData.put("CalendarTypeId", CalendarTypeId);
                postData.put("IsExitPermitRequired", requiredExitPermitSwitch.isChecked());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            VolleyRequest volleyRequest = new VolleyRequest(getApplicationContext(), Global.serverAddress);
            volleyRequest.post(ControllerName.concat("/Create"), postData, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    CalendarGeneralModel calendarModel = CalendarGeneralModel.fromJson(response.toString());
                    UiUtil.showToast(getApplicationContext(), calendarModel.Message);
                    UiUtil.showLoading(loadingIndicator, mainFormView, false);
                    // Closes the screen after a successful create; the toast uses the application
                    // context, so it still shows after finish.
                    finish();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        final ErrorModel errorModel = ErrorModel.fromJson(error.getMessage());
                        if (errorModel != null)
                            UiUtil.showToast(getApplicationContext(), errorModel.getMessage());
                    } catch (IllegalStateException | JsonSyntaxException exception) {
                        UiUtil.showToast(getApplicationContext(), error.getMessage());
                    }
                    // Restores the form so the user can correct the input and try again.
                    UiUtil.showLoading(loadingIndicator, mainFormView, false);
                }
            });
        } else {
            UiUtil.showToast(getApplicationContext(), getString(R.string.no_connection));
        }
    }
}
