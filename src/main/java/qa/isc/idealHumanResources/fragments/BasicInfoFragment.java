/*
 * Shows the current user's employee profile. When its view is created, the fragment binds the
 * layout, fetches the employee record from the server and fills the text fields, then collapses
 * the expandable sections. The user id comes from Global.currentUserModel when that is set,
 * otherwise from the UserSettings shared preferences. While the request runs, UiUtil.showLoading
 * shows the loading indicator in place of the scroll form; the success, error and offline branches
 * each switch it back. Five header buttons each toggle one ExpandableRelativeLayout and swap its
 * arrow image. Two more buttons open the passport and daily-log screens.
 */
package qa.isc.idealHumanResources.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.google.gson.JsonSyntaxException;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Objects;

import org.json.JSONObject;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.activities.DailyLogsActivity;
import qa.isc.idealHumanResources.activities.PassportActivity;
import qa.isc.idealHumanResources.helpers.CircleNetworkImageView;
import qa.isc.idealHumanResources.helpers.Global;
import qa.isc.idealHumanResources.helpers.Helper;
import qa.isc.idealHumanResources.helpers.NetworkPhotoSingleton;
import qa.isc.idealHumanResources.helpers.UiUtil;
import qa.isc.idealHumanResources.helpers.VolleyRequest;
import qa.isc.idealHumanResources.models.EmployeeModel;
import qa.isc.idealHumanResources.models.ErrorModel;

public class BasicInfoFragment extends Fragment {
    /**
     * Every BindView field stays null until ButterKnife.bind runs in onCreateView, so none of them
     * may be touched before that call.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.employee_picture)
    CircleNetworkImageView employeePicture;
    @BindView(R.id.employee_name)
    TextView employeeName;
    @BindView(R.id.excess_minutes)
    TextView excessMinutes;
    /**
     * Each expandable section is a button plus a layout, and a matching arrow ImageView is
     * declared further down.
     */
    @BindView(R.id.expBasicInfoBtn)
    Button expBasicInfoBtn;
    @BindView(R.id.expBasicInfoLayout)
    ExpandableRelativeLayout expBasicInfoLayout;
    @BindView(R.id.expContactInfoBtn)
    Button expContactInfoBtn;
    @BindView(R.id.expContactInfoLayout)
    ExpandableRelativeLayout expContactInfoLayout;
    @BindView(R.id.expJobInfoBtn)
    Button expJobInfoBtn;
    @BindView(R.id.expJobInfoLayout)
    ExpandableRelativeLayout expJobInfoLayout;
    @BindView(R.id.expSponsorInfoBtn)
    Button expSponsorInfoBtn;
    @BindView(R.id.expSponsorInfoLayout)
    ExpandableRelativeLayout expSponsorInfoLayout;
    @BindView(R.id.expBankInfoBtn)
    Button expBankInfoBtn;
    @BindView(R.id.expBankInfoLayout)
    ExpandableRelativeLayout expBankInfoLayout;
    @BindView(R.id.hire_date)
    TextView hireDate;
    @BindView(R.id.department_name)
    TextView departmentName;
    @BindView(R.id.manager_name)
    TextView managerName;
    @BindView(R.id.job_desc)
    TextView jobDescription;
    @BindView(R.id.country_address)
    TextView countryAddress;
    @BindView(R.id.local_address)
    TextView localAddress;
    @BindView(R.id.bank_name)
    TextView bankName;
    @BindView(R.id.bank_branch)
    TextView bankBranch;
    @BindView(R.id.bank_swift_code)
    TextView bankSwiftCode;
    @BindView(R.id.bank_iban_number)
    TextView bankIbanNumber;
    @BindView(R.id.bank_account_number)
    TextView bankAccountNumber;
    @BindView(R.id.country_phone)
    TextView countryPhone;
    @BindView(R.id.phone)
    TextView employeePhone;
    @BindView(R.id.employee_email)
    TextView employeeEmail;
    @BindView(R.id.employee_full_name)
    TextView employeeFullName;
    @BindView(R.id.employee_gender)
    TextView employeeGender;
    @BindView(R.id.blood_group)
    TextView bloodGroup;
    @BindView(R.id.employee_birthday)
    TextView employeeBirthday;
    @BindView(R.id.employee_academic)
    TextView employeeAcademic;
    @BindView(R.id.employee_title)
    TextView employeeTitle;
    @BindView(R.id.employee_unique_nm)
    TextView employeeUniqueNm;
    @BindView(R.id.martial_status)
    TextView martialStatusName;
    @BindView(R.id.sponsor_name)
    TextView sponsorName;
    @BindView(R.id.sponsor_id_number)
    TextView sponsorID;
    @BindView(R.id.sponsor_email)
    TextView sponsorEmail;
    @BindView(R.id.sponsor_phone)
    TextView sponsorPhone;
    @BindView(R.id.sponsorship_status)
    TextView sponsorshipStatus;
    /**
     * UiUtil.showLoading alternates this form with loadingIndicator, so the two are always
     * switched together.
     */
    @BindView(R.id.main_form)
    ScrollView mainFormView;
    @BindView(R.id.loading_indicator)
    AVLoadingIndicatorView loadingIndicator;
    /**
     * The five arrow images pair one-to-one with the five sections, and only the click handlers
     * change them.
     */
    @BindView(R.id.basicImg)
    ImageView basicImg;
    @BindView(R.id.contactImg)
    ImageView contactImg;
    @BindView(R.id.jobImg)
    ImageView jobImg;
    @BindView(R.id.sponsorImg)
    ImageView sponsorImg;
    @BindView(R.id.bankImg)
    ImageView bankImg;
    /**
     * Shared loader obtained from NetworkPhotoSingleton in onCreateView; fillForm uses it to fetch
     * the employee photo.
     */
    private ImageLoader imageLoader;
    /**
     * The UserSettings preferences, read only for the userId fallback when Global.currentUserModel
     * is null.
     */
    private SharedPreferences sharedPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_basic_info, container, false);
        // Binding must come before the toolbar call and before getEmployeeDetails, because both
        // use bound views.
        ButterKnife.bind(this, view);
        // Objects.requireNonNull throws NullPointerException if the fragment has no context at
        // this point.
        toolbar.setTitle(Objects.requireNonNull(getContext()).getString(R.string.profile));
        imageLoader = NetworkPhotoSingleton.getInstance(getContext()).getImageLoader();
        // This must be assigned before getEmployeeDetails runs, since that method may read userId
        // from it.
        sharedPreferences = getContext().getSharedPreferences("UserSettings", Context.MODE_PRIVATE);
        // The fetch starts on every view creation, so recreating the view fetches the record
        // again.
        getEmployeeDetails();
        return view;
    }

    @OnClick(R.id.expBasicInfoBtn)
    void onBasicClick(View view) {
        // The arrow is picked from the state before toggle runs. An expanded section gets the down
        // arrow because toggle is about to collapse it, and a collapsed section gets the up arrow.
        if (expBasicInfoLayout.isExpanded())
            basicImg.setImageResource(R.drawable.expand_arrow_down);
        else
            basicImg.setImageResource(R.drawable.expand_arrow_up);
        expBasicInfoLayout.toggle();
    }

    @OnClick(R.id.expContactInfoBtn)
    void onContactClick(View view) {
        // Same check-then-toggle order as onBasicClick, applied to the contact section.
        if (expContactInfoLayout.isExpanded())
            contactImg.setImageResource(R.drawable.expand_arrow_down);
        else
            contactImg.setImageResource(R.drawable.expand_arrow_up);
        expContactInfoLayout.toggle();
    }

    @OnClick(R.id.expJobInfoBtn)
    void onJobClick(View view) {
        // Same check-then-toggle order, applied to the job section.
        if (expJobInfoLayout.isExpanded())
            jobImg.setImageResource(R.drawable.expand_arrow_down);
        else
            jobImg.setImageResource(R.drawable.expand_arrow_up);
        expJobInfoLayout.toggle();
    }

    @OnClick(R.id.expSponsorInfoBtn)
    void onSponsorClick(View view) {
        // Same check-then-toggle order, applied to the sponsor section.
        if (expSponsorInfoLayout.isExpanded())
            sponsorImg.setImageResource(R.drawable.expand_arrow_down);
        else
            sponsorImg.setImageResource(R.drawable.expand_arrow_up);
        expSponsorInfoLayout.toggle();
    }

    @OnClick(R.id.expBankInfoBtn)
    void onBankClick(View view) {
        // Same check-then-toggle order, applied to the bank section.
        if (expBankInfoLayout.isExpanded())
            bankImg.setImageResource(R.drawable.expand_arrow_down);
        else
            bankImg.setImageResource(R.drawable.expand_arrow_up);
        expBankInfoLayout.toggle();
    }

    @OnClick(R.id.passportBtn)
    void onPassportClick(View view) {
        // No extras are attached, so this intent passes nothing about the shown employee to
        // PassportActivity.
        Intent passportIntent = new Intent(getContext(), PassportActivity.class);
        startActivity(passportIntent);
    }

    @OnClick(R.id.dailyLogBtn)
    void onDailyLogClick(View view) {
        // Like the passport button, this launches DailyLogsActivity with a bare intent.
        Intent logsIntent = new Intent(getContext(), DailyLogsActivity.class);
        startActivity(logsIntent);
    }

    /**
     * The loading indicator replaces the form before the connectivity check. The request is only
     * sent when Helper.isConnected reports a connection; otherwise a message shows and the form
     * comes back.
     */
    private void getEmployeeDetails() {
        UiUtil.showLoading(loadingIndicator, mainFormView, true);
        if (Helper.isConnected(Objects.requireNonNull(getContext()))) {
            // When Global.currentUserModel is null, the stored userId is used, and 0 when none is
            // stored. For example, a stored 17 gives Employee/GetByUserId?userId=17.
            String url = Global.currentUserModel == null ? "Employee/GetByUserId?userId=" + sharedPreferences.getInt("userId", 0)
                    : "Employee/GetByUserId?userId=" + Global.currentUserModel.getId();
            new VolleyRequest(getContext(), Global.serverAddress).get(url, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The JSON object is turned back into a string and parsed into an
                    // EmployeeModel. The form is filled before the loader is hidden.
                    EmployeeModel employeeModel = EmployeeModel.fromJson(response.toString());
                    fillForm(employeeModel);
                    UiUtil.showLoading(loadingIndicator, mainFormView, false);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        // The VolleyError message is parsed as JSON. A non-null result shows the
                        // server's message, and a null result shows nothing. An
                        // IllegalStateException or JsonSyntaxException from parsing shows the
                        // generic error text instead.
                        ErrorModel errorModel = ErrorModel.fromJson(error.getMessage());
                        if (errorModel != null)
                            UiUtil.showToast(Objects.requireNonNull(getContext()), errorModel.getMessage());
                    } catch (IllegalStateException | JsonSyntaxException ex) {
                        UiUtil.showToast(Objects.requireNonNull(getContext()), getString(R.string.general_error_message));
                    }
                    // This runs after the try and catch, so the form comes back whether or not a
                    // message was shown.
                    UiUtil.showLoading(loadingIndicator, mainFormView, false);
                }
            });
        } else {
            // In the offline branch no request is made; the message is shown and the form is
            // restored straight away.
            UiUtil.showToast(getContext(), getString(R.string.no_connection));
            UiUtil.showLoading(loadingIndicator, mainFormView, false);
        }
    }

    private void fillForm(EmployeeModel employeeModel) {
        // These two name fields get the same full name. Together with excessMinutes, they call
        // setText directly rather than going through setValueIfNotEmpty.
        employeeName.setText(employeeModel.getFullName());
        employeeFullName.setText(employeeModel.getFullName());
        excessMinutes.setText(employeeModel.getValidExcessMinutes());
        UiUtil.setValueIfNotEmpty(getContext(), employeeTitle, employeeModel.getTitle());
        // Dates are formatted with UiUtil.formatDate, passing false, before the value reaches
        // setValueIfNotEmpty.
        UiUtil.setValueIfNotEmpty(getContext(), employeeBirthday, UiUtil.formatDate(employeeModel.getBirthDate(), false));
        UiUtil.setValueIfNotEmpty(getContext(), employeeGender, employeeModel.getGenderName());

        UiUtil.setValueIfNotEmpty(getContext(), martialStatusName, employeeModel.getMartialStatusName());
        UiUtil.setValueIfNotEmpty(getContext(), bloodGroup, employeeModel.getBloodGroup());
        UiUtil.setValueIfNotEmpty(getContext(), employeeAcademic, employeeModel.getAcademic());
        UiUtil.setValueIfNotEmpty(getContext(), employeeEmail, employeeModel.getEmail());
        UiUtil.setValueIfNotEmpty(getContext(), employeePhone, employeeModel.getPhoneNumber());
        UiUtil.setValueIfNotEmpty(getContext(), countryPhone, employeeModel.getCountryPhoneNumber());
        UiUtil.setValueIfNotEmpty(getContext(), localAddress, employeeModel.getLocalAddress());
        UiUtil.setValueIfNotEmpty(getContext(), countryAddress, employeeModel.getCountryAddress());
        UiUtil.setValueIfNotEmpty(getContext(), employeeUniqueNm, employeeModel.getUniqueNumber());
        UiUtil.setValueIfNotEmpty(getContext(), hireDate, UiUtil.formatDate(employeeModel.getHireDate(), false));
        UiUtil.setValueIfNotEmpty(getContext(), departmentName, employeeModel.getDepartmentName());
        UiUtil.setValueIfNotEmpty(getContext(), managerName, employeeModel.getManagerName());
        UiUtil.setValueIfNotEmpty(getContext(), jobDescription, employeeModel.getJobDescription());
        UiUtil.setValueIfNotEmpty(getContext(), sponsorName, employeeModel.getSponsorName());
        UiUtil.setValueIfNotEmpty(getContext(), sponsorID, employeeModel.getSponsorIdNumber());
        UiUtil.setValueIfNotEmpty(getContext(), sponsorEmail, employeeModel.getSponsorEmail());
        UiUtil.setValueIfNotEmpty(getContext(), sponsorPhone, employeeModel.getSponsorPhoneNumber());
        UiUtil.setValueIfNotEmpty(getContext(), sponsorshipStatus, employeeModel.getSponsorshipStatus());

        UiUtil.setValueIfNotEmpty(getContext(), bankName, employeeModel.getBankName());
        UiUtil.setValueIfNotEmpty(getContext(), bankBranch, employeeModel.getBankBranch());
        UiUtil.setValueIfNotEmpty(getContext(), bankSwiftCode, employeeModel.getBankSwiftCode());
        UiUtil.setValueIfNotEmpty(getContext(), bankIbanNumber, employeeModel.getBankIBANNumber());
        UiUtil.setValueIfNotEmpty(getContext(), bankAccountNumber, employeeModel.getBankAccountNumber());
        // The photo goes into the circular view through the shared imageLoader, with
        // default_user_pic passed as the resource argument.
        UiUtil.LoadPhoto(employeeModel.getPhoto(), employeePicture, imageLoader, R.drawable.default_user_pic);
        // Sections are collapsed only after the fields are filled. The arrow images are not reset
        // here.
        collapseAll();
    }

    private void collapseAll() {
        // Collapses the contact, job, sponsor and basic sections. The bank section and all arrow
        // images are left as they are.
        expContactInfoLayout.collapse();
        expJobInfoLayout.collapse();
        expSponsorInfoLayout.collapse();
        expBasicInfoLayout.collapse();
    }
}
