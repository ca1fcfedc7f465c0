package com.telreto.android.ui.match;

import com.telreto.android.TelreToModule;
import com.telreto.android.interactor.places.GooglePlacesInteractor;
import com.telreto.android.postservice.NetworkTaskController;
import com.telreto.android.ui.match.presenter.EditMatchPresenter;
import com.telreto.android.ui.match.presenter.EditMatchPresenterImpl;
import com.telreto.android.ui.match.presenter.EditMatchView;

import dagger.Provides;

/**
 * Adds to TelreToModule, so the places interactor and network controller come from the
 * application graph. A new module is built per fragment, holding that fragment as the view.
 */
@dagger.Module(
        addsTo = TelreToModule.class,
        injects = {
                EditMatchFragment.class
        }
)
public class EditMatchModule {

    private final EditMatchView editMatchView;

    public EditMatchModule(EditMatchView view) {
        this.editMatchView = view;
    }

    // Has no scope annotation, so each lookup builds a new presenter bound to this module's view.
    @Provides
    EditMatchPresenter providePresenter(GooglePlacesInteractor placesInteractor, NetworkTaskController networkTaskController) {
        return new EditMatchPresenterImpl(placesInteractor, networkTaskController, editMatchView);
    }
}
