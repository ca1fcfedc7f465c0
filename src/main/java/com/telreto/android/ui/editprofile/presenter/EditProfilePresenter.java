/*
 * Presenter contract for editing a player profile: onViewCreated and onViewDestroyed bracket the
 * view's lifetime, and updatePlayer saves changes.
 */
package com.telreto.android.ui.editprofile.presenter;

import com.telreto.android.interactor.places.Prediction;
import com.telreto.sdk.data.Player;
import com.google.android.gms.common.api.GoogleApiClient;

public interface EditProfilePresenter {
    void onViewCreated();

    void updatePlayer(GoogleApiClient apiClient, Player player, Prediction prediction);

    void onViewDestroyed();
}
