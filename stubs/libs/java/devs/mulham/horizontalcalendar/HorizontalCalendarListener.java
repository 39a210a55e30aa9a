// Stand-in for Horizontal Calendar (devs.mulham.horizontalcalendar, 1.1.x/1.2.x API): the events
// of the date strip.
package devs.mulham.horizontalcalendar;

import java.util.Date;

public abstract class HorizontalCalendarListener {
    /** A date was selected by a tap or by HorizontalCalendar.selectDate; position is its day index from the start date. */
    public abstract void onDateSelected(Date date, int position);

    /** The strip scrolled by dx, dy pixels. */
    public void onCalendarScroll(HorizontalCalendarView calendarView, int dx, int dy) {
    }

    /** A date cell was long-pressed; return true to consume the press. */
    public boolean onDateLongClicked(Date date, int position) {
        return false;
    }
}
