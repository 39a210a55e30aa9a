/*
 * Binds the annotated view fields of BreakCalendarDetailsActivity by looking each id up under a
 * source view, and clears those fields again on unbind.
 */
package qa.isc.idealHumanResources.calendarDetails;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import qa.isc.idealHumanResources.R;

public class BreakCalendarDetailsActivity_ViewBinding implements Unbinder {
  private BreakCalendarDetailsActivity target;

  @UiThread
  public BreakCalendarDetailsActivity_ViewBinding(BreakCalendarDetailsActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set, as
    // onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BreakCalendarDetailsActivity_ViewBinding(BreakCalendarDetailsActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type, naming the field in
    // the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.loadingIndicator = Utils.findRequiredViewAsType(source, R.id.loading_indicator, "field 'loadingIndicator'", AVLoadingIndicatorView.class);
    target.mainFormView = Utils.findRequiredViewAsType(source, R.id.main_form, "field 'mainFormView'", ScrollView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.detailsView = Utils.findRequiredViewAsType(source, R.id.details, "field 'detailsView'", TextView.class);
    target.startDateView = Utils.findRequiredViewAsType(source, R.id.start_date, "field 'startDateView'", TextView.class);
    target.endDateView = Utils.findRequiredViewAsType(source, R.id.end_date, "field 'endDateView'", TextView.class);
    target.indoorsView = Utils.findRequiredViewAsType(source, R.id.indoors, "field 'indoorsView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BreakCalendarDetailsActivity target = this.target;
    // Target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the activity holding no view references after unbind.
    target.toolbar = null;
    target.loadingIndicator = null;
    target.mainFormView = null;
    target.titleView = null;
    target.detailsView = null;
    target.startDateView = null;
    target.endDateView = null;
    target.indoorsView = null;
  }
}
