/*
 * Single-line vertical ticker that cycles through a list of messages using two full-size TextViews
 * stacked in a FrameLayout. After the first layout that has messages, the second text sits one
 * view height below the first. Every scrollInterval ms, scrollRunnable slides both texts up by one
 * height. The text that left the top is then moved below with the next message, and the runnable
 * posts itself again. The animating flag keeps startScroll from re-posting during a slide, and
 * detaching from the window cancels any pending slide.
 */
package com.garrilix.yundong.lottery.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.garrilix.yundong.R;

import java.util.List;

public class MarqueeView extends FrameLayout {
    /**
     * Pause between slides, in ms; it can be overridden by the marqueeInterval attribute or
     * setInterval.
     */
    public int scrollInterval = 2000;
    public int textSize = 16;
    public int textColor = Color.BLACK;
    public int gravity = Gravity.LEFT;
    public List<String> messages;
    public TextView firstText, secondText;
    public boolean animating = false;
    /**
     * After setup, this is the index of the message held by the text waiting below.
     */
    public int messageIndex = 0;
    public FloatEvaluator evaluator = new FloatEvaluator();
    public Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            final float first = firstText.getTranslationY();
            final float second = secondText.getTranslationY();
            // Whichever text is at 0 moves to -height, and the text below moves to 0. For example,
            // with height 50, first goes 0 to -50 and second goes 50 to 0.
            final float toFirst = first == 0 ? -getHeight() : 0;
            final float toSecond = second == 0 ? -getHeight() : 0;
            ValueAnimator anim = ValueAnimator.ofFloat(0f, 1.0f);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = animation.getAnimatedFraction();
                    firstText.setTranslationY(evaluator.evaluate(progress, first, toFirst));
                    secondText.setTranslationY(evaluator.evaluate(progress, second, toSecond));
                }
            });
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    messageIndex++;
                    // Wraps to the start: with 3 messages, index 3 becomes 0.
                    if (messageIndex > messages.size() - 1) {
                        messageIndex = 0;
                    }
                    TextView aboveView;
                    // The text that just scrolled off the top is moved below, one height down,
                    // and loaded with the next message.
                    if (firstText.getTranslationY() == -getHeight()) {
                        aboveView = firstText;
                    } else {
                        aboveView = secondText;
                    }
                    // Parking the old top text one height below sets up the next slide, where it
                    // is the one that rises to 0.
                    aboveView.setTranslationY(getHeight());
                    aboveView.setText(messages.get(messageIndex));

                    // Re-posting here keeps the loop running until stopScroll removes the pending
                    // callback.
                    postDelayed(scrollRunnable, scrollInterval);
                    animating = false;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animating = true;
                }
            });
            // Duration grows with height at 6 ms per pixel, for example 50 px takes 300 ms at a
            // constant speed.
            anim.setDuration(getHeight() * 6).setInterpolator(new LinearInterpolator());
            anim.start();
        }
    };

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each attribute falls back to the field's initial value; text size is read in pixels.
        TypedArray ta = context.obtainStyledAttributes(attrs, (R.styleable.MarqueeStyle), defStyleAttr, 0);
        // Unknown gravity values keep LEFT.
        scrollInterval = ta.getInteger(R.styleable.MarqueeStyle_marqueeInterval, scrollInterval);
        textSize = ta.getDimensionPixelSize(R.styleable.MarqueeStyle_marqueeTextSize, textSize);
        textColor = ta.getColor(R.styleable.MarqueeStyle_marqueeTextColor, textColor);
        switch (ta.getInt(R.styleable.MarqueeStyle_marqueeTextGravity, 0)) {
            case 0:
                gravity = Gravity.LEFT;
                break;
            case 1:
                gravity = Gravity.CENTER;
                break;
            case 2:
                gravity = Gravity.RIGHT;
                break;
        }
        ta.recycle();

        setupViews();
    }


    public MarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public final TextView createTextView() {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The size is applied as pixels because it was read with getDimensionPixelSize.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setSingleLine();
        textView.setTextColor(textColor);
        // Vertical centring is added to the chosen horizontal gravity.
        textView.setGravity(gravity | Gravity.CENTER_VERTICAL);
        return textView;
    }

    public final void setupViews() {
        // Stops the two texts from being added a second time.
        if (this.getChildCount() == 2) {
            return;
        }
        firstText = createTextView();
        secondText = createTextView();
        addView(firstText);
        addView(secondText);

        // Waits for layout because the text height is needed. The listener stays registered
        // through layouts with no messages, then removes itself so it runs only once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (messages == null || messages.size() == 0) {
                    return;
                }
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ViewCompat.setTranslationY(secondText, secondText.getHeight());
                // With one message, both texts show it, so each slide brings the same text back
                // into view.
                if (messages.size() == 1) {
                    firstText.setText(messages.get(messageIndex));
                    secondText.setText(messages.get(messageIndex));
                } else {
                    firstText.setText(messages.get(messageIndex));
                    secondText.setText(messages.get(messageIndex + 1));
                }
                // With 3 messages, texts 0 and 1 are showing and the index becomes 1, so the first
                // slide loads message 2.
                messageIndex++;
            }
        });
    }

    /**
     * Does nothing when there are no messages or a slide is running. Otherwise it removes any
     * pending post first, so repeated calls never queue two loops.
     */
    public void startScroll() {
        if (messages == null || messages.size() == 0) {
            return;
        }
        if (animating) {
            return;
        }
        removeCallbacks(scrollRunnable);
        postDelayed(scrollRunnable, scrollInterval);
    }

    public void stopScroll() {
        removeCallbacks(scrollRunnable);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending slide so the runnable does not keep re-posting once the view is
        // gone.
        stopScroll();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setInterval(int interval) {
        // Takes effect at the next post, not for one already queued.
        this.scrollInterval = interval;
    }

    public void setMarqueeData(List<String> messages) {
        // The list is stored by reference. Once the layout listener has run, a new list only
        // changes the messages loaded after later slides.
        this.messages = messages;
        startScroll();
    }

}
