/*
 * Creates a ChatItemMatchView2_ViewBinding from the target, finder and source and returns it as
 * the Unbinder.
 */
package com.telreto.android.ui.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatItemMatchView2_ViewBinder implements ViewBinder<ChatItemMatchView2> {
  @Override
  public Unbinder bind(Finder finder, ChatItemMatchView2 target, Object source) {
    return new ChatItemMatchView2_ViewBinding<>(target, finder, source);
  }
}
