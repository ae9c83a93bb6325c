// Stand-in for androidx.viewbinding.ViewBinding (androidx.databinding:viewbinding), which the registry does not serve:
// the one interface that generated and hand-written bindings implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
