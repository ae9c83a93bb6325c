// Stand-in for the one pre-AndroidX support-v4 ViewCompat call that ViewPropertyObjectAnimator (built before AndroidX)
// makes; the build has no Jetifier, so it hands the call on to androidx.core's ViewCompat.
package android.support.v4.view;

import android.view.View;

public final class ViewCompat {
	private ViewCompat() {
	}

	public static boolean isAttachedToWindow(View view) {
		return androidx.core.view.ViewCompat.isAttachedToWindow(view);
	}
}
