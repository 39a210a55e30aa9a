/*
 * Finds each view of MeetingCalendarUpdateActivity by id, casts it to the type of the activity
 * field with the same name, and assigns it. Clicks on the map, address, clear-customer,
 * clear-project, update and two date views are forwarded through debounced listeners. The
 * clickable views are also kept in this binder's own fields, because unbind nulls the activity
 * fields before it detaches the listeners. Every lookup is required, so a layout missing one of
 * these ids fails at construction with the field named in the exception. The binder keeps the
 * activity until unbind, which can run only once.
 */
package qa.isc.idealHumanResources.calendarUpdate;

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

/**
 * Binds MeetingCalendarUpdateActivity's 19 views and seven click handlers; unbind clears all of
 * them.
 */
public class MeetingCalendarUpdateActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind runs; a second unbind call throws because of it.
     */
    private MeetingCalendarUpdateActivity target;

    /**
     * References for detaching listeners in unbind. They are separate from the activity fields,
     * which unbind has already nulled by that point.
     */
    private View viewMapButton;
    private View viewQAddressButton;
    private View viewClearCustomer;
    private View viewClearProject;
    private View viewUpdateCalendarButton;
    private View viewStartDate;
    private View viewEndDate;

    public MeetingCalendarUpdateActivity_ViewBinding(MeetingCalendarUpdateActivity target) {
        // Uses the decor view as the root, so the content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * source can be any view containing every bound id, for example the decor view passed in by
     * the other constructor.
     */
    public MeetingCalendarUpdateActivity_ViewBinding(final MeetingCalendarUpdateActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.drivingDurationSpinner = Utils.findRequiredViewAsType(source, R.id.driving_duration, "field 'drivingDurationSpinner'", Spinner.class);
        // The map and address buttons are each looked up once for both the field and the listener,
        // and the clicked view is passed on to the handler.
        view = Utils.findRequiredView(source, R.id.map_button, "field 'mapBtn' and method 'onMapBtnClick'");
        target.mapBtn = Utils.castView(view, R.id.map_button, "field 'mapBtn'", Button.class);
        viewMapButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMapBtnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.qaddress_button, "field 'qAddressBtn' and method 'onQAddressBtnClick'");
        target.qAddressBtn = Utils.castView(view, R.id.qaddress_button, "field 'qAddressBtn'", Button.class);
        viewQAddressButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onQAddressBtnClick(p0);
            }
        });
        // Views with no click handler need only the typed lookup, and nothing about them is kept
        // here.
        target.agendaEditText = Utils.findRequiredViewAsType(source, R.id.agenda, "field 'agendaEditText'", EditText.class);
        target.titleEditText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleEditText'", EditText.class);
        target.addressEditText = Utils.findRequiredViewAsType(source, R.id.address, "field 'addressEditText'", EditText.class);
        target.latEditText = Utils.findRequiredViewAsType(source, R.id.latitude, "field 'latEditText'", EditText.class);
        target.longEditText = Utils.findRequiredViewAsType(source, R.id.longitude, "field 'longEditText'", EditText.class);
        // The end field is bound before the start field; each lookup is independent, so this order
        // has no effect.
        view = Utils.findRequiredView(source, R.id.end_date, "field 'endDateEditText' and method 'onEndDateEditTextTouch'");
        target.endDateEditText = Utils.castView(view, R.id.end_date, "field 'endDateEditText'", EditText.class);
        viewEndDate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEndDateEditTextTouch();
            }
        });
        view = Utils.findRequiredView(source, R.id.start_date, "field 'startDateEditText' and method 'onStartDateEditTextTouch'");
        target.startDateEditText = Utils.castView(view, R.id.start_date, "field 'startDateEditText'", EditText.class);
        viewStartDate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStartDateEditTextTouch();
            }
        });
        // The two clear buttons forward the clicked view to onClearCustomerClick and
        // onClearProjectClick in the activity.
        view = Utils.findRequiredView(source, R.id.clearCustomer, "field 'clearCustomerBtn' and method 'onClearCustomerClick'");
        target.clearCustomerBtn = Utils.castView(view, R.id.clearCustomer, "field 'clearCustomerBtn'", Button.class);
        viewClearCustomer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClearCustomerClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.clearProject, "field 'clearProjectBtn' and method 'onClearProjectClick'");
        target.clearProjectBtn = Utils.castView(view, R.id.clearProject, "field 'clearProjectBtn'", Button.class);
        viewClearProject = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClearProjectClick(p0);
            }
        });
        // The attendee field must be this app's EmployeeTokenizerView, or the cast fails at
        // construction.
        target.attendeesSearchView = Utils.findRequiredViewAsType(source, R.id.attendeesSearchView, "field 'attendeesSearchView'", EmployeeTokenizerView.class);
        target.loadingIndicator = Utils.findRequiredViewAsType(source, R.id.loading_indicator, "field 'loadingIndicator'", AVLoadingIndicatorView.class);
        target.mainFormView = Utils.findRequiredViewAsType(source, R.id.main_form, "field 'mainFormView'", ScrollView.class);
        view = Utils.findRequiredView(source, R.id.update_calendar_button, "field 'updateBtn' and method 'onUpdateClick'");
        target.updateBtn = Utils.castView(view, R.id.update_calendar_button, "field 'updateBtn'", Button.class);
        viewUpdateCalendarButton = view;
        // Debounced so a double tap sends one update.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUpdateClick(p0);
            }
        });
        // The project and customer fields only need the AutoCompleteTextView type; their adapters
        // and listeners are not set here.
        target.autoCompleteProject = Utils.findRequiredViewAsType(source, R.id.autoCompleteProject, "field 'autoCompleteProject'", AutoCompleteTextView.class);
        target.autoCompleteCustomer = Utils.findRequiredViewAsType(source, R.id.autoCompleteCustomer, "field 'autoCompleteCustomer'", AutoCompleteTextView.class);
    }

    @Override
    public void unbind() {
        MeetingCalendarUpdateActivity target = this.target;
        // Checked before anything is cleared, so a repeated call changes nothing before it throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the activity's views be garbage-collected while the activity
        // itself lives on.
        target.toolbar = null;
        target.drivingDurationSpinner = null;
        target.mapBtn = null;
        target.qAddressBtn = null;
        target.agendaEditText = null;
        target.titleEditText = null;
        target.addressEditText = null;
        target.latEditText = null;
        target.longEditText = null;
        target.endDateEditText = null;
        target.startDateEditText = null;
        target.clearCustomerBtn = null;
        target.clearProjectBtn = null;
        target.attendeesSearchView = null;
        target.loadingIndicator = null;
        target.mainFormView = null;
        target.updateBtn = null;
        target.autoCompleteProject = null;
        target.autoCompleteCustomer = null;

        // Each of the seven kept views loses its listener and then its reference, which breaks the
        // listener's hold on the activity.
        viewMapButton.setOnClickListener(null);
        viewMapButton = null;
        viewQAddressButton.setOnClickListener(null);
        viewQAddressButton = null;
        viewEndDate.setOnClickListener(null);
        viewEndDate = null;
        viewStartDate.setOnClickListener(null);
        viewStartDate = null;
        viewClearCustomer.setOnClickListener(null);
        viewClearCustomer = null;
        viewClearProject.setOnClickListener(null);
        viewClearProject = null;
        viewUpdateCalendarButton.setOnClickListener(null);
        viewUpdateCalendarButton = null;
    }
}
