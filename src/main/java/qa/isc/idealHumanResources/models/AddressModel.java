/*
 * Holds a location as building, zone and street numbers plus a coordinate pair, read from the
 * "Object" member of a JSON response envelope; the setters let callers fill one in by hand.
 */
package qa.isc.idealHumanResources.models;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class AddressModel {

    int Building;
    int Zone;
    int Street;
    /**
     * Stored as float, so only about seven significant digits survive: 25.2854123 reads back near
     * 25.285412.
     */
    float Latitude;
    float Longitude;

    /**
     * Gson matches the capitalised field names to the JSON keys exactly; a missing "Object" key
     * yields null rather than an empty address.
     */
    public static AddressModel fromJson(String json) {
        JsonParser parser = new JsonParser();
        JsonObject jsonObject = parser.parse(json).getAsJsonObject();
        return new Gson().fromJson(jsonObject.get("Object"), AddressModel.class);
    }

    public int getBuilding() {
        return Building;
    }

    public void setBuilding(int building) {
        Building = building;
    }

    public int getZone() {
        return Zone;
    }

    public void setZone(int zone) {
        Zone = zone;
    }

    public int getStreet() {
        return Street;
    }

    public void setStreet(int street) {
        Street = street;
    }

    public float getLatitude() {
        return Latitude;
    }

    public void setLatitude(float latitude) {
        Latitude = latitude;
    }

    public float getLongitude() {
        return Longitude;
    }

    public void setLongitude(float longitude) {
        Longitude = longitude;
    }
}
