/*
 * Dagger adapter that creates LocationAndCourseFragment and fills its two injected fields. attach
 * must run first: it asks the Linker for the CoursesInteractor and GooglePlacesInteractor bindings
 * and for OnboardingFragment's members binding, and get or injectMembers would hit null bindings
 * before that. getDependencies reports all three as members-injection dependencies. injectMembers
 * sets this class's fields, then hands the same object to the supertype binding for the parent
 * class's fields.
 */
package com.telreto.android.ui.onboarding;

import com.telreto.android.interactor.CoursesInteractor;
import com.telreto.android.interactor.places.GooglePlacesInteractor;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class LocationAndCourseFragment$$InjectAdapter extends Binding<LocationAndCourseFragment> {
  private Binding<CoursesInteractor> coursesInteractor;
  private Binding<GooglePlacesInteractor> placesInteractor;
  private Binding<OnboardingFragment> supertype;

  public LocationAndCourseFragment$$InjectAdapter() {
    // The false flag marks the binding as non-singleton, so each get builds a fresh fragment.
    super("com.telreto.android.ui.onboarding.LocationAndCourseFragment", "members/com.telreto.android.ui.onboarding.LocationAndCourseFragment", false, LocationAndCourseFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    coursesInteractor = (Binding<CoursesInteractor>) linker.requestBinding("com.telreto.android.interactor.CoursesInteractor", LocationAndCourseFragment.class, getClass().getClassLoader());
    placesInteractor = (Binding<GooglePlacesInteractor>) linker.requestBinding("com.telreto.android.interactor.places.GooglePlacesInteractor", LocationAndCourseFragment.class, getClass().getClassLoader());
    // With mustHaveInjections false, OnboardingFragment's members binding is accepted even if it
    // declares no injected fields of its own.
    supertype = (Binding<OnboardingFragment>) linker.requestBinding("members/com.telreto.android.ui.onboarding.OnboardingFragment", LocationAndCourseFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(coursesInteractor);
    injectMembersBindings.add(placesInteractor);
    injectMembersBindings.add(supertype);
  }

  @Override
  public LocationAndCourseFragment get() {
    LocationAndCourseFragment result = new LocationAndCourseFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LocationAndCourseFragment object) {
    object.coursesInteractor = coursesInteractor.get();
    object.placesInteractor = placesInteractor.get();
    supertype.injectMembers(object);
  }

}
