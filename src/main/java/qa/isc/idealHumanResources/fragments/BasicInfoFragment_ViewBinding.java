/*
 * Wires a BasicInfoFragment to its inflated layout. The constructor looks up each required view in
 * source, stores it in a field on the fragment, and attaches debounced click listeners that
 * forward to the fragment's handler methods. Five section buttons are each bound together with an
 * expandable layout and an image view. Two further buttons, passport and daily log, get only a
 * listener. The clickable views are also kept here so unbind can detach their listeners. Run the
 * constructor once after inflation and unbind once when the views are released, because a second
 * unbind throws.
 */
package qa.isc.idealHumanResources.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.wang.avi.AVLoadingIndicatorView;

import qa.isc.idealHumanResources.R;
import qa.isc.idealHumanResources.helpers.CircleNetworkImageView;

public class BasicInfoFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private BasicInfoFragment target;

  /**
   * These views carry listeners and are kept only so unbind can clear those listeners. The
   * passport and daily log views have no matching field on the fragment, so these are their only
   * references.
   */
  private View basicInfoBtnClickView;

  private View contactInfoBtnClickView;

  private View jobInfoBtnClickView;

  private View sponsorInfoBtnClickView;

  private View bankInfoBtnClickView;

  private View passportBtnClickView;

  private View dailyLogBtnClickView;

  /**
   * Each lookup throws IllegalStateException naming the quoted field or method if source has no
   * view with that id. A layout missing any of these views therefore fails here rather than at
   * first use, and a view of the wrong type fails in the same way during the cast.
   */
  public BasicInfoFragment_ViewBinding(final BasicInfoFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.loadingIndicator = Utils.findRequiredViewAsType(source, R.id.loading_indicator, "field 'loadingIndicator'", AVLoadingIndicatorView.class);
    target.mainFormView = Utils.findRequiredViewAsType(source, R.id.main_form, "field 'mainFormView'", ScrollView.class);
    target.excessMinutes = Utils.findRequiredViewAsType(source, R.id.excess_minutes, "field 'excessMinutes'", TextView.class);
    target.expBasicInfoLayout = Utils.findRequiredViewAsType(source, R.id.expBasicInfoLayout, "field 'expBasicInfoLayout'", ExpandableRelativeLayout.class);
    // The same view serves as the fragment's button field and as the click source, so it is found
    // once without a type and then cast. The local variable view is reassigned for each later
    // button.
    View view = Utils.findRequiredView(source, R.id.expBasicInfoBtn, "field 'expBasicInfoBtn' and method 'onBasicClick'");
    target.expBasicInfoBtn = Utils.castView(view, R.id.expBasicInfoBtn, "field 'expBasicInfoBtn'", Button.class);
    basicInfoBtnClickView = view;
    // The debounced listener drops repeated taps that arrive before it re-enables itself, then
    // passes the clicked view to onBasicClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBasicClick(p0);
      }
    });
    target.basicImg = Utils.findRequiredViewAsType(source, R.id.basicImg, "field 'basicImg'", ImageView.class);
    target.employeePicture = Utils.findRequiredViewAsType(source, R.id.employee_picture, "field 'employeePicture'", CircleNetworkImageView.class);
    target.employeeName = Utils.findRequiredViewAsType(source, R.id.employee_name, "field 'employeeName'", TextView.class);
    target.employeeTitle = Utils.findRequiredViewAsType(source, R.id.employee_title, "field 'employeeTitle'", TextView.class);
    target.employeeFullName = Utils.findRequiredViewAsType(source, R.id.employee_full_name, "field 'employeeFullName'", TextView.class);
    target.employeeBirthday = Utils.findRequiredViewAsType(source, R.id.employee_birthday, "field 'employeeBirthday'", TextView.class);
    target.employeeGender = Utils.findRequiredViewAsType(source, R.id.employee_gender, "field 'employeeGender'", TextView.class);
    target.martialStatusName = Utils.findRequiredViewAsType(source, R.id.martial_status, "field 'martialStatusName'", TextView.class);
    target.bloodGroup = Utils.findRequiredViewAsType(source, R.id.blood_group, "field 'bloodGroup'", TextView.class);
    target.employeeAcademic = Utils.findRequiredViewAsType(source, R.id.employee_academic, "field 'employeeAcademic'", TextView.class);
    target.expContactInfoLayout = Utils.findRequiredViewAsType(source, R.id.expContactInfoLayout, "field 'expContactInfoLayout'", ExpandableRelativeLayout.class);
    // Same pattern as the basic section: the view is found once, cast into the button field,
    // remembered for unbind, and given a listener that forwards to onContactClick.
    view = Utils.findRequiredView(source, R.id.expContactInfoBtn, "field 'expContactInfoBtn' and method 'onContactClick'");
    target.expContactInfoBtn = Utils.castView(view, R.id.expContactInfoBtn, "field 'expContactInfoBtn'", Button.class);
    contactInfoBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactClick(p0);
      }
    });
    target.contactImg = Utils.findRequiredViewAsType(source, R.id.contactImg, "field 'contactImg'", ImageView.class);
    target.employeeEmail = Utils.findRequiredViewAsType(source, R.id.employee_email, "field 'employeeEmail'", TextView.class);
    target.employeePhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'employeePhone'", TextView.class);
    target.countryPhone = Utils.findRequiredViewAsType(source, R.id.country_phone, "field 'countryPhone'", TextView.class);
    target.localAddress = Utils.findRequiredViewAsType(source, R.id.local_address, "field 'localAddress'", TextView.class);
    target.countryAddress = Utils.findRequiredViewAsType(source, R.id.country_address, "field 'countryAddress'", TextView.class);
    target.expJobInfoLayout = Utils.findRequiredViewAsType(source, R.id.expJobInfoLayout, "field 'expJobInfoLayout'", ExpandableRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.expJobInfoBtn, "field 'expJobInfoBtn' and method 'onJobClick'");
    target.expJobInfoBtn = Utils.castView(view, R.id.expJobInfoBtn, "field 'expJobInfoBtn'", Button.class);
    jobInfoBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJobClick(p0);
      }
    });
    target.jobImg = Utils.findRequiredViewAsType(source, R.id.jobImg, "field 'jobImg'", ImageView.class);
    target.employeeUniqueNm = Utils.findRequiredViewAsType(source, R.id.employee_unique_nm, "field 'employeeUniqueNm'", TextView.class);
    target.hireDate = Utils.findRequiredViewAsType(source, R.id.hire_date, "field 'hireDate'", TextView.class);
    target.departmentName = Utils.findRequiredViewAsType(source, R.id.department_name, "field 'departmentName'", TextView.class);
    target.managerName = Utils.findRequiredViewAsType(source, R.id.manager_name, "field 'managerName'", TextView.class);
    target.jobDescription = Utils.findRequiredViewAsType(source, R.id.job_desc, "field 'jobDescription'", TextView.class);
    target.expSponsorInfoLayout = Utils.findRequiredViewAsType(source, R.id.expSponsorInfoLayout, "field 'expSponsorInfoLayout'", ExpandableRelativeLayout.class);
    // The sponsor section repeats the pattern, and its listener forwards to onSponsorClick. The
    // three text fields that follow are the only sponsor views the fragment reads.
    view = Utils.findRequiredView(source, R.id.expSponsorInfoBtn, "field 'expSponsorInfoBtn' and method 'onSponsorClick'");
    target.expSponsorInfoBtn = Utils.castView(view, R.id.expSponsorInfoBtn, "field 'expSponsorInfoBtn'", Button.class);
    sponsorInfoBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSponsorClick(p0);
      }
    });
    target.sponsorImg = Utils.findRequiredViewAsType(source, R.id.sponsorImg, "field 'sponsorImg'", ImageView.class);
    target.sponsorName = Utils.findRequiredViewAsType(source, R.id.sponsor_name, "field 'sponsorName'", TextView.class);
    target.sponsorID = Utils.findRequiredViewAsType(source, R.id.sponsor_id_number, "field 'sponsorID'", TextView.class);
    target.sponsorEmail = Utils.findRequiredViewAsType(source, R.id.sponsor_email, "field 'sponsorEmail'", TextView.class);
    target.sponsorPhone = Utils.findRequiredViewAsType(source, R.id.sponsor_phone, "field 'sponsorPhone'", TextView.class);
    target.sponsorshipStatus = Utils.findRequiredViewAsType(source, R.id.sponsorship_status, "field 'sponsorshipStatus'", TextView.class);
    target.expBankInfoLayout = Utils.findRequiredViewAsType(source, R.id.expBankInfoLayout, "field 'expBankInfoLayout'", ExpandableRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.expBankInfoBtn, "field 'expBankInfoBtn' and method 'onBankClick'");
    target.expBankInfoBtn = Utils.castView(view, R.id.expBankInfoBtn, "field 'expBankInfoBtn'", Button.class);
    bankInfoBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBankClick(p0);
      }
    });
    target.bankImg = Utils.findRequiredViewAsType(source, R.id.bankImg, "field 'bankImg'", ImageView.class);
    target.bankName = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'bankName'", TextView.class);
    target.bankBranch = Utils.findRequiredViewAsType(source, R.id.bank_branch, "field 'bankBranch'", TextView.class);
    target.bankSwiftCode = Utils.findRequiredViewAsType(source, R.id.bank_swift_code, "field 'bankSwiftCode'", TextView.class);
    target.bankIbanNumber = Utils.findRequiredViewAsType(source, R.id.bank_iban_number, "field 'bankIbanNumber'", TextView.class);
    target.bankAccountNumber = Utils.findRequiredViewAsType(source, R.id.bank_account_number, "field 'bankAccountNumber'", TextView.class);
    // findRequiredView is used alone here because the fragment keeps no field for this button, so
    // only the click handler is bound. The description string still names the method for the error
    // message.
    view = Utils.findRequiredView(source, R.id.passportBtn, "method 'onPassportClick'");
    passportBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPassportClick(p0);
      }
    });
    // Like the passport button, the daily log button is bound only for its click. Its view is held
    // in this class so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.dailyLogBtn, "method 'onDailyLogClick'");
    dailyLogBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDailyLogClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying the field to a local and clearing this.target before resetting anything makes a
    // second call fail at the null check instead of repeating the work on a half-cleared fragment.
    BasicInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the layout be collected once the fragment's view is
    // destroyed, even while the fragment object itself stays alive.
    target.toolbar = null;
    target.loadingIndicator = null;
    target.mainFormView = null;
    target.excessMinutes = null;
    target.expBasicInfoLayout = null;
    target.expBasicInfoBtn = null;
    target.basicImg = null;
    target.employeePicture = null;
    target.employeeName = null;
    target.employeeTitle = null;
    target.employeeFullName = null;
    target.employeeBirthday = null;
    target.employeeGender = null;
    target.martialStatusName = null;
    target.bloodGroup = null;
    target.employeeAcademic = null;
    target.expContactInfoLayout = null;
    target.expContactInfoBtn = null;
    target.contactImg = null;
    target.employeeEmail = null;
    target.employeePhone = null;
    target.countryPhone = null;
    target.localAddress = null;
    target.countryAddress = null;
    target.expJobInfoLayout = null;
    target.expJobInfoBtn = null;
    target.jobImg = null;
    target.employeeUniqueNm = null;
    target.hireDate = null;
    target.departmentName = null;
    target.managerName = null;
    target.jobDescription = null;
    target.expSponsorInfoLayout = null;
    target.expSponsorInfoBtn = null;
    target.sponsorImg = null;
    target.sponsorName = null;
    target.sponsorID = null;
    target.sponsorEmail = null;
    target.sponsorPhone = null;
    target.sponsorshipStatus = null;
    target.expBankInfoLayout = null;
    target.expBankInfoBtn = null;
    target.bankImg = null;
    target.bankName = null;
    target.bankBranch = null;
    target.bankSwiftCode = null;
    target.bankIbanNumber = null;
    target.bankAccountNumber = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // fragment reachable. It also stops later taps from reaching handlers whose view fields are
    // now null.
    basicInfoBtnClickView.setOnClickListener(null);
    basicInfoBtnClickView = null;
    contactInfoBtnClickView.setOnClickListener(null);
    contactInfoBtnClickView = null;
    jobInfoBtnClickView.setOnClickListener(null);
    jobInfoBtnClickView = null;
    sponsorInfoBtnClickView.setOnClickListener(null);
    sponsorInfoBtnClickView = null;
    bankInfoBtnClickView.setOnClickListener(null);
    bankInfoBtnClickView = null;
    passportBtnClickView.setOnClickListener(null);
    passportBtnClickView = null;
    dailyLogBtnClickView.setOnClickListener(null);
    dailyLogBtnClickView = null;
  }
}
