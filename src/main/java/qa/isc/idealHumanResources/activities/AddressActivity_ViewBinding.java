/*
 * Looks up the five views AddressActivity marks with @BindView, assigns them to its fields, and
 * clears them again on unbind; ButterKnife.bind(this) in onCreate resolves to this class.
 */
package qa.isc.idealHumanResources.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import qa.isc.idealHumanResources.R;

public class AddressActivity_ViewBinding implements Unbinder {
  private AddressActivity target;

  public AddressActivity_ViewBinding(AddressActivity target) {
    // With no source view given, lookups run against the activity window's decor view, so
    // setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public AddressActivity_ViewBinding(AddressActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the quoted
    // field in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.buildingEditText = Utils.findRequiredViewAsType(source, R.id.building_editText, "field 'buildingEditText'", EditText.class);
    target.zoneEditText = Utils.findRequiredViewAsType(source, R.id.zone_editText, "field 'zoneEditText'", EditText.class);
    target.streetEditText = Utils.findRequiredViewAsType(source, R.id.street_editText, "field 'streetEditText'", EditText.class);
    target.searchBtn = Utils.findRequiredViewAsType(source, R.id.search_button, "field 'searchBtn'", Button.class);
  }

  @Override
  public void unbind() {
    AddressActivity target = this.target;
    // A second unbind throws instead of silently succeeding, because target is cleared on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.buildingEditText = null;
    target.zoneEditText = null;
    target.streetEditText = null;
    target.searchBtn = null;
  }
}
