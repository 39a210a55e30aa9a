/*
 * Shows one calendar request fetched from the server, lets an approver accept or decline it, and
 * lists the handover tasks tied to it. onCreate reads the calendar id, notification id and
 * controller name from the launching intent, and onResume starts getCalendarDetails. Its success
 * path calls fillForm, which fills the views, stores HandOverFormId and chains into getHandovers,
 * which rebuilds the task list. The edit menu item and the bottom accept/decline bar are shown or
 * hidden from flags on the loaded model. Accept and decline post through calendarApproval, which
 * closes the screen on success.
 */
package qa.isc.idealHumanResources.calendarDetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonSyntaxException;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.activities.HandOverTaskNewActivity;
import qa.isc.idealHumanResources.calendarUpdate.GeneralCalendarUpdateActivity;
import qa.isc.idealHumanResources.calendarUpdate.MeetingCalendarUpdateActivity;
import qa.isc.idealHumanResources.helpers.Global;
import qa.isc.idealHumanResources.helpers.HandoverTaskAdapter;
import qa.isc.idealHumanResources.helpers.Helper;
import qa.isc.idealHumanResources.helpers.RecyclerViewEmptySupport;
import qa.isc.idealHumanResources.helpers.UiUtil;
import qa.isc.idealHumanResources.helpers.VolleyRequest;
import qa.isc.idealHumanResources.models.CalendarGeneralModel;
import qa.isc.idealHumanResources.models.CalendarModel;
import qa.isc.idealHumanResources.models.ErrorModel;
import qa.isc.idealHumanResources.models.HandOverTaskModel;

/**
 * Every view field below is filled by ButterKnife.bind in onCreate, so none of them may be touched
 * before setContentView and bind have run.
 */
public class GeneralCalendarDetailsActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.bottom_navigation)
    BottomNavigationView bottomNavigation;
    @BindView(R.id.loading_indicator)
    AVLoadingIndicatorView loadingIndicator;
    @BindView(R.id.handover_loading_indicator)
    AVLoadingIndicatorView handoverLoadingIndicator;
    @BindView(R.id.main_form)
    ScrollView mainFormView;
    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.createdBy)
    TextView createdByView;
    @BindView(R.id.start_date)
    TextView startDateView;
    @BindView(R.id.end_date)
    TextView endDateView;
    @BindView(R.id.requires_exit_permit)
    TextView requiresExitPermitView;

    @BindView(R.id.line_manager_approval)
    TextView lineManagerApprovalView;
    @BindView(R.id.manager_approval_image)
    ImageView lineManagerApprovalImage;
    @BindView(R.id.human_resources_approval_image)
    ImageView humanResourcesApprovalImage;
    @BindView(R.id.human_resources_approval)
    TextView humanResourcesApprovalView;

    @BindView(R.id.handoverLayout)
    LinearLayout handoverLayout;
    @BindView(R.id.expandableHandoverBtn)
    Button expandableHandoverBtn;

    @BindView(R.id.task_list_recycler_view)
    RecyclerViewEmptySupport handoverTaskListView;
    @BindView(R.id.list_empty)
    TextView noResultTxtView;

    @BindView(R.id.newTaskBtn)
    ImageButton newTaskBtn;

    /**
     * Layout manager and adapter are replaced each time setupRecyclerView runs, so they always
     * belong to the latest task list.
     */
    LinearLayoutManager linearLayoutManager;
    HandoverTaskAdapter handoverTaskAdapter;
    /**
     * Server id of the calendar entry; 0 (the intent default) means none was passed, and onResume
     * then skips loading the details.
     */
    int CalendarId;
    /**
     * Stays 0 until fillForm copies it from the loaded model; onResume, the new-task button and
     * saved state all rely on that copy.
     */
    int HandOverFormId;
    /**
     * Only forwarded in the approval request body; stays 0 when the screen was not opened from a
     * notification.
     */
    int NotificationId;
    /**
     * Last model loaded by getCalendarDetails; null until the first response, which is why the
     * edit action checks it first.
     */
    CalendarGeneralModel calendarModel;
    /**
     * Edit action from onCreateOptionsMenu, shown or hidden by fillForm according to isModifiable.
     */
    MenuItem menuItem;
    /**
     * Path prefix for the details request and an extra for the update screen; it comes from the
     * intent and is not kept in saved state.
     */
    String ControllerName;

    /**
     * Replaced, not merged, by each handover response, then handed to a new adapter.
     */
    ArrayList<HandOverTaskModel> handOverTaskList;

    /**
     * Binding must follow setContentView so ButterKnife can find the ids in the inflated layout;
     * loading is left to onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_general_calendar);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // A recreated activity gets the same intent, so these extras are read again here even
        // though only CalendarId and HandOverFormId go into saved state.
        CalendarId = getIntent().getIntExtra("CalendarId", 0);
        NotificationId = getIntent().getIntExtra("NotificationId", 0);
        ControllerName = getIntent().getStringExtra("ControllerName");
    }

    /**
     * Runs after onCreate and before onResume, so the restored ids are in place before onResume
     * decides what to reload.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        CalendarId = savedInstanceState.getInt("CalendarId");
        HandOverFormId = savedInstanceState.getInt("HandOverFormId");
    }

    /**
     * Stores the two ids that onResume checks, so a recreated screen reloads the same entry and
     * its handovers.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("CalendarId", CalendarId);
        outState.putInt("HandOverFormId", HandOverFormId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_menu, menu);

        // Kept so fillForm can toggle its visibility once the model is known.
        menuItem = menu.findItem(R.id.edit_action);

        return true;
    }

    /**
     * Edit only acts once the details have arrived; before that a tap does nothing except the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.edit_action) {
            if (calendarModel != null) {
                showUpdateViewAccordingToType(calendarModel);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads on every return to the foreground, so changes made in the update or new-task screens
     * appear here. On the first resume HandOverFormId is still 0, so only the details are
     * requested and fillForm fetches the handovers. On later resumes it already holds the earlier
     * value, so handovers are requested here as well as from fillForm.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (CalendarId > 0) {
            getCalendarDetails();
        }

        if (HandOverFormId > 0) {
            getHandovers(this.HandOverFormId);
        }
    }

    /**
     * Passes the current HandOverFormId to the new-task screen; the list refreshes through
     * onResume when that screen closes.
     */
    @OnClick(R.id.newTaskBtn)
    public void onNewTaskClick(View view) {
        /* launch add new task activity */
        Intent intent = new Intent(getApplicationContext(), HandOverTaskNewActivity.class);
        intent.putExtra("HandOverFormId", HandOverFormId);
        startActivity(intent);
    }

    /**
     * Creates a fresh adapter over handOverTaskList each time, and the empty view lets the
     * recycler show noResultTxtView when the list has no rows.
     */
    private void setupRecyclerView(RecyclerViewEmptySupport recyclerView) {
        linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setEmptyView(noResultTxtView);
        handoverTaskAdapter = new HandoverTaskAdapter(getApplicationContext(), handOverTaskList);
        recyclerView.setAdapter(handoverTaskAdapter);
    }

    /**
     * Takes the model as a parameter; the anonymous listener below captures it, so accept and
     * decline use the ids of the model shown when the form was last filled.
     */
    private void fillForm(final CalendarGeneralModel calendarModel) {
        titleView.setText(calendarModel.getTitle());
        createdByView.setText(calendarModel.getUserFullName());
        startDateView.setText(UiUtil.formatDate(calendarModel.getStartDate(), true));
        endDateView.setText(UiUtil.formatDate(calendarModel.getEndDate(), true));
        requiresExitPermitView.setText(getString(calendarModel.isExitPermitRequired() ? R.string.yes : R.string.no));

        // Edit is offered only for entries the server marks as modifiable.
        if (calendarModel.isModifiable()) {
            menuItem.setVisible(true);
        } else {
            menuItem.setVisible(false);
        }

        //manager approval field
        if (calendarModel.isManagerApproved() == null) {
            // Each approval is three-state: null shows pending, true accepted and false declined,
            // each with its own text, colour and icon.
            lineManagerApprovalView.setText(getString(R.string.pending));
            lineManagerApprovalView.setTextColor(getResources().getColor(R.color.two));
            lineManagerApprovalImage.setImageDrawable(getResources().getDrawable(R.drawable.pending));
        } else if (calendarModel.isManagerApproved()) {
            lineManagerApprovalView.setText(getString(R.string.accepted));
            lineManagerApprovalView.setTextColor(getResources().getColor(R.color.four));
            lineManagerApprovalImage.setImageDrawable(getResources().getDrawable(R.drawable.accepted));
        } else {
            lineManagerApprovalView.setText(getString(R.string.declined));
            lineManagerApprovalView.setTextColor(getResources().getColor(R.color.one));
            lineManagerApprovalImage.setImageDrawable(getResources().getDrawable(R.drawable.declined));
        }

        //human resource approval field
        if (calendarModel.isHumanResourceApproved() == null) {
            humanResourcesApprovalView.setText(getString(R.string.pending));
            humanResourcesApprovalView.setTextColor(getResources().getColor(R.color.two));
            humanResourcesApprovalImage.setImageDrawable(getResources().getDrawable(R.drawable.pending));
        } else if (calendarModel.isHumanResourceApproved()) {
            humanResourcesApprovalView.setText(getString(R.string.accepted));
            humanResourcesApprovalView.setTextColor(getResources().getColor(R.color.four));
            humanResourcesApprovalImage.setImageDrawable(getResources().getDrawable(R.drawable.accepted));
        } else {
            humanResourcesApprovalView.setText(getString(R.string.declined));
            humanResourcesApprovalView.setTextColor(getResources().getColor(R.color.one));
            humanResourcesApprovalImage.setImageDrawable(getResources().getDrawable(R.drawable.declined));
        }

        // Handovers can only be fetched after the details are known, because the form id comes
        // from this model.
        this.HandOverFormId = calendarModel.getHandOverFormId();
        /* Get Handovers of calendar */
        getHandovers(this.HandOverFormId);


        // The accept/decline bar is shown only when the server says the current user has an action
        // on this entry.
        bottomNavigation.setVisibility(calendarModel.isHasAction() ? View.VISIBLE : View.GONE);

        // The listener is set again on every fillForm, replacing the previous one, so it always
        // refers to the latest model.
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.action_accept:
                        calendarApproval(calendarModel.getCalendarFormId(), calendarModel.getEmployeeId(), true);
                        break;
                    case R.id.action_decline:
                        calendarApproval(calendarModel.getCalendarFormId(), calendarModel.getEmployeeId(), false);
                        break;
                }

                // Returning false leaves the tapped item unselected, so the bar looks unchanged
                // after a tap.
                return false;
            }
        });
    }

    /**
     * Picks the update screen by calendar type id. Type 1 sends the id as CalendarMeetingId to the
     * meeting form. Types 2 to 8 and 10 send CalendarId and ControllerName to the general form.
     * Any other value, 9 included, opens nothing.
     */
    private void showUpdateViewAccordingToType(CalendarModel calendarModel) {

        // type 1 opens the meeting form, the other handled types open the general form
        switch (calendarModel.getCalendarTypeId()) {
            case 1: {
                Intent intent = new Intent(getApplicationContext(), MeetingCalendarUpdateActivity.class);
                intent.putExtra("CalendarMeetingId", calendarModel.getId());
                startActivity(intent);
                break;
            }
            case 2: {
                Intent intent = new Intent(getApplicationContext(), GeneralCalendarUpdateActivity.class);
                intent.putExtra("CalendarId", calendarModel.getId());
                intent.putExtra("ControllerName", this.ControllerName);
                startActivity(intent);
                break;
            }
            case 3: {
                Intent intent = new Intent(getApplicationContext(), GeneralCalendarUpdateActivity.class);
                intent.putExtra("CalendarId", calendarModel.getId());
                intent.putExtra("ControllerName", this.ControllerName);
                startActivity(intent);
                break;
            }
            case 4: {
                Intent intent = new Intent(getApplicationContext(), GeneralCalendarUpdateActivity.class);
                intent.putExtra("CalendarId", calendarModel.getId());
                intent.putExtra("ControllerName", this.ControllerName);
                startActivity(intent);
                break;
            }
            case 5: {
                Intent intent = new Intent(getApplicationContext(), GeneralCalendarUpdateActivity.class);
                intent.putExtra("CalendarId", calendarModel.getId());
                intent.putExtra("ControllerName", this.ControllerName);
                startActivity(intent);
                break;
            }
            case 6: {
                Intent intent = new Intent(getApplicationContext(), GeneralCalendarUpdateActivity.class);
                intent.putExtra("CalendarId", calendarModel.getId());
                intent.putExtra("ControllerName", this.ControllerName);
                startActivity(intent);
                break;
            }
            case 7: {
                Intent intent = new Intent(getApplicationContext(), GeneralCalendarUpdateActivity.class);
                intent.putExtra("CalendarId", calendarModel.getId());
                intent.putExtra("ControllerName", this.ControllerName);
                startActivity(intent);
                break;
            }
            case 8: {
                Intent intent = new Intent(getApplicationContext(), GeneralCalendarUpdateActivity.class);
                intent.putExtra("CalendarId", calendarModel.getId());
                intent.putExtra("ControllerName", this.ControllerName);
                startActivity(intent);
                break;
            }
            case 10: {
                Intent intent = new Intent(getApplicationContext(), GeneralCalendarUpdateActivity.class);
                intent.putExtra("CalendarId", calendarModel.getId());
                intent.putExtra("ControllerName", this.ControllerName);
                startActivity(intent);
                break;
            }
        }

    }

    @OnClick(R.id.expandableHandoverBtn)
    public void onExpandableHandoverClick(View view) {
    }

    /**
     * The form stays hidden behind the loading indicator until the response arrives; the success
     * path hides the indicator only after fillForm has run.
     */
    private void getCalendarDetails() {
        UiUtil.showLoading(loadingIndicator, mainFormView, true);
        if (Helper.isConnected(getApplicationContext())) {
            // For CalendarId 42 this builds "<ControllerName>/GetDetailById?id=42", a path
            // resolved by VolleyRequest against Global.serverAddress.
            String url = this.ControllerName.concat("/GetDetailById?id=" + this.CalendarId);
            VolleyRequest req = new VolleyRequest(getApplicationContext(), Global.serverAddress);
            req.get(url, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    // The model is stored before fillForm so the edit action can use it
                    // afterwards.
                    calendarModel = CalendarGeneralModel.fromJson(response.toString());
                    fillForm(calendarModel);
                    UiUtil.showLoading(loadingIndicator, mainFormView, false);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The error message is first parsed as a server error object to show its
                    // message; if parsing throws one of these exceptions, the raw message is
                    // shown. A parse that returns null shows no toast.
                    try {
                        ErrorModel errorModel = ErrorModel.fromJson(error.getMessage());
                        if (errorModel != null)
                            UiUtil.showToast(getApplicationContext(), errorModel.getMessage());
                    } catch (IllegalStateException | JsonSyntaxException exception) {
                        UiUtil.showToast(getApplicationContext(), error.getMessage());
                    }
                    // The indicator is hidden on every error path, so the screen never stays stuck
                    // in loading.
                    UiUtil.showLoading(loadingIndicator, mainFormView, false);
                }
            });
        } else {
            UiUtil.showToast(getApplicationContext(), getString(R.string.no_connection));
            UiUtil.showLoading(loadingIndicator, mainFormView, false);
        }
    }

    /**
     * Posts the form id and replaces the task list with the reply; the handover section has its
     * own indicator, so the main form stays visible while tasks load.
     */
    private void getHandovers(int handOverFormId) {
        UiUtil.showLoading(this.handoverLoadingIndicator, this.handoverLayout, true);

        if (Helper.isConnected(getApplicationContext())) {
            String url = "HandOverTask/List";

            JSONObject jsonObject = new JSONObject();
            try {
                // put only fails on non-finite numbers, so an int id always goes into the body.
                jsonObject.put("HandOverFormId", handOverFormId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            VolleyRequest req = new VolleyRequest(getApplicationContext(), Global.serverAddress);
            req.post(url, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The recycler is rebuilt only after the new list arrives, because the adapter
                    // is built around this list.
                    handOverTaskList = HandOverTaskModel.listFromJson(response.toString());
                    UiUtil.showLoading(handoverLoadingIndicator, handoverLayout, false);
                    setupRecyclerView(handoverTaskListView);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        ErrorModel errorModel = ErrorModel.fromJson(error.getMessage());
                        if (errorModel != null)
                            UiUtil.showToast(getApplicationContext(), errorModel.getMessage());
                    } catch (IllegalStateException | JsonSyntaxException exception) {
                        UiUtil.showToast(getApplicationContext(), error.getMessage());
                    }
                    UiUtil.showLoading(handoverLoadingIndicator, handoverLayout, false);
                }
            });
        } else {
            UiUtil.showToast(getApplicationContext(), getString(R.string.no_connection));
            UiUtil.showLoading(handoverLoadingIndicator, handoverLayout, false);
        }
    }

    /**
     * Sends the accept or decline decision together with the notification id from the intent. On
     * success the screen closes without hiding the indicator; on failure the form is shown again
     * so the user can retry.
     */
    private void calendarApproval(int calendarFormId, int employeeId, boolean isAccepted) {
        if (Helper.isConnected(getApplicationContext())) {
            // Unlike the fetch methods, the loading state is shown only once a connection is
            // confirmed.
            UiUtil.showLoading(loadingIndicator, mainFormView, true);

            JSONObject jsonObject = new JSONObject();
            try {

                jsonObject.put("CalendarFormId", calendarFormId);
                jsonObject.put("NotificationId", NotificationId);
                jsonObject.put("EmployeeId", employeeId);
                jsonObject.put("IsAccepted", isAccepted);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            String url = "Calendar/Approval";

            VolleyRequest req = new VolleyRequest(getApplicationContext(), Global.serverAddress);
            req.post(url, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    UiUtil.showToast(getApplicationContext(), getString(R.string.success_msg));
                    // Closing returns to the previous screen, which reloads on resume.
                    finish();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        ErrorModel errorModel = ErrorModel.fromJson(error.getMessage());
                        if (errorModel != null)
                            UiUtil.showToast(getApplicationContext(), errorModel.getMessage());
                    } catch (IllegalStateException | JsonSyntaxException exception) {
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
