package com.telreto.android.ui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.facebook.appevents.AppEventsLogger;
import com.telreto.android.TelreToApplication;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.misc.ActivityStateTracker;
import com.telreto.android.misc.ChatMuteHelper;
import com.telreto.android.ui.misc.MessageToastHelper;
import com.squareup.otto.Bus;

import dagger.ObjectGraph;

import javax.inject.Inject;

/**
 * Fields come from a per-activity graph built in onCreate; every injected field is null until
 * super.onCreate has returned.
 */
public abstract class BaseActivity extends AppCompatActivity {
  @Inject protected TelreToPreferences preferences;
  @Inject protected ChatMuteHelper chatMuteHelper;
  @Inject protected Bus eventBus;
  /**
   * Package-private rather than private so the members binding in this package can assign it
   * directly.
   */
  @Inject ActivityStateTracker activityStateTracker;

  protected MessageToastHelper messageToastHelper;
  private ObjectGraph activityGraph;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Create the activity graph from the application graph and our modules.
    activityGraph = TelreToApplication.get(this).createScopedGraph(getModules());

    // Inject ourselves so subclasses will have dependencies injected
    activityGraph.inject(this);
  }

  @Override protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // Built here, after injection, so chatMuteHelper and preferences are already set;
    // messageToastHelper is null before onPostCreate.
    messageToastHelper = new MessageToastHelper(this, chatMuteHelper, preferences);
  }

  @Override protected void onStart() {
    super.onStart();
    eventBus.register(this);
  }

  @Override protected void onStop() {
    // Pairs with register in onStart, so bus events reach the activity only while it is started.
    eventBus.unregister(this);
    super.onStop();
  }

  @Override protected void onResume() {
    super.onResume();
    activityStateTracker.onActivityResumed(this);
    AppEventsLogger.activateApp(this);
  }

  @Override protected void onPause() {
    activityStateTracker.onActivityPaused(this);
    super.onPause();
    AppEventsLogger.deactivateApp(this);
  }

  /**
   * Get the list of modules to use with the {@link ObjectGraph}.
   */
  protected Object[] getModules() {
    // Empty by default, so the scoped graph adds nothing beyond the application graph.
    return new Object[0];
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    activityGraph = null;
  }

  /**
   * Inject the supplied {@code object} using the activity-specific {@link ObjectGraph}.
   * <p>
   * The graph is only available between {@code onCreate(Bundle)} and {@code onDestroy()}.
   */
  public void inject(Object object) {
    // Throws NullPointerException after onDestroy, because activityGraph has been cleared.
    activityGraph.inject(object);
  }

  public TelreToPreferences getPreferences() {
    return preferences;
  }

  public Bus getEventBus() {
    return eventBus;
  }
}
