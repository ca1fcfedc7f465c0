/*
 * Connects a MatchesFragment to its views. The constructor finds the list, the progress view and
 * the location text, stores them in the fragment's fields, and sends clicks on two buttons to the
 * fragment's handlers. unbind undoes all of this and may run only once per binding.
 */
package com.telreto.android.ui.matches;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.telreto.android.R;
import com.telreto.android.ui.widget.CustomRecyclerView;

public class MatchesFragment_ViewBinding<T extends MatchesFragment> implements Unbinder {
  protected T target;

  private View buttonCreateMatchView;

  private View buttonLocationView;

  /**
   * Each lookup is required, and the quoted text names the field or method in the error Butter
   * Knife raises when the id is missing from the source.
   */
  public MatchesFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.postsList = finder.findRequiredViewAsType(source, android.R.id.list, "field 'postsList'", CustomRecyclerView.class);
    target.progressView = finder.findRequiredView(source, R.id.empty_progress, "field 'progressView'");
    target.textLocation = finder.findRequiredViewAsType(source, R.id.text_location, "field 'textLocation'", TextView.class);
    View view;
    view = finder.findRequiredView(source, R.id.button_create_match, "method 'onClickCreateMatch'");
    buttonCreateMatchView = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCreateMatch();
      }
    });
    view = finder.findRequiredView(source, R.id.button_location, "method 'onClickChangeLocation'");
    buttonLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickChangeLocation();
      }
    });
  }

  @Override
  public void unbind() {
    // A second call finds target null and throws, because the last step below clears it.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.postsList = null;
    target.progressView = null;
    target.textLocation = null;

    buttonCreateMatchView.setOnClickListener(null);
    buttonCreateMatchView = null;
    buttonLocationView.setOnClickListener(null);
    buttonLocationView = null;

    this.target = null;
  }
}
