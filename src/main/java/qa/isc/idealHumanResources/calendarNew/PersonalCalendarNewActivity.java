/*
 * Lets the current employee create a personal calendar entry from a title plus a start and end
 * time. On start it reads the controller name and calendar type from the launching intent, then
 * fetches the employee's shifts. Once the shifts arrive, the first one bounds the range that both
 * time pickers offer. The create button checks that all three fields are filled and posts them to
 * "<ControllerName>/Create", closing the screen on success. The loading indicator hides the form
 * during each request and is switched back off in every response listener.
 */
package qa.isc.idealHumanResources.calendarNew;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonSyntaxException;
import com.wang.avi.AVLoadingIndicatorView;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import java.util.ArrayList;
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
import qa.isc.idealHumanResources.models.ShiftModel;

public class PersonalCalendarNewActivity extends AppCompatActivity {

    //#region Properties
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.loading_indicator)
    AVLoadingIndicatorView loadingIndicator;

    @BindView(R.id.main_form)
    LinearLayout mainFormView;

    @BindView(R.id.create_calendar_button)
    Button createBtn;

    @BindView(R.id.title)
    EditText titleEditText;

    @BindView(R.id.start_time)
    EditText startTimeEditText;

    @BindView(R.id.end_time)
    EditText endTimeEditText;

    /**
     * Stays null until the Shift/List response arrives; while it is null or empty, openTimePicker
     * applies no range limits.
     */
    ArrayList<ShiftModel> shiftList;
//#endregion

    String ControllerName;
    /**
     * Falls back to 0 when the intent lacks the extra, and is sent unchanged as CalendarTypeId in
     * the create request.
     */
    int CalendarTypeId;

    //#region methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_personal_calendar);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Both extras are read once here; ControllerName becomes the path prefix of the create
        // request.
        ControllerName = getIntent().getStringExtra("ControllerName");
        CalendarTypeId = getIntent().getIntExtra("CalendarTypeId", 0);

        // Fetched at start so the shift bounds are in place before the user opens a picker; the
        // form stays hidden until the request answers.
        getShifts();
    }

    @OnClick(R.id.create_calendar_button)
    public void onCreateClick(View view){
        // createCalendar runs only when the title and both time fields are non-empty.
        if (isFormValid())
            createCalendar();
    }

    /**
     * Shows a 24-hour picker preset to the current time and, when shifts are loaded, limits it to
     * a range taken from the first shift.
     */
    private void openTimePicker(TimePickerDialog.OnTimeSetListener listener){

        Calendar now = Calendar.getInstance();

        // The final true selects 24-hour mode, matching the HH:mm text the listeners write.
        TimePickerDialog tpd = TimePickerDialog.newInstance(
                listener,
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE),
                now.get(Calendar.SECOND),
                true);

        //***********  disable time out of range = start time - end time ***************
        if(shiftList != null && shiftList.size() > 0) {
            // Only the first shift is used; each time string is split on ":" with index 0 as hour
            // and index 1 as minute.
            String start = shiftList.get(0).getValidStartTimeIn24HoursFormat();
            String end = shiftList.get(0).getValidEndTimeIn24HoursFormat();

            String[] start_parts = start.split(":");
            String[] end_parts = end.split(":");

            int start_Hour = Integer.valueOf(start_parts[0]);
            int start_Minute = Integer.valueOf(start_parts[1]);

            int end_Hour = Integer.valueOf(end_parts[0]);
            int end_Minute = Integer.valueOf(end_parts[1]);

            Timepoint maxTime = new Timepoint(end_Hour, end_Minute);
            // The lower bound starts at the current time, so earlier times on the current day
            // cannot be picked while the shift is still running.
            Timepoint minTime = new Timepoint(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));

            // Example with shift 08:00–16:00: at 10:15 the range is 10:15–16:00; at 17:30, 17:30
            // is past 16:00, so the range falls back to the full shift, 08:00–16:00.
            if (minTime.compareTo(maxTime) > 0)
                minTime = new Timepoint(start_Hour, start_Minute);

            tpd.setMinTime(minTime);
            tpd.setMaxTime(maxTime);
        }
        //*****************************************************************************
        tpd.show(getSupportFragmentManager(), "Timepickerdialog");
    }

    /**
     * Writes the picked time as zero-padded HH:mm and drops the seconds, e.g. hour 9, minute 5
     * becomes "09:05".
     */
    TimePickerDialog.OnTimeSetListener startTime_timeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {

            String time = (hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay) + ":" +
                    (minute < 10 ? "0" + minute : "" + minute);

            startTimeEditText.setText(time);
        }
    };

    /**
     * Tapping the start field opens the picker instead of typing, and the result lands in that
     * field through the listener above.
     */
    @OnClick(R.id.start_time)
    public void onStartTimeEditTextTouch(){
        openTimePicker(startTime_timeListener);
    }

    /**
     * Same HH:mm formatting as the start listener, but it fills the end field.
     */
    TimePickerDialog.OnTimeSetListener endTime_timeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {

            String time = (hourOfDay < 10 ? "0" + hourOfDay : "" + hourOfDay) + ":" +
                    (minute < 10 ? "0" + minute : "" + minute);

            endTimeEditText.setText(time);
        }
    };

    @OnClick(R.id.end_time)
    public void onEndTimeEditTextTouch(){
        openTimePicker(endTime_timeListener);
    }

    /**
     * Returns false if any of the three fields is empty, marking each empty one with the
     * required-field error. Old errors are cleared first so a fixed field loses its mark. Each
     * requestFocus overrides the one before, so focus ends on the last empty field in title,
     * start, end order; with title and end empty, both are flagged and end time gets focus.
     */
    private boolean isFormValid(){
        String title = titleEditText.getText().toString();
        String startTime = startTimeEditText.getText().toString();
        String endTime = endTimeEditText.getText().toString();
        boolean hasError = false;

        // Reset errors.
        titleEditText.setError(null);
        startTimeEditText.setError(null);
        endTimeEditText.setError(null);
        //if not data is entered
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(startTime)|| TextUtils.isEmpty(endTime)) {
            //title
            if (TextUtils.isEmpty(title)) {
                titleEditText.setError(getApplicationContext().getString(R.string.required_field));
                titleEditText.requestFocus();
                hasError = true;
            }
            //start time
            if(TextUtils.isEmpty(startTime)) {
                startTimeEditText.setError(getApplicationContext().getString(R.string.required_field));
                startTimeEditText.requestFocus();
                hasError = true;
            }
            //end time
            if(TextUtils.isEmpty(endTime)) {
                endTimeEditText.setError(getApplicationContext().getString(R.string.required_field));
                endTimeEditText.requestFocus();
                hasError = true;
            }
        }
        if (hasError)
            return false;
        else
            return true;
    }

    /**
     * Posts the employee id to Shift/List and stores the parsed shifts for the pickers. The id
     * comes from Global.currentUserModel, or from the "employeeId" key in the "UserSettings"
     * preferences (0 if absent) when no user model is set. When offline it only hides the loading
     * indicator, so shiftList stays null and the pickers stay unbounded.
     */
    private void getShifts(){

        UiUtil.showLoading(loadingIndicator, mainFormView, true);

        if (Helper.isConnected(getApplicationContext())) {
            JSONObject requestBody = new JSONObject();
            try {
                requestBody.put("EmployeeId", Global.currentUserModel == null
                        ? getSharedPreferences("UserSettings", MODE_PRIVATE).getInt("employeeId", 0)
                        : Global.currentUserModel.getEmployeeId());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            VolleyRequest request = new VolleyRequest(getApplicationContext(), Global.serverAddress);
            request.post("Shift/List", requestBody,

                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            // Each successful response replaces the whole list.
                            shiftList = ShiftModel.listFromJson(response.toString());
                            UiUtil.showLoading(loadingIndicator, mainFormView, false);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            try {
                                ErrorModel model;

                                // The error message is parsed as an ErrorModel; if parsing throws,
                                // the raw message is shown instead, and if it yields null no toast
                                // appears.
                                if ((model = ErrorModel.fromJson(error.getMessage())) != null) {
                                    UiUtil.showToast(getApplicationContext(), model.getMessage());
                                }
                            }
                            catch (IllegalStateException | JsonSyntaxException exception){
                                UiUtil.showToast(getApplicationContext(), error.getMessage());
                            }
                            // Runs after either error branch so the form is always shown again.
                            UiUtil.showLoading(loadingIndicator, mainFormView, false);
                        }
                    });
        }
        else
            UiUtil.showLoading(loadingIndicator, mainFormView, false);
    }

    /**
     * Sends a one-element EmployeeIds array, the title, both times converted by
     * UiUtil.getTimeFromPicker, and CalendarTypeId. When offline it shows the no-connection toast
     * without ever showing the loading indicator.
     */
    private void createCalendar(){

        if (Helper.isConnected(getApplicationContext())) {
            UiUtil.showLoading(loadingIndicator, mainFormView, true);
            JSONObject requestBody = new JSONObject();
            try {
                JSONArray employeesArray = new JSONArray();
                employeesArray.put(Global.currentUserModel == null
                        ? getSharedPreferences("UserSettings", MODE_PRIVATE).getInt("employeeId", 0)
                        : Global.currentUserModel.getEmployeeId());
                requestBody.put("EmployeeIds", employeesArray);
                requestBody.put("Title", titleEditText.getText().toString());
                requestBody.put("StartTime", UiUtil.getTimeFromPicker(startTimeEditText.getText().toString()));
                requestBody.put("EndTime", UiUtil.getTimeFromPicker(endTimeEditText.getText().toString()));
                requestBody.put("CalendarTypeId", CalendarTypeId);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            VolleyRequest request = new VolleyRequest(getApplicationContext(), Global.serverAddress);
            request.post(ControllerName.concat("/Create"), requestBody,

                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            // The returned model is not kept; the toast reads the static
                            // CalendarGeneralModel.Message after parsing.
                            CalendarGeneralModel.fromJson(response.toString());
                            UiUtil.showToast(getApplicationContext(), CalendarGeneralModel.Message);
                            UiUtil.showLoading(loadingIndicator, mainFormView, false);
                            // The screen closes only on success; after an error the filled form
                            // stays open for another try.
                            finish();
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            try {
                                ErrorModel model;

                                if ((model = ErrorModel.fromJson(error.getMessage())) != null) {
                                    UiUtil.showToast(getApplicationContext(), model.getMessage());
                                }
                            }
                            catch (IllegalStateException | JsonSyntaxException exception){
                                UiUtil.showToast(getApplicationContext(), error.getMessage());
                            }
                            UiUtil.showLoading(loadingIndicator, mainFormView, false);
                        }
                    });
        }
        else
            UiUtil.showToast(getApplicationContext(), getString(R.string.no_connection));
    }

    //#endregion
}
