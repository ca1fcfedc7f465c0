/*
 * Saves an edited player by first updating their location from a place prediction and then sending
 * the resulting player to the players interactor, reporting the outcome to the EditProfileView.
 * The work runs on the IO scheduler and results arrive on the main thread. A success is stored as
 * the logged-in player before the view hears of it. Each running save is held in a
 * CompositeSubscription that onViewDestroyed clears, so callbacks stop once the view is gone.
 */
package com.telreto.android.ui.editprofile.presenter;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.interactor.places.GooglePlacesInteractor;
import com.telreto.android.interactor.places.Prediction;
import com.telreto.sdk.data.Player;
import com.google.android.gms.common.api.GoogleApiClient;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class EditProfilePresenterImpl implements EditProfilePresenter {
    private final EditProfileView editProfileView;
    private final GooglePlacesInteractor placesInteractor;
    private final PlayersInteractor playersInteractor;
    /**
     * Holds each in-flight save; clear unsubscribes them but leaves the container usable, so a
     * view created again can start new saves.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private final TelreToPreferences preferences;

    public EditProfilePresenterImpl(EditProfileView editProfileView,
                                    GooglePlacesInteractor placesInteractor,
                                    PlayersInteractor playersInteractor,
                                     TelreToPreferences preferences) {
        this.editProfileView = editProfileView;
        this.placesInteractor = placesInteractor;
        this.playersInteractor = playersInteractor;
        this.preferences = preferences;
    }

    @Override
    public void onViewCreated() {

    }

    @Override
    public void onViewDestroyed() {
        subscriptions.clear();
    }


    @Override
    public void updatePlayer(GoogleApiClient apiClient, Player player, Prediction prediction) {
        // The follower and following lists are emptied on the passed player itself, so the
        // caller's object loses them as well.
        player.getFollowers().clear();
        player.getFollowing().clear();
        Subscription s = placesInteractor.updateLocation(apiClient, player, prediction)
                .flatMap(new Func1<Player, Observable<Player>>() {
                    @Override
                    public Observable<Player> call(Player player) {
                        return playersInteractor.updatePlayer(player);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Player>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure in either step ends the chain here, and preferences are left
                        // unchanged.
                        editProfileView.onPlayerUpdateError(e);
                    }

                    @Override
                    public void onNext(Player p) {
                        // Because this runs before the view callback, preferences already hold the
                        // updated player when the view reacts.
                        preferences.setLoggedInPlayer(p);
                        editProfileView.onPlayerUpdated(p);
                    }
                });
        subscriptions.add(s);
    }
}
