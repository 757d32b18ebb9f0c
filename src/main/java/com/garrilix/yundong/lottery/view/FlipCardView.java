/*
 * Card view with two text faces, a guess face and a flip face, taken from an inflated layout.
 * startFlip runs a Flip3dAnimation around the view's centre. The animation reports progress
 * through onInterpolatedTime, and once past the halfway point the faces swap once per flip, gated
 * by mFlipping. The animation's lifecycle callbacks are passed on to the listener set through
 * setAnimationListener. flashFlip swaps the faces at once with no animation.
 */
package com.garrilix.yundong.lottery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrilix.yundong.R;

/**
 * 翻牌视图
 */
public class FlipCardView extends LinearLayout implements Flip3dAnimation.FlipAnimationListener, Animation.AnimationListener {
	/**
	 * Outside listener that receives the forwarded animation callbacks; it may be null.
	 */
	public Animation.AnimationListener mListener;

	public Context mContext;

	public TextView mGuessCard;
	public TextView mFlipCard;
	/**
	 * swapViews hides this face and shows the other one. Any other value changes nothing.
	 */
	public View mCurrentView;
	/**
	 * Set by startFlip and cleared after the halfway swap.
	 */
	public boolean mFlipping;

	public FlipCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
		initViews();
	}

	public FlipCardView(Context context) {
		super(context);
		mContext=context;
		initViews();
	}

	@Override
	public void onInterpolatedTime(float interpolatedTime) {
		// At 0.5 nothing happens; the first frame above it, such as 0.51, swaps the faces.
		// Clearing the flag stops later frames from swapping them back.
		if (mFlipping && (interpolatedTime > .5f)) {
			swapViews();
			mFlipping = false;
		}
	}

	public void initViews() {
		FrameLayout root = (FrameLayout) LinearLayout.inflate(mContext, R.layout.flip_card_view, null);
		mGuessCard = (TextView) root.findViewById(R.id.guessCardTv);
		mFlipCard = (TextView) root.findViewById(R.id.flipCardTv);
		addView(root);
	}

	/**
	 * 闪现翻牌
	 */
	public void flashFlip() {
		// Swapping from the flip face shows the guess face. mCurrentView is then set to the guess
		// face to match what is on screen.
		mCurrentView = mFlipCard;
		swapViews();
		
		mCurrentView = mGuessCard;
	}

	public void swapViews() {
		if (mCurrentView == mGuessCard) {
			mGuessCard.setVisibility(View.GONE);
			mFlipCard.setVisibility(View.VISIBLE);
		} else if (mCurrentView == mFlipCard) {
			mFlipCard.setVisibility(View.GONE);
			mGuessCard.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 开始翻转动画
	 */
	public void startFlip(int mode) {
		mFlipping = true;
		// The centre comes from the current size, so before layout both values are 0 and the
		// rotation pivots at the top-left corner.
		float centerX = getWidth() / 2.0f;
		float centerY = getHeight() / 2.0f;
		Flip3dAnimation rotation = null;
		// Mode 0 marks the flip face as current, so the halfway swap shows the guess face. Mode 1
		// does the reverse and ends on the flip face. Any other mode starts no animation.
		if (mode == 0) {
			rotation = new Flip3dAnimation(centerX, centerY, true);
			mCurrentView = mFlipCard;
		} else if (mode == 1) {
			rotation = new Flip3dAnimation(centerX, centerY, false);
			mCurrentView = mGuessCard;
		}

		if (rotation != null) {
			rotation.setListener(this);
			rotation.setAnimationListener(this);
			// Keeps the final transform after the animation ends instead of snapping back.
			rotation.setFillAfter(true);
			startAnimation(rotation);
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (mListener != null) {
			mListener.onAnimationEnd(animation);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		if (mListener != null) {
			mListener.onAnimationRepeat(animation);
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (mListener != null) {
			mListener.onAnimationStart(animation);
		}
	}

	/**
	 * 设置动画监听
	 */
	public void setAnimationListener(Animation.AnimationListener listener) {
		mListener = listener;
	}

	/**
	 * 设置翻页的内容
	 */
	public void setFlipNum(int num) {
		// Sets the number shown on the flip face.
		mFlipCard.setText( String.valueOf(num) );
	}

}
