/*
 * Defines the application-wide Dagger 1 graph: the classes that may be members-injected, the
 * included module, and how each shared service is built. Every provider is @Singleton, so each
 * service is built at most once per graph, on first request, and shared by every class that asks
 * for its type. Providers get the other services they need as parameters that the graph resolves.
 * Most providers that need the Application read the app field directly instead of taking it as a
 * parameter. The constructor's Application is in place before any provider can run, because
 * providers are only called after the graph exists.
 */
package com.telreto.android;

import android.app.Application;

import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.MixPanelAnalytics;
import com.telreto.android.gcm.GcmHelper;
import com.telreto.android.gcm.GcmIntentService;
import com.telreto.android.gcm.NotificationHelper;
import com.telreto.android.interactor.InteractorsModule;
import com.telreto.android.misc.ActivityStateTracker;
import com.telreto.android.misc.ChatMuteHelper;
import com.telreto.android.misc.ConnectivityTracker;
import com.telreto.android.postservice.NetworkTaskController;
import com.telreto.android.postservice.NetworkTaskQueue;
import com.telreto.android.postservice.NetworkTaskService;
import com.telreto.android.postservice.task.PostTask;
import com.telreto.android.pusher.PusherHelper;
import com.telreto.android.ui.chat.ChatActivity;
import com.telreto.android.ui.chatlist.ChatListActivity;
import com.telreto.android.ui.courseprofile.CourseProfileActivity;
import com.telreto.android.ui.courses.CoursesActivity;
import com.telreto.android.ui.editgroup.EditGroupActivity;
import com.telreto.android.ui.editpost.EditPostActivity;
import com.telreto.android.ui.editprofile.EditProfileActivity;
import com.telreto.android.ui.experiences.EventItineraryActivity;
import com.telreto.android.ui.experiences.EventPlayersListActivity;
import com.telreto.android.ui.experiences.ExperienceCommentsActivity;
import com.telreto.android.ui.experiences.ExperienceDetailsActivity;
import com.telreto.android.ui.experiences.ExperiencesFragment;
import com.telreto.android.ui.experiences.ExperiencesListActivity;
import com.telreto.android.ui.experiences.reservation.AddPaymentMethodActivity;
import com.telreto.android.ui.experiences.reservation.ReservationCheckoutFragment;
import com.telreto.android.ui.experiences.reservation.ReservationDetailsFragment;
import com.telreto.android.ui.experiences.reservation.ReservationFlowActivity;
import com.telreto.android.ui.experiences.reservation.ReservationReviewFragment;
import com.telreto.android.ui.experiences.reservation.TermsAndConditionsActivity;
import com.telreto.android.ui.feedback.FeedbackActivity;
import com.telreto.android.ui.feedback.FeedbackFragment;
import com.telreto.android.ui.golfnow.GolfNowLoginActivity;
import com.telreto.android.ui.golfnow.GolfNowProfileActivity;
import com.telreto.android.ui.golfnow.GolfNowRegisterActivity;
import com.telreto.android.ui.golfnowcards.GolfNowCreditCardEditActivity;
import com.telreto.android.ui.group.GroupActivity;
import com.telreto.android.ui.group.GroupFeedFragment;
import com.telreto.android.ui.group.GroupMembersFragment;
import com.telreto.android.ui.groupinvite.GroupInviteActivity;
import com.telreto.android.ui.invitenewplayers.InviteNewPlayersActivity;
import com.telreto.android.ui.invitenewplayers.InviteNewPlayersFragment;
import com.telreto.android.ui.inviteplayers.InvitePlayersActivity;
import com.telreto.android.ui.inviteplayers.InvitePlayersHelper;
import com.telreto.android.ui.main.ConfirmLocationDialog;
import com.telreto.android.ui.main.MainActivity;
import com.telreto.android.ui.match.EditMatchActivity;
import com.telreto.android.ui.match.SetLocationDialog;
import com.telreto.android.ui.match.ViewMatchActivity;
import com.telreto.android.ui.onboarding.FinalFragment;
import com.telreto.android.ui.onboarding.GroupPromoFragment;
import com.telreto.android.ui.onboarding.LocationAndCourseFragment;
import com.telreto.android.ui.onboarding.OnboardingActivity;
import com.telreto.android.ui.onboarding.SignupLoginFragment;
import com.telreto.android.ui.onboarding.TeeTimePromoFragment;
import com.telreto.android.ui.onboarding.WelcomeFragment;
import com.telreto.android.ui.photoview.PhotoViewActivity;
import com.telreto.android.ui.photoview.PhotoViewFragment;
import com.telreto.android.ui.playerlist.PlayerListActivity;
import com.telreto.android.ui.playerprofile.GroupListFragment;
import com.telreto.android.ui.playerprofile.NotificationListActivity;
import com.telreto.android.ui.playerprofile.NotificationListFragment;
import com.telreto.android.ui.playerprofile.PlayerGroupListActivity;
import com.telreto.android.ui.playerprofile.PlayerProfileActivity;
import com.telreto.android.ui.playerprofile.PlayerProfileFragment;
import com.telreto.android.ui.playerprofile.PostListActivity;
import com.telreto.android.ui.playerprofile.PostListFragment;
import com.telreto.android.ui.playerprofile.rewards.RewardListActivity;
import com.telreto.android.ui.players.PlayerListFragment;
import com.telreto.android.ui.players.PlayersActivity;
import com.telreto.android.ui.postview.PostViewActivity;
import com.telreto.android.ui.searchgroup.SearchGroupActivity;
import com.telreto.android.ui.searchgroup2.GroupListActivity;
import com.telreto.android.ui.selectcourses.SelectCoursesActivity;
import com.telreto.android.ui.selectdatetime.SelectDateTimeActivity;
import com.telreto.android.ui.selectplayers.SelectPlayersActivity;
import com.telreto.android.ui.settings.AppSettingsActivity;
import com.telreto.android.ui.suggestedgroup.SuggestedGroupActivity;
import com.telreto.android.ui.teetimes.BookingConfirmationActivity;
import com.telreto.android.ui.teetimes.TeeTimeDetailsActivity;
import com.telreto.android.ui.teetimes.TeeTimeDetailsFragment;
import com.telreto.android.ui.teetimes.TeeTimeInvoiceActivity;
import com.telreto.android.ui.teetimes.TeeTimeInvoiceFragment;
import com.telreto.android.ui.teetimes.TeeTimeSearchActivity;
import com.telreto.android.ui.teetimes.TeeTimeSearchFragment;
import com.telreto.android.ui.teetimes.TeeTimesActivity;
import com.telreto.android.ui.termsofservice.TermsOfServiceActivity;
import com.telreto.android.ui.videoview.VideoViewActivity;
import com.telreto.android.ui.videoview.VideoViewFragment;
import com.telreto.android.ui.widget.content_card.NewsCardView;
import com.telreto.android.ui.widget.hotdealreward.HotDealRewardCard;
import com.telreto.android.util.ProfileSyncHelper;
import com.telreto.sdk.TelreToSdk;
import com.telreto.sdk.api.TelreToServiceEndpoint;
import com.squareup.otto.Bus;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module(
        includes = { InteractorsModule.class },
        injects = {
                MainActivity.class,
                SelectPlayersActivity.class,
                SelectCoursesActivity.class,
                ChatListActivity.class,
                PlayersActivity.class,
                ChatActivity.class,
                PhotoViewActivity.class,
                EditPostActivity.class,
                EditGroupActivity.class,
                PostViewActivity.class,
                PostListActivity.class,
                PlayerProfileActivity.class,
                CourseProfileActivity.class,
                EditProfileActivity.class,
                AppSettingsActivity.class,
                TermsOfServiceActivity.class,
                VideoViewActivity.class,
                InvitePlayersActivity.class,
                FeedbackActivity.class,
                InviteNewPlayersActivity.class,
                EditMatchActivity.class,
                SelectDateTimeActivity.class,
                GroupActivity.class,
                GroupInviteActivity.class,
                PlayerListActivity.class,
                NotificationListActivity.class,
                SearchGroupActivity.class,
                PlayerGroupListActivity.class,
                CoursesActivity.class,
                TeeTimeSearchActivity.class,
                SuggestedGroupActivity.class,
                GolfNowLoginActivity.class,
                GolfNowRegisterActivity.class,
                GolfNowProfileActivity.class,
                TeeTimesActivity.class,
                TeeTimeDetailsActivity.class,
                TeeTimeInvoiceActivity.class,
                BookingConfirmationActivity.class,
                ViewMatchActivity.class,
                GolfNowCreditCardEditActivity.class,
                OnboardingActivity.class,
                AddPaymentMethodActivity.class,
                ExperienceDetailsActivity.class,
                EventPlayersListActivity.class,
                EventItineraryActivity.class,
                ExperienceCommentsActivity.class,
                ExperiencesListActivity.class,
                ReservationFlowActivity.class,
                TermsAndConditionsActivity.class,
                RewardListActivity.class,
                GroupListActivity.class,

                PhotoViewFragment.class,
                InviteNewPlayersFragment.class,
                GroupFeedFragment.class,
                GroupMembersFragment.class,
                FeedbackFragment.class,
                PlayerProfileFragment.class,
                PostListFragment.class,
                NotificationListFragment.class,
                GroupListFragment.class,
                VideoViewFragment.class,
                PlayerListFragment.class,
                com.telreto.android.ui.playerlist.PlayerListFragment.class,
                TeeTimeSearchFragment.class,
                TeeTimeDetailsFragment.class,
                TeeTimeInvoiceFragment.class,
                WelcomeFragment.class,
                SignupLoginFragment.class,
                LocationAndCourseFragment.class,
                TeeTimePromoFragment.class,
                GroupPromoFragment.class,
                ExperiencesFragment.class,
                ReservationDetailsFragment.class,
                ReservationReviewFragment.class,
                ReservationCheckoutFragment.class,
                FinalFragment.class,

                GcmIntentService.class,
                NetworkTaskService.class,
                BugTestIntentService.class,
                PostTask.class,
                SetLocationDialog.class,
                ConfirmLocationDialog.class,
                NewsCardView.class,
                HotDealRewardCard.class
        },
        library = true
)
public class TelreToModule {

    // The one Application every provider works from. It is also exposed to the graph through
    // provideApplication.
    private final Application app;

    public TelreToModule(Application app) {
        this.app = app;
    }

    // Returns the object held in app. Providers that take Application as a parameter and those
    // that read the field therefore see the same instance.
    @Provides @Singleton Application provideApplication() {
        return app;
    }

    // Takes Application as a parameter instead of reading the field; both give the same object.
    // Analytics is a required argument, so the Analytics singleton always exists before the
    // preferences are constructed.
    @Provides @Singleton TelreToPreferences providePreferences(Application app, Analytics analytics) {
        return new TelreToPreferences(app, analytics);
    }

    // Otto's no-argument Bus enforces main-thread use, so registering or posting from another
    // thread throws. A single instance means every consumer posts to and subscribes on the same
    // bus.
    @Provides @Singleton Bus provideEventBus() {
        return new Bus();
    }

    @Provides @Singleton TelreToServiceEndpoint provideServiceEndpoint() {
        // The three values come from string resources read through the Application on first
        // request. The endpoint is a singleton, so resources are not read again for the rest of
        // the graph's life.
        String url = app.getString(R.string.telreto_service_endpoint);
        String clientId = app.getString(R.string.telreto_service_client_id);
        String clientSecret = app.getString(R.string.telreto_service_client_secret);
        return new TelreToServiceEndpoint(url, clientId, clientSecret);
    }

    @Provides @Singleton PusherHelper providePusherHelper(TelreToPreferences preferences, Bus eventBus, TelreToServiceEndpoint serviceEndpoint, TelreToSdk sdk) {
        // PusherHelper gets the same preferences, bus, endpoint and SDK that the rest of the graph
        // uses. The SDK was built from that same endpoint, so both refer to one endpoint object.
        return new PusherHelper(app, preferences, eventBus, serviceEndpoint, sdk);
    }

    @Provides @Singleton ConnectivityTracker provideConnectivityTracker(PusherHelper pusherHelper, Bus eventBus) {
        // The tracker receives the PusherHelper singleton, so requesting the tracker first builds
        // PusherHelper and all of its dependencies.
        return new ConnectivityTracker(app, pusherHelper, eventBus);
    }

    @Provides @Singleton Analytics provideAnalytics() {
        // Bound under the Analytics type, so consumers ask for Analytics and only this line names
        // the concrete class, which is built from the Application.
        return new MixPanelAnalytics(app);
    }

    @Provides @Singleton ActivityStateTracker provideActivityStateTracker(PusherHelper pusherHelper, ConnectivityTracker connectivityTracker, Analytics analytics, TelreToPreferences prefs) {
        // The ConnectivityTracker passed here already holds this same PusherHelper. Parameters
        // such as prefs are matched by type, not by name.
        return new ActivityStateTracker(pusherHelper, connectivityTracker, analytics, prefs);
    }

    @Provides @Singleton NotificationHelper provideNotificationHelper(TelreToPreferences preferences, ChatMuteHelper chatMuteHelper) {
        // ChatMuteHelper was built from the same preferences singleton passed here, so both
        // helpers read one TelreToPreferences.
        return new NotificationHelper(preferences, chatMuteHelper);
    }

    @Provides @Singleton TelreToSdk provideTelretoSdk(TelreToServiceEndpoint endpoint) {
        // Built through the SDK's static factory from the Application, the graph's endpoint and a
        // fixed string literal. Changing that literal means editing this call.
        return TelreToSdk.with(app, endpoint, "3.4.1");
    }

    @Provides @Singleton GcmHelper provideGcmHelper(TelreToPreferences preferences, TelreToSdk sdk) {
        // Combines the module's Application with the preferences and SDK singletons.
        return new GcmHelper(app, preferences, sdk);
    }

    @Provides @Singleton ChatMuteHelper provideChatMuteHelper(TelreToPreferences preferences) {
        return new ChatMuteHelper(preferences);
    }

    @Provides @Singleton ProfileSyncHelper provideProfileSyncHelper(TelreToPreferences preferences, TelreToSdk sdk) {
        return new ProfileSyncHelper(preferences, sdk);
    }

    @Provides @Singleton NetworkTaskQueue provideTaskQueue() {
        // Built by a static factory from the Application. Because it is a singleton, every
        // consumer of the NetworkTaskQueue key, including the controller below, receives the same
        // queue.
        return NetworkTaskQueue.create(app);
    }

    @Provides @Singleton NetworkTaskController provideTaskController(Bus bus, NetworkTaskQueue queue, TelreToPreferences preferences) {
        // The controller shares the graph's single Bus, queue and preferences with every other
        // consumer of those keys.
        return new NetworkTaskController(bus, queue, preferences);
    }

    @Provides @Singleton InvitePlayersHelper provideInvitePlayersHelper(Analytics analytics) {
        // Only Analytics comes from the graph; the Application is the module field.
        return new InvitePlayersHelper(app, analytics);
    }
}
