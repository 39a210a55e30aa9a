/*
 * Gson-mapped id/title pair for a document. It has two parsers: one for a response that wraps a
 * single record under "Object", and one for a paged response with "List" and "TotalPages" keys.
 * The page count goes into a static field shared by every caller.
 */
package qa.isc.idealHumanResources.models;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class DocumentModel {

    private int Id;
    private String Title;

    /**
     * Overwritten by every listFromJson call; fromJson leaves it untouched.
     */
    public static int TotalPages;

    /**
     * Returns null when the response has no "Object" key, because Gson maps a null element to
     * null.
     */
    public static DocumentModel fromJson(String json){

        JsonParser jsonParser = new JsonParser();
        JsonObject jo = jsonParser.parse(json).getAsJsonObject();
        return (new Gson().fromJson(jo.get("Object"), DocumentModel.class));

    }

    public static ArrayList<DocumentModel> listFromJson(String json){

        JsonParser jsonParser = new JsonParser();
        JsonObject jo = jsonParser.parse(json).getAsJsonObject();

        // Throws NullPointerException if "TotalPages" is absent, since the null Integer is unboxed
        // into an int.
        TotalPages = (new Gson().fromJson(jo.get("TotalPages"), Integer.class));

        TypeToken<List<DocumentModel>> listType = new TypeToken<List<DocumentModel>>() {};
        return new Gson().fromJson(jo.get("List"), listType.getType());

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

    @Override
    public String toString() {
        // Lets list widgets show the title directly; a null Title makes this return null.
        return Title;
    }
}
