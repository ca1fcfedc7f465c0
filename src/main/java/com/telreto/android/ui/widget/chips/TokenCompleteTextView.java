/*
 * Each chosen object is stored in the text as its toString plus ", ", covered by a TokenSpan that
 * draws the object's view in place of that text. The spans list mirrors those spans in insertion
 * order. After every edit, dropBrokenTokens removes any span whose text was cut and notifies the
 * listener, so deleting text is how a token is removed. Completion passes through
 * convertSelectionToString, which records the chosen item, and replaceText, which turns it, or a
 * default object, into a token after the existing ones. With SelectDeselect, tapping a token
 * selects it, and the delete key then removes it.
 */
package com.telreto.android.ui.widget.chips;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.MultiAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A text field of tokens: each chosen object stands in the text as "text, " covered by the view
 * that getViewForObject() makes for it. Text typed after the last token completes into a new one.
 * Deleting a token's text removes the object; with a token selected, the delete key removes that
 * one.
 */
public abstract class TokenCompleteTextView extends MultiAutoCompleteTextView {

    /**
     * None leaves touches to the text field. SelectDeselect makes a tap toggle the selection of
     * the token under it.
     */
    public enum TokenClickStyle {
        None,
        SelectDeselect
    }

    /**
     * Called after a token's text is inserted and after its span is dropped, including every token
     * removed by clear.
     */
    public interface TokenListener {
        void onTokenAdded(Object token);

        void onTokenRemoved(Object token);
    }

    /**
     * Tokens in the order they were added. getObjects returns the objects in this order.
     */
    private final List<TokenSpan> spans = new ArrayList<>();
    private TokenListener listener;
    private TokenClickStyle tokenClickStyle = TokenClickStyle.None;
    /**
     * Compared by identity, so equal but distinct objects are treated as different tokens.
     */
    private Object selectedObject;
    /**
     * Set when a suggestion is picked, and used and reset by the next replaceText.
     */
    private Object chosenObject;

    public TokenCompleteTextView(Context context) {
        super(context);
        init();
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTokenizer(new CharacterTokenizer());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                // Runs after every edit, including the ones insertToken, clear and
                // deleteSelectedToken make, so those methods rely on it or arrange the spans list
                // before editing.
                dropBrokenTokens(text);
            }
        });
    }

    /** The view that shows an object's token. */
    protected abstract View getViewForObject(Object object);

    /** The object made from typed text that no suggestion completed. */
    protected abstract Object defaultObject(String completionText);

    public void setTokenListener(TokenListener listener) {
        this.listener = listener;
    }

    public void setTokenClickStyle(TokenClickStyle tokenClickStyle) {
        this.tokenClickStyle = tokenClickStyle;
    }

    public List<Object> getObjects() {
        List<Object> objects = new ArrayList<>();
        for (TokenSpan span : spans) {
            objects.add(span.object);
        }
        return objects;
    }

    /** Adds the object's token after the tokens already there. */
    public void addObject(Object object) {
        // Inserts into the empty range at tokensEnd, so any text typed after the tokens stays
        // after the new token. With tokens ending at 10 and "Bo" at 10 to 12, the token goes in at
        // 10 and "Bo" follows it.
        insertToken(object, tokensEnd(), tokensEnd());
    }

    /** Replaces the text being typed with the object's token. */
    public void performCompletion(Object object) {
        // Replaces everything from the end of the tokens to the end of the text, so the whole
        // typed fragment becomes the token.
        insertToken(object, tokensEnd(), getText().length());
    }

    /** Removes every token and all typed text. */
    public void clear() {
        // The list is copied and emptied before the text is cleared. The clear then triggers
        // dropBrokenTokens with nothing to drop, so each object is reported exactly once, by the
        // loop below.
        List<TokenSpan> removed = new ArrayList<>(spans);
        spans.clear();
        getText().clear();
        for (TokenSpan span : removed) {
            if (listener != null) {
                listener.onTokenRemoved(span.object);
            }
        }
    }

    @Override
    protected CharSequence convertSelectionToString(Object selectedItem) {
        // Remembers the picked suggestion. super still produces the text the field would show for
        // it.
        chosenObject = selectedItem;
        return super.convertSelectionToString(selectedItem);
    }

    @Override
    protected void replaceText(CharSequence text) {
        // When no suggestion was picked, the typed text is turned into an object. Resetting
        // chosenObject keeps an earlier pick from leaking into the next completion.
        Object object = chosenObject != null ? chosenObject : defaultObject(text.toString());
        chosenObject = null;
        performCompletion(object);
    }

    private int tokensEnd() {
        // The largest span end, or 0 when there are no tokens, so with no tokens all text counts
        // as typed text.
        int end = 0;
        for (TokenSpan span : spans) {
            end = Math.max(end, getText().getSpanEnd(span));
        }
        return end;
    }

    private void insertToken(Object object, int start, int end) {
        // Uses the same formula as TokenSpan.length, which dropBrokenTokens compares against to
        // detect a cut token.
        String tokenText = object + ", ";
        TokenSpan span = new TokenSpan(object, getViewForObject(object));
        Editable text = getText();
        // The range starts at or after every existing span's end, and those spans are exclusive,
        // so they keep their text. The change runs dropBrokenTokens before the new span exists.
        text.replace(start, end, tokenText);
        // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the token outside the span.
        text.setSpan(span, start, start + tokenText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spans.add(span);
        setSelection(text.length());
        if (listener != null) {
            listener.onTokenAdded(object);
        }
    }

    /** A token whose text was cut into goes with its object. */
    private void dropBrokenTokens(Editable text) {
        // Iterates over a copy because spans are removed while looping, and the delete below
        // re-enters this method through afterTextChanged.
        for (TokenSpan span : new ArrayList<>(spans)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            // A negative start means the span has left the text. A shorter range means part of its
            // text was deleted. For the token "Ann, " (length 5), one backspace leaves 4
            // characters, so the whole token goes.
            if (start < 0 || end - start < span.length) {
                spans.remove(span);
                // Deletes what remains of the token. The nested call this triggers no longer sees
                // the span, because it was removed from the list first.
                if (start >= 0) {
                    text.removeSpan(span);
                    text.delete(start, end);
                }
                if (listener != null) {
                    listener.onTokenRemoved(span.object);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on the finger lifting, only with SelectDeselect, and only once a layout exists
        // to map the touch to a character.
        if (tokenClickStyle == TokenClickStyle.SelectDeselect && event.getAction() == MotionEvent.ACTION_UP && getLayout() != null) {
            Layout layout = getLayout();
            // Converts the touch to text coordinates, subtracting padding and adding scroll, to
            // find the character offset under the finger.
            int line = layout.getLineForVertical((int) event.getY() - getTotalPaddingTop() + getScrollY());
            int offset = layout.getOffsetForHorizontal(line, event.getX() - getTotalPaddingLeft() + getScrollX());
            for (TokenSpan span : spans) {
                if (offset >= getText().getSpanStart(span) && offset < getText().getSpanEnd(span)) {
                    // Tapping the selected token deselects it, and tapping another token selects
                    // that one. Every view is updated so at most one looks selected, and
                    // invalidate redraws the spans that draw them.
                    selectedObject = selectedObject == span.object ? null : span.object;
                    for (TokenSpan other : spans) {
                        other.view.setSelected(other.object == selectedObject);
                    }
                    invalidate();
                    // Consuming the tap keeps the field from moving the cursor into the token.
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a token selected, the delete key removes that token. Otherwise the key deletes text
        // as usual.
        return (keyCode == KeyEvent.KEYCODE_DEL && deleteSelectedToken()) || super.onKeyDown(keyCode, event);
    }

    /** Soft keyboards delete through the input connection rather than with a key event. */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // Wraps the connection so a soft keyboard's delete removes the selected token too. A null
        // connection is passed through.
        return connection == null ? null : new InputConnectionWrapper(connection, true) {
            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                return deleteSelectedToken() || super.deleteSurroundingText(beforeLength, afterLength);
            }
        };
    }

    /**
     * Cuts the selected token's text, so that dropBrokenTokens removes its object. False when no
     * token is selected.
     */
    private boolean deleteSelectedToken() {
        for (TokenSpan span : spans) {
            if (span.object == selectedObject) {
                selectedObject = null;
                // Deletes the token's whole text. The span then either leaves the text or has zero
                // length, and either way dropBrokenTokens removes it and notifies the listener.
                getText().delete(getText().getSpanStart(span), getText().getSpanEnd(span));
                return true;
            }
        }
        return false;
    }

    /** Draws an object's view in place of its token text. */
    private class TokenSpan extends ReplacementSpan {
        final Object object;
        final View view;
        /**
         * Length of the token text at insertion. A span shorter than this was cut.
         */
        final int length;

        TokenSpan(Object object, View view) {
            this.object = object;
            this.view = view;
            this.length = (object + ", ").length();
        }

        private void layoutView() {
            // Content width, at least 1, so the measure has a positive width before the field has
            // been laid out.
            int maxWidth = Math.max(getWidth() - getPaddingLeft() - getPaddingRight(), 1);
            // Gives the view default wrap-content params, because it is never attached to a parent
            // that would supply them.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Width is capped at the field's content width, and height is unrestricted.
            view.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            layoutView();
            if (fm != null) {
                // Grows the line to the view's height, split evenly above and below. A view of 60
                // on text of 40 gives extra 20: 10 added above and 10 below. An extra of 21 gives
                // 10 above and 11 below.
                int extra = view.getMeasuredHeight() - (fm.descent - fm.ascent);
                if (extra > 0) {
                    fm.ascent -= extra / 2;
                    fm.descent += extra - extra / 2;
                    fm.top = fm.ascent;
                    fm.bottom = fm.descent;
                }
            }
            // The width the token takes in the line is the view's measured width, not the width of
            // its text.
            return view.getMeasuredWidth();
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            layoutView();
            canvas.save();
            // Centers the view vertically in the line: with top 0, bottom 60 and a view 40 high,
            // it is drawn 10 pixels down.
            canvas.translate(x, top + (bottom - top - view.getMeasuredHeight()) / 2f);
            view.draw(canvas);
            canvas.restore();
        }
    }
}
