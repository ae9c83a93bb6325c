package com.galnolor.esiotkit.database

// Reports the table touched by deleteByTimeRange to query listeners
internal object DeleteByTimeRangeEmitter: ( (String) -> Unit ) -> Unit {
    override fun invoke(emit: (String) -> Unit) {
        // Must equal the table name so its listeners see deletions.
        emit("RecordCropPictureInfo")
    }
}
