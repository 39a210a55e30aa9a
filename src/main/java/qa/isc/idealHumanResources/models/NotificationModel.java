/*
 * Gson-mapped notification record: message, creation date, related entity, creator photo, type
 * details and flags. fromJson reads one record from the "Object" key of a response. listFromJson
 * reads a page from "List" and stores "TotalPages" in a static field shared by every caller.
 */
package qa.isc.idealHumanResources.models;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class NotificationModel {

    /**
     * TypeColor is an int taken as-is from the JSON number; nothing here converts or checks it.
     */
    private int Id, EntityId, TypeColor;
    private String Message, CreatedDate, EntityName, CreatorPhoto, TypeName;
    /**
     * Boxed, unlike the other ids, so a missing or null "TypeId" stays null and callers can tell
     * it apart from 0.
     */
    private Integer TypeId;
    /**
     * Primitive flags default to false when their keys are absent.
     */
    private boolean HasAction, IsRead;

    /**
     * Replaced by every listFromJson call on this class.
     */
    public static int TotalPages;

    /**
     * Returns null if the response lacks an "Object" member.
     */
    public static NotificationModel fromJson(String json){

        JsonParser jsonParser = new JsonParser();
        JsonObject jo = jsonParser.parse(json).getAsJsonObject();
        return (new Gson().fromJson(jo.get("Object"), NotificationModel.class));

    }

    public static ArrayList<NotificationModel> listFromJson(String json){

        JsonParser jsonParser = new JsonParser();
        JsonObject jo = jsonParser.parse(json).getAsJsonObject();

        // A missing "TotalPages" makes the unboxing throw NullPointerException, so the list is
        // never returned.
        TotalPages = (new Gson().fromJson(jo.get("TotalPages"), Integer.class));

        TypeToken<List<NotificationModel>> listType = new TypeToken<List<NotificationModel>>() {};
        // Gson fills an ArrayList for the List type; an empty "List" array gives an empty list.
        return new Gson().fromJson(jo.get("List"), listType.getType());

    }
    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getEntityName() {
        return EntityName;
    }

    public void setEntityName(String entityName) {
        EntityName = entityName;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getCreatorPhoto() {
        return CreatorPhoto;
    }

    public void setCreatorPhoto(String creatorPhoto) {
        CreatorPhoto = creatorPhoto;
    }


    public int getEntityId() {
        return EntityId;
    }

    public void setEntityId(int entityId) {
        EntityId = entityId;
    }

    public Integer getTypeId() {
        return TypeId;
    }

    public void setTypeId(Integer typeId) {
        TypeId = typeId;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        TypeName = typeName;
    }

    public int getTypeColor() {
        return TypeColor;
    }

    public void setTypeColor(int typeColor) {
        TypeColor = typeColor;
    }

    /**
     * Named isHasAction because the getter prefix is applied to the field name HasAction.
     */
    public boolean isHasAction() {
        return HasAction;
    }

    public void setHasAction(boolean hasAction) {
        HasAction = hasAction;
    }

    /**
     * Paired with setRead; changing it only affects this object, not the server record.
     */
    public boolean isRead() {
        return IsRead;
    }

    public void setRead(boolean read) {
        IsRead = read;
    }
}
