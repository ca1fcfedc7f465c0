/*
 * Declares tee-time search, detail, reservation and booking, all as rx Observables. A tee time is
 * addressed by course uid plus tee-time id, or reached from a post uid. reserveTeeTime emits
 * TeeTimeDetails, the type bookTeeTime takes together with payment info.
 */
package com.telreto.sdk.api;

import com.telreto.sdk.data.CourseTeeTimeData;
import com.telreto.sdk.data.LatLngLocation;
import com.telreto.sdk.data.Post;
import com.telreto.sdk.data.teetime.PaymentInfo;
import com.telreto.sdk.data.teetime.TeeTimeBookResponse;
import com.telreto.sdk.data.teetime.TeeTimeDetails;

import java.util.Date;
import java.util.List;

import rx.Observable;

public interface TeeTimesAPI {
    /**
     * Time-of-day labels, typed to fit the String array times filter of getTeeTimes.
     */
    String TIME_AM = "am";
    String TIME_PM = "pm";
    String TIME_TWILIGHT = "twilight";

    /**
     * Price scales numbered 1 to 4 for the int priceScale argument of getTeeTimes, with ANY the
     * highest value.
     */
    int PRICE_SCALE_DEALS = 1;
    int PRICE_SCALE_LOW = 2;
    int PRICE_SCALE_MEDIUM = 3;
    int PRICE_SCALE_ANY = 4;

    Observable<Post> getNearbyTeeTime(final LatLngLocation location);
    /**
     * Filters by date, courses, price scale, player count and times near a location, grouping
     * results per course.
     */
    Observable<List<CourseTeeTimeData>> getTeeTimes(final Date date, final String [] courseUids, int priceScale, int players, final String[] times, final LatLngLocation location);
    Observable<TeeTimeDetails> getDetailedTeeTime(final String courseUid, final String teeTimeId, final int players);
    Observable<TeeTimeDetails> getDetailedTeeTimeFromPost(final String postUid, final String courseUid, final int players);
    Observable<TeeTimeDetails> reserveTeeTime(final String courseUid, final String teeTimeId, final int players);
    Observable<TeeTimeBookResponse> bookTeeTime(final TeeTimeDetails teeTimeDetails, final PaymentInfo paymentInfo);
}
