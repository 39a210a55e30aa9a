/*
 * Shows a form for booking a break, loads the data it needs, and posts the new break entry to the
 * server. On start it asks for the employee's shifts. That response fills shiftList and then
 * requests the remaining break minutes, which fill remainingMinutes and the balance label. The
 * time fields open a 24-hour picker bounded by the first shift's valid range and write "HH:mm"
 * text. The create button validates the form, posts it with remainingMinutes and CalendarTypeId,
 * and closes the activity on success.
 */
package qa.isc.idealHumanResources.calendarNew;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.wang.avi.AVLoadingIndicatorView;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.helpers.Global;
import qa.isc.idealHumanResources.helpers.Helper;
import qa.isc.idealHumanResources.helpers.UiUtil;
import qa.isc.idealHumanResources.helpers.VolleyRequest;
import qa.isc.idealHumanResources.models.CalendarBreakModel;
import qa.isc.idealHumanResources.models.ErrorModel;
import qa.isc.idealHumanResources.models.ShiftModel;

public class BreakCalendarNewActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.break_balance)
    TextView breakBalanceView;

    @BindView(R.id.loading_indicator)
    AVLoadingIndicatorView loadingIndicator;

    @BindView(R.id.main_form)
    LinearLayout mainFormView;

    @BindView(R.id.create_calendar_button)
    Button createBtn;

    @BindView(R.id.title)
    EditText titleEditText;

    @BindView(R.id.details)
    EditText detailsEditText;

    @BindView(R.id.start_time)
    EditText startTimeEditText;

    @BindView(R.id.end_time)
    EditText endTimeEditText;

    @BindView(R.id.indoors_switch)
    SwitchCompat indoorsSwitch;

    /**
     * Read from the launching intent and defaulting to 0 when the extra is absent, it is sent
     * unchanged as CalendarTypeId on create.
     */
    int CalendarTypeId;
    /**
     * Null until the Shift/List response arrives; only its first element is read, to bound the
     * time picker.
     */
    ArrayList<ShiftModel> shiftList;
    /**
     * Stays 0 until GetTotalMinutesLeft responds, so a form submitted before then sends
     * TotalMinutesLeft as 0.
     */
    int remainingMinutes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_break_calendar);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // setSupportActionBar was just called with the toolbar, so the action bar is expected to
        // exist here and requireNonNull does not fire.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        CalendarTypeId = getIntent().getIntExtra("CalendarTypeId", 0);

        // Starts a chain: the shift list response triggers the break-balance request, and that
        // second response hides the loading indicator. A failure or no connection on the way hides
        // it at once.
        getShifts();
    }

    @OnClick(R.id.create_calendar_button)
    public void onCreateClick(View view) {

        // Details is optional, so only title, start time and end time decide whether the request
        // is sent.
        if (isFormValid())
            createCalendar();
    }

    private void openTimePicker(TimePickerDialog.OnTimeSetListener listener) {
        final Calendar calendar = Calendar.getInstance();

        // The picker opens at the current hour, minute and second, and the final true selects
        // 24-hour mode.
        TimePickerDialog tpd = TimePickerDialog.newInstance(
                listener,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND),
                true
        );

        // Limit the selectable time to the first shift's valid range
        if (shiftList != null && shiftList.size() > 0) {
            // The valid times are read as hours and minutes split on a colon. For example "08:30"
            // sets a minimum of 8:30:00.
            String[] minHour = shiftList.get(0).getValidStartTimeIn24HoursFormat().split(":");
            tpd.setMinTime(Integer.valueOf(minHour[0]), Integer.valueOf(minHour[1]), 0);

            String[] maxHour = shiftList.get(0).getValidEndTimeIn24HoursFormat().split(":");
            tpd.setMaxTime(Integer.valueOf(maxHour[0]), Integer.valueOf(maxHour[1]), 0);
        }
        // Hours step by 1 and minutes by 15, so only minutes 0, 15, 30 and 45 can be picked.
        tpd.setTimeInterval(1, 15);
        tpd.show(getSupportFragmentManager(), "Timepickerdialog");
    }

    TimePickerDialog.OnTimeSetListener startTime_timeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int secondOfMinute) {
            // Hour and minute are zero-padded to two digits, and seconds are dropped: 9 and 5 give
            // "09:05", 14 and 30 give "14:30".
            String time =
                    (hourOfDay < 10 ? 0 + "" : "") + hourOfDay
                            + ":"
                            + (minute < 10 ? 0 + "" + minute : minute + "");

            startTimeEditText.setText(time);
        }
    };

    @OnClick(R.id.start_time)
    public void onStartTimeEditTextTouch() {
        openTimePicker(startTime_timeListener);
    }

    TimePickerDialog.OnTimeSetListener endTime_timeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int secondOfMinute) {
            // Uses the same two-digit formatting as the start listener, but writes the result to
            // the end-time field.
            String time =
                    (hourOfDay < 10 ? 0 + "" : "") + hourOfDay
                            + ":"
                            + (minute < 10 ? 0 + "" + minute : minute + "");

            endTimeEditText.setText(time);
        }
    };

    @OnClick(R.id.end_time)
    public void onEndTimeEditTextTouch() {
        openTimePicker(endTime_timeListener);
    }

    private boolean isFormValid() {
        boolean isValid = true;

        String title = titleEditText.getText().toString();
        String startTime = startTimeEditText.getText().toString();
        String endTime = endTimeEditText.getText().toString();

        // Old errors are cleared first, so a field filled in since the last attempt no longer
        // shows one.
        titleEditText.setError(null);
        startTimeEditText.setError(null);
        endTimeEditText.setError(null);

        if (TextUtils.isEmpty(title)
                || TextUtils.isEmpty(startTime)
                || TextUtils.isEmpty(endTime)) {
            isValid = false;

            // Each empty field gets its own error. Focus is requested in order, so it ends on the
            // last empty field: with title and end time empty, end time keeps the focus.
            if (TextUtils.isEmpty(title)) {
                titleEditText.setError(getApplicationContext().getString(R.string.required_field));
                titleEditText.requestFocus();
            }
            if (TextUtils.isEmpty(startTime)) {
                startTimeEditText.setError(getApplicationContext().getString(R.string.required_field));
                startTimeEditText.requestFocus();
            }
            if (TextUtils.isEmpty(endTime)) {
                endTimeEditText.setError(getApplicationContext().getString(R.string.required_field));
                endTimeEditText.requestFocus();
            }
        }

        return isValid;
    }

    private void getRemainingBreakMinutes() {

        // The indicator shown here may already be visible from getShifts; it is hidden on every
        // exit path of this request.
        UiUtil.showLoading(loadingIndicator, mainFormView, true);

        if (Helper.isConnected(getApplicationContext())) {
            JSONObject jsonBody = new JSONObject();

            VolleyRequest volleyRequest = new VolleyRequest(getApplicationContext(), Global.serverAddress);

            volleyRequest.post("CalendarBreakForm/GetTotalMinutesLeft", jsonBody,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            // The response is re-parsed with Gson, and its "Object" property holds
                            // the minute count: {"Object": 45} shows 45 followed by the minutes
                            // label.
                            JsonObject jObj = (JsonObject) new JsonParser().parse(response.toString());

                            remainingMinutes = new Gson().fromJson(jObj.get("Object"), Integer.class);
                            breakBalanceView.setText(remainingMinutes + " " + getString(R.string.mins));

                            UiUtil.showLoading(loadingIndicator, mainFormView, false);
                        }
                    }
                    ,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The error message is first read as an ErrorModel JSON. If Gson
                            // rejects it, the raw message is shown instead, and the indicator is
                            // hidden either way.
                            try {
                                ErrorModel errorModel = ErrorModel.fromJson(error.getMessage());
                                if (errorModel != null) {
                                    UiUtil.showToast(getApplicationContext(), errorModel.getMessage());
                                }
                            } catch (IllegalStateException | JsonSyntaxException exception) {
                                UiUtil.showToast(getApplicationContext(), error.getMessage());
                            }
                            UiUtil.showLoading(loadingIndicator, mainFormView, false);
                        }
                    }
            );

        } else {
            UiUtil.showToast(getApplicationContext(), getString(R.string.no_connection));
            UiUtil.showLoading(loadingIndicator, mainFormView, false);
        }
    }

    private void getShifts() {

        // The success path does not hide the indicator itself; getRemainingBreakMinutes does that
        // when it completes. A failure or no connection hides it here.
        UiUtil.showLoading(loadingIndicator, mainFormView, true);

        if (Helper.isConnected(getApplicationContext())) {
            JSONObject jsonBody = new JSONObject();
            try {
                // The shift list is requested for the currently signed-in employee, whose id is
                // read from the stored settings when no user is loaded (after a process restore).
                jsonBody.put("EmployeeId", Global.currentUserModel == null
                        ? getSharedPreferences("UserSettings", MODE_PRIVATE).getInt("employeeId", 0)
                        : Global.currentUserModel.getEmployeeId());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            VolleyRequest volleyRequest = new VolleyRequest(getApplicationContext(), Global.serverAddress);

            volleyRequest.post("Shift/List", jsonBody,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            // The list is replaced with the parsed response before the balance
                            // request starts, so the picker sees the new shifts from then on.
                            shiftList = ShiftModel.listFromJson(response.toString());
                            getRemainingBreakMinutes();

                        }
                    }
                    ,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            try {
                                ErrorModel errorModel = ErrorModel.fromJson(error.getMessage());
                                if (errorModel != null) {
                                    UiUtil.showToast(getApplicationContext(), errorModel.getMessage());
                                }
                            } catch (IllegalStateException | JsonSyntaxException exception) {
                                UiUtil.showToast(getApplicationContext(), error.getMessage());
                            }
                            UiUtil.showLoading(loadingIndicator, mainFormView, false);
                        }
                    }
            );

        } else {
            UiUtil.showToast(getApplicationContext(), getString(R.string.no_connection));
            UiUtil.showLoading(loadingIndicator, mainFormView, false);
        }
    }

    private void createCalendar() {
        // Unlike the two loading methods, the connection check comes before the indicator is
        // shown, so the offline branch only needs a toast.
        if (Helper.isConnected(getApplicationContext())) {

            UiUtil.showLoading(loadingIndicator, mainFormView, true);

            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put("Title", titleEditText.getText().toString());
                // The displayed "HH:mm" text is converted by UiUtil.getTimeFromPicker before
                // sending, and the end time goes through the same conversion.
                jsonBody.put("StartTime", UiUtil.getTimeFromPicker(startTimeEditText.getText().toString()));
                jsonBody.put("EndTime", UiUtil.getTimeFromPicker(endTimeEditText.getText().toString()));
                // The balance loaded at start is sent back with the request.
                jsonBody.put("TotalMinutesLeft", remainingMinutes);
                jsonBody.put("CalendarTypeId", CalendarTypeId);
                jsonBody.put("Indoors", indoorsSwitch.isChecked());

                // When details are empty the Details key is left out of the body entirely rather
                // than sent as an empty string.
                if (!TextUtils.isEmpty(detailsEditText.getText()))
                    jsonBody.put("Details", detailsEditText.getText().toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            VolleyRequest volleyRequest = new VolleyRequest(getApplicationContext(), Global.serverAddress);

            volleyRequest.post("CalendarBreakForm/Create", jsonBody,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // The parsed response sets the static CalendarBreakModel.Message,
                            // which the toast then reads. After that the activity closes and the
                            // user returns to the previous screen.
                            CalendarBreakModel.fromJson(response.toString());
                            UiUtil.showToast(getApplicationContext(), CalendarBreakModel.Message);
                            UiUtil.showLoading(loadingIndicator, mainFormView, false);
                            finish();
                        }
                    }
                    ,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            try {
                                ErrorModel errorModel = ErrorModel.fromJson(error.getMessage());
                                if (errorModel != null) {
                                    UiUtil.showToast(getApplicationContext(), errorModel.getMessage());
                                }
                            } catch (IllegalStateException | JsonSyntaxException exception) {
                                UiUtil.showToast(getApplicationContext(), error.getMessage());
                            }
                            UiUtil.showLoading(loadingIndicator, mainFormView, false);
                        }
                    }
            );
        } else {
            UiUtil.showToast(getApplicationContext(), getString(R.string.no_connection));
        }
    }
}
