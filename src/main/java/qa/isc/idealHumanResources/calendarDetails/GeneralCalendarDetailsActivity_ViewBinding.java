/*
 * Connects the details screen's fields to the views of its layout and wires its two buttons. The
 * constructor looks up each id in the given root view, casts it to the field's type and stores it
 * on the activity. It also hooks newTaskBtn and expandableHandoverBtn to the activity's click
 * methods. unbind reverses this once, nulling the fields and detaching both listeners.
 */
package qa.isc.idealHumanResources.calendarDetails;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.wang.avi.AVLoadingIndicatorView;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.helpers.RecyclerViewEmptySupport;

public class GeneralCalendarDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the activity's fields; it is set to null on unbind, which marks the
   * binding as spent.
   */
  private GeneralCalendarDetailsActivity target;

  /**
   * The raw button views are kept so unbind can remove their click listeners.
   */
  private View expandableHandoverBtnView;

  private View newTaskBtnView;

  /**
   * With an activity the search root is the window's decor view, which holds the whole layout set
   * by setContentView.
   */
  public GeneralCalendarDetailsActivity_ViewBinding(GeneralCalendarDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A required lookup fails at once if an id is missing or of the wrong type; the quoted text
   * names the field and method in that failure message.
   */
  public GeneralCalendarDetailsActivity_ViewBinding(final GeneralCalendarDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.bottomNavigation = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigation'", BottomNavigationView.class);
    target.loadingIndicator = Utils.findRequiredViewAsType(source, R.id.loading_indicator, "field 'loadingIndicator'", AVLoadingIndicatorView.class);
    target.handoverLoadingIndicator = Utils.findRequiredViewAsType(source, R.id.handover_loading_indicator, "field 'handoverLoadingIndicator'", AVLoadingIndicatorView.class);
    target.mainFormView = Utils.findRequiredViewAsType(source, R.id.main_form, "field 'mainFormView'", ScrollView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.createdByView = Utils.findRequiredViewAsType(source, R.id.createdBy, "field 'createdByView'", TextView.class);
    target.startDateView = Utils.findRequiredViewAsType(source, R.id.start_date, "field 'startDateView'", TextView.class);
    target.endDateView = Utils.findRequiredViewAsType(source, R.id.end_date, "field 'endDateView'", TextView.class);
    target.requiresExitPermitView = Utils.findRequiredViewAsType(source, R.id.requires_exit_permit, "field 'requiresExitPermitView'", TextView.class);
    target.lineManagerApprovalView = Utils.findRequiredViewAsType(source, R.id.line_manager_approval, "field 'lineManagerApprovalView'", TextView.class);
    target.lineManagerApprovalImage = Utils.findRequiredViewAsType(source, R.id.manager_approval_image, "field 'lineManagerApprovalImage'", ImageView.class);
    target.humanResourcesApprovalImage = Utils.findRequiredViewAsType(source, R.id.human_resources_approval_image, "field 'humanResourcesApprovalImage'", ImageView.class);
    target.humanResourcesApprovalView = Utils.findRequiredViewAsType(source, R.id.human_resources_approval, "field 'humanResourcesApprovalView'", TextView.class);
    target.handoverLayout = Utils.findRequiredViewAsType(source, R.id.handoverLayout, "field 'handoverLayout'", LinearLayout.class);
    // Found as a plain View first so the same object serves both the typed field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.expandableHandoverBtn, "field 'expandableHandoverBtn' and method 'onExpandableHandoverClick'");
    target.expandableHandoverBtn = Utils.castView(view, R.id.expandableHandoverBtn, "field 'expandableHandoverBtn'", Button.class);
    expandableHandoverBtnView = view;
    // ButterKnife's debouncing listener drops a second click that arrives while an earlier one is
    // still being handled, so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onExpandableHandoverClick(clicked);
      }
    });
    target.handoverTaskListView = Utils.findRequiredViewAsType(source, R.id.task_list_recycler_view, "field 'handoverTaskListView'", RecyclerViewEmptySupport.class);
    target.noResultTxtView = Utils.findRequiredViewAsType(source, R.id.list_empty, "field 'noResultTxtView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.newTaskBtn, "field 'newTaskBtn' and method 'onNewTaskClick'");
    target.newTaskBtn = Utils.castView(view, R.id.newTaskBtn, "field 'newTaskBtn'", ImageButton.class);
    newTaskBtnView = view;
    // Same wiring for the new-task button, so a quick double tap does not start two new-task
    // screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNewTaskClick(clicked);
      }
    });
  }

  /**
   * May run only once: the target is taken and cleared first, so a second call hits the null check
   * and throws.
   */
  @Override
  public void unbind() {
    GeneralCalendarDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.bottomNavigation = null;
    target.loadingIndicator = null;
    target.handoverLoadingIndicator = null;
    target.mainFormView = null;
    target.titleView = null;
    target.createdByView = null;
    target.startDateView = null;
    target.endDateView = null;
    target.requiresExitPermitView = null;
    target.lineManagerApprovalView = null;
    target.lineManagerApprovalImage = null;
    target.humanResourcesApprovalImage = null;
    target.humanResourcesApprovalView = null;
    target.handoverLayout = null;
    target.expandableHandoverBtn = null;
    target.handoverTaskListView = null;
    target.noResultTxtView = null;
    target.newTaskBtn = null;

    // Removing the listeners drops their references to the activity, whose fields were nulled just
    // above.
    expandableHandoverBtnView.setOnClickListener(null);
    expandableHandoverBtnView = null;
    newTaskBtnView.setOnClickListener(null);
    newTaskBtnView = null;
  }
}
