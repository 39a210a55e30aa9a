/*
 * Connects the views of HandOverTaskNewActivity to its fields and routes the clicks of its three
 * buttons to its handler methods. The constructor looks up each view by id from a root view,
 * assigns it to the matching field and, for buttons, attaches a listener that calls the handler.
 * unbind reverses all of this once: it nulls the fields, detaches the listeners and drops the
 * target, so a second call throws.
 */
package qa.isc.idealHumanResources.activities;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import qa.isc.idealHumanResources.R;

public class HandOverTaskNewActivity_ViewBinding implements Unbinder {
  private HandOverTaskNewActivity target;

  /**
   * The button views are kept separately from the activity's fields so that unbind can still
   * remove their listeners after those fields are nulled.
   */
  private View clearProjectBtnView;

  private View clearEmployeeBtnView;

  private View createTaskBtnView;

  public HandOverTaskNewActivity_ViewBinding(HandOverTaskNewActivity target) {
    // Without an explicit root, lookups start from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public HandOverTaskNewActivity_ViewBinding(final HandOverTaskNewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is of another type; the
    // quoted description goes into that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.loadingIndicator = Utils.findRequiredViewAsType(source, R.id.loading_indicator, "field 'loadingIndicator'", AVLoadingIndicatorView.class);
    target.mainFormView = Utils.findRequiredViewAsType(source, R.id.main_form, "field 'mainFormView'", ScrollView.class);
    target.autoCompleteProject = Utils.findRequiredViewAsType(source, R.id.autoCompleteProject, "field 'autoCompleteProject'", AutoCompleteTextView.class);
    target.autoCompleteDelegate = Utils.findRequiredViewAsType(source, R.id.autoCompleteDelegate, "field 'autoCompleteDelegate'", AutoCompleteTextView.class);
    target.taskEditText = Utils.findRequiredViewAsType(source, R.id.task, "field 'taskEditText'", EditText.class);
    target.descriptionEditText = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionEditText'", EditText.class);
    // A single lookup serves both the field and the click method, which is why the description
    // names both of them.
    view = Utils.findRequiredView(source, R.id.clearProject, "field 'clearProjectBtn' and method 'onClearProjectClick'");
    target.clearProjectBtn = Utils.castView(view, R.id.clearProject, "field 'clearProjectBtn'", Button.class);
    clearProjectBtnView = view;
    // DebouncingOnClickListener ignores a click that arrives too soon after a previous one, so
    // quick double taps do not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearProjectClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clearEmployee, "field 'clearEmployeeBtn' and method 'onClearEmployeeClick'");
    target.clearEmployeeBtn = Utils.castView(view, R.id.clearEmployee, "field 'clearEmployeeBtn'", Button.class);
    clearEmployeeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearEmployeeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_task_button, "field 'createTaskBtn' and method 'onCreateTaskClick'");
    target.createTaskBtn = Utils.castView(view, R.id.create_task_button, "field 'createTaskBtn'", Button.class);
    createTaskBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateTaskClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HandOverTaskNewActivity target = this.target;
    // target is set to null below, so this check makes a repeated unbind fail loudly instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.loadingIndicator = null;
    target.mainFormView = null;
    target.autoCompleteProject = null;
    target.autoCompleteDelegate = null;
    target.taskEditText = null;
    target.descriptionEditText = null;
    target.clearProjectBtn = null;
    target.clearEmployeeBtn = null;
    target.createTaskBtn = null;

    // The listeners hold the final target reference, so removing them stops the views from calling
    // into the activity.
    clearProjectBtnView.setOnClickListener(null);
    clearProjectBtnView = null;
    clearEmployeeBtnView.setOnClickListener(null);
    clearEmployeeBtnView = null;
    createTaskBtnView.setOnClickListener(null);
    createTaskBtnView = null;
  }
}
