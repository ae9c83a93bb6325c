/*
 * Adapts an Android database cursor to the module's own Cursor interface. Navigation and column
 * lookups pass straight through to the wrapped cursor. The typed getters go through value, which
 * checks isNull first, so an SQL NULL comes back as Kotlin null rather than whatever the platform
 * getter returns for it. use runs a block against this wrapper and then closes the wrapped cursor,
 * whether the block returns or throws.
 */
package com.bravara.prepayment.common.data.fetch

/**
 * [Cursor] over an Android cursor; a value getter returns null when the field is null.
 */
class CursorImpl(private val cursor: android.database.Cursor) : Cursor {
    override val position: Int get() = cursor.position
    override val count: Int get() = cursor.count
    override fun move(offset: Int): Boolean = cursor.move(offset)
    override val isBeforeFirst: Boolean get() = cursor.isBeforeFirst
    override val wantsAllOnMoveCalls: Boolean get() = cursor.wantsAllOnMoveCalls
    override val isFirst: Boolean get() = cursor.isFirst
    override val isLast: Boolean get() = cursor.isLast
    override fun moveToFirst(): Boolean = cursor.moveToFirst()
    override fun moveToNext(): Boolean = cursor.moveToNext()
    override fun moveToPrevious(): Boolean = cursor.moveToPrevious()
    override fun moveToLast(): Boolean = cursor.moveToLast()
    override fun moveToPosition(position: Int): Boolean = cursor.moveToPosition(position)
    override val columnCount: Int get() = cursor.columnCount
    override val columnNames: Array<String> get() = cursor.columnNames
    override fun getColumnIndex(columnName: String): Int = cursor.getColumnIndex(columnName)
    override fun getColumnIndexOrThrow(columnName: String): Int = cursor.getColumnIndexOrThrow(columnName)
    override fun getColumnName(columnIndex: Int): String = cursor.getColumnName(columnIndex)
    override val isAfterLast: Boolean get() = cursor.isAfterLast
    override val isClosed: Boolean get() = cursor.isClosed

    /**
     * isNull runs before the getter, so a NULL field never reaches it. For example, a NULL column
     * 3 gives getInt(3) == null, while a stored 0 gives 0.
     */
    private fun <T> value(columnIndex: Int, getter: (Int) -> T): T? =
        if (cursor.isNull(columnIndex)) null else getter(columnIndex)

    override fun getBlob(columnIndex: Int): ByteArray? = value(columnIndex, cursor::getBlob)
    override fun getInt(columnIndex: Int): Int? = value(columnIndex, cursor::getInt)
    override fun getDouble(columnIndex: Int): Double? = value(columnIndex, cursor::getDouble)
    override fun getFloat(columnIndex: Int): Float? = value(columnIndex, cursor::getFloat)
    override fun getLong(columnIndex: Int): Long? = value(columnIndex, cursor::getLong)
    override fun getShort(columnIndex: Int): Short? = value(columnIndex, cursor::getShort)
    override fun getString(columnIndex: Int): String? = value(columnIndex, cursor::getString)
    /**
     * getType and isNull skip value, so they also answer for NULL fields; getType then reports the
     * null field type.
     */
    override fun getType(columnIndex: Int): Int? = cursor.getType(columnIndex)
    override fun isNull(columnIndex: Int): Boolean? = cursor.isNull(columnIndex)
    override fun close() = cursor.close()

    /**
     * close sits in finally, so the cursor is closed even when block throws, and the exception
     * still propagates.
     */
    override fun <R> use(block: (Cursor) -> R): R =
        try {
            block(this)
        } finally {
            close()
        }
}
