package com.bravara.prepayment.common.ui.context

/** Interface used to
 *
 *  - Provide [Context]
 */
interface ContextProvider {

    /** Provide the context. */
    val context: Context?
}
