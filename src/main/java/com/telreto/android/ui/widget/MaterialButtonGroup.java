/*
 * A horizontal segmented control that inflates one equally weighted label view per label and draws
 * a rounded pill behind the selected label. Selection lives in selectedItemIndex, and the pill's
 * shape lives in indicatorOffset, indicatorWidth and indicatorHeight. onDraw centres the pill on
 * the selected child and shifts it by the offset. A click goes through setSelectedItemIndex, which
 * animates the pill from the old child to the new one and tells the listener when the animation
 * ends. setSelectedItem jumps without animating or notifying. Each label's measured width is kept
 * in its view's tag, and all of the pill geometry reads it from there.
 */
package com.telreto.android.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telreto.android.R;

public class MaterialButtonGroup extends LinearLayout {

    private static final int DEFAULT_LABEL_HEIGHT_DP = 36;
    private static final int DEFAULT_LABEL_TEXT_SIZE_SP = 14;

    private RectF indicatorRectF = new RectF();
    private Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence[] labels;

    private int selectedItemIndex = 0;
    /**
     * Full pill height; the corner radius is half of it, so the pill ends are semicircles.
     */
    private final float defaultIndicatorHeight;
    private int indicatorColor;
    private float indicatorHeight;
    private float indicatorCornerRadius;
    private final int labelTextSize;
    private int buttonResourceId;

    /**
     * Horizontal shift added to the selected child's computed pill position; animations start it
     * at the old position's distance and run it back to 0.
     */
    private float indicatorOffset = 0f;
    /**
     * Current pill width, normally the selected label's doubled text width; drawing never lets it
     * go below the pill height.
     */
    private float indicatorWidth = 0f;

    OnGroupButtonSelectionListener listener;

    public MaterialButtonGroup(Context context) {
        this(context, null);
    }

    public MaterialButtonGroup(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.materialButtonGroupViewStyle);
    }

    public MaterialButtonGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default, so without this the pill would never be painted.
        setWillNotDraw(false);
        // Attributes are read by position (0 labels, 1 colour, 2 button layout, 3 text size, 4
        // indicator height), so these reads depend on the attribute order in
        // MaterialButtonGroupView.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaterialButtonGroupView);
        labels = a.getTextArray(0);
        // populateGroup inflates this layout once per label, so whenever labels are present it
        // must name a layout holding a TextView with id text.
        buttonResourceId = a.getResourceId(2, -1);
        labelTextSize = a.getDimensionPixelSize(3,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_LABEL_TEXT_SIZE_SP, getResources().getDisplayMetrics()));
        defaultIndicatorHeight = a.getDimensionPixelSize(4,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_LABEL_HEIGHT_DP, getResources().getDisplayMetrics()));
        indicatorColor = a.getColor(1, getResources().getColor(R.color.accent));
        a.recycle();
        indicatorCornerRadius = defaultIndicatorHeight / 2;
        indicatorHeight = defaultIndicatorHeight;
        // The pill is centred on a child and can be wider or taller than it, so clipping is turned
        // off to draw it whole.
        setClipChildren(false);
        setClipToPadding(false);
        populateGroup();
    }


    public void setLabels(int resId) {
        labels = getResources().getStringArray(resId);
        populateGroup();
    }

    public void setLabels(CharSequence[] labels) {
        this.labels = labels;
        populateGroup();
    }

    /**
     * Rebuilds all label views from labels; a null label array leaves the current children
     * untouched. Each child is registered for clicks that run the animated selection path.
     */
    private void populateGroup() {
        if (labels != null) {
            removeAllViews();
            for (int i = 0; i < labels.length; i++) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                View view = createLabelView(labels[i]);
                addView(view, lp);
                final int selectedPos = i;
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSelectedItemIndex(selectedPos);
                    }
                });
            }
            // The selected index survives a relabel unless it falls outside the new labels'
            // range, in which case the first label is selected.
            if (selectedItemIndex >= labels.length) {
                selectedItemIndex = 0;
            }
            // With an empty label array there is no child 0, so nothing is marked selected and the
            // pill width keeps its last value.
            View selection = getChildAt(selectedItemIndex);
            if (selection != null) {
                indicatorWidth = ((ButtonViewHolder)selection.getTag()).textWidth;
                selection.setSelected(true);
            }
        }
    }

    /**
     * Selects without animation and without calling the listener. An index with no child is still
     * stored, and onDraw then draws no pill.
     */
    public void setSelectedItem(int newSelectedItemIndex) {
        if (newSelectedItemIndex != selectedItemIndex) {

            View oldSelection = getChildAt(selectedItemIndex);
            selectedItemIndex = newSelectedItemIndex;
            View newSelection = getChildAt(newSelectedItemIndex);
            if (newSelection != null) {
                newSelection.setSelected(true);
                indicatorWidth = ((ButtonViewHolder)newSelection.getTag()).textWidth;
            }

            if (oldSelection != null) {
                oldSelection.setSelected(false);
            }

            invalidate();
        }
    }

    public int getSelectedItem() {
        return selectedItemIndex;
    }

    /**
     * Both the current and the new index must name existing children, because their tags are read
     * directly. Over 200 ms the offset slides to 0, the height drops to a quarter in the first 50
     * ms and returns in the last 50 ms, and the width changes during the second 100 ms.
     */
    public void setSelectedItemIndex(final int newSelectedItemIndex) {
        if (newSelectedItemIndex != selectedItemIndex) {

            final View oldSelection = getChildAt(selectedItemIndex);
            final View newSelection = getChildAt(newSelectedItemIndex);
            selectedItemIndex = newSelectedItemIndex;

            float oldIndicatorWidth = ((ButtonViewHolder)oldSelection.getTag()).textWidth;
            float newIndicatorWidth = ((ButtonViewHolder)newSelection.getTag()).textWidth;
            // Drawing at the new child's left plus this offset first lands on the old position.
            // For example, an old child spanning 0..100 with pill width 40 has left 30, and a new
            // child spanning 100..200 with width 60 has left 120, giving an offset of -90 so the
            // pill starts at 30.
            indicatorOffset = calculateLeft(oldSelection) - calculateLeft(newSelection);
            AnimatorSet animatorSet = new AnimatorSet();
            // Animators find the public setters by property name, so renaming setIndicatorOffset,
            // setIndicatorWidth or setIndicatorHeight breaks the animation.
            ObjectAnimator offsetAnimator = ObjectAnimator.ofFloat(this, "indicatorOffset", indicatorOffset, 0f);
            offsetAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            offsetAnimator.setDuration(200);
            ObjectAnimator widthAnimator = ObjectAnimator.ofFloat(this, "indicatorWidth", oldIndicatorWidth, newIndicatorWidth);
            widthAnimator.setInterpolator(new LinearInterpolator());
            widthAnimator.setStartDelay(100);
            widthAnimator.setDuration(100);
            ObjectAnimator heightAnimator1 = ObjectAnimator.ofFloat(this, "indicatorHeight", defaultIndicatorHeight, defaultIndicatorHeight / 4);
            heightAnimator1.setDuration(50);
            ObjectAnimator heightAnimator2 = ObjectAnimator.ofFloat(this, "indicatorHeight", defaultIndicatorHeight / 4, defaultIndicatorHeight);
            heightAnimator2.setDuration(50);
            heightAnimator2.setStartDelay(150);
            animatorSet.playTogether(offsetAnimator, widthAnimator, heightAnimator1, heightAnimator2);

            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The old label is deselected when the animation starts and the new one is
                    // selected only here, so no label shows as selected during the 200 ms.
                    newSelection.setSelected(true);
                if (listener != null)
                    listener.onGroupButtonSelected(MaterialButtonGroup.this, newSelectedItemIndex);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    oldSelection.setSelected(false);
                }
            });
            animatorSet.start();
        }
    }

    /**
     * Only this setter invalidates. The offset animator runs for the full 200 ms, so its redraws
     * also pick up the width and height values the other animators set.
     */
    public void setIndicatorOffset(float offset) {
        indicatorOffset = offset;
        invalidate();
    }

    public void setIndicatorWidth(float width) {
        indicatorWidth = width;
    }

    public void setIndicatorHeight(float height) {
        indicatorHeight = height;
    }

    public void setListener(OnGroupButtonSelectionListener l) {
        listener = l;
    }

    /**
     * The text is measured at the label text size, and double its width becomes the pill width
     * stored in the tag; for example, text bounds 30 px wide give a 60 px pill.
     */
    private View createLabelView(CharSequence text) {
        View labelView = LayoutInflater.from(getContext()).inflate(buttonResourceId, this, false);
        TextView view = labelView.findViewById(R.id.text);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
        Rect bounds = new Rect();
        view.getPaint().getTextBounds(text.toString(), 0, text.length(), bounds);
        labelView.setTag(new ButtonViewHolder(bounds.width() * 2));
        return labelView;
    }

    /**
     * Centres the pill on the view, using at least the pill height as width so a short label gets
     * a circle. For example, a child from 100 to 200 with pill width 60 gives (300 - 60) / 2 =
     * 120; a width of 20 with height 36 uses 36 and gives 132.
     */
    private float calculateLeft(View view) {
        ButtonViewHolder buttonViewHolder = (ButtonViewHolder) view.getTag();
        float indicatorWidth = buttonViewHolder.textWidth < indicatorHeight ? indicatorHeight : buttonViewHolder.textWidth;
        return (view.getLeft() + view.getRight() - indicatorWidth) / 2;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        View view = getChildAt(selectedItemIndex);
        if (view != null) {
            drawIndicator(canvas, calculateLeft(view), view.getHeight());
        }
    }

    /**
     * The pill is centred vertically on the child's height and uses the same minimum width as
     * calculateLeft, so the drawn pill stays centred on its label.
     */
    private void drawIndicator(Canvas canvas, float x, int height) {
        x = x + indicatorOffset;
        float y = (height / 2f);
        float lineTop = y - indicatorHeight / 2;
        float lineBottom = y + indicatorHeight / 2;
        float indicatorWidth = this.indicatorWidth < indicatorHeight ? indicatorHeight : this.indicatorWidth;
        indicatorPaint.setColor(indicatorColor);
        indicatorRectF.set(x, lineTop, x + indicatorWidth, lineBottom);
        canvas.drawRoundRect(indicatorRectF, indicatorCornerRadius, indicatorCornerRadius, indicatorPaint);
    }

    /**
     * Attached as the tag of every label view; textWidth already holds the doubled text width.
     */
    private static class ButtonViewHolder {
        private final int textWidth;

        private ButtonViewHolder(int textWidth) {
            this.textWidth = textWidth;
        }
    }

    public interface OnGroupButtonSelectionListener {
        //If the button is already selected it won't be notified
        //It means that the button was changed
        //Then the view will animate and after animation call this method
        void onGroupButtonSelected(MaterialButtonGroup group, int index);
    }
}
