/*
 * Binds a CalendarsFragment to its layout by looking up ten required views in source and storing
 * each one in a fragment field. No click listeners are attached, so unbind only has fields to
 * clear. Calling unbind a second time throws IllegalStateException.
 */
package qa.isc.idealHumanResources.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nightonke.boommenu.BoomMenuButton;
import com.wang.avi.AVLoadingIndicatorView;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.helpers.RecyclerViewEmptySupport;
import qa.isc.idealHumanResources.helpers.StringTokenizerView;

public class CalendarsFragment_ViewBinding implements Unbinder {
  private CalendarsFragment target;

  /**
   * A missing id or a view of the wrong type throws IllegalStateException naming the field, so
   * layout changes fail when the binding is created.
   */
  public CalendarsFragment_ViewBinding(CalendarsFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.noResultTxtView = Utils.findRequiredViewAsType(source, R.id.list_empty, "field 'noResultTxtView'", TextView.class);
    target.calendarListView = Utils.findRequiredViewAsType(source, R.id.calendar_list_recycler_view, "field 'calendarListView'", RecyclerViewEmptySupport.class);
    target.bMenuBtn = Utils.findRequiredViewAsType(source, R.id.calendar_types_bmb, "field 'bMenuBtn'", BoomMenuButton.class);
    target.bBtnIcon = Utils.findRequiredViewAsType(source, R.id.boom_button_icon, "field 'bBtnIcon'", ImageView.class);
    target.loadingIndicator = Utils.findRequiredViewAsType(source, R.id.loading_indicator, "field 'loadingIndicator'", AVLoadingIndicatorView.class);
    target.mainFormView = Utils.findRequiredViewAsType(source, R.id.main_form, "field 'mainFormView'", RelativeLayout.class);
    target.filterLayout = Utils.findRequiredViewAsType(source, R.id.filter_layout, "field 'filterLayout'", LinearLayout.class);
    target.filterTokenizerView = Utils.findRequiredViewAsType(source, R.id.filterTokenizerView, "field 'filterTokenizerView'", StringTokenizerView.class);
  }

  @Override
  public void unbind() {
    // The local copy and the early null of this.target make the binding single-use, so a repeated
    // unbind is caught here.
    CalendarsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field keeps the fragment from holding views after its layout is released.
    target.toolbar = null;
    target.swipeContainer = null;
    target.noResultTxtView = null;
    target.calendarListView = null;
    target.bMenuBtn = null;
    target.bBtnIcon = null;
    target.loadingIndicator = null;
    target.mainFormView = null;
    target.filterLayout = null;
    target.filterTokenizerView = null;
  }
}
