/*
 * Connects the Dagger object graph to NotificationListFragment. attach looks up the
 * NotificationsInteractor binding and the BaseFragment members binding. getDependencies reports
 * both so the graph can link them. injectMembers assigns the interactor and then lets the
 * supertype binding fill BaseFragment's fields. attach must run before get or injectMembers,
 * because both binding fields are null until then.
 */
package com.telreto.android.ui.playerprofile;

import com.telreto.android.interactor.NotificationsInteractor;
import com.telreto.android.ui.base.BaseFragment;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger binding that injects the members of NotificationListFragment and of its BaseFragment supertype.
 */
public final class NotificationListFragment$$InjectAdapter extends Binding<NotificationListFragment> {
    private Binding<NotificationsInteractor> notificationsInteractor;
    private Binding<BaseFragment> supertype;

    public NotificationListFragment$$InjectAdapter() {
        // The provide key is the class name, the members key carries the "members/" prefix, and
        // false marks the binding as not a singleton.
        super("com.telreto.android.ui.playerprofile.NotificationListFragment", "members/com.telreto.android.ui.playerprofile.NotificationListFragment", false, NotificationListFragment.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        notificationsInteractor = (Binding<NotificationsInteractor>) linker.requestBinding("com.telreto.android.interactor.NotificationsInteractor", NotificationListFragment.class, getClass().getClassLoader());
        // Only BaseFragment's field injection is requested, by its members key.
        supertype = (Binding<BaseFragment>) linker.requestBinding("members/com.telreto.android.ui.base.BaseFragment", NotificationListFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both bindings are field-injection dependencies, so getBindings is left empty.
        injectMembersBindings.add(notificationsInteractor);
        injectMembersBindings.add(supertype);
    }

    @Override
    public NotificationListFragment get() {
        NotificationListFragment result = new NotificationListFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(NotificationListFragment object) {
        object.notificationsInteractor = notificationsInteractor.get();
        // The subclass field is set before the supertype fills BaseFragment's fields on the same
        // object.
        supertype.injectMembers(object);
    }
}
