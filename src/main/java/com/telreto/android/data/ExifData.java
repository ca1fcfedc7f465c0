package com.telreto.android.data;

/**
 * Immutable holder of image metadata: camera, pixel width and height, orientation and a date-time
 * string, all set once by the constructor.
 */
public class ExifData {
    public final String camera;
    public final int width;
    public final int height;
    public final int orientation;
    public final String dateTime;

    public ExifData(String camera, int width, int height, int orientation, String dateTime) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.orientation = orientation;
        this.dateTime = dateTime;
    }
}
