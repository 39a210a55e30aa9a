/*
 * Connects the meeting calendar activity to its layout in the same way: required views are looked
 * up in the root and cast into the activity's fields, and seven clickable views get debounced
 * listeners that forward to the activity's handlers. Those seven views are kept in fields of their
 * own, so unbind can remove their listeners after it has nulled every bound field of the activity.
 * The form root here is bound as a ScrollView, so the layout must use that type for main_form.
 */
package qa.isc.idealHumanResources.calendarNew;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.helpers.EmployeeTokenizerView;

public class MeetingCalendarNewActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null marks that the bindings were already
     * cleared.
     */
    private MeetingCalendarNewActivity target;

    /**
     * One field per view that has a click listener, so unbind can detach all seven.
     */
    private View createBtnView;
    private View mapBtnView;
    private View qAddressBtnView;
    private View startDateView;
    private View endDateView;
    private View clearProjectBtnView;
    private View clearCustomerBtnView;

    public MeetingCalendarNewActivity_ViewBinding(MeetingCalendarNewActivity target) {
        // Needs the content view already set, since every view below is required to exist in the
        // decor view.
        this(target, target.getWindow().getDecorView());
    }

    public MeetingCalendarNewActivity_ViewBinding(final MeetingCalendarNewActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.loadingIndicator = Utils.findRequiredViewAsType(source, R.id.loading_indicator, "field 'loadingIndicator'", AVLoadingIndicatorView.class);
        // The cast is checked, so a main_form of another view type fails here at bind time.
        target.mainFormView = Utils.findRequiredViewAsType(source, R.id.main_form, "field 'mainFormView'", ScrollView.class);
        // Each clickable view is found once, cast into the activity's field, remembered and given
        // its listener, in that order; the same four steps repeat for the other six.
        view = Utils.findRequiredView(source, R.id.create_calendar_button, "field 'createBtn' and method 'onCreateClick'");
        target.createBtn = Utils.castView(view, R.id.create_calendar_button, "field 'createBtn'", Button.class);
        createBtnView = view;
        // Debouncing drops a click that arrives right after another, so rapid taps do not send the
        // create request twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCreateClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.map_button, "field 'mapBtn' and method 'onMapBtnClick'");
        target.mapBtn = Utils.castView(view, R.id.map_button, "field 'mapBtn'", Button.class);
        mapBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMapBtnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.qaddress_button, "field 'qAddressBtn' and method 'onQAddressBtnClick'");
        target.qAddressBtn = Utils.castView(view, R.id.qaddress_button, "field 'qAddressBtn'", Button.class);
        qAddressBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onQAddressBtnClick(p0);
            }
        });
        // Plain input fields need no listener and are only cast into place.
        target.titleEditText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleEditText'", EditText.class);
        target.agendaEditText = Utils.findRequiredViewAsType(source, R.id.agenda, "field 'agendaEditText'", EditText.class);
        target.addressEditText = Utils.findRequiredViewAsType(source, R.id.address, "field 'addressEditText'", EditText.class);
        target.latEditText = Utils.findRequiredViewAsType(source, R.id.latitude, "field 'latEditText'", EditText.class);
        target.longEditText = Utils.findRequiredViewAsType(source, R.id.longitude, "field 'longEditText'", EditText.class);
        target.drivingDurationSpinner = Utils.findRequiredViewAsType(source, R.id.driving_duration, "field 'drivingDurationSpinner'", Spinner.class);
        // Unlike the buttons, the date handlers take no view argument.
        view = Utils.findRequiredView(source, R.id.start_date, "field 'startDateEditText' and method 'onStartDateEditTextTouch'");
        target.startDateEditText = Utils.castView(view, R.id.start_date, "field 'startDateEditText'", EditText.class);
        startDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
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
        // The text views and their clear buttons are bound separately; only the buttons receive
        // listeners.
        target.autoCompleteProject = Utils.findRequiredViewAsType(source, R.id.autoCompleteProject, "field 'autoCompleteProject'", AutoCompleteTextView.class);
        view = Utils.findRequiredView(source, R.id.clearProject, "field 'clearProjectBtn' and method 'onClearProjectClick'");
        target.clearProjectBtn = Utils.castView(view, R.id.clearProject, "field 'clearProjectBtn'", Button.class);
        clearProjectBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClearProjectClick(p0);
            }
        });
        target.autoCompleteCustomer = Utils.findRequiredViewAsType(source, R.id.autoCompleteCustomer, "field 'autoCompleteCustomer'", AutoCompleteTextView.class);
        view = Utils.findRequiredView(source, R.id.clearCustomer, "field 'clearCustomerBtn' and method 'onClearCustomerClick'");
        target.clearCustomerBtn = Utils.castView(view, R.id.clearCustomer, "field 'clearCustomerBtn'", Button.class);
        clearCustomerBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClearCustomerClick(p0);
            }
        });
        // The second loading indicator and the attendee view are bound last and need nothing
        // beyond the typed lookup.
        target.loadingCustomers = Utils.findRequiredViewAsType(source, R.id.loading_customer, "field 'loadingCustomers'", AVLoadingIndicatorView.class);
        target.attendeesSearchView = Utils.findRequiredViewAsType(source, R.id.attendeesSearchView, "field 'attendeesSearchView'", EmployeeTokenizerView.class);
    }

    @Override
    public void unbind() {
        MeetingCalendarNewActivity target = this.target;
        // A second unbind throws, because the remembered views are already null and could not be
        // detached.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the fields are nulled here; the views stay in the layout.
        target.toolbar = null;
        target.loadingIndicator = null;
        target.mainFormView = null;
        target.createBtn = null;
        target.mapBtn = null;
        target.qAddressBtn = null;
        target.titleEditText = null;
        target.agendaEditText = null;
        target.addressEditText = null;
        target.latEditText = null;
        target.longEditText = null;
        target.drivingDurationSpinner = null;
        target.startDateEditText = null;
        target.endDateEditText = null;
        target.autoCompleteProject = null;
        target.clearProjectBtn = null;
        target.autoCompleteCustomer = null;
        target.clearCustomerBtn = null;
        target.loadingCustomers = null;
        target.attendeesSearchView = null;

        // Listeners are removed through the remembered views, since the activity's fields were
        // nulled above; this drops the views' references to handlers that capture the activity.
        createBtnView.setOnClickListener(null);
        createBtnView = null;
        mapBtnView.setOnClickListener(null);
        mapBtnView = null;
        qAddressBtnView.setOnClickListener(null);
        qAddressBtnView = null;
        startDateView.setOnClickListener(null);
        startDateView = null;
        endDateView.setOnClickListener(null);
        endDateView = null;
        clearProjectBtnView.setOnClickListener(null);
        clearProjectBtnView = null;
        clearCustomerBtnView.setOnClickListener(null);
        clearCustomerBtnView = null;
    }
}
