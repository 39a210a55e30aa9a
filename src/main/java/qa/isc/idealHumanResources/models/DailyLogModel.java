/*
 * Gson-mapped record of one log entry: employee id, door name, time strings, acceptance and punch
 * flags. listFromJson turns a paged JSON response into a list of these records. The response's
 * "TotalPages" count is stored in a static field that every caller shares.
 */
package qa.isc.idealHumanResources.models;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class DailyLogModel {

    /**
     * Field names are capitalised to match the JSON keys exactly, since Gson's default naming maps
     * keys to field names unchanged.
     */
    private int EmployeeId;
    private String DoorName, ValueInTime, ValidTime, Date;
    /**
     * Boxed on purpose: a missing or null "IsAccepted" key leaves this null, while the primitive
     * IsPunchIn falls back to false.
     */
    private Boolean IsAccepted;
    private boolean IsPunchIn;
    private int Value;

    /**
     * Shared by all callers and overwritten by each listFromJson call, so read it right after the
     * call whose page count you need.
     */
    public static int TotalPages;

    /**
     * Expects a JSON object; a non-object input makes getAsJsonObject throw IllegalStateException,
     * and malformed text makes the parser throw.
     */
    public static ArrayList<DailyLogModel> listFromJson(String json){

        JsonParser jsonParser = new JsonParser();
        JsonObject jo = jsonParser.parse(json).getAsJsonObject();

        // A missing "TotalPages" key makes Gson return null, and unboxing that into the int throws
        // NullPointerException before the list is read.
        TotalPages = (new Gson().fromJson(jo.get("TotalPages"), Integer.class));

        // The anonymous subclass keeps the generic type at runtime; Gson builds an ArrayList for a
        // List type, which fits the declared return type, and a missing "List" key returns null.
        TypeToken<List<DailyLogModel>> listType = new TypeToken<List<DailyLogModel>>() {};
        return new Gson().fromJson(jo.get("List"), listType.getType());

    }
    public int getEmployeeId() {
        return EmployeeId;
    }

    public void setEmployeeId(int employeeId) {
        EmployeeId = employeeId;
    }

    public String getDoorName() {
        return DoorName;
    }

    public void setDoorName(String doorName) {
        DoorName = doorName;
    }

    public String getValueInTime() {
        return ValueInTime;
    }

    public void setValueInTime(String valueInTime) {
        ValueInTime = valueInTime;
    }

    public String getValidTime() {
        return ValidTime;
    }

    public void setValidTime(String validTime) {
        ValidTime = validTime;
    }

    public int getValue() {
        return Value;
    }

    public void setValue(int value) {
        Value = value;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public boolean isPunchIn() {
        return IsPunchIn;

    }

    public void setPunchIn(boolean punchIn) {
        IsPunchIn = punchIn;
    }

    public Boolean isAccepted() {
        return IsAccepted;
    }

    public void setAccepted(Boolean accepted) {
        IsAccepted = accepted;
    }

}
