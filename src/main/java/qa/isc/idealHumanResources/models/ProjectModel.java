/*
 * Gson-mapped id/name pair for a project, with parsers for paged and single-object responses. It
 * has a convenience constructor, and its static TotalPages field holds the last parsed page count.
 */
package qa.isc.idealHumanResources.models;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ProjectModel {

    private int Id;
    private String Name;

    /**
     * Gson bypasses this constructor when parsing, since no no-arg constructor exists; fields are
     * set by reflection instead.
     */
    public ProjectModel(int id, String name) {
        Id = id;
        Name = name;
    }

    /**
     * Shared across every caller and overwritten by each listFromJson call.
     */
    public static int TotalPages;

    public static  ArrayList<ProjectModel> listFromJson(String json){

        JsonParser jsonParser = new JsonParser();
        JsonObject jo = jsonParser.parse(json).getAsJsonObject();

        // A missing "TotalPages" key unboxes null and throws NullPointerException.
        TotalPages = (new Gson().fromJson(jo.get("TotalPages"), Integer.class));

        TypeToken<List<ProjectModel>> listType = new TypeToken<List<ProjectModel>>() {};
        return new Gson().fromJson(jo.get("List"), listType.getType());

    }

    /**
     * Reads only the "Object" member and returns null if it is absent.
     */
    public static ProjectModel fromJson(String json){

        JsonParser jsonParser = new JsonParser();
        JsonObject jo = jsonParser.parse(json).getAsJsonObject();
        return (new Gson().fromJson(jo.get("Object"), ProjectModel.class));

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
     * Returns Name so list widgets display the project name; null when the name was not set.
     */
    @Override
    public String toString() {
        return Name;
    }
}
