/*
 * Passes one table name, RecordCropPictureInfo, to the emit callback it receives.
 */
package com.galnolor.esiotkit.database

internal object DeleteByIdsTableEmitter : (((String) -> Unit) -> Unit) {
  override fun `invoke`(emit: (String) -> Unit) {
    emit("RecordCropPictureInfo")
  }
}
