/*
 * An empty Fragment subclass with no views or behaviour of its own.
 */
package com.telvilix.fragments.impersonation;

import androidx.fragment.app.Fragment;

public class SessionStatusBannerFragment extends Fragment {
}
