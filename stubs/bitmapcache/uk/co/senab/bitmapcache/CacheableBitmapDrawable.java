// Stand-in for uk.co.senab.bitmapcache (Android-BitmapCache), which the registry does not serve:
// the members the app calls, written from its callers.
package uk.co.senab.bitmapcache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/** A bitmap held in {@link BitmapLruCache} under its key. */
public class CacheableBitmapDrawable extends BitmapDrawable {
    CacheableBitmapDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
    }
}
