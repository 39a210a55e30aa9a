/*
 * Shows the signed-in user's notifications as a paged, pull-to-refresh list and opens the matching
 * detail screen when a row is tapped. Each resume or swipe calls getNotificationList(), which
 * resets paging, fetches the first page, labels and colours every item by type in setTypeDetails
 * and builds a fresh adapter over the new list. As the user scrolls to the end, ScrollListener
 * raises CurrentPage and calls the paged overload, which appends to that same list, so the adapter
 * shows the new rows without being rebuilt. The isLoading and isLastPage flags are shared by the
 * fetch callbacks, the scroll listener and the adapter's footer row.
 */
package qa.isc.idealHumanResources.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.gson.JsonSyntaxException;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.activities.MeetingNotificationActivity;
import qa.isc.idealHumanResources.calendarDetails.BreakCalendarDetailsActivity;
import qa.isc.idealHumanResources.calendarDetails.GeneralCalendarDetailsActivity;
import qa.isc.idealHumanResources.calendarDetails.PersonalCalendarDetailsActivity;
import qa.isc.idealHumanResources.enums.Permission;
import qa.isc.idealHumanResources.helpers.CircleNetworkImageView;
import qa.isc.idealHumanResources.helpers.Global;
import qa.isc.idealHumanResources.helpers.Helper;
import qa.isc.idealHumanResources.helpers.NetworkPhotoSingleton;
import qa.isc.idealHumanResources.helpers.RecyclerViewEmptySupport;
import qa.isc.idealHumanResources.helpers.UiUtil;
import qa.isc.idealHumanResources.helpers.VolleyRequest;
import qa.isc.idealHumanResources.models.ErrorModel;
import qa.isc.idealHumanResources.models.NotificationModel;

public class NotificationFragment extends Fragment {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;
    @BindView(R.id.main_form)
    RelativeLayout mainFormView;
    @BindView(R.id.list_empty)
    TextView noResultTxtView;
    @BindView(R.id.notification_list_recycler_view)
    RecyclerViewEmptySupport notificationListView;
    @BindView(R.id.loading_indicator)
    AVLoadingIndicatorView loadingIndicator;

    /**
     * Replaced by each first-page load and handed to a new adapter, which keeps the same
     * reference; later pages are appended to it in place, so this field and the adapter's mValues
     * must stay the same object.
     */
    ArrayList<NotificationModel> notificationList;
    LinearLayoutManager linearLayoutManager;
    /**
     * Page number of the most recent request: set to 1 on a full reload, raised before each
     * next-page request and lowered again if that request fails.
     */
    private int CurrentPage = 1;
    /**
     * Copied from NotificationModel.TotalPages after each first-page response and compared with
     * CurrentPage to decide isLastPage.
     */
    private int totalPages;
    /**
     * True once CurrentPage has reached totalPages; it stops the scroll listener from asking for
     * more and hides the footer row.
     */
    private boolean isLastPage = false;
    /**
     * Guards against overlapping next-page requests while one is in flight.
     */
    private boolean isLoading = false;

    ImageLoader imageLoader;
    NotificationAdapter notificationAdapter;
    /**
     * Read for the stored user id when Global.currentUserModel is null; assigned in onResume
     * before any fetch.
     */
    SharedPreferences sharedPreferences;


    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        // Binding must come before any use of the annotated view fields below.
        ButterKnife.bind(this, view);

        toolbar.setTitle(Objects.requireNonNull(getContext()).getString(R.string.notifications));

        // A pull-to-refresh runs a full reload, which resets paging and rebuilds the adapter.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                getNotificationList();
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright);

        // Shared loader the adapter uses to fetch creator photos.
        imageLoader = NetworkPhotoSingleton.getInstance(getContext()).getImageLoader();

        return view;
    }

    @Override
    public void onResume() {
        // Loaded before the fetch because getNotificationList() reads the stored user id from
        // these preferences when Global holds no user model.
        sharedPreferences = Objects.requireNonNull(getContext()).getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        // Reloads on every resume, so returning from a detail screen shows the list again from the
        // first page.
        getNotificationList();
        super.onResume();
    }

    /**
     * Called once per first-page response; each call replaces the layout manager that
     * ScrollListener reads and the adapter that the paged fetch notifies.
     */
    private void setupRecyclerView(RecyclerViewEmptySupport recyclerView) {
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setEmptyView(noResultTxtView);


        notificationAdapter = new NotificationAdapter(notificationList);
        recyclerView.setAdapter(notificationAdapter);
        // setOnScrollListener replaces any listener set before, so repeated setup leaves a single
        // ScrollListener on the view.
        recyclerView.setOnScrollListener(new ScrollListener());
    }

    // Rest Service
    private void getNotificationList() {
        // Full reload: shows the loading indicator over the form and asks for the first page; the
        // success, error and offline branches each hide the indicator and stop the swipe spinner.
        UiUtil.showLoading(loadingIndicator, mainFormView, true);
        if (Helper.isConnected(Objects.requireNonNull(getContext()))) {
            // Paging state is reset before the request so the scroll listener counts from page one
            // again.
            isLastPage = false;
            isLoading = false;
            CurrentPage = 1;

            JSONObject parameters = new JSONObject();
            try {
                // The user id comes from the in-memory user model when present, otherwise from the
                // preferences, falling back to 0 if none was stored.
                if (Global.currentUserModel == null) {
                    parameters.put("UserId", sharedPreferences.getInt("userId", 0));
                } else {
                    parameters.put("UserId", Global.currentUserModel.getId());
                }
                parameters.put("PermissionId", Permission.HumanResources.getCode());
                // The first page number and the page size come from integer resources, not from
                // CurrentPage.
                parameters.put("CurrentPage", getResources().getInteger(R.integer.current_page));
                parameters.put("PageSize", getResources().getInteger(R.integer.page_size));
            } catch (JSONException e) {
                // A failed put is only logged; the request is still sent with whatever keys were
                // set.
                e.printStackTrace();
            }

            VolleyRequest volleyRequest = new VolleyRequest(getContext(), Global.serverAddress);
            volleyRequest.post("Account/GetUserNotifications", parameters, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    swipeContainer.setRefreshing(false);
                    notificationList = null;
                    // The parsed list replaces the old one, and setupRecyclerView below wraps it
                    // in a new adapter.
                    notificationList = NotificationModel.listFromJson(response.toString());
                    setTypeDetails(notificationList);
                    // Read from NotificationModel after listFromJson has parsed the response.
                    totalPages = NotificationModel.TotalPages;
                    setupRecyclerView(notificationListView);
                    // With one page in total, 1 >= 1 marks the last page, so no page 2 is asked
                    // for.
                    if (CurrentPage >= totalPages) {
                        isLastPage = true;
                    }
                    UiUtil.showLoading(loadingIndicator, mainFormView, false);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        // The error message is first read as a JSON error body; if that yields a
                        // model its message is shown, and if parsing throws, the raw message is
                        // shown instead.
                        ErrorModel errorMsg = ErrorModel.fromJson(error.getMessage());
                        if (errorMsg != null)
                            UiUtil.showToast(Objects.requireNonNull(getContext()), errorMsg.getMessage());
                    } catch (IllegalStateException | JsonSyntaxException ignored) {
                        UiUtil.showToast(Objects.requireNonNull(getContext()), error.getMessage());
                    }
                    swipeContainer.setRefreshing(false);
                    UiUtil.showLoading(loadingIndicator, mainFormView, false);
                }
            });
        } else {
            UiUtil.showToast(getContext(), getString(R.string.no_connection));
            swipeContainer.setRefreshing(false);
            UiUtil.showLoading(loadingIndicator, mainFormView, false);
        }
    }

    /**
     * Fetches one further page and appends it to notificationList; unlike the full reload it shows
     * no loading indicator, and when offline it sends nothing.
     */
    private void getNotificationList(int Page) {
        if (Helper.isConnected(Objects.requireNonNull(getContext()))) {
            JSONObject parameters = new JSONObject();
            try {
                if (Global.currentUserModel == null) {
                    parameters.put("UserId", sharedPreferences.getInt("userId", 0));
                } else {
                    parameters.put("UserId", Global.currentUserModel.getId());
                }
                parameters.put("PermissionId", Permission.HumanResources.getCode());
                // Here the page number is the one ScrollListener has just raised.
                parameters.put("CurrentPage", Page);
                parameters.put("PageSize", getResources().getInteger(R.integer.page_size));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            VolleyRequest volleyRequest = new VolleyRequest(getContext(), Global.serverAddress);
            volleyRequest.post("Account/GetUserNotifications", parameters, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // Appending in place to the list the adapter holds lets notifyDataSetChanged
                    // show the new rows and move the footer to the end.
                    notificationList.addAll(NotificationModel.listFromJson(response.toString()));
                    // Runs over the whole list, so earlier items are labelled again; the mapping
                    // gives the same result each time.
                    setTypeDetails(notificationList);
                    notificationAdapter.notifyDataSetChanged();
                    // totalPages still holds the value from the first-page response; with 3 pages,
                    // the answer for page 3 sets isLastPage and further scrolling asks for
                    // nothing.
                    if (CurrentPage >= totalPages) {
                        isLastPage = true;
                    }
                    isLoading = false;
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        ErrorModel errorMsg = ErrorModel.fromJson(error.getMessage());
                        if (errorMsg != null)
                            UiUtil.showToast(Objects.requireNonNull(getContext()), errorMsg.getMessage());
                    } catch (IllegalStateException | JsonSyntaxException ignored) {
                        UiUtil.showToast(Objects.requireNonNull(getContext()), error.getMessage());
                    }
                    // The next scroll to the end asks for the failed page again.
                    CurrentPage -= 1;
                    isLoading = false;
                }
            });
        }
    }

    /**
     * Gives each item a display name and colour from its type id: ids 1 to 10 each have their own
     * entry, a null id is shown as a daily log, and any other id leaves the item's name and colour
     * unchanged.
     */
    private void setTypeDetails(ArrayList<NotificationModel> notificationList) {
        for (NotificationModel model : notificationList) {
            if (model.getTypeId() != null){
                switch (model.getTypeId()) {
                    case 1:
                        model.setTypeName("Meeting");
                        model.setTypeColor(getResources().getColor(R.color.one));
                        break;
                    case 2:
                        model.setTypeName("Annual");
                        model.setTypeColor(getResources().getColor(R.color.six));
                        break;
                    case 3:
                        model.setTypeName("Sick");
                        model.setTypeColor(getResources().getColor(R.color.thee));
                        break;
                    case 4:
                        model.setTypeName("Compassionate");
                        model.setTypeColor(getResources().getColor(R.color.four));
                        break;
                    case 5:
                        model.setTypeName("Authorized Unpaid");
                        model.setTypeColor(getResources().getColor(R.color.five));
                        break;
                    case 6:
                        model.setTypeName("Unauthorized Unpaid");
                        model.setTypeColor(getResources().getColor(R.color.seven));
                        break;
                    case 7:
                        model.setTypeName("Personal");
                        model.setTypeColor(getResources().getColor(R.color.eight));
                        break;
                    case 8:
                        model.setTypeName("Business");
                        model.setTypeColor(getResources().getColor(R.color.darkerGray));
                        break;
                    case 9:
                        model.setTypeName("Break");
                        model.setTypeColor(getResources().getColor(R.color.ten));
                        break;
                    case 10:
                        model.setTypeName("Maternity");
                        model.setTypeColor(getResources().getColor(R.color.token_default));
                        break;
                }
            }else {
                model.setTypeName("Daily Log");
                model.setTypeColor(getResources().getColor(R.color.colorPrimary));
            }
        }
    }

    /**
     * Opens the detail screen for the tapped item's type: leave-like types share the general
     * screen and differ only in ControllerName, while meeting, personal and break types each have
     * their own screen.
     */
    @SuppressWarnings("Duplicates")
    private void showDetailsAccordingToType(NotificationModel item) {
        // A null type id, as on daily-log items, or an id outside 1 to 10 opens nothing.
        if (item.getTypeId() != null) {
            Intent intent;
            switch (item.getTypeId()) {
                case 1:
                    // The meeting screen is the only one given no NotificationId extra.
                    intent = new Intent(getContext(), MeetingNotificationActivity.class);
                    intent.putExtra("CalendarId", item.getEntityId());
                    startActivity(intent);
                    break;
                case 2:
                    intent = new Intent(getContext(), GeneralCalendarDetailsActivity.class);
                    intent.putExtra("NotificationId", item.getId());
                    intent.putExtra("CalendarId", item.getEntityId());
                    intent.putExtra("ControllerName", "CalendarAnnualForm");
                    startActivity(intent);
                    break;
                case 3:
                    intent = new Intent(getContext(), GeneralCalendarDetailsActivity.class);
                    intent.putExtra("NotificationId", item.getId());
                    intent.putExtra("CalendarId", item.getEntityId());
                    intent.putExtra("ControllerName", "CalendarSickForm");
                    startActivity(intent);
                    break;
                case 4:
                    intent = new Intent(getContext(), GeneralCalendarDetailsActivity.class);
                    intent.putExtra("NotificationId", item.getId());
                    intent.putExtra("CalendarId", item.getEntityId());
                    intent.putExtra("ControllerName", "CalendarCompassionateForm");
                    startActivity(intent);
                    break;
                case 5:
                    intent = new Intent(getContext(), GeneralCalendarDetailsActivity.class);
                    intent.putExtra("NotificationId", item.getId());
                    intent.putExtra("CalendarId", item.getEntityId());
                    intent.putExtra("ControllerName", "CalendarAuthorizedForm");
                    startActivity(intent);
                    break;
                case 6:
                    intent = new Intent(getContext(), GeneralCalendarDetailsActivity.class);
                    intent.putExtra("NotificationId", item.getId());
                    intent.putExtra("CalendarId", item.getEntityId());
                    intent.putExtra("ControllerName", "CalendarUnauthorizedForm");
                    startActivity(intent);
                    break;
                case 7:
                    intent = new Intent(getContext(), PersonalCalendarDetailsActivity.class);
                    intent.putExtra("NotificationId", item.getId());
                    intent.putExtra("CalendarId", item.getEntityId());
                    intent.putExtra("ControllerName", "CalendarPersonalForm");
                    startActivity(intent);
                    break;
                case 8:
                    intent = new Intent(getContext(), GeneralCalendarDetailsActivity.class);
                    intent.putExtra("NotificationId", item.getId());
                    intent.putExtra("CalendarId", item.getEntityId());
                    intent.putExtra("ControllerName", "CalendarBusinessForm");
                    startActivity(intent);
                    break;
                case 9:
                    // Break details get no ControllerName extra.
                    intent = new Intent(getContext(), BreakCalendarDetailsActivity.class);
                    intent.putExtra("NotificationId", item.getId());
                    intent.putExtra("CalendarId", item.getEntityId());
                    startActivity(intent);
                    break;
                case 10:
                    intent = new Intent(getContext(), GeneralCalendarDetailsActivity.class);
                    intent.putExtra("NotificationId", item.getId());
                    intent.putExtra("CalendarId", item.getEntityId());
                    intent.putExtra("ControllerName", "CalendarMaternityForm");
                    startActivity(intent);
                    break;
            }
        }
    }

    // Rest Service
    private void markAsRead(final NotificationModel notificationModel) {
        // Sends the read mark with the id in the query string; only on success is the local model
        // flagged read, and when offline nothing is sent.
        if (Helper.isConnected(Objects.requireNonNull(getContext()))) {
            String url = "Account/MarkNotificationAsRead?id=" + notificationModel.getId();

            VolleyRequest volleyRequest = new VolleyRequest(getContext(), Global.serverAddress);
            volleyRequest.get(url, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The flag changes the row's background the next time it is bound; nothing
                    // here asks the adapter to rebind.
                    notificationModel.setRead(true);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        ErrorModel errorMsg = ErrorModel.fromJson(error.getMessage());
                        if (errorMsg != null)
                            UiUtil.showToast(Objects.requireNonNull(getContext()), errorMsg.getMessage());
                    } catch (IllegalStateException | JsonSyntaxException ignored) {
                        UiUtil.showToast(Objects.requireNonNull(getContext()), error.getMessage());
                    }
                }
            });
        }
    }

    // Loads the next page once the end of the list has been scrolled into view.
    private class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int visibleItemCount = linearLayoutManager.getChildCount();
            // Counts the footer row as well as the notifications.
            int totalItemCount = linearLayoutManager.getItemCount();
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

            if (!isLoading && (!isLastPage)) {
                // With 10 notifications the adapter reports 11 items; if positions 6 to 10 are on
                // screen, 5 + 6 = 11 meets the total and the next page is asked for. A negative
                // first position means nothing is laid out yet.
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                        && firstVisibleItemPosition >= 0) {
                    // Set before the request and the page increment, and cleared when its answer
                    // arrives, so further scroll events do not start another load meanwhile.
                    isLoading = true;
                    // The page is raised before the call, which sends it as the requested page.
                    CurrentPage += 1;
                    getNotificationList(CurrentPage);
                }
            }
        }
    }

    /**
     * Shows one row per notification followed by a single footer row that stays visible while more
     * pages remain.
     */
    private class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<NotificationModel> mValues;
        private static final int TYPE_ITEM = 1;
        private static final int TYPE_FOOTER = 2;

        /**
         * Keeps the given list by reference, so items appended to it later appear after
         * notifyDataSetChanged.
         */
        NotificationAdapter(List<NotificationModel> items) {
            mValues = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_ITEM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_notification, parent, false);
                return new ItemViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_layout, parent, false);
                return new FooterViewHolder(view);
            }

        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Keeps each bound holder out of RecyclerView's reuse pool.
            holder.setIsRecyclable(false);
            if (holder instanceof ItemViewHolder) {
                final ItemViewHolder viewHolder = (ItemViewHolder) holder;
                // Only positions below the list size are item rows, so get(position) stays in
                // range here.
                viewHolder.mItem = mValues.get(position);

                viewHolder.messageView.setText(viewHolder.mItem.getMessage());

                // Falls back to the default user picture for the creator image.
                UiUtil.LoadPhoto(viewHolder.mItem.getCreatorPhoto(), viewHolder.creatorImage, imageLoader, R.drawable.default_user_pic);

                // The date line is left as inflated when the item has no date.
                if (viewHolder.mItem.getCreatedDate() != null)
                    viewHolder.createdDateView.setText(UiUtil.formatDate(viewHolder.mItem.getCreatedDate(), true));

                viewHolder.titleView.setText(viewHolder.mItem.getTypeName());
                viewHolder.titleView.setTextColor(viewHolder.mItem.getTypeColor());

                if (viewHolder.mItem.isRead())
                    viewHolder.mView.setBackgroundColor(getResources().getColor(R.color.light));
                else
                    viewHolder.mView.setBackgroundColor(getResources().getColor(R.color.lightestGray));

                // A tap both sends the read mark and opens the detail screen; the screen opens
                // whether or not the read mark succeeds.
                viewHolder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        markAsRead(viewHolder.mItem);
                        showDetailsAccordingToType(viewHolder.mItem);
                    }
                });
            } else {
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                // The footer shows while more pages can be fetched and is hidden once the last
                // page is in.
                if (!isLastPage) {
                    footerViewHolder.mView.setVisibility(View.VISIBLE);
                } else {
                    footerViewHolder.mView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public int getItemCount() {
            // One extra position for the footer; a null list gives no rows at all, not even the
            // footer.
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
            // With 10 items, positions 0 to 9 are items and position 10 is the footer.
            return position >= mValues.size();
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            private final LinearLayout mView;
            private final TextView titleView;
            private final TextView messageView;
            private final TextView createdDateView;
            private final CircleNetworkImageView creatorImage;
            private NotificationModel mItem;

            private ItemViewHolder(View view) {
                super(view);
                // The row layout's root must be a LinearLayout for this cast to succeed.
                mView = (LinearLayout) view;
                titleView = view.findViewById(R.id.title);
                messageView = view.findViewById(R.id.message);
                createdDateView = view.findViewById(R.id.created_date);
                creatorImage = view.findViewById(R.id.creator_image);
            }
        }

        public class FooterViewHolder extends RecyclerView.ViewHolder {
            public View View;
            private final LinearLayout mView;

            private FooterViewHolder(View view) {
                super(view);
                View = view;
                // Both fields hold the same root view, and the footer layout's root must be a
                // LinearLayout for this cast.
                mView = (LinearLayout) view;
            }
        }
    }
}
