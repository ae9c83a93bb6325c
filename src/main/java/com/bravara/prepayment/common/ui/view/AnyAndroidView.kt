package com.bravara.prepayment.common.ui.view

/**
 * Implementation of [View].
 *
 * Use for cases where the actual view type is not important.
 */
class AnyAndroidView(
    /**
     * Returns the instance passed at construction.
     */
    override val view: android.view.View
) : AndroidView
