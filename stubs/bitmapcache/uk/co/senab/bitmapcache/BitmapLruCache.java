// Stand-in for uk.co.senab.bitmapcache (Android-BitmapCache), which the registry does not serve:
// an in-memory least-recently-used cache of bitmaps, sized in bytes.
package uk.co.senab.bitmapcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapLruCache {
    private final Context mContext;
    private final LruCache<String, CacheableBitmapDrawable> mCache;

    public BitmapLruCache(Context context, int maxBytes) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mCache = new LruCache<String, CacheableBitmapDrawable>(maxBytes) {
            @Override
            protected int sizeOf(String key, CacheableBitmapDrawable value) {
                return value.getBitmap().getByteCount();
            }
        };
    }

    /** The drawable cached under url, or null. */
    public CacheableBitmapDrawable get(String url) {
        return url == null ? null : mCache.get(url);
    }

    /** Caches a copy of the bitmap: callers may recycle theirs once it is put. */
    public CacheableBitmapDrawable put(String url, Bitmap bitmap) {
        CacheableBitmapDrawable drawable = new CacheableBitmapDrawable(mContext.getResources(), bitmap.copy(bitmap.getConfig(), false));
        mCache.put(url, drawable);
        return drawable;
    }
}
