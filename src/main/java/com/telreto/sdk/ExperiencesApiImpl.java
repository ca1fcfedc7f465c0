/*
 * Client for experience events, their discussion messages, interest flags and slot payments, each
 * call turning an ExperiencesService request into an Observable via doNetworkOp or
 * NetworkOperation.from with the inherited connectivity and token-refresh helpers. Wrapper
 * responses are unwrapped with map before reaching the caller. Payment and reservation calls build
 * their JSON body from a TransactionRequest and send it raw. getAllEvents composes four of the
 * other requests into one combined list.
 */
package com.telreto.sdk;

import com.telreto.sdk.api.ExperiencesAPI;
import com.telreto.sdk.data.DefaultResponse;
import com.telreto.sdk.data.Message;
import com.telreto.sdk.data.PagedData;
import com.telreto.sdk.data.SlotReservationInfo;
import com.telreto.sdk.data.TransactionData;
import com.telreto.sdk.data.experience.Event;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func4;

public class ExperiencesApiImpl extends BaseApiService implements ExperiencesAPI {
    final ExperiencesService service;
    final GroupsService groupsService;
    final ConversationsService conversationsService;

    public ExperiencesApiImpl(TelreToSdk sdk) {
        super(sdk);
        service = createService(ExperiencesService.class);
        groupsService = createService(GroupsService.class);
        conversationsService = createService(ConversationsService.class);
    }

    @Override
    public Observable<List<Event>> getAllEvents() {
        // experience types: 2 = grand, 3 = vacation, 1 = local
        return Observable.zip(getMyEvents(), getEvents(2), getEvents(3), getEvents(1), new Func4<List<Event>, List<Event>, List<Event>, List<Event>, List<Event>>() {
            @Override
            public List<Event> call(List<Event> myEvents, List<Event> grandEvents, List<Event> vacationEvents, List<Event> localEvents) {
                myEvents.addAll(grandEvents);
                myEvents.addAll(vacationEvents);
                myEvents.addAll(localEvents);
                return myEvents;
            }
        });
    }

    @Override
    public Observable<List<Event>> getEvents() {
        return NetworkOperation.from(service.getEvents(), connectivityCheckHelper, tokenRefreshHelper)
                .map(new Func1<ExperiencesResponse, List<Event>>() {
                    @Override
                    public List<Event> call(ExperiencesResponse experiencesResponse) {
                        // A response marked unsuccessful is turned into an exception, which map
                        // delivers to subscribers as onError instead of a list.
                        if (!experiencesResponse.isSuccess()) {
                            throw new IllegalArgumentException("");
                        }
                        return experiencesResponse.getExperiences();
                    }
                });
    }

    @Override
    public Observable<List<Event>> getEvents(int type) {
        // This endpoint returns the list itself, so no unwrapping step is needed.
        return NetworkOperation.from(service.getEvents(type), connectivityCheckHelper, tokenRefreshHelper);
    }

    @Override
    public Observable<List<Event>> getMyEvents() {
        return NetworkOperation.from(service.getMyEvents(), connectivityCheckHelper, tokenRefreshHelper)
                .map(new Func1<MyExperiencesResponse, List<Event>>() {
                    @Override
                    public List<Event> call(MyExperiencesResponse experiencesResponse) {
                        // mark as the user's own experiences
                        for (Event event : experiencesResponse.getExperiences()) {
                            // Type 4 overwrites whatever type the server sent for these events.
                            event.setType(4);
                        }
                        return experiencesResponse.getExperiences();
                    }
                });
    }

    @Override
    public Observable<PagedData<Message>> getMessages(String eventId, PagedData<Message> currentPageData) {
        // Requests the page after currentPageData, 20 messages at a time, passing "-created" as
        // the sort field.
        return doNetworkOp(service.getMessages(eventId, PagedData.skipToNextPage(currentPageData), 20, "-created"));
    }

    @Override
    public Observable<Message> sendMessage(String message, String eventId) {
        return doNetworkOp(service.sendMessage(eventId, new MessageSendData(message)));
    }

    @Override
    public Observable<Event> getEvent(String eventId) {
        return doNetworkOp(service.getEvent(eventId));
    }

    @Override
    public Observable<DefaultResponse> setInterested(String eventId, boolean isInterested) {
        // Both branches hit the same path; true issues a PUT and false a DELETE.
        return isInterested ? doNetworkOp(service.setInterested(eventId)) : doNetworkOp(service.setNotInterested(eventId));
    }

    @Override
    public Observable<TransactionData> reserveSlot(String eventId, String nonce, String token, String deviceData, boolean storeCard, List<SlotReservationInfo> slots) {
        TransactionRequest request = new TransactionRequest(nonce, token, deviceData, storeCard, slots);
        // A prebuilt RequestBody is handed to Retrofit as is, so the JSON from TransactionRequest
        // is sent without a second conversion.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                request.getJsonBody().toString());

        return doNetworkOp(service.reserveSlot(eventId, body));
    }

    @Override
    public Observable<TransactionData> payRemainingBalance(String eventId, String nonce, String token, String deviceData, boolean storeCard, List<SlotReservationInfo> slots) {
        TransactionRequest request = new TransactionRequest(nonce, token, deviceData, storeCard, slots);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                request.getJsonBody().toString());

        return doNetworkOp(service.payRemainingBalance(eventId, body));
    }

    @Override
    public Observable<Event> updateSlotReservation(String eventId, String token, List<SlotReservationInfo> slots) {
        // Only the token and slots are passed; nonce and device data are null and storeCard is
        // false. The update flag is set before getJsonBody is called, so the body is built with it
        // in place.
        TransactionRequest request = new TransactionRequest(null, token, null, false, slots);
        request.setUpdateRequest(true);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                request.getJsonBody().toString());

        return doNetworkOp(service.updateSlotReservation(eventId, body));
    }
}
