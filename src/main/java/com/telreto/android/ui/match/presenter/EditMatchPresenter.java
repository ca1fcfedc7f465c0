/*
 * Presenter contract for match editing: turn a place prediction into a location, and create or
 * update a match post.
 */
package com.telreto.android.ui.match.presenter;

import com.telreto.android.interactor.places.Prediction;
import com.telreto.sdk.data.Post;
import com.google.android.gms.common.api.GoogleApiClient;

public interface EditMatchPresenter {

    void setLocation(GoogleApiClient googleApiClient, Prediction prediction);

    void createMatchRequest(Post postMatch);

    void updateMatchRequest(Post postMatch);
}
