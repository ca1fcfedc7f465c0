/*
 * A token-entry text field whose tokens are Player objects, each shown as an inflated chip with
 * the player's name. An optional loader fills the chip image when the player has a profile image
 * URI. Typed text that is not matched becomes a new Player carrying only that text as its display
 * name.
 */
package com.telreto.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.telreto.android.R;
import com.telreto.android.ui.widget.chips.TokenCompleteTextView;
import com.telreto.sdk.data.Player;

public class PlayerChipsCompleteTextView extends TokenCompleteTextView {
    private ProfileImageLoader profileImageLoader;

    public PlayerChipsCompleteTextView(Context context) {
        super(context);
    }

    public PlayerChipsCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerChipsCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View getViewForObject(Object object) {
        // Every token object is cast to Player, so only Players may be added as tokens.
        Player player = (Player) object;
        ChipView view = (ChipView) inflate(getContext(), R.layout.chip_view, null);
        view.setText(player.getDisplayName());
        // Images load only if a loader was set before the chip was created; chips made earlier
        // keep no image.
        if (player.getProfileImageUri() != null && profileImageLoader != null)
            profileImageLoader.loadProfileImage(player, view.getImageView());
        return view;
    }

    @Override
    protected Player defaultObject(String completionText) {
        // The resulting Player has only a display name set; no other field comes from the typed
        // text.
        Player p = new Player();
        p.setDisplayName(completionText);
        return p;
    }

    public void setProfileImageLoader(ProfileImageLoader profileImageLoader) {
        this.profileImageLoader = profileImageLoader;
    }

    public interface ProfileImageLoader {
        void loadProfileImage(Player player, ImageView imageView);
    }
}
