/*
 * Serializable record that pairs an arbitrary JSON payload with a table name string.
 */
package com.galnolor.esiotkit.domain.event.data_fetcher

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
internal data class CombineQueryDataModel(val payload: JsonElement, val table_name: String)
