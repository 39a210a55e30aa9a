/*
 * Finds the six views ChangePasswordActivity marks with @BindView, assigns them to its fields and
 * wires the change button to attemptToChangePassword; unbind reverses both. The button view is
 * kept in changeBtnView so unbind can detach its listener.
 */
package qa.isc.idealHumanResources.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import qa.isc.idealHumanResources.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  private View changeBtnView;

  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    // The decor view is the root searched, so the activity's layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.loadingIndicator = Utils.findRequiredViewAsType(source, R.id.loading_indicator, "field 'loadingIndicator'", AVLoadingIndicatorView.class);
    target.mainFormView = Utils.findRequiredViewAsType(source, R.id.password_form_view, "field 'mainFormView'", ScrollView.class);
    target.oldPasswordTxtView = Utils.findRequiredViewAsType(source, R.id.old_password, "field 'oldPasswordTxtView'", EditText.class);
    target.newPasswordTxtView = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'newPasswordTxtView'", EditText.class);
    target.confirmPasswordTxtView = Utils.findRequiredViewAsType(source, R.id.confirm_password, "field 'confirmPasswordTxtView'", EditText.class);
    // The quoted method name appears in the exception thrown if change_btn is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.change_btn, "method 'attemptToChangePassword'");
    changeBtnView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread has finished
    // handling the previous one, so a quick double tap does not run attemptToChangePassword twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attemptToChangePassword();
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // Calling unbind twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.loadingIndicator = null;
    target.mainFormView = null;
    target.oldPasswordTxtView = null;
    target.newPasswordTxtView = null;
    target.confirmPasswordTxtView = null;

    // Removing the listener drops the button's reference back to the activity held by the
    // anonymous listener.
    changeBtnView.setOnClickListener(null);
    changeBtnView = null;
  }
}
