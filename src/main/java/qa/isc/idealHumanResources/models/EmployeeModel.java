/*
 * Gson-mapped employee profile: identity, contact, job, address, sponsor and bank fields, plus the
 * annual leave balance. fromJson reads one profile from the "Object" key of a response.
 * listFromJson reads a page of profiles from "List" and stores "TotalPages" in a static field
 * shared by every caller. Gson fills the fields directly by reflection, so the setters matter only
 * for code that edits a model after parsing.
 */
package qa.isc.idealHumanResources.models;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class EmployeeModel {
    /**
     * Every field name must equal its JSON key character for character; renaming a field silently
     * leaves it null or zero after parsing.
     */
    private int Id;
    /**
     * Dates such as BirthDate are kept as the raw strings from the response, with no parsing or
     * format check here.
     */
    private String FirstName, LastName, FullName, UniqueNumber, BirthDate,
            GenderName, PhoneNumber, Photo, Email, UserName, Password;
    /**
     * Holds both Department and DepartmentName as separate keys; each is filled only if the
     * response carries that exact key.
     */
    private String Department, CountryPhoneNumber, JobDescription, Title,
            Academic, LocalAddress, CountryAddress, MartialStatusName, NationalityName, BloodGroup, HireDate, DepartmentName, ManagerName;
    /**
     * Sponsor fields are plain strings, and SponsorshipStatus is not mapped to any enum, so any
     * value the response sends is kept.
     */
    private String SponsorName, SponsorIdNumber, SponsorPhoneNumber, SponsorshipStatus, SponsorEmail;
    /**
     * Primitive float, so a missing key reads as 0 and fractional balances such as 12.5 survive.
     */
    private float AnnualLeaveBalance;
    /**
     * Bank details are strings, so account and IBAN numbers keep leading zeros and letters.
     */
    private String BankName, BankBranch, BankSwiftCode, BankAccountNumber, BankIBANNumber;
    /**
     * Kept as a string even though the name suggests a count, so arithmetic needs an explicit
     * parse by the caller.
     */
    private String ValidExcessMinutes;

    /**
     * Last page count seen by listFromJson; a later call for another page replaces it.
     */
    public static int TotalPages;

    /**
     * Parses the whole text as a JSON object and reads only its "Object" member; other members
     * such as messages are ignored.
     */
    public static EmployeeModel fromJson(String json) {

        JsonParser jsonParser = new JsonParser();
        JsonObject jo = jsonParser.parse(json).getAsJsonObject();
        // No "Object" key yields null rather than an empty model, so callers must null-check.
        return (new Gson().fromJson(jo.get("Object"), EmployeeModel.class));

    }

    /**
     * Returns the "List" array as an ArrayList, which Gson creates for the List type; an empty
     * array gives an empty list, and a missing key gives null.
     */
    public static ArrayList<EmployeeModel> listFromJson(String json) {

        JsonParser jsonParser = new JsonParser();
        JsonObject jo = jsonParser.parse(json).getAsJsonObject();

        // Runs before the list is read, so a missing "TotalPages" throws NullPointerException on
        // unboxing and no list is returned.
        TotalPages = (new Gson().fromJson(jo.get("TotalPages"), Integer.class));

        // Anonymous subclass so Gson sees the element type EmployeeModel rather than a raw List.
        TypeToken<List<EmployeeModel>> listType = new TypeToken<List<EmployeeModel>>() {
        };
        return new Gson().fromJson(jo.get("List"), listType.getType());

    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getUniqueNumber() {
        return UniqueNumber;
    }

    public void setUniqueNumber(String uniqueNumber) {
        UniqueNumber = uniqueNumber;
    }

    public String getBirthDate() {
        return BirthDate;
    }

    public void setBirthDate(String birthDate) {
        BirthDate = birthDate;
    }

    public String getGenderName() {
        return GenderName;
    }

    public void setGenderName(String genderName) {
        GenderName = genderName;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        PhoneNumber = phoneNumber;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    /**
     * Returns whatever "Password" value the response carried, or null when the key was absent.
     */
    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getJobDescription() {
        return JobDescription;
    }

    public void setJobDescription(String jobDescription) {
        JobDescription = jobDescription;
    }

    public String getCountryPhoneNumber() {
        return CountryPhoneNumber;
    }

    public void setCountryPhoneNumber(String countryPhoneNumber) {
        CountryPhoneNumber = countryPhoneNumber;
    }

    public String getDepartment() {
        return Department;
    }

    public void setDepartment(String department) {
        Department = department;
    }

    public String getAcademic() {
        return Academic;
    }

    public void setAcademic(String academic) {
        Academic = academic;
    }

    public String getLocalAddress() {
        return LocalAddress;
    }

    public void setLocalAddress(String localAddress) {
        LocalAddress = localAddress;
    }

    public String getCountryAddress() {
        return CountryAddress;
    }

    public void setCountryAddress(String countryAddress) {
        CountryAddress = countryAddress;
    }

    public String getMartialStatusName() {
        return MartialStatusName;
    }

    public void setMartialStatusName(String martialStatusName) {
        MartialStatusName = martialStatusName;
    }

    public String getNationalityName() {
        return NationalityName;
    }

    public void setNationalityName(String nationalityName) {
        NationalityName = nationalityName;
    }

    public String getBloodGroup() {
        return BloodGroup;
    }

    public void setBloodGroup(String bloodGroup) {
        BloodGroup = bloodGroup;
    }

    public String getHireDate() {
        return HireDate;
    }

    public void setHireDate(String hireDate) {
        HireDate = hireDate;
    }

    public String getDepartmentName() {
        return DepartmentName;
    }

    public void setDepartmentName(String departmentName) {
        DepartmentName = departmentName;
    }

    public String getManagerName() {
        return ManagerName;
    }

    public void setManagerName(String managerName) {
        ManagerName = managerName;
    }


    public String getSponsorName() {
        return SponsorName;
    }

    public void setSponsorName(String sponsorName) {
        SponsorName = sponsorName;
    }

    public String getSponsorIdNumber() {
        return SponsorIdNumber;
    }

    public void setSponsorIdNumber(String sponsorIdNumber) {
        SponsorIdNumber = sponsorIdNumber;
    }

    public String getSponsorPhoneNumber() {
        return SponsorPhoneNumber;
    }

    public void setSponsorPhoneNumber(String sponsorPhoneNumber) {
        SponsorPhoneNumber = sponsorPhoneNumber;
    }

    public String getSponsorshipStatus() {
        return SponsorshipStatus;
    }

    public void setSponsorshipStatus(String sponsorshipStatus) {
        SponsorshipStatus = sponsorshipStatus;
    }

    public String getSponsorEmail() {
        return SponsorEmail;
    }

    public void setSponsorEmail(String sponsorEmail) {
        SponsorEmail = sponsorEmail;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public String getBankBranch() {
        return BankBranch;
    }

    public void setBankBranch(String bankBranch) {
        BankBranch = bankBranch;
    }

    public String getBankSwiftCode() {
        return BankSwiftCode;
    }

    public void setBankSwiftCode(String bankSwiftCode) {
        BankSwiftCode = bankSwiftCode;
    }

    public String getBankAccountNumber() {
        return BankAccountNumber;
    }

    public void setBankAccountNumber(String bankAccountNumber) {
        BankAccountNumber = bankAccountNumber;
    }

    public String getBankIBANNumber() {
        return BankIBANNumber;
    }

    public void setBankIBANNumber(String bankIBANNumber) {
        BankIBANNumber = bankIBANNumber;
    }

    /**
     * Returns 0.0 when the response had no "AnnualLeaveBalance" key.
     */
    public float getAnnualLeaveBalance() {
        return AnnualLeaveBalance;
    }

    public void setAnnualLeaveBalance(float annualLeaveBalance) {
        AnnualLeaveBalance = annualLeaveBalance;
    }

    public String getValidExcessMinutes() {
        return ValidExcessMinutes;
    }

    public void setValidExcessMinutes(String validExcessMinutes) {
        ValidExcessMinutes = validExcessMinutes;
    }

    /**
     * Returns FullName only, so adapters that call toString show the full name; a null FullName
     * yields null.
     */
    @Override
    public String toString() {
        return FullName;
    }
}
