/*
 * Describes one employee's link to a calendar entry and form, with acceptance, manager-approval,
 * human-resources-approval and HasAction flags. It is parsed from the response envelope: fromJson
 * reads the "Object" member, and listFromJson reads the "List" array while recording the page
 * count in a static field.
 */
package qa.isc.idealHumanResources.models;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CalendarEmployeeModel {

    /**
     * Class-wide and separate from CalendarModel's TotalPages; it holds the page count from the
     * last listFromJson call and stays 0 until then.
     */
    public static int TotalPages;
    private int EmployeeId;
    private int CalendarId;
    private int CalendarFormId;
    private String EmployeeFullName;
    /**
     * Gson fills fields by their exact names, so the JSON keys must be IsAccepted and so on, while
     * the accessors drop the Is prefix.
     */
    private boolean IsAccepted;
    private boolean IsManagerApproved;
    private boolean IsHumanResourceApproved;
    private boolean HasAction;

    public CalendarEmployeeModel() {
    }

    public static CalendarEmployeeModel fromJson(String json) {
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = parser.parse(json).getAsJsonObject();
        return new Gson().fromJson(jsonObject.get("Object"), CalendarEmployeeModel.class);
    }

    public static ArrayList<CalendarEmployeeModel> listFromJson(String json) {
        JsonParser parser = new JsonParser();
        JsonObject o = parser.parse(json).getAsJsonObject();

        // The envelope must carry TotalPages: if it is absent Gson returns a null Integer, and
        // unboxing that into the int field throws NullPointerException before the list is read.
        TotalPages = new Gson().fromJson(o.get("TotalPages"), Integer.class);
        // The anonymous TypeToken subclass keeps the element type past erasure, so Gson builds
        // CalendarEmployeeModel items, not maps.
        Type listType = new TypeToken<List<CalendarEmployeeModel>>() {
        }.getType();
        return new Gson().fromJson(o.get("List"), listType);
    }

    public int getCalendarId() {
        return CalendarId;
    }

    public void setCalendarId(int calendarId) {
        CalendarId = calendarId;
    }

    public int getCalendarFormId() {
        return CalendarFormId;
    }

    public void setCalendarFormId(int calendarFormId) {
        CalendarFormId = calendarFormId;
    }

    public int getEmployeeId() {
        return EmployeeId;
    }

    public void setEmployeeId(int employeeId) {
        EmployeeId = employeeId;
    }

    public String getEmployeeFullName() {
        return EmployeeFullName;
    }

    public void setEmployeeFullName(String employeeFullName) {
        EmployeeFullName = employeeFullName;
    }

    public boolean isAccepted() {
        return IsAccepted;
    }

    public void setAccepted(boolean accepted) {
        IsAccepted = accepted;
    }

    public boolean isManagerApproved() {
        return IsManagerApproved;
    }

    public void setManagerApproved(boolean managerApproved) {
        IsManagerApproved = managerApproved;
    }

    public boolean isHumanResourceApproved() {
        return IsHumanResourceApproved;
    }

    public void setHumanResourceApproved(boolean humanResourceApproved) {
        IsHumanResourceApproved = humanResourceApproved;
    }

    public boolean isHasAction() {
        return HasAction;
    }

    public void setHasAction(boolean hasAction) {
        HasAction = hasAction;
    }
}
