/*
 * Declares how each interactor is built. Every provider creates a new interactor from some mix of
 * the SDK, the preferences, the Application, the event bus and another interactor, or from
 * nothing. Each one is a singleton, so the graph creates every interactor at most once and shares
 * it.
 */
package com.telreto.android.interactor;

import android.app.Application;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.interactor.places.GooglePlacesInteractor;
import com.telreto.android.interactor.slack.SlackInteractor;
import com.telreto.sdk.TelreToSdk;
import com.squareup.otto.Bus;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * library = true stops unused bindings from failing graph validation. complete = false lets
 * TelreToPreferences, TelreToSdk, Application and Bus come from other modules in the same
 * graph.
 */
@Module(library = true, complete = false)
public class InteractorsModule {

    /**
     * The parameter order here sets the order in which the adapter passes preferences and sdk.
     */
    @Provides @Singleton IdentityServiceInteractor provideLoginInteractor(TelreToPreferences preferences,
                                                                  TelreToSdk sdk) {
        return new IdentityServiceInteractor(preferences, sdk);
    }

    @Provides @Singleton PlayersInteractor providePlayersInteractor(TelreToSdk sdk) {
        return new PlayersInteractor(sdk);
    }

    @Provides @Singleton ConversationsInteractor provideConversationsInteractor(TelreToSdk sdk) {
        return new ConversationsInteractor(sdk);
    }

    @Provides @Singleton PostsInteractor providePostsInteractor(TelreToSdk sdk) {
        return new PostsInteractor(sdk);
    }

    @Provides @Singleton CoursesInteractor provideCoursesInteractor(TelreToSdk sdk) {
        return new CoursesInteractor(sdk);
    }

    @Provides @Singleton GroupsInteractor provideGroupsInteractor(TelreToSdk sdk) {
        return new GroupsInteractor(sdk);
    }

    /**
     * Takes SlackInteractor from this same module, so the Slack binding is resolved first and the
     * same instance is shared.
     */
    @Provides @Singleton
    LocationServiceInteractor provideLocationInteractor(Application context,
                                                        TelreToPreferences preferences,
                                                        TelreToSdk sdk,
                                                        Bus eventBus,
                                                        SlackInteractor slackInteractor) {
        // The constructor receives the arguments in a different order from the parameters: bus and
        // Slack interactor come before preferences and SDK.
        return new LocationServiceInteractor(context, eventBus, slackInteractor, preferences, sdk);
    }

    @Provides @Singleton NotificationsInteractor provideNotificationsInteractor(TelreToSdk sdk) {
        return new NotificationsInteractor(sdk);
    }

    /**
     * Needs nothing from the graph, so its adapter requests no bindings.
     */
    @Provides @Singleton GooglePlacesInteractor providePlacesInteractor() {
        return new GooglePlacesInteractor();
    }

    @Provides @Singleton SlackInteractor provideSlackInteractor(Application context) {
        return new SlackInteractor(context);
    }

    @Provides @Singleton TeeTimesInteractor provideTeeTimesInteractor(TelreToSdk sdk) {
        return new TeeTimesInteractor(sdk);
    }

    @Provides @Singleton FacebookInteractor provideFacebookInteractor() {
        return new FacebookInteractor();
    }

    /**
     * Parameter order sdk, then preferences, which the adapter mirrors.
     */
    @Provides @Singleton PurchaseInteractor providePurchaseInteractor(TelreToSdk sdk,
                                                                      TelreToPreferences preferences) {
        return new PurchaseInteractor(sdk, preferences);
    }

    /**
     * Overload of providePurchaseInteractor, distinguished only by its parameter list. Bindings
     * are keyed by return type, so sharing a name with the PurchaseInteractor provider causes no
     * clash.
     */
    @Provides @Singleton ExperiencesInteractor providePurchaseInteractor(TelreToSdk sdk) {
        return new ExperiencesInteractor(sdk);
    }
}
