/*
 * Loads an existing calendar meeting from the server into an editable form and posts the edited
 * meeting back. Loading is a fixed chain: getCustomers, then getEmployees, then getCalendarForm,
 * which fetches the meeting, fills the form and hides the loading indicator; a failure or no
 * connection in that chain closes the screen. Picking a customer fetches that customer's projects.
 * Date and time pickers write text into the date fields, and the map and address screens return
 * coordinates through onActivityResult. isFormValid must run before updateCalendar, because it
 * stores the attendee list that the update request sends.
 */
package qa.isc.idealHumanResources.calendarUpdate;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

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

public class MeetingCalendarUpdateActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.driving_duration)
    Spinner drivingDurationSpinner;
    @BindView(R.id.map_button)
    Button mapBtn;
    @BindView(R.id.qaddress_button)
    Button qAddressBtn;
    @BindView(R.id.agenda)
    EditText agendaEditText;
    @BindView(R.id.title)
    EditText titleEditText;
    @BindView(R.id.address)
    EditText addressEditText;
    @BindView(R.id.latitude)
    EditText latEditText;
    @BindView(R.id.longitude)
    EditText longEditText;
    @BindView(R.id.end_date)
    EditText endDateEditText;
    @BindView(R.id.start_date)
    EditText startDateEditText;
    @BindView(R.id.clearCustomer)
    Button clearCustomerBtn;
    @BindView(R.id.clearProject)
    Button clearProjectBtn;
    @BindView(R.id.attendeesSearchView)
    EmployeeTokenizerView attendeesSearchView;
    @BindView(R.id.loading_indicator)
    AVLoadingIndicatorView loadingIndicator;
    @BindView(R.id.main_form)
    ScrollView mainFormView;
    @BindView(R.id.update_calendar_button)
    Button updateBtn;
    @BindView(R.id.autoCompleteProject)
    AutoCompleteTextView autoCompleteProject;
    @BindView(R.id.autoCompleteCustomer)
    AutoCompleteTextView autoCompleteCustomer;

    /**
     * Request codes passed to startActivityForResult, so that onActivityResult can tell whether
     * the map screen or the address screen returned the coordinates.
     */
    public static int OPEN_MAP_REQUEST = 1, OPEN_QADDRESS_REQUEST = 2;

    /**
     * Filled from the server replies; customerList is the backing list of the customer
     * autocomplete adapter and projectList that of the project adapter, so clearing projectList
     * empties the project suggestions.
     */
    ArrayList<CustomerModel> customerList;
    ArrayList<ProjectModel> projectList;
    /**
     * The values sent as CustomerId and ProjectId. They are set only by picking an autocomplete
     * row or by fillForm, so typed text alone leaves them null and fails validation.
     */
    CustomerModel selectedCustomer;
    ProjectModel selectedProject;
    ArrayList<EmployeeModel> employeeList;
    ArrayAdapter<EmployeeModel> attendanceAdapter;
    /**
     * Snapshot of the attendee tokens taken by isFormValid and read later by updateCalendar to
     * build EmployeeIds.
     */
    List<EmployeeModel> attendanceList;
    /**
     * Meeting id taken from the launching intent, 0 when the extra is absent, and sent as the id
     * query value of the GetForm request.
     */
    int CalendarMeetingId;
    /**
     * The meeting as loaded from the server; updateCalendar copies Key, Id, CalendarFormId and
     * CalendarTypeId from it rather than from the form.
     */
    CalendarMeetingModel calendarMeetingModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_meeting_calendar);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Read before any request starts, because getCalendarForm uses it at the end of the
        // loading chain.
        CalendarMeetingId = getIntent().getIntExtra("CalendarMeetingId", 0);
        initDrivingDurationSpinner();
        // Starts the loading chain; the remaining requests are started from each success callback
        // in turn.
        getCustomers();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that is not RESULT_OK, such as a cancelled picker, leaves both coordinate
        // fields as they were.
        if (requestCode == OPEN_MAP_REQUEST && resultCode == RESULT_OK) {
            // The map screen's coordinates are read as doubles and the address screen's as floats,
            // each with 0 as the default.
            double lat = data.getDoubleExtra("lat", 0);
            double lng = data.getDoubleExtra("long", 0);
            // Only values above zero are written, so a missing extra (0) or a negative coordinate
            // keeps the current text. For example, 25.2854 is written as "25.2854000" because the
            // format keeps seven decimals with US digits.
            if (lat > 0)
                latEditText.setText(String.format(Locale.US, "%.7f", lat));
            if (lng > 0)
                longEditText.setText(String.format(Locale.US, "%.7f", lng));
        } else if (requestCode == OPEN_QADDRESS_REQUEST && resultCode == RESULT_OK) {
            float lat = data.getFloatExtra("lat", 0);
            float lng = data.getFloatExtra("long", 0);
            if (lat > 0)
                latEditText.setText(String.format(Locale.US, "%.7f", lat));
            if (lng > 0)
                longEditText.setText(String.format(Locale.US, "%.7f", lng));
        }
    }

    @OnClick(R.id.map_button)
    public void onMapBtnClick(View view) {
        Intent intent = new Intent(getApplicationContext(), MapActivity.class);
        // The chosen point comes back through onActivityResult under OPEN_MAP_REQUEST.
        startActivityForResult(intent, OPEN_MAP_REQUEST);
    }

    @OnClick(R.id.qaddress_button)
    public void onQAddressBtnClick(View view) {
        Intent intent = new Intent(getApplicationContext(), AddressActivity.class);
        startActivityForResult(intent, OPEN_QADDRESS_REQUEST);
    }

    @OnClick(R.id.clearCustomer)
    public void onClearCustomerClick(View view) {
        // Clearing the customer also clears the project and its suggestions, because the projects
        // belong to the old customer; both fields are enabled again for a new pick.
        autoCompleteCustomer.setText("");
        autoCompleteCustomer.setEnabled(true);
        selectedCustomer = null;
        clearCustomerBtn.setVisibility(View.GONE);
        selectedProject = null;
        if (projectList != null)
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

    @OnClick(R.id.update_calendar_button)
    public void onUpdateClick(View view) {
        // Nothing is sent while validation fails; isFormValid marks the missing fields and also
        // stores attendanceList for updateCalendar.
        if (isFormValid())
            updateCalendar();
    }

    @OnClick(R.id.start_date)
    public void onStartDateEditTextTouch() {
        // The dialog opens on today's date, and setMinDate stops any earlier day from being
        // picked.
        Calendar now = Calendar.getInstance();
        DatePickerDialog dialog = DatePickerDialog.newInstance(
                startDate_dateListener,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        dialog.setMinDate(now);
        dialog.show(getSupportFragmentManager(), "Datepickerdialog");
    }

    @OnClick(R.id.end_date)
    public void onEndDateEditTextTouch() {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dialog = DatePickerDialog.newInstance(
                endDate_dateListener,
                now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DAY_OF_MONTH)
        );
        dialog.setMinDate(now);
        dialog.show(getSupportFragmentManager(), "Datepickerdialog");
    }

    /**
     * Writes the picked day, then chains into the time picker, whose listener appends the time to
     * the same field.
     */
    DatePickerDialog.OnDateSetListener startDate_dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear counts from 0, so it is shifted by one; day and month are not
            // zero-padded. For example, 3 July 2024 becomes "3/7/2024".
            startDateEditText.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
            // If the time picker is dismissed, the field keeps only the date text.
            openTimePicker(startTime_timeListener);
        }
    };

    DatePickerDialog.OnDateSetListener endDate_dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            // Replaces the whole text, so picking again discards the previously appended time
            // before the new one is added.
            endDateEditText.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
            openTimePicker(endTime_timeListener);

        }
    };

    TimePickerDialog.OnTimeSetListener startTime_timeListener = new TimePickerDialog.OnTimeSetListener() {

        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
            // Each part is padded to two digits. For example, 9:05:00 becomes "09:05:00", so the
            // start field reads "3/7/2024 09:05:00".
            String hours = (hourOfDay < 10) ? "0" + hourOfDay : hourOfDay + "";
            String minutes = (minute < 10) ? "0" + minute : minute + "";
            String seconds = (second < 10) ? "0" + second : second + "";
            String time = hours + ":" + minutes + ":" + seconds;
            // Appends to the date text written just before, which is why the date must be picked
            // first.
            startDateEditText.setText(startDateEditText.getText() + " " + time);
        }
    };
    TimePickerDialog.OnTimeSetListener endTime_timeListener = new TimePickerDialog.OnTimeSetListener() {

        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
            String hours = (hourOfDay < 10) ? "0" + hourOfDay : hourOfDay + "";
            String minutes = (minute < 10) ? "0" + minute : minute + "";
            String seconds = (second < 10) ? "0" + second : second + "";
            String time = hours + ":" + minutes + ":" + seconds;
            endDateEditText.setText(endDateEditText.getText() + " " + time);
        }
    };

    /**
     * Opens a 24-hour picker preset to the current time, including seconds, and reports the choice
     * to the given listener.
     */
    private void openTimePicker(TimePickerDialog.OnTimeSetListener listener) {
        Calendar now = Calendar.getInstance();
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(
                listener,
                now.get(Calendar.HOUR_OF_DAY),
                now.get(Calendar.MINUTE),
                now.get(Calendar.SECOND),
                true
        );
        timePickerDialog.show(getSupportFragmentManager(), "Timepickerdialog");
    }

    /**
     * Called whenever an attendee token is added or removed, whether the user adds it or fillForm
     * adds it.
     */
    TokenCompleteTextView.TokenListener<EmployeeModel> employeeTokenListener = new TokenCompleteTextView.TokenListener<EmployeeModel>() {

        @Override
        public void onTokenAdded(EmployeeModel token) {
            updateEmpTokenConfirmation();
        }

        @Override
        public void onTokenRemoved(EmployeeModel token) {
            updateEmpTokenConfirmation();
        }
    };

    private void updateEmpTokenConfirmation() {

        StringBuilder sb = new StringBuilder();
        if (attendeesSearchView != null)
            for (Object token : attendeesSearchView.getObjects()) {
                sb.append(token.toString());
                sb.append("\n");
            }
    }

    private void initAttendanceTokenizer() {
        // Filtering is a case-insensitive prefix match on the full name. For example, "al" keeps
        // "Ali Hassan" but not "Hassan Ali".
        attendanceAdapter = new FilteredArrayAdapter<EmployeeModel>(this, android.R.layout.simple_list_item_1, employeeList) {
            @Override
            protected boolean keepObject(EmployeeModel obj, String mask) {
                mask = mask.toLowerCase();
                String fullName = obj.getFullName().toLowerCase();
                return fullName.startsWith(mask);
            }
        };
        attendeesSearchView.setAdapter(attendanceAdapter);
        attendeesSearchView.setTokenListener(employeeTokenListener);
        attendeesSearchView.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);
        // A threshold of 0 lets suggestions appear before any character is typed, and duplicates
        // are refused, so an employee can appear only once as an attendee.
        attendeesSearchView.setThreshold(0);
        attendeesSearchView.allowDuplicates(false);
    }

    private void initDrivingDurationSpinner() {
        // The first entry of driving_duration_array acts as "no driving time"; updateCalendar
        // leaves DrivingTime out while that entry is selected.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.simple_spinner_item, getResources().getStringArray(R.array.driving_duration_array));
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        drivingDurationSpinner.setAdapter(adapter);
    }

    private void fillForm(CalendarMeetingModel calendarMeetingModel) {
        // Called once from getCalendarForm; a null model leaves the form empty.
        if (calendarMeetingModel != null) {
            titleEditText.setText(calendarMeetingModel.getTitle());
            agendaEditText.setText(calendarMeetingModel.getAgenda());
            addressEditText.setText(calendarMeetingModel.getAddress());
            latEditText.setText(String.valueOf(calendarMeetingModel.getLatitude()));
            longEditText.setText(String.valueOf(calendarMeetingModel.getLongitude()));

            // Selects the spinner entry that matches the stored driving time as text.
            UiUtil.setSpinnerSelection(drivingDurationSpinner, String.valueOf(calendarMeetingModel.getDrivingTime()));
            // The dates are formatted for display; updateCalendar turns the field text back into
            // request dates with UiUtil.getDateFromPicker.
            startDateEditText.setText(UiUtil.formatDate( calendarMeetingModel.getStartDate(),true));
            endDateEditText.setText(UiUtil.formatDate(calendarMeetingModel.getEndDate(),true));

            autoCompleteProject.setText(calendarMeetingModel.getProjectName());
            autoCompleteCustomer.setText(calendarMeetingModel.getCustomerName());

            // Attendees are added as tokens, so each one passes through the token listener and the
            // duplicate rule.
            if (calendarMeetingModel.getEmployeeModels() != null)
                for (int i = 0; i < calendarMeetingModel.getEmployeeModels().size(); i++) {
                    attendeesSearchView.addObject(calendarMeetingModel.getEmployeeModels().get(i));
                }

            // Preselect project and customer without going through the autocomplete
            selectedProject = new ProjectModel(calendarMeetingModel.getProjectId(), calendarMeetingModel.getProjectName());
            // The IDs come from the loaded meeting, so a record with no project or customer still
            // yields non-null selections here and passes validation.
            selectedCustomer = new CustomerModel(calendarMeetingModel.getCustomerId(), calendarMeetingModel.getCustomerName());
        }
    }

    private boolean isFormValid() {

        // Stored on the field because updateCalendar reads these attendees after validation
        // succeeds.
        attendanceList = attendeesSearchView.getObjects();
        String title = titleEditText.getText().toString();
        String startDate = startDateEditText.getText().toString();
        String endDate = endDateEditText.getText().toString();
        String agenda = agendaEditText.getText().toString();

        // Errors from an earlier attempt are cleared first, so only fields that are still invalid
        // end up marked.
        titleEditText.setError(null);
        startDateEditText.setError(null);
        endDateEditText.setError(null);
        agendaEditText.setError(null);
        autoCompleteProject.setError(null);
        autoCompleteCustomer.setError(null);
        // Blocks submission unless there is a title, both dates, at least one attendee and a
        // selected customer and project. Typed text without a picked item still leaves the
        // selection null.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)
                || attendanceList == null || attendanceList.size() <= 0 || selectedProject == null
                || selectedCustomer == null) {

            // Each failing check calls requestFocus in turn, so focus ends on the last failing
            // field in the order customer, project, title, start, end, agenda. For example, with
            // both customer and title missing, the title field keeps focus.
            if (selectedCustomer == null) {
                autoCompleteCustomer.setError(getString(R.string.required_field));
                autoCompleteCustomer.requestFocus();
            }
            if (selectedProject == null) {
                autoCompleteProject.setError(getString(R.string.required_field));
                autoCompleteProject.requestFocus();
            }
            if (TextUtils.isEmpty(title)) {
                titleEditText.setError(getApplicationContext().getString(R.string.required_field));
                titleEditText.requestFocus();
            }
            if (TextUtils.isEmpty(startDate)) {
                startDateEditText.setError(getApplicationContext().getString(R.string.required_field));
                startDateEditText.requestFocus();
            }
            if (TextUtils.isEmpty(endDate)) {
                endDateEditText.setError(getApplicationContext().getString(R.string.required_field));
                endDateEditText.requestFocus();
            }
            // An empty agenda is marked only when another check has already failed; on its own it
            // does not block the update, and updateCalendar then leaves Agenda out.
            if (TextUtils.isEmpty(agenda)) {
                agendaEditText.setError(getApplicationContext().getString(R.string.required_field));
                agendaEditText.requestFocus();
            }
            // Attendees are a token view with no error slot, so a missing attendee is reported
            // with a toast.
            if (attendanceList == null || attendanceList.size() <= 0)
                UiUtil.showToast(getApplicationContext(), getString(R.string.select_attendance_msg));

            return false;
        }
        return true;
    }

    private void getCustomers() {
        // The form stays hidden behind the indicator until getCalendarForm succeeds and hides it.
        // A failure or no connection anywhere in the chain closes the screen, as getCalendarForm's
        // does: there is no form to edit.
        UiUtil.showLoading(loadingIndicator, mainFormView, true);
        // Without a connection the screen closes immediately, because nothing could be loaded to
        // edit.
        if (Helper.isConnected(getApplicationContext())) {
            JSONObject params = new JSONObject();
            VolleyRequest httpRequest = new VolleyRequest(getApplicationContext(), Global.serverAddress);
            httpRequest.post("Customer/List", params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Replacing the adapter on each reply binds the suggestions to the new list.
                    customerList = CustomerModel.listFromJson(response.toString());
                    autoCompleteCustomer.setAdapter(new ArrayAdapter<CustomerModel>(getApplicationContext(), R.layout.autocomplete_row, customerList));
                    autoCompleteCustomer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // ----- Pass selected object to an other variable
                            selectedCustomer = (CustomerModel) parent.getAdapter().getItem(position);
                            // The field is locked after a pick, so the selection cannot drift from
                            // the text; only the clear button unlocks it.
                            autoCompleteCustomer.setEnabled(false);
                            clearCustomerBtn.setVisibility(View.VISIBLE);
                            // The old customer's project and projects are dropped before the new
                            // list is requested.
                            onClearProjectClick(clearProjectBtn);
                            if (projectList != null)
                                projectList.clear();
                            // The reply is accepted only while this customer is still selected.
                            getProjectsByCustomerId(selectedCustomer.getId());
                        }
                    });
                    // Employees are fetched only after the customers have loaded, which keeps the
                    // chain in order.
                    getEmployees();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        // When the error message parses as an ErrorModel, its message is shown; if
                        // parsing throws, the raw message is shown instead, and a null result
                        // shows nothing.
                        ErrorModel errModel = ErrorModel.fromJson(error.getMessage());
                        if (errModel != null) {
                            UiUtil.showToast(getApplicationContext(), errModel.getMessage());
                        }
                    } catch (IllegalStateException | JsonSyntaxException exception) {
                        UiUtil.showToast(getApplicationContext(), error.getMessage());
                    }
                    // The screen closes after any error, so a half-loaded form is never shown.
                    finish();
                }
            });
        } else {
            UiUtil.showToast(getApplicationContext(), getString(R.string.no_connection));
            finish();
        }
    }

    private void getProjectsByCustomerId(int customerId) {
        // Offline, this call does nothing and the project list stays as it was.
        if (Helper.isConnected(getApplicationContext())) {
            JSONObject params = new JSONObject();
            try {
                // The request body carries only the customer's id.
                params.put("CustomerId", customerId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            VolleyRequest httpRequest = new VolleyRequest(getApplicationContext(), Global.serverAddress);
            httpRequest.post("Project/List", params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // A late reply for a customer that is no longer selected is dropped.
                    if (selectedCustomer == null || selectedCustomer.getId() != customerId)
                        return;
                    projectList = ProjectModel.listFromJson(response.toString());
                    // A new adapter per reply makes the suggestions match only this customer's
                    // projects.
                    autoCompleteProject.setAdapter(new ArrayAdapter<ProjectModel>(getApplicationContext(), R.layout.autocomplete_row, projectList));
                    autoCompleteProject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // ----- Pass selected object to an other variable
                            selectedProject = (ProjectModel) parent.getAdapter().getItem(position);
                            autoCompleteProject.setEnabled(false);
                            clearProjectBtn.setVisibility(View.VISIBLE);
                        }
                    });
                    // Moves focus to the project field, so the user can pick a project next.
                    autoCompleteProject.requestFocus();

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Unlike the loading chain, a failure here only shows a toast and keeps the
                    // screen open.
                    try {
                        ErrorModel errModel = ErrorModel.fromJson(error.getMessage());
                        if (errModel != null) {
                            UiUtil.showToast(getApplicationContext(), errModel.getMessage());
                        }
                    } catch (IllegalStateException | JsonSyntaxException exception) {
                        UiUtil.showToast(getApplicationContext(), error.getMessage());
                    }
                }
            });

        }

    }

    private void getEmployees() {
        if (Helper.isConnected(getApplicationContext())) {
            JSONObject params = new JSONObject();
            try {
                // The employee request is sent with PageSize set to 0.
                params.put("PageSize", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            VolleyRequest httpRequest = new VolleyRequest(getApplicationContext(), Global.serverAddress);
            httpRequest.post("Employee/List", params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The tokenizer needs employeeList before it is built, and the meeting form is
                    // requested only after that, so fillForm can add its attendees as tokens.
                    employeeList = EmployeeModel.listFromJson(response.toString());
                    initAttendanceTokenizer();
                    getCalendarForm(CalendarMeetingId);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        ErrorModel errModel = ErrorModel.fromJson(error.getMessage());
                        if (errModel != null) {
                            UiUtil.showToast(getApplicationContext(), errModel.getMessage());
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

    private void getCalendarForm(int id) {
        if (Helper.isConnected(getApplicationContext())) {
            // The meeting id travels as a query value on a GET request.
            String url = "CalendarMeetingForm/GetForm?id=" + id;

            VolleyRequest httpRequest = new VolleyRequest(getApplicationContext(), Global.serverAddress);
            httpRequest.get(url, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    calendarMeetingModel = CalendarMeetingModel.fromJson(response.toString());
                    // The project request goes out before fillForm runs; its reply is accepted
                    // only if selectedCustomer, which fillForm sets from this same model, has a
                    // matching id.
                    getProjectsByCustomerId(calendarMeetingModel.getCustomerId());
                    fillForm(calendarMeetingModel);
                    // This is the only point in the loading chain where the form is revealed.
                    UiUtil.showLoading(loadingIndicator, mainFormView, false);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        ErrorModel errModel = ErrorModel.fromJson(error.getMessage());
                        if (errModel != null) {
                            UiUtil.showToast(getApplicationContext(), errModel.getMessage());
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


    private void updateCalendar() {
        // Offline, only a toast is shown; the loading indicator is never raised, so the form stays
        // editable.
        if (Helper.isConnected(getApplicationContext())) {
            // Hides the form while the request is in flight, so it cannot be submitted twice.
            UiUtil.showLoading(loadingIndicator, mainFormView, true);
            JSONObject params = new JSONObject();

            try {
                JSONArray empIdsArray = new JSONArray();
                // Built from the attendanceList saved by isFormValid, not from the live token
                // view.
                int[] empIds = Helper.getAttendanceIds(attendanceList);
                for (int empId : empIds) {
                    empIdsArray.put(empId);
                }
                params.put("EmployeeIds", empIdsArray);
                // Key, Id, CalendarFormId and CalendarTypeId are not editable on this screen and
                // are echoed from the loaded meeting.
                params.put("Key", calendarMeetingModel.getKey());
                params.put("Id", calendarMeetingModel.getId());
                params.put("CalendarFormId", calendarMeetingModel.getCalendarFormId());
                params.put("Title", titleEditText.getText().toString());
                // The picker text, such as "3/7/2024 09:05:00", is converted by
                // UiUtil.getDateFromPicker before it is sent.
                params.put("StartDate", UiUtil.getDateFromPicker(startDateEditText.getText().toString()));
                params.put("EndDate", UiUtil.getDateFromPicker(endDateEditText.getText().toString()));
                params.put("CalendarTypeId", calendarMeetingModel.getCalendarTypeId());
                params.put("CustomerId", selectedCustomer.getId());
                params.put("ProjectId", selectedProject.getId());
                // Optional fields are included only when they are non-empty; coordinates are sent
                // as the text in their fields.
                if (!TextUtils.isEmpty(agendaEditText.getText().toString()))
                    params.put("Agenda", agendaEditText.getText().toString());
                if (!TextUtils.isEmpty(addressEditText.getText().toString()))
                    params.put("Address", addressEditText.getText().toString());
                if (!TextUtils.isEmpty(latEditText.getText().toString()))
                    params.put("Latitude", latEditText.getText().toString());
                if (!TextUtils.isEmpty(longEditText.getText().toString()))
                    params.put("Longitude", longEditText.getText().toString());
                // Compares against the first array entry, so DrivingTime is sent only when the
                // user chose a real duration.
                if (!TextUtils.equals(drivingDurationSpinner.getSelectedItem().toString(), getResources().getStringArray(R.array.driving_duration_array)[0])) {
                    params.put("DrivingTime", drivingDurationSpinner.getSelectedItem().toString());
                }

            } catch (JSONException e) {
                // A failing put is only logged, and the request is still sent with the keys added
                // before it.
                e.printStackTrace();
            }
            VolleyRequest httpRequest = new VolleyRequest(getApplicationContext(), Global.serverAddress);
            httpRequest.post("CalendarMeetingForm/Update", params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The reply is parsed, and the toast then shows the static
                    // CalendarMeetingModel.Message.
                    CalendarMeetingModel.fromJson(response.toString());
                    UiUtil.showToast(getApplicationContext(), CalendarMeetingModel.Message);
                    UiUtil.showLoading(loadingIndicator, mainFormView, false);
                    // The screen closes only after the server accepts the update.
                    finish();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        ErrorModel errModel = ErrorModel.fromJson(error.getMessage());
                        if (errModel != null) {
                            UiUtil.showToast(getApplicationContext(), errModel.getMessage());
                        }
                    } catch (IllegalStateException | JsonSyntaxException exception) {
                        UiUtil.showToast(getApplicationContext(), error.getMessage());

                    }
                    // On failure the form is shown again with the user's edits intact, so the
                    // update can be retried.
                    UiUtil.showLoading(loadingIndicator, mainFormView, false);
                }
            });
        } else {
            // No request is sent and the form is left unchanged.
            UiUtil.showToast(getApplicationContext(), getString(R.string.no_connection));
        }
    }


}
