package com.syvolin.base.ui;

import androidx.fragment.app.Fragment;

/** The kit's fragments: dialogs and messages through the host screen. */
public class BaseFragment extends Fragment {
    private UIHelper mHelper;

    public UIHelper getHelper() {
        if (mHelper == null) mHelper = new UIHelper(requireActivity());
        return mHelper;
    }
}
