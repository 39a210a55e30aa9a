/*
 * Holds a customer's id and name, parsed from a paged List envelope or a single Object envelope,
 * and renders as its name when turned into text.
 */
package qa.isc.idealHumanResources.models;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CustomerModel {

    private int Id;
    private String Name;
    /**
     * Class-wide page count from the most recent listFromJson call.
     */
    public static int TotalPages;

    public CustomerModel(int id, String name) {
        Id = id;
        Name = name;
    }

    public static ArrayList<CustomerModel> listFromJson(String json) {
        JsonParser parser = new JsonParser();
        JsonObject o = parser.parse(json).getAsJsonObject();

        // A missing TotalPages makes the unboxing into the int field throw NullPointerException.
        TotalPages = new Gson().fromJson(o.get("TotalPages"), Integer.class);
        Type listType = new TypeToken<List<CustomerModel>>() {}.getType();
        return new Gson().fromJson(o.get("List"), listType);
    }

    public static CustomerModel fromJson(String json) {
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = parser.parse(json).getAsJsonObject();

       return new Gson().fromJson(jsonObject.get("Object"), CustomerModel.class);
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * Returns only the name, so anything that turns the object into text shows just the name; the
     * result is null when Name is null.
     */
    @Override
    public String toString() {
        return Name;
    }
}
