/*
 * Stand-in for Google Places' AutocompletePrediction (see Places).
 */
package com.google.android.gms.location.places;

public class AutocompletePrediction {
    private final String placeId;
    private final CharSequence fullText;

    AutocompletePrediction(String placeId, CharSequence fullText) {
        this.placeId = placeId;
        this.fullText = fullText;
    }

    public String getPlaceId() {
        return placeId;
    }

    /**
     * Ignores matchStyle, which the library applies to matched text.
     */
    public CharSequence getFullText(android.text.style.CharacterStyle matchStyle) {
        return fullText;
    }
}
