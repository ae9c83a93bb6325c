/*
 * Resolves localized strings by passing each call straight to an Android Resources instance. By
 * default that instance is taken from the App singleton when the object is constructed.
 */
package com.bravara.prepayment.common.resources

import android.content.res.Resources
import androidx.annotation.StringRes
import com.telvilix.App

class StringLocalizerImpl(private val resources: Resources = App.getInstance().resources) :
    StringLocalizer {
    override fun localizeString(@StringRes stringResId: Int): String {
        return resources.getString(stringResId)
    }

    override fun localizeString(@StringRes templateResId: Int, vararg formatArgs: Any): String {
        return resources.getString(templateResId, *formatArgs)
    }
}
