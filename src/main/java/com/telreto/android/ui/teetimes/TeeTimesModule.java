/*
 * Dagger module, added onto the TelreToModule graph, that builds TeeTimesPresenterImpl objects
 * around the view it was constructed with. TeeTimesFragment passes itself, so each presenter
 * reports to that fragment.
 */
package com.telreto.android.ui.teetimes;

import com.telreto.android.TelreToModule;
import com.telreto.android.interactor.TeeTimesInteractor;
import com.telreto.android.ui.teetimes.presenter.TeeTimesPresenter;
import com.telreto.android.ui.teetimes.presenter.TeeTimesPresenterImpl;
import com.telreto.android.ui.teetimes.presenter.TeeTimesView;

import dagger.Module;
import dagger.Provides;

@Module(addsTo = TelreToModule.class, injects = TeeTimesFragment.class)
public class TeeTimesModule {
    private final TeeTimesView teeTimesView;

    public TeeTimesModule(TeeTimesView teeTimesView) {
        this.teeTimesView = teeTimesView;
    }

    /**
     * Unscoped, so each injection builds a new presenter.
     */
    @Provides public TeeTimesPresenter providePresenter(TeeTimesInteractor interactor) {
        return new TeeTimesPresenterImpl(teeTimesView, interactor);
    }
}
