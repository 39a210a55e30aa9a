/*
 * Holds a user's identity, contact details, role, company, time zone, token, server address,
 * database name, licence expiry and version type, and builds one from a JSON reply. fromJson
 * parses the text, takes its "Object" member and lets Gson fill the fields by matching keys
 * exactly to the capitalized field names. The getters and setters only read and write those
 * fields.
 */
package qa.isc.idealHumanResources.models;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class UserModel {
    /**
     * Gson with default settings fills this only from a key spelled "Id"; a key such as "UserId"
     * would be ignored and leave it 0.
     */
    private int Id;
    private int EmployeeId;
    private String Key;
    private String FirstName;
    private String LastName;
    private String PhoneNumber;
    private String Email;
    private int RoleId;
    private String RoleName;
    private int CompanyId;
    private String TimeZoneInfoId;
    private String Token;
    /**
     * Kept as the received string; nothing here validates it or builds an address from it.
     */
    private String DestinationServerAPIAddress;
    private String DatabaseName;
    private String LicenseExpiredDate;
    private int VersionType;
    /**
     * For example {"Object":{"Id":5,"FirstName":"Ann"}} gives Id 5 and FirstName "Ann", with every
     * other String null and every other int 0; keys with no matching field are skipped.
     */
    public  static UserModel fromJson(String json){
        // Throws if the text is not a JSON object at the top level.
        final JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
        // If the "Object" member is missing, get returns null and Gson returns null, so callers
        // receive no UserModel instance and must check for null.
        return new Gson().fromJson(jsonObject.get("Object"), UserModel.class);
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public int getEmployeeId() {
        return EmployeeId;
    }

    public void setEmployeeId(int employeeId) {
        this.EmployeeId = employeeId;
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        this.Key = key;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        this.FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        this.LastName = lastName;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.PhoneNumber = phoneNumber;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        this.Email = email;
    }

    public int getRoleId() {
        return RoleId;
    }

    public void setRoleId(int roleId) {
        this.RoleId = roleId;
    }

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String roleName) {
        this.RoleName = roleName;
    }

    public int getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(int companyId) {
        this.CompanyId = companyId;
    }

    public String getTimeZoneInfoId() {
        return TimeZoneInfoId;
    }

    public void setTimeZoneInfoId(String timeZoneInfoId) {
        this.TimeZoneInfoId = timeZoneInfoId;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        this.Token = token;
    }

    public String getDestinationServerAPIAddress() {
        return DestinationServerAPIAddress;
    }

    public void setDestinationServerAPIAddress(String destinationServerAPIAddress) {
        this.DestinationServerAPIAddress = destinationServerAPIAddress;
    }

    public String getDatabaseName() {
        return DatabaseName;
    }

    public void setDatabaseName(String databaseName) {
        this.DatabaseName = databaseName;
    }

    public String getLicenseExpiredDate() {
        return LicenseExpiredDate;
    }

    public void setLicenseExpiredDate(String licenseExpiredDate) {
        LicenseExpiredDate = licenseExpiredDate;
    }

    public int getVersionType() {
        return VersionType;
    }

    public void setVersionType(int versionType) {
        VersionType = versionType;
    }
}
