/*
 * Search criteria serialized as the body of the tee-time search call, holding already-formatted
 * values.
 */
package com.telreto.sdk;

class TeeTimeSearchRequest {
    final String date;
    final String time[];
    final int priceScale;
    final int slotsOpen;
    final String[] taggedCourses;
    /**
     * Null when the caller gave no reference location.
     */
    final double[] location;

    TeeTimeSearchRequest(String date, String[] time, int priceScale, int slotsOpen, String[] taggedCourses, double[] location) {
        this.date = date;
        this.time = time;
        this.priceScale = priceScale;
        this.slotsOpen = slotsOpen;
        this.taggedCourses = taggedCourses;
        this.location = location;
    }
}
