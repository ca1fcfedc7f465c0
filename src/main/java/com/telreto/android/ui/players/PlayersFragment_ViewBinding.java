/*
 * Wires a PlayersFragment to its layout through Butter Knife. The constructor looks up each
 * required view in source, stores eight of them on the fragment's fields, and attaches listeners:
 * touches go to onTouchHandler and invite-button clicks go to onInviteButtonClick. The five views
 * that carry listeners are also kept in this object's own fields so unbind can detach them later.
 * unbind reverses all of this by nulling the fragment's fields, removing the listeners and
 * clearing target, and it may run only once, because a second call finds target null and throws.
 */
package com.telreto.android.ui.players;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.telreto.android.R;

public class PlayersFragment_ViewBinding<T extends PlayersFragment> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; a null value here is how unbind
   * detects a repeated call.
   */
  protected T target;

  private View viewpager;

  private View tabs;

  private View buttonInviteFacebook;

  private View buttonInviteTwitter;

  private View buttonInviteEmail;

  private View buttonInviteSms;

  private View rootLayout;

  public PlayersFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.searchView = finder.findRequiredView(source, R.id.search_layout, "field 'searchView'");
    target.progressView = finder.findRequiredView(source, R.id.progress, "field 'progressView'");
    target.searchEmptyView = finder.findRequiredView(source, R.id.empty_search, "field 'searchEmptyView'");
    View view;
    // One lookup serves two bindings: the cast view fills the viewPager field, and the raw view
    // gets the touch listener and is kept for unbind.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager' and method 'onTouchHandler'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    viewpager = view;
    // The listener returns whatever onTouchHandler returns, so the fragment decides whether the
    // touch is consumed; when it returns true, the view's own touch handling is skipped.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouchHandler(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabLayout' and method 'onTouchHandler'");
    target.tabLayout = finder.castView(view, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    tabs = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouchHandler(p0, p1);
      }
    });
    // The list is found by the platform id android.R.id.list and typed as AbsListView, so any list
    // subclass in the layout satisfies the binding.
    target.playersList = finder.findRequiredViewAsType(source, android.R.id.list, "field 'playersList'", AbsListView.class);
    target.noConnectionView = finder.findRequiredView(source, R.id.no_connection_snackbar, "field 'noConnectionView'");
    target.bottomSheet = finder.findRequiredView(source, R.id.bottom_sheet, "field 'bottomSheet'");
    // All four invite buttons share onInviteButtonClick and pass the clicked view through, which
    // lets the fragment tell which one fired. The debouncing listener drops further clicks that
    // arrive before its reset, posted to the main thread, has run.
    view = finder.findRequiredView(source, R.id.button_invite_facebook, "method 'onInviteButtonClick'");
    buttonInviteFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInviteButtonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_invite_twitter, "method 'onInviteButtonClick'");
    buttonInviteTwitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInviteButtonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_invite_email, "method 'onInviteButtonClick'");
    buttonInviteEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInviteButtonClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_invite_sms, "method 'onInviteButtonClick'");
    buttonInviteSms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInviteButtonClick(p0);
      }
    });
    // The root layout binds only the touch handler and no fragment field, so the rootLayout
    // reference kept here is the only way unbind can reach it.
    view = finder.findRequiredView(source, R.id.root_layout, "method 'onTouchHandler'");
    rootLayout = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouchHandler(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy is read and checked first, so a repeated call throws before anything has been
    // changed.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchView = null;
    target.progressView = null;
    target.searchEmptyView = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.playersList = null;
    target.noConnectionView = null;
    target.bottomSheet = null;

    // Listeners are removed before the references are dropped; otherwise the views would keep
    // anonymous listeners that still point at the fragment.
    viewpager.setOnTouchListener(null);
    viewpager = null;
    tabs.setOnTouchListener(null);
    tabs = null;
    buttonInviteFacebook.setOnClickListener(null);
    buttonInviteFacebook = null;
    buttonInviteTwitter.setOnClickListener(null);
    buttonInviteTwitter = null;
    buttonInviteEmail.setOnClickListener(null);
    buttonInviteEmail = null;
    buttonInviteSms.setOnClickListener(null);
    buttonInviteSms = null;
    rootLayout.setOnTouchListener(null);
    rootLayout = null;

    this.target = null;
  }
}
