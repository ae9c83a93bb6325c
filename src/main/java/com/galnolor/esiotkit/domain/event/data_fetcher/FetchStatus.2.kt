package com.galnolor.esiotkit.domain.event.data_fetcher

/**
 * One line per station; stations and days run in descending order. An empty list gives an empty
 * string.
 */
fun List<FetchStatus>.print(): String {
    return groupBy { it.stationSn }.keys.sortedDescending().map {
        val joinToString = this.filter { f -> f.stationSn == it }
            .sortedByDescending { f -> f.day }
            .joinToString("|") {
                "${it.day}:${it.statusStr}${if (it is FetchStatus.Failed) ", error:${it.error.message}" else ""}"
            }
        "【$it】" + joinToString
    }.let {
        var result = ""
        it.forEach {
            result += "\n$it"
        }
        return@let result
    }
}
