/*
 * Sets a ViewHolder's avatar and badge image fields from its item view, and clears them on unbind.
 * Lookups are optional, so a layout without one of these views leaves that field null.
 */
package com.telreto.android.ui.experiences;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.telreto.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class EventPlayerAvatarsAdapter$ViewHolder_ViewBinding<T extends EventPlayerAvatarsAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public EventPlayerAvatarsAdapter$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.image = finder.findOptionalViewAsType(source, R.id.image_player, "field 'image'", CircleImageView.class);
    target.imageBadge = finder.findOptionalViewAsType(source, R.id.image_badge, "field 'imageBadge'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call drops the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;
    target.imageBadge = null;

    this.target = null;
  }
}
