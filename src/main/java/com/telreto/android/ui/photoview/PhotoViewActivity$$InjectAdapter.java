/*
 * Injects a PhotoViewActivity's analytics and preferences fields through Dagger's runtime binding
 * API, then hands the object to the BaseActivity members binding so inherited fields are filled as
 * well. attach must run before get or injectMembers, because it fills the three binding fields
 * that those methods dereference. getDependencies reports all three bindings as members-injection
 * dependencies so the linker resolves them together.
 */
package com.telreto.android.ui.photoview;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.ui.base.BaseActivity;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger binding that injects the members of {@link PhotoViewActivity}.
 */
public final class PhotoViewActivity$$InjectAdapter extends Binding<PhotoViewActivity> {
  private Binding<Analytics> analytics;
  private Binding<TelreToPreferences> preferences;
  private Binding<BaseActivity> supertype;

  public PhotoViewActivity$$InjectAdapter() {
    // Registers under both the plain key and the "members/" key, and is not a singleton, so each
    // get() builds and injects a fresh activity.
    super("com.telreto.android.ui.photoview.PhotoViewActivity", "members/com.telreto.android.ui.photoview.PhotoViewActivity", false, PhotoViewActivity.class);
  }

  @Override public void attach(Linker linker) {
    analytics = (Binding<Analytics>) linker.requestBinding("com.telreto.android.analytics.Analytics", PhotoViewActivity.class, getClass().getClassLoader());
    preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", PhotoViewActivity.class, getClass().getClassLoader());
    // The supertype is requested by its "members/" key, so only field injection for BaseActivity
    // is delegated, never construction.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.telreto.android.ui.base.BaseActivity", PhotoViewActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(analytics);
    injectMembersBindings.add(preferences);
    injectMembersBindings.add(supertype);
  }

  @Override public PhotoViewActivity get() {
    PhotoViewActivity result = new PhotoViewActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(PhotoViewActivity object) {
    object.analytics = analytics.get();
    object.preferences = preferences.get();
    // The subclass's own fields are set first, then the BaseActivity binding injects the inherited
    // ones into the same object.
    supertype.injectMembers(object);
  }
}
