package com.galnolor.esiotkit.data.database.dao

/**
 * 将 ID 列表按组分割成多个子列表。每个子列表包含最多 [groupCount] 个元素，保持原有顺序。
 *
 * @param groupCount 每组最大数量
 * @return 分割后的子列表
 */
private fun splitIds(groupCount: Int, ids: List<Long>): List<List<Long>> {
    val list = ArrayList<List<Long>>()
    var i = 0
    // An empty list yields no groups, so transform or block is never called.
    while (i < ids.size) {
        // The last group takes the remainder: 2000 ids with groupCount 950 give 950, 950 and 100.
        // groupCount must be positive; with zero, i never advances.
        val min = minOf(i + groupCount, ids.size)
        list.add(ids.subList(i, min))
        i = min
    }
    return list
}

/**
 * 将 ID 列表分割为指定大小的多批，对每批执行 [transform]，再 flatten 结果。
 *
 * 每批元素通过 [transform] 映射，任何返回 [Iterable] 的函数（含 Query 的 `.executeAsList()`）
 * 都可以直接使用。
 */
internal fun <R> List<Long>.splitFlatten(
    groupCount: Int = 950,
    transform: (List<Long>) -> Iterable<R>,
): List<R> {
    // Results of each batch are concatenated in batch order.
    return splitIds(groupCount, this).flatMap(transform)
}

/**
 * 将 ID 列表分割为指定大小的多批，对每批执行 [block]（不返回值）。
 */
internal fun List<Long>.splitForEach(groupCount: Int = 950, block: (List<Long>) -> Unit) {
    splitIds(groupCount, this).forEach(block)
}

/**
 * 将 Int ID 列表按组分割成多个子列表。每个子列表包含最多 [groupCount] 个元素，保持原有顺序。
 */
private fun splitIntIds(groupCount: Int, ids: List<Int>): List<List<Int>> {
    val list = ArrayList<List<Int>>()
    var i = 0
    while (i < ids.size) {
        val min = minOf(i + groupCount, ids.size)
        list.add(ids.subList(i, min))
        i = min
    }
    return list
}

/**
 * 将 Int ID 列表分割为指定大小的多批，对每批执行 [transform]，再 flatten 结果。
 */
internal fun <R> List<Int>.splitIntListFlatten(
    groupCount: Int = 950,
    transform: (List<Int>) -> Iterable<R>,
): List<R> {
    return splitIntIds(groupCount, this).flatMap(transform)
}

/**
 * 将 Int ID 列表分割为指定大小的多批，对每批执行 [block]（不返回值）。
 */
internal fun List<Int>.splitIntListForEach(groupCount: Int = 950, block: (List<Int>) -> Unit) {
    splitIntIds(groupCount, this).forEach(block)
}
