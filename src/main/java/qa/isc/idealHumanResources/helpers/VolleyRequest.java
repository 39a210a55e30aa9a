/*
 * Wraps a Volley request queue bound to one base URL so callers can send JSON GET, PUT, POST and
 * DELETE calls and fetch raw bytes, with each result arriving through the Volley listeners they
 * pass in. The request subclasses built here rewrite network failures into a VolleyError whose
 * message is either the server's body text or an ErrorModel JSON with a localized message, so
 * error listeners read one string format. Most methods attach Authorization and APICookie headers
 * taken from Global once a cookie is set. In most methods a 402 reply also sends the user to the
 * login screen. The same queue also backs the shared ImageLoader.
 */
package qa.isc.idealHumanResources.helpers;

import android.content.Context;
import android.content.Intent;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.activities.LoginActivity;
import qa.isc.idealHumanResources.models.ErrorModel;

/**
 * One instance holds one queue; each public call builds a fresh request, adds it to that queue and
 * returns at once without waiting for the reply.
 */
public class VolleyRequest {

    /**
     * Built on mRequestQueue, so image downloads go through the same queue as the API calls, with
     * decoded bitmaps kept in the BitmapLruCache passed in the constructor.
     */
    private final ImageLoader mImageLoader;

    // used for string resources and for starting the login Activity
    private final Context mContext;
    /**
     * Prefix for every route passed through constructUrl; InputStream does not use it and takes a
     * full URL instead.
     */
    private final String mBaseUrl;

    /**
     * Created once per instance; every request from this class is added here and runs on the
     * queue's worker threads.
     */
    private final RequestQueue mRequestQueue;

    public VolleyRequest(Context context, String baseUrl) {
        this.mContext = context;
        // Volley.newRequestQueue also starts the queue, so requests can be added as soon as the
        // constructor returns.
        this.mRequestQueue = Volley.newRequestQueue(this.mContext);
        this.mBaseUrl = baseUrl;

        mImageLoader = new ImageLoader(this.mRequestQueue, new BitmapLruCache());
    }

    /**
     * Joins base and route with a single slash and no normalization: base "base" and route "users"
     * give "base/users", a route already starting with "/" gives "base//users", and an empty route
     * leaves a trailing slash.
     */
    private String constructUrl(String route) {
        return this.mBaseUrl + "/" + route;
    }

    /**
     * Returns the ImageLoader backed by a BitmapLruCache.
     *
     * @return ImageLoader.
     */
    public ImageLoader getImageLoader() {
        // Callers get the same loader on every call, so its cache is shared by everyone holding
        // this instance.
        return this.mImageLoader;
    }

    /**
     * ===========================================================================
     * <p>
     * HTTP Requests Methods
     * <p>
     * ===========================================================================
     */
    /**
     * Body Request (JSON)
     *
     * @param routeUrl      Route Url
     * @param responseCaller Response Caller
     * @param json          Json body
     */
    public void get(final String routeUrl, JSONObject json,
                    final Response.Listener<JSONObject> responseCaller,
                    final Response.ErrorListener errorCaller) {

        // Sends the given JSON body with a GET; the anonymous subclass adds the error mapping,
        // headers and retry policy that the other authenticated calls repeat.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                this.constructUrl(routeUrl),
                json,
                responseCaller,
                errorCaller
        ) {
            // Volley calls this on its network thread before the error listener runs, and the
            // listener receives whatever is returned here. The new VolleyError carries only a
            // message, so the listener loses the status code and headers and must read
            // getMessage(): ErrorModel JSON for local failures, raw body text for server replies.
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {

                // Timeouts and missing connectivity come with no server body, so the localized
                // timeout text is wrapped as ErrorModel JSON instead.
                if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                    ErrorModel errorModel = new ErrorModel(mContext.getString(R.string.timeout_connection));
                    return new VolleyError(ErrorModel.toJson(errorModel));
                } else if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                    // A 402 reply launches the login screen and still hands the body to the error
                    // listener, so both the navigation and the caller's error handling happen.
                    if (volleyError.networkResponse.statusCode == 402) {
                        backToLogin();
                        return new VolleyError(new String(volleyError.networkResponse.data));
                    } else {
                        return new VolleyError(new String(volleyError.networkResponse.data));
                    }

                } else {
                    // Reached when there is no response or it has no body; the generic localized
                    // message is wrapped as ErrorModel JSON.
                    ErrorModel errorModel = new ErrorModel(mContext.getString(R.string.general_error_message));
                    return new VolleyError(ErrorModel.toJson(errorModel));
                }
            }

            // Headers are added only when Global.userCookieModel is set; with no cookie the
            // request goes out with no extra headers. The Authorization value is "Basic " followed
            // by the stored token as is, with no encoding done here.
            @Override
            public Map getHeaders() throws AuthFailureError {

                Map headers = new HashMap<>();

                if (Global.userCookieModel != null) {
                    headers.put("Authorization",
                            "Basic " + Global.currentUserModel.getToken());

                    headers.put("APICookie", Global.userCookieModel);
                }
                return headers;
            }
        };

        // Passes 0 ms as the initial timeout while keeping Volley's default retry count and
        // backoff multiplier; every authenticated call in this class sets this same policy.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding returns immediately and the listener fires later, so nothing about the reply is
        // known when this method returns.
        this.mRequestQueue.add(jsonObjectRequest);
    }

    /**
     * Body Request (JSON)
     * Get method
     *
     * @param routeUrl      Route Url
     * @param responseCaller Response Caller
     */
    public void get(final String routeUrl,
                    final Response.Listener<JSONObject> responseCaller,
                    final Response.ErrorListener errorCaller) {

        // Same as the body variant above, but with a null body, so only the URL and headers are
        // sent.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                this.constructUrl(routeUrl),
                null,
                responseCaller,
                errorCaller
        ) {
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {

                if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                    ErrorModel errorModel = new ErrorModel(mContext.getString(R.string.timeout_connection));
                    return new VolleyError(ErrorModel.toJson(errorModel));
                } else if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                    if (volleyError.networkResponse.statusCode == 402) {
                        // This runs on Volley's network thread, so the login screen is started
                        // from there rather than from the main thread.
                        backToLogin();
                        return new VolleyError(new String(volleyError.networkResponse.data));
                    } else {
                        return new VolleyError(new String(volleyError.networkResponse.data));
                    }

                } else {
                    ErrorModel errorModel = new ErrorModel(mContext.getString(R.string.general_error_message));
                    return new VolleyError(ErrorModel.toJson(errorModel));
                }
            }

            @Override
            public Map getHeaders() throws AuthFailureError {

                Map headers = new HashMap<>();

                // Volley reads these headers when it performs the request, not when get is called,
                // so a login or logout in between changes what is sent.
                if (Global.userCookieModel != null) {
                    headers.put("Authorization",
                            "Basic " + Global.currentUserModel.getToken());

                    headers.put("APICookie", Global.userCookieModel);
                }
                return headers;
            }
        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        this.mRequestQueue.add(jsonObjectRequest);
    }

    /**
     * Body Request (JSON)
     *
     * @param routeUrl      Route Url
     * @param responseCaller Response Caller
     * @param json          Json body
     */
    public void put(final String routeUrl, JSONObject json,
                    final Response.Listener<JSONObject> responseCaller,
                    final Response.ErrorListener errorCaller) {

        // PUT with the given JSON body; error mapping, headers and retry policy are the same as in
        // the GET calls.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.PUT,
                this.constructUrl(routeUrl),
                json,
                responseCaller,
                errorCaller
        ) {
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {

                if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                    ErrorModel errorModel = new ErrorModel(mContext.getString(R.string.timeout_connection));
                    return new VolleyError(ErrorModel.toJson(errorModel));
                } else if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                    if (volleyError.networkResponse.statusCode == 402) {
                        // Same 402 handling as the other authenticated calls: login screen plus
                        // the raw body for the listener.
                        backToLogin();
                        return new VolleyError(new String(volleyError.networkResponse.data));
                    } else {
                        return new VolleyError(new String(volleyError.networkResponse.data));
                    }

                } else {
                    ErrorModel errorModel = new ErrorModel(mContext.getString(R.string.general_error_message));
                    return new VolleyError(ErrorModel.toJson(errorModel));
                }
            }

            @Override
            public Map getHeaders() throws AuthFailureError {

                Map headers = new HashMap<>();

                // Both headers depend on the same cookie check, so they are always sent together
                // or not at all.
                if (Global.userCookieModel != null) {
                    headers.put("Authorization",
                            "Basic " + Global.currentUserModel.getToken());

                    headers.put("APICookie", Global.userCookieModel);
                }
                return headers;
            }
        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        this.mRequestQueue.add(jsonObjectRequest);
    }

    /**
     * Body Request (JSON), sent without auth headers and with the default retry policy
     *
     * @param routeUrl      Route Url
     * @param responseCaller Response Caller
     * @param json          Json body
     */
    public void post(String routeUrl, JSONObject json,
                     final Response.Listener<JSONObject> responseCaller,
                     final Response.ErrorListener errorCaller,
                     boolean OTA) {

        // The OTA argument does not change the request built here; only the argument list tells
        // this overload apart from the authenticated POST below.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                this.constructUrl(routeUrl),
                json,
                responseCaller,
                errorCaller
        ) {
            // This mapping has no 402 branch, so such a reply is returned like any other body and
            // does not open the login screen.
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {

                if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                    ErrorModel errorModel = new ErrorModel(mContext.getString(R.string.timeout_connection));
                    return new VolleyError(ErrorModel.toJson(errorModel));
                } else if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                    // Turning the body bytes into a String is wrapped in a try; if it throws, the
                    // fallback message is plain text rather than ErrorModel JSON, so a listener
                    // that parses the message as JSON must expect both forms.
                    try {
                        return new VolleyError(new String(volleyError.networkResponse.data));

                    } catch (Exception e) {
                        return new VolleyError(mContext.getString(R.string.general_error_message));
                    }
                } else {
                    ErrorModel errorModel = new ErrorModel(mContext.getString(R.string.general_error_message));
                    return new VolleyError(ErrorModel.toJson(errorModel));
                }
            }
        };

        // With no setRetryPolicy call, the request keeps the retry policy JsonObjectRequest starts
        // with, unlike the other calls here.
        this.mRequestQueue.add(jsonObjectRequest);
    }

    /**
     * Body Request (JSON)
     *
     * @param routeUrl      Route Url
     * @param responseCaller Response Caller
     * @param json          Json body
     */
    public void post(String routeUrl, JSONObject json,
                     final Response.Listener<JSONObject> responseCaller,
                     final Response.ErrorListener errorCaller) {

        // Authenticated POST: this four-argument overload is the POST that sends the Global
        // headers and sends the user to login on a 402.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                this.constructUrl(routeUrl),
                json,
                responseCaller,
                errorCaller
        ) {
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {

                if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                    ErrorModel errorModel = new ErrorModel(mContext.getString(R.string.timeout_connection));
                    return new VolleyError(ErrorModel.toJson(errorModel));
                } else if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                    // Any other status with a body, such as 400 or 500, goes straight to the
                    // listener as raw text.
                    if (volleyError.networkResponse.statusCode == 402) {
                        backToLogin();
                        return new VolleyError(new String(volleyError.networkResponse.data));
                    } else {
                        return new VolleyError(new String(volleyError.networkResponse.data));
                    }

                } else {
                    ErrorModel errorModel = new ErrorModel(mContext.getString(R.string.general_error_message));
                    return new VolleyError(ErrorModel.toJson(errorModel));
                }
            }

            @Override
            public Map getHeaders() throws AuthFailureError {

                Map headers = new HashMap<>();

                if (Global.userCookieModel != null) {
                    headers.put("Authorization",
                            "Basic " + Global.currentUserModel.getToken());

                    headers.put("APICookie", Global.userCookieModel);
                }
                return headers;
            }
        };

        // Same 0 ms initial timeout with default retry count and backoff as the other
        // authenticated calls.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        this.mRequestQueue.add(jsonObjectRequest);
    }

    /**
     * Body Request (JSON)
     *
     * @param routeUrl      Route Url
     * @param responseCaller Response Caller
     * @param json          Json body
     */
    public void delete(final String routeUrl, JSONObject json,
                       final Response.Listener<JSONObject> responseCaller,
                       final Response.ErrorListener errorCaller) {

        // DELETE carrying a JSON body, passed to JsonObjectRequest exactly like the PUT and POST
        // bodies.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.DELETE,
                this.constructUrl(routeUrl),
                json,
                responseCaller,
                errorCaller
        ) {
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {

                if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                    ErrorModel errorModel = new ErrorModel(mContext.getString(R.string.timeout_connection));
                    return new VolleyError(ErrorModel.toJson(errorModel));
                } else if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                    if (volleyError.networkResponse.statusCode == 402) {
                        // A 402 on a delete reaches the same backToLogin as every other
                        // authenticated call.
                        backToLogin();
                        return new VolleyError(new String(volleyError.networkResponse.data));
                    } else {
                        return new VolleyError(new String(volleyError.networkResponse.data));
                    }

                } else {
                    ErrorModel errorModel = new ErrorModel(mContext.getString(R.string.general_error_message));
                    return new VolleyError(ErrorModel.toJson(errorModel));
                }
            }

            @Override
            public Map getHeaders() throws AuthFailureError {

                Map headers = new HashMap<>();

                if (Global.userCookieModel != null) {
                    headers.put("Authorization",
                            "Basic " + Global.currentUserModel.getToken());

                    headers.put("APICookie", Global.userCookieModel);
                }
                return headers;
            }
        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        this.mRequestQueue.add(jsonObjectRequest);
    }

    /**
     * Delete method
     *
     * @param routeUrl      Route Url
     * @param responseCaller Response Caller
     */
    public void delete(final String routeUrl,
                       final Response.Listener<JSONObject> responseCaller,
                       final Response.ErrorListener errorCaller) {

        // DELETE with a null body, for routes that need only the URL.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.DELETE,
                this.constructUrl(routeUrl),
                null,
                responseCaller,
                errorCaller
        ) {
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {

                if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                    ErrorModel errorModel = new ErrorModel(mContext.getString(R.string.timeout_connection));
                    return new VolleyError(ErrorModel.toJson(errorModel));
                } else if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                    if (volleyError.networkResponse.statusCode == 402) {
                        backToLogin();
                        return new VolleyError(new String(volleyError.networkResponse.data));
                    } else {
                        return new VolleyError(new String(volleyError.networkResponse.data));
                    }

                } else {
                    ErrorModel errorModel = new ErrorModel(mContext.getString(R.string.general_error_message));
                    return new VolleyError(ErrorModel.toJson(errorModel));
                }
            }

            @Override
            public Map getHeaders() throws AuthFailureError {

                Map headers = new HashMap<>();

                if (Global.userCookieModel != null) {
                    headers.put("Authorization",
                            "Basic " + Global.currentUserModel.getToken());

                    headers.put("APICookie", Global.userCookieModel);
                }
                return headers;
            }
        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        this.mRequestQueue.add(jsonObjectRequest);
    }

    /**
     * InputStream Request (byte[])
     *
     * @param routeUrl      Route Url
     * @param responseCaller Response Caller
     */
    public void InputStream(final String routeUrl,
                            final Response.Listener<byte[]> responseCaller,
                            final Response.ErrorListener errorCaller) {

        // Uses routeUrl verbatim rather than constructUrl, so callers must pass a complete URL; a
        // plain Request<byte[]> needs the response parsing and delivery overrides below.
        Request inputStreamRequest = new Request<byte[]>(Request.Method.GET, routeUrl, errorCaller) {
            @Override
            protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {

                // Returns the body bytes unchanged, with cache metadata parsed from the response
                // headers so the queue's cache can store the reply under those headers' rules.
                return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(byte[] response) {

                // Volley calls this after a successful parse and passes on the bytes from
                // parseNetworkResponse to the caller unchanged.
                responseCaller.onResponse(response);
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {

                if (volleyError instanceof TimeoutError || volleyError instanceof NoConnectionError) {
                    ErrorModel errorModel = new ErrorModel(mContext.getString(R.string.timeout_connection));
                    return new VolleyError(ErrorModel.toJson(errorModel));
                } else if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                    if (volleyError.networkResponse.statusCode == 402) {
                        // A 402 on a byte download also sends the user to login, and the error
                        // body still reaches the listener as text.
                        backToLogin();
                        return new VolleyError(new String(volleyError.networkResponse.data));
                    } else {
                        return new VolleyError(new String(volleyError.networkResponse.data));
                    }
                } else {
                    ErrorModel errorModel = new ErrorModel(mContext.getString(R.string.general_error_message));
                    return new VolleyError(ErrorModel.toJson(errorModel));
                }
            }

            @Override
            public Map getHeaders() throws AuthFailureError {

                Map headers = new HashMap<>();

                if (Global.userCookieModel != null) {
                    headers.put("Authorization",
                            "Basic " + Global.currentUserModel.getToken());

                    headers.put("APICookie", Global.userCookieModel);
                }
                return headers;
            }
        };

        // Same timeout and retry settings as the JSON calls, so large downloads follow the same
        // policy.
        inputStreamRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        this.mRequestQueue.add(inputStreamRequest);
    }

    /**
     * Called from parseNetworkError on Volley's network thread. FLAG_ACTIVITY_NEW_TASK lets
     * startActivity work from a non-Activity context, and with FLAG_ACTIVITY_CLEAR_TASK the
     * current task is cleared so LoginActivity becomes its only Activity and Back cannot return to
     * the screens behind it.
     */
    private void backToLogin() {

        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Each request that fails with 402 calls this on its own, so several failing requests
        // launch the login screen several times.
        mContext.startActivity(intent);
    }
}
