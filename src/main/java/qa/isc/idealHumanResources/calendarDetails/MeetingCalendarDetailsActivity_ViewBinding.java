/*
 * Connects each annotated field of MeetingCalendarDetailsActivity to its view in the layout and
 * sends clicks on the locate button to onLocateClick. The constructor performs every lookup at
 * once and fails if a required view is missing. unbind reverses this by clearing the fields and
 * the click listener, and it may be called only once.
 */
package qa.isc.idealHumanResources.calendarDetails;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wang.avi.AVLoadingIndicatorView;

import qa.isc.idealHumanResources.R;

public class MeetingCalendarDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks bindings that were already cleared.
   */
  private MeetingCalendarDetailsActivity target;

  /**
   * Kept only so unbind can remove the click listener it attached.
   */
  private View locateBtnView;

  public MeetingCalendarDetailsActivity_ViewBinding(MeetingCalendarDetailsActivity target) {
    // Uses the window's decor view as the search root, so views anywhere in the activity's content
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  public MeetingCalendarDetailsActivity_ViewBinding(final MeetingCalendarDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has a different type, and the
    // message names the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.loadingIndicator = Utils.findRequiredViewAsType(source, R.id.loading_indicator, "field 'loadingIndicator'", AVLoadingIndicatorView.class);
    target.mainFormView = Utils.findRequiredViewAsType(source, R.id.main_form, "field 'mainFormView'", ScrollView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.agendaView = Utils.findRequiredViewAsType(source, R.id.agenda, "field 'agendaView'", TextView.class);
    target.addressView = Utils.findRequiredViewAsType(source, R.id.address, "field 'addressView'", TextView.class);
    target.drivingTimeView = Utils.findRequiredViewAsType(source, R.id.driving_duration, "field 'drivingTimeView'", TextView.class);
    target.projectNameView = Utils.findRequiredViewAsType(source, R.id.project_name, "field 'projectNameView'", TextView.class);
    target.customerNameView = Utils.findRequiredViewAsType(source, R.id.customer_name, "field 'customerNameView'", TextView.class);
    target.createdByView = Utils.findRequiredViewAsType(source, R.id.createdBy, "field 'createdByView'", TextView.class);
    target.startDateView = Utils.findRequiredViewAsType(source, R.id.start_date, "field 'startDateView'", TextView.class);
    target.endDateView = Utils.findRequiredViewAsType(source, R.id.end_date, "field 'endDateView'", TextView.class);
    target.attendeesView = Utils.findRequiredViewAsType(source, R.id.attendees, "field 'attendeesView'", TextView.class);
    target.attachmentsListView = Utils.findRequiredViewAsType(source, R.id.attachmentsList, "field 'attachmentsListView'", ListView.class);
    target.lineManagerApprovalView = Utils.findRequiredViewAsType(source, R.id.line_manager_approval, "field 'lineManagerApprovalView'", TextView.class);
    target.lineManagerApprovalImage = Utils.findRequiredViewAsType(source, R.id.manager_approval_image, "field 'lineManagerApprovalImage'", ImageView.class);
    target.humanResourcesApprovalImage = Utils.findRequiredViewAsType(source, R.id.human_resources_approval_image, "field 'humanResourcesApprovalImage'", ImageView.class);
    target.humanResourcesApprovalView = Utils.findRequiredViewAsType(source, R.id.human_resources_approval, "field 'humanResourcesApprovalView'", TextView.class);
    // The locate view is fetched once as a plain View, since it serves both the field and the
    // click handler.
    view = Utils.findRequiredView(source, R.id.locate, "field 'locateBtn' and method 'onLocateClick'");
    target.locateBtn = Utils.castView(view, R.id.locate, "field 'locateBtn'", FloatingActionButton.class);
    locateBtnView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap starts the map
    // screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLocateClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    MeetingCalendarDetailsActivity target = this.target;
    // A second call throws instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call fails the check above.
    this.target = null;

    target.toolbar = null;
    target.loadingIndicator = null;
    target.mainFormView = null;
    target.titleView = null;
    target.agendaView = null;
    target.addressView = null;
    target.drivingTimeView = null;
    target.projectNameView = null;
    target.customerNameView = null;
    target.createdByView = null;
    target.startDateView = null;
    target.endDateView = null;
    target.attendeesView = null;
    target.attachmentsListView = null;
    target.lineManagerApprovalView = null;
    target.lineManagerApprovalImage = null;
    target.humanResourcesApprovalImage = null;
    target.humanResourcesApprovalView = null;
    target.locateBtn = null;

    // Removing the listener stops the view from keeping a reference that reaches the activity
    // after unbinding.
    locateBtnView.setOnClickListener(null);
    locateBtnView = null;
  }
}
