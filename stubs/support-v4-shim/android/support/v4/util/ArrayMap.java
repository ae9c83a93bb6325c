// Stand-in for the pre-AndroidX support-v4 ArrayMap that ViewPropertyObjectAnimator (built before AndroidX) uses; the
// build has no Jetifier, so it is androidx.collection's ArrayMap under the old name.
package android.support.v4.util;

public class ArrayMap<K, V> extends androidx.collection.ArrayMap<K, V> {
}
