/*
 * Collects a zone, street and building number, asks the server for the matching coordinates and
 * hands them back to the activity that started this one. The search button runs isFormValid and
 * then getAddress, which shows a modal progress dialog, posts the three fields and, on a parsed
 * reply, returns the latitude and longitude as result extras and finishes. The progressDialog
 * field is shared between getAddress, its two callbacks and the key listeners, which let the back
 * key dismiss the dialog while a search runs.
 */
package qa.isc.idealHumanResources.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.helpers.Global;
import qa.isc.idealHumanResources.helpers.Helper;
import qa.isc.idealHumanResources.helpers.UiUtil;
import qa.isc.idealHumanResources.helpers.VolleyRequest;
import qa.isc.idealHumanResources.models.AddressModel;

public class AddressActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.building_editText)
    EditText buildingEditText;
    @BindView(R.id.zone_editText)
    EditText zoneEditText;
    @BindView(R.id.street_editText)
    EditText streetEditText;
    @BindView(R.id.search_button)
    Button searchBtn;
    /**
     * Created afresh on each search and null until the first one, which is why the key listeners
     * check for null before touching it.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // requireNonNull turns a missing action bar into an immediate NullPointerException here
        // rather than a later one.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A request is sent only after all three fields pass isFormValid; otherwise that
                // method shows a toast and nothing is sent.
                if (isFormValid()) {
                    getAddress();
                }
            }
        });

        zoneEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Next action on the zone field jumps straight to the street field;
                // returning true consumes the action so the default focus move does not also run,
                // while other actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    streetEditText.requestFocus();
                    return true;
                }
                return false;
            }
        });

        // While a search dialog is showing, the back key pressed in any of the three fields only
        // dismisses the dialog; the same listener is repeated for building and zone below.
        // Dismissing does not cancel the request, so its callback still runs later.
        streetEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    return true;
                }
                return false;
            }
        });

        buildingEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    return true;
                }
                return false;
            }
        });

        zoneEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Only checks for empty text, so a field holding just spaces counts as filled; for example
     * zone "12", street " ", building "5" passes.
     */
    private boolean isFormValid() {
        boolean valid = true;
        if (buildingEditText.getText().toString().isEmpty() || streetEditText.getText().toString().isEmpty() || zoneEditText.getText().toString().isEmpty()) {
            UiUtil.showToast(getApplicationContext(), getString(R.string.fill_fields_message));
            valid = false;
        }
        return valid;
    }

    public void getAddress() {
        if (Helper.isConnected(getApplicationContext())) {
            // Indeterminate and without a title; it is assigned before the request starts so that
            // both callbacks can dismiss it.
            progressDialog = ProgressDialog.show(AddressActivity.this, null, getString(R.string.searching_address), true);
            JSONObject jsonObject = new JSONObject();
            // The keys Zone, Street and Building form the request body posted to
            // Address/GetLatLong, with each value sent as the raw field text.
            try {
                jsonObject.put("Zone", zoneEditText.getText().toString());
                jsonObject.put("Street", streetEditText.getText().toString());
                jsonObject.put("Building", buildingEditText.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            VolleyRequest volleyRequest = new VolleyRequest(getApplicationContext(), Global.serverAddress);
            volleyRequest.post("Address/GetLatLong", jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // A null result from fromJson is treated as no match: the dialog closes, a
                    // toast appears and the user can edit the fields and search again.
                    AddressModel addressModel = AddressModel.fromJson(response.toString());
                    if (addressModel != null) {
                        Intent intent = new Intent();
                        // Coordinates go back under the extra keys "lat" and "long"; setResult
                        // must come before finish for the result to reach the caller.
                        intent.putExtra("lat", addressModel.getLatitude());
                        intent.putExtra("long", addressModel.getLongitude());
                        setResult(Activity.RESULT_OK, intent);
                        progressDialog.dismiss();
                        finish();
                    } else {
                        progressDialog.dismiss();
                        UiUtil.showToast(getApplicationContext(), getString(R.string.address_not_found));
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any network or server error gets the same not-found message as an
                    // unparseable reply.
                    UiUtil.showToast(getApplicationContext(), getString(R.string.address_not_found));
                    progressDialog.dismiss();
                }
            });

        } else {
            // Without a connection no dialog is shown and no request is made.
            UiUtil.showToast(getApplicationContext(), getString(R.string.no_connection));
        }

    }

}
