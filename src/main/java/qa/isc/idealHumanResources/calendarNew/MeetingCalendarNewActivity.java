/*
 * Collects a new meeting's details and posts them to the server as a calendar entry. onCreate
 * binds the views and reads the calendar type from the launching intent. It then starts two
 * separate loads: employees feed the attendee token field, and customers feed the customer
 * autocomplete. Picking a customer starts a third load for that customer's projects. Each date
 * field opens a date picker and then a time picker, whose listener appends the time to the same
 * text. The map and address screens hand coordinates back through onActivityResult. The create
 * button runs isFormValid, which also captures the attendee list, before createCalendar builds the
 * request, posts it and closes the screen on success.
 */
package qa.isc.idealHumanResources.calendarNew;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonSyntaxException;
import com.tokenautocomplete.FilteredArrayAdapter;
import com.tokenautocomplete.TokenCompleteTextView;
import com.wang.avi.AVLoadingIndicatorView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.activities.AddressActivity;
import qa.isc.idealHumanResources.activities.MapActivity;
import qa.isc.idealHumanResources.helpers.EmployeeTokenizerView;
import qa.isc.idealHumanResources.helpers.Global;
import qa.isc.idealHumanResources.helpers.Helper;
import qa.isc.idealHumanResources.helpers.UiUtil;
import qa.isc.idealHumanResources.helpers.VolleyRequest;
import qa.isc.idealHumanResources.models.CalendarMeetingModel;
import qa.isc.idealHumanResources.models.CustomerModel;
import qa.isc.idealHumanResources.models.EmployeeModel;
import qa.isc.idealHumanResources.models.ErrorModel;
import qa.isc.idealHumanResources.models.ProjectModel;

public class MeetingCalendarNewActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.title)
    EditText titleEditText;
    @BindView(R.id.start_date)
    EditText startDateEditText;
    @BindView(R.id.end_date)
    EditText endDateEditText;
    @BindView(R.id.autoCompleteCustomer)
    AutoCompleteTextView autoCompleteCustomer;
    @BindView(R.id.clearCustomer)
    Button clearCustomerBtn;
    @BindView(R.id.autoCompleteProject)
    AutoCompleteTextView autoCompleteProject;
    @BindView(R.id.clearProject)
    Button clearProjectBtn;
    @BindView(R.id.agenda)
    EditText agendaEditText;
    @BindView(R.id.address)
    EditText addressEditText;
    @BindView(R.id.latitude)
    EditText latEditText;
    @BindView(R.id.longitude)
    EditText longEditText;
    @BindView(R.id.map_button)
    Button mapBtn;
    @BindView(R.id.qaddress_button)
    Button qAddressBtn;
    @BindView(R.id.driving_duration)
    Spinner drivingDurationSpinner;

    @BindView(R.id.create_calendar_button)
    Button createBtn;

    @BindView(R.id.main_form)
    ScrollView mainFormView;
    @BindView(R.id.loading_indicator)
    AVLoadingIndicatorView loadingIndicator;
    @BindView(R.id.loading_customer)
    AVLoadingIndicatorView loadingCustomers;

    @BindView(R.id.attendeesSearchView)
    EmployeeTokenizerView attendeesSearchView;
    /**
     * These lists are filled from server replies and stay null until their requests succeed. The
     * suggestion adapters are built directly on them.
     */
    ArrayList<CustomerModel> customerList;
    ArrayList<ProjectModel> projectList;
    ArrayList<EmployeeModel> employeeList;
    ArrayAdapter<EmployeeModel> attendanceAdapter;
    /**
     * Filled only by isFormValid and read by createCalendar, so a submission must always pass
     * through validation first.
     */
    List<EmployeeModel> attendanceList;

    /**
     * Both are set only by tapping an autocomplete suggestion, not by typing. A project can only
     * be picked after a customer, and clearing the customer also clears the project, so a non-null
     * project implies a non-null customer when createCalendar reads both.
     */
    CustomerModel selectedCustomer;
    ProjectModel selectedProject;

    /**
     * Calendar type passed by the launching screen under the "CalendarTypeId" extra. It is 0 when
     * the extra is absent and is sent to the server unchanged.
     */
    int CalendarTypeId;

    /**
     * Request codes that let onActivityResult tell which screen is returning coordinates.
     */
    public static int OPEN_MAP_REQUEST = 1;
    public static int OPEN_QADDRESS_REQUEST = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_meeting_calendar);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // Fails at once if no action bar exists after setSupportActionBar, rather than with a
        // later null dereference.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow behaves exactly like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        CalendarTypeId = getIntent().getIntExtra("CalendarTypeId", 0);

        // The two loads run independently and may finish in either order. Only the employee load
        // drives the main loading indicator that covers the form.
        getEmployees();
        getCustomers();
        initDrivingDurationSpinner();

        // Returning true consumes the touch, so the project field cannot be focused or typed into
        // until a customer is chosen. Returning false lets normal touch handling run.
        autoCompleteProject.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(selectedCustomer == null) {
                    UiUtil.hideSoftKeyboard(autoCompleteProject);
                    Toast.makeText(getApplicationContext(), getString(R.string.select_customer_msg), Toast.LENGTH_SHORT).show();
                    return true;
                }

                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results count only with RESULT_OK, so a cancelled screen leaves the fields untouched.
        // The map screen's values are read as doubles and the address screen's as floats. Each is
        // written with seven decimals under Locale.US, so the separator is always a dot: 1.5
        // becomes "1.5000000".
        if (requestCode == OPEN_MAP_REQUEST && resultCode == RESULT_OK) {
            double lat = data.getDoubleExtra("lat", 0);
            double lon = data.getDoubleExtra("long", 0);
            if(lat > 0)
                latEditText.setText(String.format(Locale.US, "%.7f", lat));
            if(lon > 0)
                longEditText.setText(String.format(Locale.US, "%.7f", lon));
        } else if(requestCode == OPEN_QADDRESS_REQUEST && resultCode == RESULT_OK) {
            float lat = data.getFloatExtra("lat", 0);
            float lon = data.getFloatExtra("long", 0);
            if(lat > 0)
                latEditText.setText(String.format(Locale.US, "%.7f", lat));
            if(lon > 0)
                longEditText.setText(String.format(Locale.US, "%.7f", lon));
        }
    }

    @OnClick(R.id.create_calendar_button)
    public void onCreateClick(View view) {
        // An invalid form is only flagged on screen; nothing is sent.
        if(isFormValid())
            createCalendar();
    }

    @OnClick(R.id.map_button)
    public void onMapBtnClick(View view) {
        startActivityForResult(new Intent(getApplicationContext(), MapActivity.class), OPEN_MAP_REQUEST);
    }

    @OnClick(R.id.qaddress_button)
    public void onQAddressBtnClick(View view) {
        startActivityForResult(new Intent(getApplicationContext(), AddressActivity.class), OPEN_QADDRESS_REQUEST);
    }

    @OnClick(R.id.clearCustomer)
    public void onClearCustomerClick(View view) {

        // Re-enables the field that picking a customer disabled and hides the clear button until
        // the next pick.
        autoCompleteCustomer.setText("");
        autoCompleteCustomer.setEnabled(true);
        selectedCustomer = null;
        clearCustomerBtn.setVisibility(View.GONE);

        // The project belongs to the customer, so it is reset as well, and the old customer's
        // project suggestions are emptied from the list their adapter was built on.
        selectedProject = null;
        if(projectList != null)
            projectList.clear();
        autoCompleteProject.setText("");
        autoCompleteProject.setEnabled(true);
        selectedProject = null;
        clearProjectBtn.setVisibility(View.GONE);
    }

    @OnClick(R.id.clearProject)
    public void onClearProjectClick(View view) {

        autoCompleteProject.setText("");
        autoCompleteProject.setEnabled(true);
        selectedProject = null;
        clearProjectBtn.setVisibility(View.GONE);
    }

    /**
     * Opens a 24-hour time picker preset to the current hour, minute and second. The listener
     * passed in decides which date field receives the time.
     */
    private void openTimePicker(TimePickerDialog.OnTimeSetListener setListener){
        final Calendar c;
        c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);


        // Launch Time Picker Dialog
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(setListener, hour, minute, second, true);
        timePickerDialog.show(getSupportFragmentManager(), "Timepickerdialog");
    }

    /**
     * Writes the date as day/month/year without zero padding. monthOfYear is zero-based, so
     * dayOfMonth 5 and monthOfYear 2 give "5/3/" followed by the year. setText replaces any
     * earlier date and time, and then the time picker opens so a time can be appended.
     */
    DatePickerDialog.OnDateSetListener startDate_dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
            startDateEditText.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
            openTimePicker(startTime_timeListener);
        }
    };

    /**
     * Same as the start listener, but it writes to the end field and chains to the end time
     * listener.
     */
    DatePickerDialog.OnDateSetListener endDate_dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
            endDateEditText.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
            openTimePicker(endTime_timeListener);
        }
    };

    /**
     * Pads each part to two digits and appends the time after a space: hour 9, minute 5, second 30
     * give " 09:05:30". If the time dialog is dismissed, the field keeps only the date.
     */
    TimePickerDialog.OnTimeSetListener startTime_timeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
            String hour = (hourOfDay < 10)? "0"+ hourOfDay : ""+hourOfDay;
            String min = (minute < 10)? "0"+minute : ""+minute;
            String sec = (second < 10)? "0"+second : ""+second;
            String time = hour+":"+min+":"+sec;
            startDateEditText.setText(startDateEditText.getText() + " " + time);
        }
    };

    /**
     * Same formatting as the start time listener, appended to the end field's text instead.
     */
    TimePickerDialog.OnTimeSetListener endTime_timeListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
            String hour = (hourOfDay < 10)? "0"+ hourOfDay : ""+hourOfDay;
            String min = (minute < 10)? "0"+minute : "" + minute;
            String sec = (second < 10)? "0"+second : ""+second;
            String time = hour+":"+min+":"+sec;
            endDateEditText.setText(endDateEditText.getText() + " " + time);
        }
    };

    /**
     * Opens a date picker preset to today. setMinDate blocks earlier days, so only today or later
     * can be chosen.
     */
    @OnClick(R.id.start_date)
    public void onStartDateEditTextTouch(){
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                startDate_dateListener,
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)
        );
        dpd.setMinDate(c);
        dpd.show(getSupportFragmentManager(), "Datepickerdialog");

    }

    /**
     * Has the same today floor as the start picker, but nothing here ties the end date to the
     * chosen start date.
     */
    @OnClick(R.id.end_date)
    public void onEndDateEditTextTouch(){
        final Calendar c = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                endDate_dateListener,
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)
        );
        dpd.setMinDate(c);
        dpd.show(getSupportFragmentManager(), "Datepickerdialog");
    }

    private void updateEmpTokenConfirmation() {
        StringBuilder complete = new StringBuilder();

        if (attendeesSearchView != null) {

            for (Object token : attendeesSearchView.getObjects()) {
                complete.append(token.toString());
                complete.append("\n");
            }
        }
    }

    TokenCompleteTextView.TokenListener<EmployeeModel> employeeTokenListener = new TokenCompleteTextView.TokenListener<EmployeeModel>() {
        @Override
        public void onTokenAdded(EmployeeModel employee) {
            updateEmpTokenConfirmation();
        }

        @Override
        public void onTokenRemoved(EmployeeModel employee) {
            updateEmpTokenConfirmation();
        }
    };

    /**
     * Must run only after employeeList has arrived, because the adapter takes that list as its
     * data. keepObject keeps an employee when their full name starts with the typed text, ignoring
     * case: "al" matches a name beginning "Al" but not one where "al" appears only later.
     */
    private void initAttendanceTokenizer(){

        attendanceAdapter = new FilteredArrayAdapter<EmployeeModel>(this, android.R.layout.simple_list_item_1, employeeList) {
            @Override
            protected boolean keepObject(EmployeeModel employee, String mask) {
                String fullName = employee.getFullName();
                mask = mask.toLowerCase();
                return fullName.toLowerCase().startsWith(mask);
            }
        };

        attendeesSearchView.setAdapter(attendanceAdapter);
        attendeesSearchView.setTokenListener(employeeTokenListener);
        attendeesSearchView.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);
        attendeesSearchView.setThreshold(0);
        // Prevents the same employee from being added as two tokens.
        attendeesSearchView.allowDuplicates(false);
    }

    /**
     * The first entry of driving_duration_array serves as the no-choice value; createCalendar
     * leaves out DrivingTime while it is selected.
     */
    private void initDrivingDurationSpinner(){
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.simple_spinner_item, getResources().getStringArray(R.array.driving_duration_array));

        spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        drivingDurationSpinner.setAdapter(spinnerArrayAdapter);
    }

    private boolean isFormValid() {
        // Snapshots the chosen attendees here so createCalendar can read them after validation
        // passes.
        attendanceList = attendeesSearchView.getObjects();
        String title = titleEditText.getText().toString();
        String startDate = startDateEditText.getText().toString();
        String endDate = endDateEditText.getText().toString();
        String agenda = agendaEditText.getText().toString();

        // Errors from an earlier attempt are cleared first, so only the current failures show.
        titleEditText.setError(null);
        startDateEditText.setError(null);
        endDateEditText.setError(null);
        autoCompleteProject.setError(null);
        agendaEditText.setError(null);

        // The customer is not checked on its own, because a selected project can only exist after
        // a customer was picked.
        if(TextUtils.isEmpty(title)
                || TextUtils.isEmpty(startDate)
                || TextUtils.isEmpty(endDate)
                || (attendanceList == null || attendanceList.size() <= 0)
                || (selectedProject == null)) {
            // Every failing field gets an error and requests focus in this order, so the last
            // failure keeps focus. For example, an empty title and an empty end date leave focus
            // on the end date.
            if(selectedProject == null) {
                autoCompleteProject.setError(getString(R.string.required_field));
                autoCompleteProject.requestFocus();
            }

            if(TextUtils.isEmpty(title)) {
                titleEditText.setError(getApplicationContext().getString(R.string.required_field));
                titleEditText.requestFocus();
            }
            if(TextUtils.isEmpty(startDate)) {
                startDateEditText.setError(getApplicationContext().getString(R.string.required_field));
                startDateEditText.requestFocus();
            }
            if(TextUtils.isEmpty(endDate)) {
                endDateEditText.setError(getApplicationContext().getString(R.string.required_field));
                endDateEditText.requestFocus();
            }
            if(TextUtils.isEmpty(agenda)) {
                agendaEditText.setError(getApplicationContext().getString(R.string.required_field));
                agendaEditText.requestFocus();
            }

            // Attendees have no error-capable text field, so a toast reports them instead.
            if ((attendanceList == null || attendanceList.size() <= 0))
                UiUtil.showToast(getApplicationContext(), getString(R.string.select_attendance_msg));

            return false;
        }



        return true;
    }

    /**
     * On success the reply becomes employeeList and the attendee field is wired up. On failure the
     * form is shown again without attendee suggestions.
     */
    private void getEmployees() {

        // The form stays hidden behind the loading indicator until the employee list arrives or
        // fails.
        UiUtil.showLoading(loadingIndicator, mainFormView, true);
        // When offline, no request is made; the form is revealed and a toast explains why.
        if (!Helper.isConnected(getApplicationContext())) {
            UiUtil.showToast(getApplicationContext(), getString(R.string.no_connection));
            UiUtil.showLoading(loadingIndicator, mainFormView, false);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PageSize", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyRequest mRequest = new VolleyRequest(getApplicationContext(), Global.serverAddress);
        mRequest.post("Employee/List", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                employeeList = EmployeeModel.listFromJson(result.toString());
                initAttendanceTokenizer();
                UiUtil.showLoading(loadingIndicator, mainFormView, false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // The error message is first parsed as an ErrorModel. If parsing throws, the raw
                // message is shown instead; if it returns null, no toast appears. The form is
                // revealed in every case. The later error handlers follow the same pattern.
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
        });
    }

    /**
     * The customer field stays disabled while the list loads, so no pick can happen before its
     * adapter exists. A successful reply re-enables it.
     */
    private void getCustomers() {
        loadingCustomers.setVisibility(View.VISIBLE);
        autoCompleteCustomer.setEnabled(false);
        if (!Helper.isConnected(getApplicationContext())) {
            loadingCustomers.setVisibility(View.GONE);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PageSize", 0);
            jsonObject.put("Level", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyRequest mRequest = new VolleyRequest(getApplicationContext(), Global.serverAddress);
        mRequest.post("Customer/List", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                loadingCustomers.setVisibility(View.GONE);
                autoCompleteCustomer.setEnabled(true);
                customerList = CustomerModel.listFromJson(result.toString());
                ArrayAdapter<CustomerModel> customerAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.autocomplete_row, customerList);
                autoCompleteCustomer.setAdapter(customerAdapter);
                // A pick locks the customer field and shows its clear button. It then empties the
                // previous project list before requesting the new customer's projects, so stale
                // suggestions are not offered while the request runs.
                autoCompleteCustomer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        selectedCustomer = (CustomerModel) parent.getAdapter().getItem(position);
                        autoCompleteCustomer.setEnabled(false);
                        clearCustomerBtn.setVisibility(View.VISIBLE);

                        if(projectList != null)
                            projectList.clear();
                        getProjectsByCustomerId(selectedCustomer.getId());
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    // The indicator is hidden before parsing, so it disappears whether or not the
                    // message parses.
                    loadingCustomers.setVisibility(View.GONE);
                    ErrorModel errorModel = ErrorModel.fromJson(error.getMessage());
                    if (errorModel != null) {
                        UiUtil.showToast(getApplicationContext(), errorModel.getMessage());
                    }
                } catch (IllegalStateException | JsonSyntaxException exception) {
                    UiUtil.showToast(getApplicationContext(), error.getMessage());
                }
            }
        });
    }

    /**
     * When offline, this returns silently and the project field gets no suggestions for this
     * customer. customerId is also captured by the reply handler to detect stale replies.
     */
    private void getProjectsByCustomerId(int customerId) {

        if (!Helper.isConnected(getApplicationContext())) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CustomerId", customerId);
            jsonObject.put("PageSize", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyRequest mRequest = new VolleyRequest(getApplicationContext(), Global.serverAddress);
        mRequest.post("Project/List", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {

                // A late reply for a customer that is no longer selected is dropped.
                if (selectedCustomer == null || selectedCustomer.getId() != customerId)
                    return;
                // A fresh adapter replaces the one built for any previous customer.
                projectList = ProjectModel.listFromJson(result.toString());
                ArrayAdapter<ProjectModel> projectAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.autocomplete_row, projectList);
                autoCompleteProject.setAdapter(projectAdapter);
                // As with the customer, a project pick locks the field until its clear button is
                // used.
                autoCompleteProject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        selectedProject = (ProjectModel) parent.getAdapter().getItem(position);
                        autoCompleteProject.setEnabled(false);
                        clearProjectBtn.setVisibility(View.VISIBLE);
                    }
                });
                // Moves focus to the project field once its suggestions are ready.
                autoCompleteProject.requestFocus();
            }
        }, new Response.ErrorListener() {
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
            }
        });
    }

    /**
     * Called only after isFormValid succeeds. The loading indicator is shown before posting and
     * hidden again only on error, because success closes the screen.
     */
    private void createCalendar() {

        if (!Helper.isConnected(getApplicationContext())) {
            UiUtil.showToast(getApplicationContext(), getString(R.string.no_connection));
            return;
        }
        UiUtil.showLoading(loadingIndicator, mainFormView, true);

        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray employeeIdArray = new JSONArray();
            // The ids come from attendanceList as captured during validation.
            int[] employeeIds = Helper.getAttendanceIds(attendanceList);
            for(int i : employeeIds)
                employeeIdArray.put(i);


            jsonObject.put("EmployeeIds", employeeIdArray);
            jsonObject.put("Title", titleEditText.getText().toString());
            // Both dates are converted by UiUtil.getDateFromPicker from the day/month/year text
            // the pickers write, which has a time appended unless the time dialog was dismissed.
            jsonObject.put("StartDate", UiUtil.getDateFromPicker(startDateEditText.getText().toString()));
            jsonObject.put("EndDate", UiUtil.getDateFromPicker(endDateEditText.getText().toString()));
            jsonObject.put("CalendarTypeId", CalendarTypeId);
            jsonObject.put("CustomerId", selectedCustomer.getId());
            jsonObject.put("ProjectId", selectedProject.getId());

            // Optional fields are added only when non-empty. Latitude and longitude are sent as
            // the text shown in their fields, not as numbers.
            if (!TextUtils.isEmpty(agendaEditText.getText().toString())) {
                jsonObject.put("Agenda", agendaEditText.getText().toString());
            }
            if (!TextUtils.isEmpty(addressEditText.getText().toString())) {
                jsonObject.put("Address", addressEditText.getText().toString());
            }
            if (!TextUtils.isEmpty(latEditText.getText().toString())) {
                jsonObject.put("Latitude", latEditText.getText().toString());
            }
            if (!TextUtils.isEmpty(longEditText.getText().toString())) {
                jsonObject.put("Longitude", longEditText.getText().toString());
            }
            // Compares the selection with the first array entry, which is the no-choice value.
            if(!TextUtils.equals(drivingDurationSpinner.getSelectedItem().toString(), getResources().getStringArray(R.array.driving_duration_array)[0]))
                jsonObject.put("DrivingTime", drivingDurationSpinner.getSelectedItem().toString());
        } catch (JSONException e) {
            // If a put throws, the exception is only printed, and the request still goes out with
            // the fields added so far.
            e.printStackTrace();
        }
        VolleyRequest mRequest = new VolleyRequest(getApplicationContext(), Global.serverAddress);
        mRequest.post("CalendarMeetingForm/Create", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                // The toast shows the static CalendarMeetingModel.Message, read after fromJson
                // runs; the parsed result itself is not kept.
                CalendarMeetingModel.fromJson(result.toString());
                UiUtil.showToast(getApplicationContext(), CalendarMeetingModel.Message);

                UiUtil.showLoading(loadingIndicator, mainFormView, false);
                // Closes the form once the server has accepted the meeting.
                finish();
            }
        }, new Response.ErrorListener() {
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

                // Revealing the form again lets the user correct it and resubmit.
                UiUtil.showLoading(loadingIndicator, mainFormView, false);
            }
        });
    }
}
