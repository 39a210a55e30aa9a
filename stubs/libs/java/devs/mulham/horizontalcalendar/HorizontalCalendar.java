// Stand-in for Horizontal Calendar (devs.mulham.horizontalcalendar, 1.1.x/1.2.x API): fills the
// HorizontalCalendarView found by id in a root view with one cell per day from the start to the end
// date (day name, day of month, month), scrolling sideways. A tap on a day selects it and calls
// the listener's onDateSelected; a long press calls onDateLongClicked. selectDate marks the date,
// scrolls to it and calls onDateSelected at once (whether or not immediate is set).
package devs.mulham.horizontalcalendar;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class HorizontalCalendar {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private final HorizontalCalendarView calendarView;
    private final Date startDate;
    private final int dayCount;
    private int selectedPosition;
    private HorizontalCalendarListener calendarListener;

    private HorizontalCalendar(Builder builder) {
        calendarView = builder.rootView.findViewById(builder.viewId);
        startDate = startOfDay(builder.startDate);
        dayCount = positionOf(builder.endDate) + 1;
        // With no default date, nothing is selected here (position -1), whereas the library
        // selects today.
        selectedPosition = builder.defaultSelectedDate != null ? positionOf(builder.defaultSelectedDate) : -1;

        calendarView.setLayoutManager(new LinearLayoutManager(calendarView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        calendarView.setAdapter(new DaysAdapter());
        calendarView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (calendarListener != null) {
                    calendarListener.onCalendarScroll(calendarView, dx, dy);
                }
            }
        });
        scrollTo(selectedPosition);
    }

    public void setCalendarListener(HorizontalCalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }

    public void selectDate(Date date, boolean immediate) {
        int position = positionOf(date);
        int previous = selectedPosition;
        selectedPosition = position;
        RecyclerView.Adapter<?> adapter = calendarView.getAdapter();
        if (previous >= 0 && previous < dayCount) {
            adapter.notifyItemChanged(previous);
        }
        if (position >= 0 && position < dayCount) {
            adapter.notifyItemChanged(position);
        }
        scrollTo(position);
        if (calendarListener != null) {
            calendarListener.onDateSelected(date, position);
        }
    }

    private void scrollTo(int position) {
        if (position >= 0 && position < dayCount) {
            // scrollToPosition only brings the day into view; the library centres the selected day
            // in the row.
            calendarView.scrollToPosition(position);
        }
    }

    private static Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /** Days from the start date; rounding absorbs daylight-saving hours. */
    private int positionOf(Date date) {
        return (int) Math.round((startOfDay(date).getTime() - startDate.getTime()) / (double) DAY_MILLIS);
    }

    private Date dateAt(int position) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        calendar.add(Calendar.DAY_OF_MONTH, position);
        return calendar.getTime();
    }

    private class DaysAdapter extends RecyclerView.Adapter<DaysAdapter.DayHolder> {
        private final SimpleDateFormat format = new SimpleDateFormat("EEE\nd\nMMM", Locale.getDefault());

        @NonNull
        @Override
        public DayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView cell = new TextView(parent.getContext());
            cell.setGravity(Gravity.CENTER);
            // Each cell here is a fixed 64 dp wide. The library instead divides the view's width
            // by the number of dates shown on screen, which is five by default.
            int width = Math.round(64 * parent.getResources().getDisplayMetrics().density);
            cell.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            return new DayHolder(cell);
        }

        @Override
        public void onBindViewHolder(@NonNull DayHolder holder, int position) {
            boolean selected = position == selectedPosition;
            holder.cell.setText(format.format(dateAt(position)));
            holder.cell.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
            holder.cell.setBackgroundColor(selected ? Color.DKGRAY : Color.TRANSPARENT);
        }

        @Override
        public int getItemCount() {
            return dayCount;
        }

        class DayHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            final TextView cell;

            DayHolder(TextView cell) {
                super(cell);
                this.cell = cell;
                cell.setOnClickListener(this);
                cell.setOnLongClickListener(this);
            }

            @Override
            public void onClick(View v) {
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    selectDate(dateAt(position), true);
                }
            }

            @Override
            public boolean onLongClick(View v) {
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION || calendarListener == null) {
                    return false;
                }
                return calendarListener.onDateLongClicked(dateAt(position), position);
            }
        }
    }

    public static class Builder {
        private final View rootView;
        private final int viewId;
        private Date startDate;
        private Date endDate;
        private Date defaultSelectedDate;

        public Builder(View rootView, int viewId) {
            this.rootView = rootView;
            this.viewId = viewId;
        }

        public Builder startDate(Date startDate) {
            this.startDate = startDate;
            return this;
        }

        public Builder endDate(Date endDate) {
            this.endDate = endDate;
            return this;
        }

        public Builder defaultSelectedDate(Date defaultSelectedDate) {
            this.defaultSelectedDate = defaultSelectedDate;
            return this;
        }

        public HorizontalCalendar build() {
            return new HorizontalCalendar(this);
        }
    }
}
