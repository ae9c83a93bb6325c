/*
 * Shares a single HeaderBuilder and ConfigBuilder at top level; initNetwork fills the shared
 * headers with the app name and client credentials.
 */
package com.galnolor.esiotkit.network

val headerBuilder = HeaderBuilder()
val commonConfig: ConfigBuilder = ConfigBuilder().setEnableLog(true)

fun initNetwork(
    appName: String,
    clientId: String,
    authorization: String
) {
    // Model-Type is always sent as PHONE, whatever the caller passes in.
    headerBuilder.setAppName(appName).addHeader(
        "Client-Id" to clientId,
        "Authorization" to authorization,
        "Model-Type" to "PHONE"
    )
}
