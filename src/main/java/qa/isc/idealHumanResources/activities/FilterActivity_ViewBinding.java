/*
 * Connects a FilterActivity to its layout. The constructor looks up each view by id and stores it
 * in the activity's bound fields. It also sends clicks on the two section buttons and on the clear
 * and apply buttons to the matching handler methods. unbind reverses this, nulling the activity's
 * fields and detaching the four click listeners. ButterKnife.bind(this) in onCreate creates it
 * after setContentView, since every lookup needs the views to exist already.
 */
package qa.isc.idealHumanResources.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.wang.avi.AVLoadingIndicatorView;

import qa.isc.idealHumanResources.R;

public class FilterActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null afterwards marks the bindings as cleared.
     */
    private FilterActivity target;

    /**
     * Views kept only so unbind can detach their listeners; the clear and apply buttons have no
     * field in the activity.
     */
    private View expandableCalendarTypeBtnView;
    private View expLineManagerApprovalBtnView;
    private View clearBtnView;
    private View applyBtnView;

    public FilterActivity_ViewBinding(FilterActivity target) {
        // Uses the window's decor view as the root, so every lookup searches the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public FilterActivity_ViewBinding(final FilterActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with an error naming the quoted field when the id is absent
        // or has another type, so a layout change that drops a view fails at bind time.
        target.loadingIndicator = Utils.findRequiredViewAsType(source, R.id.loading_indicator, "field 'loadingIndicator'", AVLoadingIndicatorView.class);
        target.mainFormView = Utils.findRequiredViewAsType(source, R.id.main_form, "field 'mainFormView'", ScrollView.class);
        target.calTypeCheckboxLayout = Utils.findRequiredViewAsType(source, R.id.calTypeCheckboxLayout, "field 'calTypeCheckboxLayout'", LinearLayout.class);
        target.expandableCalendarTypeLayout = Utils.findRequiredViewAsType(source, R.id.calendarTypeLayout, "field 'expandableCalendarTypeLayout'", ExpandableRelativeLayout.class);
        // This button is both a bound field and a click source, so it is found once and then cast,
        // keeping the same View for its listener.
        view = Utils.findRequiredView(source, R.id.expandableCalendarTypeBtn, "field 'expandableCalendarTypeBtn' and method 'onExpandableCalendarTypeClick'");
        target.expandableCalendarTypeBtn = Utils.castView(view, R.id.expandableCalendarTypeBtn, "field 'expandableCalendarTypeBtn'", Button.class);
        expandableCalendarTypeBtnView = view;
        // DebouncingOnClickListener drops further clicks until the current one has been
        // dispatched, so a fast double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onExpandableCalendarTypeClick(p0);
            }
        });
        target.calendarTypeImgView = Utils.findRequiredViewAsType(source, R.id.calendarTypeImg, "field 'calendarTypeImgView'", ImageView.class);
        target.lineManagerRadioGroup = Utils.findRequiredViewAsType(source, R.id.lineManagerRadioGroup, "field 'lineManagerRadioGroup'", RadioGroup.class);
        target.expandableManagerApprovalLayout = Utils.findRequiredViewAsType(source, R.id.lineManagerApprovalLayout, "field 'expandableManagerApprovalLayout'", ExpandableRelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.expLineManagerApprovalBtn, "field 'expLineManagerApprovalBtn' and method 'onExpandableManagerApprovalClick'");
        target.expLineManagerApprovalBtn = Utils.castView(view, R.id.expLineManagerApprovalBtn, "field 'expLineManagerApprovalBtn'", Button.class);
        expLineManagerApprovalBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onExpandableManagerApprovalClick(p0);
            }
        });
        target.managerApprovalImgView = Utils.findRequiredViewAsType(source, R.id.managerApprovalImg, "field 'managerApprovalImgView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.clearBtn, "method 'onClearClick'");
        clearBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClearClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.applyBtn, "method 'onApplyClick'");
        applyBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onApplyClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FilterActivity target = this.target;
        // Calling unbind a second time throws instead of touching already-nulled state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loadingIndicator = null;
        target.mainFormView = null;
        target.calTypeCheckboxLayout = null;
        target.expandableCalendarTypeLayout = null;
        target.expandableCalendarTypeBtn = null;
        target.calendarTypeImgView = null;
        target.lineManagerRadioGroup = null;
        target.expandableManagerApprovalLayout = null;
        target.expLineManagerApprovalBtn = null;
        target.managerApprovalImgView = null;

        // Detaching the listeners releases the anonymous classes' reference to the activity
        // through target.
        expandableCalendarTypeBtnView.setOnClickListener(null);
        expandableCalendarTypeBtnView = null;
        expLineManagerApprovalBtnView.setOnClickListener(null);
        expLineManagerApprovalBtnView = null;
        clearBtnView.setOnClickListener(null);
        clearBtnView = null;
        applyBtnView.setOnClickListener(null);
        applyBtnView = null;
    }
}
