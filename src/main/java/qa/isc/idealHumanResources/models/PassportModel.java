/*
 * Gson-mapped passport record: holder names, number, issue and expiry strings, place of birth,
 * issuing details and an attachment reference. fromJson reads one record from the "Object" key of
 * a response. listFromJson reads a page from "List" and stores "TotalPages" in a static field
 * shared by every caller. The static getter and setter expose that same shared count.
 */
package qa.isc.idealHumanResources.models;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class PassportModel {

    /**
     * Primitive ids default to 0 when their keys are missing, so 0 also stands for no attachment
     * id in the response.
     */
    private int Id, AttachmentId, EmployeeId;
    /**
     * Dates stay as the raw response strings; comparing expiry needs the caller to parse
     * ExpiryDate.
     */
    private String FullName, MotherName, UniqueNumber,
            IssueDate, ExpiryDate, PlaceOfBirth, IssueAuthority, IssuedCountry, AttachmentPath;

    /**
     * One value for the whole class, replaced on each listFromJson call and by setTotalPages.
     */
    public static int TotalPages;

    /**
     * Throws if the text is not a JSON object; returns null if "Object" is missing.
     */
    public static PassportModel fromJson(String json) {

        JsonParser jsonParser = new JsonParser();
        JsonObject jo = jsonParser.parse(json).getAsJsonObject();
        return (new Gson().fromJson(jo.get("Object"), PassportModel.class));

    }

    /**
     * Returns the parsed "List" as an ArrayList, or null when the key is absent.
     */
    public static ArrayList<PassportModel> listFromJson(String json) {

        JsonParser jsonParser = new JsonParser();
        JsonObject jo = jsonParser.parse(json).getAsJsonObject();

        // Unboxing a null from a missing "TotalPages" throws NullPointerException before the list
        // is parsed.
        TotalPages = (new Gson().fromJson(jo.get("TotalPages"), Integer.class));

        // Anonymous TypeToken subclass keeps PassportModel as the element type so each entry is a
        // PassportModel rather than a map.
        TypeToken<List<PassportModel>> listType = new TypeToken<List<PassportModel>>() {
        };
        return new Gson().fromJson(jo.get("List"), listType.getType());

    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getMotherName() {
        return MotherName;
    }

    public void setMotherName(String motherName) {
        MotherName = motherName;
    }

    public String getUniqueNumber() {
        return UniqueNumber;
    }

    public void setUniqueNumber(String uniqueNumber) {
        UniqueNumber = uniqueNumber;
    }

    public String getIssueDate() {
        return IssueDate;
    }

    public void setIssueDate(String issueDate) {
        IssueDate = issueDate;
    }

    public String getExpiryDate() {
        return ExpiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        ExpiryDate = expiryDate;
    }

    public String getPlaceOfBirth() {
        return PlaceOfBirth;
    }

    public void setPlaceOfBirth(String placeOfBirth) {
        PlaceOfBirth = placeOfBirth;
    }

    public String getIssueAuthority() {
        return IssueAuthority;
    }

    public void setIssueAuthority(String issueAuthority) {
        IssueAuthority = issueAuthority;
    }

    public String getIssuedCountry() {
        return IssuedCountry;
    }

    public void setIssuedCountry(String issuedCountry) {
        IssuedCountry = issuedCountry;
    }

    /**
     * Returns the raw path string from the response; no URL building happens here.
     */
    public String getAttachmentPath() {
        return AttachmentPath;
    }

    public void setAttachmentPath(String attachmentPath) {
        AttachmentPath = attachmentPath;
    }

    public int getAttachmentId() {
        return AttachmentId;
    }

    public void setAttachmentId(int attachmentId) {
        AttachmentId = attachmentId;
    }

    public int getEmployeeId() {
        return EmployeeId;
    }

    public void setEmployeeId(int employeeId) {
        EmployeeId = employeeId;
    }

    /**
     * Reads the same static field that listFromJson writes.
     */
    public static int getTotalPages() {
        return TotalPages;
    }

    /**
     * Overrides the count from the last parse for every caller.
     */
    public static void setTotalPages(int totalPages) {
        TotalPages = totalPages;
    }
}
