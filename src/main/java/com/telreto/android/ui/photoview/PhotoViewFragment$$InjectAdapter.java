/*
 * Injects a PhotoViewFragment's event bus field through Dagger's runtime binding API, then
 * delegates the inherited fields to the BaseFragment members binding. attach must run before get
 * or injectMembers, because it fills the bindings they dereference, and getDependencies reports
 * both bindings so the linker resolves them.
 */
package com.telreto.android.ui.photoview;

import com.telreto.android.ui.base.BaseFragment;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger binding that injects the members of {@link PhotoViewFragment}.
 */
public final class PhotoViewFragment$$InjectAdapter extends Binding<PhotoViewFragment> {
  private Binding<Bus> eventBus;
  private Binding<BaseFragment> supertype;

  public PhotoViewFragment$$InjectAdapter() {
    // Not a singleton, so each get() constructs and injects a new fragment.
    super("com.telreto.android.ui.photoview.PhotoViewFragment", "members/com.telreto.android.ui.photoview.PhotoViewFragment", false, PhotoViewFragment.class);
  }

  @Override public void attach(Linker linker) {
    eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", PhotoViewFragment.class, getClass().getClassLoader());
    // Requested by its "members/" key, so BaseFragment is only field-injected here, never
    // constructed.
    supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.telreto.android.ui.base.BaseFragment", PhotoViewFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(supertype);
  }

  @Override public PhotoViewFragment get() {
    PhotoViewFragment result = new PhotoViewFragment();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(PhotoViewFragment object) {
    object.eventBus = eventBus.get();
    // The fragment's own bus field is set before the supertype injects the inherited fields.
    supertype.injectMembers(object);
  }
}
