/*
 * Loads and shows the employee's calendar entries for one day picked on a horizontal date strip,
 * and supports filtering and creating new entries by type. The strip's onDateSelected listener is
 * the only caller of getCalendarList. It runs when a date is tapped, and long-press picking, pull
 * to refresh and onResume reach it through selectDate. getCalendarTypeList runs once per created
 * view, and its result feeds both the boom menu, whose buttons open creation screens, and the
 * filter screen. The filter comes back through onActivityResult into Global.calendarFilterModel,
 * which the next date selection reads.
 */
package qa.isc.idealHumanResources.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonSyntaxException;
import com.lid.lib.LabelTextView;
import com.nightonke.boommenu.Animation.BoomEnum;
import com.nightonke.boommenu.BoomButtons.ButtonPlaceEnum;
import com.nightonke.boommenu.BoomButtons.OnBMClickListener;
import com.nightonke.boommenu.BoomButtons.TextInsideCircleButton;
import com.nightonke.boommenu.BoomMenuButton;
import com.nightonke.boommenu.Piece.PiecePlaceEnum;
import com.nightonke.boommenu.Util;
import com.tokenautocomplete.FilteredArrayAdapter;
import com.tokenautocomplete.TokenCompleteTextView;
import com.wang.avi.AVLoadingIndicatorView;

import devs.mulham.horizontalcalendar.HorizontalCalendar;
import devs.mulham.horizontalcalendar.HorizontalCalendarListener;
import devs.mulham.horizontalcalendar.HorizontalCalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.activities.FilterActivity;
import qa.isc.idealHumanResources.calendarDetails.BreakCalendarDetailsActivity;
import qa.isc.idealHumanResources.calendarDetails.GeneralCalendarDetailsActivity;
import qa.isc.idealHumanResources.calendarDetails.MeetingCalendarDetailsActivity;
import qa.isc.idealHumanResources.calendarDetails.PersonalCalendarDetailsActivity;
import qa.isc.idealHumanResources.calendarNew.BreakCalendarNewActivity;
import qa.isc.idealHumanResources.calendarNew.GeneralCalendarNewActivity;
import qa.isc.idealHumanResources.calendarNew.MeetingCalendarNewActivity;
import qa.isc.idealHumanResources.calendarNew.PersonalCalendarNewActivity;
import qa.isc.idealHumanResources.helpers.Global;
import qa.isc.idealHumanResources.helpers.Helper;
import qa.isc.idealHumanResources.helpers.RecyclerViewEmptySupport;
import qa.isc.idealHumanResources.helpers.StringTokenizerView;
import qa.isc.idealHumanResources.helpers.UiUtil;
import qa.isc.idealHumanResources.helpers.VolleyRequest;
import qa.isc.idealHumanResources.models.CalendarFilterModel;
import qa.isc.idealHumanResources.models.CalendarModel;
import qa.isc.idealHumanResources.models.CalendarTypeModel;
import qa.isc.idealHumanResources.models.ErrorModel;

public class CalendarsFragment extends Fragment implements TokenCompleteTextView.TokenListener<String> {

    /**
     * Request code that onActivityResult matches to recognise the result coming back from
     * FilterActivity.
     */
    private static int REQUEST_FILTER = 100;

    @BindView(R.id.main_form)
    RelativeLayout mainFormView;

    @BindView(R.id.loading_indicator)
    AVLoadingIndicatorView loadingIndicator;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.filter_layout)
    LinearLayout filterLayout;

    @BindView(R.id.filterTokenizerView)
    StringTokenizerView filterTokenizerView;

    @BindView(R.id.calendar_list_recycler_view)
    RecyclerViewEmptySupport calendarListView;

    @BindView(R.id.list_empty)
    TextView noResultTxtView;

    @BindView(R.id.calendar_types_bmb)
    BoomMenuButton bMenuBtn;

    @BindView(R.id.boom_button_icon)
    ImageView bBtnIcon;

    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;

    /**
     * Entries for the selected day. The list is replaced wholesale on each successful
     * Calendar/List reply and passed by reference to a new CalendarAdapter.
     */
    private ArrayList<CalendarModel> calendarList;
    /**
     * Calendar types from CalendarType/List. It stays null until that reply arrives, which is why
     * the filter action and both boom layout methods check it before use.
     */
    private ArrayList<CalendarTypeModel> calendarTypeList;
    /**
     * Maps a boom button index to its calendar type id. Keys are inserted as 0..n-1 in list order,
     * so valueAt(index) returns the same value as get(index).
     */
    private SparseIntArray calendarTypeHashMap;

    /**
     * Built once per view in initHorizontalCalendar. Calling its selectDate is how refresh and
     * onResume reload the list.
     */
    private HorizontalCalendar horizontalCalendar;
    private SharedPreferences sharedPreferences;
    /**
     * Last date chosen on the strip. It is reset to today whenever the view is created, updated in
     * onDateSelected, and reused by refresh and onResume to reselect the same day.
     */
    private Date selectedDate;

    /**
     * Page counter compared with totalPages on each reply. Every new list request starts it again
     * at 1.
     */
    private int CurrentPage = 1;

    /**
     * Copied from the static CalendarModel.TotalPages right after a reply is parsed.
     */
    private int totalPages;

    /**
     * Set true when CurrentPage has reached totalPages. For example, totalPages of 1 or 0 sets it,
     * while 3 leaves it false.
     */
    protected boolean isLastPage = false;

    /**
     * Cleared together with isLastPage at the start of each list request.
     */
    protected boolean isLoading = false;

    /**
     * Token changes in the filter view are not written back to Global.calendarFilterModel; the
     * tokens only mirror its selected filter text.
     */
    @Override
    public void onTokenAdded(String token) {

    }

    @Override
    public void onTokenRemoved(String token) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any other request code, or a cancelled result, leaves the current filter untouched.
        // Android delivers this callback before onResume, so the stored filter is applied when
        // onResume reselects the date.
        if (requestCode == REQUEST_FILTER && resultCode == Activity.RESULT_OK) {
            Global.calendarFilterModel = data.getParcelableExtra("calendarFilterModel");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Keeps this fragment instance, and with it fields such as calendarTypeList, across
        // configuration changes. The view is still rebuilt through onCreateView.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_calendar_list, container, false);

        // Binding must come before any @BindView field is used below, including swipeContainer and
        // the views the strip's listener touches.
        ButterKnife.bind(this, view);

        this.toolbar.setTitle(Objects.requireNonNull(this.getContext()).getString(R.string.calendars));

        // The strip's default selection in initHorizontalCalendar is also today, so the field and
        // the strip start on the same day.
        selectedDate = Calendar.getInstance().getTime();

        initHorizontalCalendar(view);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reselecting the date reloads the list
                horizontalCalendar.selectDate(selectedDate, true);
            }
        });

        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright);

        // Throws if the fragment is not attached to an activity. Making the toolbar the action bar
        // lets the filter item inflated in onCreateOptionsMenu appear on it.
        Objects.requireNonNull((AppCompatActivity)this.getActivity()).setSupportActionBar(toolbar);

        setHasOptionsMenu(true);

        this.sharedPreferences = this.getContext().getSharedPreferences("UserSettings", Context.MODE_PRIVATE);

        // Types are requested once per created view, while the entries themselves load later when
        // onResume selects the date.
        getCalendarTypeList();

        return view;
    }

    @Override
    public void onResume() {

        super.onResume();

        // Preferences are fetched again before selectDate, because the getCalendarList call that
        // follows reads employeeId from them when Global.currentUserModel is null.
        this.sharedPreferences = Objects.requireNonNull(this.getContext()).getSharedPreferences("UserSettings", Context.MODE_PRIVATE);

        // Triggers the first list load after the view is created and reloads the list on every
        // return to the fragment, so a filter saved in onActivityResult takes effect here.
        horizontalCalendar.selectDate(selectedDate, true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.filter_menu, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.filter_action) {

            // The filter screen is built from the type list, so the action does nothing until
            // getCalendarTypeList has returned at least one type.
            if(this.calendarTypeList != null && this.calendarTypeList.size() > 0) {
                Intent intent = new Intent(this.getContext(), FilterActivity.class);

                intent.putExtra("calendarTypeList", this.calendarTypeList);

                startActivityForResult(intent, REQUEST_FILTER);
            }
        }

        // Returns the superclass result even when the filter action was handled here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called after every successful list reply. A new adapter over the current calendarList
     * replaces the previous one, and noResultTxtView becomes the view shown when there are no
     * rows.
     */
    private void setupRecyclerView(RecyclerViewEmptySupport recyclerView) {

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerView.setEmptyView(noResultTxtView);

        recyclerView.setAdapter(new CalendarAdapter(calendarList));
    }

    private void initHorizontalCalendar(View view) {

        Calendar endDate = Calendar.getInstance();
        // The strip spans Global.CalendarRange months on each side of today. The long-press picker
        // uses the same bounds, so any day picked there can be selected on the strip.
        endDate.add(Calendar.MONTH, Global.CalendarRange);  //any number of months you want more than current date.

        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.MONTH, -Global.CalendarRange);
        // Default Date set to Today.
        final Calendar defaultSelectedDate = Calendar.getInstance();

        horizontalCalendar = new HorizontalCalendar.Builder(view, R.id.horizontalCalendar)
                .startDate(startDate.getTime())
                .endDate(endDate.getTime())
                .defaultSelectedDate(defaultSelectedDate.getTime())
                .build();

        // Listen to calendar's events
        horizontalCalendar.setCalendarListener(new HorizontalCalendarListener() {

            @Override
            public void onDateSelected(Date date, int Position)
            {
                // Stored first so that pull to refresh and onResume reselect this day rather than
                // an older one.
                selectedDate = date;

                // When a filter exists, it is sent with the request and its selected texts are
                // shown as tokens. An empty text list hides the filter bar, but the filter is
                // still sent.
                if(Global.calendarFilterModel != null) {

                    getCalendarList(Global.calendarFilterModel, selectedDate);

                    if(Global.calendarFilterModel.getSelectedFilterText().size() > 0) {

                        filterLayout.setVisibility(View.VISIBLE);

                        initFilterTokenizer();
                    }
                    else {
                        filterLayout.setVisibility(View.GONE);
                    }
                }
                else {
                    // Without a filter, the bar is hidden and the request carries only the
                    // employee, paging and the day window.
                    filterLayout.setVisibility(View.GONE);
                    getCalendarList(null, selectedDate);
                }
            }

            @Override
            public boolean onDateLongClicked(Date date, int position) {

                // A long press opens a date picker for jumping further. The chosen day goes back
                // through selectDate, so the list reloads through onDateSelected just as it does
                // for a tap.
                com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener listener = new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                        final Calendar calendar = Calendar.getInstance();
                        // The picker's monthOfYear is zero-based like Calendar.MONTH, so it is
                        // passed unchanged. The time of day stays that of the moment the date is
                        // set.
                        calendar.set(year, monthOfYear, dayOfMonth);

                        final Date date = calendar.getTime();

                        horizontalCalendar.selectDate(date, true);
                    }
                };

                // The picker opens on the long-pressed date.
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);

                com.wdullaer.materialdatetimepicker.date.DatePickerDialog dialog = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(listener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

                // Picker limits are computed the same way as the strip's start and end dates.
                final Calendar minDate = Calendar.getInstance();
                minDate.add(Calendar.MONTH, -Global.CalendarRange);
                dialog.setMinDate(minDate);

                final Calendar maxDate = Calendar.getInstance();
                maxDate.add(Calendar.MONTH, Global.CalendarRange);
                dialog.setMaxDate(maxDate);

                dialog.show(getActivity().getSupportFragmentManager(), "Datepickerdialog");

                // Returning true consumes the long click.
                return true;
            }

            @Override
            public void onCalendarScroll(HorizontalCalendarView calendarView,
                                         int dx, int dy) {
            }
        });
    }

    private void initBoomButton() {

        // initBoomButton is called only for a non-empty type list, so the menu button appears only
        // once types exist.
        this.bMenuBtn.setVisibility(View.VISIBLE);

        this.bMenuBtn.setBoomEnum(BoomEnum.LINE);

        this.bMenuBtn.setNormalColor(Color.BLACK);
        // The icon is hidden by default; only the custom layout for more than nine types shows it.
        this.bBtnIcon.setVisibility(View.GONE);

        // The map is rebuilt on each call so its indices match the buttons added in the loop
        // below.
        calendarTypeHashMap = new SparseIntArray();

        // One button is added per type, in list order, so button index i corresponds to
        // calendarTypeList.get(i).
        for (int i = 0; i< this.calendarTypeList.size(); i++) {

            // Color.parseColor throws IllegalArgumentException unless getColor returns a colour
            // string it accepts, such as #RRGGBB.
            TextInsideCircleButton.Builder builder = new TextInsideCircleButton.Builder()
                    .isRound(false)
                    .normalColor(Color.parseColor(this.calendarTypeList.get(i).getColor()))
                    .normalText(this.calendarTypeList.get(i).getName())
                    .listener(new OnBMClickListener() {
                        @Override
                        public void onBoomButtonClick(int index) {
                            // index is the clicked button's position, which
                            // showNewViewAccordingToType maps back to a type id.
                            showNewViewAccordingToType(index);
                        }
                    });

            this.bMenuBtn.addBuilder(builder);

            calendarTypeHashMap.put(i, this.calendarTypeList.get(i).getId());
        }

        // Piece and button layouts depend on both the screen orientation and the number of types.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setLandscapeBoomButtonPosition();
        }
        else {
            setPortraitBoomButtonPosition();
        }
    }

    /**
     * Uses the library's preset piece and button layouts for one to nine types, and builds a
     * custom three-column grid for ten or more.
     */
    private void setPortraitBoomButtonPosition() {

        if(this.calendarTypeList != null) {
            switch (this.calendarTypeList.size()) {

                case 1:

                    this.bMenuBtn.setPiecePlaceEnum(PiecePlaceEnum.DOT_1);
                    this.bMenuBtn.setButtonPlaceEnum(ButtonPlaceEnum.SC_1);
                    break;

                case 2:

                    this.bMenuBtn.setPiecePlaceEnum(PiecePlaceEnum.DOT_2_1);
                    this.bMenuBtn.setButtonPlaceEnum(ButtonPlaceEnum.SC_2_1);
                    break;

                case 3:

                    this.bMenuBtn.setPiecePlaceEnum(PiecePlaceEnum.DOT_3_1);
                    this.bMenuBtn.setButtonPlaceEnum(ButtonPlaceEnum.SC_3_1);
                    break;

                case 4:

                    this.bMenuBtn.setPiecePlaceEnum(PiecePlaceEnum.DOT_4_2);
                    this.bMenuBtn.setButtonPlaceEnum(ButtonPlaceEnum.SC_4_2);
                    break;

                case 5:

                    this.bMenuBtn.setPiecePlaceEnum(PiecePlaceEnum.DOT_5_3);
                    this.bMenuBtn.setButtonPlaceEnum(ButtonPlaceEnum.SC_5_4);
                    break;

                case 6:

                    this.bMenuBtn.setPiecePlaceEnum(PiecePlaceEnum.DOT_6_3);
                    this.bMenuBtn.setButtonPlaceEnum(ButtonPlaceEnum.SC_6_4);
                    break;

                case 7:

                    this.bMenuBtn.setPiecePlaceEnum(PiecePlaceEnum.DOT_7_3);
                    this.bMenuBtn.setButtonPlaceEnum(ButtonPlaceEnum.SC_7_3);
                    break;

                case 8:

                    this.bMenuBtn.setPiecePlaceEnum(PiecePlaceEnum.DOT_8_1);
                    this.bMenuBtn.setButtonPlaceEnum(ButtonPlaceEnum.SC_8_1);
                    break;

                case 9:

                    this.bMenuBtn.setPiecePlaceEnum(PiecePlaceEnum.DOT_9_1);
                    this.bMenuBtn.setButtonPlaceEnum(ButtonPlaceEnum.SC_9_1);
                    break;

                default:
                    // More than nine types: lay the buttons out on a custom three-column grid
                    this.bMenuBtn.setPiecePlaceEnum(PiecePlaceEnum.Custom);
                    this.bMenuBtn.setButtonPlaceEnum(ButtonPlaceEnum.Custom);

                    // Pieces are given a zero dot radius below, so nothing is drawn for them on
                    // the menu button; this icon stands in for them.
                    bBtnIcon.setVisibility(View.VISIBLE);

                    this.bMenuBtn.setDotRadius(0);

                    // One piece per type, all at the centre, so the piece count matches the type
                    // count.
                    for (int i = 0; i < this.calendarTypeList.size(); i++) {
                        this.bMenuBtn.getCustomPiecePlacePositions().add(new PointF(0f, 0f));
                    }

                    // Columns sit at x = -(80dp + horizontal margin), 0 and +(80dp + horizontal
                    // margin). Rows are one 96dp rectangle plus one vertical margin apart, centred
                    // on the button.
                    float circleWidth = Util.dp2px(80);
                    float rectHeight = Util.dp2px(96);
                    float rectHalfHeight = rectHeight / 2;
                    // For a vertical margin m, the four row centres are at -(144dp + 1.5m), -(48dp
                    // + 0.5m), +(48dp + 0.5m) and +(144dp + 1.5m), since 96 * 3 / 2 = 144 and 96 /
                    // 2 = 48.
                    float rectThreeHalfHeight = rectHeight * 3 / 2;
                    float horizontalMargin = bMenuBtn.getButtonHorizontalMargin();
                    float verticalMargin = bMenuBtn.getButtonVerticalMargin();
                    float verticalMarginHalf = verticalMargin / 2;
                    float verticalMarginThreeHalf = verticalMargin * 3 / 2;

                    // The first three rows are always filled, giving nine positions.
                    this.bMenuBtn.getCustomButtonPlacePositions().add(new PointF(-circleWidth - horizontalMargin, -rectThreeHalfHeight - verticalMarginThreeHalf));
                    this.bMenuBtn.getCustomButtonPlacePositions().add(new PointF(0, -rectThreeHalfHeight - verticalMarginThreeHalf));
                    this.bMenuBtn.getCustomButtonPlacePositions().add(new PointF(circleWidth + horizontalMargin, -rectThreeHalfHeight - verticalMarginThreeHalf));

                    this.bMenuBtn.getCustomButtonPlacePositions().add(new PointF(-circleWidth - horizontalMargin, -rectHalfHeight - verticalMarginHalf));
                    this.bMenuBtn.getCustomButtonPlacePositions().add(new PointF(0, -rectHalfHeight - verticalMarginHalf));
                    this.bMenuBtn.getCustomButtonPlacePositions().add(new PointF(circleWidth + horizontalMargin, -rectHalfHeight - verticalMarginHalf));

                    this.bMenuBtn.getCustomButtonPlacePositions().add(new PointF(-circleWidth - horizontalMargin, rectHalfHeight + verticalMarginHalf));
                    this.bMenuBtn.getCustomButtonPlacePositions().add(new PointF(0, rectHalfHeight + verticalMarginHalf));
                    this.bMenuBtn.getCustomButtonPlacePositions().add(new PointF(circleWidth + horizontalMargin, rectHalfHeight + verticalMarginHalf));

                    // The fourth row gets one, two or three positions for ten, eleven or twelve
                    // types. Twelve is the largest number of positions added.
                    if (this.calendarTypeList.size() >= 10)
                        this.bMenuBtn.getCustomButtonPlacePositions().add(new PointF(-circleWidth - horizontalMargin, rectThreeHalfHeight + verticalMarginThreeHalf));

                    if (this.calendarTypeList.size() >= 11)
                        this.bMenuBtn.getCustomButtonPlacePositions().add(new PointF(0, rectThreeHalfHeight + verticalMarginThreeHalf));

                    if (this.calendarTypeList.size() == 12)
                        this.bMenuBtn.getCustomButtonPlacePositions().add(new PointF(circleWidth + horizontalMargin, rectThreeHalfHeight + verticalMarginThreeHalf));
                    break;
            }
        }
    }

    /**
     * Works like the portrait layout, except that two to five types use the Horizontal button
     * layout, six types use SC_6_2, and the custom grid uses 60dp rows.
     */
    private void setLandscapeBoomButtonPosition() {

        if(this.calendarTypeList != null) {
            switch (this.calendarTypeList.size()) {

                case 1:

                    this.bMenuBtn.setPiecePlaceEnum(PiecePlaceEnum.DOT_1);
                    this.bMenuBtn.setButtonPlaceEnum(ButtonPlaceEnum.SC_1);
                    break;

                case 2:

                    this.bMenuBtn.setPiecePlaceEnum(PiecePlaceEnum.DOT_2_1);
                    this.bMenuBtn.setButtonPlaceEnum(ButtonPlaceEnum.Horizontal);
                    break;

                case 3:

                    this.bMenuBtn.setPiecePlaceEnum(PiecePlaceEnum.DOT_3_1);
                    this.bMenuBtn.setButtonPlaceEnum(ButtonPlaceEnum.Horizontal);
                    break;

                case 4:

                    this.bMenuBtn.setPiecePlaceEnum(PiecePlaceEnum.DOT_4_2);
                    this.bMenuBtn.setButtonPlaceEnum(ButtonPlaceEnum.Horizontal);
                    break;

                case 5:

                    this.bMenuBtn.setPiecePlaceEnum(PiecePlaceEnum.DOT_5_3);
                    this.bMenuBtn.setButtonPlaceEnum(ButtonPlaceEnum.Horizontal);
                    break;

                case 6:

                    this.bMenuBtn.setPiecePlaceEnum(PiecePlaceEnum.DOT_6_3);
                    this.bMenuBtn.setButtonPlaceEnum(ButtonPlaceEnum.SC_6_2);
                    break;

                case 7:

                    this.bMenuBtn.setPiecePlaceEnum(PiecePlaceEnum.DOT_7_3);
                    this.bMenuBtn.setButtonPlaceEnum(ButtonPlaceEnum.SC_7_3);
                    break;

                case 8:

                    this.bMenuBtn.setPiecePlaceEnum(PiecePlaceEnum.DOT_8_1);
                    this.bMenuBtn.setButtonPlaceEnum(ButtonPlaceEnum.SC_8_1);
                    break;

                case 9:

                    this.bMenuBtn.setPiecePlaceEnum(PiecePlaceEnum.DOT_9_1);
                    this.bMenuBtn.setButtonPlaceEnum(ButtonPlaceEnum.SC_9_1);
                    break;

                default:
                    // More than nine types: lay the buttons out on a custom three-column grid
                    this.bMenuBtn.setPiecePlaceEnum(PiecePlaceEnum.Custom);
                    this.bMenuBtn.setButtonPlaceEnum(ButtonPlaceEnum.Custom);

                    bBtnIcon.setVisibility(View.VISIBLE);

                    this.bMenuBtn.setDotRadius(0);

                    for (int i = 0; i < this.calendarTypeList.size(); i++) {
                        this.bMenuBtn.getCustomPiecePlacePositions().add(new PointF(0f, 0f));
                    }

                    float circleWidth = Util.dp2px(80);
                    // With 60dp rows and vertical margin m, the row centres are at -(90dp + 1.5m),
                    // -(30dp + 0.5m), +(30dp + 0.5m) and +(90dp + 1.5m), a shorter grid than
                    // portrait's.
                    float rectHeight = Util.dp2px(60);
                    float rectHalfHeight = rectHeight / 2;
                    float rectThreeHalfHeight = rectHeight * 3 / 2;
                    float horizontalMargin = bMenuBtn.getButtonHorizontalMargin();
                    float verticalMargin = bMenuBtn.getButtonVerticalMargin();
                    float verticalMarginHalf = verticalMargin / 2;
                    float verticalMarginThreeHalf = verticalMargin * 3 / 2;

                    this.bMenuBtn.getCustomButtonPlacePositions().add(new PointF(-circleWidth - horizontalMargin, -rectThreeHalfHeight - verticalMarginThreeHalf));
                    this.bMenuBtn.getCustomButtonPlacePositions().add(new PointF(0, -rectThreeHalfHeight - verticalMarginThreeHalf));
                    this.bMenuBtn.getCustomButtonPlacePositions().add(new PointF(circleWidth + horizontalMargin, -rectThreeHalfHeight - verticalMarginThreeHalf));

                    this.bMenuBtn.getCustomButtonPlacePositions().add(new PointF(-circleWidth - horizontalMargin, -rectHalfHeight - verticalMarginHalf));
                    this.bMenuBtn.getCustomButtonPlacePositions().add(new PointF(0, -rectHalfHeight - verticalMarginHalf));
                    this.bMenuBtn.getCustomButtonPlacePositions().add(new PointF(circleWidth + horizontalMargin, -rectHalfHeight - verticalMarginHalf));

                    this.bMenuBtn.getCustomButtonPlacePositions().add(new PointF(-circleWidth - horizontalMargin, rectHalfHeight + verticalMarginHalf));
                    this.bMenuBtn.getCustomButtonPlacePositions().add(new PointF(0, rectHalfHeight + verticalMarginHalf));
                    this.bMenuBtn.getCustomButtonPlacePositions().add(new PointF(circleWidth + horizontalMargin, rectHalfHeight + verticalMarginHalf));

                    if (this.calendarTypeList.size() >= 10)
                        this.bMenuBtn.getCustomButtonPlacePositions().add(new PointF(-circleWidth - horizontalMargin, rectThreeHalfHeight + verticalMarginThreeHalf));

                    if (this.calendarTypeList.size() >= 11)
                        this.bMenuBtn.getCustomButtonPlacePositions().add(new PointF(0, rectThreeHalfHeight + verticalMarginThreeHalf));

                    if (this.calendarTypeList.size() == 12)
                        this.bMenuBtn.getCustomButtonPlacePositions().add(new PointF(circleWidth + horizontalMargin, rectThreeHalfHeight + verticalMarginThreeHalf));
                    break;
            }
        }
    }

    /**
     * Opens a details screen chosen by the entry's type id. Meeting (1), personal (7) and break
     * (9) have their own activities. The other ids up to 10 share GeneralCalendarDetailsActivity,
     * with a ControllerName extra naming the form. Ids outside 1 to 10 open nothing.
     */
    private void showDetailsViewAccordingToType(CalendarModel calendarModel) {

        switch (calendarModel.getCalendarTypeId()) {

            case 1:

                Intent iMeeting = new Intent(this.getContext(), MeetingCalendarDetailsActivity.class);
                // Meeting and break screens receive only the entry id, with no ControllerName.
                iMeeting.putExtra("CalendarId", calendarModel.getId());
                startActivity(iMeeting);
                break;

            case 2:

                Intent iAnnual = new Intent(this.getContext(), GeneralCalendarDetailsActivity.class);
                iAnnual.putExtra("CalendarId", calendarModel.getId());
                iAnnual.putExtra("ControllerName", "CalendarAnnualForm");
                startActivity(iAnnual);
                break;

            case 3:

                Intent iSick = new Intent(this.getContext(), GeneralCalendarDetailsActivity.class);
                iSick.putExtra("CalendarId", calendarModel.getId());
                iSick.putExtra("ControllerName", "CalendarSickForm");
                startActivity(iSick);
                break;

            case 4:

                Intent iCompassionate = new Intent(this.getContext(), GeneralCalendarDetailsActivity.class);
                iCompassionate.putExtra("CalendarId", calendarModel.getId());
                iCompassionate.putExtra("ControllerName", "CalendarCompassionateForm");
                startActivity(iCompassionate);
                break;

            case 5:

                Intent iAuthorized = new Intent(this.getContext(), GeneralCalendarDetailsActivity.class);
                iAuthorized.putExtra("CalendarId", calendarModel.getId());
                iAuthorized.putExtra("ControllerName", "CalendarAuthorizedForm");
                startActivity(iAuthorized);
                break;

            case 6:

                Intent iUnauthorized = new Intent(this.getContext(), GeneralCalendarDetailsActivity.class);
                iUnauthorized.putExtra("CalendarId", calendarModel.getId());
                iUnauthorized.putExtra("ControllerName", "CalendarUnauthorizedForm");
                startActivity(iUnauthorized);
                break;

            case 7:

                Intent iPersonal = new Intent(this.getContext(), PersonalCalendarDetailsActivity.class);
                iPersonal.putExtra("CalendarId", calendarModel.getId());
                iPersonal.putExtra("ControllerName", "CalendarPersonalForm");
                startActivity(iPersonal);
                break;

            case 8:

                Intent iBusiness = new Intent(this.getContext(), GeneralCalendarDetailsActivity.class);
                iBusiness.putExtra("CalendarId", calendarModel.getId());
                iBusiness.putExtra("ControllerName", "CalendarBusinessForm");
                startActivity(iBusiness);
                break;

            case 9:

                Intent iBreak = new Intent(this.getContext(), BreakCalendarDetailsActivity.class);
                iBreak.putExtra("CalendarId", calendarModel.getId());
                startActivity(iBreak);
                break;

            case 10:

                Intent iMaternity = new Intent(this.getContext(), GeneralCalendarDetailsActivity.class);
                iMaternity.putExtra("CalendarId", calendarModel.getId());
                iMaternity.putExtra("ControllerName", "CalendarMaternityForm");
                startActivity(iMaternity);
                break;
        }
    }

    /**
     * Opens the creation screen for the clicked boom button. valueAt(index) reads the id stored
     * for that index in initBoomButton, and calendarTypeList.get(index).getId() is the same id,
     * passed on as CalendarTypeId. Ids map to screens and ControllerName values as in
     * showDetailsViewAccordingToType, and unmatched ids open nothing.
     */
    private void showNewViewAccordingToType(int index) {

        switch (this.calendarTypeHashMap.valueAt(index)) {

            case 1:

                Intent iMeeting = new Intent(this.getContext(), MeetingCalendarNewActivity.class);
                iMeeting.putExtra("CalendarTypeId", this.calendarTypeList.get(index).getId());
                startActivity(iMeeting);
                break;

            case 2:

                Intent iAnnual = new Intent(this.getContext(), GeneralCalendarNewActivity.class);
                iAnnual.putExtra("CalendarTypeId", this.calendarTypeList.get(index).getId());
                iAnnual.putExtra("ControllerName", "CalendarAnnualForm");
                startActivity(iAnnual);
                break;

            case 3:

                Intent iSick = new Intent(this.getContext(), GeneralCalendarNewActivity.class);
                iSick.putExtra("CalendarTypeId", this.calendarTypeList.get(index).getId());
                iSick.putExtra("ControllerName", "CalendarSickForm");
                startActivity(iSick);
                break;

            case 4:

                Intent iCompassionate = new Intent(this.getContext(), GeneralCalendarNewActivity.class);
                iCompassionate.putExtra("CalendarTypeId", this.calendarTypeList.get(index).getId());
                iCompassionate.putExtra("ControllerName", "CalendarCompassionateForm");
                startActivity(iCompassionate);
                break;

            case 5:

                Intent iAuthorized = new Intent(this.getContext(), GeneralCalendarNewActivity.class);
                iAuthorized.putExtra("CalendarTypeId", this.calendarTypeList.get(index).getId());
                iAuthorized.putExtra("ControllerName", "CalendarAuthorizedForm");
                startActivity(iAuthorized);
                break;

            case 6:

                Intent iUnauthorized = new Intent(this.getContext(), GeneralCalendarNewActivity.class);
                iUnauthorized.putExtra("CalendarTypeId", this.calendarTypeList.get(index).getId());
                iUnauthorized.putExtra("ControllerName", "CalendarUnauthorizedForm");
                startActivity(iUnauthorized);
                break;

            case 7:

                Intent iPersonal = new Intent(this.getContext(), PersonalCalendarNewActivity.class);
                iPersonal.putExtra("CalendarTypeId", this.calendarTypeList.get(index).getId());
                iPersonal.putExtra("ControllerName", "CalendarPersonalForm");
                startActivity(iPersonal);
                break;

            case 8:

                Intent iBusiness = new Intent(this.getContext(), GeneralCalendarNewActivity.class);
                iBusiness.putExtra("CalendarTypeId", this.calendarTypeList.get(index).getId());
                iBusiness.putExtra("ControllerName", "CalendarBusinessForm");
                startActivity(iBusiness);
                break;

            case 9:

                Intent iBreak = new Intent(this.getContext(), BreakCalendarNewActivity.class);
                iBreak.putExtra("CalendarTypeId", this.calendarTypeList.get(index).getId());
                startActivity(iBreak);
                break;

            case 10:

                Intent iMaternity = new Intent(this.getContext(), GeneralCalendarNewActivity.class);
                iMaternity.putExtra("CalendarTypeId", this.calendarTypeList.get(index).getId());
                iMaternity.putExtra("ControllerName", "CalendarMaternityForm");
                startActivity(iMaternity);
                break;
        }
    }

    /**
     * Binds each CalendarModel to a list_row_calendar row. mValues is the same list object as
     * calendarList when the adapter is built.
     */
    private class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.ViewHolder> {

        private final List<CalendarModel> mValues;

        CalendarAdapter(List<CalendarModel> items) {

            mValues = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_calendar, parent, false);

            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {

            // Holders are never recycled, so each row is bound once. Fields skipped below, such as
            // a missing created date, cannot show stale text from another entry.
            holder.setIsRecyclable(false);

            holder.mItem = mValues.get(position);

            holder.titleView.setText(holder.mItem.getTitle());
            // The title row carries a label showing the type name after UiUtil.removeLeaveWord has
            // processed it.
            holder.titleView.setLabelText(UiUtil.removeLeaveWord(holder.mItem.getCalendarTypeName()));

            // A type with no colour falls back to R.color.thee. A non-null colour must be a string
            // Color.parseColor accepts, or binding throws.
            if(holder.mItem.getCalendarTypeColor() != null) {
                holder.titleView.setLabelBackgroundColor(Color.parseColor(holder.mItem.getCalendarTypeColor()));
            }
            else {
                holder.titleView.setLabelBackgroundColor(Objects.requireNonNull(getContext()).getResources().getColor(R.color.thee));
            }

            if(holder.mItem.getCreatedDate() != null)
                holder.createdDateView.setText(UiUtil.formatDate(holder.mItem.getCreatedDate(), true));

            // The listener captures the holder, so a tap opens the entry bound to that row.
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showDetailsViewAccordingToType(holder.mItem);
                }
            });
        }

        @Override
        public int getItemCount() {

            // A null list gives zero rows, which lets the empty view show.
            if(mValues != null) {
                return mValues.size();
            }
            else {
                return 0;
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private final LinearLayout mView;
            private final LabelTextView titleView;
            private final TextView createdDateView;

            private CalendarModel mItem;

            private ViewHolder(View view) {

                super(view);

                // This cast holds only while the root of list_row_calendar is a LinearLayout.
                mView = (LinearLayout) view;
                titleView = view.findViewById(R.id.title);
                createdDateView = view.findViewById(R.id.created_date);
            }
        }
    }

    /**
     * Shows the active filter's selected texts as tokens. The adapter offers the same texts as
     * suggestions, matched by case-insensitive prefix, so the mask "si" keeps "Sick" but not
     * "Business".
     */
    private void initFilterTokenizer() {

        FilteredArrayAdapter<String> adapter = new FilteredArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, Global.calendarFilterModel.getSelectedFilterText()) {

            @Override
            protected boolean keepObject(String obj, String mask) {

                mask = mask.toLowerCase();

                return obj.toLowerCase().startsWith(mask);

            }
        };

        this.filterTokenizerView.setAdapter(adapter);
        this.filterTokenizerView.allowDuplicates(false);
        // This runs on every date selection that has a filter, so clearing first stops tokens from
        // earlier selections from piling up.
        this.filterTokenizerView.clear();

        for (int i = 0; i < Global.calendarFilterModel.getSelectedFilterText().size(); i++) {
            this.filterTokenizerView.addObject(Global.calendarFilterModel.getSelectedFilterText().get(i));
        }
    }

    /**
     * Posts CalendarType/List with an empty body. With no connection, nothing is requested and no
     * message is shown. On success, the list is stored and the boom menu is built when it is
     * non-empty.
     */
    private void getCalendarTypeList() {

        // Check if there is internet connection
        if (Helper.isConnected(Objects.requireNonNull(this.getContext()))) {

            JSONObject jsonBody = new JSONObject();

            VolleyRequest volleyRequest = new VolleyRequest(this.getContext(), Global.serverAddress);

            volleyRequest.post("CalendarType/List", jsonBody, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject jsonObject) {

                    calendarTypeList = CalendarTypeModel.listFromJson(jsonObject.toString());

                    if(calendarTypeList.size() > 0) {

                        initBoomButton();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    try {
                        // The error message is parsed as an ErrorModel. If it is not JSON of that
                        // shape, the raw message is shown instead.
                        ErrorModel responseErrorModel = ErrorModel.fromJson(error.getMessage());

                        if (responseErrorModel != null) {
                            UiUtil.showToast(Objects.requireNonNull(getContext()), responseErrorModel.getMessage());
                        }
                    }
                    catch (IllegalStateException | JsonSyntaxException exception) {
                        UiUtil.showToast(Objects.requireNonNull(getContext()), error.getMessage());
                    }

                    // The indicator is hidden on failure, as the list request does.
                    UiUtil.showLoading(loadingIndicator, mainFormView, false);
                }
            });
        }
    }

    /**
     * Builds and posts the Calendar/List request for one day and rebuilds the list from the reply.
     * Success, failure and the offline branch each stop the swipe refresh and hide the loading
     * indicator.
     */
    private void getCalendarList(CalendarFilterModel calendarFilterModel, Date selectedDate) {

        // Both response handlers and the offline branch hide the indicator again.
        UiUtil.showLoading(loadingIndicator, mainFormView, true);

        // Check if there is internet connection
        if (Helper.isConnected(Objects.requireNonNull(this.getContext()))) {

            // Paging state is reset before every request, because each call loads a fresh first
            // page for the selected day.
            this.isLastPage = false;
            this.isLoading = false;
            this.CurrentPage = 1;

            JSONObject jsonBody = new JSONObject();

            try {

                // Set the parameters
                if(Global.currentUserModel == null)
                    jsonBody.put("EmployeeId", this.sharedPreferences.getInt("employeeId", 0));
                else
                    jsonBody.put("EmployeeId", Global.currentUserModel.getEmployeeId());

                jsonBody.put("CurrentPage", this.getResources().getInteger(R.integer.current_page));
                jsonBody.put("PageSize", 0);

                if(calendarFilterModel != null) {

                    // Type ids are sent as a JSON array only when at least one is selected;
                    // otherwise the key is left out.
                    if (calendarFilterModel.getCalendarTypeIds() != null && calendarFilterModel.getCalendarTypeIds().length > 0) {

                        JSONArray jsArray = new JSONArray();

                        for (int item : calendarFilterModel.getCalendarTypeIds()) {

                            jsArray.put(item);
                        }

                        jsonBody.put("CalendarTypeIds", jsArray);
                    }

                    // Each flag is sent only when true. Approved and declined share the key
                    // IsManagerApproved: approved writes true and declined writes false, so when
                    // both are set the later put leaves false.
                    if(calendarFilterModel.getManagerPending() != null && calendarFilterModel.getManagerPending())
                        jsonBody.put("IsManagerPending", true);

                    if(calendarFilterModel.getManagerApproved() != null && calendarFilterModel.getManagerApproved())
                        jsonBody.put("IsManagerApproved", true);

                    if(calendarFilterModel.getManagerDeclined() != null && calendarFilterModel.getManagerDeclined())
                        jsonBody.put("IsManagerApproved", false);
                }

                // Locale.US keeps the digits and separators in this pattern independent of the
                // device locale.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(selectedDate);

                // The request covers the selected day from 00:00:00 to 23:59:59. A selection made
                // at 14:20 yields StartDate at 00:00:00 and EndDate at 23:59:59 of that day.
                // Milliseconds are not reset, but the pattern does not print them.
                calendar.set(Calendar.HOUR_OF_DAY, 00);
                calendar.set(Calendar.SECOND, 00);
                calendar.set(Calendar.MINUTE, 00);

                if (selectedDate != null) {

                    String startDate = dateFormat.format(calendar.getTime());

                    if(!TextUtils.isEmpty(startDate))
                        jsonBody.put("StartDate", startDate);

                    // The calendar is set back to selectedDate before the end-of-day fields are
                    // applied, so both bounds come from the same original date.
                    calendar.setTime(selectedDate);

                    calendar.set(Calendar.HOUR_OF_DAY, 23);
                    calendar.set(Calendar.SECOND, 59);
                    calendar.set(Calendar.MINUTE, 59);

                    String endDate = dateFormat.format(calendar.getTime());

                    if(!TextUtils.isEmpty(endDate))
                        jsonBody.put("EndDate", endDate);
                }
            }
            catch (JSONException e) {
                // On a JSONException the request still goes out with whatever keys were added
                // before the failure.
                e.printStackTrace();
            }

            // Call the web service
            VolleyRequest volleyRequest = new VolleyRequest(this.getContext(), Global.serverAddress);

            volleyRequest.post("Calendar/List", jsonBody, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject jsonObject) {

                    // Stops the pull-to-refresh spinner whether the load came from a swipe, a tap
                    // or onResume.
                    swipeContainer.setRefreshing(false);

                    calendarList = null;

                    // The reply is parsed into a new list, and CalendarModel.TotalPages is read
                    // right after, so it reflects this parse.
                    calendarList = CalendarModel.calendarListFromJson(jsonObject.toString());

                    totalPages = CalendarModel.TotalPages;

                    setupRecyclerView(calendarListView);

                    // CurrentPage is 1 here, so a totalPages of 1 or less marks the last page.
                    if(CurrentPage >= totalPages)
                        isLastPage = true;

                    UiUtil.showLoading(loadingIndicator, mainFormView, false);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    try {
                        ErrorModel responseErrorModel = ErrorModel.fromJson(error.getMessage());

                        if (responseErrorModel != null) {
                            UiUtil.showToast(Objects.requireNonNull(getContext()), responseErrorModel.getMessage());
                        }
                    }
                    catch (IllegalStateException | JsonSyntaxException exception) {
                        UiUtil.showToast(Objects.requireNonNull(getContext()), error.getMessage());
                    }

                    swipeContainer.setRefreshing(false);
                    UiUtil.showLoading(loadingIndicator, mainFormView, false);
                }
            });
        }
        else {
            // Offline, no request is made. A toast explains why, and the current list stays as it
            // was.
            UiUtil.showToast(getContext(), getString(R.string.no_connection));
            swipeContainer.setRefreshing(false);
            UiUtil.showLoading(loadingIndicator, mainFormView, false);
        }
    }
}
