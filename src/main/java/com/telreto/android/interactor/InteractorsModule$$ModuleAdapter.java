/*
 * Builds the object-graph bindings for every interactor that InteractorsModule provides, keying
 * each one by the fully qualified name of its type. The linker works in three steps. It first
 * calls attach on each binding so the binding can look up the bindings of its own parameters. It
 * then calls getDependencies to collect those parameters for graph checks. Last, get reads each
 * parameter binding and calls the matching provider method on the single module instance handed to
 * getBindings. Every binding is a singleton and a library binding, so the graph keeps one instance
 * of each and does not report bindings that nothing injects.
 */
package com.telreto.android.interactor;

import android.app.Application;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.interactor.places.GooglePlacesInteractor;
import com.telreto.android.interactor.slack.SlackInteractor;
import com.telreto.sdk.TelreToSdk;
import com.squareup.otto.Bus;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

/**
 * Adapter that lets the object graph use InteractorsModule without reflection: it creates the
 * module and contributes one ProvidesBinding per provider method.
 */
public final class InteractorsModule$$ModuleAdapter extends ModuleAdapter<InteractorsModule> {
  /**
   * No injects entries, static injections or included modules: the module only contributes
   * provider bindings and brings in no other module.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public InteractorsModule$$ModuleAdapter() {
    // After the three arrays come overrides false, complete false and library true, the same
    // settings as the @Module annotation. With complete false, the parameter types of the provider
    // methods may stay unbound here and be resolved from other modules when linking.
    super(com.telreto.android.interactor.InteractorsModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @java.lang.Override
  public com.telreto.android.interactor.InteractorsModule newModule() {
    // Used when the graph is built without a module instance being supplied, which is why
    // InteractorsModule needs its no-argument constructor.
    return new com.telreto.android.interactor.InteractorsModule();
  }

  @java.lang.Override
  public void getBindings(dagger.internal.BindingsGroup map,
      com.telreto.android.interactor.InteractorsModule module) {
    // Each key string must equal the fully qualified name of the requested type exactly, because
    // injection points are matched by that string. A typo leaves the type unbound. All adapters
    // get the same module instance, so every provider call runs on it.
    map.contributeProvidesBinding("com.telreto.android.interactor.IdentityServiceInteractor", new com.telreto.android.interactor.InteractorsModule$$ModuleAdapter.ProvideLoginInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.telreto.android.interactor.PlayersInteractor", new com.telreto.android.interactor.InteractorsModule$$ModuleAdapter.ProvidePlayersInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.telreto.android.interactor.ConversationsInteractor", new com.telreto.android.interactor.InteractorsModule$$ModuleAdapter.ProvideConversationsInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.telreto.android.interactor.PostsInteractor", new com.telreto.android.interactor.InteractorsModule$$ModuleAdapter.ProvidePostsInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.telreto.android.interactor.CoursesInteractor", new com.telreto.android.interactor.InteractorsModule$$ModuleAdapter.ProvideCoursesInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.telreto.android.interactor.GroupsInteractor", new com.telreto.android.interactor.InteractorsModule$$ModuleAdapter.ProvideGroupsInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.telreto.android.interactor.LocationServiceInteractor", new com.telreto.android.interactor.InteractorsModule$$ModuleAdapter.ProvideLocationInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.telreto.android.interactor.NotificationsInteractor", new com.telreto.android.interactor.InteractorsModule$$ModuleAdapter.ProvideNotificationsInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.telreto.android.interactor.places.GooglePlacesInteractor", new com.telreto.android.interactor.InteractorsModule$$ModuleAdapter.ProvidePlacesInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.telreto.android.interactor.slack.SlackInteractor", new com.telreto.android.interactor.InteractorsModule$$ModuleAdapter.ProvideSlackInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.telreto.android.interactor.TeeTimesInteractor", new com.telreto.android.interactor.InteractorsModule$$ModuleAdapter.ProvideTeeTimesInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.telreto.android.interactor.FacebookInteractor", new com.telreto.android.interactor.InteractorsModule$$ModuleAdapter.ProvideFacebookInteractorProvidesAdapter(module));
    map.contributeProvidesBinding("com.telreto.android.interactor.PurchaseInteractor", new com.telreto.android.interactor.InteractorsModule$$ModuleAdapter.ProvidePurchaseInteractorProvidesAdapter(module));
    // ExperiencesInteractor is bound to the second adapter, which calls the one-argument
    // providePurchaseInteractor overload. The two-argument overload serves the PurchaseInteractor
    // key on the line above.
    map.contributeProvidesBinding("com.telreto.android.interactor.ExperiencesInteractor", new com.telreto.android.interactor.InteractorsModule$$ModuleAdapter.ProvidePurchaseInteractorProvidesAdapter2(module));
  }

  /**
   * A {@link dagger.internal.ProvidesBinding <IdentityServiceInteractor>} implementation which obtains
   * an instance from {@link com.telreto.android.interactor.InteractorsModule#provideLoginInteractor}.
   */
  public static final class ProvideLoginInteractorProvidesAdapter extends ProvidesBinding<IdentityServiceInteractor> {
    /**
     * Module instance on which get calls the provider method.
     */
    private final InteractorsModule module;
    /**
     * Set by attach and null until the linker attaches this binding, so get must not run before
     * linking.
     */
    private Binding<TelreToPreferences> preferences;
    private Binding<TelreToSdk> sdk;

    public ProvideLoginInteractorProvidesAdapter(InteractorsModule module) {
      // The arguments are the key, a singleton flag of true (matching @Singleton, so the result is
      // cached once per graph), then the module class and method name, which only describe where
      // the binding comes from.
      super("com.telreto.android.interactor.IdentityServiceInteractor", true, "com.telreto.android.interactor.InteractorsModule", "provideLoginInteractor");
      this.module = module;
      // Marks this as a library binding, so the graph raises no error when nothing requests this
      // type.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // InteractorsModule.class names the requirer for error reports, and the class loader is used
      // to locate the binding. The cast is unchecked and only holds because the key names
      // TelreToPreferences.
      preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", InteractorsModule.class, getClass().getClassLoader());
      sdk = (Binding<TelreToSdk>) linker.requestBinding("com.telreto.sdk.TelreToSdk", InteractorsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(java.util.Set<dagger.internal.Binding<?>> getBindings, java.util.Set<dagger.internal.Binding<?>> injectMembersBindings) {
      // Reporting both parameters lets graph validation find missing bindings and dependency
      // cycles that pass through this binding.
      getBindings.add(preferences);
      getBindings.add(sdk);
    }

    @Override
    public com.telreto.android.interactor.IdentityServiceInteractor get() {
      // The argument order must follow provideLoginInteractor's parameters: preferences, then sdk.
      // Both are TelreToSdk-distinct types, so swapping them would fail to compile rather than
      // misbehave.
      return module.provideLoginInteractor(preferences.get(), sdk.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding<PlayersInteractor>} implementation which obtains
   * an instance from {@link com.telreto.android.interactor.InteractorsModule#providePlayersInteractor}.
   */
  public static final class ProvidePlayersInteractorProvidesAdapter extends ProvidesBinding<PlayersInteractor> {
    /**
     * Same layout as the login adapter, reduced to a single SDK dependency.
     */
    private final InteractorsModule module;
    private Binding<TelreToSdk> sdk;

    public ProvidePlayersInteractorProvidesAdapter(InteractorsModule module) {
      super("com.telreto.android.interactor.PlayersInteractor", true, "com.telreto.android.interactor.InteractorsModule", "providePlayersInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The SDK is the only binding requested. The conversations, posts, courses, groups,
      // notifications and tee-times adapters repeat this exact shape.
      sdk = (Binding<TelreToSdk>) linker.requestBinding("com.telreto.sdk.TelreToSdk", InteractorsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(java.util.Set<dagger.internal.Binding<?>> getBindings, java.util.Set<dagger.internal.Binding<?>> injectMembersBindings) {
      getBindings.add(sdk);
    }

    @Override
    public com.telreto.android.interactor.PlayersInteractor get() {
      // sdk.get() hands back whatever TelreToSdk instance the graph binds. That binding comes from
      // another module, since complete is false here.
      return module.providePlayersInteractor(sdk.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding<ConversationsInteractor>} implementation which obtains
   * an instance from {@link com.telreto.android.interactor.InteractorsModule#provideConversationsInteractor}.
   */
  public static final class ProvideConversationsInteractorProvidesAdapter extends ProvidesBinding<ConversationsInteractor> {
    /**
     * Adapter for ConversationsInteractor, with the SDK as its only dependency.
     */
    private final InteractorsModule module;
    private Binding<TelreToSdk> sdk;

    public ProvideConversationsInteractorProvidesAdapter(InteractorsModule module) {
      // The method name string must stay in step with the real provider name, since it only
      // appears in descriptions and is never checked against the module.
      super("com.telreto.android.interactor.ConversationsInteractor", true, "com.telreto.android.interactor.InteractorsModule", "provideConversationsInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      sdk = (Binding<TelreToSdk>) linker.requestBinding("com.telreto.sdk.TelreToSdk", InteractorsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(java.util.Set<dagger.internal.Binding<?>> getBindings, java.util.Set<dagger.internal.Binding<?>> injectMembersBindings) {
      getBindings.add(sdk);
    }

    @Override
    public com.telreto.android.interactor.ConversationsInteractor get() {
      // If attach has not run, sdk is still null and this call throws a NullPointerException.
      return module.provideConversationsInteractor(sdk.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding<PostsInteractor>} implementation which obtains
   * an instance from {@link com.telreto.android.interactor.InteractorsModule#providePostsInteractor}.
   */
  public static final class ProvidePostsInteractorProvidesAdapter extends ProvidesBinding<PostsInteractor> {
    /**
     * Adapter for PostsInteractor, with the SDK as its only dependency.
     */
    private final InteractorsModule module;
    private Binding<TelreToSdk> sdk;

    public ProvidePostsInteractorProvidesAdapter(InteractorsModule module) {
      super("com.telreto.android.interactor.PostsInteractor", true, "com.telreto.android.interactor.InteractorsModule", "providePostsInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      sdk = (Binding<TelreToSdk>) linker.requestBinding("com.telreto.sdk.TelreToSdk", InteractorsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(java.util.Set<dagger.internal.Binding<?>> getBindings, java.util.Set<dagger.internal.Binding<?>> injectMembersBindings) {
      getBindings.add(sdk);
    }

    @Override
    public com.telreto.android.interactor.PostsInteractor get() {
      // The singleton flag means the linker calls this at most once per graph and reuses the
      // PostsInteractor it returns.
      return module.providePostsInteractor(sdk.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding<CoursesInteractor>} implementation which obtains
   * an instance from {@link com.telreto.android.interactor.InteractorsModule#provideCoursesInteractor}.
   */
  public static final class ProvideCoursesInteractorProvidesAdapter extends ProvidesBinding<CoursesInteractor> {
    /**
     * Adapter for CoursesInteractor, with the SDK as its only dependency.
     */
    private final InteractorsModule module;
    private Binding<TelreToSdk> sdk;

    public ProvideCoursesInteractorProvidesAdapter(InteractorsModule module) {
      super("com.telreto.android.interactor.CoursesInteractor", true, "com.telreto.android.interactor.InteractorsModule", "provideCoursesInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      sdk = (Binding<TelreToSdk>) linker.requestBinding("com.telreto.sdk.TelreToSdk", InteractorsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(java.util.Set<dagger.internal.Binding<?>> getBindings, java.util.Set<dagger.internal.Binding<?>> injectMembersBindings) {
      // Leaving this line out would hide the SDK dependency from graph validation, while get would
      // still use it.
      getBindings.add(sdk);
    }

    @Override
    public com.telreto.android.interactor.CoursesInteractor get() {
      return module.provideCoursesInteractor(sdk.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding<GroupsInteractor>} implementation which obtains
   * an instance from {@link com.telreto.android.interactor.InteractorsModule#provideGroupsInteractor}.
   */
  public static final class ProvideGroupsInteractorProvidesAdapter extends ProvidesBinding<GroupsInteractor> {
    /**
     * Adapter for GroupsInteractor, with the SDK as its only dependency.
     */
    private final InteractorsModule module;
    private Binding<TelreToSdk> sdk;

    public ProvideGroupsInteractorProvidesAdapter(InteractorsModule module) {
      super("com.telreto.android.interactor.GroupsInteractor", true, "com.telreto.android.interactor.InteractorsModule", "provideGroupsInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      sdk = (Binding<TelreToSdk>) linker.requestBinding("com.telreto.sdk.TelreToSdk", InteractorsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(java.util.Set<dagger.internal.Binding<?>> getBindings, java.util.Set<dagger.internal.Binding<?>> injectMembersBindings) {
      getBindings.add(sdk);
    }

    @Override
    public com.telreto.android.interactor.GroupsInteractor get() {
      // Every SDK-only interactor in this module receives the same TelreToSdk, provided that
      // binding is itself a singleton.
      return module.provideGroupsInteractor(sdk.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding<LocationServiceInteractor>} implementation which obtains
   * an instance from {@link com.telreto.android.interactor.InteractorsModule#provideLocationInteractor}.
   */
  public static final class ProvideLocationInteractorProvidesAdapter extends ProvidesBinding<LocationServiceInteractor> {
    private final InteractorsModule module;
    /**
     * Holds five dependency fields, one for each parameter of provideLocationInteractor.
     */
    private Binding<Application> context;
    private Binding<TelreToPreferences> preferences;
    private Binding<TelreToSdk> sdk;
    private Binding<Bus> eventBus;
    private Binding<SlackInteractor> slackInteractor;

    public ProvideLocationInteractorProvidesAdapter(InteractorsModule module) {
      super("com.telreto.android.interactor.LocationServiceInteractor", true, "com.telreto.android.interactor.InteractorsModule", "provideLocationInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Application>) linker.requestBinding("android.app.Application", InteractorsModule.class, getClass().getClassLoader());
      preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", InteractorsModule.class, getClass().getClassLoader());
      sdk = (Binding<TelreToSdk>) linker.requestBinding("com.telreto.sdk.TelreToSdk", InteractorsModule.class, getClass().getClassLoader());
      eventBus = (Binding<Bus>) linker.requestBinding("com.squareup.otto.Bus", InteractorsModule.class, getClass().getClassLoader());
      // This dependency is another binding of this same module. It resolves only because
      // getBindings also registers the Slack adapter under this key.
      slackInteractor = (Binding<SlackInteractor>) linker.requestBinding("com.telreto.android.interactor.slack.SlackInteractor", InteractorsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(java.util.Set<dagger.internal.Binding<?>> getBindings, java.util.Set<dagger.internal.Binding<?>> injectMembersBindings) {
      // All five parameters are reported, including the in-module Slack binding, so validation
      // covers the chain from location through Slack to Application.
      getBindings.add(context);
      getBindings.add(preferences);
      getBindings.add(sdk);
      getBindings.add(eventBus);
      getBindings.add(slackInteractor);
    }

    @Override
    public com.telreto.android.interactor.LocationServiceInteractor get() {
      // The order follows the provider's parameters: context, preferences, sdk, eventBus,
      // slackInteractor. The provider then passes them to the LocationServiceInteractor
      // constructor in a different order.
      return module.provideLocationInteractor(context.get(), preferences.get(), sdk.get(), eventBus.get(), slackInteractor.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding<NotificationsInteractor>} implementation which obtains
   * an instance from {@link com.telreto.android.interactor.InteractorsModule#provideNotificationsInteractor}.
   */
  public static final class ProvideNotificationsInteractorProvidesAdapter extends ProvidesBinding<NotificationsInteractor> {
    /**
     * Adapter for NotificationsInteractor, with the SDK as its only dependency.
     */
    private final InteractorsModule module;
    private Binding<TelreToSdk> sdk;

    public ProvideNotificationsInteractorProvidesAdapter(InteractorsModule module) {
      super("com.telreto.android.interactor.NotificationsInteractor", true, "com.telreto.android.interactor.InteractorsModule", "provideNotificationsInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      sdk = (Binding<TelreToSdk>) linker.requestBinding("com.telreto.sdk.TelreToSdk", InteractorsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(java.util.Set<dagger.internal.Binding<?>> getBindings, java.util.Set<dagger.internal.Binding<?>> injectMembersBindings) {
      getBindings.add(sdk);
    }

    @Override
    public com.telreto.android.interactor.NotificationsInteractor get() {
      // Returns the module's NotificationsInteractor, cached by the singleton flag after the first
      // call.
      return module.provideNotificationsInteractor(sdk.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding<GooglePlacesInteractor>} implementation which obtains
   * an instance from {@link com.telreto.android.interactor.InteractorsModule#providePlacesInteractor}.
   */
  public static final class ProvidePlacesInteractorProvidesAdapter extends ProvidesBinding<GooglePlacesInteractor> {
    /**
     * Has no parameter fields because the provider takes no arguments, so attach and
     * getDependencies are not overridden.
     */
    private final InteractorsModule module;

    public ProvidePlacesInteractorProvidesAdapter(InteractorsModule module) {
      super("com.telreto.android.interactor.places.GooglePlacesInteractor", true, "com.telreto.android.interactor.InteractorsModule", "providePlacesInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public com.telreto.android.interactor.places.GooglePlacesInteractor get() {
      // Needs nothing from the linker, so this works even though no dependency was requested.
      return module.providePlacesInteractor();
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding<SlackInteractor>} implementation which obtains
   * an instance from {@link com.telreto.android.interactor.InteractorsModule#provideSlackInteractor}.
   */
  public static final class ProvideSlackInteractorProvidesAdapter extends ProvidesBinding<SlackInteractor> {
    private final InteractorsModule module;
    /**
     * The Application binding. The location adapter requests the same key, so both receive the
     * graph's single Application instance.
     */
    private Binding<Application> context;

    public ProvideSlackInteractorProvidesAdapter(InteractorsModule module) {
      super("com.telreto.android.interactor.slack.SlackInteractor", true, "com.telreto.android.interactor.InteractorsModule", "provideSlackInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      context = (Binding<Application>) linker.requestBinding("android.app.Application", InteractorsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(java.util.Set<dagger.internal.Binding<?>> getBindings, java.util.Set<dagger.internal.Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public com.telreto.android.interactor.slack.SlackInteractor get() {
      // Because this binding is a singleton, the SlackInteractor passed into
      // LocationServiceInteractor is the same one injected anywhere else in the graph.
      return module.provideSlackInteractor(context.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding<TeeTimesInteractor>} implementation which obtains
   * an instance from {@link com.telreto.android.interactor.InteractorsModule#provideTeeTimesInteractor}.
   */
  public static final class ProvideTeeTimesInteractorProvidesAdapter extends ProvidesBinding<TeeTimesInteractor> {
    private final InteractorsModule module;
    private Binding<TelreToSdk> sdk;

    public ProvideTeeTimesInteractorProvidesAdapter(InteractorsModule module) {
      super("com.telreto.android.interactor.TeeTimesInteractor", true, "com.telreto.android.interactor.InteractorsModule", "provideTeeTimesInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      sdk = (Binding<TelreToSdk>) linker.requestBinding("com.telreto.sdk.TelreToSdk", InteractorsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(java.util.Set<dagger.internal.Binding<?>> getBindings, java.util.Set<dagger.internal.Binding<?>> injectMembersBindings) {
      getBindings.add(sdk);
    }

    @Override
    public com.telreto.android.interactor.TeeTimesInteractor get() {
      return module.provideTeeTimesInteractor(sdk.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding<FacebookInteractor>} implementation which obtains
   * an instance from {@link com.telreto.android.interactor.InteractorsModule#provideFacebookInteractor}.
   */
  public static final class ProvideFacebookInteractorProvidesAdapter extends ProvidesBinding<FacebookInteractor> {
    /**
     * Like the places adapter, this one has no dependencies and overrides neither attach nor
     * getDependencies.
     */
    private final InteractorsModule module;

    public ProvideFacebookInteractorProvidesAdapter(InteractorsModule module) {
      super("com.telreto.android.interactor.FacebookInteractor", true, "com.telreto.android.interactor.InteractorsModule", "provideFacebookInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public com.telreto.android.interactor.FacebookInteractor get() {
      // Called with no arguments, so it depends on nothing else in the graph.
      return module.provideFacebookInteractor();
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding<PurchaseInteractor>} implementation which obtains
   * an instance from {@link com.telreto.android.interactor.InteractorsModule#providePurchaseInteractor}.
   */
  public static final class ProvidePurchaseInteractorProvidesAdapter extends ProvidesBinding<PurchaseInteractor> {
    private final InteractorsModule module;
    /**
     * Here sdk comes before preferences, matching providePurchaseInteractor(sdk, preferences).
     * That is the reverse of the order in the login adapter.
     */
    private Binding<TelreToSdk> sdk;
    private Binding<TelreToPreferences> preferences;

    public ProvidePurchaseInteractorProvidesAdapter(InteractorsModule module) {
      super("com.telreto.android.interactor.PurchaseInteractor", true, "com.telreto.android.interactor.InteractorsModule", "providePurchaseInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      sdk = (Binding<TelreToSdk>) linker.requestBinding("com.telreto.sdk.TelreToSdk", InteractorsModule.class, getClass().getClassLoader());
      preferences = (Binding<TelreToPreferences>) linker.requestBinding("com.telreto.android.TelreToPreferences", InteractorsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(java.util.Set<dagger.internal.Binding<?>> getBindings, java.util.Set<dagger.internal.Binding<?>> injectMembersBindings) {
      getBindings.add(sdk);
      getBindings.add(preferences);
    }

    @Override
    public com.telreto.android.interactor.PurchaseInteractor get() {
      // Passes two arguments, so Java selects the two-argument overload that returns a
      // PurchaseInteractor.
      return module.providePurchaseInteractor(sdk.get(), preferences.get());
    }
  }

  /**
   * A {@link dagger.internal.ProvidesBinding<ExperiencesInteractor>} implementation which obtains
   * an instance from {@link com.telreto.android.interactor.InteractorsModule#providePurchaseInteractor}.
   */
  public static final class ProvidePurchaseInteractorProvidesAdapter2 extends ProvidesBinding<ExperiencesInteractor> {
    /**
     * Adapter for ExperiencesInteractor, despite its name.
     */
    private final InteractorsModule module;
    private Binding<TelreToSdk> sdk;

    public ProvidePurchaseInteractorProvidesAdapter2(InteractorsModule module) {
      // The method name string is the overloaded providePurchaseInteractor. It does not say which
      // overload, so descriptions of this binding and the PurchaseInteractor binding show the same
      // name.
      super("com.telreto.android.interactor.ExperiencesInteractor", true, "com.telreto.android.interactor.InteractorsModule", "providePurchaseInteractor");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      sdk = (Binding<TelreToSdk>) linker.requestBinding("com.telreto.sdk.TelreToSdk", InteractorsModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(java.util.Set<dagger.internal.Binding<?>> getBindings, java.util.Set<dagger.internal.Binding<?>> injectMembersBindings) {
      getBindings.add(sdk);
    }

    @Override
    public com.telreto.android.interactor.ExperiencesInteractor get() {
      // With one argument, Java picks the single-parameter overload, which returns an
      // ExperiencesInteractor.
      return module.providePurchaseInteractor(sdk.get());
    }
  }
}
