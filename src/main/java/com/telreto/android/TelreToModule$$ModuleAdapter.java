/*
 * Registers sixteen provider methods of TelreToModule with Dagger 1's runtime as bindings keyed by
 * class name, and declares which classes the module may members-inject. When the graph is created,
 * the runtime calls getBindings once with the module instance, and every nested adapter keeps that
 * instance. Adapters whose providers take parameters look up those parameters' bindings in attach
 * and report them in getDependencies, so the graph can check for missing keys and cycles. In get
 * they call the provider with freshly resolved arguments. attach must run before get in those
 * adapters, because their dependency fields stay null until then.
 */
package com.telreto.android;

import android.app.Application;

import com.telreto.android.analytics.Analytics;
import com.telreto.android.gcm.GcmHelper;
import com.telreto.android.gcm.NotificationHelper;
import com.telreto.android.interactor.InteractorsModule;
import com.telreto.android.misc.ActivityStateTracker;
import com.telreto.android.misc.ChatMuteHelper;
import com.telreto.android.misc.ConnectivityTracker;
import com.telreto.android.postservice.NetworkTaskController;
import com.telreto.android.postservice.NetworkTaskQueue;
import com.telreto.android.pusher.PusherHelper;
import com.telreto.android.ui.inviteplayers.InvitePlayersHelper;
import com.telreto.android.util.ProfileSyncHelper;
import com.telreto.sdk.TelreToSdk;
import com.telreto.sdk.api.TelreToServiceEndpoint;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

/**
 * Connects each provider method of TelreToModule to Dagger 1's runtime graph without reflection.
 * Every key is a fully qualified class name. A key must match the provider's return type and the
 * types that are requested exactly, or the lookup fails when the graph is validated.
 */
public final class TelreToModule$$ModuleAdapter extends ModuleAdapter<TelreToModule> {
  /**
   * Members-injection keys, each "members/" followed by a fully qualified class name, one for each
   * class in the module's injects list. ObjectGraph.inject accepts only types registered this way.
   * Both PlayerListFragment classes appear, one from the players package and one from playerlist;
   * full names keep their keys distinct. This array must stay in step with the injects list on
   * TelreToModule.
   */
  private static final String[] INJECTS = { "members/com.telreto.android.ui.main.MainActivity", "members/com.telreto.android.ui.selectplayers.SelectPlayersActivity", "members/com.telreto.android.ui.selectcourses.SelectCoursesActivity", "members/com.telreto.android.ui.chatlist.ChatListActivity", "members/com.telreto.android.ui.players.PlayersActivity", "members/com.telreto.android.ui.chat.ChatActivity", "members/com.telreto.android.ui.photoview.PhotoViewActivity", "members/com.telreto.android.ui.editpost.EditPostActivity", "members/com.telreto.android.ui.editgroup.EditGroupActivity", "members/com.telreto.android.ui.postview.PostViewActivity", "members/com.telreto.android.ui.playerprofile.PostListActivity", "members/com.telreto.android.ui.playerprofile.PlayerProfileActivity", "members/com.telreto.android.ui.courseprofile.CourseProfileActivity", "members/com.telreto.android.ui.editprofile.EditProfileActivity", "members/com.telreto.android.ui.settings.AppSettingsActivity", "members/com.telreto.android.ui.termsofservice.TermsOfServiceActivity", "members/com.telreto.android.ui.videoview.VideoViewActivity", "members/com.telreto.android.ui.inviteplayers.InvitePlayersActivity", "members/com.telreto.android.ui.feedback.FeedbackActivity", "members/com.telreto.android.ui.invitenewplayers.InviteNewPlayersActivity", "members/com.telreto.android.ui.match.EditMatchActivity", "members/com.telreto.android.ui.selectdatetime.SelectDateTimeActivity", "members/com.telreto.android.ui.group.GroupActivity", "members/com.telreto.android.ui.groupinvite.GroupInviteActivity", "members/com.telreto.android.ui.playerlist.PlayerListActivity", "members/com.telreto.android.ui.playerprofile.NotificationListActivity", "members/com.telreto.android.ui.searchgroup.SearchGroupActivity", "members/com.telreto.android.ui.playerprofile.PlayerGroupListActivity", "members/com.telreto.android.ui.courses.CoursesActivity", "members/com.telreto.android.ui.teetimes.TeeTimeSearchActivity", "members/com.telreto.android.ui.suggestedgroup.SuggestedGroupActivity", "members/com.telreto.android.ui.golfnow.GolfNowLoginActivity", "members/com.telreto.android.ui.golfnow.GolfNowRegisterActivity", "members/com.telreto.android.ui.golfnow.GolfNowProfileActivity", "members/com.telreto.android.ui.teetimes.TeeTimesActivity", "members/com.telreto.android.ui.teetimes.TeeTimeDetailsActivity", "members/com.telreto.android.ui.teetimes.TeeTimeInvoiceActivity", "members/com.telreto.android.ui.teetimes.BookingConfirmationActivity", "members/com.telreto.android.ui.match.ViewMatchActivity", "members/com.telreto.android.ui.golfnowcards.GolfNowCreditCardEditActivity", "members/com.telreto.android.ui.onboarding.OnboardingActivity", "members/com.telreto.android.ui.experiences.reservation.AddPaymentMethodActivity", "members/com.telreto.android.ui.experiences.ExperienceDetailsActivity", "members/com.telreto.android.ui.experiences.EventPlayersListActivity", "members/com.telreto.android.ui.experiences.EventItineraryActivity", "members/com.telreto.android.ui.experiences.ExperienceCommentsActivity", "members/com.telreto.android.ui.experiences.ExperiencesListActivity", "members/com.telreto.android.ui.experiences.reservation.ReservationFlowActivity", "members/com.telreto.android.ui.experiences.reservation.TermsAndConditionsActivity", "members/com.telreto.android.ui.playerprofile.rewards.RewardListActivity", "members/com.telreto.android.ui.searchgroup2.GroupListActivity", "members/com.telreto.android.ui.photoview.PhotoViewFragment", "members/com.telreto.android.ui.invitenewplayers.InviteNewPlayersFragment", "members/com.telreto.android.ui.group.GroupFeedFragment", "members/com.telreto.android.ui.group.GroupMembersFragment", "members/com.telreto.android.ui.feedback.FeedbackFragment", "members/com.telreto.android.ui.playerprofile.PlayerProfileFragment", "members/com.telreto.android.ui.playerprofile.PostListFragment", "members/com.telreto.android.ui.playerprofile.NotificationListFragment", "members/com.telreto.android.ui.playerprofile.GroupListFragment", "members/com.telreto.android.ui.videoview.VideoViewFragment", "members/com.telreto.android.ui.players.PlayerListFragment", "members/com.telreto.android.ui.playerlist.PlayerListFragment", "members/com.telreto.android.ui.teetimes.TeeTimeSearchFragment", "members/com.telreto.android.ui.teetimes.TeeTimeDetailsFragment", "members/com.telreto.android.ui.teetimes.TeeTimeInvoiceFragment", "members/com.telreto.android.ui.onboarding.WelcomeFragment", "members/com.telreto.android.ui.onboarding.SignupLoginFragment", "members/com.telreto.android.ui.onboarding.LocationAndCourseFragment", "members/com.telreto.android.ui.onboarding.TeeTimePromoFragment", "members/com.telreto.android.ui.onboarding.GroupPromoFragment", "members/com.telreto.android.ui.experiences.ExperiencesFragment", "members/com.telreto.android.ui.experiences.reservation.ReservationDetailsFragment", "members/com.telreto.android.ui.experiences.reservation.ReservationReviewFragment", "members/com.telreto.android.ui.experiences.reservation.ReservationCheckoutFragment", "members/com.telreto.android.ui.onboarding.FinalFragment", "members/com.telreto.android.gcm.GcmIntentService", "members/com.telreto.android.postservice.NetworkTaskService", "members/com.telreto.android.BugTestIntentService", "members/com.telreto.android.postservice.task.PostTask", "members/com.telreto.android.ui.match.SetLocationDialog", "members/com.telreto.android.ui.main.ConfirmLocationDialog", "members/com.telreto.android.ui.widget.content_card.NewsCardView", "members/com.telreto.android.ui.widget.hotdealreward.HotDealRewardCard" };
  /**
   * Empty, so no class has static fields injected through this module.
   */
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[0];
  /**
   * InteractorsModule's bindings merge into the same graph, so either module's providers can
   * consume keys the other contributes. A key contributed by both is a duplicate binding and is
   * rejected, because overrides is false.
   */
  private static final Class<?>[] INCLUDES = new Class<?>[] {
      InteractorsModule.class
  };

  public TelreToModule$$ModuleAdapter() {
    // Arguments follow Dagger 1's order: module class, injectable keys, static injections, and
    // overrides=false, so this module cannot replace another module's bindings. Then come includes
    // and complete=true, meaning every requested key must resolve within this module, its includes
    // or an @Inject constructor. Last is library=true, so bindings that no entry point uses are
    // not reported as unused.
    super(TelreToModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  /**
   * Each adapter receives the live module instance and calls back into it. The order of
   * contributions does not matter, because the Linker finds dependencies by key during linking,
   * not by position in this method.
   */
  @Override public void getBindings(BindingsGroup map, TelreToModule module) {
    map.contributeProvidesBinding("android.app.Application", new ProvideApplicationProvidesAdapter(module));
    map.contributeProvidesBinding("com.telreto.android.TelreToPreferences", new ProvidePreferencesProvidesAdapter(module));
    map.contributeProvidesBinding("com.squareup.otto.Bus", new ProvideEventBusProvidesAdapter(module));
    map.contributeProvidesBinding("com.telreto.sdk.api.TelreToServiceEndpoint", new ProvideServiceEndpointProvidesAdapter(module));
    map.contributeProvidesBinding("com.telreto.android.pusher.PusherHelper", new ProvidePusherHelperProvidesAdapter(module));
    map.contributeProvidesBinding("com.telreto.android.misc.ConnectivityTracker", new ProvideConnectivityTrackerProvidesAdapter(module));
    map.contributeProvidesBinding("com.telreto.android.analytics.Analytics", new ProvideAnalyticsProvidesAdapter(module));
    map.contributeProvidesBinding("com.telreto.android.misc.ActivityStateTracker", new ProvideActivityStateTrackerProvidesAdapter(module));
    map.contributeProvidesBinding("com.telreto.android.gcm.NotificationHelper", new ProvideNotificationHelperProvidesAdapter(module));
    map.contributeProvidesBinding("com.telreto.sdk.TelreToSdk", new ProvideTelretoSdkProvidesAdapter(module));
    map.contributeProvidesBinding("com.telreto.android.gcm.GcmHelper", new ProvideGcmHelperProvidesAdapter(module));
    map.contributeProvidesBinding("com.telreto.android.misc.ChatMuteHelper", new ProvideChatMuteHelperProvidesAdapter(module));
    map.contributeProvidesBinding("com.telreto.android.util.ProfileSyncHelper", new ProvideProfileSyncHelperProvidesAdapter(module));
    map.contributeProvidesBinding("com.telreto.android.postservice.NetworkTaskQueue", new ProvideTaskQueueProvidesAdapter(module));
    map.contributeProvidesBinding("com.telreto.android.postservice.NetworkTaskController", new ProvideTaskControllerProvidesAdapter(module));
    map.contributeProvidesBinding("com.telreto.android.ui.inviteplayers.InvitePlayersHelper", new ProvideInvitePlayersHelperProvidesAdapter(module));
  }

  /**
   * The provider takes no parameters, so this adapter overrides neither attach nor getDependencies
   * and keeps Binding's empty defaults.
   */
  public static final class ProvideApplicationProvidesAdapter extends ProvidesBinding<Application> {
    /**
     * The module passed to getBindings. get delegates to it, so the provider runs against that
     * object's Application.
     */
    private final TelreToModule module;

    public ProvideApplicationProvidesAdapter(TelreToModule module) {
      // The arguments are the key, singleton=true to mirror @Singleton, the module class and the
      // provider's name. Because of singleton=true the Linker caches the first result for each
      // graph. The last two arguments appear only in error messages.
      super("android.app.Application", true, "com.telreto.android.TelreToModule", "provideApplication");
      this.module = module;
      // Library flag: validation will not complain if no injected class ever requests this key.
      setLibrary(true);
    }

    @Override public Application get() {
      // Because the binding is singleton-scoped, this call runs at most once per graph.
      return module.provideApplication();
    }
  }

  /**
   * Needs Application and Analytics, both bound in this file. Building preferences therefore also
   * builds the Analytics singleton if it does not exist yet.
   */
  public static final class ProvidePreferencesProvidesAdapter extends ProvidesBinding<TelreToPreferences> {
    private final TelreToModule module;
    /**
     * Stays null until attach runs, so calling get before linking throws NullPointerException.
     */
    private Binding<Application> app;
    private Binding<Analytics> analytics;

    public ProvidePreferencesProvidesAdapter(TelreToModule module) {
      super("com.telreto.android.TelreToPreferences", true, "com.telreto.android.TelreToModule", "providePreferences");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // The Linker may return a binding that is not yet fully linked. That is fine, because get is
      // only called after linking completes. The cast is unchecked under erasure, so a key naming
      // the wrong type would only show up as a ClassCastException when the value reaches the
      // provider. TelreToModule.class is reported as the requester in missing-binding errors. The
      // class loader is used if the Linker must load the named class to create a binding on
      // demand.
      app = (Binding<Application>) linker.requestBinding("android.app.Application", TelreToModule.class, getClass().getClassLoader());
      analytics = (Binding<Analytics>) linker.requestBinding("com.telreto.android.analytics.Analytics", TelreToModule.class, getClass().getClassLoader());
    }

    /**
     * Reports the dependencies as provision dependencies only; the second set is for members
     * injection and stays untouched. If a binding requested in attach were left out here, it would
     * be hidden from the graph's dependency and cycle checks.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
      getBindings.add(analytics);
    }

    @Override public TelreToPreferences get() {
      // Java evaluates arguments left to right, so on first use Application is resolved before
      // Analytics.
      return module.providePreferences(app.get(), analytics.get());
    }
  }

  /**
   * No dependencies. One Bus per graph is shared by every adapter below that requests the Bus key.
   */
  public static final class ProvideEventBusProvidesAdapter extends ProvidesBinding<Bus> {
    private final TelreToModule module;

    public ProvideEventBusProvidesAdapter(TelreToModule module) {
      super("com.squareup.otto.Bus", true, "com.telreto.android.TelreToModule", "provideEventBus");
      this.module = module;
      setLibrary(true);
    }

    @Override public Bus get() {
      return module.provideEventBus();
    }
  }

  /**
   * No graph dependencies: the provider reads its values through the module's Application field,
   * not through a bound key.
   */
  public static final class ProvideServiceEndpointProvidesAdapter extends ProvidesBinding<TelreToServiceEndpoint> {
    private final TelreToModule module;

    public ProvideServiceEndpointProvidesAdapter(TelreToModule module) {
      super("com.telreto.sdk.api.TelreToServiceEndpoint", true, "com.telreto.android.TelreToModule", "provideServiceEndpoint");
      this.module = module;
      setLibrary(true);
    }

    @Override public TelreToServiceEndpoint get() {
      return module.provideServiceEndpoint();
    }
  }

  /**
   * PusherHelper has the widest fan-in in this file. ConnectivityTracker and ActivityStateTracker
   * both depend on it, so requesting either one builds PusherHelper first.
   */
  public static final class ProvidePusherHelperProvidesAdapter extends ProvidesBinding<PusherHelper> {
    private final TelreToModule module;
    private Binding<TelreToPreferences> preferences;
    private Binding<Bus> eventBus;
    private Binding<TelreToServiceEndpoint> endpoint;
    private Binding<TelreToSdk> sdk;

    public ProvidePusherHelperProvidesAdapter(TelreToModule module) {
      super("com.telreto.android.pusher.PusherHelper", true, "com.telreto.android.TelreToModule", "providePusherHelper");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", TelreToModule.class, getClass().getClassLoader());
      eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", TelreToModule.class, getClass().getClassLoader());
      endpoint = (Binding<TelreToServiceEndpoint>) linker.requestBinding("com.telreto.sdk.api.TelreToServiceEndpoint", TelreToModule.class, getClass().getClassLoader());
      sdk = (Binding<TelreToSdk>) linker.requestBinding("com.telreto.sdk.TelreToSdk", TelreToModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
      getBindings.add(eventBus);
      getBindings.add(endpoint);
      getBindings.add(sdk);
    }

    @Override public PusherHelper get() {
      // Trace of a first call in a fresh graph. preferences.get() builds Application, Analytics
      // and then TelreToPreferences. eventBus.get() builds the Bus, and endpoint.get() builds the
      // endpoint. sdk.get() builds the SDK and reuses the cached endpoint, so the endpoint
      // provider runs once, not twice.
      return module.providePusherHelper(preferences.get(), eventBus.get(), endpoint.get(), sdk.get());
    }
  }

  /**
   * Depends on PusherHelper, so a request for ConnectivityTracker alone first builds PusherHelper
   * and its four dependencies.
   */
  public static final class ProvideConnectivityTrackerProvidesAdapter extends ProvidesBinding<ConnectivityTracker> {
    private final TelreToModule module;
    private Binding<PusherHelper> pusherHelper;
    private Binding<Bus> eventBus;

    public ProvideConnectivityTrackerProvidesAdapter(TelreToModule module) {
      super("com.telreto.android.misc.ConnectivityTracker", true, "com.telreto.android.TelreToModule", "provideConnectivityTracker");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      pusherHelper = (Binding<PusherHelper>) linker.requestBinding("com.telreto.android.pusher.PusherHelper", TelreToModule.class, getClass().getClassLoader());
      eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", TelreToModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(pusherHelper);
      getBindings.add(eventBus);
    }

    @Override public ConnectivityTracker get() {
      return module.provideConnectivityTracker(pusherHelper.get(), eventBus.get());
    }
  }

  public static final class ProvideAnalyticsProvidesAdapter extends ProvidesBinding<Analytics> {
    private final TelreToModule module;

    public ProvideAnalyticsProvidesAdapter(TelreToModule module) {
      super("com.telreto.android.analytics.Analytics", true, "com.telreto.android.TelreToModule", "provideAnalytics");
      this.module = module;
      setLibrary(true);
    }

    @Override public Analytics get() {
      return module.provideAnalytics();
    }
  }

  /**
   * Has the deepest chain in this file. Its PusherHelper and ConnectivityTracker dependencies
   * share the same preferences, bus, endpoint and SDK singletons rather than each getting copies.
   */
  public static final class ProvideActivityStateTrackerProvidesAdapter extends ProvidesBinding<ActivityStateTracker> {
    private final TelreToModule module;
    private Binding<PusherHelper> pusherHelper;
    private Binding<ConnectivityTracker> connectivityTracker;
    private Binding<Analytics> analytics;
    private Binding<TelreToPreferences> preferences;

    public ProvideActivityStateTrackerProvidesAdapter(TelreToModule module) {
      super("com.telreto.android.misc.ActivityStateTracker", true, "com.telreto.android.TelreToModule", "provideActivityStateTracker");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      pusherHelper = (Binding<PusherHelper>) linker.requestBinding("com.telreto.android.pusher.PusherHelper", TelreToModule.class, getClass().getClassLoader());
      connectivityTracker = (Binding<ConnectivityTracker>) linker.requestBinding("com.telreto.android.misc.ConnectivityTracker", TelreToModule.class, getClass().getClassLoader());
      analytics = (Binding<Analytics>) linker.requestBinding("com.telreto.android.analytics.Analytics", TelreToModule.class, getClass().getClassLoader());
      preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", TelreToModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(pusherHelper);
      getBindings.add(connectivityTracker);
      getBindings.add(analytics);
      getBindings.add(preferences);
    }

    @Override public ActivityStateTracker get() {
      // Trace with nothing cached: pusherHelper.get() builds Application, Analytics, preferences,
      // Bus, endpoint, SDK and PusherHelper. After that, connectivityTracker.get() builds only
      // ConnectivityTracker, reusing the cached PusherHelper and Bus. analytics.get() and
      // preferences.get() return instances that already exist.
      return module.provideActivityStateTracker(pusherHelper.get(), connectivityTracker.get(), analytics.get(), preferences.get());
    }
  }

  /**
   * ChatMuteHelper also depends on preferences, so both helpers end up holding the same
   * TelreToPreferences instance.
   */
  public static final class ProvideNotificationHelperProvidesAdapter extends ProvidesBinding<NotificationHelper> {
    private final TelreToModule module;
    private Binding<TelreToPreferences> preferences;
    private Binding<ChatMuteHelper> chatMuteHelper;

    public ProvideNotificationHelperProvidesAdapter(TelreToModule module) {
      super("com.telreto.android.gcm.NotificationHelper", true, "com.telreto.android.TelreToModule", "provideNotificationHelper");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", TelreToModule.class, getClass().getClassLoader());
      chatMuteHelper = (Binding<ChatMuteHelper>) linker.requestBinding("com.telreto.android.misc.ChatMuteHelper", TelreToModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
      getBindings.add(chatMuteHelper);
    }

    @Override public NotificationHelper get() {
      return module.provideNotificationHelper(preferences.get(), chatMuteHelper.get());
    }
  }

  /**
   * Needs only the endpoint. The provider's other arguments, the module's Application and a string
   * literal, are not graph dependencies.
   */
  public static final class ProvideTelretoSdkProvidesAdapter extends ProvidesBinding<TelreToSdk> {
    private final TelreToModule module;
    private Binding<TelreToServiceEndpoint> endpoint;

    public ProvideTelretoSdkProvidesAdapter(TelreToModule module) {
      super("com.telreto.sdk.TelreToSdk", true, "com.telreto.android.TelreToModule", "provideTelretoSdk");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      endpoint = (Binding<TelreToServiceEndpoint>) linker.requestBinding("com.telreto.sdk.api.TelreToServiceEndpoint", TelreToModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(endpoint);
    }

    @Override public TelreToSdk get() {
      return module.provideTelretoSdk(endpoint.get());
    }
  }

  /**
   * Only preferences and the SDK come from the graph; the provider takes the Application from the
   * module field.
   */
  public static final class ProvideGcmHelperProvidesAdapter extends ProvidesBinding<GcmHelper> {
    private final TelreToModule module;
    private Binding<TelreToPreferences> preferences;
    private Binding<TelreToSdk> sdk;

    public ProvideGcmHelperProvidesAdapter(TelreToModule module) {
      super("com.telreto.android.gcm.GcmHelper", true, "com.telreto.android.TelreToModule", "provideGcmHelper");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", TelreToModule.class, getClass().getClassLoader());
      sdk = (Binding<TelreToSdk>) linker.requestBinding("com.telreto.sdk.TelreToSdk", TelreToModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
      getBindings.add(sdk);
    }

    @Override public GcmHelper get() {
      return module.provideGcmHelper(preferences.get(), sdk.get());
    }
  }

  /**
   * Has a single dependency on preferences, so building it never builds the SDK or the endpoint.
   */
  public static final class ProvideChatMuteHelperProvidesAdapter extends ProvidesBinding<ChatMuteHelper> {
    private final TelreToModule module;
    private Binding<TelreToPreferences> preferences;

    public ProvideChatMuteHelperProvidesAdapter(TelreToModule module) {
      super("com.telreto.android.misc.ChatMuteHelper", true, "com.telreto.android.TelreToModule", "provideChatMuteHelper");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", TelreToModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override public ChatMuteHelper get() {
      return module.provideChatMuteHelper(preferences.get());
    }
  }

  /**
   * Has the same dependency pair as GcmHelper, so within one graph both share one preferences
   * instance and one SDK instance.
   */
  public static final class ProvideProfileSyncHelperProvidesAdapter extends ProvidesBinding<ProfileSyncHelper> {
    private final TelreToModule module;
    private Binding<TelreToPreferences> preferences;
    private Binding<TelreToSdk> sdk;

    public ProvideProfileSyncHelperProvidesAdapter(TelreToModule module) {
      super("com.telreto.android.util.ProfileSyncHelper", true, "com.telreto.android.TelreToModule", "provideProfileSyncHelper");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", TelreToModule.class, getClass().getClassLoader());
      sdk = (Binding<TelreToSdk>) linker.requestBinding("com.telreto.sdk.TelreToSdk", TelreToModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
      getBindings.add(sdk);
    }

    @Override public ProfileSyncHelper get() {
      return module.provideProfileSyncHelper(preferences.get(), sdk.get());
    }
  }

  /**
   * No graph dependencies; the provider builds the queue from the module's Application field.
   */
  public static final class ProvideTaskQueueProvidesAdapter extends ProvidesBinding<NetworkTaskQueue> {
    private final TelreToModule module;

    public ProvideTaskQueueProvidesAdapter(TelreToModule module) {
      super("com.telreto.android.postservice.NetworkTaskQueue", true, "com.telreto.android.TelreToModule", "provideTaskQueue");
      this.module = module;
      setLibrary(true);
    }

    @Override public NetworkTaskQueue get() {
      return module.provideTaskQueue();
    }
  }

  /**
   * Requesting the controller also builds Analytics and Application, because preferences depends
   * on them.
   */
  public static final class ProvideTaskControllerProvidesAdapter extends ProvidesBinding<NetworkTaskController> {
    private final TelreToModule module;
    private Binding<Bus> bus;
    private Binding<NetworkTaskQueue> queue;
    private Binding<TelreToPreferences> preferences;

    public ProvideTaskControllerProvidesAdapter(TelreToModule module) {
      super("com.telreto.android.postservice.NetworkTaskController", true, "com.telreto.android.TelreToModule", "provideTaskController");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      bus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", TelreToModule.class, getClass().getClassLoader());
      queue = (Binding<NetworkTaskQueue>) linker.requestBinding("com.telreto.android.postservice.NetworkTaskQueue", TelreToModule.class, getClass().getClassLoader());
      preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", TelreToModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(bus);
      getBindings.add(queue);
      getBindings.add(preferences);
    }

    @Override public NetworkTaskController get() {
      return module.provideTaskController(bus.get(), queue.get(), preferences.get());
    }
  }

  /**
   * Depends only on Analytics. The Application the provider uses comes from the module field, so
   * it is not listed here.
   */
  public static final class ProvideInvitePlayersHelperProvidesAdapter extends ProvidesBinding<InvitePlayersHelper> {
    private final TelreToModule module;
    private Binding<Analytics> analytics;

    public ProvideInvitePlayersHelperProvidesAdapter(TelreToModule module) {
      super("com.telreto.android.ui.inviteplayers.InvitePlayersHelper", true, "com.telreto.android.TelreToModule", "provideInvitePlayersHelper");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      analytics = (Binding<Analytics>) linker.requestBinding("com.telreto.android.analytics.Analytics", TelreToModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(analytics);
    }

    @Override public InvitePlayersHelper get() {
      return module.provideInvitePlayersHelper(analytics.get());
    }
  }
}
