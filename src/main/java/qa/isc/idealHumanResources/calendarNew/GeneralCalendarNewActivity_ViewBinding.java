/*
 * Connects the general calendar activity to its layout: each annotated field is looked up in the
 * given root view and cast to its type, and the create button and both date fields get click
 * listeners that call the activity's handlers. The three clickable views are also held here, so
 * unbind can detach their listeners after the activity's fields are cleared. unbind must be called
 * at most once per instance.
 */
package qa.isc.idealHumanResources.calendarNew;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import qa.isc.idealHumanResources.R;

public class GeneralCalendarNewActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; this is also what makes a second unbind fail.
     */
    private GeneralCalendarNewActivity target;

    /**
     * Kept apart from the activity's fields because unbind nulls those first and still needs these
     * views to remove the listeners.
     */
    private View createBtnView;
    private View startDateView;
    private View endDateView;

    public GeneralCalendarNewActivity_ViewBinding(GeneralCalendarNewActivity target) {
        // Uses the window's decor view as the root, so it must run after the content view is set
        // or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public GeneralCalendarNewActivity_ViewBinding(final GeneralCalendarNewActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup fails with an exception naming the field if the id is absent or the
        // view has another type, instead of leaving a null field.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.loadingIndicator = Utils.findRequiredViewAsType(source, R.id.loading_indicator, "field 'loadingIndicator'", AVLoadingIndicatorView.class);
        target.mainFormView = Utils.findRequiredViewAsType(source, R.id.main_form, "field 'mainFormView'", LinearLayout.class);
        target.balanceLayout = Utils.findRequiredViewAsType(source, R.id.leave_balance_layout, "field 'balanceLayout'", RelativeLayout.class);
        target.annualLeaveBalanceView = Utils.findRequiredViewAsType(source, R.id.leave_balance, "field 'annualLeaveBalanceView'", TextView.class);
        // Looked up once and used both for the field and for the click listener; the description
        // names both in case the lookup fails.
        view = Utils.findRequiredView(source, R.id.create_calendar_button, "field 'createBtn' and method 'onCreateClick'");
        target.createBtn = Utils.castView(view, R.id.create_calendar_button, "field 'createBtn'", Button.class);
        createBtnView = view;
        // The debouncing listener drops a click that comes right after another, so a quick double
        // tap does not run onCreateClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCreateClick(p0);
            }
        });
        target.titleEditText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleEditText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.start_date, "field 'startDateEditText' and method 'onStartDateEditTextTouch'");
        target.startDateEditText = Utils.castView(view, R.id.start_date, "field 'startDateEditText'", EditText.class);
        startDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The date handlers take no argument, so the clicked view is not passed on.
                target.onStartDateEditTextTouch();
            }
        });
        view = Utils.findRequiredView(source, R.id.end_date, "field 'endDateEditText' and method 'onEndDateEditTextTouch'");
        target.endDateEditText = Utils.castView(view, R.id.end_date, "field 'endDateEditText'", EditText.class);
        endDateView = view;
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
        GeneralCalendarNewActivity target = this.target;
        // A second call throws instead of doing nothing, since the listener views below would
        // already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so any later call hits the check above.
        this.target = null;

        target.toolbar = null;
        target.loadingIndicator = null;
        target.mainFormView = null;
        target.balanceLayout = null;
        target.annualLeaveBalanceView = null;
        target.createBtn = null;
        target.titleEditText = null;
        target.startDateEditText = null;
        target.endDateEditText = null;
        target.requiredExitPermitSwitch = null;

        createBtnView.setOnClickListener(null);
        createBtnView = null;
        startDateView.setOnClickListener(null);
        startDateView = null;
        endDateView.setOnClickListener(null);
        endDateView = null;
    }
}
