/*
 * Lets the signed-in user change the account password. Tapping the change button runs
 * attemptToChangePassword, which validates the three fields locally and, if all pass, calls
 * changePassword to post the old, new and confirmed password with the current user's id and key to
 * Account/ChangePassword. On success the new password is written to the "UserSettings"
 * preferences, the form is cleared and the activity finishes; on failure the server's message is
 * toasted and the form becomes usable again. The sharedPreferences field is opened in onCreate and
 * used only by the success callback.
 */
package qa.isc.idealHumanResources.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonSyntaxException;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.helpers.Global;
import qa.isc.idealHumanResources.helpers.Helper;
import qa.isc.idealHumanResources.helpers.UiUtil;
import qa.isc.idealHumanResources.helpers.VolleyRequest;
import qa.isc.idealHumanResources.models.ErrorModel;

public class ChangePasswordActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.loading_indicator)
    AVLoadingIndicatorView loadingIndicator;
    @BindView(R.id.password_form_view)
    ScrollView mainFormView;
    @BindView(R.id.old_password)
    EditText oldPasswordTxtView;
    @BindView(R.id.new_password)
    EditText newPasswordTxtView;
    @BindView(R.id.confirm_password)
    EditText confirmPasswordTxtView;
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        sharedPreferences = getSharedPreferences("UserSettings", Context.MODE_PRIVATE);

    }

    /**
     * Bound to change_btn through the ButterKnife binder. The checks run from the last field to
     * the first and each failure overwrites the field's error and focusView, so a field shows the
     * message of the last check it failed and focus lands on the topmost failing field. Example:
     * an empty new password fails the length check, then the empty check replaces that message
     * with required_field.
     */
    @OnClick(R.id.change_btn)
    public void attemptToChangePassword() {
        String oldPassword = oldPasswordTxtView.getText().toString();
        String newPassword = newPasswordTxtView.getText().toString();
        String confirmPassword = confirmPasswordTxtView.getText().toString();

        // Reset errors.
        oldPasswordTxtView.setError(null);
        newPasswordTxtView.setError(null);
        confirmPasswordTxtView.setError(null);

        boolean cancel = false;
        View focusView = null;
        // An empty confirm field also fails the mismatch check below whenever the new password is
        // non-empty, so with new "abc123" and confirm "" the mismatch message is the one shown.
        if (confirmPassword.isEmpty()) {
            confirmPasswordTxtView.setError(getString(R.string.required_field));
            focusView = confirmPasswordTxtView;
            cancel = true;
        }

        if (!newPassword.equals(confirmPassword)) {
            confirmPasswordTxtView.setError(getString(R.string.confirm_password_error_message));
            focusView = confirmPasswordTxtView;
            cancel = true;
        }

        // Fails only when the new password has neither a letter nor a digit, e.g. "!!!!!!"; a
        // password of letters alone such as "abcdef" passes this check.
        if (!newPassword.matches(".*[a-zA-Z].*") && !newPassword.matches(".*[0-9].*")) {
            newPasswordTxtView.setError(getString(R.string.atLeast_one_validation_message));
            focusView = newPasswordTxtView;
            cancel = true;
        }

        // Accepted length is 6 to 15 characters inclusive; an empty password also lands here, but
        // its message is replaced by the next check.
        if (newPassword.length() < 6 || newPassword.length() > 15) {
            newPasswordTxtView.setError(getString(R.string.length_validation_message));
            focusView = newPasswordTxtView;
            cancel = true;
        }

        if (newPassword.isEmpty()) {
            newPasswordTxtView.setError(getString(R.string.required_field));
            focusView = newPasswordTxtView;
            cancel = true;
        }

        if (oldPassword.isEmpty()) {
            oldPasswordTxtView.setError(getString(R.string.required_field));
            focusView = oldPasswordTxtView;
            cancel = true;
        }

        // focusView is non-null here because every branch that sets cancel also sets it.
        if (cancel) {
            focusView.requestFocus();
        } else {
            UiUtil.hideSoftKeyboard(confirmPasswordTxtView);
            changePassword(oldPassword, newPassword, confirmPassword);
        }
    }

    /**
     * confirmPassword is sent as typed, after attemptToChangePassword has checked it equals
     * newPassword. Global.currentUserModel must already be set, since its id and key are read here
     * before any request is made.
     */
    private void changePassword(final String oldPassword, final String newPassword, String confirmPassword) {
        if (Helper.isConnected(getApplicationContext())) {
            // Swaps the form for the loading indicator; both callbacks swap it back.
            UiUtil.showLoading(loadingIndicator, mainFormView, true);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Id", Global.currentUserModel.getId());
                jsonObject.put("Key", Global.currentUserModel.getKey());
                jsonObject.put("OldPassword", oldPassword);
                jsonObject.put("NewPassword", newPassword);
                jsonObject.put("ConfirmPassword", confirmPassword);
            } catch (JSONException e) {
                Helper.logExceptionToFile(getApplicationContext(), e);
            }

            VolleyRequest volleyRequest = new VolleyRequest(getApplicationContext(), Global.serverAddress);
            volleyRequest.post("Account/ChangePassword", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    UiUtil.showToast(getApplicationContext(), getString(R.string.success_msg));
                    UiUtil.showLoading(loadingIndicator, mainFormView, false);
                    // Later reads of the "password" preference in UserSettings see the changed
                    // value.
                    sharedPreferences.edit().putString("password", newPassword).apply();
                    clearForm();
                    finish();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The Volley error message is parsed as an ErrorModel JSON body and its
                    // message toasted; a null result shows nothing, and a parse exception falls
                    // back to toasting the raw message.
                    try {
                        ErrorModel errorModel = ErrorModel.fromJson(error.getMessage());
                        if (errorModel != null)
                            UiUtil.showToast(getApplicationContext(), errorModel.getMessage());
                    } catch (IllegalStateException | JsonSyntaxException exception) {
                        UiUtil.showToast(getApplicationContext(), error.getMessage());
                    }
                    UiUtil.showLoading(loadingIndicator, mainFormView, false);
                }
            });
        } else {
            // Without a connection the form stays visible and nothing is sent.
            UiUtil.showToast(getApplicationContext(), getString(R.string.no_connection));
        }
    }

    private void clearForm() {
        oldPasswordTxtView.setText("");
        newPasswordTxtView.setText("");
        confirmPasswordTxtView.setText("");
    }

}
