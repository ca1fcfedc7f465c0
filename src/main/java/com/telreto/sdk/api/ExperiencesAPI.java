/*
 * Declares event operations, all returning rx Observables: listing events in several scopes,
 * fetching one, marking interest, reserving slots with payment, updating a reservation, paying a
 * remaining balance and exchanging event messages.
 */
package com.telreto.sdk.api;

import com.telreto.sdk.data.DefaultResponse;
import com.telreto.sdk.data.Message;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.SlotReservationInfo;
import com.telreto.sdk.data.TransactionData;
import com.telreto.sdk.data.experience.Event;

import java.util.List;

import rx.Observable;

public interface ExperiencesAPI {
    Observable<List<Event>> getEvents(final int limit);

    Observable<List<Event>> getAllEvents();

    Observable<List<Event>> getEvents();

    Observable<List<Event>> getMyEvents();

    Observable<Event> getEvent(final String eventId);

    Observable<DefaultResponse> setInterested(final String eventId, final boolean interested);

    /**
     * Reserving and paying a remaining balance take the same token, promo code, fee-waiver flag
     * and per-slot info list, and both emit TransactionData.
     */
    Observable<TransactionData> reserveSlot(final String eventId, final String playerId, final String paymentToken, final String promoCode, boolean waiveBraintreeFee, final List<SlotReservationInfo> slotReservationInfo);

    /**
     * Updating a reservation takes no payment details and emits the whole Event rather than
     * TransactionData.
     */
    Observable<Event> updateSlotReservation(final String eventId, final String reservationUid, final List<SlotReservationInfo> slotReservationInfo);

    Observable<TransactionData> payRemainingBalance(final String eventId, final String reservationUid, final String paymentToken, final String promoCode, boolean waiveBraintreeFee, final List<SlotReservationInfo> slotReservationInfo);

    /**
     * Event messages are keyed by event uid and paged like conversation messages.
     */
    Observable<PagedData<Message>> getMessages(final String eventUid, final PagedData<Message> pagedData);

    Observable<Message> sendMessage(final String eventUid, final String message);

}
