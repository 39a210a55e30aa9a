/*
 * Extends the common calendar entry with a key, action and exit-permit flags and a hand-over form
 * id, parsed from the same envelope shapes as the other calendar subclasses. listFromJson returns
 * the List array and updates the shared page count. fromJson returns the Object member and stores
 * the envelope's Message in a static field.
 */
package qa.isc.idealHumanResources.models;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CalendarGeneralModel extends CalendarModel {

    private String Key;
    private boolean HasAction;
    private boolean IsExitPermitRequired;
    /**
     * Zero when the JSON omits it, since Gson leaves unset ints at their default.
     */
    private int HandOverFormId;
    /**
     * Belongs to this class alone, separate from the Message fields of the break and meeting
     * models. Each fromJson call replaces it, with null when the envelope has no Message.
     */
    public static String Message;


    public CalendarGeneralModel() {
    }

    public static ArrayList<CalendarGeneralModel> listFromJson(String json) {
        JsonParser parser = new JsonParser();
        JsonObject o = parser.parse(json).getAsJsonObject();

        TotalPages = new Gson().fromJson(o.get("TotalPages"), Integer.class);
        Type listType = new TypeToken<List<CalendarGeneralModel>>() {
        }.getType();
        return new Gson().fromJson(o.get("List"), listType);
    }

    public static CalendarGeneralModel fromJson(String json) {
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = parser.parse(json).getAsJsonObject();

        Message = new Gson().fromJson(jsonObject.get("Message"), String.class);

        return new Gson().fromJson(jsonObject.get("Object"), CalendarGeneralModel.class);
    }

    public String getKey() {
        return Key;
    }

    public void setKey(String key) {
        Key = key;
    }

    public boolean isHasAction() {
        return HasAction;
    }

    public void setHasAction(boolean hasAction) {
        HasAction = hasAction;
    }

    public boolean isExitPermitRequired() {
        return IsExitPermitRequired;
    }

    public void setExitPermitRequired(boolean exitPermitRequired) {
        IsExitPermitRequired = exitPermitRequired;
    }

    public int getHandOverFormId() {
        return HandOverFormId;
    }

    public void setHandOverFormId(int handOverFormId) {
        HandOverFormId = handOverFormId;
    }
}
