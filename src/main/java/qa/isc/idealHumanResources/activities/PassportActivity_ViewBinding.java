/*
 * Connects the five bound fields of PassportActivity to views by resource id; a missing view or a
 * wrong type fails the lookup with the quoted field description. There are no listeners, so unbind
 * only checks it has not already run and nulls the fields.
 */
package qa.isc.idealHumanResources.activities;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.helpers.RecyclerViewEmptySupport;

public class PassportActivity_ViewBinding implements Unbinder {
  private PassportActivity target;

  public PassportActivity_ViewBinding(PassportActivity target) {
    // The decor view is the search root, so this constructor must run after the content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public PassportActivity_ViewBinding(PassportActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.loadingIndicator = Utils.findRequiredViewAsType(source, R.id.loading_indicator, "field 'loadingIndicator'", AVLoadingIndicatorView.class);
    target.mainFormView = Utils.findRequiredViewAsType(source, R.id.main_form, "field 'mainFormView'", ScrollView.class);
    target.noResultTxtView = Utils.findRequiredViewAsType(source, R.id.list_empty, "field 'noResultTxtView'", TextView.class);
    target.passportListView = Utils.findRequiredViewAsType(source, R.id.passport_list_recycler_view, "field 'passportListView'", RecyclerViewEmptySupport.class);
  }

  @Override
  public void unbind() {
    PassportActivity target = this.target;
    // A repeated unbind throws here, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.loadingIndicator = null;
    target.mainFormView = null;
    target.noResultTxtView = null;
    target.passportListView = null;
  }
}
