/*
 * Wraps the SDK TeeTimesAPI for searching, viewing, reserving and booking tee times. Each
 * Observer-taking method passes the API observable through a fresh PublishSubject and returns the
 * observer's subscription to that subject. getNearbyTeeTime instead returns the API observable as
 * it is.
 */
package com.telreto.android.interactor;

import com.telreto.sdk.TelreToSdk;
import com.telreto.sdk.api.TeeTimesAPI;
import com.telreto.sdk.data.CourseTeeTimeData;
import com.telreto.sdk.data.LatLngLocation;
import com.telreto.sdk.data.Post;
import com.telreto.sdk.data.teetime.PaymentInfo;
import com.telreto.sdk.data.teetime.TeeTimeBookResponse;
import com.telreto.sdk.data.teetime.TeeTimeDetails;

import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.subjects.PublishSubject;

public class TeeTimesInteractor {

    private final TeeTimesAPI teeTimesAPI;

    public TeeTimesInteractor(TelreToSdk sdk) {
        teeTimesAPI = sdk.TeeTimesAPI();
    }

    public Subscription searchTeeTimes(Date date, String[] time, int price, int slots, String[] taggedCourses, LatLngLocation location, final Observer<List<CourseTeeTimeData>> observer) {
        // The observer subscribes before the source so that nothing emitted synchronously is
        // missed. The returned Subscription detaches only the observer; the subject's subscription
        // to the API is not kept.
        PublishSubject<List<CourseTeeTimeData>> request = PublishSubject.create();
        Subscription subscription = request.subscribe(observer);
        teeTimesAPI.getTeeTimes(date, time, price, slots, taggedCourses, location).subscribe(request);
        return subscription;
    }

    public Subscription getDetailedTeeTime(String teeTimeId, String courseId, int players, final Observer<TeeTimeDetails> observer) {
        PublishSubject<TeeTimeDetails> request = PublishSubject.create();
        Subscription subscription = request.subscribe(observer);
        // The API takes courseId before teeTimeId, so the arguments are swapped relative to this
        // method's own signature. Keep that order when changing either side.
        teeTimesAPI.getDetailedTeeTime(courseId, teeTimeId, players).subscribe(request);
        return subscription;
    }

    public Subscription getDetailedTeeTimeFromPost(String postId, String courseId, int players, final Observer<TeeTimeDetails> observer) {
        PublishSubject<TeeTimeDetails> request = PublishSubject.create();
        Subscription subscription = request.subscribe(observer);
        // Same swap as getDetailedTeeTime, with postId in place of teeTimeId.
        teeTimesAPI.getDetailedTeeTimeFromPost(courseId, postId, players).subscribe(request);
        return subscription;
    }

    public Subscription reserveTeeTime(String teeTimeId, String courseId, int players, Observer<TeeTimeDetails> observer) {
        PublishSubject<TeeTimeDetails> request = PublishSubject.create();
        Subscription subscription = request.subscribe(observer);
        // Same courseId-first order, and the reservation comes back as TeeTimeDetails.
        teeTimesAPI.reserveTeeTime(courseId, teeTimeId, players).subscribe(request);
        return subscription;
    }

    public Subscription bookTeeTime(TeeTimeDetails teeTimeDetails, PaymentInfo paymentInfo,
                                    Observer<TeeTimeBookResponse> observer) {
        PublishSubject<TeeTimeBookResponse> request = PublishSubject.create();
        Subscription subscription = request.subscribe(observer);
        // The booking result reaches the observer as a TeeTimeBookResponse through the same
        // subject relay.
        teeTimesAPI.bookTeeTime(teeTimeDetails, paymentInfo).subscribe(request);
        return subscription;
    }

    public Observable<Post> getNearbyTeeTime(LatLngLocation latLng) {
        // No subject or scheduler is applied here; the caller subscribes to the API observable
        // directly.
        return teeTimesAPI.getNearbyTeeTime(latLng);
    }
}
