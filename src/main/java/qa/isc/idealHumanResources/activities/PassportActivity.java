/*
 * Shows the signed-in employee's passports as expandable rows and lets the user download a
 * passport's attachment. onCreate binds the views and sets up the toolbar, then calls
 * getPassports. getPassports posts the employee id to Passport/List, fills passportList from the
 * reply and hands it to setupRecyclerView, which builds a new PassportAdapter over it. A row's
 * download button appears only when its passport has an attachment path. Downloading needs write
 * permission on external storage: the bytes are saved as a file and a snackbar offers to open it.
 * The loader is shown at the start of each request and hidden again in every branch that ends it.
 */
package qa.isc.idealHumanResources.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonSyntaxException;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.helpers.Global;
import qa.isc.idealHumanResources.helpers.Helper;
import qa.isc.idealHumanResources.helpers.PermissionUtils;
import qa.isc.idealHumanResources.helpers.RecyclerViewEmptySupport;
import qa.isc.idealHumanResources.helpers.UiUtil;
import qa.isc.idealHumanResources.helpers.VolleyRequest;
import qa.isc.idealHumanResources.models.ErrorModel;
import qa.isc.idealHumanResources.models.PassportModel;

public class PassportActivity extends AppCompatActivity {

    /**
     * Request code sent with the permission request and matched in onRequestPermissionsResult to
     * recognise the answer.
     */
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION = 1;
    /**
     * Has a single entry, so grantResults[0] in onRequestPermissionsResult is the answer for write
     * access.
     */
    private static String[] ExternalStoragePermissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.loading_indicator)
    AVLoadingIndicatorView loadingIndicator;
    @BindView(R.id.main_form)
    ScrollView mainFormView;

    @BindView(R.id.passport_list_recycler_view)
    RecyclerViewEmptySupport passportListView;
    @BindView(R.id.list_empty)
    TextView noResultTxtView;

    /**
     * Stays null until the first successful reply; the adapter then reports zero rows.
     */
    ArrayList<PassportModel> passportList;
    PassportAdapter passportAdapter;
    LinearLayoutManager linearLayoutManager;
    /**
     * Read only for the fallback employee id when Global.currentUserModel is null.
     */
    SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passport);
        // Binding must follow setContentView, since the bound fields are looked up in the window's
        // views.
        ButterKnife.bind(this);

        sharedPreferences = this.getSharedPreferences("UserSettings",
                Context.MODE_PRIVATE);
        toolbar.setTitle(getString(R.string.passport_info));
        setSupportActionBar(toolbar);
        // setSupportActionBar just ran, so the action bar is normally present; requireNonNull
        // turns an absence into an immediate failure.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassportActivity.this.onBackPressed();
            }
        });

        // Runs on every onCreate, so a recreated activity, for example after rotation, requests
        // the list again.
        getPassports();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Answers for other request codes are ignored.
        if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION) {
            // An empty result array means the request was interrupted and is treated like a
            // denial. A grant does nothing here, so the user taps download again to start it.
            if ((grantResults.length <= 0) || (grantResults[0]
                    != PackageManager.PERMISSION_GRANTED)) {
                PermissionUtils.displayConditionalPermissionDenialSnackbar(this,
                        R.string.external_storage_permission_message,
                        ExternalStoragePermissions,
                        REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION,
                        false);
            }
        }
    }

    private void getPassports() {
        // The loader is shown before the connectivity check. The offline branch shows a toast
        // and hides it again.
        UiUtil.showLoading(loadingIndicator, mainFormView, true);
        if (Helper.isConnected(getApplicationContext())) {
            JSONObject jsonObject = new JSONObject();
            try {
                // When no user model is held in memory, the id comes from the "UserSettings"
                // preferences, and 0 is sent if none was stored there.
                if (Global.currentUserModel == null) {
                    jsonObject.put("EmployeeId", sharedPreferences.getInt("employeeId", 0));
                } else {
                    jsonObject.put("EmployeeId", Global.currentUserModel.getEmployeeId());
                }
                jsonObject.put("PageSize", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The request is built with Global.serverAddress, and the reply listeners below run on
            // the main thread, so they can touch views directly.
            VolleyRequest request = new VolleyRequest(this.getApplicationContext(), Global.serverAddress);
            request.post("Passport/List", jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // The reply is turned back into a string for
                            // PassportModel.listFromJson, and the list is rebuilt with a new
                            // adapter each time.
                            passportList = PassportModel.listFromJson(response.toString());
                            setupRecyclerView(passportListView);
                            UiUtil.showLoading(loadingIndicator, mainFormView, false);
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The error message is parsed as ErrorModel JSON. If it is not valid
                            // JSON, Gson throws one of the caught exceptions and the raw message
                            // is shown instead. A null result shows no toast.
                            try {
                                ErrorModel errorModel = ErrorModel.fromJson(error.getMessage());
                                if (errorModel != null) {
                                    UiUtil.showToast(getApplicationContext(), errorModel.getMessage());
                                }
                            } catch (IllegalStateException | JsonSyntaxException exception) {
                                UiUtil.showToast(getApplicationContext(), error.getMessage());
                            }
                            // Runs after either toast path, so a failed request never leaves the
                            // loader visible.
                            UiUtil.showLoading(loadingIndicator, mainFormView, false);
                        }
                    });
        } else {
            UiUtil.showToast(getApplicationContext(), getString(R.string.no_connection));
            UiUtil.showLoading(loadingIndicator, mainFormView, false);
        }

    }

    private class PassportAdapter extends RecyclerView.Adapter<PassportAdapter.ViewHolder> {

        /**
         * Holds the list reference it was given, which may be null.
         */
        private final List<PassportModel> mValues;

        PassportAdapter(List<PassportModel> items) {
            mValues = items;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false because the RecyclerView attaches the row itself.
            View view = LayoutInflater.from(getApplicationContext())
                    .inflate(R.layout.passport_details, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // Non-recyclable holders are never rebound to another position, so a row's expanded
            // state, arrow icon and date texts cannot carry over to a different passport.
            holder.setIsRecyclable(false);

            holder.mItem = mValues.get(position);
            holder.fullNameView.setText(holder.mItem.getFullName());
            holder.motherNameView.setText(holder.mItem.getMotherName());
            holder.uniqueNumberView.setText(holder.mItem.getUniqueNumber());
            holder.placeOfBirthView.setText(holder.mItem.getPlaceOfBirth());
            holder.issuedCountryView.setText(holder.mItem.getIssuedCountry());
            // A missing date leaves the layout's own text in place; this is safe only because
            // holders are not reused.
            if (holder.mItem.getIssueDate() != null) {
                holder.issueDateView.setText(UiUtil.formatDate(holder.mItem.getIssueDate(), false));
            }
            if (holder.mItem.getExpiryDate() != null) {
                holder.expiryDateView.setText(UiUtil.formatDate(holder.mItem.getExpiryDate(), false));
            }

            // A null or empty path shows "not available" instead. INVISIBLE keeps the button's
            // space, so rows line up the same either way.
            if (!TextUtils.isEmpty(holder.mItem.getAttachmentPath())) {
                holder.downloadBtn.setVisibility(View.VISIBLE);
                holder.notAvailableView.setVisibility(View.INVISIBLE);
            } else {
                holder.downloadBtn.setVisibility(View.INVISIBLE);
                holder.notAvailableView.setVisibility(View.VISIBLE);
            }

            holder.uploadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    uploadPassportSoftCopy();
                }
            });
            holder.downloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without permission, the tap only starts the permission request; the download
                    // needs another tap after the grant.
                    if (PermissionUtils.permissionsAlreadyGranted(getApplicationContext(), ExternalStoragePermissions)) {
                        downloadPassportSoftCopy(view, holder.mItem);
                    } else {
                        ActivityCompat.requestPermissions(PassportActivity.this, ExternalStoragePermissions, REQUEST_WRITE_EXTERNAL_STORAGE_PERMISSION);
                    }
                }
            });
            // The header is the passport string, two spaces and a 1-based index; for example, the
            // row at position 2 shows number 3.
            holder.expandablePassportBtn.setText(getApplicationContext().getString(R.string.passport) + "  " + (position + 1));
            holder.expandablePassportBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The icon is chosen from the state before toggle(): an expanded row is about
                    // to collapse, so it gets the down arrow.
                    if (holder.expandablePassportLayout.isExpanded()) {
                        holder.expandImg.setImageResource(R.drawable.expand_arrow_down);
                    } else {
                        holder.expandImg.setImageResource(R.drawable.expand_arrow_up);
                    }
                    holder.expandablePassportLayout.toggle();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows, so the empty view set in setupRecyclerView is shown.
            if (mValues != null) {
                return mValues.size();
            }
            return 0;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            final LinearLayout mView;
            final TextView fullNameView;
            final TextView motherNameView;
            final TextView uniqueNumberView;
            final TextView issueDateView;
            final TextView expiryDateView;
            final TextView placeOfBirthView;
            final TextView issuedCountryView;
            final TextView notAvailableView;
            final ExpandableRelativeLayout expandablePassportLayout;
            final Button expandablePassportBtn;
            final ImageButton uploadBtn;
            final ImageButton downloadBtn;
            final ImageView expandImg;
            PassportModel mItem;

            private ViewHolder(View view) {
                super(view);
                // The cast requires the root of passport_details to be a LinearLayout; otherwise
                // creating a holder throws ClassCastException.
                mView = (LinearLayout) view;
                fullNameView = view.findViewById(R.id.full_name);
                motherNameView = view.findViewById(R.id.mother_name);
                uniqueNumberView = view.findViewById(R.id.passport_unique_nm);
                issueDateView = view.findViewById(R.id.issue_date);
                expiryDateView = view.findViewById(R.id.expiry_date);
                placeOfBirthView = view.findViewById(R.id.place_of_birth);
                issuedCountryView = view.findViewById(R.id.issued_country);
                notAvailableView = view.findViewById(R.id.not_available);

                expandablePassportLayout = view.findViewById(R.id.passportDetailsLayout);
                expandablePassportBtn = view.findViewById(R.id.expandablePassportBtn);
                uploadBtn = view.findViewById(R.id.upload_btn);
                downloadBtn = view.findViewById(R.id.download_btn);
                expandImg = view.findViewById(R.id.expandImg);
            }
        }
    }

    private void uploadPassportSoftCopy() {

    }

    /**
     * view is the tapped download button and serves as the snackbar's anchor.
     */
    private void downloadPassportSoftCopy(View view, PassportModel passport) {
        if (Helper.isConnected(getApplicationContext())) {
            // Unlike getPassports, this shows the loader without hiding the main form, so the list
            // stays visible during the download.
            loadingIndicator.setVisibility(View.VISIBLE);
            VolleyRequest request = new VolleyRequest(this.getApplicationContext(), "");
            request.InputStream(passport.getAttachmentPath(),
                    new Response.Listener<byte[]>() {
                        @Override
                        public void onResponse(byte[] response) {
                            if (response != null) {
                                try {
                                    // The file goes under the app name in external storage. For
                                    // example, a passport with full name "A B" and id 7 is saved
                                    // as ".../Documents/Passports/A B-Passport-7.jpg". The .jpg
                                    // extension is fixed whatever the content is.
                                    String directoryPath = Environment.getExternalStorageDirectory() + "/" + getApplicationContext().getString(R.string.app_name) + "/Documents/Passports/";
                                    String filePath = directoryPath + passport.getFullName() + "-" + "Passport-" + String.valueOf(passport.getId()) + ".jpg";
                                    // The result of mkdirs is not checked; if the folder is still
                                    // missing, the FileOutputStream constructor throws and the
                                    // catch below handles it.
                                    new File(directoryPath).mkdirs();
                                    // An existing file with this name is replaced, not extended.
                                    try (FileOutputStream fos = new FileOutputStream(new File(filePath))) {
                                        fos.write(response);
                                    }
                                    // The snackbar carries the saved path so its action can open
                                    // exactly this file.
                                    showSnackBar(view, getString(R.string.download_complete), Snackbar.LENGTH_LONG, filePath);
                                    loadingIndicator.setVisibility(View.GONE);

                                } catch (Exception e) {
                                    // A failure to save is logged, shown as a toast and hides the
                                    // loader.
                                    e.printStackTrace();
                                    UiUtil.showToast(getApplicationContext(), getString(R.string.general_error_message));
                                    loadingIndicator.setVisibility(View.GONE);
                                }
                            }
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            try {
                                // Same error decoding as in getPassports: first as ErrorModel
                                // JSON, then falling back to the raw message.
                                ErrorModel errorModel = ErrorModel.fromJson(error.getMessage());
                                if (errorModel != null) {
                                    UiUtil.showToast(getApplicationContext(), errorModel.getMessage());
                                }
                            } catch (IllegalStateException | JsonSyntaxException exception) {
                                UiUtil.showToast(getApplicationContext(), error.getMessage());
                            }
                            loadingIndicator.setVisibility(View.GONE);
                        }
                    });
        } else {
            // The loader was not shown yet on this path, so only the toast is needed.
            UiUtil.showToast(getApplicationContext(), getString(R.string.no_connection));
        }
    }

    /**
     * length is a Snackbar duration constant, and path is the saved file that the "show" action
     * opens.
     */
    private void showSnackBar(View view, String message, int length, String path) {
        Snackbar snackbar = Snackbar.make(view, message, length);
        snackbar.setAction(getString(R.string.show), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = Uri.fromFile(new File(path)).toString();
                String extension = MimeTypeMap.getFileExtensionFromUrl(url);
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                if (type == null) {
                    type = "*/*";
                }
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                Uri data = Uri.fromFile(new File(path));
                intent.setDataAndType(data, type);
                startActivity(intent);
            }
        });
        snackbar.show();
    }

    private void setupRecyclerView(RecyclerViewEmptySupport recyclerView) {
        // Each successful reply replaces the layout manager and adapter with new ones instead of
        // updating the old adapter.
        linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The empty view is attached before the adapter, so an empty or null list shows
        // noResultTxtView.
        recyclerView.setEmptyView(noResultTxtView);
        passportAdapter = new PassportAdapter(passportList);
        recyclerView.setAdapter(passportAdapter);
    }

}
