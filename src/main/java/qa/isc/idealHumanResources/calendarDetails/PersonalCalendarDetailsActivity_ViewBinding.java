package qa.isc.idealHumanResources.calendarDetails;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.wang.avi.AVLoadingIndicatorView;

import qa.isc.idealHumanResources.R;

public class PersonalCalendarDetailsActivity_ViewBinding implements Unbinder {
  private PersonalCalendarDetailsActivity target;

  /**
   * The window's decor view is the lookup root, so ids are searched across the whole window,
   * toolbar included.
   */
  public PersonalCalendarDetailsActivity_ViewBinding(PersonalCalendarDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonalCalendarDetailsActivity_ViewBinding(PersonalCalendarDetailsActivity target,
      View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type. Otherwise it throws, and the
    // quoted field name identifies which binding failed.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.bottomNavigation = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigation'", BottomNavigationView.class);
    target.loadingIndicator = Utils.findRequiredViewAsType(source, R.id.loading_indicator, "field 'loadingIndicator'", AVLoadingIndicatorView.class);
    target.mainFormView = Utils.findRequiredViewAsType(source, R.id.main_form, "field 'mainFormView'", ScrollView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.createdByView = Utils.findRequiredViewAsType(source, R.id.createdBy, "field 'createdByView'", TextView.class);
    target.startDateView = Utils.findRequiredViewAsType(source, R.id.start_date, "field 'startDateView'", TextView.class);
    target.endDateView = Utils.findRequiredViewAsType(source, R.id.end_date, "field 'endDateView'", TextView.class);
    target.lineManagerApprovalView = Utils.findRequiredViewAsType(source, R.id.line_manager_approval, "field 'lineManagerApprovalView'", TextView.class);
    target.lineManagerApprovalImage = Utils.findRequiredViewAsType(source, R.id.manager_approval_image, "field 'lineManagerApprovalImage'", ImageView.class);
    target.humanResourcesApprovalImage = Utils.findRequiredViewAsType(source, R.id.human_resources_approval_image, "field 'humanResourcesApprovalImage'", ImageView.class);
    target.humanResourcesApprovalView = Utils.findRequiredViewAsType(source, R.id.human_resources_approval, "field 'humanResourcesApprovalView'", TextView.class);
  }

  @Override
  public void unbind() {
    PersonalCalendarDetailsActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call is caught by the check above.
    this.target = null;

    // After this, any use of these fields in the activity throws NullPointerException.
    target.toolbar = null;
    target.bottomNavigation = null;
    target.loadingIndicator = null;
    target.mainFormView = null;
    target.titleView = null;
    target.createdByView = null;
    target.startDateView = null;
    target.endDateView = null;
    target.lineManagerApprovalView = null;
    target.lineManagerApprovalImage = null;
    target.humanResourcesApprovalImage = null;
    target.humanResourcesApprovalView = null;
  }
}
