package com.bravara.prepayment.common.ui.alert

/** Interface used to dismiss a previouly shown item. */
interface Dismissable {

    /** Dismiss the shown item. */
    fun dismiss()
}
