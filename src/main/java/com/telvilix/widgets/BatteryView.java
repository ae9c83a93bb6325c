/*
 * Shows a battery icon for a charge level by picking one of eleven drawables in ten-percent steps
 * and setting it as this image view's content.
 */
package com.telvilix.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.telvilix.R;

public class BatteryView extends AppCompatImageView {

	public BatteryView(Context context) {
		super(context);
	}

	public BatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setBatteryLevel(int level) {
		final int resource;

		// Integer division groups levels into tens, so 47 / 10 = 4 selects battery_40, and 9 / 10
		// = 0 selects battery_0.
		switch(level / 10) {
			case 0:
				resource = R.drawable.battery_0;
				break;
			case 1:
				resource = R.drawable.battery_10;
				break;
			case 2:
				resource = R.drawable.battery_20;
				break;
			case 3:
				resource = R.drawable.battery_30;
				break;
			case 4:
				resource = R.drawable.battery_40;
				break;
			case 5:
				resource = R.drawable.battery_50;
				break;
			case 6:
				resource = R.drawable.battery_60;
				break;
			case 7:
				resource = R.drawable.battery_70;
				break;
			case 8:
				resource = R.drawable.battery_80;
				break;
			case 9:
				resource = R.drawable.battery_90;
				break;
			// Any quotient outside 0 to 9 lands here, so level 100 (quotient 10) and anything
			// higher show battery_100.
			default:
				resource = R.drawable.battery_100;
		}

		setImageResource(resource);
	}

}
