/*
 * Loads one calendar meeting from the server by the id passed in the launching Intent, and shows
 * its details, attendees, attachments and the status of both approvals. onCreate only stores the
 * id. onResume requests the details each time the screen comes to the foreground. The parsed
 * response is kept in calendarModel, which the edit menu, the locate button and attachment clicks
 * all read. fillForm turns that model into view state and shows or hides the edit action, so the
 * options menu must already exist when a response arrives. Tapping an attachment downloads it into
 * app-private storage.
 */
package qa.isc.idealHumanResources.calendarDetails;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonSyntaxException;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.FileOutputStream;
import java.util.Objects;

import org.json.JSONObject;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.activities.MapActivity;
import qa.isc.idealHumanResources.calendarUpdate.MeetingCalendarUpdateActivity;
import qa.isc.idealHumanResources.helpers.Global;
import qa.isc.idealHumanResources.helpers.Helper;
import qa.isc.idealHumanResources.helpers.UiUtil;
import qa.isc.idealHumanResources.helpers.VolleyRequest;
import qa.isc.idealHumanResources.models.CalendarMeetingModel;
import qa.isc.idealHumanResources.models.ErrorModel;

public class MeetingCalendarDetailsActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.loading_indicator)
    AVLoadingIndicatorView loadingIndicator;
    @BindView(R.id.main_form)
    ScrollView mainFormView;
    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.agenda)
    TextView agendaView;
    @BindView(R.id.address)
    TextView addressView;
    @BindView(R.id.driving_duration)
    TextView drivingTimeView;
    @BindView(R.id.project_name)
    TextView projectNameView;
    @BindView(R.id.customer_name)
    TextView customerNameView;
    @BindView(R.id.createdBy)
    TextView createdByView;
    @BindView(R.id.start_date)
    TextView startDateView;
    @BindView(R.id.end_date)
    TextView endDateView;
    @BindView(R.id.attendees)
    TextView attendeesView;
    @BindView(R.id.attachmentsList)
    ListView attachmentsListView;
    @BindView(R.id.line_manager_approval)
    TextView lineManagerApprovalView;
    @BindView(R.id.manager_approval_image)
    ImageView lineManagerApprovalImage;
    @BindView(R.id.human_resources_approval_image)
    ImageView humanResourcesApprovalImage;
    @BindView(R.id.human_resources_approval)
    TextView humanResourcesApprovalView;
    @BindView(R.id.locate)
    FloatingActionButton locateBtn;

    /**
     * Read from the "CalendarId" extra; it is 0 when the extra is absent, and onResume then sends
     * no request.
     */
    int CalendarId;
    /**
     * Null until the first successful response, and replaced on each later one; while it is null
     * the edit action does nothing.
     */
    CalendarMeetingModel calendarModel;
    /**
     * Kept from onCreateOptionsMenu so fillForm can show or hide the edit action once data
     * arrives.
     */
    MenuItem menuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details_meeting_calendar);
        // Must follow setContentView, because binding looks up the annotated views in the layout
        // just inflated; before this call every bound field is null.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // A missing extra gives 0, which leaves the screen unfilled because onResume only loads
        // positive ids.
        CalendarId = getIntent().getIntExtra("CalendarId", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refetches whenever the screen returns, for example
        // after the update screen, so edited values show; ids of 0 or below are skipped.
        if (CalendarId > 0)
            getCalendarDetails(CalendarId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_menu, menu);
        // Looked up once here; fillForm later calls setVisible on it.
        menuItem = menu.findItem(R.id.edit_action);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.edit_action) {
            // Guards taps made before the first response, when there is no model id to pass on.
            if (calendarModel != null) {
                Intent intent = new Intent(getApplicationContext(), MeetingCalendarUpdateActivity.class);
                // The update screen takes the loaded model's id under the key "CalendarMeetingId",
                // not the "CalendarId" key this screen reads.
                intent.putExtra("CalendarMeetingId", calendarModel.getId());
                startActivity(intent);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.locate)
    public void onLocateClick(View view) {
        Intent intent = new Intent(getApplicationContext(), MapActivity.class);
        // Coordinates go under the extra keys "lat" and "long"; fillForm makes this button visible
        // only when either value is above 0.
        intent.putExtra("lat", calendarModel.getLatitude());
        intent.putExtra("long", calendarModel.getLongitude());
        startActivity(intent);
    }

    private void getCalendarDetails(final int id) {
        // The success path hides the indicator again after the form has been filled; a failure or
        // no connection hides it with the form left as it was.
        UiUtil.showLoading(loadingIndicator, mainFormView, true);
        if (Helper.isConnected(getApplicationContext())) {
            // Relative path with the id as a query parameter; the request object below is built
            // with Global.serverAddress.
            final String url = "CalendarMeetingForm/GetDetailById?id="+ id;
            VolleyRequest apiRequest = new VolleyRequest(getApplicationContext(), Global.serverAddress);
            apiRequest.get(url, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Stored in the field as well as passed to fillForm, so the menu and locate
                    // handlers work with the same loaded data.
                    calendarModel = CalendarMeetingModel.fromJson(response.toString());
                    fillForm(calendarModel);
                    UiUtil.showLoading(loadingIndicator, mainFormView, false);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        // The error message is first parsed as a server error body; if parsing
                        // throws, the raw message is shown instead, and a null result shows no
                        // toast.
                        ErrorModel errorModel = ErrorModel.fromJson(error.getMessage());
                        if (errorModel != null)
                            UiUtil.showToast(getApplicationContext(), errorModel.getMessage());
                    }catch (IllegalStateException | JsonSyntaxException exception) {
                        UiUtil.showToast(getApplicationContext(), error.getMessage());
                    }
                    // Runs on both error branches so the indicator never stays up after a failed
                    // request.
                    UiUtil.showLoading(loadingIndicator, mainFormView, false);
                }
            });
        } else {
            UiUtil.showToast(getApplicationContext(), getString(R.string.no_connection));
            UiUtil.showLoading(loadingIndicator, mainFormView, false);
        }
    }

    private void downloadFile(String url){
        // With no connection this method returns without any message.
        if (Helper.isConnected(getApplicationContext())) {
            // Built with an empty base address, and the attachment string from the model is used
            // as the url.
            VolleyRequest apiRequest = new VolleyRequest(getApplicationContext(), "");
            apiRequest.InputStream(url, new Response.Listener<byte[]>() {
                @Override
                public void onResponse(byte[] response) {
                    if (response!=null) {
                        try {
                            // Every download is written under the same private file name, and
                            // MODE_PRIVATE replaces the existing content, so each download
                            // overwrites the previous one.
                            FileOutputStream outputStream=openFileOutput("File 1", Context.MODE_PRIVATE);
                            outputStream.write(response);
                            outputStream.close();
                            UiUtil.showToast(getApplicationContext(), "Download complete");
                        } catch (Exception e) {
                            // A write failure is only printed; no toast is shown and the user
                            // still sees no completion message.
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        ErrorModel errorModel = ErrorModel.fromJson(error.getMessage());
                        if (errorModel != null)
                            UiUtil.showToast(getApplicationContext(), errorModel.getMessage());
                    }catch (IllegalStateException | JsonSyntaxException exception) {
                        UiUtil.showToast(getApplicationContext(), error.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Fills every view from the model; it needs menuItem set, since it calls setVisible on it
     * without a null check.
     */
    private void fillForm(CalendarMeetingModel item) {
        titleView.setText(item.getTitle());
        projectNameView.setText(item.getProjectName());
        customerNameView.setText(item.getCustomerName());
        createdByView.setText(item.getUserFullName());
        startDateView.setText(UiUtil.formatDate(item.getStartDate(), true));
        endDateView.setText(UiUtil.formatDate(item.getEndDate(), true));

        // format list of attendees and display them to attendeesView
        String attendees = UiUtil.formatStringList(item.getAttendees(), " - ");
        attendeesView.setText(attendees);

        // Rows show the formatted attachment list, while a click uses the raw entry at the same
        // position, so both lists must keep the same order and length.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.list_row_attachment, UiUtil.formatAttachmentList(item.getAttachments()));
        attachmentsListView.setAdapter(adapter);
        attachmentsListView.setOnItemClickListener((parent, view, position, id) -> downloadFile(item.getAttachments().get(position)));

        // An empty or null agenda or address leaves the view's current text in place instead of
        // clearing it.
        if (!TextUtils.isEmpty(item.getAgenda()))
            agendaView.setText(item.getAgenda());
        if (!TextUtils.isEmpty(item.getAddress()))
            addressView.setText(item.getAddress());
        if (item.isModifiable())
            menuItem.setVisible(true);
        else
            menuItem.setVisible(false);
        // Driving time appears as a bare number only when it is above 0; otherwise the view keeps
        // its current text.
        if (item.getDrivingTime() > 0)
            drivingTimeView.setText(String.valueOf(item.getDrivingTime()));
        // Both coordinates at 0 or below count as no location: 0 and 0 leaves the button as it
        // was, while 25.3 and 0 shows it. Nothing in this method hides it again.
        if (item.getLatitude() > 0 || item.getLongitude() > 0) {
            locateBtn.setVisibility(View.VISIBLE);
        }
        // Approval is a three-state Boolean: null means pending, true accepted, false declined.
        // The null check must come first, because the else-if unboxes the value and would throw on
        // null.
        if (item.isManagerApproved() == null) {
            lineManagerApprovalView.setText(getString(R.string.pending));
            lineManagerApprovalView.setTextColor(getResources().getColor(R.color.two));
            lineManagerApprovalImage.setImageDrawable(getResources().getDrawable(R.drawable.pending));
        }
        else if (item.isManagerApproved()) {
            lineManagerApprovalView.setText(getString(R.string.accepted));
            lineManagerApprovalView.setTextColor(getResources().getColor(R.color.four));
            lineManagerApprovalImage.setImageDrawable(getResources().getDrawable(R.drawable.accepted));
        }
        else {
            lineManagerApprovalView.setText(getString(R.string.declined));
            lineManagerApprovalView.setTextColor(getResources().getColor(R.color.one));
            lineManagerApprovalImage.setImageDrawable(getResources().getDrawable(R.drawable.declined));
        }
        // The human resources approval uses the same three-state mapping, with the same text,
        // colour and icon for each state.
        if (item.isHumanResourceApproved() == null) {
            humanResourcesApprovalView.setText(getString(R.string.pending));
            humanResourcesApprovalView.setTextColor(getResources().getColor(R.color.two));
            humanResourcesApprovalImage.setImageDrawable(getResources().getDrawable(R.drawable.pending));
        }
        else if (item.isHumanResourceApproved()) {
            humanResourcesApprovalView.setText(getString(R.string.accepted));
            humanResourcesApprovalView.setTextColor(getResources().getColor(R.color.four));
            humanResourcesApprovalImage.setImageDrawable(getResources().getDrawable(R.drawable.accepted));
        }
        else {
            humanResourcesApprovalView.setText(getString(R.string.declined));
            humanResourcesApprovalView.setTextColor(getResources().getColor(R.color.one));
            humanResourcesApprovalImage.setImageDrawable(getResources().getDrawable(R.drawable.declined));
        }
    }
}
