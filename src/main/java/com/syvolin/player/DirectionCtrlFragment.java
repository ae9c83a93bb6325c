package com.syvolin.player;

import androidx.fragment.app.Fragment;

/**
 * Pan and tilt control of a camera. The settings screen keeps, per camera uid, whether left/right
 * and up/down are swapped (a camera mounted upside down).
 */
public class DirectionCtrlFragment extends Fragment {
    /** Preference key prefix (followed by the uid): left and right swapped. */
    public static final String YUN_TAI_LEFT_AND_RIGHT = "yun_tai_left_and_right_";
    /** Preference key prefix (followed by the uid): up and down swapped. */
    public static final String YUN_TAI_TOP_AND_BOTTOM = "yun_tai_top_and_bottom_";
}
