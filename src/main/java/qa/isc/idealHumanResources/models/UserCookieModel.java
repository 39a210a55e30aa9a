/*
 * Mutable holder for a user's id, key, email, role, company, culture, time zone, IP address,
 * token, database name, employee id, licence expiry and version type, read and written only
 * through its getters and setters. It has no constructor or parsing of its own, so a new instance
 * starts with every String null and every int 0 until set. Most fields match UserModel by name and
 * type, but the id is UserId rather than Id and the key is UserKey rather than Key, while Culture
 * and IpAddress exist only here.
 */
package qa.isc.idealHumanResources.models;

public class UserCookieModel {

private int UserId;

private String UserKey;

private String Email;

private int RoleId;

private String RoleName;

private int CompanyId;

private String Culture;

private String TimeZoneInfoId;

private String IpAddress;

private String Token;

private String DatabaseName;

private int EmployeeId;

/**
 * Held as a string; no date parsing or expiry check happens in this class.
 */
private String LicenseExpiredDate;

private int VersionType;

    /**
     * Accessors pass values through unchanged, with no null or range checks, so callers must
     * handle unset fields.
     */
    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        this.UserId = userId;
    }

public String getUserKey() {
        return UserKey;
    }

    public void setUserKey(String userKey) {
        this.UserKey = userKey;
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

    public String getCulture() {
        return Culture;
    }

    public void setCulture(String culture) {
        this.Culture = culture;
    }

    public String getTimeZoneInfoId() {
        return TimeZoneInfoId;
    }

    public void setTimeZoneInfoId(String timeZoneInfoId) {
        this.TimeZoneInfoId = timeZoneInfoId;
    }

    public String getIpAddress() {
        return IpAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.IpAddress = ipAddress;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        this.Token = token;
    }

    public String getDatabaseName() {
        return DatabaseName;
    }

    public void setDatabaseName(String databaseName) {
        this.DatabaseName = databaseName;
    }

    public int getEmployeeId() {
        return EmployeeId;
    }

    public void setEmployeeId(int employeeId) {
        this.EmployeeId = employeeId;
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
