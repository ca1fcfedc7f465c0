/*
 * Pairs a course's identity and location with its list of tee times, plus a distance that the
 * caller sets afterwards. JsonGsonDeserializer builds one from JSON in several steps. It copies
 * five string keys through DeserializeHelper and turns a two-number location array into a
 * LatLngLocation. It parses holeCount from a string, using -1 on failure, and turns each teeTimes
 * entry into either a full TeeTime or an id-only TeeTime. distance is never read from JSON and
 * only travels through setDistance and the Parcel methods, which use one shared field order.
 */
package com.telreto.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.telreto.sdk.DeserializeHelper;
import com.telreto.sdk.data.teetime.TeeTime;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CourseTeeTimeData implements Parcelable{

    String _id;
    String name;
    String city;
    String state;
    /**
     * Holds -1 when the JSON value was missing or not a whole number.
     */
    int holeCount;
    String golfNowId;
    LatLngLocation location;
    List<TeeTime> teeTimes;
    /**
     * Not filled from JSON. It stays 0 until setDistance is called.
     */
    float distance;

    public CourseTeeTimeData() {
    }

    public String getId() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getGolfNowId() {
        return golfNowId;
    }

    public int getHoleCount() {
        return holeCount;
    }

    public List<TeeTime> getTeeTimes(){
        return teeTimes;
    }

    public LatLngLocation getLocation(){
        return location;
    }

    public float getDistance(){
        return distance;
    }

    public void setDistance(float distance){
        this.distance = distance;
    }

    protected CourseTeeTimeData(Parcel in) {
        _id = in.readString();
        name = in.readString();
        city = in.readString();
        state = in.readString();
        holeCount = in.readInt();
        golfNowId = in.readString();
        // A null location written by writeParcelable comes back as null here.
        location = in.readParcelable(LatLngLocation.class.getClassLoader());
        distance = in.readFloat();
        // Reads the list that writeTypedList produced, using TeeTime.CREATOR. A null list written
        // comes back as null.
        teeTimes = in.createTypedArrayList(TeeTime.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(name);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeInt(holeCount);
        dest.writeString(golfNowId);
        dest.writeParcelable(location, 0);
        dest.writeFloat(distance);
        // Written last, so it must also stay last in the Parcel constructor.
        dest.writeTypedList(teeTimes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CourseTeeTimeData> CREATOR = new Creator<CourseTeeTimeData>() {
        @Override
        public CourseTeeTimeData createFromParcel(Parcel in) {
            return new CourseTeeTimeData(in);
        }

        @Override
        public CourseTeeTimeData[] newArray(int size) {
            return new CourseTeeTimeData[size];
        }
    };

    public static class JsonGsonDeserializer implements JsonDeserializer<CourseTeeTimeData> {
        @Override
        public synchronized CourseTeeTimeData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject data = json.getAsJsonObject();
            CourseTeeTimeData teeTimeData = new CourseTeeTimeData();
            teeTimeData._id = (String) DeserializeHelper.deserialize("_id", context, data, String.class);
            teeTimeData.name = (String) DeserializeHelper.deserialize("name", context, data, String.class);
            teeTimeData.city = (String) DeserializeHelper.deserialize("city", context, data, String.class);
            teeTimeData.state = (String) DeserializeHelper.deserialize("state", context, data, String.class);
            teeTimeData.golfNowId = (String) DeserializeHelper.deserialize("golfNowId", context, data, String.class);

            //Lets deserialize location
            if(data.has("location")){
                // The array needs at least two numbers. Index 0 is passed first and index 1 second
                // to LatLngLocation.
                double[] location = context.deserialize(data.get("location"), new TypeToken<double[]>(){}.getType());
                teeTimeData.location = new LatLngLocation(location[0], location[1]);
            }else{
                teeTimeData.location = null;
            }

            // Example: "18" gives 18. A null or "18a" gives -1, because parseInt throws
            // NumberFormatException for both.
            String holeCount = (String) DeserializeHelper.deserialize("holeCount", context, data, String.class);
            try { teeTimeData.holeCount = Integer.parseInt(holeCount); }
            catch (NumberFormatException e) { teeTimeData.holeCount = -1; }

            //Lets deserialize teeTimes
            if(data.has("teeTimes")){
                // teeTimes stays null when the key is absent, and becomes an empty list when the
                // array is empty.
                teeTimeData.teeTimes = new ArrayList<>();
                // getAsJsonArray casts the value, so a teeTimes value that is not an array throws
                // ClassCastException.
                JsonArray teeTimesArray = data.getAsJsonArray("teeTimes");
                for(int i =0; i < teeTimesArray.size(); i++){
                    TeeTime teeTime;
                    // Objects become full TeeTimes. Any other entry, such as a bare id string,
                    // becomes an id-only TeeTime, so the list keeps one entry for each array
                    // element.
                    if(teeTimesArray.get(i).isJsonObject()) {
                        teeTime = context.deserialize(teeTimesArray.get(i), TeeTime.class);
                    }else{
                        //tee time is not populated, so we just get the id and make a placeholder tee time out of that
                        String teeTimeId = teeTimesArray.get(i).getAsString();
                        teeTime = new TeeTime(teeTimeId);
                    }
                    teeTimeData.teeTimes.add(teeTime);
                }
            }

            return teeTimeData;
        }
    }
}
