// Stand-in for the one pre-AndroidX support-v4 class that the ShowcaseView library (built before AndroidX) calls; the
// build has no Jetifier, so this hands the call on to androidx.core's ResourcesCompat, which does the same work.
package android.support.v4.content.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class ResourcesCompat {
	private ResourcesCompat() {
	}

	public static Drawable getDrawable(Resources res, int id, Resources.Theme theme) {
		return androidx.core.content.res.ResourcesCompat.getDrawable(res, id, theme);
	}
}
