/*
 * Connects the activity's annotated fields to views looked up by id under a root view, and sends
 * clicks on the create button and both time fields to the activity's handlers. The one-argument
 * constructor uses the window's decor view as that root. unbind clears every field and listener,
 * and a second call throws.
 */
package qa.isc.idealHumanResources.calendarNew;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import qa.isc.idealHumanResources.R;

public class PersonalCalendarNewActivity_ViewBinding implements Unbinder {
  private PersonalCalendarNewActivity target;

  /**
   * Keeps the clickable views so unbind can detach their listeners after the activity's fields
   * have been nulled.
   */
  private View createBtnView;

  private View startTimeView;

  private View endTimeView;

  public PersonalCalendarNewActivity_ViewBinding(PersonalCalendarNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PersonalCalendarNewActivity_ViewBinding(final PersonalCalendarNewActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.loadingIndicator = Utils.findRequiredViewAsType(source, R.id.loading_indicator, "field 'loadingIndicator'", AVLoadingIndicatorView.class);
    target.mainFormView = Utils.findRequiredViewAsType(source, R.id.main_form, "field 'mainFormView'", LinearLayout.class);
    // The description string names the field and method in the exception thrown when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.create_calendar_button, "field 'createBtn' and method 'onCreateClick'");
    target.createBtn = Utils.castView(view, R.id.create_calendar_button, "field 'createBtn'", Button.class);
    createBtnView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so a double
    // tap does not send two create requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateClick(p0);
      }
    });
    target.titleEditText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.start_time, "field 'startTimeEditText' and method 'onStartTimeEditTextTouch'");
    target.startTimeEditText = Utils.castView(view, R.id.start_time, "field 'startTimeEditText'", EditText.class);
    startTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no View, so the clicked view is not passed on.
        target.onStartTimeEditTextTouch();
      }
    });
    view = Utils.findRequiredView(source, R.id.end_time, "field 'endTimeEditText' and method 'onEndTimeEditTextTouch'");
    target.endTimeEditText = Utils.castView(view, R.id.end_time, "field 'endTimeEditText'", EditText.class);
    endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEndTimeEditTextTouch();
      }
    });
  }

  @Override
  public void unbind() {
    PersonalCalendarNewActivity target = this.target;
    // The target is nulled before the fields are cleared, so any later call fails here instead of
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.loadingIndicator = null;
    target.mainFormView = null;
    target.createBtn = null;
    target.titleEditText = null;
    target.startTimeEditText = null;
    target.endTimeEditText = null;

    // Listeners are removed so the views no longer call back into the activity after unbinding.
    createBtnView.setOnClickListener(null);
    createBtnView = null;
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
  }
}
