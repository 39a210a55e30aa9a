/*
 * Shows one calendar meeting and its attendees, and lets accept or decline be sent for each
 * attendee. onCreate binds views, reads the CalendarId extra and loads the meeting details; the
 * attendee list is requested only after those details arrive, so the two loads run in sequence.
 * Each request first checks connectivity and shows a loading indicator over its own area, hiding
 * it again on success, error or no connection. An accept or decline posts the choice and, on
 * success, marks that attendee as handled so the row's buttons disappear. The locate button opens
 * the map with the meeting's coordinates.
 */
package qa.isc.idealHumanResources.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonSyntaxException;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.helpers.Global;
import qa.isc.idealHumanResources.helpers.Helper;
import qa.isc.idealHumanResources.helpers.RecyclerViewEmptySupport;
import qa.isc.idealHumanResources.helpers.UiUtil;
import qa.isc.idealHumanResources.helpers.VolleyRequest;
import qa.isc.idealHumanResources.models.CalendarEmployeeModel;
import qa.isc.idealHumanResources.models.CalendarMeetingModel;
import qa.isc.idealHumanResources.models.ErrorModel;

public class MeetingNotificationActivity extends AppCompatActivity {
  // vars
  CalendarMeetingModel calendarModel;
  /**
   * Built in initAttendeesList after an attendee load; calendarApproval reuses it to refresh rows.
   */
  AttendeesAdapter attendeesAdapter;
  LinearLayoutManager linearLayoutManager;
  /**
   * Replaced by each attendee response; calendarApproval changes entries in place by index.
   */
  ArrayList<CalendarEmployeeModel> attendeesList;
  /**
   * Defaults to 0 when the launching intent has no CalendarId extra. It is sent both in the
   * details URL and in the attendee request body.
   */
  int CalendarId;

  // UI elements
  @BindView(R.id.toolbar)
  Toolbar toolbar;

  @BindView(R.id.title)
  TextView titleView;

  @BindView(R.id.project_name)
  TextView projectNameView;

  @BindView(R.id.createdBy)
  TextView createdByView;

  @BindView(R.id.start_date)
  TextView startDateView;

  @BindView(R.id.end_date)
  TextView endDateView;

  @BindView(R.id.agenda)
  TextView agendaView;

  @BindView(R.id.address)
  TextView addressView;

  @BindView(R.id.driving_duration)
  TextView drivingTimeView;

  /*  Attendees  */
  @BindView(R.id.attendees_list_recycler_view)
  RecyclerViewEmptySupport attendeesListView;

  @BindView(R.id.attendees_loading_indicator)
  AVLoadingIndicatorView attendeesLoadingIndicator;

  // Location button
  @BindView(R.id.locate)
  FloatingActionButton locateBtn;

  // User interface
  @BindView(R.id.loading_indicator)
  AVLoadingIndicatorView loadingIndicator;

  @BindView(R.id.main_form)
  ScrollView mainFormView;

  //No result view
  @BindView(R.id.list_empty)
  TextView noResultTxtView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_meeting_notification);

    // Must follow setContentView so the bound ids resolve against the inflated layout, and must
    // precede the toolbar setup that uses toolbar.
    ButterKnife.bind(this);

    // toolbar settings
    setSupportActionBar(toolbar);
    Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });

    CalendarId = getIntent().getIntExtra("CalendarId", 0);
    getCalendarDetails(CalendarId);
  }

  @OnClick(R.id.locate)
  public void onLocateClick(View view) {
    // fillForm makes this button visible when either coordinate is positive. MapActivity treats a
    // 0,0 point as no location and switches to pick mode.
    Intent intent = new Intent(getApplicationContext(), MapActivity.class);
    intent.putExtra("lat", calendarModel.getLatitude());
    intent.putExtra("long", calendarModel.getLongitude());
    startActivity(intent);
  }

  /**
   * Get Calendar Details
   */
  private void getCalendarDetails(int calendarId) {
    // Keeps the form hidden behind the indicator until the details arrive or fail.
    UiUtil.showLoading(loadingIndicator, mainFormView, true);

    if (Helper.isConnected(getApplicationContext())) {
      String url = "CalendarMeetingForm/GetDetailById?id=" + calendarId;
      new VolleyRequest(MeetingNotificationActivity.this.getApplicationContext(), Global.serverAddress).get(url, new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
          calendarModel = CalendarMeetingModel.fromJson(response.toString());
          fillForm(calendarModel);
          // This is the only call to getCalendarAttendees, so the attendee request starts only
          // after the details have been parsed and shown.
          getCalendarAttendees();
          UiUtil.showLoading(loadingIndicator, mainFormView, false);
        }
      }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
          try {
            // A parsed backend error shows its message, a parse failure shows the raw text, and a
            // null parse shows nothing; the indicator is hidden in all three cases.
            ErrorModel errorModel = ErrorModel.fromJson(error.getMessage());
            if (errorModel != null) {
              UiUtil.showToast(MeetingNotificationActivity.this.getApplicationContext(), errorModel.getMessage());
            }
          } catch (IllegalStateException | JsonSyntaxException ex) {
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

  private void getCalendarAttendees() {
    UiUtil.showLoading(attendeesLoadingIndicator, attendeesListView, true);

    if (Helper.isConnected(getApplicationContext())) {
      // prepare parameters
      JSONObject params = new JSONObject();
      try {
        // PageSize and CalendarId go in the JSON body. A JSONException only prints a stack trace,
        // and the request is still sent with whatever keys were set.
        params.put("PageSize", 0);
        params.put("CalendarId", CalendarId);
      } catch (JSONException e) {
        e.printStackTrace();
      }

      String url = "Calendar/CalendarEmployeeList";
      new VolleyRequest(getApplicationContext(), Global.serverAddress).post(url, params, new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
          // Replaces the list wholesale, and initAttendeesList then builds a new adapter around
          // it.
          attendeesList = CalendarEmployeeModel.listFromJson(response.toString());
          initAttendeesList();
          UiUtil.showLoading(attendeesLoadingIndicator, attendeesListView, false);
        }
      }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
          try {
            ErrorModel errorModel = ErrorModel.fromJson(error.getMessage());
            if (errorModel != null) {
              UiUtil.showToast(getApplicationContext(), errorModel.getMessage());
            }
          } catch (IllegalStateException | JsonSyntaxException ex) {
            UiUtil.showToast(getApplicationContext(), error.getMessage());
          }
          UiUtil.showLoading(attendeesLoadingIndicator, attendeesListView, false);
        }
      });
    } else {
      UiUtil.showToast(getApplicationContext(), getString(R.string.no_connection));
      UiUtil.showLoading(attendeesLoadingIndicator, attendeesListView, false);
    }
  }

  private void initAttendeesList() {
    linearLayoutManager = new LinearLayoutManager(getApplicationContext());
    attendeesListView.setLayoutManager(linearLayoutManager);
    attendeesListView.setEmptyView(noResultTxtView);
    attendeesAdapter = new AttendeesAdapter(attendeesList);
    attendeesListView.setAdapter(attendeesAdapter);
  }

  /**
   * position is the row index captured at bind time and is used to update attendeesList after
   * success. For example, declining the third row sends IsAccepted false and, on success, sets
   * hasAction false on attendeesList.get(2).
   */
  private void calendarApproval(int CalendarFormId, int EmployeeId, final int position, boolean isAccepted) {
    if (Helper.isConnected(getApplicationContext())) {
      UiUtil.showLoading(attendeesLoadingIndicator, attendeesListView, true);

      JSONObject params = new JSONObject();
      try {
        params.put("CalendarFormId", CalendarFormId);
        params.put("EmployeeId", EmployeeId);
        params.put("IsAccepted", isAccepted);
      } catch (JSONException e) {
        e.printStackTrace();
      }

      new VolleyRequest(getApplicationContext(), Global.serverAddress).post("Calendar/Approval", params, new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
          UiUtil.showToast(getApplicationContext(), getString(R.string.success_msg));
          attendeesList.get(position).setHasAction(false);
          // The adapter already holds this same list from initAttendeesList, so this keeps both
          // pointing at one list. notifyDataSetChanged then rebinds every row, and the updated row
          // hides its buttons.
          attendeesAdapter.mValues = attendeesList;
          attendeesAdapter.notifyDataSetChanged();
          UiUtil.showLoading(attendeesLoadingIndicator, attendeesListView, false);
        }
      }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
          try {
            ErrorModel errorModel = ErrorModel.fromJson(error.getMessage());
            if (errorModel != null) {
              UiUtil.showToast(getApplicationContext(), errorModel.getMessage());
            }
          } catch (IllegalStateException | JsonSyntaxException ex) {
            UiUtil.showToast(getApplicationContext(), error.getMessage());
          }
          UiUtil.showLoading(attendeesLoadingIndicator, attendeesListView, false);
        }
      });
    } else {
      UiUtil.showToast(getApplicationContext(), getString(R.string.no_connection));
      UiUtil.showLoading(attendeesLoadingIndicator, attendeesListView, false);
    }
  }

  private void fillForm(CalendarMeetingModel calendarModel) {
    titleView.setText(calendarModel.getTitle());
    projectNameView.setText(calendarModel.getProjectName());
    createdByView.setText(calendarModel.getUserFullName());
    startDateView.setText(UiUtil.formatDate(calendarModel.getStartDate(), true));
    endDateView.setText(UiUtil.formatDate(calendarModel.getEndDate(), true));

    // fill optional fields if they have values only
    if (!TextUtils.isEmpty(calendarModel.getAgenda())) {
      agendaView.setText(calendarModel.getAgenda());
    }

    if (!TextUtils.isEmpty(calendarModel.getAddress())) {
      addressView.setText(calendarModel.getAddress());
    }

    // A driving time of zero or less leaves the view's layout text unchanged.
    if (calendarModel.getDrivingTime() > 0) {
      drivingTimeView.setText(String.valueOf(calendarModel.getDrivingTime()));
    }

    // The button is shown when either coordinate is positive; for example, latitude 25.3 with
    // longitude 0 still shows it, while both at zero or below leave the button in its layout
    // state.
    if (calendarModel.getLatitude() > 0 || calendarModel.getLongitude() > 0) {
      locateBtn.setVisibility(View.VISIBLE);
    }
  }

  private class AttendeesAdapter extends RecyclerView.Adapter<AttendeesAdapter.ViewHolder> {

    /**
     * Holds the same list object as the activity's attendeesList; calendarApproval also assigns it
     * directly.
     */
    private List<CalendarEmployeeModel> mValues;

    AttendeesAdapter(List<CalendarEmployeeModel> items) {
      mValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext())
              .inflate(R.layout.list_row_attendees, parent, false);
      return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
      // Non-recyclable holders are not reused for other rows, so the position and item captured by
      // the click listeners below stay with this row.
      holder.setIsRecyclable(false);

      holder.mItem = mValues.get(position);
      holder.nameView.setText(holder.mItem.getEmployeeFullName());

      if (holder.mItem.isHasAction()) {
        holder.actionLayout.setVisibility(View.VISIBLE);
      } else {
        // INVISIBLE rather than GONE keeps the row's height the same whether or not the buttons
        // show.
        holder.actionLayout.setVisibility(View.INVISIBLE);
      }

      holder.acceptBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          calendarApproval(holder.mItem.getCalendarFormId(), holder.mItem.getEmployeeId(), position, true);
        }
      });

      holder.declineBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          calendarApproval(holder.mItem.getCalendarFormId(), holder.mItem.getEmployeeId(), position, false);
        }
      });
    }

    @Override
    public int getItemCount() {
      // A null list counts as zero rows instead of throwing.
      if (mValues != null) {
        return mValues.size();
      } else {
        return 0;
      }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
      final RelativeLayout mView;
      final LinearLayout actionLayout;
      final TextView nameView;
      final Button declineBtn;
      final Button acceptBtn;
      CalendarEmployeeModel mItem;

      ViewHolder(View view) {
        super(view);
        // The row layout's root must be a RelativeLayout, or this cast throws ClassCastException.
        mView = (RelativeLayout) view;

        actionLayout = view.findViewById(R.id.action_layout);
        nameView = view.findViewById(R.id.employee_name);
        acceptBtn = view.findViewById(R.id.accept_btn);
        declineBtn = view.findViewById(R.id.decline_btn);
      }
    }
  }
}
