package com.galnolor.esiotkit.database

// Reports the table touched by the statement so listeners are notified.
internal object DeleteAllEmitter : Function1<(String) -> Unit, Unit> {
    override fun invoke(emit: (String) -> Unit) {
        // The name must equal the table name that queries listen on, exactly.
        emit("FaceFeatureInfo")
    }
}
