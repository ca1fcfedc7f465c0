/*
 * Describes the running Android device from Build and the default TimeZone, read when each
 * instance is created, plus a caller-given unique id and token.
 */
package com.telreto.sdk.data;

import android.os.Build;

import java.util.TimeZone;

public class Device {
    private static final int ANDROID_GCM = 2;
    private static final int ANDROID_AMAZON = 3;

    private String timeZone = TimeZone.getDefault().getID();
    private String timeZoneOffset = getOffset();

    private String model = getDeviceModel();
    private String systemName = "Android";
    private String systemVersion = Build.VERSION.RELEASE;
    private String uniqueId;
    private int deviceType = ANDROID_GCM;
    private String deviceToken;

    public Device(String uniqueID, String deviceToken){
        this.uniqueId = uniqueID;
        this.deviceToken = deviceToken;
    }

    /**
     * A model that already starts with the manufacturer name is returned unchanged; otherwise the
     * two are joined with one space.
     */
    private static String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    /**
     * Whole hours of the raw offset, ignoring daylight saving. Integer division truncates toward
     * zero, so +5:30 gives "5" and -3:30 gives "-3".
     */
    public String getOffset() {
        int hours = (int) ((TimeZone.getDefault()
                .getRawOffset() / 1000) / 3600);
        String offset = String.valueOf(hours);

        return offset;
    }
}
