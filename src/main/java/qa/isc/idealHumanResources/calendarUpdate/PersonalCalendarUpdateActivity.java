/*
 * Screen for editing one existing calendar entry's title, start time and end time. On creation it
 * reads CalendarId and ControllerName from the intent and loads the user's shift list. After the
 * shift list arrives, it loads the entry's form from ControllerName/GetForm, fills the fields and
 * hides the loader. The time fields open a 24-hour picker bounded by the first shift and write the
 * chosen time as HH:mm. The update button checks that no field is empty, then posts the loaded
 * model's identifiers with the edited values to ControllerName/Update and closes on success.
 * calendarModel is set by the form load and read by the update, so the update depends on a
 * completed form load.
 */
package qa.isc.idealHumanResources.calendarUpdate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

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

public class PersonalCalendarUpdateActivity extends AppCompatActivity {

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
    @BindView(R.id.start_time)
    EditText startTimeEditText;
    @BindView(R.id.end_time)
    EditText endTimeEditText;

    /**
     * Set from the GetForm response. Its Key, Id, CalendarFormId and HandOverFormId are echoed
     * back in the Update request, tying the edit to the same entry.
     */
    CalendarGeneralModel calendarModel;
    /**
     * Null until Shift/List answers. Only the first element is used, to bound the time picker.
     */
    ArrayList<ShiftModel> shiftList;
    /**
     * Defaults to 0 when the intent has no "CalendarId" extra. It is sent as the id query
     * parameter of GetForm.
     */
    int CalendarId;
    /**
     * Prefix for both request paths. With CalendarId 5, the form path is ControllerName followed
     * by "/GetForm?id=5", and the update path is ControllerName followed by "/Update".
     */
    String ControllerName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_personal_calendar);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // The action bar was just set from the toolbar, so requireNonNull only guards against a
        // missing toolbar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow behaves exactly like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        CalendarId = getIntent().getIntExtra("CalendarId", 0);
        ControllerName = getIntent().getStringExtra("ControllerName");
        // Shifts load first, and their success handler then requests the form. The loader shown by
        // getShifts is hidden only when the form arrives; a failure or no connection on the way
        // closes the screen, since there is nothing to edit.
        getShifts();
    }

    @OnClick(R.id.update_calendar_button)
    public void onUpdateClick(View view) {
        // Nothing is sent unless all three fields are non-empty. Otherwise isFormValid has already
        // marked the empty ones.
        if(isFormValid()){
            updateCalendar();
        }
    }

    private void openTimePicker(TimePickerDialog.OnTimeSetListener timeListener){
        // The picker opens at the current hour, minute and second. The final true selects 24-hour
        // mode.
        Calendar now = Calendar.getInstance();
        TimePickerDialog tpd = TimePickerDialog.newInstance(timeListener,
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE),
                now.get(Calendar.SECOND),
                true);
        // With at least one shift, the picker only allows times from now (or from the shift's
        // start, once now is past its end) up to the end of the first shift. Without shifts, any
        // time can be picked.
        if (shiftList != null && shiftList.size() > 0) {
            // The lower bound starts at the current time with seconds zeroed. It may be replaced
            // below.
            tpd.setMinTime(now.get(Calendar.HOUR_OF_DAY),
                    now.get(Calendar.MINUTE),
                    0);
            // The shift end must be "HH:mm"-like text. For example, "17:30" splits into hour 17
            // and minute 30. Text without a colon or with non-digits throws here.
            String shiftEndTime = shiftList.get(0).getValidEndTimeIn24HoursFormat();
            String shiftEndTimeSplitter[] = shiftEndTime.split(":");
            int shiftEndHour = Integer.valueOf(shiftEndTimeSplitter[0]);
            int shiftEndMinute = Integer.valueOf(shiftEndTimeSplitter[1]);
            // If now is 18:10 and the shift ends at 17:30, now is later, so the minimum falls back
            // to the shift start (for example 08:00), giving 08:00–17:30. If now is 09:00, the
            // range stays 09:00–17:30.
            if (new Timepoint(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE))
                    .compareTo(new Timepoint(shiftEndHour, shiftEndMinute)) > 0) {
                String shiftStartTimeSplitter[] = shiftList.get(0).getValidStartTimeIn24HoursFormat().split(":");
                tpd.setMinTime(Integer.valueOf(shiftStartTimeSplitter[0]),
                        Integer.valueOf(shiftStartTimeSplitter[1]),
                        0);
            }
            // The upper bound is the shift end in both cases.
            tpd.setMaxTime(shiftEndHour, shiftEndMinute, 0);
        }
        tpd.show(getSupportFragmentManager(), "Timepickerdialog");
    }

    @OnClick(R.id.start_time)
    public void onStartTimeEditTextTouch() {
        openTimePicker(startTime_timeListener);
    }

    @OnClick(R.id.end_time)
    public void onEndTimeEditTextTouch() {
        openTimePicker(endTime_timeListener);
    }

    /**
     * Formats the chosen time as zero-padded HH:mm and drops the seconds. For example, hour 7 and
     * minute 5 give "07:05".
     */
    TimePickerDialog.OnTimeSetListener startTime_timeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
            String hours = (hourOfDay < 10 ? "0" : "") + hourOfDay;
            String minutes = (minute < 10 ? "0" : "") + minute;
            String time = hours + ":" + minutes;

            startTimeEditText.setText(time);
        }
    };

    /**
     * Same formatting as the start listener, but it writes to the end field. Each picker receives
     * the listener of the field that opened it.
     */
    TimePickerDialog.OnTimeSetListener endTime_timeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
            String hours = (hourOfDay < 10 ? "0" : "") + hourOfDay;
            String minutes = (minute < 10 ? "0" : "") + minute;
            String time = hours + ":" + minutes;

            endTimeEditText.setText(time);
        }
    };

    /**
     * A null model leaves the fields untouched. Both dates go through UiUtil.splitDateAndFormat
     * before display.
     */
    private void fillForm(CalendarGeneralModel model){
        if(model != null){
            titleEditText.setText(model.getTitle());
            startTimeEditText.setText(UiUtil.splitDateAndFormat(model.getStartDate()));
            endTimeEditText.setText(UiUtil.splitDateAndFormat(model.getEndDate()));
        }
    }

    private boolean isFormValid(){
        String title = titleEditText.getText().toString();
        String startTime = startTimeEditText.getText().toString();
        String endTime = endTimeEditText.getText().toString();

        // Old errors are cleared first, so fields the user has since filled lose their error
        // marks.
        titleEditText.setError(null);
        startTimeEditText.setError(null);
        endTimeEditText.setError(null);
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            return true;
        }
        else{
            // Every empty field gets an error, and focus requests run in order title, start, end.
            // If title and end are empty, the end field ends up focused.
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

        return false;
    }

    private void getShifts(){
        // The loader is shown before the connection check. With no connection the screen finishes
        // anyway.
        UiUtil.showLoading(loadingIndicator,mainFormView,true);

        if(Helper.isConnected(getApplicationContext())) {
            JSONObject jsonRequest = new JSONObject();
            try {
                // Uses the loaded user's employee id. If no user is loaded, it uses the stored
                // "employeeId" preference, or 0 if that is absent.
                jsonRequest.put("EmployeeId", Global.currentUserModel == null
                        ? getSharedPreferences("UserSettings", MODE_PRIVATE).getInt("employeeId", 0)
                        : Global.currentUserModel.getEmployeeId());
            } catch (JSONException e) {
                // A failed put is only logged, and the request is still sent with whatever the
                // object holds.
                e.printStackTrace();
            }

            VolleyRequest volleyRequest = new VolleyRequest(getApplicationContext(), Global.serverAddress);
            // POST to Shift/List. Both callbacks either continue the load chain or close the
            // screen.
            volleyRequest.post("Shift/List",jsonRequest, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            shiftList = ShiftModel.listFromJson(response.toString());
                            // The form is requested only after the shift list succeeds. A shift
                            // error closes the screen, as a form error does.
                            getCalendarForm();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The error message is parsed as an ErrorModel and its message is
                            // toasted when parsing gives a non-null model. If parsing throws, the
                            // raw error message is toasted instead.
                            try {
                                ErrorModel model = ErrorModel.fromJson(error.getMessage());
                                if (model != null) {
                                    UiUtil.showToast(getApplicationContext(), model.getMessage());
                                }
                            } catch (IllegalStateException | JsonSyntaxException exception) {
                                UiUtil.showToast(getApplicationContext(), error.getMessage());
                            }
                            // Any shift-list failure closes the screen after the toast.
                            finish();
                        }
                    });
        } else {
            UiUtil.showToast(getApplicationContext(), getString(R.string.no_connection));
            finish();
        }
    }

    private void getCalendarForm() {
        if(Helper.isConnected(getApplicationContext())) {
            // The id is appended as a query string to the GET path built from ControllerName.
            String path = ControllerName.concat("/GetForm?id=" + CalendarId);
            VolleyRequest volleyRequest = new VolleyRequest(getApplicationContext(), Global.serverAddress);
            volleyRequest.get(path, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Stored here so updateCalendar can read its identifiers later.
                            calendarModel = CalendarGeneralModel.fromJson(response.toString());
                            fillForm(calendarModel);
                            // This is the only place the loader from getShifts is hidden on the
                            // load path.
                            UiUtil.showLoading(loadingIndicator, mainFormView, false);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The same error handling as the shift request. Every outcome ends in
                            // finish, because there is no form to edit.
                            try {
                                ErrorModel model = ErrorModel.fromJson(error.getMessage());
                                if (model != null) {
                                    UiUtil.showToast(getApplicationContext(), model.getMessage());
                                }
                            } catch (IllegalStateException | JsonSyntaxException exception) {
                                UiUtil.showToast(getApplicationContext(), error.getMessage());
                            }
                            finish();
                        }
                    });
        } else {
            UiUtil.showToast(getApplicationContext(), getString(R.string.no_connection));
            finish();
        }
    }

    private void updateCalendar(){
        if(Helper.isConnected(getApplicationContext())) {
            // The loader is shown only after the connection check, so the no-connection branch has
            // nothing to hide.
            UiUtil.showLoading(loadingIndicator, mainFormView, true);

            JSONObject jsonRequest = new JSONObject();
            try {
                JSONArray employeesIds = new JSONArray();
                // The update always sends a single-element list holding the current user's
                // employee id, read from the stored settings when no user is loaded.
                employeesIds.put(Global.currentUserModel == null
                        ? getSharedPreferences("UserSettings", MODE_PRIVATE).getInt("employeeId", 0)
                        : Global.currentUserModel.getEmployeeId());

                // Identifiers come from the loaded model, while title and times come from the
                // edited fields.
                jsonRequest.put("Key",calendarModel.getKey());
                jsonRequest.put("Id",calendarModel.getId());
                jsonRequest.put("CalendarFormId",calendarModel.getCalendarFormId());
                jsonRequest.put("HandOverFormId",calendarModel.getHandOverFormId());
                jsonRequest.put("EmployeeIds",employeesIds);
                jsonRequest.put("Title", titleEditText.getText().toString());
                // Both times pass through UiUtil.getTimeFromPicker before sending.
                jsonRequest.put("StartTime", UiUtil.getTimeFromPicker(startTimeEditText.getText().toString()));
                jsonRequest.put("EndTime",UiUtil.getTimeFromPicker(endTimeEditText.getText().toString()));
            } catch (JSONException e) {
                // A failed put is only logged, and the partly filled object is still posted.
                e.printStackTrace();
            }

            VolleyRequest volleyRequest = new VolleyRequest(getApplicationContext(), Global.serverAddress);
            volleyRequest.post(ControllerName.concat("/Update"), jsonRequest, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // parsing fills the static Message shown below
                            CalendarGeneralModel.fromJson(response.toString());
                            UiUtil.showToast(getApplicationContext(), CalendarGeneralModel.Message);
                            UiUtil.showLoading(loadingIndicator, mainFormView, false);
                            // Success closes the screen after the toast.
                            finish();
                        }
                    },
                    new Response.ErrorListener() {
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
                            // On failure the loader is hidden and the screen stays open with the
                            // user's edits, so the update can be sent again.
                            UiUtil.showLoading(loadingIndicator, mainFormView, false);
                        }
                    });
        }
        else {
            // Without a connection only a toast appears. The form stays as it is.
            UiUtil.showToast(getApplicationContext(), getString(R.string.no_connection));
        }
    }
}
