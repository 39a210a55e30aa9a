/*
 * Holds one shift's name, valid start and end window, actual start and end times, break interval
 * and no-break margin, and builds a list of them from a JSON reply. listFromJson parses the text,
 * reads its "List" member and lets Gson fill each object by matching JSON keys exactly to the
 * capitalized field names. The getters and setters only read and write those fields.
 */
package qa.isc.idealHumanResources.models;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ShiftModel {
    private String Name;
    /**
     * Times are kept as the received strings; nothing here parses or checks the 24-hour format,
     * and a key missing from the JSON leaves the field null.
     */
    private String ValidStartTimeIn24HoursFormat;
    private String ValidEndTimeIn24HoursFormat;
    private String FullDetail;
    private int BreakInterval;
    private String StartTimeIn24HoursFormat;
    private String EndTimeIn24HoursFormat;
    private int NoBreakMargin;
    /**
     * Throws if the text is not a JSON object at the top level; with no "List" member, get returns
     * null and Gson then returns null rather than an empty list.
     */
    public  static ArrayList<ShiftModel> listFromJson(String json){
        final JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
        // The anonymous subclass keeps the element type at runtime despite erasure, so Gson builds
        // ShiftModel items instead of maps.
        final TypeToken<List<ShiftModel>> type = new TypeToken<List<ShiftModel>>() {};
        return new Gson().fromJson(jsonObject.get("List"), type.getType());
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getValidStartTimeIn24HoursFormat() {
        return ValidStartTimeIn24HoursFormat;
    }

    public void setValidStartTimeIn24HoursFormat(String validStartTimeIn24HoursFormat) {
        ValidStartTimeIn24HoursFormat = validStartTimeIn24HoursFormat;
    }

    public String getValidEndTimeIn24HoursFormat() {
        return ValidEndTimeIn24HoursFormat;
    }

    public void setValidEndTimeIn24HoursFormat(String validEndTimeIn24HoursFormat) {
        ValidEndTimeIn24HoursFormat = validEndTimeIn24HoursFormat;
    }

    public String getFullDetail() {
        return FullDetail;
    }

    public void setFullDetail(String fullDetail) {
        FullDetail = fullDetail;
    }

    public int getBreakInterval() {
        return BreakInterval;
    }

    public void setBreakInterval(int breakInterval) {
        BreakInterval = breakInterval;
    }

    public String getStartTimeIn24HoursFormat() {
        return StartTimeIn24HoursFormat;
    }

    public void setStartTimeIn24HoursFormat(String startTimeIn24HoursFormat) {
        StartTimeIn24HoursFormat = startTimeIn24HoursFormat;
    }

    public String getEndTimeIn24HoursFormat() {
        return EndTimeIn24HoursFormat;
    }

    public void setEndTimeIn24HoursFormat(String endTimeIn24HoursFormat) {
        EndTimeIn24HoursFormat = endTimeIn24HoursFormat;
    }

    public int getNoBreakMargin() {
        return NoBreakMargin;
    }

    public void setNoBreakMargin(int noBreakMargin) {
        NoBreakMargin = noBreakMargin;
    }
}
