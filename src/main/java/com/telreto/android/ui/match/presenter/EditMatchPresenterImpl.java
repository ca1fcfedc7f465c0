/*
 * Presenter for the match editing screen. A place lookup runs through the places interactor on an
 * IO thread, and the resolved location is passed to the view on the main thread. Create and update
 * mark the post as sending, then hand it to the network task controller.
 */
package com.telreto.android.ui.match.presenter;

import com.telreto.android.data.UserLocation;
import com.telreto.android.interactor.places.GooglePlacesInteractor;
import com.telreto.android.interactor.places.Prediction;
import com.telreto.android.postservice.NetworkTaskController;
import com.telreto.sdk.data.Post;
import com.google.android.gms.common.api.GoogleApiClient;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditMatchPresenterImpl implements EditMatchPresenter {

    private final EditMatchView editMatchView;
    private final GooglePlacesInteractor placesInteractor;
    private final NetworkTaskController networkTaskController;

    public EditMatchPresenterImpl(GooglePlacesInteractor placesInteractor, NetworkTaskController networkTaskController, EditMatchView editMatchView) {
        this.placesInteractor = placesInteractor;
        this.networkTaskController = networkTaskController;
        this.editMatchView = editMatchView;
    }

    @Override
    public void setLocation(GoogleApiClient googleApiClient, Prediction prediction) {
        // The work runs on Schedulers.io() and results come back on the Android main thread. The
        // returned subscription is discarded, so nothing here can unsubscribe it.
        placesInteractor.getUserLocation(googleApiClient, prediction)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserLocation>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(UserLocation userLocation) {
                        // This runs on the main thread because of observeOn, and Android allows
                        // view updates only there.
                        editMatchView.setUserLocation(userLocation);
                    }
                });
    }

    @Override
    public void createMatchRequest(Post post) {
        // The sending flag is set before the controller receives the post, so the post is already
        // marked when the request is queued.
        post.setSending(true);
        networkTaskController.createPost(post);
    }

    @Override
    public void updateMatchRequest(Post post) {
        // Same order as creation: the post is marked as sending before the update is handed off.
        post.setSending(true);
        networkTaskController.updatePost(post);
    }
}
