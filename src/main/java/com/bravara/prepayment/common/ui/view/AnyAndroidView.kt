package com.bravara.prepayment.common.ui.view

/**
 * Implementation of [View].
 *
 * Use for cases where the actual view type is not important.
 */
class AnyAndroidView(
    private val view: android.view.View
) : AndroidView {

    /**
     * Returns the instance passed at construction.
     */
    override fun getView(): android.view.View {
        return view
    }
}
