/*
 * Flags key-exchange requests by substring match on the full URL.
 */
package com.galnolor.esiotkit.network.util

import io.ktor.http.URLBuilder

fun URLBuilder.isExchangeKey() = toString().contains("v1/app/account/key_exchange")
