/*
 * Extends the common calendar entry with a key, details text and an indoors flag. It parses either
 * a paged list envelope or a single-object envelope that also carries a message. Both parsers
 * leave side results in static fields, so a caller reads them right after the call.
 */
package qa.isc.idealHumanResources.models;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CalendarBreakModel extends CalendarModel {

    /**
     * Shared by all instances and overwritten by each fromJson call of this class; Gson skips
     * static fields, so it is never filled from the object itself.
     */
    public static String Message;
    private String Key;
    private String Details;
    private boolean Indoors;

    public CalendarBreakModel() {
    }

    public static ArrayList<CalendarBreakModel> listFromJson(String json) {
        JsonParser parser = new JsonParser();
        JsonObject o = parser.parse(json).getAsJsonObject();

        // Writes the TotalPages inherited from CalendarModel, the same static slot that the other
        // calendar subclasses' list parsers overwrite.
        TotalPages = new Gson().fromJson(o.get("TotalPages"), Integer.class);
        Type listType = new TypeToken<List<CalendarBreakModel>>() {
        }.getType();
        return new Gson().fromJson(o.get("List"), listType);
    }

    public static CalendarBreakModel fromJson(String json) {
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = parser.parse(json).getAsJsonObject();

        Message = new Gson().fromJson(jsonObject.get("Message"), String.class);

        return new Gson().fromJson(jsonObject.get("Object"), CalendarBreakModel.class);
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public String getDetails() {
        return Details;
    }

    public void setDetails(String details) {
        Details = details;
    }

    public boolean isIndoors() {
        return Indoors;
    }

    public void setIndoors(boolean indoors) {
        Indoors = indoors;
    }
}
