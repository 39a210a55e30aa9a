/*
 * Receives each new Firebase Cloud Messaging token through onNewToken and passes it straight to
 * sendRegistrationToServer. That method issues a GET through VolleyRequest with
 * Global.serverAddress, putting the token in the query string of a relative path. The request goes
 * out only while the shared Global.userCookieModel is set. A token that arrives before that is not
 * sent, and the user sees a toast instead. The success and error callbacks only log or parse what
 * comes back. Failures while building the request are recorded rather than rethrown.
 */
package qa.isc.idealHumanResources.firebase;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.json.JSONObject;

import qa.isc.idealHumanResources.helpers.Global;
import qa.isc.idealHumanResources.helpers.Helper;
import qa.isc.idealHumanResources.helpers.UiUtil;
import qa.isc.idealHumanResources.helpers.VolleyRequest;
import qa.isc.idealHumanResources.models.ErrorModel;

/**
 * Tracks Firebase token changes and sends the new token to the server side.
 */
public class CustomFirebaseInstanceIDService
        extends
        FirebaseMessagingService {
    private static final String TAG = "FirebaseIIDService";

    @Override
    public void onNewToken(String token) {
        Log.e("NEW_TOKEN", token);
        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(final String token) {
        // sending fcm token to server
        try {
            // A non-null Global.userCookieModel is the only precondition checked here. When it is
            // null nothing is sent, and this method schedules no retry.
            if (Global.userCookieModel != null) {
                // The token is appended to the path exactly as received.
                String url = "Account/RegisterHumanResourceFirebaseDeviceToken?token=" + token;
                new VolleyRequest(getApplicationContext(), Global.serverAddress)
                        .get(url, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // The response is used only for this debug log, and only when it
                                // is non-null with non-empty text.
                                if (response != null && !TextUtils.isEmpty(response.toString())) {
                                    Log.d("Firebase Token Reg.", response.toString());
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                try {
                                    // The error message is parsed as an ErrorModel but the result
                                    // is discarded. Any exception from reading or parsing it is
                                    // swallowed, so a failed registration leaves no trace.
                                    String cusError = error.getMessage();
                                    ErrorModel.fromJson(cusError);
                                } catch (Exception ignored) {
                                }
                            }
                        });
            } else {
                UiUtil.showToast(getApplicationContext(),
                        "New Firebase Token registration request need to re-scheduled");
            }
        } catch (Exception exception) {
            // Exceptions thrown while building or queuing the request are written to Logcat and to
            // a file through Helper.logExceptionToFile.
            Log.e("Firebase Ex.", exception.toString());
            Helper.logExceptionToFile(getApplicationContext(), exception);
        }
    }

}
