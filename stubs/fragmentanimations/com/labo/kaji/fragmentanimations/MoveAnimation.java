// Stand-in for the fragment animations library (com.labo.kaji.fragmentanimations), which Maven Central does not serve.
// A fragment slides in or out in the given direction, by its own size, over the given time.
package com.labo.kaji.fragmentanimations;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class MoveAnimation
{
	public static final int UP = 1;
	public static final int RIGHT = 2;
	public static final int DOWN = 3;
	public static final int LEFT = 4;

	/** direction: where the content moves to; enter: the fragment comes in (else it goes out). */
	public static Animation create(int direction, boolean enter, long duration)
	{
		float dx = 0f, dy = 0f;
		switch (direction)
		{
			case UP: dy = -1f; break;
			case DOWN: dy = 1f; break;
			case LEFT: dx = -1f; break;
			case RIGHT: dx = 1f; break;
			default: break;
		}
		// Entering starts one size before its place (against the movement); leaving ends one size past it.
		float fromX = enter ? -dx : 0f, toX = enter ? 0f : dx;
		float fromY = enter ? -dy : 0f, toY = enter ? 0f : dy;
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(duration);
		return animation;
	}
}
