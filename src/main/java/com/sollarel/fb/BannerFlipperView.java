/*
 * A ViewFlipper that moves to its next child on a timer while it is attached to a window, and also
 * lets the user swipe between the first two children. The constructors load four animations and
 * build the timer. Attaching starts the timer and detaching cancels it, so ticks only run while
 * the view is on screen. Each tick switches to the forward animations before calling showNext.
 */
package com.sollarel.fb;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.garbetia.crossy.blocks.R;

public class BannerFlipperView extends ViewFlipper
{
	Animation flipInAnim, flipOutAnim;
	Animation flipInReverseAnim, flipOutReverseAnim;
	float touchStartX;
	CountDownTimer flipTimer;
	public static long flipIntervalMillis = 3500;

	public BannerFlipperView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFlipper(context);	
	}	
	public BannerFlipperView(Context context) {
		super(context);
		initFlipper(context);
	}

	private void initFlipper(Context context) {
		flipInAnim = AnimationUtils.loadAnimation(context, R.anim.flipin);
		flipOutAnim = AnimationUtils.loadAnimation(context, R.anim.flipout);
		flipInReverseAnim = AnimationUtils.loadAnimation(context, R.anim.flipin_reverse);
		flipOutReverseAnim = AnimationUtils.loadAnimation(context, R.anim.flipout_reverse);
		// The interval is read here, so later changes to flipIntervalMillis only affect flippers
		// built afterwards. The timer ends after 1,200,000 ms, about 342 ticks at 3500 ms, and
		// onFinish does nothing, so auto-flipping stops until the view is attached again.
		flipTimer = new CountDownTimer(1200000, flipIntervalMillis) {
			public void onTick(long millisUntilFinished) {
				setInAnimation(flipInAnim);
			    setOutAnimation(flipOutAnim);
			    showNext();
       } 
			public void onFinish() { 
      } 
   };
		
	}
	// the timer runs while the flipper is in a window
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		flipTimer.start();
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		flipTimer.cancel();
	}
  @Override
  public boolean onTouchEvent(MotionEvent touchevent) 
  {
    switch (touchevent.getAction())
    {
    // remember where the touch started
    case MotionEvent.ACTION_DOWN: 
	{
        touchStartX = touchevent.getX();
        break;
    }
    case MotionEvent.ACTION_UP:
    {
		// A release at exactly the press position counts as a rightward swipe, and it goes back a
		// view unless the first child is showing.
		float currentX = touchevent.getX();

        // swipe to the left shows the next view
		if (touchStartX > currentX) {
            // Swipes stop at index 1 and index 0 instead of wrapping around.
            if (getDisplayedChild() != 1)
                showNext();
        } else {
            // swipe to the right shows the previous view
            if (getDisplayedChild() != 0)
            	showPrevious();
        }     
        break;
    }
    }
    // the press is taken, so the release of the swipe comes here too
    return true;
  }
}
