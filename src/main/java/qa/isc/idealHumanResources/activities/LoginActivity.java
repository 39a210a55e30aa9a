/*
 * Signs the user in to the human resources service and keeps the session for later launches.
 * initialize reads the "UserSettings" preferences and, if the isLoggedIn flag is set, signs in at
 * once with the stored email and password. Otherwise the button or the keyboard Done action runs
 * tryToSignIn, which validates the form first. Sign-in makes two posts to Account/Login. The first
 * returns a database name; the second repeats the credentials together with that name, fills
 * Global.currentUserModel, caches the ids and credentials, and opens MainActivity. If the second
 * call fails, the stored password and flag are removed so the next launch does not sign in
 * automatically.
 */
package qa.isc.idealHumanResources.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonSyntaxException;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.enums.Permission;
import qa.isc.idealHumanResources.helpers.Global;
import qa.isc.idealHumanResources.helpers.Helper;
import qa.isc.idealHumanResources.helpers.UiUtil;
import qa.isc.idealHumanResources.helpers.VolleyRequest;
import qa.isc.idealHumanResources.models.ErrorModel;
import qa.isc.idealHumanResources.models.UserModel;

public class LoginActivity extends AppCompatActivity {

    /**
     * Assigned in initialize before any request is made; the signIn callbacks write the cached
     * session into it.
     */
    SharedPreferences sharedPreferences;

    //butter knife views
    @BindView(R.id.loading_indicator)
    AVLoadingIndicatorView loadingIndicator;
    @BindView(R.id.signin_form)
    ScrollView mainFormView;
    @BindView(R.id.email)
    EditText emailEditText;
    @BindView(R.id.password)
    EditText passwordEditText;
    @BindView(R.id.sign_in_button)
    Button signInBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        //use butter knife to resolve references
        ButterKnife.bind(this);

        initialize();
    }

    @OnClick(R.id.sign_in_button)
    public void onSignInClick(View view){
        // The keyboard is hidden first so it does not cover the loading indicator or the error
        // toasts.
        UiUtil.hideSoftKeyboard(view);
        tryToSignIn();
    }

    @OnEditorAction(R.id.password)
    public boolean onDoneClick(TextView view, int actionId, KeyEvent keyEvent) {
        // Only the Done action is handled. Returning true consumes it, and any other action
        // returns false so the system handles it as usual.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            UiUtil.hideSoftKeyboard(view);
            tryToSignIn();
            return true;
        }
        return false;
    }

    private void initialize() {
        //initialize shared preferences
        sharedPreferences = getSharedPreferences("UserSettings", MODE_PRIVATE);
        // The flag defaults to false when nothing is stored, as on a first launch.
        boolean isLoggedIn = sharedPreferences.getBoolean("isLoggedIn", false);
        if (isLoggedIn) {
            // Automatic sign-in uses the stored values directly and skips isFormValid.
            getDatabaseNameAndSignIn(sharedPreferences.getString("email", ""), sharedPreferences.getString("password", ""));
        } else {
            // When there is no stored session, the form is shown right away.
            UiUtil.showLoading(loadingIndicator,mainFormView,false);
        }

        Global.IsLoggingEnabled = true;

        String email = sharedPreferences.getString("email", "");
        // The email kept from an earlier sign-in is filled in, and focus moves to the password
        // field so only the password needs typing.
        if (!Objects.requireNonNull(email).isEmpty()) {
            emailEditText.setText(email);
            passwordEditText.requestFocus();
        }
    }

    private boolean isFormValid(){

        String email = emailEditText.getText().toString();
        String password = passwordEditText.getText().toString();

        emailEditText.setError(null);
        passwordEditText.setError(null);

        // Password is checked before email. When both are empty, both get errors and focus ends on
        // the email field.
        if (email.isEmpty() || password.isEmpty()) {
            if(password.isEmpty()) {
                passwordEditText.setError(getApplicationContext().getString(R.string.required_field));
                passwordEditText.requestFocus();
            }
            if(email.isEmpty()) {
                emailEditText.setError(getApplicationContext().getString(R.string.required_field));
                emailEditText.requestFocus();
            }

            return false;
        }
        return true;
    }

    private void tryToSignIn() {
        if (isFormValid()) {
            final String email = emailEditText.getText().toString();
            final String password = passwordEditText.getText().toString();

            // When offline, only the indicator is hidden here and no toast is shown.
            if(Helper.isConnected(getApplicationContext())) {
                getDatabaseNameAndSignIn(email,password);
            }else {
                UiUtil.showLoading(loadingIndicator,mainFormView,false);
            }
        }
    }

    private void getDatabaseNameAndSignIn(String email, String password) {
     if(Helper.isConnected(getApplicationContext())) {
            //show loading indicator
            UiUtil.showLoading(loadingIndicator,mainFormView,true);
            //create parameter
            JSONObject jsonObjectParam = new JSONObject();
            // Each put has its own try, so one failure does not stop the keys after it from being
            // added.
            try { jsonObjectParam.put("Email", email); } catch (JSONException e) { e.printStackTrace(); }
            try { jsonObjectParam.put("Password", password); } catch (JSONException e) { e.printStackTrace(); }
            try { jsonObjectParam.put("PermissionId", Permission.HumanResources.getCode()); } catch (JSONException e) { e.printStackTrace(); }

            VolleyRequest volleyRequest = new VolleyRequest(getApplicationContext(), Global.serverAddress);
            volleyRequest.post("Account/Login", jsonObjectParam, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject objectResponse) {
                    // Only the database name is used from this first response; the email and
                    // password captured from the arguments are passed on to the second call.
                    UserModel userModel = UserModel.fromJson(objectResponse.toString());
                    signIn(email, password,userModel.getDatabaseName());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        ErrorModel errorModel = ErrorModel.fromJson(error.getMessage());
                        if (errorModel != null) {
                            UiUtil.showToast(getApplicationContext(), errorModel.getMessage());
                        }
                    } catch (IllegalStateException | JsonSyntaxException exception) {
                        //if model has null fields
                        UiUtil.showToast(getApplicationContext(), error.getMessage());
                    }
                    UiUtil.showLoading(loadingIndicator,mainFormView,false);
                }
            }, true);
        }else {
            UiUtil.showToast(getApplicationContext(), getString(R.string.no_connection));
            UiUtil.showLoading(loadingIndicator,mainFormView,false);
        }
    }

    private void signIn(final String email, final String password, final String databaseName) {
        if(Helper.isConnected(getApplicationContext())) {

            UiUtil.showLoading(loadingIndicator,mainFormView,true);

            JSONObject jsonObjectParam = new JSONObject();
            try { jsonObjectParam.put("Email", email); } catch (JSONException e) { e.printStackTrace(); }
            try { jsonObjectParam.put("Password", password); } catch (JSONException e) { e.printStackTrace(); }
            try { jsonObjectParam.put("DatabaseName", databaseName); } catch (JSONException e) { e.printStackTrace(); }
            try { jsonObjectParam.put("PermissionId", Permission.HumanResources.getCode()); } catch (JSONException e) { e.printStackTrace(); }

            VolleyRequest volleyRequest = new VolleyRequest(getApplicationContext(), Global.serverAddress);

            volleyRequest.post("Account/Login", jsonObjectParam, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject objectResponse) {
                    // The response replaces any earlier current user, and the model is then given
                    // the database name from the first call and the server address used here.
                    Global.currentUserModel = UserModel.fromJson(objectResponse.toString());
                    Global.currentUserModel.setDatabaseName(databaseName);
                    Global.currentUserModel.setDestinationServerAPIAddress(Global.serverAddress);

                    // This runs only after Global.currentUserModel has been filled in.
                    Helper.storeUserCookie(getApplicationContext());

                    //caching current user info
                    sharedPreferences.edit().putInt("userId", Global.currentUserModel.getId()).apply();
                    sharedPreferences.edit().putInt("employeeId", Global.currentUserModel.getEmployeeId()).apply();
                    sharedPreferences.edit().putString("email", email).apply();
                    sharedPreferences.edit().putString("password", password).apply();
                    sharedPreferences.edit().putBoolean("isLoggedIn", true).apply();

                    //go to main page
                    Intent intentMain = new Intent(getApplicationContext(), MainActivity.class);
                    // LoginActivity is not finished here, so it remains below MainActivity in the
                    // back stack.
                    startActivity(intentMain);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    try {
                        ErrorModel errorModel = ErrorModel.fromJson(error.getMessage());
                        if (errorModel != null) {
                            UiUtil.showToast(getApplicationContext(), errorModel.getMessage());
                        }
                    } catch (IllegalStateException | JsonSyntaxException exception) {
                        //if model has null fields
                        UiUtil.showToast(getApplicationContext(), error.getMessage());
                    }

                    UiUtil.showLoading(loadingIndicator,mainFormView,false);

                    //remove persistence user model
                    sharedPreferences.edit().remove("password").apply();
                    sharedPreferences.edit().remove("isLoggedIn").apply();

                }
            }, true);
        }
        else {
            UiUtil.showToast(getApplicationContext(), getString(R.string.no_connection));
            UiUtil.showLoading(loadingIndicator,mainFormView,false);
        }
    }
}
