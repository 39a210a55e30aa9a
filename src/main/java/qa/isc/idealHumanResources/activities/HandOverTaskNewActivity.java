/*
 * Lets the user create a handover task linked to a project and a delegate employee, then posts it
 * to the server. onCreate reads the form id from the launching intent and calls getProjects. A
 * successful project load calls getEmployees, so both autocomplete lists fill in order while a
 * single loading indicator covers the form. Picking an item in either autocomplete stores it in a
 * selected field, locks the box and shows its clear button; the clear handlers undo this. The
 * create button runs isFormValid and then createHandoverTask, which closes the screen when the
 * server accepts the task.
 */
package qa.isc.idealHumanResources.activities;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonSyntaxException;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.helpers.Global;
import qa.isc.idealHumanResources.helpers.Helper;
import qa.isc.idealHumanResources.helpers.UiUtil;
import qa.isc.idealHumanResources.helpers.VolleyRequest;
import qa.isc.idealHumanResources.models.EmployeeModel;
import qa.isc.idealHumanResources.models.ErrorModel;
import qa.isc.idealHumanResources.models.ProjectModel;

public class HandOverTaskNewActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.loading_indicator)
    AVLoadingIndicatorView loadingIndicator;
    @BindView(R.id.main_form)
    ScrollView mainFormView;

    @BindView(R.id.autoCompleteProject)
    AutoCompleteTextView autoCompleteProject;

    @BindView(R.id.autoCompleteDelegate)
    AutoCompleteTextView autoCompleteDelegate;

    /**
     * Filled from the Employee/List response and handed to the delegate autocomplete adapter; null
     * until that response arrives.
     */
    ArrayList<EmployeeModel> employeeList;
    /**
     * Filled from the Project/List response and used as the project autocomplete's data; null
     * until then.
     */
    ArrayList<ProjectModel> projectList;

    /**
     * Set only by an item click in the delegate autocomplete and reset to null by the clear
     * button. isFormValid requires it, and createHandoverTask reads its id without a null check.
     */
    EmployeeModel selectedEmployee;
    ProjectModel selectedProject;
    /**
     * Sent as HandOverFormId in the create request; it is 0 when the intent carries no such extra.
     */
    int HandOverFormId;

    @BindView(R.id.task)
    EditText taskEditText;

    @BindView(R.id.description)
    EditText descriptionEditText;

    @BindView(R.id.clearProject)
    Button clearProjectBtn;

    @BindView(R.id.clearEmployee)
    Button clearEmployeeBtn;

    @BindView(R.id.create_task_button)
    Button createTaskBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand_over_task_new);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // requireNonNull throws if there is no support action bar; setSupportActionBar on the line
        // above is what supplies one.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        Intent intent = getIntent();
        HandOverFormId = intent.getIntExtra("HandOverFormId", 0);
        // Starts the load chain, and employees are requested only after projects load
        // successfully.
        getProjects();

    }
    
    @OnClick(R.id.clearProject)
    public void onClearProjectClick(View view) {
        // Clearing the text and re-enabling the box lets the user search again, and nulling the
        // selection makes validation fail until a new item is picked.
        autoCompleteProject.setText("");
        autoCompleteProject.setEnabled(true);
        selectedProject = null;
        clearProjectBtn.setVisibility(View.GONE);
    }

    @OnClick(R.id.clearEmployee)
    public void onClearEmployeeClick(View view) {
        autoCompleteDelegate.setText("");
        autoCompleteDelegate.setEnabled(true);
        selectedEmployee = null;
        clearEmployeeBtn.setVisibility(View.GONE);
    }

    @OnClick(R.id.create_task_button)
    public void onCreateTaskClick(View view){
        if(isFormValid()){
            createHandoverTask();
        }
    }

    private boolean isFormValid(){
        String task = taskEditText.getText().toString();
        // The old error is removed first, so an error shows only if the field is still empty on
        // this check.
        taskEditText.setError(null);

        // Every missing input is reported in one pass. For example, an empty task with no employee
        // picked sets the field error and shows the employee toast, then returns false.
        if (TextUtils.isEmpty(task) || selectedProject == null ||selectedEmployee == null) {
            if(TextUtils.isEmpty(task)) {
                taskEditText.setError(getApplicationContext().getString(R.string.required_field));
                taskEditText.requestFocus();
            }

            if (selectedEmployee == null) {
                UiUtil.showToast(getApplicationContext(),getString(R.string.employee_required));
            }

            if (selectedProject == null) {
                UiUtil.showToast(getApplicationContext(), getString(R.string.project_required));
            }
            return false;
        }

        return true;
    }

    private void getProjects() {
        // The indicator is turned on here and turned off only at the end of getEmployees, on any
        // error, or when there is no connection.
        UiUtil.showLoading(loadingIndicator,mainFormView,true);
        if(Helper.isConnected(getApplicationContext())){
            JSONObject jsonObject = new JSONObject();

            VolleyRequest volleyRequest = new VolleyRequest(getApplicationContext(), Global.serverAddress);

            volleyRequest.post("Project/List", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject objectResponse) {

                    // Each response replaces the list and the adapter, so earlier entries are not
                    // kept.
                    projectList = ProjectModel.listFromJson(objectResponse.toString());
                    ArrayAdapter<ProjectModel> autoCompleteAdapter = new ArrayAdapter<>(getApplicationContext(),
                            R.layout.autocomplete_row, projectList);

                    autoCompleteProject.setAdapter(autoCompleteAdapter);
                    autoCompleteProject.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            // The item comes from the adapter, not from projectList. The position
                            // refers to the filtered suggestions, and ArrayAdapter.getItem returns
                            // from that filtered set.
                            selectedProject = (ProjectModel) adapterView.getAdapter().getItem(position);
                            // With the box disabled, its text cannot drift away from
                            // selectedProject until the clear button is pressed.
                            autoCompleteProject.setEnabled(false);
                            clearProjectBtn.setVisibility(View.VISIBLE);
                        }
                    });
                    // The loading indicator stays on here; getEmployees hides it when it finishes.
                    getEmployees();

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // The error message is parsed as an ErrorModel. If parsing throws, the raw
                    // message is shown instead, and a null model shows no toast.
                    try {
                        ErrorModel errorModel = ErrorModel.fromJson(error.getMessage());
                        if (errorModel != null) {
                            UiUtil.showToast(getApplicationContext(), errorModel.getMessage());
                        }
                    } catch (IllegalStateException | JsonSyntaxException exception) {
                        //if model has null fields
                        UiUtil.showToast(getApplicationContext(), error.getMessage());
                    }
                    UiUtil.showLoading(loadingIndicator,mainFormView,false);
                }
            });
        } else {
            UiUtil.showToast(getApplicationContext(), getString(R.string.no_connection));
            UiUtil.showLoading(loadingIndicator,mainFormView,false);
        }

    }

    private void getEmployees() {
        if(Helper.isConnected(getApplicationContext())) {
            //create parameter
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("PageSize", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            VolleyRequest volleyRequest = new VolleyRequest(getApplicationContext(), Global.serverAddress);

            volleyRequest.post("Employee/List", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject objectResponse) {

                    // A successful response replaces any earlier employee list.
                    employeeList = EmployeeModel.listFromJson(objectResponse.toString());
                    ArrayAdapter<EmployeeModel> autoCompleteAdapter = new ArrayAdapter<>(getApplicationContext(),
                            R.layout.autocomplete_row, employeeList);

                    autoCompleteDelegate.setAdapter(autoCompleteAdapter);
                    autoCompleteDelegate.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                            // As with projects, getItem is called on the adapter so that the
                            // clicked position matches the filtered suggestion list.
                            selectedEmployee = (EmployeeModel) adapterView.getAdapter().getItem(position);

                            autoCompleteDelegate.setEnabled(false);
                            clearEmployeeBtn.setVisibility(View.VISIBLE);
                        }
                    });

                    // This is the success path that ends the chain started in getProjects, so the
                    // form only becomes visible once both lists are loaded.
                    UiUtil.showLoading(loadingIndicator,mainFormView,false);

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
                        //if model has null fields
                        UiUtil.showToast(getApplicationContext(), error.getMessage());
                    }
                    // On failure the form is shown even though the delegate list has no adapter,
                    // so no employee can be picked.
                    UiUtil.showLoading(loadingIndicator,mainFormView,false);
                }
            });
        } else {
            UiUtil.showToast(getApplicationContext(), getString(R.string.no_connection));
            UiUtil.showLoading(loadingIndicator,mainFormView,false);
        }

    }

    private void createHandoverTask() {
        if(Helper.isConnected(getApplicationContext())) {
            // The indicator is shown only when a request is actually sent.
            UiUtil.showLoading(loadingIndicator,mainFormView,true);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Task", taskEditText.getText().toString());
                jsonObject.put("Description", descriptionEditText.getText().toString());
                // Both selected models are read without null checks; the code relies on
                // isFormValid having passed just before this call.
                jsonObject.put("ProjectId", selectedProject.getId());
                jsonObject.put("DelegateId", selectedEmployee.getId());
                jsonObject.put("HandOverFormId", HandOverFormId);
                // Every new task is created with IsAccepted set to false.
                jsonObject.put("IsAccepted", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            VolleyRequest volleyRequest = new VolleyRequest(getApplicationContext(), Global.serverAddress);

            volleyRequest.post("HandOverTask/Create", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject objectResponse) {
                    // On success the activity closes without hiding the indicator, and the
                    // previous screen comes back into view.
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
                        //if model has null fields
                        UiUtil.showToast(getApplicationContext(), error.getMessage());
                    }
                    UiUtil.showLoading(loadingIndicator,mainFormView,false);
                }
            });

        } else {
            // In this branch no request is sent and the indicator was never shown, so a toast is
            // the only feedback.
            UiUtil.showToast(getApplicationContext(), getString(R.string.no_connection));
        }
    }

}
