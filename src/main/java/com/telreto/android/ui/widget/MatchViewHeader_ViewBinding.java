/*
 * Fills the header widget's view fields with views looked up by resource id inside a source, and
 * clears them again on unbind. The constructor assigns every field through the Finder, which
 * requires each view to be present and of the given type. unbind nulls the same fields and then
 * drops the target, so the target's fields must not be used after unbinding. A second call to
 * unbind fails because the target is already gone.
 */
package com.telreto.android.ui.widget;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.telreto.android.R;

public class MatchViewHeader_ViewBinding<T extends MatchViewHeader> implements Unbinder {
  /**
   * Holds the widget whose fields are filled in; null means the bindings have been cleared.
   */
  protected T target;

  public MatchViewHeader_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // imagePlayer0 takes the view with the avatar id, not a numbered player id like the other
    // three images.
    target.imagePlayer0 = finder.findRequiredViewAsType(source, R.id.image_avatar, "field 'imagePlayer0'", ImageView.class);
    target.imagePlayer1 = finder.findRequiredViewAsType(source, R.id.image_player_1, "field 'imagePlayer1'", ImageView.class);
    target.imagePlayer2 = finder.findRequiredViewAsType(source, R.id.image_player_2, "field 'imagePlayer2'", ImageView.class);
    target.imagePlayer3 = finder.findRequiredViewAsType(source, R.id.image_player_3, "field 'imagePlayer3'", ImageView.class);
    target.textPlayerName1 = finder.findRequiredViewAsType(source, R.id.text_player_name_1, "field 'textPlayerName1'", TextView.class);
    target.textPlayerName2 = finder.findRequiredViewAsType(source, R.id.text_player_name_2, "field 'textPlayerName2'", TextView.class);
    target.textPlayerName3 = finder.findRequiredViewAsType(source, R.id.text_player_name_3, "field 'textPlayerName3'", TextView.class);
    target.textUsername = finder.findRequiredViewAsType(source, R.id.text_user_name, "field 'textUsername'", TextView.class);
    // The view under text_content must be a LinkifiedTextView, since the lookup checks the type
    // before assigning.
    target.textContent = finder.findRequiredViewAsType(source, R.id.text_content, "field 'textContent'", LinkifiedTextView.class);
    target.textBirdies = finder.findRequiredViewAsType(source, R.id.text_birdies, "field 'textBirdies'", TextView.class);
    target.textComments = finder.findRequiredViewAsType(source, R.id.text_comments, "field 'textComments'", TextView.class);
    target.textHandicap = finder.findRequiredViewAsType(source, R.id.text_handicap, "field 'textHandicap'", TextView.class);
    target.buttonLike = finder.findRequiredViewAsType(source, R.id.button_like, "field 'buttonLike'", TextView.class);
    target.buttonInvite = finder.findRequiredViewAsType(source, R.id.button_invite, "field 'buttonInvite'", TextView.class);
  }

  @Override 
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call throws instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imagePlayer0 = null;
    target.imagePlayer1 = null;
    target.imagePlayer2 = null;
    target.imagePlayer3 = null;
    target.textPlayerName1 = null;
    target.textPlayerName2 = null;
    target.textPlayerName3 = null;
    target.textUsername = null;
    target.textContent = null;
    target.textBirdies = null;
    target.textComments = null;
    target.textHandicap = null;
    target.buttonLike = null;
    target.buttonInvite = null;

    // Dropping the target last ensures that the guard above trips on any later unbind.
    this.target = null;
  }
}
