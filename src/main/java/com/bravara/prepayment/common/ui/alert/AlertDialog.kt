/*
 * A shown dialog that can be dismissed or have its buttons toggled.
 */
package com.bravara.prepayment.common.ui.alert

interface AlertDialog : Dialog, Dismissable {
    fun setActionsEnabled(actionsEnabled: Boolean)
}
