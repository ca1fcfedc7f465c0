/*
 * Supplies CoursesPresenter to CoursesListFragment in a graph added onto TelreToModule's graph.
 * Each presenter is built around the CoursesView given to the constructor, so it reports back to
 * that view, and its other dependencies come from the parent graph.
 */
package com.telreto.android.ui.courses;

import com.telreto.android.TelreToModule;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.interactor.CoursesInteractor;
import com.telreto.android.interactor.places.GooglePlacesInteractor;
import com.telreto.android.ui.courses.presenter.CoursesPresenter;
import com.telreto.android.ui.courses.presenter.CoursesPresenterImpl;
import com.telreto.android.ui.courses.presenter.CoursesView;

import dagger.Module;
import dagger.Provides;

@Module(
        addsTo = TelreToModule.class,
        injects = CoursesListFragment.class
)
public class CoursesModule {

    private final CoursesView coursesView;

    public CoursesModule(CoursesView coursesView) {
        this.coursesView = coursesView;
    }

    @Provides
    public CoursesPresenter providePresenter(CoursesInteractor interactor, TelreToPreferences preferences,
            GooglePlacesInteractor placesInteractor) {
        return new CoursesPresenterImpl(interactor, coursesView, preferences, placesInteractor);
    }
}
