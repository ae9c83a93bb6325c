/*
 * Declares lookup of resource strings by id, either plain or filled from format arguments.
 */
package com.bravara.prepayment.common.resources

import androidx.annotation.StringRes

interface StringLocalizer {
    fun localizeString(@StringRes stringResId: Int): String
    fun localizeString(@StringRes templateResId: Int, vararg formatArgs: Any): String
}
