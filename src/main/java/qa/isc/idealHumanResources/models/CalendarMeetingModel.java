/*
 * Extends the common calendar entry with meeting details: key, agenda, conclusion, address text
 * and coordinates, driving time, and the linked project and customer by id and name. Like the
 * other calendar subclasses, it parses either a paged List envelope or a single Object envelope.
 * The list parser updates the page count CalendarModel keeps, and the single parser keeps the
 * envelope's Message in a static field.
 */
package qa.isc.idealHumanResources.models;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CalendarMeetingModel extends CalendarModel {

    private String Key;
    private String Agenda;
    private String Conclusion;
    private String Address;
    private String ProjectName;
    private String CustomerName;
    /**
     * Coordinates are floats with about seven significant digits, so a value like 51.5012345 comes
     * back close to 51.50123.
     */
    private float Latitude;
    private float Longitude;
    /**
     * Kept as a bare int; nothing here fixes its unit.
     */
    private int DrivingTime;
    /**
     * ProjectId and CustomerId are ints, so a JSON null or missing key leaves 0 while the matching
     * name stays null.
     */
    private int ProjectId;
    private int CustomerId;
    public static String Message;


    public CalendarMeetingModel() {
    }

    public static ArrayList<CalendarMeetingModel> listFromJson(String json) {
        JsonParser parser = new JsonParser();
        JsonObject o = parser.parse(json).getAsJsonObject();

        TotalPages = new Gson().fromJson(o.get("TotalPages"), Integer.class);
        // The TypeToken keeps the element type, so Gson builds meeting objects, including the
        // inherited CalendarModel fields, for each array item.
        Type listType = new TypeToken<List<CalendarMeetingModel>>() {}.getType();
        return new Gson().fromJson(o.get("List"), listType);
    }

    public static CalendarMeetingModel fromJson(String json) {
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = parser.parse(json).getAsJsonObject();

        // Set before the object is parsed, so Message holds this envelope's text even if the
        // Object member is missing and null is returned.
        Message = new Gson().fromJson(jsonObject.get("Message"), String.class);

        return new Gson().fromJson(jsonObject.get("Object"), CalendarMeetingModel.class);
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getAgenda() {
        return Agenda;
    }

    public void setAgenda(String agenda) {
        Agenda = agenda;
    }

    public String getConclusion() {
        return Conclusion;
    }

    public void setConclusion(String conclusion) {
        Conclusion = conclusion;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public float getLatitude() {
        return Latitude;
    }

    public void setLatitude(float latitude) {
        Latitude = latitude;
    }

    public float getLongitude() {
        return Longitude;
    }

    public void setLongitude(float longitude) {
        Longitude = longitude;
    }

    public int getDrivingTime() {
        return DrivingTime;
    }

    public void setDrivingTime(int drivingTime) {
        DrivingTime = drivingTime;
    }

    public int getProjectId() {
        return ProjectId;
    }

    public void setProjectId(int projectId) {
        ProjectId = projectId;
    }

    public int getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(int customerId) {
        CustomerId = customerId;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }
}
