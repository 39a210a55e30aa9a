/*
 * Tests the JSON helpers of the models without Android. UserModel is read from an Object wrapper
 * and gives null without one. ErrorModel writes and reads a single top-level Message.
 * DailyLogModel reads a List and a TotalPages count and refuses a page that has no TotalPages.
 */
package qa.isc.idealHumanResources.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

/** The JSON envelopes that every screen parses its server answers with. */
public class ModelJsonTest {

    @Test
    public void userIsReadFromTheObjectEnvelope() {
        UserModel user = UserModel.fromJson("{\"Object\":{\"Id\":7,\"EmployeeId\":3,\"Email\":\"a@b.qa\","
                + "\"Token\":\"t1\",\"DatabaseName\":\"Hr\",\"Unknown\":1}}");

        assertEquals(7, user.getId());
        assertEquals(3, user.getEmployeeId());
        assertEquals("t1", user.getToken());
        assertEquals("Hr", user.getDatabaseName());
    }

    @Test
    public void userWithoutEnvelopeIsNull() {
        assertNull(UserModel.fromJson("{\"Id\":7}"));
    }

    @Test
    public void errorRoundTripsThroughItsTopLevelMessage() {
        String json = ErrorModel.toJson(new ErrorModel("Wrong password"));

        // The error serializes to nothing but its Message field.
        assertEquals("{\"Message\":\"Wrong password\"}", json);
        assertEquals("Wrong password", ErrorModel.fromJson(json).getMessage());
    }

    @Test
    public void pageEnvelopeGivesListAndTotalPages() {
        ArrayList<DailyLogModel> logs = DailyLogModel.listFromJson("{\"TotalPages\":3,\"List\":["
                + "{\"DoorName\":\"Main\",\"IsPunchIn\":true,\"IsAccepted\":null},{\"DoorName\":\"Back\"}]}");

        // TotalPages is a static field, so the last page parsed sets it for every caller.
        assertEquals(3, DailyLogModel.TotalPages);
        assertEquals(2, logs.size());
        assertEquals("Main", logs.get(0).getDoorName());
        assertTrue(logs.get(0).isPunchIn());
        // IsAccepted given as null stays null instead of becoming false.
        assertNull(logs.get(0).isAccepted());
    }

    @Test(expected = NullPointerException.class)
    public void pageEnvelopeWithoutTotalPagesIsRefused() {
        // A page without TotalPages throws NullPointerException instead of returning a list.
        DailyLogModel.listFromJson("{\"List\":[]}");
    }
}
