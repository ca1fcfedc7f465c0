/*
 * Supplies GcmIntentService instances and fills their injected fields from the Dagger object
 * graph. attach must run first: it asks the linker for one binding per field, keyed by the
 * dependency's class name. getDependencies reports those bindings as members-injection
 * dependencies so the graph can link them. injectMembers then copies each binding's current value
 * into the matching package-visible field of the service.
 */
package com.telreto.android.gcm;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.interactor.GroupsInteractor;
import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.interactor.PostsInteractor;
import com.telreto.android.misc.ActivityStateTracker;
import com.telreto.android.misc.ChatMuteHelper;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding(com.telreto.android.gcm.GcmIntentService) for dagger
 */
public final class GcmIntentService$$InjectAdapter extends Binding<GcmIntentService> {
	private Binding<ActivityStateTracker> activityStateTracker;
	private Binding<TelreToPreferences> preferences;
	private Binding<NotificationHelper> notificationHelper;
	private Binding<PlayersInteractor> playersInteractor;
	private Binding<GroupsInteractor> groupsInteractor;
	private Binding<PostsInteractor> postsInteractor;
	private Binding<ChatMuteHelper> chatMuteHelper;
	private Binding<Bus> eventBus;

	public GcmIntentService$$InjectAdapter() {
		// Registers both a provision key and a members key for GcmIntentService, not as a
		// singleton, so each get call builds a new service.
		super("com.telreto.android.gcm.GcmIntentService", "members/com.telreto.android.gcm.GcmIntentService", false, GcmIntentService.class);
	}
	@Override public void attach(Linker linker) {
		// Each request names GcmIntentService.class as the requester and passes this adapter's
		// class loader for loading the key's class.
		activityStateTracker = (Binding<ActivityStateTracker>)linker.requestBinding("com.telreto.android.misc.ActivityStateTracker", GcmIntentService.class, getClass().getClassLoader());
		preferences = (Binding<TelreToPreferences>)linker.requestBinding("com.telreto.android.TelreToPreferences", GcmIntentService.class, getClass().getClassLoader());
		notificationHelper = (Binding<NotificationHelper>)linker.requestBinding("com.telreto.android.gcm.NotificationHelper", GcmIntentService.class, getClass().getClassLoader());
		playersInteractor = (Binding<PlayersInteractor>)linker.requestBinding("com.telreto.android.interactor.PlayersInteractor", GcmIntentService.class, getClass().getClassLoader());
		groupsInteractor = (Binding<GroupsInteractor>)linker.requestBinding("com.telreto.android.interactor.GroupsInteractor", GcmIntentService.class, getClass().getClassLoader());
		postsInteractor = (Binding<PostsInteractor>)linker.requestBinding("com.telreto.android.interactor.PostsInteractor", GcmIntentService.class, getClass().getClassLoader());
		chatMuteHelper = (Binding<ChatMuteHelper>)linker.requestBinding("com.telreto.android.misc.ChatMuteHelper", GcmIntentService.class, getClass().getClassLoader());
		eventBus = (Binding<Bus>)linker.requestBinding("com.squareup.otto.Bus", GcmIntentService.class, getClass().getClassLoader());
	}
	@Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// All eight bindings go into the members-injection set and none into the get set, since
		// the service is built with its no-argument constructor and only its fields are injected.
		injectMembersBindings.add(activityStateTracker);
		injectMembersBindings.add(preferences);
		injectMembersBindings.add(notificationHelper);
		injectMembersBindings.add(playersInteractor);
		injectMembersBindings.add(groupsInteractor);
		injectMembersBindings.add(postsInteractor);
		injectMembersBindings.add(chatMuteHelper);
		injectMembersBindings.add(eventBus);
	}
	@Override public GcmIntentService get() {
		GcmIntentService result = new GcmIntentService();
		// Fields are filled right after construction, so the returned service needs no separate
		// injection call.
		injectMembers(result);
		return result;
	}
	@Override public void injectMembers(GcmIntentService object) {
		// Each field is read from its binding at injection time, so attach must have run before
		// this or the binding fields are still null.
		object.activityStateTracker = activityStateTracker.get();
		object.preferences = preferences.get();
		object.notificationHelper = notificationHelper.get();
		object.playersInteractor = playersInteractor.get();
		object.groupsInteractor = groupsInteractor.get();
		object.postsInteractor = postsInteractor.get();
		object.chatMuteHelper = chatMuteHelper.get();
		object.eventBus = eventBus.get();
	}
}
