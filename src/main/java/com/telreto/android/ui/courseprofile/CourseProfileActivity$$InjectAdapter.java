package com.telreto.android.ui.courseprofile;

import com.telreto.android.analytics.Analytics;
import com.telreto.android.interactor.CoursesInteractor;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.interactor.PostsInteractor;
import com.telreto.android.ui.base.BaseActivity;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<CourseProfileActivity>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the Base class dependencies</li>
 * </ul>
 * @generated
 */
public final class CourseProfileActivity$$InjectAdapter extends Binding<CourseProfileActivity> {
  private Binding<CoursesInteractor> coursesInteractor;
  private Binding<PostsInteractor> postsInteractor;
  private Binding<PlayersInteractor> playersInteractor;
  private Binding<Analytics> analytics;
  private Binding<BaseActivity> supertype;

  public CourseProfileActivity$$InjectAdapter() {
    super("com.telreto.android.ui.courseprofile.CourseProfileActivity", "members/com.telreto.android.ui.courseprofile.CourseProfileActivity", false, CourseProfileActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    coursesInteractor = (Binding<CoursesInteractor>) linker.requestBinding("com.telreto.android.interactor.CoursesInteractor", CourseProfileActivity.class, getClass().getClassLoader());
    postsInteractor = (Binding<PostsInteractor>) linker.requestBinding("com.telreto.android.interactor.PostsInteractor", CourseProfileActivity.class, getClass().getClassLoader());
    playersInteractor = (Binding<PlayersInteractor>) linker.requestBinding("com.telreto.android.interactor.PlayersInteractor", CourseProfileActivity.class, getClass().getClassLoader());
    analytics = (Binding<Analytics>) linker.requestBinding("com.telreto.android.analytics.Analytics", CourseProfileActivity.class, getClass().getClassLoader());
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.telreto.android.ui.base.BaseActivity", CourseProfileActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(coursesInteractor);
    injectMembersBindings.add(postsInteractor);
    injectMembersBindings.add(playersInteractor);
    injectMembersBindings.add(analytics);
    injectMembersBindings.add(supertype);
  }

  @Override
  public CourseProfileActivity get() {
    CourseProfileActivity result = new CourseProfileActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(CourseProfileActivity object) {
    object.coursesInteractor = coursesInteractor.get();
    object.postsInteractor = postsInteractor.get();
    object.playersInteractor = playersInteractor.get();
    object.analytics = analytics.get();
    supertype.injectMembers(object);
  }

}
