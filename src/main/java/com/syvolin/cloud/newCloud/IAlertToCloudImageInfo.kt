package com.syvolin.cloud.newCloud

/** Set by the host app to turn an alert into the cloud picture it belongs to; the kit calls none of it yet. */
interface IAlertToCloudImageInfo
