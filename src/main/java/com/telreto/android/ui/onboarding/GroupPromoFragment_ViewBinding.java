/*
 * Binds a GroupPromoFragment's views and click handlers when built, and clears them again in
 * unbind. The constructor finds each required view in source through the Finder, casts the text
 * and image views to their field types, stores every view in the target's fields and attaches
 * debouncing click listeners to three buttons. It keeps its own references to those buttons so
 * unbind can still detach their listeners after the target's fields are nulled. After unbind,
 * target is null and a second call throws.
 */
package com.telreto.android.ui.onboarding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.telreto.android.R;

public class GroupPromoFragment_ViewBinding<T extends GroupPromoFragment> implements Unbinder {
  protected T target;

  /**
   * Each of the three button references is kept apart from the target's own field so unbind can
   * still remove the click listener after the target's fields have been set to null.
   */
  private View buttonLaterView;

  private View buttonGotItView;

  private View buttonRequestJoinView;

  public GroupPromoFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source, and the quoted description only
    // feeds that failure message; castView then checks that the view fits the field's declared
    // type.
    view = finder.findRequiredView(source, R.id.text1, "field 'textMessage'");
    target.textMessage = finder.castView(view, R.id.text1, "field 'textMessage'", TextView.class);
    view = finder.findRequiredView(source, R.id.image_userpic, "field 'imageUserpic'");
    target.imageUserpic = finder.castView(view, R.id.image_userpic, "field 'imageUserpic'", ImageView.class);
    view = finder.findRequiredView(source, R.id.text2, "field 'textGroupTitle'");
    target.textGroupTitle = finder.castView(view, R.id.text2, "field 'textGroupTitle'", TextView.class);
    view = finder.findRequiredView(source, R.id.text3, "field 'textGroupDescription'");
    target.textGroupDescription = finder.castView(view, R.id.text3, "field 'textGroupDescription'", TextView.class);
    view = finder.findRequiredView(source, R.id.text4, "field 'textMembersCount'");
    target.textMembersCount = finder.castView(view, R.id.text4, "field 'textMembersCount'", TextView.class);
    target.buttonsView = finder.findRequiredView(source, R.id.buttons_view, "field 'buttonsView'");
    view = finder.findRequiredView(source, R.id.button_later, "field 'buttonLater' and method 'onButtonLaterClick'");
    target.buttonLater = view;
    buttonLaterView = view;
    // The debouncing listener drops a fast repeat tap before forwarding to the fragment, so a
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonLaterClick(p0);
      }
    });
    // The got-it button is wired to the same onButtonLaterClick handler as the later button, so
    // both buttons lead into one code path in the fragment.
    view = finder.findRequiredView(source, R.id.button_got_it, "field 'buttonGotIt' and method 'onButtonLaterClick'");
    target.buttonGotIt = view;
    buttonGotItView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonLaterClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_request_join, "field 'buttonRequestJoin' and method 'onButtonJoinClick'");
    target.buttonRequestJoin = view;
    buttonRequestJoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonJoinClick(p0);
      }
    });
    target.groupJoinView = finder.findRequiredView(source, R.id.group_join_layout, "field 'groupJoinView'");
    target.progressView = finder.findRequiredView(source, R.id.progress1, "field 'progressView'");
    target.joinGroupProgressView = finder.findRequiredView(source, R.id.progress2, "field 'joinGroupProgressView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textMessage = null;
    target.imageUserpic = null;
    target.textGroupTitle = null;
    target.textGroupDescription = null;
    target.textMembersCount = null;
    target.buttonsView = null;
    target.buttonLater = null;
    target.buttonGotIt = null;
    target.buttonRequestJoin = null;
    target.groupJoinView = null;
    target.progressView = null;
    target.joinGroupProgressView = null;

    // The private copies still point at the buttons after the target's fields are gone; detaching
    // here stops the views holding the anonymous listeners, which capture target.
    buttonLaterView.setOnClickListener(null);
    buttonLaterView = null;
    buttonGotItView.setOnClickListener(null);
    buttonGotItView = null;
    buttonRequestJoinView.setOnClickListener(null);
    buttonRequestJoinView = null;

    this.target = null;
  }
}
