/*
 * Implements the tee-time API on top of the Retrofit TeeTimesService created in the constructor,
 * wrapping each call so it emits on the Android main thread. Search formats its inputs into a
 * TeeTimeSearchRequest, unpacks the returned list, stamps each course with its distance from the
 * caller's location, and collects the courses back into a list. The detail, reserve and book calls
 * build a TeeTimeRequest through the matching factory and hand the service call to the inherited
 * doNetworkOp.
 */
package com.telreto.sdk;

import android.location.Location;

import com.telreto.sdk.api.TeeTimesAPI;
import com.telreto.sdk.data.CourseTeeTimeData;
import com.telreto.sdk.data.LatLngLocation;
import com.telreto.sdk.data.Post;
import com.telreto.sdk.data.teetime.PaymentInfo;
import com.telreto.sdk.data.teetime.TeeTimeBookResponse;
import com.telreto.sdk.data.teetime.TeeTimeDetails;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

class TeeTimesApiImpl extends BaseApiService implements TeeTimesAPI {

    final TeeTimesService teeTimesService;

    public TeeTimesApiImpl(TelreToSdk sdkInstance) {
        super(sdkInstance);
        teeTimesService = createService(TeeTimesService.class);
    }

    @Override
    public Observable<List<CourseTeeTimeData>> getTeeTimes(
            final Date date,
            String[] time,
            int price,
            int slotsOpen,
            String[] taggedCourses,
            final LatLngLocation location) {
        // Locale.US keeps the year-month-day digits ASCII whatever the device locale is.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        double[] lngArray = null;
        if (location != null) {
            lngArray = location.toLatLngArray();
        }
        TeeTimeSearchRequest searchParams = new TeeTimeSearchRequest(sdf.format(date), time, price, slotsOpen, taggedCourses, lngArray);

        // The flatMap, map and toList steps split the single list into items, set each item's
        // distance, and regather the items in their original order into one list.
        return NetworkOperation.from(teeTimesService.searchTeeTimes(searchParams), connectivityCheckHelper, tokenRefreshHelper)
                .flatMap(new Func1<List<CourseTeeTimeData>, Observable<CourseTeeTimeData>>() {
                    @Override
                    public Observable<CourseTeeTimeData> call(List<CourseTeeTimeData> courseTeeTimeDatas) {
                        return Observable.from(courseTeeTimeDatas);
                    }
                })
                .map(new Func1<CourseTeeTimeData, CourseTeeTimeData>() {
                    @Override
                    public CourseTeeTimeData call(CourseTeeTimeData courseTeeTimeData) {
                        // Without a reference location there is no distance to compute
                        if (location == null) {
                            return courseTeeTimeData;
                        }
                        // Location.distanceBetween writes the distance in meters to results[0],
                        // and with a length of 3 it also writes the initial and final bearings,
                        // which are ignored here.
                        float[] results = new float[3];
                        LatLngLocation l = courseTeeTimeData.getLocation();
                        Location.distanceBetween(l.getLatitude(), l.getLongitude(),
                                location.getLatitude(), location.getLongitude(),
                                results);
                        courseTeeTimeData.setDistance(results[0]);
                        return courseTeeTimeData;
                    }
                })
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<TeeTimeDetails> getDetailedTeeTime(String courseId, String teeTimeId, int numberOfPlayers) {
        TeeTimeRequest request = TeeTimeRequest.fromTeeTime(teeTimeId, numberOfPlayers);

        return doNetworkOp(teeTimesService.getDetailedTeeTime(courseId, request));
    }

    @Override
    public Observable<TeeTimeDetails> getDetailedTeeTimeFromPost(String courseId, String postId, int numberOfPlayers) {
        TeeTimeRequest request = TeeTimeRequest.fromPost(postId, numberOfPlayers);

        // This uses the same endpoint as getDetailedTeeTime, but the body carries postId instead
        // of teeTimeId.
        return doNetworkOp(teeTimesService.getDetailedTeeTime(courseId, request));
    }

    @Override
    public Observable<TeeTimeDetails> reserveTeeTime(String courseId, String teeTimeId, int numberOfPlayers) {
        TeeTimeRequest request = TeeTimeRequest.fromTeeTime(teeTimeId, numberOfPlayers);

        return doNetworkOp(teeTimesService.reserveTeeTime(courseId, request));
    }

    @Override
    public Observable<TeeTimeBookResponse> bookTeeTime(TeeTimeDetails teeTimeDetails, PaymentInfo paymentInfo) {
        TeeTimeRequest request = TeeTimeRequest.fromTeeTimeDetails(teeTimeDetails, paymentInfo);

        // The course id for the URL path is read from the details, so getCourse() must be
        // non-null.
        return doNetworkOp(teeTimesService.bookTeeTime(teeTimeDetails.getCourse().getId(), request));
    }

    @Override
    public Observable<Post> getNearbyTeeTime(LatLngLocation location) {
        // The location is sent as a single longitude-latitude query string.
        return doNetworkOp(teeTimesService.getNearbyTeeTime(LatLngLocation.asLngLatString(location)));
    }
}
