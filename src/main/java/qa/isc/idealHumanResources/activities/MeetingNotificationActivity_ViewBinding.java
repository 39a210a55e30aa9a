/*
 * Connects the views of the meeting notification screen to fields of MeetingNotificationActivity
 * by resource id. Each lookup goes through Utils.findRequiredViewAsType, which fails with the
 * quoted field description when a view is missing or has the wrong type. The locate button also
 * gets a click listener that forwards to onLocateClick, and its view is kept so that unbind can
 * detach that listener. unbind clears the target first, so a second call throws instead of running
 * again.
 */
package qa.isc.idealHumanResources.activities;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.wang.avi.AVLoadingIndicatorView;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.helpers.RecyclerViewEmptySupport;

public class MeetingNotificationActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null marks the bindings as already cleared.
   */
  private MeetingNotificationActivity target;

  /**
   * Kept apart from target.locateBtn because unbind nulls that field but still needs the view to
   * remove its click listener.
   */
  private View locateBtnView;

  /**
   * Uses the window's decor view as the search root, so the ids are looked up across the whole
   * window. The content view must already be set, or the required lookups fail.
   */
  public MeetingNotificationActivity_ViewBinding(MeetingNotificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MeetingNotificationActivity_ViewBinding(final MeetingNotificationActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.loadingIndicator = Utils.findRequiredViewAsType(source, R.id.loading_indicator, "field 'loadingIndicator'", AVLoadingIndicatorView.class);
    target.attendeesLoadingIndicator = Utils.findRequiredViewAsType(source, R.id.attendees_loading_indicator, "field 'attendeesLoadingIndicator'", AVLoadingIndicatorView.class);
    target.mainFormView = Utils.findRequiredViewAsType(source, R.id.main_form, "field 'mainFormView'", ScrollView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.agendaView = Utils.findRequiredViewAsType(source, R.id.agenda, "field 'agendaView'", TextView.class);
    target.addressView = Utils.findRequiredViewAsType(source, R.id.address, "field 'addressView'", TextView.class);
    target.drivingTimeView = Utils.findRequiredViewAsType(source, R.id.driving_duration, "field 'drivingTimeView'", TextView.class);
    target.projectNameView = Utils.findRequiredViewAsType(source, R.id.project_name, "field 'projectNameView'", TextView.class);
    target.createdByView = Utils.findRequiredViewAsType(source, R.id.createdBy, "field 'createdByView'", TextView.class);
    target.startDateView = Utils.findRequiredViewAsType(source, R.id.start_date, "field 'startDateView'", TextView.class);
    target.endDateView = Utils.findRequiredViewAsType(source, R.id.end_date, "field 'endDateView'", TextView.class);
    // The lookup and the cast are two steps because the raw view is needed for the listener. The
    // description names both the field and the method, so an error message covers either use.
    view = Utils.findRequiredView(source, R.id.locate, "field 'locateBtn' and method 'onLocateClick'");
    target.locateBtn = Utils.castView(view, R.id.locate, "field 'locateBtn'", FloatingActionButton.class);
    locateBtnView = view;
    // The debouncing listener filters out rapid repeat taps before doClick runs, so onLocateClick
    // is not run twice for one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLocateClick(clicked);
      }
    });
    target.attendeesListView = Utils.findRequiredViewAsType(source, R.id.attendees_list_recycler_view, "field 'attendeesListView'", RecyclerViewEmptySupport.class);
    target.noResultTxtView = Utils.findRequiredViewAsType(source, R.id.list_empty, "field 'noResultTxtView'", TextView.class);
  }

  @Override
  public void unbind() {
    MeetingNotificationActivity target = this.target;
    // A second unbind reaches this check after target was nulled and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.loadingIndicator = null;
    target.attendeesLoadingIndicator = null;
    target.mainFormView = null;
    target.titleView = null;
    target.agendaView = null;
    target.addressView = null;
    target.drivingTimeView = null;
    target.projectNameView = null;
    target.createdByView = null;
    target.startDateView = null;
    target.endDateView = null;
    target.locateBtn = null;
    target.attendeesListView = null;
    target.noResultTxtView = null;

    // Removing the listener drops the anonymous class's reference to the activity, so the button
    // view no longer keeps it reachable.
    locateBtnView.setOnClickListener(null);
    locateBtnView = null;
  }
}
