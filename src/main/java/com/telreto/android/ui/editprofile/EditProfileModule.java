/*
 * Supplies the edit-profile screen's presenter, extending the application graph from TelreToModule
 * and injecting EditProfileFragment. The view comes in through the constructor and is kept here.
 * The interactors and preferences the presenter needs are resolved from the parent graph.
 */
package com.telreto.android.ui.editprofile;

import com.telreto.android.TelreToModule;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.interactor.places.GooglePlacesInteractor;
import com.telreto.android.ui.editprofile.presenter.EditProfilePresenter;
import com.telreto.android.ui.editprofile.presenter.EditProfilePresenterImpl;
import com.telreto.android.ui.editprofile.presenter.EditProfileView;

import dagger.Module;
import dagger.Provides;

@Module(
        addsTo = TelreToModule.class,
        injects = {
                EditProfileFragment.class
        }
)
public class EditProfileModule {
    private final EditProfileView editProfileView;

    public EditProfileModule(EditProfileView editProfileView) {
        this.editProfileView = editProfileView;
    }

    // Not scoped, so each injection builds a new EditProfilePresenterImpl bound to the same view
    // instance held by this module.
    @Provides
    EditProfilePresenter providePresenter(GooglePlacesInteractor placesInteractor,
                                                PlayersInteractor playersInteractor,
                                                TelreToPreferences preferences) {
        return new EditProfilePresenterImpl(editProfileView, placesInteractor,
                playersInteractor, preferences);
    }
}
