/*
 * View callback through which the presenter delivers a resolved user location.
 */
package com.telreto.android.ui.match.presenter;

import com.telreto.android.data.UserLocation;

public interface EditMatchView {

    void setUserLocation(UserLocation userLocation);
}
