/*
 * Single-message error record that Gson reads from, and writes to, a flat JSON object keyed
 * "Message".
 */
package qa.isc.idealHumanResources.models;

import com.google.gson.Gson;

public class ErrorModel {

    private String Message;

    /**
     * Reads the top-level object directly, not an "Object" wrapper as the other models do.
     */
    public static ErrorModel fromJson(String json){

        return new Gson().fromJson(json, ErrorModel.class);
    }

    public static String toJson(ErrorModel model){

        return new Gson().toJson(model);
    }
    /**
     * Gson does not call this constructor when parsing, because the class has no no-arg
     * constructor; it allocates the object and sets Message by reflection.
     */
    public ErrorModel(String message) {
        Message = message;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
