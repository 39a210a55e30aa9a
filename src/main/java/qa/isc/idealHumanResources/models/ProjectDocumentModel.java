/*
 * Gson-mapped link between a project record and a document, holding the link id, the document id
 * and the document title. It parses single-object and paged responses the same way as the other
 * models, and the page count is shared statically across callers.
 */
package qa.isc.idealHumanResources.models;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ProjectDocumentModel {

    /**
     * Id and DocumentId are separate keys, so a link id is not the document id.
     */
    private int Id, DocumentId;
    private String DocumentTitle;

    /**
     * Overwritten by each listFromJson call.
     */
    public static int TotalPages;

    /**
     * Returns null when the response has no "Object" member.
     */
    public static ProjectDocumentModel fromJson(String json) {

        JsonParser jsonParser = new JsonParser();
        JsonObject jo = jsonParser.parse(json).getAsJsonObject();
        return (new Gson().fromJson(jo.get("Object"), ProjectDocumentModel.class));

    }

    public static ArrayList<ProjectDocumentModel> listFromJson(String json) {

        JsonParser jsonParser = new JsonParser();
        JsonObject jo = jsonParser.parse(json).getAsJsonObject();

        // Throws NullPointerException when "TotalPages" is missing, because the null Integer is
        // unboxed.
        TotalPages = (new Gson().fromJson(jo.get("TotalPages"), Integer.class));

        TypeToken<List<ProjectDocumentModel>> listType = new TypeToken<List<ProjectDocumentModel>>() {
        };
        return new Gson().fromJson(jo.get("List"), listType.getType());

    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getDocumentId() {
        return DocumentId;
    }

    public void setDocumentId(int documentId) {
        DocumentId = documentId;
    }

    public String getDocumentTitle() {
        return DocumentTitle;
    }

    public void setDocumentTitle(String documentTitle) {
        DocumentTitle = documentTitle;
    }

    /**
     * Shows DocumentTitle in list views; a null title yields null.
     */
    @Override
    public String toString() {
        return DocumentTitle;
    }
}
