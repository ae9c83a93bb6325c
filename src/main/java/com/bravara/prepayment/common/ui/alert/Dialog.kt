/*
 * Anything that can be shown given this package's Context.
 */
package com.bravara.prepayment.common.ui.alert

import com.bravara.prepayment.common.ui.context.Context

interface Dialog {
    fun show(context: Context)
}
