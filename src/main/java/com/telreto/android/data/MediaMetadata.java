package com.telreto.android.data;

/**
 * Describes one media item. Its id, media string, file path, MIME type, creation and modification
 * times, and size are fixed at construction. Capture time, dimensions, duration, camera,
 * orientation, place and thumbnail path are filled in later through setters. Any later field that
 * is never set stays at 0 or null.
 */
public class MediaMetadata {
    private final long id;
    private final String media;
    private final String filePath;
    private final String mimeType;
    private final long created_at;
    private final long modified_at;
    private final long size;
    /**
     * This is the only constructor field left non-final, so setTakenAt can replace it.
     */
    private long taken_at;

    private int width;                  // meta image/video data
    private int height;                 // meta image/video data
    /**
     * duration has no constructor argument, so it stays 0 until setDuration is called.
     */
    private long duration;              // meta video data
    private String camera;              // meta image data
    private int orientation;            // meta image/video data

    private String location;
    /**
     * Floats default to 0, so an item that was never located reports 0, 0, the same as a real
     * point at those coordinates.
     */
    private float latitude;
    private float longitude;

    /**
     * Kept apart from filePath, which is final; setThumbFilePath writes only here.
     */
    private String filePathThumb;       // thumb file path

    /**
     * taken_at comes before size and both are long, so swapping them still compiles; both are
     * stored as given.
     */
    public MediaMetadata(long id, String media, String filePath, String mimeType, long created_at, long modified_at,
                         long taken_at, long size) {

        this.id = id;
        this.media = media;
        this.filePath = filePath;
        this.mimeType = mimeType;
        this.created_at = created_at;
        this.modified_at = modified_at;
        this.taken_at = taken_at;
        this.size = size;
    }

    public long getId() {
        return id;
    }
    public String getFilePath() {
        return filePath;
    }
    public String getMimeType() {
        return mimeType;
    }
    public long getCreatedAt() {
        return created_at;
    }
    public long getModifiedAt() {
        return modified_at;
    }
    public long getTakenAt() {
        return taken_at;
    }
    public void setTakenAt(long taken_at) {
        this.taken_at = taken_at;
    }
    public long getSize() {
        return size;
    }

    public int getWidth() {
        return width;
    }
    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }
    public void setHeight(int height) {
        this.height = height;
    }

    public String getLocation() {
        return location;
    }
    public float getLatitude() {
        return latitude;
    }
    public float getLongitude() {
        return longitude;
    }

    public void setLocation(String location) {
        this.location = location;
    }
    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }
    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setThumbFilePath(String filePath) {
        filePathThumb = filePath;
    }
    public String getThumbFilePath() {
        return filePathThumb;
    }

    public String getCamera() {
        return camera;
    }
    public void setCamera(String camera) {
        this.camera = camera;
    }

    /**
     * media has a getter but no setter, so it keeps the constructor value.
     */
    public String getMedia() {
        return media;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

}
