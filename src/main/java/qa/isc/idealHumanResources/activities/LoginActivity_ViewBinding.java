/*
 * Wires the login screen's views and two input handlers into a LoginActivity. The constructor
 * looks up each required view under a root view, casts it, and stores it in the activity's fields.
 * It also attaches a click handler to the sign-in button and an editor-action handler to the
 * password field. unbind reverses this by clearing the activity's fields and detaching both
 * listeners, and it can run only once per binding. The two View fields keep the listener-bearing
 * views so unbind can still reach them after the activity's own fields are nulled.
 */
package qa.isc.idealHumanResources.activities;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import qa.isc.idealHumanResources.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    private View signInBtnView;
    private View passwordView;

    public LoginActivity_ViewBinding(LoginActivity target) {
        // Binds against the window's decor view, so every id is searched across the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.sign_in_button, "field 'signInBtn' and method 'onSignInClick'");
        target.signInBtn = Utils.castView(view, R.id.sign_in_button, "field 'signInBtn'", Button.class);
        signInBtnView = view;
        // The debouncing listener filters rapid repeated taps, so a quick burst of clicks does not
        // each reach onSignInClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSignInClick(p0);
            }
        });
        target.emailEditText = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailEditText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.password, "field 'passwordEditText' and method 'onDoneClick'");
        target.passwordEditText = Utils.castView(view, R.id.password, "field 'passwordEditText'", EditText.class);
        passwordView = view;
        ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
                // The activity's boolean result is passed back as the editor's answer to whether
                // the action was consumed.
                return target.onDoneClick(p0, p1, p2);
            }
        });
        target.loadingIndicator = Utils.findRequiredViewAsType(source, R.id.loading_indicator, "field 'loadingIndicator'", AVLoadingIndicatorView.class);
        target.mainFormView = Utils.findRequiredViewAsType(source, R.id.signin_form, "field 'mainFormView'", ScrollView.class);
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second call finds target already null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.signInBtn = null;
        target.emailEditText = null;
        target.passwordEditText = null;
        target.loadingIndicator = null;
        target.mainFormView = null;

        signInBtnView.setOnClickListener(null);
        signInBtnView = null;
        ((TextView) passwordView).setOnEditorActionListener(null);
        passwordView = null;
    }
}
