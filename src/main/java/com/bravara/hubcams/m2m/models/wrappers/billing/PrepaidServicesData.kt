/*
 * Turns a prepayment-info response into a list of PrepaidService models for one device and hands
 * the raw response to ServerResponseData. The filtering runs once, during construction, so the
 * list stays the same for the life of the object.
 */
package com.bravara.hubcams.m2m.models.wrappers.billing

import com.bravara.hubcams.m2m.models.responses.billing.PrepaidServicesResponse
import com.bravara.hubcams.m2m.models.wrappers.ServerResponseData
import com.bravara.prepayment.models.PrepaidService
import java.util.Date

/**
 * Wrapper for prepaid transform
 *
 * @property prepaidServices supported prepaid services of the device
 */
class PrepaidServicesData(
    deviceId: String,
    prepaidServicesResponse: PrepaidServicesResponse) :
    ServerResponseData(prepaidServicesResponse) {
    /**
     * mapNotNull drops each entry for which the block returns null. For example, a supported
     * prepaid entry with status 0 is left out.
     */
    val prepaidServices: List<PrepaidService> = prepaidServicesResponse.serviceStatusDtos.mapNotNull {
        if (it.prepaid && it.supported && it.status != 0) {
            // isSupported and isPrepaid can be fixed to true because the filter above already
            // requires both. A missing prepaidMonths becomes 0.
            PrepaidService(deviceId = deviceId,
                type = PrepaidService.Type.from(it.type),
                prepaidMonths = it.prepaidMonths?: 0,
                expirationDate = Date(it.prepaymentExpirationDate),
                notifyDays = it.prepaymentNotifyDays,
                isSupported = true,
                status = PrepaidService.Status.from(it.status),
                isPrepaid = true
            )
        } else null
    }
}
