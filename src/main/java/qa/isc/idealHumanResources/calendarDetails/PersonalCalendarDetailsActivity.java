package qa.isc.idealHumanResources.calendarDetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonSyntaxException;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.calendarUpdate.PersonalCalendarUpdateActivity;
import qa.isc.idealHumanResources.helpers.Global;
import qa.isc.idealHumanResources.helpers.Helper;
import qa.isc.idealHumanResources.helpers.UiUtil;
import qa.isc.idealHumanResources.helpers.VolleyRequest;
import qa.isc.idealHumanResources.models.CalendarGeneralModel;
import qa.isc.idealHumanResources.models.ErrorModel;

/**
 * Shows one calendar request. The owner can open it for editing when the server marks it
 * modifiable, and an approver can accept or decline it from the bottom bar.
 */
public class PersonalCalendarDetailsActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.bottom_navigation)
    BottomNavigationView bottomNavigation;
    @BindView(R.id.loading_indicator)
    AVLoadingIndicatorView loadingIndicator;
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
    @BindView(R.id.line_manager_approval)
    TextView lineManagerApprovalView;
    @BindView(R.id.manager_approval_image)
    ImageView lineManagerApprovalImage;
    @BindView(R.id.human_resources_approval_image)
    ImageView humanResourcesApprovalImage;
    @BindView(R.id.human_resources_approval)
    TextView humanResourcesApprovalView;
    /**
     * 0 means no id was passed, and onResume then skips loading.
     */
    int CalendarId;
    int NotificationId;
    String ControllerName;
    MenuItem menuItem;
    CalendarGeneralModel calendarModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_personal_calendar);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Missing int extras default to 0, and a missing ControllerName stays null. ControllerName
        // becomes the URL prefix in getCalendarDetails.
        CalendarId = getIntent().getIntExtra("CalendarId", 0);
        NotificationId = getIntent().getIntExtra("NotificationId", 0);
        ControllerName = getIntent().getStringExtra("ControllerName");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only the id is restored here. NotificationId and ControllerName are read from the intent
        // again in onCreate, which runs before this.
        CalendarId = savedInstanceState.getInt("CalendarId");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("CalendarId", CalendarId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_menu, menu);
        // Kept so fillForm can show or hide the edit action once the details arrive.
        menuItem = menu.findItem(R.id.edit_action);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.edit_action:
                // Stays null until the first details response, so tapping edit before then does
                // nothing.
                if (calendarModel != null) {
                    Intent intent = new Intent(getApplicationContext(), PersonalCalendarUpdateActivity.class);
                    intent.putExtra("CalendarId", calendarModel.getId());
                    intent.putExtra("ControllerName",ControllerName);
                    startActivity(intent);
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refetches the details when returning from the
        // update screen, so saved edits appear.
        if (CalendarId > 0)
        {
            getCalendarDetails();
        }
    }

    /**
     * The approval flags are tri-state Booleans: null is pending, true is accepted and false is
     * declined. Each state has its own text, colour and icon.
     */
    private void fillForm(CalendarGeneralModel model) {
        titleView.setText(model.getTitle());
        createdByView.setText(model.getUserFullName());
        startDateView.setText(UiUtil.formatDate(model.getStartDate(), true));
        endDateView.setText(UiUtil.formatDate(model.getEndDate(), true));
        if (model.isModifiable())
            menuItem.setVisible(true);
        else
            menuItem.setVisible(false);

        // The null test must come first, because unboxing a null Boolean in the next condition
        // would throw NullPointerException.
        if (model.isManagerApproved() == null)
        {
            lineManagerApprovalView.setText(getString(R.string.pending));
            lineManagerApprovalView.setTextColor(getResources().getColor(R.color.two));
            lineManagerApprovalImage.setImageDrawable(getResources().getDrawable(R.drawable.pending));
        }
        else if (model.isManagerApproved())
        {
            lineManagerApprovalView.setText(getString(R.string.accepted));
            lineManagerApprovalView.setTextColor(getResources().getColor(R.color.four));
            lineManagerApprovalImage.setImageDrawable(getResources().getDrawable(R.drawable.accepted));
        }
        else
        {
            lineManagerApprovalView.setText(getString(R.string.declined));
            lineManagerApprovalView.setTextColor(getResources().getColor(R.color.one));
            lineManagerApprovalImage.setImageDrawable(getResources().getDrawable(R.drawable.declined));
        }

        if (model.isHumanResourceApproved() == null)
        {
            humanResourcesApprovalView.setText(getString(R.string.pending));
            humanResourcesApprovalView.setTextColor(getResources().getColor(R.color.two));
            humanResourcesApprovalImage.setImageDrawable(getResources().getDrawable(R.drawable.pending));
        }
        else if (model.isHumanResourceApproved())
        {
            humanResourcesApprovalView.setText(getString(R.string.accepted));
            humanResourcesApprovalView.setTextColor(getResources().getColor(R.color.four));
            humanResourcesApprovalImage.setImageDrawable(getResources().getDrawable(R.drawable.accepted));
        }
        else
        {
            humanResourcesApprovalView.setText(getString(R.string.declined));
            humanResourcesApprovalView.setTextColor(getResources().getColor(R.color.one));
            humanResourcesApprovalImage.setImageDrawable(getResources().getDrawable(R.drawable.declined));
        }

        // The accept and decline bar appears only when the server says this user can act.
        bottomNavigation.setVisibility(model.isHasAction() ? View.VISIBLE : View.GONE);

        // The listener is replaced on every load, so it always uses the ids from the latest model.
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_accept:
                        calendarApproval(model.getCalendarFormId(), model.getEmployeeId(), true);
                        break;
                    case R.id.action_decline:
                        calendarApproval(model.getCalendarFormId(), model.getEmployeeId(), false);
                        break;
                }
                // Returning false leaves neither item drawn as selected after the tap.
                return false;
            }
        });

    }

    private void getCalendarDetails() {
        // Shown before the connectivity check, so each branch below must hide it again.
        UiUtil.showLoading(loadingIndicator, mainFormView, true);

        if (Helper.isConnected(getApplicationContext())) {
            // For example, "Calendar" with id 42 gives "Calendar/GetDetailById?id=42", which
            // VolleyRequest pairs with Global.serverAddress.
            String url = ControllerName.concat("/GetDetailById?id=" + CalendarId);
            VolleyRequest request = new VolleyRequest(getApplicationContext(), Global.serverAddress);
            request.get(url, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Stored so the edit action can read the model's id.
                    calendarModel = CalendarGeneralModel.fromJson(response.toString());
                    fillForm(calendarModel);
                    UiUtil.showLoading(loadingIndicator, mainFormView, false);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        // The error text is first parsed as the server's JSON error. If parsing
                        // throws, the raw message is shown instead. A null model shows no toast.
                        ErrorModel model = ErrorModel.fromJson(error.getMessage());
                        if (model != null)
                            UiUtil.showToast(getApplicationContext(), model.getMessage());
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

    private void calendarApproval(int calendarFormId, int employeeId, boolean accept) {
        if (Helper.isConnected(getApplicationContext())) {
            // Unlike getCalendarDetails, loading is shown only once connected, but the offline
            // branch still hides it.
            UiUtil.showLoading(loadingIndicator, mainFormView, true);
            JSONObject body = new JSONObject();
            try {
                body.put("CalendarFormId", calendarFormId);
                // Taken from the intent and 0 when the screen was opened without one.
                body.put("NotificationId", NotificationId);
                body.put("EmployeeId", employeeId);
                body.put("IsAccepted", accept);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            VolleyRequest postReq = new VolleyRequest(getApplicationContext(), Global.serverAddress);
            postReq.post("Calendar/Approval", body, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            UiUtil.showToast(getApplicationContext(), getString(R.string.success_msg));
                            // On success the screen closes instead of reloading, so the loading
                            // indicator is not hidden here.
                            finish();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            try {
                                ErrorModel model = ErrorModel.fromJson(error.getMessage());
                                if (model != null)
                                    UiUtil.showToast(getApplicationContext(), model.getMessage());
                            } catch (IllegalStateException | JsonSyntaxException exception) {
                                UiUtil.showToast(getApplicationContext(), error.getMessage());
                            }
                            // Hidden only on error, so the form becomes usable again and the user
                            // can retry.
                            UiUtil.showLoading(loadingIndicator, mainFormView, false);
                        }
                    });
        } else {
            UiUtil.showToast(getApplicationContext(), getString(R.string.no_connection));
            UiUtil.showLoading(loadingIndicator, mainFormView, false);
        }
    }
}
