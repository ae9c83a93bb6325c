/*
 * Declares a row-and-column cursor over a query result. Callers position it with the move methods,
 * then read typed values from the current row by column index or by column name. Every by-name
 * getter resolves the name through getColumnIndexOrThrow and hands off to its by-index twin, so
 * implementers supply only the index versions. All value getters return nullable types.
 */
package com.bravara.prepayment.common.data.fetch

interface Cursor {
    val position: Int
    val count: Int
    fun move(offset: Int): Boolean
    val isBeforeFirst: Boolean
    val wantsAllOnMoveCalls: Boolean
    val isFirst: Boolean
    val isLast: Boolean
    fun moveToFirst(): Boolean
    fun moveToNext(): Boolean
    fun moveToPrevious(): Boolean
    fun moveToLast(): Boolean
    fun moveToPosition(position: Int): Boolean
    val columnCount: Int
    val columnNames: Array<String>
    fun getColumnIndex(columnName: String): Int
    /**
     * Each by-name getter below goes through this method, so how an unknown column name is handled
     * is decided here and not in the getters.
     */
    fun getColumnIndexOrThrow(columnName: String): Int

    fun getColumnName(columnIndex: Int): String
    val isAfterLast: Boolean
    val isClosed: Boolean
    fun getBlob(columnIndex: Int): ByteArray?
    fun getBlob(columnName: String): ByteArray? {
        return getBlob(getColumnIndexOrThrow(columnName))
    }

    fun getInt(columnIndex: Int): Int?
    fun getInt(columnName: String): Int? {
        return getInt(getColumnIndexOrThrow(columnName))
    }

    fun getDouble(columnIndex: Int): Double?
    fun getDouble(columnName: String): Double? {
        return getDouble(getColumnIndexOrThrow(columnName))
    }

    fun getFloat(columnIndex: Int): Float?
    fun getFloat(columnName: String): Float? {
        return getFloat(getColumnIndexOrThrow(columnName))
    }

    fun getLong(columnIndex: Int): Long?
    fun getLong(columnName: String): Long? {
        return getLong(getColumnIndexOrThrow(columnName))
    }

    fun getShort(columnIndex: Int): Short?
    fun getShort(columnName: String): Short? {
        return getShort(getColumnIndexOrThrow(columnName))
    }

    fun getString(columnIndex: Int): String?
    fun getString(columnName: String): String? {
        return getString(getColumnIndexOrThrow(columnName))
    }

    fun getType(columnIndex: Int): Int?
    fun getType(columnName: String): Int? {
        return getType(getColumnIndexOrThrow(columnName))
    }

    fun isNull(columnIndex: Int): Boolean?
    fun isNull(columnName: String): Boolean? {
        return isNull(getColumnIndexOrThrow(columnName))
    }

    /**
     * Releases the cursor. The use method is declared to call it after its block, which is how
     * CursorFetcherImpl closes the cursors it reads.
     */
    fun close()

    // Runs the block on this cursor and closes it afterwards
    fun <R> use(block: (Cursor) -> R): R

    /**
     * Plain Int codes for the null, integer, float, string and blob column kinds, so getType
     * results can be compared with them directly.
     */
    companion object {
        const val FIELD_TYPE_NULL = 0
        const val FIELD_TYPE_INTEGER = 1
        const val FIELD_TYPE_FLOAT = 2
        const val FIELD_TYPE_STRING = 3
        const val FIELD_TYPE_BLOB = 4
    }
}
