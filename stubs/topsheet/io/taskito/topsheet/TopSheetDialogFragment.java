// Stand-in for the top sheet library (io.taskito.topsheet), a JitPack-only library that Maven Central does not serve:
// a dialog fragment shown as a TopSheetDialog.
package io.taskito.topsheet;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;

public class TopSheetDialogFragment extends AppCompatDialogFragment {
    public TopSheetDialogFragment() {
    }

    public TopSheetDialogFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new TopSheetDialog(requireContext());
    }
}
