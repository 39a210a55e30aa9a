/*
 * Models a calendar entry as the server sends it: type, title, dates as strings, approval and
 * pending states, deduction and modifiable flags, attachments, attendees, linked employees and
 * project documents, plus user and employee references. The break, general and meeting models
 * extend it, so Gson fills these fields for them too, and all of them share its static TotalPages.
 * calendarListFromJson reads a paged envelope's List array and TotalPages; fromJson reads a single
 * envelope's Object member.
 */
package qa.isc.idealHumanResources.models;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CalendarModel {

    /**
     * One slot for the whole hierarchy: the list parsers of this class and of the break, general
     * and meeting subclasses all assign it, so it reflects whichever list was parsed last. Gson
     * skips static fields, so list items never touch it.
     */
    public static int TotalPages;
    private int Id;
    private int CalendarTypeId;
    private String Title;
    private String StartDate;
    private String EndDate;
    private String CreatedDate;
    private String CalendarTypeName;
    /**
     * Package-private, unlike its neighbours; Gson still fills it by name.
     */
    String CalendarTypeColor;
    /**
     * Boxed, so a missing or null JSON value stays null rather than false; callers that unbox
     * these must check for null first.
     */
    private Boolean IsHumanResourceApproved;
    private Boolean IsManagerApproved;
    private Boolean IsHumanResourcePending;
    private Boolean IsManagerPending;
    /**
     * Primitive, so it reads as false when the JSON omits it.
     */
    private boolean IsDeducted;
    /**
     * Lists stay null, not empty, when the key is absent, since Gson only sets what it finds.
     */
    private List<String> Attachments;
    private List<String> Attendees;
    /**
     * Gson builds each element from the nested objects, matching the EmployeeModel field names.
     */
    private List<EmployeeModel> EmployeeModels;
    private List<ProjectDocumentModel> ProjectDocumentModels;
    private int UserId;
    private int EmployeeId;
    private String UserFullName;
    private String EmployeeName;
    private int CalendarFormId;
    private boolean IsModifiable;

    public CalendarModel() {
    }

    /**
     * The subclasses name their parsers listFromJson, so they add methods rather than hide this
     * one; all of them write the same TotalPages.
     */
    public static ArrayList<CalendarModel> calendarListFromJson(String json) {
        JsonParser parser = new JsonParser();
        JsonObject o = parser.parse(json).getAsJsonObject();

        // A missing TotalPages gives Gson a null Integer, and unboxing it into the int field
        // throws NullPointerException before the list is parsed.
        TotalPages = new Gson().fromJson(o.get("TotalPages"), Integer.class);
        Type listType = new TypeToken<List<CalendarModel>>() {
        }.getType();
        return new Gson().fromJson(o.get("List"), listType);
    }

    public static CalendarModel fromJson(String json) {
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = parser.parse(json).getAsJsonObject();
        // Reads only the Object member; a response without it yields null, and nothing here
        // records a message or page count.
        return new Gson().fromJson(jsonObject.get("Object"), CalendarModel.class);
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    /**
     * isManagerApproved and getManagerApproved return the same field, as do the two
     * human-resources approval getters; both may return null.
     */
    public Boolean isManagerApproved() {
        return IsManagerApproved;
    }

    public void setManagerApproved(Boolean managerApproved) {
        IsManagerApproved = managerApproved;
    }

    public Boolean isHumanResourceApproved() {
        return IsHumanResourceApproved;
    }

    public void setHumanResourceApproved(Boolean humanResourceApproved) {
        IsHumanResourceApproved = humanResourceApproved;
    }

    public boolean isDeducted() {
        return IsDeducted;
    }

    public void setDeducted(boolean deducted) {
        IsDeducted = deducted;
    }

    public String getCalendarTypeName() {
        return CalendarTypeName;
    }

    public void setCalendarTypeName(String calendarTypeName) {
        CalendarTypeName = calendarTypeName;
    }

    public int getCalendarTypeId() {
        return CalendarTypeId;
    }

    public void setCalendarTypeId(int calendarTypeId) {
        CalendarTypeId = calendarTypeId;
    }

    public String getCalendarTypeColor() {
        return CalendarTypeColor;
    }

    public void setCalendarTypeColor(String calendarTypeColor) {
        CalendarTypeColor = calendarTypeColor;
    }

    public static int getTotalPages() {
        return TotalPages;
    }

    /**
     * Static, so setting it changes the value every calendar class and instance sees.
     */
    public static void setTotalPages(int totalPages) {
        TotalPages = totalPages;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getUserFullName() {
        return UserFullName;
    }

    public void setUserFullName(String userFullName) {
        UserFullName = userFullName;
    }

    public List<String> getAttendees() {
        return Attendees;
    }

    public void setAttendees(List<String> attendees) {
        Attendees = attendees;
    }

    public int getEmployeeId() {
        return EmployeeId;
    }

    public void setEmployeeId(int employeeId) {
        EmployeeId = employeeId;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    public void setEmployeeName(String employeeName) {
        EmployeeName = employeeName;
    }

    public List<String> getAttachments() {
        return Attachments;
    }

    public void setAttachments(List<String> attachments) {
        Attachments = attachments;
    }

    public List<EmployeeModel> getEmployeeModels() {
        return EmployeeModels;
    }

    public void setEmployeeModels(List<EmployeeModel> employeeModels) {
        EmployeeModels = employeeModels;
    }

    public Boolean getManagerApproved() {
        return IsManagerApproved;
    }

    public Boolean getHumanResourceApproved() {
        return IsHumanResourceApproved;
    }

    public List<ProjectDocumentModel> getProjectDocumentModels() {
        return ProjectDocumentModels;
    }

    public void setProjectDocumentModels(List<ProjectDocumentModel> projectDocumentModels) {
        ProjectDocumentModels = projectDocumentModels;
    }

    public int getCalendarFormId() {
        return CalendarFormId;
    }

    public void setCalendarFormId(int calendarFormId) {
        CalendarFormId = calendarFormId;
    }

    public boolean isModifiable() {
        return IsModifiable;
    }

    public void setModifiable(boolean modifiable) {
        IsModifiable = modifiable;
    }

    public Boolean getManagerPending() {
        return IsManagerPending;
    }

    public void setManagerPending(Boolean managerPending) {
        IsManagerPending = managerPending;
    }

    public Boolean getHumanResourcePending() {
        return IsHumanResourcePending;
    }

    public void setHumanResourcePending(Boolean humanResourcePending) {
        IsHumanResourcePending = humanResourcePending;
    }
}
