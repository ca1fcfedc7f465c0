/*
 * Creates the MatchCardView2_ViewBinding that looks up and assigns the card's annotated view
 * fields, returning it as the Unbinder that later clears them.
 */
package com.telreto.android.ui.widget.content_card;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MatchCardView2_ViewBinder implements ViewBinder<MatchCardView2> {
  @Override public Unbinder bind(Finder finder, MatchCardView2 target, Object source) {
    return new MatchCardView2_ViewBinding<>(target, finder, source);
  }
}
