/*
 * Shows a paged list of daily punch-log entries for one employee, with pull-to-refresh and more
 * pages loaded on scroll. onCreate binds the views and calls the parameterless getDailyLogList,
 * which posts to "DailyLog/List", replaces the list, builds a new adapter and scroll listener, and
 * records totalPages. When the user scrolls near the end, ScrollListener advances CurrentPage and
 * calls the paged overload, which appends its results to the list the adapter holds. Both request
 * methods, the scroll listener and the adapter's footer row share the fields CurrentPage,
 * totalPages, isLoading and isLastPage.
 */
package qa.isc.idealHumanResources.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonSyntaxException;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.helpers.Global;
import qa.isc.idealHumanResources.helpers.Helper;
import qa.isc.idealHumanResources.helpers.RecyclerViewEmptySupport;
import qa.isc.idealHumanResources.helpers.UiUtil;
import qa.isc.idealHumanResources.helpers.VolleyRequest;
import qa.isc.idealHumanResources.models.DailyLogModel;
import qa.isc.idealHumanResources.models.ErrorModel;

public class DailyLogsActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;
    @BindView(R.id.loading_indicator)
    AVLoadingIndicatorView loadingIndicator;
    @BindView(R.id.main_form)
    RelativeLayout mainFormView;
    @BindView(R.id.list_empty)
    TextView noResultTxtView;
    @BindView(R.id.daily_log_list_recycler_view)
    RecyclerViewEmptySupport dailyLogListView;

    /**
     * Opened in onCreate as "UserSettings"; it supplies the stored employeeId when
     * Global.currentUserModel is null.
     */
    SharedPreferences sharedPreferences;

    LinearLayoutManager linearLayoutManager;

    DailyLogAdapter dailyLogAdapter;
    /**
     * Replaced on every first-page load and passed to the new adapter, so rows that later pages
     * append to this same instance appear after notifyDataSetChanged.
     */
    ArrayList<DailyLogModel> dailyLogList;
    /**
     * 1-based page counter: reset to 1 by a full reload, advanced by the scroll listener, and
     * rolled back when a page request fails.
     */
    private int CurrentPage = 1;
    /**
     * When true, the scroll listener stops asking for pages and the adapter hides the footer row.
     */
    private boolean isLastPage = false;
    /**
     * True while a next-page request is in flight.
     */
    private boolean isLoading = false;
    /**
     * Set only from DailyLogModel.TotalPages after a first-page response; page requests leave it
     * unchanged.
     */
    private int totalPages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_logs);
        ButterKnife.bind(this);

        sharedPreferences = getSharedPreferences("UserSettings", Context.MODE_PRIVATE);

        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The first load runs before the refresh listener is attached; each pull-to-refresh then
        // repeats the full reload, which resets paging to page 1.
        getDailyLogList();

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDailyLogList();
            }
        });
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Runs after every successful first-page load, so each refresh gets a new adapter over the
     * freshly parsed list, plus a new scroll listener; noResultTxtView becomes the list's empty
     * view.
     */
    private void setupRecyclerView(RecyclerViewEmptySupport recyclerView) {
        linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setEmptyView(noResultTxtView);
        dailyLogAdapter = new DailyLogAdapter(dailyLogList);
        recyclerView.setAdapter(dailyLogAdapter);
        recyclerView.setOnScrollListener(new ScrollListener());
    }

    private void getDailyLogList() {
        // The loading view is shown before the connectivity check. The success and error
        // callbacks hide it again, and so does the offline branch.
        UiUtil.showLoading(loadingIndicator, mainFormView, true);
        if (Helper.isConnected(getApplicationContext())) {
            // for scroll condition
            isLastPage = false;
            isLoading = false;
            CurrentPage = 1;

            JSONObject dailyLogListBody = new JSONObject();
            try {
                // The in-memory user's id is used when one is set; otherwise the id is read from
                // preferences, defaulting to 0.
                if (Global.currentUserModel == null)
                    dailyLogListBody.put("EmployeeId", sharedPreferences.getInt("employeeId", 0));
                else
                    dailyLogListBody.put("EmployeeId", Global.currentUserModel.getEmployeeId());
                // The first page's number comes from a resource value, not from the CurrentPage
                // field that was just reset.
                dailyLogListBody.put("CurrentPage", getResources().getInteger(R.integer.current_page));
                dailyLogListBody.put("PageSize", getResources().getInteger(R.integer.page_size));
            } catch (JSONException e) {
                // A failed put is only logged, and the request is still sent with whatever keys
                // were already set.
                e.printStackTrace();
            }

            VolleyRequest volleyRequest = new VolleyRequest(getApplicationContext(), Global.serverAddress);
            volleyRequest.post("DailyLog/List", dailyLogListBody, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    swipeContainer.setRefreshing(false);
                    // The old list is dropped, not cleared, so the adapter built in
                    // setupRecyclerView below holds only this response's rows.
                    dailyLogList = null;
                    dailyLogList = DailyLogModel.listFromJson(response.toString());
                    // This is the only place totalPages is set; later page responses compare
                    // against this value.
                    totalPages = DailyLogModel.TotalPages;

                    setupRecyclerView(dailyLogListView);

                    // CurrentPage is 1 here, so this marks the last page when totalPages is 1 or
                    // less, e.g. an empty result. The footer is then hidden.
                    if (CurrentPage >= totalPages) {
                        isLastPage = true;
                    }

                    UiUtil.showLoading(loadingIndicator, mainFormView, false);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The error's message is parsed as an ErrorModel JSON and its message is
                    // shown. A JsonSyntaxException or IllegalStateException falls back to the raw
                    // message, and a null model shows no toast.
                    ErrorModel errorModel = null;
                    try {
                        errorModel = ErrorModel.fromJson(error.getMessage());
                        if (errorModel != null)
                            UiUtil.showToast(getApplicationContext(), errorModel.getMessage());
                    } catch (IllegalStateException | JsonSyntaxException exception) {
                        UiUtil.showToast(getApplicationContext(), error.getMessage());
                    }
                    swipeContainer.setRefreshing(false);
                    UiUtil.showLoading(loadingIndicator, mainFormView, false);
                }
            });
        } else {
            UiUtil.showToast(getApplicationContext(), getString(R.string.no_connection));
            swipeContainer.setRefreshing(false);
            UiUtil.showLoading(loadingIndicator, mainFormView, false);
        }
    }

    /**
     * The parameter shadows the field; the callbacks below use DailyLogsActivity.this.CurrentPage
     * to reach the field the scroll listener advanced.
     */
    private void getDailyLogList(int CurrentPage) {
        if (Helper.isConnected(getApplicationContext())) {
            JSONObject dailyLogListBody = new JSONObject();
            try {
                // The employee id is chosen as in the full reload, but CurrentPage here is the
                // requested page, not the resource value.
                if (Global.currentUserModel == null)
                    dailyLogListBody.put("EmployeeId", sharedPreferences.getInt("employeeId", 0));
                else
                    dailyLogListBody.put("EmployeeId", Global.currentUserModel.getEmployeeId());
                dailyLogListBody.put("CurrentPage", CurrentPage);
                dailyLogListBody.put("PageSize", getResources().getInteger(R.integer.page_size));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            VolleyRequest volleyRequest = new VolleyRequest(getApplicationContext(), Global.serverAddress);
            volleyRequest.post("DailyLog/List", dailyLogListBody, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Appends to the same list instance the adapter was built with. For example,
                    // 10 rows plus a second page of 10 gives 20 rows plus the footer.
                    dailyLogList.addAll(DailyLogModel.listFromJson(response.toString()));
                    dailyLogAdapter.notifyDataSetChanged();
                    // With totalPages 3, the response to page 3 leaves CurrentPage at 3, so 3 >= 3
                    // marks the last page and the footer hides on the next bind.
                    if (DailyLogsActivity.this.CurrentPage >= totalPages) {
                        isLastPage = true;
                    }
                    isLoading = false;
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ErrorModel errorModel = null;
                    try {
                        errorModel = ErrorModel.fromJson(error.getMessage());
                        if (errorModel != null)
                            UiUtil.showToast(getApplicationContext(), errorModel.getMessage());
                    } catch (IllegalStateException | JsonSyntaxException exception) {
                        UiUtil.showToast(getApplicationContext(), error.getMessage());
                    }
                    // The failed page is asked for again on the next scroll.
                    DailyLogsActivity.this.CurrentPage -= 1;
                    isLoading = false;
                }
            });
        }
    }

    /**
     * Shows one row per DailyLogModel plus one trailing footer row that acts as the loading
     * indicator while more pages remain.
     */
    private class DailyLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<DailyLogModel> mValues;

        private static final int TYPE_ITEM = 1;
        private static final int TYPE_FOOTER = 2;

        DailyLogAdapter(List<DailyLogModel> mValues) {
            this.mValues = mValues;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            if (viewType == TYPE_ITEM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_daily_log, parent, false);
                return new ItemViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_layout, parent, false);
                return new FooterViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Recycling is turned off for every holder, so each bound view is kept for its own
            // position and not reused for another row.
            holder.setIsRecyclable(false);
            if (holder instanceof ItemViewHolder) {
                final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                itemViewHolder.mItem = mValues.get(position);

                itemViewHolder.doorView.setText(itemViewHolder.mItem.getDoorName());
                // Zero or positive values get two leading spaces and the accepted colour; negative
                // values get the decline colour and no padding.
                if (itemViewHolder.mItem.getValue() >= 0) {
                    itemViewHolder.excessHoursView.setText(("  " + itemViewHolder.mItem.getValueInTime()));
                    itemViewHolder.excessHoursView.setTextColor(getResources().getColor(R.color.accepted));
                } else {
                    itemViewHolder.excessHoursView.setText(itemViewHolder.mItem.getValueInTime());
                    itemViewHolder.excessHoursView.setTextColor(getResources().getColor(R.color.decline));
                }
                // A null date leaves the date-time text as the layout set it.
                if (itemViewHolder.mItem.getDate() != null) {
                    String date = UiUtil.formatDate(itemViewHolder.mItem.getDate(), false);
                    itemViewHolder.dateTimeView.setText(date + "  " + itemViewHolder.mItem.getValidTime());
                }
                if (itemViewHolder.mItem.isPunchIn()) {
                    itemViewHolder.punchView.setText(getString(R.string.in));
                    itemViewHolder.punchLayout.setBackgroundColor(getResources().getColor(R.color.accepted));
                } else {
                    itemViewHolder.punchView.setText(getString(R.string.out));
                    itemViewHolder.punchLayout.setBackgroundColor(getResources().getColor(R.color.decline));
                }
                // isAccepted is tri-state: null shows pending, true accepted, false declined, each
                // with its own colour.
                if (itemViewHolder.mItem.isAccepted() == null) {
                    itemViewHolder.isAcceptedView.setText(getString(R.string.pending));
                    itemViewHolder.isAcceptedView.setTextColor(getResources().getColor(R.color.pending));
                } else if (itemViewHolder.mItem.isAccepted()) {
                    itemViewHolder.isAcceptedView.setText(getString(R.string.accepted));
                    itemViewHolder.isAcceptedView.setTextColor(getResources().getColor(R.color.accepted));
                } else {
                    itemViewHolder.isAcceptedView.setText(getString(R.string.decline));
                    itemViewHolder.isAcceptedView.setTextColor(getResources().getColor(R.color.decline));
                }

                itemViewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else {
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                // Visibility is decided at bind time, so the footer follows isLastPage only when
                // it is bound again, for example after notifyDataSetChanged.
                if (!DailyLogsActivity.this.isLastPage) {
                    footerViewHolder.mView.setVisibility(View.VISIBLE);
                } else {
                    footerViewHolder.mView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list gives no rows at all, with no footer; otherwise one extra slot holds the
            // footer, so 10 entries give 11 items.
            return mValues == null ? 0 : mValues.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (isPositionFooter(position)) {
                return TYPE_FOOTER;
            }
            return TYPE_ITEM;
        }

        private boolean isPositionFooter(int position) {
            // Because the count is size + 1, only the last position, equal to size, is a footer; a
            // position of 10 with 10 entries is the footer.
            return position >= mValues.size();
        }

        private class ItemViewHolder extends RecyclerView.ViewHolder {
            private final LinearLayout mView;
            private final LinearLayout punchLayout;
            private final TextView punchView;
            private final TextView excessHoursView;
            private final TextView doorView;
            private final TextView isAcceptedView;
            private final TextView dateTimeView;
            private DailyLogModel mItem;

            private ItemViewHolder(View view) {
                super(view);
                mView = (LinearLayout) view;
                punchLayout = view.findViewById(R.id.punchLayout);
                punchView = view.findViewById(R.id.punch);
                excessHoursView = view.findViewById(R.id.excess_hours);
                doorView = view.findViewById(R.id.door);
                isAcceptedView = view.findViewById(R.id.isAccepted);
                dateTimeView = view.findViewById(R.id.dateTime);
            }
        }

        private class FooterViewHolder extends RecyclerView.ViewHolder {
            private final LinearLayout mView;
            /**
             * Holds the same view as mView, as a plain View rather than a LinearLayout.
             */
            public View View;

            private FooterViewHolder(View view) {
                super(view);
                this.View = view;
                mView = (LinearLayout) view;
            }
        }
    }

    /**
     * Starts the next-page request when the last adapter position, the footer, comes into view.
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(final RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);

            // Positions come from the layout manager created in setupRecyclerView, so this
            // listener relies on that method having run first.
            int visibleItemCount = linearLayoutManager.getChildCount();
            int totalItemCount = linearLayoutManager.getItemCount();
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

            if (!isLoading && !isLastPage) {
                // With 10 rows plus the footer, totalItemCount is 11, and first visible 4 with 7
                // visible gives 11 >= 11, so page 2 is requested. A first position of -1, meaning
                // no visible child, never triggers a load.
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                        && firstVisibleItemPosition >= 0) {
                    // The flag is set before the request and cleared by its response or error, so
                    // further scroll events don't start another load.
                    isLoading = true;
                    // The page number is advanced before the request and rolled back if the
                    // request fails.
                    CurrentPage += 1;
                    getDailyLogList(CurrentPage);
                }
            }
        }
    }
}
