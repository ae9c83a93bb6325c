package com.bravara.prepayment.common.ui.view

/** View interface to an Android specific view. */
interface AndroidView : View {

    /** Get the actual Android view. */
    val view: android.view.View
}
