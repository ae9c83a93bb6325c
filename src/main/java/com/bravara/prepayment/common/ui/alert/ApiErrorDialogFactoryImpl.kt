/*
 * Builds non-cancelable error dialogs with the error title and one OK button that has no action,
 * so a click just dismisses. An M2M error shows its own message, or the generic error's message
 * when none is attached. A network error shows a fixed resource string.
 */
package com.bravara.prepayment.common.ui.alert

import com.bravara.hubcams.m2m.models.wrappers.Error
import com.bravara.hubcams.m2m.models.wrappers.ResultWrapper
import com.telvilix.R

class ApiErrorDialogFactoryImpl : ApiErrorDialogFactory {
    override fun createDialog(error: ResultWrapper.M2MError<*>): AlertDialogBuilder {
        return AlertDialogBuilderImpl()
            .setCancelable(false)
            .setTitle(R.string.error)
            .setMessage((error.error ?: Error.GENERIC).errorMessage)
            .setPositiveButton(android.R.string.ok)
    }

    override fun createDialog(error: ResultWrapper.NetworkError): AlertDialogBuilderImpl {
        return AlertDialogBuilderImpl()
            .setCancelable(false)
            .setTitle(R.string.error)
            .setMessage(R.string.dialog_not_connected_title)
            .setPositiveButton(android.R.string.ok)
    }
}
