/*
 * Resolves an autocomplete Prediction into a full Google Places record and turns its
 * comma-separated address into city, state and country fields, either written onto a Player or
 * into a new UserLocation. Both methods wrap the callback-based GeoDataApi lookup in
 * Observable.create, so nothing is fetched until subscription and each new subscription issues a
 * new getPlaceById request. The GoogleApiClient is passed in by the caller and used as given. On
 * success the PlaceBuffer is released before the single value and completion are emitted. A failed
 * status becomes an IllegalStateException carrying the status text.
 */
package com.telreto.android.interactor.places;

import android.location.Location;

import com.telreto.android.data.UserLocation;
import com.telreto.android.util.MiscUtils;
import com.telreto.sdk.data.LatLngLocation;
import com.telreto.sdk.data.Player;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;

import rx.Observable;
import rx.Subscriber;

public class GooglePlacesInteractor {

    /**
     * Mutates originalPlayer in place and emits that same instance, so the caller's Player
     * reflects the new home location even without reading the emitted value.
     */
    public Observable<Player> updateLocation(final GoogleApiClient googleApiClient, final Player originalPlayer, final Prediction place) {
        // No prediction means nothing to resolve, so the player is emitted unchanged and no Places
        // request is made.
        if (place == null) {
            return Observable.just(originalPlayer);
        }
        return Observable.create(new Observable.OnSubscribe<Player>() {
            @Override
            public void call(final Subscriber<? super Player> subscriber) {
                final PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi.getPlaceById(googleApiClient, place.getPlaceId());
                placeResult.setResultCallback(new ResultCallback<PlaceBuffer>() {
                    @Override
                    public void onResult(PlaceBuffer places) {
                        try {
                            // The buffer is released on this branch too, after the error is
                            // signalled.
                            if (!places.getStatus().isSuccess()) {
                                subscriber.onError(new IllegalStateException(places.getStatus().toString()));
                                places.release();
                            } else {
                                // Only the first place in the buffer is used; the lookup is by a
                                // single id.
                                Place place = places.get(0);
                                // Splitting on commas gives parts by position, e.g. "Austin,
                                // Texas, USA" gives three parts and "Paris, France" gives two;
                                // parts past the third are ignored.
                                String[] addressArray = place.getAddress().toString().split(",");

                                originalPlayer.setHomeLocation(new LatLngLocation(
                                        place.getLatLng().latitude,
                                        place.getLatLng().longitude
                                ));
                                originalPlayer.setHomeCity(addressArray[0].trim());
                                // State and country are cleared first so a one-part address does
                                // not keep values from the player's earlier home.
                                originalPlayer.setHomeState("");
                                originalPlayer.setHomeCountry("");

                                // Two parts are read as city and country; three or more as city,
                                // state and country, with the state passed through
                                // MiscUtils.getAbbreviatedStateName.
                                if (addressArray.length == 2) {
                                    originalPlayer.setHomeCountry(addressArray[1].trim());
                                } else if (addressArray.length > 2) {
                                    String state = MiscUtils.getAbbreviatedStateName(addressArray[1].trim());
                                    originalPlayer.setHomeState(state);
                                    originalPlayer.setHomeCountry(addressArray[2].trim());
                                }

                                places.release();
                                // Emission is skipped if the subscriber left while the request was
                                // pending; the buffer is already released either way.
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onNext(originalPlayer);
                                    subscriber.onCompleted();
                                }
                            }
                        } catch (Throwable e) {
                            subscriber.onError(e);
                        }
                    }
                });
            }
        });
    }

    /**
     * Unlike updateLocation, there is no null check on place, address parts are not trimmed, state
     * and country stay unset when the address has fewer parts, and there is no try/catch around
     * the parsing.
     */
    public Observable<UserLocation> getUserLocation(final GoogleApiClient googleApiClient, final Prediction place) {
        return Observable.create(new Observable.OnSubscribe<UserLocation>() {
            @Override
            public void call(final Subscriber<? super UserLocation> subscriber) {
                final PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi.getPlaceById(googleApiClient, place.getPlaceId());
                placeResult.setResultCallback(new ResultCallback<PlaceBuffer>() {
                    @Override
                    public void onResult(PlaceBuffer places) {
                        if (!places.getStatus().isSuccess()) {
                            subscriber.onError(new IllegalStateException(places.getStatus().toString()));
                            places.release();
                        } else {
                            Place place = places.get(0);

                            // The coordinates are wrapped in an android.location.Location so the
                            // UserLocation carries a platform Location object rather than a
                            // LatLngLocation.
                            UserLocation location = new UserLocation();
                            Location l = new Location("");
                            l.setLatitude(place.getLatLng().latitude);
                            l.setLongitude(place.getLatLng().longitude);
                            location.setLocation(l);
                            String[] addressArray = place.getAddress().toString().split(",");
                            // Index 0 always exists because split returns at least one element for
                            // any string.
                            location.setHomeCity(addressArray[0]);
                            if (addressArray.length == 2) {
                                location.setHomeCountry(addressArray[1]);
                            } else if (addressArray.length > 2) {
                                String state = MiscUtils.getAbbreviatedStateName(addressArray[1]);
                                location.setHomeState(state);
                                location.setHomeCountry(addressArray[2]);
                            }
                            places.release();
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(location);
                                subscriber.onCompleted();
                            }
                        }
                    }
                });
            }
        });
    }

}
