/*
 * Chip with an image, a label and a delete button. After inflation, if still clickable, a tap on
 * the chip toggles the delete button's visibility and a tap on the delete button notifies the
 * OnChipDeleteClickListener. setSelected also shows or hides the button directly. showDelete
 * tracks the toggle, and setClickable removes the chip's own click listener.
 */
package com.telreto.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telreto.android.R;

public class ChipView extends RelativeLayout implements View.OnClickListener {

    ImageView imageView;
    TextView textView;
    View buttonDelete;

    OnChipDeleteClickListener onChipDeleteClickListener;
    /**
     * True when the last toggle showed the delete button; flipped at the end of every onClick.
     */
    boolean showDelete = false;

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (isSelected()) {
            buttonDelete.setVisibility(VISIBLE);
        } else {
            buttonDelete.setVisibility(GONE);
        }
    }

    /**
     * Read only in onFinishInflate, so setClickable(false) before inflation finishes keeps both
     * listeners from being attached.
     */
    boolean isClickable = true;
    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        this.isClickable = clickable;
        setOnClickListener(null);
    }



    public ChipView(Context context) {
        this(context, null);
    }

    public ChipView(Context context, AttributeSet attrs) {
        this(context, attrs, 1);
    }

    public ChipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        imageView = (ImageView) findViewById(R.id.image);
        textView = (TextView) findViewById(R.id.text);
        buttonDelete = (View) findViewById(R.id.button_delete);

        if (isClickable) {
            setOnClickListener(this);
            buttonDelete.setOnClickListener(this);
        }
    }

    public void setOnChipDeleteClickListener(OnChipDeleteClickListener onChipDeleteClickListener) {
        this.onChipDeleteClickListener = onChipDeleteClickListener;
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * The delete button is told apart by id, and any other source counts as the chip itself.
     * Example: the first chip tap sees showDelete false, shows the button and sets the flag true;
     * the second tap hides it again.
     */
    @Override
    public void onClick(final View v) {
        if(v.getId()==R.id.button_delete){
            if(onChipDeleteClickListener!=null) onChipDeleteClickListener.onChipDeleteClick();
        }else{
            if (showDelete) {
                buttonDelete.setVisibility(GONE);
            } else {
                buttonDelete.setVisibility(VISIBLE);
            }
        }
        showDelete = !showDelete;
    }


    interface OnChipDeleteClickListener {
        void onChipDeleteClick();
    }
}
