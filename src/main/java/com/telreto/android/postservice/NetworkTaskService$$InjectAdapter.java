/*
 * Lets Dagger create a NetworkTaskService and fill its three injected fields. attach looks up the
 * bindings for Bus, NetworkTaskController and NetworkTaskQueue by their class-name keys.
 * getDependencies reports those bindings as members-injection dependencies. injectMembers copies
 * each binding's value straight into the service's package-private fields, which is why those
 * fields cannot be private. attach must run before get or injectMembers, because the binding
 * fields are null until then.
 */
package com.telreto.android.postservice;

import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding from a {@link NetworkTaskService}'s members to Dagger's object graph.
 * Type {@code com.telreto.android.postservice.NetworkTaskService}.
 */
public final class NetworkTaskService$$InjectAdapter extends Binding<NetworkTaskService> {

    private Binding<Bus> eventBus;
    private Binding<NetworkTaskController> networkTaskController;
    private Binding<NetworkTaskQueue> queue;

    public NetworkTaskService$$InjectAdapter() {
        // The false marks this binding as not a singleton, so each get call builds a new service
        // instance.
        super("com.telreto.android.postservice.NetworkTaskService", "members/com.telreto.android.postservice.NetworkTaskService", false, NetworkTaskService.class);
    }

    @Override
    public void attach(Linker linker) {
        eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", NetworkTaskService.class, getClass().getClassLoader());
        networkTaskController = (Binding<NetworkTaskController>) linker.requestBinding("com.telreto.android.postservice.NetworkTaskController", NetworkTaskService.class, getClass().getClassLoader());
        queue = (Binding<NetworkTaskQueue>) linker.requestBinding("com.telreto.android.postservice.NetworkTaskQueue", NetworkTaskService.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(eventBus);
        injectMembersBindings.add(networkTaskController);
        injectMembersBindings.add(queue);
    }

    @Override
    public NetworkTaskService get() {
        NetworkTaskService result = new NetworkTaskService();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(NetworkTaskService object) {
        object.eventBus = eventBus.get();
        object.networkTaskController = networkTaskController.get();
        object.queue = queue.get();
    }

}
