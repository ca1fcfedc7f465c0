/*
 * Dagger 1 module that supplies a SelectCoursesPresenter reporting to the view given to its
 * constructor, taking the interactor and preferences from the parent graph.
 */
package com.telreto.android.ui.selectcourses;

import com.telreto.android.TelreToModule;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.interactor.CoursesInteractor;
import com.telreto.android.ui.selectcourses.presenter.SelectCoursesPresenter;
import com.telreto.android.ui.selectcourses.presenter.SelectCoursesPresenterImpl;
import com.telreto.android.ui.selectcourses.presenter.SelectCoursesView;

import dagger.Module;
import dagger.Provides;

/**
 * Child module of TelreToModule, added through createScopedGraph, so each fragment gets a
 * presenter bound to itself.
 */
@Module( injects = SelectCoursesFragment.class, addsTo = TelreToModule.class )
public class SelectCoursesModule {

    /**
     * The view every presenter from this module reports to; SelectCoursesFragment passes itself.
     */
    private final SelectCoursesView selectCoursesView;

    public SelectCoursesModule( final SelectCoursesView selectCoursesView ) {

        this.selectCoursesView = selectCoursesView;
    }

    @Provides
    SelectCoursesPresenter providePresenter( final CoursesInteractor interactor, final TelreToPreferences preferences ) {

        return new SelectCoursesPresenterImpl( selectCoursesView, interactor, preferences );
    }
}
