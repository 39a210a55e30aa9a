// Stand-in for Horizontal Calendar (devs.mulham.horizontalcalendar, 1.1.x/1.2.x API): the strip
// view that the layout holds. HorizontalCalendar fills it with one cell per day.
package devs.mulham.horizontalcalendar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalCalendarView extends RecyclerView {
    public HorizontalCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
