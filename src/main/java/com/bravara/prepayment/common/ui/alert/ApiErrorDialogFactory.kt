/*
 * Maps the two API failure kinds to preconfigured dialog builders, ready to show.
 */
package com.bravara.prepayment.common.ui.alert

import com.bravara.hubcams.m2m.models.wrappers.ResultWrapper

interface ApiErrorDialogFactory {
    fun createDialog(error: ResultWrapper.M2MError<*>): AlertDialogBuilder
    fun createDialog(error: ResultWrapper.NetworkError): AlertDialogBuilder
}
