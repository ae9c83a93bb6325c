package com.syvolin.base.ui;

/** The buttons of a SimpleDialogFragment: left (cancel) and right (confirm). */
public interface SimpleDialogClickListener {
    default void onDialogLeftBtnClick(SimpleDialogFragment dialog) {
    }

    default void onDialogRightBtnClick(SimpleDialogFragment dialog) {
    }
}
