/*
 * Writes a calendar filter with only the manager-pending flag set to a Parcel and reads it back
 * through CREATOR. Every other flag must come back false. This shows that flags never set still
 * survive the parcel as false.
 */
package qa.isc.idealHumanResources.models;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The filter as it crosses a parcel, as in the intent that carries it back to the Calendars tab. */
@RunWith(RobolectricTestRunner.class)
public class CalendarFilterModelTest {

    @Test
    public void aFilterWithOnlySomeFlagsSetComesBackWithTheRestFalse() {
        CalendarFilterModel filter = new CalendarFilterModel();
        filter.setManagerPending(true);

        Parcel parcel = Parcel.obtain();
        filter.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so it is rewound before reading, or
        // the read would start past everything written.
        parcel.setDataPosition(0);
        CalendarFilterModel back = CalendarFilterModel.CREATOR.createFromParcel(parcel);
        // The parcel is recycled only after the copy has been read from it.
        parcel.recycle();

        assertTrue(back.getManagerPending());
        assertFalse(back.getManagerApproved());
        assertFalse(back.getManagerDeclined());
        assertFalse(back.getHumanResourceApproved());
        assertFalse(back.getHumanResourcePending());
    }
}
