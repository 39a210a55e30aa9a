/*
 * Connects PersonalCalendarUpdateActivity's view fields to the views in its layout and routes
 * clicks on the update button and both time fields to the activity's handlers. unbind reverses
 * this once, clearing the fields and detaching the click listeners.
 */
package qa.isc.idealHumanResources.calendarUpdate;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import qa.isc.idealHumanResources.R;

public class PersonalCalendarUpdateActivity_ViewBinding implements Unbinder {
  private PersonalCalendarUpdateActivity target;

  /**
   * Kept, along with the two time-field views, so unbind can remove their click listeners.
   */
  private View viewUpdateCalendarButton;

  private View viewStartTime;

  private View viewEndTime;

  /**
   * Uses the activity window's decor view as the root for all view lookups.
   */
  public PersonalCalendarUpdateActivity_ViewBinding(PersonalCalendarUpdateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonalCalendarUpdateActivity_ViewBinding(final PersonalCalendarUpdateActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup needs the view present with the given type. The description string names the
    // field in the error raised otherwise.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.loadingIndicator = Utils.findRequiredViewAsType(source, R.id.loading_indicator, "field 'loadingIndicator'", AVLoadingIndicatorView.class);
    target.mainFormView = Utils.findRequiredViewAsType(source, R.id.main_form, "field 'mainFormView'", ScrollView.class);
    // One lookup serves both the updateBtn field and the onUpdateClick handler.
    view = Utils.findRequiredView(source, R.id.update_calendar_button, "field 'updateBtn' and method 'onUpdateClick'");
    target.updateBtn = Utils.castView(view, R.id.update_calendar_button, "field 'updateBtn'", Button.class);
    viewUpdateCalendarButton = view;
    // The debouncing listener filters rapid repeated clicks before calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateClick(p0);
      }
    });
    target.titleEditText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.start_time, "field 'startTimeEditText' and method 'onStartTimeEditTextTouch'");
    target.startTimeEditText = Utils.castView(view, R.id.start_time, "field 'startTimeEditText'", EditText.class);
    viewStartTime = view;
    // onStartTimeEditTextTouch takes no argument, so the clicked view is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartTimeEditTextTouch();
      }
    });
    view = Utils.findRequiredView(source, R.id.end_time, "field 'endTimeEditText' and method 'onEndTimeEditTextTouch'");
    target.endTimeEditText = Utils.castView(view, R.id.end_time, "field 'endTimeEditText'", EditText.class);
    viewEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEndTimeEditTextTouch();
      }
    });
  }

  @Override
  public void unbind() {
    PersonalCalendarUpdateActivity target = this.target;
    // A second unbind call throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.loadingIndicator = null;
    target.mainFormView = null;
    target.updateBtn = null;
    target.titleEditText = null;
    target.startTimeEditText = null;
    target.endTimeEditText = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    viewUpdateCalendarButton.setOnClickListener(null);
    viewUpdateCalendarButton = null;
    viewStartTime.setOnClickListener(null);
    viewStartTime = null;
    viewEndTime.setOnClickListener(null);
    viewEndTime = null;
  }
}
