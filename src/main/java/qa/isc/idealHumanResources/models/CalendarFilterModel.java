/*
 * Carries calendar filter choices (type ids, a list of strings, five approval-status flags and a
 * date range) and can be passed between Android components as a Parcelable. The parcel holds
 * values by position only, so writeToParcel and the Parcel constructor must keep the same field
 * order. CREATOR is the entry point Android uses to rebuild an instance.
 */
package qa.isc.idealHumanResources.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The Boolean fields are boxed so an unset filter can be null, but parcelling does not keep that:
 * a null flag is written as false, and every flag comes back only as true or false.
 */
public class CalendarFilterModel implements Parcelable {


    /**
     * May be null; writeIntArray records that and createIntArray returns null again, so the null
     * survives a round trip, unlike the Boolean flags.
     */
    private int[] CalendarTypeIds;

    private List<String> SelectedFilterText;
    private Boolean IsManagerApproved;
    private Boolean IsManagerPending;
    private Boolean IsManagerDeclined;
    private Boolean IsHumanResourceApproved;
    private Boolean IsHumanResourcePending;
    /**
     * Dates are kept as plain strings; nothing here checks their format or that StartDate precedes
     * EndDate.
     */
    private String StartDate;
    private String EndDate;

    public CalendarFilterModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: int array, string list, five flag bytes,
     * then the two dates. A new field must go in at the same position on both sides, or every
     * later value is read from the wrong bytes.
     */
    protected CalendarFilterModel(Parcel in) {
        CalendarTypeIds = in.createIntArray();
        SelectedFilterText = in.createStringArrayList();
        // Any nonzero byte counts as true; writeToParcel only emits 0 or 1.
        IsManagerApproved = in.readByte() != 0;
        IsManagerPending = in.readByte() != 0;
        IsManagerDeclined = in.readByte() != 0;
        IsHumanResourceApproved = in.readByte() != 0;
        IsHumanResourcePending = in.readByte() != 0;
        StartDate = in.readString();
        EndDate = in.readString();
    }

    public static final Creator<CalendarFilterModel> CREATOR = new Creator<CalendarFilterModel>() {
        @Override
        public CalendarFilterModel createFromParcel(Parcel in) {
            return new CalendarFilterModel(in);
        }

        @Override
        public CalendarFilterModel[] newArray(int size) {
            return new CalendarFilterModel[size];
        }
    };

    public int[] getCalendarTypeIds() {
        return CalendarTypeIds;
    }

    public void setCalendarTypeIds(int[] calendarTypeIds) {
        CalendarTypeIds = calendarTypeIds;
    }

    public List<String> getSelectedFilterText() {
        return SelectedFilterText;
    }

    public void setSelectedFilterText(List<String> selectedFilterText) {
        SelectedFilterText = selectedFilterText;
    }

    public Boolean getManagerPending() {
        return IsManagerPending;
    }

    public void setManagerPending(Boolean managerPending) {
        IsManagerPending = managerPending;
    }

    public Boolean getManagerApproved() {
        return IsManagerApproved;
    }

    public void setManagerApproved(Boolean managerApproved) {
        IsManagerApproved = managerApproved;
    }

    public Boolean getManagerDeclined() {
        return IsManagerDeclined;
    }

    public void setManagerDeclined(Boolean managerDeclined) {
        IsManagerDeclined = managerDeclined;
    }

    public Boolean getHumanResourceApproved() {
        return IsHumanResourceApproved;
    }

    public void setHumanResourceApproved(Boolean humanResourceApproved) {
        IsHumanResourceApproved = humanResourceApproved;
    }

    public Boolean getHumanResourcePending() {
        return IsHumanResourcePending;
    }

    public void setHumanResourcePending(Boolean humanResourcePending) {
        IsHumanResourcePending = humanResourcePending;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeIntArray(CalendarTypeIds);
        // A null list is written as a length of -1 and comes back as null from
        // createStringArrayList.
        dest.writeStringList(SelectedFilterText);
        // A status flag that is still null is written as false; the calendar list request sends
        // nothing for either.
        dest.writeByte((byte) (IsManagerApproved != null && IsManagerApproved ? 1 : 0));
        dest.writeByte((byte) (IsManagerPending != null && IsManagerPending ? 1 : 0));
        dest.writeByte((byte) (IsManagerDeclined != null && IsManagerDeclined ? 1 : 0));
        dest.writeByte((byte) (IsHumanResourceApproved != null && IsHumanResourceApproved ? 1 : 0));
        dest.writeByte((byte) (IsHumanResourcePending != null && IsHumanResourcePending ? 1 : 0));
        dest.writeString(StartDate);
        dest.writeString(EndDate);
    }
}
