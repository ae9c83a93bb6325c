/*
 * Gives access to the AlertDAO for stored alerts.
 */
package com.syvolin.yicamerasdkcore.alertmodel

interface IAlertDataBase {
    fun getAlertDAO(): AlertDAO
}
