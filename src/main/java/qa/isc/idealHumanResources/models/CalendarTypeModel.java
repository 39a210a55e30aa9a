/*
 * Describes a calendar type (id, name, description, colour, day count, and deductable and
 * working-day flags). It is read from a paged JSON list and passed between Android components as a
 * Parcelable. The Parcel constructor must read fields in the order writeToParcel writes them, and
 * listFromJson records the page count in this class's own static field.
 */
package qa.isc.idealHumanResources.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CalendarTypeModel implements Parcelable {

    /**
     * Separate from CalendarModel's TotalPages; only listFromJson here assigns it.
     */
    public static int TotalPages;
    private int Id;
    private String Name;
    private String Description;
    private String Color;
    private int NumberOfDays;
    private boolean IsDeductable;
    private boolean IsWorkingDay;

    /**
     * Reads Id, Name, Description, Color, NumberOfDays and the two flag bytes in the same order
     * writeToParcel writes them; reordering either side shifts every later value.
     */
    protected CalendarTypeModel(Parcel in) {
        Id = in.readInt();
        Name = in.readString();
        Description = in.readString();
        Color = in.readString();
        NumberOfDays = in.readInt();
        // Nonzero reads as true; writeToParcel only writes 1 or 0, so the primitive flags
        // round-trip exactly.
        IsDeductable = in.readByte() != 0;
        IsWorkingDay = in.readByte() != 0;
    }

    public static final Creator<CalendarTypeModel> CREATOR = new Creator<CalendarTypeModel>() {
        @Override
        public CalendarTypeModel createFromParcel(Parcel in) {
            return new CalendarTypeModel(in);
        }

        @Override
        public CalendarTypeModel[] newArray(int size) {
            return new CalendarTypeModel[size];
        }
    };

    /**
     * Items are built from the List array by field name; the parcel constructor plays no part in
     * this.
     */
    public static ArrayList<CalendarTypeModel> listFromJson(String json) {
        JsonParser parser = new JsonParser();
        JsonObject o = parser.parse(json).getAsJsonObject();

        TotalPages = new Gson().fromJson(o.get("TotalPages"), Integer.class);
        Type listType = new TypeToken<List<CalendarTypeModel>>() {
        }.getType();
        return new Gson().fromJson(o.get("List"), listType);
    }

    /**
     * Sets only the name and colour; Id and NumberOfDays stay 0, Description stays null and both
     * flags stay false.
     */
    public CalendarTypeModel(String name, String color) {
        Name = name;
        Color = color;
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

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getNumberOfDays() {
        return NumberOfDays;
    }

    public void setNumberOfDays(int numberOfDays) {
        NumberOfDays = numberOfDays;
    }

    public boolean isDeductable() {
        return IsDeductable;
    }

    public void setDeductable(boolean deductable) {
        IsDeductable = deductable;
    }

    public boolean isWorkingDay() {
        return IsWorkingDay;
    }

    public void setWorkingDay(boolean workingDay) {
        IsWorkingDay = workingDay;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(Name);
        dest.writeString(Description);
        // Strings may be null; writeString and readString carry the null through.
        dest.writeString(Color);
        dest.writeInt(NumberOfDays);
        dest.writeByte((byte) (IsDeductable ? 1 : 0));
        dest.writeByte((byte) (IsWorkingDay ? 1 : 0));
    }
}
