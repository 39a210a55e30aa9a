/*
 * Binds the break-form activity's annotated fields to views from the given root and routes clicks
 * to its handlers. The one-argument constructor uses the window's decor view as that root. Each
 * required lookup fails with an error naming the field when a view is missing or has the wrong
 * type. unbind reverses the work by nulling every field and detaching the three click listeners.
 */
package qa.isc.idealHumanResources.calendarNew;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import qa.isc.idealHumanResources.R;

public class BreakCalendarNewActivity_ViewBinding implements Unbinder {
  private BreakCalendarNewActivity target;

  /**
   * Keeping the clicked views here lets unbind remove their listeners after the activity's fields
   * are already nulled.
   */
  private View createBtnView;

  private View startTimeView;

  private View endTimeView;

  public BreakCalendarNewActivity_ViewBinding(BreakCalendarNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BreakCalendarNewActivity_ViewBinding(final BreakCalendarNewActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.breakBalanceView = Utils.findRequiredViewAsType(source, R.id.break_balance, "field 'breakBalanceView'", TextView.class);
    target.loadingIndicator = Utils.findRequiredViewAsType(source, R.id.loading_indicator, "field 'loadingIndicator'", AVLoadingIndicatorView.class);
    target.mainFormView = Utils.findRequiredViewAsType(source, R.id.main_form, "field 'mainFormView'", LinearLayout.class);
    // One lookup serves both the field and the click handler, so the clicked view is kept in
    // createBtnView for clearing on unbind.
    view = Utils.findRequiredView(source, R.id.create_calendar_button, "field 'createBtn' and method 'onCreateClick'");
    target.createBtn = Utils.castView(view, R.id.create_calendar_button, "field 'createBtn'", Button.class);
    createBtnView = view;
    // ButterKnife's debouncing listener ignores a repeat click that arrives before the main thread
    // has handled the previous one, which limits duplicate create requests from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateClick(p0);
      }
    });
    target.titleEditText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleEditText'", EditText.class);
    target.detailsEditText = Utils.findRequiredViewAsType(source, R.id.details, "field 'detailsEditText'", EditText.class);
    // The time fields react to clicks, not typing, and their handlers take no view argument.
    view = Utils.findRequiredView(source, R.id.start_time, "field 'startTimeEditText' and method 'onStartTimeEditTextTouch'");
    target.startTimeEditText = Utils.castView(view, R.id.start_time, "field 'startTimeEditText'", EditText.class);
    startTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    target.indoorsSwitch = Utils.findRequiredViewAsType(source, R.id.indoors_switch, "field 'indoorsSwitch'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    BreakCalendarNewActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.breakBalanceView = null;
    target.loadingIndicator = null;
    target.mainFormView = null;
    target.createBtn = null;
    target.titleEditText = null;
    target.detailsEditText = null;
    target.startTimeEditText = null;
    target.endTimeEditText = null;
    target.indoorsSwitch = null;

    // Removing the listeners stops the views from holding callbacks into the activity after
    // unbinding.
    createBtnView.setOnClickListener(null);
    createBtnView = null;
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
  }
}
