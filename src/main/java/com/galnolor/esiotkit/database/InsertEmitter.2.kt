package com.galnolor.esiotkit.database

// Reports the table touched by insert to query listeners
internal object InsertEmitter: ( (String) -> Unit ) -> Unit {
    override fun invoke(emit: (String) -> Unit) {
        // Same table name as deletes, so one listener covers both.
        emit("RecordCropPictureInfo")
    }
}
