/*
 * Works out the user's home city, state and country from the device location and sends them to the
 * player's server record. updateUserLocationIfNeeded is the entry point. When no UserLocation is
 * stored, it may build a GoogleApiClient and connect it. onConnected then reads the fused last
 * location and reverse-geocodes it on the io scheduler. It stores the result in preferences, posts
 * OnUserLocationSetEvent and calls updateLocationIfNeeded. When a location is already stored, the
 * entry point goes straight to updateLocationIfNeeded, which sends it to the server until the
 * server-location-fixed flag in preferences is set.
 */
package com.telreto.android.interactor;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.data.UserLocation;
import com.telreto.android.interactor.slack.SlackInteractor;
import com.telreto.sdk.TelreToSdk;
import com.telreto.sdk.api.PlayersAPI;
import com.telreto.sdk.data.LatLngLocation;
import com.telreto.sdk.data.Player;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.squareup.otto.Bus;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Each GoogleApiClient it builds registers this instance, so the location lookup continues in
 * onConnected after connect() returns.
 */
public class LocationServiceInteractor implements GoogleApiClient.ConnectionCallbacks {

    private final Context context;
    /**
     * Replaced on every getLastKnownLocation call; onConnected reads and disconnects whichever
     * client was built last.
     */
    private GoogleApiClient googleApiClient;
    private final Bus eventBus;
    private final SlackInteractor slackInteractor;
    private final TelreToPreferences preferences;
    private TelreToSdk telretoSdk;
    /**
     * Created on first use by getPlayersAPI and reused afterwards.
     */
    private PlayersAPI playersAPI;

    public LocationServiceInteractor(Context context, Bus eventBus, SlackInteractor slackInteractor, TelreToPreferences preferences, TelreToSdk telretoSdk) {
        this.context = context;
        this.eventBus = eventBus;
        this.slackInteractor = slackInteractor;
        this.preferences = preferences;
        this.telretoSdk = telretoSdk;
    }

    /**
     * Reads the network provider's cached fix without asking for a new one. Returns null when
     * coarse location permission is not granted. LocationManager also returns null when that
     * provider has no cached fix, so callers must handle null.
     */
    public static Location getLastKnownLocationQuickFix(Context context) {
        String locationProvider = LocationManager.NETWORK_PROVIDER;
        LocationManager locationManager;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return locationManager.getLastKnownLocation(locationProvider);
    }

    /**
     * A device lookup starts only when no UserLocation is stored and either nobody is logged in or
     * the logged-in user has no home city. A logged-in user who has a home city but no stored
     * location gets neither a lookup nor a server update.
     */
    public void updateUserLocationIfNeeded() {
        if (preferences.getUserLocation() == null) {
            // # 1: We don't have the user location
            if (preferences.getLoggedInUser() != null) {
                // #1 a. user is signed in and we need to update the server side
                Player loggedInUser = preferences.getLoggedInUser();

                if (TextUtils.isEmpty(loggedInUser.getHomeCity())) {
                    getLastKnownLocation();
                }
            } else {
                getLastKnownLocation();
            }
        } else {
            // # 2: we have the data, act
            updateLocationIfNeeded();
        }
    }

    private void getLastKnownLocation() {
        // connect() returns at once; the lookup continues in onConnected.
        googleApiClient = new GoogleApiClient.Builder(context).addConnectionCallbacks(this).addApi(LocationServices.API).build();
        googleApiClient.connect();
    }

    /**
     * try to act on the user's location
     */
    private void updateLocationIfNeeded() {
        // With nobody logged in nothing is sent, and the stored location waits for a later call.
        Player loggedInUser = preferences.getLoggedInUser();
        if (loggedInUser != null) {
            // #2.a we have the user logged in... we need to act
            if (TextUtils.isEmpty(loggedInUser.getHomeCity())) {
                // #2.a.a the user needs proper data set on the server side
                updateUserLocation();
            } else {
                // #2.a.b the user can have out of date data in the server in some cases
                if (!preferences.isServerLocationFixed()) {
                    updateUserLocation();
                } // else done!
            }
        }
    }

    /**
     * Needs both a stored UserLocation and a logged-in user; both callers check for them first,
     * because either one missing would throw NullPointerException here.
     */
    private void updateUserLocation() {
        UserLocation userLocation = preferences.getUserLocation();
        LatLngLocation location = new LatLngLocation(userLocation.getLocation().getLatitude(),
                userLocation.getLocation().getLongitude());
        getPlayersAPI().updatePlayerHomeLocation(preferences.getLoggedInUser().getId(), location,
                userLocation.getHomeCity(),
                userLocation.getHomeState(),
                userLocation.getHomeCountry())
                .subscribe(new Observer<Player>() {
            @Override
            public void onCompleted() {

            }

            // Errors are ignored; the fixed flag stays unset, so a later updateLocationIfNeeded
            // sends the location again.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Player player) {
                // Copies the server's home fields onto the Player object read from preferences
                // instead of storing the returned Player.
                Player loggedInUser = preferences.getLoggedInUser();
                loggedInUser.setHomeCountry(player.getHomeCountry());
                loggedInUser.setHomeState(player.getHomeState());
                loggedInUser.setHomeCity(player.getHomeCity());
                loggedInUser.setHomeLocation(player.getHomeLocation());

                if (!preferences.isServerLocationFixed()) {
                    preferences.setServerLocationFixed();
                }
            }
        });
    }

    private PlayersAPI getPlayersAPI() {
        if (playersAPI == null) {
            playersAPI = telretoSdk.PlayersAPI();
        }
        return playersAPI;
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Location lastLocation = null;

        // getLastLocation throws SecurityException without location permission. The failure is
        // reported under the user's display name, or "Undefined" when nobody is logged in.
        // lastLocation then stays null, so no geocoding follows.
        try {
             lastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        } catch (SecurityException e) {
            Player player = preferences.getLoggedInUser();
            String username = "Undefined";
            if (player != null) {
                username = player.getDisplayName();
            }
            slackInteractor.sendError(username, "Failed to get last known location", e);
        }

        if (lastLocation != null) {
            // Geocoder lookups can block, so decoding runs on the io scheduler, and the results
            // come back on the main thread, where preferences and the bus are used.
            decodeLocation(context, lastLocation).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UserLocation>() {
                @Override
                public void onCompleted() {
                    // Also runs after onNext has already called updateLocationIfNeeded, so a fresh
                    // location can trigger two server updates while the fixed flag is still unset.
                    if (preferences.getUserLocation() != null) {
                        updateLocationIfNeeded();
                    }
                }

                @Override
                public void onError(Throwable throwable) {

                }

                @Override
                public void onNext(UserLocation userLocation) {
                    // decode yields null when the geocoder finds no address; nothing is stored or
                    // posted then.
                    if (userLocation == null) {
                        return;
                    }
                    preferences.setUserLocation(userLocation);
                    // Posted before the server sync, so listeners learn of the new location
                    // without waiting for the network.
                    eventBus.post(new OnUserLocationSetEvent());
                    updateLocationIfNeeded();
                }
            });
        }

        // Disconnecting right after subscribing does not stop the geocoding, which needs only the
        // Location already read.
        googleApiClient.disconnect();
    }

    /**
     * decode runs at subscription time on whatever scheduler the subscriber picks. Any throwable
     * from it, such as an IOException from the Geocoder, becomes onError. A null result is emitted
     * as onNext(null) before onCompleted.
     */
    public static Observable<UserLocation> decodeLocation(final Context context, final Location lastLocation) {
        return Observable.create(new Observable.OnSubscribe<UserLocation>() {
            public void call(final Subscriber<? super UserLocation> subscriber) {
                try {
                    UserLocation location = decode(context, lastLocation);
                    subscriber.onNext(location);
                    subscriber.onCompleted();
                } catch (Throwable throwable) {
                    subscriber.onError(throwable);
                }
            }
        });
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    public static UserLocation decode(Context context, Location location) throws IOException {
        UserLocation output = null;

        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> locations;
        locations = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

        if (locations != null) {
            if (locations.size() > 0) {
                // Only one top address is found. For us, currently only the first address is used
                Address address = locations.get(0);
                String city = address.getLocality();
                String state = address.getAdminArea();
                String country = address.getCountryName();

                if (city == null) {
                    city = address.getAddressLine(1);
                }

                output = new UserLocation(location, city, state, country);
            }
        }

        return output;
    }

    /**
     * Carries no data; it only signals that preferences now hold a location. As a non-static inner
     * class, each instance needs an enclosing interactor.
     */
    public class OnUserLocationSetEvent {
    }

}
