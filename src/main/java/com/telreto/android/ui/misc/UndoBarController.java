package com.telreto.android.ui.misc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.telreto.android.R;

/**
 * Shows an undo bar with a message and an undo button for a few seconds. The undo token is kept
 * while the bar shows and handed to the listener: to undo when undo is tapped, as final when the
 * bar hides otherwise.
 */
public class UndoBarController {
    private static final long HIDE_DELAY_MS = 5000;

    public interface UndoListener {
        void onUndo(Bundle token);

        /** The bar hid for any reason but undo: the token's removals are final. */
        void onUndoBarHidden(Bundle token);
    }

    private final View barView;
    private final TextView messageView;
    private final UndoListener undoListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CharSequence undoMessage;
    private Bundle undoToken;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideUndoBar(false);
        }
    };

    public UndoBarController(View undoBarView, UndoListener undoListener) {
        this.barView = undoBarView;
        this.undoListener = undoListener;
        this.messageView = (TextView) undoBarView.findViewById(R.id.undobar_message);
        undoBarView.findViewById(R.id.undobar_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle token = undoToken;
                undoToken = null;
                hideUndoBar(false);
                undoListener.onUndo(token);
            }
        });
        hideUndoBar(true);
    }

    public void showUndoBar(boolean immediate, CharSequence message, Bundle token) {
        undoToken = token;
        undoMessage = message;
        messageView.setText(message);
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, HIDE_DELAY_MS);
        barView.setVisibility(View.VISIBLE);
        if (!immediate) {
            barView.setAlpha(0f);
            barView.animate().alpha(1f).setDuration(200);
        }
    }

    /** Hides the bar; a pending token goes to the listener, as its removals are now final. */
    public void hideUndoBar(boolean immediate) {
        Bundle token = undoToken;
        handler.removeCallbacks(hideRunnable);
        undoToken = null;
        undoMessage = null;
        barView.setVisibility(View.GONE);
        if (token != null) {
            undoListener.onUndoBarHidden(token);
        }
    }

    /** The token of the bar on screen, or null when none shows. */
    public Bundle getUndoToken() {
        return undoToken;
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putCharSequence("undo_message", undoMessage);
        outState.putBundle("undo_token", undoToken);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getBundle("undo_token") != null) {
            showUndoBar(true, savedInstanceState.getCharSequence("undo_message"), savedInstanceState.getBundle("undo_token"));
        }
    }
}
