/*
 * Lets the user pick calendar filters and hands them back to the caller. onCreate builds one
 * checkbox per calendar type from the "calendarTypeList" intent extra and restores earlier choices
 * from Global.calendarFilterModel. Checkbox and radio listeners keep the selected ids, the display
 * texts in selectedFilterText and the manager flags in step with the widgets. The clear button
 * resets all of that. The apply button packs it into a new CalendarFilterModel, stores it
 * globally, returns it with RESULT_OK and closes the screen, and the next launch reads that stored
 * model to pre-select its controls.
 */
package qa.isc.idealHumanResources.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.common.primitives.Ints;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.helpers.Global;
import qa.isc.idealHumanResources.models.CalendarFilterModel;
import qa.isc.idealHumanResources.models.CalendarTypeModel;

public class FilterActivity extends AppCompatActivity {
    // MARK: Variables and References
    ArrayList<CalendarTypeModel> calendarTypeList;
    /**
     * Ids of checked calendar types, added and removed by each checkbox's listener; applyFilter
     * turns this list into an int array.
     */
    ArrayList<Integer> selectedCalendarTypeIds = new ArrayList<>();
    ArrayList<CheckBox> calendarTypeCheckBoxes;

    /**
     * Human-readable labels of every active choice, shared by the checkbox and radio listeners and
     * saved with the filter; entries are added and removed by exact string value.
     */
    List<String> selectedFilterText = new ArrayList<>();


    boolean IsHumanResourceApproved;
    boolean IsHumanResourcePending;
    /**
     * After any radio change the listener leaves exactly one of the three manager flags true; all
     * three are false when no radio is checked.
     */
    boolean IsManagerApproved;
    boolean IsManagerPending;
    boolean IsManagerDeclined;

    // MARK: Bind
    @BindView(R.id.loading_indicator) AVLoadingIndicatorView loadingIndicator;
    @BindView(R.id.main_form) ScrollView mainFormView;

    @BindView(R.id.calTypeCheckboxLayout) LinearLayout calTypeCheckboxLayout;
    @BindView(R.id.calendarTypeLayout) ExpandableRelativeLayout expandableCalendarTypeLayout;
    @BindView(R.id.expandableCalendarTypeBtn) Button expandableCalendarTypeBtn;
    @BindView(R.id.calendarTypeImg) ImageView calendarTypeImgView;

    @BindView(R.id.lineManagerRadioGroup) RadioGroup lineManagerRadioGroup;
    @BindView(R.id.lineManagerApprovalLayout) ExpandableRelativeLayout expandableManagerApprovalLayout;
    @BindView(R.id.expLineManagerApprovalBtn) Button expLineManagerApprovalBtn;
    @BindView(R.id.managerApprovalImg) ImageView managerApprovalImgView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        ButterKnife.bind(this);

        calendarTypeCheckBoxes = new ArrayList<>();
        // The caller must put this extra, because initializeCalTypeCheckboxes reads its size with
        // no null check.
        calendarTypeList = getIntent().getParcelableArrayListExtra("calendarTypeList");

        // Both initializers need the views bound by ButterKnife.bind and the list read above, so
        // they run last.
        initializeCalTypeCheckboxes();
        initializeLineManagerApprovalCheckboxes();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // MARK: Event Actions
    @OnClick(R.id.expandableCalendarTypeBtn)
    public void onExpandableCalendarTypeClick(View view) {
        // The arrow shows the state after the toggle: an expanded section is about to collapse, so
        // it gets the down arrow, and a collapsed one gets the up arrow.
        if(expandableCalendarTypeLayout.isExpanded()) {
            calendarTypeImgView.setImageResource(R.drawable.expand_arrow_down);
        } else {
            calendarTypeImgView.setImageResource(R.drawable.expand_arrow_up);
        }
        expandableCalendarTypeLayout.toggle();
    }

    @OnClick(R.id.expLineManagerApprovalBtn)
    public void onExpandableManagerApprovalClick(View view) {
        if(expandableManagerApprovalLayout.isExpanded()) {
            managerApprovalImgView.setImageResource(R.drawable.expand_arrow_down);
        } else {
            managerApprovalImgView.setImageResource(R.drawable.expand_arrow_up);
        }
        expandableManagerApprovalLayout.toggle();
    }

    @OnClick(R.id.clearBtn)
    public void onClearClick(View view) {
        clearForm();
    }

    @OnClick(R.id.applyBtn)
    public void onApplyClick(View view) {
        applyFilter();
    }

    // MARK: Custom Methods
    private void initializeCalTypeCheckboxes() {
        // Builds one checkbox per calendar type, in list order, and appends it both to
        // calendarTypeCheckBoxes, so clearForm can uncheck it, and to the visible layout.
        for(int i = 0; i<calendarTypeList.size();i++) {
            CheckBox c = new CheckBox(this.getApplicationContext());

            // The tag carries the type id; the listener and the restore check below both read it
            // back.
            c.setTag(calendarTypeList.get(i).getId());

            c.setText(calendarTypeList.get(i).getName());
            // to change color
            c.setTextColor(getResources().getColor(R.color.darkGray));
            c.setTextSize(12);

            c.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked) {
                        selectedCalendarTypeIds.add((int)buttonView.getTag());

                        selectedFilterText.add(buttonView.getText().toString());
                    } else {
                        // getTag returns Object, so this calls List.remove(Object) and drops the
                        // id by value instead of treating it as an index.
                        selectedCalendarTypeIds.remove(buttonView.getTag());

                        selectedFilterText.remove(buttonView.getText().toString());
                    }
                }
            });

            // set checked previous data
            if(Global.calendarFilterModel != null) {
                for(int ci = 0; ci<Global.calendarFilterModel.getCalendarTypeIds().length; ci++) {
                    if(Global.calendarFilterModel.getCalendarTypeIds()[ci] == (int)c.getTag()) {
                        c.setChecked(true);

                        // Accent text on the section button marks that it holds an active
                        // selection; clearForm sets it back to colorPrimary.
                        expandableCalendarTypeBtn.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                }
            }

            // adding checkbox to an array
            calendarTypeCheckBoxes.add(c);
            // adding checkbox to a layout
            calTypeCheckboxLayout.addView(c);
        }
    }

    private void initializeLineManagerApprovalCheckboxes() {
        // Only positions 0, 1 and 2 are tested, each mapped to one fixed radio id and one saved
        // manager flag.
        for(int ri = 0; ri<lineManagerRadioGroup.getChildCount(); ri++) {
            // select previous selected radio btn
            if(Global.calendarFilterModel != null) {
                if (ri == 0) {
                    if (Global.calendarFilterModel.getManagerApproved()) {
                        IsManagerApproved = true;

                        lineManagerRadioGroup.check(R.id.radio_accepted);
                        selectedFilterText.add(getString(R.string.line_manager_approval_is_accepted));

                        expLineManagerApprovalBtn.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                }
                if (ri == 1) {
                    if (Global.calendarFilterModel.getManagerPending()) {
                        IsManagerPending = true;

                        lineManagerRadioGroup.check(R.id.radio_pending);
                        selectedFilterText.add(getString(R.string.line_manager_approval_is_pending));

                        expLineManagerApprovalBtn.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                }
                if (ri == 2) {
                    if (Global.calendarFilterModel.getManagerDeclined()) {
                        IsManagerDeclined = true;

                        lineManagerRadioGroup.check(R.id.radio_declined);
                        selectedFilterText.add(getString(R.string.line_manager_approval_is_declined));

                        expLineManagerApprovalBtn.setTextColor(getResources().getColor(R.color.colorAccent));
                    }
                }
            }
        }

        // The listener is attached only after the restore loop, so the check() calls above don't
        // fire it; that is why the loop sets the flag and adds the label itself.
        lineManagerRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // clearCheck in clearForm fires this listener with -1, which matches no case, so
                // nothing changes here; clearForm resets the flags and labels itself.
                switch(checkedId) {
                    case R.id.radio_accepted:
                        IsManagerApproved = true;
                        IsManagerPending = false;
                        IsManagerDeclined = false;

                        // Adding this label and removing the other two keeps only the current
                        // manager choice among the labels.
                        selectedFilterText.add(getString(R.string.line_manager_approval_is_accepted));
                        selectedFilterText.remove(getString(R.string.line_manager_approval_is_pending));
                        selectedFilterText.remove(getString(R.string.line_manager_approval_is_declined));

                        break;
                    case R.id.radio_pending:
                        IsManagerPending = true;
                        IsManagerApproved = false;
                        IsManagerDeclined = false;

                        selectedFilterText.add(getString(R.string.line_manager_approval_is_pending));
                        selectedFilterText.remove(getString(R.string.line_manager_approval_is_accepted));
                        selectedFilterText.remove(getString(R.string.line_manager_approval_is_declined));

                        break;
                    case R.id.radio_declined:
                        IsManagerDeclined = true;
                        IsManagerApproved = false;
                        IsManagerPending = false;

                        selectedFilterText.add(getString(R.string.line_manager_approval_is_declined));
                        selectedFilterText.remove(getString(R.string.line_manager_approval_is_pending));
                        selectedFilterText.remove(getString(R.string.line_manager_approval_is_accepted));

                        break;
                }
            }
        });
    }

    private void clearForm() {
        lineManagerRadioGroup.clearCheck();

        IsHumanResourcePending = false;
        IsHumanResourceApproved = false;
        IsManagerApproved = IsManagerDeclined = IsManagerPending = false;

        expandableCalendarTypeBtn.setTextColor(getResources().getColor(R.color.colorPrimary));
        expLineManagerApprovalBtn.setTextColor(getResources().getColor(R.color.colorPrimary));

        // Unchecking fires each box's listener, which removes its id and label; the clear() calls
        // below then empty both lists either way.
        for(int cTB = 0; cTB < calendarTypeCheckBoxes.size(); cTB++) {
            CheckBox c = calendarTypeCheckBoxes.get(cTB);
            c.setChecked(false);
        }

        selectedCalendarTypeIds.clear();
        selectedFilterText.clear();
    }

    private void applyFilter() {
        Intent returnIntent = new Intent();

        // A fresh model replaces any earlier one, and the next FilterActivity launch restores its
        // controls from it.
        Global.calendarFilterModel = new CalendarFilterModel();
        // Ints.toArray copies the list into a primitive array, e.g. [3, 7] becomes int[]{3, 7}; an
        // empty selection gives an empty array.
        Global.calendarFilterModel.setCalendarTypeIds(Ints.toArray(selectedCalendarTypeIds));

        Global.calendarFilterModel.setSelectedFilterText(selectedFilterText);

        Global.calendarFilterModel.setManagerApproved(IsManagerApproved);
        Global.calendarFilterModel.setManagerDeclined(IsManagerDeclined);
        Global.calendarFilterModel.setManagerPending(IsManagerPending);

        // The human-resource flags are always saved as false; this screen binds no control for
        // them.
        Global.calendarFilterModel.setHumanResourceApproved(false);
        Global.calendarFilterModel.setHumanResourcePending(false);

        // The same object goes both to the global field and, as an extra, into the caller's
        // result.
        returnIntent.putExtra("calendarFilterModel", Global.calendarFilterModel);
        setResult(RESULT_OK, returnIntent);

        // After finish, the activity that started this one for a result receives RESULT_OK and
        // this intent.
        finish();
    }
}
