/*
 * Passes the single key "CrossMirrorRelationInfo" to the given emit callback, once per call.
 */
package com.galnolor.esiotkit.database

private object DeleteByRelationIdsEmitLambda : Function1<Function1<String, Unit>, Unit> {
    override fun invoke(emit: Function1<String, Unit>): Unit = emit("CrossMirrorRelationInfo")
}
