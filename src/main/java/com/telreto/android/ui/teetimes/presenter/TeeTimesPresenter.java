/*
 * Declares one call that starts a tee-time search from date, time, price, slot, course and
 * location filters.
 */
package com.telreto.android.ui.teetimes.presenter;

import com.telreto.sdk.data.LatLngLocation;

import java.util.Date;

public interface TeeTimesPresenter {
    void searchTeeTimes(Date date, String[] time, int price,
            int slots, String[] taggedCourses, LatLngLocation location);
}
