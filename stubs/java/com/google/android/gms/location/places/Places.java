/*
 * Stand-in for Google Places (play-services-places is not served, and the Play services app is not
 * on this host): place lookups and autocompletion answer from the place list shipped beside it
 * (places.txt: id, type, "city, state, country" address, latitude, longitude).
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class Places {

    public static final Api<Api.ApiOptions.NotRequiredOptions> GEO_DATA_API = new Api<>("Places.GEO_DATA_API");

    public static final GeoDataApi GeoDataApi = new GeoDataApi() {
        @Override
        public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
            List<Place> found = new ArrayList<>();
            for (String id : placeIds) {
                for (Place place : all()) {
                    if (place.getId().equals(id)) {
                        found.add(place);
                    }
                }
            }
            Status status = found.isEmpty() ? new Status(9011, "NOT_FOUND") : Status.SUCCESS;
            return new PendingResult<>(new PlaceBuffer(status, found));
        }

        @Override
        public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(
                GoogleApiClient client, String query, LatLngBounds bounds, AutocompleteFilter filter) {
            String typed = query == null ? "" : query.trim().toLowerCase(Locale.US);
            List<AutocompletePrediction> inside = new ArrayList<>();
            List<AutocompletePrediction> outside = new ArrayList<>();
            for (Place place : all()) {
                if (filter != null && filter.getTypeFilter() == AutocompleteFilter.TYPE_FILTER_CITIES && !place.isCity()) {
                    continue;
                }
                if (!matches(place.getAddress().toString().toLowerCase(Locale.US), typed)) {
                    continue;
                }
                AutocompletePrediction prediction = new AutocompletePrediction(place.getId(), place.getAddress());
                if (bounds != null && bounds.contains(place.getLatLng())) {
                    inside.add(prediction);
                } else {
                    outside.add(prediction);
                }
            }
            inside.addAll(outside);
            return new PendingResult<>(new AutocompletePredictionBuffer(Status.SUCCESS, inside));
        }
    };

    /** Every typed word starts a word of the address. */
    private static boolean matches(String address, String typed) {
        // A blank query matches nothing; otherwise each typed word must start some address word,
        // so "new yo" matches "new york, ny, usa".
        if (typed.isEmpty()) {
            return false;
        }
        String[] words = address.split("[ ,]+");
        for (String part : typed.split("[ ,]+")) {
            boolean found = false;
            for (String word : words) {
                if (word.startsWith(part)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    private static List<Place> places;

    private static synchronized List<Place> all() {
        // Read once and kept; lines without exactly five tab-separated fields, or starting with #,
        // are skipped.
        if (places == null) {
            List<Place> list = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    Places.class.getResourceAsStream("places.txt"), "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] f = line.split("\t");
                    if (f.length == 5 && !line.startsWith("#")) {
                        list.add(new Place(f[0], "city".equals(f[1]), f[2],
                                new LatLng(Double.parseDouble(f[3]), Double.parseDouble(f[4]))));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("places.txt", e);
            }
            places = Collections.unmodifiableList(list);
        }
        return places;
    }
}
