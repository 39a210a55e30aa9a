/*
 * Finds each view of GeneralCalendarUpdateActivity by id and assigns it to the field of the same
 * name. It attaches debounced click listeners that call the activity's update and date handlers.
 * Every lookup is required, so a layout missing any of these ids fails at construction with the
 * field named in the exception.
 */
package qa.isc.idealHumanResources.calendarUpdate;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import qa.isc.idealHumanResources.R;

/**
 * Binds GeneralCalendarUpdateActivity's views and three click handlers; unbind reverses both.
 */
public class GeneralCalendarUpdateActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses it to tell whether the bindings are
     * still live.
     */
    private GeneralCalendarUpdateActivity target;

    /**
     * The clickable views are kept here because unbind nulls the activity's fields first and still
     * needs these views to detach their listeners.
     */
    private View viewUpdateCalendarButton;
    private View viewStartDate;
    private View viewEndDate;

    public GeneralCalendarUpdateActivity_ViewBinding(GeneralCalendarUpdateActivity target) {
        // Uses the window's decor view as the root, so the content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * source can be any view whose subtree contains all of these ids.
     */
    public GeneralCalendarUpdateActivity_ViewBinding(final GeneralCalendarUpdateActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.loadingIndicator = Utils.findRequiredViewAsType(source, R.id.loading_indicator, "field 'loadingIndicator'", AVLoadingIndicatorView.class);
        target.mainFormView = Utils.findRequiredViewAsType(source, R.id.main_form, "field 'mainFormView'", ScrollView.class);
        // A view that also has a click handler is found once, cast to the field's type, kept for
        // unbind, and then given its listener.
        view = Utils.findRequiredView(source, R.id.update_calendar_button, "field 'updateBtn' and method 'onUpdateClick'");
        target.updateBtn = Utils.castView(view, R.id.update_calendar_button, "field 'updateBtn'", Button.class);
        viewUpdateCalendarButton = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so rapid taps call the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUpdateClick(p0);
            }
        });
        target.titleEditText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleEditText'", EditText.class);
        // The date fields respond to clicks rather than to typing or focus, so the picker opens on
        // each tap.
        view = Utils.findRequiredView(source, R.id.start_date, "field 'startDateEditText' and method 'onStartDateEditTextTouch'");
        target.startDateEditText = Utils.castView(view, R.id.start_date, "field 'startDateEditText'", EditText.class);
        viewStartDate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStartDateEditTextTouch();
            }
        });
        view = Utils.findRequiredView(source, R.id.end_date, "field 'endDateEditText' and method 'onEndDateEditTextTouch'");
        target.endDateEditText = Utils.castView(view, R.id.end_date, "field 'endDateEditText'", EditText.class);
        viewEndDate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEndDateEditTextTouch();
            }
        });
        target.requiredExitPermitSwitch = Utils.findRequiredViewAsType(source, R.id.requires_exit_permit_switch, "field 'requiredExitPermitSwitch'", SwitchCompat.class);
    }

    @Override
    public void unbind() {
        GeneralCalendarUpdateActivity target = this.target;
        // A second call to unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.loadingIndicator = null;
        target.mainFormView = null;
        target.updateBtn = null;
        target.titleEditText = null;
        target.startDateEditText = null;
        target.endDateEditText = null;
        target.requiredExitPermitSwitch = null;

        // Removing the listeners stops the views from calling the activity after unbinding, since
        // each listener holds the activity.
        viewUpdateCalendarButton.setOnClickListener(null);
        viewUpdateCalendarButton = null;
        viewStartDate.setOnClickListener(null);
        viewStartDate = null;
        viewEndDate.setOnClickListener(null);
        viewEndDate = null;
    }
}
