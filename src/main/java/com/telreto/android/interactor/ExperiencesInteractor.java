/*
 * Exposes the SDK's experiences API to UI code, mostly by returning its observables unchanged, so
 * the caller chooses threads and when to subscribe. The reservation and payment methods unwrap the
 * reservation list from a ReservationData before calling the API. The two message methods instead
 * attach the caller's observer to a fresh PublishSubject before the API observable is started.
 */
package com.telreto.android.interactor;

import com.telreto.android.ui.experiences.ReservationData;
import com.telreto.sdk.TelreToSdk;
import com.telreto.sdk.api.ExperiencesAPI;
import com.telreto.sdk.data.DefaultResponse;
import com.telreto.sdk.data.Message;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.TransactionData;
import com.telreto.sdk.data.experience.Event;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.subjects.PublishSubject;

public class ExperiencesInteractor {

    private final ExperiencesAPI experiencesAPI;

    public ExperiencesInteractor(TelreToSdk sdk) {
        this.experiencesAPI = sdk.ExperiencesAPI();
    }


    public Observable<List<Event>> getEvents() {
        return experiencesAPI.getAllEvents();
    }

    public Observable<Event> getEvent(String eventId) {
        return experiencesAPI.getEvent(eventId);
    }


    public Observable<DefaultResponse> setInterested(String eventId, boolean interested) {
        return experiencesAPI.setInterested(eventId, interested);
    }

    /**
     * reservationData must be non-null because its reservations are read before the call; nonce,
     * token, device data and the store-card flag go to the API unchanged.
     */
    public Observable<TransactionData> reserveSlot(String eventId, String nonce, String token,
                                                   String deviceData, boolean storeCard,
                                                   ReservationData reservationData) {

        return experiencesAPI.reserveSlot(eventId, nonce, token, deviceData, storeCard,
                reservationData.getReservations());
    }


    public Observable<Event> updateSlot(String eventId, String token,ReservationData reservationData) {
        return experiencesAPI.updateSlotReservation(eventId, token, reservationData.getReservations());
    }


    public Observable<TransactionData> payRemainingBalance(String eventId, String nonce, String token,
                                                           String deviceData, boolean storeCard,
                                                           ReservationData reservationData) {
        return experiencesAPI.payRemainingBalance(eventId, nonce, token, deviceData, storeCard,
                reservationData.getReservations());
    }

    /**
     * The returned subscription only detaches the observer from the subject.
     */
    public Subscription getMessages(String eventId, PagedData<Message> pagedData, Observer<PagedData<Message>> observer) {


        PublishSubject<PagedData<Message>> request = PublishSubject.create();
        Subscription subscription = request.subscribe(observer);

        experiencesAPI.getMessages(eventId, pagedData)
                .subscribe(request);

        return subscription;
    }

    /**
     * The API takes the message text before the event id, the reverse of this method's parameters.
     * The observer is attached first so the non-replaying PublishSubject cannot lose an early
     * emission.
     */
    public Subscription sendMessage(String eventId, String message, Observer<Message> observer) {


        PublishSubject<Message> request = PublishSubject.create();
        Subscription subscription = request.subscribe(observer);

        experiencesAPI.sendMessage(message, eventId)
                .subscribe(request);

        return subscription;
    }


}
