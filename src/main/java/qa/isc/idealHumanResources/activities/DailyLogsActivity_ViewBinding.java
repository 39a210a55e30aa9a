/*
 * Binds the activity's six @BindView fields from the inflated layout and clears them again on
 * unbind, the binding class ButterKnife.bind(this) in DailyLogsActivity finds by its name. Each
 * lookup fails fast if the view is missing or has the wrong type.
 */
package qa.isc.idealHumanResources.activities;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.helpers.RecyclerViewEmptySupport;

public class DailyLogsActivity_ViewBinding implements Unbinder {
    private DailyLogsActivity target;

    public DailyLogsActivity_ViewBinding(DailyLogsActivity target) {
        // The window's decor view serves as the root for every id lookup.
        this(target, target.getWindow().getDecorView());
    }

    public DailyLogsActivity_ViewBinding(DailyLogsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view's class doesn't match,
        // using the quoted field name in the message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
        target.loadingIndicator = Utils.findRequiredViewAsType(source, R.id.loading_indicator, "field 'loadingIndicator'", AVLoadingIndicatorView.class);
        target.mainFormView = Utils.findRequiredViewAsType(source, R.id.main_form, "field 'mainFormView'", RelativeLayout.class);
        target.noResultTxtView = Utils.findRequiredViewAsType(source, R.id.list_empty, "field 'noResultTxtView'", TextView.class);
        target.dailyLogListView = Utils.findRequiredViewAsType(source, R.id.daily_log_list_recycler_view, "field 'dailyLogListView'", RecyclerViewEmptySupport.class);
    }

    @Override
    public void unbind() {
        DailyLogsActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of silently repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.swipeContainer = null;
        target.loadingIndicator = null;
        target.mainFormView = null;
        target.noResultTxtView = null;
        target.dailyLogListView = null;
    }
}
