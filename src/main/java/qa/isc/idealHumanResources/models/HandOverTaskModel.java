/*
 * Hand-over task record that Gson fills from JSON and Android can pass between components as a
 * Parcelable. The Parcel constructor and writeToParcel must handle the same fields in the same
 * order and with the same types, or values shift into the wrong fields. listFromJson and fromJson
 * parse paged and single-object responses. The shared static TotalPages is never parcelled.
 */
package qa.isc.idealHumanResources.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class HandOverTaskModel implements Parcelable{
    private int Id;
    private String Task;
    private String Description;
    private String ProjectName;
    private int ProjectId;
    private int DelegateId;
    private String DelegateFullName;
    private int HandOverFormId;
    private int AttachmentId;
    private String AttachmentPath;
    /**
     * Primitive, so a missing "IsAccepted" key parses as false.
     */
    private boolean IsAccepted;

    /**
     * Static, so it is neither parcelled nor tied to any instance, and each listFromJson call
     * overwrites it.
     */
    public static int TotalPages;

    /**
     * Kept alongside the Parcel constructor so callers and Gson can create an empty instance.
     */
    public HandOverTaskModel(){
    }

    /**
     * Reads in exactly the write order of writeToParcel: int, three strings, two ints, string, two
     * ints, string, byte. Adding a field means inserting it at the same position in both methods.
     */
    public HandOverTaskModel(Parcel in) {
        Id = in.readInt();
        Task = in.readString();
        Description = in.readString();
        ProjectName = in.readString();
        ProjectId = in.readInt();
        DelegateId = in.readInt();
        DelegateFullName = in.readString();
        HandOverFormId = in.readInt();
        AttachmentId = in.readInt();
        AttachmentPath = in.readString();
        // Parcel has no boolean read here, so the flag travels as a byte; any non-zero byte reads
        // as true.
        IsAccepted = in.readByte() !=0;
    }

    /**
     * Required by the Parcelable contract; Android looks up this static field by name to rebuild
     * instances and arrays.
     */
    public static final Creator<HandOverTaskModel> CREATOR = new Creator<HandOverTaskModel>() {
        @Override
        public HandOverTaskModel createFromParcel(Parcel in) {
            return new HandOverTaskModel(in);
        }

        @Override
        public HandOverTaskModel[] newArray(int size) {
            return new HandOverTaskModel[size];
        }
    };

    /**
     * Zero because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Write order must mirror the Parcel constructor field by field; strings may be null and
        // are written as such.
        dest.writeInt(Id);
        dest.writeString(Task);
        dest.writeString(Description);
        dest.writeString(ProjectName);
        dest.writeInt(ProjectId);
        dest.writeInt(DelegateId);
        dest.writeString(DelegateFullName);
        dest.writeInt(HandOverFormId);
        dest.writeInt(AttachmentId);
        dest.writeString(AttachmentPath);
        // Encodes true as 1 and false as 0 to match the readByte check.
        dest.writeByte((byte)(IsAccepted? 1 : 0));
    }

    /**
     * Stores "TotalPages" first, so a missing key throws NullPointerException on unboxing before
     * any list is built; a missing "List" returns null.
     */
    public static ArrayList<HandOverTaskModel> listFromJson(String json){

        JsonParser jsonParser = new JsonParser();
        JsonObject jo = jsonParser.parse(json).getAsJsonObject();

        TotalPages = (new Gson().fromJson(jo.get("TotalPages"), Integer.class));

        TypeToken<List<HandOverTaskModel>> listType = new TypeToken<List<HandOverTaskModel>>() {};
        return new Gson().fromJson(jo.get("List"), listType.getType());

    }
    /**
     * Reads the "Object" member; returns null when it is absent.
     */
    public static HandOverTaskModel fromJson(String json){
        JsonParser jsonParser = new JsonParser();
        JsonObject jo = jsonParser.parse(json).getAsJsonObject();
        return new Gson().fromJson(jo.get("Object"), HandOverTaskModel.class);
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public String getTask() {
        return Task;
    }

    public void setTask(String task) {
        this.Task = task;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        this.Description = description;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        this.ProjectName = projectName;
    }

    public int getProjectId() {
        return ProjectId;
    }

    public void setProjectId(int projectId) {
        this.ProjectId = projectId;
    }

    public int getDelegateId() {
        return DelegateId;
    }

    public void setDelegateId(int delegateId) {
        this.DelegateId = delegateId;
    }

    public String getDelegateFullName() {
        return DelegateFullName;
    }


    public void setDelegateFullName(String delegateFullName) {
        DelegateFullName = delegateFullName;
    }

    public int getHandOverFormId() {
        return HandOverFormId;
    }

    public void setHandOverFormId(int handOverFormId) {
        HandOverFormId = handOverFormId;
    }

    public int getAttachmentId() {
        return AttachmentId;
    }

    public void setAttachmentId(int attachmentId) {
        AttachmentId = attachmentId;
    }

    public String getAttachmentPath() {
        return AttachmentPath;
    }

    public void setAttachmentPath(String attachmentPath) {
        AttachmentPath = attachmentPath;
    }

    public boolean isAccepted() {
        return IsAccepted;
    }

    public void setAccepted(boolean accepted) {
        IsAccepted = accepted;
    }

    /**
     * Static accessors for the shared page count; setTotalPages changes the value seen by every
     * caller.
     */
    public static int getTotalPages() {
        return TotalPages;
    }

    public static void setTotalPages(int totalPages) {
        TotalPages = totalPages;
    }
}
